/*
 * Runs a listen-and-learn class. A presenter loads the class's cards into assignmentsArrayList,
 * and cards that already have a correct VoiceQuestionStats row start as learnt. showCard displays
 * the card at alphabat_position and starts speaking its name. The player's completion callback,
 * run on the UI thread, drives soundCompleted, which either speaks the card's description or saves
 * the card as learnt and moves to the next one. Saving writes a local row, decides whether the
 * class is now finished, and posts an AnswerSubmission whose reply updates the stored score. On
 * completion a dialog opens, recommendationCards fills it with a suggestion, and picking that
 * suggestion reloads this same screen with the new class.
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
import java.util.Date;
import org.litepal.crud.DataSupport;

/**
 * Listen and Learn class: one card at a time shows an object's picture and name and speaks it
 * (objectvo, then object_info_vo). A card heard to the end counts as learnt and the next card
 * follows; repeat, previous and next work as in the Read and Speak classes.
 * Extras as for ReadAssignmentActivity: learningblock_id (non-null: AssignmentPresenter, else
 * AssignmentDetailPresenter with subcategory_name and section_name), subcategory_id,
 * subcategory_name, subcategory_image, qID. Each learnt card is saved through SaveAssignmentPresenter
 * or VoiceAssignmentPresenter (dataFromServer). When every card is learnt, the completion dialog
 * shows the next class from RecommendationPresenter2 (recommendationCards), which
 * SuggestedCategoryAdapter opens here through redirectToNextClass.
 */
public class ListenAndLearnAssignmentActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Holds the stored total score under AppConstants.Score, the child id and learning medium sent
     * with each save, and the CompletionCount counter.
     */
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Only its completion listener is set here; the cards are spoken through the static
     * MusicPlayer.sayQuestion.
     */
    private MusicPlayer voiceQuestionSound;
    private ImageView back_button, alphabat_image, previous_assignment_button, next_assignment_button, repeat_icon, completed;
    private TextView alphabat_text, score;
    private ProgressBar class_progress;
    /**
     * Cards of the current class. assignmentDetailFromServer appends to it, so redirectToNextClass
     * clears it before loading another class.
     */
    private ArrayList<QuizQuestion> assignmentsArrayList = new ArrayList<>();
    /**
     * Index of the shown card; next, previous and the automatic advance all wrap it, so it stays
     * between 0 and size - 1.
     */
    private int alphabat_position = 0;
    private String learningBlockID, subcategoryID, level_name;
    /**
     * "object" while the name plays, "object_info" while the description plays; the end of either
     * (the description when there is one) makes the card learnt.
     */
    private String playing_sound = "";
    /**
     * Set by saveAssignmentStat when that save learnt the last open card. soundCompleted reads it
     * right after the save, and completeSectionStep and redirectToNextClass reset it.
     */
    private boolean sectionCompletion = false;
    /**
     * Loading and saving each have two routes, chosen by whether learningBlockID is null:
     * AssignmentPresenter and SaveAssignmentPresenter for a learning block,
     * AssignmentDetailPresenter and VoiceAssignmentPresenter otherwise.
     */
    private AssignmentPresenter getVoiceAssignmentPresenter;
    private AssignmentDetailPresenter hsGetAssignmentPresenter;
    private SaveAssignmentPresenter saveVoiceAssignmentStatPresenter;
    private VoiceAssignmentPresenter saveHSAssignmentPresenter;
    /**
     * Null until the first completion; recommendationCards and redirectToNextClass act on it only
     * while it is showing.
     */
    private Dialog simpledialog;
    private RecyclerView suggestedCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_and_learn_assignment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake, since cards can follow one another with no touch at all.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        learningBlockID = getIntent().getStringExtra("learningblock_id");
        subcategoryID = getIntent().getStringExtra("subcategory_id");
        level_name = getIntent().getStringExtra("subcategory_name");

        back_button = findViewById(R.id.back_button);
        alphabat_image = findViewById(R.id.alphabat_image);
        alphabat_text = findViewById(R.id.alphabat_text);
        previous_assignment_button = findViewById(R.id.previous_assignment_button);
        next_assignment_button = findViewById(R.id.next_assignment_button);
        repeat_icon = findViewById(R.id.repeat_icon);
        completed = findViewById(R.id.completed);
        score = findViewById(R.id.score);
        class_progress = findViewById(R.id.class_progress);
        back_button.setOnClickListener(this);
        previous_assignment_button.setOnClickListener(this);
        next_assignment_button.setOnClickListener(this);
        repeat_icon.setOnClickListener(this);
        // Shows the stored total before any card is saved; dataFromServer refreshes it after each
        // save.
        score.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));

        voiceQuestionSound = new MusicPlayer();
        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
            @Override
            public void onCompleted() {
                // soundCompleted changes views and the card list, so it is posted to the UI
                // thread.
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

        Bundle params = new Bundle();
        params.putString("Class_Name", level_name);
        mFirebaseAnalytics.logEvent("FirstWords_ListenAndLearn", params);
    }

    /**
     * AssignmentPresenter / AssignmentDetailPresenter: the cards of the class. Cards already learnt
     * (a correct VoiceQuestionStats row) are marked done.
     */
    public void assignmentDetailFromServer(ProgressReport progressReport) {
        // Closes the screen when there are no cards. The list then stays empty, which is why
        // soundCompleted and the buttons check for an empty list.
        if (progressReport.getAssignments() == null || progressReport.getAssignments().length == 0) {
            Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        assignmentsArrayList.addAll(Arrays.asList(progressReport.getAssignments()));
        for (QuizQuestion card : assignmentsArrayList) {
            // One lookup per card: a single correct row for the question id marks the card learnt,
            // so it shows the tick and counts toward the progress bar.
            Cursor cursor = DataSupport.findBySQL("SELECT id FROM VoiceQuestionStats WHERE question_id = ? AND is_correct = 1 LIMIT 1", card.getId());
            if (cursor.getCount() > 0) {
                card.setIs_correct(true);
            }
            cursor.close();
        }
        // Guards against a position left over from an earlier load; for example, position 7 with a
        // 5-card class falls back to 0.
        if (alphabat_position >= assignmentsArrayList.size()) {
            alphabat_position = 0;
        }
        showCard();
    }

    private void showCard() {
        QuizQuestion card = assignmentsArrayList.get(alphabat_position);
        // The same drawable is used while the image loads and when loading fails.
        Picasso.get().load(card.getImage()).placeholder(R.drawable.progress_image).error(R.drawable.progress_image).into(alphabat_image);
        alphabat_text.setText(card.getAnswer());
        completed.setVisibility(Boolean.TRUE.equals(card.getIs_correct()) ? View.VISIBLE : View.GONE);
        updateProgress();
        // Marks which sound is playing before it starts, so the completion that follows is matched
        // to the name.
        playing_sound = "object";
        // Falls back to sound_english when the card has no objectvo.
        MusicPlayer.sayQuestion(card.getObjectvo() != null ? card.getObjectvo() : card.getSound_english());
    }

    private void soundCompleted() {
        // Completions that arrive while the screen closes, or before any card loaded, are ignored.
        if (isFinishing() || assignmentsArrayList.isEmpty()) {
            return;
        }
        QuizQuestion card = assignmentsArrayList.get(alphabat_position);
        // With a description, the sounds run name, then description, then save. Without one, the
        // name's end saves at once. When playing_sound is "" nothing happens, so a completion is
        // acted on at most once per play.
        if (playing_sound.equals("object") && card.getObject_info_vo() != null) {
            playing_sound = "object_info";
            MusicPlayer.sayQuestion(card.getObject_info_vo());
        } else if (playing_sound.equals("object") || playing_sound.equals("object_info")) {
            playing_sound = "";
            // The save runs first because it is what sets sectionCompletion, which the next line
            // reads.
            saveAssignmentStat(card);
            if (sectionCompletion) {
                completeSectionStep();
            } else {
                moveToNextCard();
            }
        }
    }

    /** After the last card the class starts again from the first one. */
    private void moveToNextCard() {
        // Wraps at the end: with 5 cards, position 4 moves to 0.
        alphabat_position = (alphabat_position + 1) % assignmentsArrayList.size();
        showCard();
    }

    /**
     * Counts the learnt cards on each call, so the bar reads, for example, 3 of 8.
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
     * Stores the learnt card locally and on the server. The class is completed when this card
     * was the last one not yet learnt; SubcategoryStats then counts one more completion.
     */
    private void saveAssignmentStat(QuizQuestion card) {
        // Read before the card is marked, so hearing a learnt card again gives false. Completion
        // can therefore trigger only on the save that learns the last open card.
        boolean firstTime = !Boolean.TRUE.equals(card.getIs_correct());
        VoiceQuestionStats stats = new VoiceQuestionStats();
        stats.setIs_correct(true);
        stats.setAnswer_selected(card.getAnswer());
        stats.setQuestion_id(card.getId());
        stats.setChild_id(preferencesStorage.getStringData("childid"));
        stats.setSubcategory_id(subcategoryID);
        stats.setCreated_on(new Date());
        // A new row is saved on every play, repeats included.
        stats.save();
        card.setIs_correct(true);

        int learnt = 0;
        for (QuizQuestion c : assignmentsArrayList) {
            if (Boolean.TRUE.equals(c.getIs_correct())) learnt++;
        }
        // Example: with 4 cards, 3 learnt, hearing the fourth for the first time gives learnt 4 ==
        // 4 and sets this to true; hearing it again gives false.
        sectionCompletion = firstTime && learnt == assignmentsArrayList.size();
        if (sectionCompletion) {
            Cursor cursor = DataSupport.findBySQL("select completion_count FROM SubcategoryStats where subcategory_id= ?", subcategoryID);
            SubcategoryStats subcategoryStats = new SubcategoryStats();
            subcategoryStats.setIs_completed(true);
            subcategoryStats.setUpdated_on(new Date());
            // An existing row gets its stored count plus one (2 becomes 3) written to every row of
            // the subcategory; otherwise a first row is created with count 1.
            if (cursor.moveToFirst()) {
                subcategoryStats.setCompletion_count(cursor.getInt(0) + 1);
                subcategoryStats.updateAll("subcategory_id = ?", subcategoryID);
            } else {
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

        AnswerSubmission answerSubmission = new AnswerSubmission();
        answerSubmission.setIs_correct(true);
        answerSubmission.setQuestion_id(card.getId());
        answerSubmission.setChild_id(preferencesStorage.getStringData("childid"));
        answerSubmission.setAnswer_selected(card.getAnswer());
        answerSubmission.setGift_api_version(Boolean.TRUE);
        answerSubmission.setChild_learning_medium(preferencesStorage.getStringData("learningMedium"));
        answerSubmission.setTotal_child_score(preferencesStorage.getIntData(AppConstants.Score));
        answerSubmission.setSection_completed(sectionCompletion);
        answerSubmission.setIs_first_time(firstTime);
        answerSubmission.setApp_version("16.8");
        // The route follows loading: a learning block sends subcategory_id, the other route sends
        // the book and section names.
        if (learningBlockID != null) {
            answerSubmission.setSubcategory_id(subcategoryID);
            saveVoiceAssignmentStatPresenter.callPresenter(this, answerSubmission);
        } else {
            answerSubmission.setBook_name(level_name);
            answerSubmission.setSection(getIntent().getStringExtra("section_name"));
            saveHSAssignmentPresenter.callPresenter(this, answerSubmission);
        }
    }

    /** SaveAssignmentPresenter / VoiceAssignmentPresenter: the points of the saved card. */
    public void dataFromServer(ChildProgress response) {
        // A null question_point leaves the total unchanged; for example, 120 plus 10 points stores
        // 130.
        if (response.getQuestion_point() != null) {
            preferencesStorage.saveIntData(AppConstants.Score, preferencesStorage.getIntData(AppConstants.Score) + response.getQuestion_point());
        }
        score.setText(String.valueOf(preferencesStorage.getIntData(AppConstants.Score)));
        // The shared flag changes only when the reply carries a value.
        if (response.getSubcategoryRefresh() != null) {
            AppConstants.VOICE_CARD_RELOAD = response.getSubcategoryRefresh();
        }
    }

    /** The class is done: the completion dialog waits for the suggested next class. */
    private void completeSectionStep() {
        // Cleared first so the next card saved on this screen starts with no completion pending.
        sectionCompletion = false;
        preferencesStorage.saveIntData("CompletionCount", preferencesStorage.getIntData("CompletionCount") + 1);
        Bundle params = new Bundle();
        params.putString("Learning_Block", "Listen and Learn");
        params.putString("Class_Name", level_name);
        mFirebaseAnalytics.logEvent("Level_Completion", params);

        simpledialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.level_completion_layout);
        ImageView cross = simpledialog.findViewById(R.id.cross);
        TextView crossText = simpledialog.findViewById(R.id.cross_text);
        crossText.setText(AppConstants.gobackClass);
        suggestedCards = simpledialog.findViewById(R.id.suggestedCards);
        suggestedCards.setLayoutManager(new GridLayoutManager(this, 1));
        cross.setOnClickListener(v -> {
            simpledialog.dismiss();
            finish();
        });
        // The dialog cannot be cancelled, so the cross, which also closes the screen, or a
        // suggestion is the only way out.
        simpledialog.setCancelable(false);
        simpledialog.show();
        // Requested after the dialog is shown, because recommendationCards fills it only while it
        // is showing.
        new RecommendationPresenter2().callPresenter(this, level_name, learningBlockID, true);
    }

    /** RecommendationPresenter2: the first suggested class is offered; with none the screen closes. */
    public void recommendationCards(CatalogResponse data) {
        // Offers only the first suggested subcategory. With no suggestion, or once the dialog is
        // gone, the screen closes.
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
        // The new class always loads through AssignmentPresenter with the current learningBlockID,
        // starting at its first card.
        subcategoryID = subcategory_id;
        level_name = subcategory_name;
        assignmentsArrayList.clear();
        alphabat_position = 0;
        sectionCompletion = false;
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
                // Repeat replays the current card from its name. Next only moves on, without
                // marking the card learnt.
                if (!assignmentsArrayList.isEmpty()) showCard();
                break;
            case R.id.next_assignment_button:
                if (!assignmentsArrayList.isEmpty()) moveToNextCard();
                break;
            case R.id.previous_assignment_button:
                if (!assignmentsArrayList.isEmpty()) {
                    // Adding the size before subtracting 1 keeps the value non-negative: position
                    // 0 of 5 gives (0 + 5 - 1) % 5 = 4.
                    alphabat_position = (alphabat_position + assignmentsArrayList.size() - 1) % assignmentsArrayList.size();
                    showCard();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is paused while the screen is visible. onPause stops the card voice and
        // restarts the background music.
        BackgroundMusicPlayer.pauseMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.stopMusic();
        BackgroundMusicPlayer.playMusic(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the learning-block loading presenter's dialog before the window goes away.
        getVoiceAssignmentPresenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach and ContextWrapperHelper.wrap
        // before any resource of the activity is resolved.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
