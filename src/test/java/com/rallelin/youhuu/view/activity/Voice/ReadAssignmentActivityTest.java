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

/** The Read quiz of a class card: the word read out is tapped among four; the answer is kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class ReadAssignmentActivityTest {

    @Test
    public void theRightWordIsRecorded() throws Exception {
        AppRun.signedIn("Anu");
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ReadAssignmentActivity.class)
                .putExtra("learningblock_id", "3").putExtra("subcategory_id", "31").putExtra("subcategory_name", "Sky")
                .putExtra("subcategory_image", "").putExtra("qID", ""));
        AppRun.settle(3000);
        String word = ((TextView) quiz.findViewById(R.id.alphabat_text)).getText().toString();
        int[] options = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};
        for (int id : options) {
            if (word.equalsIgnoreCase(((TextView) quiz.findViewById(id)).getText().toString())) {
                quiz.findViewById(id).performClick();
            }
        }
        AppRun.settle(3000);
        List<VoiceQuestionStats> kept = DataSupport.findAll(VoiceQuestionStats.class);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getIs_correct());
        assertEquals("31", kept.get(0).getSubcategory_id());
        String sent = AppRun.backend("GET", "backend/records/answers", new PreferenceStore(quiz).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"answer_selected\":\"" + word + "\"") && sent.contains("\"is_correct\":true"));
    }
}
