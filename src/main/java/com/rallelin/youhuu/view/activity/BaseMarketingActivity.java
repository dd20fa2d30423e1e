/*
 * Base activity that shows marketing dialogs, plays helper voice-overs and holds screen setup
 * shared by its subclasses. On creation it hides the system bars. While a stored show counter is
 * below the first queued entry's frequency, it also opens a dialog for each queued in-app entry
 * whose screen name equals the running subclass's simple name. Each resume shows a pending action
 * notification once, may schedule a live-class reminder and reapplies the stored API base URL.
 * Dialog clicks store the entry id in a shared static and start SplashActivity with the entry's
 * button URL as its data.
 */
package com.rallelin.youhuu.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.misc.InAppNotification;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.LiveClassScheduler;
import com.rallelin.youhuu.util.MarketingDialog;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * <h1>BaseMarketingActivity</h1>
 * <p>
 * This class is the base activity, where we show the In App notifications meant for the current screen.
 * The notifications are read from the modal class instance held in the constants.
 * id : the id of the msg can be got from the modal object.
 */
public abstract class BaseMarketingActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Looked up lazily by setHeading from R.id.header when a subclass has not set it.
     */
    protected TextView txtHeading;
    protected ImageView dangle;
    /**
     * Created in onCreate; updateBaseUrl checks it for null because it is set no earlier.
     */
    PreferenceStore preferencesStorage;
    /**
     * Shared by onCreate and showNotification, so it refers to whichever dialog was created last.
     */
    private MarketingDialog marketingDialog;
    private BlurView blurView;
    private FirebaseAnalytics mFirebaseAnalytics;

    private void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        hideSystemBars();
        if (AppConstants.InAppData.size() > 0) {
            // Only the first entry's frequency limits all entries, and the counter checked here is
            // the one raised once per dialog shown below.
            if (preferencesStorage.getIntData("InAppFreq") < AppConstants.InAppData.get(0).getFrequency())
                for (int i = 0; i < AppConstants.InAppData.size(); i++) {
                    // Copied into a final local so the click lambdas can read the entry after the
                    // loop moves on.
                    final int position = i;
                    // Matching is by the subclass's simple name, so renaming an activity changes
                    // which entries appear on it.
                    if (this.getClass().getSimpleName().equals(AppConstants.InAppData.get(i).getScreenName())) {
                        marketingDialog = new MarketingDialog(this);
                        // The lambdas capture this local rather than the field, so each one stops
                        // the video of its own dialog even after later dialogs replace the field.
                        final MarketingDialog dialog = marketingDialog;
                        if (AppConstants.InAppData.get(i).getVideo_url() != null && !AppConstants.InAppData.get(i).getVideo_url().isEmpty()) {
                            marketingDialog.playVideo(AppConstants.InAppData.get(i).getVideo_url(), this);
                        } else {
                            marketingDialog.setImage(AppConstants.InAppData.get(i).getImageUrl());
                        }
                        marketingDialog.setButtonText(AppConstants.InAppData.get(i).getButtonText());
                        marketingDialog.setCTAButtonStyle(AppConstants.InAppData.get(i).getButton_bg_color(),
                                AppConstants.InAppData.get(i).getButton_text_color());
                        // When the call-to-action button is hidden, tapping the image takes over
                        // its job.
                        if (!AppConstants.InAppData.get(i).getButtonShow()) {
                            marketingDialog.hideCTAButton();
                            marketingDialog.setImageClickListener(view -> {
                                dialog.stopVideo();
                                // The id is stored before SplashActivity starts, so it is already
                                // in place when that activity runs.
                                AppConstants.NotificationID = String.valueOf(AppConstants.InAppData.get(position).getId());
                                Intent splashIntent = new Intent(BaseMarketingActivity.this, SplashActivity.class);
                                splashIntent.setData(Uri.parse(AppConstants.InAppData.get(position).getButtonUrl()));
                                BaseMarketingActivity.this.startActivity(splashIntent);
                            });
                        }
                        marketingDialog.setButtonClickListener(view -> {
                            dialog.stopVideo();
                            AppConstants.NotificationID = String.valueOf(AppConstants.InAppData.get(position).getId());
                            Intent splashIntent = new Intent(BaseMarketingActivity.this, SplashActivity.class);
                            splashIntent.setData(Uri.parse(AppConstants.InAppData.get(position).getButtonUrl()));
                            BaseMarketingActivity.this.startActivity(splashIntent);
                        });
                        marketingDialog.show();
                        // Counts every dialog shown, so two matching entries on one screen raise
                        // the counter by two.
                        preferencesStorage.saveIntData("InAppFreq", preferencesStorage.getIntData("InAppFreq") + 1);
                    }
                }

        }
    }

    protected void addBlurViewToRoot() {
        blurView = new BlurView(this);
        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.addView(blurView);
    }

    protected void removeBlurViewFromRoot() {
        // Removing only when attached avoids acting on a view that was never added or has already
        // been taken out.
        if (blurView != null && blurView.getParent() != null) {
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.removeView(blurView);
        }
    }

    List<Bitmap> arrayList;

    public List<Bitmap> getImageBitmap() {
        // Each call appends another freshly decoded star bitmap to the same list, so the list
        // grows by one per call.
        if (arrayList == null)
            arrayList = new ArrayList<>();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), (R.drawable.star));
        arrayList.add(bitmap1);
        return arrayList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showNotification clears this static, so a pending action notification appears on one
        // resume only.
        if (AppConstants.InAppDataAction != null) {
            showNotification(AppConstants.InAppDataAction);
        }
        // All four live-class fields must be present before the time comparison, which needs both
        // the class time and the reminder settings.
        if(AppConstants.liveClassNotification != null && AppConstants.liveClassNotification.getMessage() != null && AppConstants.liveClassNotification.getClassTime() != null && AppConstants.liveClassNotification.getNotifyBeforeTimeMin() != null) {
            // A reminder is scheduled only while the class time in milliseconds is still after
            // now, and never from the dashboard or the live-class screen.
            if (AppConstants.liveClassNotification.getClassTime() - Calendar.getInstance().getTimeInMillis() > 0 && !this.getClass().getSimpleName().equals("ChildDashboardActivity") && !this.getClass().getSimpleName().equals("LiveClassActivity")) {
                LiveClassScheduler.Companion.scheduleLiveClassNotification(this);
            }
        }
        // Runs on every resume, so a base URL saved while another screen was open takes effect
        // here.
        updateBaseUrl();
        Log.e("asd", "169");
    }

    // setting base url
    private void updateBaseUrl() {
        if (preferencesStorage != null) {
            String url = preferencesStorage.getStringData(AppConstants.BASE_URL);
            ApiClient.updateBaseUrl(url);
        }

    }

    protected void setHeading(int resourceId, int type) {
        // A subclass may set txtHeading itself; otherwise the view is found once here and kept.
        if (txtHeading == null) txtHeading = (TextView) findViewById(R.id.header);
        if (txtHeading != null) {
            txtHeading.setText(resourceId);
            // The size is in pixels at 3.8% of the screen width; for example, 1080 × 3.8 / 100 =
            // 41.04 px.
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.8 / 100));
        }
        if (dangle == null) dangle = (ImageView) findViewById(R.id.dangle);
        if (dangle != null) {
            // Type 1 selects the short image and type 2 the long one; any other value leaves the
            // current image unchanged.
            switch (type) {
                case 1:
                    dangle.setImageResource(R.drawable.screen_dangle);
                    break;
                case 2:
                    dangle.setImageResource(R.drawable.screen_dangle_long);
                    break;
            }
        }
    }

    public void goBack(View v) {
        // The handler reacts only to the back button id; the stop before play keeps the cancel
        // sound from overlapping a sound already playing.
        if (v.getId() == R.id.back_button) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(getApplicationContext(), AppConstants.CANCEL_BUTTON);
            this.finish();
        }
    }

    public void help(View v) {
        SoundPlayer.stopMusic();
        Calendar calendar = Calendar.getInstance();
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar numbers Sunday as 1 and Saturday as 7, which the weekend checks below rely on.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

        try {
            // On a weekend, the first help plays the weekend line and sets the weekend flag. The
            // next help plays the time-of-day line and sets the time flag, and later ones pick a
            // generic line. This method never clears either flag.
            if (weekDay == 7 || weekDay == 1) {
                if (preferencesStorage.getBooleanData(AppConstants.weekend)) {
                    if (preferencesStorage.getBooleanData(AppConstants.time))
                        MusicPlayer.sayQuestion(getRandom(AppConstants.GENERIC));
                    else {
                        playTimeVO(timeOfDay);
                        preferencesStorage.saveBooleanData(AppConstants.time, true);
                    }
                } else {
                    playWeekendVO(weekDay);
                    preferencesStorage.saveBooleanData(AppConstants.weekend, true);
                }
            } else {
                // On weekdays, only the time-of-day line is played once, and generic lines follow
                // after that.
                if (preferencesStorage.getBooleanData(AppConstants.time))
                    MusicPlayer.sayQuestion(getRandom(AppConstants.GENERIC));
                else {
                    playTimeVO(timeOfDay);
                    preferencesStorage.saveBooleanData(AppConstants.time, true);
                }
            }
        } catch (Exception e) {
        }
        // Any exception from choosing or playing a voice-over is caught above, so both tracking
        // events still fire.
        HashMap<String, Object> props = new HashMap<>();
        props.put("Name", "Random VO");
        props.put("Screen", this.getClass().getSimpleName());
        CleverTapTracker.CleverTapEventTrack("OckyPocky Help", props, this);
        Bundle bundle = new Bundle();
        bundle.putString("Name", "Random VO");
        bundle.putString("Screen", this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent("OckyPocky_Help", bundle);

    }

    public String getRandom(ArrayList<String> array) {
        Random rand = new Random();
        // The list must be non-empty, because nextInt(0) throws.
        return array.get(rand.nextInt(array.size()));
    }

    public void playTimeVO(int timeOfDay) {
        // Hours 6–11 map to morning, 12–16 to afternoon and 17–20 to evening; hours 21–23 and 0–5
        // fall to night, so 5 picks night and 6 picks morning.
        if (timeOfDay > 5 && timeOfDay < 12)
            MusicPlayer.sayQuestion(getRandom(AppConstants.MORNING));
        else if (timeOfDay >= 12 && timeOfDay < 17)
            MusicPlayer.sayQuestion(getRandom(AppConstants.AFTERNOON));
        else if (timeOfDay >= 17 && timeOfDay < 21)
            MusicPlayer.sayQuestion(getRandom(AppConstants.EVENING));
        else MusicPlayer.sayQuestion(getRandom(AppConstants.NIGHT));
    }

    public void playWeekendVO(int weekDay) {
        // Index 0 holds the Saturday line and index 1 the Sunday line; any weekday plays nothing.
        if (weekDay == 7)
            MusicPlayer.sayQuestion(AppConstants.WEEKEND.get(0));
        else if (weekDay == 1)
            MusicPlayer.sayQuestion(AppConstants.WEEKEND.get(1));
    }

    protected void showNotification(final InAppNotification inappNotifications) {
        marketingDialog = new MarketingDialog(this);
        if (inappNotifications.getVideo_url() != null && !inappNotifications.getVideo_url().isEmpty()) {
            marketingDialog.playVideo(inappNotifications.getVideo_url(), this);
        } else {
            marketingDialog.setImage(inappNotifications.getImageUrl());
        }
        marketingDialog.setButtonText(inappNotifications.getButtonText());
        if (!inappNotifications.getButtonShow()) {
            marketingDialog.hideCTAButton();
            marketingDialog.setImageClickListener(view -> {
                // These lambdas read the field, so a click stops the video of whichever dialog the
                // field holds at that moment.
                marketingDialog.stopVideo();
                AppConstants.NotificationID = String.valueOf(inappNotifications.getId());
                Intent splashIntent = new Intent(BaseMarketingActivity.this, SplashActivity.class);
                splashIntent.setData(Uri.parse(inappNotifications.getButtonUrl()));
                BaseMarketingActivity.this.startActivity(splashIntent);

            });
        }
        marketingDialog.setButtonClickListener(view -> {
            marketingDialog.stopVideo();
            AppConstants.NotificationID = String.valueOf(inappNotifications.getId());
            Intent splashIntent = new Intent(BaseMarketingActivity.this, SplashActivity.class);
            splashIntent.setData(Uri.parse(inappNotifications.getButtonUrl()));
            BaseMarketingActivity.this.startActivity(splashIntent);

        });
        marketingDialog.show();
        // Clearing the static after showing keeps onResume from showing the same notification
        // again.
        AppConstants.InAppDataAction = null;
    }

    /**
     * The course type with one add-on's "_" + part taken out of what follows the base type init,
     * e.g. init_a_b less a is init_b; a type not built on init, or without that add-on, is kept.
     */
    protected static String removeCourseSuffix(String type, String init, String part) {
        // The prefix test comes first because the substring below assumes type begins with init.
        if (!type.startsWith(init)) return type;
        // The trailing underscore lets an add-on at the very end match the same "_part_" pattern
        // as one in the middle.
        String rest = type.substring(init.length()) + "_";
        // The surrounding underscores stop part "a" from matching inside "ab"; for example,
        // init_ab has rest "_ab_" with no "_a_", so it is returned unchanged. Only the first
        // occurrence of the add-on is removed.
        int i = rest.indexOf("_" + part + "_");
        if (i < 0) return type;
        // For init_b_a less a, rest is "_b_a_" and i is 2. The result joins "_b" with the empty
        // substring(4, 4), giving init_b; the final end index drops the added underscore.
        return init + rest.substring(0, i) + rest.substring(i + part.length() + 1, rest.length() - 1);
    }
}
