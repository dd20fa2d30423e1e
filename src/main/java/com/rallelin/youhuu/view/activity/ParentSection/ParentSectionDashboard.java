/*
 * Runs the parent dashboard screen. On creation it logs the screen to CleverTap and Firebase, and
 * init wires the tiles, buttons, grid, certificate popup and rating-related state. Depending on
 * static AppConstants flags and stored play counts, it may also open a screen-specific video
 * activity or a testimonial video dialog. Tile visibility, remote icons and animations come from
 * static AppConstants values, while PreferenceStore keeps the counters, the rating flag and a
 * queue of pending certificates. A rating dialog pages through server-fetched reviews on a Timer
 * that advances every three seconds, and static accessors expose selected private fields given an
 * instance.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ParentDashboardAdapter;
import com.rallelin.youhuu.adapter.ReviewSliderAdapter;
import com.rallelin.youhuu.presenter.GiftsListPresenter;
import com.rallelin.youhuu.presenter.UserReviewSendPresenter;
import com.rallelin.youhuu.presenter.UserReviewsFetchPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DimBackground;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserSubscriptionActivity;
import com.rallelin.youhuu.view.activity.Liveclass.WalletActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;
import com.rallelin.youhuu.view.activity.Voice.VideoPlayer;
import com.rallelin.youhuu.view.activity.stickers.EntryActivitySticker;

import app.review.Review;
import app.review.ReviewRequest;
import app.review.ReviewResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.dashboard.ParentDashboardPojo;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * The activity is its own click, touch and inbox listener. One onClick switch on view id routes
 * every button and tile, and one onTouch switch gives the four main tiles a press effect.
 */
public class ParentSectionDashboard extends BaseMarketingActivity implements View.OnClickListener, View.OnTouchListener, CTInboxListener, InboxMessageButtonListener {
    /**
     * Created in onCreate. Nearly every user action logs a Firebase event here next to a
     * CleverTapTracker event with the same meaning.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private PreferenceStore preferencesStorage;
    /**
     * main_layout holds the four tiles and trades visibility with icon_recycler_view when the
     * extra-items grid is opened or closed.
     */
    private PercentRelativeLayout main_layout, editchild_layout, progress_layout, notification_layout, others_layout;
    private TextView paret_dashboard_title, editchild_text, progress_text, notification_text, others_text, rating_text, invite_text, wallet_text, app_lang_text;
    private ImageView back_button, chat_button, sticker_button, other_button, coupon_button,
            progress_icon, invite, notification_icon, others_icon, unreadpointer,
            rating_button, app_lang,wallet_button;
    String childname;
    private RecyclerView icon_recycler_view;
    Typeface custom_font;
    String gender = "";
    ViewPager viewPager;
    /**
     * True only while the extra-items grid replaces main_layout. The back button reads it to
     * decide between restoring the main tiles and finishing the activity.
     */
    boolean go_back = false;
    /**
     * rating_dialog, noti_dialog and video_dialog are each rebuilt by the method that shows them:
     * the rating flow, the certificate popup in init, and playTestimonial.
     */
    Dialog rating_dialog, noti_dialog, video_dialog, error_dialog,auro_data_dialog;
    /**
     * swipes is swapped between the slide-out and enter animations inside the rating dialog's yes
     * handler, so showRatingDialog reloads all three before each use.
     */
    Animation swipes, bounce, shake_finite;
    ReviewManager reviewManager;
    /**
     * timer and timerTask are created together by startTimer. stoptimertask cancels and nulls
     * timer so the next start builds a fresh one.
     */
    Timer timer;
    UserReviewsFetchPresenter reviewPresenter;
    GiftsListPresenter scholarshipPresenter;
    TimerTask timerTask;
    /**
     * Filled by getReviewsFromServer with addAll. The same list instance is given to
     * ReviewSliderAdapter and bounds the auto-advance in the timer task.
     */
    ArrayList<Review> reviewArrayList = new ArrayList<>();
    UserReviewSendPresenter feedbackPresenter;
    /**
     * Parsed in init from the stored value of the first queued certificate. The certificate button
     * and the static getters read them.
     */
    private String firstItem,categoryName, subCategoryName, wordsCount,allValues;
    /**
     * videoView and exoPlayer are set by playTestimonial. exoPlayer is paused in onPause and
     * released and nulled on dialog dismiss or in onDestroy.
     */
    private PlayerView videoView;
    private TextView videocta;
    SimpleExoPlayer exoPlayer;

    /**
     * Every creation logs the screen view first, then builds the UI through init, then decides
     * whether either video should appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Activity Layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_section_dashboard);
        // Keeps the display awake and hides the status bar while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Hide Notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /*gather data from here*/
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());

        // The CleverTap map and the Firebase bundle below report the same screen view with a
        // category of "Parent Section".
        HashMap<String, Object> parentCorner = new HashMap<String, Object>();
        parentCorner.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Parent Corner Screen");
        parentCorner.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Parent Corner Screen", parentCorner,ParentSectionDashboard.this);

        Bundle firebase_parent_corner = new Bundle();
        firebase_parent_corner.putString("Category",  "Parent Section");
        mFirebaseAnalytics.logEvent("ParentCorner_Screen", firebase_parent_corner);

        // The title is looked up before init because the testimonial branch below sets its text.
        paret_dashboard_title = findViewById(R.id.parent_dashboard_title);

        /*Inialize view by id and add onclick event*/
        init();

        // Launches VideoPlayer only when the global switch is on, the configured location matches
        // "Parent Dashboard" in any case, and the stored PlayCount is below VideoCount. For
        // example, with VideoCount 3 and PlayCount 2 it launches. The count is not changed here.
        if (AppConstants.ShowVideo && AppConstants.Video_location.equalsIgnoreCase("Parent Dashboard")
                && preferencesStorage.getIntData(AppConstants.PlayCount) < AppConstants.VideoCount) {
            startActivity(new Intent(getApplicationContext(), VideoPlayer.class).putExtra("video_url", AppConstants.VideoUrl).putExtra("type", "ScreenSpecific").putExtra("from", "Parent Corner"));
        }

        // Plays only while ParentPlayedCount is below the stored ParentPlayCount. For example,
        // with a quota of 2, the first two creations play (0→1, 1→2) and the third sees 2 < 2
        // fail. When the flag is on but the quota is spent, neither branch runs, so the title
        // keeps the layout's text.
        if (AppConstants.ParentShowVideo && !AppConstants.ParentTestimonialVideo.isEmpty()){
            if (preferencesStorage.getIntData(AppConstants.ParentPlayedCount) < preferencesStorage.getIntData(AppConstants.ParentPlayCount)) {
                paret_dashboard_title.setText("Super Parent");
                playTestimonial();
                // The count goes up as soon as the dialog is built, whether or not the video is
                // actually watched.
                preferencesStorage.saveIntData(AppConstants.ParentPlayedCount,preferencesStorage.getIntData(AppConstants.ParentPlayedCount)+1);
            }
        }
        else {
            paret_dashboard_title.setText(R.string.parent_corner);
        }



    }

    /*All the Views and its object is init here*/
    private void init() {
        childname = preferencesStorage.getStringData("add_name");
        gender = preferencesStorage.getStringData("add_gender");
        /*Custom font is added here*/
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");
        //Initialize UI
        back_button = findViewById(R.id.back_button);
        chat_button = findViewById(R.id.chat_button);
        unreadpointer = findViewById(R.id.unreadpointer);
        invite = findViewById(R.id.invite);
        sticker_button = findViewById(R.id.sticker_button);
        other_button = findViewById(R.id.other_button);
        coupon_button = findViewById(R.id.coupon_button);
        progress_icon = findViewById(R.id.progress_icon);
        notification_icon = findViewById(R.id.notification_icon);
        others_icon = findViewById(R.id.others_icon);
        app_lang = findViewById(R.id.app_lang);
        rating_button = findViewById(R.id.rating_button);
        wallet_button = findViewById(R.id.wallet_button);

        rating_text = findViewById(R.id.rating_text);
        invite_text = findViewById(R.id.invite_text);
        app_lang_text = findViewById(R.id.app_lang_text);
        editchild_text = findViewById(R.id.editchild_text);
        progress_text = findViewById(R.id.progress_text);
        notification_text = findViewById(R.id.notification_text);
        others_text = findViewById(R.id.others_text);
        wallet_text  = findViewById(R.id.wallet_text);

        main_layout = findViewById(R.id.main_layout);
        editchild_layout = findViewById(R.id.editchild_layout);
        progress_layout = findViewById(R.id.progress_layout);
        notification_layout = findViewById(R.id.notification_layout);
        others_layout = findViewById(R.id.others_layout);

        // Must run after rating_button and rating_text are found, because it changes both. The
        // rateus_show block further down sets the same views again, so its result wins.
        ratingButtonVisibility();

        //RecyclerView
        icon_recycler_view = findViewById(R.id.icon_recycler_view);
        GridLayoutManager mParentDashboardManager;
        // Three columns, so the six items from makeData fill two rows.
        mParentDashboardManager = new GridLayoutManager(this, 3);
        icon_recycler_view.setLayoutManager(mParentDashboardManager);

        //init Adapter:
        ParentDashboardAdapter mParentDashboardAdapter = new ParentDashboardAdapter(this, makeData());
        icon_recycler_view.setAdapter(mParentDashboardAdapter);

        feedbackPresenter = new UserReviewSendPresenter();
        scholarshipPresenter = new GiftsListPresenter();
        reviewPresenter = new UserReviewsFetchPresenter();
        // Starts the review fetch for this activity. getReviewsFromServer takes a ReviewResponse
        // and fills reviewArrayList, so the rating pager and its timer only have slides after
        // that.
        reviewPresenter.callPresenter(ParentSectionDashboard.this);

        // The unread dot mirrors the static AppConstants.UNREAD, which the chat button clears.
        if (AppConstants.UNREAD) {
            unreadpointer.setVisibility(View.VISIBLE);
        } else {
            unreadpointer.setVisibility(View.GONE);
        }

        if (AppConstants.ShowWallet) {
            wallet_button.setVisibility(View.VISIBLE);
            wallet_text.setVisibility(View.VISIBLE);
        } else {
            wallet_button.setVisibility(View.GONE);
            wallet_text.setVisibility(View.GONE);
        }

        // The delay of 500 ms lets the layout settle before the prompt targets editchild_layout.
        // The preference is set to true before the prompt is shown, so the prompt appears once per
        // install. Any NullPointerException in the block is caught and no prompt is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getPreferencesStorage(ParentSectionDashboard.this).getBooleanData(AppConstants.ShowPromptParent)) {
                    } else {
                        getPreferencesStorage(ParentSectionDashboard.this).saveBooleanData(AppConstants.ShowPromptParent, true);
                        showPrompt(getEditchildLayout(ParentSectionDashboard.this));
                    }
                } catch (NullPointerException e) {

                }
            }
        }, 500);

        // "CertificatesList" holds a JSON list of preference keys. Each key's stored value has the
        // form category!subcategory!count. For example, "Read!Animals!12" gives categoryName
        // "Read", subCategoryName "Animals" and wordsCount "12".
        Gson gson = new Gson();
        String json = preferencesStorage.getStringData("CertificatesList");

        // An empty string means nothing is queued, so no popup is built.
        if (json.equalsIgnoreCase("")) {

        } else {
            ArrayList<String> certificates = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());

            // Only the first queued certificate is shown per creation. Later ones wait for later
            // visits.
            if (certificates.size() > 0) {
                firstItem = certificates.get(0); //1st item

                allValues = preferencesStorage.getStringData(firstItem);

                // The value must have at least three parts separated by "!", in the order
                // category, subcategory, count.
                String[] splitStr = allValues.split("!");
                 categoryName = splitStr[0];
                 subCategoryName = splitStr[1];
                 wordsCount = splitStr[2];
                noti_dialog = new Dialog(this);
                noti_dialog.setContentView(R.layout.level_completion_certificate_layout);
                noti_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // init button of dialog layout
                TextView message_text = (TextView) noti_dialog.findViewById(R.id.message_text);
                // One of four sentence templates is chosen by category, ignoring case. Any other
                // category leaves the layout's default message text.
                if (categoryName.equalsIgnoreCase("Matching")){
                    message_text.setText("Hurray! " + preferencesStorage.getStringData("add_name") + " has learned how to identify "+ wordsCount +" "+subCategoryName+ " by correctly matching the right answers." );
                }
                else if (categoryName.equalsIgnoreCase("Listen & Learn")){
                    message_text.setText("Hurray! " + preferencesStorage.getStringData("add_name") + " has learned "+ wordsCount +" "+subCategoryName+ " by listening and then correctly speaking them." );
                }
                else if (categoryName.equalsIgnoreCase("Speak")){
                    message_text.setText("Hurray! " + preferencesStorage.getStringData("add_name") + " has learned how to speak "+ wordsCount +" "+subCategoryName+ " by correctly reading and pronouncing them." );
                }
                else if (categoryName.equalsIgnoreCase("Read")){
                    message_text.setText("Hurray! " + preferencesStorage.getStringData("add_name") + " has learned how to read "+ wordsCount +" "+subCategoryName+ " by correctly reading them." );
                }

                Button ok_noti_button = (Button) noti_dialog.findViewById(R.id.dialog_ok_bv);
                ok_noti_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        noti_dialog.dismiss();
                        // Passes the three parsed values to CertificateActivity, with "from" set
                        // to "parentpopup".
                        startActivity(new Intent(ParentSectionDashboard.this,CertificateActivity.class).putExtra("wordscount",wordsCount).putExtra("subcategory", subCategoryName).putExtra("category", categoryName).putExtra("from", "parentpopup"));
                    }
                });

                // The listener returns true for every key, so all keys are consumed. Back only
                // dismisses, and with setCancelable(false) an outside touch does nothing.
                noti_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && noti_dialog.isShowing()) {
                            noti_dialog.dismiss();
                        }
                        return true;
                    }
                });
                noti_dialog.setCancelable(false);
                noti_dialog.show();
                // The key is removed and the list saved right after showing, so this certificate
                // is not shown again even if the user never taps OK. remove(Object) drops only the
                // first equal entry.
                certificates.remove(firstItem);
                json = gson.toJson(certificates);
                preferencesStorage.saveStringData("CertificatesList", json);
            }
        }

        //Text Size
        paret_dashboard_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));
        editchild_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));
        progress_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));
        notification_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));
        others_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));

        //OnClick Listner
        back_button.setOnClickListener(this);
        chat_button.setOnClickListener(this);
        sticker_button.setOnClickListener(this);
        invite.setOnClickListener(this);
        other_button.setOnClickListener(this);
        coupon_button.setOnClickListener(this);
        app_lang.setOnClickListener(this);
        rating_button.setOnClickListener(this);
        wallet_button.setOnClickListener(this);
        editchild_layout.setOnClickListener(this);
        progress_layout.setOnClickListener(this);
        notification_layout.setOnClickListener(this);
        others_layout.setOnClickListener(this);

        // Touch listeners only scale the tiles. onTouch returns false, so the click listeners
        // above still fire.
        editchild_layout.setOnTouchListener(this);
        progress_layout.setOnTouchListener(this);
        notification_layout.setOnTouchListener(this);
        others_layout.setOnTouchListener(this);

        // Each animation is loaded once and reused for every tile whose remote setting asks for
        // it.
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce_finite);
        shake_finite = AnimationUtils.loadAnimation(this, R.anim.shake_finite);
        // Each feature block below follows one pattern. A flag toggles between VISIBLE and
        // INVISIBLE, which keeps the view's layout space. A non-empty URL replaces the icon
        // through Picasso, with the bundled drawable as placeholder and error image. "bounce" or
        // "shake" in any case picks an animation, and any other value starts none.
        if (AppConstants.friends_show) {
            invite.setVisibility(View.VISIBLE);
            invite_text.setVisibility(View.VISIBLE);


            if (AppConstants.friends != null && !AppConstants.friends.isEmpty() ) {
                Picasso.get().load(AppConstants.friends).placeholder(R.drawable.friends).error(R.drawable.friends).into(invite);
            }

            if (AppConstants.friendsAnim != null && !AppConstants.friendsAnim.isEmpty()) {
                if (AppConstants.friendsAnim.equalsIgnoreCase("bounce")) {
                    invite.startAnimation(bounce);
                } else if (AppConstants.friendsAnim.equalsIgnoreCase("shake")) {
                    invite.startAnimation(shake_finite);
                }
            }

        } else {
            invite.setVisibility(View.INVISIBLE);
            invite_text.setVisibility(View.INVISIBLE);
        }

        if (AppConstants.rateus_show) {
            rating_button.setVisibility(View.VISIBLE);
            rating_text.setVisibility(View.VISIBLE);

            if (AppConstants.rateus!= null && !AppConstants.rateus.isEmpty()) {
                Picasso.get().load(AppConstants.rateus).placeholder(R.drawable.rating_button).error(R.drawable.rating_button).into(rating_button);
            }

            if (AppConstants.rateusAnim != null && !AppConstants.rateusAnim.isEmpty()) {
                if (AppConstants.rateusAnim.equalsIgnoreCase("bounce")) {
                    rating_button.startAnimation(bounce);
                } else if (AppConstants.rateusAnim.equalsIgnoreCase("shake")) {
                    rating_button.startAnimation(shake_finite);
                }
            }

        } else {
            rating_button.setVisibility(View.INVISIBLE);
            rating_text.setVisibility(View.INVISIBLE);

        }

        if (AppConstants.language_show) {
            app_lang.setVisibility(View.VISIBLE);
            app_lang_text.setVisibility(View.VISIBLE);


            if (AppConstants.language != null && !AppConstants.language.isEmpty() ) {
                Picasso.get().load(AppConstants.language).placeholder(R.drawable.learning_medium).error(R.drawable.learning_medium).into(app_lang);
            }

            if (AppConstants.languageAnim != null && !AppConstants.languageAnim.isEmpty()) {
                if (AppConstants.languageAnim.equalsIgnoreCase("bounce")) {
                    app_lang.startAnimation(bounce);
                } else if (AppConstants.languageAnim.equalsIgnoreCase("shake")) {
                    app_lang.startAnimation(shake_finite);
                }
            }

        } else {
            app_lang.setVisibility(View.INVISIBLE);
            app_lang_text.setVisibility(View.INVISIBLE);
        }

        // For myRank the icon swaps on progress_icon, but visibility and animation apply to the
        // whole progress_layout tile.
        if (AppConstants.myRank_show) {
            progress_layout.setVisibility(View.VISIBLE);


            if (AppConstants.myRank != null && !AppConstants.myRank.isEmpty() ) {
                Picasso.get().load(AppConstants.myRank).placeholder(R.drawable.lb_parentcorner).error(R.drawable.lb_parentcorner).into(progress_icon);
            }
            if (AppConstants.myRankAnim != null && !AppConstants.myRankAnim.isEmpty()) {
                if (AppConstants.myRankAnim.equalsIgnoreCase("bounce")) {
                    progress_layout.startAnimation(bounce);
                } else if (AppConstants.myRankAnim.equalsIgnoreCase("shake")) {
                    progress_layout.startAnimation(shake_finite);
                }
            }

        } else {
            progress_layout.setVisibility(View.INVISIBLE);
        }

        // The subscription flags drive notification_layout, whose click opens
        // UserSubscriptionActivity.
        if (AppConstants.subscription_show) {
            notification_layout.setVisibility(View.VISIBLE);


            if (AppConstants.subscription != null && !AppConstants.subscription.isEmpty() ) {
                Picasso.get().load(AppConstants.subscription).placeholder(R.drawable.subscription_icon).error(R.drawable.subscription_icon).into(notification_icon);
            }
            if (AppConstants.subscriptionAnim != null && !AppConstants.subscriptionAnim.isEmpty()) {
                if (AppConstants.subscriptionAnim.equalsIgnoreCase("bounce")) {
                    notification_layout.startAnimation(bounce);
                } else if (AppConstants.subscriptionAnim.equalsIgnoreCase("shake")) {
                    notification_layout.startAnimation(shake_finite);
                }
            }


        } else {
            notification_layout.setVisibility(View.INVISIBLE);
        }

        // The history flags drive others_layout, whose click opens HistoryActivity.
        if (AppConstants.history_show) {
            others_layout.setVisibility(View.VISIBLE);

            if (AppConstants.history != null && !AppConstants.history.isEmpty() ) {
                Picasso.get().load(AppConstants.history).placeholder(R.drawable.history).error(R.drawable.history).into(others_icon);
            }
            if (AppConstants.historyAnim != null && !AppConstants.historyAnim.isEmpty()) {
                if (AppConstants.historyAnim.equalsIgnoreCase("bounce")) {
                    others_layout.startAnimation(bounce);
                } else if (AppConstants.historyAnim.equalsIgnoreCase("shake")) {
                    others_layout.startAnimation(shake_finite);
                }
            }

        } else {
            others_layout.setVisibility(View.INVISIBLE);
        }

        // One-shot flag: the in-app review is requested once, then the flag is cleared so later
        // visits skip it.
        if (preferencesStorage.getBooleanData(AppConstants.ShowinAPPRating)){
            showInAppReview();
            preferencesStorage.saveBooleanData(AppConstants.ShowinAPPRating, false);
        }

        // Registers this activity as the inbox listener before initializing the inbox. The
        // callbacks it receives are empty.
        CleverTapAPI.getDefaultInstance(this).setCTNotificationInboxListener(this);
        CleverTapAPI.getDefaultInstance(this).initializeInbox();


    }

    /*    Static data is added here*/
    private List<ParentDashboardPojo> makeData() {
        List<ParentDashboardPojo> gamemodePojoList = new ArrayList<>();
        ParentDashboardPojo gamemodePojo1 = new ParentDashboardPojo();

        ParentDashboardPojo timer = new ParentDashboardPojo();
        timer.setImage(R.drawable.timer_icon);
        timer.setName(getString(R.string.app_timer));
        gamemodePojoList.add(0, timer);

        ParentDashboardPojo stickers = new ParentDashboardPojo();
        stickers.setImage(R.drawable.sticker);
        stickers.setName("OckyPocky");
        gamemodePojoList.add(1, stickers);

        ParentDashboardPojo setting = new ParentDashboardPojo();
        setting.setImage(R.drawable.settings_icon_drawer);
        setting.setName(getString(R.string.app_settings));
        gamemodePojoList.add(2, setting);

        ParentDashboardPojo notification = new ParentDashboardPojo();
        notification.setImage(R.drawable.notification_icon);
        notification.setName(getString(R.string.notifications));
        gamemodePojoList.add(3, notification);

        ParentDashboardPojo connect = new ParentDashboardPojo();
        connect.setImage(R.drawable.connect_icon);
        connect.setName(getString(R.string.connect));
        gamemodePojoList.add(4, connect);

        ParentDashboardPojo help = new ParentDashboardPojo();
        help.setImage(R.drawable.help_icon_drawer);
        help.setName(getString(R.string.help));
        gamemodePojoList.add(5, help);

        return gamemodePojoList;
    }

    /**
     * Maps the stored "app_lang" value "Hindi" to hi-IN and anything else to en-US. It updates the
     * default locale and the resource configuration, then recreates the screen. setLocale is used
     * from API 25 and the locale field before that.
     */
    private void setAppLanguage() {
        String language;
        String country;
        if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
            language = "hi";
            country = "IN";
        } else {
            language = "en";
            country = "US";
        }
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        restartActivity();
    }

    /*Onclick methods is added here*/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // While the extra-items grid is open, back only restores the tiles. Otherwise
            // background music resumes and the activity finishes.
            case R.id.back_button:
                /*Hiding RecyclerView when back button clicked and make other views visible again*/
                if (go_back) {
                    main_layout.setVisibility(View.VISIBLE);
                    icon_recycler_view.setVisibility(View.GONE);
                    go_back = false;
                } else {
                    BackgroundMusicPlayer.playMusic(this);
                    finish();
                }
                break;
            case R.id.chat_button:
                // Clears both the dot and the static flag, so the dot stays hidden on later visits
                // until something sets UNREAD again.
                unreadpointer.setVisibility(View.GONE);
                AppConstants.UNREAD = false;
                HashMap<String, Object> chatSupport = new HashMap<String, Object>();
                chatSupport.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Chat Support", chatSupport, ParentSectionDashboard.this);

                Bundle firebase_chatsupport = new Bundle();
                firebase_chatsupport.putString("Screen", "Parent Section");
                mFirebaseAnalytics.logEvent("Chat_Support", firebase_chatsupport);



                // The stored BotPenguin flag chooses the in-app ChatActivity. Otherwise a web link
                // built with a fixed phone number is opened through ACTION_VIEW.
                if (preferencesStorage.getBooleanData(AppConstants.BotPenguin)) {
                    startActivity(new Intent(getApplicationContext(), ChatActivity.class));

                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://api.whatsapp.com/send/?phone=" + "9000000000")));

                }

                break;
            case R.id.invite:
                startActivity(new Intent(this, FriendsActivity.class));
                break;
            case R.id.rating_button:
                HashMap<String, Object> feedBackScreen = new HashMap<String, Object>();
                feedBackScreen.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: User Rating", feedBackScreen, ParentSectionDashboard.this);

                Bundle firebase_feedback = new Bundle();
                firebase_feedback.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_UserRating", firebase_feedback);

                showRatingDialog();
                break;
            case R.id.app_lang:
                // Request code 1 marks the language flow, which onActivityResult handles.
                startActivityForResult(new Intent(getApplicationContext(), ParentRegistrationActivity.class).putExtra("from", "dashboard"), 1);
                break;
            case R.id.sticker_button:
                startActivity(new Intent(getApplicationContext(), EntryActivitySticker.class).putExtra("from", "dashboard"));
                break;
            case R.id.other_button:
                HashMap<String, Object> others = new HashMap<String, Object>();
                others.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Others", others, ParentSectionDashboard.this);

                Bundle firebase_others = new Bundle();
                firebase_others.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_Others", firebase_others);

                // The current sound is stopped before the select sound plays, so taps do not
                // overlap. The same pair is used by the tile cases below.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ParentSectionDashboard.this, AppConstants.SELECT_BUTTON);
                // Setting go_back here lets the back button close the grid instead of the screen.
                go_back = true;
                main_layout.setVisibility(View.GONE);
                icon_recycler_view.setVisibility(View.VISIBLE);
                break;
            case R.id.coupon_button:
                HashMap<String, Object> coupon = new HashMap<String, Object>();
                coupon.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Coupon", coupon, ParentSectionDashboard.this);

                Bundle firebase_coupon = new Bundle();
                firebase_coupon.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_Coupon", firebase_coupon);

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ParentSectionDashboard.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(ParentSectionDashboard.this, ActivateSubsActivity.class));
                break;
            case R.id.editchild_layout:

                HashMap<String, Object> edit = new HashMap<String, Object>();
                edit.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Edit Child", edit, ParentSectionDashboard.this);

                Bundle firebase_edit = new Bundle();
                firebase_edit.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_EditChild", firebase_edit);


                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ParentSectionDashboard.this, AppConstants.SELECT_BUTTON);
                // Editing is blocked offline. Online, "ispersonalised" equal to "false" opens
                // RegistrationSuccessActivity in customize mode, and any other value, including
                // empty, opens AllChildProfileActivity.
                if (!AppConstants.OFFLINE_MODE) {
                    if (preferencesStorage.getStringData("ispersonalised").equalsIgnoreCase("false")) {
                        startActivity(new Intent(ParentSectionDashboard.this, RegistrationSuccessActivity.class).putExtra("mode", "customize"));
                    } else {
                        startActivity(new Intent(ParentSectionDashboard.this, AllChildProfileActivity.class));
                    }

                } else {
                    Toast.makeText(ParentSectionDashboard.this, "Switch to online mode to Edit Child Profile", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.wallet_button:

                HashMap<String, Object> wallet = new HashMap<String, Object>();
                wallet.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Wallet", wallet, ParentSectionDashboard.this);

                Bundle firebase_wallet = new Bundle();
                firebase_wallet.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_Wallet", firebase_wallet);

                startActivity(new Intent(getApplicationContext(), WalletActivity.class).putExtra("from","ParentCorner"));
                break;

            case R.id.progress_layout:

                HashMap<String, Object> profile = new HashMap<String, Object>();
                profile.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Update Profile", profile, ParentSectionDashboard.this);

                Bundle firebase_profile = new Bundle();
                firebase_profile.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_UpdateProfile", firebase_profile);
                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(ParentSectionDashboard.this, AppConstants.SELECT_BUTTON);
                // A connectivity check runs at tap time. Without a connection, a toast is shown
                // instead of opening the profile update.
                if (ConnectivityReceiver.manualCheck()) {
                    startActivity(new Intent(ParentSectionDashboard.this, UserDetailForSubscriptionActivity.class).putExtra("update", "Profile Update"));
                } else {
                    Toast.makeText(ParentSectionDashboard.this, R.string.switch_online_progress, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.notification_layout:

                HashMap<String, Object> subscription = new HashMap<String, Object>();
                subscription.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Subscription", subscription, ParentSectionDashboard.this);

                Bundle firebase_subscription = new Bundle();
                firebase_subscription.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_Subscription", firebase_subscription);
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ParentSectionDashboard.this, AppConstants.SELECT_BUTTON);

                startActivity(new Intent(ParentSectionDashboard.this, UserSubscriptionActivity.class));

                break;

            case R.id.others_layout:

                HashMap<String, Object> history = new HashMap<String, Object>();
                history.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: History", history, ParentSectionDashboard.this);

                Bundle firebase_history = new Bundle();
                firebase_history.putString("Screen_Name", "Parent Corner Screen");
                mFirebaseAnalytics.logEvent("ParentCorner_History", firebase_history);
                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(ParentSectionDashboard.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(this, HistoryActivity.class));

                break;

            default:
                break;
        }
    }


    /*Here onActivity method of override it called when activity result call with request code 1 that means "From Change Language "*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                preferencesStorage.saveIntData("countLang", 1);
                restartActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then background music resumes, the same as the back button
        // when the grid is closed.
        super.onBackPressed();
        BackgroundMusicPlayer.playMusic(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is paused for as long as this screen is in front. onBackPressed and the
        // back button resume it.
        AppConstants.LAST_STATE = false;
        BackgroundMusicPlayer.pauseMusic();
    }
    @Override
    protected void onPause() {
        // exoPlayer exists only while a testimonial dialog is alive, hence the null check.
        if (exoPlayer!=null && exoPlayer.isPlaying()){
            exoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the activity ends while the testimonial dialog is still open and
        // its dismiss listener has not released the player.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * All four tiles share one press effect: they shrink to 90% on ACTION_DOWN and return to full
     * size on ACTION_UP. Returning false leaves the events for the click listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {

            case R.id.editchild_layout:

                if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);

                } else if (motionEvent.getAction() == motionEvent.ACTION_UP) {

                    view.setScaleX(1);
                    view.setScaleY(1);

                }
                break;


            case R.id.progress_layout:

                if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);

                } else if (motionEvent.getAction() == motionEvent.ACTION_UP) {

                    view.setScaleX(1);
                    view.setScaleY(1);

                }
                break;


            case R.id.notification_layout:

                if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);

                } else if (motionEvent.getAction() == motionEvent.ACTION_UP) {

                    view.setScaleX(1);
                    view.setScaleY(1);

                }
                break;


            case R.id.others_layout:

                if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);

                } else if (motionEvent.getAction() == motionEvent.ACTION_UP) {

                    view.setScaleX(1);
                    view.setScaleY(1);

                }
                break;
        }
        return false;
    }

    /**
     * Logs a viewed event, then builds a non-cancelable dialog. The banner shows first while the
     * player buffers hidden, and tapping the banner reveals the player and starts it. The cross
     * button, the share button, the CTA and playback end each add their own behavior.
     */
    public void playTestimonial() {
            HashMap<String, Object> marketing_video = new HashMap<String, Object>();
            marketing_video.put("Location", "Parent Corner");
            marketing_video.put("State", "Viewed");
            CleverTapTracker.CleverTapEventTrack("Marketing Video", marketing_video, ParentSectionDashboard.this);
            Bundle marketingVideo = new Bundle();
            marketingVideo.putString("Location", "Parent Corner");
            marketingVideo.putString("State", "Viewed");
            mFirebaseAnalytics.logEvent("Marketing_Video", marketingVideo);

            video_dialog = new Dialog(this);
            video_dialog.setContentView(R.layout.play_video_layout);
            video_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView cross = video_dialog.findViewById(R.id.cross);
            ImageView share = video_dialog.findViewById(R.id.share);
            TextView videocta = video_dialog.findViewById(R.id.videocta);
            ImageView testimonial_banner = (ImageView) video_dialog.findViewById(R.id.testimonial_banner);
            Picasso.get().load(AppConstants.ParentTestimonialBanner).into(testimonial_banner);

            videoView = video_dialog.findViewById(R.id.video_view);
            // A new player is built each call and stored in the shared field that onPause,
            // onDestroy and the dismiss listener use.
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            videoView.hideController();
            videoView.setPlayer(exoPlayer);
            videoView.setVisibility(View.INVISIBLE);
            // prepare buffers the media. Playback waits until the banner tap sets playWhenReady.
            exoPlayer.clearMediaItems();
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(AppConstants.ParentTestimonialVideo)));
            exoPlayer.prepare();
            videoView.requestFocus();
            testimonial_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    testimonial_banner.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    exoPlayer.setPlayWhenReady(true);
                }
            });
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Bundle marketingVideo = new Bundle();
                    HashMap<String, Object> marketing_video = new HashMap<String, Object>();
                    marketing_video.put("Action", "Cross");
                    marketingVideo.putString("Action", "Cross");
                    marketing_video.put("Location", "Parent Corner");
                    marketingVideo.putString("Location", "Parent Corner");
                    // The percentage is computed in whole seconds. For example, a duration of
                    // 120000 ms gives 120 and a position of 45000 ms gives 45, so 45*100/120 = 37.
                    // A position under one second yields 0 and is not reported, and the duration
                    // check keeps the division from using zero.
                    if (exoPlayer!=null){
                        int duration = (int) exoPlayer.getDuration() / 1000;
                        int currentpos = (int) exoPlayer.getCurrentPosition();
                        if (duration!=0 && currentpos!=0){
                            currentpos = (int) exoPlayer.getCurrentPosition() / 1000;
                            int percentage = (currentpos * 100) / duration;
                            if (percentage > 0) {
                                marketing_video.put("Percentage Watched", percentage);
                                marketingVideo.putInt("Percentage_Watched", percentage);
                            }
                        }
                    }

                    CleverTapTracker.CleverTapEventTrack("Marketing Video", marketing_video, ParentSectionDashboard.this);
                    mFirebaseAnalytics.logEvent("Marketing_Video", marketingVideo);
                    // After stopping, dismiss triggers the dismiss listener, which releases the
                    // player.
                    if (exoPlayer!=null && exoPlayer.isPlaying()){
                        exoPlayer.stop();
                    }
                    video_dialog.dismiss();
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, Object> shareScreen = new HashMap<String, Object>();
                    shareScreen.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Section Testimonial");
                    CleverTapTracker.CleverTapEventTrack("Share", shareScreen, ParentSectionDashboard.this);

                    Bundle shareEvent = new Bundle();
                    shareEvent.putString("Location", "Parent Corner");
                    shareEvent.putString("Screen", "Parent Section Testimonial");
                    mFirebaseAnalytics.logEvent("Share", shareEvent);

                    // Shares the video URL as plain text through the system chooser.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.testimonial_share));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.ParentTestimonialVideo);
                    startActivity(Intent.createChooser(sendIntent, "share:"));
                }
            });
            videocta.setOnClickListener(mView -> {

                String landingPageUrl = AppConstants.LANDING_PAGE_URL;

                // Any failure to open the landing page is swallowed, and the CTA event is logged
                // either way.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingPageUrl));
                    startActivity(intent);

                } catch (Exception e) {
                }

                HashMap<String, Object> marketing_cta = new HashMap<String, Object>();
                marketing_cta.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Section Testimonial");
                marketing_cta.put("Action", "CTA");

                CleverTapTracker.CleverTapEventTrack("Marketing CTA", marketing_cta, this);

                Bundle marketingCTA = new Bundle();
                marketingCTA.putString("Location", "Parent Corner");
                marketingCTA.putString("Action", "CTA");
                mFirebaseAnalytics.logEvent("Marketing_CTA", marketingCTA);
            });
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    Player.Listener.super.onPlaybackStateChanged(state);
                    // Reaching the end closes the dialog, and the dismiss listener then resets the
                    // title and releases the player.
                    if (state == Player.STATE_ENDED) {
                        if (video_dialog.isShowing()) {
                            video_dialog.dismiss();
                        }
                    }
                }
            });
            // Every way of closing resets the title and releases the player, which stops playback.
            video_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    paret_dashboard_title.setText(R.string.parent_corner);
                    if (exoPlayer != null) {
                        exoPlayer.release();
                        exoPlayer = null;
                    }
                }
            });

            // Showing is skipped while the activity is finishing. setCancelable(false) stops back
            // and outside taps from closing the dialog, leaving only the cross button or playback
            // end.
            if (!isFinishing()) {
                video_dialog.show();
            }

            video_dialog.setCancelable(false);
    }

    /**
     * Shows the button when ShowRating is "True" or empty, that is, never set. Any other value
     * hides both the button and its label. The visible branch changes only the button.
     */
    public void ratingButtonVisibility() {
        if (preferencesStorage.getStringData(AppConstants.ShowRating).equalsIgnoreCase("True") || preferencesStorage.getStringData(AppConstants.ShowRating).equalsIgnoreCase("")) {
            rating_button.setVisibility(View.VISIBLE);
        } else {
            rating_button.setVisibility(View.GONE);
            rating_text.setVisibility(View.GONE);
        }
    }


    /**
     * Restarts with the same intent that launched the activity, so its extras carry over.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }



    /**
     * Asks the Play review API for a review flow and launches it on success. The outcome and any
     * failure are ignored, and the Play API decides whether a card is shown.
     */
    public void showInAppReview(){
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                });
            } else {

            }
        });


    }

    /**
     * Shows a dimmed tap-target highlight over the given view, with heading and description in the
     * custom font. init calls it once, for editchild_layout.
     */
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
     * A two-step dialog: layout1 asks the question, and yes slides it away to reveal layout2 with
     * the review pager and the rate button. Nah sends the user to ContactUsActivity. Every close
     * path stops the pager timer.
     */
    public void showRatingDialog() {
        swipes = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce_finite);
        shake_finite = AnimationUtils.loadAnimation(this, R.anim.shake_finite);
        rating_dialog = new Dialog(this);
        rating_dialog.setContentView(R.layout.rating_dialog_layout);
        rating_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        PercentRelativeLayout layout1 = rating_dialog.findViewById(R.id.layout1);
        PercentRelativeLayout layout2 = rating_dialog.findViewById(R.id.layout2);
        TextView message_text1 = rating_dialog.findViewById(R.id.message_text1);
        TextView message_text2 = rating_dialog.findViewById(R.id.message_text2);
        TextView text1 = rating_dialog.findViewById(R.id.text1);
        Button nah = rating_dialog.findViewById(R.id.nah);
        Button yes = rating_dialog.findViewById(R.id.yes);
        Button no_thanks = rating_dialog.findViewById(R.id.no_thanks);
        Button rateOP = rating_dialog.findViewById(R.id.rateOP);

        viewPager = rating_dialog.findViewById(R.id.viewPager); //get viewpager from rating_dialog_layout.xml
        // The adapter gets the live reviewArrayList. Its contents at this moment depend on whether
        // getReviewsFromServer has already run.
        ReviewSliderAdapter reviewSliderAdapter = new ReviewSliderAdapter(ParentSectionDashboard.this, reviewArrayList); //create an adapter class object by sending context and the list of reviews
        viewPager.setAdapter(reviewSliderAdapter); // set Adapter object to viewpager


        nah.setTypeface(custom_font);
        yes.setTypeface(custom_font);
        no_thanks.setTypeface(custom_font);
        rateOP.setTypeface(custom_font);
        message_text1.setTypeface(custom_font);
        message_text2.setTypeface(custom_font);
        text1.setTypeface(custom_font);

        //Clever tap
        HashMap<String, Object> reviewDailog = new HashMap<String, Object>();
        reviewDailog.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Dashboard Screen");
        CleverTapTracker.CleverTapEventTrack("Review Dialog", reviewDailog, ParentSectionDashboard.this);

        //Firebase Event tracking

        Bundle firebase_Review = new Bundle();
        firebase_Review.putString("Screen_Name", "Parent Corner Screen");
        mFirebaseAnalytics.logEvent("ParentCorner_ReviewDialog", firebase_Review);

        if (!isFinishing()) {
            rating_dialog.show();
        }
        nah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                rating_dialog.dismiss();

                stoptimertask();

                //Clever tap
                HashMap<String, Object> nah = new HashMap<String, Object>();
                nah.put("Clicked", "Nah");
                CleverTapTracker.CleverTapEventTrack("Review Dialog", nah, ParentSectionDashboard.this);

                //Firebase Event tracking

                Bundle firebase_Nah = new Bundle();
                firebase_Nah.putString("Clicked", "Nah");
                mFirebaseAnalytics.logEvent("ParentCorner_ReviewDialog", firebase_Nah);
                startActivity(new Intent(ParentSectionDashboard.this, ContactUsActivity.class));
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                //Clever tap
                HashMap<String, Object> yes = new HashMap<String, Object>();
                yes.put("Clicked", "Yes");
                CleverTapTracker.CleverTapEventTrack("Review Dialog", yes, ParentSectionDashboard.this);

                //Firebase Event tracking

                Bundle firebase_yes = new Bundle();
                firebase_yes.putString("Clicked", "Yes");
                mFirebaseAnalytics.logEvent("ParentCorner_ReviewDialog", firebase_yes);

                // Exit animation first, then swipes is reloaded with the enter animation for
                // layout2. Auto-paging starts only when there is at least one review.
                layout1.startAnimation(swipes);
                layout2.setVisibility(View.VISIBLE);
                if (reviewArrayList.size() > 0) {
                    startTimer();
                }
                swipes = AnimationUtils.loadAnimation(ParentSectionDashboard.this, R.anim.enter_anim);
                layout1.setVisibility(View.INVISIBLE);
                layout2.startAnimation(swipes);
            }
        });

        no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                //Clever tap
                HashMap<String, Object> no = new HashMap<String, Object>();
                no.put("Clicked", "No Thanks");
                CleverTapTracker.CleverTapEventTrack("Review Dialog", no, ParentSectionDashboard.this);

                //Firebase Event tracking

                Bundle firebase_No = new Bundle();
                firebase_No.putString("Clicked", "No Thanks");
                mFirebaseAnalytics.logEvent("ParentCorner_ReviewDialog", firebase_No);

                stoptimertask();

                rating_dialog.dismiss();
            }
        });

        rateOP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {

                //Clever tap
                HashMap<String, Object> reviewed = new HashMap<String, Object>();
                reviewed.put("Clicked", "Rate Ockypocky");
                CleverTapTracker.CleverTapEventTrack("Review Dialog", reviewed,ParentSectionDashboard.this);

                //Firebase Event tracking

                Bundle firebase_Reviewed = new Bundle();
                firebase_Reviewed.putString("Clicked", "Rate Ockypocky");
                mFirebaseAnalytics.logEvent("ParentCorner_ReviewDialog", firebase_Reviewed);
                // Reports to the server that a review was left, and stores "False" so
                // ratingButtonVisibility hides the button from now on.
                ReviewRequest review = new ReviewRequest();
                review.setHaveReviewed(true);
                feedbackPresenter.callPresenter(ParentSectionDashboard.this, review);

                getPreferencesStorage(ParentSectionDashboard.this).saveStringData(AppConstants.ShowRating, "False");
                rating_dialog.dismiss();
                stoptimertask();
                ratingButtonVisibility();

                // The market: scheme opens the store app. If no app handles it, the web store page
                // opens instead, and any other exception is ignored.
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName() )));
                }catch (Exception e) { }
            }
        });
    }

    public void startTimer() {
        // Cancels any running timer first so only one timer pages the reviews. The first tick
        // comes after 3 s, then one every 3 s.
        stoptimertask();
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 3000, 3000);
    }

    /**
     * The timer thread posts each tick to the UI thread before touching the pager. Pages advance
     * until the last index, then the timer cancels itself. For example, with 4 reviews it moves
     * 0→1→2→3 at 3, 6 and 9 s, then cancels at 12 s.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(() -> {
                    if (viewPager.getCurrentItem() < reviewArrayList.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        timer.cancel();
                        timer.purge();
                    }
                });

            }
        };
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and startTimer creates a new
     * one.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The server's haveReviewed flag sets ShowRating to "False" or "True", the button is
     * refreshed, then the reviews are appended. Each call adds to the list and does not replace
     * it.
     */
    public void getReviewsFromServer(ReviewResponse reviewResponse) {
        if (reviewResponse.getHaveReviewed()) {
            preferencesStorage.saveStringData(AppConstants.ShowRating, "False");
        } else {
            preferencesStorage.saveStringData(AppConstants.ShowRating, "True");
        }
        ratingButtonVisibility();
        reviewArrayList.addAll(reviewResponse.getReviews());
    }

    public void saveReviewsFromServer() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * These static accessors give code holding an instance, such as the delayed runnable in init,
     * access to private fields.
     */
    static PercentRelativeLayout getEditchildLayout(ParentSectionDashboard currentActivityValue) {
        return currentActivityValue.editchild_layout;
    }

    static FirebaseAnalytics getFirebaseAnalytics(ParentSectionDashboard currentActivityValue) {
        return currentActivityValue.mFirebaseAnalytics;
    }

    static PreferenceStore getPreferencesStorage(ParentSectionDashboard currentActivityValue) {
        return currentActivityValue.preferencesStorage;
    }

    static PlayerView getVideoView(ParentSectionDashboard currentActivityValue){
        return currentActivityValue.videoView;
    }

    static TextView getParetDashboardTitle(ParentSectionDashboard currentActivityValue){
        return currentActivityValue.paret_dashboard_title;
    }

    static String getWordsCount(ParentSectionDashboard currentActivityValue){
        return currentActivityValue.wordsCount;
    }
    static String getSubCategoryName(ParentSectionDashboard currentActivityValue){
        return currentActivityValue.subCategoryName;
    }
    static String getCategoryName(ParentSectionDashboard currentActivityValue){
        return currentActivityValue.categoryName;
    }

    @Override
    public void inboxDidInitialize() {

    }

    @Override
    public void inboxMessagesDidUpdate() {

    }

    @Override
    public void onInboxButtonClick(HashMap<String, String> payload) {

    }

    /**
     * Reads the secure setting that lists enabled notification-listener components and returns
     * true when that text contains this package name. Any exception, including a null setting, is
     * caught and yields false.
     */
    public boolean checkNotificationEnabled() {
        String packageName = getPackageName();
        boolean notificationEnabled = false;
        try {
            String setting = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (setting.contains(packageName)) {
                notificationEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationEnabled;
    }
}
