/*
 * Runs a two-choice question for the "video_id" intent extra. init reads the piggy bank level from
 * preferences, sets up the views and TextToSpeech, and asks QuestionPresenter for the question.
 * questionFromServer fills in the options, images and accepted answers, then reads the prompt
 * aloud either through TTS or through a sound clip. Once a question has loaded, each answer tap
 * sends a QuestionStatData record through SaveQuestionPresenter and logs CleverTap and Firebase
 * events. A correct tap also plays a reward sequence and finishes with result code 99, while
 * dataFromServer stores piggy bank and score updates and may open GiftTrayActivity.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.presenter.QuestionPresenter;
import com.rallelin.youhuu.presenter.SaveQuestionPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Home.GiftTrayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.category.PiggybankInfo;
import app.question.QuestionData;
import app.question.QuestionStatData;
import com.rallelin.youhuu.util.ContextWrapperHelper;

import pl.droidsonroids.gif.GifImageView;

public class QuestionActivity extends BaseMarketingActivity implements TextToSpeech.OnInitListener,View.OnClickListener {

    private ImageView answer_1_image, replay, answer_2_image, back_button;
    private TextView answer_2_text, answer_1_text, question;
    private PercentRelativeLayout answer1, answer2, parent_container;
    private GifImageView piggyBank;

    private QuestionPresenter getQuestionPresenter;
    private SaveQuestionPresenter saveQuestionStatPresenter;
    private PreferenceStore preferencesStorage;
    /**
     * options holds the two choices in display order, and answer_list holds every accepted answer,
     * so one or both choices can be correct. answer_list stays null until questionFromServer runs,
     * so answer taps do nothing before then.
     */
    private List<String> options,answer_list;
    /**
     * An empty question_voice means the prompt is spoken with TTS; any other value is passed to
     * MusicPlayer.sayQuestion. question_id is sent with each stat record and stays null until
     * questionFromServer sets it.
     */
    private String answer_1, answer_2, before_video = "null", question_voice = "", question_id;
    /**
     * Level name for showPiggyBank. "little", "half" and "full" each pick a drawable; any other
     * value makes the view visible without setting a new background.
     */
    private String piggyBankType = "";

    /**
     * Guards the reward sequence so that it is scheduled only once while this screen is open.
     */
    private boolean singleclick = false;
    private TextToSpeech tts;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferencesStorage = new PreferenceStore(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        init();
    }

    private void init() {
        // Read only here, so a new type saved by dataFromServer while this screen is open is not
        // shown until the activity starts again. An empty stored value falls back to "little".
        piggyBankType = preferencesStorage.getStringData(AppConstants.PIGGY_BANK_TYPE);

        if(piggyBankType.isEmpty()){
            piggyBankType = "little";
        }

        getQuestionPresenter = new QuestionPresenter();
        saveQuestionStatPresenter = new SaveQuestionPresenter();

        answer_1_image = (ImageView)findViewById(R.id.answer_1_image);
        replay = (ImageView)findViewById(R.id.replay);
        answer_2_image = (ImageView)findViewById(R.id.answer_2_image);
        back_button = (ImageView)findViewById(R.id.back_button);
        answer_2_text = (TextView)findViewById(R.id.answer_2_text);
        answer_1_text = (TextView)findViewById(R.id.answer_1_text);
        question = (TextView)findViewById(R.id.question);
        answer1 = (PercentRelativeLayout)findViewById(R.id.answer_1);
        answer2 = (PercentRelativeLayout)findViewById(R.id.answer_2);
        parent_container=(PercentRelativeLayout)findViewById(R.id.parent_container);
        piggyBank=(GifImageView)findViewById(R.id.piggyBank);

        // Sizes are raw pixels scaled to screen width. With SCREEN_WIDTH 1080, the question is
        // 1080*4/100 = 43.2 px and each answer is 1080*3.5/100 = 37.8 px.
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH *4.0/100));
        answer_1_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH *3.5/100));
        answer_2_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH *3.5/100));

        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        back_button.setOnClickListener(this);
        replay.setOnClickListener(this);

        // Passing this as the listener makes onInit set the en-IN language once the engine is
        // ready. Pitch and rate are applied straight away to the new instance.
        tts = new TextToSpeech(this, this);
        tts.setPitch(1.2F);                        // Set TTS pitch
        tts.setSpeechRate(0.8F);

        if (getIntent().getStringExtra("type") != null){
            before_video = getIntent().getStringExtra("type");
        }

        // Requests the question for the "video_id" extra. The text, images, answer list and
        // question_id stay empty until questionFromServer fills them.
        getQuestionPresenter.callPresenter(this, getIntent().getStringExtra("video_id"));
    }



    /**
     * Brings the GIF view above its siblings so it covers the answers, then picks the drawable by
     * a case-insensitive match on the level name.
     */
    private void showPiggyBank(String type){
        piggyBank.setVisibility(View.VISIBLE);
        piggyBank.bringToFront();

        if(type.equalsIgnoreCase("little")){
            piggyBank.setBackgroundResource(R.drawable.little_filled);
        }else if(type.equalsIgnoreCase("half")){
            piggyBank.setBackgroundResource(R.drawable.half_filled);
        }else if(type.equalsIgnoreCase("full")){
            piggyBank.setBackgroundResource(R.drawable.fully_filled);
        }
    }

    /**
     * State changes only when the message is "Success", compared case-insensitively. The returned
     * image name becomes the stored piggy bank type, and question_point is added to the stored
     * Score: a score of 40 plus 10 points is saved as 50.
     */
    public void dataFromServer(PiggybankInfo data) {
        if(data.getMessage().equalsIgnoreCase("Success")) {
            preferencesStorage.saveStringData(AppConstants.PIGGY_BANK_TYPE,data.getPiggybank_image());
            preferencesStorage.saveIntData(AppConstants.Score, (preferencesStorage.getIntData(AppConstants.Score) + data.getQuestion_point().intValue()));
            ChildProfile childProfile = new ChildProfile();
            childProfile.setChildScore(preferencesStorage.getIntData(AppConstants.Score));
            // Writes the new total to every ChildProfile row whose child_id equals the stored
            // childid.
            childProfile.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
            // The gift screen is started on top of this one; this activity is not finished here.
            if(data.getGiftAvailable()) {
                startActivity(new Intent(this, GiftTrayActivity.class).putExtra("from", "question"));
            }
        }
    }

    @Override
    public List<Bitmap> getImageBitmap() {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.star);
        bitmaps.add(bitmap1);
        return bitmaps;
    }

    @Override
    public void onBackPressed() {
        // Back returns result code 99, the same code a correct answer returns, so the caller
        // cannot tell the two apart by code.
        setResult(99, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.answer_1:
                if (answer_list != null) {
                    // Option 1 counts as correct when answer_list contains its exact text; the
                    // comparison uses String.equals, so it is case-sensitive.
                    if (answer_list.contains(answer_1)) {

                        QuestionStatData saveQuestionStatData = new QuestionStatData();
                        saveQuestionStatData.setChild_id(preferencesStorage.getStringData("childid"));
                        saveQuestionStatData.setIs_correct(true);
                        saveQuestionStatData.setQuestion_id(question_id);
                        saveQuestionStatData.setReward("");
                        saveQuestionStatData.setVideo_id(getIntent().getStringExtra("video_id"));

                        // The stat record and both analytics events are sent before the
                        // singleclick check, so every correct tap is saved and logged, including
                        // repeats.
                        saveQuestionStatPresenter.callPresenter(this, saveQuestionStatData);

                        // CleverTap Event
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Question Screen");
                        hashMap.put("Category", "Child PlayRoom");
                        hashMap.put("question", question.getText().toString());
                        hashMap.put("is_Correct", "True");

                        CleverTapTracker.CleverTapEventTrack("Question Screen Video", hashMap, this);


                        Bundle params = new Bundle();
                        params.putString("Screen", "Question Screen");
                        params.putString("question", question.getText().toString());
                        params.putString("is_Correct", "True");
                        mFirebaseAnalytics.logEvent("Question_Screen_Video", params);

                        // A reward already in progress stops here, and the finish it already
                        // scheduled closes the screen.
                        if (singleclick)
                            return;

                        showPiggyBank(piggyBankType);

                        // Clapping starts at once and cheering follows 500 ms later, both posted
                        // on the main-thread Handler.
                        SoundPlayer.playMusic(this, AppConstants.CLAPPING);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SoundPlayer.playMusic(QuestionActivity.this, AppConstants.CHEER);
                            }
                        },500);

                        // Set before the 3800 ms callback is posted, so further correct taps
                        // during that window return early instead of posting a second finish.
                        singleclick = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                piggyBank.setVisibility(View.INVISIBLE);
                                Intent returnIntent = new Intent();
                                // Result 99 is returned after the piggy bank has been visible for
                                // 3.8 s.
                                setResult(99, returnIntent);
                                finish();
                            }
                        },3800);


                        break;
                    } else {
                        // A wrong tap on option 1 shakes answer_2_image, the picture of the other
                        // option, and records is_correct false. The screen stays open for another
                        // try.
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking_gift_box_animation);
                        answer_2_image.startAnimation(shake); // starts animation

                        QuestionStatData saveQuestionStatData = new QuestionStatData();
                        saveQuestionStatData.setChild_id(preferencesStorage.getStringData("childid"));
                        saveQuestionStatData.setIs_correct(false);
                        saveQuestionStatData.setQuestion_id(question_id);
                        saveQuestionStatData.setReward("");
                        saveQuestionStatData.setVideo_id(getIntent().getStringExtra("video_id"));

                        saveQuestionStatPresenter.callPresenter(this, saveQuestionStatData);

                        // CleverTap Event
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Question Screen");
                        hashMap.put("Category", "Child PlayRoom");
                        hashMap.put("question", question.getText().toString());
                        hashMap.put("is_Correct", "False");

                        CleverTapTracker.CleverTapEventTrack("Question Screen Video", hashMap, this);


                        Bundle params = new Bundle();
                        params.putString("Screen", "Question Screen");
                        params.putString("question", question.getText().toString());
                        params.putString("is_Correct", "False");
                        mFirebaseAnalytics.logEvent("Question_Screen_Video", params);
                    }
                }
                break;
            case R.id.answer_2:
                if (answer_list != null) {
                    // Mirrors the answer_1 branch for option 2; only the tested text and the
                    // shaken image differ.
                    if (answer_list.contains(answer_2)) {
                        QuestionStatData saveQuestionStatData = new QuestionStatData();
                        saveQuestionStatData.setChild_id(preferencesStorage.getStringData("childid"));
                        saveQuestionStatData.setIs_correct(true);
                        saveQuestionStatData.setQuestion_id(question_id);
                        saveQuestionStatData.setReward("");
                        saveQuestionStatData.setVideo_id(getIntent().getStringExtra("video_id"));

                        saveQuestionStatPresenter.callPresenter(this, saveQuestionStatData);

                        // CleverTap Event
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Question Screen");
                        hashMap.put("Category", "Child PlayRoom");
                        hashMap.put("question", question.getText().toString());
                        hashMap.put("is_Correct", "True");

                        CleverTapTracker.CleverTapEventTrack("Question Screen Video", hashMap, this);


                        Bundle params = new Bundle();
                        params.putString("Screen", "Question Screen");
                        params.putString("question", question.getText().toString());
                        params.putString("is_Correct", "True");
                        mFirebaseAnalytics.logEvent("Question_Screen_Video", params);

                        if (singleclick)
                            return;

                        showPiggyBank(piggyBankType);

                        SoundPlayer.playMusic(this, AppConstants.CLAPPING);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SoundPlayer.playMusic(QuestionActivity.this, AppConstants.CHEER);
                            }
                        },500);
                        singleclick = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                piggyBank.setVisibility(View.INVISIBLE);
                                Intent returnIntent = new Intent();
                                setResult(99, returnIntent);
                                finish();
                            }
                        },3800);
                        break;
                    } else {
                        // A wrong tap on option 2 shakes answer_1_image, the picture of the other
                        // option.
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking_gift_box_animation);
                        answer_1_image.startAnimation(shake); // starts animation

                        QuestionStatData saveQuestionStatData = new QuestionStatData();
                        saveQuestionStatData.setChild_id(preferencesStorage.getStringData("childid"));
                        saveQuestionStatData.setIs_correct(false);
                        saveQuestionStatData.setReward("");
                        saveQuestionStatData.setQuestion_id(question_id);
                        saveQuestionStatData.setVideo_id(getIntent().getStringExtra("video_id"));

                        saveQuestionStatPresenter.callPresenter(this, saveQuestionStatData);


                        // CleverTap Event
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Question Screen");
                        hashMap.put("Category", "Child PlayRoom");
                        hashMap.put("question", question.getText().toString());
                        hashMap.put("is_Correct", "False");

                        CleverTapTracker.CleverTapEventTrack("Question Screen Video", hashMap, this);


                        Bundle params = new Bundle();
                        params.putString("Screen", "Question Screen");
                        params.putString("question", question.getText().toString());
                        params.putString("is_Correct", "False");
                        mFirebaseAnalytics.logEvent("Question_Screen_Video", params);
                    }
                }
                break;
            case R.id.back_button:
                setResult(99, new Intent());
                finish();
                break;
            case R.id.replay:
                // Empty question text means nothing has loaded yet, so a wait message is shown
                // instead of replaying.
                if (!question.getText().toString().equalsIgnoreCase("")) {
                    // Makes the same choice as the first reading: TTS when question_voice is
                    // empty, otherwise the sound clip.
                    if (question_voice.equalsIgnoreCase(""))
                        speakOut(question.getText().toString());
                    else
                        MusicPlayer.sayQuestion(question_voice);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.please_wait, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Expects an options string with at least two non-empty entries, because get(1) and
     * substring(0, 1) are used on them. It also dereferences the answer string and both option
     * URLs directly.
     */
    public void questionFromServer(QuestionData data) {
        if(data.getQuestion() != null)
            question.setText(data.getQuestion());

        if(data.getQuestion_sound() != null)
            question_voice=data.getQuestion_sound();
        else
            question_voice = "";

        // Splits on commas and drops the whitespace around them, so "cat , dog" becomes ["cat",
        // "dog"]. The answer string is split the same way, and its entries must match the option
        // text exactly.
        options = Arrays.asList(data.getOptions().split("\\s*,\\s*"));
        answer_list = Arrays.asList(data.getAnswer().split("\\s*,\\s*"));
        answer_1 = options.get(0);
        answer_2 = options.get(1);

        // Spaces in the image URLs are percent-encoded before Glide loads them, so "img/red
        // ball.png" becomes "img/red%20ball.png". No other characters are changed.
        String option1 = data.getOption_url1().replaceAll(" ", "%20");
        String option2 = data.getOption_url2().replaceAll(" ", "%20");

        Glide.with(getApplicationContext()).load(option1).into(answer_1_image);
        Glide.with(getApplicationContext()).load(option2).into(answer_2_image);

        // Capitalises only the first letter, so "dog" is shown as "Dog".
        answer_1_text.setText(options.get(0).substring(0, 1).toUpperCase()+
                options.get(0).substring(1));
        answer_2_text.setText(options.get(1).substring(0, 1).toUpperCase()+
                options.get(1).substring(1));

        // Reads the prompt 700 ms after the data is applied. An IllegalArgumentException from
        // either path is caught and shown as a toast instead of ending the activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (question_voice.equalsIgnoreCase(""))
                        speakOut(question.getText().toString());
                    else
                        MusicPlayer.sayQuestion(question_voice);
                } catch (IllegalArgumentException ex){
                    Toast.makeText(QuestionActivity.this,"TextToSpeech service not registered.",Toast.LENGTH_SHORT).show();
                }
            }
        }, 700);


        // The click handlers read this value when they build each QuestionStatData.
        question_id = data.getQuestion_id();

    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        getQuestionPresenter.dismissDialog();
        MusicPlayer.stopMusic();
        super.onDestroy();
    }

    private void speakOut(String text) {
        // QUEUE_FLUSH drops any utterance that is queued or playing, so a replay tap restarts the
        // prompt instead of queueing behind the old one.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    public void onInit(int status) {

        // Runs once the engine created in init has started. Missing or unsupported en-IN language
        // data is only reported with a toast, and the activity carries on.
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = new Locale("en", "IN");
            tts.isLanguageAvailable(locale);
            int result = tts.setLanguage(locale);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(),
                        R.string.lang_not_supported, Toast.LENGTH_LONG)
                        .show();

            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.init_failed,
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper.onAttach and then ContextWrapperHelper.wrap, so
        // the string resources used in this screen's toasts resolve through the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
