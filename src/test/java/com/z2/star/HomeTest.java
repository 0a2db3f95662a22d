/*
 * Drives Home through Robolectric against WallpaperServer on a free loopback port. The tests check
 * loader rows, grids built from the served lists, empty rows after failed or empty answers, taps
 * that open Viewer, the rewarded-ad unlock path and banner text. Each test first points
 * Constant.SERVER_URL at the shared server, and some tests repoint it at a silent socket or a
 * fixed-answer server. Answers arrive on background threads, so the helpers idle the main looper
 * repeatedly until a condition holds or ten seconds pass.
 */
package com.z2.star;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.z2.star.ActivityUtil.Home;
import com.z2.star.ActivityUtil.Viewer;
import com.z2.star.ConstantUtil.Constant;
import com.z2.star.FragmentUtil.TrendingPhotos;
import com.z2.star.FragmentUtil.TrendingVideos;
import com.z2.star.ObjectUtil.WallpaperObject;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.WallpaperServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home as a user starts it, against the server stand-in on a free loopback port, on a screen tall
 * enough to lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest {

    /**
     * Started once for the whole class and shared by every test.
     */
    private static HttpServer server;
    /**
     * Ends with a slash, as Management requires when it appends paths.
     */
    private static String serverUrl;
    private Home home;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 makes the system choose a free port.
        server = WallpaperServer.start(0);
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtServer() {
        // SERVER_URL is static and several tests change it, so it is reset before each test.
        Constant.SERVER_URL = serverUrl;
    }

    @Test
    public void homeShowsPhotosAboveVideosEachLoading() throws IOException {
        // The socket listens but never accepts or answers, so requests stay pending and both grids
        // keep their loader rows.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Constant.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            start();
            Fragment photos = fragment(R.id.trending_photos), videos = fragment(R.id.trending_videos);
            assertTrue(photos instanceof TrendingPhotos && videos instanceof TrendingVideos);
            // The photos fragment must sit entirely above the videos one.
            assertTrue(photos.getView().getBottom() <= videos.getView().getTop());
            // Row 0 of each grid is still the loader, whose root view is a ProgressBar.
            assertTrue(row(grid(R.id.trending_photos), 0) instanceof ProgressBar);
            assertTrue(row(grid(R.id.trending_videos), 0) instanceof ProgressBar);
        }
    }

    @Test
    public void photosGridShowsThumbnailsAnAdRowAndLocks() {
        RecyclerView grid = loaded(R.id.trending_photos);
        // 8 photos: the ad row goes before the 7th, and the 4th and 8th are locked
        assertEquals(9, grid.getAdapter().getItemCount());
        // Row 6 is the ad row, and its root view is a TextView.
        assertEquals("Ad", ((TextView) row(grid, 6)).getText().toString());
        for (int position : new int[]{0, 1, 2, 3, 4, 5, 7, 8}) {
            // Rows after the ad shift by one, so the 4th and 8th photos are rows 3 and 8.
            assertEquals(position == 3 || position == 8, row(grid, position).findViewById(R.id.lock).isShown());
            ImageView thumbnail = row(grid, position).findViewById(R.id.thumbnail);
            // Picasso loads thumbnails asynchronously, so the test waits for each drawable.
            idleUntil(() -> thumbnail.getDrawable() != null);
        }
    }

    @Test
    public void videosGridShowsVideos() {
        RecyclerView grid = loaded(R.id.trending_videos);
        // Four videos are fewer than nativeAdInterval, so there is no ad row, and lockedInterval 4
        // locks the fourth one, row 3.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertFalse(row(grid, 0).findViewById(R.id.lock).isShown());
        assertTrue(row(grid, 3).findViewById(R.id.lock).isShown());
    }

    @Test
    public void failedRequestsShowNoPhotoAndNoVideoRows() throws IOException {
        String unreachable;
        // The port is taken and then released, so it is most likely free and connecting to it is
        // refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            unreachable = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // answering also repoints Constant.SERVER_URL, so the array built on the next line picks
        // this server as its last address.
        HttpServer unreadable = answering("<html>not json</html>");
        // unreachable, not 200 (nothing under files/trending/), not JSON
        for (String url : new String[]{unreachable, serverUrl + "files/", Constant.SERVER_URL}) {
            Constant.SERVER_URL = url;
            // Each address must produce the empty rows in both grids.
            assertEmptyRows();
        }
        unreadable.stop(0);
    }

    @Test
    public void emptyAnswerShowsNoPhotoAndNoVideoRows() throws IOException {
        // Valid JSON with no wallpapers succeeds but still leaves nothing to show.
        HttpServer empty = answering("{\"next_page\":\"\",\"wallpapers\":[]}");
        assertEmptyRows();
        empty.stop(0);
    }

    @Test
    public void tappingAPhotoOpensItInViewer() {
        row(loaded(R.id.trending_photos), 1).performClick();
        assertEquals(1, Constant.globalObject.getPosition());
        // Row 1 is the second served photo; no ad row comes before it.
        WallpaperObject tapped = (WallpaperObject) Constant.globalObject.getObjectArrayList().get(1);
        assertEquals(serverUrl + "files/orange.png", tapped.getUrl());
        ImageView image = startedViewer().findViewById(R.id.viewer_image);
        assertTrue(image.isShown());
        // Viewer loads the full image asynchronously, so the test waits for it.
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void tappingALockedPhotoPlaysTheAdThenUnlocksAndOpensIt() {
        RecyclerView grid = loaded(R.id.trending_photos);
        // Row 3 is locked, so tapping it goes through the rewarded ad.
        row(grid, 3).performClick();
        // Lets the ad callbacks posted to the main thread run before the checks.
        idle();
        assertFalse(row(grid, 3).findViewById(R.id.lock).isShown());
        assertEquals(3, Constant.globalObject.getPosition());
        assertTrue(startedViewer().findViewById(R.id.viewer_image).isShown());
    }

    @Test
    public void anAdThatFailsToLoadStillOpensViewerAndKeepsTheLock() {
        RecyclerView grid = loaded(R.id.trending_photos);
        String adUnit = Constant.Credentials.REWARDED_VIDEO_ADS;
        // An empty ad unit makes the ad fail to load; the value is restored right after the click
        // so later tests keep it.
        Constant.Credentials.REWARDED_VIDEO_ADS = "";
        row(grid, 8).performClick();
        Constant.Credentials.REWARDED_VIDEO_ADS = adUnit;
        idle();
        // The lock stays and Viewer still opens for row 8.
        assertTrue(row(grid, 8).findViewById(R.id.lock).isShown());
        assertEquals(8, Constant.globalObject.getPosition());
        assertNotNull(startedViewer());
    }

    @Test
    public void tappingAVideoPlaysItInViewer() {
        row(loaded(R.id.trending_videos), 0).performClick();
        VideoView video = startedViewer().findViewById(R.id.viewer_video);
        assertTrue(video.isShown());
        // The shadow records the URI that Viewer passed to setVideoURI.
        assertEquals(serverUrl + "files/clip.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void bannersShowATestAd() {
        start();
        for (int id : new int[]{R.id.trending_photos, R.id.trending_videos}) {
            TextView adView = fragment(id).getView().findViewById(R.id.adView);
            assertTrue(adView.isShown());
            assertEquals("Test Ad", adView.getText().toString());
        }
    }

    private void start() {
        // setup drives the activity through create, start and resume; the helpers below read home.
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private void assertEmptyRows() {
        // The photos grid is loaded first, which starts Home, and the videos grid comes from that
        // same Home; calling loaded(int) twice would start a second one.
        RecyclerView photos = loaded(R.id.trending_photos), videos = grid(R.id.trending_videos);
        assertEmptyRow(photos, R.string.no_photo, R.string.no_photo_tagline, R.drawable.em_no_image);
        assertEmptyRow(loaded(videos), R.string.no_video, R.string.no_video_tagline, R.drawable.em_no_video);
    }

    private void assertEmptyRow(RecyclerView grid, int title, int description, int icon) {
        // Exactly one row, the empty one, replaces the loader.
        assertEquals(1, grid.getAdapter().getItemCount());
        View row = row(grid, 0);
        assertEquals(home.getString(title), ((TextView) row.findViewById(R.id.empty_title)).getText().toString());
        assertEquals(home.getString(description), ((TextView) row.findViewById(R.id.empty_description)).getText().toString());
        // The shadow reveals which resource the icon's drawable was created from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.empty_icon)).getDrawable()).getCreatedFromResId());
    }

    /** A server that answers every request with 200 and this body; Constant points at it. */
    private static HttpServer answering(String body) throws IOException {
        HttpServer answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answering.createContext("/", exchange -> {
            // The character count is used as the byte length, which holds for the ASCII bodies
            // passed here.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        answering.start();
        // Callers stop the returned server themselves.
        Constant.SERVER_URL = "http://127.0.0.1:" + answering.getAddress().getPort() + "/";
        return answering;
    }

    private Viewer startedViewer() {
        // Takes the intent that the tap on home recorded.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Viewer.class.getName(), intent.getComponent().getClassName());
        // Starting Viewer with that intent runs its onCreate, which reads Constant.globalObject.
        return Robolectric.buildActivity(Viewer.class, intent).setup().get();
    }

    private Fragment fragment(int id) {
        return home.getSupportFragmentManager().findFragmentById(id);
    }

    private RecyclerView grid(int fragment) {
        return fragment(fragment).getView().findViewById(R.id.recycler_view_trending);
    }

    /** Starts Home and gives back the grid once the server's answer has replaced its loader row. */
    private RecyclerView loaded(int fragment) {
        start();
        return loaded(grid(fragment));
    }

    private static RecyclerView loaded(RecyclerView grid) {
        // The holder is null until row 0 is laid out; the wait ends once it exists and is no
        // longer the ProgressBar loader.
        idleUntil(() -> !(grid.findViewHolderForAdapterPosition(0) == null || row(grid, 0) instanceof ProgressBar));
        return grid;
    }

    private static View row(RecyclerView grid, int position) {
        // Throws if the row is not laid out, which is why the screen is tall enough for every row.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs main-looper tasks due within 50 ms of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because answers come from real threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // Fails only once the ten seconds have passed.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Sleeps 20 ms of real time so network and image threads can make progress.
            LockSupport.parkNanos(20_000_000);
        }
    }
}
