/*
 * Shows a child's videos as a train of carriages that slides in from the screen edge and scrolls
 * sideways, using a RecyclerView inside a HorizontalScrollViewExt. init picks one of three
 * sources: downloaded ChildVideoStats rows read through LitePal in offline mode, a
 * VideoListResponse passed in the intent when the "name" extra is "Assignments", or pages fetched
 * through VideoTrainPresenter, which replies in dataFromServer. Offline and online lists are
 * padded with placeholder items before they reach their adapter, and online pages are appended
 * when the scroll view reaches its right end. Touch on the train is blocked while the slide-in
 * runs. An auto-play Timer hands off to mHandler2, which opens the item at position 1 after a set
 * idle time, and onResume reads and clears several static AppConstants flags that steer refreshes.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.OckyPockyAdapter;
import com.rallelin.youhuu.adapter.OckyPockyAdapter2;
import com.rallelin.youhuu.adapter.OckyPockyAdapter3;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.interfaces.ockypocky_video_screen.OckypockyVideoTrainPresenterImpl;
import com.rallelin.youhuu.interfaces.ockypocky_video_screen.VideoTrainPresenter;
import com.rallelin.youhuu.interfaces.ockypocky_video_screen.VideoTrainView;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DimBackground;
import com.rallelin.youhuu.util.HorizontalScrollViewExt;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.OnScrollChangedListener;
import com.rallelin.youhuu.util.OverlapItemDecoration2;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.TimerService;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;

import app.schoolvideo.VideoListResponse;
import app.category.Video;
import app.category.VideoPlaylist;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.ViewHelper;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

public class OckypokyVideoTrainActivity extends BaseMarketingActivity implements VideoTrainView, View.OnClickListener, View.OnTouchListener {

    /**
     * Null on the Assignments screen, because init builds it only for other screens; onResume and
     * onDestroy check for null before using it.
     */
    private VideoTrainPresenter presenter;
    private PreferenceStore preferencesStorage;
    private RecyclerView recyclerView;
    private PercentRelativeLayout main_container;
    private ImageView parent_section_icon, back_button, category_icon, favourite_icon;
    private Dialog simple_loading_dialog, loading_dialog;
    private VideoPlaylist videoData;

    private TextView parent_section_text;
    PercentRelativeLayout.LayoutParams layoutParams;
    private PercentRelativeLayout header_container;
    /**
     * False while a slide-in animation runs. The scroll view's touch listener swallows every event
     * until it turns true, so the child cannot scroll a moving train. On the Assignments screen
     * each touch forces it true.
     */
    private boolean ocky_poky_touch = false;
    private ObjectAnimator xAnim, xAnim2;
    private int back_counter = 0;
    /**
     * Set true in onPause and false in onCreate and at the end of onResume. While it is true,
     * startOckyPokyTrainAnimation skips its PRE_TRAIN sound, so the replay that onResume triggers
     * from the intent's video_data after a return is silent.
     */
    private boolean is_activity_resumed = false;
    /**
     * Pagination threshold. It is set to 12 after the first page and raised by 12 on each
     * end-of-scroll request, and a new page is requested only while it is below the padded item
     * count.
     */
    private int ocky_start_index = 0, ocky_end_index;
    private int angle = 0;
    private ImageView tyre1, tyre2;
    private VideoPlaylist data;
    private Timer timer2;
    private TimerTask timerTask;
    /**
     * True from sending a list request until dataFromServer runs; init and onResume do not send
     * another request while it is set.
     */
    private boolean is_api_hit = false;
    private boolean menu_close = true;
    private OckyPockyAdapter videoListRecyclerView;
    private OckyPockyAdapter2 offlineVideoListRecyclerView;
    private PercentRelativeLayout dialog_layout;
    private List<ChildVideoStats> videos;
    /**
     * Marks the first touch event of a gesture, so the auto-play timer is cancelled once per
     * gesture; ACTION_UP re-arms it.
     */
    private boolean is_first_time_scroll_event = true;
    private PercentRelativeLayout noVideosText;
    private ImageView mike_icon;
    private FirebaseAnalytics mFirebaseAnalytics;
    private HorizontalScrollViewExt horizontalScrollView;
    private LinearLayoutManager linearLayoutManager;
    private int start_index, end_index;
    /**
     * Collects every padded page shown in the online train. It is static, so all instances of this
     * activity share it, and init replaces it with a new empty list.
     */
    private static List<Video> new_video_list_for_pagination;
    /**
     * The most recent page, after padding.
     */
    private static List<Video> video_list_for_pagination;
    private String suggested_word;
    /**
     * Set once a request has been made at the right end, so further scroll callbacks at the same
     * position send no more; cleared as soon as the view moves away from the end.
     */
    private boolean stopTwice;
    private int start_index2, end_index2;
    private OckyPockyAdapter3 schoolVideoListAdapter;
    private VideoListResponse schoolVideoListPojo;
    Typeface custom_font;
    /**
     * Read from the intent's "name" extra in onCreate before init runs, because init branches on
     * whether it equals "Assignments", ignoring case.
     */
    String screenName = "";
    /**
     * Page size and start index sent with each list request. Both grow by 12 per end-of-scroll
     * request, so the second request asks for limit 24 at offset 12.
     */
    int limit = 12;
    int offset = 0;
    /**
     * True until the first page is handled. It decides between the full and the simple loading
     * dialog, and whether dataFromServer replaces the list or appends to it.
     */
    private boolean first_hit = true;

    /**
     * Wires up the views, picks the adapter for the current mode and starts loading. It must run
     * after preferencesStorage and screenName are set in onCreate, because it reads both.
     */
    private void init() {


        if (!screenName.equalsIgnoreCase("Assignments"))
            presenter = new OckypockyVideoTrainPresenterImpl(this);

        new_video_list_for_pagination = new ArrayList<>();
        recyclerView = findViewById(R.id.video_list_recyclerview);
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        ViewHelper.setUp(horizontalScrollView);

        main_container = findViewById(R.id.main_container);

        noVideosText = findViewById(R.id.noVideosText);

        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");

        // A custom background is used only when the "show_bg" preference is "true" and the file
        // named by OCKY_BG_FILE_NAME exists in the external cache directory; otherwise the
        // layout's own background stays.
        if (preferencesStorage.getStringData("show_bg").
                equalsIgnoreCase("true")) {
            File file = new File(getExternalCacheDir().toString() + "/" + preferencesStorage.getStringData(AppConstants.OCKY_BG_FILE_NAME));
            if (file.exists()) {
                Bitmap bMap = BitmapFactory.decodeFile(file.getAbsolutePath());
                BitmapDrawable bDrawable = new BitmapDrawable(bMap);
                main_container.setBackground(bDrawable);

            }

        }
        parent_section_icon = findViewById(R.id.parent_section_icon);
        parent_section_text = findViewById(R.id.parent_section_text);
        back_button = findViewById(R.id.back_button);
        mike_icon = findViewById(R.id.mic_icon);
        category_icon = findViewById(R.id.category_icon);
        favourite_icon = findViewById(R.id.favourite_icon);
        mike_icon.setOnClickListener(this);
        category_icon.setOnClickListener(this);
        recyclerView.setOnTouchListener(this);
        parent_section_icon.setOnClickListener(this);
        back_button.setOnClickListener(this);
        favourite_icon.setOnClickListener(this);


        // For the learnfromvideos sub-category the favourite icon is removed and the mic icon is
        // moved to the right edge. If the layout params are not percent params, the exception is
        // swallowed and the mic stays where the layout put it.
        if (AppConstants.SUB_CATEGORY.equalsIgnoreCase("learnfromvideos")) {
            favourite_icon.setVisibility(View.GONE);
            try {
                layoutParams = (PercentRelativeLayout.LayoutParams) mike_icon.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.getPercentLayoutInfo().rightMarginPercent = 0.049999997F;
                mike_icon.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
        }
        // Online, the parent-section entry is hidden and the back button shown; offline it is the
        // other way round.
        if (!AppConstants.OFFLINE_MODE) {
            parent_section_icon.setVisibility(View.GONE);
            parent_section_text.setVisibility(View.GONE);
        } else {
            back_button.setVisibility(View.GONE);
        }

        videoListRecyclerView = new OckyPockyAdapter(this);
        offlineVideoListRecyclerView = new OckyPockyAdapter2(this);
        recyclerView.addItemDecoration(new OverlapItemDecoration2());
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Only the online adapter gets stable ids.
        videoListRecyclerView.setHasStableIds(true);
        // Offline mode takes precedence over the Assignments screen, which takes precedence over
        // the online list. The assignment videos go to their adapter unpadded and start their
        // animation at once, because they need no request.
        if (AppConstants.OFFLINE_MODE)
            recyclerView.setAdapter(offlineVideoListRecyclerView);
        else if (screenName.equalsIgnoreCase("Assignments")) {
            favourite_icon.setVisibility(View.GONE);
            mike_icon.setVisibility(View.GONE);

            schoolVideoListPojo = (VideoListResponse) getIntent().getSerializableExtra("assignment_list");
            schoolVideoListAdapter = new OckyPockyAdapter3(schoolVideoListPojo.getVideo(), this);
            recyclerView.setAdapter(schoolVideoListAdapter);

            startOckyPokyTrainAnimation();

        } else {
            recyclerView.setAdapter(videoListRecyclerView);
        }

        // While ocky_poky_touch is false this returns true, which consumes the event and keeps the
        // scroll view still. Once touch is allowed it returns false for every event, so normal
        // scrolling happens. It cancels auto-play on the first event of a gesture and restarts it
        // on ACTION_UP, so auto-play only counts idle time.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (screenName.equalsIgnoreCase("Assignments"))
                    ocky_poky_touch = true;
                if (ocky_poky_touch) {
                    if (is_first_time_scroll_event) {
                        is_first_time_scroll_event = false;
                        cancel_timer();
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        start_timer();
                        is_first_time_scroll_event = true;
                        return false;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    return false;
                } else
                    return true;


            }

        });

        // On each scroll step the active adapter gets the new x and the visible item range to turn
        // the carriage tyres; only the online list also loads more pages.
        horizontalScrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(HorizontalScrollViewExt scrollView, int x, int y, int oldx, int oldy) {


                if (AppConstants.OFFLINE_MODE) {
                    offlineVideoListRecyclerView.startTyreScrollOnDemand(x, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
                } else if (!screenName.equalsIgnoreCase("Assignments")) {

                    videoListRecyclerView.startTyreScrollOnDemand(x, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());

                    // diff is the gap between the right edge of the last child and the right edge
                    // of the visible window, and 0 means the view is scrolled fully right.
                    // Example: a child ending at 3000 px, in a 1000 px wide view scrolled to 2000,
                    // gives 3000 - (1000 + 2000) = 0.
                    int diff = horizontalScrollView.getChildAt(horizontalScrollView.getChildCount() - 1)
                            .getRight() - (horizontalScrollView.getWidth() + horizontalScrollView.getScrollX());

                    if (diff == 0 && !stopTwice) {
                        stopTwice = true;
                        // A first page of 12 videos pads to 16 items, which is above the threshold
                        // of 12. So a request goes out with limit 24 and offset 12, and the
                        // threshold becomes 24. A first page of 5 videos pads to 7 items, which
                        // stays below 12, so no further page is requested.
                        if (ocky_end_index < new_video_list_for_pagination.size()) {
                            ocky_end_index += 12;

                            limit += 12;
                            offset += 12;

                            // This request passes suggested_word, the value of SUGGESTED_WORDS
                            // copied at the last onResume. The reply arrives in dataFromServer
                            // with first_hit false and is appended.
                            presenter.callPresenter(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), AppConstants.CATEGORY, AppConstants.SUB_CATEGORY, suggested_word, limit, offset);

                        }
                    } else {
                        stopTwice = false;
                    }
                } else {

                    schoolVideoListAdapter.startTyreScrollOnDemand(x, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());

                }


            }
        });

        // Offline, only rows marked downloaded for the current child id are read, and the train is
        // padded and animated only when at least one exists.
        if (AppConstants.OFFLINE_MODE) {
            recyclerView.setAdapter(offlineVideoListRecyclerView);
            videos = DataSupport.where("is_downloaded = ? and child_id = ?", "True"
                    , preferencesStorage.getStringData("childid")).find(ChildVideoStats.class);
            if (videos != null && videos.size() > 0) {
                offlineVideoListRecyclerView.setData(modifyMyOfflineList(videos));

                startOckyPokyTrainAnimation();
            } else {
                DialogHelper.showMessageWithFinish(this, getString(R.string.no_downloaded_videos), false);
            }
        } else if (!screenName.equalsIgnoreCase("Assignments") && !is_api_hit) {
            // The first online request sends the words heard by the speech search (none: empty),
            // limit 12 and offset 0. is_api_hit keeps onResume from sending a duplicate before the
            // reply arrives.
            presenter.callPresenter(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), AppConstants.CATEGORY, AppConstants.SUB_CATEGORY, AppConstants.SUGGESTED_WORDS, limit, offset);
            is_api_hit = true;
        }

        // The flag is stored before the voice search prompt appears, so later runs skip the prompt
        // even if this one is dismissed early.
        if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptVideo)) {
            preferencesStorage.saveBooleanData(AppConstants.ShowPromptVideo, true);
            String heading = getString(R.string.voicesearch_heading);
            String description = getString(R.string.voicesearch_description);

            showPrompt(mike_icon, heading, description);


        }


    }

    /**
     * Pads a later page with the same placement that modifyMyList gives the first one;
     * dataFromServer calls it only for non-empty pages.
     */
    private List<Video> modifyNextList(List<Video> video_list_for_pagination) {
        List<Video> list = new ArrayList<>();
        // the same empty placeholder is inserted at the start and after every three videos
        Video emptyVideo = new Video();

        // i always equals the list size, so each add appends. Tracing 5 videos: indices 0 and 4
        // get the placeholder, and 1-3 and 5-6 get v0-v4, giving 7 items. The loop stops when the
        // next video slot finds none left, so no placeholder trails the last video.
        for (int i = 0, j = 0; ; ) {
            if (i != 0) {
                if (i % 4 == 0) {
                    if (j == video_list_for_pagination.size())
                        break;
                    list.add(i, emptyVideo);

                } else {
                    if (j == video_list_for_pagination.size())
                        break;
                    list.add(i, video_list_for_pagination.get(j));
                    j++;

                }
            } else {
                list.add(i, emptyVideo);
            }
            i++;

        }

        return list;
    }

    /**
     * Scrolls the train to its start, then slides the whole scroll view in from the right edge of
     * the screen to x 0 over 1500 ms, blocking touch until the slide ends.
     */
    private void startOckyPokyTrainAnimation() {

        AppConstants.TYRE_REVERSE = false;

        ocky_poky_touch = false;
        if (!is_activity_resumed) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.PRE_TRAIN);
        }

        // The screen width in pixels is the starting x, so the train begins just off the right
        // edge.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        horizontalScrollView.setScrollBarSize(1);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);


        // The jump to the left end runs 100 ms later on the UI thread, after the slide has begun.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView
                        .fullScroll(View.FOCUS_LEFT);
            }
        }, 100);


        xAnim2 = ObjectAnimator.ofFloat(horizontalScrollView, "x", width, 0).setDuration(1500);
        xAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnim2.start();


        // The listener is added right after start(); its end callback still fires, because it
        // comes later on the UI thread. On end, the active adapter is told the slide is done and
        // touch is allowed again. A cancel also re-enables touch, so a cancelled slide does not
        // leave the train locked.
        xAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!AppConstants.OFFLINE_MODE) {
                    if (screenName.equalsIgnoreCase("Assignments"))
                        schoolVideoListAdapter.setAnimationVariable();
                    else
                        videoListRecyclerView.setAnimationVariable();
                } else {
                    offlineVideoListRecyclerView.setAnimationVariable();
                }
                ocky_poky_touch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ocky_poky_touch = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        xAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

    }


    /**
     * Slides the view in from the left edge, from -width to 0 over 1500 ms, after setting
     * TYRE_REVERSE for the adapters and playing PREVIOUS_VIDEOS. The scroll position is first
     * moved to the right end after 100 ms, then animated back to scrollX 0 over 1800 ms starting
     * at 1300 ms.
     */
    private void startOckyPokyTrainAnimationReverse() {
        AppConstants.TYRE_REVERSE = true;
        ocky_poky_touch = false;
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.PREVIOUS_VIDEOS);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        horizontalScrollView.setScrollBarSize(1);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView
                        .fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", 0);
                anim.setDuration(1800);
                anim.start();
            }
        }, 1300);
        xAnim = ObjectAnimator.ofFloat(horizontalScrollView, "x", -width, 0).setDuration(1500);
        xAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnim.start();


        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                ocky_poky_touch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

    }

    /**
     * Stops and purges the auto-play Timer but keeps the reference, so timer2 stays non-null after
     * its first start. onResume relies on this to restart auto-play, and dataFromServer relies on
     * the null check to start it only the first time.
     */
    public void cancel_timer() {
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
        }
    }


    /**
     * Receives a page from the presenter, or the intent's video_data that onResume replays after
     * resetting first_hit. The first page replaces the collected list, reattaches the online
     * adapter and plays the slide-in; later pages are padded and appended.
     */
    @Override
    public void dataFromServer(VideoPlaylist videoPlaylist) {
        AppConstants.TYRE_REVERSE = false;
        is_api_hit = false;

        videoData = videoPlaylist;

        video_list_for_pagination = new ArrayList<>(Arrays.asList(videoPlaylist.getVideoList()));

        if (first_hit) {
            video_list_for_pagination = modifyMyList(video_list_for_pagination);
            new_video_list_for_pagination.clear();
            recyclerView.setAdapter(videoListRecyclerView);
            startOckyPokyTrainAnimation();
        } else {
            if (video_list_for_pagination.size() > 0)
                video_list_for_pagination = modifyNextList(video_list_for_pagination);
        }


        if (video_list_for_pagination.size() > 0)
            new_video_list_for_pagination.addAll(video_list_for_pagination);

        // The first page always gets a placeholder at index 0, so a size of 1 means it had no
        // videos. An empty reply gives [placeholder] and shows noVideosText instead of the train.
        if (new_video_list_for_pagination.size() > 1) {
            noVideosText.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else {
            horizontalScrollView.setVisibility(View.GONE);
            noVideosText.setVisibility(View.VISIBLE);
        }
        // Later pages go through setNextData. The first page goes through setData with its last
        // index (16 padded items give 15), and pagination is armed at 12.
        if (!first_hit) {
            videoListRecyclerView.setNextData(video_list_for_pagination);
        } else {
            ocky_end_index = 12;

            videoListRecyclerView.setData(video_list_for_pagination, video_list_for_pagination.size() - 1);

            first_hit = false;
        }
        // Auto-play starts here only on the first reply; after that timer2 stays non-null, and
        // onResume restarts it.
        if (timer2 == null)
            start_timer();

    }


    /**
     * Uses INVISIBLE rather than GONE, so the three icons keep their space in the header layout.
     */
    public void hideMenu() {
        menu_close = true;

        parent_section_icon.setVisibility(View.INVISIBLE);
        favourite_icon.setVisibility(View.INVISIBLE);
        category_icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Both dialogs are checked because the first page uses the full loading dialog and later pages
     * the simple one.
     */
    @Override
    public void hideProgress() {
        if (loading_dialog != null)
            loading_dialog.dismiss();

        if (simple_loading_dialog != null)
            simple_loading_dialog.dismiss();
    }


    /**
     * Builds the first page's carriages: a placeholder at index 0 and at every fourth index, with
     * three videos between. 3 videos give [placeholder, v0, v1, v2] and stop at index 4 with no
     * trailing placeholder; 4 videos give [placeholder, v0, v1, v2, placeholder, v3]. temp holds
     * the index of the last placeholder after index 4, so the next one lands 4 later. One shared
     * empty Video fills every placeholder slot.
     */
    public List<Video> modifyMyList(List<Video> video_list) {
        List<Video> list = new ArrayList<>();
        Video emptyVideo = new Video();

        int temp = 4;
        for (int i = 0, j = 0; ; ) {
            if (i != 0) {
                if (i == 4) {
                    if (video_list.size() == 3)
                        break;
                    list.add(i, emptyVideo);
                    i++;
                    continue;
                }
                if (i - temp == 4) {
                    if (j == video_list.size())
                        break;
                    list.add(i, emptyVideo);
                    temp = i;
                    i++;
                    continue;
                } else {
                    if (j == video_list.size())
                        break;
                    list.add(i, video_list.get(j));
                    j++;
                }
            } else {
                list.add(i, emptyVideo);
            }
            i++;
        }
        return list;
    }


    /**
     * Applies modifyMyList's placement to downloaded ChildVideoStats rows, with one new
     * ChildVideoStats filling every placeholder slot. 7 downloads give 10 items, with placeholders
     * at 0, 4 and 8.
     */
    public List<ChildVideoStats> modifyMyOfflineList(List<ChildVideoStats> video_list) {
        List<ChildVideoStats> list = new ArrayList<>();
        ChildVideoStats emptyStats = new ChildVideoStats();

        int temp = 4;
        for (int i = 0, j = 0; ; ) {
            if (i != 0) {
                if (i == 4) {
                    if (video_list.size() == 3)
                        break;
                    list.add(i, emptyStats);
                    i++;
                    continue;
                }
                if (i - temp == 4) {
                    if (j == video_list.size())
                        break;
                    list.add(i, emptyStats);
                    temp = i;
                    i++;
                    continue;
                } else {
                    if (j == video_list.size())
                        break;
                    list.add(i, video_list.get(j));
                    j++;
                }
            } else {
                list.add(i, emptyStats);
            }
            i++;
        }
        return list;
    }


    /**
     * Every button plays a click sound and cancels the auto-play timer, so a pending auto-play
     * does not fire after the tap.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Voice search needs the network: offline mode shows a message, a failed manual
            // connectivity check shows a toast, and only otherwise is SpeechToImageActivity
            // opened.
            case R.id.mic_icon:
                //for clevertap analytics
                HashMap<String, Object> objectHashMap = new HashMap<>();
                objectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "OckyPockyVideoTrain Screen");
                objectHashMap.put("Name", "Mic Icon");
                objectHashMap.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Video Train Mic", objectHashMap, this);

                //for firebase analytics
                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString("Screen", "OckyPockyVideoTrain Screen");
                mFirebaseAnalytics.logEvent("Video_Train_Mic", firebaseBundle);
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (AppConstants.OFFLINE_MODE)
                    DialogHelper.showMessage(this, getString(R.string.online_voice_search), false);
                else if (!ConnectivityReceiver.manualCheck()) {
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), SpeechToImageActivity.class));

                }
                cancel_timer();
                break;
            // Online, this activity finishes and category selection opens; offline, a message is
            // shown and the screen stays.
            case R.id.category_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (AppConstants.OFFLINE_MODE)
                    DialogHelper.showMessage(this, getString(R.string.online_category_selection), false);
                else {
                    finish();
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                }

                cancel_timer();

                break;
            // Favourites open only online; the "from" extra tells that screen it was opened from
            // here.
            case R.id.favourite_icon:

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);


                if (AppConstants.OFFLINE_MODE)
                    DialogHelper.showMessage(this, getString(R.string.switch_to_online_fav), false);
                else
                    startActivity(new Intent(getApplicationContext(), ElephVideoFavouriteActivity.class).putExtra("from", "ockypocky_train"));

                cancel_timer();
                break;
            case R.id.parent_section_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                cancel_timer();
                break;
            // Behaves like the category icon, with the cancel sound instead of the select sound.
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                if (AppConstants.OFFLINE_MODE)
                    DialogHelper.showMessage(this, getString(R.string.online_category_selection), false);
                else {
                    finish();
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                }
                cancel_timer();

                break;


        }
    }

    /**
     * Picks the 4:3 layout when IS_SQUARE_TAB is set. preferencesStorage and screenName must be
     * set before init, which reads both, and the analytics events after init record screenName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is_activity_resumed = false;
        if (AppConstants.IS_SQUARE_TAB)
            setContentView(R.layout.ocky_poky_video_train_4_3);
        else
            setContentView(R.layout.activity_ockypoky_video_train);

        // Keeps the screen on while the train is shown and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //for firebase events
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            screenName = bundle.getString("name", "");

        init();
        //for clevertap analytics
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "OckyPockyVideoTrain Screen");
        objectHashMap.put("Category", screenName);
        CleverTapTracker.CleverTapEventTrack("OckyPockyVideoTrain Screen", objectHashMap, this);

        //for firebase analytics
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("Category", screenName);

        mFirebaseAnalytics.logEvent("OckyPockyVideoTrain_Screen", firebaseBundle);
    }

    /**
     * Every resource lookup of this activity goes through the context returned by
     * LocaleHelper.onAttach and then wrapped by ContextWrapperHelper.wrap.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    /**
     * Stops what this screen started: the presenter, the TimerService with its flags reset, the
     * bubble animations of whichever adapters exist, and the auto-play timer.
     */
    @Override
    protected void onDestroy() {

        if (presenter != null)
            presenter.onDestroy();
        super.onDestroy();
        stopService(new Intent(getApplicationContext(),
                TimerService.class));

        AppConstants.TIMER_OFF = true;
        AppConstants.IS_TIMER_ON = false;

        if (videoListRecyclerView != null)
            videoListRecyclerView.cancel_bubble_animation();
        if (schoolVideoListAdapter != null)
            schoolVideoListAdapter.cancel_bubble_animation();
        if (offlineVideoListRecyclerView != null)
            offlineVideoListRecyclerView.cancel_bubble_animation();

        cancel_timer();

    }


    /**
     * Stores the new intent, so the next onResume reads its video_data extra rather than the one
     * the activity was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    /**
     * Attached to the RecyclerView in init; returning false leaves every event to the view's
     * normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


        return false;
    }

    /**
     * Besides pausing music and auto-play, it sets is_activity_resumed, so the slide replay on
     * return plays without its start sound.
     */
    @Override
    protected void onPause() {
        super.onPause();
        back_counter = 0;
        if (dialog_layout != null)
            dialog_layout.setVisibility(View.INVISIBLE);
        is_activity_resumed = true;
        BackgroundMusicPlayer.pauseMusic();
        cancel_timer();
    }

    /**
     * Runs on every return: it replays any video_data passed in the intent, starts the
     * TimerService if the child has a timer or duration limit, and handles the refresh flags set
     * in AppConstants, clearing each one after use.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BackgroundMusicPlayer.playMusic(this);
        suggested_word = AppConstants.SUGGESTED_WORDS;
        if (!screenName.equalsIgnoreCase("Assignments")) {
            // When video_data is present, first_hit is reset, so dataFromServer rebuilds the whole
            // train from it instead of appending.
            data = (VideoPlaylist) getIntent().getSerializableExtra("video_data");
            if (data != null) {
                first_hit = true;
                dataFromServer(data);
            }
        }
        AppConstants.STOP_ANIMATION_ELEPH = false;
        is_activity_resumed = false;
        // Only the first ChildTimer row for the child is checked. The service starts if its
        // duration or timer flag is "True" and IS_TIMER_ON shows it is not already running.
        List<ChildTimer> childTimer = DataSupport.where("child_id = ?"
                , preferencesStorage.getStringData("childid")).find(ChildTimer.class);
        if (childTimer != null && childTimer.size() > 0
                && (childTimer.get(0).getIs_duration_on().equalsIgnoreCase("True")
                || childTimer.get(0).getIs_timer_on().equalsIgnoreCase("True"))) {
            // Even with a 0 ms delay, the runnable runs later, after onResume has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AppConstants.IS_TIMER_ON) {
                        startService(new Intent(getApplicationContext(),
                                TimerService.class));
                        AppConstants.IS_TIMER_ON = true;
                    }
                }
            }, 0);


        }
        // An online refresh asks for the list again only if a presenter exists and no request is
        // in flight. It passes null for the words and the current limit and offset.
        if (ConnectivityReceiver.manualCheck() && !AppConstants.OFFLINE_MODE) {
            if (presenter != null) {
                if (AppConstants.OCKY_POKY_REFRESH) {
                    if (!is_api_hit) {
                        AppConstants.TYRE_REVERSE = false;


                        if (suggested_word.equals(""))
                            suggested_word = null;

                        if (!screenName.equalsIgnoreCase("Assignments"))
                            presenter.callPresenter(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), AppConstants.CATEGORY, AppConstants.SUB_CATEGORY, null, limit, offset);

                        is_api_hit = true;
                        AppConstants.OCKY_POKY_REFRESH = false;

                    }
                }
            }
        } else if (AppConstants.OFFLINE_MODE) {
            // An offline refresh reloads the downloads. With none left it opens LoginActivity and
            // finishes; otherwise it rebuilds and re-slides the offline train.
            if (AppConstants.OCKY_POKY_OFFLINE_REFRESH) {
                videos = DataSupport.where("is_downloaded = ? and child_id = ?", "True"
                        , preferencesStorage.getStringData("childid")).find(ChildVideoStats.class);
                if (videos.size() <= 0) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                } else {
                    recyclerView.setAdapter(offlineVideoListRecyclerView);
                    offlineVideoListRecyclerView.setData(modifyMyOfflineList(videos));
                    AppConstants.TYRE_REVERSE = false;

                    startOckyPokyTrainAnimation();
                }
                AppConstants.OCKY_POKY_OFFLINE_REFRESH = false;
            }


        }


        // REFRESH_TRAIN replays the slide-in and starts the tyre rotation of the first carriages
        // on the active adapter, unless REFRESH_TRAIN_DUE_TO_OFFLINE is set.
        if (AppConstants.REFRESH_TRAIN && !AppConstants.REFRESH_TRAIN_DUE_TO_OFFLINE) {
            startOckyPokyTrainAnimation();
            if (AppConstants.OFFLINE_MODE)
                offlineVideoListRecyclerView.firstThreeBogeyTyreRotation();
            else if (screenName.equalsIgnoreCase("Assignments"))
                schoolVideoListAdapter.firstThreeBogeyTyreRotation();
            else
                videoListRecyclerView.firstThreeBogeyTyreRotation();
            AppConstants.REFRESH_TRAIN = false;
        }

        // timer2 is non-null once auto-play has ever started, so auto-play resumes after a return;
        // start_timer still checks AUTO_PLAY_APP and offline mode itself.
        if (timer2 != null) {
            start_timer();
        }

        // Hides the parent-section entry again in online mode; requestOfflineMode shows it when
        // switching to offline.
        if (!AppConstants.OFFLINE_MODE && parent_section_icon != null) {
            parent_section_icon.setVisibility(View.GONE);
            parent_section_text.setVisibility(View.GONE);
        }

    }

    /**
     * Returns 0 with a toast when the child has no downloads, leaving the mode unchanged.
     * Otherwise it installs the padded offline list, slides it in, sets OFFLINE_MODE, shows the
     * parent-section icon and returns 1. The offline dialog's OK button dismisses only on 1.
     */
    public int requestOfflineMode() {

        videos = DataSupport.where("is_downloaded = ? and child_id = ?", "True"
                , preferencesStorage.getStringData("childid")).find(ChildVideoStats.class);
        if (videos.size() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.no_downloaded_videos, Toast.LENGTH_LONG).show();
            return 0;
        } else {
            recyclerView.setAdapter(offlineVideoListRecyclerView);
            offlineVideoListRecyclerView.setData(modifyMyOfflineList(videos));
            AppConstants.TYRE_REVERSE = false;
            startOckyPokyTrainAnimation();
            AppConstants.OFFLINE_MODE = true;
            parent_section_icon.setVisibility(View.VISIBLE);
            return 1;
        }

    }

    @Override
    public void showMessage(String message, boolean hasCallback) {

        DialogHelper.showMessage(this, message, hasCallback);

    }

    @Override
    public void showMessageWithFinish(String message, boolean hasCallback) {

        DialogHelper.showMessageWithFinish(this, message, hasCallback);

    }

    /**
     * Sends the list request again, with null words and the current limit and offset, instead of
     * showing the message.
     */
    @Override
    public void showMessageWithRetry(String message, boolean hasCallback) {
        presenter.callPresenter(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), AppConstants.CATEGORY, AppConstants.SUB_CATEGORY, null, limit, offset);

    }

    /**
     * Full-screen no-internet dialog that offers offline mode: OK tries requestOfflineMode, while
     * Cancel or the back key closes the dialog and finishes the activity.
     */
    @Override
    public void showMessageWithOffline() {
        final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");
        final Dialog simpledialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        // When the stored brightness is non-zero, the dialog's own window gets the brightness from
        // BrightnessHelper.
        if (preferencesStorage.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams layoutParams = simpledialog.getWindow().getAttributes();
            layoutParams.screenBrightness = BrightnessHelper.screenBrightness(getApplicationContext());
            simpledialog.getWindow().setAttributes(layoutParams);
        }
        TextView dialog_message_tv = simpledialog.findViewById(R.id.dialog_message_tv);
        Button dialog_ok_bv = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button dialog_cancel_bv = simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialog_message_tv.setTypeface(custom_font);
        dialog_ok_bv.setTypeface(custom_font);
        dialog_cancel_bv.setTypeface(custom_font);

        dialog_message_tv.setText(R.string.no_internet);
        dialog_ok_bv.setText(R.string.ok);
        dialog_cancel_bv.setVisibility(View.VISIBLE);
        dialog_cancel_bv.setText(R.string.cancel);


        dialog_ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(getApplicationContext(), AppConstants.OK_BUTTON);
                if (requestOfflineMode() == 1)
                    simpledialog.dismiss();

            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {


                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(getApplicationContext(), AppConstants.BACK_BUTTON);
                    simpledialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        dialog_cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playMusic(getApplicationContext(), AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                finish();

            }
        });

        simpledialog.show();
    }

    /**
     * The first page gets the full loading dialog and later pages the simple one; each is kept in
     * its own field for hideProgress.
     */
    @Override
    public void showProgress() {
        if (first_hit)
            loading_dialog = DialogHelper.showLoading(this, false);
        else
            simple_loading_dialog = DialogHelper.showLoadingSimple(this);
    }


    /**
     * Shows a tap-target prompt over the given view, in the screen's font, on a dimmed background.
     */
    public void showPrompt(View view, String heading, String subHeading) {

        new MaterialTapTargetPrompt.Builder(this)

                .setTarget(view)
                .setBackgroundColour(getResources().getColor(R.color.darkolivegreen))
                .setPromptBackground(new DimBackground())
                .setPrimaryText(heading)
                .setSecondaryText(subHeading)

                .setPrimaryTextTypeface(custom_font)
                .setSecondaryTextTypeface(custom_font)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                        // For the mic prompt, state 3 or 8 disables the mic and then chains to the
                        // favourite prompt, unless the sub-category is learnfromvideos, where that
                        // icon is hidden. For the favourite prompt it disables the favourite icon.
                        // States 6 and 4 make both icons clickable again.
                        if (state == 3 || state == 8) {
                            switch (view.getId()) {
                                case R.id.mic_icon:
                                    mike_icon.setClickable(false);

                                    if (!AppConstants.SUB_CATEGORY.equalsIgnoreCase("learnfromvideos"))
                                        showPrompt(favourite_icon, getString(R.string.favorite_heading), getString(R.string.favorite_description));
                                    break;


                                case R.id.favourite_icon:

                                    favourite_icon.setClickable(false);

                                    break;
                                default:
                            }

                        } else if (state == 6) {
                            mike_icon.setClickable(true);
                            favourite_icon.setClickable(true);
                        } else if (state == 4) {
                            mike_icon.setClickable(true);
                            favourite_icon.setClickable(true);
                        }
                    }
                })

                .show();

    }

    /**
     * Auto-play runs only when AUTO_PLAY_APP is on and the app is online. Any old timer is
     * cancelled first, so only one countdown is live. If AUTOPLAY_TIME were 10, the task would
     * first fire after 10000 ms, and the handler then cancels the timer, so it fires once per
     * start.
     */
    public void start_timer() {
        if (AppConstants.AUTO_PLAY_APP && !AppConstants.OFFLINE_MODE) {
            cancel_timer();
            timer2 = new Timer();

            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only sends a message,
                    // and mHandler2 performs the click.
                    mHandler2.obtainMessage(1).sendToTarget();
                }
            };
            timer2.scheduleAtFixedRate(timerTask, AppConstants.AUTOPLAY_TIME * 1000, AppConstants.AUTOPLAY_TIME * 1000);
        }
    }

    /**
     * Built during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the activity, which is the main thread. It works only
     * on the online adapter. Position 1 is clicked because position 0 of the padded list is a
     * placeholder, and the item-count check needs at least one item beyond it.
     */
    public Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (videoListRecyclerView != null && videoListRecyclerView.getItemCount() > 1) {
                videoListRecyclerView.perform_click(recyclerView.findViewHolderForAdapterPosition(1), 1, true);
            }

            cancel_timer();


        }
    };

    /**
     * VideoTrainView callback: deletes all local profile, timer, subscription, registration and
     * video-stats rows, then sends the user to parent registration and finishes.
     */
    @Override
    public void userInactiveOrDelete() {
        DataSupport.deleteAll(ChildProfile.class);
        DataSupport.deleteAll(ChildTimer.class);
        DataSupport.deleteAll(Subscription.class);
        DataSupport.deleteAll(UserRegistration.class);
        DataSupport.deleteAll(ChildVideoStats.class);
        Toast.makeText(getApplicationContext(), "Invalid Token", Toast.LENGTH_LONG).show();
        startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
        finish();
    }

    /**
     * After 50 ms it reads the view's screen position, shows the view and floats it up and to the
     * left. y runs from its screen y to -height over time2, x from x to x - width over time1, and
     * the view grows from half to double size. Example: a view at (400, 900) with width 150 ends
     * at x 250, above the top edge.
     */
    private void bubbleAnimation(final ImageView iv, final int height, final int width, final int time1, final int time2) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                int[] loc = new int[2];
                iv.getLocationOnScreen(loc);
                int x = loc[0];
                int y = loc[1];
                iv.setVisibility(View.VISIBLE);
                ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "y", y, -height).setDuration(time2);
                anim.setRepeatCount(0);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.setInterpolator(new LinearInterpolator());

                ObjectAnimator moveX = ObjectAnimator.ofFloat(iv, "x", x, x - width).setDuration(time1);
                moveX.setStartDelay(0);
                moveX.setRepeatCount(0);
                moveX.setRepeatMode(ValueAnimator.REVERSE);

                moveX.setInterpolator(new LinearInterpolator());

                ObjectAnimator scaleupX = ObjectAnimator.ofFloat(iv, "scaleX", 0.5f, 2f);
                scaleupX.setDuration(time1);
                scaleupX.start();

                ObjectAnimator scaleupY = ObjectAnimator.ofFloat(iv, "scaleY", 0.5f, 2f);
                scaleupY.setDuration(time2);
                scaleupY.start();

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(anim, moveX, scaleupX, scaleupY);
                animSet.start();
            }
        }, 50);


    }


}
