package com.rallelin.youhuu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonArray;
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
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
        System.setProperty("sprout.api.url", url + "v1/videos/");
        ApiClient.updateBaseUrl(url);
        // the school client keeps the URL it was built with; a restarted backend has another port
        Field school = ApiClient.class.getDeclaredField("schoolRetrofit");
        school.setAccessible(true);
        school.set(null, null);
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

    /** The signed-in child's videos in one of the server's lists, "history" or "fav", as the parent's screens ask for them. */
    public static JsonArray childsVideos(String list) throws Exception {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        return backend("GET", "content/video/" + list + "/list/?child_id=" + prefs.getStringData("childid"), prefs.getStringData("token"), null)
                .getAsJsonArray("Videos");
    }

    /**
     * The backend stand-in answers each call while it holds this lock; a test that holds it (synchronized) keeps every
     * answer back until it lets go, as a busy server would.
     */
    public static Object busyBackend() throws Exception {
        Field server = backend.BackendServer.class.getDeclaredField("instance");
        server.setAccessible(true);
        return server.get(null);
    }

    /** The signed-in child's watch record of each video, sent by another device of the family; mark is its flag, e.g. "is_history". */
    public static void watched(String mark, String... videos) throws Exception {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        for (String video : videos) {
            backend("POST", "content/video/child/stats/", prefs.getStringData("token"),
                    "{\"child_id\":\"" + prefs.getStringData("childid") + "\",\"video\":\"" + video + "\",\"" + mark + "\":\"True\"}");
        }
    }

    /**
     * As after a new install and start: the local database holds no rows, no work is scheduled and AppConstants,
     * the app's global state, holds the values its class gives it (Robolectric keeps them between tests).
     */
    public static void freshInstall() throws Exception {
        for (Class<?> table : new Class<?>[] {ChildProfile.class, ChildTimer.class, ChildVideoStats.class, FeedID.class,
                SubcategoryStats.class, Subscription.class, UserRegistration.class, VoiceQuestionStats.class}) {
            DataSupport.deleteAll(table);
        }
        ClassLoader app = AppConstants.class.getClassLoader();
        String name = AppConstants.class.getName();
        byte[] code = app.getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
        Class<?> initial = new ClassLoader(app) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                return n.equals(name) ? defineClass(n, code, 0, code.length) : super.loadClass(n, resolve);
            }
        }.loadClass(name);
        for (Field field : AppConstants.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                Field first = initial.getDeclaredField(field.getName());
                field.setAccessible(true);
                first.setAccessible(true);
                field.set(null, first.get(null));
            }
        }
        // as on the app's start, its sound players are new (the host keeps them, and their state, from earlier tests)
        device();
        for (String player : new String[] {"mediaPlayer", "mediaPlayerbg"}) {
            Field field = com.rallelin.youhuu.util.MusicPlayer.class.getDeclaredField(player);
            field.setAccessible(true);
            field.set(null, new android.media.MediaPlayer());
        }
        // WorkManager keeps its instance, bound to the application of the test that first used it, in static fields.
        for (String instance : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(instance);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * A parent whose account has one child, named (age group Young_Children), signs in on this new install with the
     * mobile number, verified by its code (what ParentRegistrationActivity stores): the app's account loader (RegistartionWithoutOtpActivity, as sign-up starts it) fills the local database; then the
     * app is started from the launcher, whose splash screen loads the app's settings. Returns the splash screen.
     */
    public static Activity signedIn(String childName) throws Exception {
        freshInstall();
        String phone = String.format("+9190%06d", phones++ % 1000000);
        String mobile = "{\"mobile\":\"" + phone + "\",\"device_code\":\"test\"}";
        String first = "Token " + backend("POST", "user/signup/", null, mobile).get("token").getAsString();
        String child = backend("GET", "user/child/", first, null).getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
        backend("PATCH", "user/child/" + child + "/", first, "{\"name\":\"" + childName + "\",\"age_group\":\"Young_Children\"}");
        JsonObject user = backend("POST", "user/signup/", null, mobile);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.saveStringData("token", "Token " + user.get("token").getAsString());
        prefs.saveStringData("parentid", user.get("id").getAsString());
        prefs.saveStringData("status", user.get("status").getAsString());
        prefs.saveStringData("phone", phone);
        prefs.saveStringData("country_code", "+91");
        prefs.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
        UserRegistration registration = new UserRegistration();
        registration.setIs_verified("False");
        registration.setToken(prefs.getStringData("token"));
        registration.setIs_paid("free");
        registration.setIs_dirty("False");
        registration.setCountry_code("+91");
        registration.setPhone(phone);
        registration.setEmail("");
        registration.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()).replace(" ", "T"));
        registration.save();
        Activity loader = open(new Intent(RuntimeEnvironment.getApplication(), RegistartionWithoutOtpActivity.class));
        settle(3000);
        nextStarted(loader);
        Activity splash = open(launcherIntent());
        settle(2000);
        return splash;
    }

    /** As signedIn; the splash video ends and the child picker leads to the child's home, which is returned. */
    public static Activity childHome(String childName) throws Exception {
        Activity splash = signedIn(childName);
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
        // A player used before it has a data source reports an error, as on a device, instead of failing the host.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // A device's storage folders stay put; the host gives each test new ones, which FileProvider must not keep.
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        device();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    /** The user leaves the screen for another (it is paused and stopped), and the host idles meanwhile. */
    public static void leave(Activity activity) throws InterruptedException {
        CONTROLLERS.get(activity).pause().stop();
        settle(1000);
    }

    /**
     * Lets the main looper run for the given time, while the app's network calls are answered; then waits (at most
     * 5 s) for the calls still under way, so their answers reach the screen.
     */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && callsUnderWay(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** OkHttp runs each call the app enqueued on a thread it names after the call's URL. */
    private static boolean callsUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // an open websocket keeps its reader on such a thread: it is no call under way
            if (thread.getName().startsWith("OkHttp http") && !Arrays.toString(thread.getStackTrace()).contains("loopReader")) {
                return true;
            }
        }
        return false;
    }

    /** The next screen the activity (or the application) started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The next screen the activity starts once the sounds and videos it plays first (prepared and played on their own
     * threads) have ended; null if none within 10 s of the host's time.
     */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            settle(100);
            opened = nextStarted(from);
        }
        return opened;
    }

    /** The child's video train opened and its first video's wagon tapped: the player it starts (not yet settled). */
    public static Activity playFromTrain() throws Exception {
        Activity train = open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        settle(2000);
        tapRow(train.findViewById(R.id.video_list_recyclerview), 1);
        return open(nextStarted(train));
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

    /** The first list (RecyclerView) the screen shows. */
    public static RecyclerView list(Activity activity) {
        return firstList(activity.getWindow().getDecorView());
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list's row at the position (its first view that takes taps), once scrolled into view. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        tappable(row(list, position)).performClick();
        settle(300);
    }

    /** The list's row at the position, once scrolled into view. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        settle(300);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // The list lies below the fold of the host's small screen: lay it out as on a tall one.
            list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 1280), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View tappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view whose text is the given one (buttons too); fails when the screen shows none. */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(300);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the app's message dialog now showing (DialogHelper's and the screens' own), or null. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message_tv);
        return text == null ? null : text.getText().toString();
    }

    /** Whether a loading dialog (the app's loader view) is still on screen. */
    public static boolean loaderShown() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.loading_view) != null) {
                return true;
            }
        }
        return false;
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
