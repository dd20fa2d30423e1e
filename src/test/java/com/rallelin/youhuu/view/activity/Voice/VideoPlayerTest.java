/*
 * Drives the learning blocks screen and the quiz screen through AppRun to check when each starts
 * VideoPlayer and which URL it hands over. The promo test opens the blocks screen once per allowed
 * play and closes each player through its back button and its full lifecycle, then expects no
 * further launch. The help-video test compares the launching intent's URL with the media item the
 * player loaded. Both depend on AppRun's signed-in state and on AppConstants, which the first test
 * writes.
 */
package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The video player: the app's promo video plays on the screen the config names, until it has been seen as often as the
 * config allows; a quiz card's help video plays the card's own video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void thePromoStopsAfterItsPlays() throws Exception {
        AppRun.signedIn("Anu");
        AppConstants.Video_location = "FW LearningBlock";
        // The loop below never runs when VideoCount is zero, so this guard stops the final
        // assertNull from passing without any promo having played.
        assertTrue(AppConstants.ShowVideo && AppConstants.VideoCount > 0);
        for (int play = 0; play < AppConstants.VideoCount; play++) {
            Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
            Intent video = AppRun.nextStarted(blocks);
            assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
            assertEquals(AppConstants.VideoUrl, video.getStringExtra("video_url"));
            ActivityController<VideoPlayer> player = Robolectric.buildActivity(VideoPlayer.class, video).setup();
            player.get().findViewById(R.id.back_button).performClick();
            // The player's lifecycle is finished before the blocks screen is reopened. With
            // VideoCount 2, passes 0 and 1 each expect a launch, and the opening after the loop
            // expects none.
            player.pause().stop().destroy();
        }
        Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
        assertNull(AppRun.nextStarted(blocks));
    }

    @Test
    public void aCardsHelpVideoPlays() throws Exception {
        AppRun.signedIn("Anu");
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SpeechAssignmentActivity.class)
                .putExtra("learningblock_id", "4").putExtra("subcategory_id", "41").putExtra("subcategory_name", "Greetings")
                .putExtra("subcategory_image", "").putExtra("qID", ""));
        AppRun.settle(3000);
        quiz.findViewById(R.id.help_video).performClick();
        Intent help = AppRun.nextStarted(quiz);
        assertEquals(VideoPlayer.class.getName(), help.getComponent().getClassName());
        VideoPlayer player = (VideoPlayer) AppRun.open(help);
        // The URI is read from ExoPlayer's current media item, so this checks what the player
        // actually loaded. It comes from the new_video_url extra, not the video_url extra the
        // promo uses.
        assertEquals(help.getStringExtra("new_video_url"), player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(help.getStringExtra("new_video_url").endsWith(".mp4"));
    }
}
