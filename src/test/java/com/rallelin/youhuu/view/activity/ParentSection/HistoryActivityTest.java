/*
 * Opens the history screen without signing in. Its video-history icon must start
 * VideoHistoryActivity and its voice-history text must start VoiceHistoryActivity.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent corner's history: the first words' history and the videos' history, by picture or by name. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void bothHistoriesOpen() throws Exception {
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class));
        history.findViewById(R.id.videohistory_icon).performClick();
        assertEquals(VideoHistoryActivity.class.getName(), AppRun.nextStarted(history).getComponent().getClassName());
        // Each click is followed at once by its own check of the next started intent, so each
        // assertion sees the intent from that click.
        history.findViewById(R.id.voicehistory_text).performClick();
        assertEquals(VoiceHistoryActivity.class.getName(), AppRun.nextStarted(history).getComponent().getClassName());
    }
}
