/*
 * Records a lullaby from the microphone into an AAC file, lets the parent pick a cover picture
 * from the gallery, and uploads both with a title for the child id stored in preferences. The
 * record button toggles between startRecording and stopRecording using the recording flag, and
 * asks for RECORD_AUDIO first when it is missing. recorded becomes true only after a stop that
 * succeeds, and the upload button needs it along with a title before calling
 * LullabyMediaUploadPresenter. onActivityResult copies the picked picture into the cover file.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.LullabyMediaUploadPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The parent records a lullaby for the child stored under "childid", names it, may pick a cover
 * picture, and uploads it through LullabyMediaUploadPresenter, which calls dataFromServer once
 * the server has it. Opened from ConnectActivity.
 */
public class LullabyRecordActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * The two request codes are distinct, so permission replies and picture picks cannot be
     * mistaken for one another.
     */
    private static final int AUDIO_PERMISSION_CODE = 12;
    private static final int RESULT_LOAD_IMAGE = 13;

    private ImageView back_button, cover_image;
    private TextView screenheader, record_status;
    private EditText lullaby_title;
    private Button record_button, upload_button;
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MediaRecorder mediaRecorder;
    private File recordingFile, coverFile;
    /**
     * recording means a MediaRecorder is running now. recorded means the file holds a finished
     * take, and only the latest stop decides it: a failed stop clears it even after an earlier
     * good take.
     */
    private boolean recording = false, recorded = false;

    private void init() {
        preferencesStorage = new PreferenceStore(this);
        back_button = findViewById(R.id.back_button);
        cover_image = findViewById(R.id.cover_image);
        screenheader = findViewById(R.id.screenheader);
        record_status = findViewById(R.id.record_status);
        lullaby_title = findViewById(R.id.lullaby_title);
        record_button = findViewById(R.id.record_button);
        upload_button = findViewById(R.id.upload_button);

        // The recording and the cover live in the app's own files folder and are replaced on
        // every new take or pick; a cover left from an earlier visit is not sent again.
        recordingFile = new File(getExternalFilesDir(null), "lullaby.m4a");
        coverFile = new File(getExternalFilesDir(null), "lullaby_cover.jpg");
        coverFile.delete();

        screenheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.7 / 100));
        back_button.setOnClickListener(this);
        cover_image.setOnClickListener(this);
        record_button.setOnClickListener(this);
        upload_button.setOnClickListener(this);
    }

    /**
     * The setters run in the order MediaRecorder needs: source, format, encoder, then output file,
     * all before prepare. If prepare or start fails, the recorder is released and recording stays
     * false, so the next tap simply tries again with unchanged button text.
     */
    private void startRecording() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(recordingFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            record_button.setText(R.string.lullaby_stop);
            record_status.setText(R.string.recording_started);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Called only while recording is true, which guarantees mediaRecorder is non-null. The
     * recorder is released whether or not stop succeeded.
     */
    private void stopRecording() {
        try {
            mediaRecorder.stop();
            recorded = true;
            record_status.setText(R.string.lullaby_recorded);
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured; the take is then discarded.
            e.printStackTrace();
            recorded = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        recording = false;
        record_button.setText(R.string.lullaby_record);
    }

    /**
     * Called by the upload presenters once the lullaby is on the server.
     */
    public void dataFromServer() {
        HashMap<String, Object> props = new HashMap<>();
        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Record Screen");
        // Logs the title as it stands in the field, untrimmed, while the upload sent the trimmed
        // title.
        props.put("Title", lullaby_title.getText().toString());
        CleverTapTracker.CleverTapEventTrack("Lullaby Uploaded", props, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Lullaby_Uploaded", bundle);

        Toast.makeText(this, R.string.data_uploaded, Toast.LENGTH_SHORT).show();
        // Finishing here ends the screen; the file on disk is replaced on the next visit's first
        // take.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(LullabyRecordActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.record_button:
                if (recording) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    // If the permission is granted, onRequestPermissionsResult starts recording at
                    // once, without a second tap.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_CODE);
                }
                break;
            case R.id.cover_image:
                // The chosen picture comes back through onActivityResult under this request code.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                break;
            case R.id.upload_button:
                // A take still running is stopped first so its file is complete. If that stop
                // fails, recorded becomes false and the upload is refused below.
                if (recording) {
                    stopRecording();
                }
                // The title is checked before the take. A title of only spaces counts as empty,
                // and the error is shown on the field itself.
                if (lullaby_title.getText().toString().trim().isEmpty()) {
                    lullaby_title.setError(getString(R.string.lullaby_need_title));
                } else if (!recorded) {
                    Toast.makeText(this, R.string.lullaby_need_recording, Toast.LENGTH_SHORT).show();
                } else {
                    // Without a picked cover the presenter sends an empty picture part.
                    try {
                        // The title is sent trimmed, with the type "Audio" and the child id from
                        // preferences.
                        new LullabyMediaUploadPresenter().callPresenter(this, lullaby_title.getText().toString().trim(),
                                recordingFile.getAbsolutePath(), coverFile.getAbsolutePath(), "Audio",
                                preferencesStorage.getStringData("childid"));
                    } catch (IOException e) {
                        // If the presenter throws IOException, only the trace is printed; the
                        // screen stays open so the parent can try again.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Copies the picked picture into the cover file and shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, leaves the current cover as it is.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri picked = data.getData();
            try (InputStream in = getContentResolver().openInputStream(picked);
                 OutputStream out = new FileOutputStream(coverFile)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns no more bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                cover_image.setImageURI(Uri.fromFile(coverFile));
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                coverFile.delete();
                cover_image.setImageResource(R.drawable.photo_camera);
                Toast.makeText(getApplicationContext(), R.string.couldnot_load_image, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AUDIO_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                Toast.makeText(getApplicationContext(), R.string.deny_recording_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lullaby_record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();

        HashMap<String, Object> props = new HashMap<>();
        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Record Screen");
        props.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Lullaby Record Screen", props, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("LullabyRecord_Screen", bundle);
    }

    @Override
    protected void onPause() {
        // A take still running when the screen leaves is stopped and kept.
        if (recording) {
            stopRecording();
        }
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
