/*
 * Drives the child picker three times against one offline, paid setup and checks each branch of
 * the offline rule in turn: with no downloads it refuses with a toast, with one downloaded video
 * it sets offline mode and moves on to the category hub, and with an offline start more than two
 * days old it asks to go online. State carries across the three opens through the subscription
 * rows, the preferences and the database, so the steps must stay in this order.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The offline limits, at the child picker with the device offline: a paid family's child plays the downloaded videos,
 * none without downloads, and for at most two days offline.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLimitsTest {

    @Test
    public void offlineAPaidChildPlaysTheDownloadsForTwoDays() throws Exception {
        Activity splash = AppRun.signedIn("Ilan");
        AppRun.finishVideos(splash.getWindow().getDecorView());
        AppRun.settle(1000);
        Intent picker = AppRun.nextStarted(splash);
        Subscription paid = new Subscription();
        // The mode string marks the family as paid, and updateAll writes it onto the stored
        // subscription rows instead of inserting a new one.
        paid.setMode("Video_Month");
        paid.updateAll();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity shadow report no connection, which sends
        // the picker down its offline branch.
        shadowOf(network).setActiveNetworkInfo(null);

        Activity login = AppRun.open(picker);
        AppRun.settle(1000);
        assertEquals("You are paid user and no internet and no downloaded videos", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the picker started no screen after the refusal.
        assertNull(AppRun.nextStarted(login));

        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        ChildVideoStats downloaded = new ChildVideoStats();
        // The row carries the signed-in child's id from preferences, so the picker counts it as
        // that child's download.
        downloaded.setChild_id(prefs.getStringData("childid"));
        downloaded.setVideo_id("1");
        downloaded.setIs_downloaded("True");
        downloaded.save();
        login = AppRun.open(picker);
        AppRun.settle(1000);
        assertTrue(AppConstants.OFFLINE_MODE);
        assertEquals(CategorySelectionActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());

        // offline since more than two days
        prefs.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) (System.currentTimeMillis() - 49 * 3600 * 1000L));
        // The offline start was saved 49 hours back, one hour past two days, so this reopen
        // reaches the time limit.
        login = AppRun.open(picker);
        AppRun.settle(1000);
        assertEquals("Go online", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(login));
    }
}
