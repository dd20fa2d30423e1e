/*
 * Drives two paths of the parent's Connect screen and then reads the results back from the backend
 * or the child's side. The appreciation test grants storage and camera permissions and picks the
 * first upload option. It feeds a bitmap back as the camera result, types a message and sends it.
 * After confirming, it fetches the stored record with the parent's saved token. The recommendation
 * test clears every kind of video, keeps only Stories and sends. It then checks that the child's
 * video train starts video 5 from its tapped row.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Connect with the child, from the parent corner: a message of appreciation with a photo, and the kinds of videos the parent recommends. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    @Test
    public void theParentsAppreciationWithAPhotoIsSentForTheChild() throws Exception {
        AppRun.signedIn("Ravi");
        // Permissions are granted before the screen opens, so the camera path is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity connect = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class));
        connect.findViewById(R.id.appreciate_icon).performClick();
        Activity appreciation = AppRun.open(AppRun.nextStarted(connect));
        appreciation.findViewById(R.id.upload_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // the camera takes the photo
        Intent camera = AppRun.nextStarted(appreciation);
        // The first item (position 0) of the upload dialog must lead to the image capture action,
        // and this is checked before any result is fed back.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo comes back as a Bitmap under the "data" extra, the usual form of an image
        // capture result. A 40x30 ARGB_8888 bitmap is enough to carry it.
        shadowOf(appreciation).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ((EditText) appreciation.findViewById(R.id.message)).setText("Well done with your reading!");
        appreciation.findViewById(R.id.send_message).performClick();
        // The OK button of the dialog shown after send is what completes the send. The
        // appreciation screen is then expected to be finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bv).performClick();
        AppRun.settle(2000);

        assertTrue(appreciation.isFinishing());
        // The token saved at sign-in is read back so the backend query below sees this parent's
        // records.
        String token = new PreferenceStore(appreciation).getStringData("token");
        // Only index 0 of the "records" array is read, so the check relies on this send being the
        // first record for the parent.
        JsonObject sent = AppRun.backend("GET", "backend/records/appreciation", token, null).getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("Well done with your reading!", sent.get("text").getAsString());
        // The image is checked only by its .jpg ending, since the stored file name is not fixed by
        // the test.
        assertTrue(sent.toString(), sent.get("image").getAsString().endsWith(".jpg"));
    }

    @Test
    public void theRecommendedVideosComeFirstForTheChild() throws Exception {
        AppRun.signedIn("Tara");
        Activity connect = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class));
        connect.findViewById(R.id.recommend_icon).performClick();
        Activity recommend = AppRun.open(AppRun.nextStarted(connect));
        AppRun.settle(2000);
        // Four kinds of videos are expected before anything is changed.
        assertEquals(4, AppRun.list(recommend).getAdapter().getItemCount());
        // Unselect all runs first so that tapping Stories leaves it as the only selection,
        // whatever was preselected.
        AppRun.tapText(recommend, recommend.getString(R.string.unselect_all));
        AppRun.tapText(recommend, "Stories");
        recommend.findViewById(R.id.send_button).performClick();
        AppRun.settle(2000);
        // The toast is compared with the newvideos string resource, so it follows the app's
        // current locale.
        assertEquals(recommend.getString(R.string.newvideos), ShadowToast.getTextOfLatestToast());
        assertTrue(recommend.isFinishing());

        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        // Row index 1 of the train's list is tapped, and the intent it starts is checked next.
        AppRun.tapRow(train.findViewById(R.id.video_list_recyclerview), 1);
        // the first video of the train is the first story, The Thirsty Crow (5)
        assertEquals("5", String.valueOf(AppRun.nextStarted(train).getExtras().get("video_server_id")));
    }
}
