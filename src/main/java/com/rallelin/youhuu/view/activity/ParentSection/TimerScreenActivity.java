/*
 * Lets a parent set two limits for the child whose id is kept in preferences under "childid": a
 * daily time window, chosen with two pointers on a circular seekbar, and a daily allowed duration,
 * set on a second page in 30-minute steps. Each change is written straight to the matching
 * ChildTimer rows through partial LitePal updates. The fields below keep each pointer's raw drag
 * position apart from its last accepted position, so the start stays before the end. onCreate must
 * load the preference store and the child's rows before init builds the views. onPause sends the
 * saved settings through TimerPresenter unless offline mode is on, and otherwise marks them dirty.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.modal.pojo.timer.TimerInfo;
import com.rallelin.youhuu.presenter.TimerPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.TimerService;
import com.rallelin.youhuu.util.seekbar.CircularSeekBar;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.litepal.crud.DataSupport;

public class TimerScreenActivity extends BaseMarketingActivity implements View.OnClickListener {
    /**
     * Labels for the window's start and end. The time text goes after the from/to resource string,
     * or before it when the "app_lang" preference is "Hindi".
     */
    private TextView start_time, end_time;
    private TextView moveto_stop_watch, heading_1, moveto_day_night_timer;
    private PercentFrameLayout frameLayout;
    private CircularSeekBar circularSeekBar1;
    /**
     * Seekbar positions read from the row in onCreate. Position p shows hour p + 6, so 0 is 6 AM
     * and 6 is noon, while 18 is shown as 12 AM.
     */
    private int startPosition, endPosition;
    private TextView timer_subheading, stop_watch_time_display, timer_heading;
    private PercentRelativeLayout frameLayout_stopwatch;
    private ImageView timer, indicator_range_watch, indicator_stop_watch, plus, minus, back_button;
    /**
     * Daily allowed duration in minutes, changed in steps of 30. The stopwatch seekbar's progress
     * is this value divided by 30, so 150 minutes is progress 5 and is shown as "2.5" hours.
     */
    private int stop_watch_time = 0;
    /**
     * A second circular seekbar class from the util package, separate from the seekbar-subpackage
     * class used for the window.
     */
    private com.rallelin.youhuu.util.CircularSeekBar stopwatch;
    private boolean is_change_in_time = false;
    /**
     * The child's ChildTimer rows, loaded once in onCreate. init reads only the first row and
     * expects at least one to exist.
     */
    private List<ChildTimer> childTimers;
    private TextView stopwatch_heading, stopwatch_subheading;
    private SwitchCompat timer_disable_switch, stopwatch_disable_switch;
    private LinearLayout timer_disable_frame, stopwatch_disable_frame;
    /**
     * Assigned in onCreate before init runs. It supplies the "childid" used in every update
     * filter, the language setting and the hour strings saved by the pointer handlers.
     */
    private PreferenceStore preferencesStorage;
    private TimerPresenter presenter;
    private float downX, downY, upX, upY;
    private DrawerController setupDrawer;
    /**
     * Minimum horizontal travel, in pixels, for sync_swipe to treat a gesture as a swipe.
     */
    static final int MIN_DISTANCE = 800;
    /**
     * Two-digit hour strings for the window ends, built from progress + 6 and padded with a
     * leading 0. Progress 3 gives "09" and progress 9 gives "15". They change only during drags.
     */
    private String start_time_ = "09", end_time_ = "15";
    /**
     * 24-hour values of the window ends: progress + 6, or 24 for end progress 18. They stay 0
     * until the matching pointer is dragged, and the stop-touch handlers save them as the local
     * start and end hours.
     */
    private int start_time_for_calculation, end_time_for_calculation;
    /**
     * pointer1 is the end pointer and pointer2 the start pointer. The plain fields hold the latest
     * dragged progress. The underscored fields hold the last progress that kept the start below
     * the end, and labels, checks and saves use those.
     */
    private int pointer1_progress, pointer1_progress_, pointer2_progress, pointer2_progress_;
    private FirebaseAnalytics mFirebaseAnalytics;



    /*
     *init
     */
    private void init() {
        // Wires views and listeners and restores saved state. It reads preferencesStorage and
        // childTimers, so onCreate must call setContentView and set both of them first.
        presenter = new TimerPresenter();
        start_time = (TextView) findViewById(R.id.start_time_display);
        heading_1 = (TextView) findViewById(R.id.heading_1);
        moveto_day_night_timer = (TextView) findViewById(R.id.moveto_day_night_timer);
        moveto_stop_watch = (TextView) findViewById(R.id.moveto_stop_watch);
        back_button = (ImageView) findViewById(R.id.back_button);
        end_time = (TextView) findViewById(R.id.end_time_display);
        stop_watch_time_display = (TextView) findViewById(R.id.stop_watch_time_display);
        timer_heading = (TextView) findViewById(R.id.timer_heading);
        timer_subheading = (TextView) findViewById(R.id.timer_subheading);
        stopwatch_heading = (TextView) findViewById(R.id.heading);
        stopwatch_subheading = (TextView) findViewById(R.id.sub_heading);
        timer_subheading = (TextView) findViewById(R.id.timer_subheading);
        // Text sizes are set in raw pixels as a share of AppConstants.SCREEN_WIDTH, so 2.5% of a
        // 1080-pixel width is 27 px. Pixel units do not follow the system font scale.
        timer_subheading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        heading_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));
        stopwatch_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.0) / 100));
        timer_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.0) / 100));
        start_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        end_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        stop_watch_time_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        stopwatch_subheading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        timer_disable_switch = (SwitchCompat) findViewById(R.id.timer_disable_switch);
        stopwatch_disable_switch = (SwitchCompat) findViewById(R.id.stopwatch_disable_switch);
        circularSeekBar1 = (CircularSeekBar) findViewById(R.id.seekbar1);
        stopwatch = (com.rallelin.youhuu.util.CircularSeekBar) findViewById(R.id.stop_watch_circular);
        frameLayout = (PercentFrameLayout) findViewById(R.id.white_frame);
        timer_disable_frame = (LinearLayout) findViewById(R.id.timer_disable_frame);
        timer_disable_frame.setOnClickListener(this);
        stopwatch_disable_frame = (LinearLayout) findViewById(R.id.stop_watch_disable_frame);
        stopwatch_disable_frame.setOnClickListener(this);

        frameLayout_stopwatch = (PercentRelativeLayout) findViewById(R.id.white_frame2);
        timer = (ImageView) findViewById(R.id.watch);
        indicator_range_watch = (ImageView) findViewById(R.id.indicator2);
        indicator_range_watch.setOnClickListener(this);
        indicator_stop_watch = (ImageView) findViewById(R.id.indicator1);
        plus = (ImageView) findViewById(R.id.plus_button);
        minus = (ImageView) findViewById(R.id.minus_button);
        indicator_stop_watch.setOnClickListener(this);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        back_button.setOnClickListener(this);
        moveto_stop_watch.setOnClickListener(this);
        moveto_day_night_timer.setOnClickListener(this);
        // The screen opens on the window page, with its frame and switch shown and the stopwatch
        // frame and switch hidden. The pages are swapped only by changing visibility.
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout_stopwatch.setVisibility(View.INVISIBLE);
        stopwatch_disable_switch.setVisibility(View.INVISIBLE);
        timer_disable_switch.setVisibility(View.VISIBLE);
        // Turning the window timer on or off logs the toggle to CleverTap and Firebase, writes
        // is_timer_on as "True" or "False", and hides or shows the frame that covers the window
        // page.
        timer_disable_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(TimerScreenActivity.this, AppConstants.ENABLE_DISABLE_BUTTON);
                if (isChecked) {
                    HashMap<String, Object> cleverTapdata;
                    cleverTapdata = new HashMap<>();
                    cleverTapdata.put(AppConstants.CLEVERTAP_SCREEN_NAME, "AppTimer Screen");
                    cleverTapdata.put("Name", "Toogle Button");
                    cleverTapdata.put(AppConstants.CLEVERTAP_STATE, "On");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, cleverTapdata, TimerScreenActivity.this);


                    Bundle params = new Bundle();
                    params.putString("Screen", "AppTimer Screen");
                    params.putString("Location", "Parent Corner");
                    params.putString("State", "On");

                    getFirebaseAnalytics(TimerScreenActivity.this).logEvent("Toggle_Button",params);

                    // A new ChildTimer with one field set acts as a partial update: LitePal's
                    // updateAll writes only the assigned fields, to every row whose child_id
                    // matches.
                    ChildTimer timer = new ChildTimer();
                    timer.setIs_timer_on("True");
                    timer.updateAll("child_id = ?", getPreferencesStorage(TimerScreenActivity.this).getStringData("childid"));
                    getTimerDisableFrame(TimerScreenActivity.this).setVisibility(View.INVISIBLE);
                    // Setting the other switch to the same state runs its listener only if its
                    // state changes. That listener sets this switch to the state it already has,
                    // so the chain stops there and both flags end up equal.
                    getStopWatchDisableSwitch(TimerScreenActivity.this).setChecked(true);
                } else {
                    HashMap<String, Object> cleverTapdata;
                    cleverTapdata = new HashMap<>();
                    cleverTapdata.put(AppConstants.CLEVERTAP_SCREEN_NAME, "AppTimer Screen");
                    cleverTapdata.put("Name", "Toogle Button");
                    cleverTapdata.put(AppConstants.CLEVERTAP_STATE, "Off");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, cleverTapdata, TimerScreenActivity.this);

                    Bundle params = new Bundle();
                    params.putString("Screen", "AppTimer Screen");
                    params.putString("Location", "Parent Corner");
                    params.putString("State", "Off");

                    getFirebaseAnalytics(TimerScreenActivity.this).logEvent("Toggle_Button",params);

                    ChildTimer timer = new ChildTimer();
                    timer.setIs_timer_on("False");
                    timer.updateAll("child_id = ?", getPreferencesStorage(TimerScreenActivity.this).getStringData("childid"));
                    getTimerDisableFrame(TimerScreenActivity.this).setVisibility(View.VISIBLE);
                    getStopWatchDisableSwitch(TimerScreenActivity.this).setChecked(false);
                }
            }
        });

        // The stopwatch toggle stores is_duration_on the same way, without analytics, and copies
        // its state onto the window switch.
        stopwatch_disable_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(TimerScreenActivity.this, AppConstants.ENABLE_DISABLE_BUTTON);
                if (isChecked) {
                    ChildTimer timer = new ChildTimer();
                    timer.setIs_duration_on("True");
                    timer.updateAll("child_id = ?", getPreferencesStorage(TimerScreenActivity.this).getStringData("childid"));
                    getStopWatchDisableFrame(TimerScreenActivity.this).setVisibility(View.INVISIBLE);
                    getTimerDisableSwitch(TimerScreenActivity.this).setChecked(true);
                } else {
                    ChildTimer timer = new ChildTimer();
                    timer.setIs_duration_on("False");
                    timer.updateAll("child_id = ?", getPreferencesStorage(TimerScreenActivity.this).getStringData("childid"));
                    getStopWatchDisableFrame(TimerScreenActivity.this).setVisibility(View.VISIBLE);
                    getTimerDisableSwitch(TimerScreenActivity.this).setChecked(false);
                }
            }
        });
        // Restores the allowed duration from the first row. A null value is replaced by 60 and
        // saved. An empty string shows 60 minutes without saving. Values under 60 show 1.0 hour at
        // progress 2. A non-numeric stored value makes parseInt throw.
        if (childTimers.get(0).getAllowed_time() != null) {
            if (childTimers.get(0).getAllowed_time().equals("")) {
                stop_watch_time_display.setText("1.0" + getString(R.string.hr));
                stop_watch_time = 60;
                stopwatch.setProgress(2);
                stopwatch.invalidate();
            } else {
                // The assignment keeps the parsed minutes in stop_watch_time even when they are
                // under 60; only the display and progress are set to one hour.
                if ((stop_watch_time = Integer.parseInt(childTimers.get(0).getAllowed_time())) < 60) {
                    stop_watch_time_display.setText("1.0" + getString(R.string.hr));
                    stopwatch.setProgress(2);
                    stopwatch.invalidate();
                } else {
                    // A stored value of 150 minutes gives hours 2.5 and pointer position 150 / 30
                    // = 5. Integer division drops any remainder under 30.
                    float hours = (Integer.parseInt(childTimers.get(0).getAllowed_time())) / 60.0F;
                    int pointer_posn = stop_watch_time / 30;
                    stop_watch_time_display.setText(hours + getString(R.string.hr));
                    stopwatch.setProgress(pointer_posn);
                    stopwatch.invalidate();
                }
            }
        } else {
            // A missing allowed time defaults to 60 minutes and is saved, so later reads such as
            // the one in onPause find a value.
            stop_watch_time = 60;
            stop_watch_time_display.setText("1.0" + getString(R.string.hr));
            stopwatch.setProgress(2);
            stopwatch.invalidate();
            ChildTimer timer = new ChildTimer();
            timer.setAllowed_time("60");
            timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
        }
        // Restores both toggles and their covering frames from the first row, whose flags must not
        // be null. The switch listeners are already attached, so a setChecked that changes a
        // switch's state also runs them. They then write the same flag back and play the toggle
        // sound.
        if (childTimers.get(0).getIs_timer_on().equalsIgnoreCase("False")) {
            timer_disable_frame.setVisibility(View.VISIBLE);
            timer_disable_switch.setChecked(false);
        } else {
            timer_disable_frame.setVisibility(View.INVISIBLE);
            timer_disable_switch.setChecked(true);
        }
        if (childTimers.get(0).getIs_duration_on().equalsIgnoreCase("False")) {
            stopwatch_disable_frame.setVisibility(View.VISIBLE);
            stopwatch_disable_switch.setChecked(false);
        } else {
            stopwatch_disable_frame.setVisibility(View.INVISIBLE);
            stopwatch_disable_switch.setChecked(true);
        }
    }

    /**
     * Plays the back sound before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One handler serves plus, minus, the two page-switch texts and the back button. The cover
        // frames and indicator images are also registered here, but they fall to the default case
        // and do nothing.
        switch (v.getId()) {
            case R.id.minus_button:

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(TimerScreenActivity.this, AppConstants.SELECT_BUTTON);
                // Minus lowers the duration by 30 minutes but never below 60. From 90 it goes to
                // 60. From 60 the result would be 30, so a toast is shown and nothing is saved.
                if (stop_watch_time > 0) {
                    if (!((stop_watch_time - 30) < 60))
                        stop_watch_time = stop_watch_time - 30;
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.less_than_hour), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Minutes are shown as float hours, so 90 / 60 gives "1.5". The new value is
                    // then saved as a string and the pointer moves to minutes / 30.
                    stop_watch_time_display.setText((float) stop_watch_time / 60 + getString(R.string.hr) + "");
                    ChildTimer timer = new ChildTimer();
                    timer.setAllowed_time("" + stop_watch_time);
                    timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                    stopwatch.setProgress(stop_watch_time / 30);
                    stopwatch.invalidate();
                }
                break;
            case R.id.plus_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(TimerScreenActivity.this, AppConstants.SELECT_BUTTON);
                // Plus reads the row again instead of using childTimers, so it sees window hours
                // and flags saved since onCreate.
                List<ChildTimer> timers = DataSupport.where("child_id = ?", preferencesStorage.getStringData("childid"))
                        .find(ChildTimer.class);
                int range;
                int min_time;
                // This sets the cap in hours that applies while the timer is on. An end at
                // midnight (abs end 18) gives 24 minus the start hour. Otherwise the cap is end hour minus start hour,
                // e.g. 15 - 9 = 6, so the time stops at 360 minutes.
                if (timers.get(0).getLocal_abs_end() == 18)
                    range = 24 - timers.get(0).getLocal_timer_time_start();
                else
                    range = timers.get(0).getLocal_timer_time_end() - timers.get(0).getLocal_timer_time_start();
                // When either stored window hour is 0, the cap falls back to 16 hours (960
                // minutes), which leaves the 480-minute ceiling below as the effective limit.
                if (timers.get(0).getLocal_timer_time_start() == 0 || timers.get(0).getLocal_timer_time_end() == 0)
                    range = 16;
                // min_time holds the cap in minutes, so a 6-hour window gives 360.
                min_time = range * 60;
                // With the window timer on, the duration cannot pass the window's length or 480
                // minutes. Reaching the window cap shows a toast, while reaching 480 below that
                // cap does nothing.
                if (timers.get(0).getIs_timer_on().equalsIgnoreCase("True")) {
                    if (stop_watch_time < min_time) {
                        if (stop_watch_time < 480) {
                            stop_watch_time = stop_watch_time + 30;
                            stop_watch_time_display.setText((float) stop_watch_time / 60 + getString(R.string.hr) + "");
                            stopwatch.setProgress(stop_watch_time / 30);

                            ChildTimer timer = new ChildTimer();
                            timer.setAllowed_time("" + stop_watch_time);
                            timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                            stopwatch.invalidate();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.exceed_time_range), Toast.LENGTH_LONG).show();

                    }
                } else {
                    // With the window timer off, only the 480-minute ceiling applies. From 450 one
                    // tap reaches 480, and further taps change nothing.
                    if (stop_watch_time < 480) {
                        stop_watch_time = stop_watch_time + 30;
                        stop_watch_time_display.setText((float) stop_watch_time / 60 + getString(R.string.hr) + "");
                        stopwatch.setProgress(stop_watch_time / 30);

                        ChildTimer timer = new ChildTimer();
                        timer.setAllowed_time("" + stop_watch_time);
                        timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                        stopwatch.invalidate();
                    }
                }
                break;
            // Shows the window page, swaps which page-switch text is visible, logs the tap and
            // highlights the window indicator.
            case R.id.moveto_day_night_timer:
                SoundPlayer.stopMusic();
                moveto_day_night_timer.setVisibility(View.INVISIBLE);
                moveto_stop_watch.setVisibility(View.VISIBLE);

                HashMap<String, Object> cleverTapdata;
                cleverTapdata = new HashMap<>();
                cleverTapdata.put(AppConstants.CLEVERTAP_SCREEN_NAME, "AppTimer Screen");
                cleverTapdata.put("Name", "Stopwatch Timer Indicator Button");
                cleverTapdata.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, cleverTapdata, TimerScreenActivity.this);

                Bundle params = new Bundle();
                params.putString("Screen", "AppTimer Screen");
                params.putString("Location", "Parent Corner");
                // Uses the analytics instance set in onCreate, so a click before onCreate finishes
                // is not expected.
                mFirebaseAnalytics.logEvent("StopwatchTimer_Indicator_Button", params);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout_stopwatch.setVisibility(View.INVISIBLE);
                stopwatch_disable_switch.setVisibility(View.INVISIBLE);
                timer_disable_switch.setVisibility(View.VISIBLE);

                indicator_range_watch.setImageResource(R.drawable.selected_indicator_orange);
                indicator_stop_watch.setImageResource(R.drawable.deselected_indicator_brown);
                break;
            // Shows the stopwatch page and highlights its indicator, then limits the duration to
            // the window length.
            case R.id.moveto_stop_watch:
                SoundPlayer.stopMusic();
                moveto_day_night_timer.setVisibility(View.VISIBLE);
                moveto_stop_watch.setVisibility(View.INVISIBLE);

                HashMap<String, Object> cleverTapdata1;
                cleverTapdata1 = new HashMap<>();
                cleverTapdata1.put(AppConstants.CLEVERTAP_SCREEN_NAME, "AppTimer Screen");
                cleverTapdata1.put("Name", "DaYNight Timer Indicator Button");
                cleverTapdata1.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, cleverTapdata1, TimerScreenActivity.this);

                Bundle params1 = new Bundle();
                params1.putString("Screen", "AppTimer Screen");
                params1.putString("Location", "Parent Corner");
                mFirebaseAnalytics.logEvent("DayNightTimer_Indicator_Button", params1);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                frameLayout.setVisibility(View.INVISIBLE);
                frameLayout_stopwatch.setVisibility(View.VISIBLE);
                stopwatch_disable_switch.setVisibility(View.VISIBLE);
                timer_disable_switch.setVisibility(View.INVISIBLE);


                indicator_stop_watch.setImageResource(R.drawable.selected_indicator_orange);
                indicator_range_watch.setImageResource(R.drawable.deselected_indicator_brown);
                List<ChildTimer> timer = DataSupport.where("child_id = ?", preferencesStorage.getStringData("childid"))
                        .find(ChildTimer.class);
                // Uses the same length rule as the plus button, but without the 16-hour fallback.
                // A length of 0 skips the limit.
                int hour_range;
                if (timer.get(0).getLocal_abs_end() == 18)
                    hour_range = 24 - timer.get(0).getLocal_timer_time_start();
                else
                    hour_range = timer.get(0).getLocal_timer_time_end() - timer.get(0).getLocal_timer_time_start();
                int max_stopwatch_time = hour_range * 60;
                // A 9-to-12 window gives 180 minutes, so a 240-minute duration becomes 3.0 hours
                // at progress 6. This branch does not save the new value; the row keeps the old
                // one until plus or minus writes.
                if (max_stopwatch_time < stop_watch_time && max_stopwatch_time != 0) {
                    stop_watch_time = max_stopwatch_time;
                    stop_watch_time_display.setText((float) stop_watch_time / 60 + getString(R.string.hr) + "");
                    stopwatch.setProgress(stop_watch_time / 30);
                    stopwatch.invalidate();
                }
                break;
            case R.id.back_button:
                // When the "from" extra equals "PushNotification" (ignoring case), the login
                // screen is started before this one finishes.
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                    Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                finish();
            // The back case has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved locale to the base context first, then wraps that context with
        // ViewPump so view inflation passes through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout, the analytics instance, the preferences and the rows
        // must all exist before init runs. init must run before the labels and pointers below,
        // because they use the views it finds.
        super.onCreate(savedInstanceState);
        DialogHelper dialogHelper = new DialogHelper();
        // A loading dialog is shown and dismissed by a posted runnable after 100 ms, whether or
        // not anything has loaded.
        final Dialog loading = DialogHelper.showLoading(this, false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
            }
        }, 100);
        // A separate layout is used when AppConstants.IS_SQUARE_TAB is set. Both layouts must
        // contain every id that init looks up.
        if (AppConstants.IS_SQUARE_TAB) {
            setContentView(R.layout.timer_screen_3_4);
        } else
            setContentView(R.layout.activity_timer_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(TimerScreenActivity.this);
        // Loads the child's rows once. init and the labels below read the first of them.
        childTimers = DataSupport.where("child_id = ?", preferencesStorage.getStringData("childid")).find(ChildTimer.class);
        init();

        //CleverTap
        HashMap<String, Object> cleverTapdata;
        cleverTapdata = new HashMap<>();
        cleverTapdata.put(AppConstants.CLEVERTAP_SCREEN_NAME, "AppTimer Screen");
        cleverTapdata.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("AppTimer Screen", cleverTapdata, TimerScreenActivity.this);

        Bundle params = new Bundle();
        params.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("AppTimer_Screen", params);

        final Handler handler1 = new Handler();
        // Runs 50 ms later because getHeight returns 0 before layout. It gives the seekbar a
        // bottom margin equal to minus its height plus 5.5% or 6.5% of screen height. For example,
        // a height of 900 on a 1920-pixel-high screen gives -900 + 124 = -776.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if (AppConstants.IS_SQUARE_TAB)
                    params.setMargins(0, 0, 0, -getCircularSeekBar(TimerScreenActivity.this).getHeight() + (int) (AppConstants.SCREEN_HEIGHT * 0.055));
                else params.setMargins(0, 0, 0, -getCircularSeekBar(TimerScreenActivity.this).getHeight() + (int) (AppConstants.SCREEN_HEIGHT * 0.065));
                getCircularSeekBar(TimerScreenActivity.this).setLayoutParams(params);
            }
        }, 50);
        // For the start label, a stored 0 shows 6:00 AM at position 0. Other positions show p + 6
        // up to noon and p - 6 PM after it, so 3 shows 9:00 AM and 9 shows 3:00 PM.
        if (childTimers.get(0).getLocal_abs_start() == 0) {
            startPosition = 0;
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                start_time.setText(startPosition + 6 + ":00 AM " + getString(R.string.from));
            } else {
                start_time.setText(getString(R.string.from) + (startPosition + 6) + ":00 AM");
            }

        } else {
            startPosition = childTimers.get(0).getLocal_abs_start();
            // A stored 24-hour start of 6 also forces position 0, whatever position is stored.
            if (childTimers.get(0).getLocal_timer_time_start() == 6)
                startPosition = 0;
            if (startPosition < 6) {
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                    start_time.setText(startPosition + 6 + ":00 AM" + getString(R.string.from));
                } else {
                    start_time.setText(getString(R.string.from) + (startPosition + 6) + ":00 AM");
                }
            } else if (startPosition == 6) {
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                    start_time.setText(startPosition + 6 + ":00 PM" + getString(R.string.from));
                } else {
                    start_time.setText(getString(R.string.from) + (startPosition + 6) + ":00 PM");
                }
            } else {
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                    start_time.setText(startPosition - 6 + ":00 PM" + getString(R.string.from));
                } else {
                    start_time.setText(getString(R.string.from) + (startPosition - 6) + ":00 PM");
                }
            }
        }
        // A stored 0 means no end was saved, and progress 17 is shown as 11:00 PM. Otherwise,
        // progress below 6 shows AM, 18 shows 12:00 AM, and everything between shows PM.
        if (childTimers.get(0).getLocal_abs_end() == 0) {
            endPosition = 17;
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                end_time.setText(endPosition - 6 + ":00 PM" + getString(R.string.to_timer));
            } else {
                end_time.setText(getString(R.string.to_timer) + (endPosition - 6) + ":00 PM");
            }
        } else {
            endPosition = childTimers.get(0).getLocal_abs_end();
            // Position 3 shows 9:00 AM and position 6 shows 12:00 PM. In the last branch, position
            // 11 shows 5:00 PM.
            if (endPosition <= 6) {
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                    end_time.setText(endPosition + 6 + (endPosition == 6 ? ":00 PM" : ":00 AM") + getString(R.string.to_timer));
                } else {
                    end_time.setText(getString(R.string.to_timer) + (endPosition + 6) + (endPosition == 6 ? ":00 PM" : ":00 AM"));
                }
            } else if (endPosition == 18) {
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                    end_time.setText(endPosition - 6 + ":00 AM" + getString(R.string.to_timer));
                } else {
                    end_time.setText(getString(R.string.to_timer) + (endPosition - 6) + ":00 AM");
                }
            } else {
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                    end_time.setText(endPosition - 6 + ":00 PM" + getString(R.string.to_timer));
                } else {
                    end_time.setText(getString(R.string.to_timer) + (endPosition - 6) + ":00 PM");
                }
            }
        }

        // The accepted end is set before the pointers are added. The start's accepted value is set
        // just before its own pointer, and both listeners act only on user drags, so neither reads
        // an unset value.
        pointer1_progress_ = endPosition;

        // The end pointer's label and 24-hour end follow the drag only while it stays above the
        // accepted start. On release, the end is either saved or snapped back.
        circularSeekBar1.addPointer(endPosition, new CircularSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, float angle, CircularSeekBar.Pointer pointer, boolean fromUser) {
                if (fromUser) {
                    pointer1_progress = progress;

                    // A drag at or below the start updates only pointer1_progress. The label,
                    // end_time_for_calculation and the accepted end keep their last valid values.
                    if (progress > pointer2_progress_) {
                        if (progress > 6)
                            if (progress == 18) {
                                // Position 18 is midnight and is kept as 24, so the window length
                                // is 24 minus the start hour. Elsewhere the end hour is position +
                                // 6, so 9 gives 15 and the label 3:00 PM.
                                end_time_for_calculation = 24;
                                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                                    end_time.setText(progress - 6 + ":00 AM" + getString(R.string.to_timer));
                                } else {
                                    end_time.setText(getString(R.string.to_timer) + (progress - 6) + ":00 AM");
                                }
                                pointer1_progress_ = progress;
                            } else {
                                end_time_for_calculation = progress + 6;
                                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                                    end_time.setText(progress - 6 + ":00 PM" + getString(R.string.to_timer));
                                } else {
                                    end_time.setText(getString(R.string.to_timer) + (progress - 6) + ":00 PM");
                                }
                                pointer1_progress_ = progress;
                            }
                        else {
                            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                                end_time.setText(progress + 6 + (progress == 6 ? ":00 PM" : ":00 AM") + getString(R.string.to_timer));
                            } else {
                                end_time.setText(getString(R.string.to_timer) + (progress + 6) + (progress == 6 ? ":00 PM" : ":00 AM"));
                            }
                            end_time_for_calculation = progress + 6;
                            pointer1_progress_ = progress;
                        }
                        // Position 3 gives "9", which is padded to "09".
                        end_time_ = "" + (progress + 6);
                        if (end_time_.length() == 1)
                            end_time_ = "0" + end_time_;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar, CircularSeekBar.Pointer pointer) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar, CircularSeekBar.Pointer pointer) {
                // On release, the accepted end position and its 24-hour hour are saved to the
                // rows. The hour is also kept as a preference string, which onPause uses to build
                // the end time.
                if (pointer1_progress > pointer2_progress_) {
                    ChildTimer timer = new ChildTimer();
                    timer.setLocal_abs_end(pointer1_progress_);
                    timer.setLocal_timer_time_end(end_time_for_calculation);
                    preferencesStorage.saveStringData("Internal_saving_end_time", "" + end_time_for_calculation);
                    timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.end_start_time), Toast.LENGTH_SHORT).show();
                    // An end released at or before the start snaps to one step after it. With the
                    // start at 3 (9 AM), the end moves to 4. Calling onProgressChanged again
                    // relabels it 10:00 AM and sets end_time_for_calculation to 10, and those
                    // values are saved.
                    pointer.mProgress = pointer2_progress_ + 1;
                    seekBar.recalculateAll();
                    seekBar.invalidate();
                    onProgressChanged(seekBar, pointer2_progress_ + 1, 0, pointer, true);
                    ChildTimer timer = new ChildTimer();
                    timer.setLocal_abs_end(pointer2_progress_ + 1);
                    timer.setLocal_timer_time_end(end_time_for_calculation);
                    preferencesStorage.saveStringData("Internal_saving_end_time", "" + end_time_for_calculation);
                    timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                }

            }
        });
        // Set from the adjusted startPosition before the start pointer is added, so end-pointer
        // checks compare against it.
        pointer2_progress_ = startPosition;

        // The start pointer works like the end pointer: it follows the drag only while below the
        // accepted end, and on release it is saved or snapped back.
        circularSeekBar1.addPointer(startPosition, new CircularSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, float angle, CircularSeekBar.Pointer pointer, boolean fromUser) {
                if (fromUser) {
                    pointer2_progress = progress;
                    if (progress < pointer1_progress_) {
                        if (progress < 6) {
                            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                                start_time.setText(progress + 6 + ":00 AM" + getString(R.string.from));
                            } else {
                                start_time.setText(getString(R.string.from) + (progress + 6) + ":00 AM");
                            }
                            // The start hour is always position + 6. Position 2 gives 8, 6 gives
                            // 12, and 10 gives 10 - 6 + 12 = 16 (4:00 PM).
                            start_time_for_calculation = progress + 6;
                            pointer2_progress_ = progress;
                        } else if (progress == 6) {
                            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                                start_time.setText(progress + 6 + ":00 PM" + getString(R.string.from));
                            } else {
                                start_time.setText(getString(R.string.from) + (progress + 6) + ":00 PM");
                            }
                            start_time_for_calculation = progress + 6;
                            pointer2_progress_ = progress;
                        } else {
                            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                                start_time.setText(progress - 6 + ":00 PM" + getString(R.string.from));
                            } else {
                                start_time.setText(getString(R.string.from) + (progress - 6) + ":00 PM");
                            }
                            start_time_for_calculation = progress - 6 + 12;
                            pointer2_progress_ = progress;
                        }
                        // Position 3 gives "9", which is padded to "09".
                        start_time_ = "" + (progress + 6);
                        if (start_time_.length() == 1)
                            start_time_ = "0" + start_time_;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar, CircularSeekBar.Pointer pointer) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar, CircularSeekBar.Pointer pointer) {

                if (pointer2_progress < pointer1_progress_) {
                    ChildTimer timer = new ChildTimer();
                    timer.setLocal_abs_start(pointer2_progress_);
                    timer.setLocal_timer_time_start(start_time_for_calculation);
                    preferencesStorage.saveStringData("Internal_saving_start_time", "" + start_time_for_calculation);
                    timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.start_time_exceed), Toast.LENGTH_SHORT).show();
                    // A start released at or after the end moves to one step before it. With the
                    // end at 9 (3 PM), the start becomes 8, relabelled 2:00 PM with start hour 14,
                    // and is saved.
                    pointer.mProgress = pointer1_progress_ - 1;
                    seekBar.recalculateAll();
                    seekBar.invalidate();
                    onProgressChanged(seekBar, pointer1_progress_ - 1, 0, pointer, true);
                    ChildTimer timer = new ChildTimer();
                    timer.setLocal_abs_start(pointer1_progress_ - 1);
                    timer.setLocal_timer_time_start(start_time_for_calculation);
                    preferencesStorage.saveStringData("Internal_saving_start_time", "" + start_time_for_calculation);
                    timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Reads the latest rows first. The analytics below log these values, taken before the
        // defaults written here.
        ChildTimer timer = new ChildTimer();
        List<ChildTimer> timers = DataSupport.where("child_id = ?", preferencesStorage.getStringData("childid")).find(ChildTimer.class);
        // When online, the window hours as unpadded "H:00:00" strings (9 gives "9:00:00"), the on
        // flag and the allowed minutes (60 when null) are sent through TimerPresenter, and
        // is_dirty is set to "False". When offline, is_dirty is set to "True".
        if (!AppConstants.OFFLINE_MODE) {
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.setChild(preferencesStorage.getStringData("childid"));
            timerInfo.setStart_time(timers.get(0).getLocal_timer_time_start() + ":00:00");
            timerInfo.setEnd_time(timers.get(0).getLocal_timer_time_end() + ":00:00");
            timerInfo.setIs_timer_on(timers.get(0).getIs_timer_on());
            if (timers.get(0).getAllowed_time() != null) {
                timerInfo.setAllowed_time("" + timers.get(0).getAllowed_time());
            } else {
                timerInfo.setAllowed_time("60");
            }
            timer.setIs_dirty("False");
            presenter.callPresenter(this, timerInfo);
        } else
            timer.setIs_dirty("True");
        // A stored hour of 0 is written back as 6 for the start and 23 for the end. A row with
        // start 0 is still logged as "0:00:00" below.
        if (timers.get(0).getLocal_timer_time_start() == 0)
            timer.setLocal_timer_time_start(6);
        if (timers.get(0).getLocal_timer_time_end() == 0)
            timer.setLocal_timer_time_end(23);
        // start_time and end_time come from the hours saved by the pointer handlers. When those
        // preferences are empty, they fall back to "8:00:00" and "22:00:00".
        if (preferencesStorage.getStringData("Internal_saving_start_time").equals(""))
            timer.setStart_time(8 + ":00:00");
        else
            timer.setStart_time(preferencesStorage.getStringData("Internal_saving_start_time") + ":00:00");
        if (preferencesStorage.getStringData("Internal_saving_end_time").equals(""))
            timer.setEnd_time(22 + ":00:00");
        else
            timer.setEnd_time(preferencesStorage.getStringData("Internal_saving_end_time") + ":00:00");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date();
        // The timestamp is formatted as yyyy-MM-ddTHH:mm:ss.SSS in local time, with the space
        // replaced by T and no zone added.
        timer.setTimestamp(simpleDateFormat.format(date).replace(" ", "T"));
        // A single partial update carries the dirty flag, any default hours, the start and end
        // strings and the timestamp.
        timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));
        HashMap<String, Object> cleverTapdata;
        cleverTapdata = new HashMap<>();
        cleverTapdata.put(AppConstants.CLEVERTAP_SCREEN_NAME, "AppTimer Screen");
        cleverTapdata.put("Start Time", timers.get(0).getLocal_timer_time_start() + ":00:00");
        cleverTapdata.put("End Time", timers.get(0).getLocal_timer_time_end() + ":00:00");
        cleverTapdata.put("Daily Time", timers.get(0).getAllowed_time());
        CleverTapTracker.CleverTapEventTrack("Timer Settings", cleverTapdata, TimerScreenActivity.this);

        Bundle params = new Bundle();
        params.putString("Screen", "AppTimer Screen");
        params.putString("Location", "Parent Corner");
        params.putString("Start_Time", timers.get(0).getLocal_timer_time_start() + ":00:00");
        params.putString("End_Time", timers.get(0).getLocal_timer_time_end() + ":00:00");
        params.putString("Daily_Time", timers.get(0).getAllowed_time());
        mFirebaseAnalytics.logEvent("Timer_Settings", params);

        // When the duration flag is "False", TimerService is stopped and the shared
        // AppConstants.IS_TIMER_ON flag is cleared.
        if (timers.get(0).getIs_duration_on().equalsIgnoreCase("False") && timers.get(0).getIs_duration_on().equalsIgnoreCase("False")) {
            Intent intent = new Intent(getApplicationContext(), TimerService.class);
            stopService(intent);
            AppConstants.IS_TIMER_ON = false;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the front, it pauses background music and plays this
        // screen's voice-over.
        super.onResume();
        BackgroundMusicPlayer.pauseMusic();
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(TimerScreenActivity.this, AppConstants.TIMER_SCREEN_VO);

    }

    /*
     * Handles a horizontal swipe: a long enough swipe with a positive
     * x1 - x2 switches from the day/night timer to the stopwatch page.
     */
    public boolean sync_swipe(float x1, float y1, float x2, float y2) {
        // A gesture counts only if it is mostly horizontal and travels over 800 px. For example,
        // x1 1000 and x2 100 give 900, which qualifies if the vertical travel is below 900.
        float deltaX = x1 - x2;
        if (Math.abs(deltaX) > Math.abs(y1 - y2)) {
            if (Math.abs(deltaX) > MIN_DISTANCE) {
                if (deltaX > 0) {
                    Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);

                    frameLayout.startAnimation(slideOut);

                    // Hides the window page when the slide-out ends. The delayed runnable below
                    // also hides it at 250 ms, so whichever runs first hides it.
                    slideOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                            frameLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    final Handler handler = new Handler();

                    // After 250 ms, shows the stopwatch page with the enter animation and applies
                    // the same window-length limit as the stopwatch tap in onClick, through the
                    // static accessors.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            frameLayout.setVisibility(View.INVISIBLE);
                            frameLayout_stopwatch.setVisibility(View.VISIBLE);
                            stopwatch_disable_switch.setVisibility(View.VISIBLE);
                            timer_disable_switch.setVisibility(View.INVISIBLE);

                            indicator_stop_watch.setImageResource(R.drawable.selected_indicator_orange);
                            indicator_range_watch.setImageResource(R.drawable.deselected_indicator_brown);
                            Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enter_anim);

                            frameLayout_stopwatch.startAnimation(slideOut);
                            List<ChildTimer> timers = DataSupport.where("child_id = ?", getPreferencesStorage(TimerScreenActivity.this).getStringData("childid"))
                                    .find(ChildTimer.class);
                            int hour_range;
                            if (timers.get(0).getLocal_abs_end() == 18)
                                hour_range = 24 - timers.get(0).getLocal_timer_time_start();
                            else
                                hour_range = timers.get(0).getLocal_timer_time_end() - timers.get(0).getLocal_timer_time_start();
                            int max_stopwatch_time = hour_range * 60;
                            if (max_stopwatch_time < getStopWatchTime(TimerScreenActivity.this) && max_stopwatch_time != 0) {
                                setStopWatchTime(TimerScreenActivity.this, max_stopwatch_time);
                                getStopWatchTimeDisplay(TimerScreenActivity.this).setText((float) getStopWatchTime(TimerScreenActivity.this) / 60 + getString(R.string.hr) + "");
                                getStopWatchSeekBar(TimerScreenActivity.this).setProgress(getStopWatchTime(TimerScreenActivity.this) / 30);
                                getStopWatchSeekBar(TimerScreenActivity.this).invalidate();
                            }

                        }
                    }, 250);

                    return true;
                }
                else {
                    // A long swipe in the other direction is reported as handled but changes
                    // nothing. Short or mostly vertical gestures fall through to false.
                    if (deltaX < 0) {
                        return true;
                    }

                }


            }
        }
        return false;
    }

    static int getEndPointerProgress(TimerScreenActivity ins) {
        // Raw end-pointer progress from the latest drag, which may be at or before the start.
        return ins.pointer1_progress;
    }

    static int getEndPointerValue(TimerScreenActivity ins) {
        // Last end position accepted as later than the start; labels and saves use this value.
        return ins.pointer1_progress_;
    }

    static int getStartPointerProgress(TimerScreenActivity ins) {
        // Raw start-pointer progress from the latest drag, which may be at or after the end.
        return ins.pointer2_progress;
    }

    static int getStartPointerValue(TimerScreenActivity ins) {
        // Last start position accepted as earlier than the end.
        return ins.pointer2_progress_;
    }

    static PreferenceStore getPreferencesStorage(TimerScreenActivity ins) {
        return ins.preferencesStorage;
    }

    static TextView getStartTimeView(TimerScreenActivity ins) {
        return ins.start_time;
    }

    static String getStartTimeText(TimerScreenActivity ins) {
        // Two-digit start hour string, "09" until a start drag changes it.
        return ins.start_time_;
    }

    static int getStartTimeForCalculation(TimerScreenActivity ins) {
        // 24-hour start hour, 0 until the start pointer is dragged.
        return ins.start_time_for_calculation;
    }

    static int getStopWatchTime(TimerScreenActivity ins) {
        // Allowed duration in minutes, as used by the plus and minus buttons.
        return ins.stop_watch_time;
    }

    static TextView getStopWatchTimeDisplay(TimerScreenActivity ins) {
        return ins.stop_watch_time_display;
    }

    static com.rallelin.youhuu.util.CircularSeekBar getStopWatchSeekBar(TimerScreenActivity ins) {
        return ins.stopwatch;
    }

    static LinearLayout getStopWatchDisableFrame(TimerScreenActivity ins) {
        return ins.stopwatch_disable_frame;
    }

    static SwitchCompat getStopWatchDisableSwitch(TimerScreenActivity ins) {
        return ins.stopwatch_disable_switch;
    }

    static LinearLayout getTimerDisableFrame(TimerScreenActivity ins) {
        return ins.timer_disable_frame;
    }

    static SwitchCompat getTimerDisableSwitch(TimerScreenActivity ins) {
        return ins.timer_disable_switch;
    }

    ///////////// SET

    static void setEndTimeText(TimerScreenActivity ins, String value) {
        ins.end_time_ = value;
    }

    static void setEndTimeForCalculation(TimerScreenActivity ins, int value) {
        ins.end_time_for_calculation = value;
    }

    static void setEndPointerProgress(TimerScreenActivity ins, int value) {
        ins.pointer1_progress = value;
    }

    static void setEndPointerValue(TimerScreenActivity ins, int value) {
        // Writes the accepted end directly, without the start-before-end check the listeners make,
        // so callers must keep it above the accepted start.
        ins.pointer1_progress_ = value;
    }

    static void setStartPointerProgress(TimerScreenActivity ins, int value) {
        ins.pointer2_progress = value;
    }

    static void setStartPointerValue(TimerScreenActivity ins, int value) {
        // Writes the accepted start directly, without the check the listeners make, so callers
        // must keep it below the accepted end.
        ins.pointer2_progress_ = value;
    }

    static void setStartTimeText(TimerScreenActivity ins, String value) {
        ins.start_time_ = value;
    }

    static void setStartTimeForCalculation(TimerScreenActivity ins, int value) {
        ins.start_time_for_calculation = value;
    }

    static void setStopWatchTime(TimerScreenActivity ins, int value) {
        // Changes only the in-memory duration. The display, the seekbar and the rows are not
        // updated here, so callers must update them, as sync_swipe does.
        ins.stop_watch_time = value;
    }

    static CircularSeekBar getCircularSeekBar(TimerScreenActivity ins) {
        // The two-pointer window seekbar, also resized by the delayed margin code in onCreate.
        return ins.circularSeekBar1;
    }

    static TextView getEndTimeView(TimerScreenActivity ins) {
        return ins.end_time;
    }

    static String getEndTimeText(TimerScreenActivity ins) {
        return ins.end_time_;
    }

    static int getEndTimeForCalculation(TimerScreenActivity ins) {
        return ins.end_time_for_calculation;
    }

    static PercentFrameLayout getFrameLayout(TimerScreenActivity ins) {
        return ins.frameLayout;
    }

    static PercentRelativeLayout getFrameLayoutStopwatch(TimerScreenActivity ins) {
        return ins.frameLayout_stopwatch;
    }

    static ImageView getIndicatorRangeWatch(TimerScreenActivity ins) {
        return ins.indicator_range_watch;
    }

    static ImageView getIndicatorStopWatch(TimerScreenActivity ins) {
        return ins.indicator_stop_watch;
    }

    static FirebaseAnalytics getFirebaseAnalytics(TimerScreenActivity ins) {
        // Null until onCreate assigns it.
        return ins.mFirebaseAnalytics;
    }
}
