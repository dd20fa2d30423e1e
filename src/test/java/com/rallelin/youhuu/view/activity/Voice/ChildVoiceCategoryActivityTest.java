package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class cards of a learning box: an open card plays its short video, then starts the class's quiz. */
@RunWith(RobolectricTestRunner.class)
public class ChildVoiceCategoryActivityTest {

    @Test
    public void aCardLeadsToItsQuiz() throws Exception {
        AppRun.signedIn("Anu");
        Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
        AppRun.settle(2000);
        blocks.findViewById(R.id.readBox).performClick();
        AppRun.settle(2000);
        Activity cards = AppRun.open(AppRun.nextStarted(blocks));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(cards).contains("SKY"));

        AppRun.tapRow(AppRun.list(cards), 0);
        AppRun.settle(4000);
        AppRun.finishVideos(cards.getWindow().getDecorView());
        AppRun.settle(2000);
        Intent quiz = AppRun.nextStarted(cards);
        assertEquals(ReadAssignmentActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("31", quiz.getStringExtra("subcategory_id"));
        assertEquals("Sky", quiz.getStringExtra("subcategory_name"));
        assertEquals("3", quiz.getStringExtra("learningblock_id"));
    }
}
