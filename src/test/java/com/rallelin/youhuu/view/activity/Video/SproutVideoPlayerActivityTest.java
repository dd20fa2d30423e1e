package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The online player, started from a wagon of the video train: it plays the video and then asks its question; the
 * heart makes the video playing a favourite; once the day's watching time of the free plan is used up, it offers the
 * upgrade instead. A video watched to its end is recorded, and next on the last assignment closes the player.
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
        JsonArray favourites = AppRun.childsVideos("fav");
        assertEquals(favourites.toString(), 1, favourites.size());
        assertEquals("1", favourites.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void aSuggestionTappedRecordsTheVideoLeft() throws Exception {
        AppRun.signedIn("Nila");
        Activity player = AppRun.playFromTrain();
        AppRun.settle(5000);
        AppRun.tapRow(player.findViewById(R.id.next_videos_suggestion), 0);
        AppRun.settle(3000);
        // the first video is in the child's history while the tapped one plays in its place
        JsonArray history = AppRun.childsVideos("history");
        assertEquals(history.toString(), 1, history.size());
        assertEquals("1", history.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void nextLetsGoOfThePlayerOfTheVideoLeft() throws Exception {
        AppRun.signedIn("Nila");
        Activity player = AppRun.playFromTrain();
        AppRun.settle(5000);
        int players = playbackThreads();
        // each Next plays the following video in place, on a player of its own
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(3000);
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(3000);
        assertEquals(players, playbackThreads());
    }

    /** ExoPlayer plays each player's media on a thread of its own, of this name, until the player is released. */
    private static int playbackThreads() {
        int threads = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            threads += thread.getName().equals("ExoPlayer:Playback") ? 1 : 0;
        }
        return threads;
    }

    @Test
    public void theDaysTimeCountsEveryVideoWatched() throws Exception {
        AppRun.signedIn("Nila");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.saveBooleanData(AppConstants.VideoLockDuration, true);
        prefs.saveLongData(AppConstants.VideoMaxDuration, 600000);
        prefs.saveLongData(AppConstants.VideoWatchedMS, 60000);
        Activity player = AppRun.playFromTrain();
        SeekBar watched = player.findViewById(R.id.sprout_player_seekbar);
        AppRun.settle(2000);
        AppRun.finishVideos(player.getWindow().getDecorView());
        AppRun.settle(8000);
        int first = watched.getProgress();
        // Next plays the following video in place
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(2000);
        // the bar shows the new video from its start, as the ticker does on a device (a tick can miss these short clips)
        watched.setProgress(0);
        AppRun.finishVideos(player.getWindow().getDecorView());
        AppRun.settle(8000);
        int second = watched.getProgress();
        AppRun.leave(player);
        assertTrue(first > 0 && second > 0);
        assertEquals(60000 + first + second, prefs.getLongData(AppConstants.VideoWatchedMS));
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

    @Test
    public void aVideoFromANotificationIsRecordedWhenItEnds() throws Exception {
        AppRun.signedIn("Nila");
        AppRun.device();
        // as a video notification opens the player: the video's id only
        ActivityController<SproutVideoPlayerActivity> opened = Robolectric.buildActivity(SproutVideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SproutVideoPlayerActivity.class).putExtra("id", "5")
                        .putExtra("position", 0).putExtra("from", "ockypoky_screen").putExtra("from2", "notification")).setup();
        AppRun.settle(3000);
        AppRun.finishVideos(opened.get().getWindow().getDecorView());
        AppRun.settle(5000);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(opened.get()).getComponent().getClassName());
        opened.pause().stop().destroy();
        AppRun.settle(1000);
        JsonArray history = AppRun.childsVideos("history");
        assertEquals(history.toString(), 1, history.size());
        assertEquals("5", history.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void nextOnTheLastAssignmentClosesThePlayer() throws Exception {
        AppRun.signedIn("Nila");
        // the wagon of the sixth and last assignment (an ocky stands at 4)
        Activity player = AppRun.open(assignmentWagon(7));
        AppRun.settle(2000);
        player.findViewById(R.id.sprout_container1).performClick();
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(2000);
        // as after the last lullaby, the player closes
        assertTrue(player.isFinishing());
    }

    @Test
    public void nextOnAnAssignmentRecordsTheVideoLeft() throws Exception {
        AppRun.signedIn("Nila");
        Intent first = assignmentWagon(1);
        Activity player = AppRun.open(first);
        AppRun.settle(2000);
        player.findViewById(R.id.sprout_container1).performClick();
        player.findViewById(R.id.play_next).performClick();
        AppRun.settle(2000);
        // the school has the first assignment's video watched, not yet the one now playing
        JsonArray videos = AppRun.backend("GET", "school/getAssignmentVideo?student_id=" + first.getStringExtra("studentid"), null, null)
                .getAsJsonArray("video");
        for (JsonElement video : videos) {
            assertEquals(video.toString(), video.getAsJsonObject().get("id").getAsString().equals(first.getStringExtra("video_server_id")),
                    video.getAsJsonObject().get("is_watched").getAsBoolean());
        }
    }

    /** The school's assignments, the hub's last category, opened as a train: the player that the wagon starts. */
    private static Intent assignmentWagon(int wagon) throws Exception {
        Activity hub = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
        AppRun.settle(2000);
        RecyclerView categories = hub.findViewById(R.id.category_list_recycler_view);
        AppRun.tapRow(categories, categories.getAdapter().getItemCount() - 1);
        Activity train = AppRun.open(AppRun.nextStarted(hub));
        AppRun.settle(2000);
        AppRun.tapRow(train.findViewById(R.id.video_list_recyclerview), wagon);
        return AppRun.nextStarted(train);
    }
}
