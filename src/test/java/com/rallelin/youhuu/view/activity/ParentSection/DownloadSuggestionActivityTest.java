/*
 * Tests the downloads reached from the video history. A parent who has only signed in and taps the
 * download icon must be sent to SubscriptionActivity. With history seeded through AppRun.watched,
 * the suggestions list shows each watched video with a "last watch" label. Downloading needs two
 * things: the static AppConstants.DOWNLOAD__DISABLE flag cleared and the DOWNLOAD_SWITCH
 * preference set. With both in place, two rows tapped back to back must each end with
 * checkForDownload returning -1.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads, from the video history: a free family is shown the plans; the suggestions are the videos the child watched. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSuggestionActivityTest {

    @Test
    public void aFreeFamilyIsShownThePlans() throws Exception {
        AppRun.signedIn("Dev");
        Activity videos = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), VideoHistoryActivity.class));
        videos.findViewById(R.id.download_icon).performClick();
        // Nothing in this test clears DOWNLOAD__DISABLE or sets the switch, unlike the third test,
        // and the icon is expected to start the subscription screen.
        assertEquals(SubscriptionActivity.class.getName(), AppRun.nextStarted(videos).getComponent().getClassName());
    }

    @Test
    public void theWatchedVideosAreSuggested() throws Exception {
        AppRun.signedIn("Zoya");
        // the child watched Cat and Dog (1)
        AppRun.watched("is_history", "1");
        Activity downloads = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DownloadSuggestionActivity.class));
        downloads.findViewById(R.id.suggestion_text).performClick();
        AppRun.settle(2000);
        assertEquals(1, AppRun.list(downloads).getAdapter().getItemCount());
        // containsAll needs both the title and the "last watch: just now" label among the screen's
        // texts. The label holds only because the history was seeded moments before.
        assertTrue(AppRun.texts(downloads).toString(), AppRun.texts(downloads).containsAll(List.of("Cat and Dog", "last watch: just now")));
    }

    @Test
    public void twoVideosTappedQuicklyAreBothDownloaded() throws Exception {
        AppRun.signedIn("Zoya");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // the child watched Cat and Dog (1) and Jungle Friends (2); the family pays and the parent turned downloads on
        AppRun.watched("is_history", "1", "2");
        // Both the static flag and the preference are set before the screen opens.
        AppConstants.DOWNLOAD__DISABLE = false;
        prefs.saveStringData(AppConstants.DOWNLOAD_SWITCH, "true");
        Activity downloads = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DownloadSuggestionActivity.class));
        downloads.findViewById(R.id.suggestion_text).performClick();
        AppRun.settle(2000);
        // Both row icons are looked up before either is clicked, so the first click cannot change
        // which view the second lookup finds.
        View first = AppRun.row(AppRun.list(downloads), 0).findViewById(R.id.download_icon);
        View second = AppRun.row(AppRun.list(downloads), 1).findViewById(R.id.download_icon);
        // the second is tapped before the first one's download address has come
        first.performClick();
        second.performClick();
        AppRun.settle(3000);
        // The same expected value is checked for both videos, so a second tap that cancels or
        // replaces the first download fails one of the two assertions.
        assertEquals(-1, DownloadHelper.checkForDownload("v1"));
        assertEquals(-1, DownloadHelper.checkForDownload("v2"));
    }
}
