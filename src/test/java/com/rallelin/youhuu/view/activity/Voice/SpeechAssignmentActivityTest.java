package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The Speak quiz of a class card: the word the child says is heard, kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class SpeechAssignmentActivityTest {

    @Test
    public void theSpokenWordIsRecorded() throws Exception {
        AppRun.signedIn("Anu");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SpeechAssignmentActivity.class)
                .putExtra("learningblock_id", "3").putExtra("subcategory_id", "31").putExtra("subcategory_name", "Sky")
                .putExtra("subcategory_image", "").putExtra("qID", ""));
        AppRun.settle(3000);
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
}
