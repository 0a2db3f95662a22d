// Stand-in for the wallpaper server (not part of the app). On the app's two trending paths it reads
// "functionality" from the posted JSON and lists that kind's wallpapers from wallpapers.txt beside
// this file, with urls on its own host and port (400 for an unknown functionality); it serves the
// files those urls name from files/. From the project's root:
// java stubs/server/WallpaperServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallpaperServer {

    private static final Path DIR = Paths.get("stubs", "server");
    private static final Pattern FUNCTIONALITY = Pattern.compile("\"functionality\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/trending/photos", WallpaperServer::trending);
        server.createContext("/trending/videos", WallpaperServer::trending);
        server.createContext("/files/", WallpaperServer::file);
        server.start();
        return server;
    }

    private static void trending(HttpExchange exchange) throws IOException {
        Matcher matcher = FUNCTIONALITY.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String functionality = matcher.find() ? matcher.group(1) : "";
        if (!functionality.equals("trending_photos") && !functionality.equals("trending_videos")) {
            send(exchange, 400, ("unknown functionality: " + functionality).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        StringBuilder wallpapers = new StringBuilder();
        // a line: functionality thumbnail url
        for (String line : Files.readAllLines(DIR.resolve("wallpapers.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (!fields[0].equals(functionality)) continue;
            if (wallpapers.length() > 0) wallpapers.append(',');
            wallpapers.append("{\"thumbnail\":\"").append(files).append(fields[1])
                    .append("\",\"url\":\"").append(files).append(fields[2])
                    .append("\",\"video\":").append(functionality.equals("trending_videos")).append('}');
        }
        send(exchange, 200, ("{\"next_page\":\"\",\"wallpapers\":[" + wallpapers + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("files").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) send(exchange, 200, Files.readAllBytes(file));
        else send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }
}
