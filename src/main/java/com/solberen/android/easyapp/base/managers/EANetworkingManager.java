/*
 * Sends one POST with no body per call on a new thread and delivers the response text back on the
 * main thread.
 */
package com.solberen.android.easyapp.base.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solberen.android.easyapp.base.interfaces.EANetworkingManagerPostCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EANetworkingManager {
    private static final String TAG = "EANetworkingManager";

    /**
     * POSTs to the URL off the main thread. The body of a successful response reaches the callback
     * on the main thread; a failed request is logged and does not call it.
     */
    public static void submitRequest(final EANetworkingManagerPostCallback callback, final String url) {
        // Bound to the main looper whatever thread calls this, so the callback below always runs
        // on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Opening and then closing the output stream sends the POST with an empty
                    // body.
                    connection.getOutputStream().close();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // getInputStream throws for an HTTP error status such as 404 or 500, so such
                    // responses take the logged failure path and never reach the callback.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, read);
                        }
                    }
                    // Decoded as UTF-8 whatever charset the response declares.
                    final String response = body.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.receivedPostResponseAsString(response);
                        }
                    });
                } catch (IOException e) {
                    // A malformed URL also throws an IOException and is logged here in the same
                    // way.
                    Log.e(TAG, "Request to " + url + " failed", e);
                }
            }
        }).start();
    }
}
