package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The online player, started from a wagon of the video train: it plays the video and then asks its question; the
 * heart makes the video playing a favourite; once the day's watching time of the free plan is used up, it offers the
 * upgrade instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SproutVideoPlayerActivityTest {

    @Test
    public void playsTheVideoThenAsksTheQuestion() throws Exception {
        AppRun.signedIn("Nila");
        Activity player = AppRun.playFromTrain();
        AppRun.settle(5000);
        AppRun.finishVideos(player.getWindow().getDecorView());
        AppRun.settle(5000);
        Intent question = AppRun.nextStarted(player);
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("1", question.getStringExtra("video_id"));
    }

    @Test
    public void onlyTheHeartedVideoBecomesAFavourite() throws Exception {
        AppRun.signedIn("Nila");
        Activity player = AppRun.playFromTrain();
        AppRun.settle(5000);
        player.findViewById(R.id.exp_fav_icon).performClick();
        // Next plays the following video in place; the second Next sends that video's stats.
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(3000);
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(3000);
        PreferenceStore prefs = new PreferenceStore(player);
        JsonArray favourites = AppRun.backend("GET", "content/video/fav/list/?child_id=" + prefs.getStringData("childid"),
                prefs.getStringData("token"), null).getAsJsonArray("Videos");
        assertEquals(favourites.toString(), 1, favourites.size());
        assertEquals("1", favourites.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void theDaysTimeUsedUpOffersTheUpgrade() throws Exception {
        AppRun.signedIn("Omar");
        // the server's daily limit (as the start-up sync keeps it), watched to its end today
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.saveBooleanData(AppConstants.VideoLockDuration, true);
        prefs.saveLongData(AppConstants.VideoMaxDuration, 600000);
        prefs.saveLongData(AppConstants.VideoWatchedMS, 600000);
        Activity player = AppRun.playFromTrain();
        AppRun.settle(2000);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals("Upgrade to Premium", ((TextView) overlay.findViewById(R.id.tvTitle)).getText().toString());
        overlay.findViewById(R.id.btnUpgrade).performClick();
        Intent offer = AppRun.nextStarted(player);
        assertEquals(OffersActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("video199", offer.getStringExtra("offerprice"));
    }
}
