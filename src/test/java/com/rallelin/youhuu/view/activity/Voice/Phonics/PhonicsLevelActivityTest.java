package com.rallelin.youhuu.view.activity.Voice.Phonics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First Sounds, opened from the child's home: a level leads through its sounds and topics to the topic's questions. */
@RunWith(RobolectricTestRunner.class)
public class PhonicsLevelActivityTest {

    private static Intent tapFirst(Activity screen) throws Exception {
        AppRun.tapRow(AppRun.list(screen), 0);
        // the row's voice-over, prepared off the main thread, plays to its end before the next screen opens
        return AppRun.awaitStarted(screen);
    }

    @Test
    public void aLevelLeadsThroughItsSoundsToTheQuestions() throws Exception {
        AppRun.signedIn("Veer");
        Activity levels = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PhonicsLevelActivity.class));
        AppRun.settle(3000);

        Intent sounds = tapFirst(levels);
        assertEquals(PhonicsSoundsActivity.class.getName(), sounds.getComponent().getClassName());
        assertEquals("Letter Sounds", sounds.getStringExtra("level_name"));

        Intent topics = tapFirst(AppRun.open(sounds));
        assertEquals(PhonicsSoundsTopicsActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("ps1", topics.getStringExtra("topics_ID"));
        assertEquals("A to E", topics.getStringExtra("category_name"));

        Intent questions = tapFirst(AppRun.open(topics));
        assertEquals(PhonicsQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("pt1", questions.getStringExtra("topic_id"));
        assertEquals("Sound of A", questions.getStringExtra("topic_name"));
    }
}
