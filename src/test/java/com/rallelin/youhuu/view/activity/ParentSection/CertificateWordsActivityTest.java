/*
 * Follows one certificate from creation to sharing. A correct voice answer is posted to the
 * server, the video history's certificate icon leads to a word list, and the picked word produces
 * a certificate screen. The picture is saved through MediaFiles, a provider registered under the
 * MediaStore authority that maps each inserted URI to a real file in external storage. The voice
 * history's certificate icon then opens a gallery, which must list that one picture, preview it
 * and share it. Each screen is opened from the intent the previous one started, so the steps
 * depend on the app's order.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The certificate of the words the child learnt: from the video history the parent picks the words, the certificate
 * with the child's name is saved as a picture, which the voice history's gallery lists, opens and shares.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateWordsActivityTest {

    @Test
    public void thePickedWordsMakeACertificateKeptInTheGallery() throws Exception {
        Activity home = AppRun.childHome("Mira");
        PreferenceStore prefs = new PreferenceStore(home);
        // the child said the voice card's word right (q101: apple)
        AppRun.backend("POST", "voice/saveAssignmentStatsV2/", prefs.getStringData("token"), "{\"child_id\":\""
                + prefs.getStringData("childid") + "\",\"question_id\":\"q101\",\"answer_selected\":\"apple\",\"is_correct\":\"True\"}");
        // The provider has to be in place before the certificate screen saves its picture.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);

        Activity videos = AppRun.open(new Intent(home, VideoHistoryActivity.class));
        videos.findViewById(R.id.certificate_icon).performClick();
        Activity words = AppRun.open(AppRun.nextStarted(videos));
        AppRun.settle(2000);
        // Only the one word answered on the server is offered, as a single row.
        assertEquals(1, AppRun.list(words).getAdapter().getItemCount());
        assertTrue(AppRun.texts(words).toString(), AppRun.texts(words).contains("apple"));
        AppRun.tapRow(AppRun.list(words), 0);
        words.findViewById(R.id.next_button).performClick();
        AppRun.settle(2000);

        Activity certificate = AppRun.open(AppRun.nextStarted(words));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(certificate).toString(), AppRun.texts(certificate).contains("Mira"));
        // The saved-certificate toast shows that the picture was written.
        assertEquals(certificate.getString(R.string.certificate_saved), ShadowToast.getTextOfLatestToast());

        // The gallery reads shared storage, so read permission is granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity voice = AppRun.open(new Intent(home, VoiceHistoryActivity.class));
        voice.findViewById(R.id.certificate_icon).performClick();
        Activity gallery = AppRun.open(AppRun.nextStarted(voice));
        assertEquals(1, AppRun.list(gallery).getAdapter().getItemCount());
        AppRun.tapRow(AppRun.list(gallery), 0);
        Activity preview = AppRun.open(AppRun.nextStarted(gallery));
        assertNotNull(((ImageView) preview.findViewById(R.id.certificateImage)).getDrawable());
        preview.findViewById(R.id.share_button).performClick();
        Intent share = AppRun.nextStarted(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared picture must be addressed under the app's own provider authority, not the
        // media-store URI that insert returns.
        assertEquals(Uri.parse("content://com.rallelin.youhuu.provider/external/Pictures/OckyPocky/certificate.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** What the device's media store does: a picture added under a folder of the shared storage is written there. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Maps each URI handed out by insert to its file; the map belongs to one provider instance
         * and nothing removes entries from it.
         */
        private final Map<Uri, File> files = new HashMap<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The path is the external storage folder, then the RELATIVE_PATH value, then the
            // DISPLAY_NAME value; parent folders are created so that the later write can create
            // the file itself.
            File file = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            // Ids are counted from the map's size, so the first insert gets id 1 and the second
            // gets id 2.
            Uri added = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(added, file);
            return added;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // MODE_CREATE is added to the caller's mode so that the first write creates the file,
            // which insert only named.
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Queries, type lookups, deletes and updates are not served; they return null or zero.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
