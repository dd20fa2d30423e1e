package com.rallelin.youhuu.view.activity.UserOnBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.rallelin.youhuu.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The child picker on the free plan: with the device offline the child is told so and stays on the picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aFreeChildIsNotLetInOffline() throws Exception {
        Activity splash = AppRun.signedIn("Devi");
        AppRun.finishVideos(splash.getWindow().getDecorView());
        AppRun.settle(1000);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Activity login = AppRun.open(AppRun.nextStarted(splash));
        AppRun.settle(1000);

        assertEquals("You are free user and no internet", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(login));
    }
}
