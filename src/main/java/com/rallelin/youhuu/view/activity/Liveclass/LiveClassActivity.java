/*
 * Runs the live-class screen. A presenter loads dashboard data, and SocialClassesFromServer splits
 * it into social and guided class lists. One LiveClassAdapter shows them in a horizontal
 * RecyclerView, and the tabs decide which list is bound. Icon taps and adapter requests go through
 * a parent LockScreenDialog, whose onSuccess callback opens WhatsApp or the offers screen, or
 * through someActivityResultLauncher, which handles returns from the lock and profile-edit
 * screens. Reminder work is tracked under two class-ID tags kept in PreferenceStore and checked or
 * cancelled through WorkManager. onCreate must set preferencesStorage and mFirebaseAnalytics
 * before initializeViews, which reads both.
 */
package com.rallelin.youhuu.view.activity.Liveclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.LiveClassAdapter;
import com.rallelin.youhuu.presenter.SocialClassPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DimBackground;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Assessment.SpeechEvaluationActivity;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity;
import com.rallelin.youhuu.view.activity.ParentSection.FriendsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import app.model.course.BucketItem;
import app.model.course.ClassItem;
import app.model.course.DashboardData;
import app.model.course.ScoreSummary;
import com.rallelin.youhuu.interfaces.AdapterListener;
import speech.model.SpeechResult;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import com.rallelin.youhuu.util.ContextWrapperHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the target for three kinds of callback: view clicks (onClick), lock-dialog outcomes
 * (onSuccess, onShowLockScreen, onError) and events raised by the class adapter (dataFromAdapter
 * and the other AdapterListener methods).
 */
public class LiveClassActivity extends BaseMarketingActivity implements View.OnClickListener, LockScreenCallback, AdapterListener {
    ImageView back_button, referral_icon, overlay, marker, assessment, whatsapp_icon;
    RecyclerView classDetails;
    SocialClassPresenter socialClassPresenter;
    LiveClassAdapter liveClassAdapter;
    /**
     * Both lists start empty in initializeViews and are filled only by appending in
     * SocialClassesFromServer, according to each item's bucket type.
     */
    private List<ClassItem> socialClassesList, guidedClassesList;
    LockScreenDialog lockDialog;
    Typeface custom_font;
    TextView free_class, free_class_text, expiring_on, assessment_text, indicatorText, whatsappText;
    LottieAnimationView offer_icon;
    ConstraintLayout main_container, lessDataLayout;
    /**
     * Set in initializeViews before the first isWorkDone call, which depends on it.
     */
    WorkManager workManager;
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TabLayout classTabs;
    /**
     * selectedType stays "" until setTabsData finds a bucket flagged as selected. whatsappLink is
     * read later by onSuccess when the WhatsApp lock succeeds.
     */
    private String selectedType = "", whatsappLink = "", infoText = "";

    /**
     * Stops every countdown the adapter holds, so old timers stop updating rows once the tab
     * changes or the screen is destroyed. The null check matters because the adapter only exists
     * after classes have arrived.
     */
    private void cancelAllTimers() {
        if (liveClassAdapter != null) {
            for (CountDownTimer timer : liveClassAdapter.getTimersList()) {
                if (timer != null)
                    timer.cancel();
            }
        }
    }

    /**
     * Needs preferencesStorage and mFirebaseAnalytics to be set already, because both are used
     * further down this method.
     */
    private void initializeViews() {
        back_button = findViewById(R.id.back_button);
        referral_icon = findViewById(R.id.referral_icon);
        offer_icon = findViewById(R.id.offer_icon);
        classDetails = findViewById(R.id.classDetails);
        lessDataLayout = findViewById(R.id.lessDataLayout);
        free_class = findViewById(R.id.free_class);
        free_class_text = findViewById(R.id.free_class_text);
        expiring_on = findViewById(R.id.expiring_on);
        main_container = findViewById(R.id.main_container);
        classTabs = findViewById(R.id.tabs);
        whatsapp_icon = findViewById(R.id.whatsapp_icon);
        whatsappText = findViewById(R.id.whatsapp_text);
        overlay = findViewById(R.id.overlay);
        marker = findViewById(R.id.marker);
        assessment = findViewById(R.id.assessment);
        assessment_text = findViewById(R.id.assessment_text);
        indicatorText = findViewById(R.id.indicator_text);
        back_button.setOnClickListener(this);
        referral_icon.setOnClickListener(this);
        offer_icon.setOnClickListener(this);
        whatsapp_icon.setOnClickListener(this);
        overlay.setOnClickListener(this);
        marker.setOnClickListener(this);
        indicatorText.setOnClickListener(this);
        assessment.setOnClickListener(this);
        assessment_text.setOnClickListener(this);

        // The speech-assessment entry and its label appear only when the stored SpeechAssessment
        // flag is true.
        if (preferencesStorage.getBooleanData(AppConstants.SpeechAssessment)) {
            assessment.setVisibility(View.VISIBLE);
            assessment_text.setVisibility(View.VISIBLE);
        } else {
            assessment.setVisibility(View.GONE);
            assessment_text.setVisibility(View.GONE);
        }

        // The lists and the layout manager are ready before the presenter call below, so any
        // callback into SocialClassesFromServer finds them set up.
        socialClassesList = new ArrayList<>();
        guidedClassesList = new ArrayList<>();
        lockDialog = new LockScreenDialog(LiveClassActivity.this);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        classDetails.setLayoutManager(layoutManager);
        socialClassPresenter = new SocialClassPresenter();
        socialClassPresenter.callPresenter(LiveClassActivity.this, true);

        // Must be assigned before the isWorkDone checks that follow.
        workManager = WorkManager.getInstance(this);

        // clear stored reminder ids whose scheduled work has already completed
        if (isWorkDone(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID)))
            preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID, "");
        // The two reminder slots are independent: each is reset to empty on its own once its work
        // has finished.
        if (isWorkDone(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2)))
            preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID2, "");

        // The flag is saved before the event is logged, so the first-visit event fires only on a
        // visit where the stored flag is still false.
        if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptLC)) {
            preferencesStorage.saveBooleanData(AppConstants.ShowPromptLC, true);
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("Live_Class_Screen_First", bundle);
        }
    }

    /**
     * Pairs tab i with bucket i. It sets the tab's text to the display name and its tag to the
     * bucket type, so onTabSelected can pass the type rather than the label. bucketList needs at
     * least one entry per tab, and extra entries are ignored. If several buckets are flagged, the
     * last one wins. Example: two tabs with buckets [social, guided(selected)] select tab 1 and
     * set selectedType to "guided". TabLayout reports select() on a tab that is already selected
     * as a reselect, and that handler does nothing here.
     */
    private void setTabsData(List<BucketItem> bucketList) {

        if (bucketList != null && bucketList.size() > 0) {
            for (int i = 0; i < classTabs.getTabCount(); i++) {
                classTabs.getTabAt(i).setText(bucketList.get(i).getDisplayName());
                classTabs.getTabAt(i).setTag(bucketList.get(i).getBucketType());
                if (bucketList.get(i).isSelected()) {
                    classTabs.getTabAt(i).select();
                    selectedType = bucketList.get(i).getBucketType();
                }
            }
        }
    }


    /**
     * Only "social" (any case) picks the social list; every other value, including "", picks the
     * guided list. An empty list shows lessDataLayout and leaves the adapter's current rows alone.
     * A non-empty list hides it and swaps the rows, which needs liveClassAdapter to exist. Each
     * call also logs the chosen type to both trackers.
     */
    private void updateData(String catType) {
        if (catType.equalsIgnoreCase("social")) {
            if (socialClassesList.size() <= 0) {
                lessDataLayout.setVisibility(View.VISIBLE);
            } else {
                lessDataLayout.setVisibility(View.GONE);
                liveClassAdapter.updateData(socialClassesList);
            }
        } else {
            if (guidedClassesList.size() <= 0) {
                lessDataLayout.setVisibility(View.VISIBLE);
            } else {
                lessDataLayout.setVisibility(View.GONE);
                liveClassAdapter.updateData(guidedClassesList);
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("Screen_Name", "Live Class Info Screen");
        map.put("Action", catType);
        CleverTapTracker.CleverTapEventTrack("Live Class Screen", map, this);

        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "Live Class Info Screen");
        bundle.putString("Action", catType);
        mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle);
    }

    /**
     * socialClassModel is dereferenced outside the try below, so it must not be null. The try only
     * guards the expiry label.
     */
    public void SocialClassesFromServer(DashboardData socialClassModel) {
        try {
            if (socialClassModel.getExpiring_on() != null && !socialClassModel.getExpiring_on().isEmpty()) {
                expiring_on.setVisibility(View.VISIBLE);
                expiring_on.setText(socialClassModel.getExpiring_on());
            }
        } catch (Exception e) {

        }

        // A null link hides the WhatsApp entry. A non-null link shows the first-visit hint
        // (overlay, marker, text) until the FirstTimeLC flag is saved in onClick.
        if (socialClassModel.getWhatsappLink() != null) {
            whatsappLink = socialClassModel.getWhatsappLink();
            if (!preferencesStorage.getBooleanData(AppConstants.FirstTimeLC)) {
                overlay.setVisibility(View.VISIBLE);
                marker.setVisibility(View.VISIBLE);
                indicatorText.setVisibility(View.VISIBLE);
            }
        } else {
            whatsapp_icon.setVisibility(View.GONE);
            whatsappText.setVisibility(View.GONE);
        }

        infoText = socialClassModel.getInfoText();
        // The tabs are set while both lists are still empty. If select() fires onTabSelected here,
        // updateData just shows lessDataLayout, and the call to updateData after the adapter is
        // built rebinds the real data.
        setTabsData(socialClassModel.getBucketList());

        if (socialClassModel.getClasses() != null && socialClassModel.getClasses().size() > 0) {
            for (ClassItem classItem : socialClassModel.getClasses()) {
                // Any item whose bucket type isn't "social" goes to the guided list.
                // getBucket_type must be non-null.
                if (classItem.getBucket_type().equalsIgnoreCase("social")) {
                    socialClassesList.add(classItem);
                } else {
                    guidedClassesList.add(classItem);
                }
            }

            // The adapter gets the whole model and the result launcher, so screens it starts
            // report back to someActivityResultLauncher. It is built only on this branch; when no
            // classes arrive, liveClassAdapter stays null.
            liveClassAdapter = new LiveClassAdapter(this, socialClassModel, someActivityResultLauncher, socialClassModel.getReferral_expiry_text(), LiveClassActivity.this);
            classDetails.setAdapter(liveClassAdapter);
            // Binds the list for the tab the server flagged. If no bucket was flagged,
            // selectedType is "", so the guided list is shown.
            updateData(selectedType);

            free_class.setVisibility(View.VISIBLE);
            free_class_text.setVisibility(View.VISIBLE);
            // When the paid-class count is present, the counter shows that number labelled
            // "Classes Left". Otherwise both views are hidden.
            if (socialClassModel.getPaid_classes_count() != null) {
                free_class_text.setVisibility(View.VISIBLE);
                free_class.setVisibility(View.VISIBLE);
                free_class.setText(String.valueOf(socialClassModel.getPaid_classes_count()));
                free_class_text.setText("Classes Left");
            } else {
                free_class_text.setVisibility(View.GONE);
                free_class.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE keeps the list's space in the layout while the empty-state layout is
            // shown.
            classDetails.setVisibility(View.INVISIBLE);
            free_class.setVisibility(View.GONE);
            free_class_text.setVisibility(View.GONE);
            lessDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when a weekly score exists and the counter label is visible and reads "Points"
     * (any case). It then puts the weekly score in the counter and passes the deduction figure and
     * the score to the adapter.
     */
    public void SocialFromServer(ScoreSummary scoreModel) {
        if (scoreModel != null && scoreModel.getWeeklyScore() != null) {
            if (free_class_text.getVisibility() == View.VISIBLE) {
                if (free_class_text.getText().toString().equalsIgnoreCase("Points")) {
                    free_class.setText(String.valueOf(scoreModel.getWeeklyScore()));
                    liveClassAdapter.updateFields(scoreModel.getPointsDeductionAvailable(), scoreModel.getWeeklyScore());
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires. It receives returns from LockScreenActivity (referral),
     * UserDetailForSubscriptionActivity (reminder Edit) and screens the adapter starts.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Action", "Parent Lock Success");
            CleverTapTracker.CleverTapEventTrack("Live Class Screen", map, this);

            Bundle bundle = new Bundle();
            bundle.putString("Action", "Parent Lock Success");
            mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle);

            // On success: an "action" of FriendsActivity opens the friends screen, any other
            // action does nothing, and no action at all makes the adapter redirect to the meeting.
            // With null data, only the logging happens.
            if (result.getData() != null) {
                if (result.getData().getStringExtra("action") != null) {
                    if (result.getData().getStringExtra("action").equalsIgnoreCase("FriendsActivity")) {
                        startActivity(new Intent(LiveClassActivity.this, FriendsActivity.class).putExtra("from", "livescreen"));
                    }
                } else
                    liveClassAdapter.redirectUsertoMeeting();
            }

        } else if (result.getResultCode() == 1) {
            // profile was updated: retry joining the class at the returned position
            if (result.getData().getStringExtra("action") != null) {
                if (result.getData().getStringExtra("action").equalsIgnoreCase("ProfileUpdated")) {
                    try {
                        // "position" is the string showDataEdit put in its Edit intent. The row's
                        // join button is clicked again to retry. If that row isn't laid out, the
                        // view holder is null and requireNonNull throws; a non-numeric position
                        // throws too. Both are swallowed, and the retry is skipped.
                        RecyclerView.ViewHolder viewHolder = classDetails.findViewHolderForAdapterPosition(Integer.parseInt(result.getData().getStringExtra("position")));
                        Objects.requireNonNull(viewHolder).itemView.findViewById(R.id.joinclass).performClick();
                    } catch (Exception e) {

                    }
                }
            }
        }
    });

    @Override
    public void onClick(View v) {
        // Most branches log the same action name to Firebase and CleverTapTracker. The back and
        // hint-dismiss branches log nothing.
        switch (v.getId()) {
            case R.id.assessment:
            case R.id.assessment_text:
                // The assessment screen is started with from=LiveClass. Both the icon and its
                // label lead here.
                startActivity(new Intent(getApplicationContext(), SpeechEvaluationActivity.class).putExtra("from", "LiveClass"));
                Bundle bundle1 = new Bundle();
                bundle1.putString("Action", "Assessment Icon");
                mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle1);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("Action", "Assessment Icon");
                CleverTapTracker.CleverTapEventTrack("Live Class Screen", map1, this);
                break;

            case R.id.whatsapp_icon:
                // WhatsApp isn't opened directly. The lock dialog is shown with the tag
                // "WhatsAppLC", and onSuccess checks for that same string.
                lockDialog.showLockDialog(this, "WhatsAppLC", "");

                Bundle bundle = new Bundle();
                bundle.putString("Action", "Whatsapp Icon");
                mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle);
                HashMap<String, Object> map = new HashMap<>();
                map.put("Action", "Whatsapp Icon");
                CleverTapTracker.CleverTapEventTrack("Live Class Screen", map, this);
                break;

            case R.id.offer_icon:
                Bundle bundle2 = new Bundle();
                bundle2.putString("Action", "Offer Icon");
                mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle2);

                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("Action", "Offer Icon");
                CleverTapTracker.CleverTapEventTrack("Live Class Screen", map2, this);

                // "OfferLC" doesn't match the WhatsApp check in onSuccess, so a successful unlock
                // opens OffersActivity.
                lockDialog.showLockDialog(this, "OfferLC", "");
                break;

            case R.id.back_button:
                // When the screen was opened from a local or push notification or a shortcut, back
                // opens the dashboard without calling finish(), so this activity stays on the
                // stack. Any other origin, or none, finishes it.
                if (getIntent() != null) {
                    String from = getIntent().getStringExtra("from");
                    if (from != null && (from.equalsIgnoreCase("LocalNotification") ||
                            from.equalsIgnoreCase("PushNotification")
                            || from.equalsIgnoreCase("shortcuts")))
                        startActivity(new Intent(LiveClassActivity.this, ChildDashboardActivity.class));
                    else finish();
                } else
                    finish();
                break;

            case R.id.referral_icon:
                // The referral flow goes through LockScreenActivity for a result. RESULT_OK comes
                // back to the launcher's success branch.
                someActivityResultLauncher.launch(new Intent(LiveClassActivity.this, LockScreenActivity.class).putExtra("from", "LiveClassRefferal"));
                Bundle bundle3 = new Bundle();
                bundle3.putString("Action", "Referral Icon");
                mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle3);

                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("Action", "Referral Icon");
                CleverTapTracker.CleverTapEventTrack("Live Class Screen", map3, this);
                break;

            // A tap on any part of the first-visit hint hides all three views and saves
            // FirstTimeLC, so SocialClassesFromServer won't show the hint again.
            case R.id.overlay:
            case R.id.marker:
            case R.id.indicator_text:
                overlay.setVisibility(View.GONE);
                marker.setVisibility(View.GONE);
                indicatorText.setVisibility(View.GONE);
                preferencesStorage.saveBooleanData(AppConstants.FirstTimeLC, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made fullscreen and kept awake while the class screen is open.
        setContentView(R.layout.activity_live_class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both values are needed by initializeViews on the next line, so this order must stay.
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initializeViews();

        HashMap<String, Object> map = new HashMap<>();
        map.put("Screen_Name", "Live Class Info Screen");
        // The reminder-click action is added only when "from" is LocalNotification. Otherwise the
        // event carries just the screen name.
        if (getIntent() != null && getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("LocalNotification"))
            map.put("Action", "ReminderNotification Clicked");
        CleverTapTracker.CleverTapEventTrack("Live Class Screen", map, this);

        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "Live Class Info Screen");
        if (getIntent() != null && getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("LocalNotification"))
            bundle.putString("Action", "ReminderNotification Clicked");
        mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle);

        // On a tab switch, running countdowns are cancelled before rebinding. The tab's tag (its
        // bucket type) is used when set, and its text otherwise, for example before setTabsData
        // has run.
        classTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                cancelAllTimers();
                updateData(tab.getTag() != null ? tab.getTag().toString() : tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the presenter's dialog and stops timers before the activity is torn down.
        socialClassPresenter.dismissDialog();
        cancelAllTimers();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the back button read the latest "from" extra when this
        // instance is reused.
        setIntent(intent);
    }

    @Override
    public void onSuccess(String from, String offerPrice) {
        lockDialog.hideLockDialog();
        if (from.equalsIgnoreCase("WhatsAppLC")) {
            try {
                // The view intent is limited to the com.whatsapp package. If no activity can
                // handle it, the exception is swallowed, and the analytics below are still logged.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappLink)).setPackage("com.whatsapp"));
            } catch (Exception e) {

            }
            HashMap<String, Object> map = new HashMap<>();
            map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Live Class Screen");
            CleverTapTracker.CleverTapEventTrack("Whatsapp_Link", map, this);

            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Live Class Screen");
            mFirebaseAnalytics.logEvent("Whatsapp_Link", bundle);
        } else {
            startActivity(new Intent(LiveClassActivity.this, OffersActivity.class)
                    .putExtra("screen", "LiveClass").putExtra("offerprice", offerPrice));
        }
    }

    @Override
    public void onShowLockScreen() {

    }

    @Override
    public void onError() {

    }

    /**
     * The Snackbar text joins the chosen date with the stored "phone" value. "Edit" opens the
     * profile screen through the launcher with classID and the position as a string, and a result
     * of 1 with ProfileUpdated then re-clicks that row's join button. setDuration(2000) replaces
     * LENGTH_LONG with 2000 ms.
     */
    public void showDataEdit(String setdate, String classId, Integer childeId) {
        Snackbar snackbar = Snackbar.make(main_container, "Reminder Set for " + setdate + " in " + preferencesStorage.getStringData("phone"), Snackbar.LENGTH_LONG)
                .setAction("Edit", view -> {
                    Intent i = new Intent(LiveClassActivity.this, UserDetailForSubscriptionActivity.class).putExtra("update", "Social").putExtra("classID", classId).putExtra("position", String.valueOf(childeId));
                    someActivityResultLauncher.launch(i);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Action", "Edit Number");
                    CleverTapTracker.CleverTapEventTrack("Live Class Screen", map, this);

                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "Edit Number");
                    mFirebaseAnalytics.logEvent("Live_Class_Screen", bundle);
                })
                .setActionTextColor(getResources().getColor(R.color.white))
                .setDuration(2000);


        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(LiveClassActivity.this, R.color.darkerolivegreen));
        snackbar.show();
    }

    public void showPrompt(View view) {
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(view)
                .setPromptBackground(new DimBackground())
                .setBackgroundColour(getResources().getColor(R.color.darkolivegreen))
                .setPrimaryText(R.string.editchild_heading)
                .setSecondaryText(R.string.editchild_description)
                .setPrimaryTextTypeface(custom_font)
                .setSecondaryTextTypeface(custom_font)
                .show();
    }

    /**
     * True when every reminder work under this tag has finished (or none is left); the state of
     * the work itself, not of the query that looks it up.
     */
    private boolean isWorkDone(String tag) {
        // get() blocks until WorkManager answers. An empty list skips the loop and counts as done.
        // Any failure returns false, so a stored reminder ID is kept rather than cleared.
        try {
            for (WorkInfo workInfo : workManager.getWorkInfosByTag(tag).get()) {
                if (!workInfo.getState().isFinished()) return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Asks the user to confirm cancelling the reminder.
     */
    public void showReminderSet(String classId, LiveClassAdapter.ClassViewHolder classViewHolder) {
        Snackbar snackbar = Snackbar.make(main_container, AppConstants.reminder_cancel
                , Snackbar.LENGTH_LONG)
                .setAction("Yes", view -> {
                    // classId is matched against the two reminder slots, ignoring case. A matching
                    // slot's work is cancelled, and the slot cleared, only if that work is still
                    // pending. The toast and the adapter update run in every case. Example: if the
                    // ID matches slot 2 but its work has finished, nothing is cancelled and slot 2
                    // keeps its value.
                    if (classId.equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID))) {
                        if (!isWorkDone(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID))) {
                            workManager.cancelAllWorkByTag(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID));
                            preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID, "");
                        }
                    } else if (classId.equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2))) {
                        if (!isWorkDone(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2))) {
                            workManager.cancelAllWorkByTag(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2));
                            preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID2, "");
                        }
                    }
                    Toast.makeText(LiveClassActivity.this, "Reminder has been cancelled", Toast.LENGTH_SHORT).show();
                    liveClassAdapter.removeReminderCheck(classViewHolder);
                })
                .setActionTextColor(getResources().getColor(R.color.white));


        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(LiveClassActivity.this, R.color.darkerolivegreen));
        snackbar.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored locale and then the extra wrapper before any resources load, so every
        // string on this screen follows that locale.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * The busy flag is ignored. data is passed to the lock dialog under the tag "LCAdapter", and a
     * successful unlock lands in the offers branch of onSuccess.
     */
    @Override
    public void dataFromAdapter(String data, Boolean busy) {
        lockDialog.showLockDialog(this, "LCAdapter", data);
    }

    /**
     * Adapter clicks need no action on this screen.
     */
    @Override
    public void clickFromAdapter() {

    }

    @Override
    public void clickFromSpeechAdapter(SpeechResult resultModel) {

    }

    /**
     * Position events from the adapter are ignored here.
     */
    @Override
    public void posFromAdapter(int pos, String data) {

    }
}
