/*
 * Starts the launcher with a deep link naming a quiz, opens the screen it starts, and checks that
 * the web view loaded the quiz address with the stored child id and an android source tag. Closing
 * the page must then start the login screen.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page a notification's link names: the child's quiz opens in the app, and closing it leads into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void theLinkedQuizOpensForTheChild() throws Exception {
        Activity splash = AppRun.signedIn("Nia");
        // The link's subID value, quiz7, becomes the path of the address checked below.
        Activity opened = AppRun.open(AppRun.launcherIntent().setData(Uri.parse("https://app.example/app/cust_webview?subcategory=ockypocky&subID=quiz7")));
        AppRun.settle(1000);
        Activity page = AppRun.open(AppRun.nextStarted(opened));
        // Read from the splash's store, so the id signed in above is the one expected in the
        // address.
        String child = new PreferenceStore(splash).getStringData("childid");
        assertEquals("https://learnbuddy.example/quiz7/?child_id=" + child + "&src=android", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        page.findViewById(R.id.cross).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(page).getComponent().getClassName());
    }
}
