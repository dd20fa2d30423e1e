/*
 * Follows one video from the parent's history list to the offline player. A paid subscription and
 * the download switch are set first. The downloads screen, opened from the history's icon, then
 * fetches the first suggestion, and the downloaded list holds that single file. Its frame starts
 * the offline player with origin download and a local path to a non-empty file. The player is then
 * opened and its opening clip finished. The main frame must be visible, and next must report that
 * no more videos follow.
 */
package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.VideoHistoryActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The offline player: a video the parent downloaded plays from the device, opened from the downloads. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    @Test
    public void aDownloadedVideoPlaysFromTheDevice() throws Exception {
        AppRun.signedIn("Zoya");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // a paid family, with downloads turned on in the settings
        Subscription paid = new Subscription();
        paid.setMode("Video_Month");
        paid.updateAll();
        prefs.saveStringData(AppConstants.DOWNLOAD_SWITCH, "true");
        // the child watched Cat and Dog (1)
        AppRun.watched("is_history", "1");
        Activity videos = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), VideoHistoryActivity.class));
        videos.findViewById(R.id.download_icon).performClick();
        // The downloads screen is opened from the intent the history screen started, so it
        // receives the extras a real tap would give it.
        Activity downloads = AppRun.open(AppRun.nextStarted(videos));
        downloads.findViewById(R.id.suggestion_text).performClick();
        // This settle gives the suggestion list time to load before its first row's download icon
        // is tapped.
        AppRun.settle(2000);
        AppRun.row(AppRun.list(downloads), 0).findViewById(R.id.download_icon).performClick();
        // The longer settle covers the file transfer, which must finish before the downloaded tab
        // is counted.
        AppRun.settle(5000);

        downloads.findViewById(R.id.moveto_downloaded_videos).performClick();
        RecyclerView list = AppRun.list(downloads);
        assertEquals(1, list.getAdapter().getItemCount());
        AppRun.row(list, 0).findViewById(R.id.frame).performClick();
        Intent play = AppRun.nextStarted(downloads);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("download", play.getStringExtra("from"));
        // video_url is a path on the device, so a non-zero file length shows the bytes really
        // arrived.
        assertTrue(new File(play.getStringExtra("video_url")).length() > 0);

        Activity player = AppRun.open(play);
        AppRun.settle(1000);
        // the short opening clip ends: the video plays
        AppRun.finishVideos(player.getWindow().getDecorView());
        AppRun.settle(2000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.sv_player_frame2).getVisibility());
        // the only downloaded video: none follows it
        player.findViewById(R.id.play_next).performClick();
        // With a single downloaded file, next has nothing to move to and only shows this toast.
        assertEquals(player.getString(R.string.no_more_videos), ShadowToast.getTextOfLatestToast());
    }
}
