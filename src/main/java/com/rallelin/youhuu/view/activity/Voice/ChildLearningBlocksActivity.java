/*
 * Shows the four learning-block tiles of a voice learning section and lets the child pick a
 * learning medium. onCreate builds the preference store, then init wires the views and asks the
 * learning-block presenter for blocks. The public callbacks learningBlocksFromServer,
 * childListFromServer, languageDataFromServer, dataFromEdit and subCategoryFromServer take the
 * server responses and drive the next step. A tile tap fetches that block's subcategories and
 * opens the category screen with them. The medium dialog's OK either saves the medium at once or
 * first passes the lock screen, whose onSuccess does the save; the stored learningMedium and
 * childid preferences, AppConstants globals and the cancel and position fields are shared along
 * the way.
 */
package com.rallelin.youhuu.view.activity.Voice;

import app.catalog.CatalogResponse;
import app.catalog.HomeContent;
import app.catalog.Category;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.CategoryAdapter3;
import com.rallelin.youhuu.adapter.LanguageAdapter;
import com.rallelin.youhuu.presenter.ChildListPresenter;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.presenter.LanguageListPresenter;
import com.rallelin.youhuu.presenter.LearningBlocksPresenter;
import com.rallelin.youhuu.presenter.SubcategoryPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Home.GiftTrayActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.child.Language;
import app.child.LanguageListResponse;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.childprofile.ChildItem;
import app.childprofile.ChildListResponse;

/**
 * Also acts as the lock-screen callback, so onSuccess receives the tag ("OfferFW" or "LangFW")
 * passed to showLockDialog and picks the follow-up action from it.
 */
public class ChildLearningBlocksActivity extends BaseMarketingActivity implements View.OnClickListener, LockScreenCallback {
   private LearningBlocksPresenter get_learning_block_presenter;
    private SubcategoryPresenter get_subCategorylist_presenter;
    private PreferenceStore preferencesStorage;
    private ImageView back_button, wa_icon, learning_medium;
    private CategoryAdapter3 learningBlockSelectionAdapter;
    /**
     * Server order matters: the tile handlers read indexes 0 to 3 as Matching, Read, Listen and
     * Learn, and Speak. Stays null until learningBlocksFromServer runs, and the tile handlers
     * check for that.
     */
    List<Category> learningBlocks;
    /**
     * Index of the saved medium in the language list. It is a field, so it keeps its value between
     * dialogs, and a list with no match reuses the old index.
     */
    int position = 0;
    private ChildListPresenter allChildPresenter;
    /**
     * Becomes the dialog's cancelable flag. It is true when the user opened the medium picker from
     * the icon and false when the picker is forced because no medium is stored yet.
     */
    boolean cancel = false;
    private EditChildPresenter editChildPresenter;
    private ArrayList<ChildItem> childrenList = new ArrayList<>();
    /**
     * Built again on each showLearningDialog call. dataFromEdit and onDestroy close it through
     * dismissProgressDialog.
     */
    Dialog medium_dialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    LockScreenDialog lockDialog;
    /**
     * lid and name hold the tapped block's id and name from getSubCategories until
     * subCategoryFromServer puts them in the intent.
     */
    private String level_name, lid, name;
    LottieAnimationView offer_icon;

    boolean showTap = false;
    private ImageView giftTray, videosIcon;

    TextView toyText, videosText;
    ConstraintLayout matchBox, readBox, listenBox, speakBox;

    /**
     * Filled by init only when the first WhatsApp entry targets this screen. Otherwise it stays
     * empty and the icon tap has nothing to open.
     */
    private String whatsappLink = "";

    /**
     * Closes the medium dialog only when it exists and is showing, so it can be called before any
     * dialog was built.
     */
    private void dismissProgressDialog() {
        if (medium_dialog != null && medium_dialog.isShowing()) {
            medium_dialog.dismiss();
        }
    }

    /**
     * Needs preferencesStorage to be set already, because the video-icon check reads it. onCreate
     * creates the store just before calling this method.
     */
    private void init() {
        lockDialog = new LockScreenDialog(this);
        back_button = findViewById(R.id.back_button);
        learning_medium = findViewById(R.id.learning_medium);
        videosIcon = findViewById(R.id.videosIcon);
        offer_icon = findViewById(R.id.offer_icon);
        giftTray = findViewById(R.id.giftTray);
        wa_icon = findViewById(R.id.wa_icon);
        matchBox = findViewById(R.id.matchBox);
        toyText = findViewById(R.id.toyText);
        videosText = findViewById(R.id.videosText);
        listenBox = findViewById(R.id.listenBox);
        readBox = findViewById(R.id.readBox);
        speakBox = findViewById(R.id.speakBox);

        // Only the first WhatsApp entry is checked. It must name this class's simple name to show
        // the icon. When the list is null or empty, the icon keeps its layout visibility.
        if (AppConstants.waData != null && AppConstants.waData.size() > 0) {
            if (AppConstants.waData.get(0).getScreenName().equalsIgnoreCase(this.getClass().getSimpleName())) {
                wa_icon.setVisibility(View.VISIBLE);
                whatsappLink = AppConstants.waData.get(0).getWhatsappGroupLink();
            } else {
                wa_icon.setVisibility(View.GONE);
            }
        }

        // Starts the block fetch. learningBlocksFromServer takes the response.
        get_learning_block_presenter = new LearningBlocksPresenter();
        get_learning_block_presenter.callPresenter(this);

        allChildPresenter = new ChildListPresenter();
        editChildPresenter = new EditChildPresenter();

        get_subCategorylist_presenter = new SubcategoryPresenter();
        back_button.setOnClickListener(this);
        offer_icon.setOnClickListener(this);
        wa_icon.setOnClickListener(this);
        learning_medium.setOnClickListener(this);
        matchBox.setOnClickListener(this);
        readBox.setOnClickListener(this);
        speakBox.setOnClickListener(this);
        listenBox.setOnClickListener(this);
        giftTray.setOnClickListener(this);
        videosIcon.setOnClickListener(this);

        // The toy room tile appears only when the global flag is set. A remote image is loaded
        // only for a non-empty URL; otherwise the layout's own image stays.
        if (AppConstants.toyroom_show) {
            giftTray.setVisibility(View.VISIBLE);
            toyText.setVisibility(View.VISIBLE);
            if (!AppConstants.toyroom.isEmpty()) {
                Picasso.get().load(AppConstants.toyroom).placeholder(R.drawable.funzone_icon).error(R.drawable.funzone_icon).into(giftTray);
            }

        } else {
            giftTray.setVisibility(View.GONE);
            toyText.setVisibility(View.GONE);
        }

        if (preferencesStorage.getBooleanData(AppConstants.VideoToTop)) {
            videosIcon.setVisibility(View.VISIBLE);
            videosText.setVisibility(View.VISIBLE);
        } else {
            videosIcon.setVisibility(View.GONE);
            videosText.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the available mediums with the saved one first. If nothing is saved yet, it first
     * stores a default based on the app language. The OK button applies the choice, and cancelable
     * and showLockScreen decide whether the dialog can be dismissed and whether the parental lock
     * comes first.
     */
    private void showLearningDialog(boolean cancelable, LanguageListResponse languageListResponse, Boolean showLockScreen) {
        medium_dialog = new Dialog(this);
        medium_dialog.setContentView(R.layout.learning_medium_layout);
        medium_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button ok_button = medium_dialog.findViewById(R.id.dialog_ok_bv);
        RecyclerView language_recyclerview = medium_dialog.findViewById(R.id.languagelist);
        ArrayList<Language> language_list_active = new ArrayList<>();

        // A null or empty response still opens the dialog, only with an empty list and a toast.
        if (languageListResponse != null && languageListResponse.getLearningMediums() != null && languageListResponse.getLearningMediums().size() > 0) {
            language_list_active.addAll(languageListResponse.getLearningMediums());
        } else {
            Toast.makeText(this, "Not able to load Languages", Toast.LENGTH_LONG).show();
        }

        // Default from app language: English gives English, Hindi gives Hindi, and any other
        // value, empty included, gives Marathi.
        if (preferencesStorage.getStringData("learningMedium").isEmpty()) {
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("English")) {
                preferencesStorage.saveStringData("learningMedium", "English");
            } else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                preferencesStorage.saveStringData("learningMedium", "Hindi");
            } else {
                preferencesStorage.saveStringData("learningMedium", "Marathi");
            }
        }
        // No break, so the last matching name wins. If nothing matches, position keeps its earlier
        // value.
        for (int i = 0; i < language_list_active.size(); i++) {
            if (language_list_active.get(i).getName().equalsIgnoreCase(preferencesStorage.getStringData("learningMedium"))) {
                position = i;
            }
        }
        // Move the currently selected medium to the front of the list
        try {
            // For [A, B, C] with position 2, inserting gives [C, A, B, C] and removing index 3
            // leaves [C, A, B]. With position 0 the list ends unchanged. On an empty list, or a
            // stale position past the end, get throws before anything is added, and the catch
            // leaves the list as it was.
            language_list_active.add(0, language_list_active.get(position));
            language_list_active.remove(position + 1);
        } catch (Exception e) {

        }
        final LanguageAdapter adapter = new LanguageAdapter(language_list_active, ChildLearningBlocksActivity.this, 0);
        // Up to three mediums share one grid row, one column each. Math.max keeps the span at
        // least 1 for an empty list, since GridLayoutManager rejects a span below 1. With four or
        // more, a flexbox row lays them out instead.
        if (language_list_active.size() < 4) {
            language_recyclerview.setLayoutManager(new GridLayoutManager(ChildLearningBlocksActivity.this, Math.max(1, language_list_active.size())));
        } else {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW);
            layoutManager.setJustifyContent(2);
            layoutManager.setAlignItems(2);
            language_recyclerview.setLayoutManager(layoutManager);
        }
        language_recyclerview.setAdapter(adapter);

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the lock on, the save is left to onSuccess with the "LangFW" tag. With it
                // off, the medium is saved here at once. The request carries only the medium, for
                // the stored child id.
                if (showLockScreen) {
                    lockDialog.showLockDialog(ChildLearningBlocksActivity.this, "LangFW", "");
                } else {
                    ChildItem child = new ChildItem();
                    child.setLearning_medium(preferencesStorage.getStringData("learningMedium"));
                    if (!preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("") && preferencesStorage.getStringData("learningMedium") != null) {
                        editChildPresenter.callPresenter(ChildLearningBlocksActivity.this, child, preferencesStorage.getStringData("childid"));
                    } else {
                        Toast.makeText(ChildLearningBlocksActivity.this, R.string.choose_your_learning_language, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        if (cancelable) {
            medium_dialog.setCancelable(true);
        } else {
            medium_dialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity would attach a window to a closing activity, so
        // that case is skipped.
        if (!isFinishing())
            medium_dialog.show();
    }

    /**
     * Every action except back is first logged to both CleverTap and Firebase. The online-only
     * screens (toy room, videos) show a toast instead when offline mode is set.
     */
    @Override
    public void onClick(View view) {
        HashMap<String, Object> prop = new HashMap<>();
        Bundle params = new Bundle();
        switch (view.getId()) {
            case R.id.giftTray:
                prop.put("Action", "Toy Room");
                CleverTapTracker.CleverTapEventTrack("Voice LearningBlock Screen", prop, ChildLearningBlocksActivity.this);
                params.putString("Action", "Toy Room");
                mFirebaseAnalytics.logEvent("FirstWords_LearningBlock_Screen", params);

                if (!AppConstants.OFFLINE_MODE)
                    startActivity(new Intent(getApplicationContext(), GiftTrayActivity.class).putExtra("from", "home"));
                else
                    Toast.makeText(getApplicationContext(), R.string.internt_tryagain, Toast.LENGTH_LONG).show();
                break;
            case R.id.back_button:
                // Stops any playing sound so the cancel sound plays alone, then closes the screen.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildLearningBlocksActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.learning_medium:
                prop.put("Action", "Learning Medium");
                CleverTapTracker.CleverTapEventTrack("Voice LearningBlock Screen", prop, ChildLearningBlocksActivity.this);
                params.putString("Action", "Learning Medium");
                mFirebaseAnalytics.logEvent("FirstWords_LearningBlock_Screen", params);
                // Marks the picker as user-opened and so cancelable. childListFromServer then
                // reloads the child's medium and asks for languages with the lock screen on.
                cancel = true;
                allChildPresenter.callPresenter(this);
                break;
            case R.id.offer_icon:
                prop.put("Action", "OfferIcon");
                CleverTapTracker.CleverTapEventTrack("Voice LearningBlock Screen", prop, ChildLearningBlocksActivity.this);
                params.putString("Action", "OfferIcon");
                mFirebaseAnalytics.logEvent("FirstWords_LearningBlock_Screen", params);
                // The offer screen opens only after the parental lock succeeds; onSuccess handles
                // the "OfferFW" tag.
                lockDialog.showLockDialog(ChildLearningBlocksActivity.this, "OfferFW", "");
                break;
            case R.id.videosIcon:
                prop.put("Action", "Videos");
                CleverTapTracker.CleverTapEventTrack("Voice LearningBlock Screen", prop, ChildLearningBlocksActivity.this);
                params.putString("Action", "Videos");
                mFirebaseAnalytics.logEvent("FirstWords_LearningBlock_Screen", params);
                if (!AppConstants.OFFLINE_MODE)
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                else
                    Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
                break;
            case R.id.wa_icon:
                try {
                    // Opens the link in the WhatsApp app only. If it can't be started, the
                    // exception is dropped and the events below are still logged.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappLink)).setPackage("com.whatsapp"));
                } catch (Exception e) {

                }
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                CleverTapTracker.CleverTapEventTrack("Whatsapp_Link",prop,this);

                params.putString(AppConstants.FireBase_SCREEN_NAME, "Child Learning Block");
               mFirebaseAnalytics.logEvent("Whatsapp_Link",params);

                break;
            case R.id.matchBox:
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                CleverTapTracker.CleverTapEventTrack("LearningBlock : Matching", prop, ChildLearningBlocksActivity.this);
                params.putString("Screen_Name", "FW LearningBlock Screen");
                mFirebaseAnalytics.logEvent("LearningBlock_Matching", params);
                // Each tile needs enough blocks for its index: this one needs at least 1, Read 2,
                // Listen 3 and Speak 4. Otherwise the tap only logs analytics. The block name and
                // display name go into globals, which onResume clears again.
                if (learningBlocks != null && learningBlocks.size() > 0) {
                    AppConstants.VOICE_LEARNING_BLOCK = "Matching";
                    AppConstants.LB_DISP_NAME = learningBlocks.get(0).getDisplay_name();
                    getSubCategories(learningBlocks.get(0).getId(), learningBlocks.get(0).getName());
                }
                break;
            case R.id.readBox:
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                CleverTapTracker.CleverTapEventTrack("LearningBlock : Read", prop, ChildLearningBlocksActivity.this);
                params.putString("Screen_Name", "FW LearningBlock Screen");
                mFirebaseAnalytics.logEvent("LearningBlock_Read", params);
                if (learningBlocks != null && learningBlocks.size() > 1) {
                    AppConstants.VOICE_LEARNING_BLOCK = "Read";
                    AppConstants.LB_DISP_NAME = learningBlocks.get(1).getDisplay_name();
                    getSubCategories(learningBlocks.get(1).getId(), learningBlocks.get(1).getName());
                }
                break;
            case R.id.listenBox:
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                CleverTapTracker.CleverTapEventTrack("LearningBlock : Listen and Learn", prop, ChildLearningBlocksActivity.this);
                params.putString("Screen_Name", "FW LearningBlock Screen");
                mFirebaseAnalytics.logEvent("LearningBlock_Listen_Learn", params);
                if (learningBlocks != null && learningBlocks.size() > 2) {
                    AppConstants.VOICE_LEARNING_BLOCK = "Listen and Learn";
                    AppConstants.LB_DISP_NAME = learningBlocks.get(2).getDisplay_name();
                    getSubCategories(learningBlocks.get(2).getId(), learningBlocks.get(2).getName());
                }
                break;
            case R.id.speakBox:
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                CleverTapTracker.CleverTapEventTrack("LearningBlock : Speak", prop, ChildLearningBlocksActivity.this);
                params.putString("Screen_Name", "FW LearningBlock Screen");
                mFirebaseAnalytics.logEvent("LearningBlock_Speak", params);
                if (learningBlocks != null && learningBlocks.size() > 3) {
                    AppConstants.VOICE_LEARNING_BLOCK = "Speak";
                    AppConstants.LB_DISP_NAME = learningBlocks.get(3).getDisplay_name();
                    getSubCategories(learningBlocks.get(3).getId(), learningBlocks.get(3).getName());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_assignment_list);
        // The window flag is set after setContentView but before init. The analytics instance and
        // preference store are also created before init, since init and the events below use them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(ChildLearningBlocksActivity.this);
        init();
        HashMap<String, Object> prop = new HashMap<>();
        prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice LearningBlock Screen");
        prop.put("Category", "First Words");
        prop.put("Learning Medium", preferencesStorage.getStringData("learningMedium"));
        CleverTapTracker.CleverTapEventTrack("Voice LearningBlock Screen", prop, ChildLearningBlocksActivity.this);
        Bundle params = new Bundle();
        params.putString("Screen", "Voice LearningBlock Screen");
        params.putString("Category", "First Words");
        params.putString("Medium", preferencesStorage.getStringData("learningMedium"));
        mFirebaseAnalytics.logEvent("FirstWords_LearningBlock_Screen", params);

        // The screen video opens only when videos are on, their location targets this screen, and
        // the stored play count is still below the allowed count.
        if (AppConstants.ShowVideo && AppConstants.Video_location.equalsIgnoreCase("FW LearningBlock")) {
            if (preferencesStorage.getIntData(AppConstants.PlayCount) < AppConstants.VideoCount) {
                startActivity(new Intent(getApplicationContext(), VideoPlayer.class).putExtra("video_url", AppConstants.VideoUrl).putExtra("type", "ScreenSpecific").putExtra("from","FW Learning Block"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes this screen's dialog and each presenter's dialog before destruction. Only the
        // learning-block presenter is null-checked; the others come from init.
        dismissProgressDialog();
        if (get_learning_block_presenter != null) {
            get_learning_block_presenter.dismissDialog();
        }
        editChildPresenter.dismissDialog();
        get_subCategorylist_presenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundMusicPlayer.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the block label set by a tile tap, so a return to this screen starts with no
        // block chosen.
        AppConstants.VOICE_LEARNING_BLOCK = "";
        BackgroundMusicPlayer.playMusic(ChildLearningBlocksActivity.this);
    }

    @Override
    public void onShowLockScreen() {

    }

    /**
     * Hides the lock dialog first. The "OfferFW" tag opens offers with a fixed price key; any
     * other tag (the medium picker uses "LangFW") saves the stored medium for the stored child, or
     * asks the user to choose if none is stored.
     */
    @Override
    public void onSuccess(String from, String childId) {
        lockDialog.hideLockDialog();
        if (from.equalsIgnoreCase("OfferFW")) {
            startActivity(new Intent(ChildLearningBlocksActivity.this, OffersActivity.class).putExtra("screen", "FW LearningBlock").putExtra("offerprice", "fw99"));
        } else {
            ChildItem child = new ChildItem();
            child.setLearning_medium(preferencesStorage.getStringData("learningMedium"));
            if (!preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("") && preferencesStorage.getStringData("learningMedium") != null) {
                editChildPresenter.callPresenter(ChildLearningBlocksActivity.this, child, preferencesStorage.getStringData("childid"));
            } else {
                Toast.makeText(ChildLearningBlocksActivity.this, R.string.choose_your_learning_language, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError() {
    }

    /**
     * Reads the stored child's medium from the first two entries. If entry 0 has the stored child
     * id its medium is saved; otherwise entry 1's medium is used. For children [c1, c2] and a
     * stored id of c2, c2's medium is saved. The language list is then requested with the lock
     * screen on.
     */
    public void childListFromServer(ChildListResponse childListResponse) {
        childrenList = new ArrayList<>(Arrays.asList(childListResponse.getChildren()));
        if (childrenList.get(0).getId().equalsIgnoreCase(preferencesStorage.getStringData("childid"))) {
            preferencesStorage.saveStringData("learningMedium", childrenList.get(0).getLearning_medium());
        } else {
            preferencesStorage.saveStringData("learningMedium", childrenList.get(1).getLearning_medium());
        }
        LanguageListPresenter languageListPresenter = new LanguageListPresenter();
        languageListPresenter.callPresenter(ChildLearningBlocksActivity.this, Boolean.TRUE);
    }

    /**
     * Handles the edit result. It saves the returned medium, logs it as an event and as CleverTap
     * and Firebase user properties, shows a confirmation toast, and closes the medium dialog.
     */
    public void dataFromEdit(ChildItem childItem) {
        preferencesStorage.saveStringData("learningMedium", childItem.getLearning_medium());
        HashMap<String, Object> prop = new HashMap<>();
        Bundle params = new Bundle();
        prop.put("Medium", childItem.getLearning_medium());
        params.putString("Medium", childItem.getLearning_medium());
        prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice LearningBlock Screen");
        params.putString("Screen", "Voice LearningBlock Screen");
        mFirebaseAnalytics.logEvent("FirstWords_Learning_Medium", params);
        CleverTapTracker.CleverTapEventTrack("Learning Medium", prop, ChildLearningBlocksActivity.this);
        HashMap<String, Object> prop1 = new HashMap<>();
        prop1.put("Learning Medium", childItem.getLearning_medium());
        CleverTapTracker.CleverTapProfilePush(prop1, ChildLearningBlocksActivity.this);
        mFirebaseAnalytics.setUserProperty("LearningMedium",childItem.getLearning_medium());
        // With the app in Hindi, Hindi and English mediums get a Hindi message and any other medium
        // is named in English. Other app languages get the English message with the medium name.
        if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
            if (childItem.getLearning_medium().equalsIgnoreCase("Hindi"))
                Toast.makeText(this, "अब आप हिंदी में सीखेंगे", Toast.LENGTH_SHORT).show();
            else if (childItem.getLearning_medium().equalsIgnoreCase("English"))
                Toast.makeText(this, "अब आप अंग्रेजी में सीखेंगे", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "You will now learn in " + childItem.getLearning_medium(), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, "You will now learn in " + childItem.getLearning_medium(), Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    /**
     * Keeps the block id and name in fields because subCategoryFromServer needs them for the next
     * screen's intent.
     */
    public void getSubCategories(String lb_id, String lb_name) {
        name = lb_name;
        lid = lb_id;
        get_subCategorylist_presenter.callPresenter(this, lb_id);
    }

    /**
     * An empty subcategory array shows a toast and stays here. Otherwise any API version in the
     * response updates the global value before the category screen opens with the whole response
     * plus the saved block id and name.
     */
    public void subCategoryFromServer(CatalogResponse catalogResponse) {
        if (catalogResponse.getSubcategories().length > 0) {
            if (catalogResponse.getApi_version() != null)
                AppConstants.ClassAPIversion = catalogResponse.getApi_version();
            startActivity(new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class)
                    .putExtra("subcategories", catalogResponse)
                    .putExtra("learningblock_id", lid)
                    .putExtra("learningblock_name", name));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_subcategory_available), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before it is wrapped, so the wrapped context
        // sees the chosen language.
        newBase = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }

    /**
     * A null response or an empty block list shows a toast and closes the screen. Otherwise the
     * blocks are kept. When no medium is stored, the picker is forced: cancel is cleared so it
     * can't be dismissed, and languages are requested without the lock screen.
     */
    public void learningBlocksFromServer(HomeContent homeContent) {
        if (homeContent == null) {
            Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            finish();
        } else {
            learningBlocks = Arrays.asList(homeContent.getLearning_blocks());
            if (homeContent.getLearning_blocks().length > 0) {
                if (preferencesStorage.getStringData("learningMedium").equalsIgnoreCase("")) {
                    showTap = true;
                    cancel = false;
                    LanguageListPresenter languageListPresenter = new LanguageListPresenter();
                    languageListPresenter.callPresenter(ChildLearningBlocksActivity.this, Boolean.FALSE);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_learning_block_for_this_age_group, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Opens the picker with the current cancel flag. Whether OK passes the lock first comes from
     * the flag passed when the language list was requested.
     */
    public void languageDataFromServer(LanguageListResponse languageListResponse, Boolean showLockScreen) {
        showLearningDialog(cancel, languageListResponse, showLockScreen);
    }

    @Override
    public void onBackPressed() {
        // Uses default back handling, closing the screen with no sound and no analytics, unlike
        // the on-screen back button.
        super.onBackPressed();
    }

}
