/*
 * Opens the First Sounds question screen directly, with the extras its topic screen passes. It
 * waits for the question, taps the word "apple", and checks that the backend holds "apple" as a
 * correct answer.
 */
package com.rallelin.youhuu.view.activity.Voice.Phonics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A First Sounds topic's questions (opened from its topic): the word picked for the sound is sent as the answer. */
@RunWith(RobolectricTestRunner.class)
public class PhonicsQuestionActivityTest {

    @Test
    public void thePickedWordIsRecorded() throws Exception {
        AppRun.signedIn("Veer");
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PhonicsQuestionActivity.class)
                .putExtra("topic_id", "pt1").putExtra("category_name", "A to E").putExtra("level_name", "Letter Sounds")
                .putExtra("topic_name", "Sound of A"));
        AppRun.settle(3000);
        // The failure message is the list of every text on screen, so a missing question shows
        // what was there instead.
        assertTrue(AppRun.texts(quiz).toString(), AppRun.texts(quiz).contains("Which word starts with A?"));
        AppRun.tapText(quiz, "apple");
        AppRun.settle(3000);
        // The answer is checked on the backend, read with the app's stored token, not only in the
        // local database.
        String sent = AppRun.backend("GET", "backend/records/answers", new PreferenceStore(quiz).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"answer_selected\":\"apple\"") && sent.contains("\"is_correct\":true"));
    }
}
