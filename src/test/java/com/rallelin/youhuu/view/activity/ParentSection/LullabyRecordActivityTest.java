/*
 * Runs a recorded lullaby through its whole path, from the parent's recording to playback on the
 * child's side. From Connect, the parent opens the recorder, types a title, and starts and stops
 * recording. The sound file is written from bytes served by the test backend, then uploaded. On
 * the child's side, row 4 of the category hub opens LullabySelectionActivity, which must list the
 * title. Its row 0 must start SproutVideoPlayerActivity with "from" set to "lullaby". The
 * backend's lullabies for the child must name an .m4a file, and the player must play to the end
 * and finish.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.LullabySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lullaby the parent records and uploads is in the child's lullabies, where it plays from the server. */
@RunWith(RobolectricTestRunner.class)
public class LullabyRecordActivityTest {

    @Test
    public void aRecordedLullabyPlaysForTheChild() throws Exception {
        AppRun.signedIn("Mira");
        // RECORD_AUDIO is granted before the recorder opens, so recording is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity connect = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class));
        connect.findViewById(R.id.lullaby_icon).performClick();
        Activity record = AppRun.open(AppRun.nextStarted(connect));
        ((EditText) record.findViewById(R.id.lullaby_title)).setText("Hush little one");
        // The record button is clicked twice with a pause in between: the first click starts
        // recording and the second stops it.
        record.findViewById(R.id.record_button).performClick();
        AppRun.settle(1000);
        record.findViewById(R.id.record_button).performClick();
        // what the microphone took (the host's recorder writes nothing): a short sound in an MP4 file
        byte[] sound = new OkHttpClient().newCall(new Request.Builder().url(AppRun.startBackend() + "media/video/hush.mp4").build()).execute().body().bytes();
        // The bytes are written as lullaby.m4a in the app's external files directory before upload
        // is pressed, so the upload has real sound to send.
        Files.write(new File(record.getExternalFilesDir(null), "lullaby.m4a").toPath(), sound);
        record.findViewById(R.id.upload_button).performClick();
        AppRun.settle(2000);
        assertTrue(record.isFinishing());

        Activity hub = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
        AppRun.settle(2000);
        // Row index 4 of the category list is the one expected to open the lullabies.
        AppRun.tapRow(hub.findViewById(R.id.category_list_recycler_view), 4);
        Intent lullabies = AppRun.nextStarted(hub);
        assertEquals(LullabySelectionActivity.class.getName(), lullabies.getComponent().getClassName());
        Activity list = AppRun.open(lullabies);
        AppRun.settle(2000);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Hush little one"));
        AppRun.tapRow(AppRun.list(list), 0);
        Intent play = AppRun.nextStarted(list);
        assertEquals(SproutVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("lullaby", play.getStringExtra("from"));
        PreferenceStore prefs = new PreferenceStore(list);
        // The query uses the saved child id and token. The check looks for .m4a followed by a
        // closing quote, so a stored name must end in .m4a.
        String stored = AppRun.backend("GET", "content/getlullabies/?child_id=" + prefs.getStringData("childid"), prefs.getStringData("token"), null).toString();
        assertTrue(stored, stored.contains(".m4a\""));

        // the player plays it from the server to its end, and closes (it is the only lullaby)
        Activity player = AppRun.open(play);
        AppRun.settle(3000);
        // The player is driven to the end of what it plays, and it must then be finishing.
        AppRun.finishVideos(player.getWindow().getDecorView());
        AppRun.settle(5000);
        assertTrue(player.isFinishing());
    }
}
