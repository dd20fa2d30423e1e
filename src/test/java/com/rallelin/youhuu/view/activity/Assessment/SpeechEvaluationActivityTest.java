package com.rallelin.youhuu.view.activity.Assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Speech evaluation: the chosen recording is sent to the server, whose report on it is then shown, listed with the past
 * ones, and opened by the push that tells of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechEvaluationActivityTest {

    @Test
    public void aSentRecordingGetsItsReport() throws Exception {
        Activity speech = aRecordingChosen();
        speech.findViewById(R.id.upload).performClick();
        AppRun.settle(3000);

        assertEquals(View.VISIBLE, speech.findViewById(R.id.resultLayout).getVisibility());
        assertEquals("Recorded 30000 bytes", ((TextView) speech.findViewById(R.id.remarkSummary)).getText().toString());
        speech.findViewById(R.id.historyimg).performClick();
        AppRun.settle(2000);
        assertEquals(View.VISIBLE, speech.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(1, ((RecyclerView) speech.findViewById(R.id.pastResultList)).getAdapter().getItemCount());

        // the push that tells of the report opens it straight away
        Activity report = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SpeechEvaluationActivity.class)
                .putExtra("from", "PushNotification").putExtra("action", "result"));
        AppRun.settle(2000);
        assertEquals("Recorded 30000 bytes", ((TextView) report.findViewById(R.id.remarkSummary)).getText().toString());
    }

    @Test
    public void whenTheNetworkDropsTheLoaderCloses() throws Exception {
        Activity speech = aRecordingChosen();
        ApiClient.updateBaseUrl("http://127.0.0.1:1/");
        try {
            // the upload slot is asked for (FileUploadPresenter3), then the past reports (AzureResultPresenter)
            speech.findViewById(R.id.upload).performClick();
            AppRun.settle(2000);
            assertFalse("the upload's loader stays", AppRun.loaderShown());
            speech.findViewById(R.id.historyimg).performClick();
            AppRun.settle(2000);
            assertFalse("the reports' loader stays", AppRun.loaderShown());
        } finally {
            AppRun.startBackend();
        }
    }

    /** Signed in, the screen opened and a 30000-byte recording chosen from the device's files. */
    private static Activity aRecordingChosen() throws Exception {
        AppRun.signedIn("Anu");
        Activity speech = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SpeechEvaluationActivity.class).putExtra("from", "LiveClass"));
        AppRun.settle(2000);
        speech.findViewById(R.id.startButton).performClick();
        speech.findViewById(R.id.selectFile).performClick();
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Atalk.mp4");
        shadowOf(speech.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[30000]));
        Intent chooser = shadowOf(speech).getNextStartedActivityForResult().intent;
        shadowOf(speech).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        return speech;
    }
}
