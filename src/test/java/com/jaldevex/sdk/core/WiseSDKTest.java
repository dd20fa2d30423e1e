/*
 * Drives WiseSDK through the calls a host app makes and checks the callbacks, started screens,
 * meeting-SDK state and the records the local backend keeps. Each test starts from a new install
 * and a new parent account (newInstall), and newProcess clears the SDK's singletons, its API
 * client, its worker initializer and ZoomSDK's static instance so that getInstance builds them
 * again for the current application. Callbacks are collected in events by proxy listeners and
 * awaited by name; background work is run through WorkManager and polled until it finishes.
 */
package com.jaldevex.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.download.FileDownloader;
import app.network.api.WiseApiClient;

import com.google.gson.Gson;
import com.jaldevex.sdk.data.GoLiveResponse;
import com.jaldevex.sdk.data.ZoomSdkEvent;
import com.jaldevex.sdk.meeting.WiseMeetingActivity;
import com.jaldevex.sdk.utils.SingletonHolder;
import com.jaldevex.sdk.worker.LensApiWorker;
import com.jaldevex.sdk.worker.LensApiWorkerInitializer;
import com.rallelin.youhuu.AppRun;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.ZoomSDK;

/**
 * The live-class SDK as a host app calls it, against the SDK API of the backend stand-in and the meeting SDK
 * stand-in: sign-in, init, joining a class, going live, attentiveness, leaving, the feedback page, the SDK's
 * background work and downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class WiseSDKTest {

    /**
     * The application of the current test, taken after newProcess so that the SDK singletons are
     * built for it.
     */
    private Application app;
    /** A parent's sign-in token of the host app. */
    private String token;
    /** The callbacks the SDK made to the host, by name. */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Implements any listener interface with a dynamic proxy that records each callback's method
     * name in events; onError also records its first argument, so a refusal reads as e.g. "onError
     * 3". Every call returns null.
     */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName() + (method.getName().equals("onError") ? " " + args[0] : ""));
            return null;
        }));
    }

    /**
     * Polls up to 100 times, letting the looper and network run 100 ms each, so it gives up after
     * about 10 s of host time; the failure message lists every event seen.
     */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            AppRun.settle(100);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    /**
     * Runs before each test: the backend comes first so sign-up can reach it, then local state and
     * singletons are reset before the application is read.
     */
    @Before
    public void newInstall() throws Exception {
        AppRun.startBackend();
        AppRun.freshInstall();
        newProcess();
        app = RuntimeEnvironment.getApplication();
        // The nanosecond clock modulo 100000000 gives up to eight digits, e.g. 1234567890123
        // becomes "+919267890123", so each test most likely signs up a parent the backend has not
        // seen.
        String mobile = "{\"mobile\":\"+9192" + (System.nanoTime() % 100000000) + "\",\"device_code\":\"test\"}";
        // The "Token " prefix makes the value usable as an Authorization header as it stands.
        token = "Token " + AppRun.backend("POST", "user/signup/", null, mobile).get("token").getAsString();
    }

    /**
     * As when the app's process starts again: the SDK's singletons and the meeting SDK keep nothing of an earlier
     * test's application (the host gives each test a new one).
     */
    @After
    public void newProcess() throws Exception {
        // The same reset runs both after each test and from newInstall, so a test never sees an
        // instance built for an earlier application.
        unset(WiseSDK.Companion, (Function1<Context, WiseSDK>) WiseSDK::new);
        unset(WiseApiClient.Companion, (Function1<Context, WiseApiClient>) WiseApiClient::new);
        unset(LensApiWorkerInitializer.Companion, (Function1<WeakReference<Context>, LensApiWorkerInitializer>) LensApiWorkerInitializer::new);
        // Clearing ZoomSDK's static instance makes the next getInstance create a meeting SDK bound
        // to this test's application.
        Field meetingSdk = ZoomSDK.class.getDeclaredField("instance");
        meetingSdk.setAccessible(true);
        meetingSdk.set(null, null);
    }

    /**
     * Puts a holder back to its unbuilt state: the cached instance becomes null and the creator is
     * set to the given constructor, so the next getInstance calls it.
     */
    private static void unset(SingletonHolder<?, ?> holder, Function1<?, ?> creator) throws Exception {
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        Field make = SingletonHolder.class.getDeclaredField("creator");
        instance.setAccessible(true);
        make.setAccessible(true);
        instance.set(holder, null);
        make.set(holder, creator);
    }

    /**
     * Reads what the backend recorded for this parent's token under one kind, e.g.
     * "attentiveness", as a JSON string for contains checks.
     */
    private String records(String kind) throws Exception {
        return AppRun.backend("GET", "backend/records/" + kind, token, null).toString();
    }

    /**
     * Full class flow: SSO sign-in, a join refused before init, a successful join, the lens page,
     * attentiveness tracking, leaving and the feedback page.
     */
    @Test
    public void aSignedInChildJoinsAClassByItsIdAndLeaves() throws Exception {
        WiseSDK sdk = WiseSDK.Companion.getInstance(app);
        sdk.loginUsingSSOToken(token, listener(WiseSDK.SSOTokenLoginListener.class));
        await("onSuccess");

        // Without init's vendor id the SDK refuses to start.
        WiseSDK.WiseSDKMeetingListener host = listener(WiseSDK.WiseSDKMeetingListener.class);
        // Joining before init fails through onVendorIdError, and the same listener is used again
        // once init has run.
        sdk.joinMeeting("501", false, host);
        await("onVendorIdError");
        sdk.init("youhuu", "youhuu");
        sdk.joinMeeting("501", false, host);
        await("onMeetingStarted");
        assertTrue(events.toString(), events.containsAll(List.of("onInitialised", "onMeetingConnecting")));
        // The stand-in numbers class 501's meeting 8500501.
        assertEquals(Long.valueOf(8500501), sdk.getCurrentMeetingNumber());
        // The meeting screen is started from the application context, so its intent is read from
        // the application's shadow.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(WiseMeetingActivity.class.getName(), screen.getComponent().getClassName());
        Activity meeting = AppRun.open(screen);
        AppRun.settle(2000);
        // As a device's web engine would, the class page in the meeting's lens sheet runs its script (the meeting
        // started) and reports it loaded.
        Field sheet = WiseMeetingActivity.class.getDeclaredField("lensWindowBottomSheet");
        sheet.setAccessible(true);
        WebView page = ((View) sheet.get(meeting)).findViewById(com.jaldevex.sdk.R.id.webView);
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidBridge");
        // Calls postMessage on the JavaScript interface registered as "AndroidBridge", as the
        // page's script would, with the meetingStarted action; onPageFinished then reports the
        // load for the last URL the WebView was given.
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"action\":\"meetingStarted\"}");
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        AppRun.settle(2000);
        String meetingId = ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingID();

        // Attentiveness: the app going to the background and back during the class is reported.
        sdk.trackAttentiveness(app);
        // The process lifecycle is driven by hand: ON_START then ON_STOP, with the looper run
        // between them, should give an attentive record and then an inattentive one.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppRun.settle(500);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        AppRun.settle(1000);
        String attention = records("attentiveness");
        // Appended to the attentive flag, this suffix requires the record's meeting status to
        // follow right after the object holding that flag, and to show the meeting still under
        // way.
        String inMeeting = "},\"meetingStatus\":\"MEETING_STATUS_INMEETING\"";
        assertTrue(attention, attention.contains("\"meetingUUID\":\"" + meetingId + "\""));
        // The attentive:true record must appear in the answer before the attentive:false one.
        assertTrue(attention, attention.contains("\"attentive\":true" + inMeeting)
                && attention.indexOf("\"attentive\":true" + inMeeting) < attention.indexOf("\"attentive\":false" + inMeeting));

        // false leaves as a participant and gives onMeetingEnded; the teacher test passes true and
        // gets onMeetingEndedByHost.
        sdk.leaveCurrentMeeting(false);
        await("onMeetingEnded");
        assertFalse(sdk.isMeetingInProgress());
        assertTrue(meeting.isFinishing());

        // The feedback page of the class just left.
        AppCompatActivity after = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sdk.showMeetingFeedbackDialog(after);
        AppRun.settle(500);
        // The feedback dialog is expected as the activity's only fragment, and its view is the
        // WebView itself.
        DialogFragment feedback = (DialogFragment) after.getSupportFragmentManager().getFragments().get(0);
        // startBackend returns the backend's base URL, which the review URL for the meeting just
        // left is built on.
        assertEquals(AppRun.startBackend() + "web/lens/meetings/" + meetingId + "/review?meetingPassword=pw501",
                shadowOf((WebView) feedback.getView()).getLastLoadedUrl());
    }

    /**
     * Uses setAuthToken instead of SSO sign-in; the listener must receive exactly one callback,
     * with no connecting or started events before it.
     */
    @Test
    public void joiningAClassItsTeacherHasNotStartedTellsTheHost() throws Exception {
        WiseSDK sdk = WiseSDK.Companion.getInstance(app);
        sdk.init("youhuu", "youhuu");
        sdk.setAuthToken(token);
        // Story Circle (502) starts in two hours
        sdk.joinMeeting("502", false, listener(WiseSDK.WiseSDKMeetingListener.class));
        await("onMeetingNotStartedByHostError");
        assertEquals(List.of("onMeetingNotStartedByHostError"), events);
    }

    /**
     * The teacher's go-live data is parsed from JSON with Gson, so meetingId "8500777" must become
     * meeting number 8500777 and the display name the teacher's user name.
     */
    @Test
    public void aTeacherGoesLiveAndEndsTheClass() throws Exception {
        WiseSDK sdk = WiseSDK.Companion.getInstance(app);
        sdk.init("youhuu", "youhuu");
        sdk.setAuthToken(token);
        GoLiveResponse live = new Gson().fromJson("{\"meetingId\":\"8500777\",\"zakToken\":\"zak-777\",\"classId\":\"777\","
                + "\"displayName\":\"Ms Rao\",\"lensEnabled\":false}", GoLiveResponse.class);
        sdk.startMeeting(live, listener(WiseSDK.WiseSDKMeetingListener.class));
        await("onMeetingStarted");
        assertEquals(WiseMeetingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.valueOf(8500777), sdk.getCurrentMeetingNumber());
        us.zoom.sdk.InMeetingService inMeeting = ZoomSDK.getInstance().getInMeetingService();
        assertEquals("Ms Rao", inMeeting.getMyUserInfo().getUserName());
        // The user who started the meeting must be its host.
        assertTrue(inMeeting.isHostUser(inMeeting.getMyUserID()));

        sdk.leaveCurrentMeeting(true);
        await("onMeetingEndedByHost");
        assertFalse(sdk.isMeetingInProgress());
    }

    /**
     * Adds the action to the caller's input, enqueues one LensApiWorker run and waits for the
     * enqueue to be accepted, then polls up to 100 times at 100 ms; the returned state may still
     * be unfinished when that time runs out.
     */
    private WorkInfo.State work(String action, Data.Builder input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LensApiWorker.class).setInputData(input.putString("action", action).build()).build();
        WorkManager work = WorkManager.getInstance(app);
        work.enqueue(request).getResult().get();
        UUID id = request.getId();
        for (int i = 0; i < 100 && !work.getWorkInfoById(id).get().getState().isFinished(); i++) {
            AppRun.settle(100);
        }
        return work.getWorkInfoById(id).get().getState();
    }

    /**
     * Each worker action is checked by its effect: a backend record, a logged event or a
     * DownloadManager entry.
     */
    @Test
    public void theBackgroundWorkReportsEndsAndDownloads() throws Exception {
        WiseSDK.Companion.getInstance(app).setAuthToken(token);
        assertEquals(WorkInfo.State.SUCCEEDED, work(".END_MEETING_API_CALL", new Data.Builder().putString("meetingId", "8500501")));
        assertTrue(records("meetingsended").contains("\"meetingId\":\"8500501\""));

        // The event is serialized with Gson as the worker's "data" input; the check covers its
        // message and its initDuration of 900.
        String failed = new Gson().toJson(new ZoomSdkEvent(3, 7, "Meeting SDK failed to start", 2, "standin-1.0", 900L));
        assertEquals(WorkInfo.State.SUCCEEDED, work(".LOG_SDK_EVENT", new Data.Builder().putString("data", failed)));
        String logged = records("sdkevents");
        assertTrue(logged, logged.contains("\"message\":\"Meeting SDK failed to start\"") && logged.contains("\"initDuration\":900"));

        String url = AppRun.startBackend() + "media/worksheet.pdf";
        assertEquals(WorkInfo.State.SUCCEEDED, work(".DOWNLOAD_FILE", new Data.Builder().putString("url", url).putString("fileName", "worksheet.pdf")));
        // The download is checked as the first row of a query over all of DownloadManager's
        // entries, by its URI and title.
        Cursor downloads = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        assertEquals(url, downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("worksheet.pdf", downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_TITLE)));

        // A work without an action fails.
        assertEquals(WorkInfo.State.FAILED, work("", new Data.Builder()));
    }

    /**
     * With the API address unreachable, the end-of-class call must leave the work waiting to run
     * again, not SUCCEEDED or FAILED.
     */
    @Test
    public void anEndOfClassSentWhileOfflineIsTriedAgain() throws Exception {
        // Offline: nothing answers at the live-class SDK API's address.
        System.setProperty("wise.api.url", "http://127.0.0.1:9/");
        // finally calls startBackend, which sets wise.api.url back to the backend for the tests
        // that follow.
        try {
            WiseSDK.Companion.getInstance(app).setAuthToken(token);
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LensApiWorker.class).setInputData(new Data.Builder()
                    .putString("action", ".END_MEETING_API_CALL").putString("meetingId", "8500501").build()).build();
            WorkManager work = WorkManager.getInstance(app);
            work.enqueue(request).getResult().get();
            WorkInfo info = work.getWorkInfoById(request.getId()).get();
            // Stops once the work has finished or is back in ENQUEUED after at least one run, that
            // is, waiting for another attempt.
            for (int i = 0; i < 100 && !info.getState().isFinished()
                    && !(info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0); i++) {
                AppRun.settle(100);
                info = work.getWorkInfoById(request.getId()).get();
            }
            // The work waits to be tried again rather than counting as done.
            assertEquals(WorkInfo.State.ENQUEUED, info.getState());
            // Exactly one attempt has run, so the wait for the next try is still under way.
            assertEquals(1, info.getRunAttemptCount());
        } finally {
            AppRun.startBackend();
        }
    }

    /**
     * FileDownloader with a file already in Downloads: it opens a viewer when asked and only shows
     * a toast when not, and neither call queues a download.
     */
    @Test
    public void aFileAlreadyDownloadedOpensInAViewer() throws Exception {
        // Creates the manifest's content providers and clears FileProvider's cached roots, so the
        // content URI is built from this test's storage folders.
        AppRun.device();
        // A device knows the type of a .pdf file; the host's type map starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // and keeps its public folders (Downloads) in its external storage, as the host does not.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The file is written before download is called, so the downloader finds it in place.
        Files.writeString(new File(downloads, "notes.pdf").toPath(), "%PDF-1.4");
        String url = AppRun.startBackend() + "media/notes.pdf";

        new FileDownloader(app).download(url, "notes.pdf", true, false);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer receives a FileProvider content URI for the file, not a file path.
        assertEquals("content://com.rallelin.youhuu.fileprovider/external/Download/notes.pdf", viewer.getData().toString());

        // Asked not to open it, the downloader says it is there.
        new FileDownloader(app).download(url, "notes.pdf", false, false);
        AppRun.settle(100);
        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast());
        // An empty DownloadManager query shows that neither call started a new download.
        assertEquals(0, ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query()).getCount());
    }
}
