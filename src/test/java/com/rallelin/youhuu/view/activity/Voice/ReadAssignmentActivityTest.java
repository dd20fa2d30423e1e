/*
 * Tests the Read quiz in two modes. In class mode the extras are a learning box id and a
 * subcategory id. In home-school mode they are a book name and a section name. The tests check
 * that a right tap is stored locally and sent to the backend, that words already read right are
 * marked, and that a home-school section finishes and is stored in preferences. Answers saved as
 * VoiceQuestionStats rows before a screen opens are read by it.
 */
package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.util.PreferenceStore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Read quiz of a class card or a home-school section: the word read out is tapped among four; the answer is kept and sent; a class is read to its end. */
@RunWith(RobolectricTestRunner.class)
public class ReadAssignmentActivityTest {

    @Test
    public void theRightWordIsRecorded() throws Exception {
        AppRun.signedIn("Anu");
        // Empty image and qID extras open the class without a picture or a chosen starting
        // question, as the card screen may send them.
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ReadAssignmentActivity.class)
                .putExtra("learningblock_id", "3").putExtra("subcategory_id", "31").putExtra("subcategory_name", "Sky")
                .putExtra("subcategory_image", "").putExtra("qID", ""));
        AppRun.settle(3000);
        String word = ((TextView) quiz.findViewById(R.id.alphabat_text)).getText().toString();
        int[] options = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};
        // Only the option whose text matches the word read out, ignoring case, is tapped, giving a
        // right answer.
        for (int id : options) {
            if (word.equalsIgnoreCase(((TextView) quiz.findViewById(id)).getText().toString())) {
                quiz.findViewById(id).performClick();
            }
        }
        AppRun.settle(3000);
        List<VoiceQuestionStats> kept = DataSupport.findAll(VoiceQuestionStats.class);
        // Exactly one stored row shows the single tap was kept once.
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getIs_correct());
        assertEquals("31", kept.get(0).getSubcategory_id());
        String sent = AppRun.backend("GET", "backend/records/answers", new PreferenceStore(quiz).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"answer_selected\":\"" + word + "\"") && sent.contains("\"is_correct\":true"));
    }

    @Test
    public void everyWordReadRightBeforeIsMarked() throws Exception {
        AppRun.signedIn("Anu");
        // two of the class's four words were read right before
        for (String question : new String[] {"q109", "q110"}) {
            VoiceQuestionStats right = new VoiceQuestionStats();
            right.setQuestion_id(question);
            right.setIs_correct(true);
            right.setSubcategory_id("31");
            right.setCreated_on(new Date());
            right.save();
        }
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ReadAssignmentActivity.class)
                .putExtra("learningblock_id", "3").putExtra("subcategory_id", "31").putExtra("subcategory_name", "Sky")
                .putExtra("subcategory_image", "").putExtra("qID", ""));
        AppRun.settle(3000);
        int marked = 0;
        // Visibility is checked before each Next, so the first word counts too; four passes cover
        // the class's four words.
        for (int word = 0; word < 4; word++) {
            marked += quiz.findViewById(R.id.completed).getVisibility() == View.VISIBLE ? 1 : 0;
            quiz.findViewById(R.id.next_assignment_button).performClick();
            AppRun.settle(1000);
        }
        // Two marked words match the two rows saved above.
        assertEquals(2, marked);
    }

    @Test
    public void aHomeSchoolSectionIsReadToItsEnd() throws Exception {
        AppRun.signedIn("Anu");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // the child knows the words: each question's answer, as the server keeps them
        Map<String, String> words = new HashMap<>();
        // The expected answers come from the same backend the app uses, keyed by question text;
        // the space in the book name is sent as %20.
        for (JsonElement question : AppRun.backend("GET", "voice/homeschool/getQuestions/?child_id=" + prefs.getStringData("childid")
                + "&book_name=My%20First%20Book&section_name=Alphabet", prefs.getStringData("token"), null).getAsJsonArray("assignments")) {
            words.put(question.getAsJsonObject().get("question").getAsString(), question.getAsJsonObject().get("answer").getAsString());
        }
        // Without a learningblock_id, the quiz loads a home-school section by book and section
        // name.
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ReadAssignmentActivity.class)
                .putExtra("subcategory_name", "My First Book").putExtra("section_name", "Alphabet"));
        AppRun.settle(3000);
        int[] options = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};
        for (int asked = 0; asked < words.size(); asked++) {
            // The shown text is the question, so the map gives the answer to look for among the
            // options.
            String word = words.get(((TextView) quiz.findViewById(R.id.alphabat_text)).getText().toString());
            for (int id : options) {
                if (word.equalsIgnoreCase(((TextView) quiz.findViewById(id)).getText().toString())) {
                    quiz.findViewById(id).performClick();
                }
            }
            // The loop stops after the last tap, so it runs words.size() times without settling
            // after the final answer.
            if (asked == words.size() - 1) {
                // the last right answer ends the class at once; nothing more is played here, as the host gives no
                // player for the app's completion sound (MediaPlayer.create answers null), which the app then starts
                break;
            }
            AppRun.settle(9000);
            // the first crown and the gift tray come between questions; the child closes each
            if (quiz.findViewById(R.id.badge_screen).getVisibility() == View.VISIBLE) {
                quiz.findViewById(R.id.badge_back).performClick();
            }
            // The gift screen may or may not have opened; if it did, returning RESULT_CANCELED
            // brings the quiz back to the front.
            Intent gifts = AppRun.nextStarted(quiz);
            if (gifts != null) {
                shadowOf(quiz).receiveResult(gifts, Activity.RESULT_CANCELED, null);
            }
            AppRun.settle(1000);
        }
        assertEquals(4, words.size());
        // The key is "Read", the book name and "Cer" joined together. The value joins "Read", the
        // book name and 4 with "!", and that 4 equals the number of questions checked above.
        assertEquals("Read!My First Book!4", prefs.getStringData("ReadMy First BookCer"));
    }
}
