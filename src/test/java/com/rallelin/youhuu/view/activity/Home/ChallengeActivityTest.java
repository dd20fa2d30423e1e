/*
 * Exercises ChallengeActivity against the test backend. With all three permissions granted, the
 * question is shown, the countdown and recording run, and skipping sends the answer, raises the
 * child's score to 20 and makes a second opening that day close at once. With the microphone
 * denied, a dialog explains why and its negative button closes the screen; with it granted only
 * during the countdown, nothing is recorded when time runs out. Server state is read back through
 * AppRun.backend using the token the sign-in stored in PreferenceStore.
 */
package com.rallelin.youhuu.view.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily challenge: its question is asked, the child's answer is recorded and sent, and the reward counted; once a
 * day; without the microphone the parent is told why it is needed, and may close the challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest {

    @Test
    public void theChildsAnswerIsRecordedAndSent() throws Exception {
        AppRun.signedIn("Kiki");
        // Granted before the screen opens, so recording is allowed by the time the countdown
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity challenge = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChallengeActivity.class));
        AppRun.settle(2000);
        assertEquals("Say five animal names", ((TextView) challenge.findViewById(R.id.question)).getText().toString());
        // the screen's voice, then the question: the countdown and the recording start
        AppRun.settle(8000);
        // Any reading below 60 shows the countdown has ticked at least once.
        assertTrue(Integer.parseInt(((TextView) challenge.findViewById(R.id.timerText)).getText().toString()) < 60);
        // what the microphone recorded
        Files.write(new File(Environment.getExternalStorageDirectory(), "Challenge.3gp").toPath(), new byte[] {1, 2, 3});
        // Skipping ends the challenge; 4 s of clock lets the upload complete and the screen
        // finish.
        challenge.findViewById(R.id.skip).performClick();
        AppRun.settle(4000);
        assertTrue(challenge.isFinishing());

        PreferenceStore prefs = new PreferenceStore(challenge);
        // The backend keeps what the app posted; the answer must name challenge c1.
        String sent = AppRun.backend("GET", "backend/records/challenge", prefs.getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"challenge_id\":\"c1\""));
        String child = AppRun.backend("GET", "user/child/", prefs.getStringData("token"), null).getAsJsonArray("children").get(0).toString();
        // The reward lands on the first child: its childscore reads 20.
        assertTrue(child, child.contains("\"childscore\":20"));

        // today's challenge is done: opened again, the screen closes
        Activity again = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChallengeActivity.class));
        AppRun.settle(2000);
        // Today's challenge is already done, so the second opening finishes straight away.
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutTheMicrophoneTheParentMayCloseIt() throws Exception {
        AppRun.signedIn("Kiki");
        Activity challenge = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChallengeActivity.class));
        AppRun.settle(1000);
        // The permissions the screen itself asked for, so the result array below lines up with
        // them by index.
        String[] asked = shadowOf(challenge).getLastRequestedPermission().requestedPermissions;
        // Only the first asked permission is denied; the other two are 0, which is
        // PERMISSION_GRANTED.
        challenge.onRequestPermissionsResult(ChallengeActivity.MULTIPLE_PERMISSIONS, asked, new int[] {PackageManager.PERMISSION_DENIED, 0, 0});
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        // The dialog's negative button is the way out: it closes the challenge.
        why.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle(300);
        assertTrue(challenge.isFinishing());
    }

    @Test
    public void theMicrophoneAllowedLateRecordsNothingWhenTimeIsUp() throws Exception {
        AppRun.signedIn("Kiki");
        Activity challenge = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChallengeActivity.class));
        // the screen's voice, then the question: the countdown starts, but no recording without the microphone
        AppRun.settle(8000);
        assertTrue(Integer.parseInt(((TextView) challenge.findViewById(R.id.timerText)).getText().toString()) < 60);
        // the parent allows the microphone only now
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] asked = shadowOf(challenge).getLastRequestedPermission().requestedPermissions;
        // A fresh int array is all zeros, which means PERMISSION_GRANTED for every permission
        // asked.
        int[] granted = new int[asked.length];
        challenge.onRequestPermissionsResult(ChallengeActivity.MULTIPLE_PERMISSIONS, asked, granted);
        // 61 s covers whatever was left of the countdown, so the timer must end at 0.
        AppRun.settle(61000);
        assertEquals("0", ((TextView) challenge.findViewById(R.id.timerText)).getText().toString());
        // No "recording started" toast: a grant that arrives mid-countdown does not start
        // recording in this round.
        assertFalse(ShadowToast.showedToast(challenge.getString(R.string.recording_started)));
    }
}
