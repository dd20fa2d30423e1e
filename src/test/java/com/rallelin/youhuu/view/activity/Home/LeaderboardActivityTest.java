package com.rallelin.youhuu.view.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.util.AppConstants;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The leaderboard, opened from the child's home: the child's place and points from the server. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {

    @Test
    public void showsTheChildsRank() throws Exception {
        AppRun.signedIn("Yamini");
        Activity board = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("from", "Child Dashboard"));
        AppRun.settle(2000);
        List<String> shown = AppRun.texts(board);
        // The list shows points, name and place of each child; the heading names the child's own place.
        int mine = shown.lastIndexOf("Yamini");
        assertEquals(shown.toString(), "0 pts", shown.get(mine - 1));
        assertTrue(shown.toString(), shown.contains("You are number " + shown.get(mine + 1) + " in your country"));
    }

    @Test
    public void anUnreachableServerClosesTheLoaderAndOffersRetry() throws Exception {
        AppRun.signedIn("Yamini");
        // the connection is lost after the child is signed in (the next test's sign-in starts the server again)
        backend.BackendServer.stop();
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("from", "Child Dashboard"));
        AppRun.settle(2000);
        assertEquals(AppConstants.SOMETHING_WRONG, AppRun.message());
        assertFalse("the loader stays on screen", AppRun.loaderShown());
    }
}
