/*
 * Runs the child's home screen. onCreate sets fullscreen flags, logs the screen view, calls init
 * to bind views and build the tile list, then starts the leaderboard, screen-video and sync calls.
 * Tile taps arrive through posFromAdapter from HomeDashboardAdapter and the fixed icons through
 * onClick; both log CleverTap and Firebase events, then open other activities or dialogs. A Lottie
 * view is slid along two Paths built by setOckypockyPosition, and isAnimating keeps help from
 * starting a new peek while one is moving. Much state is shared through static AppConstants fields
 * (screen size, score baseline, offline mode, referral flags) and PreferenceStore, and onResume
 * re-applies music, language and live-class state on every return.
 */
package com.rallelin.youhuu.view.activity.Home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.HomeDashboardAdapter;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.modal.pojo.misc.OpPosition;
import com.rallelin.youhuu.presenter.VoiceSyncPresenter;
import com.rallelin.youhuu.presenter.IpLocationPresenter;
import com.rallelin.youhuu.presenter.UserActivePresenter;
import com.rallelin.youhuu.presenter.LeaderboardPresenter2;
import com.rallelin.youhuu.presenter.SocialClassPresenter;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.MaterialNeonProgressBar;
import com.rallelin.youhuu.util.StopBackgroundMusicService;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DimBackground;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.WebviewActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.SocialFeed.FeedHomeActivity;
import com.rallelin.youhuu.view.activity.SplashActivity;
import com.rallelin.youhuu.view.activity.StoryTime.StoryLibraryActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;
import com.rallelin.youhuu.view.activity.Voice.VideoPlayer;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.model.course.DashboardData;
import app.dashboard.ParentDashboardPojo;
import com.rallelin.youhuu.interfaces.AdapterListener;
import speech.model.SpeechResult;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Home dashboard shown to the child: activity tiles, the peeking mascot, the referral gift and the exit popup.
 */
public class ChildDashboardActivity extends
        BaseMarketingActivity implements View.OnClickListener,
        AdapterListener, LockScreenCallback {

    /**
     * All stored ChildProfile rows, read in init; onBackPressed checks whether more than one
     * exists.
     */
    private List<ChildProfile> childProfile;
    /**
     * Confetti palette filled in init from four color resources; button_border_color fills two of
     * the four entries handed to the explosion.
     */
    protected int[] colors;
    private TextView score_display;
    Animation tap;
    PercentRelativeLayout root;
    private ImageView unreadpointer;
    RecyclerView home_recycler_view;
    View view;
    int red, pointer;
    HomeDashboardAdapter homeOptionsAdapter;
    /**
     * Request code passed to startUpdateFlowForResult in checkforUpdate; nothing in this class
     * changes it from 0.
     */
    int UpdateStatusCode = 0;
    private PreferenceStore preferencesStorage;
    Timer timer;
    TimerTask timerTask;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * True while background music counts as on. onResume derives it from the "backgroundmusic"
     * preference and the music icon click flips it. The preference is stored inverted: "false" or
     * empty means on, "true" means off.
     */
    private boolean background_music_b = false;
    /**
     * Set by the first gift_icon click and not cleared in this class, so the confetti and referral
     * dialog run once per activity instance.
     */
    private boolean single_click = false;
    /**
     * Counts back presses on the single-profile path and is not reset in this class, so the first
     * press shows a toast and every later press opens the exit popup.
     */
    private int back_counter = 0;
    LottieAnimationView op_peek;
    /**
     * Index into opPositionArrayList of the last peek start chosen by startPeeking.
     */
    private int nextAnimationPos = 0;
    ObjectAnimator animator1, animator2;
    Dialog exit_dialog, info_dialog;
    ArrayList<String> musicList;
    /**
     * Nine peek start points, three each along the right edge, off the left edge and along the
     * bottom, given as fractions of the stored screen size.
     */
    ArrayList<OpPosition> opPositionArrayList;
    /**
     * True from the start to the end of a peek or hide animation; help() checks it so a second
     * peek cannot start mid-motion.
     */
    private boolean isAnimating = false;
    Animation zooming, bounce;
    /**
     * path1 carries the peek-in motion and path2 the hide motion; both are rebuilt on every
     * setOckypockyPosition call, and path2 stays null until the first peek.
     */
    Path path1, path2;
    /**
     * Fetches the child's score; onCreate sets its success listener before making the call.
     */
    private LeaderboardPresenter2 leaderboardPresenterHome;

    VoiceSyncPresenter syncDBPresenter;
    SocialClassPresenter socialClassPresenter;
    IpLocationPresenter ipAddressPresenter;
    Typeface custom_font;

    private ImageView gift_icon;
    PercentRelativeLayout centerlb;
    int button_border_color;
    /**
     * onRequestPermissionsResult uses this code (1) to tell the storage-plus-audio request apart
     * from the audio-only one (100).
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 1;

    private ImageView parent_section_icon, background_music_icon, generic_icon, ockypockyarrow, liveclassarrow;
    private TextView parent_section_text, generic_text, music_text, centerlb_text, voice_hint, video_hint, op_text, live_hint, op_hint;
    AlertDialog.Builder builder;

    private ImageView background;

    Animation shake;
    Animation shake_finite;
    private Animation sequential;
    private Animation blink;
    private final int REQUEST_RECORD_PERMISSION = 100;
    /**
     * Minimum staleness in days for checkforUpdate; at 0, any non-null staleness value qualifies.
     */
    private static final int DAYS_FOR_FLEXIBLE_UPDATE = 0;
    MaterialNeonProgressBar liveclass_progress;

    /**
     * Tile models appended by makeData and handed to the adapter. Because this is a field, a
     * second makeData call would append a second set.
     */
    List<ParentDashboardPojo> parentDashboardPojoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_child_dashboard);

        // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
        // while this screen is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(this);
        builder = new AlertDialog.Builder(this);
        Bundle bundle2 = new Bundle();
        HashMap<String, Object> event = new HashMap<>();
        event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
        CleverTapTracker.CleverTapEventTrack("Child Dashboard Screen", event, this);
        bundle2.putString("Screen_Name", "Child Dashboard Screen");
        mFirebaseAnalytics.logEvent("Child_Dashboard_Screen", bundle2);
        // init must run before the leaderboard listener is set, since that listener writes to
        // score_display, which init binds.
        init();
        leaderboardPresenterHome = new LeaderboardPresenter2();
        // On success the server score is saved and shown. It is copied into the static
        // Score_Session only while that is still 0, so the field keeps the session's first score
        // as a baseline that confirmByePopup subtracts.
        leaderboardPresenterHome.setApiSuccessListener((LeaderboardResponse) -> {
            preferencesStorage.saveIntData(AppConstants.Score, LeaderboardResponse.getChildData().getChildScore());
            score_display.setText(formatNumber(preferencesStorage.getIntData(AppConstants.Score)));
            if (AppConstants.Score_Session == 0)
                AppConstants.Score_Session = preferencesStorage.getIntData(AppConstants.Score);
        });
        leaderboardPresenterHome.callPresenter(this);

        // The video plays only when the static config targets "Child Dashboard" and the stored
        // PlayCount is below VideoCount. For example, with VideoCount 3 it plays on counts 0, 1
        // and 2. The count is only read here, not raised.
        if (AppConstants.ShowVideo && AppConstants.Video_location.equalsIgnoreCase("Child Dashboard")) {
            if(preferencesStorage.getIntData(AppConstants.PlayCount)<AppConstants.VideoCount) {
                Intent intent = new Intent(getApplicationContext(), VideoPlayer.class)
                        .putExtra("video_url", AppConstants.VideoUrl)
                        .putExtra("type", "ScreenSpecific")
                        .putExtra("from", "Child Dashboard");
                startActivity(intent);
            }
        }
        // Starts the VoiceSyncPresenter request with this activity as its context.
        syncDatafromServer();
    }


    /**
     * Builds a confetti explosion centred in root, for example at (960, 540) for a 1920x1080 root.
     * The size is read at call time, so root must already be laid out; that holds when the gift
     * click calls it.
     */
    private com.github.jinatonic.confetti.CommonConfetti getCommonConfetti() {
        int width = root.getWidth();
        int height = root.getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        return com.github.jinatonic.confetti.CommonConfetti.explosion(root, centerX, centerY, colors);
    }

    /**
     * Streams the explosion for 2,000 ms at an emission rate of 400; the gift click starts it and
     * does not use the returned manager.
     */
    protected com.github.jinatonic.confetti.ConfettiManager burst() {
        return getCommonConfetti()
                .stream(2_000L)
                .setEmissionRate(400f);
    }

    /**
     * Binds the views, builds the dashboard list and runs the first-launch setup.
     */
    private void init() {

        // Every view, animation and the lock dialog are bound here, before any listener or adapter
        // below uses them.
        root = findViewById(R.id.root);
        zooming = AnimationUtils.loadAnimation(this, R.anim.zoom);
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce_finite);
        unreadpointer = (ImageView) findViewById(R.id.unreadpointer);
        gift_icon = (ImageView) findViewById(R.id.gift_icon);
        background = (ImageView) findViewById(R.id.background);
        liveclassarrow = (ImageView) findViewById(R.id.liveclassarrow);
        ockypockyarrow = (ImageView) findViewById(R.id.ockypockyarrow);
        parent_section_text = (TextView) findViewById(R.id.parent_section_text);

        generic_text = (TextView) findViewById(R.id.generic_text);
        op_text = (TextView) findViewById(R.id.op_text);
        centerlb_text = (TextView) findViewById(R.id.centerlb_text);
        op_peek = (LottieAnimationView) findViewById(R.id.op_peek);
        music_text = (TextView) findViewById(R.id.music_text);
        voice_hint = (TextView) findViewById(R.id.voice_hint);
        video_hint = (TextView) findViewById(R.id.video_hint);
        parent_section_icon = (ImageView) findViewById(R.id.parent_section_icon);
        liveclass_progress = (MaterialNeonProgressBar) findViewById(R.id.liveclass_progress);
        generic_icon = (ImageView) findViewById(R.id.generic_icon);
        background_music_icon = (ImageView) findViewById(R.id.background_music_icon);
        centerlb = (PercentRelativeLayout) findViewById(R.id.centerlb);  //leaderboard icon
        live_hint = (TextView) findViewById(R.id.live_hint);
        op_hint = (TextView) findViewById(R.id.op_hint);
        score_display = (TextView) findViewById(R.id.score_display);
        blink = AnimationUtils.loadAnimation(this, R.anim.blink_infinite);
        sequential = AnimationUtils.loadAnimation(this, R.anim.sequential);
        lockDialog = new LockScreenDialog(this);

        // Tiles scroll horizontally in one row.
        home_recycler_view = (RecyclerView) findViewById(R.id.home_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        home_recycler_view.setLayoutManager(horizontalLayoutManager);


        button_border_color = getResources().getColor(R.color.button_border_color);
        pointer = getResources().getColor(R.color.pointer);

        red = getResources().getColor(R.color.red);
        colors = new int[]{red, button_border_color, pointer, button_border_color};

        // Three hide-sound clips for the peek tap; onClick plays one chosen at random.
        musicList = new ArrayList<>();
        musicList.add("https://cdn.example/live-class-test/op_tappable_sound/hideseek/hide4.mp3");
        musicList.add("https://cdn.example/live-class-test/op_tappable_sound/hideseek/hide5.mp3");
        musicList.add("https://cdn.example/live-class-test/op_tappable_sound/hideseek/hide6.mp3");

        // Positions use whatever the static SCREEN_WIDTH and SCREEN_HEIGHT hold at this moment.
        // Those fields are refreshed only further down and in onResume, after this list is built.
        opPositionArrayList = new ArrayList<>();
        opPositionArrayList.add(new OpPosition((float) AppConstants.SCREEN_WIDTH*.95f, (float) AppConstants.SCREEN_HEIGHT * .1f));
        opPositionArrayList.add(new OpPosition((float) AppConstants.SCREEN_WIDTH*.95f, (float) AppConstants.SCREEN_HEIGHT * .35f));
        opPositionArrayList.add(new OpPosition((float) AppConstants.SCREEN_WIDTH*.95f, (float) AppConstants.SCREEN_HEIGHT * .7f));
        opPositionArrayList.add(new OpPosition((float) -AppConstants.SCREEN_WIDTH * .2f, (float) -AppConstants.SCREEN_HEIGHT * .1f));
        opPositionArrayList.add(new OpPosition((float) -AppConstants.SCREEN_WIDTH * .2f, (float) AppConstants.SCREEN_HEIGHT * .3f));
        opPositionArrayList.add(new OpPosition((float) -AppConstants.SCREEN_WIDTH * .2f, (float) AppConstants.SCREEN_HEIGHT * .65f));
        opPositionArrayList.add(new OpPosition((float) AppConstants.SCREEN_WIDTH*.25f, (float) AppConstants.SCREEN_HEIGHT * .85f));
        opPositionArrayList.add(new OpPosition((float) AppConstants.SCREEN_WIDTH*.5f, (float) AppConstants.SCREEN_HEIGHT * .85f));
        opPositionArrayList.add(new OpPosition((float) AppConstants.SCREEN_WIDTH*.7f, (float) AppConstants.SCREEN_HEIGHT * .85f));

        // Leaderboard clickability follows the static LeaderboardShow flag; the same check runs
        // again further down.
        if(AppConstants.LeaderboardShow)
            centerlb.setClickable(true);
        else
            centerlb.setClickable(false);

        // Slot choice: with social feed on, the default icon shows. Otherwise a non-blank MiscIcon
        // URL is loaded with Picasso and the icon is tagged "misc" so onClick opens the misc link.
        // Otherwise both views are hidden, and an invisible view gets no clicks.
        if (preferencesStorage.getBooleanData(AppConstants.SocialFeed)) {
            generic_icon.setVisibility(View.VISIBLE);
            generic_text.setVisibility(View.VISIBLE);
        } else if(AppConstants.MiscIcon!=null&&!AppConstants.MiscIcon.trim().isEmpty()){
            Picasso.get().load(AppConstants.MiscIcon)
                    .placeholder(R.drawable.dashboard_video_icon)
                    .error(R.drawable.dashboard_video_icon)
                    .into(generic_icon);
            generic_text.setText(AppConstants.MiscIconName);
            generic_icon.setTag("misc");
        }else{
            generic_icon.setVisibility(View.INVISIBLE);
            generic_text.setVisibility(View.INVISIBLE);

        }

        preferencesStorage.getBooleanData(AppConstants.ShowLiveClass);


        // Left padding drops from 13% to 5% of screen width when phonics or story time is enabled,
        // which adds a tile. At 1920 px wide that is 249 px versus 96 px.
        if(preferencesStorage.getBooleanData(AppConstants.ShowPhonics)||preferencesStorage.getBooleanData(AppConstants.StoryTime))
        home_recycler_view.setPadding((int) (AppConstants.SCREEN_WIDTH * .05f), 0, 0, 0);
        else
        home_recycler_view.setPadding((int) (AppConstants.SCREEN_WIDTH * .13f), 0, 0, 0);

        // makeData runs once here, so the tile order is fixed for this instance: FW, LC, ST, then
        // an optional FS.
        homeOptionsAdapter = new HomeDashboardAdapter(this, makeData(), this);
        home_recycler_view.setAdapter(homeOptionsAdapter);

        // Six fixed views share onClick, which switches on the view id.
        parent_section_icon.setOnClickListener(this);
        background_music_icon.setOnClickListener(this);
        gift_icon.setOnClickListener(this);
        op_peek.setOnClickListener(this);
        generic_icon.setOnClickListener(this);
        centerlb.setOnClickListener(this);

        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");

        // Screen size is written to static AppConstants fields, which the text sizing below,
        // setOckypockyPosition and other screens read.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        AppConstants.SCREEN_WIDTH = displaymetrics.widthPixels;
        AppConstants.SCREEN_HEIGHT = displaymetrics.heightPixels;

        // Labels are sized in pixels to 2% of screen width and hints to 2.5%; at 1920 px that is
        // 38.4 px and 48 px.
        generic_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2 / 100));
        op_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2 / 100));
        centerlb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2 / 100));
        parent_section_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2 / 100));
        music_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2 / 100));
        voice_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2.5 / 100));
        video_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2.5 / 100));
        live_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2.5 / 100));
        op_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) AppConstants.SCREEN_WIDTH * 2.5 / 100));

        // When more than one profile is stored, onBackPressed returns to LoginActivity instead of
        // counting toward exit.
        childProfile = DataSupport.findAll(ChildProfile.class);

        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shake_finite = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_finite);
        tap = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_tap);

        // Any exception from starting the timer is dropped, so setup continues without it.
        try{
            startTimer();
        }catch(Exception e){

        }


        Log.e("child_id", preferencesStorage.getStringData("childid"));
        Log.e("id", preferencesStorage.getStringData("parentid"));

        // Crash reports are tagged with the stored token, child id and child name so they can be
        // matched to a profile.
        FirebaseCrashlytics.getInstance().setUserId(preferencesStorage.getStringData("token"));
        FirebaseCrashlytics.getInstance().log("Home Screen");

        CustomKeysAndValues customKeys = new CustomKeysAndValues.Builder().putString("child_id", preferencesStorage.getStringData("childid"))
                .putString("token", preferencesStorage.getStringData("token"))
                .putString("child_name", preferencesStorage.getStringData("add_name")).build();
        FirebaseCrashlytics.getInstance().setCustomKeys(customKeys);


        // First-visit hint. The flag is saved before anything else, so the hint, the
        // UserActivePresenter call and the "L28" event happen once while that preference stays
        // set. Toddler and Babies get the peek hint and arrow; other age groups get the live-class
        // hint.
        if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptHome)) {
            preferencesStorage.saveBooleanData(AppConstants.ShowPromptHome, true);

            if(preferencesStorage.getStringData("add_age_group").equalsIgnoreCase("Toddler")||preferencesStorage.getStringData("add_age_group").equalsIgnoreCase("Babies")){
                op_hint.setVisibility(View.VISIBLE);
                ockypockyarrow.setVisibility(View.VISIBLE);
            }else {
                live_hint.setVisibility(View.VISIBLE);
                liveclassarrow.setVisibility(View.VISIBLE);
            }
            new UserActivePresenter().callPresenter(this);
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("L28", bundle);

        }

        if (!preferencesStorage.getStringData(AppConstants.AnchorData).equals("")) {
            String spl[] = preferencesStorage.getStringData(AppConstants.AnchorData).split(",");
            String anchorX = spl[0];
            String anchorY = spl[1];
            if (spl.length > 2) {
                String anchorZ = spl[2];
            }
        }

        // Fires the IP location request with this activity as its context.
        ipAddressPresenter = new IpLocationPresenter();
        ipAddressPresenter.callPresenter(this);


        // referral_gift_available takes precedence over referrer_gift_available. Either one shows
        // the zooming gift icon over its background until it is tapped.
        if (AppConstants.referral_gift_available) {
            Toast.makeText(this, "Your friend has Joined OckyPocky", Toast.LENGTH_LONG).show();
            gift_icon.setVisibility(View.VISIBLE);
            background.setVisibility(View.VISIBLE);
            gift_icon.startAnimation(zooming);
        } else if (AppConstants.referrer_gift_available) {
            Toast.makeText(this, "Your friend sent you this gift", Toast.LENGTH_LONG).show();
            gift_icon.setVisibility(View.VISIBLE);
            background.setVisibility(View.VISIBLE);
            gift_icon.startAnimation(zooming);
        }

        if(AppConstants.LeaderboardShow) {
            centerlb.setClickable(true);
        }else{
            centerlb.setClickable(false);

        }
        // Links the CleverTap ID to Firebase; requireNonNull throws if no CleverTap default
        // instance exists.
        mFirebaseAnalytics.setUserProperty("ct_objectId", Objects.requireNonNull(CleverTapAPI.getDefaultInstance(this)).getCleverTapID());
        // Shows the stored score immediately; the leaderboard callback replaces it once the server
        // answers.
        score_display.setText(formatNumber(preferencesStorage.getIntData(AppConstants.Score)));


        // A non-empty quizDomain opens quizPage in WebviewActivity on top of this screen as the
        // last step of setup.
        if(AppConstants.quizDomain!=null&&!AppConstants.quizDomain.isEmpty()){
            Intent intent = new Intent(getApplicationContext(), WebviewActivity.class)
                    .putExtra("from2", "ChildHome")
                    .putExtra("url_link", AppConstants.quizPage)
                    .putExtra("domain", AppConstants.quizDomain);
            startActivity(intent);


        }
    }

    /**
     * Shows a tap-target prompt around v in the app font. The state listener makes
     * parent_section_icon clickable again on state 6, or on state 4 when v is that icon.
     */
    public void showPrompt(View v, String header, String msg, Float radius) {
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(v)
                .setFocalRadius(radius)
                .setBackgroundColour(getResources().getColor(R.color.darkolivegreen))
                .setPromptBackground(new DimBackground())
                .setPrimaryText(header)
                .setSecondaryText(msg)
                .setPrimaryTextTypeface(custom_font)
                .setSecondaryTextTypeface(custom_font)
                .setPromptStateChangeListener((prompt, state) -> {
                    if (state == 3 || state == 8) {
                        if (v.getId() == R.id.parent_section_text) {

                        }
                    } else if (state == 6) {
                        parent_section_icon.setClickable(true);
                    } else if (state == 4) {
                        if (v.getId() == R.id.parent_section_icon) {
                            parent_section_icon.setClickable(true);
                        }
                    }

                })
                .show();
    }


    /**
     * Picks a random start from opPositionArrayList, builds path1 and path2 for it, then slides
     * op_peek along path1 over 1,000 ms while playing its Lottie clip.
     */
    private void startPeeking() {

        int pos = nextPosition(opPositionArrayList.size());
        nextAnimationPos = pos;

        setOckypockyPosition(opPositionArrayList.get(pos).getStartX(), opPositionArrayList.get(pos).getStartY());

        // This ObjectAnimator overload drives the view's x and y properties together along the
        // Path.
        animator1 = ObjectAnimator.ofFloat(op_peek, "x", "y", path1);
        animator1.setDuration(1000);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag here lets help() start the next peek.
                isAnimating = false;
                op_peek.clearAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }
        });
        animator1.start();
        op_peek.playAnimation();
    }

    /**
     * Slides op_peek out along path2 over 1,000 ms. It does nothing before the first startPeeking,
     * while path2 is still null.
     */
    private void hidePeeking() {
        if (path2 != null) {

            animator2 = ObjectAnimator.ofFloat(op_peek, "x", "y", path2);
            animator2.setDuration(1000);
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    op_peek.clearAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }
            });
            animator2.start();
        }
    }

    /**
     * Returns a value from 0 to i-1; Random.nextInt throws if i is not positive. Both lists passed
     * in are filled in init with 9 and 3 entries.
     */
    private int nextPosition(int i) {
        Random rand = new Random();
        return rand.nextInt(i);
    }

    /**
     * Hides the gift icon and shows the referral popup, whose button leads to LiveClassActivity.
     * The gift tap calls it 500 ms after the confetti.
     */
    public void showRefferalGiftDialog() {
        gift_icon.setVisibility(View.INVISIBLE);
        info_dialog = new Dialog(this);
        info_dialog.setContentView(R.layout.refferal_info_popup);
        info_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView refer_text = (TextView) info_dialog.findViewById(R.id.refer_text);
        TextView detailstext = (TextView) info_dialog.findViewById(R.id.detailstext);

        refer_text.setText(R.string.redeem_now);
        detailstext.setText(AppConstants.Referral_text);

        // Returning true consumes every key while the dialog has focus: back dismisses it and
        // other keys do nothing.
        info_dialog.setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (info_dialog.isShowing()) {
                    info_dialog.dismiss();
                }
            }
            return true;
        });

        refer_text.setOnClickListener(view -> {
            info_dialog.dismiss();
            startActivity(new Intent(getApplicationContext(), LiveClassActivity.class).putExtra("from", "ChildDashboard"));
        });

        // Skipping show on a finishing activity avoids attaching a dialog window to one that is
        // going away, which the delayed gift-tap call could otherwise meet.
        if (!isFinishing())
            info_dialog.show();
    }

    /**
     * Reuses the shared builder, so each call overwrites the previous message and button. step 1
     * requests the microphone alone under REQUEST_RECORD_PERMISSION; any other value requests
     * storage and microphone under MY_PERMISSIONS_REQUEST_CODE. step is unboxed, so it must not be
     * null.
     */
    public void showmessage(String message, Integer step) {
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (step == 1) {
                    ActivityCompat.requestPermissions(ChildDashboardActivity.this,
                            new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_RECORD_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(ChildDashboardActivity.this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"},
                            MY_PERMISSIONS_REQUEST_CODE);
                }
            }
        });
        builder.create().show();
    }

    public void setLocked(ImageView imageView) {
        // Greyed-out, half transparent icon
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setImageAlpha(128);
    }

    /**
     * Undoes setLocked by clearing the grey filter and restoring full opacity (255).
     */
    public void setUnlocked(ImageView imageView) {
        imageView.setColorFilter(null);
        imageView.setImageAlpha(255);
    }


    public void SocialClassesFromServer(DashboardData dashboardData) {
    }

    /**
     * Runs the base help, then starts a peek unless one is already moving.
     */
    @Override
    public void help(View view) {
        super.help(view);
        if (!isAnimating) {
            startPeeking();
        }
    }

    @Override
    public void onBackPressed() {

        // Stopping first ends any sound still playing so the back sound is heard alone.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        // With more than one stored profile, back returns to LoginActivity and finishes this
        // screen instead of counting toward exit.
        if (childProfile != null && childProfile.size() > 1) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();

        } else {

            // Pre-increment counts this press first: a count of 1 shows the toast, and 2 or more
            // opens the popup.
            if (++back_counter >= 2)
                confirmByePopup();
            else
                Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the exit popup: a greeting, points earned this session and the categories learnt.
     * Happy or sad art is chosen by how many entries CategoryCards holds.
     */
    private void confirmByePopup() {
        exit_dialog = new Dialog(this);
        exit_dialog.setContentView(R.layout.exit_dialog);
        exit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okay = (Button) exit_dialog.findViewById(R.id.okay);
        Button exit = (Button) exit_dialog.findViewById(R.id.exit);
        TextView message_text = (TextView) exit_dialog.findViewById(R.id.message_text);
        TextView message = (TextView) exit_dialog.findViewById(R.id.message);
        TextView score = (TextView) exit_dialog.findViewById(R.id.score);
        TextView card_name = (TextView) exit_dialog.findViewById(R.id.card_name);
        ImageView cardImage1 = (ImageView) exit_dialog.findViewById(R.id.first_card);
        ImageView cardImage2 = (ImageView) exit_dialog.findViewById(R.id.second_card);
        ImageView op_sad = (ImageView) exit_dialog.findViewById(R.id.op_sad);
        ImageView op_happy = (ImageView) exit_dialog.findViewById(R.id.op_happy);

        // The stored placeholder name "your child" is replaced by the champ string in the
        // greeting.
        if (preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")) {
            message_text.setText(getString(R.string.congrats) + getString(R.string.champ));
        } else {
            message_text.setText(getString(R.string.congrats) + preferencesStorage.getStringData("add_name"));
        }
        // Session points are the stored score minus the Score_Session baseline; for example, 150
        // now and 120 at session start shows 30.
        score.setText("" + (preferencesStorage.getIntData(AppConstants.Score) - AppConstants.Score_Session));
        // One category is named alone, two are joined with "and", and three or more list the first
        // three followed by dots. With none, the sad view and a leaving question show. Only
        // cardImage1 gets an image, loaded from CardImage.
        if (AppConstants.CategoryCards.size() == 1) {
            message.setText(getString(R.string.learnt_about) + AppConstants.CategoryCards.get(0) + getString(R.string.today));
            Glide.with(this).load(AppConstants.CardImage)
                    .into(cardImage1);
            cardImage1.setVisibility(View.VISIBLE);
            op_happy.setVisibility(View.VISIBLE);
            op_sad.setVisibility(View.INVISIBLE);
            card_name.setText(AppConstants.CardName);
            cardImage2.setVisibility(View.INVISIBLE);
        } else if (AppConstants.CategoryCards.size() == 2) {

            message.setText(getString(R.string.learnt_about) + AppConstants.CategoryCards.get(0) + getString(R.string.and) + AppConstants.CategoryCards.get(1) + getString(R.string.today));

            Glide.with(this).load(AppConstants.CardImage)
                    .into(cardImage1);
            card_name.setText(AppConstants.CardName);
            op_happy.setVisibility(View.VISIBLE);
            op_sad.setVisibility(View.INVISIBLE);
            cardImage1.setVisibility(View.VISIBLE);
            cardImage2.setVisibility(View.VISIBLE);
        } else if (AppConstants.CategoryCards.size() >= 3) {


            message.setText(getString(R.string.learnt_about) + AppConstants.CategoryCards.get(0) + "," + AppConstants.CategoryCards.get(1) + "," + AppConstants.CategoryCards.get(2) + "....");
            Glide.with(this).load(AppConstants.CardImage)
                    .into(cardImage1);
            card_name.setText(AppConstants.CardName);
            op_happy.setVisibility(View.VISIBLE);
            op_sad.setVisibility(View.INVISIBLE);
            cardImage1.setVisibility(View.VISIBLE);
            cardImage2.setVisibility(View.VISIBLE);
        } else {
            cardImage1.setVisibility(View.INVISIBLE);
            cardImage2.setVisibility(View.INVISIBLE);
            card_name.setText("");
            op_sad.setVisibility(View.VISIBLE);
            op_happy.setVisibility(View.INVISIBLE);
            message.setText(getString(R.string.sad_op_exit_text));
            if (preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")) {
                message_text.setText(getString(R.string.leaving_text) + getString(R.string.champ) + "?");
            } else {
                message_text.setText(getString(R.string.leaving_text) + preferencesStorage.getStringData("add_name") + "?");
            }
        }


        // Dialog.dismiss also fires the dismiss listener below, so Continue and Exit each log a
        // Dismiss event after their own event.
        okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit_dialog.dismiss();
                HashMap<String, Object> event = new HashMap<>();
                event.put("Action", "Continue");
                CleverTapTracker.CleverTapEventTrack("Exit PopUp", event, ChildDashboardActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                bundle.putString("Action", "Continue");
                mFirebaseAnalytics.logEvent("Exit_PopUp", bundle);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit_dialog.dismiss();

                HashMap<String, Object> event = new HashMap<>();
                event.put("Action", "Exit");
                CleverTapTracker.CleverTapEventTrack("Exit PopUp", event, ChildDashboardActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                bundle.putString("Action", "Exit");
                mFirebaseAnalytics.logEvent("Exit_PopUp", bundle);

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildDashboardActivity.this, AppConstants.EXIT);
                BackgroundMusicPlayer.stopMusic();
                // finishAffinity closes this activity and those below it in the same task.
                finishAffinity();


            }
        });

        exit_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("Action", "Dismiss");
                CleverTapTracker.CleverTapEventTrack("Exit PopUp", event, ChildDashboardActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Screen", "Child Dashboard Screen");
                bundle.putString("Action", "Dismiss");
                mFirebaseAnalytics.logEvent("Exit_PopUp", bundle);
            }
        });
        if (!isFinishing())
            exit_dialog.show();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        HashMap<String, Object> event = null;
        // Both queries run on every click, before the switch; only the parent-section case reads
        // the subscription list.
        final List<Subscription> subscriptionList = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
        final List<ChildVideoStats> downloaded_subscriptionList = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
        switch (view.getId()) {

            case R.id.op_peek:
                // Plays one of the three hide clips at random and sends op_peek out along path2.
                String url = musicList.get(nextPosition(musicList.size()));
                MusicPlayer.sayQuestion(url);
                hidePeeking();
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: OckyPocky Peek", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_OckyPocky_Peek", bundle);
                break;
            case R.id.centerlb:
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: Leaderboard", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_Leaderboard", bundle);
                // stoptimertask cancels and restarts the timer, so leaving for another screen
                // resets its 5 s first delay.
                stoptimertask();
                // The leaderboard opens only when the connectivity check passes; otherwise a retry
                // toast shows.
                if (ConnectivityReceiver.manualCheck()) {
                    startActivity(new Intent(getApplicationContext(), LeaderboardActivity.class).putExtra("from", "Child Dashboard"));
                } else
                    Toast.makeText(getApplicationContext(), R.string.internt_tryagain, Toast.LENGTH_LONG).show();
                break;
            case R.id.generic_icon:
                stoptimertask();
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: Feed", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_Feed", bundle);

                // init sets the "misc" tag only when it loaded a MiscIcon URL. A non-blank
                // MiscAndroidURL is passed as data to SplashActivity. Otherwise MiscURL is opened
                // with ACTION_VIEW, and any exception from that, such as no app able to handle it,
                // is dropped.
                if(generic_icon.getTag()!=null&&generic_icon.getTag().toString().equalsIgnoreCase("misc")){
                    if(AppConstants.MiscAndroidURL!=null&&!AppConstants.MiscAndroidURL.trim().isEmpty()){
                        Intent applinkIntent = new Intent(this, SplashActivity.class);
                        applinkIntent.setData(Uri.parse(AppConstants.MiscAndroidURL));
                        startActivity(applinkIntent);
                    }else{
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MiscURL)));
                        }catch(Exception e1){

                        }
                    }
                }else
                    startActivity(new Intent(getApplicationContext(), FeedHomeActivity.class));
                break;
            case R.id.gift_icon:
                // Only the first tap bursts confetti and hides the gift. The 500 ms delay lets the
                // burst show before the cheer sound and the dialog.
                if (!single_click) {
                    burst();
                    gift_icon.clearAnimation();
                    background.setVisibility(View.INVISIBLE);
                    gift_icon.setVisibility(View.INVISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            SoundPlayer.playMusic(ChildDashboardActivity.this, AppConstants.CHEER);
                            showRefferalGiftDialog();
                        }
                    }, 500);
                }
                single_click = true;
                break;

            case R.id.background_music_icon:
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: Music", event, this);
                // The icon, toast, player and helper service all change together with
                // background_music_b. The saved preference holds the opposite word: turning music
                // off saves "true" and turning it on saves "false".
                bundle = new Bundle();
                SoundPlayer.stopMusic();

                stoptimertask();
                PreferenceStore musicPreferences = new PreferenceStore(this);

                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                event = new HashMap<>();

                if (background_music_b) {
                    event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                    event.put("Name", "Background Music");
                    event.put(AppConstants.CLEVERTAP_STATE, "Off");
                    bundle.putString("State", "Off");
                    background_music_icon.setImageResource(R.drawable.background_music_off);
                    musicPreferences.saveStringData("backgroundmusic", "true");
                    background_music_b = false;
                    Toast.makeText(getApplicationContext(), getString(R.string.back_music_off), Toast.LENGTH_SHORT).show();
                    BackgroundMusicPlayer.pauseMusic();
                    stopService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                } else {
                    event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                    event.put("Name", "Background Music");
                    event.put(AppConstants.CLEVERTAP_STATE, "On");
                    bundle.putString("State", "On");
                    background_music_icon.setImageResource(R.drawable.mute_bg);
                    musicPreferences.saveStringData("backgroundmusic", "false");
                    background_music_b = true;
                    Toast.makeText(getApplicationContext(), getString(R.string.back_music_on), Toast.LENGTH_SHORT).show();
                    BackgroundMusicPlayer.playMusic(this);
                    startService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                }

                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_APP_SETTINGS, event, this);
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_Music", bundle);

                break;
            case R.id.parent_section_icon:
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: ParentCorner", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_ParentCorner", bundle);
                parent_section_icon.startAnimation(tap);
                stoptimertask();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);

                // DOWNLOAD__DISABLE becomes true when the first subscription row's mode is Free,
                // Voice_Month or Voice_Year (case ignored). It becomes false when there are no
                // rows or the mode is anything else.
                if (!(subscriptionList != null && subscriptionList.size() > 0)) {
                    AppConstants.DOWNLOAD__DISABLE = false;
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                    AppConstants.DOWNLOAD__DISABLE = true;
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Voice_Month")) {
                    AppConstants.DOWNLOAD__DISABLE = true;
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Voice_Year")) {
                    AppConstants.DOWNLOAD__DISABLE = true;
                } else {

                    AppConstants.DOWNLOAD__DISABLE = false;
                }

                // Without a selected child, entry is blocked. Online, the lock screen opens
                // directly. Offline, the first tap stores the time and enters, and later taps
                // enter only while fewer than 48 hours have passed.
                if (preferencesStorage.getStringData("childid").equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.select_child, Toast.LENGTH_SHORT).show();
                } else if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                } else if (preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP) == 0) {

                    preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis());

                    startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                } else {
                    // Elapsed milliseconds divided by 3,600,000 give whole hours. For example,
                    // 180,000,000 ms gives 50, which shows the go-online toast instead of opening
                    // the lock screen. The raw hour count is toasted first.
                    int hours = ((int) System.currentTimeMillis() - preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP)) / (1000 * 60 * 60);
                    Toast.makeText(getApplicationContext(), "" + hours, Toast.LENGTH_SHORT).show();
                    if (hours >= 48) {
                        Toast.makeText(getApplicationContext(), R.string.go_online, Toast.LENGTH_SHORT).show();
                    } else
                        startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));

                }
                break;

            default:

        }
    }

    @Override
    public void clickFromAdapter() {
    }

    @Override
    public void clickFromSpeechAdapter(SpeechResult speechResult) {

    }

    @Override
    public void dataFromAdapter(String inflated_music_name, Boolean isPlayer) {
    }

    /**
     * Routes a tile tap by the name tag makeData gave it (FW, LC, ST, FS), plus a Vid case,
     * logging CleverTap and Firebase events before any check.
     */
    @Override
    public void posFromAdapter(int pos, String tag) {
        Bundle bundle;

        HashMap<String, Object> event;

        switch (tag) {
            case "FS":
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: Phonics", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_Phonics", bundle);
                // With phonics unlocked, the level screen opens. Otherwise the lock dialog shows
                // with the OfferPhonics type, and its success comes back through onSuccess.
                if (preferencesStorage.getBooleanData(AppConstants.ShowPhonics)) {
                    stoptimertask();
                    startActivity(new Intent(getApplicationContext(), PhonicsLevelActivity.class));
                } else {
                    lockDialog.showLockDialog(this, "OfferPhonics", "");

                }
                break;
            case "Vid":

                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: Videos", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_Videos", bundle);
                stoptimertask();
                // Videos need online mode; offline, only a toast shows.
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
                }
                break;

            case "ST":
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: StoryTime", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_StoryTime", bundle);

                // Story time also needs online mode; the voice-over plays as the library opens.
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), StoryLibraryActivity.class));
                    SoundPlayer.playMusic(this, AppConstants.StoryTimeVO);
                } else
                    Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
                break;

            case "LC":
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: LiveClass", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_LiveClass", bundle);
                // The live-class tile opens with no offline or lock check.
                startActivity(new Intent(getApplicationContext(), LiveClassActivity.class).putExtra("from", "ChildDashboard"));
                break;

            case "FW":
                event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Dashboard Screen");
                CleverTapTracker.CleverTapEventTrack("Home: FirstWords", event, this);
                bundle = new Bundle();
                bundle.putString("Screen_Name", "Child Dashboard Screen");
                mFirebaseAnalytics.logEvent("Home_FirstWords", bundle);
                stoptimertask();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Babies get an age message; every other age group enters only when online.
                if (!(preferencesStorage.getStringData("add_age_group").equalsIgnoreCase("Babies"))) {
                    if (!AppConstants.OFFLINE_MODE)
                        startActivity(new Intent(this, ChildLearningBlocksActivity.class));
                    else
                        Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();

                } else {
                    DialogHelper.showMessage(this, getString(R.string.unlock_when_old), false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Schedules timerTask on a background Timer thread, first after 5,000 ms and then every 8,000
     * ms; the task posts its work to the UI thread.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 5000, 8000);
    }

    /**
     * Restarts only when a timer exists, so after onDestroy has nulled it this does nothing.
     */
    public void stoptimertask() {
        // Cancels the running timer and starts a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
            startTimer();
        }
    }

    /**
     * A new TimerTask is built for every start, because a TimerTask that has been scheduled cannot
     * be scheduled again without throwing.
     */
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError() {
    }

    /**
     * Asks the Play update manager for update info. When an update is available, its staleness is
     * known and at least DAYS_FOR_FLEXIBLE_UPDATE days, and flexible updates are allowed, it
     * starts the flexible flow with UpdateStatusCode as the request code.
     */
    private void checkforUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            // 2: an update is available; 0: flexible update type
            if (appUpdateInfo.updateAvailability() == 2) {
                // A null staleness value skips the flow, which also guards the unboxing in the
                // comparison.
                if (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays() >= DAYS_FOR_FLEXIBLE_UPDATE && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, ChildDashboardActivity.this, UpdateStatusCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        });

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its background thread from outliving the activity; the music
        // helper service is stopped as well.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
    }

    @Override
    protected void onPause() {
        // Sound and the helper service stop whenever the screen leaves the foreground; onResume
        // starts the background player again.
        super.onPause();
        BackgroundMusicPlayer.pauseMusic();
        MusicPlayer.stopMusic();
        stopService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // The storage request opens CategorySelectionActivity whatever the user answered, after
        // recording that the request was made.
        if (i == MY_PERMISSIONS_REQUEST_CODE) {
            preferencesStorage.saveBooleanData("permissiontrackstorage", true);
            Intent intent = new Intent(getApplicationContext(), CategorySelectionActivity.class);
            startActivity(intent);
        } else if (i == REQUEST_RECORD_PERMISSION) {
            // The audio flag is recorded whatever the answer; only a grant opens the learning
            // blocks.
            preferencesStorage.saveBooleanData("permissiontrackaudio", true);
            // The microphone is the one permission asked for under this code.
            if (iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED)
                startActivity(new Intent(this, ChildLearningBlocksActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        background_music_b = false;

        // countLang 1 triggers one language switch. Storing 2 first keeps the restarted instance
        // from switching again.
        if (preferencesStorage.getIntData("countLang") == 1) {
            preferencesStorage.saveIntData("countLang", 2);
            setAppLanguage();
        }
        // updateLiveClassIcon uses homeOptionsAdapter without a null check; init sets it during
        // onCreate, which runs before onResume.
        updateLiveClassIcon();
        Log.d("DebugLogger", "test123");
        if (homeOptionsAdapter != null) {
            if(preferencesStorage.getBooleanData(AppConstants.ShowPhonics)) {
                try {
                    // Index 3 is where makeData places the FS tile when phonics is on; any
                    // exception from the adapter is dropped.
                    homeOptionsAdapter.updateParentDashboardPojo(3);
                } catch (Exception e) {

                }
            }
        }

        if (homeOptionsAdapter != null)
            homeOptionsAdapter.updateData(preferencesStorage.getBooleanData(AppConstants.ShowLiveClass), 1);
        // background_music_b was reset above and is set true only when the preference is empty or
        // "false", so a fresh install shows music as on.
        if (preferencesStorage.getStringData("backgroundmusic").equals("") || preferencesStorage.getStringData("backgroundmusic").equals("false"))
            background_music_b = true;


        if (background_music_b) {
            background_music_icon.setImageResource(R.drawable.mute_bg);
        } else {
            background_music_icon.setImageResource(R.drawable.background_music_off);
        }

        // The background player is started on every resume, after the icon is set.
        BackgroundMusicPlayer.playMusic(this);
        // In offline mode every resume opens the video train activity. Online, the stored screen
        // size is refreshed for later layout and peek paths.
        if (AppConstants.OFFLINE_MODE) {
            startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class));
        } else {
            DisplayMetrics displaymetrics2 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics2);
            AppConstants.SCREEN_WIDTH = displaymetrics2.widthPixels;
            AppConstants.SCREEN_HEIGHT = displaymetrics2.heightPixels;
        }
    }


    @Override
    public void onShowLockScreen() {

    }

    /**
     * Assigned in init; posFromAdapter opens it for the FS tile and onSuccess hides it.
     */
    LockScreenDialog lockDialog;

    @Override
    public void onSuccess(String type, String from) {
        lockDialog.hideLockDialog();
        startActivity(new Intent(this, OffersActivity.class).putExtra("offerprice", "phonetics3M"));
    }


    /**
     * Chooses the clip, tilt and paths from the start x. path1 compares x with half the screen
     * height and three quarters of the width; on 1920x1080 those splits are 540 and 1440. The
     * left-edge starts (-384) and the bottom start at 480 take the left branch, bottom starts at
     * 960 and 1344 take the middle one, and right-edge starts at 1824 take the right one.
     */
    private void setOckypockyPosition(float startX, float startY) {

        path1 = new Path();
        float endX, endY;
        if (startX < AppConstants.SCREEN_HEIGHT * .5) //left side
        {
            op_peek.setRotation(15);
            // scaleX -1 mirrors the clip horizontally for starts in the left branch.
            op_peek.setScaleX(-1f);

            path1.moveTo(startX, startY);

            op_peek.setAnimation(R.raw.peekop);
            endX = -AppConstants.SCREEN_WIDTH*.1f;
            endY = startY;
            path1.lineTo(endX, endY);

        } else if (startX > AppConstants.SCREEN_HEIGHT * .5 && startX < AppConstants.SCREEN_WIDTH * .75) {
            op_peek.setRotation(0);
            op_peek.setScaleX(1);
            op_peek.setAnimation(R.raw.side_wavingop);
            path1.moveTo(startX, startY);
            // Middle starts rise by a tenth of the screen width, 192 px at 1920 wide.
            endY = startY - AppConstants.SCREEN_WIDTH*.1f;
            endX = startX;
            path1.lineTo(endX, endY);

        } else {  // right side
            op_peek.setRotation(-15);
            op_peek.setScaleX(1f);

            op_peek.setAnimation(R.raw.peekop);
            path1.moveTo(startX, startY);
            // Right-edge starts slide in by 5% of the width, 96 px at 1920 wide.
            endX = startX - AppConstants.SCREEN_WIDTH*.05f;
            endY = startY;


            path1.lineTo(endX, endY);
        }
        // path2 uses its own tests, where only a negative x counts as left. On 1920x1080 the
        // bottom start at 480 fails both the left and middle tests here and gets the right-edge
        // hide path.
        path2 = new Path();
        if (startX < 0) {
            path2.moveTo(-AppConstants.SCREEN_WIDTH *.1f, startY);
            path2.lineTo(startX - AppConstants.SCREEN_WIDTH * .25f, startY + AppConstants.SCREEN_WIDTH * .1f);
        } else if (startX > AppConstants.SCREEN_HEIGHT * .5 && startX < AppConstants.SCREEN_WIDTH * .75) {
            path2.moveTo(startX, startY - AppConstants.SCREEN_WIDTH * .1f);
            path2.lineTo(startX - AppConstants.SCREEN_WIDTH * .1f, startY + AppConstants.SCREEN_WIDTH * .1f);
        } else {
            path2.moveTo(startX - AppConstants.SCREEN_WIDTH * .05f, startY);
            // The right-edge hide path ends 300 px right of the start, at an absolute y of a
            // quarter of the width plus a tenth of the height: 480 + 108 = 588 px on 1920x1080.
            path2.lineTo(startX + 300, AppConstants.SCREEN_WIDTH * .25f + AppConstants.SCREEN_HEIGHT * .1f);
        }

    }

    /**
     * Maps the stored app_lang to a code (Hindi to hi, Marathi to mr, anything else to en),
     * applies it and restarts so the new instance inflates with that locale. SHOWLB is cleared
     * first.
     */
    private void setAppLanguage() {
        AppConstants.SHOWLB = false;
        String langCode = "en";
        if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
            langCode = "hi";

        } else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi")) {
            langCode = "mr";

        }
        LocaleHelper.setLocale(getBaseContext(), langCode);
        restartActivity();
    }

    /**
     * Finishing before starting the same intent replaces this instance; the new one's
     * attachBaseContext wraps its context with the saved locale.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void syncDatafromServer() {
        syncDBPresenter = new VoiceSyncPresenter();
        syncDBPresenter.callPresenter(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Each instance gets its base context wrapped with the saved locale before any resource is
        // read.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    /**
     * Numbers below 1,000,000 are shown as they are. From there up they are divided by 1,000 and
     * rounded with a K suffix: 1,234,567 becomes "1235K", while 999,999 stays "999999".
     */
    public String formatNumber(int number) {
        if (number >= 1000000)
            return String.format("%.0fK", number / 1000.0);
        return String.valueOf(number);

    }

    /**
     * Switches the LC tile (index 1) label to LIVE within a window from StartAnim seconds before
     * the class time to EndAnim seconds after it. For example, 600 and 1800 give ten minutes
     * before to thirty minutes after. Inside the window the label changes only when VideoToTop is
     * set; outside it, the live_class string returns. Nothing happens when the notification or any
     * of its three times is null.
     */
    public void updateLiveClassIcon() {
        if (AppConstants.liveClassNotification != null) {
            if (AppConstants.liveClassNotification.getClassTime() != null && AppConstants.liveClassNotification.getStartAnim() != null && AppConstants.liveClassNotification.getEndAnim() != null) {
                if ((AppConstants.liveClassNotification.getClassTime() - Calendar.getInstance().getTimeInMillis()) < (AppConstants.liveClassNotification.getStartAnim() * 1000L) && (AppConstants.liveClassNotification.getClassTime() - Calendar.getInstance().getTimeInMillis()) > -(AppConstants.liveClassNotification.getEndAnim() * 1000L)) {
                    if (preferencesStorage.getBooleanData(AppConstants.VideoToTop)) {
                        homeOptionsAdapter.updateText("LIVE", 1, true);

                    }
                } else
                    homeOptionsAdapter.updateText(getString(R.string.live_class), 1, false);

            }
        }
    }

    /**
     * Builds the tiles in order: FW (always visible), LC (visible by ShowLiveClass), ST (visible
     * by StoryTime), then at most one FS tile.
     */
    private List<ParentDashboardPojo> makeData() {
        ParentDashboardPojo new_pojo = new ParentDashboardPojo();

        new_pojo.setImage(R.drawable.first_words_new);
        new_pojo.setName("FW");
        new_pojo.setVisible(true);
        new_pojo.setPlayAnim(false);
        new_pojo.setAnimImage(R.raw.firstwordsanim);
        new_pojo.setDisplayName(getString(R.string.first_words));
        parentDashboardPojoList.add(new_pojo);

        new_pojo = new ParentDashboardPojo();
        new_pojo.setImage(R.drawable.liveclass);
        new_pojo.setName("LC");

        new_pojo.setVisible(preferencesStorage.getBooleanData(AppConstants.ShowLiveClass));
        new_pojo.setPlayAnim(false);
        new_pojo.setAnimImage(R.raw.liveclassanim);
        new_pojo.setDisplayName(getString(R.string.live_class));
        // Inserting at index 1 appends here, since the list holds one tile, so LC stays second.
        parentDashboardPojoList.add(1, new_pojo);

        new_pojo = new ParentDashboardPojo();
        new_pojo.setImage(R.drawable.storytime);
        new_pojo.setPlayAnim(false);
        new_pojo.setAnimImage(R.raw.storytimeanim);
        new_pojo.setDisplayName(getString(R.string.story_time));
        new_pojo.setName("ST");
        new_pojo.setVisible(preferencesStorage.getBooleanData(AppConstants.StoryTime));
        parentDashboardPojoList.add(new_pojo);
        // With phonics on, the normal FS tile is added. Otherwise LockedFirstSound adds a
        // locked-art FS tile that is hidden when FirstSound_Blur is set. With neither flag, the
        // list has three tiles.
        if(preferencesStorage.getBooleanData(AppConstants.ShowPhonics)){
            new_pojo = new ParentDashboardPojo();
            new_pojo.setImage(R.drawable.new_phonics);
            new_pojo.setPlayAnim(false);
            new_pojo.setDisplayName(getString(R.string.first_sounds));
            new_pojo.setName("FS");
            new_pojo.setAnimImage(R.raw.phonicsanim);
            new_pojo.setVisible(preferencesStorage.getBooleanData(AppConstants.ShowPhonics));
            parentDashboardPojoList.add(new_pojo);
        }  else if (preferencesStorage.getBooleanData(AppConstants.LockedFirstSound)) {
           new_pojo = new ParentDashboardPojo();
            new_pojo.setImage(R.drawable.locked_phonics);
            new_pojo.setPlayAnim(false);
            new_pojo.setDisplayName(getString(R.string.first_sounds));
            new_pojo.setName("FS");
            new_pojo.setAnimImage(R.raw.phonicsanim);
            if (preferencesStorage.getBooleanData(AppConstants.FirstSound_Blur))
                new_pojo.setVisible(false);
            else
                new_pojo.setVisible(true);
            parentDashboardPojoList.add(new_pojo);
        }


        // Returns the field itself, so the adapter and this activity share one list.
        return parentDashboardPojoList;
    }

}
