package com.rallelin.youhuu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.FeedID;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app in its host, Robolectric, against the backend stand-in on this machine (test helper). */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend stand-in and points the app's API clients at it. */
    public static String startBackend() throws Exception {
        String url = backend.BackendServer.start(0);
        System.setProperty("youhuu.api.url", url);
        System.setProperty("youhuu.school.url", url);
        System.setProperty("wise.api.url", url);
        ApiClient.updateBaseUrl(url);
        return url;
    }

    private static long phones = System.currentTimeMillis() % 1000000;

    /** Calls the backend stand-in as another device or the server's operator would; returns the JSON answer. */
    public static JsonObject backend(String method, String path, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(startBackend() + path)
                .method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** As after a new install: the local database holds no rows (Robolectric keeps it between tests). */
    public static void freshInstall() {
        for (Class<?> table : new Class<?>[] {ChildProfile.class, ChildTimer.class, ChildVideoStats.class, FeedID.class,
                SubcategoryStats.class, Subscription.class, UserRegistration.class, VoiceQuestionStats.class}) {
            DataSupport.deleteAll(table);
        }
    }

    /**
     * A parent whose account has one child, named (age group Young_Children), signs in on this new install (the
     * app's account loader, RegistartionWithoutOtpActivity, fills the local database), then the app is started from
     * the launcher: the splash screen leads through the child picker to the child's home, which is returned.
     */
    public static Activity childHome(String childName) throws Exception {
        freshInstall();
        String mobile = "{\"mobile\":\"+9190" + (phones++) + "\",\"device_code\":\"test\"}";
        String first = "Token " + backend("POST", "user/signup/", null, mobile).get("token").getAsString();
        String child = backend("GET", "user/child/", first, null).getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
        backend("PATCH", "user/child/" + child + "/", first, "{\"name\":\"" + childName + "\",\"age_group\":\"Young_Children\"}");
        JsonObject user = backend("POST", "user/signup/", null, mobile);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.saveStringData("token", "Token " + user.get("token").getAsString());
        prefs.saveStringData("parentid", user.get("id").getAsString());
        prefs.saveStringData("status", user.get("status").getAsString());
        UserRegistration registration = new UserRegistration();
        registration.setIs_verified("False");
        registration.setToken(prefs.getStringData("token"));
        registration.save();
        Activity loader = open(new Intent(RuntimeEnvironment.getApplication(), RegistartionWithoutOtpActivity.class));
        settle(3000);
        nextStarted(loader);
        Activity splash = open(launcherIntent());
        settle(2000);
        finishVideos(splash.getWindow().getDecorView());
        settle(1000);
        Activity login = open(nextStarted(splash));
        settle(1000);
        Activity home = open(nextStarted(login));
        settle(2000);
        return home;
    }

    /** The activity that the manifest names as MAIN / LAUNCHER. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    }

    /**
     * What a device does and Robolectric does not: it creates the manifest's content providers when the app starts
     * (Picasso's gives Picasso.get() its context) and its media files play (for 3 s here).
     */
    public static void device() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            for (String authority : p.authority.split(";")) {
                ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(authority);
                if (client != null) {
                    client.close();
                }
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        device();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lets the main looper run for the given time, while the app's network calls are answered. */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity (or the application) started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Plays every video the screen shows to its end, as the host's media player would. */
    public static void finishVideos(View view) {
        if (view instanceof VideoView && shadowOf((VideoView) view).getOnCompletionListener() != null) {
            shadowOf((VideoView) view).getOnCompletionListener().onCompletion(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts the screen shows: every visible TextView (buttons too). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
