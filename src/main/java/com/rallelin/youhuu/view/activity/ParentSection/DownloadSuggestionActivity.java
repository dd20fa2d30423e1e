/*
 * Shows a parent screen that lists the current child's downloaded videos from the local LitePal
 * table in a two-column grid, and can switch that grid to a server list of suggested videos that
 * can be downloaded. Taps go through onClick. A suggestions request is handed to
 * DownloadSuggestionPresenter, and suggestedListFromServer fills video_list and swaps the adapter.
 * A download tap asks SproutVideoPresenter for the video, and downloadURLSetup or
 * downloadURLSetupFromAkamai then start the thumbnail and video downloads and record the video
 * request in the two static maps. The progress, complete and failed callbacks use those maps to
 * find the grid row and the video; completion also saves a ChildVideoStats row and reports it to
 * the server.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ChildDownloadAdapter;
import com.rallelin.youhuu.adapter.OfflineVideoAdapter;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.presenter.DownloadSuggestionPresenter;
import com.rallelin.youhuu.presenter.SproutVideoPresenter;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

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

import video.model.Video;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class DownloadSuggestionActivity extends BaseMarketingActivity implements View.OnClickListener,
        DownloadStatusListenerV1 {
    private ImageView back_button;
    private TextView msg, suggestion_text, moveto_downloaded_videos, heading;
    private DrawerController setupDrawer;
    /**
     * True while the grid shows downloaded videos. It is set false when suggestions are requested
     * and true again when the user returns to the downloaded list.
     */
    private boolean fav_switch_b = true;
    private OfflineVideoAdapter suggestedVideoRecyclerAdapter;
    private ChildDownloadAdapter downloadedVideoListRecyclerAdapter;
    /**
     * Rows of ChildVideoStats whose is_downloaded column holds the string "True" for the child id
     * stored in preferences. The query is rerun whenever the downloaded list is shown again.
     */
    private List<ChildVideoStats> videos;
    private RecyclerView recycler_view_offline_videos;
    private DownloadSuggestionPresenter presenter;
    private ImageView suggested_fav_switch;
    /**
     * Suggested videos in the order the suggestion adapter received them. Row indexes taken from
     * view tags point into this list. It stays null until suggestedListFromServer gets a non-empty
     * list.
     */
    private List<app.category.Video> video_list;
    /**
     * Row index in video_list of the download being set up. It is shared by every tap, and both
     * setup methods read it.
     */
    private int position_icon;
    // Running downloads keyed by their position in the suggested list
    private static Map<Integer, DownloadRequest> map = new HashMap<>();
    // Video each download was started for, so callbacks do not depend on the current list order
    private static Map<DownloadRequest, app.category.Video> requestVideos = new HashMap<>();
    private PreferenceStore preferencesStorage;
    /**
     * Always this activity. It is attached to each video DownloadRequest, so onProgress,
     * onDownloadComplete and onDownloadFailed receive that request's events.
     */
    private DownloadStatusListenerV1 listenerV1;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The incoming context is wrapped by LocaleHelper first, and that result is then wrapped by
     * ContextWrapperHelper before it reaches super. The wrapper therefore sits on top of the
     * locale context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context localeContext = LocaleHelper.onAttach(newBase);
        Context context = ContextWrapperHelper.wrap(localeContext);
        super.attachBaseContext(context);
    }

    /**
     * Binds the views and builds both adapters, then starts in downloaded mode. It needs
     * setContentView and preferencesStorage to be set up first, because it calls findViewById and
     * reads the child id.
     */
    private void init() {
        setupDrawer = new DrawerController();
        setupDrawer.setup(this);
        msg = findViewById(R.id.no_video_msg);
        moveto_downloaded_videos = findViewById(R.id.moveto_downloaded_videos);
        back_button = findViewById(R.id.back_button);
        suggestion_text = findViewById(R.id.suggestion_text);
        heading = findViewById(R.id.heading);
        // Text sizes scale with screen width in pixels. For example, with SCREEN_WIDTH 1080 the
        // message is 32.4 px and the heading is 37.8 px.
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        back_button.setOnClickListener(this);
        suggestion_text.setOnClickListener(this);
        msg.setOnClickListener(this);
        moveto_downloaded_videos.setOnClickListener(this);
        presenter = new DownloadSuggestionPresenter();
        suggested_fav_switch = findViewById(R.id.suggested_fav_switch);
        suggested_fav_switch.setOnClickListener(this);
        recycler_view_offline_videos = findViewById(R.id.offline_video_recycler_view);
        suggestedVideoRecyclerAdapter = new OfflineVideoAdapter(DownloadSuggestionActivity.this);
        downloadedVideoListRecyclerAdapter = new ChildDownloadAdapter(DownloadSuggestionActivity.this);
        // The two adapters share one grid and one layout manager. Calling setAdapter is what
        // switches between the downloaded view and the suggested view.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view_offline_videos.setLayoutManager(mLayoutManager);
        recycler_view_offline_videos.setAdapter(downloadedVideoListRecyclerAdapter);
        videos = DataSupport.where("is_downloaded = ? and child_id = ?", "True", preferencesStorage.getStringData("childid"))
                .find(ChildVideoStats.class);
        // When nothing is downloaded, the clickable no_video_msg is shown instead, and the
        // suggestion link is hidden. Tapping that message opens suggestions the same way the link
        // does.
        if (videos.size() > 0) {
            downloadedVideoListRecyclerAdapter.setData(videos);
            recycler_view_offline_videos.setVisibility(View.VISIBLE);
            msg.setVisibility(View.INVISIBLE);
        } else {
            recycler_view_offline_videos.setVisibility(View.INVISIBLE);
            msg.setVisibility(View.VISIBLE);
            suggestion_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view id. The download_icon and download_progress cases are not
     * wired in init; they read their row index from view tags, so those views must carry the tags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The current music is stopped before the cancel sound plays, and then the screen
            // closes.
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            // The heading and the link visibility change before the offline check. In offline mode
            // they still switch, but the grid keeps its current adapter and only a toast appears.
            case R.id.suggestion_text:
                heading.setText(R.string.download_suggestions);
                moveto_downloaded_videos.setVisibility(View.VISIBLE);
                suggestion_text.setVisibility(View.INVISIBLE);
                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                if (!AppConstants.OFFLINE_MODE) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");
                    extra.put("Name", "SuggestedVideo Button");
                    extra.put(AppConstants.CLEVERTAP_STATE, "On");
                    CleverTapTracker.CleverTapEventTrack("SuggestedVideo_Button", extra, this);

                    Bundle bundle = new Bundle();
                    bundle.putString("Location", "Parent Corner");
                    bundle.putString("Screen", "DownloadedVideo Screen");
                    bundle.putString("State", "On");
                    mFirebaseAnalytics.logEvent("SuggestedVideo_Button", bundle);

                    suggested_fav_switch.setImageResource(R.drawable.switch_on);
                    fav_switch_b = false;
                    // The adapter is not swapped here. suggestedListFromServer does that only when
                    // a non-empty list arrives.
                    presenter.callPresenter(DownloadSuggestionActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Switch to online mode to view suggested videos", Toast.LENGTH_LONG).show();
                }
                break;
            // Does the same work as the suggestion_text case. It is reached by tapping the
            // empty-list message.
            case R.id.no_video_msg:
                heading.setText(R.string.download_suggestions);
                SoundPlayer.playMusic(this, AppConstants.ENABLE_DISABLE_BUTTON);
                moveto_downloaded_videos.setVisibility(View.VISIBLE);
                suggestion_text.setVisibility(View.INVISIBLE);
                if (!AppConstants.OFFLINE_MODE) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");
                    extra.put("Name", "SuggestedVideo Button");
                    extra.put(AppConstants.CLEVERTAP_STATE, "On");
                    CleverTapTracker.CleverTapEventTrack("SuggestedVideo Button", extra, this);

                    Bundle bundle = new Bundle();
                    bundle.putString("Location", "Parent Corner");
                    bundle.putString("Screen", "DownloadedVideo Screen");
                    bundle.putString("State", "On");
                    mFirebaseAnalytics.logEvent("SuggestedVideo_Button", bundle);

                    suggested_fav_switch.setImageResource(R.drawable.switch_on);
                    fav_switch_b = false;
                    presenter.callPresenter(DownloadSuggestionActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Switch to online mode to view suggested videos", Toast.LENGTH_LONG).show();
                }
                break;
            // Returns to the downloaded list. The analytics events here are sent even in offline
            // mode.
            case R.id.moveto_downloaded_videos:
                heading.setText(R.string.downloaded_videos);
                suggestion_text.setVisibility(View.VISIBLE);
                moveto_downloaded_videos.setVisibility(View.INVISIBLE);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");
                extra.put("Name", "SuggestedVideo Button");
                extra.put(AppConstants.CLEVERTAP_STATE, "Off");
                CleverTapTracker.CleverTapEventTrack("SuggestedVideo Button", extra, this);

                Bundle bundle = new Bundle();
                bundle.putString("Location", "Parent Corner");
                bundle.putString("Screen", "DownloadedVideo Screen");
                bundle.putString("State", "Off");
                mFirebaseAnalytics.logEvent("SuggestedVideo_Button", bundle);

                suggested_fav_switch.setImageResource(R.drawable.switch_off);
                fav_switch_b = true;
                recycler_view_offline_videos.setAdapter(downloadedVideoListRecyclerAdapter);
                // Re-queries the table so that downloads finished while suggestions were shown now
                // appear. Unlike init, an empty result sets the grid to GONE and leaves
                // suggestion_text visible.
                videos = DataSupport.where("is_downloaded = ? and child_id = ?", "True", preferencesStorage.getStringData("childid"))
                        .find(ChildVideoStats.class);
                if (videos.size() > 0) {
                    downloadedVideoListRecyclerAdapter.setData(videos);
                    recycler_view_offline_videos.setVisibility(View.VISIBLE);
                    msg.setVisibility(View.INVISIBLE);
                } else {
                    recycler_view_offline_videos.setVisibility(View.GONE);
                    msg.setVisibility(View.VISIBLE);
                }

                break;
            // Starts a download for one suggested row. When AppConstants.DOWNLOAD__DISABLE is set,
            // the tap opens SubscriptionActivity instead.
            case R.id.download_icon:
                SoundPlayer.playMusic(this, AppConstants.DOWNLOAD_BUTTON);
                if (!AppConstants.DOWNLOAD__DISABLE) {
                    // The download switch preference counts as off when it is "false" or empty.
                    // Any other stored value lets the download go ahead.
                    if (preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("false") ||
                            preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("")) {
                        Toast.makeText(getApplicationContext(), "Enable downloads from settings", Toast.LENGTH_SHORT).show();
                    } else {
                        // The tag is an index into video_list. It is kept in a field because
                        // downloadURLSetup and downloadURLSetupFromAkamai read it later, after
                        // SproutVideoPresenter answers; the request sets it back to its own tapped
                        // row first, so another tap before then does not change that row.
                        position_icon = (int) v.getTag(R.string.download_icon);
                        String download_url = (String) v.getTag(R.string.sprout_id);
                        // A status of -1 shows "already downloaded", and 1 continues. Any other
                        // value ends the tap with no message.
                        int downloadStatus = DownloadHelper.checkForDownload(video_list.get(position_icon).getVideo_id());

                        if (downloadStatus == -1) {
                            Toast.makeText(getApplicationContext(), "Video is already downloaded", Toast.LENGTH_SHORT).show();
                        } else if (downloadStatus == 1) {
                            // The sprout_id tag is the key passed to SproutVideoPresenter. A null
                            // or empty tag only shows a toast.
                            if (download_url != null && !download_url.equals("")) {

                                HashMap<String, Object> eventProperties = new HashMap<>();
                                eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");
                                eventProperties.put("Name", "Download Icon");
                                eventProperties.put("Video Name", video_list.get(position_icon).getTitle());
                                eventProperties.put(AppConstants.CLEVERTAP_STATE, "Started");
                                CleverTapTracker.CleverTapEventTrack("Download Button", eventProperties, this);

                                bundle = new Bundle();
                                bundle.putString("Location", "Parent Corner");
                                bundle.putString("Action", "Started");
                                bundle.putString("Screen", "DownloadedVideo Screen");
                                bundle.putString("Video_Name", video_list.get(position_icon).getTitle());
                                mFirebaseAnalytics.logEvent("Download_Button", bundle);

                                Toast.makeText(getApplicationContext(), "Downloading..", Toast.LENGTH_SHORT).show();
                                // The row is captured in a final local so the anonymous presenter
                                // can write it back into position_icon later.
                                final int tapped_position = position_icon;
                                SproutVideoPresenter presenter = new SproutVideoPresenter() {
                                    @Override
                                    public void publishData(Activity context) {
                                        position_icon = tapped_position;
                                        super.publishData(context);
                                    }
                                };
                                presenter.callPresenter(DownloadSuggestionActivity.this, download_url);
                            } else {
                                Toast.makeText(getApplicationContext(), "No download url found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                }
                break;
            // Cancels the running download for the tapped row, whose index comes from the
            // download_progress tag.
            case R.id.download_progress:
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                int r = (int) v.getTag(R.string.download_progress);

                HashMap<String, Object> eventProperties = new HashMap<>();
                eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");
                eventProperties.put("Name", "Download Icon");
                eventProperties.put("Video Name", video_list.get(r).getTitle());
                eventProperties.put(AppConstants.CLEVERTAP_STATE, "Stopped");
                CleverTapTracker.CleverTapEventTrack("Download Button", eventProperties, this);

                bundle = new Bundle();
                bundle.putString("Location", "Parent Corner");
                bundle.putString("Action", "Stopped");
                bundle.putString("Screen", "DownloadedVideo Screen");
                bundle.putString("Video_Name", video_list.get(r).getTitle());
                mFirebaseAnalytics.logEvent("Download_Button", bundle);

                // The loop uses the iterator so the entry can be removed during the scan without a
                // ConcurrentModificationException. The key is unboxed against the int r, so values
                // are compared, not references.
                Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, DownloadRequest> entry = iter.next();
                    if (entry.getKey() == r) {
                        app.category.Video video = requestVideos.remove(entry.getValue());
                        // Passes true here and on failure but false on completion. The path is the
                        // same cache file that the setup methods download into.
                        DownloadHelper.deleteFromMap(video.getVideo_id(),
                                getExternalCacheDir().toString() + "/" + video.getVideo_id()
                                        + ".encrypt", true);
                        suggestedVideoRecyclerAdapter.stopDownloadProgress(r);
                        iter.remove();
                    }
                }
                break;
        }
    }

    /**
     * The order of setup matters. The layout must exist before init calls findViewById, and
     * preferencesStorage must exist before init reads the child id. mFirebaseAnalytics must be
     * ready before any click logs an event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_suggestion);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        listenerV1 = this;
        init();
        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Download Section Screen");
        eventProperties.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Download Section Screen", eventProperties, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Download_Section_Screen", bundle);
    }

    /**
     * Dismisses only the suggestions presenter's dialog. Downloads and their static map entries
     * are left running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dismissDialog();
        }
    }

    /**
     * Finds the finished request by identity among the tracked entries and takes its video from
     * requestVideos. It then marks the row complete, passes false to deleteFromMap, saves the
     * database row and reports to the server. A request that is no longer in map, such as one
     * replaced at the same position, matches nothing and is ignored.
     */
    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, DownloadRequest> entry = iter.next();
            if (entry.getValue() == downloadRequest) {
                app.category.Video video = requestVideos.remove(downloadRequest);
                suggestedVideoRecyclerAdapter.downloadComplete(entry.getKey());
                DownloadHelper.deleteFromMap(video.getVideo_id(),
                        getExternalCacheDir().toString() + "/" + video.getVideo_id()
                                + ".encrypt", false);
                videoEntryInDb(video);

                iter.remove();
                // The video was taken from requestVideos before the entry was removed.
                updateVideoToServer(video.getVideo_id());
            }
        }
    }

    /**
     * Posts a WatchHistory marked as both history and download for the current child. The time
     * uses the pattern yyyy-MM-dd HH:mm:ss.SSS in device local time, with the space replaced by T,
     * and carries no zone.
     */
    private void updateVideoToServer(String video_id) {
        WatchHistory watchHistory = new WatchHistory();
        watchHistory.setChild(new PreferenceStore(this).getStringData("childid"));
        watchHistory.setVideo(video_id);
        watchHistory.setIs_history("True");
        watchHistory.setIs_download("True");
        watchHistory.setDownloaded_on(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                .format(new Date()).replace(" ", "T"));
        VideoStatsPresenter videoStatsPresenter = new VideoStatsPresenter();
        videoStatsPresenter.callPresenter(this, watchHistory, video_id);
    }

    /**
     * Logs the "Downloaded" analytics events, then inserts a ChildVideoStats row through LitePal.
     * This row is what the downloaded-list query finds later.
     */
    private void videoEntryInDb(app.category.Video video_data) {
        Bundle bundle = new Bundle();

        HashMap<String, Object> extra = new HashMap<>();
        extra.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
        // A null title is left out of both events. A null partner is sent as an empty string.
        if (video_data.getTitle() != null) {
            extra.put("Video Name", video_data.getTitle());
            bundle.putString("VideoName", video_data.getTitle());
        }
        if (video_data.getPartner() != null) {
            extra.put("Partner Name", video_data.getPartner());
            bundle.putString("PartnerName", video_data.getPartner());
        } else {
            extra.put("Partner Name", "");
            bundle.putString("PartnerName", "");
        }
        extra.put(AppConstants.CLEVERTAP_STATE, "Downloaded");
        CleverTapTracker.CleverTapEventTrack("Download Videos", extra, this);

        bundle.putString("State", "Downloaded");
        mFirebaseAnalytics.logEvent("Download_Videos", bundle);

        ChildVideoStats video = new ChildVideoStats();
        PreferenceStore prefs = new PreferenceStore(this);
        video.setLanguage(video_data.getLanguage());
        video.setChild_id(prefs.getStringData("childid"));
        video.setIs_downloaded("True");
        video.setDevice_id(prefs.getStringData("device_id"));
        video.setIs_explicit_fav(video_data.getIs_explicit_fav());
        video.setIs_fav(video_data.getIs_fav());
        // Both file paths match the files the setup methods download into. For video id abc they
        // are <cache>/abcthumb.encrypt and <cache>/abc.encrypt.
        video.setThumbnail_offline_url(getExternalCacheDir().toString() + "/"
                + video_data.getVideo_id() + "thumb.encrypt");
        video.setTitle(video_data.getTitle());
        // The view count becomes text by string concatenation, so 42 is stored as "42".
        video.setVideo_count(video_data.getView_count() + "");
        video.setVideo_id(video_data.getVideo_id());
        video.setUrl(video_data.getUrl());
        // The timestamp keeps milliseconds with a T separator, while download_on keeps only the
        // date part.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        String dateStamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        video.setWatch_time("");
        video.setDownload_offline_url(getExternalCacheDir().toString() + "/" + video_data.getVideo_id() + ".encrypt");
        video.setDownload_on(dateStamp);
        video.setTimestamp(timeStamp);
        video.save();
    }

    /**
     * Handles a failed download the same way as a cancel tap. The row's progress stops, true is
     * passed to deleteFromMap, and no database row is saved.
     */
    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        Iterator<Map.Entry<Integer, DownloadRequest>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, DownloadRequest> entry = iter.next();
            if (entry.getValue() == downloadRequest) {
                app.category.Video video = requestVideos.remove(downloadRequest);
                suggestedVideoRecyclerAdapter.stopDownloadProgress(entry.getKey());
                DownloadHelper.deleteFromMap(video.getVideo_id(), getExternalCacheDir().toString() + "/" + video.getVideo_id()
                        + ".encrypt", true);
                iter.remove();
            }
        }
    }

    /**
     * Only updates the row's progress bar. The entry stays in both maps until completion, failure
     * or cancel.
     */
    @Override
    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
        for (Map.Entry<Integer, DownloadRequest> entry : map.entrySet()) {
            if (entry.getValue() == downloadRequest) {
                suggestedVideoRecyclerAdapter.updateProgress(entry.getKey(), progress);
            }
        }
    }

    /**
     * Refreshes the downloaded adapter without querying the table again. Newly finished downloads
     * appear only when the list is rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloadedVideoListRecyclerAdapter != null) {
            downloadedVideoListRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null video list leaves the screen as it is. An empty list shows the no_suggested_downloads
     * message. A non-empty list swaps the grid to the suggestion adapter.
     */
    public void suggestedListFromServer(VideoPlaylist result) {

        if (result.getVideoList() != null) {

            ArrayList<app.category.Video> videoList = new ArrayList<>(Arrays.asList(result.getVideoList()));
            if (videoList.size() > 0) {

                recycler_view_offline_videos.setAdapter(suggestedVideoRecyclerAdapter);
                suggestedVideoRecyclerAdapter.setData(videoList);
                // video_list gets its own ArrayList holding the same Video objects. Tag indexes
                // stay valid as long as the adapter's order matches this list.
                video_list = new ArrayList<>(videoList);
                msg.setVisibility(View.INVISIBLE);
                recycler_view_offline_videos.setVisibility(View.VISIBLE);
            } else {
                msg.setVisibility(View.VISIBLE);
                recycler_view_offline_videos.setVisibility(View.GONE);
                msg.setText(R.string.no_suggested_downloads);
            }
        }
    }

    /**
     * Needs a non-null 240p rendition and a non-null first thumbnail; if either is missing, only a
     * toast appears. Two downloads start: the thumbnail under the key id + "1" and the video under
     * the plain id. For id abc the keys are abc1 and abc.
     */
    public void downloadURLSetup(Video video_data) {
        if (video_data != null && video_data.getAssets() != null && video_data.getAssets().getVideos() != null
                && video_data.getAssets().getVideos().getP240() != null && video_data.getAssets().getThumbnails() != null
                && video_data.getAssets().getThumbnails().length > 0 && video_data.getAssets().getThumbnails()[0] != null) {
            String download_url = video_data.getAssets().getVideos().getP240();
            String thumb_url = video_data.getAssets().getThumbnails()[0];
            suggestedVideoRecyclerAdapter.startDownloadProgress(position_icon);
            // This request is not kept, because the variable is overwritten on the next line. Only
            // the video request is tracked and gets the listener.
            DownloadRequest downloadRequest = DownloadHelper.startDownload(video_list.get(position_icon).getVideo_id() + "1", getExternalCacheDir().toString() + "/" + video_list.get(position_icon).getVideo_id() + "thumb.encrypt", thumb_url);
            downloadRequest = DownloadHelper.startDownload(video_list.get(position_icon).getVideo_id(), getExternalCacheDir().toString() + "/" + video_list.get(position_icon).getVideo_id() + ".encrypt", download_url);
            // A second download at the same position replaces the earlier entry, and callbacks for
            // the replaced request then find nothing. The map is static, so entries outlive this
            // activity instance; requestVideos keeps the video each request was started for.
            map.put(position_icon, downloadRequest);
            requestVideos.put(downloadRequest, video_list.get(position_icon));
            downloadRequest.setStatusListener(listenerV1);
        } else {
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like downloadURLSetup but takes its URLs from the suggested video itself. The direct
     * download URL is used for the video and the poster for the thumbnail. An empty or null direct
     * URL only shows a toast.
     */
    public void downloadURLSetupFromAkamai() {
        if (video_list.get(position_icon).getDirect_download_url() != null &&
                !video_list.get(position_icon).getDirect_download_url().equalsIgnoreCase("")) {
            String download_url = video_list.get(position_icon).getDirect_download_url();
            String thumb_url = video_list.get(position_icon).getPoster();
            suggestedVideoRecyclerAdapter.startDownloadProgress(position_icon);
            DownloadRequest downloadRequest = DownloadHelper.startDownload(video_list.get(position_icon).getVideo_id() + "1", getExternalCacheDir().toString() + "/" + video_list.get(position_icon).getVideo_id() + "thumb.encrypt", thumb_url);
            downloadRequest = DownloadHelper.startDownload(video_list.get(position_icon).getVideo_id(), getExternalCacheDir().toString() + "/" + video_list.get(position_icon).getVideo_id() + ".encrypt", download_url);
            map.put(position_icon, downloadRequest);
            requestVideos.put(downloadRequest, video_list.get(position_icon));
            downloadRequest.setStatusListener(listenerV1);
        } else {
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back sound plays without stopping the current music first, which the back_button case
     * does. The default handling then closes the screen.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }
}
