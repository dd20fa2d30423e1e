package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The online player, started from a wagon of the video train: it plays the video and then asks its question; the
 * heart makes the video playing a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class SproutVideoPlayerActivityTest {

    @Test
    public void playsTheVideoThenAsksTheQuestion() throws Exception {
        AppRun.signedIn("Nila");
        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        AppRun.tapRow(train.findViewById(R.id.video_list_recyclerview), 1);
        Activity player = AppRun.open(AppRun.nextStarted(train));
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
        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        AppRun.tapRow(train.findViewById(R.id.video_list_recyclerview), 1);
        Activity player = AppRun.open(AppRun.nextStarted(train));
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
}
