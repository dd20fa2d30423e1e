/*
 * Owns at most one open socket at a time: startWebSocket closes any previous one before
 * connecting, and closeWebSocket ends it with a normal close. Incoming text frames are parsed with
 * Gson; bad JSON is logged and dropped rather than passed on.
 */
package com.rallelin.youhuu.modal.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.model.message.MessageResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps one OkHttp WebSocket open and hands every text message, parsed as a MessageResponse, to
 * the callback. Messages arrive on OkHttp's reader thread.
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    public interface MessageCallback {
        void onMessage(MessageResponse message);
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private WebSocket webSocket;

    public void startWebSocket(String url, final MessageCallback callback) {
        // Closing first keeps a second call from leaving the earlier socket open and still
        // delivering messages.
        closeWebSocket();
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d(TAG, "connected " + url);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    MessageResponse message = gson.fromJson(text, MessageResponse.class);
                    // Gson gives null for empty text, so empty frames are skipped; a null callback
                    // drops every message.
                    if (message != null && callback != null) {
                        callback.onMessage(message);
                    }
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "bad message: " + text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with code 1000 so the closing handshake completes.
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Only logged: the socket is not reopened here, so a new startWebSocket call is
                // needed to reconnect.
                Log.e(TAG, "failure: " + t.getMessage());
            }
        });
    }

    public void closeWebSocket() {
        if (webSocket != null) {
            webSocket.close(1000, "closed");
            webSocket = null;
        }
    }
}
