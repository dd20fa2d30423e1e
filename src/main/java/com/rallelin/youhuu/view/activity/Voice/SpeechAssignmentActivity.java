/*
 * Runs a spoken-answer quiz screen: it loads a list of QuizQuestion from one of two presenters,
 * shows each question's image and text, plays or speaks its prompt, then listens with the platform
 * SpeechRecognizer and checks whether any recognised phrase contains the expected answer. Correct
 * answers are stored as local LitePal rows, and every answer is passed as an AnswerSubmission to
 * one of two save presenters. The ChildProgress that comes back through dataFromServer updates the
 * score and badges and picks the wrong-answer feedback. The playing_sound field links audio
 * completions to the next step: an object clip leads to the question, a question or custom clip
 * leads to listening, and a right-answer clip leads to the next question. Class completion is
 * judged by comparing per-question answer counts against questionIdArgs; it saves a certificate
 * key and then either starts a random mini-game or shows a dialog that auto-starts a recommended
 * class.
 */
package com.rallelin.youhuu.view.activity.Voice;

import app.catalog.AnswerSubmission;
import app.catalog.CatalogResponse;
import app.catalog.ChildProgress;
import app.catalog.ProgressReport;
import app.catalog.QuizQuestion;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.SuggestedCategoryAdapter;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.presenter.AssignmentDetailPresenter;
import com.rallelin.youhuu.presenter.AssignmentPresenter;
import com.rallelin.youhuu.presenter.RecommendationPresenter2;
import com.rallelin.youhuu.presenter.SaveAssignmentPresenter;
import com.rallelin.youhuu.presenter.VoiceAssignmentPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.CursorMapper;
import com.rallelin.youhuu.util.DimBackground;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PieProgressDrawable;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Games.baloonnormal.BaloonPopActivity;
import com.rallelin.youhuu.view.activity.Games.hidenseek.HideNSeekActivity;
import com.rallelin.youhuu.view.activity.Games.whackamole.WhackGameActivity;
import com.rallelin.youhuu.view.activity.Home.GiftTrayActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import com.facebook.appevents.AppEventsLogger;

import com.rallelin.youhuu.interfaces.SoundCompletionListener;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class SpeechAssignmentActivity extends BaseMarketingActivity implements RecognitionListener, View.OnClickListener, TextToSpeech.OnInitListener, View.OnTouchListener {

    /**
     * Passed to requestPermissions in startListening and matched in onRequestPermissionsResult,
     * which starts listening once the grant arrives.
     */
    private final int REQUEST_RECORD_PERMISSION = 100;
    /**
     * Created once in promptSpeechInput with this activity as its RecognitionListener, so
     * onResults and onError come back to the methods below; released only in onDestroy.
     */
    private SpeechRecognizer speech = null;
    /**
     * Built in promptSpeechInput and reused by every startListening call and by the
     * permission-grant path.
     */
    private Intent recognizerIntent;
    private ImageView mic_icon, alphabat_image, hand, back_icon, previous_assignment_button, next_assignment_button, completed, help_video;
    private TextView question, score, status, badgeText;
    /**
     * True from speech.startListening until onResults or onError; stopListening and startListening
     * only call the recognizer's stopListening while it is set.
     */
    private boolean is_listining = false;
    /**
     * Set by saveAssignmentStat to whether the latest answer was correct, the only case that
     * writes a local VoiceQuestionStats row; dataFromServer tags the newest row with the backend
     * id only when this is true.
     */
    private boolean lastAnswerStored = false;
    /**
     * Index of the current question in assignmentsArrayList. The next and previous buttons, the
     * right-answer clip, closing a badge, and a cancelled game move it; loadNewSentence wraps it
     * to 0 past the end unless lastQuestionReached is set.
     */
    private int alphabat_position = 0;
    /**
     * Questions shown in order. The list can grow during play, because playWrongAnswerVO inserts a
     * copy of a question after its third retry, so its size can exceed questionIdArgs.length.
     */
    private ArrayList<QuizQuestion> assignmentsArrayList;
    /**
     * Fetch presenter for the path without a learningblock_id extra; init and saveAssignmentStat
     * use the same extra to choose between the two fetch presenters and the two save presenters.
     */
    private AssignmentDetailPresenter hsGetAssignmentPresenter;
    private AssignmentPresenter getVoiceAssignmentPresenter;
    private VoiceAssignmentPresenter saveHSAssignmentPresenter;
    private SaveAssignmentPresenter saveVoiceAssignmentStatPresenter;
    /**
     * learningBlockID keeps the intent's value for the whole screen, while subcategoryID is
     * replaced by redirectToNextClass when a recommended class is loaded.
     */
    private String learningBlockID = "", subcategoryID = "";
    /**
     * Result of the latest checkForAnswer; dataFromServer reads it when the reply to that answer
     * arrives to decide whether wrong-answer feedback plays.
     */
    boolean is_match = false;
    private TextToSpeech tts;
    private PreferenceStore preferencesStorage;
    private String level_name = "";
    /**
     * Shared handler for delayed prompts and right-answer clips. onPause, onDestroy, the
     * completion dialog and the gift tray remove all its callbacks, which cancels those pending
     * steps; delays posted on a new Handler() are not affected.
     */
    final Handler handler = new Handler();
    private Animation tap_hand, zooming;
    private PercentRelativeLayout parent_container, question_layout;
    /**
     * Wrong-answer clips supplied by the ProgressReport; playWrongAnswerVO cycles through them
     * with wrongPos.
     */
    private ArrayList<String> wrong_vo_list;
    /**
     * Counts wrong answers on the current question. checkForAnswer raises it except on the last
     * question, playWrongAnswerVO reacts at 2 and 3, and loadNewSentence resets it.
     */
    private int retryCount = 0;
    /**
     * Comma-separated "?" placeholders, one per loaded question, for example "?,?,?" for three;
     * spliced into IN (...) clauses and bound by findByQuestionIds with questionIdArgs.
     */
    private String questionid = "";
    /**
     * Question ids matching the placeholders in questionid, in the same order; empty until
     * assignmentDetailFromServer runs, so findByQuestionIds binds no arguments before that.
     */
    private String[] questionIdArgs = new String[0];
    private Integer total_fw_question_answered = 0, weekly_fw_question_answered = 0;
    private ImageView tiltedgold;
    RecyclerView suggestedCards;
    /**
     * Copied from ChildProgress.getSectionCompleted; when true, loadNewSentence stops at the end
     * of the list instead of wrapping back to the first question.
     */
    private boolean lastQuestionReached = false;
    Dialog point_dialog;
    View badgeView;
    Dialog simpledialog;
        /**
         * Wait of 4000 ms between showing a question and playing its prompt in loadNewSentence.
         */
        private int delay =2000+2000;
    private ImageView badge_back;
    /**
     * Tags the clip started with MusicPlayer.sayQuestion so the completion listener in init knows
     * the next step. It takes the values object, question, right, cust_vo and wrong; wrong has no
     * branch there, so nothing follows a wrong-answer clip automatically.
     */
    private String playing_sound = "";
    PieProgressDrawable pieProgressDrawable;
    ImageView timeProgress;
    Typeface custom_font;
    AppEventsLogger logger;
    /**
     * Both are computed in saveAssignmentStat and sent in the AnswerSubmission;
     * redirectToNextClass resets them for a new class.
     */
    Boolean objectFirstTime = false, sectionCompletion = false;
    LottieAnimationView coin_collect;
    private String piggyBankType = "";
    TextView timeLeft;
    ObjectAnimator objAnim;
    private ImageView piggy;
    int valueImage = 0;
    int valueProgress = 0;
    int mainValueImage = 0;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts listening for the child's answer once text-to-speech
     * finishes an utterance, on the main thread, as the engine calls back on its own
     */
    private UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {


        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
            runOnUiThread(() -> startListening());

        }

        @Override
        public void onError(String utteranceId) {
        }
    };


    /**
     * Holds the completion listener registered at the end of init, which reads playing_sound to
     * choose what follows a finished clip.
     */
    MusicPlayer voiceQuestionSound;

    /**
     * Reads intent extras, binds views, starts the question fetch, sizes text from the screen
     * width, logs the screen event, wires listeners, shows the first-run hint, prepares the
     * recognizer and registers the sound completion listener. It relies on preferencesStorage and
     * mFirebaseAnalytics, which onCreate sets before calling it.
     */
    private void init(){

        if (getIntent() != null) {
            if (getIntent().getStringExtra("learningblock_id") != null) {
                learningBlockID = getIntent().getStringExtra("learningblock_id");
            }
            if (getIntent().getStringExtra("subcategory_id") != null) {
                subcategoryID = getIntent().getStringExtra("subcategory_id");
            }
        }

        assignmentsArrayList = new ArrayList<>();
        voiceQuestionSound = new MusicPlayer();

        // May be null when the extra is absent; it is used in preference keys, analytics and the
        // completion flow.
        level_name = getIntent().getStringExtra("subcategory_name");

        mic_icon = findViewById(R.id.mic_icon);
        completed = findViewById(R.id.completed);
        alphabat_image = findViewById(R.id.alphabat_image);
        back_icon = findViewById(R.id.back_button);
        help_video = findViewById(R.id.help_video);
        hand = findViewById(R.id.helping_hand);
        pieProgressDrawable = new PieProgressDrawable();
        timeProgress = findViewById(R.id.time_progress);
        timeProgress.setImageDrawable(pieProgressDrawable);
        pieProgressDrawable.setColor(ContextCompat.getColor(SpeechAssignmentActivity.this, R.color.leaderboard_yellow));
        pieProgressDrawable.setBorderWidth(3, getResources().getDisplayMetrics());
        previous_assignment_button = findViewById(R.id.previous_assignment_button);
        next_assignment_button = findViewById(R.id.next_assignment_button);
        tiltedgold = findViewById(R.id.tiltedgold);
        question = findViewById(R.id.alphabat_text);
        score = findViewById(R.id.score);
        status = findViewById(R.id.listening_status);
        parent_container = findViewById(R.id.parent_container);
        question_layout = findViewById(R.id.question_layout);
        badgeView = findViewById(R.id.badge_screen);
        badgeText = badgeView.findViewById(R.id.badgetext);
        coin_collect =  findViewById(R.id.coin_collect);
        badge_back = badgeView.findViewById(R.id.badge_back);
        getVoiceAssignmentPresenter = new AssignmentPresenter();
        hsGetAssignmentPresenter = new AssignmentDetailPresenter();

        // With a learningblock_id extra, questions are fetched by block, subcategory and the qID
        // extra; otherwise they are fetched by subcategory and section name.
        // assignmentDetailFromServer is the public entry that fills the list and starts the first
        // question.
        if (getIntent() != null && getIntent().getStringExtra("learningblock_id") != null) {
            getVoiceAssignmentPresenter.callPresenter(SpeechAssignmentActivity.this, learningBlockID, subcategoryID, getIntent().getStringExtra("qID"));
        } else
            hsGetAssignmentPresenter.callPresenter(SpeechAssignmentActivity.this, getIntent().getStringExtra("subcategory_name"), getIntent().getStringExtra("section_name"));

        // Sizes are percentages of AppConstants.SCREEN_WIDTH in pixels: at a width of 1920 px the
        // question text is 53.76 px, the status 42.24 px and the score 48 px.
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.8 / 100));
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.2 / 100));
        score.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        // calculateScore also toggles tiltedgold, which is why that view is bound above this line.
        score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));

        HashMap<String, Object> param = new HashMap();
        param.put("subCategory Name",level_name);

        CleverTapTracker.CleverTapEventTrack("FirstWords: Speak",param,SpeechAssignmentActivity.this);

        Bundle params = new Bundle();
        params.putString("Class_Name",level_name);
        mFirebaseAnalytics.logEvent("FirstWords_Speak",params);
        // Animation of mic
        zooming = AnimationUtils.loadAnimation(this, R.anim.zoom_less);
        // helping hand tap animation
        tap_hand = AnimationUtils.loadAnimation(this, R.anim.zoom_medium);


        mic_icon.setOnClickListener(this);
        back_icon.setOnClickListener(this);
        help_video.setOnClickListener(this);
        score.setOnClickListener(this);
        previous_assignment_button.setOnClickListener(this);
        next_assignment_button.setOnClickListener(this);
        next_assignment_button.setOnTouchListener(this);
        previous_assignment_button.setOnTouchListener(this);
        alphabat_image.setOnClickListener(this);
        question_layout.setOnClickListener(this);
        badge_back.setOnClickListener(this);

        // The next button reuses the nav_button drawable rotated 180 degrees, so one image serves
        // both arrows.
        Bitmap srcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.nav_button);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);

        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
        next_assignment_button.setImageBitmap(dstBmp);
        // The flag is saved before the hint shows, so the hint sequence appears only once.
        // replayAfterHint keeps loadNewSentence from auto-playing a prompt under the hint;
        // showPrompt clears it and plays the prompt itself when the last hint closes.
        if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptSpeak)) {
            preferencesStorage.saveBooleanData(AppConstants.ShowPromptSpeak, true);
             replayAfterHint = true;
            showPrompt(question_layout, getString(R.string.listen_again), getString(R.string.tap_to_repeat));
        }

        // Must run before any startListening call, which uses speech and recognizerIntent.
        promptSpeechInput();

        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
            @Override
            public void onCompleted() {


                // After the object clip comes the question: the recorded English sound when
                // present, otherwise the question text through text-to-speech, whose completion
                // starts listening through mProgressListener.
                if (playing_sound.equalsIgnoreCase("object")){
                    if (assignmentsArrayList.get(alphabat_position).getSound_english() == null) {
                        speakOut(assignmentsArrayList.get(alphabat_position).getQuestion(),"OnComplete");
                    } else {
                        playing_sound = "question";
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                    }
                } else if (playing_sound.equalsIgnoreCase("right")){
                    coin_collect.setVisibility(View.INVISIBLE);
                    alphabat_position++;
                    loadNewSentence();
                } else if (playing_sound.equalsIgnoreCase("question")){
                    startListening();
                } else if (playing_sound.equalsIgnoreCase("cust_vo")){
                    startListening();
                }
            }
        });

    }

    /**
     * Scores above 10000 are shown modulo 10000 with the tiltedgold image visible: 23456 shows
     * 3456 with the image, while exactly 10000 shows 10000 without it.
     */
    private int calculateScore(int score) {
        if (score <= 10000) {
            tiltedgold.setVisibility(View.INVISIBLE);
            return score;
        } else {
            tiltedgold.setVisibility(View.VISIBLE);
            return score % 10000;
        }
    }

    /**
     * Resets per-question state, shows the completed tick from getIs_correct, loads the image and
     * text, then schedules the prompt after delay unless the first-run hint is running. Past the
     * end of the list it restarts at 0 after 2 s, unless the class is reported complete.
     */
    private void loadNewSentence() {

        coin_collect.setVisibility(View.INVISIBLE);
        stopPulseAnimation();
        retryCount = 0;
        if (alphabat_position < assignmentsArrayList.size()) {
            if (assignmentsArrayList.get(alphabat_position).getIs_correct()) {
                completed.setVisibility(View.VISIBLE);
            } else {
                completed.setVisibility(View.GONE);
            }

            // NetworkPolicy.NO_CACHE makes Picasso skip its disk cache for the image; the progress
            // image stands in while loading and on error.
            Picasso.get().load(assignmentsArrayList.get(alphabat_position).getImage())
                    .placeholder(R.drawable.progress_image).networkPolicy(NetworkPolicy.NO_CACHE).fit()
                    .error(R.drawable.progress_image).into(alphabat_image);

            question.setText(assignmentsArrayList.get(alphabat_position).getQuestion());

            if (!replayAfterHint) {
                // The runnable reads alphabat_position when it runs, not when posted, so a
                // position change during the wait plays the prompt of the new question.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Prompt priority is the object clip, then the English question sound,
                        // then the question text spoken through text-to-speech.
                        if (assignmentsArrayList.get(alphabat_position).getObjectvo() == null) {
                            if (assignmentsArrayList.get(alphabat_position).getSound_english() == null) {
                                    speakOut(assignmentsArrayList.get(alphabat_position).getQuestion(),"OnComplete");
                            } else {
                                    playing_sound = "question";
                                MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                            }
                        } else {
                                        playing_sound = "object";
                            MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                        }
                    }
                }, delay);
            }
        } else {
            // Uses a new Handler, so this wrap-around is not cancelled by onPause clearing the
            // shared handler.
            if (!lastQuestionReached) {
                alphabat_position = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNewSentence();
                    }
                }, 2000);
            }
        }
    }

    /**
     * An answer matches when any recognition alternative, lowercased, contains the expected
     * answer, lowercased; for example, answer "Cat" matches the heard phrase "the black cat". The
     * first match triggers the celebration and a correct save, then the loop stops.
     */
    private void checkForAnswer(ArrayList<String> spoken_sentence) {
        is_match = false;
        StringBuilder sb = new StringBuilder();

        for (String data : spoken_sentence) {

            // Collects every alternative, such as "cap,cab,", so a wrong answer is saved with all
            // the phrases heard.
            sb.append(data + ",");
            // Only guards against an empty list; the position itself is not range-checked here.
            if (assignmentsArrayList.size() > 0) {
                if (data.toLowerCase(Locale.ROOT).contains(assignmentsArrayList.get(alphabat_position).getAnswer().toLowerCase(Locale.ROOT))) {

                    showPiggyBank(piggyBankType);

                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(), data);

                    is_match = true;
                    break;
                }
            }
        }

        // On a miss the mic pulses and a wrong answer is saved; retryCount is not raised on the
        // last question, so its feedback never reaches the hint or skip steps of
        // playWrongAnswerVO.
        if (!is_match) {
            if (alphabat_position != assignmentsArrayList.size() - 1)
                retryCount += 1;
            startPulseAnimation();
            saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(), sb.toString());
        }
    }

    /**
     * Creates the recognizer only once and rebuilds the intent, asking for free-form English with
     * up to three alternatives, which checkForAnswer then scans.
     */
    private void promptSpeechInput() {

        if (speech == null) {
            speech = SpeechRecognizer.createSpeechRecognizer(this);
            speech.setRecognitionListener(this);
        }
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getPackageName());

    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {

    }


    /**
     * Any recognizer error just returns the UI to tap-to-speak; nothing is saved and no retry is
     * counted.
     */
    @Override
    public void onError(int i) {
        is_listining = false;
        mic_icon.setImageResource(R.drawable.speaking_ocky);
        status.setText(R.string.tap_to_speak);

    }

    /**
     * Results arrive on the main thread; checkForAnswer runs only when the bundle carries a match
     * list, and the mic is reset either way.
     */
    @Override
    public void onResults(Bundle bundle) {

        ArrayList<String> matches = bundle
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        is_listining = false;
        if (matches != null) {
            checkForAnswer(matches);
        }

        mic_icon.setImageResource(R.drawable.speaking_ocky);
        status.setText(R.string.tap_to_speak);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

    /**
     * Request code 1 is used both for the mini-games and for the gift tray. A cancelled result
     * moves to the next question, an OK result loads the class named in the returned extras, and
     * result code 4 closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                alphabat_position++;
                loadNewSentence();
            } else if (resultCode == RESULT_OK) {
                // Assumes data is present when the result is OK, since it reads the sid, s_name,
                // s_image and qID extras from it.
                redirectToNextClass(data.getStringExtra("sid"), data.getStringExtra("s_name"), data.getStringExtra("s_image"), data.getStringExtra("qID"));
            } else if (resultCode == 4) {
                finish();
            }
        }
    }

    /**
     * Each button stops the help-hand animation first; most of them also stop listening, so the
     * recognizer does not pick up the clip they start.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.alphabat_image: {

                stoptapVideo();
                // With no questions loaded there is nothing to replay, so the screen closes;
                // analytics below are still logged.
                if (assignmentsArrayList.size() <= 0)
                    finish();
                else {
                    // Only questions with an object clip replay anything here; the recognizer is
                    // stopped before the clip starts.
                    if (assignmentsArrayList.get(alphabat_position).getObjectvo() != null) {
                          playing_sound = "object";
                        stopListening();
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                    }
                }


                HashMap<String, Object> param = new HashMap();

                param.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Speak");
                param.put("Button", "Object");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", param, SpeechAssignmentActivity.this);

                Bundle params = new Bundle();
                params.putString("Button", "Object");
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Speak");
                mFirebaseAnalytics.logEvent("Engagement_Actions", params);
                break;
            }
            case R.id.back_button: {
                stoptapVideo();
                BackgroundMusicPlayer.playMusic(getApplicationContext());
                SoundPlayer.stopMusic();
                // The from2 extra sends the user to LoginActivity instead of back to the previous
                // screen.
                if (getIntent().getStringExtra("from2") != null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
            }
            // Closing a badge screen from dataFromServer hides it and moves on to the next
            // question.
            case R.id.badge_back: {
                badgeView.setVisibility(View.INVISIBLE);
                alphabat_position++;
                loadNewSentence();
                break;
            }
            case R.id.help_video: {
                stoptapVideo();

                MusicPlayer.stopMusic();
                // The video screen opens only when the question has an embed code, but the help
                // event is logged regardless, with the current retryCount.
                if (assignmentsArrayList.get(alphabat_position).getVideo_embed_code() != null) {
                    startActivity(new Intent(getApplicationContext(), VideoPlayer.class).putExtra("video_url", assignmentsArrayList.get(alphabat_position).getVideo_embed_code())
                            .putExtra("new_video_url", assignmentsArrayList.get(alphabat_position).getNew_url())
                            .putExtra("subcategory", getIntent().getStringExtra("subcategory_name"))
                            .putExtra("logo", assignmentsArrayList.get(alphabat_position).getLogo_placement())
                            .putExtra("object", assignmentsArrayList.get(alphabat_position).getAnswer())
                            .putExtra("question", assignmentsArrayList.get(alphabat_position).getQuestion())
                            .putExtra("type", "HelpVideo"));
                }
                HashMap<String, Object> param = new HashMap();
                param.put("Learning Block", "Speak");
                param.put("Sub Category Block", getIntent().getStringExtra("subcategory_name"));
                param.put("Question", assignmentsArrayList.get(alphabat_position).getQuestion());
                param.put("Object", assignmentsArrayList.get(alphabat_position).getAnswer());
                param.put("Retry Count", retryCount);
                CleverTapTracker.CleverTapEventTrack("Voice Help Video", param, SpeechAssignmentActivity.this);

                Bundle params = new Bundle();
                params.putString("LearningBlock_Name", "Speak");
                params.putString("Class_Name", getIntent().getStringExtra("subcategory_name"));
                params.putString("Question", assignmentsArrayList.get(alphabat_position).getQuestion());
                params.putString("Object", assignmentsArrayList.get(alphabat_position).getAnswer());
                params.putString("Retry_Count", String.valueOf(retryCount));
                mFirebaseAnalytics.logEvent("Voice_Help_Video", params);

                break;
            }
            case R.id.mic_icon: {
                stoptapVideo();

                startListening();
                break;
            }
            case R.id.next_assignment_button: {
                stoptapVideo();
                stopListening();

                if (assignmentsArrayList.size() <= 0)
                    finish();
                else if (alphabat_position < assignmentsArrayList.size() - 1) {
                    alphabat_position++;
                    loadNewSentence();
                } else {
                    alphabat_position = 0;
                    loadNewSentence();
                }

                HashMap<String, Object> param = new HashMap<>();

                param.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Speak");
                param.put("Button", "Next");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", param, SpeechAssignmentActivity.this);

                Bundle params = new Bundle();
                params.putString("Button", "Next");
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Speak");
                mFirebaseAnalytics.logEvent("Engagement_Actions", params);
                break;

            }

            case R.id.previous_assignment_button: {
                stoptapVideo();
                stopListening();

                if (assignmentsArrayList.size() <= 0)
                    finish();
                else if (alphabat_position >= 1) {
                    alphabat_position--;
                    loadNewSentence();
                } else {
                    alphabat_position = assignmentsArrayList.size() - 1;
                    loadNewSentence();
                }

                HashMap<String, Object> param = new HashMap<>();

                param.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Speak");
                param.put("Button", "Previous");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", param, SpeechAssignmentActivity.this);

                Bundle params = new Bundle();
                params.putString("Button", "Previous");
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Speak");
                mFirebaseAnalytics.logEvent("Engagement_Actions", params);
                break;
            }
            // Replays the current question's prompt; a position past the end, possible after the
            // completion step, closes the screen.
            case R.id.question_layout: {
                stoptapVideo();
                stopListening();
                stopPulseAnimation();
                if (assignmentsArrayList.size() == 0)
                    finish();
                else if (alphabat_position >= assignmentsArrayList.size())
                    finish();
                else if (assignmentsArrayList.get(alphabat_position).getSound_english() == null) {
                    speakOut(assignmentsArrayList.get(alphabat_position).getQuestion(),"OnComplete");
                } else {
                    playing_sound = "question";
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                }

                HashMap<String, Object> param = new HashMap();

                param.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Speak");
                param.put("Button", "Repeat");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", param, SpeechAssignmentActivity.this);

                Bundle params = new Bundle();
                params.putString("Button", "Repeat");
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Speak");
                mFirebaseAnalytics.logEvent("Engagement_Actions", params);

                break;
            }
            case R.id.score: {
                HashMap<String, Object> param = new HashMap();
                param.put("learningBlock Name", "Speak");
                CleverTapTracker.CleverTapEventTrack("Score Button", param, SpeechAssignmentActivity.this);

                Bundle params = new Bundle();
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Speak");
                mFirebaseAnalytics.logEvent("Score_Button", params);
                // The breakup dialog appears only above 10000 points, the same threshold at which
                // calculateScore starts wrapping the shown score.
                if (preferencesStorage.getIntData(AppConstants.Score) > 10000) {
                    showScoreBreakup();
                }
                break;
            }
        }
    }

    /**
     * Preferences, analytics, both save presenters and text-to-speech must exist before init runs;
     * TextToSpeech initialises asynchronously and reports to onInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabat_assignment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger= AppEventsLogger.newLogger(this);
        saveVoiceAssignmentStatPresenter = new SaveAssignmentPresenter();
        saveHSAssignmentPresenter = new VoiceAssignmentPresenter();

        tts = new TextToSpeech(this, this);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");
        init();
    }

    /**
     * Stops the recognizer while the screen is hidden; full release waits for onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (speech != null) {
            speech.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy is wrapped in a try so a recognizer failure during teardown does not stop the
        // remaining cleanup.
        if (speech != null) {
            speech.stopListening();
            speech.cancel();
            try {
                speech.destroy();
            } catch (Exception e) {

            }
        }

        if (tts != null) {
            // Stop the Text-To-Speech sound while app is not running
            tts.stop();
            tts.shutdown();
        }
        // Drops pending prompts and advances so none fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        MusicPlayer.stopMusic();
        super.onDestroy();

    }

    /**
     * Sets the en-IN locale and attaches mProgressListener, which turns finished utterances into
     * listening. A missing or unsupported language only shows a toast; speakOut is still used
     * afterwards.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = new Locale("en", "IN");
            tts.isLanguageAvailable(locale);
            tts.setOnUtteranceProgressListener(mProgressListener);
            Locale loc = new Locale("en", "IN");
            int ress = tts.setLanguage(loc);
            if (ress == TextToSpeech.LANG_MISSING_DATA
                    || ress == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "language not supported", Toast.LENGTH_LONG).show();
            }

        } else Toast.makeText(getApplicationContext(), "Initialization failed", Toast.LENGTH_LONG).show();
    }

    public void moveToNextQuestion() {
    }

    /**
     * Speaks the given text; with "OnComplete" as mode the utterance gets an id,
     * so the progress listener starts listening once it is done
     */
    private void speakOut(String text,String uniqueid) {
        // Speech rate 0.6 is slower than the default 1.0. QUEUE_FLUSH drops whatever is still
        // being spoken, so a repeat tap restarts the prompt instead of queueing it.
        if (uniqueid.equalsIgnoreCase("OnComplete")) {
            Bundle params = new Bundle();
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
            tts.setSpeechRate(0.6f);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "UniqueID");
        } else {
            tts.setSpeechRate(0.6f);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Taking speech input from user
     */
    private void startListening() {


        // An active session is stopped first so the new call starts a fresh recognition.
        if (is_listining) {
            speech.stopListening();
            is_listining = false;
            status.setText(R.string.tap_to_speak);
            mic_icon.setImageResource(R.drawable.speaking_ocky);
        }
        // Stops any playing clip so the recognizer does not hear the app's own voice.
        MusicPlayer.stopMusic();
        // Without the record permission it asks for it, and onRequestPermissionsResult starts the
        // session once it is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            speech.startListening(recognizerIntent);
            is_listining = true;
            mic_icon.setImageResource(R.drawable.listening_ocky);
            status.setText(R.string.listening);
        } else
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_PERMISSION);

        mic_icon.setImageResource(R.drawable.listening_ocky);
        status.setText(R.string.listening);

        stopPulseAnimation();
    }

    /**
     * A no-op unless a session is active, so buttons can call it unconditionally.
     */
    private void stopListening() {
        if (is_listining) {
            speech.stopListening();
            is_listining = false;
            status.setText(R.string.tap_to_speak);
            mic_icon.setImageResource(R.drawable.speaking_ocky);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORD_PERMISSION:

                // A grant starts the session that startListening could not start.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    speech.startListening(recognizerIntent);
                    is_listining = true;
                    mic_icon.setImageResource(R.drawable.listening_ocky);
                    status.setText(R.string.listening);

                } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {

                    // When the system would still show a rationale, the user denied without
                    // choosing never ask again; otherwise a message explaining the recording need
                    // is shown instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))
                        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    else

                        Toast.makeText(this, getString(R.string.deny_recording_permission), Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Picks wrong-answer feedback. Without a wrong-answer clip on the question it always speaks a
     * fixed try-again line; otherwise retry 2 shows the helping hand, retry 3 plays a skip clip in
     * the learning medium, re-queues the question and advances, and any other count plays the next
     * clip from wrong_vo_list.
     */
    private void playWrongAnswerVO(){
        if (assignmentsArrayList.get(alphabat_position).getWronganswervo() == null) {
            speakOut("Ohh! try again","Null");
        } else if (retryCount == 2) {
            stopPulseAnimation();
            tapVideo();
        } else if (retryCount == 3) {
            if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("English"))
                MusicPlayer.playMusic(this, R.raw.skip_eng, 1.0f);
            else if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Hindi"))
                MusicPlayer.playMusic(this, R.raw.skip_hin, 1.0f);
            else
                MusicPlayer.playMusic(this, R.raw.skip_eng, 1.0f);

            retryCount = 0;
            // The copy goes six places ahead, or to the end when that would pass the size: at
            // position 2 of 10 it is inserted at index 8, at position 7 of 10 it is appended at
            // index 10.
            if (alphabat_position + 6 > assignmentsArrayList.size())
                assignmentsArrayList.add(assignmentsArrayList.get(alphabat_position));
            else
                assignmentsArrayList.add(alphabat_position + 6, assignmentsArrayList.get(alphabat_position));

            // The 1800 ms wait lets the skip clip play before the next question replaces the
            // screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alphabat_position++;
                    loadNewSentence();
                }
            }, 1800);
        } else {
                         // Tagged wrong, which has no branch in the completion listener, so the
                         // child taps the mic to try again.
                         playing_sound = "wrong";
            // Cycles through the list: with three clips the order is 0, 1, 2, 0 and so on.
            if (wrongPos >= wrong_vo_list.size()) {
                wrongPos = 0;
            }
            if (!wrong_vo_list.isEmpty())
                MusicPlayer.sayQuestion(wrong_vo_list.get(wrongPos++));
        }
    }

    /**
     * Saves one answer and updates completion state, then submits it. Only correct answers create
     * local rows, so every count below counts correct answers. Completion first checks whether
     * this subcategory already has a SubcategoryStats row, which decides between a
     * repeat-completion and a first-completion test.
     */
    private void saveAssignmentStat(boolean is_correct, String question_id, String answer) {
        QuizQuestion answeredQuestion = assignmentsArrayList.get(alphabat_position);
        lastAnswerStored = is_correct;

        // Records the time of the latest answer, correct or not.
        preferencesStorage.saveLongData("lastQuestion", Calendar.getInstance().getTimeInMillis());

        if (is_correct) {

            VoiceQuestionStats assignmentQuestionStats = new VoiceQuestionStats();
            assignmentQuestionStats.setIs_correct(is_correct);
            assignmentQuestionStats.setAnswer_selected(answer);
            assignmentQuestionStats.setQuestion_id(question_id);
            assignmentQuestionStats.setChild_id(preferencesStorage.getStringData("childid"));
            assignmentQuestionStats.setSubcategory_id(subcategoryID);
            assignmentQuestionStats.setCreated_on(new Date());

            assignmentQuestionStats.save();
        }
        Cursor subcategoryCompletionCount1 = DataSupport.findBySQL("select completion_count FROM SubcategoryStats where subcategory_id= ?", String.valueOf(subcategoryID));
        if (subcategoryCompletionCount1.moveToFirst()) {
            int completion_count = Integer.parseInt(subcategoryCompletionCount1.getString(subcategoryCompletionCount1.getColumnIndexOrThrow("completion_count")));
            // Counts correct rows per question, smallest first, so the first row is the lowest
            // count among questions answered at least once. For example, with completion_count 1
            // and counts 2, 2, 3, the lowest is 2, so another round counts as finished and
            // completion_count becomes 2.
            Cursor findAnswer = findByQuestionIds("select COUNT(question_id) FROM VoiceQuestionStats where question_id IN (" + questionid+ ") GROUP BY question_id ORDER BY COUNT(question_id)");
        if (findAnswer.moveToFirst()) {
            int anscount = Integer.parseInt(findAnswer.getString(0));
                if (anscount > completion_count) {
                sectionCompletion = true;
                SubcategoryStats subcategoryStats = new SubcategoryStats();
                subcategoryStats.setIs_completed(true);
                // The compound assignment stores the incremented count in the update object.
                subcategoryStats.setCompletion_count(completion_count += 1);
                subcategoryStats.updateAll("subcategory_id = ?", subcategoryID);

                // Starts the completion flow: a certificate, a mini-game or a completion dialog.
                completeSectionStep();

            } else {
                sectionCompletion = false;
                }
            }
            findAnswer.close();
        }else {

            // First completion: one grouped row per question with a correct answer. The class
            // counts as complete when there are as many rows as questions loaded (questionIdArgs);
            // a question re-queued into assignmentsArrayList is not counted twice.
            Cursor findAnswer = findByQuestionIds("select * FROM VoiceQuestionStats where question_id IN (" + questionid + ") GROUP BY question_id");
            ArrayList<VoiceQuestionStats> voiceQuestionStatsArrayList =CursorMapper.cursorToList(findAnswer, VoiceQuestionStats.class);
            if (questionIdArgs.length == voiceQuestionStatsArrayList.size()) {
                sectionCompletion = true;
                SubcategoryStats subcategoryStats = new SubcategoryStats();
                subcategoryStats.setSubcategory_id(subcategoryID);
                subcategoryStats.setChild_id(preferencesStorage.getStringData("childid"));
                subcategoryStats.setIs_completed(true);
                subcategoryStats.setCreated_on(new Date());
                subcategoryStats.setUpdated_on(new Date());
                subcategoryStats.setCompletion_count(1);
                subcategoryStats.save();
                completeSectionStep();
                } else {
                        Log.e("iscomp", "not completed first time");
                sectionCompletion = false;
            }
            findAnswer.close();
        }
        subcategoryCompletionCount1.close();

        // Refreshes the pie progress now that the new row, if any, is stored.
        updateProgressCalc1();


        // LIMIT 2 is enough to tell whether exactly one row exists for this question, which is
        // sent as is_first_time.
        Cursor subcategoryCompletionCount = DataSupport.findBySQL("SELECT * FROM VoiceQuestionStats WHERE question_id = ? LIMIT 2", question_id);
        if (subcategoryCompletionCount.getCount() == 1)
            objectFirstTime = true;
        else
              objectFirstTime = false;

        subcategoryCompletionCount.close();
        // The submission carries the answer, the child, the stored score before this answer's
        // points, and the completion flags computed above.
        AnswerSubmission answerSubmission = new AnswerSubmission();
        answerSubmission.setIs_correct(is_correct);
        answerSubmission.setQuestion_id(question_id);
        answerSubmission.setChild_id(preferencesStorage.getStringData("childid"));
        answerSubmission.setAnswer_selected(answer);
        answerSubmission.setGift_api_version(true);
        answerSubmission.setChild_learning_medium(preferencesStorage.getStringData("learningMedium"));
        answerSubmission.setTotal_child_score(preferencesStorage.getIntData(AppConstants.Score));
        answerSubmission.setSection_completed(sectionCompletion);
        answerSubmission.setIs_first_time(objectFirstTime);
        answerSubmission.setApp_version("16.8");

        // The same intent check as in init picks the save presenter: the block path adds the
        // subcategory id, the other path adds book and section names.
        if (getIntent() != null && getIntent().getStringExtra("learningblock_id") != null) {
            answerSubmission.setSubcategory_id(subcategoryID);
            saveVoiceAssignmentStatPresenter.callPresenter(this, answerSubmission);
        } else {
            answerSubmission.setBook_name(getIntent().getStringExtra("subcategory_name"));
            answerSubmission.setSection(getIntent().getStringExtra("section_name"));
            saveHSAssignmentPresenter.callPresenter(this, answerSubmission);

        }

        HashMap<String, Object> param = new HashMap<>();
        param.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module QuestionScreen");
        param.put("learningBlock Name", "Speak");
        param.put("subCategoryBlock name", getIntent().getStringExtra("subcategory_name"));
        param.put("question", answeredQuestion.getQuestion());
        param.put("is_Correct", is_correct);
        param.put("Learning Medium", preferencesStorage.getStringData("learningMedium"));
        param.put("version", AppConstants.ClassAPIversion);
        param.put("answer_selected", answer);

        // The per-question tracker event is sent only when AppConstants.CTVoiceQuestions is true,
        // while the Firebase event below is always logged.
        if (AppConstants.CTVoiceQuestions != null && AppConstants.CTVoiceQuestions)
            CleverTapTracker.CleverTapEventTrack("Voice Module Question", param, SpeechAssignmentActivity.this);

        Bundle bundle = new Bundle();
        bundle.putString("LearningBlock_Name", "Speak");
        bundle.putString("Class_Name", getIntent().getStringExtra("subcategory_name"));
        bundle.putString("Question", answeredQuestion.getQuestion());
        bundle.putString("is_Correct", String.valueOf(is_correct));
        bundle.putString("answer_selected", answer);
        bundle.putString("Learning_Medium", preferencesStorage.getStringData("learningMedium"));
        bundle.putString("version", AppConstants.ClassAPIversion);
        mFirebaseAnalytics.logEvent("Voice_Module_Question", bundle);

    }
    /**
     * Celebrates a correct answer. Without a right-answer clip it plays clapping, then a cheer and
     * a score refresh after 700 ms; that branch sets no playing_sound, so it does not advance by
     * itself. With a clip it plays clapping, then after 2 s the clip tagged right, whose
     * completion loads the next question.
     */
    private void showPiggyBank(final String piggyBankType) {

                if(assignmentsArrayList.get(alphabat_position).getRightanswervo()==null){
                        SoundPlayer.playMusic(SpeechAssignmentActivity.this, AppConstants.CLAPPING);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayer.playMusic(SpeechAssignmentActivity.this, AppConstants.CHEER);
                                // Reads the stored score when the delay ends, so points added by
                                // dataFromServer before then are shown.
                                score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));
                            }
                        }, 700);
                    } else {
                        SoundPlayer.playMusic(SpeechAssignmentActivity.this, AppConstants.CLAPPING);
                        handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playing_sound = "right";
                                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getRightanswervo());
                        score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));
                            }
                        }, 2000);
                    }

                    // The coin animation is drawn above the other views; loadNewSentence and the
                    // right-clip completion hide it again.
                    coin_collect.setVisibility(View.VISIBLE);
                    coin_collect.playAnimation();
                    coin_collect.bringToFront();
         }

    /**
     * The pulsing mic signals a retry; loadNewSentence, startListening and the repeat button clear
     * it.
     */
    private void startPulseAnimation() {
        mic_icon.startAnimation(zooming);
    }

    private void stopPulseAnimation() {
        mic_icon.clearAnimation();
    }

    /**
     * Shown on the second wrong answer to draw attention with a tapping hand; any button tap hides
     * it through stoptapVideo.
     */
    private void tapVideo() {
        hand.setVisibility(View.VISIBLE);
        hand.startAnimation(tap_hand);

    }

    public void stoptapVideo() {
        hand.setVisibility(View.INVISIBLE);
        hand.clearAnimation();
    }

    /**
     * Appends the fetched questions without clearing the list; redirectToNextClass clears it
     * before asking for a new class. It then builds the SQL placeholders, marks questions already
     * answered correctly, refreshes progress, loads the wrong-answer clips and shows the current
     * question. An empty assignment array closes the screen with a toast.
     */
    public void assignmentDetailFromServer(ProgressReport progressReport) {

        wrong_vo_list = new ArrayList<>();
        if (progressReport.getAssignments().length > 0) {
            for (int i = 0; i < progressReport.getAssignments().length; i++) {
                assignmentsArrayList.add(progressReport.getAssignments()[i]);
            }
            StringBuilder sb = new StringBuilder();
            String prefix = "";
            // For ids 11, 12 and 13 the loop yields questionid "?,?,?" and questionIdArgs
            // {"11","12","13"}.
            String[] ids = new String[assignmentsArrayList.size()];
            for (int i = 0; i < assignmentsArrayList.size(); i++) {
                sb.append(prefix);
                sb.append("?");
                ids[i] = String.valueOf(assignmentsArrayList.get(i).getId());
                prefix = ",";
            }
            questionid = String.valueOf(sb);
            questionIdArgs = ids;


            // Rows returned here mark their questions as already answered correctly. The flag
            // drives the completed tick in loadNewSentence.
            Cursor findAnswer = findByQuestionIds("SELECT * FROM VoiceQuestionStats WHERE question_id IN (" + questionid + ")AND is_correct = 1");
            ArrayList<VoiceQuestionStats> voiceQuestionStatsArrayList =  CursorMapper.cursorToList(findAnswer, VoiceQuestionStats.class);

            if (findAnswer.getCount() > 0) {
                    Log.e("Asd","exist");
            }

            // Each pass compares every question with every correct row, so a question with several
            // correct rows is simply marked again.
            for(QuizQuestion quizQuestion : assignmentsArrayList){
                for(int i=0;i<voiceQuestionStatsArrayList.size();i++){
                    if(quizQuestion.getId().equalsIgnoreCase(voiceQuestionStatsArrayList.get(i).getQuestion_id()))
                            quizQuestion.setIs_correct(true);
                }
            }

            findAnswer.close();

            updateProgressCalc1();

            if(progressReport.getWrongVoList().size() > 0)
                wrong_vo_list.addAll(progressReport.getWrongVoList());

            // Keeps the position inside the newly loaded list.
            if (alphabat_position >= assignmentsArrayList.size())
                alphabat_position = 0;

            if (assignmentsArrayList.size() > 0) {
                loadNewSentence();
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Resets the position and saves a certificate entry whose key is "Speak" + class name + "Cer"
     * and whose value packs the class name and question count; class "Animals" with 8 questions
     * gives key SpeakAnimalsCer and value Speak!Animals!8. It then bumps CompletionCount, logging
     * milestone events at 1, 2, 4, 6, 8 and 10, with the first also enabling the in-app rating
     * flag.
     */
    public void completeSectionStep() {

        alphabat_position = 0;
        preferencesStorage.saveStringData("Speak" + level_name + "Cer", "Speak!" + level_name + "!" + questionIdArgs.length);

        preferencesStorage.saveIntData("CompletionCount", (preferencesStorage.getIntData("CompletionCount") + 1));
        Bundle bundle = new Bundle();
        if (preferencesStorage.getIntData("CompletionCount") == 1) {
            preferencesStorage.saveBooleanData(AppConstants.ShowinAPPRating, true);
            mFirebaseAnalytics.logEvent("Level_Completion1", bundle);
            logger.logEvent("Level_Completion",bundle);
        } else if (preferencesStorage.getIntData("CompletionCount") == 2)
            mFirebaseAnalytics.logEvent("Level_Completion2", bundle);
        else if (preferencesStorage.getIntData("CompletionCount") == 4)
            mFirebaseAnalytics.logEvent("Level_Completion4", bundle);
        else if (preferencesStorage.getIntData("CompletionCount") == 6)
            mFirebaseAnalytics.logEvent("Level_Completion6", bundle);
        else if (preferencesStorage.getIntData("CompletionCount") == 8)
            mFirebaseAnalytics.logEvent("Level_Completion8", bundle);
        else if (preferencesStorage.getIntData("CompletionCount") == 10)
            mFirebaseAnalytics.logEvent("Level_Completion10", bundle);


        Gson gson = new Gson();
        // CertificatesList is a JSON array of certificate keys; each completion appends one, so
        // the same key can be listed more than once.
        String certi = preferencesStorage.getStringData("CertificatesList");
        if (!certi.equalsIgnoreCase("")) {
            java.lang.reflect.Type type = new TypeToken<List<String>>() {
            }.getType();
            ArrayList<String> certiList = (ArrayList<String>) gson.fromJson(certi, type);
            certiList.add("Speak" + level_name + "Cer");
            String json_strings = gson.toJson(certiList);
            preferencesStorage.saveStringData("CertificatesList", json_strings);


        } else {
            ArrayList<String> certiList = new ArrayList<>();
            certiList.add("Speak" + level_name + "Cer");
            String json_strings = gson.toJson(certiList);
            preferencesStorage.saveStringData("CertificatesList", json_strings);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("Category", "Speak");
        param.put("SubCategory", level_name);
        param.put("Count", preferencesStorage.getIntData("CompletionCount"));

        CleverTapTracker.CleverTapEventTrack("Level Completion", param, SpeechAssignmentActivity.this);

        Bundle bundle1 = new Bundle();
        bundle1.putString("LearningBlock_Name","Speak");
        bundle1.putString("Class_Name",level_name);
        bundle1.putInt("Count", preferencesStorage.getIntData("CompletionCount"));
        mFirebaseAnalytics.logEvent("Level_Completion",bundle1);
        // With BookCompleteGame set, a random game from AppConstants.gameList opens with request
        // code 1, and onActivityResult handles its result; a game type matching no branch starts
        // nothing.
        if (AppConstants.BookCompleteGame) {
            Random random = new Random();
           String gameType= AppConstants.gameList.get(random.nextInt(AppConstants.gameList.size()));
           if (gameType.equalsIgnoreCase("bubble")){
               preferencesStorage.saveBooleanData("isBubbleGame", true);

               startActivityForResult(new Intent(SpeechAssignmentActivity.this, BaloonPopActivity.class).putExtra("screen","Speak").putExtra("level_name", level_name).putExtra("learningBlockID", learningBlockID), 1);
           } else if(gameType.equalsIgnoreCase("whack")){
               preferencesStorage.saveBooleanData("isWhackGame", true);

               startActivityForResult(new Intent(SpeechAssignmentActivity.this, WhackGameActivity.class).putExtra("screen","Speak").putExtra("level_name", level_name).putExtra("learningBlockID", learningBlockID), 1);

           }else if(gameType.equalsIgnoreCase("hidenseek")){
               preferencesStorage.saveBooleanData("isHideNSeekGame", true);

               startActivityForResult(new Intent(SpeechAssignmentActivity.this, HideNSeekActivity.class).putExtra("screen","Speak").putExtra("level_name", level_name).putExtra("learningBlockID", learningBlockID), 1);

           }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // Otherwise a full-screen, non-cancelable dialog is shown whose cross closes the
            // screen; the recommendation request fills its card list through recommendationCards.
            simpledialog = new Dialog(SpeechAssignmentActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            simpledialog.setContentView(R.layout.level_completion_layout);
            final ImageView badge_back = simpledialog.findViewById(R.id.cross);
            TextView cross_text = simpledialog.findViewById(R.id.cross_text);
                   cross_text.setText(AppConstants.gobackClass);
            timeLeft = simpledialog.findViewById(R.id.timeleft);
            suggestedCards = simpledialog.findViewById(R.id.suggestedCards);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(SpeechAssignmentActivity.this, 1);
            suggestedCards.setLayoutManager(gridLayoutManager);

            new RecommendationPresenter2().callPresenter(SpeechAssignmentActivity.this,level_name,learningBlockID, true);

            badge_back.setOnClickListener(view -> {
                simpledialog.dismiss();
                HashMap<String, Object> param2 = new HashMap();
                param2.put("Category", "Speak");
                param2.put("SubCategory", level_name);
                param2.put("Action", "Cross");
                CleverTapTracker.CleverTapEventTrack("Level Completion", param2, SpeechAssignmentActivity.this);
                Bundle bundle2 = new Bundle();
                bundle2.putString("Learning_Block", "Speak");
                bundle2.putString("Class_Name", level_name);
                bundle2.putString("Action", "Cross");
                mFirebaseAnalytics.logEvent("Level_Completion", bundle2);
                finish();
            });
            simpledialog.setCancelable(false);
            if (!isFinishing()) {
                simpledialog.show();
                coin_collect.setVisibility(View.INVISIBLE);
                // Clears pending prompts so no question audio plays behind the dialog.
                handler.removeCallbacksAndMessages(null);
            }
        }
        // The completion sound follows the learning medium: Marathi and Hindi have their own
        // clips, and English is used otherwise.
        if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Marathi"))
            MusicPlayer.playMusic(this, R.raw.level_completion_marathi, 1.0f);
        else if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Hindi"))
            MusicPlayer.playMusic(this, R.raw.level_completion_hin, 1.0f);
        else
            MusicPlayer.playMusic(this, R.raw.level_completion_eng, 1.0f);


    }

    /**
     * wrongPos indexes wrong_vo_list, conveyorPos indexes the array given to getConveyorVO, and
     * replayAfterHint holds back auto prompts while the first-run hint runs.
     */
    private int wrongPos = 0;
    private int conveyorPos = 0;
    private boolean replayAfterHint = false;

    /**
     * Handles the ChildProgress for the last submitted answer: it stores counters, tags the newest
     * local row with the backend id, records badge and card state, adds the question points, and
     * plays wrong-answer feedback. It then updates lastQuestionReached and the piggy bank image
     * and shows a badge or the gift tray.
     */
    public void dataFromServer(final ChildProgress childProgress) {

        AppConstants.VOICE_CARD_RELOAD = childProgress.getSubcategoryRefresh();
        total_fw_question_answered = childProgress.getTotal_fw_question_answered();
        weekly_fw_question_answered = childProgress.getWeekly_fw_question_answered();


        // When the last answer stored a row, tags the newest local row, by created_on, with the
        // server's id.
        Cursor subcategoryCompletionCount = DataSupport.findBySQL("SELECT id FROM VoiceQuestionStats ORDER BY created_on DESC LIMIT 1");
        if (lastAnswerStored && subcategoryCompletionCount.moveToFirst()) {
            VoiceQuestionStats subcategoryStats = new VoiceQuestionStats();
            subcategoryStats.setBackend_db_id(childProgress.getId());
            subcategoryStats.update(subcategoryCompletionCount.getInt(subcategoryCompletionCount.getColumnIndexOrThrow("id")));
        }
        subcategoryCompletionCount.close();

        if (childProgress.getBadge_show())
            preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "firstBadge");
        else if (childProgress.getWeekly_badge_show())
            preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "weeklyBadge");

        // Keeps at most three class names, each once; once three are stored, later classes are not
        // added.
        if (AppConstants.CategoryCards.size() < 3) {
            if (!AppConstants.CategoryCards.contains(level_name)) {
                AppConstants.CategoryCards.add(level_name);
                if (getIntent() != null && getIntent().getStringExtra("subcategory_image") != null) {
                    AppConstants.CardImage = getIntent().getStringExtra("subcategory_image");
                    AppConstants.CardName = (getIntent().getStringExtra("subcategory_name"));
                }
            }
        }
        // Points accumulate in preferences: 9980 plus 30 gives 10010, which calculateScore later
        // shows as 10 with the gold image.
        preferencesStorage.saveIntData(AppConstants.Score, (preferencesStorage.getIntData(AppConstants.Score) + childProgress.getQuestion_point()));


        // After a wrong answer a custom clip from the server is preferred, tagged cust_vo so
        // listening restarts when it ends; otherwise playWrongAnswerVO decides.
        if (!is_match) {
            if(childProgress.getCust_vo()!=null){
                playing_sound = "cust_vo";
                MusicPlayer.sayQuestion(childProgress.getCust_vo());
            }else
            playWrongAnswerVO();

        }
                lastQuestionReached=childProgress.getSectionCompleted();
        preferencesStorage.saveStringData(AppConstants.PIGGY_BANK_TYPE, childProgress.getPiggybank_image());
        // A badge waits on screen until its back button advances; a gift instead clears pending
        // prompts and opens the tray with request code 1, whose cancelled result moves to the next
        // question.
        if (childProgress.getBadge_show()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeText.setText(getString(R.string.first_crown));
        } else if (childProgress.getWeekly_badge_show()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeText.setText(getString(R.string.weekly_crown));
        } else if(childProgress.getGiftAvailable()){
            handler.removeCallbacksAndMessages(null);
            startActivityForResult(new Intent(this, GiftTrayActivity.class).putExtra("from", "question"),1);
        }


    }
     /**
      * Emits star confetti from the horizontal centre of parent_container, 320 px above its top,
      * for 700 ms, with clapping and then a cheer 500 ms later.
      */
     public void fallStars() {
        final List<Bitmap> allPossibleConfetti = getImageBitmap();
        final int numConfetti = allPossibleConfetti.size();

        ConfettoGenerator confettoGenerator = new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                int index = random.nextInt(numConfetti);
                Bitmap bitmap = allPossibleConfetti.get(index);
                return new BitmapConfetto(bitmap);
            }
        };
        // The width is 0 before layout, which would put the source at the left edge.
        int left = (parent_container.getWidth() / 2);
        ConfettiSource confettiSource = new ConfettiSource(left, -320);
        new ConfettiManager(this, confettoGenerator, confettiSource, parent_container)
                .setEmissionDuration(700)
                .setEmissionRate(200f)
                .setVelocityX(30, 500)
                .setVelocityY(400f)
                .setRotationalVelocity(180f, 180f)
                .animate();
        SoundPlayer.playMusic(SpeechAssignmentActivity.this, AppConstants.CLAPPING);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.playMusic(SpeechAssignmentActivity.this, AppConstants.CHEER);
            }
        }, 500);
    }

    /**
     * Cycles the index 0, 1, 0, 1, so the array must hold at least two entries.
     */
    public int getConveyorVO(int[] VO) {

        if (conveyorPos > 1) {
            conveyorPos = 0;
        }
        return VO[conveyorPos++];
    }

    private void playSilence(long milis) {
        // QUEUE_ADD puts the silence after any speech already queued.
        tts.playSilentUtterance(milis, TextToSpeech.QUEUE_ADD, null);
    }

    /**
     * Splits the score into multiples of 10000 and the remainder: 23456 shows "* 2", 3456 and a
     * total of 23456.
     */
    private void showScoreBreakup() {
        point_dialog = new Dialog(this);
        point_dialog.setContentView(R.layout.point_layout);
        point_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window dialogWindow = point_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Place the dialog at the top end of the screen
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Offsets of 150 px from the top and end edges set by the gravity above.
        lp.y = 150;
        lp.x = 150;
        lp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);
        TextView multiply_text = point_dialog.findViewById(R.id.multiply_text);
        TextView remaining_text = point_dialog.findViewById(R.id.remaining_text);
        TextView total_text = point_dialog.findViewById(R.id.total_point_text);

        multiply_text.setText("* " + String.valueOf(preferencesStorage.getIntData(AppConstants.Score) / 10000));
        remaining_text.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score) % 10000));
        total_text.setText(getString(R.string.total_points) + String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));

        if (!isFinishing()) point_dialog.show();
    }

    /**
     * Clearing the shared handler cancels pending prompts and advances; onResume resumes the
     * paused clip but does not re-post them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.pauseMusic();
        SoundPlayer.stopMusic();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is paused while this screen is active; the back button restarts it.
        BackgroundMusicPlayer.pauseMusic();
        MusicPlayer.resumeMusic();
    }

    /**
     * Shrinks the nav buttons while pressed; returning false lets the click still reach onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        if (id == R.id.next_assignment_button || id == R.id.previous_assignment_button) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }
        return false;
    }

    @Override
    public List<Bitmap> getImageBitmap() {
        // A single star image, so fallStars always draws index 0.
        List<Bitmap> allPossibleList = new ArrayList<>();
        allPossibleList.add(BitmapFactory.decodeResource(getResources(), R.drawable.star));

        return allPossibleList;
    }


    /**
     * Shows only the first recommended class and counts down AppConstants.auto_startclass seconds
     * before clicking its card. Without recommendations, or when the dialog is no longer showing,
     * the screen closes.
     */
    public void recommendationCards(CatalogResponse catalogResponse) {
        if(simpledialog.isShowing()&&suggestedCards!=null &&catalogResponse.getSubcategories().length>0) {
            SuggestedCategoryAdapter suggestedCategoryAdapter = new SuggestedCategoryAdapter(Arrays.asList(catalogResponse.getSubcategories()[0]), SpeechAssignmentActivity.this);
            suggestedCards.setAdapter(suggestedCategoryAdapter);

            new CountDownTimer((AppConstants.auto_startclass) * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    NumberFormat f = new DecimalFormat("0");
                    // 4500 ms left gives 4, shown as "Class Starting in 4s"; the % 60 keeps the
                    // figure below a minute.
                    timeLeft.setText("Class Starting in " + f.format((millisUntilFinished / 1000) % 60) + "s");
                }

                @Override
                public void onFinish() {
                    try {
                        // The view holder can be missing if the card is not laid out, and the
                        // resulting exception is ignored so the countdown ends quietly.
                        suggestedCards.findViewHolderForAdapterPosition(0).itemView.performClick();
                    } catch (Exception e) {
                    }
                }
            }.start();

        }else{

            if (simpledialog.isShowing())
                simpledialog.dismiss();
            finish();
        }
    }


    /**
     * Loads another class in this same screen, from the given question qId. The learning block
     * stays that of the original intent, and the nav buttons are re-enabled in case a hint left them unclickable.
     */
    public void redirectToNextClass(String sid, String s_name, String s_image, String qId) {
            if (simpledialog != null && simpledialog.isShowing())
                simpledialog.dismiss();

        subcategoryID = sid;
        level_name = s_name;
        // Clearing the list lets assignmentDetailFromServer append the new class's questions from
        // an empty list, where it rebuilds questionid and questionIdArgs.
        assignmentsArrayList.clear();
        lastQuestionReached = false;
        sectionCompletion = objectFirstTime =  false;
        next_assignment_button.setClickable(true);
        previous_assignment_button.setClickable(true);
        getVoiceAssignmentPresenter.callPresenter(SpeechAssignmentActivity.this, learningBlockID, subcategoryID, qId);
    }


    /**
     * Shows a spotlight hint on a view. Hints chain from the question area to the next button to
     * the help video, and each view stays unclickable while its hint is up. When the help-video
     * hint closes, all three views are clickable again, replayAfterHint is cleared and the current
     * prompt plays, since loadNewSentence held it back.
     */
    public void showPrompt(View view, final String headingTxt, final String subTxt) {
        new MaterialTapTargetPrompt.Builder(SpeechAssignmentActivity.this)
                .setTarget(view)
                .setBackgroundColour(getResources().getColor(R.color.darkolivegreen))
                .setCaptureTouchEventOnFocal(true)
                .setCaptureTouchEventOutsidePrompt(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setPromptBackground(new DimBackground())
                .setPrimaryText(headingTxt)
                .setSecondaryText(subTxt)
                .setPrimaryTextTypeface(custom_font)
                .setSecondaryTextTypeface(custom_font)
                .setPromptStateChangeListener((prompt, state) -> {
                    // raw prompt state codes: 3 and 8 chain to the next hint, 4 and 6 end the hint sequence
                    if ((state == 3) || (state == 8)) {
                        if (view.getId() == R.id.next_assignment_button) {
                            next_assignment_button.setClickable(false);
                            showPrompt(help_video, getString(R.string.need_help), getString(R.string.tap_here));
                        } else if (view.getId() == R.id.help_video) {
                            help_video.setClickable(false);
                        } else {
                            if (view.getId() == R.id.question_layout) {
                                question_layout.setClickable(false);
                                showPrompt(next_assignment_button, getString(R.string.quench_curiosity), getString(R.string.next_question_hint));
                            }
                        }
                    } else if ((state == 4) || (state == 6)) {
                        if (view.getId() == R.id.help_video) {

                            question_layout.setClickable(true);
                            next_assignment_button.setClickable(true);
                            help_video.setClickable(true);
                                            replayAfterHint = false;
                            // The position can be past the end here, as the completion step can
                            // run while the hint is open.
                            if (alphabat_position >= assignmentsArrayList.size())
                                finish();


                            else if (assignmentsArrayList.get(alphabat_position).getObjectvo() == null) {
                                // With neither clip, nothing plays and the child starts by tapping
                                // the mic or repeat area.
                                if (assignmentsArrayList.get(alphabat_position).getSound_english() != null) {
                                    playing_sound = "question";
                                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                                }
                            } else {
                                 playing_sound = "object";
                                MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                            }
                        }
                    }
                })
                .show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper applies the chosen locale first, and ViewPump wraps the result so inflated
        // views use that context.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * Builds the LitePal argument array with the SQL first and the ids after it: ids {"11","12"}
     * give {sql, "11", "12"}. The placeholders in sql must come from the same load as
     * questionIdArgs, or the counts will not line up.
     */
    private Cursor findByQuestionIds(String sql) {
        String[] sqlAndArgs = new String[questionIdArgs.length + 1];
        sqlAndArgs[0] = sql;
        System.arraycopy(questionIdArgs, 0, sqlAndArgs, 1, questionIdArgs.length);
        return DataSupport.findBySQL(sqlAndArgs);
    }

    /**
     * Does nothing while the list is empty, which also keeps the division by zero below from
     * happening: questionIdArgs is filled together with the list.
     */
    public void updateProgress(int progress){
        if (assignmentsArrayList != null && assignmentsArrayList.size() > 0) {
            // Integer percentage of the questions loaded, re-queued repeats not counted. For
            // example, 3 of 5 gives 60, and 2 of 3 gives 66.
            int level =  progress * 100 / questionIdArgs.length;
            pieProgressDrawable.setLevel(level);
            timeProgress.invalidate();
        }
    }

    /**
     * Derives pie progress from per-question correct counts. When some questions lack rows,
     * progress is the number answered at least once, modulo the list size, with a full multiple
     * showing as full. Otherwise it is the number of questions above the lowest count: counts 1,
     * 1, 2, 2, 2 over five questions give 5 - 2 = 3, or 60 percent. When all counts are equal, the
     * pie is empty for the next round.
     */
    public void updateProgressCalc1(){

        Cursor findCount = findByQuestionIds("select COUNT(question_id) as TotalCount FROM VoiceQuestionStats where question_id IN (" + questionid + ") GROUP BY question_id ORDER BY COUNT(question_id)");

        int equalEntries = 0;

        if (findCount.moveToFirst()) {
            // With counts sorted ascending, the first row holds the lowest count, and the loop
            // counts how many questions share it.
            int modalCount = Integer.parseInt(findCount.getString(0));
            do {
                int value = Integer.parseInt(findCount.getString(findCount.getColumnIndexOrThrow("TotalCount")));
                if (value == modalCount)
                    equalEntries++;
                else break;

            } while (findCount.moveToNext());
        }

        // The row count is the number of distinct questions with at least one correct row.
        if(findCount.getCount() < questionIdArgs.length) {


            Cursor findAnswer = findByQuestionIds("select * FROM VoiceQuestionStats where question_id IN (" + questionid + ") GROUP BY question_id");
            ArrayList<VoiceQuestionStats> subcategoryInstanceArrayList =  CursorMapper.cursorToList(findAnswer, VoiceQuestionStats.class);
            if (subcategoryInstanceArrayList.size() > 0) {
                if (subcategoryInstanceArrayList.size() % assignmentsArrayList.size() == 0)
                    updateProgress(assignmentsArrayList.size());
                else
                    updateProgress(subcategoryInstanceArrayList.size() % assignmentsArrayList.size());
            } else {
                updateProgress(0);
            }
            findAnswer.close();

        }else{


            updateProgress(questionIdArgs.length - equalEntries);

        }
        findCount.close();
    }


}
