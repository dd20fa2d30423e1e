/*
 * Runs a daily spoken challenge screen: it fetches one challenge through ChallengePresenter, plays
 * the screen voice-over and then the question, and then starts a countdown and a microphone
 * recording together. The recording ends when the timer runs out, or when skip, back or the mic
 * icon is pressed, and is then handed to ChallengeUploadPresenter. Sound playback is chained
 * through the `playing_sound` state and the MusicPlayer completion listener. The `recording`,
 * `uploaded` and `timer_running` flags keep recording and upload to one pass each. The
 * "ChallengeDone" preference chooses between a coin animation and the next-day layout.
 */
package com.rallelin.youhuu.view.activity.Home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.ChallengePresenter;
import com.rallelin.youhuu.presenter.ChallengeUploadPresenter;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.MusicPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.challenge.ChallengeResponse;

public class ChallengeActivity extends AppCompatActivity implements View.OnClickListener {

    private PreferenceStore preferencesStorage;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on this
     * value.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Every permission the recording path needs; checkPermissions asks only for those not yet
     * granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    TextView screenheader;
    TextView timerText;
    TextView question;
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView repeat_icon;
    ImageView mic_icon;
    Button skip;
    ImageView clockImage;
    PercentRelativeLayout nextChallengeLayout;
    PercentRelativeLayout challengeLayout;
    PercentRelativeLayout parent_container;
    /**
     * Filled by startRecording just before mediaRecorderReady reads it, and then passed to the
     * upload presenter.
     */
    String audioRecordPathInDevice = "";
    MediaRecorder mediaRecorder;
    /**
     * True from a successful recorder start until uploadRecording begins. It decides whether
     * record() and skip start, upload or simply leave.
     */
    boolean recording = false;
    /**
     * Set once an upload starts, so a timer that finishes later does not call record() again.
     */
    boolean uploaded = false;
    String reward;
    String challenge_id;
    String questionVO;
    ChallengePresenter challengePresenter;
    ChallengeUploadPresenter challengeUploadPresenter;
    MusicPlayer voiceQuestionSound;
    /**
     * Names the voice-over now playing ("screenVo", "question", "completion" or "nextChallenge"),
     * so the shared completion listener knows what to chain next.
     */
    String playing_sound = "";
    CountDownTimer countDownTimer;
    /**
     * Seconds, from the server. The countdown runs for timeLimit * 1000 ms.
     */
    int timeLimit = 0;
    String completionVo;
    /**
     * Stays true after the first countdown starts, so replays of the question never start a second
     * timer or recording.
     */
    boolean timer_running = false;
    private String cleverTapID = "";
    String nextChallengeVo;
    /**
     * Set in onPause and cleared in onResume, so the question replays only after a real trip to
     * the background.
     */
    Boolean fromBackground = false;

    /**
     * Returns true only when every entry of `permissions` is already granted. Otherwise it asks
     * for just the missing ones and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Binds the views and wires the three click targets, then asks ChallengePresenter for the
     * challenge, whose reply comes back through getChallengeFromServer.
     */
    private void init() {
        preferencesStorage = new PreferenceStore(this);
        voiceQuestionSound = new MusicPlayer();
        parent_container = (PercentRelativeLayout) findViewById(R.id.parent_container);
        nextChallengeLayout = (PercentRelativeLayout) findViewById(R.id.nextChallengeLayout);
        challengeLayout = (PercentRelativeLayout) findViewById(R.id.challengeLayout);
        screenheader = (TextView) findViewById(R.id.screenheader);
        timerText = (TextView) findViewById(R.id.timerText);
        question = (TextView) findViewById(R.id.question);
        clockImage = (ImageView) findViewById(R.id.clockImage);
        firstImage = (ImageView) findViewById(R.id.firstImage);
        secondImage = (ImageView) findViewById(R.id.secondImage);
        thirdImage = (ImageView) findViewById(R.id.thirdImage);
        repeat_icon = (ImageView) findViewById(R.id.repeat_icon);
        mic_icon = (ImageView) findViewById(R.id.mic_icon);
        skip = (Button) findViewById(R.id.skip);
        repeat_icon.setOnClickListener(this);
        skip.setOnClickListener(this);
        mic_icon.setOnClickListener(this);
        challengePresenter = new ChallengePresenter();
        challengeUploadPresenter = new ChallengeUploadPresenter();
        challengePresenter.callPresenter(this);
        // Asks for permissions up front, so the prompt appears before the timer needs the
        // microphone; the return value is not used here.
        checkPermissions();
        // Text sizes scale with screen width in pixels. For example, a SCREEN_WIDTH of 1080 gives
        // 1080 * 3.5 / 100 = 37.8 px for the header.
        screenheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.3 / 100));
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));
        skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * Reports a finished upload: logs an analytics event, marks the challenge done in preferences,
     * and closes the screen 3.5 seconds later so the toast and any sound can finish.
     */
    public void dataFromServer() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Recording", "Uploaded");
        CleverTapTracker.CleverTapEventTrack("Challenge Screen", data, ChallengeActivity.this);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        preferencesStorage.saveBooleanData("ChallengeDone", true);
        new Handler().postDelayed(this::finish, 3500);
    }

    /**
     * Starts the coin burst and the reward sounds. It is only reached from uploadRecording when
     * the challenge was not already marked done.
     */
    public void fallStars() {

        final List<Bitmap> allPossibleConfetti = getImageBitmap();
        // getImageBitmap returns a single coin bitmap, so numConfetti is 1 and random.nextInt(1)
        // is always 0, making every piece the same image.
        final int numConfetti = allPossibleConfetti.size();
        ConfettoGenerator generator = new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                final Bitmap bitmap = allPossibleConfetti.get(random.nextInt(numConfetti));
                return new BitmapConfetto(bitmap);
            }
        };
        // Horizontal center of the container; a 1080 px wide container gives x = 540.
        int x = parent_container.getWidth() / 2;
        ConfettiSource source = new ConfettiSource(x, -320);
        new ConfettiManager(this, generator, source, parent_container)
                .setEmissionDuration(700)
                .setEmissionRate(200f)
                .setVelocityX(50, 400)
                .setVelocityY(400f)
                .setRotationalVelocity(180, 180)
                .animate();


        // Plays the server's completion voice-over when one was sent, and a clapping sound
        // otherwise. The cheer follows 700 ms later in both cases.
        if (completionVo != null) {
            playing_sound = "completion";
            MusicPlayer.sayQuestion(completionVo);
        } else
            SoundPlayer.playMusic(ChallengeActivity.this, AppConstants.CLAPPING);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.playMusic(ChallengeActivity.this, AppConstants.CHEER);
            }
        }, 700);
    }

    /**
     * Reads only the first challenge of the response; an empty list closes the screen. Three
     * option images are loaded, so the first challenge must carry at least three image URLs.
     */
    public void getChallengeFromServer(ChallengeResponse challengeResponse) {

        if (challengeResponse.getChallenge().size() > 0) {
            // Marking the screen voice-over lets the completion listener below chain the question
            // after it.
            playing_sound = "screenVo";
            MusicPlayer.sayQuestion(challengeResponse.getScreenVo());
            // Stores the server's done flag; uploadRecording reads it later to pick the next-day
            // layout instead of the reward animation.
            preferencesStorage.saveBooleanData("ChallengeDone", challengeResponse.getChallenge_done());
            timeLimit = challengeResponse.getChallenge().get(0).getTimeLimit();
            questionVO = challengeResponse.getChallenge().get(0).getQuestionVo();
            completionVo = challengeResponse.getChallengeCompletionVo();
            nextChallengeVo = challengeResponse.getNextChallengeVo();
            challenge_id = challengeResponse.getChallenge().get(0).getId();
            reward = String.valueOf(challengeResponse.getChallenge().get(0).getRewards());
            question.setText(challengeResponse.getChallenge().get(0).getQuestion());

            Picasso.get().load(challengeResponse.getChallenge().get(0).getOptionImages().get(0))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.progress_image)
                    .into(firstImage);

            Picasso.get().load(challengeResponse.getChallenge().get(0).getOptionImages().get(1))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.progress_image)
                    .into(secondImage);

            Picasso.get().load(challengeResponse.getChallenge().get(0).getOptionImages().get(2))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.progress_image)
                    .into(thirdImage);

            timerText.setText(String.valueOf(timeLimit));

            // Runs each time a MusicPlayer voice-over ends. After "screenVo" it plays the
            // question. After "question" it starts the countdown and the recording once, since
            // timer_running guards it. Any other state does nothing.
            voiceQuestionSound.setCustomEventListener(() -> {

                if (playing_sound.equalsIgnoreCase("screenVo")) {
                    playing_sound = "question";
                    MusicPlayer.sayQuestion(questionVO);
                } else if (playing_sound.equalsIgnoreCase("question")) {
                    if (!(timer_running)) {
                        // With timeLimit 30 this counts 30000 ms in 1000 ms ticks. Integer
                        // division shows whole seconds left, so 29999 ms reads as "29".
                        countDownTimer =
                                new CountDownTimer((timeLimit * 1000), 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        timerText.setText(String.valueOf(millisUntilFinished / 1000));
                                    }

                                    @Override
                                    public void onFinish() {

                                        // When the timer ends while still recording, record() goes
                                        // to uploadRecording. Skipped if the activity is closing
                                        // or the recording was already uploaded by skip or mic.
                                        if (!isFinishing() && !uploaded) {
                                            if (recording)
                                                record();
                                            timer_running = false;
                                            timerText.setText("0");
                                        }
                                    }
                                }.start();

                        timer_running = true;
                        // Starts the recording together with the countdown, provided permissions
                        // are already granted.
                        record();
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Source bitmaps for fallStars; adding more resources here widens the random choice.
     */
    public List<Bitmap> getImageBitmap() {
        List<Bitmap> listBitmap = new ArrayList<>();
        listBitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.op_coin));
        return listBitmap;
    }

    /**
     * Creates a fresh recorder on each call. MediaRecorder needs the source set before the output
     * format, and the format before the encoder and output file, so this order must be kept.
     */
    public void mediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(audioRecordPathInDevice);
    }

    /**
     * Back works exactly like skip: it uploads a running recording, or otherwise logs a skip and
     * closes.
     */
    @Override
    public void onBackPressed() {
        skip.performClick();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Replays the question. Setting "question" also lets the listener start the timer if it
        // has not started yet.
        if (viewId == R.id.repeat_icon) {
            if (questionVO != null) {
                playing_sound = "question";
                MusicPlayer.sayQuestion(questionVO);
            }
        } else if (viewId == R.id.mic_icon) {
            skip.performClick();
            HashMap<String, Object> data = new HashMap<>();
            data.put("Recording", "OP button");
            CleverTapTracker.CleverTapEventTrack("Challenge Screen", data, ChallengeActivity.this);
        } else if (viewId == R.id.skip) {
            // While recording, skip submits what was recorded so far rather than throwing it away.
            if (recording)
                uploadRecording();
            else {
                HashMap<String, Object> data1 = new HashMap<>();
                data1.put("Recording", "Skip");
                CleverTapTracker.CleverTapEventTrack("Challenge Screen", data1, ChallengeActivity.this);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        // Full screen is set right after the layout and before init binds the views.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        HashMap<String, Object> data = new HashMap<>();
        data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Daily Challenge Screen");
        CleverTapTracker.CleverTapEventTrack("Challenge Screen", data, ChallengeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayer.stopMusic();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (recording) {
            recording = false;
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses narration in the background; onResume replays the question instead of resuming
        // it.
        MusicPlayer.pauseMusic();
        fromBackground = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // True only when there is at least one result and every result is granted
                boolean allGranted = false;
                for (int grantResult : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != grantResult) {
                        allGranted = false;
                        break;
                    }
                    allGranted = true;
                }
                if (!allGranted) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.hello_parent);
                    builder.setMessage(R.string.daily_challenge_permission);
                    // Okay asks again for the still-missing permissions; Cancel closes the screen.
                    builder.setPositiveButton(R.string.okay, (dialog, which) -> {
                        dialog.dismiss();
                        checkPermissions();
                    });
                    builder.setNegativeButton(R.string.cancel,
                            (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            });
                    // Only shows the dialog while the activity is alive, since a dialog cannot be
                    // shown for a finishing activity.
                    if (!isFinishing()) {
                        builder.show();
                    }

                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* Replay the question when coming back from the background */
        if (fromBackground && !recording) {
            fromBackground = false;
            repeat_icon.performClick();
        }

    }

    /**
     * Toggles the recording: it starts one if none is running and uploads it otherwise. Without
     * permissions it only shows a toast.
     */
    public void record() {
        if (checkPermissions()) {
            if (!recording)
                startRecording();
            else
                uploadRecording();
        } else {
            Toast.makeText(this, R.string.oops_denied_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the timer and the challenge and shows the next-challenge panel; used when the
     * challenge was already done.
     */
    public void showNextDayLayout() {
        clockImage.setVisibility(View.INVISIBLE);
        timerText.setVisibility(View.INVISIBLE);
        challengeLayout.setVisibility(View.INVISIBLE);
        nextChallengeLayout.setVisibility(View.VISIBLE);
    }

    public void startRecording() {
        mic_icon.setImageResource(R.drawable.listening_ocky);

        // The same fixed file in external storage is written on each recording, replacing any
        // earlier one.
        audioRecordPathInDevice =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Challenge.3gp";
        mediaRecorderReady();
        // If prepare or start throws, `recording` stays false, so a later record() call tries
        // startRecording again.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            Toast.makeText(this, R.string.recording_started, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadRecording() {
        // The icon changes back even when nothing is recording.
        mic_icon.setImageResource(R.drawable.speaking_ocky);
        if (recording) {
            try {
                // The flags are cleared before stop, so the state reads "not recording, uploaded"
                // even if stop or release throws.
                recording = false;
                uploaded = true;
                try {
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                }

                // An already completed challenge gets the next-day layout and its voice-over
                // instead of the coin animation; both branches still upload the file.
                if (preferencesStorage.getBooleanData("ChallengeDone")) {
                    showNextDayLayout();
                    if (nextChallengeVo != null) {
                        playing_sound = "nextChallenge";
                        MusicPlayer.sayQuestion(nextChallengeVo);
                    }
                    challengeUploadPresenter.callPresenter(ChallengeActivity.this,
                            challenge_id, audioRecordPathInDevice, reward,
                            preferencesStorage.getStringData("childid"), cleverTapID);
                } else {
                    fallStars();
                    challengeUploadPresenter.callPresenter(ChallengeActivity.this,
                            challenge_id, audioRecordPathInDevice, reward,
                            preferencesStorage.getStringData("childid"), cleverTapID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
