/*
 * Posts one correct and one wrong voice answer for the child, then walks from history to voice
 * history to the word book. It checks that only the correct word is listed and that the share text
 * counts it. Both posts come first so the book's load sees both.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The word book, from the parent corner's history: the words the child said right on the voice cards, to share. */
@RunWith(RobolectricTestRunner.class)
public class VoiceWordBookActivityTest {

    @Test
    public void theWordsTheChildSaidRightAreListedAndShared() throws Exception {
        Activity home = AppRun.childHome("Asha");
        PreferenceStore prefs = new PreferenceStore(home);
        String child = prefs.getStringData("childid");
        // the child said apple right (q101) and ball wrong (q102)
        AppRun.backend("POST", "voice/saveAssignmentStatsV2/", prefs.getStringData("token"),
                "{\"child_id\":\"" + child + "\",\"question_id\":\"q101\",\"answer_selected\":\"apple\",\"is_correct\":\"True\"}");
        // The wrong answer is posted too, so the single row shows that wrong answers are left out.
        AppRun.backend("POST", "voice/saveAssignmentStatsV2/", prefs.getStringData("token"),
                "{\"child_id\":\"" + child + "\",\"question_id\":\"q102\",\"answer_selected\":\"bell\",\"is_correct\":\"False\"}");

        Activity history = AppRun.open(new Intent(home, HistoryActivity.class));
        history.findViewById(R.id.voicehistory_icon).performClick();
        Activity voice = AppRun.open(AppRun.nextStarted(history));
        voice.findViewById(R.id.words_icon).performClick();
        Activity book = AppRun.open(AppRun.nextStarted(voice));
        AppRun.settle(2000);
        assertEquals(1, AppRun.list(book).getAdapter().getItemCount());
        assertTrue(AppRun.texts(book).toString(), AppRun.texts(book).contains("apple"));

        book.findViewById(R.id.share_button).performClick();
        // Sharing starts a chooser, and the shared intent sits inside it as its EXTRA_INTENT.
        Intent share = AppRun.nextStarted(book).getParcelableExtra(Intent.EXTRA_INTENT);
        // The message starts with the name given to childHome and a count of 1, matching the
        // single row above.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Yay! Asha has learned 1 new words"));
    }
}
