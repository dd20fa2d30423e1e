/*
 * Runs a phonics quiz screen that shows one question at a time and grades answers given either by
 * tapping one of four options or by speaking into the platform SpeechRecognizer. init asks
 * PhonicsAssignmentPresenter for the topic's questions, and assignmentDetailFromServer stores them
 * in assignmentsArrayList. chooseTheCorrectOptionForWord then shows the question at
 * alphabat_position, switching layouts by question type. Every graded answer goes through
 * saveAssignmentStat to SaveVoiceAssignmentPresenter, and a ChildProgress passed to dataFromServer
 * updates score and progress, then either advances, shows the completion dialog or opens the gift
 * tray. The playing_sound tag, read by the voice completion listener, chains the object
 * voice-over, the question voice-over and then listening.
 */
package com.rallelin.youhuu.view.activity.Voice.Phonics;

import app.catalog.AnswerSubmission;
import app.catalog.ChildProgress;
import app.catalog.ProgressReport;
import app.catalog.QuizQuestion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.rallelin.youhuu.interfaces.SoundCompletionListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.PhonicsAssignmentPresenter;
import com.rallelin.youhuu.presenter.SaveVoiceAssignmentPresenter;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PieProgressDrawable;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Home.GiftTrayActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import pl.droidsonroids.gif.GifImageView;

public class PhonicsQuestionActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RecognitionListener {
    /**
     * Index into assignmentsArrayList of the question on screen. Next and previous wrap it around,
     * moveToNextQuestion pushes it forward, and it is reset to 0 when a section completes.
     */
    private int alphabat_position = 0;
    PieProgressDrawable pieProgressDrawable;
    ImageView timeProgress;
    private ImageView mic_icon, repeat_icon, completed, tiltedgold, hand, youhuu_logo, back_button, next_assignment_button, previous_assignment_button;
    private GifImageView piggyBank;
    private TextView option_1, option_2, option_3, option_4, alphabat_text, score, section_name,status;
    /**
     * Idle-prompt voice-over lists. init creates them empty, and assignmentDetailFromServer
     * replaces each one only when the server's list is non-empty.
     */
    private List<String> lost, nextQuestion;
    private List<String> distracted;
    private Intent recognizerIntent;
    private String level_name = "", category_name, topic_name;
    private int[] options;
    private MusicPlayer voiceQuestionSound;
    /**
     * playing_sound tags the voice-over most recently started. The completion listener acts only
     * on "object" and "question"; the other tags it receives ("lost", "next", "distracted",
     * "wrong", "cust_vo", "right") end the chain. section_level holds the current question type
     * and steers both that listener and the analytics events.
     */
    private String playing_sound = "", section_level = "";
    /**
     * wrongPos is the cursor sayWrongAnswer uses in wrong_vo_list; conveyorPos is read by
     * getConveyorVO1.
     */
    private int wrongPos = 0, conveyorPos;
    Dialog point_dialog;
    /**
     * rightanswer keeps the latest grading result, which dataFromServer reads to decide whether to
     * advance. singleclick locks the option buttons after a correct tap until
     * chooseTheCorrectOptionForWord clears it. lastQuestionReached mirrors the server's
     * section-completed flag and stops chooseTheCorrectOptionForWord from wrapping back to the
     * first question.
     */
    private boolean rightanswer = false, singleclick = false, lastQuestionReached;

    private PreferenceStore preferencesStorage;
    ProgressBar progress_up;
    ImageView progress_image;

    private ImageView alphabat_image;
    private FirebaseAnalytics mFirebaseAnalytics;

    private Animation zooming, tap_hand, blink;
    Typeface custom_font;
    private PhonicsAssignmentPresenter getPhonicsQuestionsPresenter;
    private SaveVoiceAssignmentPresenter savePhonicsStatPresenter;

    /**
     * Questions of the current topic, filled once by assignmentDetailFromServer and indexed by
     * alphabat_position everywhere else.
     */
    private ArrayList<QuizQuestion> assignmentsArrayList;

    /**
     * Single-thread executor that drives the idle prompts; stoptimertask replaces it with a new
     * one.
     */
    ScheduledThreadPoolExecutor exec;
    /**
     * Step of the idle-prompt cycle: 0, 1 and 2 choose a prompt list, and from 3 on ticks do
     * nothing until stoptimertask resets it.
     */
    private int idleCount = 0;
    View badgeView;
    private boolean giftAvailable;

    /**
     * Main-thread handler for the delayed completion dialog and the right-answer voice-over.
     * onPause, onDestroy and the gift-tray branch of dataFromServer clear all of its pending
     * callbacks.
     */
    final Handler handler = new android.os.Handler();
    PercentRelativeLayout option_layout, voice_layout;
    /**
     * Wrong-answer voice-overs, created and filled in assignmentDetailFromServer.
     */
    private ArrayList<String> wrong_vo_list;
    private String piggyBankType = "";
    /**
     * True from the moment recognition starts until a result, an error or stopListening ends it;
     * it decides whether startListening and stopListening must stop the recognizer first.
     */
    private boolean is_listining = false;
    /**
     * Request code matched in onRequestPermissionsResult to resume the listening that
     * startListening deferred.
     */
    private final int REQUEST_RECORD_PERMISSION = 100;

    /**
     * Shows scores up to 10000 as they are and hides the tilted gold badge. Above that it shows
     * only the remainder and reveals the badge. Example: 23450 shows 3450 with the badge, 10000
     * shows 10000 without it, and 20000 shows 0 with the badge.
     */
    private int calculateScore(int score) {
        if (score <= 10000) {
            tiltedgold.setVisibility(View.INVISIBLE);
            return score;
        } else {
            tiltedgold.setVisibility(View.VISIBLE);
            return (score % 10000);

        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored locale before the activity inflates anything, so
        // string resources resolve in that language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * This and the other empty recognition callbacks satisfy RecognitionListener; only onResults
     * and onError change state.
     */
    public void onBufferReceived(byte[] buffer) {

    }

    public void onEndOfSpeech() {

    }

    public void onEvent(int eventType, Bundle params) {

    }

    public void onPartialResults(Bundle results) {

    }

    public void onReadyForSpeech(Bundle params) {

    }

    /**
     * Seconds between idle prompts. assignmentDetailFromServer replaces it with the server value,
     * but the value is read only when startTimer schedules, so a change takes effect at the next
     * restart.
     */
    private int idleTime = 10;

    // Plays an idle prompt every idleTime seconds: lost, then next question, then distracted.
    public void startTimer() {
        // The Runnable runs on the executor thread, not the UI thread. idleCount advances even
        // when a list is empty, so an empty list just skips its prompt. Case 2 falling into
        // default only breaks.
        exec = new ScheduledThreadPoolExecutor(1);
        exec.scheduleAtFixedRate
                (new Runnable() {

                    public void run() {
                        switch (idleCount) {
                            case 0:
                                idleCount++;
                                if (lost != null && lost.size() > 0) {
                                    playing_sound = "lost";
                                    MusicPlayer.sayQuestion(getRandom(lost));
                                }
                                break;
                            case 1:
                                idleCount++;
                                if (nextQuestion != null && nextQuestion.size() > 0) {
                                    playing_sound = "next";
                                    MusicPlayer.sayQuestion(getRandom(nextQuestion));
                                }
                                break;
                            case 2:
                                idleCount++;
                                if (distracted != null && distracted.size() > 0) {
                                    playing_sound = "distracted";
                                    MusicPlayer.sayQuestion(getRandom(distracted));
                                }

                            default:
                                break;
                        }
                    }
                }, idleTime, idleTime, TimeUnit.SECONDS);
    }

    /**
     * Despite its name, this resets the idle cycle: it shuts the current executor, sets idleCount
     * back to 0 and schedules a fresh timer, so the next prompt comes idleTime seconds after the
     * latest interaction. It does nothing when exec is null.
     */
    public void stoptimertask() {
        if (exec != null) {
            exec.shutdown();
            exec = null;
            idleCount = 0;
            startTimer();
        }

    }

    /**
     * Shows the helping hand and blinks the correct option as a hint.
     */
    public void shakeOcky() {
        hand.setVisibility(View.VISIBLE);
        hand.startAnimation(tap_hand);
        // showHint reads the current question, so this must only run once questions are loaded.
        showHint();
    }

    /**
     * Cycles through the wrong-answer voice lines in order, wrapping to the start. With three lines
     * the indices go 0, 1, 2, 0. With none, nothing is said.
     */
    private void sayWrongAnswer() {
        // The cursor is reset before it is read, so a list that has shrunk is never indexed past
        // its end.
        if (wrongPos >= wrong_vo_list.size()) {
            wrongPos = 0;
        }
        if (!wrong_vo_list.isEmpty()) MusicPlayer.sayQuestion(wrong_vo_list.get(wrongPos++));
    }

    public void stopOcky() {
        hand.setVisibility(View.INVISIBLE);
        hand.clearAnimation();
    }

    /**
     * Returns vos[0] or vos[1]. Any conveyorPos above 1 is first reset to 0, and this method never
     * advances conveyorPos, so the caller has to.
     */
    public int getConveyorVO1(int[] vos) {
        if (conveyorPos > 1) {
            conveyorPos = 0;
        }
        return vos[conveyorPos];
    }

    public String getRandom(List<String> list) {
        // Uniform random pick. An empty list would make nextInt(0) throw, which is why every
        // caller checks size() > 0 first.
        return list.get(new Random().nextInt(list.size()));
    }

    /**
     * Must run after onCreate has created preferencesStorage, because calculateScore reads the
     * stored score here. tiltedgold is looked up before calculateScore uses it, and
     * promptSpeechInput prepares the recognizer before any mic tap.
     */
    private void init() {

        voiceQuestionSound = new MusicPlayer();
        assignmentsArrayList = new ArrayList<>();

        lost = new ArrayList<>();
        nextQuestion = new ArrayList<>();
        distracted = new ArrayList<>();

        level_name = getIntent().getStringExtra("level_name");
        category_name = getIntent().getStringExtra("category_name");
        topic_name = getIntent().getStringExtra("topic_name");

        youhuu_logo = findViewById(R.id.youhuu_logo);
        alphabat_image = findViewById(R.id.alphabat_image);
        piggyBank = findViewById(R.id.piggyBank);
        progress_up = findViewById(R.id.progress_up);
        progress_image = findViewById(R.id.progress_image);
        previous_assignment_button = findViewById(R.id.previous_assignment_button);
        next_assignment_button = findViewById(R.id.next_assignment_button);
        back_button = findViewById(R.id.back_button);
        blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        tap_hand = AnimationUtils.loadAnimation(this, R.anim.zoom_medium);

        mic_icon = findViewById(R.id.mic_icon);
        repeat_icon = findViewById(R.id.repeat_icon);

        score = findViewById(R.id.score);
        completed = findViewById(R.id.completed);
        alphabat_text = findViewById(R.id.alphabat_text);
        tiltedgold = findViewById(R.id.tiltedgold);
        hand = findViewById(R.id.helping_hand);

        pieProgressDrawable = new PieProgressDrawable();
        timeProgress = findViewById(R.id.time_progress);
        timeProgress.setImageDrawable(pieProgressDrawable);
        pieProgressDrawable.setColor(ContextCompat.getColor(this, R.color.leaderboard_yellow));
        pieProgressDrawable.setBorderWidth(3, getResources().getDisplayMetrics());
        zooming = AnimationUtils.loadAnimation(this, R.anim.zoom_less);
        promptSpeechInput();

        option_1 = findViewById(R.id.option_1);
        option_2 = findViewById(R.id.option_2);
        option_3 = findViewById(R.id.option_3);
        option_4 = findViewById(R.id.option_4);
        section_name = findViewById(R.id.section_name);
        voice_layout = findViewById(R.id.voice_layout);
        option_layout = findViewById(R.id.option_layout);
        badgeView = findViewById(R.id.badge_screen);

        status = findViewById(R.id.listening_status);

        alphabat_image.setOnClickListener(this);
        option_1.setOnClickListener(this);
        option_2.setOnClickListener(this);
        option_3.setOnClickListener(this);
        option_4.setOnClickListener(this);
        back_button.setOnClickListener(this);
        mic_icon.setOnClickListener(this);
        score.setOnClickListener(this);
        repeat_icon.setOnClickListener(this);
        youhuu_logo.setOnClickListener(this);
        next_assignment_button.setOnClickListener(this);
        previous_assignment_button.setOnClickListener(this);

        next_assignment_button.setOnTouchListener(this);
        previous_assignment_button.setOnTouchListener(this);
        repeat_icon.setOnTouchListener(this);

        getPhonicsQuestionsPresenter = new PhonicsAssignmentPresenter();
        savePhonicsStatPresenter = new SaveVoiceAssignmentPresenter();

        // Requests the questions for the topic_id passed in the launching intent; they are
        // received later in assignmentDetailFromServer.
        getPhonicsQuestionsPresenter.callPresenter(this, getIntent().getStringExtra("topic_id"));

        // The next button reuses the previous button's nav_button drawable, turned 180 degrees, so
        // a single arrow asset serves both directions.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nav_button);

        Matrix matrix = new Matrix();
        matrix.postRotate(180);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        next_assignment_button.setImageBitmap(rotatedBitmap);

        // Text sizes are fixed percentages of the screen width in pixels. Example: on a 1080 px
        // wide screen the question text is 41.04 px and each option is 37.8 px.
        alphabat_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.8 / 100));
        option_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        option_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        option_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        option_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        score.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.2 / 100));

        score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));

        // When a voice-over ends, an "object" sound is followed by the question sound. After a
        // "question" sound, Read questions restart the idle timer and the voice types start
        // listening. Any other tag ends the chain.
        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
            @Override
            public void onCompleted() {
                if (playing_sound.equalsIgnoreCase("object")) {
                    playing_sound = "question";
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                } else if (playing_sound.equalsIgnoreCase("question")) {
                    if (section_level.equalsIgnoreCase("Read")) {
                        stoptimertask();
                    } else {
                        startListening();
                    }
                }

            }
        });
    }

    private SpeechRecognizer speech = null;

    /**
     * The recognizer is created once and reused for every question. The intent asks for up to
     * three free-form English results, all of which checkForAnswer examines.
     */
    private void promptSpeechInput() {
        if (speech == null) {
            speech = SpeechRecognizer.createSpeechRecognizer(this);
            speech.setRecognitionListener(this);
        }

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the click listeners on the same views
        // still fire.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_question);
        // Full screen, with the display kept on for the length of the quiz.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created before init because init reads the stored score through it.
        this.preferencesStorage = new PreferenceStore(this);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");

        init();
    }

    @Override
    protected void onDestroy() {

        // Stops, cancels and then destroys the recognizer. A failure in destroy is swallowed so
        // that the rest of teardown still runs.
        if (speech != null) {
            speech.stopListening();
            speech.cancel();
            try {
                speech.destroy();
            } catch (Exception e) {

            }
        }

        // Drops the pending completion dialog and the right-answer voice-over so they cannot fire
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        MusicPlayer.stopMusic();
        super.onDestroy();
    }

    public void onError(int error) {
        // Returns the mic to its idle look so that the next tap starts a new session.
        is_listining = false;
        mic_icon.setImageResource(R.drawable.speaking_ocky);
        status.setText(R.string.tap_to_speak);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.pauseMusic();
        SoundPlayer.stopMusic();
        // Cancels delayed UI work while the screen is hidden, including a completion dialog not
        // yet shown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_RECORD_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Starts the listening that startListening deferred while the permission
                    // prompt was showing.
                    speech.startListening(recognizerIntent);
                    is_listining = true;
                    mic_icon.setImageResource(R.drawable.listening_ocky);

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    mic_icon.setImageResource(R.drawable.speaking_ocky);
                    status.setText(R.string.tap_to_speak);

                    // The rationale check is false once the user has chosen not to be asked again,
                    // so that case gets the message about recording being denied.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.RECORD_AUDIO)) {
                        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.deny_recording_permission), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void onResults(Bundle results) {
        ArrayList<String> results_recognition = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // Cleared before grading so that a new tap starts a fresh session instead of stopping this
        // one.
        is_listining = false;

        if (results_recognition != null) {
            checkForAnswer(results_recognition);
        }
        mic_icon.setImageResource(R.drawable.speaking_ocky);
        status.setText(R.string.tap_to_speak);

    }

    /**
     * Each candidate is tested, case-insensitively with Locale.ROOT, for containing the expected
     * answer, and the loop stops at the first match. Example: answer "cat" with candidates "a cat"
     * and "cut" matches on "a cat", which is sent as the selected answer. On a miss every
     * candidate is sent joined with trailing commas, such as "cut,cap,", then the wrong-answer
     * voice plays and the mic pulses.
     */
    private void checkForAnswer(ArrayList<String> results_recognition) {
        StringBuilder answer_selected = new StringBuilder();
        String detected = "";
        for (String result : results_recognition) {
            detected = result;
            answer_selected.append(result + ",");

            if (assignmentsArrayList.size() > 0) {

                if (detected.toLowerCase(Locale.ROOT).contains(assignmentsArrayList.get(alphabat_position).getAnswer().toLowerCase(Locale.ROOT))) {
                    rightanswer = true;

                    // Reads the piggy bank type now, defaulting to "little", because
                    // dataFromServer passes this field to showPiggyBank if the section completes.
                    piggyBankType = preferencesStorage.getStringData(AppConstants.PIGGY_BANK_TYPE);
                    if (piggyBankType.isEmpty())
                        piggyBankType = "little";
                    break;
                } else {
                    rightanswer = false;
                }
            }
        }
        if (rightanswer == true) {
            saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(), detected);

        } else {
            saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(), answer_selected.toString());
            playing_sound = "wrong";
            sayWrongAnswer();
            startPulseAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps background music silent while the quiz voice resumes.
        BackgroundMusicPlayer.pauseMusic();
        MusicPlayer.resumeMusic();
        // Hides a piggy bank still on screen from before the pause, for example after returning
        // from the gift tray.
        if (piggyBank.getVisibility() == View.VISIBLE) {
            piggyBank.setVisibility(View.INVISIBLE);
            progress_up.setVisibility(View.INVISIBLE);
            progress_image.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each option case compares the option's text, ignoring case, with the expected
            // answer. A correct tap marks the option and locks further taps. Wrong taps count up,
            // and every second one shows the hint and resets the count, so wrong, wrong gives a
            // hint on the second tap. The other three option cases repeat this for their own
            // views.
            case R.id.option_1:
                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.isEmpty()) {
                    finish();
                }
                // finish() only schedules the close, so this return is what stops an empty list
                // from being indexed below.
                if (alphabat_position >= assignmentsArrayList.size()) return;
                if (singleclick)
                    return;
                if (option_1.getText().toString().
                        equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    rightanswer = true;
                    option_1.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;
                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(), option_1.getText().toString());

                } else {
                    rightanswer = false;
                    option_1.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));
                    retryCount++;
                    if (retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }
                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(), option_1.getText().toString());
                    sayWrongAnswer();

                }
                break;
            case R.id.option_2:
                stopOcky();
                stoptimertask();

                if (assignmentsArrayList.isEmpty()) {
                    finish();
                }
                if (alphabat_position >= assignmentsArrayList.size()) return;

                if (singleclick)
                    return;
                if (option_2.getText().toString().
                        equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    rightanswer = true;
                    option_2.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;
                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(), option_2.getText().toString());

                } else {
                    rightanswer = false;
                    option_2.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));
                    retryCount++;
                    if (retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }
                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(), option_2.getText().toString());
                    sayWrongAnswer();
                }
                break;
            case R.id.option_3:
                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.isEmpty()) {
                    finish();
                }
                if (alphabat_position >= assignmentsArrayList.size()) return;
                if (singleclick)
                    return;
                if (option_3.getText().toString().
                        equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    rightanswer = true;
                    option_3.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;
                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(), option_3.getText().toString());

                } else {
                    rightanswer = false;
                    option_3.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));
                    retryCount++;
                    if (retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }
                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(), option_3.getText().toString());
                    sayWrongAnswer();
                }
                break;
            case R.id.option_4:
                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.isEmpty()) {
                    finish();
                }
                if (alphabat_position >= assignmentsArrayList.size()) return;
                if (singleclick)
                    return;
                if (option_4.getText().toString().
                        equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    rightanswer = true;
                    option_4.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;
                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(), option_4.getText().toString());

                } else {
                    rightanswer = false;
                    option_4.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));
                    retryCount++;
                    if (retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }
                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(), option_4.getText().toString());
                    sayWrongAnswer();
                }
                break;
            case R.id.back_button:
                stopOcky();
                stoptimertask();
                BackgroundMusicPlayer.playMusic(getApplicationContext());
                SoundPlayer.stopMusic();
                // When the launching intent carries "from2", the login screen is opened before
                // this one closes.
                if (getIntent().getStringExtra("from2") != null) {
                    Intent startIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(startIntent);

                }
                finish();

                break;
            case R.id.mic_icon:
                startListening();
                break;
            case R.id.score:

                HashMap<String, Object> score_map = new HashMap<>();
                score_map.put("learningBlock Name", "Read");
                CleverTapTracker.CleverTapEventTrack("Score Button", score_map, PhonicsQuestionActivity.this);

                // The breakdown is shown only above 10000, the same threshold at which
                // calculateScore reveals the badge.
                if (preferencesStorage.getIntData(AppConstants.Score) > 10000) {
                    showScoreBreakup();
                }
                break;
            case R.id.repeat_icon:
                stopOcky();
                stoptimertask();
                stopListening();
                if (assignmentsArrayList.size() == 0) {
                    finish();
                } else {
                    if (assignmentsArrayList.get(alphabat_position).getSound_english() != null) {
                        // Tagged "question" so that the completion listener goes on into listening
                        // or restarts the idle timer.
                        playing_sound = "question";
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                    }
                }

                HashMap<String, Object> repeat_map = new HashMap<>();
                repeat_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Phonics");
                repeat_map.put("Section", section_level);
                repeat_map.put("Button", "Repeat");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", repeat_map, PhonicsQuestionActivity.this);

                Bundle params_repeat = new Bundle();
                params_repeat.putString("Section", section_level);
                params_repeat.putString("Button", "Repeat");
                params_repeat.putString(AppConstants.FireBase_SCREEN_NAME, "Phonics");
                mFirebaseAnalytics.logEvent("Engagement_Actions", params_repeat);

                break;

            case R.id.previous_assignment_button:
                stopOcky();
                stoptimertask();
                stopListening();
                if (assignmentsArrayList.size() <= 0) {
                    finish();
                } else {
                    // Wraps backwards. Example: with 5 questions at position 0, the next position
                    // is 4.
                    if (alphabat_position >= 1) {
                        alphabat_position = alphabat_position - 1;
                    } else {
                        alphabat_position = (assignmentsArrayList.size() - 1);
                    }
                    chooseTheCorrectOptionForWord();
                }

                HashMap<String, Object> previous_map = new HashMap<>();
                previous_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Phonics");
                previous_map.put("Section", section_level);
                previous_map.put("Button", "Previous");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", previous_map, PhonicsQuestionActivity.this);

                Bundle previous_params = new Bundle();
                previous_params.putString("Button", "Previous");
                previous_params.putString("Section", section_level);
                previous_params.putString(AppConstants.FireBase_SCREEN_NAME, "Phonics");
                mFirebaseAnalytics.logEvent("Engagement_Actions", previous_params);
                break;


            case R.id.next_assignment_button:
                stopOcky();
                stoptimertask();
                stopListening();
                if (assignmentsArrayList.size() <= 0) {
                    finish();
                } else {
                    // Wraps forwards. Example: with 5 questions at position 4, the next position
                    // is 0.
                    if (alphabat_position < (assignmentsArrayList.size() - 1)) {
                        alphabat_position = alphabat_position + 1;
                    } else {
                        alphabat_position = 0;
                    }
                    chooseTheCorrectOptionForWord();
                }

                HashMap<String, Object> next_map = new HashMap<>();
                next_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Phonics");
                next_map.put("Button", "Next");
                next_map.put("Section", section_level);
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", next_map, PhonicsQuestionActivity.this);

                Bundle next_params = new Bundle();
                next_params.putString("Button", "Next");
                next_params.putString("Section", section_level);
                next_params.putString(AppConstants.FireBase_SCREEN_NAME, "Phonics");
                mFirebaseAnalytics.logEvent("Engagement_Actions", next_params);
                break;
            case R.id.youhuu_logo:
                stopOcky();
                if (!assignmentsArrayList.isEmpty()) showHint();
                stoptimertask();
                break;
            case R.id.alphabat_image:
                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.size() <= 0) return;
                if (assignmentsArrayList.get(alphabat_position).getObjectvo() != null) {
                    // Tagged "object" so that the completion listener plays the question
                    // voice-over right after the object's name.
                    playing_sound = "object";
                    stopListening();
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                }

                HashMap<String, Object> object_map = new HashMap<>();
                object_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Phonics");
                object_map.put("Button", "Object");
                object_map.put("Section", section_level);
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", object_map, PhonicsQuestionActivity.this);

                Bundle object_params = new Bundle();
                object_params.putString("Button", "Object");
                object_params.putString("Section", section_level);
                object_params.putString(AppConstants.FireBase_SCREEN_NAME, "Phonics");
                mFirebaseAnalytics.logEvent("Engagement_Actions", object_params);
                break;
            default:
                break;
        }
    }

    /**
     * Blinks the first option whose text equals the answer, ignoring case. When none of the first
     * three match, option_4 blinks whether or not it matches.
     */
    public void showHint() {
        if (assignmentsArrayList.get(alphabat_position).getAnswer().equalsIgnoreCase(String.valueOf(option_1.getText()))) {
            option_1.startAnimation(blink);
        } else if (assignmentsArrayList.get(alphabat_position).getAnswer().equalsIgnoreCase(String.valueOf(option_2.getText()))) {
            option_2.startAnimation(blink);
        } else if (assignmentsArrayList.get(alphabat_position).getAnswer().equalsIgnoreCase(String.valueOf(option_3.getText()))) {
            option_3.startAnimation(blink);
        } else {
            option_4.startAnimation(blink);
        }
    }

    private void startPulseAnimation() {
        // The pulse marks the mic after a wrong spoken answer; startListening clears it.
        mic_icon.startAnimation(zooming);
    }

    private void stopPulseAnimation() {
        mic_icon.clearAnimation();
    }

    /**
     * Resets the screen for the question at alphabat_position: clears the answer overlays, hides
     * the piggy bank, rereads the piggy type with "little" as the default, unlocks the options and
     * plays the question voice-over. The layout is chosen by question type, and a type other than
     * the three handled here leaves the previous layout in place.
     */
    private void chooseTheCorrectOptionForWord() {
        removeFilters();
        piggyBank.setVisibility(View.INVISIBLE);
        progress_up.setVisibility(View.INVISIBLE);
        progress_image.setVisibility(View.INVISIBLE);
        piggyBankType = preferencesStorage.getStringData(AppConstants.PIGGY_BANK_TYPE);
        if (piggyBankType.isEmpty())
            piggyBankType = "little";

        singleclick = false;
        if (alphabat_position < assignmentsArrayList.size()) {
            if (assignmentsArrayList.get(alphabat_position).getSound_english() != null) {
                playing_sound = "question";
                MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
            }

            // Read questions need at least four options, since indexes 0 to 3 are read below.
            if (assignmentsArrayList.get(alphabat_position).getQuestionType().equalsIgnoreCase("Read")) {

                section_name.setText("Read");

                section_level = "Read";
                voice_layout.setVisibility(View.GONE);
                option_layout.setVisibility(View.VISIBLE);
                removeFilters();

                progress_up.setVisibility(View.INVISIBLE);
                progress_image.setVisibility(View.INVISIBLE);


                singleclick = false;
                option_1.setAlpha(1.0f);
                option_2.setAlpha(1.0f);
                option_3.setAlpha(1.0f);
                option_4.setAlpha(1.0f);
                // NO_CACHE makes Picasso skip the HTTP disk cache when fetching, so image changes
                // on the server appear at once.
                Picasso.get().load((assignmentsArrayList.get(alphabat_position).getImage())).placeholder(R.drawable.progress_image).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.progress_image).into(alphabat_image);

                option_1.setText(assignmentsArrayList.get(alphabat_position).getOptions().get(0));
                option_2.setText(assignmentsArrayList.get(alphabat_position).getOptions().get(1));
                option_3.setText(assignmentsArrayList.get(alphabat_position).getOptions().get(2));
                option_4.setText(assignmentsArrayList.get(alphabat_position).getOptions().get(3));
                if (assignmentsArrayList.get(alphabat_position).getIs_correct()) {
                    completed.setVisibility(View.VISIBLE);
                } else {
                    completed.setVisibility(View.GONE);

                }
                alphabat_text.setText(assignmentsArrayList.get(alphabat_position).getQuestion());
            } else if (assignmentsArrayList.get(alphabat_position).getQuestionType().equalsIgnoreCase("Listen and Learn")) {

                section_name.setText("Listen and Learn");
                section_level = "Listen and Learn";
                option_layout.setVisibility(View.GONE);
                voice_layout.setVisibility(View.VISIBLE);
                Picasso.get().load((assignmentsArrayList.get(alphabat_position).getImage())).placeholder(R.drawable.progress_image).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.progress_image).into(alphabat_image);

                alphabat_text.setText(assignmentsArrayList.get(alphabat_position).getQuestion());
            } else if (assignmentsArrayList.get(alphabat_position).getQuestionType().equalsIgnoreCase("Speak")) {
                section_name.setText("Speak");
                section_level = "Speak";
                option_layout.setVisibility(View.GONE);
                voice_layout.setVisibility(View.VISIBLE);
                Picasso.get().load((assignmentsArrayList.get(alphabat_position).getImage())).placeholder(R.drawable.progress_image).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.progress_image).into(alphabat_image);

                alphabat_text.setText(assignmentsArrayList.get(alphabat_position).getQuestion());
            }

            if (assignmentsArrayList.get(alphabat_position).getIs_correct()) {
                completed.setVisibility(View.VISIBLE);
            } else {
                completed.setVisibility(View.GONE);

            }

        } else {
            // A position past the end wraps to the first question unless the server has reported
            // the section completed.
            if (!lastQuestionReached) {
                alphabat_position = 0;
                chooseTheCorrectOptionForWord();
            }
        }
    }

    public void removeFilters() {
        option_1.setForeground(null);
        option_2.setForeground(null);
        option_3.setForeground(null);
        option_4.setForeground(null);
    }

    public void moveToNextQuestion() {
        // At the last question this goes past the end, and chooseTheCorrectOptionForWord then
        // wraps to question 0 unless the section is complete.
        alphabat_position = alphabat_position + 1;
        chooseTheCorrectOptionForWord();
    }

    /**
     * Sends the answer for the current question with the child id from preferences, the gift flag
     * and a fixed app version string. It then logs the same answer to CleverTap and Firebase. It
     * reads the question at alphabat_position, so it must be called before the position moves.
     */
    private void saveAssignmentStat(boolean answer, String question_id, String selected_answer) {
        AnswerSubmission submission = new AnswerSubmission();
        submission.setIs_correct(answer);
        submission.setQuestion_id(question_id);
        submission.setChild_id(preferencesStorage.getStringData("childid"));
        submission.setAnswer_selected(selected_answer);
        submission.setGift_api_version(Boolean.TRUE);
        submission.setApp_version("16.8");
        savePhonicsStatPresenter.callPresenter(this, submission);

        HashMap<String, Object> answer_map = new HashMap<>();
        answer_map.put("Level_Name", level_name);
        answer_map.put("Category_Name", category_name);
        answer_map.put("Topic_Name", topic_name);
        answer_map.put("question", assignmentsArrayList.get(alphabat_position).getQuestion());
        answer_map.put("is_Correct", answer);
        answer_map.put("answer_selected", selected_answer);
        answer_map.put("learning_type", section_level);
        CleverTapTracker.CleverTapEventTrack("FirstSounds Question", answer_map, PhonicsQuestionActivity.this);

        Bundle params = new Bundle();
        params.putString("Level_Name", level_name);
        params.putString("Category_Name", category_name);
        params.putString("Topic_Name", topic_name);
        params.putString("Question", assignmentsArrayList.get(alphabat_position).getQuestion());
        params.putBoolean("is_Correct", answer);
        params.putString("answer_selected", selected_answer);
        params.putString("learning_type", section_level);
        mFirebaseAnalytics.logEvent("FirstSounds_Questions", params);

    }

    public void dataFromServer(ChildProgress data) {

        // The progress pie appears only once at least one answer has been counted correct.
        if (data.getTotal_child_correct_answered() != 0) {
            timeProgress.setVisibility(View.VISIBLE);
            updateProgress(data.getTotal_child_correct_answered());
        }
        AppConstants.Topics_CARD_RELOAD = data.getSectionCompleted();

        // The stored total grows by this question's points, while the label shows the server's
        // child score run through calculateScore.
        preferencesStorage.saveIntData(AppConstants.Score, preferencesStorage.getIntData(AppConstants.Score) + data.getQuestion_point());
        score.setText(String.valueOf(calculateScore(data.getChildscore())));
        if (data.getCust_vo() != null) {
            playing_sound = "cust_vo";
            MusicPlayer.sayQuestion(data.getCust_vo());
        }

        // Saved for the following questions. The piggy bank shown below uses piggyBankType as it
        // was read earlier, not this new value.
        preferencesStorage.saveStringData(AppConstants.PIGGY_BANK_TYPE, data.getPiggybank_image());

        lastQuestionReached = data.getSectionCompleted();

        if (data.getSectionCompleted()) {

            // On completion, the piggy bank and its sounds play first, and the dialog appears
            // after 4800 ms unless the activity is finishing. Pressing its button closes the
            // screen.
            showPiggyBank(piggyBankType);
            alphabat_position = 0;

            final Dialog simpledialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            simpledialog.setContentView(R.layout.simple_level_completion_layout);
            TextView dialog_message = simpledialog.findViewById(R.id.dialog_message_tv);
            Button dialog_button = simpledialog.findViewById(R.id.dialog_ok_bv);

            dialog_message.setTypeface(this.custom_font);


            dialog_button.setTypeface(this.custom_font);
            dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpledialog.dismiss();
                    finish();
                }
            });

            simpledialog.setCancelable(false);


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!PhonicsQuestionActivity.this.isFinishing()) {
                        simpledialog.show();
                        piggyBank.setVisibility(View.INVISIBLE);
                        progress_up.setVisibility(View.INVISIBLE);
                        progress_image.setVisibility(View.INVISIBLE);
                        // Clears whatever is still pending once the dialog is up, so no later
                        // voice-over overlaps it.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }, 4800);

            // Picks the completion jingle by the stored learning medium, with English as the
            // fallback.
            if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Marathi"))
                MusicPlayer.playMusic(this, R.raw.level_completion_marathi, 1);
            else if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Hindi"))
                MusicPlayer.playMusic(this, R.raw.level_completion_hin, 1);
            else
                MusicPlayer.playMusic(this, R.raw.level_completion_eng, 1);

            HashMap<String, Object> level_map = new HashMap<>();
            level_map.put("Topic_Name", topic_name);
            level_map.put("Category_Name", category_name);
            level_map.put("Level_Name", level_name);
            level_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds");
            CleverTapTracker.CleverTapEventTrack("Level Completion", level_map, PhonicsQuestionActivity.this);

            Bundle params = new Bundle();
            params.putString("Topic_Name", topic_name);
            params.putString("Category_Name", category_name);
            params.putString("Level_Name", level_name);
            params.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds");
            mFirebaseAnalytics.logEvent("Level_Completion", params);
        } else {
            // Advances only on a correct answer; after a wrong one the child stays on the same
            // question.
            if (rightanswer) {
                moveToNextQuestion();
            }
        }

        if (data.getGiftAvailable()) {
            // Cancels the pending completion dialog and right-answer voice-over before opening the
            // gift tray with request code 1.
            handler.removeCallbacksAndMessages(null);
            startActivityForResult(new Intent(this, GiftTrayActivity.class).putExtra("from", "question"), 1);
        }

    }

    public void updateProgress(int correctNo) {
        if (assignmentsArrayList != null && assignmentsArrayList.size() > 0) {
            // Integer percentage of the topic answered correctly. Example: 3 correct out of 8
            // questions gives 300 / 8 = 37.
            pieProgressDrawable.setLevel(correctNo * 100 / assignmentsArrayList.size());
            timeProgress.invalidate();
        }

    }

    /**
     * Applies the server's idle time and replaces a voice-over list only when the server sent a
     * non-empty one. It appends the questions, so a second call would add them again. An empty
     * question array closes the screen with a toast.
     */
    public void assignmentDetailFromServer(ProgressReport progressReport) {

        wrong_vo_list = new ArrayList<>();

        idleTime = progressReport.getIdle_time();

        if (progressReport.getLost_vo_list().size() > 0) {
            lost = progressReport.getLost_vo_list();
        }

        if (progressReport.getNext_question_vo_list().size() > 0) {
            nextQuestion = progressReport.getNext_question_vo_list();
        }

        if (progressReport.getDistracted_vo_list().size() > 0) {
            distracted = progressReport.getDistracted_vo_list();
        }

        if (progressReport.getAssignments().length <= 0) {
            Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        assignmentsArrayList.addAll(Arrays.asList(progressReport.getAssignments()));

        if (progressReport.getTotal_child_correct_answered() != 0) {
            timeProgress.setVisibility(View.VISIBLE);
            updateProgress(progressReport.getTotal_child_correct_answered());
        }

        if (progressReport.getWrongVoList().size() > 0) {
            wrong_vo_list.addAll(progressReport.getWrongVoList());
        }

        // Keeps a stale position inside the new list before the first question is shown.
        if (alphabat_position >= assignmentsArrayList.size()) {
            alphabat_position = 0;
        }

        if (assignmentsArrayList.size() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        chooseTheCorrectOptionForWord();
    }


    private void showPiggyBank(String name) {

        // Without a right-answer voice-over, clapping plays and then a cheer after 700 ms on a
        // separate Handler that the shared handler's clearing does not cancel. With one, clapping
        // plays and the voice-over follows after 2000 ms on the shared handler.
        if (assignmentsArrayList.get(alphabat_position).getRightanswervo() == null) {
            SoundPlayer.playMusic(this, AppConstants.CLAPPING);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            SoundPlayer.playMusic(PhonicsQuestionActivity.this, AppConstants.CHEER);
                        }
                    }, 700);
        } else {
            SoundPlayer.playMusic(this, AppConstants.CLAPPING);
            final String rightVo = assignmentsArrayList.get(alphabat_position).getRightanswervo();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playing_sound = "right";
                    MusicPlayer.sayQuestion(rightVo);
                }
            }, 2000);
        }
        piggyBank.setVisibility(View.VISIBLE);
        progress_up.setVisibility(View.VISIBLE);
        progress_image.setVisibility(View.VISIBLE);

        // Raised above the question views so the piggy bank and progress images are not hidden
        // behind them.
        piggyBank.bringToFront();
        progress_up.bringToFront();
        progress_image.bringToFront();

        // A type other than "little", "half" or "full" leaves the previous background in place.
        if (name.equalsIgnoreCase("little")) {
            piggyBank.setBackgroundResource(R.drawable.little_filled);
        } else if (name.equalsIgnoreCase("half")) {
            piggyBank.setBackgroundResource(R.drawable.half_filled);
        } else if (name.equalsIgnoreCase("full")) {
            piggyBank.setBackgroundResource(R.drawable.fully_filled);
        }
    }

    /**
     * Splits the stored score into multiples of 10000 and a remainder. Example: 23450 shows "* 2",
     * "3450" and a total of 23450. The dialog sits at the top-end corner, offset 150 px on each
     * axis, without dimming the screen behind it.
     */
    private void showScoreBreakup() {
        point_dialog = new Dialog(this);
        point_dialog.setContentView(R.layout.point_layout);
        point_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = point_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.END | Gravity.TOP;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.y = 150;
        wlp.x = 150;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(wlp);

        TextView multiply_text = point_dialog.findViewById(R.id.multiply_text);
        TextView remaining_text = point_dialog.findViewById(R.id.remaining_text);
        TextView total_point_text = point_dialog.findViewById(R.id.total_point_text);

        multiply_text.setText("* " + String.valueOf(preferencesStorage.getIntData(AppConstants.Score) / 10000));
        remaining_text.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score) % 10000));
        total_point_text.setText(getString(R.string.total_points) + String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));

        if (!isFinishing())
            point_dialog.show();
    }

    /**
     * Wrong option taps since the last hint; every second one triggers shakeOcky and the count
     * resets.
     */
    private int retryCount = 0;

    private void startListening() {

        // A session already running is stopped first so the recognizer is never started twice.
        if (is_listining) {
            speech.stopListening();
            is_listining = false;
            status.setText(R.string.tap_to_speak);
            mic_icon.setImageResource(R.drawable.speaking_ocky);

        }

        // Stops quiz playback before the recognizer starts.
        MusicPlayer.stopMusic();
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            speech.startListening(recognizerIntent);
            is_listining = true;
            mic_icon.setImageResource(R.drawable.listening_ocky);
            status.setText(R.string.listening);
        } else {
            // Without the permission, listening is deferred: onRequestPermissionsResult starts it
            // if the user grants access.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_PERMISSION);
        }
        // The mic shows the listening look even while the permission prompt is up;
        // onRequestPermissionsResult restores the idle look on denial.
        mic_icon.setImageResource(R.drawable.listening_ocky);
        status.setText(R.string.listening);
        stopPulseAnimation();
    }

    private void stopListening() {
        // Does nothing when no session is running, so navigation handlers can call it
        // unconditionally.
        if (is_listining) {
            speech.stopListening();
            is_listining = false;
            status.setText(R.string.tap_to_speak);
            mic_icon.setImageResource(R.drawable.speaking_ocky);

        }
    }

    public void onRmsChanged(float rmsdB) {

    }

    public void onBeginningOfSpeech() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only stops listening here; the recognizer itself is released in onDestroy.
        if (speech != null) {
            speech.stopListening();
        }
    }
}
