/*
 * Runs a picture-matching quiz over a class of cards. onCreate wires the views and asks one of two
 * loading presenters for the cards, which arrive in assignmentDetailFromServer. There they are
 * marked done from local stats and the first card is shown. A tap goes through optionChosen to
 * saveAssignmentStat, which stores the answer locally and sends it to the server. It then plays a
 * praise or wrong-answer sound. When a sound ends, soundCompleted either moves to the next card or
 * opens the completion dialog, whose recommendation may reload the screen with another class. The
 * fields alphabat_position, shownOptions, playing_sound and sectionCompletion carry the state
 * between these steps.
 */
package com.rallelin.youhuu.view.activity.Voice;

import app.catalog.AnswerSubmission;
import app.catalog.CatalogResponse;
import app.catalog.ChildProgress;
import app.catalog.ProgressReport;
import app.catalog.QuizQuestion;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.SuggestedCategoryAdapter;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.interfaces.SoundCompletionListener;
import com.rallelin.youhuu.presenter.AssignmentDetailPresenter;
import com.rallelin.youhuu.presenter.AssignmentPresenter;
import com.rallelin.youhuu.presenter.RecommendationPresenter2;
import com.rallelin.youhuu.presenter.SaveAssignmentPresenter;
import com.rallelin.youhuu.presenter.VoiceAssignmentPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * Identify and Understand (Matching) class: the question of each card is spoken and shown, and
 * the child picks the card's picture among up to four (the others are pictures of other cards of
 * the class). A right pick plays rightanswervo and moves on; a wrong one plays wronganswervo (or a
 * line of the class's wrong list) and the child tries again.
 * Extras as for ReadAssignmentActivity: learningblock_id (non-null: AssignmentPresenter, else
 * AssignmentDetailPresenter with subcategory_name and section_name), subcategory_id,
 * subcategory_name, subcategory_image, qID. Each answer is saved through SaveAssignmentPresenter or
 * VoiceAssignmentPresenter (dataFromServer). When every card is answered right, the completion
 * dialog shows the next class from RecommendationPresenter2 (recommendationCards), which
 * SuggestedCategoryAdapter opens here through redirectToNextClass.
 */
public class IdentifyAndUnderstandAssignmentActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Holds the running score, the child id, the learning medium and the completion count that
     * this screen reads and updates.
     */
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Its completion callback is the only path into soundCompleted besides a right answer that has
     * no praise sound.
     */
    private MusicPlayer voiceQuestionSound;
    private ImageView back_button, previous_assignment_button, next_assignment_button, repeat_icon, completed;
    /**
     * Exactly four views; view i shows the picture of shownOptions.get(i), and optionChosen maps
     * taps back by that index.
     */
    private ImageView[] optionViews;
    private TextView question, score;
    private ProgressBar class_progress;
    /**
     * The cards of the current class, appended on load and cleared in redirectToNextClass. Each
     * card's is_correct flag is the in-memory "done" mark used for progress and completion.
     */
    private ArrayList<QuizQuestion> assignmentsArrayList = new ArrayList<>();
    /** The cards whose pictures are on the option views, in view order. */
    private List<QuizQuestion> shownOptions = new ArrayList<>();
    /**
     * Fallback wrong-answer sounds, used only when a card has no wronganswervo of its own.
     */
    private List<String> wrong_vo_list = new ArrayList<>();
    /**
     * Index of the current card in assignmentsArrayList; the navigation code keeps it within the
     * list by wrapping at both ends.
     */
    private int alphabat_position = 0;
    /**
     * Default of four options; a positive server value replaces it, capped at the number of option
     * views.
     */
    private int no_of_options_show = 4;
    /**
     * level_name holds the class name; it is used for analytics, the recommendation request and,
     * on the name-based route, the book name sent with answers.
     */
    private String learningBlockID, subcategoryID, level_name;
    /** "right_answer" while the praise plays; its end moves to the next card. */
    private String playing_sound = "";
    /**
     * Set by saveAssignmentStat when a right answer finishes the class, read by soundCompleted
     * after the praise, also sent to the server, and reset in completeSectionStep.
     */
    private boolean sectionCompletion = false;
    /**
     * Loading and saving come in two pairs chosen by learningBlockID: AssignmentPresenter with
     * SaveAssignmentPresenter for the learning-block route, AssignmentDetailPresenter with
     * VoiceAssignmentPresenter for the name-based route.
     */
    private AssignmentPresenter getVoiceAssignmentPresenter;
    private AssignmentDetailPresenter hsGetAssignmentPresenter;
    private SaveAssignmentPresenter saveVoiceAssignmentStatPresenter;
    private VoiceAssignmentPresenter saveHSAssignmentPresenter;
    /**
     * The completion dialog stays null until the first completion; recommendationCards and
     * redirectToNextClass check it before dismissing.
     */
    private Dialog simpledialog;
    private RecyclerView suggestedCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_and_understand_assignment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while the child listens and chooses.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        learningBlockID = getIntent().getStringExtra("learningblock_id");
        subcategoryID = getIntent().getStringExtra("subcategory_id");
        level_name = getIntent().getStringExtra("subcategory_name");

        back_button = findViewById(R.id.back_button);
        question = findViewById(R.id.question);
        previous_assignment_button = findViewById(R.id.previous_assignment_button);
        next_assignment_button = findViewById(R.id.next_assignment_button);
        repeat_icon = findViewById(R.id.repeat_icon);
        completed = findViewById(R.id.completed);
        score = findViewById(R.id.score);
        class_progress = findViewById(R.id.class_progress);
        optionViews = new ImageView[]{findViewById(R.id.option_image_1), findViewById(R.id.option_image_2),
                findViewById(R.id.option_image_3), findViewById(R.id.option_image_4)};
        back_button.setOnClickListener(this);
        previous_assignment_button.setOnClickListener(this);
        next_assignment_button.setOnClickListener(this);
        repeat_icon.setOnClickListener(this);
        for (ImageView option : optionViews) {
            option.setOnClickListener(this);
        }
        score.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));

        voiceQuestionSound = new MusicPlayer();
        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
            @Override
            public void onCompleted() {
                // soundCompleted changes views, so it is posted to the UI thread here.
                runOnUiThread(() -> soundCompleted());
            }
        });

        getVoiceAssignmentPresenter = new AssignmentPresenter();
        hsGetAssignmentPresenter = new AssignmentDetailPresenter();
        saveVoiceAssignmentStatPresenter = new SaveAssignmentPresenter();
        saveHSAssignmentPresenter = new VoiceAssignmentPresenter();
        // The learning-block route loads by ids, the other route by subcategory and section names.
        if (learningBlockID != null)
            getVoiceAssignmentPresenter.callPresenter(this, learningBlockID, subcategoryID, getIntent().getStringExtra("qID"));
        else
            hsGetAssignmentPresenter.callPresenter(this, level_name, getIntent().getStringExtra("section_name"));

        // One analytics event per opening, tagged with the class name.
        Bundle params = new Bundle();
        params.putString("Class_Name", level_name);
        mFirebaseAnalytics.logEvent("FirstWords_Matching", params);
    }

    /**
     * AssignmentPresenter / AssignmentDetailPresenter: the cards of the class. Cards already
     * answered right (a correct VoiceQuestionStats row) are marked done.
     */
    public void assignmentDetailFromServer(ProgressReport progressReport) {
        // With no cards, a toast is shown and the screen closes before any card is shown.
        if (progressReport.getAssignments() == null || progressReport.getAssignments().length == 0) {
            Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (progressReport.getNo_of_options_show() > 0) {
            // For example, a server value of 6 gives min(6, 4) = 4 options, and 3 gives 3; zero or
            // less keeps the current value.
            no_of_options_show = Math.min(progressReport.getNo_of_options_show(), optionViews.length);
        }
        if (progressReport.getWrongVoList() != null) {
            wrong_vo_list = progressReport.getWrongVoList();
        }
        // This appends; redirectToNextClass clears the list first, so it holds only one class at a
        // time.
        assignmentsArrayList.addAll(Arrays.asList(progressReport.getAssignments()));
        for (QuizQuestion card : assignmentsArrayList) {
            // A single stored correct row for the card's id is enough to mark the card done on
            // load.
            Cursor cursor = DataSupport.findBySQL("SELECT id FROM VoiceQuestionStats WHERE question_id = ? AND is_correct = 1 LIMIT 1", card.getId());
            if (cursor.getCount() > 0) {
                card.setIs_correct(true);
            }
            cursor.close();
        }
        // Keeps the index valid for the new list; for example, position 5 with a three-card class
        // restarts at 0.
        if (alphabat_position >= assignmentsArrayList.size()) {
            alphabat_position = 0;
        }
        showCard();
    }

    /** The card's picture and pictures of other cards, shuffled onto the option views. */
    private void showCard() {
        QuizQuestion card = assignmentsArrayList.get(alphabat_position);
        // A card without question text shows its answer text instead.
        question.setText(card.getQuestion() != null ? card.getQuestion() : card.getAnswer());
        completed.setVisibility(Boolean.TRUE.equals(card.getIs_correct()) ? View.VISIBLE : View.GONE);
        updateProgress();

        // With six cards and four options, the five other cards are shuffled and three are taken;
        // the current card is added and the four are shuffled again, so the right picture's slot
        // varies.
        List<QuizQuestion> others = new ArrayList<>(assignmentsArrayList);
        others.remove(card);
        Collections.shuffle(others);
        shownOptions = new ArrayList<>();
        shownOptions.add(card);
        // With only two cards, min(1, 3) = 1 other is taken, so two views are shown and the third
        // and fourth are hidden.
        shownOptions.addAll(others.subList(0, Math.min(others.size(), no_of_options_show - 1)));
        Collections.shuffle(shownOptions);
        for (int i = 0; i < optionViews.length; i++) {
            if (i < shownOptions.size()) {
                optionViews[i].setVisibility(View.VISIBLE);
                Picasso.get().load(shownOptions.get(i).getImage()).placeholder(R.drawable.progress_image).error(R.drawable.progress_image).into(optionViews[i]);
            } else {
                optionViews[i].setVisibility(View.GONE);
            }
        }
        // Marking the sound as "question" makes its end a no-op in soundCompleted.
        playing_sound = "question";
        MusicPlayer.sayQuestion(card.getSound_english());
    }

    private void soundCompleted() {
        // Only the end of the praise moves on, and nothing happens while the screen is finishing.
        if (isFinishing() || !playing_sound.equals("right_answer")) {
            return;
        }
        // Cleared before acting, so a second end event for the same praise cannot advance twice.
        playing_sound = "";
        if (sectionCompletion) {
            completeSectionStep();
        } else {
            moveToNextCard();
        }
    }

    /** After the last card the class starts again from the first one. */
    private void moveToNextCard() {
        // Wraps around; for example, with five cards, position 4 goes to 0.
        alphabat_position = (alphabat_position + 1) % assignmentsArrayList.size();
        showCard();
    }

    private void optionChosen(int index) {
        // Taps on hidden slots are ignored, and so are taps while the praise plays, so one right
        // answer cannot be saved twice or skip a card.
        if (index >= shownOptions.size() || playing_sound.equals("right_answer")) {
            return;
        }
        QuizQuestion card = assignmentsArrayList.get(alphabat_position);
        // The answer is right only when the tapped slot holds the same card object as the current
        // card.
        boolean isCorrect = shownOptions.get(index) == card;
        // Saving runs before any sound starts, so sectionCompletion is already set when
        // soundCompleted reads it.
        saveAssignmentStat(card, isCorrect, shownOptions.get(index).getAnswer());
        if (isCorrect) {
            playing_sound = "right_answer";
            if (card.getRightanswervo() != null) {
                MusicPlayer.sayQuestion(card.getRightanswervo());
            } else {
                // With no praise sound, the screen moves on immediately.
                soundCompleted();
            }
        } else {
            // The end of a wrong-answer sound does not advance, so the child stays on the card and
            // tries again.
            playing_sound = "wrong_answer";
            if (card.getWronganswervo() != null) {
                MusicPlayer.sayQuestion(card.getWronganswervo());
            } else if (!wrong_vo_list.isEmpty()) {
                // With no card sound and no list, nothing is played. Otherwise the random index
                // floors to 0..size-1; for example, size 3 and 0.7 give 2.
                MusicPlayer.sayQuestion(wrong_vo_list.get((int) (Math.random() * wrong_vo_list.size())));
            }
        }
    }

    /**
     * For example, 10 cards with 4 done set the bar to 4 of 10.
     */
    private void updateProgress() {
        int learnt = 0;
        for (QuizQuestion card : assignmentsArrayList) {
            if (Boolean.TRUE.equals(card.getIs_correct())) learnt++;
        }
        class_progress.setMax(assignmentsArrayList.size());
        class_progress.setProgress(learnt);
    }

    /**
     * A right answer is stored locally; every answer goes to the server. The class is completed
     * when this right answer was the last card not yet answered right; SubcategoryStats then
     * counts one more completion.
     */
    private void saveAssignmentStat(QuizQuestion card, boolean isCorrect, String answer_selected) {
        // First time means a right answer on a card not yet done; repeating a right answer on a
        // done card can never complete the class.
        boolean firstTime = isCorrect && !Boolean.TRUE.equals(card.getIs_correct());
        // Reset on every answer, so a wrong answer or a repeated right answer reports no
        // completion.
        sectionCompletion = false;
        if (isCorrect) {
            VoiceQuestionStats stats = new VoiceQuestionStats();
            stats.setIs_correct(true);
            stats.setAnswer_selected(answer_selected);
            stats.setQuestion_id(card.getId());
            stats.setChild_id(preferencesStorage.getStringData("childid"));
            stats.setSubcategory_id(subcategoryID);
            stats.setCreated_on(new Date());
            stats.save();
            card.setIs_correct(true);

            int learnt = 0;
            for (QuizQuestion c : assignmentsArrayList) {
                if (Boolean.TRUE.equals(c.getIs_correct())) learnt++;
            }
            // For example, with 5 cards of which 4 are done, a first right answer on the fifth
            // gives learnt = 5 and completes the class.
            sectionCompletion = firstTime && learnt == assignmentsArrayList.size();
            if (sectionCompletion) {
                // The stored completion row is looked up by subcategory id alone.
                Cursor cursor = DataSupport.findBySQL("select completion_count FROM SubcategoryStats where subcategory_id= ?", subcategoryID);
                SubcategoryStats subcategoryStats = new SubcategoryStats();
                subcategoryStats.setIs_completed(true);
                subcategoryStats.setUpdated_on(new Date());
                // If a row exists, its count becomes the stored value plus one for every row of
                // this subcategory.
                if (cursor.moveToFirst()) {
                    subcategoryStats.setCompletion_count(cursor.getInt(0) + 1);
                    subcategoryStats.updateAll("subcategory_id = ?", subcategoryID);
                } else {
                    // With no row yet, a new one is created with a count of 1.
                    subcategoryStats.setSubcategory_id(subcategoryID);
                    subcategoryStats.setChild_id(preferencesStorage.getStringData("childid"));
                    subcategoryStats.setCreated_on(new Date());
                    subcategoryStats.setCompletion_count(1);
                    subcategoryStats.save();
                }
                cursor.close();
            }
            updateProgress();
            completed.setVisibility(View.VISIBLE);
        }

        // Every answer, right or wrong, is sent to the server, not only right ones.
        AnswerSubmission answerSubmission = new AnswerSubmission();
        answerSubmission.setIs_correct(isCorrect);
        answerSubmission.setQuestion_id(card.getId());
        answerSubmission.setChild_id(preferencesStorage.getStringData("childid"));
        answerSubmission.setAnswer_selected(answer_selected);
        answerSubmission.setGift_api_version(Boolean.TRUE);
        answerSubmission.setChild_learning_medium(preferencesStorage.getStringData("learningMedium"));
        // This is the score before this answer's points, which are added later in dataFromServer.
        answerSubmission.setTotal_child_score(preferencesStorage.getIntData(AppConstants.Score));
        answerSubmission.setSection_completed(sectionCompletion);
        answerSubmission.setIs_first_time(firstTime);
        answerSubmission.setApp_version("16.8");
        // The learning-block route sends the subcategory id; the name-based route sends the book
        // and section names from the intent.
        if (learningBlockID != null) {
            answerSubmission.setSubcategory_id(subcategoryID);
            saveVoiceAssignmentStatPresenter.callPresenter(this, answerSubmission);
        } else {
            answerSubmission.setBook_name(level_name);
            answerSubmission.setSection(getIntent().getStringExtra("section_name"));
            saveHSAssignmentPresenter.callPresenter(this, answerSubmission);
        }
    }

    /** SaveAssignmentPresenter / VoiceAssignmentPresenter: the points of the saved answer. */
    public void dataFromServer(ChildProgress response) {
        // Points are added only when the server returns them, but the score view is refreshed
        // either way.
        if (response.getQuestion_point() != null) {
            preferencesStorage.saveIntData(AppConstants.Score, preferencesStorage.getIntData(AppConstants.Score) + response.getQuestion_point());
        }
        score.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));
        // The reload value goes into shared static AppConstants state, where other screens can
        // read it.
        if (response.getSubcategoryRefresh() != null) {
            AppConstants.VOICE_CARD_RELOAD = response.getSubcategoryRefresh();
        }
    }

    /** The class is done: the completion dialog waits for the suggested next class. */
    private void completeSectionStep() {
        sectionCompletion = false;
        // A stored count that rises by one for each completed class.
        preferencesStorage.saveIntData("CompletionCount", preferencesStorage.getIntData("CompletionCount") + 1);
        Bundle params = new Bundle();
        params.putString("Learning_Block", "Matching");
        params.putString("Class_Name", level_name);
        mFirebaseAnalytics.logEvent("Level_Completion", params);

        // The dialog is shown before the recommendation arrives; recommendationCards fills its
        // list later.
        simpledialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.level_completion_layout);
        ImageView cross = simpledialog.findViewById(R.id.cross);
        TextView crossText = simpledialog.findViewById(R.id.cross_text);
        crossText.setText(AppConstants.gobackClass);
        suggestedCards = simpledialog.findViewById(R.id.suggestedCards);
        suggestedCards.setLayoutManager(new GridLayoutManager(this, 1));
        // The cross is the only way out of the dialog besides a recommendation, because the dialog
        // is not cancelable.
        cross.setOnClickListener(v -> {
            simpledialog.dismiss();
            finish();
        });
        simpledialog.setCancelable(false);
        simpledialog.show();
        // On the name-based route, learningBlockID here is null.
        new RecommendationPresenter2().callPresenter(this, level_name, learningBlockID, true);
    }

    /** RecommendationPresenter2: the first suggested class is offered; with none the screen closes. */
    public void recommendationCards(CatalogResponse data) {
        // Only the first suggested class is offered. If the dialog was already closed or nothing
        // is suggested, the screen closes.
        if (simpledialog != null && simpledialog.isShowing() && data.getSubcategories() != null && data.getSubcategories().length > 0) {
            suggestedCards.setAdapter(new SuggestedCategoryAdapter(Arrays.asList(data.getSubcategories()[0]), this));
        } else {
            if (simpledialog != null && simpledialog.isShowing())
                simpledialog.dismiss();
            finish();
        }
    }

    /** SuggestedCategoryAdapter: loads another class in this screen, from question qID. */
    public void redirectToNextClass(String subcategory_id, String subcategory_name, String subcategory_image, String qID) {
        if (simpledialog != null && simpledialog.isShowing())
            simpledialog.dismiss();
        // The new class's names replace the old ones, so later analytics and answers use them.
        subcategoryID = subcategory_id;
        level_name = subcategory_name;
        // Clearing the state before the reload keeps assignmentDetailFromServer from appending to
        // the old cards or reusing an old index.
        assignmentsArrayList.clear();
        shownOptions.clear();
        alphabat_position = 0;
        sectionCompletion = false;
        // Clearing this keeps a late end of the praise from advancing the new class.
        playing_sound = "";
        // The reload always goes through the learning-block presenter, and the cards arrive in
        // assignmentDetailFromServer.
        getVoiceAssignmentPresenter.callPresenter(this, learningBlockID, subcategoryID, qID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
                finish();
                break;
            case R.id.repeat_icon:
                // Guarded because the cards may not have loaded yet.
                if (!assignmentsArrayList.isEmpty())
                    MusicPlayer.sayQuestion(assignmentsArrayList.get(alphabat_position).getSound_english());
                break;
            case R.id.next_assignment_button:
                if (!assignmentsArrayList.isEmpty()) {
                    // Clearing this stops a pending end of the praise from advancing a second time
                    // after manual navigation.
                    playing_sound = "";
                    moveToNextCard();
                }
                break;
            case R.id.previous_assignment_button:
                if (!assignmentsArrayList.isEmpty()) {
                    playing_sound = "";
                    // Adding size before the modulo avoids a negative index; for example, with
                    // five cards, position 0 goes to (0 + 5 - 1) % 5 = 4.
                    alphabat_position = (alphabat_position + assignmentsArrayList.size() - 1) % assignmentsArrayList.size();
                    showCard();
                }
                break;
            // The four option views map to indices 0 to 3 of shownOptions.
            case R.id.option_image_1:
                optionChosen(0);
                break;
            case R.id.option_image_2:
                optionChosen(1);
                break;
            case R.id.option_image_3:
                optionChosen(2);
                break;
            case R.id.option_image_4:
                optionChosen(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is paused while the quiz is visible and resumed in onPause.
        BackgroundMusicPlayer.pauseMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quiz speech is stopped when the screen leaves the foreground, before background music
        // resumes.
        MusicPlayer.stopMusic();
        BackgroundMusicPlayer.playMusic(this);
    }

    @Override
    protected void onDestroy() {
        // Only the learning-block loading presenter's dialog is dismissed here.
        getVoiceAssignmentPresenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper and then ContextWrapperHelper, so the
        // screen's resources follow the chosen locale.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
