/*
 * Opens the history train after marking videos as watched for the signed-in child. The first test
 * checks that one watched video gives one wagon, and that its thumbnail starts the online player
 * with the whole video and the history_screen origin. The second test turns downloads on and taps
 * two wagons' download icons back to back. It then expects checkForDownload to give -1 for both,
 * so the second tap must not be lost while the first is still waiting.
 */
package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.category.Video;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The child's history train: the videos the child watched, each played again from its wagon. */
@RunWith(RobolectricTestRunner.class)
public class ElephVideoHistoryActivityTest {

    @Test
    public void aWatchedVideoPlaysAgain() throws Exception {
        AppRun.signedIn("Omar");
        // the child watched Cat and Dog (1)
        AppRun.watched("is_history", "1");
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ElephVideoHistoryActivity.class));
        AppRun.settle(4000);
        RecyclerView list = history.findViewById(R.id.video_list_recyclerview);
        // One watched video gives exactly one row, so row 0 is that video's wagon.
        assertEquals(1, list.getAdapter().getItemCount());
        AppRun.row(list, 0).findViewById(R.id.imageview_thumbnail).performClick();
        Intent play = AppRun.nextStarted(history);
        assertEquals(SproutVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the whole Video object as a serializable extra, not only its id.
        assertEquals("Cat and Dog", ((Video) play.getSerializableExtra("video")).getTitle());
        assertEquals("history_screen", play.getStringExtra("from"));
    }

    @Test
    public void twoWagonsTappedQuicklyDownloadBothVideos() throws Exception {
        AppRun.signedIn("Ravi");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // the child watched Cat and Dog (1) and Jungle Friends (2); the parent turned downloads on
        AppRun.watched("is_history", "1", "2");
        prefs.saveStringData(AppConstants.DOWNLOAD_SWITCH, "true");
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ElephVideoHistoryActivity.class));
        AppRun.settle(4000);
        RecyclerView list = history.findViewById(R.id.video_list_recyclerview);
        View first = AppRun.row(list, 0).findViewById(R.id.download_icon);
        View second = AppRun.row(list, 1).findViewById(R.id.download_icon);
        // the second wagon is tapped before the first one's download address has come
        first.performClick();
        // The second click follows at once with no settle between, so both requests are
        // outstanding together.
        second.performClick();
        AppRun.settle(3000);
        // v1 and v2 are the file names behind videos 1 and 2, as in the /media/video/v1.mp4
        // address the train passes on.
        assertEquals(-1, DownloadHelper.checkForDownload("v1"));
        assertEquals(-1, DownloadHelper.checkForDownload("v2"));
    }
}
