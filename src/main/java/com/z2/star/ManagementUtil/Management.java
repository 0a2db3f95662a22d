/*
 * Each call does one network round-trip on its own new thread. The thread POSTs the request's JSON
 * to SERVER_URL plus the connection's path and parses the reply into a page WallpaperObject. The
 * outcome, onSuccess or onError, is posted through a main-looper Handler, so callbacks run on the
 * main thread and may touch views.
 */
package com.z2.star.ManagementUtil;

import android.content.Context;
import android.os.Handler;

import com.z2.star.ConstantUtil.Constant;
import com.z2.star.ObjectUtil.RequestObject;
import com.z2.star.ObjectUtil.WallpaperObject;
import com.z2.star.Utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends a request's JSON to the server off the main thread and hands the parsed answer, or the
 * error's message, to the request's callback on the main thread.
 */
public class Management {

    private final Handler uiHandler;

    //TAG
    private String TAG = Management.class.getName();

    public Management(Context context) {
        // The context is used only to bind the handler to the main thread.
        uiHandler = new Handler(context.getMainLooper());
    }

    public void sendRequestToServer(final RequestObject requestObject) {
        new Thread(() -> {
            try {
                final WallpaperObject wallpaperObject = parse(post(requestObject));
                // The callback gets the page object and the same request it was sent with.
                uiHandler.post(() -> requestObject.getConnectionCallback().onSuccess(wallpaperObject, requestObject));
            } catch (IOException | JSONException e) {
                // String.valueOf turns a null exception message into the text "null", so onError
                // never receives null.
                final String message = String.valueOf(e.getMessage());
                Utility.Logger(TAG, "Error : " + message);
                uiHandler.post(() -> requestObject.getConnectionCallback().onError(message, requestObject));
            }
        }).start();
    }

    private String post(RequestObject requestObject) throws IOException {
        URL url = new URL(Constant.SERVER_URL + requestObject.getConnection().getPath());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // Required before getOutputStream, which otherwise refuses to write a body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The stream is closed before the response code is read, which completes the request body.
        try (OutputStream outputStream = connection.getOutputStream()) {
            outputStream.write(requestObject.getJson().getBytes("UTF-8"));
        }
        // Any status other than 200, even another 2xx, becomes an IOException, so onError gets a
        // message such as "<url> answered 404".
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + " answered " + connection.getResponseCode());
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole body a single token; an empty body yields "",
            // which then fails to parse and goes to onError.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    //{"next_page":"…","wallpapers":[{"thumbnail":"…","url":"…","video":false},…]}
    private WallpaperObject parse(String json) throws JSONException {
        JSONObject page = new JSONObject(json);
        // optString gives "" when next_page is absent.
        WallpaperObject wallpaperObject = new WallpaperObject().setNextPage(page.optString("next_page"));
        // A missing "wallpapers" key throws and goes to onError; an empty array still succeeds,
        // with an empty list.
        JSONArray wallpapers = page.getJSONArray("wallpapers");
        for (int i = 0; i < wallpapers.length(); i++) {
            JSONObject wallpaper = wallpapers.getJSONObject(i);
            // thumbnail and url are required and a missing one aborts the whole page; a missing
            // video flag counts as false. isLocked is left false.
            wallpaperObject.getWallpaperList().add(new WallpaperObject()
                    .setThumbnail(wallpaper.getString("thumbnail"))
                    .setUrl(wallpaper.getString("url"))
                    .setVideo(wallpaper.optBoolean("video")));
        }
        return wallpaperObject;
    }
}
