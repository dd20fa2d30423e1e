package com.rallelin.youhuu.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link into the app (a push message's data) opens its screen once the splash video ends, for a signed-in parent. */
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
        assertEquals("Notification", next.getStringExtra("from"));
    }
}
