/*
 * Drives the splash screen after a sign-in: it lets the screen run, ends its videos by hand, and
 * reads which screen the splash starts. One test follows a notification link to its screen, and
 * another takes a soft-update Later through to the child picker. The others cover the server's
 * start-up settings landing in the app's static constants, a link no installed screen can take
 * closing the splash, and the start-up sync of timers changed offline.
 */
package com.rallelin.youhuu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.modal.pojo.Sync.AppSyncConfig;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.AppUpdateActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link into the app (a push message's data) opens its screen once the splash video ends, for a signed-in parent;
 * after the update prompt's "Later", the next start passes the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void aLinkOpensItsScreen() throws Exception {
        AppRun.signedIn("Ela");
        Activity splash = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("data", "https://learnbuddy.example/notify/leaderboard"));
        AppRun.settle(2000);
        AppRun.finishVideos(splash.getWindow().getDecorView());
        AppRun.settle(1000);
        Intent next = AppRun.nextStarted(splash);
        assertEquals(LeaderboardActivity.class.getName(), next.getComponent().getClassName());
        // The started screen is told through its from extra that it came from a notification.
        assertEquals("Notification", next.getStringExtra("from"));
    }

    @Test
    public void theNextStartPassesTheSplashAfterLater() throws Exception {
        AppRun.signedIn("Ela");
        AppSyncConfig soft = new AppSyncConfig();
        soft.setUpdate_type("soft");
        Activity prompt = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("data", soft));
        prompt.findViewById(R.id.later).performClick();
        AppRun.settle(1000);
        // Takes one started intent per call until none is left. The splash check below then reads
        // only what the splash itself starts, not what Later started.
        while (AppRun.nextStarted(prompt) != null) {
            // the screens started so far
        }
        // A fresh start through the launcher intent, as the next app start after Later.
        Activity splash = AppRun.open(AppRun.launcherIntent());
        AppRun.settle(2000);
        AppRun.finishVideos(splash.getWindow().getDecorView());
        AppRun.settle(1000);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void eachStartTakesTheServerSettingsAsSent() throws Exception {
        AppRun.signedIn("Ela");
        AppRun.open(AppRun.launcherIntent());
        AppRun.settle(2000);
        // The constant must equal the server's list exactly, one greeting and nothing else, so
        // earlier values must not remain in it.
        assertEquals(Arrays.asList("Good morning!"), AppConstants.MORNING);
        // The message is the constant itself, so a failure shows the address it holds.
        assertTrue(AppConstants.myRankAnim, AppConstants.myRankAnim.endsWith("myRank_anim.png"));
    }

    @Test
    public void aLinkToAPageThisVersionLacksClosesTheSplash() throws Exception {
        AppRun.signedIn("Ela");
        // as on a device, a screen no app offers cannot be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity splash = AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://learnbuddy.example/app/newpage"),
                RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash must already be finishing right after it opens, with no settle, for a link no
        // installed screen takes.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSyncSendsEachChildItsOwnTimer() throws Exception {
        AppRun.signedIn("Ela");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.saveStringData("first_time", "false");
        // The first stored profile is the signed-in child.
        String ela = DataSupport.findAll(ChildProfile.class).get(0).getChild_id();
        // two more children on this device; the timers changed offline: the second child's, then Ela's
        for (String other : new String[] {"c2", "c3"}) {
            ChildProfile child = new ChildProfile();
            child.setChild_id(other);
            child.save();
        }
        // c2's timer is stored before Ela's, with different values of 30 and 45. Since 45 is only
        // Ela's, the server's value shows which timer reached her.
        for (String[] changed : new String[][] {{"c2", "30"}, {ela, "45"}}) {
            ChildTimer timer = new ChildTimer();
            timer.setChild_id(changed[0]);
            timer.setAllowed_time(changed[1]);
            timer.setIs_dirty("True");
            timer.save();
        }
        AppRun.open(AppRun.launcherIntent());
        AppRun.settle(2000);
        // The server's first child is taken to be Ela; c2 and c3 were only added on the device.
        JsonObject kept = AppRun.backend("GET", "user/child/", prefs.getStringData("token"), null).getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals("45", kept.getAsJsonObject("childtimer").get("allowed_time").getAsString());
    }
}
