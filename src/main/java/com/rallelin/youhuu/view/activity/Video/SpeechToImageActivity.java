/*
 * Shows a horizontal row of picture cards while it listens once for speech, then hands the
 * recognized phrases to the video train screen. In onCreate the layout and a SpeechRecognizer are
 * set up. Listening starts at once if record-audio permission is already held; otherwise it starts
 * from onRequestPermissionsResult once permission is granted. Of the recognizer callbacks, only
 * onResults acts. It writes the shared static AppConstants.SUGGESTED_WORDS before starting the
 * train. The recognizer is released in onDestroy.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.SpeechToImageAdapter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.ArrayList;

/**
 * Speech search screen opened by the mic icon of the video train and of the favourites (no
 * extras). It shows the row of picture cards of SpeechToImageAdapter while it listens; the words
 * heard become AppConstants.SUGGESTED_WORDS, which the video train, opened in its place, sends as
 * suggested_words to list the videos for them. Back closes it.
 */
public class SpeechToImageActivity extends BaseMarketingActivity implements View.OnClickListener, RecognitionListener {

    /**
     * Request code for the record-audio request, checked in onRequestPermissionsResult so that
     * results of other requests are ignored.
     */
    private final int PERMISSIONS_RECORD_AUDIO = 1;
    private ImageView back_button;
    private RecyclerView speech_to_image_list;
    /**
     * Created in onCreate and destroyed in onDestroy; this activity is its RecognitionListener, so
     * recognition results come back through onResults.
     */
    private SpeechRecognizer speech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_to_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        speech_to_image_list = findViewById(R.id.speech_to_image_list);
        speech_to_image_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        speech_to_image_list.setAdapter(new SpeechToImageAdapter(this));
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        // The listener is set before any startListening call in voiceSearch, so no callback is
        // lost.
        speech.setRecognitionListener(this);
        // Listen at once when permission is already held; otherwise the flow continues in
        // onRequestPermissionsResult after the user answers the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            voiceSearch();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
        }
    }

    /**
     * Builds a recognize-speech request for English using the web-search language model and starts
     * the recognizer with it.
     */
    private void voiceSearch() {
        Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // At most three alternatives, so SUGGESTED_WORDS holds up to three comma-separated
        // phrases.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        speech.startListening(recognizerIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, so its length is
        // checked before index 0 is read.
        if (requestCode == PERMISSIONS_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            voiceSearch();
        } else if (requestCode == PERMISSIONS_RECORD_AUDIO) {
            // On a denial the screen stays open without listening until back is tapped.
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The recognizer's guesses, comma-joined, are the suggested words; the train is opened in the
     * place of the one whose mic was tapped.
     */
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A null or empty match list leaves this screen open and sets nothing.
        if (matches != null && !matches.isEmpty()) {
            // For example, matches ["cat", "a cat", "cats"] give "cat,a cat,cats".
            AppConstants.SUGGESTED_WORDS = TextUtils.join(",", matches);
            startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Finishing here means back from the train does not return to this listening screen.
            finish();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Recognition errors start no new listening pass, so after one the screen waits for back.
     */
    @Override
    public void onError(int error) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            // Any sound still playing is stopped first so the back-button sound is heard on its
            // own.
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released before the activity is torn down.
        speech.destroy();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleHelper and then ContextWrapperHelper before the
        // activity uses it, so the screen's resources follow the app's chosen locale.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
