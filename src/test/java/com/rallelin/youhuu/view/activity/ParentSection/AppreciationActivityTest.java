/*
 * Exercises the appreciation screen three ways: opened from a push, sending a message after a
 * photo was left unsent, and a permission request that got no answer. Dialog choices and camera
 * results are fed in by hand through Robolectric shadows. What was sent is read back from the
 * server's record of appreciations.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The appreciation, opened by a push (as the splash screen opens it): closing it goes on to the child picker. */
@RunWith(RobolectricTestRunner.class)
public class AppreciationActivityTest {

    @Test
    public void openedByAPushItClosesToTheChildPicker() throws Exception {
        AppRun.signedIn("Ravi");
        // Setting the "from2" extra to "notification" opens the screen as a push would; closing it
        // must start LoginActivity and finish this screen.
        Activity appreciation = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AppreciationActivity.class).putExtra("from2", "notification"));
        AppRun.settle(1000);
        appreciation.findViewById(R.id.back_button).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(appreciation).getComponent().getClassName());
        assertTrue(appreciation.isFinishing());
    }

    @Test
    public void aPhotoLeftUnsentIsNotSentWithTheNextMessage() throws Exception {
        AppRun.signedIn("Ravi");
        // Storage and camera permissions are granted before the upload tap, so the tap shows the
        // choice of source rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppreciationActivity.class);
        Activity first = AppRun.open(open);
        first.findViewById(R.id.upload_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(first).receiveResult(AppRun.nextStarted(first), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // the parent leaves without sending, and later sends a message alone
        first.findViewById(R.id.back_button).performClick();
        // A second screen is opened with the same intent, so the photo must not carry over through
        // anything the two instances share.
        Activity appreciation = AppRun.open(open);
        ((EditText) appreciation.findViewById(R.id.message)).setText("Well done!");
        appreciation.findViewById(R.id.send_message).performClick();
        // Sending asks for confirmation, and the OK button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bv).performClick();
        AppRun.settle(2000);

        String token = new PreferenceStore(appreciation).getStringData("token");
        JsonObject sent = AppRun.backend("GET", "backend/records/appreciation", token, null).getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("Well done!", sent.get("text").getAsString());
        // The stored record may either lack an image field or hold JSON null; both cases pass.
        assertTrue(sent.toString(), sent.get("image") == null || sent.get("image").isJsonNull());
    }

    @Test
    public void anInterruptedPermissionRequestIsTakenAsDenied() throws Exception {
        // No permission is granted here, so the upload tap makes a permission request.
        Activity appreciation = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AppreciationActivity.class));
        appreciation.findViewById(R.id.upload_image).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(appreciation).getLastRequestedPermission();
        // Android delivers empty permission and result arrays when a request is interrupted; the
        // screen must treat that as a denial.
        appreciation.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals(appreciation.getString(R.string.oops_denied_permission), ShadowToast.getTextOfLatestToast());
    }
}
