/*
 * Shows a child's favourite videos as a horizontal train that slides in from the right, adds more
 * rows ten at a time as the child scrolls to the end, and lets a row be downloaded for offline
 * play. init wires the views and starts the favourites presenter; videoListFromServer, given a
 * playlist, puts a placeholder in front, fills the FavouriteAdapter and starts the slide-in,
 * during which scroll touches are blocked. A download tap picks a source, starts a thumbnail and a
 * video download, and stores the video request in a static map keyed by row position. The
 * DownloadStatusListenerV1 callbacks find rows through that map, update the adapter and, on
 * success, write the local stats row and send a watch-history record. Because the map and the
 * video list are static, onResume reattaches this instance as listener and refreshes the list
 * according to flags in AppConstants.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.FavouriteAdapter;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.presenter.SproutVideoPresenter;
import com.rallelin.youhuu.presenter.FavouriteVideosPresenter;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.HorizontalScrollViewExt;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.OnScrollChangedListener;
import com.rallelin.youhuu.util.OverlapItemDecoration;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.DownloadRequest;

import app.category.VideoPlaylist;
import app.category.WatchHistory;
import app.category.Video;


import com.rallelin.youhuu.util.ContextWrapperHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import com.rallelin.youhuu.util.ViewHelper;

public class ElephVideoFavouriteActivity extends BaseMarketingActivity implements DownloadStatusListenerV1, View.OnClickListener {

    private HorizontalScrollViewExt horizontalScrollView;
    private ObjectAnimator xAnim;
    private boolean animation_flag = true;
    /**
     * False while the slide-in animation runs; the scroll view's touch listener swallows every
     * touch until the animation ends or is cancelled and sets this back to true.
     */
    private boolean eleph_touch = false;
    private boolean is_activity_resumed = false;
    private ImageView parent_icon,mike_icon,ocky_poky_icon,category_icon,back_button;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so it outlives this instance: index 0 holds the placeholder and each later index is
     * one favourite, matching the adapter positions and the keys of map.
     */
    private static List<Video> history_video_list;
    private PreferenceStore preferencesStorage;
    /**
     * Row whose download the setup methods act on; set by a download tap and read by
     * downloadURLSetup and downloadURLSetupFromAkamai instead of a parameter.
     */
    private int position_icon;
    /**
     * Static map from row position to that row's video DownloadRequest, shared by every instance;
     * entries are added when a download starts and removed on completion, failure or cancel.
     */
    private static Map<Integer, DownloadRequest> map = new HashMap<>();
    /**
     * Always this activity; kept as a field so onResume can reattach it to every request still in
     * map.
     */
    private DownloadStatusListenerV1 downloadListener;
    private FavouriteAdapter videoListRecyclerView;
    /**
     * Rows shown are the sublist [start, end) of history_video_list; start stays 0 in this file,
     * so each page grows the visible list rather than moving it.
     */
    private int eleph_start_index = 0, eleph_end_index;
    private FavouriteVideosPresenter elephFavouriteVideoListPresenter;
    private PercentRelativeLayout relativelayout;
    private boolean change_animation_fields = true;

    private void init() {
        recyclerView = findViewById(R.id.video_list_recyclerview);
        ocky_poky_icon = findViewById(R.id.ocky_poky_icon);
        parent_icon = findViewById(R.id.parent_section_icon);
        mike_icon = findViewById(R.id.mic_icon);
        category_icon = findViewById(R.id.category_icon);
        back_button = findViewById(R.id.back_button);

        // Opened from the category screen, the shortcut back to the video train is hidden; the
        // null check comes first because equalsIgnoreCase cannot be called on a missing extra.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("category")) {
            ocky_poky_icon.setVisibility(View.GONE);
        }
        ocky_poky_icon.setOnClickListener(this);
        parent_icon.setOnClickListener(this);
        mike_icon.setOnClickListener(this);
        category_icon.setOnClickListener(this);
        back_button.setOnClickListener(this);


        // The parent-section icon is hidden in every case here, so its click branch is reached
        // only if other code makes it visible again.
        parent_icon.setVisibility(View.GONE);
        elephFavouriteVideoListPresenter = new FavouriteVideosPresenter();
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        ViewHelper.setUp(horizontalScrollView);
        relativelayout = findViewById(R.id.main_layout);

        videoListRecyclerView = new FavouriteAdapter(this);
        // Horizontal, not reversed: the first row sits at the left edge, which is where
        // fullScroll(View.FOCUS_LEFT) brings the train back to.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoListRecyclerView);
        recyclerView.addItemDecoration(new OverlapItemDecoration());
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so the scroll view never scrolls; touches pass
                // through only after the train animation has finished.
                if (eleph_touch) return false;
                else return true;
            }
        });
        horizontalScrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(HorizontalScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // The adapter receives the scroll offset and the visible item range on every
                // scroll change, before any paging decision is made.
                videoListRecyclerView.startTyreScrollOnDemand(x, layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition());
                // Compares the last child's right edge with the visible right edge; a difference
                // of 0 means the view is scrolled fully to its end.
                View view = horizontalScrollView.getChildAt(horizontalScrollView.getChildCount() - 1);
                int diff = (view.getRight() - (horizontalScrollView.getWidth() + horizontalScrollView
                        .getScrollX()));
                // More rows are added only at the very end and only while some of the list is
                // still hidden.
                if (diff == 0 && eleph_end_index < getHistoryVideoList().size()) {
                    // Example with 25 entries: end 10 becomes 20 because 25 > 20, and on the next
                    // arrival at the end it becomes 25 through the last branch, since 25 < 30.
                    if (getHistoryVideoList().size() > eleph_end_index + 10) {
                        eleph_end_index += 10;
                        videoListRecyclerView.setDataInsert(getHistoryVideoList().subList(eleph_start_index, eleph_end_index));
                    } else if (getHistoryVideoList().size() == eleph_end_index + 10) {
                        eleph_end_index += 10;
                        videoListRecyclerView.setDataInsert(getHistoryVideoList().subList(eleph_start_index, eleph_end_index));
                    } else if (getHistoryVideoList().size() < eleph_end_index + 10) {
                        eleph_end_index = getHistoryVideoList().size();
                        videoListRecyclerView.setDataInsert(getHistoryVideoList().subList(eleph_start_index, eleph_end_index));
                    }
                }
            }
        });
        // Starts the favourites request; nothing is shown and no animation runs until a playlist
        // reaches videoListFromServer.
        elephFavouriteVideoListPresenter.callPresenter(this);
    }

    /**
     * Slides the whole scroll view in from the right screen edge over three seconds and blocks
     * scrolling until it has arrived.
     */
    private void startElephTrainAnimation() {

        //--Sound--------------------------------------------------------------
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.FAV_SECTION);

        // Cleared before the animation so the touch listener blocks scrolling for its whole run.
        eleph_touch = false;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Delayed by 100 ms so the scroll reset happens after the new rows are laid out and the
        // train starts at its first row.
        horizontalScrollView.postDelayed(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_LEFT);
            }
        }, 100);
        // Example on a 1080-pixel-wide screen: x runs linearly from 1080 to 0 in 3000 ms, about
        // 360 pixels per second.
        xAnim = ObjectAnimator.ofFloat(horizontalScrollView, "x", width, 0f).setDuration(3000);
        xAnim.setInterpolator(new LinearInterpolator());
        xAnim.start();
        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppConstants.FAVOURITE_TYRE_ROTATION = false;
                eleph_touch = true;
                if (videoListRecyclerView != null)
                    videoListRecyclerView.setAnimationVariable();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                eleph_touch = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }

        });
    }

    /**
     * Reports one finished download: the child id comes from preferences, both flags are the
     * string "True", and the time has the form yyyy-MM-ddTHH:mm:ss.SSS with a T in place of the
     * space.
     */
    private void updateVideoToServer(String videoID) {
        WatchHistory watchHistory = new WatchHistory();
        PreferenceStore preferenceStore_current = new PreferenceStore(this);
        String childId_current = preferenceStore_current.getStringData("childid");
        watchHistory.setChild(childId_current);
        watchHistory.setVideo(videoID);
        watchHistory.setIs_history("True");
        watchHistory.setIs_download("True");
        watchHistory.setDownloaded_on(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
        VideoStatsPresenter videoStatsPresenter = new VideoStatsPresenter();
        videoStatsPresenter.callPresenter(this, watchHistory, videoID);
    }

    /**
     * Records a finished download: logs a tracking event, then updates the local ChildVideoStats
     * rows for this video or creates one if none exist.
     */
    private void videoEntryInDb(Video video) {
        HashMap<String, Object> clevertap_map = new HashMap<>();
        clevertap_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
        clevertap_map.put("Video Name", video.getTitle());
        // A missing partner is sent as an empty string so the event always carries that key.
        if (video.getPartner() != null) {
            clevertap_map.put("Partner Name", video.getPartner());
        } else
            clevertap_map.put("Partner Name", "");
        clevertap_map.put(AppConstants.CLEVERTAP_STATE, "Downloaded");
        CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_DOWNLOADED_VIDEOS, clevertap_map, this);
        PreferenceStore preferenceStore = new PreferenceStore(this);
        // LitePal query for every stats row of this video id; the result decides between updating
        // and inserting.
        List<ChildVideoStats> statsList = DataSupport.where("video_id = ?", video.getVideo_id()).find(ChildVideoStats.class);
        String current_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        current_time = current_time.replace(" ", "T");
        // Download day is stored as date only, while the timestamp below keeps the full time with
        // the T separator.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String current_date = simpleDateFormat.format(new Date());
        if (statsList != null && statsList.size() > 0) {
            ChildVideoStats video_stats = new ChildVideoStats();
            video_stats.setIs_downloaded("True");
            video_stats.setDownload_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
            video_stats.setThumbnail_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb.encrypt");
            video_stats.setDownload_on(current_date);
            video_stats.setTimestamp(current_time);
            // LitePal's updateAll writes the fields set on this object to every matching row, so
            // title, language and the other stored columns of an existing row keep their values.
            video_stats.updateAll("video_id = ?", video.getVideo_id());
        } else {
            // No row yet, so a complete row is built from the Video object and the child and
            // device ids kept in preferences.
            ChildVideoStats video_stats = new ChildVideoStats();
            video_stats.setLanguage(video.getLanguage());
            video_stats.setChild_id(preferenceStore.getStringData("childid"));
            video_stats.setIs_downloaded("True");
            video_stats.setDevice_id(preferenceStore.getStringData("device_id"));
            video_stats.setDownload_url("1");
            video_stats.setIs_explicit_fav(video.getIs_explicit_fav());
            video_stats.setIs_fav(video.getIs_fav());
            video_stats.setThumbnail_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb.encrypt");
            video_stats.setTitle(video.getTitle());
            video_stats.setVideo_count("" + video.getView_count());
            video_stats.setVideo_id(video.getVideo_id());
            video_stats.setUrl(video.getUrl());
            video_stats.setWatch_time("");
            video_stats.setDownload_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
            video_stats.setDownload_on(current_date);
            video_stats.setTimestamp(current_time);
            video_stats.save();
        }
    }

    /**
     * Takes the resolved video object (a different Video type from the list rows) and needs both a
     * 240p URL and a first thumbnail; without either the child just sees a toast.
     */
    public void downloadURLSetup(video.model.Video video) {
        if (video != null && video.getAssets() != null && video.getAssets().getVideos() != null &&
                video.getAssets().getVideos().getP240() != null && video.getAssets().getThumbnails() != null &&
                video.getAssets().getThumbnails().length > 0 && video.getAssets().getThumbnails()[0] != null) {
            String videoURL = video.getAssets().getVideos().getP240();
            String thumbURL = video.getAssets().getThumbnails()[0];
            // Setting this flag makes onResume redraw the list and replay the animation after the
            // child returns to this screen.
            AppConstants.HISTORY_REFRESH = true;
            videoListRecyclerView.startDownloadProgress(position_icon);
            // The thumbnail is fetched under the id plus "1" and is not stored in map, so
            // progress, completion and failure callbacks follow only the video file.
            DownloadHelper.startDownload(history_video_list.get(position_icon).getVideo_id() + "1",
                    getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + "thumb.encrypt", thumbURL);
            DownloadRequest downloadRequest = DownloadHelper.startDownload(history_video_list.get(position_icon).getVideo_id(),
                    getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + ".encrypt", videoURL);
            // One request per position: a second download at the same row replaces the earlier
            // entry in map.
            map.put(position_icon, downloadRequest);
            downloadRequest.setStatusListener(downloadListener);
        } else
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Download path for rows that carry a direct URL: the video comes from that URL and the
     * thumbnail from the row's poster; a null or empty URL gives the same toast as above.
     */
    public void downloadURLSetupFromAkamai() {
        if (history_video_list.get(position_icon).getDirect_download_url() != null && !history_video_list.get(position_icon).getDirect_download_url().equalsIgnoreCase("")) {
            String videoURL = history_video_list.get(position_icon).getDirect_download_url();
            String thumbURL = history_video_list.get(position_icon).getPoster();
            AppConstants.HISTORY_REFRESH = true;
            videoListRecyclerView.startDownloadProgress(position_icon);
            DownloadHelper.startDownload(history_video_list.get(position_icon).getVideo_id() + "1",
                    getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + "thumb.encrypt", thumbURL);
            DownloadRequest downloadRequest = DownloadHelper.startDownload(history_video_list.get(position_icon).getVideo_id(),
                    getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + ".encrypt", videoURL);
            map.put(position_icon, downloadRequest);
            downloadRequest.setStatusListener(downloadListener);
        } else
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
    }

    // Returns a copy of the list with an empty placeholder item in front
    public List<Video> modifyMyList(List<Video> videoList) {
        // Example: [A, B] becomes [placeholder, A, B]; an empty input returns only the
        // placeholder, which videoListFromServer treats as no favourites.
        List<Video> modifiedList = new ArrayList<>();
        Video placeholder = new Video();
        int visibility = 0;
        int i = 0;
        while (true) {
            // The first pass (index 0) always adds the placeholder; later passes copy item i into
            // index i + 1 until the input runs out.
            if (visibility == 0) {
                modifiedList.add(visibility, placeholder);
            } else {
                if (i == videoList.size()) {
                    return modifiedList;
                }
                modifiedList.add(visibility, videoList.get(i));
                i++;
            }
            visibility++;
        }
    }

    @Override
    public void onBackPressed() {
        //--Sound--------------------------------------------------------------
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Comparing from the literal side lets a missing "from" extra fall through to the
                // video train screen.
                if ("category".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
                    startActivity(new Intent(getApplicationContext(), CategorySelectionActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class));
                }
                finish();
                break;
            case R.id.parent_section_icon:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                break;
            case R.id.mic_icon:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Speech search needs the network, so it opens only when the connectivity check
                // passes.
                if (ConnectivityReceiver.manualCheck()) {
                    startActivity(new Intent(getApplicationContext(), SpeechToImageActivity.class));
                } else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                break;
            case R.id.ocky_poky_icon:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(getApplicationContext(),OckypokyVideoTrainActivity.class));
                break;
            case R.id.category_icon:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(getApplicationContext(),CategorySelectionActivity.class));
                finish();
                break;

            case R.id.download_icon:
                //--Sound--------------------------------------------------------------
                SoundPlayer.playMusic(this, AppConstants.DOWNLOAD_BUTTON);
                // When downloads are disabled the tap opens the subscription screen, tagged as
                // coming from favourites, instead of downloading.
                if (!AppConstants.DOWNLOAD__DISABLE) {
                    // Downloads also need the preference switch on: an empty value or "false" both
                    // show the settings toast.
                    if (!preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("false")
                            && !preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("")) {
                        // The download setup methods read this field, not a parameter. It must be
                        // set before the Sprout presenter call or downloadURLSetupFromAkamai()
                        // runs; the Sprout request sets it back to its own tapped row before its
                        // answer is used, so a second tap meanwhile does not change that row.
                        position_icon = (int) v.getTag(R.string.download_icon);
                        String sproutid = (String) v.getTag(R.string.sprout_id);
                        // A result of -1 means already downloaded and 1 means start a download;
                        // any other value does nothing on this tap.
                        int downloadBit = DownloadHelper.checkForDownload(history_video_list.get(position_icon).getVideo_id());
                        if (downloadBit == -1) { // Checking if it is already downloaded
                            Toast.makeText(getApplicationContext(), "Video is already downloaded", Toast.LENGTH_SHORT).show();
                        } else if (downloadBit == 1) {
                            //fetch playbackurl of sproutvideo  directly fetch if non sprout video
                            if (history_video_list.get(position_icon).getIs_akamai().equalsIgnoreCase("False")) {
                                if (sproutid == null || sproutid.equals("")) {
                                    Toast.makeText(getApplicationContext(), "No download url found", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Downloading..", Toast.LENGTH_SHORT).show();
                                    final int tapped_position = position_icon;
                                    SproutVideoPresenter sproutVideoPresenter = new SproutVideoPresenter() {
                                        @Override
                                        public void publishData(Activity context) {
                                            position_icon = tapped_position;
                                            super.publishData(context);
                                        }
                                    };
                                    sproutVideoPresenter.callPresenter(this, sproutid);
                                }
                            } else {
                                downloadURLSetupFromAkamai();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enable downloads from settings.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class).putExtra("from", "favourite"));
                }
                break;
            // Cancel tap: removes this row's running download and stops its progress display.
            case R.id.download_progress:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // A local variable that shadows the field, so cancelling one row does not change
                // the row a pending download setup will use.
                int position_icon = (int) v.getTag(R.string.download_progress);
                // Removal goes through the iterator so the map can change while it is being
                // walked.
                for (Iterator<Map.Entry<Integer, DownloadRequest>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Integer, DownloadRequest> entry = iterator.next();
                    if (entry.getKey() == position_icon) {
                        DownloadHelper.deleteFromMap(history_video_list.get(position_icon).getVideo_id(),
                                getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + ".encrypt", true);
                        videoListRecyclerView.stopDownloadProgress(position_icon);
                        iterator.remove();
                    }
                }
                break;
            case R.id.eleph_iv:
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.OCKYPOKY_CLICK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Square tablets get their own 4:3 layout; both layouts must provide every view id that
        // init looks up.
        if (AppConstants.IS_SQUARE_TAB)
            setContentView(R.layout.eleph_video_favourite_4_3);
        else
            setContentView(R.layout.activity_eleph_video_favourite);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferencesStorage = new PreferenceStore(getApplicationContext());
        // Must be set before any download starts, because the setup methods attach this field to
        // each new request.
        downloadListener = this;
        // preferencesStorage is created first because download taps handled after init read it.
        init();
        HashMap<String, Object> clevertap_map = new HashMap<>();
        clevertap_map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
        clevertap_map.put("Category", "Child PlayRoom");
        CleverTapTracker.CleverTapEventTrack("Eleph Favourite Screen", clevertap_map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (elephFavouriteVideoListPresenter != null) {
            // Closes any dialog the favourites presenter still shows so it does not outlive the
            // activity.
            elephFavouriteVideoListPresenter.dismissDialog();
        }
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        for (Iterator<Map.Entry<Integer, DownloadRequest>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, DownloadRequest> entry = iterator.next();
            if (entry.getValue() == downloadRequest) {
                videoListRecyclerView.downloadComplete(entry.getKey());
                DownloadHelper.deleteFromMap(history_video_list.get(entry.getKey()).getVideo_id(),
                        getExternalCacheDir().toString() + "/" + history_video_list.get(entry.getKey()).getVideo_id() + ".encrypt", false);
                videoEntryInDb(history_video_list.get(entry.getKey()));
                // The entry object is still read after removal, so its key stays valid for the
                // server update below.
                iterator.remove();
                updateVideoToServer(history_video_list.get(entry.getKey()).getVideo_id());
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        for (Iterator<Map.Entry<Integer, DownloadRequest>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, DownloadRequest> entry = iterator.next();
            if (entry.getValue() == downloadRequest) {
                videoListRecyclerView.stopDownloadProgress(entry.getKey());
                DownloadHelper.deleteFromMap(history_video_list.get(entry.getKey()).getVideo_id(),
                        getExternalCacheDir().toString() + "/" + history_video_list.get(entry.getKey()).getVideo_id() + ".encrypt", true);
                iterator.remove();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Despite its name, this flag means the screen has paused at least once, so onResume
        // refreshes only on a return and not on the first start.
        is_activity_resumed = true;
        change_animation_fields = false;
        // Set while the screen is hidden and cleared again when the next slide-in animation ends.
        AppConstants.FAVOURITE_TYRE_ROTATION = true;
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
        for (Map.Entry<Integer, DownloadRequest> entry : map.entrySet()) {
            if (entry.getValue() == downloadRequest) {
                videoListRecyclerView.updateProgress(entry.getKey(), progress);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        change_animation_fields = true;
        AppConstants.REFRESH_TRAIN = true;
        // Runs only after a pause: a stats change reloads the whole list and clears its flag,
        // otherwise a finished download just redraws and replays the train.
        if (is_activity_resumed) {
            if (elephFavouriteVideoListPresenter != null) {
                if (AppConstants.REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE) {
                    elephFavouriteVideoListPresenter.callPresenter(this);
                    AppConstants.REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE = false;
                }
                else {
                    if (elephFavouriteVideoListPresenter != null && AppConstants.HISTORY_REFRESH) {
                        videoListRecyclerView.notifyDataSetChanged();
                        startElephTrainAnimation();
                    }
                }
            }
        }
        // The map is static and may hold requests started by an earlier instance, so every tracked
        // request is pointed at this activity's callbacks again.
        for (Map.Entry<Integer, DownloadRequest> entry : map.entrySet()) {
            entry.getValue().setStatusListener(downloadListener);
        }
        // A counter value of 1 forces one redraw and is then reset to 0 so later resumes skip it.
        if (elephFavouriteVideoListPresenter != null && AppConstants.HISTORY_REFRESH_COUNTER == 1) {
            videoListRecyclerView.notifyDataSetChanged();
            AppConstants.HISTORY_REFRESH_COUNTER = 0;
        }
    }

    /**
     * Replaces the list with the new favourites; a playlist with a null video list is ignored and
     * the old rows stay.
     */
    public void videoListFromServer(VideoPlaylist videoPlayists) {
        if (videoPlayists.getVideoList() != null) {
            List<Video> previous_list = history_video_list;
            history_video_list = new ArrayList<>();
            ArrayList<Video> eleph_list = new ArrayList<>(Arrays.asList(videoPlayists.getVideoList()));
            eleph_list = (ArrayList<Video>) modifyMyList(eleph_list);
            // Running downloads are re-keyed to the positions of the same videos in the new list.
            DownloadHelper.followReload(map, previous_list, eleph_list);
            history_video_list = eleph_list;
            // The size includes the placeholder, so 1 means no favourites; more than 10 entries
            // shows entries 0 to 9 first and leaves the rest for scroll paging.
            if (history_video_list.size() > 1) {
                if (history_video_list.size() > 10) {
                    eleph_end_index = 10;
                    videoListRecyclerView.setData(history_video_list.subList(eleph_start_index, eleph_end_index));
                } else {
                    eleph_end_index = history_video_list.size();
                    videoListRecyclerView.setData(history_video_list);
                }

                // Resets to the left edge and hides the scroll bar before the train slides in.
                horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                horizontalScrollView.setScrollBarSize(1);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                startElephTrainAnimation();
            } else {
                //--Sound--------------------------------------------------------------
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.EMPTY_VO);
                // With no favourites a voice prompt plays and a dialog shows the message, using
                // the helper that finishes the screen.
                DialogHelper.showMessageWithFinish(this,getString(R.string.no_favorites),false);
            }
        }
    }

    /**
     * Package-level access to the shared static list; the scroll listener above reads its size for
     * paging.
     */
    static List getHistoryVideoList() {
        return history_video_list;
    }

    private void bubbleAnimation(final ImageView circle, final int verticalmargin, final int horizontalmargin,
                                 final int animationduration_horizontal, final int animationduration_vertical) {
        new Handler().postDelayed(new Runnable() {

            public void run() {

                int[] location = new int[2];
                circle.getLocationOnScreen(location);
                int x_coordinate = location[0];
                int y_coordinate = location[1];
                circle.setVisibility(View.VISIBLE);

                ObjectAnimator animVerticle = ObjectAnimator.ofFloat(circle, "y", (float) y_coordinate, -(float) verticalmargin)
                        .setDuration(animationduration_vertical);
                animVerticle.setRepeatCount(0);
                animVerticle.setRepeatMode(ObjectAnimator.REVERSE);
                animVerticle.setInterpolator(new LinearInterpolator());
                final ObjectAnimator animHorizontal = ObjectAnimator.ofFloat
                        (circle, "x", (float) x_coordinate, (float) (x_coordinate - horizontalmargin)).setDuration(animationduration_horizontal);
                animHorizontal.setStartDelay(0);
                animHorizontal.setRepeatCount(0);
                animHorizontal.setRepeatMode(ObjectAnimator.REVERSE);
                animHorizontal.setInterpolator(new LinearInterpolator());
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(circle, "scaleX", 0.5f, 2f);
                scaleDownX.setDuration(animationduration_horizontal);
                scaleDownX.start();
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(circle, "scaleY", 0.5f, 2f);
                scaleDownY.setDuration(animationduration_vertical);
                scaleDownY.start();
                AnimatorSet animSetXY = new AnimatorSet();
                animSetXY.playTogether(animVerticle, animHorizontal, scaleDownX, scaleDownY);

                animSetXY.start();
            }
        }, 100);
    }

    /**
     * These static helpers take an instance and let other classes in this package read or change
     * its paging end, touch flag, scroll view and adapter.
     */
    static int getElephEndIndex(ElephVideoFavouriteActivity elephfavourite) {
        return elephfavourite.eleph_end_index;
    }

    static int getElephStartIndex(ElephVideoFavouriteActivity elephfavourite) {
        return elephfavourite.eleph_start_index;
    }

    static boolean isElephTouch(ElephVideoFavouriteActivity elephfavourite) {
        return elephfavourite.eleph_touch;
    }

    static HorizontalScrollViewExt getHorizontalScrollView(ElephVideoFavouriteActivity elephfavourite) {
        return elephfavourite.horizontalScrollView;
    }

    static FavouriteAdapter getVideoListRecyclerView(ElephVideoFavouriteActivity elephfavourite) {
        return elephfavourite.videoListRecyclerView;
    }

    /**
     * Changing the end index here moves the point from which the next scroll-end page grows.
     */
    static void setElephEndIndex(ElephVideoFavouriteActivity elephfavourite, int eleph_end_index) {
        elephfavourite.eleph_end_index = eleph_end_index;
    }

    static void setElephTouch(ElephVideoFavouriteActivity elephfavourite, boolean eleph_touch) {
        elephfavourite.eleph_touch = eleph_touch;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is passed to LocaleHelper.onAttach first and its result is wrapped
        // by ContextWrapperHelper, so strings and layouts this activity loads come through both
        // wrappers.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
