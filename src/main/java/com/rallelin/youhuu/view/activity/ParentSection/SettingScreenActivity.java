/*
 * Parent settings screen that shows account and subscription details, sets screen brightness and
 * media volume, toggles downloads, background music, baby mode and offline mode, and clears
 * downloads, history and favourites. Three overlapping panels (setting1, setting2, setting3) share
 * one layout and are switched by visibility from the indicator taps, the profile and manage-delete
 * entries, and the back button. Two flags record when a sub-screen must fall back to setting1.
 * Switch states are read from PreferenceStore in init, mirrored in boolean fields and written back
 * as strings on each toggle, while offline mode lives in the static AppConstants.OFFLINE_MODE
 * shared with the rest of the app. Account data comes from the local LitePal tables for
 * UserRegistration and Subscription and is refreshed in onResume, clear requests pass through a
 * confirm dialog to DeleteAllPresenter, and most taps also log analytics events through
 * CleverTapTracker and Firebase Analytics.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.Sync.ClearDataOptions;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionDetails;
import com.rallelin.youhuu.presenter.DeleteAllPresenter;
import com.rallelin.youhuu.presenter.SubscriptionPresenter4;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.StopBackgroundMusicService;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.litepal.crud.DataSupport;

/**
 * Registers itself as the click listener for the switches, indicators, text entries and buttons
 * bound in init, so one onClick switch on the view id handles all of those taps; call_us also has
 * a separate long-click listener.
 */
public class SettingScreenActivity extends BaseMarketingActivity implements View.OnClickListener {


    /**
     * Labels and values sized in init as fractions of AppConstants.SCREEN_WIDTH; the email, phone
     * and subscription values are filled in init and filled again in onResume.
     */
    private TextView email_value, mobile_value, member_since, membership, subscription_value, voice_subscription_value,
            registration_label, subscription_label, app_timer_text, manage_delete_text, parent_profile_text, heading,
            clear_all_download_text,
            clear_all_history_text, clear_all_favourite_text, call_us, subscription_text, email_label, mobile_label,
            bg_text, babymode_text, offline_text, download_text;
    /**
     * Containers for the two seek bars, re-laid out in init only when AppConstants.IS_SQUARE_TAB
     * is set.
     */
    private LinearLayout volume_seekbar_layout, brightness_seekbar_layout;
    private SeekBar volumeSeekbar, brightnessSeekbar;
    /**
     * Created and set up in init with this activity; nothing else here touches it.
     */
    private DrawerController setupDrawer;
    /**
     * Image views that act as switches, whose drawable (switch_on or switch_off) is the only
     * visible state. The download, music and baby switches must stay in step with the boolean
     * fields below, and offline_switch mirrors the static AppConstants.OFFLINE_MODE instead.
     */
    private ImageView back_button, clear_all_favourite_icon, clear_all_history_icon, clear_all_download_icon,
            indicator1_setting1, indicator2_setting2, indicator3_setting3, download_switch,
            background_music_switch, baby_mode_switch, baby_mode_icon, offline_switch;
    private PercentRelativeLayout setting1, setting2, setting3;
    /**
     * In-memory switch states, loaded from preferences in init and flipped and persisted in
     * onClick. background_music_b true means music on, even though the stored preference then
     * holds "false".
     */
    private boolean download_switch_b = false, background_music_b = false, baby_mode_b = false;
    /**
     * Set when the manage-delete panel or the parent profile panel is opened from setting1, so the
     * back button returns to setting1 instead of finishing. Indicator taps leave both flags
     * unchanged.
     */
    private boolean manage_delete_flag = false, parent_profile_flag = false;
    private Button update_profile_button, subscription_button;
    private SubscriptionPresenter4 presenter;
    private DeleteAllPresenter deleteAllPresenter;
    /**
     * Created in onCreate before init reads the switch states from it; several onClick cases build
     * their own local PreferenceStore instead of using this field.
     */
    private PreferenceStore preferencesStorage;
    /**
     * Obtained in init; gives the media stream's maximum for the volume seek bar range and
     * receives the new volume on each change.
     */
    private AudioManager audioManager;
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Order matters here: setContentView must run before init, because init binds every view with
     * findViewById, and preferencesStorage must exist before init reads the stored switch states.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        // Hides the status bar for this window so the settings panels use the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(this);
        init();

        //CleverTap
        HashMap<String, Object> prodViewedAction = new HashMap<>();
        prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
        prodViewedAction.put("Category","Parent Section");
        CleverTapTracker.CleverTapEventTrack("AppSetting Screen", prodViewedAction,this);

        //Firebase
        Bundle bundle2 = new Bundle();
        bundle2.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle2);

    }

    /**
     * Binds views, restores switch and seek bar state from preferences, sizes text from the screen
     * width, fills the account fields and wires the listeners. Preference reads must come before
     * the switch drawables are chosen further down.
     */
    private void init() {
        setupDrawer = new DrawerController();
        setupDrawer.setup(this);
        audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        deleteAllPresenter = new DeleteAllPresenter();
        preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH);
        // Downloads count as on only when the stored string is exactly "true"; an empty or any
        // other value means off.
        if (preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("true")) {
            download_switch_b = true;
        } else {
            download_switch_b = false;
        }
        // The stored value is inverted: an empty or "false" value means background music on, so a
        // fresh install starts with music on, and "true" means off.
        if (preferencesStorage.getStringData("backgroundmusic").equals("") || preferencesStorage.getStringData("backgroundmusic").equals("false")) {
            background_music_b = true;
        } else {
            background_music_b = false;
        }
        // Baby mode defaults to off: an empty or "false" value means off, and any other stored
        // string means on.
        if (preferencesStorage.getStringData("babymode").equals("") || preferencesStorage.getStringData("babymode").equals("false")) {
            baby_mode_b = false;
        } else {
            baby_mode_b = true;
        }
        brightnessSeekbar = (SeekBar) findViewById(R.id.brightness_seekbar);
        call_us = (TextView) findViewById(R.id.call_us);
        subscription_text = (TextView) findViewById(R.id.subscription_text);
        parent_profile_text = (TextView) findViewById(R.id.parent_profile_text);
        manage_delete_text = (TextView) findViewById(R.id.manage_delete_text);
        app_timer_text = (TextView) findViewById(R.id.app_timer_text);
        babymode_text = (TextView) findViewById(R.id.babymode_text);
        offline_text = (TextView) findViewById(R.id.offline_text);
        download_text = (TextView) findViewById(R.id.download_text);
        bg_text = (TextView) findViewById(R.id.bg_text);
        heading = (TextView) findViewById(R.id.heading);
        volumeSeekbar = (SeekBar) findViewById(R.id.volume_seekbar);
        background_music_switch = (ImageView) findViewById(R.id.background_music_switch);
        baby_mode_switch = (ImageView) findViewById(R.id.baby_mode_switch);
        baby_mode_icon = (ImageView) findViewById(R.id.baby_mode_icon);
        email_label = (TextView) findViewById(R.id.email_label);
        email_value = (TextView) findViewById(R.id.email_value);
        mobile_label = (TextView) findViewById(R.id.mobile_label);
        mobile_value = (TextView) findViewById(R.id.mobile_no_value);
        membership = (TextView) findViewById(R.id.membership);
        member_since = (TextView) findViewById(R.id.member_since);
        clear_all_download_text = (TextView) findViewById(R.id.clear_all_download_text);
        clear_all_history_text = (TextView) findViewById(R.id.clear_all_history_text);
        clear_all_favourite_text = (TextView) findViewById(R.id.clear_all_favourite_text);
        registration_label = (TextView) findViewById(R.id.registration_label);
        subscription_label = (TextView) findViewById(R.id.subscription_label);
        subscription_value = (TextView) findViewById(R.id.subscription_value);
        voice_subscription_value = (TextView) findViewById(R.id.voice_subscription_value);
        subscription_button = (Button) findViewById(R.id.subscription_button);
        setting1 = (PercentRelativeLayout) findViewById(R.id.setting1);
        setting2 = (PercentRelativeLayout) findViewById(R.id.setting2);
        setting3 = (PercentRelativeLayout) findViewById(R.id.setting3);
        // setting1 is the start panel. The other two are made INVISIBLE rather than GONE, so they
        // keep their layout space while hidden.
        setting1.setVisibility(View.VISIBLE);
        setting2.setVisibility(View.INVISIBLE);
        setting3.setVisibility(View.INVISIBLE);
        // Field names and view ids are crossed: indicator1_setting1 is the view with id
        // indicator2, and indicator2_setting2 has id indicator1. So case R.id.indicator2 in
        // onClick highlights indicator1_setting1 and shows setting1, and case R.id.indicator1
        // shows setting2.
        indicator1_setting1 = (ImageView) findViewById(R.id.indicator2);
        indicator2_setting2 = (ImageView) findViewById(R.id.indicator1);
        indicator3_setting3 = (ImageView) findViewById(R.id.indicator3);
        clear_all_favourite_icon = (ImageView) findViewById(R.id.clear_all_favourite_icon);
        clear_all_history_icon = (ImageView) findViewById(R.id.clear_all_history_icon);
        clear_all_favourite_icon = (ImageView) findViewById(R.id.clear_all_favourite_icon);
        download_switch = (ImageView) findViewById(R.id.download_switch);
        offline_switch = (ImageView) findViewById(R.id.offline_switch);
        back_button = (ImageView) findViewById(R.id.back_button);
        update_profile_button = (Button) findViewById(R.id.update_Profile_button);
        volume_seekbar_layout = (LinearLayout) findViewById(R.id.seek_layout2);
        brightness_seekbar_layout = (LinearLayout) findViewById(R.id.seek_layout1);
        call_us.setOnClickListener(this);
        parent_profile_text.setOnClickListener(this);
        manage_delete_text.setOnClickListener(this);
        app_timer_text.setOnClickListener(this);
        subscription_text.setOnClickListener(this);
        back_button.setOnClickListener(this);

        // On square tablets both seek bar rows get explicit size and margins. With a 1280 by 800
        // screen: width 0.78 × 1280 = 998 px after truncation, height 0.06 × 800 = 48 px, left
        // margin 0.13 × 1280 = 166 px, and top margin 96 px for volume or 16 px for brightness.
        if (AppConstants.IS_SQUARE_TAB) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * .78f), (int) (AppConstants.SCREEN_HEIGHT * .06f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.13f), (int) (AppConstants.SCREEN_HEIGHT * .12f), 0, 0);
            volume_seekbar_layout.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * .78f), (int) (AppConstants.SCREEN_HEIGHT * .06f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.13f), (int) (AppConstants.SCREEN_HEIGHT * .02f), 0, 0);
            brightness_seekbar_layout.setLayoutParams(layoutParams);
        }
        // Switch drawables are chosen from the booleans computed at the start of init, so these
        // blocks must stay after those preference reads.
        if (download_switch_b) {
            download_switch.setImageResource(R.drawable.switch_on);
        } else {
            download_switch.setImageResource(R.drawable.switch_off);
        }
        if (background_music_b) {
            background_music_switch.setImageResource(R.drawable.switch_on);
        } else {
            background_music_switch.setImageResource(R.drawable.switch_off);
        }
        if (baby_mode_b) {
            baby_mode_switch.setImageResource(R.drawable.switch_on);
        } else {
            baby_mode_switch.setImageResource(R.drawable.switch_off);
        }
        indicator1_setting1.setOnClickListener(this);
        indicator2_setting2.setOnClickListener(this);
        indicator3_setting3.setOnClickListener(this);
        clear_all_favourite_text.setOnClickListener(this);
        clear_all_history_text.setOnClickListener(this);
        clear_all_download_text.setOnClickListener(this);
        update_profile_button.setOnClickListener(this);
        subscription_button.setOnClickListener(this);
        download_switch.setOnClickListener(this);
        background_music_switch.setOnClickListener(this);
        baby_mode_switch.setOnClickListener(this);
        offline_switch.setOnClickListener(this);

        // The offline switch reflects the static flag only at creation time; onResume does not
        // redraw it.
        if (AppConstants.OFFLINE_MODE) {
            offline_switch.setImageResource(R.drawable.switch_on);
        } else {
            offline_switch.setImageResource(R.drawable.switch_off);
        }

        // Sizes are in raw pixels, so text scales with screen width and ignores the user's font
        // scale. With SCREEN_WIDTH 1280, 1280 × 2.5 / 100 gives 32 px.
        email_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        email_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        mobile_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        mobile_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        membership.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        member_since.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        subscription_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        voice_subscription_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        // The two section labels use 3 percent, cast to int before use as a float size. With
        // SCREEN_WIDTH 1280 that gives 38 px, the 38.4 being truncated.
        registration_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (AppConstants.SCREEN_WIDTH * 3 / 100));
        subscription_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (AppConstants.SCREEN_WIDTH * 3 / 100));
        clear_all_download_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        clear_all_favourite_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        clear_all_history_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        subscription_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        update_profile_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        // call_us is slightly smaller and the heading larger: with SCREEN_WIDTH 1280 they come to
        // 30.72 px and 44.8 px.
        call_us.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.4 / 100));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        bg_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        download_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        offline_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        babymode_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        parent_profile_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        manage_delete_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        app_timer_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

        // Assumes at least one UserRegistration row, since get(0) on an empty list throws
        // IndexOutOfBoundsException. The email set here comes from preferences, and onResume,
        // which follows onCreate, replaces both values from this row.
        List<UserRegistration> registrations = DataSupport.findAll(UserRegistration.class);
        email_value.setText(preferencesStorage.getStringData("email"));
        // Without a country code only the phone is shown; otherwise the code, a space and the
        // phone are joined.
        if (registrations.get(0).getCountry_code() == null) {
            mobile_value.setText(registrations.get(0).getPhone());
        } else {
            mobile_value.setText(registrations.get(0).getCountry_code() + " " + registrations.get(0).getPhone());
        }


        // Brightness is stored as a float and truncated to int for the bar. The listener is
        // attached after setProgress, so restoring the saved value neither re-saves it nor logs an
        // event.
        brightnessSeekbar.setProgress((int) preferencesStorage.getFloatData("brightness").floatValue());
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Saves the progress, then reads it back so BrightnessHelper receives the Float
                // the store returns. This runs for each progress step while dragging, so one drag
                // writes the preference, applies brightness and logs an event many times.
                preferencesStorage.saveFloatData("brightness", i);
                BrightnessHelper.setBrightness(SettingScreenActivity.this, preferencesStorage.getFloatData("brightness"));
                HashMap<String, Object> prodViewedAction = new HashMap<>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction.put("Name","Brightness");
                prodViewedAction.put("Brightness",preferencesStorage.getFloatData("brightness"));
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_APP_SETTINGS,prodViewedAction,SettingScreenActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The bar's range is the media stream's own maximum, so progress maps one to one onto the
        // volume index: if the maximum is 15, progress 7 sets index 7. setMax runs before
        // setProgress, so the restored value is clamped to the real range.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekbar.setProgress(preferencesStorage.getIntData("mediavolume"));
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // As with brightness, this runs for each step of a drag, and the listener was
                // attached after the initial setProgress, so restoring does not trigger it.
                preferencesStorage.saveIntData("mediavolume", i);
                // Flags of 0 mean no system volume panel appears and no feedback sound plays while
                // the bar moves.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,i,0);
                HashMap<String, Object> prodViewedAction = new HashMap<>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction.put("Name","Volume");
                prodViewedAction.put("Volume",preferencesStorage.getIntData("mediavolume"));
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_APP_SETTINGS,prodViewedAction,SettingScreenActivity.this);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // A long press dials support, while a plain tap only shows a hint to hold the button.
        // Returning true consumes the long press, so onClick does not also fire for it.
        call_us.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                call_action();
                return true;
            }
        });
    }

    /**
     * Picks one of the two support numbers and hands a tel: URI to the system.
     */
    private void call_action() {
        // nextInt(2) yields only 0 or 1, each with equal chance, so the two numbers are chosen
        // about equally often.
        int i = new Random().nextInt(2);
        String numbertodial="";
        switch (i) {
            case 0:
                numbertodial=AppConstants.PHONE1;
                break;
            case 1:
                numbertodial=AppConstants.PHONE2;
                break;
            default:
                numbertodial = AppConstants.PHONE1;
                break;
        }


        // ACTION_VIEW on a tel: URI opens a dialer with the number filled in rather than placing
        // the call, so this needs no call permission.
        Intent phoneCallIntent = new Intent(Intent.ACTION_VIEW);
        phoneCallIntent.setData(Uri.parse("tel:" + numbertodial));
        startActivity(phoneCallIntent);
    }

    /**
     * Refreshes subscription and account details each time the screen returns to the front, for
     * example after coming back from SubscriptionActivity or the profile update screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // These views are bound in init during onCreate, which always precedes onResume, so the
        // guard only protects against init not having run.
        if (member_since != null && membership != null && subscription_value != null) {
            // Reads the first Subscription row of the whole table, with no parent_id filter,
            // unlike the download and offline handlers. An empty table makes get(0) throw.
            List<Subscription> listData = DataSupport.findAll(Subscription.class);
            // Keeps the text before the first 'T' of each timestamp. If a value has no 'T',
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException, so all
            // three values must contain one.
            String subscription_date = listData.get(0).getSubscription_end_date().substring(0, listData.get(0).getSubscription_end_date().indexOf('T'));
            String voice_subscription_date = listData.get(0).getSubscription_voice_end_date().substring(0, listData.get(0).getSubscription_voice_end_date().indexOf('T'));
            String createdDate = listData.get(0).getCreated_on().substring(0, listData.get(0).getCreated_on().indexOf('T'));
            // Each cut-down string is parsed as yyyy-MM-dd and reformatted as full month name, day
            // and year. On a ParseException the trace is printed, conversions already done stay,
            // and later strings keep their raw yyyy-MM-dd form.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMMM dd, yyyy");
                subscription_date = simpleDateFormat1.format(simpleDateFormat.parse(subscription_date));
                voice_subscription_date = simpleDateFormat1.format(simpleDateFormat.parse(voice_subscription_date));
                createdDate = simpleDateFormat1.format(simpleDateFormat.parse(createdDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the membership label depends on the plan; the mode is compared
            // case-insensitively with "free", and the three date lines are the same in both
            // branches.
            if (listData.get(0).getMode().equalsIgnoreCase("free")) {
                membership.setText(R.string.free_membership);
                member_since.setText(getString(R.string.member_since) + createdDate);
                subscription_value.setText(getString(R.string.video_active_till) + subscription_date);
                voice_subscription_value.setText(getString(R.string.voice_active_till) + voice_subscription_date);
            } else {
                membership.setText(R.string.membership_paid);
                member_since.setText(getString(R.string.member_since) + createdDate);
                subscription_value.setText(getString(R.string.video_active_till) + subscription_date);
                voice_subscription_value.setText(getString(R.string.voice_active_till) + voice_subscription_date);
            }
        }

        // Same one-row assumption as in init; the email and phone shown here replace the values
        // init set.
        List<UserRegistration> registrations = DataSupport.findAll(UserRegistration.class);
        // "NA" appears only for a non-null empty email; a null email reaches setText(null), which
        // a TextView shows as empty text.
        if (registrations.get(0).getEmail() != null && registrations.get(0).getEmail().equals("")){
            email_value.setText("NA");
        } else{
            email_value.setText(registrations.get(0).getEmail());
        }

        // getPhone is called without a null check, so the phone must be non-null here, and an
        // empty phone shows "NA".
        if (registrations.get(0).getPhone().equals("")){
            mobile_value.setText("NA");
        } else{
            if (registrations.get(0).getCountry_code() == null) {
                mobile_value.setText(registrations.get(0).getPhone());
            } else {
                mobile_value.setText(registrations.get(0).getCountry_code() + " " + registrations.get(0).getPhone());
            }
        }
    }

    /**
     * Dispatches on the tapped view's id. Most cases first stop the current sound effect and then
     * play a new one, so rapid taps do not stack sounds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // subscription_text and app_timer_text both open InviteAndEarnActivity and both are
            // blocked in offline mode; they differ only in the capitalisation of the logged button
            // name and the context used for the toast.
            case R.id.subscription_text:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction = new HashMap<>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction.put("Name","Invite And Earn Button");
                prodViewedAction.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction, this);

                Bundle bundle2 = new Bundle();
                bundle2.putString("Location", "Parent Corner");
                bundle2.putString("Button", "Invite And Earn Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle2);

                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.SELECT_BUTTON);
                // Offline mode blocks the screen with a toast instead of opening it, without
                // checking actual connectivity.
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), InviteAndEarnActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), R.string.switch_to_online, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.app_timer_text:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction1 = new HashMap<>();
                prodViewedAction1.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction1.put("Name","Invite and Earn Button");
                prodViewedAction1.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction1, this);

                Bundle bundle3 = new Bundle();
                bundle3.putString("Location", "Parent Corner");
                bundle3.putString("Button", "Invite and Earn Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle3);


                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.SELECT_BUTTON);
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), InviteAndEarnActivity.class));
                } else {
                    Toast.makeText(this, R.string.switch_to_online, Toast.LENGTH_LONG).show();
                }
                break;
            // A plain tap only logs and shows a hint; the real dial happens in the long-click
            // listener set in init.
            case R.id.call_us:
                Bundle callUsBundle = new Bundle();
                callUsBundle.putString("Location", "Parent Corner");
                callUsBundle.putString("Button", "CallUs Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", callUsBundle);

                Toast.makeText(SettingScreenActivity.this, R.string.press_for_three_seconds, Toast.LENGTH_SHORT).show();
                break;
            // Leaves a sub-screen before leaving the activity: either flag sends the user back to
            // setting1 with the original heading and clears that flag, and only when neither is
            // set does the activity finish.
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.CANCEL_BUTTON);
                if (manage_delete_flag) {
                    setting2.setVisibility(View.INVISIBLE);
                    setting1.setVisibility(View.VISIBLE);
                    setting3.setVisibility(View.INVISIBLE);
                    manage_delete_flag = false;
                    heading.setText(R.string.app_settings);
                } else if (parent_profile_flag) {
                    setting2.setVisibility(View.INVISIBLE);
                    setting1.setVisibility(View.VISIBLE);
                    setting3.setVisibility(View.INVISIBLE);
                    parent_profile_flag = false;
                    heading.setText(R.string.app_settings);
                } else {
                    // When the activity was opened with the extra from equal to "PushNotification"
                    // (case-insensitive), LoginActivity is started before finishing. The null
                    // check keeps a missing extra from throwing.
                    if (getIntent().getStringExtra("from") != null) {
                        if (getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                    finish();
                }
                break;
            // Only paid video plans may change the download switch; other users are sent to the
            // subscription screen and the switch does not move.
            case R.id.download_switch:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                final PreferenceStore preferencesStorage = new PreferenceStore(this);
                // Looks up Subscription rows for the parent id stored in preferences.
                final List<Subscription> listData = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
                // With no matching row the user goes to SubscriptionActivity, and return leaves
                // onClick at once, skipping the break below.
                if (listData == null || listData.size() <= 0) {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                    return;
                }
                // Free, Voice_Month and Voice_Year plans, compared case-insensitively, are treated
                // as lacking downloads and sent to SubscriptionActivity.
                if (listData.get(0).getMode().equalsIgnoreCase("Free") || listData.get(0).getMode().equalsIgnoreCase("Voice_Month") || listData.get(0).getMode().equalsIgnoreCase("Voice_Year")) {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                }
                else {
                    // Flips the switch: drawable, stored string and field change together and must
                    // agree.
                    if (download_switch_b) {
                        HashMap<String, Object> prodViewedAction2 = new HashMap<>();
                        prodViewedAction2.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                        prodViewedAction2.put("Name","Download Button");
                        prodViewedAction2.put(AppConstants.CLEVERTAP_STATE, "Off");
                        CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction2, this);

                        Bundle bundle4 = new Bundle();
                        bundle4.putString("Location", "Parent Corner");
                        bundle4.putString("Button", "Download Button");
                        bundle4.putString("State", "Off");
                        mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle4);

                        download_switch.setImageResource(R.drawable.switch_off);
                        // The stored value must remain the exact string "true" or "false", because
                        // init treats only "true" as on.
                        preferencesStorage.saveStringData(AppConstants.DOWNLOAD_SWITCH, "false");
                        download_switch_b = false;
                    } else {
                        HashMap<String, Object> prodViewedAction3 = new HashMap<>();
                        prodViewedAction3.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                        prodViewedAction3.put("Name","Download Button");
                        prodViewedAction3.put(AppConstants.CLEVERTAP_STATE, "On");
                        CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction3, this);

                        Bundle bundle5 = new Bundle();
                        bundle5.putString("Location", "Parent Corner");
                        bundle5.putString("Button", "Download Button");
                        bundle5.putString("State", "On");
                        mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle5);

                        download_switch.setImageResource(R.drawable.switch_on);
                        // Writing "true" here is what init later reads as downloads on.
                        preferencesStorage.saveStringData(AppConstants.DOWNLOAD_SWITCH, "true");
                        download_switch_b = true;
                    }
                }
                break;
            // Toggles app background music, which must change both the player and the service
            // together.
            case R.id.background_music_switch:
                SoundPlayer.stopMusic();
                PreferenceStore preferencesStorage1 = new PreferenceStore(this);
                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                if (background_music_b) {
                    HashMap<String, Object> prodViewedAction5 = new HashMap<>();
                    prodViewedAction5.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                    prodViewedAction5.put("Name","Background Music");
                    prodViewedAction5.put(AppConstants.CLEVERTAP_STATE, "Off");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction5, this);

                    Bundle bundle5 = new Bundle();
                    bundle5.putString("Location", "Parent Corner");
                    bundle5.putString("Button", "Background Music Button");
                    bundle5.putString("State", "Off");
                    mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle5);

                    background_music_switch.setImageResource(R.drawable.switch_off);
                    // The inverted convention: writing "true" records music off, matching init,
                    // which treats only an empty or "false" value as on.
                    preferencesStorage1.saveStringData("backgroundmusic", "true");
                    background_music_b = false;
                    // Turning music off pauses the shared player and stops
                    // StopBackgroundMusicService, and turning it on calls playMusic and then
                    // starts that service again.
                    BackgroundMusicPlayer.pauseMusic();
                    stopService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                } else {

                    HashMap<String, Object> prodViewedAction6 = new HashMap<>();
                    prodViewedAction6.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                    prodViewedAction6.put("Name","Background Music");
                    prodViewedAction6.put(AppConstants.CLEVERTAP_STATE, "On");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction6, this);

                    Bundle bundle6 = new Bundle();
                    bundle6.putString("Location", "Parent Corner");
                    bundle6.putString("Button", "Background Music Button");
                    bundle6.putString("State", "On");
                    mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle6);

                    background_music_switch.setImageResource(R.drawable.switch_on);
                    preferencesStorage1.saveStringData("backgroundmusic", "false");
                    background_music_b = true;
                    BackgroundMusicPlayer.playMusic(this);
                    startService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                }
                break;
            case R.id.baby_mode_switch:
                SoundPlayer.stopMusic();
                PreferenceStore preferencesStorage2 = new PreferenceStore(this);
                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                // Turning baby mode off happens at once; turning it on waits for the confirm
                // dialog, whose OK handler updates the switch, preference and field.
                if (baby_mode_b) {
                     HashMap<String, Object> prodViewedAction7 = new HashMap<>();
                    prodViewedAction7.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                    prodViewedAction7.put("Name","Baby Mode");
                    prodViewedAction7.put(AppConstants.CLEVERTAP_STATE, "Off");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction7, this);

                    Bundle bundle7 = new Bundle();
                    bundle7.putString("Location", "Parent Corner");
                    bundle7.putString("Button", "Baby Mode Button");
                    bundle7.putString("State", "Off");
                    mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle7);

                    baby_mode_switch.setImageResource(R.drawable.switch_off);
                    preferencesStorage2.saveStringData("babymode", "false");
                    baby_mode_b = false;
                    Toast.makeText(getApplicationContext(), R.string.baby_turned_off, Toast.LENGTH_SHORT).show();
                } else {
                    showMessageForBabyMode(SettingScreenActivity.this, getString(R.string.switch_baby_mode));
                }
                break;
            // The view with this id is indicator2_setting2, and the tap shows setting2. Unlike the
            // other two indicators, this one logs no Firebase event, and the back flags stay
            // unchanged, so back from here finishes the activity.
            case R.id.indicator1:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction3 = new HashMap<>();
                prodViewedAction3.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction3.put("Name","AppSetting Indicator Button");
                prodViewedAction3.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction3, this);
                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.SELECT_BUTTON);
                setting2.setVisibility(View.VISIBLE);
                setting3.setVisibility(View.INVISIBLE);
                setting1.setVisibility(View.INVISIBLE);
                indicator2_setting2.setImageResource(R.drawable.selected_indicator_orange);
                indicator1_setting1.setImageResource(R.drawable.deselected_indicator_brown);
                indicator3_setting3.setImageResource(R.drawable.deselected_indicator_brown);
                break;
            // The view with this id is indicator1_setting1, and the tap returns to the start panel
            // setting1.
            case R.id.indicator2:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction4 = new HashMap<>();
                prodViewedAction4.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction4.put("Name","RegistrationInfo Indicator Button");
                prodViewedAction4.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction4, this);


                Bundle bundle4 = new Bundle();
                bundle4.putString("Location", "Parent Corner");
                bundle4.putString("Button", "RegistrationInfo Indicator");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle4);

                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.SELECT_BUTTON);
                setting2.setVisibility(View.INVISIBLE);
                setting3.setVisibility(View.INVISIBLE);
                setting1.setVisibility(View.VISIBLE);
                indicator2_setting2.setImageResource(R.drawable.deselected_indicator_brown);
                indicator1_setting1.setImageResource(R.drawable.selected_indicator_orange);
                indicator3_setting3.setImageResource(R.drawable.deselected_indicator_brown);
                break;
            // Shows setting3, the same panel that manage-delete opens, but without changing the
            // heading or setting manage_delete_flag.
            case R.id.indicator3:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction5 = new HashMap<>();
                prodViewedAction5.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction5.put("Name","PrivacySettings Indicator Button");
                prodViewedAction5.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction5, this);

                Bundle bundle5 = new Bundle();
                bundle5.putString("Location", "Parent Corner");
                bundle5.putString("Button", "PrivacySettings Indicator");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle5);

                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.SELECT_BUTTON);
                setting2.setVisibility(View.INVISIBLE);
                setting1.setVisibility(View.INVISIBLE);
                setting3.setVisibility(View.VISIBLE);
                indicator2_setting2.setImageResource(R.drawable.deselected_indicator_brown);
                indicator1_setting1.setImageResource(R.drawable.deselected_indicator_brown);
                indicator3_setting3.setImageResource(R.drawable.selected_indicator_orange);
                break;
            // Opens setting3 with its own heading and sets manage_delete_flag, so the back button
            // comes back to setting1. The indicator images are not updated here.
            case R.id.manage_delete_text:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction4a = new HashMap<>();
                prodViewedAction4a.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction4a.put("Name","Manage Delete Button");
                prodViewedAction4a.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction4a, this);

                Bundle bundle4a = new Bundle();
                bundle4a.putString("Location", "Parent Corner");
                bundle4a.putString("Button", "Manage Delete Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle4a);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                heading.setText(R.string.manage_delete);
                setting2.setVisibility(View.INVISIBLE);
                setting1.setVisibility(View.INVISIBLE);
                setting3.setVisibility(View.VISIBLE);
                manage_delete_flag = true;
                break;
            // Opens setting2 with the parent profile heading and sets parent_profile_flag for the
            // back button.
            case R.id.parent_profile_text:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction8 = new HashMap<>();
                prodViewedAction8.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction8.put("Name","Parent Profile Button");
                prodViewedAction8.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction8, this);

                Bundle bundle8 = new Bundle();
                bundle8.putString("Location", "Parent Corner");
                bundle8.putString("Button", "Parent Profile Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle8);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                heading.setText(R.string.parent_profile);
                setting2.setVisibility(View.VISIBLE);
                setting3.setVisibility(View.INVISIBLE);
                setting1.setVisibility(View.INVISIBLE);
                parent_profile_flag = true;
                break;
            // Code 1 in showMessageForClearance maps to clearAllDownloads once the user confirms.
            case R.id.clear_all_download_text:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction6a = new HashMap<>();
                prodViewedAction6a.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction6a.put("Name","CLearDownload Button");
                prodViewedAction6a.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction6a, this);

                Bundle bundle6a = new Bundle();
                bundle6a.putString("Location", "Parent Corner");
                bundle6a.putString("Button", "CLearDownload Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle6a);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                showMessageForClearance(SettingScreenActivity.this, getString(R.string.clear_all_downloaded), 1, true);
                break;
            // Code 2 maps to clearAllHistory; unlike the other two clear options, no analytics
            // event is logged before the dialog.
            case R.id.clear_all_history_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.SELECT_BUTTON);
                showMessageForClearance(SettingScreenActivity.this, getString(R.string.clear_all_history), 2, true);
                break;
            // Code 3 maps to clearAllFavourite.
            case R.id.clear_all_favourite_text:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction6b = new HashMap<>();
                prodViewedAction6b.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction6b.put("Name","CLearFavourite Button");
                prodViewedAction6b.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction6b, this);

                Bundle bundle6b = new Bundle();
                bundle6b.putString("Location", "Parent Corner");
                bundle6b.putString("Button", "CLearFavourite Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle6b);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                showMessageForClearance(SettingScreenActivity.this, getString(R.string.clear_all_favorite), 3, true);
                break;
            // Changes offline mode, gated by the same subscription check as downloads, and needs
            // either connectivity or downloaded content depending on the direction.
            case R.id.offline_switch:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.ENABLE_DISABLE_BUTTON);
                final PreferenceStore preferencesStorage2a = new PreferenceStore(this);
                // Same lookup and gate as the download switch: no row or a Free or Voice plan
                // sends the user to SubscriptionActivity without changing the mode.
                final List<Subscription> listData2 = DataSupport.where("parent_id = ?", preferencesStorage2a.getStringData("parentid")).find(Subscription.class);
                if (listData2 == null || listData2.size() <= 0) {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                    return;
                }
                if (listData2.get(0).getMode().equalsIgnoreCase("Free") || listData2.get(0).getMode().equalsIgnoreCase("Voice_Month") || listData2.get(0).getMode().equalsIgnoreCase("Voice_Year")) {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                } else {
                    // Leaving offline mode needs a live connection from
                    // ConnectivityReceiver.manualCheck; without one a dialog is shown and the
                    // switch stays on.
                    if (AppConstants.OFFLINE_MODE) {
                        if(ConnectivityReceiver.manualCheck()) {
                            // OFFLINE_MODE is a static field, so the change applies app-wide at
                            // once and is not saved to preferences here; only OFFLINE_MODE_TIMEUP
                            // is reset to 0.
                            AppConstants.OFFLINE_MODE = false;
                            AppConstants.OCKY_POKY_REFRESH = true;
                            preferencesStorage2a.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP,0);
                            offline_switch.setImageResource(R.drawable.switch_off);

                            HashMap<String, Object> prodViewedAction6b2 = new HashMap<>();
                            prodViewedAction6b2.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                            prodViewedAction6b2.put("Name","OfflineMode Button");
                            prodViewedAction6b2.put(AppConstants.CLEVERTAP_STATE, "Off");
                            CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction6b2, this);

                            Bundle bundle6b2 = new Bundle();
                            bundle6b2.putString("Location", "Parent Corner");
                            bundle6b2.putString("Button", "OfflineMode Button");
                            bundle6b2.putString("State", "Off");
                            mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle6b2);
                        }else{
                            DialogHelper.showMessage(SettingScreenActivity.this,getString(R.string.no_internet_connection),false);
                        }
                    } else {
                        // Entering offline mode needs at least one ChildVideoStats row for the
                        // current child id whose is_downloaded is the string "True".
                        final List<ChildVideoStats> downloadedVideos = DataSupport.where("is_downloaded = ? and child_id = ?", "True", preferencesStorage2a.getStringData("childid")).find(ChildVideoStats.class);
                        if (downloadedVideos != null && downloadedVideos.size() > 0) {
                            HashMap<String, Object> prodViewedAction6b1 = new HashMap<>();
                            prodViewedAction6b1.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                            prodViewedAction6b1.put("Name","OfflineMode Button");
                            prodViewedAction6b1.put(AppConstants.CLEVERTAP_STATE, "On");
                            CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction6b1, this);

                            Bundle bundle6b1 = new Bundle();
                            bundle6b1.putString("Location", "Parent Corner");
                            bundle6b1.putString("Button", "OfflineMode Button");
                            bundle6b1.putString("State", "On");
                            mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle6b1);


                            offline_switch.setImageResource(R.drawable.switch_on);
                            Toast.makeText(getApplicationContext(), R.string.offline, Toast.LENGTH_LONG).show();
                            AppConstants.OFFLINE_MODE = true;
                            AppConstants.OCKY_POKY_OFFLINE_REFRESH = true;
                            // The cast binds only to System.currentTimeMillis, truncating the long
                            // to int before the stored value is added in int arithmetic. After the
                            // reset to 0 on going online, the saved value is just the truncated
                            // current time.
                            preferencesStorage2a.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis()+preferencesStorage2a.getIntData(AppConstants.OFFLINE_MODE_TIMEUP));
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.no_downloaded_videos, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            // Opens the profile editor only when a connection exists and offline mode is off.
            // Connectivity is checked first, so with no network the no-internet toast appears even
            // in offline mode.
            case R.id.update_Profile_button:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction7a = new HashMap<>();
                prodViewedAction7a.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction7a.put("Name","UpdateProfile Button");
                prodViewedAction7a.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction7a, this);

                Bundle bundle7a = new Bundle();
                bundle7a.putString("Location", "Parent Corner");
                bundle7a.putString("Button", "UpdateProfile Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle7a);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (ConnectivityReceiver.manualCheck()) {
                    if (!AppConstants.OFFLINE_MODE) {
                        startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class).putExtra("update", "Profile Update"));
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.update_profile_online, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            // Opens SubscriptionActivity unless offline mode is on, without checking actual
            // connectivity.
            case R.id.subscription_button:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prodViewedAction8a = new HashMap<>();
                prodViewedAction8a.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction8a.put("Name","Extend Subscription Button");
                prodViewedAction8a.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction8a, this);

                Bundle bundle8a = new Bundle();
                bundle8a.putString("Location", "Parent Corner");
                bundle8a.putString("Button", "Extend Subscription");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle8a);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), R.string.extend_sub, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Shows a full-screen confirm dialog. pas chooses the action on OK (1 downloads, 2 history, 3
     * favourites), and flag shows the cancel button; each call in onClick passes true.
     */
    private void showMessageForClearance(Context context, String message, final int pas, boolean flag) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStorage = new PreferenceStore(context);
        // The fullscreen, no-title theme makes the custom_dialog layout cover the whole screen.
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView messagetv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okay = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        messagetv.setTypeface(typeface);
        okay.setTypeface(typeface);
        cancel.setTypeface(typeface);
        messagetv.setText(message);
        if (flag) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }
        // The back key is consumed: it plays a sound and returns true, so the dialog stays open
        // and can be closed only by OK or Cancel.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        // Logs the same "ClearVideos Button" event for all three clear options, then runs the
        // chosen action before dismissing. Any pas other than 1, 2 or 3 only dismisses.
        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();

                HashMap<String, Object> prodViewedAction = new HashMap<>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction.put("Name","ClearVideos Button");
                prodViewedAction.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction, SettingScreenActivity.this);

                Bundle bundle1 = new Bundle();
                bundle1.putString("Location", "Parent Corner");
                bundle1.putString("Button", "ClearVideos Button");
                mFirebaseAnalytics.logEvent("AppSetting_Screen", bundle1);

                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.OK_BUTTON);
                if (pas == 1) {
                    clearAllDownloads();
                } else if (pas == 2) {
                    clearAllHistory();
                } else if (pas == 3) {
                    clearAllFavourite();
                }
                simpledialog.dismiss();
            }
        });

        // Cancel logs the same event name and state as OK, then dismisses without clearing
        // anything.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();

                HashMap<String, Object> prodViewedAction = new HashMap<>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction.put("Name","ClearVideos Button");
                prodViewedAction.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction, SettingScreenActivity.this);

                SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
            }
        });

        simpledialog.show();
    }

    /**
     * Deletes the current child's downloaded video files. In offline mode it resets their rows
     * locally; online it asks the server to clear downloads and deletes the local ChildVideoStats
     * table.
     */
    private void clearAllDownloads() {
        // Same query as the offline switch uses: rows for the stored child id whose is_downloaded
        // is "True". The result is used without a null check.
        List<ChildVideoStats> downloadedVideos = DataSupport.where("is_downloaded = ? and child_id = ?", "True", preferencesStorage.getStringData("childid")).find(ChildVideoStats.class);
        if (downloadedVideos.size() > 0) {
            for (int i = 0; i < downloadedVideos.size(); i++) {
                // Each row's download_offline_url is treated as a local file path; a file that no
                // longer exists is skipped without error.
                File videoFile = new File(downloadedVideos.get(i).getDownload_offline_url());
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                // In offline mode each row is marked not downloaded and dirty and its offline
                // paths are emptied. updateAll with "video_id = ?" changes every row with that
                // video id, whichever child it belongs to.
                if (AppConstants.OFFLINE_MODE){
                    ChildVideoStats childVideoStats = new ChildVideoStats();
                    childVideoStats.setIs_downloaded("False");
                    childVideoStats.setDownload_offline_url("");
                    childVideoStats.setThumbnail_offline_url("");
                    childVideoStats.setIs_dirty("True");
                    childVideoStats.updateAll("video_id = ?",downloadedVideos.get(i).getVideo_id());
                }
            }
            // Online, a clear_downloads request goes through the presenter, and then
            // DataSupport.deleteAll removes all ChildVideoStats rows, not only this child's
            // downloaded ones.
            if (!AppConstants.OFFLINE_MODE) {
                ClearDataOptions clearDataOptions = new ClearDataOptions();
                clearDataOptions.setClear_downloads("True");
                deleteAllPresenter.callPresenter(this, clearDataOptions);
                DataSupport.deleteAll(ChildVideoStats.class);
            }
            // Set in both modes once at least one downloaded row was found.
            AppConstants.OCKY_POKY_OFFLINE_REFRESH = true;
        } else {
            // With no downloaded rows nothing is deleted or sent, and only a toast appears.
            Toast.makeText(getApplicationContext(), R.string.no_downloaded_videos, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * History is cleared only through the server request; offline, a toast is shown and nothing is
     * deleted locally.
     */
    private void clearAllHistory() {
        if (!AppConstants.OFFLINE_MODE) {
            ClearDataOptions clearDataOptions = new ClearDataOptions();
            clearDataOptions.setClear_history("True");
            deleteAllPresenter.callPresenter(this, clearDataOptions);
        } else {
            Toast.makeText(getApplicationContext(), R.string.delete_history, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The history flag is sent as "False" along with the favourites flag in the same request. In
     * offline mode only a toast is shown.
     */
    private void clearAllFavourite() {
        if (!AppConstants.OFFLINE_MODE) {
            ClearDataOptions clearDataOptions = new ClearDataOptions();
            clearDataOptions.setClear_history("False");
            clearDataOptions.setClear_fav("True");
            deleteAllPresenter.callPresenter(this, clearDataOptions);
        } else {
            Toast.makeText(getApplicationContext(), R.string.delete_fav, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirm dialog for turning baby mode on; the switch changes only when OK is tapped.
     */
    private void showMessageForBabyMode(Context context, String message) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView messagetv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okay = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        messagetv.setTypeface(typeface);
        okay.setTypeface(typeface);
        cancel.setTypeface(typeface);
        // Message size follows the screen width like the settings text: 32 px at SCREEN_WIDTH
        // 1280.
        messagetv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        messagetv.setText(message);
        // Cancel is always shown here, unlike showMessageForClearance, where the flag decides.
        cancel.setVisibility(View.VISIBLE);
        // As in the clearance dialog, back is consumed with a sound, so only the two buttons close
        // the dialog.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(SettingScreenActivity.this, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        // OK sets the switch drawable, stores "true" under babymode, which init reads as on, and
        // updates the activity's field, all from inside the dialog.
        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();

                HashMap<String, Object> prodViewedAction = new HashMap<>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME,"AppSetting Screen");
                prodViewedAction.put("Name","Baby Mode");
                prodViewedAction.put(AppConstants.CLEVERTAP_STATE, "On");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, prodViewedAction, SettingScreenActivity.this);

                baby_mode_switch.setImageResource(R.drawable.switch_on);
                // Uses the PreferenceStore built for this dialog rather than the activity field;
                // both are created from this activity's context.
                preferenceStorage.saveStringData("babymode", "true");
                baby_mode_b = true;
                simpledialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.baby_turned_on, Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel only stops the sound and dismisses; the switch, preference and field stay off,
        // and nothing is logged.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                simpledialog.dismiss();
            }
        });

        simpledialog.show();
    }

    /**
     * Shows server expiry dates for video and voice as the raw text before the first 'T', without
     * the month-name reformatting onResume applies. Membership and member-since are left
     * unchanged, and each value must contain a 'T' or substring throws.
     */
    public void dataFromServer(SubscriptionDetails listData) {
        String subscription_date = listData.getExpiring_on().substring(0, listData.getExpiring_on().indexOf('T'));
        String voice_subscription_date = listData.getVoice_expiring_on().substring(0, listData.getVoice_expiring_on().indexOf('T'));
        subscription_value.setText(getString(R.string.video_active_till) + subscription_date);
        voice_subscription_value.setText(getString(R.string.voice_active_till) + voice_subscription_date);
    }

    /**
     * System back plays a sound and then takes the default action, which finishes the activity. It
     * ignores the sub-screen flags and the push-notification login redirect that the on-screen
     * back button honours.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    /**
     * The base context is passed through LocaleHelper.onAttach and then ContextWrapperHelper.wrap
     * before attaching, so getString calls and layouts in this activity resolve against the
     * wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Asks the delete presenter to dismiss its dialog so none is left attached to the destroyed
     * activity. The null check covers the case where init never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteAllPresenter != null) {
            deleteAllPresenter.dismissDialog();
        }
    }

}
