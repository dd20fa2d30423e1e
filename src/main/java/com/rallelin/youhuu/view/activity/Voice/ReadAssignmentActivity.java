/*
 * Runs a reading quiz screen in which each question shows a picture and a prompt with four text
 * options: the question's own answer plus three answers taken from other questions. Questions
 * arrive through assignmentDetailFromServer, chooseTheCorrectOptionForWord lays out the one at
 * alphabat_position and schedules its voice clip, and onClick judges the taps. A correct tap plays
 * feedback through showPiggyBank, and moveToNextQuestion advances after a delay.
 * saveAssignmentStat stores local LitePal rows, detects when a round is complete and sends an
 * AnswerSubmission, while dataFromServer takes in a ChildProgress with the score, badges and
 * gifts. A shared Handler and a one-thread idle timer drive the delayed steps, and playing_sound
 * tells the sound-completion listener what comes next.
 */
package com.rallelin.youhuu.view.activity.Voice;

import app.catalog.AnswerSubmission;
import app.catalog.CatalogResponse;
import app.catalog.ChildProgress;
import app.catalog.ProgressReport;
import app.catalog.QuizQuestion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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

import com.rallelin.youhuu.util.ContextWrapperHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

import pl.droidsonroids.gif.GifImageView;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * onClick handles every tap. onTouch only scales the three navigation buttons while they are
 * pressed, and because it returns false the click still follows.
 */
public 
class ReadAssignmentActivity extends BaseMarketingActivity implements View.OnClickListener, View.OnTouchListener{

    /**
     * Pie drawn inside timeProgress. Its level is set only by updateProgress, from the share of
     * questions answered in the current round.
     */
    PieProgressDrawable pieProgressDrawable;
    LottieAnimationView coin_collect;
    /**
     * simpledialog is the full-screen completion dialog built in completeSectionStep.
     * recommendationCards, redirectToNextClass and onDestroy check whether it is showing.
     * point_dialog holds the score breakup.
     */
    Dialog simpledialog,point_dialog;
    /**
     * suggestedCards and timeLeft belong to simpledialog's layout, so they are null until
     * completeSectionStep builds that dialog.
     */
    RecyclerView suggestedCards;
    TextView timeLeft;
    Typeface custom_font;
    View badgeView;
    private ImageView youhuu_logo, previous_assignment_button, next_assignment_button, alphabat_image, repeat_icon,back_button,completed,tiltedgold,hand, timeProgress,badge_back;
    private TextView score,alphabat_text,option_1,option_2,option_3,option_4, badgeText;
    private Animation blink,tap_hand;
    private AssignmentPresenter getVoiceAssignmentPresenter;
    private AssignmentDetailPresenter hsGetAssignmentPresenter;
    private VoiceAssignmentPresenter saveHSAssignmentPresenter;
    private SaveAssignmentPresenter saveVoiceAssignmentStatPresenter;
    /**
     * Idle timer. A null value means no timer is running; startTimer, stoptimertask and
     * killtimertask keep that rule so that onResume and the prompt chain can test it.
     */
    ScheduledThreadPoolExecutor exec;
    /**
     * Clips for a wrong tap, filled from the ProgressReport. sayWrongAnswer walks through them
     * using wrongPos.
     */
    private ArrayList<String> wrong_vo_list;
    /**
     * Questions of the current class. It is appended to by assignmentDetailFromServer and cleared
     * by redirectToNextClass before the next class loads.
     */
    private ArrayList<QuizQuestion> assignmentsArrayList;
    /**
     * Index of the question on screen. It can briefly equal the list size after an advance;
     * chooseTheCorrectOptionForWord then wraps it to 0, and the option and logo handlers check the
     * range before they index.
     */
    private int alphabat_position = 0;
    private MusicPlayer voiceQuestionSound;
    private PreferenceStore preferencesStorage;
    /**
     * Comma-separated, quoted question ids used as the IN list of every stats query. It is empty
     * until assignmentDetailFromServer builds it.
     */
    private String questionid = "";
    private String learningBlockID = "";
    private String subcategoryID = "";
    /**
     * Both flags are recomputed by each saveAssignmentStat call and sent in the AnswerSubmission.
     */
    Boolean objectFirstTime = false, sectionCompletion = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;
    private String level_name = "";
    private String storageName;
    /**
     * Set once the correct option is tapped, so that later taps on any option are ignored until
     * the next question is laid out.
     */
    private boolean singleclick = false;
    private int childscore = 0;
    /**
     * The three question indices whose answers serve as the wrong options for the current
     * question.
     */
    private int [] options;
    /**
     * Set from each ChildProgress. moveToNextQuestion reads them when its delayed step runs, to
     * show a badge screen before advancing.
     */
    private boolean firstBadgeAvailable= false,weeklyBadgeAvailable= false;
    private Integer total_fw_question_answered = 0, weekly_fw_question_answered = 0;
    /**
     * The server's section-completed flag. While it is true, running past the last question does
     * not wrap back to the first.
     */
    private boolean lastQuestionReached = false;
    /**
     * Main-thread handler for the auto-play and advance steps. Calling
     * removeCallbacksAndMessages(null) on it cancels whichever of these is pending.
     */
    final Handler handler = new Handler();
    /**
     * Milliseconds between laying out a question and playing its first clip.
     */
    private int delay = 4000;
    private int delay_repeat = 2000;
    private GifImageView piggyBank;
    private String piggyBankType="";
    /**
     * Idle clip lists played by startTimer in the order lost, nextQuestion, distracted. They start
     * empty and are replaced only by non-empty server lists.
     */
    private List<String> lost,nextQuestion,distracted;
    /**
     * Next index into wrong_vo_list. It wraps to 0 at the list's end.
     */
    private int wrongPos=0;
    /**
     * Wrong taps on the current question. On the second one the onClick handler calls shakeOcky
     * and resets the count; chooseTheCorrectOptionForWord also resets it.
     */
    private int retryCount=0;
    private int conveyorPos = 0;
    /**
     * Label for the clip last started. The sound-completion listener in init reads it to chain the
     * next step.
     */
    private String playing_sound = "";
    /**
     * True while the first-run prompt chain is showing. It keeps back the auto-played clip and the
     * timer start in onResume; the last prompt clears it.
     */
    private boolean replayAfterHint = false;
    private boolean giftAvailable = false;
    /**
     * Set by completeSectionStep after it resets alphabat_position to 0, so that the next advance
     * stays on the first question. The next saveAssignmentStat clears it.
     */
    private boolean restartFromFirst = false;
    /**
     * Whether the last saved answer was correct, which is the only case in which
     * saveAssignmentStat creates a local row. dataFromServer reads it before writing the server id
     * onto the newest row.
     */
    private boolean lastAnswerStored = false;
    /**
     * idleCount is the idle timer's stage, from 0 to 3. idleTime is its period in seconds; it
     * defaults to 10 and is replaced by the server value.
     */
    private int idleCount = 0, idleTime = 10;
    
    int valueImage = 0,valueProgress = 0, mainValueImage = 0;

    
    /**
     * Creates the preference store, the analytics handles and the font before init, because init
     * reads preferences, logs events and may start showPrompt, which uses custom_font.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_assignment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        preferencesStorage = new PreferenceStore(this);
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        logger = AppEventsLogger.newLogger(this);


        custom_font = Typeface.createFromAsset(getAssets(),  "fonts/AmaranthRegular.ttf");

        init();

    }


    /**
     * Reads the learningblock_id and subcategory_id extras, binds views and listeners, then
     * requests questions. With a learningblock_id extra it goes through AssignmentPresenter with
     * the optional qID extra; otherwise it goes through AssignmentDetailPresenter with the
     * subcategory and section names. On the first visit, when ShowPromptRead is unset, it stores
     * the flag and starts the prompt chain with replayAfterHint set, which holds back both the
     * idle timer and the first clip. Later visits start the idle timer at once.
     */
    private void init() {
        if(getIntent()!=null && getIntent().getStringExtra("learningblock_id")!=null)
            learningBlockID =  getIntent().getStringExtra("learningblock_id");

        if(getIntent()!=null && getIntent().getStringExtra("subcategory_id")!=null)
            subcategoryID =  getIntent().getStringExtra("subcategory_id");

        voiceQuestionSound = new MusicPlayer();
        assignmentsArrayList = new ArrayList<>();
        lost = new ArrayList<>();
        nextQuestion = new ArrayList<>();
        distracted = new ArrayList<>();
        level_name = getIntent().getStringExtra("subcategory_name");
        youhuu_logo = (ImageView) findViewById(R.id.youhuu_logo);
        alphabat_image = (ImageView) findViewById(R.id.alphabat_image);
        piggyBank = findViewById(R.id.piggyBank);
        previous_assignment_button = (ImageView) findViewById(R.id.previous_assignment_button);
        next_assignment_button = (ImageView) findViewById(R.id.next_assignment_button);
        back_button = (ImageView) findViewById(R.id.back_button);

        blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        tap_hand = AnimationUtils.loadAnimation(this, R.anim.zoom_medium);
        repeat_icon = (ImageView) findViewById(R.id.repeat_icon);

        score = (TextView) findViewById(R.id.score);

        alphabat_text = (TextView) findViewById(R.id.alphabat_text);
        completed = (ImageView) findViewById(R.id.completed);
        tiltedgold = (ImageView) findViewById(R.id.tiltedgold);
        hand = (ImageView)findViewById(R.id.helping_hand);

        pieProgressDrawable = new PieProgressDrawable();
        timeProgress = (ImageView)findViewById(R.id.time_progress);
        timeProgress.setImageDrawable(pieProgressDrawable);
        pieProgressDrawable.setColor(ContextCompat.getColor(this, R.color.leaderboard_yellow));
        pieProgressDrawable.setBorderWidth(3, getResources().getDisplayMetrics());

        coin_collect = findViewById(R.id.coin_collect);

        option_1 = (TextView) findViewById(R.id.option_1);
        option_2 = (TextView) findViewById(R.id.option_2);
        option_3 = (TextView) findViewById(R.id.option_3);
        option_4 = (TextView) findViewById(R.id.option_4);

        badgeView = findViewById(R.id.badge_screen);
        badgeText = badgeView.findViewById(R.id.badgetext);
        badge_back = badgeView.findViewById(R.id.badge_back);

        alphabat_image.setOnClickListener(this);
        option_1.setOnClickListener(this);
        option_2.setOnClickListener(this);
        option_3.setOnClickListener(this);
        option_4.setOnClickListener(this);

        back_button.setOnClickListener(this);
        score.setOnClickListener(this);

        repeat_icon.setOnClickListener(this);
        
        youhuu_logo.setOnClickListener(this);
        next_assignment_button.setOnClickListener(this);
        previous_assignment_button.setOnClickListener(this);
        badge_back.setOnClickListener(this);


        next_assignment_button.setOnTouchListener(this);
        previous_assignment_button.setOnTouchListener(this);
        repeat_icon.setOnTouchListener(this);

        getVoiceAssignmentPresenter = new AssignmentPresenter();
        hsGetAssignmentPresenter = new AssignmentDetailPresenter();
        saveVoiceAssignmentStatPresenter = new SaveAssignmentPresenter();
        saveHSAssignmentPresenter = new VoiceAssignmentPresenter();
        if(getIntent()!=null && getIntent().getStringExtra("learningblock_id")!=null)
            getVoiceAssignmentPresenter.callPresenter(this, learningBlockID, subcategoryID, getIntent().getStringExtra("qID"));
        else
            hsGetAssignmentPresenter.callPresenter(this, getIntent().getStringExtra("subcategory_name"), getIntent().getStringExtra("section_name"));


        // Rotates the nav_button bitmap by 180 degrees so that one arrow drawable can point the
        // other way on the next button.
        Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_button);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap rotatedBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
        next_assignment_button.setImageBitmap(rotatedBitmap);


        // Text sizes are percentages of AppConstants.SCREEN_WIDTH in pixels. On a 1080-pixel width
        // the prompt gets 41.04 px, each option 37.8 px and the score 27 px.
        alphabat_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(AppConstants.SCREEN_WIDTH * 3.8/100));
        option_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(AppConstants.SCREEN_WIDTH * 3.5/100));
        option_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(AppConstants.SCREEN_WIDTH * 3.5/100));
        option_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(AppConstants.SCREEN_WIDTH * 3.5/100));
        option_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(AppConstants.SCREEN_WIDTH * 3.5/100));
        score.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(AppConstants.SCREEN_WIDTH * 2.5/100));

        // The stored score goes through calculateScore, which also shows the gold marker when the
        // total exceeds 10000.
        score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));

            // track certain events
          HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
          profileUpdate.put("subCategory Name", level_name);
          CleverTapTracker.CleverTapEventTrack("FirstWords: Read", profileUpdate, this);

        Bundle familyEventParams = new Bundle();
        familyEventParams.putString("Class_Name", level_name);
        mFirebaseAnalytics.logEvent("FirstWords_Read",familyEventParams);

        if(!preferencesStorage.getBooleanData(AppConstants.ShowPromptRead)) {
            preferencesStorage.saveBooleanData(AppConstants.ShowPromptRead, true);
            replayAfterHint = true;
            showPrompt(repeat_icon, getString(R.string.listen_again), getString(R.string.tap_to_repeat));
        }
        else {
            startTimer();
        }

        // Handles the end of each spoken clip according to playing_sound. After the object clip
        // the question sound follows. After the info clip played on a correct answer the screen
        // advances. After the question or revision clip the idle timer restarts, so idle counting
        // begins only when speaking stops. Other labels, such as right_answer or the idle labels,
        // lead to nothing.
        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
            @Override
            public void onCompleted() {
                if(playing_sound.equalsIgnoreCase("object_info")){
                    moveToNextQuestion();
                }else if(playing_sound.equalsIgnoreCase("object")){
                    playing_sound = "question";
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                }else if(playing_sound.equalsIgnoreCase("revision")){
                    stoptimertask();
                }else if(playing_sound.equalsIgnoreCase("question")){
                    stoptimertask();
                }
            }
        });

    }


    /**
     * Lays out the question at alphabat_position. It clears the answer overlays and the reward
     * views, unlocks taps, picks three distractors and a random slot for the real answer, loads
     * the image and marks questions already answered correctly. Unless the prompt chain is
     * running, it then posts the first clip delay milliseconds later. When the index has run past
     * the list and the section is not done, it sets the index to 0 and calls itself after
     * delay_repeat; when the section is done it does nothing.
     */
    private void chooseTheCorrectOptionForWord() {
        retryCount = 0;
        removeFilters();
        piggyBank.setVisibility(View.INVISIBLE);
        coin_collect.setVisibility(View.INVISIBLE);

        // The type is the one dataFromServer last stored; "little" is used when none has been
        // stored yet.
        piggyBankType = preferencesStorage.getStringData(AppConstants.PIGGY_BANK_TYPE);
        if(piggyBankType.isEmpty()){
            piggyBankType = "little";
        }

        singleclick = false;

        // Returns all four options to full opacity for the new question.
        option_1.setAlpha(1);
        option_2.setAlpha(1);
        option_3.setAlpha(1);
        option_4.setAlpha(1);

        if(alphabat_position<assignmentsArrayList.size()) {
            Random random = new Random();
            int alphabatArrayListLength = assignmentsArrayList.size();

            // Each draw lies between 0 and size-1. A draw may equal alphabat_position or repeat
            // another, which the loop below handles by redrawing.
            int randNum1 = random.nextInt(alphabatArrayListLength);
            int randNum2 = random.nextInt(alphabatArrayListLength);
            int randNum3 = random.nextInt(alphabatArrayListLength);

            options = new int[3];
            options[0] = randNum1;
            options[1] = randNum2;
            options[2] = randNum3;

            // With at least four questions, keeps drawing until all three wrong-answer indices
            // differ from each other and from alphabat_position, so no option text is shown twice.
            do {
                shuffle(options);
            } while (alphabatArrayListLength >= 4 && containsDuplicatesForFourOptions(options, alphabat_position));

            // The correct answer's slot, from 0 to 3. With 2, for example, the answer goes on
            // option_3 and the distractors fill option_1, option_2 and option_4 in that order.
            int correct_answer_position = random.nextInt(4);

            int option1 = options[0];
            int option2 = options[1];
            int option3 = options[2];


            // Loads the question picture with the disk cache skipped. progress_image shows while
            // it loads and if it fails.
            Picasso.get().load(assignmentsArrayList.get(alphabat_position).getImage()).placeholder(R.drawable.progress_image).networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.progress_image).into(alphabat_image);

            if (correct_answer_position == 0) {
                option_1.setText(assignmentsArrayList.get(alphabat_position).getAnswer());
                option_3.setText(assignmentsArrayList.get(option1).getAnswer());
                option_2.setText(assignmentsArrayList.get(option2).getAnswer());
                option_4.setText(assignmentsArrayList.get(option3).getAnswer());

            } else if (correct_answer_position == 1) {
                option_2.setText(assignmentsArrayList.get(alphabat_position).getAnswer());
                option_1.setText(assignmentsArrayList.get(option1).getAnswer());
                option_3.setText(assignmentsArrayList.get(option2).getAnswer());
                option_4.setText(assignmentsArrayList.get(option3).getAnswer());

            } else if (correct_answer_position == 2) {
                option_3.setText(assignmentsArrayList.get(alphabat_position).getAnswer());
                option_1.setText(assignmentsArrayList.get(option1).getAnswer());
                option_2.setText(assignmentsArrayList.get(option2).getAnswer());
                option_4.setText(assignmentsArrayList.get(option3).getAnswer());

            } else if (correct_answer_position == 3) {
                option_4.setText(assignmentsArrayList.get(alphabat_position).getAnswer());
                option_1.setText(assignmentsArrayList.get(option1).getAnswer());
                option_2.setText(assignmentsArrayList.get(option2).getAnswer());
                option_3.setText(assignmentsArrayList.get(option3).getAnswer());

            }

            Log.e("ASd1","1050");
            Log.e("ASd2", String.valueOf(assignmentsArrayList.get(alphabat_position).getIs_correct()));
            // getIs_correct was set by assignmentDetailFromServer from the local rows of correct
            // answers, so the tick shows questions already solved on this device.
            if (assignmentsArrayList.get(alphabat_position).getIs_correct()) {
                Log.e("ASd","sad");
                completed.setVisibility(View.VISIBLE);
            } else {
                completed.setVisibility(View.GONE);
            }



            alphabat_text.setText(assignmentsArrayList.get(alphabat_position).getQuestion());
            // While the prompt chain runs, its last prompt plays the first clip instead, so
            // nothing is posted here.
            if(!replayAfterHint) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The runnable reads alphabat_position when it runs. A question with an
                        // object clip plays that first, and the listener follows it with the
                        // question sound; otherwise the question sound plays at once and the idle
                        // timer restarts.
                        if (assignmentsArrayList.size() <= 0)  {
                            return;
                        } else if (assignmentsArrayList.get(alphabat_position).getObjectvo() == null) {
                            playing_sound = "question";
                            stoptimertask();
                            MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                        }else {
                            playing_sound = "object";
                            MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                        }

                    }
                }, delay);
            }

        }else{

            // The wait before restarting at the first question is 10 s when delay is 10000, and 2
            // s otherwise.
            if(delay == 10000){
                delay_repeat = 10000;
            }else{
                delay_repeat = 2000;
            }
            if(!lastQuestionReached) {
                alphabat_position = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        chooseTheCorrectOptionForWord();
                    }
                }, delay_repeat);
            }

        }

    }

    /**
     * Dispatches every tap by view id. Most cases first stop the hand hint and restart the idle
     * timer, so that any interaction counts as activity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Tapping the picture replays its object clip when one exists. The object label makes
            // the listener follow it with the question sound.
            case R.id.alphabat_image: {
                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.size() <= 0) {
                    return;
                } else if (assignmentsArrayList.get(alphabat_position).getObjectvo() != null) {
                    playing_sound = "object";
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                }

                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Read");
                profileUpdate.put("Button", "Object");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", profileUpdate, this);

               Bundle familyEventParams = new Bundle();
               familyEventParams.putString("Button", "Object");
               familyEventParams.putString(AppConstants.FireBase_SCREEN_NAME, "Read");
               mFirebaseAnalytics.logEvent("Engagement_Actions",familyEventParams);
                break;
            }

            // Resumes the background music, stops the sound effects and leaves the screen. When
            // the from2 extra is present, it opens LoginActivity first.
            case R.id.back_button:
                stopOcky();
                stoptimertask();
                BackgroundMusicPlayer.playMusic(getApplicationContext());
                SoundPlayer.stopMusic();
                if(getIntent().getStringExtra("from2")!=null)
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;


            case R.id.score:
                HashMap<String, Object> updateEvent5 = new HashMap<String, Object>();
                updateEvent5.put("learningBlock Name", "Read");
                CleverTapTracker.CleverTapEventTrack("Score Button", updateEvent5, this);

                Bundle familyEventParams4 = new Bundle();
                familyEventParams4.putString(AppConstants.FireBase_SCREEN_NAME, "Read");
                mFirebaseAnalytics.logEvent("Score_Button",familyEventParams4);

                // The breakup is offered only above 10000, the same threshold at which
                // calculateScore starts wrapping the shown number.
                if(preferencesStorage.getIntData(AppConstants.Score)>10000){
                    showScoreBreakup();
                }
                break;

            // Closing the badge screen finishes the advance that moveToNextQuestion held back. A
            // waiting gift opens the gift tray, whose result returns in onActivityResult.
            // Otherwise the next question shows, or the first one again right after a completed
            // round.
            case R.id.badge_back:
                stopOcky();
                stoptimertask();
                badgeView.setVisibility(View.INVISIBLE);
                if(giftAvailable){
                    handler.removeCallbacksAndMessages(null);
                    this.startActivityForResult(new Intent(ReadAssignmentActivity.this, GiftTrayActivity.class).putExtra("from","question"), 1);
                }else{
                    if (!restartFromFirst)
                        alphabat_position++;
                    chooseTheCorrectOptionForWord();
                }
                break;

            // mLastClickTime is shared by the previous, next and repeat buttons, so a tap on any
            // of them within 750 ms of an accepted tap on another is dropped. Previous wraps
            // around: with five questions, index 0 goes to 4.
            case R.id.previous_assignment_button: {
                // Preventing multiple clicks within 750 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 750){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.size() <= 0) {
                    finish();
                } else if (alphabat_position >= 1) {
                    alphabat_position--;
                    chooseTheCorrectOptionForWord();

                } else {
                    alphabat_position = (assignmentsArrayList.size()-1);
                    chooseTheCorrectOptionForWord();
                }

                // track certain events

                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Read");
                profileUpdate.put("Button", "Previous");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", profileUpdate, this); // track certain events

                Bundle familyEventParams = new Bundle();
                familyEventParams.putString("Button", "Previous");
                familyEventParams.putString(AppConstants.FireBase_SCREEN_NAME, "Read");
                mFirebaseAnalytics.logEvent("Engagement_Actions",familyEventParams);

                break;
            }
            // Next wraps around: with five questions, index 4 goes to 0. An empty list closes the
            // screen.
            case R.id.next_assignment_button: {
                // Preventing multiple clicks within 750 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 750){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.size() <= 0) {
                    finish();
                } else if (alphabat_position < (assignmentsArrayList.size()-1)) {
                    alphabat_position++;
                    chooseTheCorrectOptionForWord();

                } else {
                    alphabat_position = 0;
                    chooseTheCorrectOptionForWord();
                }

                // track certain events

                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Read");
                profileUpdate.put("Button", "Next");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", profileUpdate, this); // track certain events

                Bundle familyEventParams = new Bundle();
                familyEventParams.putString("Button", "Next");
                familyEventParams.putString(AppConstants.FireBase_SCREEN_NAME, "Read");
                mFirebaseAnalytics.logEvent("Engagement_Actions",familyEventParams);

                break;
            }

            // Replays the question sound. Its label makes the listener restart the idle timer when
            // the clip ends.
            case R.id.repeat_icon: {
                // Preventing multiple clicks within 750 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 750){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                stopOcky();
                stoptimertask();
                if (assignmentsArrayList.size() == 0) {
                    finish();
                }
                else if (assignmentsArrayList.get(alphabat_position).getSound_english() != null) {
                    playing_sound = "question";
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                }

                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Read");
                profileUpdate.put("Button", "Repeat");
                CleverTapTracker.CleverTapEventTrack("Engagement Actions", profileUpdate, this); // track certain events

                Bundle familyEventParams = new Bundle();
                familyEventParams.putString("Button", "Repeat");
                familyEventParams.putString(AppConstants.FireBase_SCREEN_NAME, "Read");
                mFirebaseAnalytics.logEvent("Engagement_Actions",familyEventParams);

                break;
            }

            // Makes the correct option blink. shakeOcky also reaches this case through
            // performClick after two wrong taps.
            case R.id.youhuu_logo:
                stopOcky();
                showHint();
                stoptimertask();

                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module QuestionScreen");
                profileUpdate.put("learningBlock Name", "Read");
                profileUpdate.put("subCategoryBlock name", getIntent().getStringExtra("subcategory_name"));
                profileUpdate.put("question", alphabat_position < assignmentsArrayList.size() ? assignmentsArrayList.get(alphabat_position).getQuestion() : "");
                CleverTapTracker.CleverTapEventTrack("OckyPocky Help", profileUpdate, this);

                Bundle familyEventParams = new Bundle();
                familyEventParams.putString("LearningBlock_Name", "Read");
                familyEventParams.putString("Class_Name", getIntent().getStringExtra("subcategory_name"));
                familyEventParams.putString("Question", alphabat_position < assignmentsArrayList.size() ? assignmentsArrayList.get(alphabat_position).getQuestion() : "");
                mFirebaseAnalytics.logEvent("OckyPocky_Help",familyEventParams);


                break;

            // Each option case follows the same steps. A correct tap sets the right overlay, locks
            // the options and either plays the info clip, whose end triggers moveToNextQuestion,
            // or advances directly. saveAssignmentStat runs afterwards and still finds the
            // answered question, because moveToNextQuestion only posts the index change 4.8 s
            // later. A wrong tap sets the wrong overlay, counts toward the hint, saves the miss
            // and plays a wrong-answer clip.
            case R.id.option_1:
                stopOcky();
                stoptimertask();

                if (assignmentsArrayList.isEmpty())
                    finish();

                // Guards the short span after the last question, while the wrap back to index 0 is
                // still pending.
                if(alphabat_position >= assignmentsArrayList.size())
                    return;

                if(singleclick)
                    return;

                if (option_1.getText().toString().equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    option_1.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;
                    if(assignmentsArrayList.get(alphabat_position).getObject_info_vo()!=null){
                        playing_sound = "object_info";
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObject_info_vo());
                    }else {
                        moveToNextQuestion();
                    }

                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(),option_1.getText().toString());

                } else {
                    option_1.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));

                    retryCount++;
                    // Because the count resets here, the hint appears on every second miss: the
                    // 2nd, the 4th and so on.
                    if(retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }

                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(),option_1.getText().toString());

                    sayWrongAnswer();
                }
                break;

            // Same steps as option_1, for the second slot.
            case R.id.option_2:
                stopOcky();
                stoptimertask();

                if (assignmentsArrayList.isEmpty())
                    finish();

                if(alphabat_position >= assignmentsArrayList.size())
                    return;

                if(singleclick)
                    return;

                if (option_2.getText().toString().equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    option_2.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;

                    if(assignmentsArrayList.get(alphabat_position).getObject_info_vo()!=null){
                        playing_sound = "object_info";
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObject_info_vo());
                    }else {
                        moveToNextQuestion();
                    }

                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(),option_2.getText().toString());

                } else {
                    option_2.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));

                    retryCount++;
                    if(retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }

                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(),option_2.getText().toString());

                    sayWrongAnswer();

                }
                break;

            // Same steps as option_1, for the third slot.
            case R.id.option_3:
                stopOcky();
                stoptimertask();

                if (assignmentsArrayList.isEmpty())
                    finish();

                if(alphabat_position >= assignmentsArrayList.size())
                    return;

                if(singleclick)
                    return;

                if (option_3.getText().toString().equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    option_3.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;

                    if(assignmentsArrayList.get(alphabat_position).getObject_info_vo()!=null){
                        playing_sound = "object_info";
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObject_info_vo());
                    }else {
                        moveToNextQuestion();
                    }

                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(),option_3.getText().toString());
                } else {
                    option_3.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));

                    retryCount++;
                    if(retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }

                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(),option_3.getText().toString());

                    sayWrongAnswer();
                }
                break;

            // Same steps as option_1, for the fourth slot.
            case R.id.option_4:
                stopOcky();
                stoptimertask();

                if (assignmentsArrayList.isEmpty())
                    finish();

                if(alphabat_position >= assignmentsArrayList.size())
                    return;

                if(singleclick)
                    return;

                if (option_4.getText().toString().equalsIgnoreCase(assignmentsArrayList.get(alphabat_position).getAnswer())) {
                    option_4.setForeground(ContextCompat.getDrawable(this, R.drawable.right_answer_overlay));
                    singleclick = true;

                    if(assignmentsArrayList.get(alphabat_position).getObject_info_vo()!=null){
                        playing_sound = "object_info";
                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObject_info_vo());
                    }else {
                        moveToNextQuestion();
                    }

                    saveAssignmentStat(true, assignmentsArrayList.get(alphabat_position).getId(),option_4.getText().toString());

                } else {
                    option_4.setForeground(ContextCompat.getDrawable(this, R.drawable.wrong_answer_overlay));

                    retryCount++;
                    if(retryCount == 2) {
                        shakeOcky();
                        retryCount = 0;
                    }

                    saveAssignmentStat(false, assignmentsArrayList.get(alphabat_position).getId(),option_4.getText().toString());

                    sayWrongAnswer();

                }
                break;

        }

    }

    /**
     * Splits the stored score at 10000: 23456 shows "* 2", then 3456, then the full 23456 after
     * the total label. The dialog sits at the top end of the screen with 150-pixel offsets and
     * opens only if the activity is not finishing.
     */
    private void showScoreBreakup() {
        point_dialog = new Dialog(this);
        point_dialog.setContentView(R.layout.point_layout);
        point_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = point_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.END;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.y = 150;
        wlp.x = 150;
        wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        TextView multiply_text = (TextView) point_dialog.findViewById(R.id.multiply_text);
        TextView remaining_text = (TextView) point_dialog.findViewById(R.id.remaining_text);
        TextView total_text = (TextView) point_dialog.findViewById(R.id.total_point_text);

        multiply_text.setText("* "+String.valueOf(preferencesStorage.getIntData(AppConstants.Score)/10000));
        remaining_text.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score)%10000));
        total_text.setText(getString(R.string.total_points) +String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));

        if(!isFinishing())
            point_dialog.show();

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final  int id = view.getId();

        switch (id) {

            case R.id.next_assignment_button:
            case R.id.previous_assignment_button:
            case R.id.repeat_icon: {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the button's click listener still runs
        // after the press animation.
        return false;
    }



    /**
     * Loads a question batch. It takes the idle period, replaces each idle clip list only when the
     * server's list is non-empty, and appends the questions. It must run before any answer is
     * saved, because it builds questionid, the IN list that every stats query uses. An empty batch
     * shows the no_assignment toast and closes the screen.
     */
    public void assignmentDetailFromServer(ProgressReport progressReport) {
        wrong_vo_list = new ArrayList<>();
        idleTime = progressReport.getIdle_time();
        if(progressReport.getLost_vo_list().size()>0){
            lost = progressReport.getLost_vo_list();
        }

        if(progressReport.getNext_question_vo_list().size()>0){
            nextQuestion = progressReport.getNext_question_vo_list();
        }

        if(progressReport.getDistracted_vo_list().size()>0){
            distracted = progressReport.getDistracted_vo_list();
        }

        if (progressReport.getAssignments().length > 0) {

            // Appends rather than replaces. redirectToNextClass clears the list before it requests
            // a new class.
            assignmentsArrayList.addAll(Arrays.asList(progressReport.getAssignments()));

            StringBuilder b = new StringBuilder();

            // Builds the IN list. Each id is quoted by sqlEscapeString, so ids 12 and 15 give
            // '12','15'.
            for (int i = 0; i < assignmentsArrayList.size(); i++) {
                b.append((i >0 ? "," : ""))
                        .append(DatabaseUtils.sqlEscapeString(String.valueOf(assignmentsArrayList.get(i).getId())));
            }
            questionid = b.toString();

            // Selects the local rows for these questions that recorded a correct answer.
            Cursor cursor = DataSupport.findBySQL("SELECT * FROM VoiceQuestionStats WHERE question_id IN ("+ questionid +")AND is_correct = 1");
            ArrayList voiceQuestionStats1 = CursorMapper.cursorToList(cursor,VoiceQuestionStats.class);
            int alphabatIndex = 0;

            if(cursor.getCount()>0){

                // alphabatIndex follows the for-each position, so each question matching any
                // stored row is flagged at its own index.
                for(QuizQuestion quizQuestion : assignmentsArrayList) {
                    int alphabatDBIndex = 0;

                    while (alphabatDBIndex < voiceQuestionStats1.size()) {
                        if(quizQuestion.getId().equalsIgnoreCase(((VoiceQuestionStats) voiceQuestionStats1.get(alphabatDBIndex)).getQuestion_id())) {
                            assignmentsArrayList.get(alphabatIndex).setIs_correct(true);
                        }
                        alphabatDBIndex++;
                    }
                    alphabatIndex++;
                }

            }
            cursor.close();

            // Progress needs questionid, so it can be computed only now, once the list is built.
            updateProgressCalc1();

            if(progressReport.getWrongVoList().size() > 0) {
                wrong_vo_list.addAll(progressReport.getWrongVoList());
            }

            // Resets the index when the new batch is shorter than where the previous one stopped.
            if(alphabat_position >= assignmentsArrayList.size()) {
                alphabat_position = 0;
            }


            if (assignmentsArrayList.size() > 0) {
                chooseTheCorrectOptionForWord();

            } else {
                Toast.makeText(this.getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            Toast.makeText(this.getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
        }


    }


    /**
     * Blinks the option whose text equals the answer, ignoring case. When none of the first three
     * match, option_4 blinks.
     */
    public void showHint() {
        if(alphabat_position<assignmentsArrayList.size()) {
            if (assignmentsArrayList.get(alphabat_position).getAnswer().equalsIgnoreCase(String.valueOf(option_1.getText()))) {
                option_1.startAnimation(blink);
            }
            else if (assignmentsArrayList.get(alphabat_position).getAnswer().equalsIgnoreCase(String.valueOf(option_2.getText()))) {
                option_2.startAnimation(blink);
            }
            else if (assignmentsArrayList.get(alphabat_position).getAnswer().equalsIgnoreCase(String.valueOf(option_3.getText()))) {
                option_3.startAnimation(blink);

            }
            else {
                option_4.startAnimation(blink);
            }
            }

    }

    /**
     * Cycles through the wrong-answer clips in order. With three clips, successive wrong taps play
     * 0, 1, 2, 0, … With none, nothing is played.
     */
    private void sayWrongAnswer() {
        if(wrongPos>= wrong_vo_list.size()) {
            wrongPos = 0;
        }
        if(!wrong_vo_list.isEmpty()) MusicPlayer.sayQuestion(wrong_vo_list.get(wrongPos++));
    }

    /**
     * The click comes first because the logo's click handler calls stopOcky, which hides the hand.
     * Showing the hand afterwards keeps it visible with its zoom animation.
     */
    public void shakeOcky() {
        youhuu_logo.performClick();
        hand.setVisibility(View.VISIBLE);
        hand.startAnimation(tap_hand);
    }

    /**
     * Hides the tapping hand and stops its animation. onClick calls this on most taps, so the hint
     * lasts until the next interaction.
     */
    public void stopOcky() {
        hand.setVisibility(View.INVISIBLE);
        hand.clearAnimation();
    }

    /**
     * Sets the pie level to pos * 100 / size using integer division: 3 of 12 questions gives 25,
     * and 5 of 12 gives 41. An empty or null list leaves the pie unchanged.
     */
    public void updateProgress(int pos) {

            if (assignmentsArrayList != null && assignmentsArrayList.size() > 0) {
              pieProgressDrawable.setLevel(pos * 100 / assignmentsArrayList.size());
              timeProgress.invalidate();
        }

    }



    /**
     * Records one answer. It stores a local row for correct answers, checks whether the round is
     * complete, recomputes progress, and sends an AnswerSubmission through the presenter that
     * matches how the screen was opened.
     */
    private void saveAssignmentStat(boolean isCorrect, String question_id, String answer_selected) {
        // The question is captured first because completeSectionStep, which may run below, sets
        // alphabat_position back to 0 before the analytics at the end read the question text.
        QuizQuestion answeredQuestion = assignmentsArrayList.get(alphabat_position);
        restartFromFirst = false;
        lastAnswerStored = isCorrect;
        preferencesStorage.saveLongData("lastQuestion", Calendar.getInstance().getTimeInMillis());
        // Only correct answers create a VoiceQuestionStats row, so the counts below are counts of
        // correct answers per question.
        if(isCorrect) {
            VoiceQuestionStats questionStatsCorrect = new VoiceQuestionStats();
            questionStatsCorrect.setIs_correct(isCorrect);
            questionStatsCorrect.setAnswer_selected(answer_selected);
            questionStatsCorrect.setQuestion_id(question_id);
            questionStatsCorrect.setChild_id(preferencesStorage.getStringData("childid"));
            questionStatsCorrect.setSubcategory_id(subcategoryID);
            questionStatsCorrect.setCreated_on(new Date());
            questionStatsCorrect.save();

        }

        // An existing SubcategoryStats row means the class was completed before, and
        // completion_count holds how many times.
        Cursor cursor = DataSupport.findBySQL("select completion_count FROM SubcategoryStats where subcategory_id= ?", subcategoryID);

        if(cursor.moveToFirst()) {
            int completion_count = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("completion_count")));
            // Rows per question come back in ascending order, so the first row is the smallest
            // count among questions that have rows. With completion_count 1 and counts 2, 2 and 3,
            // the smallest is 2 > 1, so the count becomes 2 and the completion step runs.
            Cursor cursor1 = DataSupport.findBySQL("select COUNT(question_id) FROM VoiceQuestionStats where question_id IN ("+ questionid +") GROUP BY question_id ORDER BY COUNT(question_id)");

            if (cursor1.moveToFirst()) {
                if(Integer.parseInt(cursor1.getString(0))>completion_count) {
                    sectionCompletion = Boolean.TRUE;
                    SubcategoryStats subcategoryStats = new SubcategoryStats();
                    subcategoryStats.setIs_completed(sectionCompletion);
                    subcategoryStats.setCompletion_count(completion_count+1);
                    subcategoryStats.updateAll("subcategory_id = ?", subcategoryID);
                    completeSectionStep();
                }else{
                    sectionCompletion = Boolean.FALSE;
                }
            }
            cursor1.close();

        }else{
            // For a first completion, every question must have at least one row: with 8 questions,
            // 8 groups are needed. The stats row is then created with a count of 1.
            Cursor cursor1 = DataSupport.findBySQL("select * FROM VoiceQuestionStats where question_id IN ("+ questionid +") GROUP BY question_id");
            ArrayList questionStats = CursorMapper.cursorToList(cursor1,VoiceQuestionStats.class);

            if ( assignmentsArrayList.size() == questionStats.size()) {
                sectionCompletion = Boolean.TRUE;

                SubcategoryStats subcategoryStats = new SubcategoryStats();
                subcategoryStats.setSubcategory_id(subcategoryID);
                subcategoryStats.setChild_id(preferencesStorage.getStringData("childid"));
                subcategoryStats.setIs_completed(sectionCompletion);
                subcategoryStats.setCreated_on(new Date());
                subcategoryStats.setUpdated_on(new Date());
                subcategoryStats.setCompletion_count(1);
                subcategoryStats.save();

                completeSectionStep();

            }else{
                sectionCompletion = Boolean.FALSE;
            }
            cursor1.close();
        }

        cursor.close();

        updateProgressCalc1();

        // LIMIT 2 is enough to tell exactly one stored row from more. Exactly one marks the
        // submission as this question's first.
        Cursor cursor1 = DataSupport.findBySQL("SELECT * FROM VoiceQuestionStats WHERE question_id = ? LIMIT 2", question_id);

        if(cursor1.getCount() ==1 ) {
            objectFirstTime = Boolean.TRUE;
        } else{
            objectFirstTime = Boolean.FALSE;
        }
        cursor1.close();

        AnswerSubmission answerSubmission = new AnswerSubmission();
        answerSubmission.setIs_correct(isCorrect);
        answerSubmission.setQuestion_id(question_id);
        answerSubmission.setChild_id(preferencesStorage.getStringData("childid"));
        answerSubmission.setAnswer_selected(answer_selected);
        answerSubmission.setGift_api_version(Boolean.TRUE);
        answerSubmission.setChild_learning_medium(preferencesStorage.getStringData("learningMedium"));
        answerSubmission.setTotal_child_score(preferencesStorage.getIntData(AppConstants.Score));
        answerSubmission.setSection_completed(sectionCompletion);
        answerSubmission.setIs_first_time(objectFirstTime);
        answerSubmission.setApp_version("16.8");

        // With a learningblock_id extra the submission carries the subcategory and goes to
        // SaveAssignmentPresenter. Otherwise it carries the book and section names and goes to
        // VoiceAssignmentPresenter.
        if(getIntent()!=null && getIntent().getStringExtra("learningblock_id")!=null){
            answerSubmission.setSubcategory_id(subcategoryID);
            saveVoiceAssignmentStatPresenter.callPresenter(this, answerSubmission);
        }else{
            answerSubmission.setBook_name(getIntent().getStringExtra("subcategory_name"));
            answerSubmission.setSection(getIntent().getStringExtra("section_name"));
            saveHSAssignmentPresenter.callPresenter(this, answerSubmission);
        }

        // track certain events

        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module QuestionScreen");
        profileUpdate.put("learningBlock Name", "Read");
        profileUpdate.put("version", AppConstants.ClassAPIversion);
        profileUpdate.put("subCategoryBlock name", getIntent().getStringExtra("subcategory_name"));
        profileUpdate.put("question", answeredQuestion.getQuestion());
        profileUpdate.put("is_Correct", isCorrect);
        profileUpdate.put("Learning Medium", preferencesStorage.getStringData("learningMedium"));
        profileUpdate.put("answer_selected", answer_selected);
        if(AppConstants.CTVoiceQuestions!=null && AppConstants.CTVoiceQuestions)
            CleverTapTracker.CleverTapEventTrack("Voice Module Question", profileUpdate, this);


        Bundle familyEventParams = new Bundle();
        familyEventParams.putString("LearningBlock_Name", "Read");
        familyEventParams.putString("Class_Name", getIntent().getStringExtra("subcategory_name"));
        familyEventParams.putString("Question", answeredQuestion.getQuestion());
        familyEventParams.putString("is_Correct",String.valueOf(isCorrect));
        familyEventParams.putString("answer_selected",answer_selected);
        familyEventParams.putString("version",AppConstants.ClassAPIversion);
        familyEventParams.putString("Learning_Medium", preferencesStorage.getStringData("learningMedium"));
        mFirebaseAnalytics.logEvent("Voice_Module_Question",familyEventParams);
    }

    /**
     * Plays the reward, restarts the idle timer, and after 4.8 s picks one outcome in this order:
     * the first-badge screen, the weekly-badge screen, the gift tray (with the handler cleared
     * first), or the next question. The flags are read when the delayed step runs, so values set
     * by dataFromServer before then count. A badge screen holds the advance until badge_back is
     * tapped.
     */
    public void moveToNextQuestion(){
        showPiggyBank(piggyBankType);
        stoptimertask();

        handler.postDelayed(new Runnable() {
            public void run() {

                if(firstBadgeAvailable){
                    badgeView.setVisibility(View.VISIBLE);
                    badgeText.setText(getString(R.string.first_crown));

                } else if(weeklyBadgeAvailable){
                    badgeView.setVisibility(View.VISIBLE);
                    badgeText.setText(getString(R.string.weekly_crown));

                }else if(giftAvailable){
                    handler.removeCallbacksAndMessages(null);
                    startActivityForResult(new Intent(ReadAssignmentActivity.this, GiftTrayActivity.class).putExtra("from","question"), 1);
                }else {
                    // After completeSectionStep has reset the index, restartFromFirst keeps it at
                    // 0 so that the new round starts on the first question.
                    if (!restartFromFirst)
                        alphabat_position +=1;
                    chooseTheCorrectOptionForWord();
                }
            }
        }, 4800);
    }

    /**
     * Marks the class as completed. It resets the position for a new round, stores a certificate,
     * counts completions for milestone analytics, then either starts a random mini-game or shows
     * the completion dialog with a suggested next class, and plays a completion sound in the
     * learning medium.
     */
    public void completeSectionStep() {
        alphabat_position = 0;
        restartFromFirst = true;

        // The certificate key is "Read" + class name + "Cer"; its value joins "Read", the class
        // name and the question count with "!", for example Read!Animals!12.
        preferencesStorage.saveStringData("Read" + level_name + "Cer", "Read!" + level_name + "!" + assignmentsArrayList.size());
        preferencesStorage.saveIntData("CompletionCount", preferencesStorage.getIntData("CompletionCount") + 1);

        Bundle familyEventParams1 = new Bundle();
        // Analytics fire only at completion counts 1, 2, 4, 6, 8 and 10. The first completion also
        // sets the in-app rating flag.
        if (preferencesStorage.getIntData("CompletionCount") == 1) {
            preferencesStorage.saveBooleanData(AppConstants.ShowinAPPRating, true);
            mFirebaseAnalytics.logEvent("Level_Completion1", familyEventParams1);
            logger.logEvent("Level_Completion", familyEventParams1);
        } else if (preferencesStorage.getIntData("CompletionCount") == 2) {
            mFirebaseAnalytics.logEvent("Level_Completion2", familyEventParams1);
        } else if (preferencesStorage.getIntData("CompletionCount") == 4) {
            mFirebaseAnalytics.logEvent("Level_Completion4", familyEventParams1);
        } else if (preferencesStorage.getIntData("CompletionCount") == 6) {
            mFirebaseAnalytics.logEvent("Level_Completion6", familyEventParams1);
        } else if (preferencesStorage.getIntData("CompletionCount") == 8) {
            mFirebaseAnalytics.logEvent("Level_Completion8", familyEventParams1);
        } else if (preferencesStorage.getIntData("CompletionCount") == 10) {
            mFirebaseAnalytics.logEvent("Level_Completion10", familyEventParams1);
        }
        // CertificatesList is a JSON string array. The key is appended on each completion, and the
        // list is created when the preference is empty.
        Gson gson1 = new Gson();
        String json1 = preferencesStorage.getStringData("CertificatesList");
        if (!json1.equalsIgnoreCase("")) {
            ArrayList<String> storedData = gson1.fromJson(json1, new TypeToken<List<String>>() {
            }.getType());
            storedData.add("Read" + level_name + "Cer");
            String arrayToJson1 = gson1.toJson(storedData);
            preferencesStorage.saveStringData("CertificatesList", arrayToJson1);
        } else {
            ArrayList<String> selectedData_subCate15 = new ArrayList<>();
            selectedData_subCate15.add("Read" + level_name + "Cer");
            String arrayToJson1 = gson1.toJson(selectedData_subCate15);
            preferencesStorage.saveStringData("CertificatesList", arrayToJson1);

        }

        // track certain events
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Category", "Read");
        profileUpdate.put("SubCategory", level_name);
        profileUpdate.put("Count", preferencesStorage.getIntData("CompletionCount"));
        CleverTapTracker.CleverTapEventTrack("Level Completion", profileUpdate, this);

        Bundle familyEventParams = new Bundle();
        familyEventParams.putString("Learning_Block", "Read");
        familyEventParams.putString("Class_Name", level_name);
        familyEventParams.putInt("Count", preferencesStorage.getIntData("CompletionCount"));
        mFirebaseAnalytics.logEvent("Level_Completion",familyEventParams);

        if(AppConstants.BookCompleteGame){
            // The game is picked at random from AppConstants.gameList. Each known name sets its
            // own preference flag and starts the game with request code 1. A name matching none of
            // the three starts nothing, though the fade transition is still applied.
            String nextGame = AppConstants.gameList.get(new Random().nextInt(AppConstants.gameList.size()));
            if(nextGame.equalsIgnoreCase("bubble")){
                preferencesStorage.saveBooleanData("isBubbleGame", true);
                this.startActivityForResult(new Intent(ReadAssignmentActivity.this, BaloonPopActivity.class).putExtra("screen","Read").putExtra("level_name", level_name).putExtra("learningBlockID", learningBlockID), 1);
            }else if(nextGame.equalsIgnoreCase("whack")){
                preferencesStorage.saveBooleanData("isWhackGame", true);
                this.startActivityForResult(new Intent(ReadAssignmentActivity.this, WhackGameActivity.class).putExtra("screen","Read").putExtra("level_name", level_name).putExtra("learningBlockID", learningBlockID), 1);
            }else if(nextGame.equalsIgnoreCase("hidenseek")){
                preferencesStorage.saveBooleanData("isHideNSeekGame", true);
                this.startActivityForResult(new Intent(ReadAssignmentActivity.this, HideNSeekActivity.class).putExtra("screen","Read").putExtra("level_name", level_name).putExtra("learningBlockID", learningBlockID), 1);
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else {

            simpledialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            simpledialog.setContentView(R.layout.level_completion_layout);
            ImageView cross = (ImageView) simpledialog.findViewById(R.id.cross);
            TextView crossText = (TextView) simpledialog.findViewById(R.id.cross_text);
            crossText.setText(AppConstants.gobackClass);
            timeLeft = simpledialog.findViewById(R.id.timeleft);
            suggestedCards = simpledialog.findViewById(R.id.suggestedCards);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
            suggestedCards.setLayoutManager(layoutManager);
            RecommendationPresenter2 recommendationPresenter = new RecommendationPresenter2();
            // Asks for a suggested class. The reply reaches recommendationCards, which fills
            // suggestedCards.
            recommendationPresenter.callPresenter(this, level_name, learningBlockID,true);

            // The cross logs the action and closes the screen, which takes the player back instead
            // of into the suggested class.
            cross.setOnClickListener(v -> {
                simpledialog.dismiss();
                // track certain events
                HashMap<String, Object> crossEvent = new HashMap<String, Object>();
                crossEvent.put("Category", "Read");
                crossEvent.put("SubCategory", level_name);
                crossEvent.put("Action", "Cross");
                CleverTapTracker.CleverTapEventTrack("Level Completion", crossEvent, this);

                Bundle familyEventParams2 = new Bundle();
                familyEventParams2.putString("Learning_Block", "Read");
                familyEventParams2.putString("Class_Name", level_name);
                familyEventParams2.putString("Action", "Cross");
                mFirebaseAnalytics.logEvent("Level_Completion", familyEventParams2);

                finish();
            });


            // The dialog cannot be dismissed by back. Clearing the handler stops the pending
            // advance and reward clip from running behind it.
            simpledialog.setCancelable(false);
            if (!isFinishing()) {
                simpledialog.show();
                piggyBank.setVisibility(View.INVISIBLE);
                coin_collect.setVisibility(View.INVISIBLE);
                handler.removeCallbacksAndMessages(null);
            }
        }

        // The completion sound follows learningMedium: Marathi, then Hindi, and English for any
        // other value.
        if(preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Marathi"))
            MusicPlayer.playMusic(this, R.raw.level_completion_marathi, 1);
        else if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("Hindi"))
            MusicPlayer.playMusic(this, R.raw.level_completion_hin, 1);
        else
            MusicPlayer.playMusic(this, R.raw.level_completion_eng, 1);

    }


    /**
     * Clears the shared handler, which cancels any pending auto-play, then plays clapping. Without
     * a right-answer clip, a cheer follows 700 ms later on a separate Handler. With a clip, the
     * clip plays 2000 ms later on the shared handler, so later clears cancel it. Either delayed
     * step refreshes the score text, and the coin animation starts at once.
     */
    private void showPiggyBank(String type) {
        this.handler.removeCallbacksAndMessages(null);
        if (assignmentsArrayList.get(alphabat_position).getRightanswervo() == null) {
            SoundPlayer.playMusic(ReadAssignmentActivity.this, AppConstants.CLAPPING);

            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            SoundPlayer.playMusic(ReadAssignmentActivity.this, AppConstants.CHEER);
                            score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));
                        }
                    },
                    700);


        } else {
            SoundPlayer.playMusic(ReadAssignmentActivity.this, AppConstants.CLAPPING);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    playing_sound = "right_answer";
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getRightanswervo());
                    score.setText(String.valueOf(calculateScore(preferencesStorage.getIntData(AppConstants.Score))));
                }
            }, 2000);
        }

        coin_collect.setVisibility(View.VISIBLE);
        coin_collect.playAnimation();
        coin_collect.bringToFront();

    }

    /**
     * Totals up to 10000 show as they are, with the gold marker hidden. Above that the marker
     * shows with the remainder: 23456 shows 3456, and exactly 10000 shows 10000.
     */
    private int calculateScore(int score) {
        if(score <= 10000) {
            tiltedgold.setVisibility(View.INVISIBLE);
            return score;
        } else {
            tiltedgold.setVisibility(View.VISIBLE);
            return score%10000;
        }
    }

    /**
     * onPause stopped the idle timer, so it restarts here unless it is already running or the
     * prompt chain is still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        BackgroundMusicPlayer.pauseMusic();
        MusicPlayer.resumeMusic();
        if (exec == null && !replayAfterHint)
            startTimer();
    }


    /**
     * Cancels pending steps, closes the completion dialog, stops the idle timer and stops the
     * spoken clips, so that nothing runs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if(simpledialog != null && simpledialog.isShowing())
        simpledialog.dismiss();
        killtimertask();
        MusicPlayer.stopMusic();
        super.onDestroy();
    }

    /**
     * Stops the idle timer without restarting it and pauses the clips; onResume undoes both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        killtimertask();
        MusicPlayer.pauseMusic();
        SoundPlayer.stopMusic();
    }

    /**
     * Shows a tap-target prompt over pos. The chain runs from repeat_icon to
     * next_assignment_button to youhuu_logo, and each target is made unclickable while its prompt
     * is up. States 3 or 8 advance the chain. States 4 or 6 on the logo prompt end it: they
     * re-enable the three buttons, clear replayAfterHint, start the timer if needed, and play the
     * first clip that chooseTheCorrectOptionForWord held back.
     */
    public void showPrompt(View pos, String primary, String secondary ) {
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(pos)
                .setBackgroundColour(getResources().getColor(R.color.darkolivegreen))
                .setCaptureTouchEventOnFocal(true)
                .setCaptureTouchEventOutsidePrompt(true)
                .setPromptBackground(new DimBackground())
                .setPrimaryText(primary)
                .setSecondaryText(secondary)
                .setPrimaryTextTypeface(custom_font)
                .setSecondaryTextTypeface(custom_font)
                .setPromptStateChangeListener((prompt, state) -> {
                    // Tapping a prompt chains to the next one; when the last one closes the question sound starts
                    if ((state == 3) || (state == 8)) {
                        int id = pos.getId();
                        switch (id) {
                            case R.id.repeat_icon:
                                repeat_icon.setClickable(false);
                                showPrompt(next_assignment_button, getString(R.string.quench_curiosity), getString(R.string.next_question_hint));
                                break;

                            case R.id.next_assignment_button:
                                next_assignment_button.setClickable(false);
                                showPrompt(youhuu_logo, getString(R.string.need_help), getString(R.string.tap_here));
                                break;

                            case R.id.youhuu_logo:
                                youhuu_logo.setClickable(false);
                                break;
                        }
                    } else if ((state == 4) || (state == 6)) {
                        int id = pos.getId();
                        switch (id) {
                            case R.id.youhuu_logo:
                                repeat_icon.setClickable(true);
                                next_assignment_button.setClickable(true);
                                youhuu_logo.setClickable(true);
                                replayAfterHint = false;
                                if (exec == null)
                                    startTimer();
                                if (assignmentsArrayList.size() <= 0) {
                                    finish();

                                } else if (assignmentsArrayList.get(alphabat_position).getObjectvo() == null) {
                                    playing_sound = "question";
                                    if (assignmentsArrayList.size() > 0) {
                                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                                    }
                                } else {
                                    playing_sound = "object";
                                    if (assignmentsArrayList.size() > 0) {
                                        MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getObjectvo());
                                    }
                                }
                                break;
                        }
                    }
                });
        builder.show();
    }

    public void recommendationCards(CatalogResponse data) {
        if(simpledialog.isShowing() && suggestedCards!=null && data.getSubcategories().length>0) {
            SuggestedCategoryAdapter adapter = new SuggestedCategoryAdapter(
                    Arrays.asList(data.getSubcategories()[0]), this);
            suggestedCards.setAdapter(adapter);

            // Counts down AppConstants.auto_startclass seconds and shows the seconds left modulo
            // 60, so 75 seconds left shows 15s. When the countdown ends, it taps the first card.
            new CountDownTimer(AppConstants.auto_startclass * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    NumberFormat f = new DecimalFormat("0");
                    timeLeft.setText("Class Starting in " + f.format((millisUntilFinished / 1000) % 60) + "s");
                }

                public void onFinish() {
                    try {
                        int position = 0;
                        // If the first card's view holder is not available, the exception is
                        // caught and nothing starts.
                        suggestedCards.findViewHolderForAdapterPosition(position).itemView.performClick();
                    }catch (Exception e1){

                    }
                }
            }.start();
        }else{
            finish();
        }
    }


    /**
     * Switches to another class on the same screen. It closes the dialog, resets the per-class
     * flags and list, re-enables the navigation buttons and requests the new questions, which
     * arrive in assignmentDetailFromServer.
     */
    public void redirectToNextClass(String subcategory_id, String subcategory_name,String subcateCategoryImage, String suggested_qID){
        if(simpledialog != null && simpledialog.isShowing())
            simpledialog.dismiss();

        subcategoryID = subcategory_id;
        level_name = subcategory_name;
        assignmentsArrayList.clear();
        lastQuestionReached = false;
        objectFirstTime = sectionCompletion = false;
        giftAvailable = firstBadgeAvailable = weeklyBadgeAvailable = false;
        next_assignment_button.setClickable(true);
        previous_assignment_button.setClickable(true);
        getVoiceAssignmentPresenter.callPresenter(this, learningBlockID, subcategoryID,suggested_qID);

    }

    /**
     * Takes in a ChildProgress. It stores the gift and badge flags for moveToNextQuestion, links
     * the server id to the newest local row, remembers the badge type, adds the question points to
     * the stored score, records whether the section is done, and saves the piggy bank image type
     * for the next question.
     */
    public void dataFromServer(ChildProgress response) {
        giftAvailable = response.getGiftAvailable();

        firstBadgeAvailable = response.getBadge_show();
        weeklyBadgeAvailable = response.getWeekly_badge_show();

        // When the last answer stored a row, attaches the server id to the most recently created
        // local stat row.
        Cursor cursor = DataSupport.findBySQL("SELECT id FROM VoiceQuestionStats ORDER BY created_on DESC LIMIT 1");
        // Wrong answers create no local row, so the link is made only when the last saved answer
        // was correct. Otherwise the newest row would belong to an earlier answer.
        if (lastAnswerStored && cursor.moveToFirst()) {
            VoiceQuestionStats voiceQuestionStats = new VoiceQuestionStats();
            voiceQuestionStats.setBackend_db_id(response.getId());
            voiceQuestionStats.update(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        }
        cursor.close();

        if(firstBadgeAvailable){
            preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "firstBadge");
        }else if(weeklyBadgeAvailable){
            preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "weeklyBadge");
        }

        total_fw_question_answered = response.getTotal_fw_question_answered();
        weekly_fw_question_answered = response.getWeekly_fw_question_answered();
        AppConstants.VOICE_CARD_RELOAD = response.getSubcategoryRefresh();

        // Keeps at most three class names, with no repeats. When the class image extra is present,
        // it also becomes the card shown elsewhere.
        if(AppConstants.CategoryCards.size() < 3 && !AppConstants.CategoryCards.contains(level_name)) {
            AppConstants.CategoryCards.add(level_name);

            if( getIntent() !=null  && getIntent().getStringExtra("subcategory_image")!=null ) {
                   AppConstants.CardImage = getIntent().getStringExtra("subcategory_image");
                   AppConstants.CardName = getIntent().getStringExtra("subcategory_name");
               }
            }

        preferencesStorage.saveIntData(AppConstants.Score, preferencesStorage.getIntData(AppConstants.Score) + response.getQuestion_point());
        lastQuestionReached = response.getSectionCompleted();
        preferencesStorage.saveStringData(AppConstants.PIGGY_BANK_TYPE, response.getPiggybank_image());

    }

    public static boolean containsDuplicates(int[] arr, int number) {
        if (arr[0] == arr[1])
            return true;
        else if(number == arr[0])
            return true;
        else
            return number == arr[1];
    }

    /**
     * True when any two distractors are equal or any equals the correct index. With number 1, {3,
     * 1, 3} is true and {0, 2, 4} is false.
     */
    public static boolean containsDuplicatesForFourOptions(int[] arr, int number) {
        if (arr[0] == arr[1] || arr[0] == arr[2] || arr[1] == arr[2])
            return true;
        else
            return number == arr[0] || number == arr[1] || number == arr[2];
    }

    /**
     * Fills options with a fresh random question index in each of its three slots, each from 0 to
     * size-1, so every pass of the do-while loop draws a new set.
     */
    public void shuffle(int[] arrayToShuffle) {
        Random rand = new Random();
        for (int i = 0; i < arrayToShuffle.length; i++) {
            options[i] = rand.nextInt(assignmentsArrayList.size());
        }
    }

    /**
     * Computes round progress from the per-question counts of correct rows. While some question
     * has no row yet, progress is the number of questions with rows. Once all have rows, the
     * results come back in ascending order, counter counts how many questions share the lowest
     * count, and progress is size minus counter. With 4 questions and counts 2, 2, 3 and 3,
     * counter is 2 and the pie shows 50.
     */
    public void updateProgressCalc1() {
            Cursor cursor1 = DataSupport.findBySQL("select COUNT(question_id) as TotalCount FROM VoiceQuestionStats where question_id IN ("+ questionid +") GROUP BY question_id ORDER BY COUNT(question_id)");

        Log.e("sad", DatabaseUtils.dumpCursorToString(cursor1));
        int counter = 0 ;

        // Only the leading rows equal to the first, lowest count are counted. The loop stops at
        // the first larger count.
        if (cursor1.moveToFirst()) {
            int sum = Integer.parseInt(cursor1.getString(0));
            counter = 0;
            do {
                if(Integer.parseInt(cursor1.getString(cursor1.getColumnIndexOrThrow("TotalCount")))==sum) {
                    counter++;
                }else{
                    break;
                }
            }while (cursor1.moveToNext());
        }

            // With 5 of 12 questions answered, the else-branch below is skipped and
            // updateProgress(5) gives 41.
            if(cursor1.getCount()<assignmentsArrayList.size()){
                Cursor cursor = DataSupport.findBySQL("select * FROM VoiceQuestionStats where question_id IN ("+ questionid +") GROUP BY question_id");
                ArrayList questionStats = CursorMapper.cursorToList(cursor,VoiceQuestionStats.class);

                if(questionStats.size()>0) {
                    if((questionStats.size())%assignmentsArrayList.size() == 0) {
                        updateProgress(assignmentsArrayList.size());
                    }else {
                        updateProgress((questionStats.size()) % assignmentsArrayList.size());
                    }
                }else{
                    updateProgress(0);
                }
                cursor.close();
            }else {
                // When every count is equal, counter equals the size and the pie returns to 0 for
                // the new round.
                updateProgress(assignmentsArrayList.size()-counter);
            }
            cursor1.close();


    }

    /**
     * Starts one scheduled thread that first fires after idleTime seconds and then every idleTime
     * seconds. With the default of 10, it plays a lost clip at 10 s, a nextQuestion clip at 20 s
     * and a distracted clip at 30 s. From stage 3 on nothing plays until stoptimertask resets
     * idleCount. The task runs off the main thread.
     */
    public void startTimer() {

        exec = new ScheduledThreadPoolExecutor(1);
        exec.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                switch (idleCount) {
                    case 0:
                        idleCount++;
                        if(lost!=null && lost.size()>0){
                            playing_sound = "lost";
                            MusicPlayer.sayQuestion(getRandom(lost));
                        }
                        break;

                    case 1:
                        idleCount++;
                        if(nextQuestion!=null && nextQuestion.size()>0){
                            playing_sound = "next";
                            MusicPlayer.sayQuestion(getRandom(nextQuestion));
                        }
                        break;

                    case 2:
                        idleCount++;
                        if(distracted!=null && distracted.size()>0){
                            playing_sound = "distracted";
                            MusicPlayer.sayQuestion(getRandom(distracted));
                        }

                        break;
                }
            }
        }, idleTime, idleTime, TimeUnit.SECONDS);

    }

    /**
     * Returns a random element. Callers check that the list is non-empty first, since nextInt
     * would throw on size 0.
     */
    public String getRandom(List<String> array) {
        int rand = new Random().nextInt(array.size());
        return array.get(rand);
    }

    /**
     * Restarts idle counting from stage 0, but only when the timer is running. While it is
     * stopped, during pause or the prompt chain, it stays stopped.
     */
    public void stoptimertask() {
        //restart the idle timer, if it is running
        if (exec != null) {
            exec.shutdown();
            exec = null;
            idleCount = 0;
            startTimer();
        }
    }

    /**
     * Stops the timer and resets the stage without restarting. onResume or the prompt chain starts
     * it again.
     */
    public void killtimertask() {
        //stop the timer, if it's not already null
        if (exec != null) {
            exec.shutdown();
            exec = null;
            idleCount = 0;
        }
    }

    public int getConveyorVO(int[] array) {
        if(conveyorPos>1)
            conveyorPos = 0;
        return array[conveyorPos++];
    }

    public int getConveyorVO1(int[] array) {
        if(conveyorPos>1)
            conveyorPos = 0;
        return array[conveyorPos];
    }

    /**
     * Removes the right and wrong overlays set by onClick from all four options.
     */
    public void removeFilters() {
        option_1.setForeground(null);
        option_2.setForeground(null);
        option_3.setForeground(null);
        option_4.setForeground(null);
    }


    /**
     * Time of the last accepted tap on previous, next or repeat. It uses
     * SystemClock.elapsedRealtime, so clock changes do not affect the debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Request code 1 covers the gift tray and the mini-games. Cancel moves to the next question, or
     * to the first after a completed round, OK loads the class the result names, and 4 leaves the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                if (!restartFromFirst)
                    alphabat_position++;
                chooseTheCorrectOptionForWord();
            } else if (resultCode == RESULT_OK) {
                // An OK result carries the next class in the extras sid, s_name, s_image and qID.
                redirectToNextClass(data.getStringExtra("sid"), data.getStringExtra("s_name"), data.getStringExtra("s_image"), data.getStringExtra("qID"));
            }else if (resultCode == 4) {
                finish();
            }
        }
    }


    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }


    /**
     * Wraps the base context with the stored locale before any resources are read, so that strings
     * and layouts follow the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

}
