/*
 * Opens the question for video 1 against the test backend and taps a wrong answer, then the right
 * one. The wrong tap must leave the screen open. The right tap must finish it with result code 99
 * and the same 10 points in three places: the preferences score, the child's profile row in the
 * LitePal database, and the server's children list fetched with the saved token.
 */
package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question after a video: the right picture earns the question's points, on the server and on the device. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Test
    public void theRightAnswerEarnsPoints() throws Exception {
        AppRun.signedIn("Nila");
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("video_id", "1"));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(quiz).contains("Which animal says meow?"));

        quiz.findViewById(R.id.answer_2).performClick();
        AppRun.settle(1000);
        // answer_2 is the wrong picture, so the quiz stays open for another try.
        assertFalse(quiz.isFinishing());

        quiz.findViewById(R.id.answer_1).performClick();
        // The longer settle gives the right answer's work time to finish before the three stores
        // are read.
        AppRun.settle(5000);
        assertTrue(quiz.isFinishing());
        assertEquals(99, shadowOf(quiz).getResultCode());
        PreferenceStore prefs = new PreferenceStore(quiz);
        assertEquals(10, prefs.getIntData(AppConstants.Score));
        // The profile row is looked up by the child id kept in preferences, and get(0) takes the
        // first match.
        assertEquals(10, DataSupport.where("child_id = ?", prefs.getStringData("childid")).find(ChildProfile.class).get(0).getChildScore());
        String token = prefs.getStringData("token");
        assertEquals(10, AppRun.backend("GET", "user/child/", token, null).getAsJsonArray("children").get(0).getAsJsonObject().get("childscore").getAsInt());
    }
}
