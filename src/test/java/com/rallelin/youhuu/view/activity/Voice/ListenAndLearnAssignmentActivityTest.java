/*
 * Opens the Listen box from the learning-blocks screen and taps its first card. It waits for the
 * lesson intent, because the card's video runs on the player's own thread. It then lets the lesson
 * play and checks three things: one stored answer carrying the shown word and subcategory "11", a
 * different word now on screen, and a correct record on the backend.
 */
package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.util.PreferenceStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Listen and Learn class: a card heard to its end is learnt, kept and sent, and the next card follows. */
@RunWith(RobolectricTestRunner.class)
public class ListenAndLearnAssignmentActivityTest {

    @Test
    public void aHeardCardIsLearnt() throws Exception {
        AppRun.signedIn("Anu");
        Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
        AppRun.settle(2000);
        blocks.findViewById(R.id.listenBox).performClick();
        AppRun.settle(2000);
        Activity cards = AppRun.open(AppRun.nextStarted(blocks));
        AppRun.settle(2000);
        AppRun.tapRow(AppRun.list(cards), 0);
        // the card's name is said, then its short video plays (on the player's own thread) before the class opens
        Intent opened = AppRun.awaitStarted(cards);
        assertEquals(ListenAndLearnAssignmentActivity.class.getName(), opened.getComponent().getClassName());
        Activity lesson = AppRun.open(opened);
        AppRun.settle(1000);
        String word = ((TextView) lesson.findViewById(R.id.alphabat_text)).getText().toString();
        // This long settle lets the card play to its end; only then is the card counted as learnt
        // and the next one shown.
        AppRun.settle(7000);

        List<VoiceQuestionStats> kept = DataSupport.findAll(VoiceQuestionStats.class);
        assertEquals(1, kept.size());
        assertEquals(word, kept.get(0).getAnswer_selected());
        assertEquals("11", kept.get(0).getSubcategory_id());
        // A changed word on screen shows that the next card has followed.
        assertTrue(!word.equals(((TextView) lesson.findViewById(R.id.alphabat_text)).getText().toString()));
        // The sent answers are read back from the backend with the token the app keeps in its
        // preferences.
        String sent = AppRun.backend("GET", "backend/records/answers", new PreferenceStore(lesson).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"answer_selected\":\"" + word + "\"") && sent.contains("\"is_correct\":true"));
    }
}
