// Stand-in for the CleverTap SDK (com.clevertap.android.sdk), not served by Maven Central. Events
// and profiles go to CleverTap's servers, which are not reachable here: they are written to the
// log instead. The device's CleverTap id is made and kept on the device, as the SDK does; inbox
// messages come from the servers, so the inbox is always empty.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CleverTapAPI {

    private static final String TAG = "CleverTap";
    private static CleverTapAPI defaultInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CTInboxListener inboxListener;

    private CleverTapAPI(Context context) {
        this.context = context;
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI(context.getApplicationContext());
        }
        return defaultInstance;
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
            String channelDescription, int importance, boolean showBadge) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static void setAppForeground(boolean foreground) {
        Log.d(TAG, "app foreground " + foreground);
    }

    public static void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed " + activity.getClass().getSimpleName());
    }

    public static void onActivityPaused() {
        Log.d(TAG, "paused");
    }

    /** The id of this device at CleverTap, made once and kept in the app's preferences. */
    public String getCleverTapID() {
        SharedPreferences prefs = context.getSharedPreferences("clevertap", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = "__" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public void enableDeviceNetworkInfoReporting(boolean value) {
        Log.d(TAG, "device network info reporting " + value);
    }

    public void pushEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        Log.d(TAG, "event " + eventName + " " + eventActions);
    }

    public void pushProfile(Map<String, Object> profile) {
        Log.d(TAG, "profile " + profile);
    }

    public void pushChargedEvent(HashMap<String, Object> chargeDetails, ArrayList<HashMap<String, Object>> items) {
        Log.d(TAG, "charged " + chargeDetails + " " + items);
    }

    public void pushNotificationClickedEvent(Bundle extras) {
        Log.d(TAG, "notification clicked " + extras);
    }

    public void pushDeepLink(Uri uri) {
        Log.d(TAG, "deep link " + uri);
    }

    public void setCTNotificationInboxListener(CTInboxListener listener) {
        inboxListener = listener;
    }

    /** Readies the (empty) inbox; its listener hears of it on the main thread. */
    public void initializeInbox() {
        mainHandler.post(() -> {
            if (inboxListener != null) {
                inboxListener.inboxDidInitialize();
            }
        });
    }

    public void showAppInbox(CTInboxStyleConfig styleConfig) {
        Toast.makeText(context, "No message(s) to show", Toast.LENGTH_SHORT).show();
    }
}
