/*
 * Reaches the voice history from the history screen and taps two certificate views. The storage
 * permission request is answered first with a denial and then with a grant. A denial must show the
 * toast and start nothing, and a grant must start the certificate gallery.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first words' history, from the parent corner's history: the certificate gallery opens once the parent lets the app read the pictures. */
@RunWith(RobolectricTestRunner.class)
public class VoiceHistoryActivityTest {

    @Test
    public void theGalleryOpensOnceReadingPicturesIsAllowed() throws Exception {
        AppRun.signedIn("Nia");
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class));
        history.findViewById(R.id.voicehistory_icon).performClick();
        Activity voice = AppRun.open(AppRun.nextStarted(history));
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};

        voice.findViewById(R.id.certificate_icon).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request shows up as a started intent. Taking it off the queue leaves the
        // later checks to see only what the screen itself starts.
        AppRun.nextStarted(voice); // the system's question to the parent
        voice.onRequestPermissionsResult(shadowOf(voice).getLastRequestedPermission().requestCode, read, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(voice.getString(R.string.oops_denied_permission), ShadowToast.getTextOfLatestToast());
        // After the denial nothing else was started, so the next intent is null.
        assertNull(AppRun.nextStarted(voice));

        voice.findViewById(R.id.certificate_text).performClick();
        AppRun.nextStarted(voice);
        // The grant is applied to the shadow app before the callback, so any permission check the
        // screen makes inside it also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        voice.onRequestPermissionsResult(shadowOf(voice).getLastRequestedPermission().requestCode, read, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CertificateGalleryActivity.class.getName(), AppRun.nextStarted(voice).getComponent().getClassName());
    }
}
