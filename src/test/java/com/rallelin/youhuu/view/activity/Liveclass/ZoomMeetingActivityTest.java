package com.rallelin.youhuu.view.activity.Liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.sdk.meeting.WiseMeetingActivity;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A child joins a live class from the live classes list, through the live-class SDK (class 501) or the
 * meeting SDK straight (class 504); the meeting screen opens, the meeting talks to the backend, and leaving the
 * meeting returns to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomMeetingActivityTest {

    private Activity classes;
    private Activity joining;

    /** Opens the live classes as the child's home does, taps Join on the row; returns the meeting screen opened. */
    private Activity join(int row, Class<?> meetingScreen) throws Exception {
        AppRun.childHome("Ira");
        classes = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class).putExtra("from", "ChildDashboard"));
        AppRun.settle(2000);
        AppRun.tapRow((RecyclerView) classes.findViewById(R.id.classDetails), row);
        joining = AppRun.open(AppRun.nextStarted(classes));
        AppRun.settle(3000);
        Intent meeting = AppRun.nextStarted(joining);
        assertEquals(meetingScreen.getName(), meeting.getComponent().getClassName());
        Activity inClass = AppRun.open(meeting);
        AppRun.settle(2000);
        return inClass;
    }

    /** Leaves the meeting with its Leave button: the meeting screens close and the live classes list is shown again. */
    private void leave(Activity inClass) throws Exception {
        AppRun.tapText(inClass, "Leave");
        AppRun.settle(2000);
        assertTrue(inClass.isFinishing());
        assertTrue(joining.isFinishing());
        assertFalse(classes.isFinishing());
    }

    @Test
    public void joinsThroughTheLiveClassSdk() throws Exception {
        Activity inClass = join(0, WiseMeetingActivity.class);
        // The class page opens in the meeting's lens sheet; as a device's web engine would, it runs the page's
        // script (it tells the app the meeting started) and reports the page loaded.
        Field sheet = WiseMeetingActivity.class.getDeclaredField("lensWindowBottomSheet");
        sheet.setAccessible(true);
        WebView page = ((View) sheet.get(inClass)).findViewById(com.jaldevex.sdk.R.id.webView);
        ShadowWebView engine = shadowOf(page);
        assertTrue(engine.getLastLoadedUrl(), engine.getLastLoadedUrl().contains("/student?token=Token%20")
                && !engine.getLastLoadedUrl().contains("userId=&") && engine.getLastLoadedUrl().endsWith("userName=Ira"));
        Object bridge = engine.getJavascriptInterface("AndroidBridge");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"action\":\"meetingStarted\"}");
        engine.getWebViewClient().onPageFinished(page, engine.getLastLoadedUrl());
        AppRun.settle(3000);

        String reported = AppRun.backend("GET", "backend/records/sdkevents", new PreferenceStore(classes).getStringData("token"), null).toString();
        assertTrue(reported, reported.contains("Meeting started successfully!"));
        leave(inClass);
    }

    @Test
    public void joinsThroughTheMeetingSdk() throws Exception {
        Activity inClass = join(3, ZoomCallActivity.class);
        // The teacher sends an offer to the class: it reaches the meeting screen over the class websocket.
        String sent = AppRun.backend("POST", "live-class/504/message", null, "{\"text\":\"Join the course\",\"amount\":\"Rs 499\"}").toString();
        AppRun.settle(1000);
        assertTrue(sent, sent.contains("\"delivered\":1"));
        leave(inClass);
    }
}
