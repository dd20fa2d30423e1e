/*
 * Drives the balloon game under Robolectric as the Read quiz would start it, for the Sky level of
 * learning block 3, and checks the result it hands back to its caller. Each test signs a child in
 * through AppRun, opens the activity, moves the clock on with AppRun.settle, and reads the
 * finishing state and result intent from the activity's shadow. The second test first saves
 * answers to the local VoiceQuestionStats table, so the question id handed back comes from that
 * stored data.
 */
package com.rallelin.youhuu.view.activity.Games.baloonnormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.VoiceQuestionStats;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The balloon game, played after a finished class (as the Read quiz starts it): when time is up it hands back the next class. */
@RunWith(RobolectricTestRunner.class)
public class BaloonPopActivityTest {

    @Test
    public void timeUpLeadsToTheNextClass() throws Exception {
        AppRun.signedIn("Ravi");
        Activity game = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), BaloonPopActivity.class)
                .putExtra("screen", "Read").putExtra("level_name", "Sky").putExtra("learningBlockID", "3"));
        AppRun.settle(2000);
        game.findViewById(R.id.playbutton).performClick();
        // 27 s of simulated time is enough for the round to run out, as the closing message
        // checked next proves.
        AppRun.settle(27000);
        assertTrue(AppRun.texts(game).contains("Complete more chapters to play again"));
        // Tapping the card after time is up finishes the game with RESULT_OK and a result naming
        // class 32.
        game.findViewById(R.id.cardLayout).performClick();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals("32", shadowOf(game).getResultIntent().getStringExtra("sid"));
    }

    @Test
    public void theNextClassResumesAtItsOwnLastQuestion() throws Exception {
        AppRun.signedIn("Ravi");
        // answers of two classes stored at the same moment: Colours (the next class) first, then Sky
        Date now = new Date();
        // Each pair is {subcategory_id, question_id}; both rows share one created_on, so time
        // alone cannot order them, and the asserts expect the next class's own q112 although Sky's
        // q121 is saved last.
        for (String[] answer : new String[][] {{"32", "q112"}, {"31", "q121"}}) {
            VoiceQuestionStats stats = new VoiceQuestionStats();
            stats.setSubcategory_id(answer[0]);
            stats.setQuestion_id(answer[1]);
            stats.setIs_correct(true);
            stats.setCreated_on(now);
            stats.save();
        }
        Activity game = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), BaloonPopActivity.class)
                .putExtra("screen", "Read").putExtra("level_name", "Sky").putExtra("learningBlockID", "3"));
        AppRun.settle(2000);
        // Closing with the cross without playing still sets a result: class 32, resuming at q112.
        game.findViewById(R.id.cross).performClick();
        assertEquals("32", shadowOf(game).getResultIntent().getStringExtra("sid"));
        assertEquals("q112", shadowOf(game).getResultIntent().getStringExtra("qID"));
    }
}
