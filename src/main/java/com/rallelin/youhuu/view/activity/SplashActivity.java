/*
 * Runs the app's launch screen. It plays a splash video, sends per-session and per-day usage
 * figures to CleverTap and Firebase Analytics, and then decides which screen comes next. onCreate
 * sets everything up in a fixed order and routes links whose first path segment is "app" or "feed"
 * straight through redirectToScreen. Otherwise it waits for the video to finish or the skip button
 * to be pressed; both lead to dataFromServer, which reads the stored registration and child
 * profiles and opens registration, login or a deep-linked screen. For returning users a delayed
 * task also sends a sync payload built from rows flagged dirty, plus a session record, through
 * presenters. State is shared through a PreferenceStore, static AppConstants fields and LitePal
 * tables.
 */
package com.rallelin.youhuu.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.Sync.ChildProfile2;
import com.rallelin.youhuu.modal.pojo.Sync.SyncProfile;
import com.rallelin.youhuu.modal.pojo.Sync.TimerStatus;
import com.rallelin.youhuu.modal.pojo.Sync.VideoWatchRecord;
import com.rallelin.youhuu.presenter.AppSyncPresenter;
import com.rallelin.youhuu.presenter.SyncPresenter;
import com.rallelin.youhuu.presenter.UserActivePresenter;
import com.rallelin.youhuu.presenter.UserSessionPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MyDailyWorker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Assessment.SpeechEvaluationActivity;
import com.rallelin.youhuu.view.activity.Home.GiftTrayActivity;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;
import com.rallelin.youhuu.view.activity.Liveclass.ZoomMeetingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ActivateSubsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.AllChildProfileActivity;
import com.rallelin.youhuu.view.activity.ParentSection.AppreciationActivity;
import com.rallelin.youhuu.view.activity.ParentSection.CertificateGalleryActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ContactUsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.FriendsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.HelpScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.NotificationsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ParentRecommendation;
import com.rallelin.youhuu.view.activity.ParentSection.ParentSectionDashboard;
import com.rallelin.youhuu.view.activity.ParentSection.SettingScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.TimerScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;
import com.rallelin.youhuu.view.activity.ParentSection.VideoHistoryActivity;
import com.rallelin.youhuu.view.activity.ParentSection.VoiceHistoryActivity;
import com.rallelin.youhuu.view.activity.ParentSection.WebviewActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.Liveclass.WalletActivity;
import com.rallelin.youhuu.view.activity.SocialFeed.FeedHomeActivity;
import com.rallelin.youhuu.view.activity.StoryTime.StoryBookActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;
import com.rallelin.youhuu.view.activity.stickers.EntryActivitySticker;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

/**
 * Each place in this class that starts another screen also calls finish() on this activity, so the
 * splash is not left on the back stack behind the next screen. A new route added here should
 * follow the same pattern.
 */
public class SplashActivity extends AppCompatActivity {

    public static final String MESSAGE_STATUS = "SplashActivity";
    /**
     * Built and connected once in onCreate. Its listener reads the referrer from it and closes the
     * connection after the first setup result, whatever the response code.
     */
    InstallReferrerClient referrerClient;
    /**
     * Read only when the whistle slide ends. While it is false, the end of that animation opens
     * the registration screen.
     */
    private boolean stop_intent = false;
    private FrameLayout view_1;
    private FrameLayout view_2;
    private FrameLayout view_3;
    private FrameLayout view_4;
    private FrameLayout view_5;
    private FrameLayout view_6;
    /**
     * Created in onCreate before init, the listeners or the delayed tasks read any preference, so
     * every method that uses it depends on onCreate having run first.
     */
    private PreferenceStore preferencesStorage;
    private PercentRelativeLayout puzzle_main_view;
    private ImageView ocky_poky_image_view;
    private AnimationDrawable ocky_poky_animation;
    private AppSyncPresenter splashActivityPresenter;
    private ImageView whistle;
    private RelativeLayout relativeLayout;
    private VideoView videoView;
    /**
     * Starts as "NA" and is replaced with the CleverTap ID in the delayed task of onCreate. If
     * that lookup throws, the session record is sent with "NA".
     */
    private String cleverTapID = "NA";
    private ImageView skip;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The launch link: the intent's data URI, or the "url" extra parsed as a URI when the data is
     * null. Only onCreate reads this field; dataFromServer reads the intent again on its own.
     */
    private Uri uri;
    /**
     * Set by the install-referrer callback and read by the dynamic-link success listener. That
     * listener saves whatever this field holds at the moment it runs, so it may still be the
     * initial value if the referrer callback has not arrived yet.
     */
    String refrer = "";


    /**
     * Requests a single permission under the given request code when it is not yet granted, so the
     * answer arrives in onRequestPermissionsResult. If the permission is already granted, it goes
     * straight to ParentRegistrationActivity and finishes.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                // The rationale check does not change the outcome here: both branches issue the
                // same request.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {
                //directly ask for the permission
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            //permission granted already
            startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
            finish();
        }

    }

    /**
     * Keeps the "VersionName" preference set to the literal "16.8". Tracing both conditions: an
     * empty value on a never-updated install is written by the first branch. Any value other than
     * "16.8", including an empty one after an update, is written by the second. So after the call
     * the key holds "16.8" unless the package lookup throws.
     */
    private void checkAndSaveInstallInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

            // firstInstallTime equal to lastUpdateTime means the package has not been updated
            // since it was installed.
            if (preferencesStorage.getStringData("VersionName").equalsIgnoreCase("")
                    && info.firstInstallTime == info.lastUpdateTime) {
                preferencesStorage.saveStringData("VersionName", "16.8");
            } else if (!preferencesStorage.getStringData("VersionName").equalsIgnoreCase("16.8")) {
                preferencesStorage.saveStringData("VersionName", "16.8");
            }

        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Builds one SyncProfile covering every stored child profile and sends it through
     * SyncPresenter. Timers and video stats are limited to rows whose is_dirty column is "True".
     * All child profiles are included whether they changed or not. Called only from the delayed
     * task in onCreate for returning users, after preferencesStorage and device_id are in place.
     */
    private void checkForSync() {

        // A plain string comparison, so a row is returned only when the column holds exactly
        // "True".
        List<ChildVideoStats> childVideoStats = DataSupport.where("is_dirty = ?", "True").find(ChildVideoStats.class);
        List<ChildProfile> childProfileList = DataSupport.findAll(ChildProfile.class);
        List<ChildTimer> childTimer = DataSupport.where("is_dirty = ?", "True").find(ChildTimer.class);
        SyncProfile syncProfile = new SyncProfile();
        List<ChildProfile2> childProfiles = new ArrayList<>();

        // One ChildProfile2 per stored profile, in the order findAll returns them, each matched
        // against the dirty timers and stats by child_id.
        for (int i = 0; i < childProfileList.size(); i++) {
            ChildProfile2 childProfile = new ChildProfile2();

            // With several dirty timers, each one is compared with this child. Every match calls
            // setChildtimer again, so the last matching row in the list is the one set last. With
            // no dirty timers neither branch runs, and the child is sent without a timer.
            if (childTimer.size() > 1) {
                for (int t = 0; t < childTimer.size(); t++) {
                if (childTimer.get(t).getChild_id().equals(childProfileList.get(i).getChild_id())) {
                    TimerStatus timerStatus = new TimerStatus();
                    // "000Z" is appended to the stored timestamp, the same suffix the payload's
                    // own timestamp gets below.
                    timerStatus.setTimestamp(childTimer.get(t).getTimestamp() + "000Z");
                    timerStatus.setAllowed_time(childTimer.get(t).getAllowed_time());
                    timerStatus.setEnd_time(childTimer.get(t).getEnd_time());
                    timerStatus.setId(childTimer.get(t).getTimer_id());
                    timerStatus.setIs_timer_on(childTimer.get(t).getIs_timer_on());
                    timerStatus.setStart_time(childTimer.get(t).getStart_time());
                    childProfile.setChildtimer(timerStatus);
                }
                }
            } else if (childTimer.size() == 1) {
                if (childTimer.get(0).getChild_id().equals(childProfileList.get(i).getChild_id())) {
                    TimerStatus timerStatus = new TimerStatus();
                    timerStatus.setTimestamp(childTimer.get(0).getTimestamp() + "000Z");
                    timerStatus.setAllowed_time(childTimer.get(0).getAllowed_time());
                    timerStatus.setEnd_time(childTimer.get(0).getEnd_time());
                    timerStatus.setId(childTimer.get(0).getTimer_id());
                    timerStatus.setIs_timer_on(childTimer.get(0).getIs_timer_on());
                    timerStatus.setStart_time(childTimer.get(0).getStart_time());
                    childProfile.setChildtimer(timerStatus);
                }
            }

            childProfile.setChild_id(childProfileList.get(i).getChild_id());
            childProfile.setFav_shows(childProfileList.get(i).getFav_shows());
            childProfile.setName(childProfileList.get(i).getName());
            childProfile.setDob(childProfileList.get(i).getDob());
            childProfile.setGender(childProfileList.get(i).getGender());
            childProfile.setAge_group(childProfileList.get(i).getAge_group());
            childProfile.setLang_pref(childProfileList.get(i).getLanguage());
            childProfile.setTimestamp(childProfileList.get(i).getTimestamp() + "000Z");
            // The stats array is set only when at least one dirty stat exists. Even then it can be
            // empty for this child when none of the stats carry its id.
            if (childVideoStats.size() > 0) {

                List<VideoWatchRecord> videoWatchRecordList = new ArrayList<>();
                for (int j = 0; j < childVideoStats.size(); j++) {


                    VideoWatchRecord videoWatchRecord = new VideoWatchRecord();

                    // A VideoWatchRecord is built for every dirty stat, but only added to the list
                    // when the child ids match.
                    if (childProfileList.get(i).getChild_id().equals(childVideoStats.get(j).getChild_id())) {
                        videoWatchRecord.setTimestamp(childVideoStats.get(j).getTimestamp() + "000Z");
                        videoWatchRecord.setId(childVideoStats.get(j).getChild_video_stat_id());
                        // Normalises the flag's case: "true" becomes "True" and "false" becomes
                        // "False". A value already capitalised passes through unchanged.
                        if (childVideoStats.get(j).getIs_explicit_fav().equalsIgnoreCase("True"))
                            videoWatchRecord.setIs_explicit_fav(childVideoStats.get(j).getIs_explicit_fav().replace('t', 'T'));
                        else
                            videoWatchRecord.setIs_explicit_fav(childVideoStats.get(j).getIs_explicit_fav().replace('f', 'F'));
                        videoWatchRecord.setVideo_id(childVideoStats.get(j).getVideo_id());
                        videoWatchRecord.setView_count(childVideoStats.get(j).getVideo_count());
                        videoWatchRecord.setViews_on(childVideoStats.get(j).getView_on());
                        videoWatchRecord.setWatch_time(childVideoStats.get(j).getWatch_time());
                        videoWatchRecord.setIs_download(childVideoStats.get(j).getIs_downloaded());
                        videoWatchRecordList.add(videoWatchRecord);
                    }
                }
                // Converted to an array because the payload setter takes an array, not a list.
                VideoWatchRecord[] videoWatchRecordsArray = videoWatchRecordList.toArray(new VideoWatchRecord[videoWatchRecordList.size()]);
                childProfile.setChildvideostats(videoWatchRecordsArray);
            }
            childProfiles.add(childProfile);

        }

        // The children array has exactly as many entries as there are stored profiles; zero
        // profiles give an empty array.
        syncProfile.setChildren(childProfiles.toArray(new ChildProfile2[childProfiles.size()]));

        // Produces a UTC time of the form yyyy-MM-dd HH:mm:ss.SSS. The space is replaced by T and
        // "000Z" is appended, giving yyyy-MM-ddTHH:mm:ss.SSS000Z: six fractional digits followed
        // by Z.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String datetime = utcFormat.format(new Date()).replace(" ", "T") + "000Z";
        syncProfile.setTimestamp(datetime);
        // device_id was written from ANDROID_ID in onCreate when it was empty, before this method
        // can run.
        syncProfile.setDevice_id(preferencesStorage.getStringData("device_id"));
        syncProfile.setUser_id(preferencesStorage.getStringData("parentid"));

        // The payload is handed off; this method neither waits for nor inspects any result.
        SyncPresenter syncPresenter = new SyncPresenter();
        syncPresenter.callPresenter(this, syncProfile);
    }

    /**
     * Hides the navigation and status bars through the system-UI flags. Without an immersive flag,
     * Android shows the bars again when the user interacts with the screen.
     */
    private void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }


    /**
     * Called once from onCreate, after setContentView and after mFirebaseAnalytics and
     * preferencesStorage are assigned; the skip listener and the analytics calls below need both.
     * Stores screen metrics in AppConstants and wires the skip button. It then reports and resets
     * the session counters, and on the first launch of a new day also reports and resets the daily
     * counters.
     */
    private void init() {
        splashActivityPresenter = new AppSyncPresenter();
        // The app sync request starts at once, while the video is still playing; its outcome is
        // not read in this method.
        splashActivityPresenter.callPresenter(this);

        DisplayMetrics displayMetrics;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppConstants.Score_Session = this.preferencesStorage.getIntData(AppConstants.Score);
        AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
        AppConstants.SCREEN_HEIGHT = displayMetrics.heightPixels;
        // Divides width by height in pixels. DecimalFormat with "##.##" rounds this to at most two
        // decimals, and the US symbols force a dot separator so Double.parseDouble can read the
        // text back in any device locale. Example: 1920x1200 gives 1.6, which is at most 1.65, so
        // IS_SQUARE_TAB becomes true. 1920x1080 gives 1.78, so the flag is left as it was. A
        // portrait reading gives a ratio below 1 and also sets it.
        double aspectRatio = (double) AppConstants.SCREEN_WIDTH / AppConstants.SCREEN_HEIGHT;
        DecimalFormat decimalFormatter;
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        decimalFormatter = new DecimalFormat("##.##", decimalFormatSymbols);
        String decimalValue = decimalFormatter.format(aspectRatio);
        double finalValue = Double.parseDouble(decimalValue);

        // The flag is only ever set to true here, never cleared.
        if (finalValue <= 1.65) { // if screen resolution is that of square
            AppConstants.IS_SQUARE_TAB = true;
        }

        this.puzzle_main_view = (PercentRelativeLayout) findViewById(R.id.puzzle_main_view);
        this.view_1 = (FrameLayout) findViewById(R.id.view_1);
        this.view_2 = (FrameLayout) findViewById(R.id.view_2);
        this.view_3 = (FrameLayout) findViewById(R.id.view_3);
        this.view_4 = (FrameLayout) findViewById(R.id.view_4);
        this.view_5 = (FrameLayout) findViewById(R.id.view_5);
        this.view_6 = (FrameLayout) findViewById(R.id.view_6);

        skip = (ImageView) findViewById(R.id.skip);
        // Follows the same decision as the video's completion listener. Nothing happens while
        // AppConstants.UPDATE_SCREEN_ACTIVE is true. If INTERRUPT_SPLASH_DUE_TO_SYNC is set, a
        // toast is shown and registration opens. Otherwise dataFromServer runs. The skip event is
        // logged to both analytics services on every tap, before that check.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Bundle bundle = new Bundle();
                HashMap<String, Object> prop = new HashMap<String, Object>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Splash Screen");
                bundle.putString("Screen", "Splash Screen");
                CleverTapTracker.CleverTapEventTrack("Video Skip", prop, SplashActivity.this);
                mFirebaseAnalytics.logEvent("Video_Skip", bundle);

                // videoView is assigned in onCreate before init is called, so this check passes
                // whenever the layout contains the view.
                if (videoView != null) {
                    if (!AppConstants.UPDATE_SCREEN_ACTIVE) {
                        if (AppConstants.INTERRUPT_SPLASH_DUE_TO_SYNC) {
                            Toast.makeText(getApplicationContext(), "Invalid Token", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                            SplashActivity.this.finish();
                        } else
                            dataFromServer();
                    }
                }
            }
        });


        // The per-activity durations gathered during the previous run are sent once per launch and
        // then reset below, so each event covers exactly one session.
        HashMap<String, Object> prop = new HashMap<String, Object>();

        prop.put("Voice Sessiontime",preferencesStorage.getLongData("VoicePerSession"));
        prop.put("Matching Sessiontime",preferencesStorage.getLongData("MatchingPerSession"));
        prop.put("Listen Sessiontime",preferencesStorage.getLongData("ListenPerSession"));
        prop.put("Speak Sessiontime",preferencesStorage.getLongData("SpeakPerSession"));
        prop.put("Read Sessiontime",preferencesStorage.getLongData("ReadPerSession"));
        prop.put("Video Sessiontime",preferencesStorage.getLongData("VideoPerSession"));
        prop.put("App Sessiontime",preferencesStorage.getLongData("AppPerSession"));
        // Reports the new session number, the stored value plus one. Example: a stored 4 is
        // reported as 5, and 5 is saved below.
        prop.put("Session No",(preferencesStorage.getLongData("session_no")+1L));

        CleverTapTracker.CleverTapEventTrack("App Session Time", prop, SplashActivity.this);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Screen", "Splash Screen");
        bundle1.putLong("Voice_Sessiontime",preferencesStorage.getLongData("VoicePerSession"));
        bundle1.putLong("Matching_Sessiontime",preferencesStorage.getLongData("MatchingPerSession"));
        bundle1.putLong("Listen_Sessiontime",preferencesStorage.getLongData("ListenPerSession"));
        bundle1.putLong("Speak_Sessiontime",preferencesStorage.getLongData("SpeakPerSession"));
        bundle1.putLong("Read_Sessiontime",preferencesStorage.getLongData("ReadPerSession"));
        bundle1.putLong("Video_Sessiontime",preferencesStorage.getLongData("VideoPerSession"));
        bundle1.putLong("App_Sessiontime",preferencesStorage.getLongData("AppPerSession"));
        bundle1.putLong("Session_No",(preferencesStorage.getLongData("session_no")+1L));

        mFirebaseAnalytics.logEvent("App_Session_Time", bundle1);

        // Resetting only after both analytics calls keeps each figure from being reported twice.
        // Without these writes, the next launch would repeat the same totals.
        preferencesStorage.saveLongData("VoicePerSession",0L);
        preferencesStorage.saveLongData("MatchingPerSession",0L);
        preferencesStorage.saveLongData("ListenPerSession",0L);
        preferencesStorage.saveLongData("SpeakPerSession",0L);
        preferencesStorage.saveLongData("ReadPerSession",0L);
        preferencesStorage.saveLongData("VideoPerSession",0L);
        preferencesStorage.saveLongData("AppPerSession",0L);
        preferencesStorage.saveLongData("session_no",preferencesStorage.getLongData("session_no")+1L);

        // Only the day-of-year number is compared with the stored one, not the year.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        int lastDay = preferencesStorage.getIntData("lastDay");
        // Runs on the first launch of a new day. lastDay becomes today; previousDay becomes the
        // old lastDay, or today when the stored value is 0. Example: lastDay 40 and today 41 give
        // lastDay 41 and previousDay 40.
        if(lastDay!=day){
            AppConstants.OnScreenNotificationShown = false;
            preferencesStorage.saveIntData("lastDay",day);
            if(lastDay==0)
                preferencesStorage.saveIntData("previousDay",day);
            else
                preferencesStorage.saveIntData("previousDay",lastDay);

            // Per-day flags start over: the challenge flag goes back to false and the in-app
            // frequency count to 0.
            preferencesStorage.saveBooleanData("ChallengeDone",false);
            preferencesStorage.saveIntData("InAppFreq",0);


            // session_no has already been incremented above, so the daily count includes the
            // current launch. Example: a stored 4 became 5, so "Daily Session Count" is 5. The
            // value is then reset to 0, and the next launch reports session 1.
            HashMap<String, Object> prop1 = new HashMap<String, Object>();
            prop1.put("Voice Dailytime",preferencesStorage.getLongData("VoiceSessionDaily"));
            prop1.put("Video Dailytime",preferencesStorage.getLongData("VideoSessionDaily"));
            prop1.put("App Dailytime",preferencesStorage.getLongData("AppSessionDaily"));
            prop1.put("Daily Session Count",preferencesStorage.getLongData("session_no"));
            CleverTapTracker.CleverTapEventTrack("App Daily Time", prop1, SplashActivity.this);

            Bundle bundle = new Bundle();
            bundle.putString("Screen", "Splash Screen");
            bundle.putLong("Voice_Dailytime",preferencesStorage.getLongData("VoiceSessionDaily"));
            bundle.putLong("Video_Dailytime",preferencesStorage.getLongData("VideoSessionDaily"));
            bundle.putLong("App_Dailytime",preferencesStorage.getLongData("AppSessionDaily"));
            bundle.putString("DailySession_Count",String.valueOf(preferencesStorage.getLongData("session_no")));

            mFirebaseAnalytics.logEvent("App_Daily_Time", bundle);

            preferencesStorage.saveLongData("VoiceSessionDaily",0L);
            preferencesStorage.saveLongData("VideoSessionDaily",0L);
            preferencesStorage.saveLongData("AppSessionDaily",0L);
            preferencesStorage.saveLongData("session_no",0L);

            // Only for users whose first_time preference is "false". Because it sits inside the
            // day-change branch, the user-active call and the "L28" event fire at most once per
            // day number.
            if(preferencesStorage.getStringData("first_time").equals("false")){
                UserActivePresenter userActivePresenter = new UserActivePresenter();
                userActivePresenter.callPresenter(this);

                Bundle bundle2 = new Bundle();

                mFirebaseAnalytics.logEvent("L28", bundle2);
            }
        }
    }

    /**
     * If either permission is missing, requests the missing ones (storage write and audio
     * recording) under request code 1 and returns false; the answer arrives in
     * onRequestPermissionsResult. When both are already granted, it opens
     * ParentRegistrationActivity, finishes and returns true.
     */
    public boolean checkAndRequestPermissions() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Despite its name, this variable holds the RECORD_AUDIO permission state.
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        List<String> permissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            return false;
        }
        startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is switched on at every launch.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        referrerClient = InstallReferrerClient.newBuilder(this).build();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The static LAST_STATE flag is reset to false at every launch.
        AppConstants.LAST_STATE = false;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemBars();
        preferencesStorage = new PreferenceStore(getApplicationContext());
        // Brightness is stored as 0 at each launch; showMessage overrides the dialog's brightness
        // only when this value is non-zero.
        preferencesStorage.saveFloatData("brightness", 0f);

        Bundle  splash = new Bundle();
        HashMap<String, Object> prop = new HashMap<String, Object>();

        CleverTapTracker.CleverTapEventTrack("Splash Screen", prop, SplashActivity.this);



        mFirebaseAnalytics.logEvent("Splash_Screen", splash);

        // ANDROID_ID is captured only while no device_id is stored. Later launches keep the first
        // value, which checkForSync sends as the device id.
        if(preferencesStorage.getStringData("device_id").equals("")) {
            @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            preferencesStorage.saveStringData("device_id", android_id);
        }

        // Asynchronous: the FCM token is saved whenever the task completes successfully. On
        // failure nothing is written.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            preferencesStorage.saveStringData(AppConstants.FCM_ID, token);
                        }
                    }
                });

        // Copies the stored voice-over file name into a static field for other screens to read.
        AppConstants.ACTUAL_VO_FILENAME = this.preferencesStorage.getStringData(AppConstants.VO_FILE_NAME);

        videoView = (VideoView) findViewById(R.id.VideoView);


        Intent intent = getIntent();
        // Only logs the "url" extra; the extra is actually used for routing a few lines below.
        if(null != intent && null != intent.getExtras()) {
            String url = intent.getStringExtra("url");
            if(null != url) {
                Log.e("Asd237",url);
            }
        }

        // The intent's data URI takes priority; the "url" extra is parsed only when there is no
        // data. Example: a "url" extra whose path is /feed/socialfeed gives the segments "feed"
        // and "socialfeed".
        uri = getIntent().getData();
        if (uri == null && intent.getStringExtra("url") != null) {
            uri = Uri.parse(intent.getStringExtra("url"));
        }

        if(uri!=null) {
            String last_part = "";
            String subcategory="";
            String screen="";
            String subId="";

            // last_part is the final path segment, so /app/leaderboard yields "leaderboard". With
            // no segments it stays empty.
            List<String>  mList = uri.getPathSegments();
            if(mList!=null && !mList.isEmpty() ) {
                last_part = mList.get(mList.size() - 1);
            }

            // Each query value stays an empty string when absent, so redirectToScreen never
            // receives null for screen, subcategory or subId.
            if(uri.getQueryParameterNames().size() > 0){
                if(uri.getQueryParameter("screen") != null){
                    screen = uri.getQueryParameter("screen");
                }
                if(uri.getQueryParameter("subcategory") != null){
                    subcategory = uri.getQueryParameter("subcategory");
                }
                if(uri.getQueryParameter("subID") != null){
                    subId = uri.getQueryParameter("subID");
                }
            }


            // A first segment of "app" is routed with the from value "notifications", and "feed"
            // with "feed". Any other link is left for dataFromServer after the video. Example:
            // /app/leaderboard opens LeaderboardActivity.
            if(mList!=null && !mList.isEmpty() && mList.get(0).equalsIgnoreCase("app")){ /*Link opens the app*/
                redirectToScreen(last_part, "notifications",screen,subcategory,subId);
                finish();
            }else if(mList!=null && !mList.isEmpty() && mList.get(0).equalsIgnoreCase("feed") ){
                redirectToScreen(last_part, "feed",screen,subcategory,subId);
                finish();
            }

        }else{
            Log.e("asd","297");
        }


        // A downloaded splash replaces the bundled video only when apply_splash is "true" in any
        // case and the file named by SPLASH_FILE_NAME exists in the external cache directory.
        // Otherwise the raw resource plays.
        String apply_splash = this.preferencesStorage.getStringData("apply_splash");

        if (apply_splash.equalsIgnoreCase("true")) {   // path of any file from external cache
            File file = new File(getExternalCacheDir().toString() + "/" + this.preferencesStorage.getStringData(AppConstants.SPLASH_FILE_NAME));
            if (file.exists()) {
                Uri path = Uri.parse(getExternalCacheDir().toString() + "/" + this.preferencesStorage.getStringData(AppConstants.SPLASH_FILE_NAME));
                videoView.setVideoURI(path);
            } else {
                videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
            }
        } else {
            videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        }

        // Playback and the splash sound start together, only once the media is prepared.
        videoView.setOnPreparedListener(mediaPlayer -> {
            videoView.start();
            SoundPlayer.playMusic(this, AppConstants.OCKY_SPLASH);
        });

        // Uses the same three-way decision as the skip button, so a finished video and a tap on
        // skip lead to the same next screen.
        videoView.setOnCompletionListener(mediaPlayer -> {
            if (!AppConstants.UPDATE_SCREEN_ACTIVE) {
                if (AppConstants.INTERRUPT_SPLASH_DUE_TO_SYNC){
                    Toast.makeText(getApplicationContext(), "Invalid Token", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                    SplashActivity.this.finish();
                } else
                    dataFromServer();
            }
        });

        /*Delete thumbnails of videos whose download is missing*/
        List<ChildVideoStats> childVideoStats = DataSupport.findAll(ChildVideoStats.class);

        // For every stored video stat whose offline download file is missing, the thumbnail file
        // is deleted if present. The row's offline paths are then cleared and it is marked "False"
        // for downloaded. updateAll writes this to every row sharing the same video_id.
        for(ChildVideoStats AChildVideoStats : childVideoStats) {
            File file = new File(AChildVideoStats.getDownload_offline_url());
            if (!file.exists()) {
                file = new File(AChildVideoStats.getThumbnail_offline_url());
                if (file.exists())
                    file.delete();
                AChildVideoStats.setThumbnail_offline_url("");
                AChildVideoStats.setDownload_offline_url("");
                AChildVideoStats.setIs_downloaded("False");
                AChildVideoStats.updateAll("video_id =?", AChildVideoStats.getVideo_id());

            }
        }
        // init runs after the video listeners and the cleanup, and before the delayed sync task is
        // posted.
        init();

        // Only for returning users, whose first_time is "false". After 1.5 s the sync payload and
        // a session record are sent, and 1 s after that the skip button becomes visible, about 2.5
        // s after onCreate. The skip button is made visible only on this path.
        if (preferencesStorage.getStringData("first_time").equals("false")) {

            new Handler().postDelayed(() -> {
                checkForSync();

                //get the CleverTapID and pass it into SessionAPi
                try {
                    // Any exception from the CleverTap call leaves cleverTapID at "NA".
                    cleverTapID = CleverTapAPI.getDefaultInstance(getApplicationContext()).getCleverTapID();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                UserSessionPresenter userSessionPresenter = new UserSessionPresenter();
                // The session record carries only the CleverTap ID.
                app.session.SessionData sessionData = new app.session.SessionData();
                sessionData.setClevertapId(cleverTapID);
                userSessionPresenter.callPresenter(SplashActivity.this, sessionData);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skip.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }, 1500);
        }

        // Written only while the value is empty, so "Done" stays in place from the first launch
        // on.
        if(preferencesStorage.getStringData("FirstInstall").equalsIgnoreCase("")){
            preferencesStorage.saveStringData("FirstInstall","Done");
        }

        checkAndSaveInstallInfo();

        // Schedules MyDailyWorker every 8 hours under the unique name "jobTag". KEEP leaves an
        // existing schedule untouched, so launching again does not restart the period.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MyDailyWorker.class,8, TimeUnit.HOURS).build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("jobTag", ExistingPeriodicWorkPolicy.KEEP,periodicWorkRequest);

        // On OK, the referrer string is saved to the field and to the "Referrer" preference; the
        // other response codes save nothing. The connection is closed after any setup result.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            refrer = response.getInstallReferrer();
                            Log.e("refrer",refrer);
                            preferencesStorage.saveStringData("Referrer",refrer);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        break;
                }
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });

        // Reads a pending dynamic link from the launch intent. If the link carries an "invitedby"
        // query parameter, its first value is saved as RefferedID. Otherwise the current referrer
        // field is saved under "Referrer", which can overwrite the value stored by the
        // install-referrer callback. Failures are only logged.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink2 = pendingDynamicLinkData.getLink();
                            if (deepLink2 != null) {
                                List<String> mList = deepLink2.getQueryParameters("invitedby");
                                if(mList.size()>0){
                                    preferencesStorage.saveStringData(AppConstants.RefferedID, mList.get(0));
                                }else{
                                    preferencesStorage.saveStringData("Referrer", refrer);
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(this,exception -> {
                    Log.e("Asd", "getDynamicLink:onFailure", exception);
                });

    }


    /**
     * The video and splash sound are released only when videoView was found.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( this.videoView != null) {
            this.videoView.pause();
            this.videoView.suspend();
            SoundPlayer.stopMusic();
        }

    }

    /**
     * Replacing the stored intent makes later getIntent calls, such as those in dataFromServer,
     * read the newest launch intent instead of the one that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Each time the screen leaves the foreground, this stops the frame animation if it was
     * started, pauses the video and stops the splash sound. Nothing in onResume restarts the
     * video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ocky_poky_animation != null)
            ocky_poky_animation.stop();

        if (this.videoView != null) {
            this.videoView.pause();
        }

        SoundPlayer.stopMusic();


    }

    /**
     * Handles request code 1 from checkAndRequestPermissions. Each entry in grantResults logs one
     * Allow or Deny event, so two permissions produce two events. Whatever the outcome,
     * registration opens and the activity finishes. An empty result array skips the events but
     * still opens registration.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // permission was granted

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Splash Screen");
                            map.put("Permission Name","Storage+Record");
                            map.put(AppConstants.CLEVERTAP_STATE,"Allow");
                            CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_PERMISSION_TRACK,map,SplashActivity.this);

                            Bundle bundle=new Bundle();
                            bundle.putString("Screen", "Splash Screen");
                            bundle.putString("Permission_Name","Storage+Record");
                            bundle.putString("State", "Allow");
                            mFirebaseAnalytics.logEvent("Permission_Track",bundle);

                        } else {
                            // permission denied

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Splash Screen");
                            map.put("Permission Name","Storage/Record");
                            map.put(AppConstants.CLEVERTAP_STATE,"Deny");
                            CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_PERMISSION_TRACK,map,SplashActivity.this);

                            Bundle bundle=new Bundle();
                            bundle.putString("Screen", "Splash Screen");
                            bundle.putString("Permission_Name","Storage/Record");
                            bundle.putString("State", "Deny");
                            mFirebaseAnalytics.logEvent("Permission_Track",bundle);
                        }
                    }

                    startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                    finish();
                }
        }
    }

    /**
     * Pauses the app-wide background music each time this screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BackgroundMusicPlayer.pauseMusic();
    }


    /**
     * Routes a link opened from onCreate by its last path segment, compared without case. bundle
     * is passed on as the from or from2 extra only for meeting and FW links, and screen chooses
     * the assignment type for FW. subcategory and subId carry payload such as offer price, coupon
     * code, web domain and URL, or meeting data. An unknown segment is treated as a URI held in
     * subcategory and opened with ACTION_VIEW. finish() runs at the end even when nothing was
     * started.
     */
    public void redirectToScreen(String last_part, String bundle,String screen,String subcategory,String subId){

        if(last_part.equalsIgnoreCase("subscription")){
            startActivity(new Intent(getApplicationContext(),SubscriptionActivity.class).putExtra("from2","notification"));
        }else  if(last_part.equalsIgnoreCase("contactus")){
            startActivity(new Intent(getApplicationContext(),ContactUsActivity.class).putExtra("from2","notification"));
        }else  if(last_part.equalsIgnoreCase("certificate")){
            startActivity(new Intent(getApplicationContext(),CertificateGalleryActivity.class).putExtra("from2","notification"));
        }else  if(last_part.equalsIgnoreCase("appreciate")){
            startActivity(new Intent(getApplicationContext(),AppreciationActivity.class).putExtra("from2","notification"));
        } else if(last_part.equalsIgnoreCase("leaderboard")) {
            startActivity(new Intent(getApplicationContext(), LeaderboardActivity.class).putExtra("from", "Notification"));
        } else if(last_part.equalsIgnoreCase("notification")) {
            startActivity(new Intent(getApplicationContext(), NotificationsActivity.class).putExtra("from", "Notification"));
        } else if(last_part.equalsIgnoreCase("liveclass")) {
            startActivity(new Intent(getApplicationContext(), LiveClassActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("wallet")) {
            startActivity(new Intent(getApplicationContext(), WalletActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("speech")) {
            startActivity(new Intent(getApplicationContext(),SpeechEvaluationActivity.class).putExtra("from", "PushNotification"));
        } else if (last_part.equalsIgnoreCase("speech_result")) {
            startActivity(new Intent(getApplicationContext(),SpeechEvaluationActivity.class).putExtra("from", "PushNotification").putExtra("action", "result"));
        } else if(last_part.equalsIgnoreCase("socialfeed")) {
            startActivity(new Intent(getApplicationContext(), FeedHomeActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("refer")) {
            startActivity(new Intent(getApplicationContext(), FriendsActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("friends")) {
            startActivity(new Intent(getApplicationContext(), FriendsActivity.class).putExtra("from", "PushNotification1"));
        } else if(last_part.equalsIgnoreCase("parentcorner")) {
            startActivity(new Intent(getApplicationContext(), ParentSectionDashboard.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("userdetails")) {
            startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("childdetails")) {
            startActivity(new Intent(getApplicationContext(), ChildCustomizationActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("giftTray")) {
            startActivity(new Intent(getApplicationContext(), GiftTrayActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("appLang")) {
            startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class).putExtra("from", "dashboard"));
        } else if(last_part.equalsIgnoreCase("helpscreen")) {
            startActivity(new Intent(getApplicationContext(), HelpScreenActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("allchild")) {
            startActivity(new Intent(getApplicationContext(), AllChildProfileActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("parentrecommend")) {
            startActivity(new Intent(getApplicationContext(), ParentRecommendation.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("settings")) {
            startActivity(new Intent(getApplicationContext(), SettingScreenActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("videohistory")) {
            startActivity(new Intent(getApplicationContext(), VideoHistoryActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("voicehistory")) {
            startActivity(new Intent(getApplicationContext(), VoiceHistoryActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("storytime")) {
            startActivity(new Intent(getApplicationContext(), StoryBookActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("stickers")) {
            startActivity(new Intent(getApplicationContext(), EntryActivitySticker.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("alarm")) {
            startActivity(new Intent(getApplicationContext(), TimerScreenActivity.class).putExtra("from", "PushNotification"));
        } else if(last_part.equalsIgnoreCase("subscription_trial")) {
            startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class).putExtra("from2", "notification").putExtra("type", "trial"));
        } else if(last_part.equalsIgnoreCase("currentoffer")) {
            // The offer price, and the coupon code on the next route, both come from the
            // "subcategory" query parameter.
            startActivity(new Intent(getApplicationContext(), OffersActivity.class).putExtra("from", "PushNotification").putExtra("offerprice",subcategory));
        } else if(last_part.equalsIgnoreCase("activateOffer")) {
            startActivity(new Intent(getApplicationContext(), ActivateSubsActivity.class).putExtra("from", "PushNotification").putExtra("couponcode",subcategory));
        }else if(last_part.equalsIgnoreCase("cust_webview")) {
            startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("from", "PushNotification").putExtra("domain",subcategory).putExtra("url_link",subId));
        }else if(last_part.equalsIgnoreCase("cust_meeting")) {

            // For meetings, subcategory "true" passes subId unchanged as the meeting id. Any other
            // value parses subId as a URI and passes its last path segment as the id and its "pwd"
            // query parameter as the password. Example: a subId whose path ends in 123 with query
            // pwd=abc gives id "123" and pwd "abc".
            Uri uri = Uri.parse(subId);

            if(subcategory.equalsIgnoreCase("true")) {
                startActivity(new Intent(getApplicationContext(), ZoomMeetingActivity.class).putExtra("from", bundle).putExtra("type", true).putExtra("meeting_id", subId));
            } else {
                startActivity(new Intent(getApplicationContext(), ZoomMeetingActivity.class).putExtra("from", bundle).putExtra("type", false).putExtra("meeting_id", uri.getLastPathSegment()).putExtra("pwd", uri.getQueryParameter("pwd")));
            }
        }
        else if(last_part.equalsIgnoreCase("FW")) {
            // Only Matching, Listen and Learn, Read and Speak open a screen; any other screen
            // value starts nothing before finish() runs.
            if (screen != null && screen.equalsIgnoreCase("Matching")) {
                startActivity(new Intent(getApplicationContext(), IdentifyAndUnderstandAssignmentActivity.class).putExtra("from2", bundle).putExtra("learningblock_id", "").putExtra("subcategory_id", subId).putExtra("subcategory_name", subcategory));
            } else if (screen != null && screen.equalsIgnoreCase("Listen and Learn")) {
                startActivity(new Intent(getApplicationContext(), ListenAndLearnAssignmentActivity.class).putExtra("from2", bundle).putExtra("learningblock_id", "").putExtra("subcategory_id", subId).putExtra("subcategory_name", subcategory));
            } else if (screen != null && screen.equalsIgnoreCase("Read")) {
                startActivity(new Intent(getApplicationContext(), ReadAssignmentActivity.class).putExtra("from2", bundle).putExtra("learningblock_id", "").putExtra("subcategory_id", subId).putExtra("subcategory_name", subcategory));
            } else if (screen != null && screen.equalsIgnoreCase("Speak")) {
                startActivity(new Intent(getApplicationContext(), SpeechAssignmentActivity.class).putExtra("from2", bundle).putExtra("learningblock_id", "").putExtra("subcategory_id", subId).putExtra("subcategory_name", subcategory));
            }
        }else{
            // Any unmatched segment opens subcategory as a URI. When no app can handle it, the
            // exception is only printed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,   Uri.parse(subcategory)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Shows a full-screen dialog with the given message and a single OK button. OK plays a sound,
     * dismisses the dialog, opens ParentRegistrationActivity and finishes this activity. Used by
     * dataFromServer when no registration is stored.
     */
    public void showMessage(final Context context, String message) {
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        // onCreate stores 0 under "brightness", so this override applies only if other code has
        // changed that value since.
        if (preferenceStore.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            // apply the app's screen brightness to the dialog
            lp.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(lp);
        }

        TextView messageView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okBtn = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelBtn = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        messageView.setTypeface(typeface);
        okBtn.setTypeface(typeface);
        cancelBtn.setTypeface(typeface);

        messageView.setText(message);
        cancelBtn.setVisibility(View.GONE);

        // The back key is consumed: it plays the back sound but leaves the dialog open, so OK is
        // the only way out.
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else {

                    return false;
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                // code that will get executed on  ok button
                simpledialog.dismiss();
                startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                SplashActivity.this.finish();
            }
        });

        // The cancel button is set to GONE above, so this listener cannot be triggered while that
        // visibility stays.
        cancelBtn.setOnClickListener(new View.OnClickListener() { /*code that will get executed on  cancel button"*/
            @Override
            public void onClick(View view) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);

                simpledialog.dismiss();
            }
        });

        // The dialog is shown only when context is an Activity that is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }    // show the dialog only while the activity is not finishing
    }

    /**
     * Floats one bubble upward and to the left while it grows. y runs from its current screen y to
     * -move_till1, and x from its screen x to that x minus move_till. scaleX and scaleY both run
     * from 0.5 to 2. x and scaleX last animation_duration; y and scaleY last animation_duration1.
     * Example from the whistle with move 9: 9000 ms, ending 300 px above the top and 600 px left
     * of the start.
     */
    private void bubbleAnimation(final ImageView bubble, final int animation_duration, final int animation_duration1, final int move_till, final int move_till1) {
        // Posted with a 100 ms delay, so the position is read after the bubble the caller just
        // added has gone through layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] parentLocation;
                parentLocation = new int[2];
                bubble.getLocationOnScreen(parentLocation);
                int currentWidthCoord;
                int currentHeightCoord;
                currentWidthCoord = parentLocation[0];
                currentHeightCoord = parentLocation[1];

                bubble.setVisibility(View.VISIBLE);
                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(bubble, "y", new float[]{(float) currentHeightCoord, (float) -move_till1}).setDuration(animation_duration1);
                yAnimator.setRepeatCount(0);
                // With a repeat count of 0 each animator runs once, so the REVERSE mode has no
                // visible effect.
                yAnimator.setRepeatMode(ValueAnimator.REVERSE);
                yAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(bubble, "x", new float[]{(float) currentWidthCoord, (float) currentWidthCoord - (float) move_till}).setDuration(animation_duration);
                xAnimator.setStartDelay(0);
                xAnimator.setRepeatCount(0);
                xAnimator.setRepeatMode(ValueAnimator.REVERSE);
                xAnimator.setInterpolator(new LinearInterpolator());
                ObjectAnimator xtyAnimator = ObjectAnimator.ofFloat(bubble, "scaleX", 0.5F, 2F);
                xtyAnimator.setDuration(animation_duration);
                xtyAnimator.start();
                ObjectAnimator xtyAnimator1 = ObjectAnimator.ofFloat(bubble, "scaleY", 0.5F, 2F);
                xtyAnimator1.setDuration(animation_duration1);
                xtyAnimator1.start();

                // All four animators run together from the same start, each over its own duration.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(yAnimator, xAnimator, xtyAnimator, xtyAnimator1);
                animatorSet.start();

            }
        }, 100);

    }

    /**
     * Wraps the base context first with LocaleHelper's locale and then with ViewPump. The chosen
     * language and ViewPump's inflation hooks therefore apply to every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * Runs 500 ms after the video ends or skip is pressed, and picks the next screen from local
     * data. Only the first UserRegistration row is checked. is_verified "False" deletes all
     * registrations and opens registration. "True" saves the row's token, then routes the launch
     * link or opens LoginActivity when at least one child profile exists, and opens registration
     * when none does. With no registration rows, the message dialog is shown instead.
     */
    public void dataFromServer() {
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {

                List<UserRegistration> userRegistrations = DataSupport.findAll(UserRegistration.class);
                if (userRegistrations != null && userRegistrations.size() > 0) {
                    if (userRegistrations.get(0).getIs_verified().equalsIgnoreCase("False")) {
                        DataSupport.deleteAll(UserRegistration.class);
                        startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                        finish();
                    } else if (userRegistrations.get(0).getIs_verified().equalsIgnoreCase("True")) {
                        preferencesStorage.saveStringData("token", userRegistrations.get(0).getToken());
                        List<ChildProfile> childProfileList = DataSupport.findAll(ChildProfile.class);
                        if (childProfileList != null && childProfileList.size() > 0) {
                            // The link comes from the current intent's data and is overridden by a
                            // "data" extra when one is present; onNewIntent keeps that intent
                            // current.
                            Uri uri = getIntent().getData();
                            if(getIntent().getStringExtra("data") != null)
                                uri = Uri.parse(getIntent().getStringExtra("data"));
                            //deeplink here
                            if (uri != null) {
                                // last_part is everything after the final '/' of the whole string,
                                // query included. It can therefore differ from the last path
                                // segment that onCreate uses.
                                String last_part = uri.toString().substring(uri.toString().lastIndexOf('/') + 1);
                                List<String> mList = uri.getPathSegments();
                                String categoryName = "";
                                String categoryValue = "";
                                String subcategory = "";


                                // Splits on a literal "!", which has no special meaning in a
                                // regex. Example: "Matching!Animals!42" gives categoryName
                                // "Matching", categoryValue "Animals" and subcategory "42".
                                // "ReadLB!7" gives categoryName "ReadLB" and subcategory "7", with
                                // categoryValue left empty. Text without "!" leaves all three
                                // empty, and pieces past the third are ignored.
                                String demo = "!";
                                Pattern p = Pattern.compile(demo);
                                String[] items = p.split(last_part);

                                if (items.length > 2) {
                                    categoryName = items[0];
                                    categoryValue = items[1];
                                    subcategory = items[2];
                                } else {
                                    if (items.length == 2) {
                                        categoryName = items[0];

                                        subcategory = items[1];
                                    }
                                }

                                // Single keywords are compared first against the whole last_part.
                                // Only when none match do the "!"-separated forms further down
                                // apply.
                                if (last_part.equalsIgnoreCase("subscription")) {
                                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class).putExtra("from2", "notification"));
                                } else if (last_part.equalsIgnoreCase("contactus")) {
                                    startActivity(new Intent(getApplicationContext(), ContactUsActivity.class).putExtra("from2", "notification"));
                                } else if (last_part.equalsIgnoreCase("certificate")) {
                                    startActivity(new Intent(getApplicationContext(), CertificateGalleryActivity.class).putExtra("from2", "notification"));
                                } else if (last_part.equalsIgnoreCase("appreciate")) {
                                    startActivity(new Intent(getApplicationContext(), AppreciationActivity.class).putExtra("from2", "notification"));
                                } else if (last_part.equalsIgnoreCase("leaderboard")) {
                                    startActivity(new Intent(getApplicationContext(), LeaderboardActivity.class).putExtra("from", "Notification"));
                                } else if (last_part.equalsIgnoreCase("notification")) {
                                    startActivity(new Intent(getApplicationContext(), NotificationsActivity.class).putExtra("from", "Notification"));
                                } else if (last_part.equalsIgnoreCase("liveclass")) {
                                    startActivity(new Intent(getApplicationContext(), LiveClassActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("wallet")) {
                                    startActivity(new Intent(getApplicationContext(), WalletActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("speech")) {
                                    startActivity(new Intent(getApplicationContext(), SpeechEvaluationActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("speech_result")) {
                                    startActivity(new Intent(getApplicationContext(), SpeechEvaluationActivity.class).putExtra("from", "PushNotification").putExtra("action", "result"));
                                } else if (last_part.equalsIgnoreCase("socialfeed")) {
                                    startActivity(new Intent(getApplicationContext(), FeedHomeActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("refer")) {
                                    startActivity(new Intent(getApplicationContext(), FriendsActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("friends")) {
                                    startActivity(new Intent(getApplicationContext(), FriendsActivity.class).putExtra("from", "PushNotification1"));
                                } else if (last_part.equalsIgnoreCase("parentcorner")) {
                                    startActivity(new Intent(getApplicationContext(), ParentSectionDashboard.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("userdetails")) {
                                    startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("childdetails")) {
                                    startActivity(new Intent(getApplicationContext(), ChildCustomizationActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("giftTray")) {
                                    startActivity(new Intent(getApplicationContext(), GiftTrayActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("appLang")) {
                                    startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class).putExtra("from", "dashboard"));
                                } else if (last_part.equalsIgnoreCase("helpscreen")) {
                                    startActivity(new Intent(getApplicationContext(), HelpScreenActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("allchild")) {
                                    startActivity(new Intent(getApplicationContext(), AllChildProfileActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("parentrecommend")) {
                                    startActivity(new Intent(getApplicationContext(), ParentRecommendation.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("settings")) {
                                    startActivity(new Intent(getApplicationContext(), SettingScreenActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("currentoffer")) {
                                    startActivity(new Intent(getApplicationContext(), OffersActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("videohistory")) {
                                    startActivity(new Intent(getApplicationContext(), VideoHistoryActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("voicehistory")) {
                                    startActivity(new Intent(getApplicationContext(), VoiceHistoryActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("alarm")) {
                                    startActivity(new Intent(getApplicationContext(), TimerScreenActivity.class).putExtra("from", "PushNotification"));
                                } else if (last_part.equalsIgnoreCase("subscription_trial")) {
                                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class).putExtra("from2", "notification").putExtra("type", "trial"));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("cust_webview")) {
                                    startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("from", "notification").putExtra("url_link", subcategory).putExtra("domain", categoryValue));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("cust_meeting")) {
                                    Uri uri1 = Uri.parse(subcategory);
                                    if (categoryValue.equalsIgnoreCase("true")) {
                                        startActivity(new Intent(getApplicationContext(), ZoomMeetingActivity.class).putExtra("from", "PushNotification").putExtra("type", categoryValue).putExtra("meeting_id", subcategory));
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), ZoomMeetingActivity.class).putExtra("from", "PushNotification").putExtra("type", categoryValue).putExtra("meeting_id", uri1.getLastPathSegment()).putExtra("pwd", uri1.getQueryParameter("pwd")));
                                    }
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("Matching")) {
                                    startActivity(new Intent(getApplicationContext(), IdentifyAndUnderstandAssignmentActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", "").putExtra("subcategory_id", subcategory).putExtra("subcategory_name", categoryValue));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("Listen and Learn")) {
                                    startActivity(new Intent(getApplicationContext(), ListenAndLearnAssignmentActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", "").putExtra("subcategory_id", subcategory).putExtra("subcategory_name", categoryValue));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("Read")) {
                                    startActivity(new Intent(getApplicationContext(), ReadAssignmentActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", "").putExtra("subcategory_id", subcategory).putExtra("subcategory_name", categoryValue));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("Speak")) {
                                    startActivity(new Intent(getApplicationContext(), SpeechAssignmentActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", "").putExtra("subcategory_id", subcategory).putExtra("subcategory_name", categoryValue));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("MatchingLB")) {
                                    startActivity(new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", subcategory).putExtra("learningblock_name", "Matching"));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("Listen and LearnLB")) {
                                    startActivity(new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", subcategory).putExtra("learningblock_name", "Listen and Learn"));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("ReadLB")) {
                                    startActivity(new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", subcategory).putExtra("learningblock_name", "Read"));
                                } else if (categoryName != null && categoryName.equalsIgnoreCase("SpeakLB")) {
                                    startActivity(new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", subcategory).putExtra("learningblock_name", "Speak"));
                                } else if (mList != null && mList.size() > 0 && mList.get(0).equalsIgnoreCase("video")) {
                                    startActivity(new Intent(getApplicationContext(), SproutVideoPlayerActivity.class).putExtra("id", last_part).putExtra("position", 0).putExtra("from", "ockypoky_screen").putExtra("from2", "notification"));
                                } else {
                                    // An unrecognised link, like no link at all, applies the saved
                                    // app language before login opens.
                                    setAppLanguage();
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                }
                            } else {
                                setAppLanguage();
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            }
                            // Reached after every route above, so the splash finishes whichever
                            // screen was started.
                            SplashActivity.this.finish();
                        } else {
                            startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                }else{
                    // No stored registration: shows the message dialog and logs the event to both
                    // services. The dialog's OK button then opens registration.
                    SplashActivity.this.showMessage(SplashActivity.this,getString(R.string.sensitive_information_permission));
                    HashMap<String, Object> prop = new HashMap<String, Object>();
                    prop.put("Screen","Ask Permission");
                    CleverTapTracker.CleverTapEventTrack("Splash Screen",prop,SplashActivity.this);

                    Bundle  bundle=new Bundle();
                    bundle.putString("Screen", "Splash Screen");
                    bundle.putString("State", "Ask Permission");
                    mFirebaseAnalytics.logEvent("ShowPermission_Button",bundle);

                }


            }
        }, 500);  // Take a pause of half a second and then get data from server
    }

    /**
     * Maps the "app_lang" preference to a locale code, comparing without case: "Hindi" gives hi,
     * "Marathi" gives mr, and anything else gives en. The code is applied to the base context just
     * before login opens.
     */
    private void setAppLanguage() {
        String lang = "en";
        if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
            lang = "hi";
        } else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi")) {
            lang = "mr";
        }
        LocaleHelper.setLocale(getBaseContext(), lang);
    }

    /**
     * Sets the frame-animation drawable as the image view's background and starts it. onPause
     * stops it again through the ocky_poky_animation field.
     */
    private void startOckyPokyHiiAnimation() {
        ocky_poky_image_view.setBackgroundResource(R.drawable.ocky_poky_hii_animation);
        ocky_poky_animation = (AnimationDrawable) ocky_poky_image_view.getBackground();
        ocky_poky_animation.start();
    }


    /**
     * Slides whistle from its current screen x to x = -200 over 10 s at a constant speed,
     * releasing bubbles along the way. When the slide ends it opens registration unless
     * stop_intent is true. whistle and relativeLayout must be assigned before this is called.
     */
    private void startWhistleAnimation() {
        int[] parentLocation;
        parentLocation = new int[2];
        whistle.getLocationOnScreen(parentLocation);
        int currentWidthCoord, currentHeightCoord;
        currentWidthCoord = parentLocation[0];
        currentHeightCoord = parentLocation[1];
        ObjectAnimator xAnimator;
        int movement = 10000;
        xAnimator = ObjectAnimator.ofFloat(whistle, "x", (float) currentWidthCoord, -200f).setDuration(movement);
        xAnimator.setInterpolator(new LinearInterpolator());
        xAnimator.start();

        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Bubbles are produced only while the animated x is still positive, that is,
                // before the whistle crosses the left edge.
                if ((Float) animation.getAnimatedValue() > 0) {
                    int[] parentLocation;
                    parentLocation = new int[2];
                    whistle.getLocationOnScreen(parentLocation);
                    int curr = parentLocation[0];
                    // A bubble spawns whenever the whistle's screen x is a multiple of 20. Because
                    // x moves in frame-sized steps, the number of bubbles depends on frame timing.
                    // Example: x values 400, 397, 393, 390, 386 and 380 spawn bubbles only at 400
                    // and 380.
                    if (curr % 20 == 0) { // generate bubble

                        int wh = whistle.getHeight();
                        int ww = whistle.getWidth();
                        final ImageView bubble = new ImageView(SplashActivity.this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The bubble is placed at the whistle's current x, with a top margin of
                        // the whistle's starting y minus two thirds of its height. Example: start
                        // y 500 and height 90 give 500 - 60 = 440.
                        layoutParams.setMargins(curr, (int) (currentHeightCoord - wh / 1.5), 0, 0);
                        bubble.setLayoutParams(layoutParams);

                        bubble.setImageResource(R.drawable.bubble);
                        bubble.setVisibility(View.INVISIBLE);
                        relativeLayout.addView(bubble);

                        // nextInt(6) returns 0 to 5, so move is 7 to 12 and each bubble animates
                        // for 7000 to 12000 ms.
                        final int move = new Random().nextInt(6) + 7; // [7,12] sec
                        bubbleAnimation(bubble, move * 1000, move * 1000, 600, 300);
                    }

                }
            }
        });

        xAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so a cancelled slide still navigates
                // unless stop_intent is true.
                if (!stop_intent) {
                    startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }



}
