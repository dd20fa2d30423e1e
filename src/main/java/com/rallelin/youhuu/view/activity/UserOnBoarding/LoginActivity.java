/*
 * Shows the child-selection screen and routes a tapped or sole child to the next screen, using the
 * subscription mode, connectivity, downloaded videos and that child's timer to decide. onCreate
 * stores brightness and volume or starts background music, sends analytics, runs a one-time sync
 * of dirty records, loads every ChildProfile and calls init. init binds the views, fills one or
 * two avatar tiles and starts a 3-second timer whose messages make mHandler shake both avatar
 * frames. The offline paths keep a start time under OFFLINE_MODE_TIMEUP and refuse entry once
 * about 48 hours have passed. With exactly one profile, onCreate logs that child in at once
 * through childLogin.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.modal.pojo.Sync.SyncProfile;
import com.rallelin.youhuu.modal.pojo.Sync.VideoWatchRecord;
import com.rallelin.youhuu.presenter.SyncPresenter;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.StopBackgroundMusicService;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.TimeToSleep;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.litepal.crud.DataSupport;

/**
 * The activity is its own click listener: init registers it on both avatars, the two header icons
 * and both layouts, and onClick branches on the view id.
 */
public class LoginActivity extends BaseMarketingActivity implements View.OnClickListener {
    /**
     * Built on the application context in onCreate. The background-music case in onClick declares
     * a local PreferenceStore of the same name on the activity context, and that local hides this
     * field inside that case.
     */
    private PreferenceStore preferencesStorage;
    /**
     * True means background music is on. The stored "backgroundmusic" string works the other way
     * round: "" or "false" means on, and "true" means off.
     */
    private boolean background_music_b = false;
    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points at that instance, so an older instance being destroyed does not clear
     * a newer one.
     */
    public static Activity fa;
    private TextView loading_status, login_heading, name1, name2;
    private ImageView avatar1, avatar2, parent_section_icon, background_music_icon;
    /**
     * Runs its task on a background thread, which is why each tick posts a message to mHandler
     * instead of touching views itself.
     */
    private Timer shaketimer;
    private PercentRelativeLayout main_layout, header_layout;
    private FrameLayout frame1, frame2;
    /**
     * Loaded once in onCreate. Entry 0 feeds avatar1, the parent section and moveForward1; entry 1
     * feeds avatar2 and moveForward.
     */
    private List<ChildProfile> childProfile;
    /**
     * Delay in milliseconds that offlineModeTrigger waits before calling childLogin.
     */
    private int LOGIN_DISPLAY_LENGTH = 3000; // 3 seconds
    private FirebaseAnalytics mFirebaseAnalytics;

    // Create a Handler
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa = this;
        // Both layouts must define the same view ids, because init finds every view by id
        // whichever layout is set.
        if (AppConstants.IS_SQUARE_TAB)
            setContentView(R.layout.login_4_3);
        else
            setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The analytics instance has to exist before the Login_Screen event further down is
        // logged.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        // Clearing SUB_CATEGORY here makes moveForward1 open ChildDashboardActivity rather than
        // OckypokyVideoTrainActivity, unless something sets it again before a child is chosen.
        AppConstants.SUB_CATEGORY = "";
        // When the registration flag is "true", the current brightness and media volume are
        // recorded and the flag is set to "false". Every later onCreate then takes the music
        // branch instead.
        if (preferencesStorage.getStringData(AppConstants.MUSIC_FROM_REG).equals("true")) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Reads the system brightness setting and falls back to -1 when it cannot be read.
            int currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
            // Keeps two fifths of the brightness with integer division. For example, 200 becomes
            // 400 / 5 = 80, 128 becomes 256 / 5 = 51, and the -1 fallback becomes -2 / 5 = 0.
            currentBrightness = 2 * currentBrightness / 5;
            preferencesStorage.saveFloatData("brightness", currentBrightness);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            preferencesStorage.saveIntData("mediavolume", currentVolume);
            preferencesStorage.saveStringData(AppConstants.MUSIC_FROM_REG, "false");
        } else {
            // Music is started only when it is not already playing, so recreating the activity
            // does not restart it. Any exception from startService is swallowed so the screen
            // still opens.
            if (BackgroundMusicPlayer.is_playing() == false) {
                BackgroundMusicPlayer.setBGMusic(getApplicationContext());
                try {
                    startService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                } catch (Exception e) {

                }
            }
        }

        // The token's MD5 hex is sent under the same name in CleverTap and Firebase.
        HashMap<String, Object> uploadData1 = new HashMap<String, Object>();
        // The screen name value and the event name passed below differ ("Child Login Screen" and
        // "Child Login Screen2"), so reports keyed on either one see different strings.
        uploadData1.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Login Screen");
        uploadData1.put("Category", "Child Onboarding");
        uploadData1.put("TokenHash", md5(preferencesStorage.getStringData("token")));
        uploadData1.put("Connection Type", ConnectivityReceiver.connectionType());
        CleverTapTracker.CleverTapEventTrack("Child Login Screen2",uploadData1,this);

        // The Firebase parameter keys use underscores (Connection_Type), whereas the CleverTap map
        // above uses a space. Firebase parameter names accept only letters, digits and
        // underscores.
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "Child Login Screen");
        bundle.putString("TokenHash", md5(preferencesStorage.getStringData("token")));
        bundle.putString("Connection_Type", ConnectivityReceiver.connectionType());

        mFirebaseAnalytics.logEvent("Login_Screen", bundle);
        // An empty "first_time" value means no sync has been started from this screen. The flag is
        // set to "false" right after checkForSync is called, whatever the sync's outcome, so the
        // sync runs once.
        if (preferencesStorage.getStringData("first_time").equals("")) {
            // Runs before init, so on the first launch the sync payload uses whatever parentid is
            // already stored, not the one init copies from the first profile.
            checkForSync();
            preferencesStorage.saveStringData("first_time", "false");
        }

        String token1 = String.valueOf(FirebaseMessaging.getInstance().getToken());
        // Must be loaded before init, because init reads the list for sizes, names, genders and
        // the parent id.
        childProfile = DataSupport.findAll(ChildProfile.class);
        init();

        // A missing or "false" stored value means music is on, so the icon is drawn fully opaque;
        // otherwise it is dimmed to half alpha.
        if (preferencesStorage.getStringData("backgroundmusic").equals("") || preferencesStorage.getStringData("backgroundmusic").equals("false")) {
            background_music_b = true;
        }
        if (background_music_b == true) {
            background_music_icon.setAlpha(1.0f);
        } else {
            background_music_icon.setAlpha(0.5f);
        }
        // Exactly one profile skips the tap and logs that child in straight away. With two or more
        // the screen waits for an avatar tap, and with none nothing is launched from here.
        if (childProfile.size() == 1) {
            LoginActivity.this.childLogin();
        }
    }

    //On click listener for all elements
    @Override
    public void onClick(View v) {
        // Queried on every click, including the music toggle and the shake taps. The branches
        // below read only the first row's mode for the stored parentid.
        List<Subscription> subscriptionList;
        subscriptionList = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
        List<ChildVideoStats> childVideoDownloadList;
        // Counts downloaded videos across all children, not only the one being chosen. A non-empty
        // result is what allows offline entry.
        childVideoDownloadList = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);

        // Loaded on each click but only used by the two layout cases that shake the avatar frames.
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking_gift_box_animation);
        switch (v.getId()) {
            case R.id.parent_section_icon:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // The parent section always acts on the first profile. An empty profile list makes
                // get(0) throw here.
                preferencesStorage.saveStringData("childid", childProfile.get(0).getChild_id());
                preferencesStorage.saveStringData("add_name", childProfile.get(0).getName());

                // A first subscription whose mode is "Free" turns downloads off; any other mode,
                // or no subscription row, turns them on.
                if (subscriptionList.size() > 0 && subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                    AppConstants.DOWNLOAD__DISABLE = true;
                } else {
                    AppConstants.DOWNLOAD__DISABLE = false;
                }

                // Reads back the id that was just saved, so the "Select child." toast shows only
                // when the first profile's id is itself empty.
                if (preferencesStorage.getStringData("childid").equals("")) {
                    Toast.makeText(getApplicationContext(), "Select child.", Toast.LENGTH_SHORT).show();

                } else {
                    // A stored start time of 0 means no offline session is running, so now is
                    // recorded and the lock screen opens. Otherwise the elapsed whole hours
                    // decide, and that count is also shown in a toast.
                    if (AppConstants.OFFLINE_MODE) {
                        if (preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP) == 0) {
                            // Only the low 32 bits of the millisecond clock are kept. Subtracting
                            // two such values wraps the same way, so the difference stays correct
                            // while the gap is under 2^31 ms, about 24.8 days.
                            preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis());
                            startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                        } else {
                            int diff = (int) System.currentTimeMillis() - preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP);
                            // Converts milliseconds to whole hours by integer division. For
                            // example, 180,000,000 ms / 3,600,000 = 50 hours, which is at least 48
                            // and so shows "Go online"; 172,799,999 ms gives 47 and lets the
                            // parent in.
                            int diff2 = diff / (60 * 60 * 1000);
                            Toast.makeText(getApplicationContext(), "" + diff2, Toast.LENGTH_SHORT).show();
                            if (diff2 >= 48) {
                                Toast.makeText(getApplicationContext(), "Go online", Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                            }
                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                    }
                }
                break;
            // First avatar. Every callback and message queued on handler is cleared and any
            // SoundPlayer sound is stopped before the select sound plays.
            case R.id.avatar_iv:
                handler.removeCallbacksAndMessages(null);
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Without a subscription row for the stored parent, the tap only plays the select
                // sound and nothing opens.
                if (subscriptionList.size() > 0) {

                    if (subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                        AppConstants.DOWNLOAD__DISABLE = true;
                    } else {
                        AppConstants.DOWNLOAD__DISABLE = false;
                    }

                    // With no connection, a Free user is refused. A paid user may enter offline
                    // only when downloaded videos exist and the 48-hour window allows it. With a
                    // connection, offline mode is cleared and the child proceeds.
                    if ((ConnectivityReceiver.manualCheck() == false) && (subscriptionList.get(0).getMode().equalsIgnoreCase("Free"))) {
                        SoundPlayer.stopMusic();
                        SoundPlayer.playMusic(this, AppConstants.NO_INTERNET);
                        Toast.makeText(getApplicationContext(), "You are free user and no internet", Toast.LENGTH_LONG).show();
                    } else if (ConnectivityReceiver.manualCheck() == false) {
                        if (childVideoDownloadList != null && childVideoDownloadList.size() > 0) {
                            AppConstants.OFFLINE_MODE = true;
                            Toast.makeText(getApplicationContext(), "You are in offline mode", Toast.LENGTH_SHORT).show();
                            if (preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP) == 0) {
                                // Starts a new offline window at the current clock, truncated to
                                // int as in the parent-section branch.
                                preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis());
                                moveForward1();
                            } else {
                                int diff = (int) System.currentTimeMillis() - preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP);
                                int diff2 = diff / (60 * 60 * 1000);
                                // This branch uses a strict comparison, so exactly 48 elapsed
                                // hours still lets the first child in, while the parent section
                                // and second avatar refuse at 48.
                                if (diff2 > 48) {
                                    Toast.makeText(getApplicationContext(), "Go online", Toast.LENGTH_SHORT).show();
                                } else {
                                    moveForward1();
                                }
                            }
                        } else {
                            SoundPlayer.stopMusic();
                            SoundPlayer.playMusic(this, AppConstants.NO_INTERNET);
                            Toast.makeText(getApplicationContext(), "You are paid user and no internet and no downloaded videos", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AppConstants.OFFLINE_MODE = false;
                        // Resetting the start time to 0 means the next offline entry opens a new
                        // 48-hour window.
                        preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, 0);
                        moveForward1();
                    }
                }
                break;
            // Second avatar. It follows the same connectivity and subscription rules as the first,
            // but ends in moveForward, which uses profile index 1. It does not stop SoundPlayer
            // before the select sound.
            case R.id.avatar_iv2:
                handler.removeCallbacksAndMessages(null);
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (subscriptionList.size() > 0) {
                    if (subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                        AppConstants.DOWNLOAD__DISABLE = true;
                    } else {
                        AppConstants.DOWNLOAD__DISABLE = false;
                    }
                    if ((ConnectivityReceiver.manualCheck() == false) && (subscriptionList.get(0).getMode().equalsIgnoreCase("Free"))) {
                        SoundPlayer.stopMusic();
                        SoundPlayer.playMusic(this, AppConstants.NO_INTERNET);
                        Toast.makeText(getApplicationContext(), "You are free user and no internet", Toast.LENGTH_LONG).show();
                    } else if (ConnectivityReceiver.manualCheck() == false) {
                        if (childVideoDownloadList != null && childVideoDownloadList.size() > 0) {
                            AppConstants.OFFLINE_MODE = true;
                            Toast.makeText(getApplicationContext(), "You are in offline mode.", Toast.LENGTH_SHORT).show();
                            if (preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP) == 0) {
                                preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis());
                                moveForward();
                            } else {
                                int diff = (int) System.currentTimeMillis() - preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP);
                                int diff2 = diff / (60 * 60 * 1000);
                                // Unlike the first avatar, 48 whole hours already blocks entry
                                // here.
                                if (diff2 >= 48) {
                                    Toast.makeText(getApplicationContext(), "Go online", Toast.LENGTH_SHORT).show();
                                } else {
                                    moveForward();
                                }
                            }
                        } else {
                            SoundPlayer.stopMusic();
                            SoundPlayer.playMusic(this, AppConstants.NO_INTERNET);
                            Toast.makeText(getApplicationContext(), "You are paid user and no internet and no downloaded videos", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AppConstants.OFFLINE_MODE = false;
                        preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, 0);
                        moveForward();
                    }
                }
                break;
            case R.id.background_music_icon:
                SoundPlayer.stopMusic();
                // This local hides the field for the rest of the case and writes the same
                // "backgroundmusic" key through the activity context.
                PreferenceStore preferencesStorage = new PreferenceStore(this);
                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);

                HashMap<String, Object> uploadData = new HashMap<String, Object>();

                // Turning music off stores "true" and dims the icon; turning it on stores "false"
                // and makes the icon opaque. The stored value is the reverse of
                // background_music_b.
                if (background_music_b == true) {
                    uploadData.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Login Screen");
                    uploadData.put("Name", "Background Music");
                    uploadData.put(AppConstants.CLEVERTAP_STATE, "Off");

                    background_music_icon.setAlpha(0.5f);
                    preferencesStorage.saveStringData("backgroundmusic", "true");
                    background_music_b = false;
                    Toast.makeText(getApplicationContext(), "Background Music off", Toast.LENGTH_SHORT).show();
                    BackgroundMusicPlayer.pauseMusic();
                    // The service is stopped when music is turned off and started again when it is
                    // turned back on, matching the music player's state.
                    stopService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                } else {
                    uploadData.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Login Screen");
                    uploadData.put("Name", "Background Music");
                    uploadData.put(AppConstants.CLEVERTAP_STATE, "On");

                    background_music_icon.setAlpha(1.0f);
                    preferencesStorage.saveStringData("backgroundmusic", "false");
                    background_music_b = true;
                    Toast.makeText(getApplicationContext(), "Background Music on", Toast.LENGTH_SHORT).show();
                    BackgroundMusicPlayer.playMusic(this);
                    startService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                }
                // One CleverTap event per toggle, with State set to the new setting ("Off" or
                // "On").
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_APP_SETTINGS,uploadData,LoginActivity.this);
                break;
            // Tapping the background or the header shakes both avatar frames at once. With one
            // child, frame2 is gone, so only frame1 is seen moving.
            case R.id.main_layout:
                frame1.startAnimation(myAnim);
                frame2.startAnimation(myAnim);
                break;
            case R.id.header_layout:
                frame1.startAnimation(myAnim);
                frame2.startAnimation(myAnim);
                break;
            default:
                break;
        }
    }

    // When back button is pressed
    @Override
    public void onBackPressed() {
        // The back sound is started before the default back handling finishes the activity.
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    /**
     * Builds a SyncProfile from every local child profile, plus any dirty timers and dirty video
     * stats, and hands it to SyncPresenter with this activity. Every profile is sent whether or
     * not it changed.
     */
    private void checkForSync() {
        // Only stats flagged dirty with the string "True" are included; the same string test
        // selects dirty timers below.
        List<ChildVideoStats> childVideoStats = DataSupport.where("is_dirty = ?", "True").find(ChildVideoStats.class);
        List<ChildProfile> childProfileList = DataSupport.findAll(ChildProfile.class);
        List<ChildTimer> childTimersList = DataSupport.where("is_dirty = ?", "True").find(ChildTimer.class);
        SyncProfile syncProfile = new SyncProfile();
        ArrayList<com.rallelin.youhuu.modal.pojo.Sync.ChildProfile2> childProfiles = new ArrayList<>();
        for (int i = 0; i < childProfileList.size(); i++) {
            com.rallelin.youhuu.modal.pojo.Sync.ChildProfile2 childRecord = new com.rallelin.youhuu.modal.pojo.Sync.ChildProfile2();
            // With more than one dirty timer, each timer is attached to the child that owns it,
            // whatever order the lists come back in.
            if (childTimersList.size() > 1) {
                for (int t = 0; t < childTimersList.size(); t++) {
                if (childTimersList.get(t).getChild_id().equals(childProfileList.get(i).getChild_id())) {
                    com.rallelin.youhuu.modal.pojo.Sync.TimerStatus timerStatus = new com.rallelin.youhuu.modal.pojo.Sync.TimerStatus();
                    // Stored timestamps get the same "000Z" suffix that is appended to the
                    // payload's own timestamp below.
                    timerStatus.setTimestamp(childTimersList.get(t).getTimestamp() + "000Z");
                    timerStatus.setAllowed_time(childTimersList.get(t).getAllowed_time());
                    timerStatus.setEnd_time(childTimersList.get(t).getEnd_time());
                    timerStatus.setId(childTimersList.get(t).getTimer_id());
                    timerStatus.setIs_timer_on(childTimersList.get(t).getIs_timer_on());
                    timerStatus.setStart_time(childTimersList.get(t).getStart_time());
                    // setChildtimer overwrites, so if one child owns several dirty timers, the
                    // last match in list order is the one sent.
                    childRecord.setChildtimer(timerStatus);
                }
                }
            } else {
                // A single dirty timer is attached only to the child whose id matches; every other
                // child is sent without a timer.
                if (childTimersList.size() == 1) {
                    if (childTimersList.get(0).getChild_id().equals(childProfileList.get(i).getChild_id())) {
                        com.rallelin.youhuu.modal.pojo.Sync.TimerStatus timerStatus = new com.rallelin.youhuu.modal.pojo.Sync.TimerStatus();
                        timerStatus.setTimestamp(childTimersList.get(0).getTimestamp() + "000Z");
                        timerStatus.setAllowed_time(childTimersList.get(0).getAllowed_time());
                        timerStatus.setEnd_time(childTimersList.get(0).getEnd_time());
                        timerStatus.setId(childTimersList.get(0).getTimer_id());
                        timerStatus.setIs_timer_on(childTimersList.get(0).getIs_timer_on());
                        timerStatus.setStart_time(childTimersList.get(0).getStart_time());
                        childRecord.setChildtimer(timerStatus);
                    }
                }
            }
            // Profile fields are copied for every child, so the payload always carries the full
            // local profile set.
            childRecord.setChild_id(childProfileList.get(i).getChild_id());
            childRecord.setFav_shows(childProfileList.get(i).getFav_shows());
            childRecord.setName(childProfileList.get(i).getName());
            childRecord.setDob(childProfileList.get(i).getDob());
            childRecord.setGender(childProfileList.get(i).getGender());
            childRecord.setAge_group(childProfileList.get(i).getAge_group());
            childRecord.setLang_pref(childProfileList.get(i).getLanguage());
            childRecord.setTimestamp(childProfileList.get(i).getTimestamp() + "000Z");
            // When no stats are dirty, no child gets a stats array at all. When some are, a child
            // with no matching stats gets an empty array.
            if (childVideoStats.size() > 0) {
                List<VideoWatchRecord> videoWatchRecords = new ArrayList<>();
                for (int j = 0; j < childVideoStats.size(); j++) {
                    if (childProfileList.get(i).getChild_id().equals(childVideoStats.get(j).getChild_id())) {
                        VideoWatchRecord videoWatchRecord = new VideoWatchRecord();
                        videoWatchRecord.setTimestamp(childVideoStats.get(j).getTimestamp() + "000Z");
                        videoWatchRecord.setId(childVideoStats.get(j).getChild_video_stat_id());
                        // Capitalises the flag's first letter: "true".replace('t','T') gives
                        // "True" and "false".replace('f','F') gives "False". Values already
                        // capitalised pass through unchanged.
                        if (childVideoStats.get(j).getIs_explicit_fav().equalsIgnoreCase("True"))
                            videoWatchRecord.setIs_explicit_fav(childVideoStats.get(j).getIs_explicit_fav().replace('t', 'T'));
                        else
                            videoWatchRecord.setIs_explicit_fav(childVideoStats.get(j).getIs_explicit_fav().replace('f', 'F'));
                        videoWatchRecord.setVideo_id(childVideoStats.get(j).getVideo_id());
                        // The stat's video count getter fills the payload's view_count field.
                        videoWatchRecord.setView_count(childVideoStats.get(j).getVideo_count());
                        videoWatchRecord.setViews_on(childVideoStats.get(j).getView_on());
                        videoWatchRecord.setWatch_time(childVideoStats.get(j).getWatch_time());
                        videoWatchRecord.setIs_download(childVideoStats.get(j).getIs_downloaded());
                        videoWatchRecords.add(videoWatchRecord);
                    }
                }
                childRecord.setChildvideostats(videoWatchRecords.toArray(new VideoWatchRecord[videoWatchRecords.size()]));
            }
            childProfiles.add(childRecord);
        }
        // The payload's children array holds one entry per local profile, in the order findAll
        // returned them.
        syncProfile.setChildren(childProfiles.toArray(new com.rallelin.youhuu.modal.pojo.Sync.ChildProfile2[childProfiles.size()]));
        // The UTC time is formatted with milliseconds, the space becomes "T" and "000Z" is
        // appended. For example, "…12:30:45.123" becomes "…T12:30:45.123000Z".
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = utcFormat.format(new Date());
        syncProfile.setTimestamp(timeStamp.replace(" ", "T") + "000Z");
        // Device and user ids come from preferences; the user id is the stored parentid.
        syncProfile.setDevice_id(preferencesStorage.getStringData("device_id"));
        syncProfile.setUser_id(preferencesStorage.getStringData("parentid"));
        SyncPresenter syncPresenter = new SyncPresenter();
        // The presenter receives this activity, so anything it reports back is tied to this
        // activity instance.
        syncPresenter.callPresenter(LoginActivity.this, syncProfile);
    }

    //It is the background handler which run in interval
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // This handler was created while the activity object was being built on the main
            // thread, so the animation starts on the UI thread. The message content is ignored,
            // and any message triggers a shake.
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking_gift_box_animation);
            frame1.startAnimation(myAnim);
            frame2.startAnimation(myAnim);
        }
    };

    //It is initialized all views of xml file
    private void init() {
        // Called from onCreate after setContentView and after childProfile is loaded; both must
        // already be done for these lookups and the profile reads below.
        avatar1 = (ImageView) findViewById(R.id.avatar_iv);
        avatar2 = (ImageView) findViewById(R.id.avatar_iv2);
        name1 = (TextView) findViewById(R.id.child_name);
        name2 = (TextView) findViewById(R.id.child_name2);
        frame1 = (FrameLayout) findViewById(R.id.frame);
        frame2 = (FrameLayout) findViewById(R.id.frame2);
        main_layout = (PercentRelativeLayout) findViewById(R.id.main_layout);
        header_layout = (PercentRelativeLayout) findViewById(R.id.header_layout);
        main_layout.setOnClickListener(this);
        header_layout.setOnClickListener(this);
        login_heading = (TextView) findViewById(R.id.login_heading);
        loading_status = (TextView) findViewById(R.id.loading_status);
        parent_section_icon = (ImageView) findViewById(R.id.parent_section_icon);
        background_music_icon = (ImageView) findViewById(R.id.background_music_icon);
        avatar1.setOnClickListener(this);
        parent_section_icon.setOnClickListener(this);
        background_music_icon.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        // Text sizes are set in raw pixels at 3.5% of the screen width. For example, a 1920-pixel
        // width gives 1920 * 3.5 / 100 = 67.2 px.
        name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        login_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        loading_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));

        // Preselects the first child, so the parent section and later screens have a child id even
        // before a tap.
        if (childProfile.size() >= 1) {
            preferencesStorage.saveStringData("childid", childProfile.get(0).getChild_id());
        }

        //If profile is grater than 1 then this section works
        if (childProfile != null && childProfile.size() > 1) {
            name1.setText(childProfile.get(0).getName());
            preferencesStorage.saveStringData("parentid", childProfile.get(0).getParent_id());
            // Gender "2" uses the girl avatar as the error image, and any other value uses the boy
            // avatar. The placeholder is the same in both cases.
            if (childProfile.get(0).getGender().equals("2")) {
                File fileProfile1 = new File(getExternalCacheDir() + "/profile1.jpg");
                if (fileProfile1.exists()) {
                    Uri uri = Uri.fromFile(fileProfile1);
                    Glide.with(this).asBitmap()
                            .load(uri)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_girl_avatar)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter()
                            .into(avatar1);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load("http://" + childProfile.get(0).getProfile_pic())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_girl_avatar)
                            .skipMemoryCache(true)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(avatar1);
                }
            } else {
                File fileProfile1 = new File(getExternalCacheDir() + "/profile1.jpg");
                if (fileProfile1.exists()) {
                    Uri uri = Uri.fromFile(fileProfile1);
                    Glide.with(this).asBitmap()
                            .load(uri)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_boy_avatar)
                            .skipMemoryCache(true)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(avatar1);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load("http://" + childProfile.get(0).getProfile_pic())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_boy_avatar)
                            .skipMemoryCache(true)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(avatar1);
                }
            }

            name2.setText(childProfile.get(1).getName());
            if (childProfile.get(1).getGender().equals("2")) {
                // The second tile reads profile0.jpg, not a name built from the child id, and
                // falls back to the second profile's picture URL in the same way.
                File fileProfile1 = new File(getExternalCacheDir() + "/profile0.jpg");
                if (fileProfile1.exists()) {
                    Uri uri = Uri.fromFile(fileProfile1);
                    Glide.with(this).asBitmap()
                            .load(uri)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_girl_avatar)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter()
                            .into(avatar2);
                } else {
                    Glide.with(this).asBitmap()
                            .load("http://" + childProfile.get(1).getProfile_pic())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_girl_avatar)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter()
                            .into(avatar2);
                }
            } else {
                File fileProfile1 = new File(getExternalCacheDir() + "/profile0.jpg");
                if (fileProfile1.exists()) {
                    Uri uri = Uri.fromFile(fileProfile1);
                    Glide.with(this).asBitmap()
                            .load(uri)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_boy_avatar)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter()
                            .into(avatar2);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load("http://" + childProfile.get(1).getProfile_pic())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.circle_boy_avatar)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter()
                            .into(avatar2);
                }
            }
        } else {
            // With zero or one profile, the second tile is hidden and the first is centred in a
            // box 23% of the width by 40% of the height, with a 40% left margin. For example, 1920
            // x 1200 gives 441 x 480 with a 768 margin.
            name2.setVisibility(View.GONE);
            frame2.setVisibility(View.GONE);
            PercentRelativeLayout.LayoutParams param;
            if (AppConstants.IS_SQUARE_TAB) {
                param = new PercentRelativeLayout.LayoutParams(
                        (int) (AppConstants.SCREEN_WIDTH * 0.23f), (int) (AppConstants.SCREEN_HEIGHT * 0.40f));
            } else {
                param = new PercentRelativeLayout.LayoutParams(
                        (int) (AppConstants.SCREEN_WIDTH * 0.23f), (int) (AppConstants.SCREEN_HEIGHT * 0.40f));
            }
            param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            param.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.4f), 0, 0, 0);
            frame1.setLayoutParams(param);

            // The name sits above the frame with the same width and left margin and 20 px above
            // and below, so it lines up with the resized tile.
            PercentRelativeLayout.LayoutParams param2 = new PercentRelativeLayout.LayoutParams(
                    (int) (AppConstants.SCREEN_WIDTH * 0.23f), ViewGroup.LayoutParams.WRAP_CONTENT);
            param2.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.4f), 20, 0, 20);
            param2.addRule(RelativeLayout.ABOVE, R.id.frame);
            name1.setLayoutParams(param2);
            name1.setGravity(Gravity.CENTER);
            // With an empty list, get(0) throws and the name falls back to the stored "add_name"
            // value.
            try {
                name1.setText(childProfile.get(0).getName());
            } catch (Exception e) {
                name1.setText(preferencesStorage.getStringData("add_name"));
            }
            // The same exception path leaves any previously stored parentid untouched when there
            // is no profile.
            try {
                if (childProfile != null) {
                    preferencesStorage.saveStringData("parentid", childProfile.get(0).getParent_id());
                }
            } catch (Exception e) {

            }

            // This single-tile branch loads profile plus the child id plus ".jpg" from the cache,
            // with no memory caching. A missing file ends on the gendered error avatar.
            if (childProfile != null && childProfile.size() > 0 && childProfile.get(0).getGender().equals("2")) {
                Picasso.get()
                        .load(new File(getExternalCacheDir() + "/profile" + childProfile.get(0).getChild_id() + ".jpg"))
                        .placeholder(R.drawable.progress_image)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.circle_girl_avatar)
                        .into(avatar1);
            } else {
                // With an empty list, get(0) throws before Picasso is called, and the catch shows
                // the boy avatar resource instead.
                try {
                    Picasso.get()
                            .load(new File(getExternalCacheDir() + "/profile" + childProfile.get(0).getChild_id() + ".jpg"))
                            .placeholder(R.drawable.progress_image)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.drawable.circle_boy_avatar)
                            .into(avatar1);
                } catch (Exception e) {
                    Picasso.get()
                            .load(R.drawable.circle_boy_avatar)
                            .placeholder(R.drawable.progress_image)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.drawable.circle_boy_avatar)
                            .into(avatar1);
                }
            }
        }
        // Starts shaking at once and repeats every 3000 ms. Each tick sends message 1 to mHandler.
        // onDestroy cancels the timer; without that, ticks would keep animating this activity's
        // frames.
        shaketimer = new Timer();
        shaketimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 3000);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. If MD5 is unavailable, it returns an empty string.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF turns each signed byte into 0 to 255 before formatting. For
            // example, byte -1 becomes 255 and is written as "ff", and byte 10 becomes "0a".
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the second child's id, name, gender and age group, then picks the next screen from
     * that child's first ChildTimer row. If there is no row, or no timer or duration is on, the
     * child goes straight through.
     */
    private void moveForward() {
        preferencesStorage.saveStringData("childid", childProfile.get(1).getChild_id());
        preferencesStorage.saveStringData("add_name", childProfile.get(1).getName());
        preferencesStorage.saveStringData("add_gender", childProfile.get(1).getGender());
        preferencesStorage.saveStringData("add_age_group", childProfile.get(1).getAge_group());
        List<ChildTimer> childTimer = DataSupport.where("child_id = ?", childProfile.get(1).getChild_id()).find(ChildTimer.class);
        if (childTimer.size() > 0) {
            int start_time = childTimer.get(0).getLocal_timer_time_start();
            int end_time = childTimer.get(0).getLocal_timer_time_end();
            //If timer is set for a specific time period of a particualr day
            if (childTimer.get(0).getIs_timer_on().equalsIgnoreCase("True")) {
                // The hour of day is compared with the half-open window [start, end). With a
                // window of 7 to 20, hour 19 passes and hour 20 opens TimeToSleep.
                int currenttime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (currenttime >= start_time && currenttime < end_time) {
                    // In offline mode the second child lands on CategorySelectionActivity, as the
                    // first child does.
                    if (!AppConstants.OFFLINE_MODE) {
                        startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                        finish();
                    }
                } else {
                    // The sleep screen is started without finish, so this screen stays on the back
                    // stack beneath it.
                    startActivity(new Intent(getApplicationContext(), TimeToSleep.class).putExtra("from", "range"));
                }
            }
            //If time is set for a particular duratin which should be available to a child
            else if (childTimer.get(0).getIs_duration_on().equalsIgnoreCase("True")) {
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                    finish();
                }
            } else {
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                    finish();
                }
            }
        } else {
            if (!AppConstants.OFFLINE_MODE) {
                startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                finish();
            }
        }
    }

    //Moves forward with the first child profile
    private void moveForward1() {
        // Same routing as moveForward but for the first child. Online, it also sends the child to
        // OckypokyVideoTrainActivity when SUB_CATEGORY is non-empty. Failures while saving
        // preferences are ignored.
        try {
            preferencesStorage.saveStringData("childid", childProfile.get(0).getChild_id());
            preferencesStorage.saveStringData("add_name", childProfile.get(0).getName());
            preferencesStorage.saveStringData("add_gender", childProfile.get(0).getGender());
            preferencesStorage.saveStringData("add_age_group", childProfile.get(0).getAge_group());
        } catch (Exception e) {

        }
        List<ChildTimer> childTimer = DataSupport.where("child_id = ?", childProfile.get(0).getChild_id()).find(ChildTimer.class);
        if (childTimer.size() > 0) {
            int start_time = childTimer.get(0).getLocal_timer_time_start();
            int end_time = childTimer.get(0).getLocal_timer_time_end();
            if (childTimer.get(0).getIs_timer_on().equalsIgnoreCase("True")) {
                int currenttime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (currenttime >= start_time && currenttime < end_time) {
                    if (!AppConstants.OFFLINE_MODE) {
                        // onCreate clears SUB_CATEGORY to "", so this branch opens the dashboard
                        // unless SUB_CATEGORY is set again after onCreate.
                        if (AppConstants.SUB_CATEGORY.equals("")) {
                            startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                        finish();
                    }
                } else {
                    // As with the second child, the sleep screen leaves this activity running
                    // beneath it.
                    startActivity(new Intent(getApplicationContext(), TimeToSleep.class).putExtra("from", "range"));
                }
            } else if (childTimer.get(0).getIs_duration_on().equalsIgnoreCase("True")) {
                if (!AppConstants.OFFLINE_MODE) {
                    if (AppConstants.SUB_CATEGORY.equals("")) {
                        startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                    finish();
                }
            } else {
                if (!AppConstants.OFFLINE_MODE) {
                    if (AppConstants.SUB_CATEGORY.equals("")) {
                        startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                    finish();
                }
            }
        } else {
            if (!AppConstants.OFFLINE_MODE) {
                if (AppConstants.SUB_CATEGORY.equals("")) {
                    startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                finish();
            }
        }
    }

    //Stops the shake timer
    @Override
    protected void onDestroy() {
        // Cancelling stops future ticks, so no more shake messages reach mHandler after
        // destruction.
        super.onDestroy();
        if (shaketimer != null)
            shaketimer.cancel();
        if (fa == this)
            fa = null;
    }

    //It will move forward from login screen and display message that you are offline user
    private void childLogin() {


        // Automatic login for the first child. It follows the same decision table as the first
        // avatar but plays no select sound, and it clears the loading text when entry is refused.
        List<Subscription> subscriptionList;
        subscriptionList = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);

        List<ChildVideoStats> childVideoDownloadList;
        childVideoDownloadList = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);

        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking_gift_box_animation);

        // With no subscription row for the stored parent nothing happens, and the screen stays up
        // for a manual tap.
        if (subscriptionList.size() > 0) {
            if (subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                AppConstants.DOWNLOAD__DISABLE = true;
            } else {
                AppConstants.DOWNLOAD__DISABLE = false;
            }

            if ((ConnectivityReceiver.manualCheck() == false) && (subscriptionList.get(0).getMode().equalsIgnoreCase("Free"))) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.NO_INTERNET);
                Toast.makeText(getApplicationContext(), "You are free user and no internet", Toast.LENGTH_LONG).show();
                // Clearing the status text on refusal leaves the screen idle, so the avatars can
                // still be tapped.
                loading_status.setText("");
            } else if (ConnectivityReceiver.manualCheck() == false) {
                if (childVideoDownloadList != null && childVideoDownloadList.size() > 0) {
                    AppConstants.OFFLINE_MODE = true;
                    Toast.makeText(getApplicationContext(), "You are in offline mode", Toast.LENGTH_SHORT).show();
                    if (preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP) == 0) {
                        preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis());
                        moveForward1();
                    } else {
                        int diff = (int) System.currentTimeMillis() - preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP);
                        int diff2 = diff / (60 * 60 * 1000);
                        // Uses the strict comparison, as the first avatar does, so exactly 48
                        // elapsed hours still allows entry.
                        if (diff2 > 48) {
                            Toast.makeText(getApplicationContext(), "Go online", Toast.LENGTH_SHORT).show();
                        } else {
                            moveForward1();
                        }
                    }
                } else {
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(this, AppConstants.NO_INTERNET);
                    Toast.makeText(getApplicationContext(), "You are paid user and no internet and no downloaded videos", Toast.LENGTH_LONG).show();
                    loading_status.setText("");
                }
            } else {
                // Being online ends offline mode and resets its start time, so the next offline
                // entry starts a new 48-hour window.
                AppConstants.OFFLINE_MODE = false;
                preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, 0);
                moveForward1();
            }
        }
    }

    //Logs the first child in after LOGIN_DISPLAY_LENGTH milliseconds
    public void offlineModeTrigger() {
        // The new Handler binds to the calling thread's Looper, so the caller must have one. The
        // runnable is not queued on the handler field, so the avatar taps'
        // removeCallbacksAndMessages does not cancel it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoginActivity.this.childLogin();
            }
        }, LOGIN_DISPLAY_LENGTH);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first and the result is then wrapped, so the helper wrapper sits
        // around the localised context that the activity uses for its resources.
        newBase = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }
}
