package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Matching class: of the pictures the child taps, the asked word's one is kept and sent as right; when every card
 * is right the class counts as completed and the next class is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifyAndUnderstandAssignmentActivityTest {

    @Test
    public void aLearntClassLeadsToTheNext() throws Exception {
        AppRun.signedIn("Anu");
        Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
        AppRun.settle(2000);
        blocks.findViewById(R.id.matchBox).performClick();
        AppRun.settle(2000);
        Activity cards = AppRun.open(AppRun.nextStarted(blocks));
        AppRun.settle(2000);
        AppRun.tapRow(AppRun.list(cards), 0);
        // the card's name is said, then its short video plays (on the player's own thread) before the class opens
        Intent opened = AppRun.awaitStarted(cards);
        assertEquals(IdentifyAndUnderstandAssignmentActivity.class.getName(), opened.getComponent().getClassName());
        Activity quiz = AppRun.open(opened);
        AppRun.settle(1000);
        int[] options = {R.id.option_image_1, R.id.option_image_2, R.id.option_image_3, R.id.option_image_4};
        for (int card = 1; card <= 4; card++) {
            String word = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
            for (int i = 0; DataSupport.findAll(VoiceQuestionStats.class).size() < card; i++) {
                quiz.findViewById(options[i]).performClick();
                AppRun.settle(200);
            }
            assertEquals(word, DataSupport.findAll(VoiceQuestionStats.class).get(card - 1).getAnswer_selected());
            AppRun.settle(4000);
        }
        String sent = AppRun.backend("GET", "backend/records/answers", new PreferenceStore(quiz).getStringData("token"), null).toString();
        assertEquals(4, sent.split("\"is_correct\":true").length - 1);
        assertEquals(1, (int) DataSupport.findAll(SubcategoryStats.class).get(0).getCompletion_count());

        AppRun.settle(1000);
        RecyclerView next = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            next = shown.isShowing() && shown.findViewById(R.id.suggestedCards) != null ? shown.findViewById(R.id.suggestedCards) : next;
        }
        assertEquals("Colours", ((TextView) AppRun.row(next, 0).findViewById(R.id.cardname)).getText().toString());
        AppRun.tapRow(next, 0);
        AppRun.settle(2000);
        // on the free plan the next class is a paid one
        assertEquals("This card is locked. Upgrade to unlock it.", AppRun.message());
    }
}
