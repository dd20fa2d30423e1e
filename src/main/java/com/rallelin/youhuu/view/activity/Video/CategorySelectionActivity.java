/*
 * Builds a horizontal list of video categories for a child from two responses, a category list and
 * a set of school assignment videos, and offers background-music, favourites and parent-section
 * buttons. init passes the activity to three presenters; the public callbacks
 * categoryListFromServer and schoolAssignmentFromServer store their response and call
 * setupCategory, which rebuilds the adapter from whatever has arrived so far. setupCategory also
 * starts a Timer that, on the main thread via mHandler2, auto-selects the second category once.
 * The timer is cancelled on pause, on destroy and by the favourites and parent-section buttons.
 * Shared state sits in the static fields schoolVideoListPojo and activity and in AppConstants
 * flags such as SUB_CATEGORY, OFFLINE_MODE and CATEGORY_CREATED.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.CategoryAdapter;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.presenter.CategoryPresenter;
import com.rallelin.youhuu.presenter.InAppNotificationPresenter;
import com.rallelin.youhuu.presenter.SchoolAssignmentPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.StopBackgroundMusicService;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;

import app.notification.NotificationCard;
import app.schoolvideo.VideoListResponse;
import app.category.CategoryList;
import app.category.VideoCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.litepal.crud.DataSupport;

public class CategorySelectionActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Static, so a school response stored by an earlier instance still makes setupCategory append
     * the Assignments entry in a later instance.
     */
    public static VideoListResponse schoolVideoListPojo;
    /**
     * Set in onCreate to the newest instance; the notification dialog's OK button uses it as the
     * context for its Intent.
     */
    public static CategorySelectionActivity activity;
    private RecyclerView recyclerView;

    private CategoryPresenter categoryListPresenter;

    private NotificationCard notificationsPojo;

    private Dialog progressDialog;


    private SchoolAssignmentPresenter schoolAssignmentsPresenter;

    private PreferenceStore preferencesStorage;
    private List<ChildProfile> childProfile;
    private RecyclerView.LayoutManager layoutManager;
    private CategoryAdapter catagorySelectionAdapter;
    private TextView screenheader;

    private FirebaseAnalytics mFirebaseAnalytics;
    private InAppNotificationPresenter inAppNotificationPresenter;
    private android.app.Dialog noti_dialog;
    /**
     * True from onPause until onResume; inAppNotificationFromServer builds its dialog but skips
     * show() while this is set.
     */
    private boolean inBackground = false;
    /**
     * True means music is on. init sets it from the "backgroundmusic" preference, where an empty
     * value or "false" means on and "true" means off.
     */
    private boolean background_music_b;

    private TimerTask timerTask;
    /**
     * Null means no auto-play timer is pending; setupCategory only starts one when null, and
     * cancel_timer sets it back to null.
     */
    private Timer timer2;

    /**
     * Empty until setupCategory replaces it with a mutable copy of the server categories.
     */
    List<VideoCategory> category_detail = new ArrayList<>();


    private void init() {
        preferencesStorage = new PreferenceStore(getApplicationContext());

        categoryListPresenter = new CategoryPresenter();
        schoolAssignmentsPresenter = new SchoolAssignmentPresenter();
        inAppNotificationPresenter = new InAppNotificationPresenter();

        inAppNotificationPresenter.callPresenter(this);
        Intent i = getIntent();
        from = i.getStringExtra("splash_screen");
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);

        favourite_icon = findViewById(R.id.favourite_icon);
        screenheader = findViewById(R.id.screenheader);

        background_music_icon = findViewById(R.id.background_music_icon);

        back_button.setOnClickListener(this);
        background_music_icon.setOnClickListener(this);
        favourite_icon.setOnClickListener(this);

        // Header text is 3.8% of the screen width in pixels; for example a 1080 px wide screen
        // gives 1080 * 3.8 / 100 = 41.04 px.
        screenheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.8) / 100.0));

        // An unset preference counts as music on, so a first launch shows the mute icon.
        if (preferencesStorage.getStringData("backgroundmusic").equals("") || preferencesStorage.getStringData("backgroundmusic").equals("false")) {
            background_music_b = true;
        }
        if (background_music_b) {
            background_music_icon.setImageResource(R.drawable.mute_bg);
        } else {
            background_music_icon.setImageResource(R.drawable.background_music_off);
        }
        // Loaded once here; the parent-section button reads element 0 without checking the list
        // size.
        childProfile = DataSupport.findAll(ChildProfile.class);

        recyclerView = findViewById(R.id.category_list_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // recyclerView and its layout manager are set up above these calls because the callbacks
        // end in setupCategory, which sets the adapter on it.
        categoryListPresenter.callPresenter(this);
        schoolAssignmentsPresenter.callPresenter(this);


    }

    @Override
    public void onClick(View view) {
        // Only the parent-section branch uses this list. That branch reads element 0 when there is
        // a subscription row for the stored parent id, and needs at least one child profile.
        List<Subscription> Subscription = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
        DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
        switch (view.getId()) {
            case R.id.back_button:
                // Stops any sound still playing so the cancel click sound starts cleanly before
                // the activity finishes.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            // Flips the flag, icon and stored preference together, then pauses or resumes
            // BackgroundMusicPlayer and stops or starts StopBackgroundMusicService. It logs the
            // new state to both CleverTap and Firebase.
            case R.id.background_music_icon: {

                SoundPlayer.stopMusic();
                // This local store shadows the field for the rest of the case and is built on the
                // activity context rather than the application context.
                PreferenceStore preferencesStorage = new PreferenceStore(this);

                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                Bundle params = new Bundle();

                HashMap<String, Object> prop = new HashMap<>();
                if (background_music_b) {
                    prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Category Selection Screen");
                    prop.put("Name", "Background Music");
                    prop.put(AppConstants.CLEVERTAP_STATE, "Off");
                    params.putString("State", "Off");

                    background_music_icon.setImageResource(R.drawable.background_music_off);
                    preferencesStorage.saveStringData("backgroundmusic", "true");
                    background_music_b = false;
                    Toast.makeText(getApplicationContext(), "Background Music off", Toast.LENGTH_SHORT).show();
                    BackgroundMusicPlayer.pauseMusic();
                    stopService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                } else {
                    prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Category Selection Screen");
                    prop.put("Name", "Background Music");
                    prop.put(AppConstants.CLEVERTAP_STATE, "On");
                    params.putString("State", "On");
                    background_music_icon.setImageResource(R.drawable.mute_bg);
                    preferencesStorage.saveStringData("backgroundmusic", "false");
                    background_music_b = true;
                    Toast.makeText(getApplicationContext(), "Background Music on", Toast.LENGTH_SHORT).show();
                    BackgroundMusicPlayer.playMusic(this);
                    startService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
                }

                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_APP_SETTINGS, prop, this);
                params.putString("Screen", "Video Category Screen");
                // mFirebaseAnalytics is assigned in onCreate before init registers this listener,
                // so it is set by the time a click arrives.
                mFirebaseAnalytics.logEvent("Video_Music", params);


                break;
            }
            case R.id.parent_section_icon:
                // Cancels auto-play first so the timer cannot select a category while the lock
                // screen is opening.
                cancel_timer();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                preferencesStorage.saveStringData("childid", childProfile.get(0).getChild_id());
                preferencesStorage.saveStringData("add_name", childProfile.get(0).getName());
                // Downloads are disabled only when a subscription row exists and its mode equals
                // "Free" ignoring case. No row for the parent id leaves downloads enabled.
                if (Subscription.size() > 0 && Subscription.get(0).getMode().equalsIgnoreCase("Free")) {
                    AppConstants.DOWNLOAD__DISABLE = true;
                } else {
                    AppConstants.DOWNLOAD__DISABLE = false;
                }
                // childid was just saved from the first profile, so this is only empty if that
                // profile's id is empty.
                if (preferencesStorage.getStringData("childid").equals("")) {
                    Toast.makeText(getApplicationContext(), "Select child.", Toast.LENGTH_SHORT).show();
                } else {
                    // In offline mode, a stored value of 0 means no offline start time yet. The
                    // first visit records the current time, truncated to int, and opens the lock
                    // screen. Later visits compute the elapsed whole hours and refuse at 48 or
                    // more. For example, a difference of 180,000,000 ms divided by 3,600,000 gives
                    // 50 hours, which shows "Go online" instead of opening the screen.
                    if (AppConstants.OFFLINE_MODE)
                        if (preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP) == 0) {
                            preferencesStorage.saveIntData(AppConstants.OFFLINE_MODE_TIMEUP, (int) System.currentTimeMillis());
                            startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                        } else {
                            int diffInHrs = ((int) System.currentTimeMillis() - preferencesStorage.getIntData(AppConstants.OFFLINE_MODE_TIMEUP)) / (1000 * 60 * 60);
                            Toast.makeText(getApplicationContext(), "" + diffInHrs, Toast.LENGTH_SHORT).show();
                            if (diffInHrs >= 48) {
                                Toast.makeText(getApplicationContext(), "Go online", Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                            }
                        }
                    else {
                        startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                    }
                }

                break;
            case R.id.favourite_icon: {
                SoundPlayer.stopMusic();
                // Stops auto-play so the timer cannot fire behind the favourites screen.
                cancel_timer();
                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Category Screen");
                prop.put("Name", "Favourite Section Icon");
                prop.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Video Fav Icon", prop, this);
                Bundle params = new Bundle();
                params.putString("Screen", "Video Category Screen");
                mFirebaseAnalytics.logEvent("Video_Fav_Icon", params);

                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);

                // Clears the shared sub-category before opening favourites with the "from" extra
                // set to "category".
                AppConstants.SUB_CATEGORY = "";
                startActivity(new Intent(getApplicationContext(), ElephVideoFavouriteActivity.class).putExtra("from", "category"));

                // In offline mode the message dialog is shown on this activity after the
                // favourites screen has been started.
                if (AppConstants.OFFLINE_MODE) {
                    DialogHelper.showMessage(this, getString(R.string.switch_to_online_fav), false);
                }

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_catagory_selection);
        // Assigned before init so onClick can log events as soon as listeners are attached.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;

        init();
        CleverTapTracker.CleverTapEventTrack("Video: Category Screen", new HashMap<String, Object>(), this);
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("Video_CategoryScreen", params);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the counter that onResume increments, so CATEGORY_CREATED counts resumes since
        // the last destroy.
        AppConstants.CATEGORY_CREATED = 0;
        // Stops a pending timer so it does not post to mHandler2 after the activity is gone.
        cancel_timer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Auto-play is not restarted by onResume; only setupCategory starts the timer again.
        cancel_timer();
        BackgroundMusicPlayer.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the reset to 0 in onDestroy.
        AppConstants.CATEGORY_CREATED++;
        BackgroundMusicPlayer.playMusic(this);
        inBackground = false;
    }

    public void categoryListFromServer(CategoryList categoryListPojo) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Kept in a field because setupCategory reads it, including when the school callback
        // triggers the rebuild.
        this.categoryListPojo = categoryListPojo;
        if (categoryListPojo.getCategories() != null) {
            if (categoryListPojo.getCategories().length > 0) {
                // With exactly one category, its name becomes the shared sub-category.
                if (categoryListPojo.getCategories().length == 1)
                    AppConstants.SUB_CATEGORY = categoryListPojo.getCategories()[0].getName();
                // A null or empty category array shows a toast and leaves the list untouched.
                setupCategory();

            } else {
                Toast.makeText(getApplicationContext(), "No Category available for this age group.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Category available for this age group.", Toast.LENGTH_SHORT).show();
        }

    }

    private CategoryList categoryListPojo;


    /**
     * Created with no Looper argument, so it runs on the thread that built the activity. The
     * TimerTask posts here so the adapter and views are touched on that thread. It selects
     * position 1 only when the adapter holds more than one item, then cancels the timer. The
     * fixed-rate timer therefore acts once per start.
     */
    public Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (catagorySelectionAdapter.getItemCount() > 1) {
                catagorySelectionAdapter.perform_click(recyclerView.findViewHolderForAdapterPosition(1), 1, true);
            }
            cancel_timer();
        }

    };

    private ImageView back_button, favourite_icon, background_music_icon;
    private String from;


    /**
     * Called by both data callbacks, so the list reflects whichever responses have arrived. The
     * Assignments entry goes at the end.
     */
    public void setupCategory() {
        try {
            // Copied into an ArrayList because Arrays.asList is fixed-size and the Assignments
            // entry is appended below. When categoryListPojo is still null the call throws, and
            // category_detail keeps its previous contents.
            category_detail = new ArrayList<>(Arrays.asList(categoryListPojo.getCategories()));
        } catch (Exception e) {
            // no category list loaded yet
        }
         // The Assignments entry is unlocked and added only when the static school response holds
         // at least one video.
         if (schoolVideoListPojo != null && schoolVideoListPojo.getVideo().size() > 0){
             VideoCategory schooldata = new VideoCategory("Assignments","Assignments");
             schooldata.setIs_locked(false);
             category_detail.add( schooldata);
         }
        // A new adapter is built on every call rather than updating the old one.
        catagorySelectionAdapter = new CategoryAdapter(category_detail, this);
        recyclerView.setAdapter(catagorySelectionAdapter);
        // one auto-play timer at a time
        if (timer2 == null)
            start_timer();
    }

    public void cancel_timer() {

        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }
    }

    public void start_timer() {
        // With auto-play off or in offline mode no timer is created, so timer2 stays null and
        // setupCategory will try again on its next call.
        if (!AppConstants.AUTO_PLAY_APP || AppConstants.OFFLINE_MODE)
            return;
        timer2 = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message to mHandler2.
                mHandler2.obtainMessage(1).sendToTarget();
            }
        };

        // Delay and period are both AUTOPLAY_TIME seconds converted to milliseconds; for example 5
        // gives 5000 ms.
        timer2.scheduleAtFixedRate(timerTask, (AppConstants.AUTOPLAY_TIME * 1000), (AppConstants.AUTOPLAY_TIME * 1000));
    }

    public void inAppNotificationFromServer(NotificationCard notificationsPojo) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.notificationsPojo = notificationsPojo;
        // A null card, or one whose getShowCard() is false, shows nothing.
        if (this.notificationsPojo == null || !this.notificationsPojo.getShowCard())
            return;
        noti_dialog = new android.app.Dialog(CategorySelectionActivity.this);
        noti_dialog.setContentView(R.layout.notificationdialog);
        noti_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView title = noti_dialog.findViewById(R.id.title);
        TextView message = noti_dialog.findViewById(R.id.message_text);


        title.setText(this.notificationsPojo.getTitle());
        message.setText(this.notificationsPojo.getMessage());
        Button btnCancel = noti_dialog.findViewById(R.id.dialog_cancel_bv);
        Button btnSubmit = noti_dialog.findViewById(R.id.dialog_ok_bv);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noti_dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The OK button sets the card's category as the shared sub-category before opening
                // the training screen.
                AppConstants.SUB_CATEGORY = CategorySelectionActivity.this.notificationsPojo.getCategory();
                noti_dialog.dismiss();
                startActivity(new Intent(activity, OckypokyVideoTrainActivity.class));

            }
        });


        // Returns true for every key, so all keys are consumed; only Back does anything,
        // dismissing the dialog.
        noti_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && noti_dialog.isShowing())
                    noti_dialog.dismiss();
                return true;
            }
        });
        // The dialog is built even while paused but shown only in the foreground;
        // setCancelable(false) is applied after show().
        if (!inBackground)
            noti_dialog.show();
        noti_dialog.setCancelable(false);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through LocaleHelper.onAttach and then ContextWrapperHelper.wrap
        // before the activity uses it, so resources load with the wrapped configuration.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    public void schoolAssignmentFromServer(VideoListResponse schoolVideoListPojo) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Stored in the static field that setupCategory reads. The rebuild can run before the
        // category list arrives, in which case only the Assignments entry may be added.
        CategorySelectionActivity.schoolVideoListPojo = schoolVideoListPojo;
        setupCategory();
    }
}
