/*
 * Shows the phonics levels as a horizontal list and lets the user set the learning medium, the
 * language lessons are taught in. Presenters are handed this activity, and their results arrive at
 * the public callbacks: phonicsBlocksFromServer fills the level list and, when no medium is
 * stored, asks for the language list; languageDataFromServer opens the medium dialog; dataFromEdit
 * stores the confirmed medium and closes the dialog. Tapping the medium icon first fetches the
 * child list to refresh the stored medium, then opens a cancelable dialog whose OK goes through
 * the lock screen, while the first-run dialog can't be cancelled and saves directly. Picking a
 * level stores its names and id, and phonicsSoundsFromServer then opens the sounds screen. The
 * "learningMedium" preference is the state these steps share.
 */
package com.rallelin.youhuu.view.activity.Voice.Phonics;

import app.catalog.Category;
import app.catalog.CatalogResponse;
import app.catalog.HomeContent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.CategoryAdapter2;
import com.rallelin.youhuu.adapter.LanguageAdapter;
import com.rallelin.youhuu.presenter.ChildListPresenter;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.presenter.LanguageListPresenter;
import com.rallelin.youhuu.presenter.PhonicsPresenter;
import com.rallelin.youhuu.presenter.PhonicsPresenter2;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.child.Language;
import app.child.LanguageListResponse;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import app.childprofile.ChildItem;
import app.childprofile.ChildListResponse;

/**
 * Listens to clicks on its own icons and serves as the LockScreenCallback, so lock dialog outcomes
 * come back to onSuccess.
 */
public class PhonicsLevelActivity extends BaseMarketingActivity implements View.OnClickListener, LockScreenCallback {

    private ImageView back_button;
    private RecyclerView learningblock_list_recycler_view;
    private CategoryAdapter2 phonicsLevelAdapter;
    /**
     * Replaced as a whole by each child-list response.
     */
    private ArrayList<ChildItem> childrenList = new ArrayList<>();
    /**
     * lid, level_name and name are written by getPhonicsSounds and read by phonicsSoundsFromServer
     * when it builds the sounds intent.
     */
    private String lid;
    private ImageView wa_icon;
    private PhonicsPresenter getPhonicsSoundsPresenter;
    private ImageView learning_medium;
    Dialog medium_dialog;
    private ChildListPresenter allChildPresenter;
    private EditChildPresenter editChildPresenter;
    private ImageView helping_hand, matchingHint;
    PercentRelativeLayout section_name;
    private PhonicsPresenter2 phonicsLevelPresenter;
    private String level_name;
    private Animation tap_hand;
    LottieAnimationView offer_icon;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays empty unless the first waData entry names this screen.
     */
    private String whatsappLink = "";
    private String name;
    private PreferenceStore preferencesStorage;
    /**
     * Index of the stored medium in the last language list. Being a field, it keeps its old value
     * into the next dialog when no name matches.
     */
    int position = 0;
    /**
     * True when the dialog chain starts from the medium icon, making the dialog cancelable; the
     * first-run path sets it to false so a medium must be chosen.
     */
    boolean cancel = false;
    /**
     * Set when the first-run medium dialog is requested; dismissProgressDialog then shows the hand
     * hint once the medium is saved.
     */
    boolean showTap = false;
    LockScreenDialog lockDialog;
    TextView TBtnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_level);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(this);

        // The same screen-view event goes to CleverTap and Firebase; the medium comes from
        // preferences and can be empty on a first visit.
        HashMap<String, Object> propertyValue = new HashMap<>();
        propertyValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Level Screen");
        propertyValue.put("Type", "Viewed");
        propertyValue.put("Learning Medium", preferencesStorage.getStringData("learningMedium"));
        CleverTapTracker.CleverTapEventTrack("FirstSounds: Level", propertyValue, PhonicsLevelActivity.this);

        Bundle params = new Bundle();
        params.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds Level Screen");
        params.putString("Type", "Viewed");
        params.putString("Medium", preferencesStorage.getStringData("learningMedium"));
        mFirebaseAnalytics.logEvent("FirstSounds_Level", params);

        init();

    }

    private void init() {
        lockDialog = new LockScreenDialog(PhonicsLevelActivity.this);
        back_button = findViewById(R.id.back_button);
        learning_medium = findViewById(R.id.learning_medium);
        helping_hand = findViewById(R.id.helping_hand);
        matchingHint = findViewById(R.id.matchingHint);
        offer_icon = findViewById(R.id.offer_icon);
        wa_icon = findViewById(R.id.wa_icon);
        section_name = findViewById(R.id.section_name);
        TBtnLayout = findViewById(R.id.TBtnLayout);
        // Loaded once here and reused by every showTapHint call.
        tap_hand = AnimationUtils.loadAnimation(PhonicsLevelActivity.this, R.anim.zoom_medium);

        // The icon shows only when the first waData entry's screen name equals this class's simple
        // name, ignoring case. With waData null or empty, visibility is left as the layout sets
        // it.
        if (AppConstants.waData != null && AppConstants.waData.size() > 0) {
            if (AppConstants.waData.get(0).getScreenName().equalsIgnoreCase(getClass().getSimpleName())) {
                wa_icon.setVisibility(View.VISIBLE);
                whatsappLink = AppConstants.waData.get(0).getWhatsappGroupLink();
            } else {
                wa_icon.setVisibility(View.GONE);
            }
        }

        // Only the level presenter is called here; the other presenters are created now and called
        // later from clicks or callbacks.
        phonicsLevelPresenter = new PhonicsPresenter2();
        phonicsLevelPresenter.callPresenter(this);
        getPhonicsSoundsPresenter = new PhonicsPresenter();
        allChildPresenter = new ChildListPresenter();
        editChildPresenter = new EditChildPresenter();
        back_button.setOnClickListener(this);
        offer_icon.setOnClickListener(this);
        wa_icon.setOnClickListener(this);
        learning_medium.setOnClickListener(this);
        learningblock_list_recycler_view = findViewById(R.id.assignment_list_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        learningblock_list_recycler_view.setLayoutManager(llm);

        // Any scroll state change hides the hints, so they disappear as soon as the user moves the
        // list.
        learningblock_list_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                stopTapHint();
            }
        });
    }

    /**
     * Sets the layout animation and schedules it, so items animate on the next layout pass, such
     * as the one after setAdapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();

    }


    /**
     * Besides closing the medium dialog, it shows the hand hint when the first-run flow set
     * showTap; onDestroy calls it too.
     */
    private void dismissProgressDialog() {
        if (medium_dialog != null && medium_dialog.isShowing()) {
            medium_dialog.dismiss();
        }
        if (showTap) {
            showTapHint();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Stops whatever is playing before the cancel sound, then closes the screen.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.learning_medium:
                // cancel is set before the request because the dialog opened at the end of this
                // chain reads it; the chain runs through childListFromServer and
                // languageDataFromServer.
                cancel = true;
                allChildPresenter.callPresenter(this);
                break;
            case R.id.offer_icon:
                // The "OfferFW" tag comes back through onSuccess, which opens the offers screen
                // for it.
                lockDialog.showLockDialog(PhonicsLevelActivity.this, "OfferFW", "");
                break;
            case R.id.wa_icon:
                try {
                    // Targets the WhatsApp package with the stored link; if starting it throws,
                    // nothing is shown and the analytics below still run.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappLink)).setPackage("com.whatsapp"));
                } catch (Exception e) {
                }
                HashMap<String, Object> propertyValue = new HashMap<>();
                propertyValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Phonics Level Activity");
                CleverTapTracker.CleverTapEventTrack("Whatsapp_Link", propertyValue, PhonicsLevelActivity.this);

                Bundle params = new Bundle();
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Phonics Level Activity");
                mFirebaseAnalytics.logEvent("Whatsapp_Link", params);
                break;
        }
    }


    /**
     * Builds a new dialog on each call and keeps it in medium_dialog so dismissProgressDialog can
     * close it. cancel decides whether it can be dismissed, and showLockScreen whether OK needs
     * the lock screen before saving.
     */
    private void showLearningDialog(boolean cancel, LanguageListResponse languageData, final Boolean showLockScreen) {

        medium_dialog = new Dialog(this);
        medium_dialog.setContentView(R.layout.learning_medium_layout);
        medium_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final Button ok_bv = medium_dialog.findViewById(R.id.dialog_ok_bv);
        RecyclerView language_RV = medium_dialog.findViewById(R.id.languagelist);
        ArrayList<Language> language = new ArrayList<>();

        // A null response, a null medium list and an empty one each give the same toast, and the
        // dialog still opens with no languages.
        if (languageData != null)
            if (languageData.getPhonetics_medium() != null)
                if (languageData.getPhonetics_medium().size() > 0) {
                    language.addAll(languageData.getPhonetics_medium());
                } else {
                    Toast.makeText(PhonicsLevelActivity.this, "Not able to load Languages", Toast.LENGTH_LONG).show();
                }
            else
                Toast.makeText(PhonicsLevelActivity.this, "Not able to load Languages", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(PhonicsLevelActivity.this, "Not able to load Languages", Toast.LENGTH_LONG).show();

        // With no stored medium, it is seeded from the app language: English and Hindi map to
        // themselves and any other app language gives Marathi.
        if (preferencesStorage.getStringData("learningMedium").isEmpty()) {
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("English"))
                preferencesStorage.saveStringData("learningMedium", "English");
            else
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi"))
                    preferencesStorage.saveStringData("learningMedium", "Hindi");
                else
                    preferencesStorage.saveStringData("learningMedium", "Marathi");

        }

        // Names are compared ignoring case; if several match, the last one wins, and with no match
        // position keeps its earlier value.
        for (int i = 0; i < language.size(); i++) {
            if (language.get(i).getName().equalsIgnoreCase(preferencesStorage.getStringData("learningMedium"))) {
                position = i;
            }
        }

        // Move the currently selected medium to the front of the list
        try {
            // With [English, Hindi, Marathi] and position 2, the add gives [Marathi, English,
            // Hindi, Marathi] and removing index 3 leaves [Marathi, English, Hindi]. On an empty
            // list or a position past the end, get throws before any change, so the catch leaves
            // the list as it was.
            language.add(0, language.get(position));
            language.remove(position + 1);
        } catch (Exception e){

        }

        LanguageAdapter languageAdapter = new LanguageAdapter(language, this, 0);

        // Fewer than four languages sit in one grid row, one column each; Math.max keeps the span
        // count at 1 for an empty list, since GridLayoutManager rejects a count below 1.
        if (language.size() < 4) {
            language_RV.setLayoutManager(new GridLayoutManager(this, Math.max(1, language.size())));
        } else {
            // Four or more languages use a FlexboxLayoutManager instead of a fixed column count.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, 0);
            flexboxLayoutManager.setJustifyContent(2);
            flexboxLayoutManager.setAlignItems(2);
            language_RV.setLayoutManager(flexboxLayoutManager);
        }

        language_RV.setAdapter(languageAdapter);
        ok_bv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // The medium is read from preferences at click time rather than from the list, so
                // OK saves whatever is stored when tapped.
                if (showLockScreen){
                    // The "LangFW" tag returns through onSuccess, whose else branch makes the same
                    // save as the branch below.
                    lockDialog.showLockDialog(PhonicsLevelActivity.this, "LangFW", "");
                } else {
                    ChildItem userObject = new ChildItem();
                    userObject.setLearning_medium(getPreferencesStorage(PhonicsLevelActivity.this).getStringData("learningMedium"));
                    if (!(getPreferencesStorage(PhonicsLevelActivity.this).getStringData("learningMedium").equalsIgnoreCase(""))
                            && getPreferencesStorage(PhonicsLevelActivity.this).getStringData("learningMedium") != null) {
                        // The edit presenter gets a ChildItem carrying only the medium, plus the
                        // stored child id.
                        getEditChildPresenter(PhonicsLevelActivity.this).callPresenter(PhonicsLevelActivity.this, userObject, getPreferencesStorage(PhonicsLevelActivity.this).getStringData("childid")); //Id of logged in user
                    } else {
                        Toast.makeText(PhonicsLevelActivity.this, R.string.choose_your_learning_language, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Only the medium-icon path makes the dialog cancelable; the first-run path can't be
        // dismissed without choosing.
        if (cancel) {
            medium_dialog.setCancelable(true);
        } else {
            medium_dialog.setCancelable(false);
        }
        // Responses can arrive after finish(), so the dialog is only shown while the activity
        // isn't finishing.
        if (!PhonicsLevelActivity.this.isFinishing())
            medium_dialog.show();
    }

    /**
     * These static accessors give the anonymous OK listener the activity's presenter and
     * preference store.
     */
    static EditChildPresenter getEditChildPresenter(PhonicsLevelActivity phonicsLevelActivity) {
        return phonicsLevelActivity.editChildPresenter;
    }

    static PreferenceStore getPreferencesStorage(PhonicsLevelActivity phonicsLevelActivity) {
        return phonicsLevelActivity.preferencesStorage;
    }

    /**
     * Takes the first child's medium when its id matches the stored childid and the second child's
     * otherwise, so the response needs at least one child, and two when the first doesn't match.
     */
    public void childListFromServer(ChildListResponse childrenObject) {
        childrenList = new ArrayList<>(Arrays.asList(childrenObject.getChildren()));
        if (childrenList.get(0).getId().equalsIgnoreCase(preferencesStorage.getStringData("childid"))) {
            preferencesStorage.saveStringData("learningMedium", childrenList.get(0).getLearning_medium());
        } else {
            preferencesStorage.saveStringData("learningMedium", childrenList.get(1).getLearning_medium());
        }
        LanguageListPresenter languageListPresenter = new LanguageListPresenter();
        // true reaches showLearningDialog as showLockScreen, so this dialog's OK asks for the lock
        // screen first.
        languageListPresenter.callPresenter(PhonicsLevelActivity.this, true);
    }

    public void dataFromEdit(ChildItem userObject) {
        // The confirmed medium replaces the stored one before analytics, so later reads see the
        // saved value.
        preferencesStorage.saveStringData("learningMedium", userObject.getLearning_medium());

        HashMap<String, Object> propertyValue = new HashMap<>();
        Bundle params = new Bundle();
        propertyValue.put("Medium", userObject.getLearning_medium());
        params.putString("Medium", userObject.getLearning_medium());
        propertyValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Level Screen");
        params.putString("Screen", "First Sounds Level Screen");

        mFirebaseAnalytics.logEvent("FirstWords_Learning_Medium", params);
        CleverTapTracker.CleverTapEventTrack("Learning Medium", propertyValue, this);

        HashMap<String, Object> profileUpdate = new HashMap<>();
        profileUpdate.put("Learning Medium", userObject.getLearning_medium());
        CleverTapTracker.CleverTapProfilePush(profileUpdate, this);

        // The medium is also set as a Firebase user property, next to the CleverTap profile push
        // above.
        mFirebaseAnalytics.setUserProperty("LearningMedium", userObject.getLearning_medium());

        // With Hindi as app language, Hindi and English mediums get a Hindi message and any other
        // medium is named in English. Other app languages name the medium in English.
        if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
            if (userObject.getLearning_medium().equalsIgnoreCase("Hindi"))
                Toast.makeText(this, "अब आप हिंदी में सीखेंगे", Toast.LENGTH_SHORT).show();
            else if (userObject.getLearning_medium().equalsIgnoreCase("English"))
                Toast.makeText(this, "अब आप अंग्रेजी में सीखेंगे", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "You will now learn in " + userObject.getLearning_medium(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "You will now learn in " + userObject.getLearning_medium(), Toast.LENGTH_SHORT).show();
        }
        // Closes the medium dialog and, on the first-run path, shows the hand hint.
        dismissProgressDialog();
    }

    public void phonicsBlocksFromServer(HomeContent homeData) {
        // A null response ends the screen after a toast, since there are no levels to show.
        if (homeData == null) {
            Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The animation is scheduled before the adapter is set, so the first layout of the new
        // items animates.
        runLayoutAnimation(learningblock_list_recycler_view);
        if (homeData.getCategories().size() > 0) {
            phonicsLevelAdapter = new CategoryAdapter2(homeData.getCategories(), this, homeData.getCard_refresh(),homeData.getLock_vo(), showTap);
            learningblock_list_recycler_view.setAdapter(phonicsLevelAdapter);

            // Half a second after the adapter is set, the list gets a smooth scroll of (0, 50) on
            // the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    learningblock_list_recycler_view.smoothScrollBy(0, 50);
                }
            }, 500);
            // An empty stored medium starts the first-run flow: showTap makes the hint appear
            // after saving, cancel false keeps the dialog open until a choice, and false skips the
            // lock screen.
            if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("")){
                showTap = true;
                cancel = false;
                LanguageListPresenter languageListPresenter = new LanguageListPresenter();
                languageListPresenter.callPresenter(PhonicsLevelActivity.this, false);
            }
        } else {
            // An empty category list also closes the screen, with its own message.
            Toast.makeText(getApplicationContext(), R.string.no_learning_block_for_this_age_group, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * cancel comes from the field set by whichever path started the request, and fw becomes
     * showLockScreen.
     */
    public void languageDataFromServer(LanguageListResponse languageData, Boolean fw) {
        showLearningDialog(cancel, languageData, fw);
    }

    @Override
    protected void onDestroy() {
        // The medium dialog and the presenters' dialogs are closed before the activity is
        // destroyed.
        dismissProgressDialog();
        if (phonicsLevelPresenter != null)
            phonicsLevelPresenter.dismissDialog();
        editChildPresenter.dismissDialog();
        super.onDestroy();
    }


    public void phonicsSoundsFromServer(CatalogResponse catalogResponse) {
        // Only a non-empty subcategory array opens the sounds screen; otherwise a toast is shown
        // and the user stays here.
        if (catalogResponse.getSubcategories().length > 0) {
            // The shared ClassAPIversion changes only when the response carries a version, so a
            // null keeps the previous value.
            if (catalogResponse.getApi_version() != null) {
                AppConstants.ClassAPIversion = catalogResponse.getApi_version();
            }
            // The whole response goes along as an extra, with the level id and names stored by
            // getPhonicsSounds.
            startActivity(new Intent(getApplicationContext(), PhonicsSoundsActivity.class)
                    .putExtra("subcategories", catalogResponse)
                    .putExtra("learningblock_id", lid)
                    .putExtra("level_name", level_name)
                    .putExtra("level_name_display", name)
            );
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_subcategory_available), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The names and id are stored before the request, because phonicsSoundsFromServer passes them on. A
     * later tap overwrites them, whichever response arrives.
     */
    public void getPhonicsSounds(Category category) {
        this.name = category.getDisplay_name();
        level_name = category.getName();
        lid = String.valueOf(category.getId());
        // The presenter gets the category's own id, while lid keeps its string form for the intent
        // extra.
        getPhonicsSoundsPresenter.callPresenter(this, category.getId());
    }

    public void showTapHint() {
        // Starts the zoom animation loaded in init on the hand image.
        helping_hand.setVisibility(View.VISIBLE);
        helping_hand.startAnimation(tap_hand);
    }

    public void stopTapHint() {
        // Both hints are made INVISIBLE rather than GONE, so they keep their space in the layout,
        // and the hand animation is cleared.
        matchingHint.setVisibility(View.INVISIBLE);
        helping_hand.setVisibility(View.INVISIBLE);
        helping_hand.clearAnimation();
    }


    @Override
    public void onShowLockScreen() {

    }

    @Override
    public void onSuccess(String offer_code, String screen) {
        // The lock dialog is hidden before either branch acts.
        lockDialog.hideLockDialog();
        // The offer tag opens the offers screen; any other tag, such as "LangFW" from the medium
        // dialog, saves the stored medium.
        if (offer_code.equalsIgnoreCase("OfferFW")) {
            startActivity(new Intent(PhonicsLevelActivity.this, OffersActivity.class).putExtra("screen", "FW LearningBlock").putExtra("offerprice", "fw99"));
        } else {
            // Same save as the medium dialog's OK without the lock screen, using the medium stored
            // at this moment.
            ChildItem userObject = new ChildItem();
            userObject.setLearning_medium(preferencesStorage.getStringData("learningMedium"));
            if (!(preferencesStorage.getStringData("learningMedium").equalsIgnoreCase(""))
                    && preferencesStorage.getStringData("learningMedium") != null) {
                editChildPresenter.callPresenter(PhonicsLevelActivity.this, userObject, preferencesStorage.getStringData("childid")); //Id of logged in user
            } else {
                Toast.makeText(PhonicsLevelActivity.this, R.string.choose_your_learning_language, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleHelper.onAttach and then ContextWrapperHelper.wrap
        // before the activity uses it.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

}
