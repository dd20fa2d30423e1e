/*
 * Shows a child's watch-history videos as a horizontally scrolling train and lets each row start
 * or cancel an offline download. The history presenter's result arrives in videoListFromServer,
 * which fills the adapter with the first ten videos and keeps the full list in the static
 * history_video_list. It then slides the train in, and scrolling to the right edge later appends
 * ten more at a time. A download tap asks a sprout presenter for asset URLs; downloadURLSetup then
 * starts the thumbnail and video downloads and records the video request in the static map, keyed
 * by list position. The download callbacks find their request in that map by identity to update,
 * finish or cancel a row, and onResume re-attaches this activity as listener for every request
 * still in the map.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ElephVideoHistoryAdapter;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.presenter.SproutVideoPresenter;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.presenter.VideoHistoryPresenter;
import com.rallelin.youhuu.util.HorizontalScrollViewExt;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.OnScrollChangedListener;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.BitmapAnimator;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.Unused.SubscriptionComparisionScreen;

import app.category.Video;
import app.category.VideoPlaylist;
import app.category.WatchHistory;

import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.DownloadRequest;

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

public class ElephVideoHistoryActivity extends BaseMarketingActivity implements View.OnClickListener, DownloadStatusListenerV1 {
    private VideoHistoryPresenter elephHistoryVideoListPresenter;
    private RecyclerView recyclerView;
    private ElephVideoHistoryAdapter videoListRecyclerView;
    /**
     * Maps an adapter position to the video-file download running for that row. It is static, so
     * it outlives this activity instance, which is why onResume points each request's listener
     * back at the current instance.
     */
    private static Map<Integer, DownloadRequest> map = new HashMap<>();
    private DownloadStatusListenerV1 listenerV1;
    private HorizontalScrollViewExt horizontalScrollView;
    private ObjectAnimator xAnim;
    private ImageView eleph, favourite_icon, ocky_poky_icon, parent_icon;
    /**
     * eleph_touch stays false until the slide-in animation ends, and the touch listener in init
     * blocks finger scrolling until then. is_activity_resumed is set in onPause, so in onResume it
     * means the activity has been paused at least once before.
     */
    private boolean animation_flag = true, eleph_touch = false, is_activity_resumed = false;
    /**
     * The adapter is always given history_video_list.subList(eleph_start_index, eleph_end_index),
     * so eleph_end_index is the exclusive end of the shown prefix. position_icon is the row whose
     * download URL is being fetched.
     */
    private int eleph_end_index, eleph_start_index = 0, position_icon;
    /**
     * Full history from the last presenter result. It is static, so it is shared with
     * getHistoryVideoList and with the download callbacks of any instance.
     */
    private static List<Video> history_video_list;
    private PercentRelativeLayout relativelayout;
    /**
     * True between onResume and onPause. The slide-in end callback clears STOP_ANIMATION_ELEPH
     * only while this is true.
     */
    private boolean change_animation_fields = true;
    private PreferenceStore preferencesStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Square tablets get a separate 4:3 layout. Either layout must contain every view id
        // looked up in init.
        if (AppConstants.IS_SQUARE_TAB) {
            setContentView(R.layout.eleph_video_history_4_3);
        } else {
            setContentView(R.layout.activity_eleph_video_history);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        // Kept as a field so downloadURLSetup and onResume can hand the same listener to
        // DownloadRequest objects.
        listenerV1 = this;
        // Must run after setContentView, because init looks up views from the inflated layout.
        init();

    }

    // All the initilizations are happening here
    private void init() {
        recyclerView = findViewById(R.id.video_list_recyclerview);
        eleph = findViewById(R.id.eleph_iv);
        favourite_icon = findViewById(R.id.favourite_icon);
        ocky_poky_icon = findViewById(R.id.ocky_poky_icon);
        parent_icon = findViewById(R.id.parent_section_icon);

        favourite_icon.setOnClickListener(this);
        ocky_poky_icon.setOnClickListener(this);
        parent_icon.setOnClickListener(this);
        eleph.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams;
        // The elephant is sized from the screen: 40% of the width, and 40% of the height on square
        // tablets or 50% otherwise. For example, 1280x800 gives 512x400, and it is pinned to the
        // bottom of its parent.
        if (AppConstants.IS_SQUARE_TAB) {
            layoutParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.4F), (int) (AppConstants.SCREEN_HEIGHT * 0.4F));
        } else {
            layoutParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.4F), (int) (AppConstants.SCREEN_HEIGHT * 0.5F));
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        eleph.setLayoutParams(layoutParams);
        elephHistoryVideoListPresenter = new VideoHistoryPresenter();
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        ViewHelper.setUp(horizontalScrollView);
        relativelayout = findViewById(R.id.main_layout);
        videoListRecyclerView = new ElephVideoHistoryAdapter(this);
        // Final so the scroll listener below can ask it for the first and last visible positions.
        final LinearLayoutManager ll = new LinearLayoutManager(ElephVideoHistoryActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(ll);
        recyclerView.setAdapter(videoListRecyclerView);
        // Returning true consumes the touch, so the scroll view cannot be dragged until
        // onAnimationEnd sets eleph_touch; after that the touch passes through and scrolls
        // normally.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (eleph_touch) {
                    return false;
                } else {
                    return true;
                }
            }
        });
        horizontalScrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(HorizontalScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
                // Rotates the tyres while scrolling
                videoListRecyclerView.startTyreScrollOnDemand(x, ll.findFirstVisibleItemPosition(), ll.findLastVisibleItemPosition());
                // Gap between the last child's right edge and the right edge of the visible
                // window. For example, child right 3000, width 1000 and scrollX 2000 give 0,
                // meaning the view is scrolled fully to the end.
                int viewWidth = horizontalScrollView.getChildAt(horizontalScrollView.getChildCount() - 1).getRight()
                        - (horizontalScrollView.getWidth() + horizontalScrollView.getScrollX());
                if (viewWidth == 0) {
                    // Paging at the right edge grows the end index by 10, capped at the list size,
                    // and hands the adapter the whole prefix again, not only the new rows. With 25
                    // videos and end 20, 30 exceeds 25, so the end becomes 25. With 30 videos, the
                    // equal branch gives 30. Once the end reaches the size, nothing further
                    // happens.
                    if (eleph_end_index < history_video_list.size()) {
                        if (history_video_list.size() > eleph_end_index + 10) {
                            eleph_end_index += 10;
                            videoListRecyclerView.setDataInsert(history_video_list.subList(eleph_start_index, eleph_end_index));
                        } else if (history_video_list.size() == eleph_end_index + 10) {
                            eleph_end_index += 10;
                            videoListRecyclerView.setDataInsert(history_video_list.subList(eleph_start_index, eleph_end_index));
                        } else if (history_video_list.size() < eleph_end_index + 10) {
                            eleph_end_index = history_video_list.size();
                            videoListRecyclerView.setDataInsert(history_video_list.subList(eleph_start_index, eleph_end_index));
                        }
                    }
                }

            }
        });
        // Starts loading the history; the callback methods further down receive the result.
        elephHistoryVideoListPresenter.callPresenter(this);

    }

    // Handles clicks on the icons and on the download controls of the list items
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ids of views inside list rows arrive here too, with the row position and sprout id
            // carried in view tags.
            case R.id.download_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.DOWNLOAD_BUTTON);
                // When downloads are turned off app-wide, the tap opens the subscription
                // comparison screen instead of downloading.
                if (AppConstants.DOWNLOAD__DISABLE) {
                    Intent comparisionScreen = new Intent(getApplicationContext(), SubscriptionComparisionScreen.class);
                    startActivity(comparisionScreen);
                } else {
                    // The DOWNLOAD_SWITCH preference counts as on only when it is neither "false"
                    // nor empty.
                    if (!preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("false") && !preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("")) {
                        // Kept in a field that downloadURLSetup reads when the download URL
                        // arrives; the request below sets it back to its own tapped position first,
                        // so a second tap before that callback does not change its row.
                        position_icon = (int) v.getTag(R.string.download_icon);
                        String sprout_id = (String) v.getTag(R.string.sprout_id);
                        // A flag of -1 means the file already exists and 1 means the download may
                        // start; any other value falls through with no action.
                        int flag = DownloadHelper.checkForDownload(history_video_list.get(position_icon).getVideo_id());
                        if (flag == -1) {
                            Toast.makeText(getApplicationContext(), "Video is already downloaded", Toast.LENGTH_SHORT).show();
                        } else if (flag == 1) {
                            if (sprout_id != null && !sprout_id.equals("")) {
                                final int tapped_position = position_icon;
                                SproutVideoPresenter sproutVideoPresenter = new SproutVideoPresenter() {
                                    @Override
                                    public void publishData(Activity context) {
                                        position_icon = tapped_position;
                                        super.publishData(context);
                                    }
                                };
                                // The fetched video data is handled by downloadURLSetup, which
                                // reads position_icon for the row.
                                sproutVideoPresenter.callPresenter(this, sprout_id);
                            } else {
                                Toast.makeText(getApplicationContext(), "No download url found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enable downloads from settings.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            // Cancel: finds the map entry for the tapped row, deletes it through DownloadHelper
            // with true, resets the row's progress view and removes the entry through the iterator
            // so the loop does not hit a ConcurrentModificationException. The Integer key is
            // unboxed before the == test, so values are compared.
            case R.id.download_progress:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                int position = (int) v.getTag(R.string.download_progress);
                for (Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry<Integer, DownloadRequest> entry = iter.next();
                    if (entry.getKey() == position) {
                        // The file path follows the same cache-dir + video id + ".encrypt" pattern
                        // used when the download was started.
                        DownloadHelper.deleteFromMap(history_video_list.get(position).getVideo_id(), getExternalCacheDir().toString() + "/" + history_video_list.get(position).getVideo_id() + ".encrypt", true);
                        videoListRecyclerView.stopDownloadProgress(position);
                        iter.remove();
                    }
                }
                break;

            // Tapping the elephant only plays a sound.
            case R.id.eleph_iv:
                SoundPlayer.playMusic(this, AppConstants.ELEPH_CLICK);
                break;

            case R.id.favourite_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                Intent favouriteVideo = new Intent(getApplicationContext(), ElephVideoFavouriteActivity.class);
                startActivity(favouriteVideo);
                break;

            case R.id.ocky_poky_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                Intent okcypokyVideo = new Intent(getApplicationContext(), OckypokyVideoTrainActivity.class);
                startActivity(okcypokyVideo);
                break;

            // The parent section is opened through LockScreenActivity rather than directly.
            case R.id.parent_section_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                Intent popUp = new Intent(getApplicationContext(), LockScreenActivity.class);
                startActivity(popUp);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tyre rotation is flagged on here and turned off again by the end of the next slide-in
        // animation.
        AppConstants.HISTORY_TYRE_ROTATION = true;
        is_activity_resumed = true;
        change_animation_fields = false;
    }

    @Override
    protected void onResume() {
        change_animation_fields = true;
        // Runs only on a return after a pause. If video stats changed, the whole list is reloaded,
        // which replays the animation through videoListFromServer. Otherwise, if HISTORY_REFRESH
        // is set (downloadURLSetup sets it), the rows are redrawn and the animation replayed.
        // Neither flag is reset here.
        if (is_activity_resumed) {
            if (elephHistoryVideoListPresenter != null) {
                if (AppConstants.REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE) {
                    elephHistoryVideoListPresenter.callPresenter(this);
                } else if (elephHistoryVideoListPresenter != null) {
                    if (AppConstants.HISTORY_REFRESH) {
                        videoListRecyclerView.notifyDataSetChanged();
                        startElephTrainAnimation();
                    }
                }
            }
        }
        if (elephHistoryVideoListPresenter != null) {
            // A counter of 1 asks for a one-time redraw, and it is reset to 0 so the next resume
            // skips it.
            if (AppConstants.HISTORY_REFRESH_COUNTER == 1) {
                videoListRecyclerView.notifyDataSetChanged();
                AppConstants.HISTORY_REFRESH_COUNTER = 0;
            }
        }
        // Re-attach this activity as listener of the running downloads
        for (Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, DownloadRequest> entry = iter.next();
            DownloadRequest request = entry.getValue();
            // Requests in the static map may have been given an earlier instance as listener;
            // without this, progress and completion for them would not reach this instance's
            // adapter.
            request.setStatusListener(listenerV1);
        }
        // The base onResume runs last, after the list refresh and listener reattachment.
        super.onResume();
    }

    // This method is called to setup elephant train animation it uses objectAnimator and bitMapAnimator classes
    private void startElephTrainAnimation() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.PRE_ELEPH_HIS);
        // The scroll view slides linearly from x = screen width (fully off the right edge) to x =
        // 0 over 3000 ms.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        eleph.setVisibility(View.VISIBLE);
        int[] elephLocation = new int[2];
        eleph.getLocationOnScreen(elephLocation);
        xAnim = ObjectAnimator.ofFloat(horizontalScrollView, "x", width, 0).setDuration(3000);
        xAnim.setInterpolator(new LinearInterpolator());
        xAnim.start();
        // Added after start(), but it still gets onAnimationEnd because the animation runs on
        // later frames.
        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears STOP_ANIMATION_ELEPH only while the activity is in the foreground, but
                // always stops tyre rotation and unlocks touch scrolling.
                if (isChangeAnimationFields(ElephVideoHistoryActivity.this)) {
                    AppConstants.STOP_ANIMATION_ELEPH = false;
                }
                AppConstants.HISTORY_TYRE_ROTATION = false;
                eleph_touch = true;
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
        // Set to false at the start too, so the elephant's frame animation started next runs
        // during the slide.
        AppConstants.STOP_ANIMATION_ELEPH = false;
        BitmapAnimator bitmapAnimator = new BitmapAnimator();
        bitmapAnimator.startAnimationForEleph(100, 3);
    }

    // Reports the downloaded video to the server history
    private void updateVideoToServer(final String videoId) {
        // Builds a watch-history record for the child stored under "childid", marked as both
        // history and download.
        WatchHistory watchHistory = new WatchHistory();
        PreferenceStore preferenceStore = new PreferenceStore(this);
        watchHistory.setChild(preferenceStore.getStringData("childid"));
        watchHistory.setVideo(videoId);
        watchHistory.setIs_history("True");
        watchHistory.setIs_download("True");
        // Timestamp pattern with the space replaced by T, giving yyyy-MM-ddTHH:mm:ss.SSS.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        watchHistory.setDownloaded_on(time.replace(" ", "T"));
        VideoStatsPresenter videoStatsPresenter = new VideoStatsPresenter();
        videoStatsPresenter.callPresenter(this, watchHistory, videoId);
    }

    /**
     * Stats method for video that is downloaded
     *
     * @param video model
     */
    private void videoEntryInDb(Video video) {
        // Finds local stats rows for this video with LitePal. If any exist, updateAll writes only
        // the download fields that were set on the blank object to every matching row. Otherwise a
        // full new row is built from the video model and saved.
        PreferenceStore preferenceStore = new PreferenceStore(this);
        List<ChildVideoStats> server_videoStats_alls = DataSupport.where("video_id = ?", video.getVideo_id()).find(ChildVideoStats.class);
        String time_stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (server_videoStats_alls != null && server_videoStats_alls.size() > 0) {
            ChildVideoStats childVideoStat = new ChildVideoStats();
            childVideoStat.setIs_downloaded("True");
            // Offline paths match the targets used in downloadURLSetup: id + ".encrypt" for the
            // video and id + "thumb.encrypt" for the thumbnail.
            childVideoStat.setDownload_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
            childVideoStat.setThumbnail_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb.encrypt");
            // download_on holds only the date; timestamp holds the full time.
            childVideoStat.setDownload_on(date);
            childVideoStat.setTimestamp(time_stamp);
            childVideoStat.updateAll("video_id = ?", video.getVideo_id());

        } else {
            ChildVideoStats childVideoStat = new ChildVideoStats();
            childVideoStat.setLanguage(video.getLanguage());
            childVideoStat.setChild_id(preferenceStore.getStringData("childid"));
            childVideoStat.setIs_downloaded("True");
            childVideoStat.setDevice_id(preferenceStore.getStringData("device_id"));
            childVideoStat.setDownload_url("1");
            childVideoStat.setIs_explicit_fav(video.getIs_explicit_fav());
            childVideoStat.setIs_fav(video.getIs_fav());
            childVideoStat.setThumbnail_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb.encrypt");
            childVideoStat.setTitle(video.getTitle());
            childVideoStat.setVideo_count("" + video.getView_count());
            childVideoStat.setVideo_id(video.getVideo_id());
            childVideoStat.setUrl(video.getUrl());
            childVideoStat.setWatch_time("");
            childVideoStat.setDownload_offline_url(getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
            childVideoStat.setDownload_on(date);
            childVideoStat.setTimestamp(time_stamp);
            childVideoStat.save();
        }
    }

    /**
     * After 50 ms, reads the bubble's current screen position, then together moves it up from
     * there to -height over yrepeat ms, left by speed pixels over xrepeat ms, and scales it from
     * 0.5 to 2. With a repeat count of 0, each animator runs once.
     */
    private void bubbleAnimation(final ImageView bubbleIV, final int height, final int speed, final int xrepeat, final int yrepeat) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int[] bubbleLocation = new int[2];
                bubbleIV.getLocationOnScreen(bubbleLocation);
                int baubleRandomX = bubbleLocation[0];
                int baubleRandomY = bubbleLocation[1];
                bubbleIV.setVisibility(View.VISIBLE);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(bubbleIV, "y", baubleRandomY, -height).setDuration(yrepeat);
                translationY.setRepeatCount(0);
                translationY.setRepeatMode(ObjectAnimator.REVERSE);
                translationY.setInterpolator(new LinearInterpolator());
                ObjectAnimator translate = ObjectAnimator.ofFloat(bubbleIV, "x", baubleRandomX, baubleRandomX - speed).setDuration(xrepeat);
                translate.setStartDelay(0);
                translate.setRepeatCount(0);
                translate.setRepeatMode(ObjectAnimator.REVERSE);
                translate.setInterpolator(new LinearInterpolator());
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubbleIV, "scaleX", .5f, 2);
                scaleX.setDuration(xrepeat);
                scaleX.start();
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubbleIV, "scaleY", .5f, 2);
                scaleY.setDuration(yrepeat);
                scaleY.start();
                AnimatorSet animSetXY = new AnimatorSet();
                animSetXY.playTogether(translationY, translate, scaleX, scaleY);
                animSetXY.start();
            }
        };
        handler.postDelayed(runnable, 50);
    }
    // The follow list of methods are the callbacks of a presenter class which returns data or failure

    public void videoListFromServer(VideoPlaylist videoPlaylist) {
        // An empty playlist plays the empty voice prompt and shows the no-history message through
        // DialogHelper instead of filling the list.
        if (videoPlaylist.getVideoList().length > 0) {
            final List<Video> videoList;
            // Copied into an ArrayList so subList returns a view over a list this activity owns.
            videoList = new ArrayList<>(Arrays.asList(videoPlaylist.getVideoList()));
            // The first page holds at most ten videos: 25 videos show positions 0 to 9 with end
            // 10, and 7 videos show all with end 7.
            if (videoList.size() > 10) {
                eleph_end_index = 10;
                videoListRecyclerView.setData(videoList.subList(eleph_start_index, eleph_end_index));
            } else {
                eleph_end_index = videoList.size();
                videoListRecyclerView.setData(videoList);
            }
            // Resets the scroll to the left edge so a reload starts at the front of the train.
            horizontalScrollView.fullScroll(View.FOCUS_LEFT);
            horizontalScrollView.setScrollBarSize(1);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            startElephTrainAnimation();
            // The old list is kept only for the re-keying step below. The new list replaces it
            // after the adapter is filled, and scroll paging and download lookups use it from here
            // on.
            List<Video> previous_list = history_video_list;
            history_video_list = new ArrayList<>(Arrays.asList(videoPlaylist.getVideoList()));
            // Running downloads are re-keyed to the positions of the same videos in the new list.
            DownloadHelper.followReload(map, previous_list, history_video_list);
        } else {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.EMPTY_VO);
            DialogHelper.showMessageWithFinish(this, getString(R.string.no_history), false);
        }
    }

    public void downloadURLSetup(video.model.Video videoData) {
        // A 240p video URL and a first thumbnail are both required; if either is missing, a toast
        // is shown and nothing starts.
        if (videoData != null && videoData.getAssets() != null && videoData.getAssets().getVideos() != null && videoData.getAssets().getVideos().getP240() != null && videoData.getAssets().getThumbnails() != null && videoData.getAssets().getThumbnails().length > 0 && videoData.getAssets().getThumbnails()[0] != null) {
            String videoUrl = videoData.getAssets().getVideos().getP240();
            String thumbnailUrl = videoData.getAssets().getThumbnails()[0];
            // Makes the next onResume after a pause redraw the rows and replay the animation.
            AppConstants.HISTORY_REFRESH = true;
            videoListRecyclerView.startDownloadProgress(position_icon);
            // The thumbnail download uses id + "1" as its key and is not put in map, so the
            // callbacks below, which act only on map entries, ignore it.
            DownloadHelper.startDownload(history_video_list.get(position_icon).getVideo_id() + "1", getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + "thumb.encrypt", thumbnailUrl);
            DownloadRequest request = DownloadHelper.startDownload(history_video_list.get(position_icon).getVideo_id(), getExternalCacheDir().toString() + "/" + history_video_list.get(position_icon).getVideo_id() + ".encrypt", videoUrl);
            // Keyed by the tapped row, which the override in onClick restored into position_icon
            // before this ran.
            map.put(position_icon, request);
            request.setStatusListener(listenerV1);
        } else {
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    // These are the callback methods for video Download

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        // Matches the finished request by identity. It marks the row complete, calls deleteFromMap
        // with false (cancel and failure pass true), then stores the download locally before
        // reporting it to the server.
        for (Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, DownloadRequest> entry = iter.next();
            if (entry.getValue() == downloadRequest) {
                videoListRecyclerView.downloadComplete(entry.getKey());
                DownloadHelper.deleteFromMap(history_video_list.get(entry.getKey()).getVideo_id(), getExternalCacheDir().toString() + "/" + history_video_list.get(entry.getKey()).getVideo_id() + ".encrypt", false);
                videoEntryInDb(history_video_list.get(entry.getKey()));
                updateVideoToServer(history_video_list.get(entry.getKey()).getVideo_id());
                iter.remove();
            }
        }
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
        // Only updates the row, so a plain loop is enough; no entry is removed here.
        for (Map.Entry<Integer, DownloadRequest> entry : map.entrySet()) {
            if (entry.getValue() == downloadRequest) {
                videoListRecyclerView.updateProgress(entry.getKey(), progress);
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        // A failed download is handled like a user cancel: the row is reset, DownloadHelper gets
        // true, and the entry is removed through the iterator.
        for (Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, DownloadRequest> entry = iter.next();
            if (entry.getValue() == downloadRequest) {
                videoListRecyclerView.stopDownloadProgress(entry.getKey());
                DownloadHelper.deleteFromMap(history_video_list.get(entry.getKey()).getVideo_id(), getExternalCacheDir().toString() + "/" + history_video_list.get(entry.getKey()).getVideo_id() + ".encrypt", true);
                iter.remove();
            }
        }
    }

    /**
     * Read by the slide-in animation's end callback to tell whether the activity is still in the
     * foreground.
     */
    static boolean isChangeAnimationFields(ElephVideoHistoryActivity activity) {
        return activity.change_animation_fields;
    }

    /**
     * Exclusive end of the shown slice of history_video_list.
     */
    static int getElephEndIndex(ElephVideoHistoryActivity activity) {
        return activity.eleph_end_index;
    }

    /**
     * Start of the shown slice; the adapter always receives the prefix from this index.
     */
    static int getElephStartIndex(ElephVideoHistoryActivity activity) {
        return activity.eleph_start_index;
    }

    /**
     * True once the slide-in animation has ended and finger scrolling is allowed.
     */
    static boolean isElephTouch(ElephVideoHistoryActivity activity) {
        return activity.eleph_touch;
    }

    static HorizontalScrollViewExt getHorizontalScrollView(ElephVideoHistoryActivity activity) {
        return activity.horizontalScrollView;
    }

    static ElephVideoHistoryAdapter getVideoListRecyclerView(ElephVideoHistoryActivity activity) {
        return activity.videoListRecyclerView;
    }

    static void setElephEndIndex(ElephVideoHistoryActivity activity, int endIndex) {
        activity.eleph_end_index = endIndex;
    }

    /**
     * Returns the static list itself, not a copy, so callers see a later reload only by calling
     * again.
     */
    static List getHistoryVideoList() {
        return history_video_list;
    }

    /**
     * Setting this false makes the scroll view's touch listener consume touches again.
     */
    static void setElephTouch(ElephVideoHistoryActivity activity, boolean touch) {
        activity.eleph_touch = touch;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog the history presenter still shows, so it does not stay attached to the
        // destroyed activity.
        if (elephHistoryVideoListPresenter != null) {
            elephHistoryVideoListPresenter.dismissDialog();
        }
    }
}
