/*
 * Drives the child picker as a signed-in parent, often with Robolectric's network shadow reporting
 * no active network. A free child offline must get a toast and stay on the picker, and both
 * children's pictures must be loaded images rather than app resources. A second child on a paid
 * plan with a downloaded video must go on to category selection offline. The parent icon must open
 * the lock screen with no plan stored, and md5 must give the full hex digest. Several tests add a
 * child on the server, clear the local profiles, and run the registration screen so the device
 * reloads both children.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The child picker: each child's picture from the server; on the free plan with the device offline the child is told so and stays on the picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aFreeChildIsNotLetInOffline() throws Exception {
        // signedIn also returns the splash it opened; its videos are ended next so that it starts
        // the picker.
        Activity splash = AppRun.signedIn("Devi");
        AppRun.finishVideos(splash.getWindow().getDecorView());
        AppRun.settle(1000);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device reads as offline to code that asks the
        // connectivity service.
        shadowOf(network).setActiveNetworkInfo(null);
        // The picker is the intent the splash started, opened only after the network is cut, so it
        // sees the device offline from its first check.
        Activity login = AppRun.open(AppRun.nextStarted(splash));
        AppRun.settle(1000);

        assertEquals("You are free user and no internet", ShadowToast.getTextOfLatestToast());
        // No screen follows the toast, so the child stays on the picker.
        assertNull(AppRun.nextStarted(login));
    }

    @Test
    public void eachChildsPictureComesFromTheServer() throws Exception {
        AppRun.signedIn("Devi");
        // a second child added on the family's other phone; the account loader reads both children
        AppRun.backend("POST", "user/child/", new PreferenceStore(RuntimeEnvironment.getApplication()).getStringData("token"), "{\"name\":\"Ravi\"}");
        // Local profiles are removed so that the children shown come only from the server's
        // reload.
        DataSupport.deleteAll(ChildProfile.class);
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegistartionWithoutOtpActivity.class));
        AppRun.settle(3000);
        Activity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppRun.settle(3000);

        for (int avatar : new int[] {R.id.avatar_iv, R.id.avatar_iv2}) {
            // a picture of its own (loaded), not the placeholder or error picture of the app's resources
            Drawable picture = ((ImageView) login.findViewById(avatar)).getDrawable();
            // getCreatedFromResId is -1 for a drawable not built from an app resource. A
            // placeholder or error image therefore fails even though it may also be a
            // BitmapDrawable.
            assertTrue(String.valueOf(picture), picture instanceof BitmapDrawable && shadowOf(picture).getCreatedFromResId() == -1);
        }
    }

    @Test
    public void theSecondChildPlaysTheDownloadsOffline() throws Exception {
        AppRun.signedIn("Devi");
        AppRun.backend("POST", "user/child/", new PreferenceStore(RuntimeEnvironment.getApplication()).getStringData("token"), "{\"name\":\"Ravi\"}");
        DataSupport.deleteAll(ChildProfile.class);
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegistartionWithoutOtpActivity.class));
        AppRun.settle(3000);
        Subscription paid = new Subscription();
        paid.setMode("Video_Month");
        // updateAll with no conditions changes every stored subscription row, so the device's plan
        // becomes Video_Month.
        paid.updateAll();
        ChildVideoStats downloaded = new ChildVideoStats();
        downloaded.setVideo_id("1");
        downloaded.setIs_downloaded("True");
        // Marks one video as downloaded so the offline child has something to play.
        downloaded.save();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Activity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppRun.settle(1000);

        // The second avatar is the child the server added, the one this test lets in offline.
        login.findViewById(R.id.avatar_iv2).performClick();
        assertEquals(CategorySelectionActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void theParentCornerOpensWithNoPlanOnTheDevice() throws Exception {
        AppRun.signedIn("Devi");
        // Clears every stored plan before the picker opens.
        DataSupport.deleteAll(Subscription.class);
        Activity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppRun.settle(1000);
        login.findViewById(R.id.parent_section_icon).performClick();
        assertEquals(LockScreenActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void theTokenHashIsTheWholeMd5Hex() throws Exception {
        AppRun.signedIn("Devi");
        LoginActivity login = (LoginActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // RFC 1321's digest of "", whose bytes 0x00 and 0x09 keep their leading zero
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", login.md5(""));
    }
}
