/*
 * Walks one new install from the splash video through phone sign-up, the SMS code, naming the
 * child and login to the child's home, then checks the home's tiles and the parental gate. Each
 * hop between screens uses openNext. It waits for the intent the current screen started, checks
 * the bare class name and opens it, so the steps must follow the app's own order. The backend is
 * started inside the test and stopped after it. Results are checked both on the server and in the
 * local LitePal tables.
 */
package com.rallelin.youhuu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new user goes from the launcher through sign-up to the child's home and the parent corner. */
@RunWith(RobolectricTestRunner.class)
public class NewUserPathTest {

    /**
     * Stops the server after each test, so a later test starts with none running.
     */
    @After
    public void stopBackend() throws Exception {
        backend.BackendServer.stop();
    }

    private static Intent next(Activity from) throws Exception {
        Intent intent = null;
        // Polls for a started intent up to 40 times and settles 200 ms between misses, so a slow
        // screen gets up to 8000 ms before the assertion fails with the source screen's name.
        for (int wait = 0; wait < 40 && intent == null; wait++) {
            intent = AppRun.nextStarted(from);
            if (intent == null) {
                AppRun.settle(200);
            }
        }
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    private static Activity openNext(Activity from, String expected, long settle) throws Exception {
        Intent intent = next(from);
        // The short class name can keep a package part, such as ".view.activity.LoginActivity";
        // the greedy pattern strips everything through the last dot and leaves "LoginActivity".
        assertEquals(expected, intent.getComponent().getShortClassName().replaceFirst("^.*\\.", ""));
        Activity screen = AppRun.open(intent);
        AppRun.settle(settle);
        return screen;
    }

    @Test
    public void newUserSignsUpAndReachesTheChildsHome() throws Exception {
        // Fixes the device's Android id before the backend starts and the app is installed and
        // launched.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppRun.startBackend();
        AppRun.freshInstall();
        Activity splash = AppRun.open(AppRun.launcherIntent());
        AppRun.settle(3000);
        // Calls the video's completion listener directly to end the splash video; the dialog shown
        // afterwards is then confirmed.
        shadowOf((VideoView) splash.findViewById(R.id.VideoView)).getOnCompletionListener().onCompletion(null);
        AppRun.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bv).performClick();
        AppRun.settle(500);

        Activity registration = openNext(splash, "ParentRegistrationActivity", 1500);
        registration.findViewById(R.id.arrow_btn).performClick();
        AppRun.settle(1000);
        registration.findViewById(R.id.skip_bt).performClick();
        AppRun.settle(1000);
        ((EditText) registration.findViewById(R.id.mobile_no1)).setText("9876543210");
        registration.findViewById(R.id.get_started).performClick();
        AppRun.settle(3000);
        // The code the server sent comes by SMS: the SMS Retriever hands it to the screen, which verifies it.
        registration.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + new PreferenceStore(registration).getStringData("otp") + " is your code"));

        // The SMS code must lead to this screen, which is given 8000 ms to load after it opens.
        Activity children = openNext(registration, "RegistartionWithoutOtpActivity", 8000);
        Activity child = openNext(children, "RegistrationSuccessActivity", 1000);
        ((EditText) child.findViewById(R.id.child_name_et)).setText("Mia");
        child.findViewById(R.id.age_3_iv).performClick();
        child.findViewById(R.id.arrow_btn).performClick();
        AppRun.settle(4000);

        Activity login = openNext(child, "LoginActivity", 4000);
        Activity home = openNext(login, "ChildDashboardActivity", 6000);
        String token = new PreferenceStore(home).getStringData("token");
        JsonObject named = AppRun.backend("GET", "user/child/", token, null).getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals("Mia", named.get("name").getAsString());
        // Choosing age_3_iv must be stored on the server as "Young_Children", and the local tables
        // must hold the child's name and a Free subscription.
        assertEquals("Young_Children", named.get("age_group").getAsString());
        assertEquals("Mia", DataSupport.findAll(ChildProfile.class).get(0).getName());
        assertEquals("Free", DataSupport.findAll(Subscription.class).get(0).getMode());

        RecyclerView tiles = home.findViewById(R.id.home_recycler_view);
        String[] opens = {"ChildLearningBlocksActivity", "LiveClassActivity", "StoryLibraryActivity", "PhonicsLevelActivity"};
        assertEquals(opens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < opens.length; i++) {
            // Each tile is scrolled into view first, because findViewHolderForAdapterPosition
            // gives null for a position that has not been laid out; the tile order must match the
            // opens array.
            tiles.scrollToPosition(i);
            AppRun.settle(300);
            View card = tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_layout);
            card.performClick();
            AppRun.settle(500);
            assertEquals(opens[i], next(home).getComponent().getShortClassName().replaceFirst("^.*\\.", ""));
        }
        home.findViewById(R.id.centerlb).performClick();
        AppRun.settle(500);
        assertEquals("LeaderboardActivity", next(home).getComponent().getShortClassName().replaceFirst("^.*\\.", ""));

        home.findViewById(R.id.parent_section_icon).performClick();
        AppRun.settle(500);
        Activity gate = openNext(home, "LockScreenActivity", 500);
        String question = ((TextView) gate.findViewById(R.id.number_text)).getText().toString();
        // The gate's question starts with a number before its first space; for a question
        // beginning "7 ", the test taps seven and then zero. The number must be a single digit, or
        // digits[n] is out of range.
        int n = Integer.parseInt(question.substring(0, question.indexOf(' ')));
        int[] digits = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        gate.findViewById(digits[n]).performClick();
        gate.findViewById(R.id.zero).performClick();
        AppRun.settle(500);
        openNext(gate, "ParentSectionDashboard", 2000);
    }
}
