package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.util.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The Speak quiz of a class card: the word the child says is heard, kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class SpeechAssignmentActivityTest {

    @Test
    public void theSpokenWordIsRecorded() throws Exception {
        AppRun.signedIn("Anu");
        Activity quiz = openSkyQuiz();
        quiz.findViewById(R.id.mic_icon).performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("the sun")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        AppRun.settle(3000);

        List<VoiceQuestionStats> kept = DataSupport.findAll(VoiceQuestionStats.class);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getIs_correct());
        String sent = AppRun.backend("GET", "backend/records/answers", new PreferenceStore(quiz).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"answer_selected\":\"the sun\"") && sent.contains("\"is_correct\":true"));
    }

    @Test
    public void theMicOpensWhenTheSpokenQuestionEnds() throws Exception {
        AppRun.signedIn("Anu");
        Activity quiz = openSkyQuiz();
        // The speech engine starts, then tells of a spoken question's end on its own thread, as on a device.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Thread done = new Thread(() -> engine.getUtteranceProgressListener().onDone("UniqueID"));
        done.start();
        done.join();
        // A device's recognizer and views take calls on the main thread only: nothing reaches them from the engine's.
        ShadowSpeechRecognizer mic = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNull(mic.getLastRecognizerIntent());
        AppRun.settle(500);

        assertNotNull(mic.getLastRecognizerIntent());
        assertEquals(quiz.getString(R.string.listening), ((TextView) quiz.findViewById(R.id.listening_status)).getText().toString());
    }

    @Test
    public void repeatingPastTheLastQuestionClosesTheQuiz() throws Exception {
        AppRun.signedIn("Anu");
        // The child has answered the whole class right before, on another device.
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"q109", "q110", "q121", "q122"}) {
            AppRun.backend("POST", "voice/saveAssignmentStatsV2", prefs.getStringData("token"), "{\"child_id\":\""
                    + prefs.getStringData("childid") + "\",\"question_id\":\"" + id + "\",\"answer_selected\":\"x\",\"is_correct\":true}");
        }
        Activity quiz = openSkyQuiz();
        // Back from the first question to the last, which is answered right; its praise plays to the end.
        quiz.findViewById(R.id.previous_assignment_button).performClick();
        quiz.findViewById(R.id.mic_icon).performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList(((TextView) quiz.findViewById(R.id.alphabat_text)).getText().toString())));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        AppRun.settle(7000);
        quiz.findViewById(R.id.question_layout).performClick();

        assertTrue(quiz.isFinishing());
    }

    @Test
    public void tappingThroughTheFirstHintsBeforeTheQuestionsComeClosesTheQuiz() throws Exception {
        AppRun.signedIn("Anu");
        Activity quiz;
        // The server is busy, so the questions have not come when the child taps through the three first-run hints.
        synchronized (AppRun.busyBackend()) {
            quiz = openSkyQuiz();
            ViewGroup screen = (ViewGroup) quiz.getWindow().getDecorView();
            for (int hint = 0; hint < 3; hint++) {
                // The hint lies over the whole screen; the host lays it out at no size, so the touch goes to it directly.
                View shown = screen.getChildAt(screen.getChildCount() - 1);
                long now = SystemClock.uptimeMillis();
                shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }

        assertTrue(quiz.isFinishing());
    }

    /** The Speak quiz of the Sky class, opened from its card with the microphone allowed. */
    private static Activity openSkyQuiz() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SpeechAssignmentActivity.class)
                .putExtra("learningblock_id", "3").putExtra("subcategory_id", "31").putExtra("subcategory_name", "Sky")
                .putExtra("subcategory_image", "").putExtra("qID", ""));
        AppRun.settle(3000);
        return quiz;
    }
}
