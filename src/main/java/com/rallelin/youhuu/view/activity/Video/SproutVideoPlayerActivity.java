package com.rallelin.youhuu.view.activity.Video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.NextVideoAdapter;
import com.rallelin.youhuu.adapter.NextVideoSuggestionAdapter;
import com.rallelin.youhuu.adapter.VideoSuggestionAdapter;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.presenter.AssignmentVideoStatsPresenter;
import com.rallelin.youhuu.presenter.CoWatchStatsPresenter;
import com.rallelin.youhuu.presenter.SproutVideoPresenter;
import com.rallelin.youhuu.presenter.SuggestedVideosPresenter;
import com.rallelin.youhuu.presenter.VideoDetailPresenter;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;

import app.cowatch.CoWatchStatsRequest;
import app.category.LullabyDetail;
import app.schoolvideo.AssignmentWatchRecord;
import app.schoolvideo.VideoItem;
import app.category.Video;
import app.category.VideoPlaylist;
import app.category.WatchHistory;

import eightbitlab.com.blurview.BlurView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Acts as the click listener for every control that init binds and as the download status listener
 * that init and the download starters attach to DownloadHelper requests, so onProgress,
 * onDownloadComplete and onDownloadFailed update the icon and progress ring and key their work on
 * video_server_id as it is when the callback arrives.
 */
public class SproutVideoPlayerActivity extends BaseMarketingActivity implements View.OnClickListener, com.thin.downloadmanager.DownloadStatusListenerV1 {
    /**
     * Recreated by every init; only updateChildVideoStats uses it, and only for the
     * school-assignment source.
     */
    private AssignmentVideoStatsPresenter assignmentVideoStatsPresenter;
    /**
     * Full assignment list from the "next_video_list" extra, read for every source except
     * lullabies. setNewAssignmentVideoData finds the current item's index in it and
     * NextAssignmentList builds the strip from it, so it must hold the item being played.
     */
    private List<VideoItem> assignmentVideosList;
    /**
     * Handed to NextAssignmentList on a switch; that method only checks this argument for
     * emptiness and copies assignmentVideosList itself.
     */
    private List<VideoItem> assignmentVideosListCopy;
    private String assignment_id;
    /**
     * Blurs parentLayout behind the premium dialog; showLockDialog enables it and each dialog
     * button disables it before leaving.
     */
    BlurView blurView;
    /**
     * Recreated by every init; updateChildVideoStats sends the co-watch request through it when
     * the source is the co-watch screen.
     */
    private CoWatchStatsPresenter cowatchHistoryListPresenter;
    /**
     * Co-watch id from the intent; updateChildVideoStats pairs it with relative_video_id in the
     * co-watch request.
     */
    private String cowatch_video_id;
    private ImageView download_icon;
    private CircleProgressView download_progress;
    /**
     * Result of DownloadHelper.checkForDownload for video_server_id. init shows the icon and ring
     * for -1, and for 0 either re-attaches this activity to a found request or shows them. onClick
     * re-reads it, starts a download only for 1 and reports "already downloaded" for -1.
     */
    int download_status;
    /**
     * For SproutVideo sources, the id cut from the embed markup; for lullabies, the file URL as
     * given. setupVideoView and startVideo build the stream address from it, e.g. an id abc gives
     * the SproutVideo file path ending in /abc/360.mp4.
     */
    private String embed_code;
    /**
     * start_time and end_time hold System.currentTimeMillis truncated to int. onDestroy subtracts
     * them, and since both wrap the same way the difference is still the session length in ms as
     * long as it stays under 2^31 ms, about 24 days.
     */
    private int end_time;
    private TextView endtime;
    private ImageView exp_fav_icon;
    private ProgressBar fake_loading_video;
    /**
     * Source screen from the "from" extra. Almost every branch calls a method on it, so each
     * launch path must supply it; compared values include cowatch_screen, school_assignment,
     * lullaby, ockypoky_screen, favourite_screen and child_video_history.
     */
    private String from;
    private ProgressBar loading_video;
    AppEventsLogger logger;
    /**
     * Logo corner name compared ignoring case: TopLeft, TopRight, BottomRight or BottomLeft. Null
     * or empty puts the logo at the end edge; any other text matches no branch and keeps the
     * layout params' default gravity.
     */
    private String logo_placement_point;
    /**
     * Lullaby queue from the "next_video_list" extra; onCreate indexes it with position, so
     * position must be within it.
     */
    private List<LullabyDetail> lullabyLists;
    /**
     * Copy used for every later lullaby lookup: end of playback and startTimer index it with
     * position+1, and setNewLullabyData passes it to NextLullabyList.
     */
    private List<LullabyDetail> lullabyListsCopy;
    private LullabyDetail lullaby_detail;
    /**
     * Cast connection built by launchReceiver for the chosen device; null before any route is
     * selected and again after teardown.
     */
    private GoogleApiClient mApiClient;
    /**
     * Built anew by initCastClientListener on each route selection, before launchReceiver captures
     * it in the cast options; its only active callback runs teardown when the receiver app
     * disconnects.
     */
    private Cast.Listener mCastClientListener;
    private ConnectionClassManager mConnectionClassManager;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Receiver playback state, set on each status update by comparing the player state with 2.
     * controlVideo and the play/pause case in onClick read it to send pause only while playing and
     * play only while not.
     */
    private boolean mIsPlaying;
    private BandwidthStateListener mListener;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    private MediaRouter.Callback mMediaRouterCallback;
    /**
     * Receiver-side player, created on route selection and set to null by teardown. While it
     * exists and sprout_player is null, position and duration come from it.
     */
    private RemoteMediaPlayer mRemoteMediaPlayer;
    /**
     * Cast device from the selected route's extras; launchReceiver connects to it, and teardown
     * and route unselection clear it.
     */
    private CastDevice mSelectedDevice;
    /**
     * True once the receiver accepted a load; reconnectChannels loads the video only while it is
     * false, and teardown resets it.
     */
    private boolean mVideoIsLoaded;
    private MediaRouteButton m_mediaRouteButton;
    /**
     * Direct stream address from getNew_url. For sources other than school and lullaby,
     * setupVideoView plays it ahead of the is_akamai and SproutVideo paths; setNewVideoData clears
     * it before each switch so an old address is not reused.
     */
    private String new_video_url;
    private NextVideoAdapter nextLullabySuggestionAssignment;
    private NextVideoSuggestionAdapter nextVideoSuggestionAssignment;
    /**
     * Adapter for the regular-video strip; RecommandedVideoList creates it and hands it the
     * suggestion list.
     */
    private VideoSuggestionAdapter nextVideoSuggestion_recycler;
    private List<Video> next_suggestion_list;
    /**
     * Regular-video suggestions from RecommandedVideoList. Every call to next_previous_play in
     * this class passes this list with index 0, so the first suggestion is what plays next.
     */
    private List<Video> next_suggestion_list_on_screen;
    /**
     * Suggestion strip frame: visible in the normal layout, gone in full screen. onResume resumes
     * local playback only while it is not visible.
     */
    private FrameLayout next_video_suggestion_frame;
    private RecyclerView next_videos_suggestion_recycler;
    private TextView no_video_text;
    private ImageView ocky_pocky_logo;
    private ImageView ocky_poky_screen;
    private String offline_url;
    ConstraintLayout parentLayout;
    private ConstraintLayout parent_sprout_video_player;
    private ImageView play_next;
    private TextView play_next_txt;
    private ImageView play_pause_control;
    private ImageView play_previous;
    /**
     * Index of the current item: in the full assignment list for school sources, in
     * lullabyListsCopy for lullabies, and the index passed to setNewVideoData for regular videos.
     * The strip builders remove this index, so it must be within the list they copy.
     */
    private int position;
    private String poster;
    private FrameLayout pre_video_view_container;
    private PreferenceStore preferencesStorage;
    /**
     * Video-stats presenter, recreated by every init. Watch history, heart taps and finished
     * downloads go through it, and onDestroy sends stats only when it is non-null.
     */
    private VideoStatsPresenter presenter;
    private ProgressBar reclist_progress_bar;
    private String relative_video_id;
    private TextView runningtime;
    private VideoItem school_video_detail;
    private SeekBar seekBar;
    private ImageView sprout_container;
    private FrameLayout sprout_container_main;
    private String sprout_download_url;
    /**
     * Local player. init replaces it for each video, and a successful cast load releases it and
     * sets it to null, which several places read as the sign that the receiver is playing.
     */
    ExoPlayer sprout_player;
    private String sprout_thumbnai_url;
    private String sprout_video_id;
    private int start_time;
    private String student_id;
    private SuggestedVideosPresenter suggestionVideoListPresenter;
    /**
     * One-second Timer that copies the player position into the seek bar and running time. Every
     * start cancels the previous timer first so only one runs, and onDestroy cancels the last. Its
     * tasks run on the Timer's own background thread.
     */
    private Timer ticker;
    private ImageView thumbnail;
    private double bandwidthKbps;
    private PlayerView videoView;
    private Video video_detail;
    private String video_server_id;
    /**
     * True while the control shows the pause image, meaning local playback should be running.
     * onPause and onStop pause only when it is true, and the play/pause case reads it to decide
     * which way to toggle.
     */
    private Boolean play_pause_control_flag = Boolean.FALSE;
    /**
     * Strip list for school sources: assignmentVideosList without the current item. It starts
     * empty, so play_next's size check skips the school branch until NextAssignmentList fills it.
     */
    private List<VideoItem> next_suggestion_assignment = new ArrayList<>();
    /**
     * Strip list for lullabies: the lullaby list without the current item. At the end of a lullaby
     * a non-empty strip moves on to the next one and an empty strip closes the player.
     */
    private List<LullabyDetail> next_suggestionlullaby = new ArrayList<>();
    /**
     * null until the heart is tapped, then "true" or "false". Every new video sets it back to null.
     */
    private String exp_fav_b = null;
    /**
     * Set to FALSE once next_previous_play has sent the current video's stats, so onDestroy does
     * not send them twice. Every new video sets it back to TRUE.
     */
    private Boolean update_child_flag = Boolean.TRUE;
    /**
     * True while the video fills the screen. activityMaterial starts in full screen, and each tap
     * on the container or thumbnail flips it and swaps the layout.
     */
    private Boolean full_screen_falg = Boolean.FALSE;
    /**
     * Position in ms captured from the active player just before stats are sent or stored;
     * onDownloadComplete writes whatever value was captured last.
     */
    private int resume_video_time = 0;
    /**
     * True while the heart shows grey; init sets it from is_explicit_fav and each heart tap flips
     * it.
     */
    private boolean heart_gray = true;
    /**
     * Cleared by onPause and not set again in this class; onStop pauses and restarts background
     * music only while it is still true.
     */
    private boolean called = true;
    /**
     * Counts heart taps starting at 1. An odd count before the increment sets
     * REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE to true and an even one to false: first tap true,
     * second false, third true.
     */
    private int video_stat_counter = 1;
    private Boolean is_video_complete = Boolean.FALSE;
    /**
     * Percent of the school video watched, from whole seconds; e.g. 45 s of 180 s gives 45*100/180
     * = 25. setNewAssignmentVideoData and onDestroy set it before updateChildVideoStats sends it,
     * and a switch resets it to 0.
     */
    int watch_percentage = 0;
    /**
     * Milliseconds already watched today, read from VideoWatchedMS at the end of every init; the
     * lock check adds sessionDuration to it.
     */
    long totalDuration = 0;
    /**
     * Latest seek-bar progress in ms, i.e. the position in the current video rather than a running
     * sum. init and onPause add it to totalDuration when saving VideoWatchedMS, and init zeroes it
     * when a player is replaced.
     */
    long sessionDuration = 0;
    /**
     * True while the lock dialog is up after the limit was crossed, so later ticks do not open a
     * second dialog; the dialog's cancel and dismiss listeners clear it.
     */
    boolean isPopupShown = false;
    /**
     * Set when the cast connection is suspended; the next onConnected then reattaches channels
     * instead of launching the app again.
     */
    private boolean mWaitingForReconnect = false;
    /**
     * True after the receiver app launched and until teardown. init sets up local playback only
     * while it is false, and the seek listener sends user drags to the receiver while it is true
     * and connected.
     */
    private boolean mApplicationStarted = false;
    private String video_title = "";
    /**
     * Set when the current regular video reports is_locked; the seek listener then opens the
     * offers screen once the position passes 10 whole seconds.
     */
    private boolean is_video_locked = false;
    /**
     * True when the first Subscription row's mode is "free"; free users see the offers screen once
     * playback passes 10 whole seconds, except from the ockypoky_screen source.
     */
    private boolean is_user_free = false;
    /**
     * Half of the start gate: true once the intro clip ended or failed to start.
     */
    private boolean is_pre_video_completed = false;
    /**
     * Other half of the start gate: true once sprout_player reported STATE_READY. Whichever side
     * sets its flag second starts the main video.
     */
    private boolean is_post_video_prepared = false;
    /**
     * Counts openings of the offers screen from the seek listener; both branches require 0 and
     * nothing resets it, so it opens at most once per activity instance.
     */
    private int count = 0;
    /**
     * Download rate text such as "1234.57Kbps"; it and speedname stay "nil" until the bandwidth
     * listener reports, and the watched analytics send both.
     */
    private String speedrate = "nil";
    private String speedname = "nil";
    /**
     * Address fetched by UrlPingTask only to put traffic through the bandwidth sampler; its
     * content is not read.
     */
    private String mURL = "https://media.example/option-images/voice_category/identify & understand.png";
    /**
     * Pings retried after the first; UrlPingTask stops retrying at 10. init does not reset it, so
     * the budget is shared by every ping started in this activity.
     */
    private int mTries = 0;
    /**
     * Last quality from the bandwidth listener; UrlPingTask keeps retrying only while it is still
     * UNKNOWN.
     */
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Type of the current lullaby; "Audio" puts the lullaby image over the player when the intro
     * ends.
     */
    private String lullabyType = "";
    /**
     * Only used to drop pending callbacks in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Registered in onResume and removed in onPause, so bandwidth changes are only recorded while
     * the screen is in front.
     */
    private class BandwidthStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality quality) {
            // Stored right away, outside the UI-thread block, so UrlPingTask.onPostExecute can see
            // that a quality has been reported and stop retrying.
            SproutVideoPlayerActivity.this.mConnectionClass = quality;
            SproutVideoPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SproutVideoPlayerActivity.this.speedname = String.valueOf(SproutVideoPlayerActivity.this.mConnectionClassManager.getCurrentBandwidthQuality());
                    SproutVideoPlayerActivity.this.bandwidthKbps = SproutVideoPlayerActivity.this.mConnectionClassManager.getDownloadKBitsPerSecond();
                    // Formats with at most two decimals and no grouping; e.g. 1234.567 kbps
                    // becomes "1234.57Kbps".
                    SproutVideoPlayerActivity.this.speedrate = new DecimalFormat("##.##").format(SproutVideoPlayerActivity.this.bandwidthKbps) + "Kbps";
                }
            });
        }
    }

    /**
     * Builds the first screen for a video: init sets up the player, then the container is
     * stretched to the whole parent, the logo enlarged and the controls hidden, so playback opens
     * in full screen. It then loads the strip for the source: server suggestions for regular
     * videos, or the lullaby or assignment list without the current item; co-watch gets none.
     */
    private void activityMaterial() {
        init();
        // With a match-constraint size the container spans whatever it is constrained to.
        ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        containerParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        containerParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        containerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        containerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // Zero padding lets the tap-target image cover the container exactly.
        this.sprout_container.setPadding(0, 0, 0, 0);
        this.sprout_container_main.setLayoutParams(containerParams);
        // The video is stretched to the container, not letterboxed.
        this.videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // In full screen the back, next and heart controls stay hidden until a container tap
        // brings back the normal layout.
        this.ocky_poky_screen.setVisibility(View.INVISIBLE);
        this.play_next.setVisibility(View.INVISIBLE);
        this.play_next_txt.setVisibility(View.INVISIBLE);
        this.exp_fav_icon.setVisibility(View.INVISIBLE);
        // Full-screen logo is a square 22% of the screen height; e.g. a height of 1080 gives
        // (int)(1080*0.22f) = 237 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.22f), (int) (AppConstants.SCREEN_HEIGHT * 0.22f));
        if (this.logo_placement_point == null || this.logo_placement_point.equalsIgnoreCase("")) {
            // Empty or unknown placement values fall back to top end.
            layoutParams.gravity = Gravity.END;
        } else if (this.logo_placement_point.equalsIgnoreCase("TopLeft")) {
            layoutParams.gravity = Gravity.START;
        } else if (this.logo_placement_point.equalsIgnoreCase("TopRight")) {
            layoutParams.gravity = Gravity.END;
        } else if (this.logo_placement_point.equalsIgnoreCase("BottomRight")) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        } else if (this.logo_placement_point.equalsIgnoreCase("BottomLeft")) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        }
        // Margins are 5%, 3%, 5% and 5% of the height for left, top, right and bottom; a height of
        // 1080 gives 54, 32, 54 and 54 px.
        layoutParams.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.05f));
        this.ocky_pocky_logo.setLayoutParams(layoutParams);
        this.play_pause_control.setVisibility(View.GONE);
        this.download_icon.setVisibility(View.INVISIBLE);
        this.download_progress.setVisibility(View.GONE);
        // Marks full screen so the first container tap takes the shrink branch in onClick.
        this.full_screen_falg = Boolean.TRUE;
        // Co-watch stops here with no strip; the nested checks send school and lullaby sources to
        // their own list builders and everything else to the server suggestions.
        if (!this.from.equals("cowatch_screen")) {
            if (!this.from.equalsIgnoreCase("school_assignment")) {
                if (!this.from.equalsIgnoreCase("lullaby")) {
                    // The presenter is kept between videos; the spinner shown here is hidden by
                    // RecommandedVideoList.
                    if (this.suggestionVideoListPresenter != null) {
                        this.suggestionVideoListPresenter.callPresenter(this, this.video_server_id);
                        this.reclist_progress_bar.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.suggestionVideoListPresenter = new SuggestedVideosPresenter();
                    this.suggestionVideoListPresenter.callPresenter(this, this.video_server_id);
                    this.reclist_progress_bar.setVisibility(View.VISIBLE);
                    return;
                }
                // The lullaby strip is the list without the current item; position must be a valid
                // index or remove throws.
                NextLullabyList(this.lullabyLists, this.position);
                this.download_icon.setVisibility(View.INVISIBLE);
                this.download_progress.setVisibility(View.INVISIBLE);
                this.exp_fav_icon.setVisibility(View.INVISIBLE);
                return;
            }
            // The school strip only hides the download icon here; its ring stays gone from above.
            NextAssignmentList(this.assignmentVideosList, this.position);
            this.download_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Offline counterpart of updateChildVideoStats: records the view in the local ChildVideoStats
     * table keyed by video_id. The first view inserts a full row; later views append the new
     * position to watch_time and the time to view_on and raise video_count by one, so each column
     * keeps one comma-separated entry per view.
     */
    private void addVideoStatsToDb() {
        List<ChildVideoStats> savedStats = DataSupport.where("video_id = ?", this.video_server_id).find(ChildVideoStats.class);
        // The local player wins when both exist; with neither, the last captured resume_video_time
        // is written.
        if (this.sprout_player != null) {
            this.resume_video_time = (int) this.sprout_player.getCurrentPosition();
        } else if (this.mRemoteMediaPlayer != null) {
            this.resume_video_time = (int) this.mRemoteMediaPlayer.getApproximateStreamPosition();
        }
        // No row yet: insert a complete one with video_count 1 and the first watch time.
        if (savedStats == null || savedStats.size() <= 0) {
            ChildVideoStats childVideoStats = new ChildVideoStats();
            childVideoStats.setLanguage(this.video_detail.getLanguage());
            childVideoStats.setChild_id(this.preferencesStorage.getStringData("childid"));
            childVideoStats.setIs_downloaded("False");
            childVideoStats.setDevice_id(this.preferencesStorage.getStringData("device_id"));
            // String concatenation turns a null exp_fav_b into the text "null", which is stored as
            // is.
            childVideoStats.setIs_explicit_fav("" + this.exp_fav_b);
            childVideoStats.setIs_history("True");
            childVideoStats.setIs_fav(this.video_detail.getIs_fav());
            childVideoStats.setTitle(this.video_detail.getTitle());
            childVideoStats.setVideo_count("1");
            childVideoStats.setVideo_id(this.video_server_id);
            childVideoStats.setUrl(this.video_detail.getUrl());
            // Local time formatted with a space between date and time, which replace turns into T.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
            new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            childVideoStats.setWatch_time("" + this.resume_video_time);
            childVideoStats.setDownload_offline_url("");
            childVideoStats.setDownload_on("");
            childVideoStats.setTimestamp(timestamp);
            childVideoStats.setView_on(timestamp);
            childVideoStats.save();
            return;
        }
        // A row exists: a new ChildVideoStats carrying the changed fields is applied with
        // updateAll to the rows matching video_id.
        ChildVideoStats childVideoStats2 = new ChildVideoStats();
        StringBuilder sb = new StringBuilder();
        // Example: stored watch_time "5000" and a new position of 12000 give "5000,12000".
        sb.append(savedStats.get(0).getWatch_time());
        sb.append(",");
        sb.append(this.resume_video_time);
        childVideoStats2.setWatch_time(sb.toString());
        // The stored count is parsed and raised, e.g. "1" becomes "2"; a non-numeric stored count
        // throws NumberFormatException.
        childVideoStats2.setVideo_count("" + (Integer.parseInt(savedStats.get(0).getVideo_count()) + 1));
        // Offline views flip a clean row to dirty; a row already marked True keeps its value.
        if (savedStats.get(0).getIs_dirty().equalsIgnoreCase("False") && AppConstants.OFFLINE_MODE) {
            childVideoStats2.setIs_dirty("True");
        }
        childVideoStats2.setIs_explicit_fav("" + this.exp_fav_b);
        childVideoStats2.setDevice_id(this.preferencesStorage.getStringData("device_id"));
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        // Adds the same "000Z" suffix that updateChildVideoStats puts on its timestamps.
        childVideoStats2.setTimestamp(timestamp + "000Z");
        // view_on grows like watch_time: the stored list, a comma, then this view's time without
        // the suffix.
        childVideoStats2.setView_on(savedStats.get(0).getView_on() + "," + timestamp);
        childVideoStats2.updateAll("video_id = ?", this.video_server_id);
    }

    /**
     * Toggles the receiver between pause and play from mIsPlaying; does nothing unless a remote
     * player exists and has a loaded video.
     */
    private void controlVideo() {
        if (this.mRemoteMediaPlayer != null && this.mVideoIsLoaded) {
            if (this.mIsPlaying) {
                this.mRemoteMediaPlayer.pause(this.mApiClient);
            } else {
                this.mRemoteMediaPlayer.play(this.mApiClient);
            }
        }
    }

    /**
     * Reads an m:ss string with one minute digit at index 0 and two second digits at indexes 2 and
     * 3; e.g. "3:07" gives 3*60 + 7 = 187.
     */
    private int convertToSeconds(String str) {
        return (Integer.parseInt(str.substring(0, 1)) * 60) + Integer.parseInt(str.substring(2, 4));
    }

    /**
     * Rebuilds the player for the current video. Any earlier player is released and a new one is
     * attached to the PlayerView. Views and click listeners are bound, and then either playback
     * starts or the lock dialog opens. It runs again for every video switched to in place, so a
     * new player and listener are made each time.
     */
    private void init() {
        // Presenters are rebuilt on every call, including switches in place, so each video uses
        // fresh instances.
        this.cowatchHistoryListPresenter = new CoWatchStatsPresenter();
        this.presenter = new VideoStatsPresenter();
        this.assignmentVideoStatsPresenter = new AssignmentVideoStatsPresenter();
        this.videoView = (PlayerView) findViewById(R.id.sprout_player);
        ExoPlayer player = this.sprout_player;
        // The old player is stopped and released before the new one is attached, so the PlayerView
        // is never bound to a released player.
        if (player != null) {
            player.stop();
            player.release();
            // A switch in place: the video left adds its share to the daily total read below
            this.preferencesStorage.saveLongData(AppConstants.VideoWatchedMS, this.totalDuration + this.sessionDuration);
            this.sessionDuration = 0;
        }
        // Because every video gets a new player, the listener added by setupVideoView is attached
        // once per player and never piles up.
        this.sprout_player = new ExoPlayer.Builder(this).build();
        // Keeps ExoPlayer's own controller hidden; this screen uses its own play/pause, seek bar
        // and time labels.
        this.videoView.hideController();
        this.videoView.setPlayer(this.sprout_player);
        this.parentLayout = (ConstraintLayout) findViewById(R.id.parentLayout);
        this.blurView = (BlurView) findViewById(R.id.blurview);
        this.reclist_progress_bar = (ProgressBar) findViewById(R.id.reclist_progress_bar);
        this.play_pause_control = (ImageView) findViewById(R.id.play_pause_control);
        this.runningtime = (TextView) findViewById(R.id.running_time);
        this.no_video_text = (TextView) findViewById(R.id.no_video_text);
        this.endtime = (TextView) findViewById(R.id.end_time);
        this.play_next = (ImageView) findViewById(R.id.play_next);
        this.play_next_txt = (TextView) findViewById(R.id.text);
        this.play_previous = (ImageView) findViewById(R.id.play_previous);
        this.ocky_pocky_logo = (ImageView) findViewById(R.id.ockypocky_logo);
        this.sprout_container = (ImageView) findViewById(R.id.sprout_container1);
        this.thumbnail = (ImageView) findViewById(R.id.thumbnail);
        this.sprout_container_main = (FrameLayout) findViewById(R.id.sprout_container);
        this.pre_video_view_container = (FrameLayout) findViewById(R.id.pre_video_view_container);
        this.parent_sprout_video_player = (ConstraintLayout) findViewById(R.id.parent_sprout_video_player);
        this.next_video_suggestion_frame = (FrameLayout) findViewById(R.id.next_video_suggestion_frame);
        this.next_videos_suggestion_recycler = (RecyclerView) findViewById(R.id.next_videos_suggestion);
        this.seekBar = (SeekBar) findViewById(R.id.sprout_player_seekbar);
        // onClick dispatches on view id for every control registered here.
        this.play_pause_control.setOnClickListener(this);
        this.ocky_poky_screen = (ImageView) findViewById(R.id.ocky_poky_screen);
        this.exp_fav_icon = (ImageView) findViewById(R.id.exp_fav_icon);
        this.download_icon = (ImageView) findViewById(R.id.download_icon);
        this.loading_video = (ProgressBar) findViewById(R.id.loading_video);
        this.fake_loading_video = (ProgressBar) findViewById(R.id.fake_loading_video);
        this.download_progress = (CircleProgressView) findViewById(R.id.download_progress);
        this.exp_fav_icon.setOnClickListener(this);
        this.download_icon.setOnClickListener(this);
        this.download_progress.setOnClickListener(this);
        this.ocky_poky_screen.setOnClickListener(this);
        this.sprout_container.setOnClickListener(this);
        this.play_next.setOnClickListener(this);
        this.play_previous.setOnClickListener(this);
        // Play/pause stays disabled until the main video starts, in the READY branch, the intro
        // completion or a successful cast load.
        this.play_pause_control.setEnabled(false);
        try {
            // Download target is the cache dir, a slash, the server id and ".encrypt"; e.g. cache
            // dir /c and id 42 give /c/42.encrypt. getExternalCacheDir returns null when shared
            // storage is unavailable, and toString then throws.
            this.offline_url = getExternalCacheDir().toString() + "/" + this.video_server_id + ".encrypt";
        } catch (NullPointerException e) {
            Toast.makeText(this, R.string.not_reachble_video, Toast.LENGTH_LONG).show();
            // finish only schedules the close, so the rest of init still runs.
            finish();
        }
        // Previous stays hidden; nothing in this class makes it visible again.
        this.play_previous.setVisibility(View.INVISIBLE);
        // Worked example with the lock on and a maximum of 1,800,000 ms: 1,200,000 watched plays,
        // while 1,800,000 watched shows the dialog because the check needs strictly less. With the
        // lock off the watched time is ignored.
        if (!this.mApplicationStarted && (!this.preferencesStorage.getBooleanData(AppConstants.VideoLockDuration) || this.preferencesStorage.getLongData(AppConstants.VideoWatchedMS) < this.preferencesStorage.getLongData(AppConstants.VideoMaxDuration))) {
            setupVideoView();
        } else {
            showLockDialog();
        }
        // The heart starts from the video's is_explicit_fav: "true" in any case gives pink,
        // anything else or null gives grey.
        if (this.video_detail != null && this.video_detail.getIs_explicit_fav() != null) {
            if (this.video_detail.getIs_explicit_fav().equalsIgnoreCase("true")) {
                this.exp_fav_icon.setImageResource(R.drawable.pink_heart);
                this.heart_gray = false;
            } else {
                this.exp_fav_icon.setImageResource(R.drawable.grey_heart);
                this.heart_gray = true;
            }
        } else {
            this.exp_fav_icon.setImageResource(R.drawable.grey_heart);
            this.heart_gray = true;
        }
        // Download controls need the stored parent switch to equal "true", and lullabies never
        // show them.
        if (!this.from.equalsIgnoreCase("lullaby") && this.preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("true")) {
            int checkForDownload = DownloadHelper.checkForDownload(this.video_server_id);
            this.download_status = checkForDownload;
            // -1 is the status onClick treats as already downloaded.
            if (checkForDownload == -1) {
                this.download_icon.setVisibility(View.VISIBLE);
                this.download_progress.setVisibility(View.VISIBLE);
            } else if (checkForDownload == 0) {
                // For 0 DownloadHelper is asked for a request by id; if one comes back this
                // activity becomes its listener, otherwise the controls are shown.
                com.thin.downloadmanager.DownloadRequest downloadRequest = DownloadHelper.getDownloadRequest(this.video_server_id);
                if (downloadRequest != null) {
                    downloadRequest.setStatusListener(this);
                } else {
                    this.download_icon.setVisibility(View.VISIBLE);
                    this.download_progress.setVisibility(View.VISIBLE);
                }
            }
        }
        // The back icon's image depends on the source; other sources keep the layout's image.
        if (this.from.equals("child_video_history")) {
            this.ocky_poky_screen.setImageResource(R.drawable.cowatch_back);
        } else if (this.from.equals("favourite_screen")) {
            this.ocky_poky_screen.setImageResource(R.drawable.fav_heart_icon_player);
        } else if (this.from.equals("cowatch_screen")) {
            // Co-watch clips offer no download or heart.
            this.ocky_poky_screen.setImageResource(R.drawable.cowatch_back);
            this.download_icon.setVisibility(View.INVISIBLE);
            this.download_progress.setVisibility(View.INVISIBLE);
            this.exp_fav_icon.setVisibility(View.GONE);
        }
        // Read after the save above, so a switch in place already counts the previous video's
        // time.
        this.totalDuration = this.preferencesStorage.getLongData(AppConstants.VideoWatchedMS);
        // A new listener per init; setOnSeekBarChangeListener replaces the one set for the
        // previous video.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int i, boolean fromUser) {
                // i is in ms because setMax uses the duration in ms; e.g. 90 s into a video gives
                // 90,000.
                SproutVideoPlayerActivity.this.sessionDuration = i;
                // Lock playback once the allowed daily watch time is used up
                if (SproutVideoPlayerActivity.this.preferencesStorage.getBooleanData(AppConstants.VideoLockDuration) && SproutVideoPlayerActivity.this.totalDuration + SproutVideoPlayerActivity.this.sessionDuration > SproutVideoPlayerActivity.this.preferencesStorage.getLongData(AppConstants.VideoMaxDuration) && !SproutVideoPlayerActivity.this.isPopupShown) {
                    // sprout_player is null while casting
                    if (SproutVideoPlayerActivity.this.sprout_player != null) {
                        SproutVideoPlayerActivity.this.sprout_player.pause();
                    }
                    // The total is saved before the dialog opens, so the used time persists even
                    // though the dialog ends in finish.
                    SproutVideoPlayerActivity.this.preferencesStorage.saveLongData(AppConstants.VideoWatchedMS, SproutVideoPlayerActivity.this.totalDuration + SproutVideoPlayerActivity.this.sessionDuration);
                    // No dialog is built once the activity is finishing.
                    if (!SproutVideoPlayerActivity.this.isFinishing()) {
                        SproutVideoPlayerActivity.this.showLockDialog();
                        if (SproutVideoPlayerActivity.this.sprout_player != null) {
                            SproutVideoPlayerActivity.this.sprout_player.pause();
                            SproutVideoPlayerActivity.this.sprout_player.stop();
                        }
                        // Blocks a second dialog on the next tick.
                        SproutVideoPlayerActivity.this.isPopupShown = true;
                    }
                }
                // fromUser is true only for user drags. The one-second ticker also calls setProgress, but
                // those calls do not seek, so the player and the bar do not feed back into each
                // other.
                if (fromUser) {
                    // User drags go to the receiver while a cast app is running and connected,
                    // otherwise to the local player.
                    if (SproutVideoPlayerActivity.this.mRemoteMediaPlayer != null && SproutVideoPlayerActivity.this.mApplicationStarted && SproutVideoPlayerActivity.this.mApiClient.isConnected()) {
                        SproutVideoPlayerActivity.this.mRemoteMediaPlayer.seek(SproutVideoPlayerActivity.this.mApiClient, i);
                    } else {
                        SproutVideoPlayerActivity.this.sprout_player.seekTo(i);
                    }
                }
                // Locked video: the offers screen opens once when the position passes 10 whole
                // seconds; 10,999 ms gives 10 and does not trigger, 11,000 gives 11 and does.
                if (SproutVideoPlayerActivity.this.is_video_locked) {
                    if (i / 1000 > 10 && SproutVideoPlayerActivity.this.count == 0) {
                        SproutVideoPlayerActivity.this.count++;
                        SproutVideoPlayerActivity.this.startActivity(new Intent(SproutVideoPlayerActivity.this, OffersActivity.class).putExtra("screen", "Video Player Screen").putExtra("offerprice", "video199"));
                    }
                } else if (!SproutVideoPlayerActivity.this.from.equalsIgnoreCase("ockypoky_screen") && i / 1000 > 10 && SproutVideoPlayerActivity.this.count == 0 && SproutVideoPlayerActivity.this.is_user_free) {
                    // Unlocked video: the same 10-second rule, but only for free users and not
                    // from ockypoky_screen.
                    SproutVideoPlayerActivity.this.count++;
                    SproutVideoPlayerActivity.this.startActivity(new Intent(SproutVideoPlayerActivity.this, OffersActivity.class).putExtra("screen", "Video Player Screen").putExtra("offerprice", "video199"));
                }
                // While casting, the end of the video is detected here from the receiver's
                // position reaching its duration, since the local end-of-playback listener went
                // away with the released player.
                if (SproutVideoPlayerActivity.this.sprout_player == null && SproutVideoPlayerActivity.this.mRemoteMediaPlayer != null && SproutVideoPlayerActivity.this.mRemoteMediaPlayer.getApproximateStreamPosition() >= SproutVideoPlayerActivity.this.mRemoteMediaPlayer.getStreamDuration()) {
                    SproutVideoPlayerActivity.this.is_video_complete = Boolean.TRUE;
                    if (!SproutVideoPlayerActivity.this.from.equals("cowatch_screen")) {
                        // Posting to a view runs the follow-up on the UI thread.
                        SproutVideoPlayerActivity.this.next_video_suggestion_frame.post(new Runnable() {
                            @Override
                            public void run() {
                                SproutVideoPlayerActivity.this.play_pause_control.setImageResource(R.drawable.play_button);
                                SproutVideoPlayerActivity.this.play_pause_control_flag = Boolean.FALSE;
                                // A launch with "from2" goes to login when the video ends.
                                if (SproutVideoPlayerActivity.this.getIntent().getStringExtra("from2") != null) {
                                    SproutVideoPlayerActivity.this.startActivity(new Intent(SproutVideoPlayerActivity.this.getApplicationContext(), LoginActivity.class));
                                    SproutVideoPlayerActivity.this.finish();
                                } else if (SproutVideoPlayerActivity.this.next_suggestion_list_on_screen != null && SproutVideoPlayerActivity.this.next_suggestion_list_on_screen.size() > 0) {
                                    // position equal to the list size means nothing is left, e.g.
                                    // 3 suggestions and position 3.
                                    if (SproutVideoPlayerActivity.this.position == SproutVideoPlayerActivity.this.next_suggestion_list_on_screen.size()) {
                                        Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), "No more videos", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // position moves forward before next_previous_play switches to
                                    // suggestion 0.
                                    SproutVideoPlayerActivity.this.position++;
                                    SproutVideoPlayerActivity.this.next_previous_play(SproutVideoPlayerActivity.this.next_suggestion_list_on_screen, 0);
                                }
                            }
                        });
                    } else {
                        // Co-watch clips close the player when they end.
                        SproutVideoPlayerActivity.this.finish();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Cast discovery: the selector and button are rebuilt each init, while onResume registers
        // mMediaRouterCallback with active scanning.
        this.mMediaRouter = MediaRouter.getInstance(getApplicationContext());
        this.mMediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").addControlCategory(CastMediaControlIntent.categoryForCast("CC1AD845")).build();
        this.m_mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        this.m_mediaRouteButton.setRouteSelector(this.mMediaRouteSelector);
        // A new callback object per init; onResume registers whichever one is current at that
        // time.
        this.mMediaRouterCallback = new MediaRouterCallbackImpl();
        // Each init starts one ping; retries after it share mTries.
        new UrlPingTask().execute(this.mURL);
    }

    /**
     * Creates the receiver-side player used by reconnectChannels, startVideo and the controls.
     * Status updates keep mIsPlaying current, and a null status leaves it unchanged.
     */
    private void initRemoteMediaPlayer() {
        this.mRemoteMediaPlayer = new RemoteMediaPlayer();
        this.mRemoteMediaPlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
            @Override
            public void onStatusUpdated() {
                MediaStatus status = SproutVideoPlayerActivity.this.mRemoteMediaPlayer.getMediaStatus();
                if (status != null) {
                    SproutVideoPlayerActivity.this.mIsPlaying = status.getPlayerState() == 2;
                }
            }
        });
        this.mRemoteMediaPlayer.setOnMetadataUpdatedListener(new RemoteMediaPlayer.OnMetadataUpdatedListener() {
            @Override
            public void onMetadataUpdated() {
            }
        });
    }

    /**
     * Receiver app disconnection tears the whole session down; status and volume changes are
     * ignored.
     */
    private void initCastClientListener() {
        this.mCastClientListener = new Cast.Listener() {
            @Override
            public void onApplicationDisconnected(int i) {
                SproutVideoPlayerActivity.this.teardown();
            }

            @Override
            public void onApplicationStatusChanged() {
            }

            @Override
            public void onVolumeChanged() {
            }
        };
    }

    /**
     * Connects to mSelectedDevice with mCastClientListener, so initCastClientListener and the
     * device lookup must come first, as in onRouteSelected.
     */
    private void launchReceiver() {
        Cast.CastOptions.Builder builder = Cast.CastOptions.builder(this.mSelectedDevice, this.mCastClientListener);
        CastConnectionCallbacks connectionCallbacks = new CastConnectionCallbacks();
        CastConnectionFailedListener failedListener = new CastConnectionFailedListener();
        this.mApiClient = new GoogleApiClient.Builder(this).addApi(Cast.API, builder.build()).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(failedListener).build();
        // connect returns at once; the outcome arrives in CastConnectionCallbacks or
        // CastConnectionFailedListener.
        this.mApiClient.connect();
    }

    /**
     * Plays lullaby i, or closes the player when i is past the end; e.g. with 5 lullabies, i = 5
     * finishes.
     */
    private void lullaby_next_previous_play(List<LullabyDetail> list, int i) {
        if (i < list.size()) {
            setNewLullabyData(list.get(i).getFileUrl(), list, list.get(i).getImage(), i);
        } else {
            finish();
        }
    }

    /**
     * Leaves the current regular video for item i. Online, the current stats go out first and
     * update_child_flag is cleared, so neither setNewVideoData nor onDestroy sends them again. A
     * downloaded copy of the target hands over to ExoPlayerActivity and closes this screen;
     * otherwise setNewVideoData switches in place.
     */
    private void next_previous_play(List<Video> list, int i) {
        if (!AppConstants.OFFLINE_MODE) {
            updateChildVideoStats();
            this.update_child_flag = Boolean.FALSE;
        }
        // All downloaded rows are scanned for one matching the target's id.
        List<ChildVideoStats> downloaded = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
        boolean playedOffline = false;
        // A downloaded copy of the next video is played in the offline player instead
        if (downloaded != null && downloaded.size() > 0) {
            for (ChildVideoStats stats : downloaded) {
                // The target's id is getVideo_id when present, otherwise getId; each branch
                // compares that field with the row's video_id.
                if (list.get(i).getVideo_id() != null) {
                    if (!stats.getVideo_id().equals(list.get(i).getVideo_id())) {
                        continue;
                    }
                    // The offline player gets the local file path, the whole list and the online
                    // item, and this activity closes.
                    startActivity(new Intent(getApplicationContext(), ExoPlayerActivity.class).putExtra("position", 0).putExtra("video_url", stats.getDownload_offline_url()).putExtra("next_video_list", (Serializable) list).putExtra("video_id", list.get(i).getUrl()).putExtra("video_server_id", stats.getVideo_id()).putExtra("video_online", list.get(i)).putExtra("from", this.from));
                    finish();
                } else {
                    if (!stats.getVideo_id().equals(list.get(i).getId())) {
                        continue;
                    }
                    finish();
                    startActivity(new Intent(getApplicationContext(), ExoPlayerActivity.class).putExtra("position", 0).putExtra("video_url", stats.getDownload_offline_url()).putExtra("next_video_list", (Serializable) list).putExtra("video_id", list.get(i).getUrl()).putExtra("video_server_id", stats.getVideo_id()).putExtra("video_online", list.get(i)).putExtra("from", this.from));
                }
                // Only the first matching row is used.
                playedOffline = true;
                break;
            }
        }
        // No download: switch in place, preferring poster_new and falling back to poster when it
        // is null or empty.
        if (!playedOffline) {
            if (list.get(i).getVideo_id() != null) {
                if (list.get(i).getPoster_new() != null && !list.get(i).getPoster_new().isEmpty()) {
                    setNewVideoData(list.get(i).getUrl(), list.get(i).getVideo_id(), list.get(i), list, list.get(i).getPoster_new(), i);
                } else {
                    setNewVideoData(list.get(i).getUrl(), list.get(i).getVideo_id(), list.get(i), list, list.get(i).getPoster(), i);
                }
            } else if (list.get(i).getPoster_new() != null && !list.get(i).getPoster_new().isEmpty()) {
                setNewVideoData(list.get(i).getUrl(), list.get(i).getId(), list.get(i), list, list.get(i).getPoster_new(), i);
            } else {
                setNewVideoData(list.get(i).getUrl(), list.get(i).getId(), list.get(i), list, list.get(i).getPoster(), i);
            }
        }
    }

    /**
     * Attaches the media channel once the connection is up and loads the video unless one is
     * already loaded. A bundle carrying the app-no-longer-running flag means the receiver app
     * stopped, so the session is torn down instead.
     */
    private void reconnectChannels(Bundle bundle) {
        if (bundle == null || !bundle.getBoolean("com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING")) {
            try {
                // Routes receiver messages to mRemoteMediaPlayer so status and results for its
                // requests reach it.
                Cast.CastApi.setMessageReceivedCallbacks(this.mApiClient, this.mRemoteMediaPlayer.getNamespace(), this.mRemoteMediaPlayer);
                if (!this.mVideoIsLoaded) {
                    startVideo();
                }
            } catch (IOException | NullPointerException e) {
            }
        } else {
            teardown();
            Toast.makeText(getApplicationContext(), "no longer runnning ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the intro clip and the main stream together and plays the main stream only once both
     * are done: the READY branch plays only if the intro already ended, otherwise it pauses and
     * waits; the intro's completion plays only if READY already came, otherwise it shows the
     * spinner and waits. The stream address depends on the source.
     */
    private void setupVideoView() {
        // Listener added to the player just built by init.
        this.sprout_player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                if (playbackState == Player.STATE_ENDED) {
                    // From here on, the end of a video moves to the next item, the question
                    // screen, or login. Moving to the next item sends this video's stats;
                    // otherwise onDestroy sends them.
                    SproutVideoPlayerActivity.this.is_video_complete = Boolean.TRUE;
                    if (!SproutVideoPlayerActivity.this.from.equals("cowatch_screen")) {
                        SproutVideoPlayerActivity.this.next_video_suggestion_frame.post(new Runnable() {
                            @Override
                            public void run() {
                                SproutVideoPlayerActivity.this.play_pause_control.setImageResource(R.drawable.play_button);
                                SproutVideoPlayerActivity.this.play_pause_control_flag = Boolean.FALSE;
                                if (SproutVideoPlayerActivity.this.getIntent().getStringExtra("from2") != null) {
                                    SproutVideoPlayerActivity.this.startActivity(new Intent(SproutVideoPlayerActivity.this.getApplicationContext(), LoginActivity.class));
                                    SproutVideoPlayerActivity.this.finish();
                                } else if (SproutVideoPlayerActivity.this.video_detail != null && SproutVideoPlayerActivity.this.video_detail.getIs_question().equalsIgnoreCase("True")) {
                                    // A question video opens QuestionActivity with request code
                                    // 99; onActivityResult moves on when it returns result code
                                    // 99.
                                    SproutVideoPlayerActivity.this.startActivityForResult(new Intent(SproutVideoPlayerActivity.this.getApplicationContext(), QuestionActivity.class).putExtra("video_id", SproutVideoPlayerActivity.this.video_server_id), 99);
                                } else if (SproutVideoPlayerActivity.this.from.equalsIgnoreCase("lullaby")) {
                                    if (SproutVideoPlayerActivity.this.next_suggestionlullaby != null && SproutVideoPlayerActivity.this.next_suggestionlullaby.size() > 0) {
                                        // A non-empty lullaby strip moves to lullaby position+1 of
                                        // the copy; lullaby_next_previous_play finishes if that is
                                        // past the end.
                                        SproutVideoPlayerActivity.this.lullaby_next_previous_play(SproutVideoPlayerActivity.this.lullabyListsCopy, SproutVideoPlayerActivity.this.position + 1);
                                    } else {
                                        SproutVideoPlayerActivity.this.finish();
                                    }
                                } else if (SproutVideoPlayerActivity.this.next_suggestion_list_on_screen != null && SproutVideoPlayerActivity.this.next_suggestion_list_on_screen.size() > 0) {
                                    // Regular videos move to the first suggestion.
                                    SproutVideoPlayerActivity.this.next_previous_play(SproutVideoPlayerActivity.this.next_suggestion_list_on_screen, 0);
                                } else {
                                    SproutVideoPlayerActivity.this.finish();
                                }
                            }
                        });
                    } else {
                        SproutVideoPlayerActivity.this.finish();
                    }
                } else if (playbackState == Player.STATE_READY) {
                    // STATE_READY also comes again after buffering or a seek, so this branch can
                    // run several times per video.
                    SproutVideoPlayerActivity.this.is_post_video_prepared = true;
                    if (SproutVideoPlayerActivity.this.is_pre_video_completed) {
                        SproutVideoPlayerActivity.this.sprout_player.play();
                        // Seek bar max is the duration in ms, so progress, sessionDuration and the
                        // lock check all use ms.
                        SproutVideoPlayerActivity.this.seekBar.setMax((int) SproutVideoPlayerActivity.this.sprout_player.getDuration());
                        SproutVideoPlayerActivity.this.endtime.setText(SproutVideoPlayerActivity.this.milliSecondsToTimer(SproutVideoPlayerActivity.this.sprout_player.getDuration()));
                        SproutVideoPlayerActivity.this.play_pause_control.setEnabled(true);
                        SproutVideoPlayerActivity.this.play_pause_control.setImageResource(R.drawable.pause_button);
                        SproutVideoPlayerActivity.this.play_pause_control_flag = Boolean.TRUE;
                        // Drops the tap-target image so the video shows through.
                        SproutVideoPlayerActivity.this.sprout_container.setImageDrawable(null);
                        SproutVideoPlayerActivity.this.loading_video.setVisibility(View.INVISIBLE);
                        // Cancelling first keeps a single ticker, even when READY repeats.
                        if (SproutVideoPlayerActivity.this.ticker != null) {
                            SproutVideoPlayerActivity.this.ticker.cancel();
                        }
                        // A cancelled Timer cannot schedule again, hence a new one.
                        SproutVideoPlayerActivity.this.ticker = new Timer();
                        SproutVideoPlayerActivity.this.ticker.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                SproutVideoPlayerActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SproutVideoPlayerActivity.this.runningtime.setText(SproutVideoPlayerActivity.this.milliSecondsToTimer(SproutVideoPlayerActivity.this.sprout_player.getCurrentPosition()));
                                        SproutVideoPlayerActivity.this.seekBar.setProgress((int) SproutVideoPlayerActivity.this.sprout_player.getCurrentPosition());
                                    }
                                });
                            }
                        }, 0L, 1000L);
                    } else {
                        // Intro still running: keep the stream paused, since
                        // setPlayWhenReady(true) would otherwise start it under the intro.
                        SproutVideoPlayerActivity.this.play_pause_control.setImageResource(R.drawable.play_button);
                        SproutVideoPlayerActivity.this.play_pause_control_flag = Boolean.FALSE;
                        SproutVideoPlayerActivity.this.sprout_player.pause();
                    }
                }
            }
        });
        // Both gate flags reset before the intro starts, so flags from the previous video cannot
        // start this one early.
        this.is_post_video_prepared = false;
        this.is_pre_video_completed = false;
        // A short intro clip from the raw resources plays before the main video
        final VideoView videoView = (VideoView) findViewById(R.id.pre_video_view);
        // The local videoView above plays the intro; the field this.videoView is the PlayerView
        // for the main stream.
        this.pre_video_view_container.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // The PlayerView is hidden for the intro and shown again when it completes.
        this.videoView.invalidate();
        this.videoView.setVisibility(View.GONE);
        try {
            videoView.destroyDrawingCache();
            videoView.postInvalidate();
            videoView.bringToFront();
            // Question videos get their own intro; both come from raw resources through
            // android.resource URIs.
            videoView.setVideoURI(this.video_detail != null && this.video_detail.getIs_question().equalsIgnoreCase("True") ? Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.question_video_intro) : Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_intro));
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            // If the intro cannot start, it is marked done so the READY branch starts the main
            // stream directly.
            Toast.makeText(getApplicationContext(), R.string.try_replay_video, Toast.LENGTH_LONG).show();
            this.pre_video_view_container.setVisibility(View.GONE);
            videoView.setVisibility(View.INVISIBLE);
            this.is_pre_video_completed = true;
            videoView.setVisibility(View.GONE);
        }
        // Intro end: swap the intro out for the PlayerView and run the gate from this side.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                SproutVideoPlayerActivity.this.pre_video_view_container.setVisibility(View.GONE);
                videoView.setVisibility(View.INVISIBLE);
                SproutVideoPlayerActivity.this.videoView.setVisibility(View.VISIBLE);
                SproutVideoPlayerActivity.this.is_pre_video_completed = true;
                videoView.setVisibility(View.GONE);
                if (SproutVideoPlayerActivity.this.is_post_video_prepared) {
                    // Audio lullabies show the lullaby image over the player.
                    if (SproutVideoPlayerActivity.this.lullabyType.equalsIgnoreCase("Audio")) {
                        SproutVideoPlayerActivity.this.thumbnail.setBackgroundColor(SproutVideoPlayerActivity.this.getResources().getColor(R.color.black));
                        SproutVideoPlayerActivity.this.thumbnail.setVisibility(View.VISIBLE);
                        String image = SproutVideoPlayerActivity.this.lullaby_detail.getImage();
                        if (!image.startsWith("http")) {
                            image = "http://" + SproutVideoPlayerActivity.this.lullaby_detail.getImage();
                        }
                        Picasso.get().load(image).placeholder(R.drawable.ocky_pocky_bubble_without_logo).into(SproutVideoPlayerActivity.this.thumbnail);
                    } else {
                        // Other items hide the image so the video shows.
                        SproutVideoPlayerActivity.this.thumbnail.setVisibility(View.GONE);
                    }
                    // Same start sequence as the READY branch, run from the intro's side.
                    SproutVideoPlayerActivity.this.sprout_player.play();
                    SproutVideoPlayerActivity.this.seekBar.setMax((int) SproutVideoPlayerActivity.this.sprout_player.getDuration());
                    SproutVideoPlayerActivity.this.endtime.setText(SproutVideoPlayerActivity.this.milliSecondsToTimer(SproutVideoPlayerActivity.this.sprout_player.getDuration()));
                    SproutVideoPlayerActivity.this.play_pause_control.setEnabled(true);
                    SproutVideoPlayerActivity.this.play_pause_control.setImageResource(R.drawable.pause_button);
                    SproutVideoPlayerActivity.this.play_pause_control_flag = Boolean.TRUE;
                    SproutVideoPlayerActivity.this.sprout_container.setImageDrawable(null);
                    SproutVideoPlayerActivity.this.loading_video.setVisibility(View.INVISIBLE);
                    if (SproutVideoPlayerActivity.this.ticker != null) {
                        SproutVideoPlayerActivity.this.ticker.cancel();
                    }
                    SproutVideoPlayerActivity.this.ticker = new Timer();
                    SproutVideoPlayerActivity.this.ticker.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            SproutVideoPlayerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SproutVideoPlayerActivity.this.runningtime.setText(SproutVideoPlayerActivity.this.milliSecondsToTimer(SproutVideoPlayerActivity.this.sprout_player.getCurrentPosition()));
                                    SproutVideoPlayerActivity.this.seekBar.setProgress((int) SproutVideoPlayerActivity.this.sprout_player.getCurrentPosition());
                                }
                            });
                        }
                    }, 0L, 1000L);
                    return;
                }
                // Stream not ready yet: show the spinner until READY starts it.
                SproutVideoPlayerActivity.this.loading_video.setVisibility(View.VISIBLE);
            }
        });
        // School sources play the SproutVideo 360 file built from embed_code.
        if (this.from.equalsIgnoreCase("school_assignment")) {
            this.sprout_player.clearMediaItems();
            this.sprout_player.setMediaItem(MediaItem.fromUri(Uri.parse("https://api-files.sproutvideo.com/file/" + this.embed_code + "/360.mp4")));
            this.sprout_player.prepare();
            this.sprout_player.setPlayWhenReady(true);
        } else if (this.from.equalsIgnoreCase("lullaby")) {
            this.sprout_player.clearMediaItems();
            this.sprout_player.setMediaItem(MediaItem.fromUri(Uri.parse(this.embed_code.startsWith("http") ? this.embed_code : "https://" + this.embed_code)));
            this.sprout_player.prepare();
            this.sprout_player.setPlayWhenReady(true);
        } else {
            // Regular videos: new_video_url first, then sprout_video_id as a full address for
            // is_akamai True, then the SproutVideo 360 file from embed_code.
            if (this.new_video_url != null) {
                this.sprout_player.clearMediaItems();
                this.sprout_player.setMediaItem(MediaItem.fromUri(Uri.parse(this.new_video_url)));
                this.sprout_player.prepare();
                this.sprout_player.setPlayWhenReady(true);
            } else if (this.video_detail.getIs_akamai() != null && this.video_detail.getIs_akamai().equalsIgnoreCase("True")) {
                // A null is_akamai also falls through to the SproutVideo branch.
                this.sprout_player.clearMediaItems();
                this.sprout_player.setMediaItem(MediaItem.fromUri(Uri.parse(this.sprout_video_id)));
                this.sprout_player.prepare();
                this.sprout_player.setPlayWhenReady(true);
            } else {
                this.sprout_player.clearMediaItems();
                this.sprout_player.setMediaItem(MediaItem.fromUri(Uri.parse("https://api-files.sproutvideo.com/file/" + this.embed_code + "/360.mp4")));
                this.sprout_player.prepare();
                this.sprout_player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Shows the premium overlay over a blurred screen. Every way out closes the player: both
     * buttons call dismiss, which fires the dismiss listener and its finish, and a cancel runs
     * finish as well.
     */
    private void showLockDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back cancels the dialog and closes the player too.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.premium_overlay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView textView2 = (TextView) dialog.findViewById(R.id.tvMessage);
        Button button = (Button) dialog.findViewById(R.id.btnUpgrade);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.btnClose);
        textView.setText("Upgrade to Premium");
        textView2.setText("To continue watching videos");
        // Close: drop the blur and finish.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SproutVideoPlayerActivity.this.blurView.setBlurEnabled(false);
                SproutVideoPlayerActivity.this.finish();
            }
        });
        // Upgrade: opens the offers screen and logs the click; the dismiss listener still closes
        // this player.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SproutVideoPlayerActivity.this.blurView.setBlurEnabled(false);
                SproutVideoPlayerActivity.this.startActivity(new Intent(SproutVideoPlayerActivity.this, OffersActivity.class).putExtra("screen", "Video Player Screen").putExtra("offerprice", "video199"));
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("Action", "Upgrade Click");
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Video Player Screen");
                CleverTapTracker.CleverTapEventTrack("UnLock Popup", hashMap, SproutVideoPlayerActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Upgrade Click");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Video Player Screen");
                SproutVideoPlayerActivity.this.mFirebaseAnalytics.logEvent("UnLock_Popup", bundle);
            }
        });
        // Cancel clears the popup flag and closes the player.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                SproutVideoPlayerActivity.this.isPopupShown = false;
                SproutVideoPlayerActivity.this.finish();
            }
        });
        // Dismiss follows every exit, so this finish runs for both buttons as well.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SproutVideoPlayerActivity.this.isPopupShown = false;
                SproutVideoPlayerActivity.this.finish();
            }
        });
        dialog.show();
        // The blur is set up after show, over parentLayout.
        this.blurView.setupWith(this.parentLayout);
        this.blurView.setBlurEnabled(true);
        // Logs that the popup was shown, to both trackers.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Action", "Popup Show");
        CleverTapTracker.CleverTapEventTrack("UnLock Popup", hashMap, this);
        Bundle bundle = new Bundle();
        bundle.putString("Action", "Popup Show");
        this.mFirebaseAnalytics.logEvent("UnLock_Popup", bundle);
    }

    /**
     * Stops the current video and moves to the next item of the list that matches the source. The
     * school source takes the strip item at position (the one after the current). Lullabies pass
     * position+1 and let setNewLullabyData store it. Regular videos always take the first
     * suggestion. After the last school item or lullaby the player closes.
     */
    private void startTimer() {
        ExoPlayer player = this.sprout_player;
        // The current video stops before the switch so it does not keep playing while the next one
        // loads.
        if (player != null) {
            player.pause();
            this.sprout_player.stop();
            this.videoView.refreshDrawableState();
        }
        // The control shows play until the next video starts.
        this.play_pause_control.setImageResource(R.drawable.play_button);
        this.play_pause_control_flag = Boolean.FALSE;
        if (this.from.equalsIgnoreCase("school_assignment")) {
            // the strip lacks the current item, so the next one sits at the current full-list index
            school_next_previous_play(this.next_suggestion_assignment, this.position);
        } else if (this.from.equalsIgnoreCase("lullaby")) {
            lullaby_next_previous_play(this.lullabyListsCopy, this.position + 1);
        } else {
            next_previous_play(this.next_suggestion_list_on_screen, 0);
        }
    }

    /**
     * Loads the current video on the receiver. SproutVideo items use the 360 file from embed_code;
     * is_akamai items use the direct download address when there is one; otherwise, or with no
     * video_detail, the media info is null. The catch below also covers calls made while no remote
     * player exists, as from the setNew*Data methods.
     */
    private void startVideo() {
        // The title falls back to the video_title string resource when there is no video_detail.
        MediaMetadata mediaMetadata = new MediaMetadata(1);
        if (this.video_detail != null) {
            mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", this.video_detail.getTitle());
        } else {
            mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", getString(R.string.video_title));
        }
        MediaInfo info;
        if (this.video_detail != null) {
            if (this.video_detail.getIs_akamai().equalsIgnoreCase("False")) {
                info = new MediaInfo.Builder("https://api-files.sproutvideo.com/file/" + this.embed_code + "/360.mp4").setContentType(getString(R.string.content_type_mp4)).setStreamType(1).setMetadata(mediaMetadata).build();
            } else if (this.video_detail.getDirect_download_url() != null) {
                info = new MediaInfo.Builder(this.video_detail.getDirect_download_url()).setContentType(getString(R.string.content_type_mp4)).setStreamType(1).setMetadata(mediaMetadata).build();
            } else {
                info = null;
            }
        } else {
            info = null;
        }
        // Any exception from the load is caught and leaves the local player in charge.
        try {
            this.mRemoteMediaPlayer.load(this.mApiClient, info, true).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                    // After a successful remote load, the local player is released and dropped.
                    // From then on the seek bar follows the receiver's position, and the seek
                    // listener treats a null sprout_player as "casting".
                    if (result.getStatus().isSuccess()) {
                        SproutVideoPlayerActivity.this.mVideoIsLoaded = true;
                        ExoPlayer player = SproutVideoPlayerActivity.this.sprout_player;
                        if (player != null) {
                            player.stop();
                            player.release();
                            SproutVideoPlayerActivity.this.sprout_player = null;
                        }
                        // The seek bar range switches to the receiver's stream duration.
                        SproutVideoPlayerActivity.this.seekBar.setMax((int) SproutVideoPlayerActivity.this.mRemoteMediaPlayer.getStreamDuration());
                        SproutVideoPlayerActivity.this.play_pause_control.setEnabled(true);
                        SproutVideoPlayerActivity.this.play_pause_control.setImageResource(R.drawable.pause_button);
                        SproutVideoPlayerActivity.this.play_pause_control_flag = Boolean.TRUE;
                        SproutVideoPlayerActivity.this.loading_video.setVisibility(View.INVISIBLE);
                        if (SproutVideoPlayerActivity.this.ticker != null) {
                            SproutVideoPlayerActivity.this.ticker.cancel();
                        }
                        SproutVideoPlayerActivity.this.ticker = new Timer();
                        // This ticker only moves the seek bar. Because progress changes with fromUser
                        // false, no seek is sent back to the receiver.
                        SproutVideoPlayerActivity.this.ticker.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (SproutVideoPlayerActivity.this.mRemoteMediaPlayer != null) {
                                    SproutVideoPlayerActivity.this.seekBar.setProgress((int) SproutVideoPlayerActivity.this.mRemoteMediaPlayer.getApproximateStreamPosition());
                                }
                            }
                        }, 0L, 1000L);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Ends the cast session: stops the receiver app, detaches the channel and disconnects. Each
     * step checks its own state first, so it can run at any point, and mSelectedDevice and
     * mVideoIsLoaded are cleared either way.
     */
    private void teardown() {
        if (this.mApiClient != null) {
            // Only a launched app is stopped; errors while stopping are swallowed and the flag
            // still drops.
            if (this.mApplicationStarted) {
                try {
                    Cast.CastApi.stopApplication(this.mApiClient);
                    if (this.mRemoteMediaPlayer != null) {
                        Cast.CastApi.removeMessageReceivedCallbacks(this.mApiClient, this.mRemoteMediaPlayer.getNamespace());
                        this.mRemoteMediaPlayer = null;
                    }
                } catch (Exception e) {
                }
                this.mApplicationStarted = false;
            }
            // Disconnects only when connected; the client is dropped either way.
            if (this.mApiClient.isConnected()) {
                this.mApiClient.disconnect();
            }
            this.mApiClient = null;
        }
        this.mSelectedDevice = null;
        this.mVideoIsLoaded = false;
    }

    /**
     * Sends one watch record for the current video, shaped by source: school items send an
     * AssignmentWatchRecord with watch_percentage, co-watch clips a CoWatchStatsRequest, and all
     * others a WatchHistory with the position in ms and timestamps.
     */
    private void updateChildVideoStats() {
        // Position from the local player, else from the receiver; with neither, the last captured
        // value is sent.
        if (this.sprout_player != null) {
            this.resume_video_time = (int) this.sprout_player.getCurrentPosition();
        } else if (this.mRemoteMediaPlayer != null) {
            this.resume_video_time = (int) this.mRemoteMediaPlayer.getApproximateStreamPosition();
        }
        if (!this.from.equalsIgnoreCase("cowatch_screen")) {
            if (this.from.equalsIgnoreCase("school_assignment")) {
                // The assignment record carries the percentage but not the position in ms.
                AssignmentWatchRecord assignmentWatchRecord = new AssignmentWatchRecord();
                assignmentWatchRecord.setAssignmentId(this.assignment_id);
                assignmentWatchRecord.setStudentId(this.student_id);
                assignmentWatchRecord.setVideoId(this.video_server_id);
                assignmentWatchRecord.setWatchPercentage(this.watch_percentage);
                this.assignmentVideoStatsPresenter.callPresenter(this, assignmentWatchRecord);
            } else {
                WatchHistory watchHistory = new WatchHistory();
                watchHistory.setChild(this.preferencesStorage.getStringData("childid"));
                watchHistory.setVideo(this.video_server_id);
                watchHistory.setIs_history("True");
                // is_explicit_fav is set only after a heart tap; while exp_fav_b is null it stays
                // unset.
                if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("true")) {
                    watchHistory.setIs_explicit_fav("True");
                }
                if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("false")) {
                    watchHistory.setIs_explicit_fav("False");
                }
                // Local time with T in place of the space and "000Z" appended.
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
                watchHistory.setLast_viewed_on(timestamp + "000Z");
                watchHistory.setWatch_time("" + this.resume_video_time);
                watchHistory.setViews_on(timestamp + "000Z");
                this.presenter.callPresenter(this, watchHistory, this.video_server_id);
            }
        } else {
            // Co-watch requests carry the related and co-watch ids, not video_server_id.
            CoWatchStatsRequest coWatchStatsRequest = new CoWatchStatsRequest();
            coWatchStatsRequest.setChild(this.preferencesStorage.getStringData("childid"));
            coWatchStatsRequest.setIs_history("True");
            coWatchStatsRequest.setVideo(this.relative_video_id);
            coWatchStatsRequest.setCowatch_video(this.cowatch_video_id);
            this.cowatchHistoryListPresenter.callPresenter(this, coWatchStatsRequest);
        }
    }

    /**
     * Wraps the locale-adjusted context for ViewPump before the activity uses it.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(context)));
    }

    public void overActivity() {
    }

    /**
     * Starts a download from new_url: the poster_new thumbnail and the video, each keyed in
     * DownloadHelper. A null or empty new_url only shows a toast.
     */
    public void DownloadVideofromGCP() {
        if (this.video_detail.getNew_url() != null && !this.video_detail.getNew_url().equalsIgnoreCase("")) {
            AppConstants.HISTORY_REFRESH = true;
            this.download_icon.setVisibility(View.INVISIBLE);
            this.download_progress.setVisibility(View.VISIBLE);
            // Keys and files per id: for id 42 the thumbnail uses key "421" and file
            // 42thumb.encrypt, and the video uses key "42" and offline_url, which ends in
            // 42.encrypt.
            DownloadHelper.startDownload(this.video_server_id + "1", getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt", this.video_detail.getPoster_new());
            // Only the video request reports to this activity, so progress and completion follow
            // the video file.
            DownloadHelper.startDownload(this.video_server_id, this.offline_url, this.video_detail.getNew_url()).setStatusListener(this);
            return;
        }
        Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the school strip with assignmentVideosList minus index i; the argument only gates on
     * being non-empty. e.g. a full list A, B, C, D with B current (i = 1) gives A, C, D, whose
     * index 1 is C.
     */
    public void NextAssignmentList(List<VideoItem> list, int i) {
        if (list.size() > 0) {
            this.next_suggestion_assignment = new ArrayList<>(this.assignmentVideosList);
            this.next_suggestion_assignment.remove(i);
            this.nextVideoSuggestionAssignment = new NextVideoSuggestionAdapter(this.next_suggestion_assignment, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.next_videos_suggestion_recycler.setLayoutManager(linearLayoutManager);
            this.next_videos_suggestion_recycler.setAdapter(this.nextVideoSuggestionAssignment);
            this.nextVideoSuggestionAssignment.notifyDataSetChanged();
        }
        // The spinner is hidden even when the list is empty and no strip is built.
        this.reclist_progress_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the lullaby strip with the given list minus index i; e.g. A, B, C with i = 2 gives A,
     * B. The strip only gates end of playback, which reads the next lullaby from lullabyListsCopy.
     */
    public void NextLullabyList(List<LullabyDetail> list, int i) {
        if (list.size() > 0) {
            this.next_suggestionlullaby = new ArrayList<>(list);
            this.next_suggestionlullaby.remove(i);
            this.nextLullabySuggestionAssignment = new NextVideoAdapter(this.next_suggestionlullaby, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.next_videos_suggestion_recycler.setLayoutManager(linearLayoutManager);
            this.next_videos_suggestion_recycler.setAdapter(this.nextLullabySuggestionAssignment);
            this.nextLullabySuggestionAssignment.notifyDataSetChanged();
        }
        this.reclist_progress_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows server suggestions for a regular video. An empty playlist leaves the previous list and
     * adapter in place; a non-empty one replaces both.
     */
    public void RecommandedVideoList(VideoPlaylist videoPlaylist) {
        if (videoPlaylist.getVideoList().length > 0) {
            this.next_suggestion_list_on_screen = new ArrayList<>();
            // Arrays.asList gives a fixed-size view of the array, so the list cannot be added to
            // or removed from.
            this.next_suggestion_list_on_screen = Arrays.asList(videoPlaylist.getVideoList());
            this.nextVideoSuggestion_recycler = new VideoSuggestionAdapter(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.next_videos_suggestion_recycler.setLayoutManager(linearLayoutManager);
            this.next_videos_suggestion_recycler.setAdapter(this.nextVideoSuggestion_recycler);
            this.nextVideoSuggestion_recycler.setData(this.next_suggestion_list_on_screen);
        }
        this.reclist_progress_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the screen from a Video object instead of intent extras, then hides next, previous
     * and the strip and shows no_video_text, so only this one video plays. position and from still
     * come from the intent.
     */
    public void dataFromServerForNotification(Video video_detail) {
        this.video_detail = new Video();
        this.next_suggestion_list = new ArrayList<>();
        this.next_suggestion_list_on_screen = new ArrayList<>();
        // getUrl serves as the is_akamai stream address, as the video_id extra does in onCreate.
        this.sprout_video_id = video_detail.getUrl();
        this.from = getIntent().getStringExtra("from");
        this.position = getIntent().getIntExtra("position", 0);
        // poster_new wins over poster unless it is null or empty.
        if (video_detail.getPoster_new() == null || video_detail.getPoster_new().isEmpty()) {
            this.poster = video_detail.getPoster();
        } else {
            this.poster = video_detail.getPoster_new();
        }
        this.video_server_id = video_detail.getId();
        this.video_detail = video_detail;
        if (video_detail.getLogo_placement() != null) {
            this.logo_placement_point = this.video_detail.getLogo_placement();
        }
        if (this.video_detail != null && this.video_detail.getTitle() != null) {
            this.video_title = this.video_detail.getTitle();
        }
        // Co-watch ids and embed code come from the intent, as in onCreate.
        if (this.from.equals("cowatch_screen")) {
            AppConstants.RELOAD_DUE_TO_SPROUT_STATS = true;
            this.embed_code = getIntent().getStringExtra("embed_code");
            this.cowatch_video_id = getIntent().getStringExtra("cowatch_video_id");
            this.relative_video_id = getIntent().getStringExtra("relative_video_id");
            if (this.embed_code != null && !this.embed_code.equals("")) {
                this.embed_code = this.embed_code.replace("src='", "src='http:");
                this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                try {
                    this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
                } catch (IndexOutOfBoundsException e) {
                    this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
                }
            } else {
                DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
            }
        } else if (this.video_detail.getNew_url() != null && !this.video_detail.getNew_url().isEmpty()) {
            // Same priority as onCreate: new_url first, then SproutVideo embed markup when
            // is_akamai is False.
            this.new_video_url = this.video_detail.getNew_url();
        } else if (this.video_detail.getIs_akamai().equalsIgnoreCase("False")) {
            if (this.video_detail.getEmbed_code() != null && !this.video_detail.getEmbed_code().equals("")) {
                this.embed_code = this.video_detail.getEmbed_code();
                this.embed_code = this.embed_code.replace("src='", "src='http:");
                this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                try {
                    this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
                } catch (IndexOutOfBoundsException e) {
                    this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
                }
            } else {
                DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
            }
        }
        // The screen is built first, then navigation is hidden on top of it.
        activityMaterial();
        this.play_next.setVisibility(View.GONE);
        this.play_next_txt.setVisibility(View.GONE);
        this.play_previous.setVisibility(View.GONE);
        this.next_videos_suggestion_recycler.setVisibility(View.GONE);
        this.no_video_text.setVisibility(View.VISIBLE);
    }

    /**
     * Formats ms as [h:]m:ss: hours only when non-zero, seconds padded to two digits, minutes not
     * padded. e.g. 65,000 gives "1:05", and 3,725,000 is 1 h, 2 min, 5 s, giving "1:2:05".
     */
    public String milliSecondsToTimer(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = (int) (((millis % 3600000) % 60000) / 1000);
        String hoursPart = "";
        if (hours > 0) {
            hoursPart = hours + ":";
        }
        String secondsText = seconds < 10 ? "0" + seconds : seconds + "";
        return hoursPart + minutes + ":" + secondsText;
    }

    /**
     * Acts on result codes, not request codes: 3 and 4 close the player, and 99 moves to the first
     * suggestion or closes when there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            finish();
        }
        if (resultCode == 4) {
            finish();
        }
        if (resultCode == 99) {
            if (this.next_suggestion_list_on_screen != null && this.next_suggestion_list_on_screen.size() > 0) {
                next_previous_play(this.next_suggestion_list_on_screen, 0);
            } else {
                finish();
            }
        }
    }

    /**
     * Back: "from2" launches go to login; in baby mode, kids and favourites sources must pass the
     * lock screen; everything else closes.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        if (getIntent().getStringExtra("from2") != null) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else if (AppConstants.ENABLE_BABY_MODE && this.preferencesStorage.getStringData("babymode").equalsIgnoreCase("true") && (this.from.equalsIgnoreCase("ockypoky_screen") || this.from.equalsIgnoreCase("favourite_screen"))) {
            // Request code 3 for the lock screen; a returned result code of 3 or 4 closes the
            // player in onActivityResult.
            startActivityForResult(new Intent(getApplicationContext(), LockScreenActivity.class).putExtra("from", "babymode"), 3);
        } else {
            finish();
        }
    }

    /**
     * Dispatches every control bound in init by view id; each case returns, so only one runs per
     * tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Download tap: with DOWNLOAD__DISABLE set the offers screen opens; a disabled or
            // unset switch shows a hint; otherwise the status is re-read and a download starts
            // only for status 1.
            case R.id.download_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.DOWNLOAD_BUTTON);
                if (!AppConstants.DOWNLOAD__DISABLE) {
                    // The stored switch must be neither "false" nor empty here, whereas init
                    // requires it to equal "true".
                    if (!this.preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("false") && !this.preferencesStorage.getStringData(AppConstants.DOWNLOAD_SWITCH).equals("")) {
                        this.download_status = DownloadHelper.checkForDownload(this.video_server_id);
                        if (this.download_status == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Screen", "Player Screen");
                            bundle.putString("Name", "Download Icon");
                            bundle.putString("VideoName", this.video_title);
                            bundle.putString("State", "Started");
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Player Screen");
                            hashMap.put("Name", "Download Icon");
                            hashMap.put("Video Name", this.video_title);
                            hashMap.put(AppConstants.CLEVERTAP_STATE, "Started");
                            try {
                                if (this.sprout_player != null) {
                                    hashMap.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                                    bundle.putInt("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                                    // Percent from whole seconds, skipped when the duration is
                                    // under 1 s or the position is 0; e.g. 90 s of 360 s gives
                                    // 9000/360 = 25.
                                    if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                                        int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                                        if (percentWatched > 0) {
                                            hashMap.put("Percentage Watched", percentWatched);
                                            bundle.putInt("PercentageWatched", percentWatched);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            CleverTapTracker.CleverTapEventTrack("Download", hashMap, this);
                            this.mFirebaseAnalytics.logEvent("Download", bundle);
                            Toast.makeText(getApplicationContext(), "Downloading..", Toast.LENGTH_SHORT).show();
                            // Source order: a non-null new_url, even an empty one, goes to
                            // DownloadVideofromGCP; SproutVideo items ask SproutVideoPresenter for
                            // asset details; is_akamai items call videoDetails at once with null,
                            // whose is_akamai branch does not read the argument.
                            if (this.video_detail.getNew_url() != null) {
                                DownloadVideofromGCP();
                            } else if (this.video_detail.getIs_akamai().equalsIgnoreCase("False")) {
                                new SproutVideoPresenter().callPresenter(this, this.sprout_video_id);
                            } else {
                                videoDetails(null);
                            }
                        } else if (this.download_status == -1) {
                            Toast.makeText(getApplicationContext(), "Video is already downloaded", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enable downloads from parent section.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(this, OffersActivity.class).putExtra("screen", "Video Player Screen").putExtra("offerprice", "video199"));
                }
                return;
            // Ring tap cancels: the entry for this id is removed with true, as on failure, while
            // completion passes false.
            case R.id.download_progress:
                HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
                hashMap2.put("Name", "Download Icon");
                hashMap2.put("Video Name", this.video_title);
                hashMap2.put(AppConstants.CLEVERTAP_STATE, "Stopped");
                CleverTapTracker.CleverTapEventTrack("Download Video", hashMap2, this);
                Bundle bundle2 = new Bundle();
                bundle2.putString("Screen", "Favourite Screen");
                bundle2.putString("Name", "Download Icon");
                bundle2.putString("VideoName", this.video_title);
                bundle2.putString("State", "Stopped`");
                this.mFirebaseAnalytics.logEvent("Download_Video", bundle2);
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                DownloadHelper.deleteFromMap(this.video_server_id, getExternalCacheDir().toString() + "/" + this.video_server_id + ".encrypt", true);
                this.download_icon.setVisibility(View.VISIBLE);
                this.download_progress.setVisibility(View.INVISIBLE);
                return;
            // Heart tap flips the heart, records the choice in exp_fav_b for later stats and sends
            // a WatchHistory right away.
            case R.id.exp_fav_icon:
                HashMap<String, Object> hashMap3 = new HashMap<>();
                Bundle bundle3 = new Bundle();
                hashMap3.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
                hashMap3.put("Name", "Favourite Video");
                hashMap3.put("Video Name", this.video_title);
                bundle3.putString("VideoName", this.video_title);
                bundle3.putString("Screen", "Online Player");
                if (this.video_stat_counter % 2 == 0) {
                    AppConstants.REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE = false;
                } else {
                    AppConstants.REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE = true;
                }
                this.video_stat_counter++;
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                WatchHistory watchHistory = new WatchHistory();
                watchHistory.setChild(this.preferencesStorage.getStringData("childid"));
                watchHistory.setVideo(this.video_server_id);
                watchHistory.setIs_history("True");
                if (this.heart_gray) {
                    this.exp_fav_icon.setImageResource(R.drawable.pink_heart);
                    this.exp_fav_b = "true";
                    this.heart_gray = false;
                    watchHistory.setIs_explicit_fav("True");
                    hashMap3.put("State", "");
                    bundle3.putString("State", "heart");
                } else {
                    this.exp_fav_icon.setImageResource(R.drawable.grey_heart);
                    this.exp_fav_b = "false";
                    this.heart_gray = true;
                    watchHistory.setIs_explicit_fav("False");
                    hashMap3.put("State", "unheart");
                    bundle3.putString("State", "unheart");
                }
                try {
                    if (this.sprout_player != null) {
                        hashMap3.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                        bundle3.putInt("WatchTime", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                        if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                            int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                            if (percentWatched > 0) {
                                hashMap3.put("Percentage Watched", percentWatched);
                                bundle3.putInt("PercentageWatched", percentWatched);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                this.presenter.callPresenter(this, watchHistory, this.video_server_id);
                CleverTapTracker.CleverTapEventTrack("Video Favorite", hashMap3, this);
                this.mFirebaseAnalytics.logEvent("Video_Favorite", bundle3);
                return;
            // Back icon: like onBackPressed, except a "from2" launch opens login without
            // finishing.
            case R.id.ocky_poky_screen:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
                if (getIntent().getStringExtra("from2") != null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else if (AppConstants.ENABLE_BABY_MODE && this.preferencesStorage.getStringData("babymode").equalsIgnoreCase("true") && (this.from.equalsIgnoreCase("ockypoky_screen") || this.from.equalsIgnoreCase("favourite_screen"))) {
                    startActivityForResult(new Intent(getApplicationContext(), LockScreenActivity.class).putExtra("from", "babymode"), 3);
                } else {
                    finish();
                }
                return;
            // Next: each source fills only its own strip list, so normally one of the three checks
            // passes; regular videos also reset position to 0.
            case R.id.play_next:
                Bundle bundle4 = new Bundle();
                bundle4.putString("Screen", "Online Player");
                bundle4.putString("Name", "Play Next");
                bundle4.putString("VideoName", this.video_title);
                HashMap<String, Object> hashMap4 = new HashMap<>();
                hashMap4.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
                hashMap4.put("Name", "Play Next");
                hashMap4.put("Video Name", this.video_title);
                if (this.next_suggestion_list_on_screen != null && this.next_suggestion_list_on_screen.size() > 0) {
                    this.position = 0;
                    startTimer();
                }
                if (this.next_suggestion_assignment != null && this.next_suggestion_assignment.size() > 0) {
                    startTimer();
                }
                if (this.next_suggestionlullaby != null && this.next_suggestionlullaby.size() > 0) {
                    startTimer();
                }
                CleverTapTracker.CleverTapEventTrack("Player Controls", hashMap4, this);
                this.mFirebaseAnalytics.logEvent("Player_Controls", bundle4);
                return;
            // Play/pause toggles the local player and, when a loaded cast video exists, the
            // receiver, sending pause only while it plays and play only while it does not.
            case R.id.play_pause_control:
                if (this.play_pause_control_flag.booleanValue()) {
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(this, AppConstants.PAUSE_BUTTON);
                    ExoPlayer player = this.sprout_player;
                    if (player != null) {
                        player.pause();
                    }
                    this.play_pause_control.setImageResource(R.drawable.play_button);
                    this.play_pause_control_flag = Boolean.FALSE;
                    if (this.mRemoteMediaPlayer == null || !this.mVideoIsLoaded || !this.mIsPlaying) {
                        return;
                    }
                    this.mRemoteMediaPlayer.pause(this.mApiClient);
                    return;
                }
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.PLAY_BUTTON);
                this.play_pause_control.setImageResource(R.drawable.pause_button);
                ExoPlayer player2 = this.sprout_player;
                if (player2 != null) {
                    player2.play();
                }
                this.play_pause_control_flag = Boolean.TRUE;
                if (this.mRemoteMediaPlayer == null || !this.mVideoIsLoaded || this.mIsPlaying) {
                    return;
                }
                this.mRemoteMediaPlayer.play(this.mApiClient);
                return;
            // Previous: at position 0 a toast shows and nothing is logged; otherwise position
            // drops by one, the strip scrolls to it and startTimer switches.
            case R.id.play_previous:
                Bundle bundle5 = new Bundle();
                bundle5.putString("Screen", "Online Player");
                bundle5.putString("Name", "Play Previous");
                bundle5.putString("VideoName", this.video_title);
                HashMap<String, Object> hashMap5 = new HashMap<>();
                hashMap5.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
                hashMap5.put("Name", "Play Previous");
                hashMap5.put("Video Name", this.video_title);
                if (this.next_suggestion_list_on_screen != null && this.next_suggestion_list_on_screen.size() > 0) {
                    if (this.position == 0) {
                        Toast.makeText(getApplicationContext(), "No videos  in previous", Toast.LENGTH_LONG).show();
                        return;
                    }
                    this.position--;
                    this.next_videos_suggestion_recycler.smoothScrollToPosition(this.position);
                    startTimer();
                }
                CleverTapTracker.CleverTapEventTrack("Player Controls", hashMap5, this);
                this.mFirebaseAnalytics.logEvent("Player_Controls", bundle5);
                return;
            // Container tap: from full screen, shrink to the normal layout; otherwise go full
            // screen. The cast button is shown only in the normal layout.
            case R.id.sprout_container1:
                if (this.full_screen_falg.booleanValue()) {
                    MediaRouteButton mediaRouteButton = this.m_mediaRouteButton;
                    if (mediaRouteButton != null) {
                        mediaRouteButton.setVisibility(View.VISIBLE);
                    }
                    // Normal layout: the player area is 70% of the screen height; e.g. 1080 high
                    // gives 756 px.
                    ConstraintLayout.LayoutParams parentParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, (int) (AppConstants.SCREEN_HEIGHT * 0.7f));
                    parentParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    parentParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    parentParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    this.parent_sprout_video_player.setLayoutParams(parentParams);
                    // Video box 70% of the width by 50% of the height; e.g. 1920 x 1080 gives 1344
                    // x 540.
                    ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.7f), (int) (AppConstants.SCREEN_HEIGHT * 0.5f));
                    containerParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    containerParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    containerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    containerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    this.sprout_container_main.setLayoutParams(containerParams);
                    this.videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    // Smaller logo in the normal layout: 18% of the height, e.g. 194 px for 1080.
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.18f), (int) (AppConstants.SCREEN_HEIGHT * 0.18f));
                    if (this.logo_placement_point == null || this.logo_placement_point.equalsIgnoreCase("")) {
                        layoutParams2.gravity = Gravity.END;
                    } else if (this.logo_placement_point.equalsIgnoreCase("TopLeft")) {
                        layoutParams2.gravity = Gravity.START;
                    } else if (this.logo_placement_point.equalsIgnoreCase("TopRight")) {
                        layoutParams2.gravity = Gravity.END;
                    } else if (this.logo_placement_point.equalsIgnoreCase("BottomRight")) {
                        layoutParams2.gravity = Gravity.BOTTOM | Gravity.END;
                    } else if (this.logo_placement_point.equalsIgnoreCase("BottomLeft")) {
                        layoutParams2.gravity = Gravity.BOTTOM | Gravity.START;
                    }
                    layoutParams2.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.02f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.02f));
                    this.ocky_pocky_logo.setLayoutParams(layoutParams2);
                    this.full_screen_falg = Boolean.FALSE;
                    this.next_video_suggestion_frame.setVisibility(View.VISIBLE);
                    this.play_pause_control.setVisibility(View.VISIBLE);
                    this.download_icon.setVisibility(View.VISIBLE);
                    this.download_progress.setVisibility(View.VISIBLE);
                    this.ocky_poky_screen.setVisibility(View.VISIBLE);
                    this.play_next.setVisibility(View.VISIBLE);
                    this.play_next_txt.setVisibility(View.VISIBLE);
                    this.exp_fav_icon.setVisibility(View.VISIBLE);
                    // Lullabies keep the download controls hidden.
                    if (this.from.equalsIgnoreCase("lullaby")) {
                        this.download_icon.setVisibility(View.INVISIBLE);
                        this.download_progress.setVisibility(View.INVISIBLE);
                    }
                    Bundle bundle7 = new Bundle();
                    HashMap<String, Object> hashMap7 = new HashMap<>();
                    hashMap7.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Player Screen");
                    hashMap7.put("Screen Size", "Normal");
                    hashMap7.put("Video Name", this.video_title);
                    bundle7.putString("Screen", "Player Screen");
                    bundle7.putString("ScreenSize", "Normal");
                    bundle7.putString("Video_Name", this.video_title);
                    try {
                        if (this.sprout_player != null) {
                            hashMap7.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                            bundle7.putInt("WatchTime", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                            if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                                int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                                if (percentWatched > 0) {
                                    hashMap7.put("Percentage Watched", percentWatched);
                                    bundle7.putInt("Percentage_Watched", percentWatched);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    CleverTapTracker.CleverTapEventTrack("Player Screen Size", hashMap7, this);
                    this.mFirebaseAnalytics.logEvent("Player_Screen_Size", bundle7);
                    return;
                }
                // Full-screen branch: player and container fill the parent, the logo grows back to
                // 22% and the controls hide.
                MediaRouteButton mediaRouteButton2 = this.m_mediaRouteButton;
                if (mediaRouteButton2 != null) {
                    mediaRouteButton2.setVisibility(View.GONE);
                }
                ConstraintLayout.LayoutParams fullParentParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                fullParentParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                fullParentParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                fullParentParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                fullParentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                this.parent_sprout_video_player.setLayoutParams(fullParentParams);
                ConstraintLayout.LayoutParams fullContainerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                fullContainerParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                fullContainerParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                fullContainerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                fullContainerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                this.sprout_container_main.setLayoutParams(fullContainerParams);
                this.videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.22f), (int) (AppConstants.SCREEN_HEIGHT * 0.22f));
                if (this.logo_placement_point == null || this.logo_placement_point.equalsIgnoreCase("")) {
                    layoutParams.gravity = Gravity.END;
                } else if (this.logo_placement_point.equalsIgnoreCase("TopLeft")) {
                    layoutParams.gravity = Gravity.START;
                } else if (this.logo_placement_point.equalsIgnoreCase("TopRight")) {
                    layoutParams.gravity = Gravity.END;
                } else if (this.logo_placement_point.equalsIgnoreCase("BottomRight")) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                } else if (this.logo_placement_point.equalsIgnoreCase("BottomLeft")) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                }
                layoutParams.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f));
                this.ocky_pocky_logo.setLayoutParams(layoutParams);
                this.full_screen_falg = Boolean.TRUE;
                this.next_video_suggestion_frame.setVisibility(View.GONE);
                this.play_pause_control.setVisibility(View.GONE);
                this.download_icon.setVisibility(View.GONE);
                this.download_progress.setVisibility(View.GONE);
                this.ocky_poky_screen.setVisibility(View.INVISIBLE);
                this.play_next.setVisibility(View.INVISIBLE);
                this.play_next_txt.setVisibility(View.INVISIBLE);
                this.exp_fav_icon.setVisibility(View.INVISIBLE);
                Bundle bundle6 = new Bundle();
                HashMap<String, Object> hashMap6 = new HashMap<>();
                hashMap6.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Player Screen");
                hashMap6.put("Screen Size", "Full");
                hashMap6.put("Video Name", this.video_title);
                bundle6.putString("Screen", "Player Screen");
                bundle6.putString("ScreenSize", "Full");
                bundle6.putString("VideoName", this.video_title);
                try {
                    if (this.sprout_player != null) {
                        hashMap6.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                        bundle6.putInt("WatchTime", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                        if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                            int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                            if (percentWatched > 0) {
                                hashMap6.put("Percentage Watched", percentWatched);
                                bundle6.putInt("Percentage_Watched", percentWatched);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                CleverTapTracker.CleverTapEventTrack("Player Screen Size", hashMap6, this);
                this.mFirebaseAnalytics.logEvent("Player_Screen_Size", bundle6);
                return;
            // Thumbnail tap flips full_screen_falg between a centred 70% x 50% thumbnail and a
            // full-screen one, sharing the flag with the container case.
            case R.id.thumbnail:
                if (this.full_screen_falg.booleanValue()) {
                    PercentRelativeLayout.LayoutParams thumbnailParams = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.7f), (int) (AppConstants.SCREEN_HEIGHT * 0.5f));
                    thumbnailParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    this.thumbnail.setLayoutParams(thumbnailParams);
                    this.full_screen_falg = Boolean.FALSE;
                    return;
                }
                PercentRelativeLayout.LayoutParams parentFullParams = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1.0f), (int) (AppConstants.SCREEN_HEIGHT * 1.0f));
                this.parent_sprout_video_player.setLayoutParams(parentFullParams);
                PercentRelativeLayout.LayoutParams thumbnailFullParams = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1.0f), (int) (AppConstants.SCREEN_HEIGHT * 1.0f));
                thumbnailFullParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                this.thumbnail.setLayoutParams(thumbnailFullParams);
                this.full_screen_falg = Boolean.TRUE;
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sprout_video_player);
        // Full screen, with the screen kept on while playing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.logger = AppEventsLogger.newLogger(this);
        this.preferencesStorage = new PreferenceStore(getApplicationContext());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Video Player Screen");
        hashMap.put("Category", "Child PlayRoom");
        CleverTapTracker.CleverTapEventTrack("Video Player Screen", hashMap, this);
        this.mFirebaseAnalytics.logEvent("Video_Player_Screen", new Bundle());
        // Bandwidth sampling singletons; the listener is registered in onResume.
        this.mConnectionClassManager = ConnectionClassManager.getInstance();
        this.mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        this.mListener = new BandwidthStateListener();
        // "from2" launches skip the extras and ask VideoDetailPresenter for the video by the "id"
        // extra.
        if (getIntent().getStringExtra("from2") == null) {
            this.from = getIntent().getStringExtra("from");
            this.position = getIntent().getIntExtra("position", 0);
            if (this.from != null && this.from.equalsIgnoreCase("lullaby")) {
                this.lullaby_detail = new LullabyDetail();
                // Lullaby launches need "next_video_list" and a position inside it.
                this.lullabyLists = (List) getIntent().getSerializableExtra("next_video_list");
                this.lullabyListsCopy = new ArrayList<>(this.lullabyLists);
                this.lullaby_detail = this.lullabyLists.get(this.position);
                if (this.lullaby_detail != null && this.lullaby_detail.getTitle() != null) {
                    this.video_title = this.lullaby_detail.getTitle();
                }
                if (this.lullaby_detail != null && this.lullaby_detail.getFileUrl() != null) {
                    this.embed_code = this.lullaby_detail.getFileUrl();
                }
                this.lullabyType = this.lullaby_detail.getType();
                // A missing file URL shows a message that finishes; activityMaterial still runs.
                if (this.embed_code == null || this.embed_code.equals("")) {
                    DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
                }
                activityMaterial();
            } else {
                // Placeholders, replaced below by the source's own detail object.
                this.video_detail = new Video();
                this.school_video_detail = new VideoItem();
                this.sprout_video_id = getIntent().getStringExtra("video_id");
                this.poster = getIntent().getStringExtra("poster");
                this.video_server_id = getIntent().getStringExtra("video_server_id");
                this.assignment_id = getIntent().getStringExtra("assignmentid");
                this.student_id = getIntent().getStringExtra("studentid");
                // Read for every non-lullaby source; the copy below requires the extra to be
                // present.
                this.assignmentVideosList = (List) getIntent().getSerializableExtra("next_video_list");
                this.assignmentVideosListCopy = new ArrayList<>(this.assignmentVideosList);
                if (this.from.equalsIgnoreCase("school_assignment")) {
                    this.school_video_detail = (VideoItem) getIntent().getSerializableExtra("video");
                    if (this.school_video_detail != null && this.school_video_detail.getTitle() != null) {
                        this.video_title = this.school_video_detail.getTitle();
                    }
                } else {
                    this.video_detail = (Video) getIntent().getSerializableExtra("video");
                    if (this.video_detail != null && this.video_detail.getLogo_placement() != null) {
                        this.logo_placement_point = this.video_detail.getLogo_placement();
                    }
                    Video video2 = this.video_detail;
                    // Locked regular videos trigger the offers screen from the seek listener.
                    if (video2 != null && video2.is_locked() != null && this.video_detail.is_locked()) {
                        this.is_video_locked = true;
                    }
                    if (this.video_detail != null && this.video_detail.getTitle() != null) {
                        this.video_title = this.video_detail.getTitle();
                    }
                }
                // Needs at least one Subscription row; mode "free" in any case marks the user as
                // free.
                if (((Subscription) DataSupport.findAll(Subscription.class).get(0)).getMode().equalsIgnoreCase("free")) {
                    this.is_user_free = true;
                }
                if (this.from.equals("cowatch_screen")) {
                    AppConstants.RELOAD_DUE_TO_SPROUT_STATS = true;
                    this.embed_code = getIntent().getStringExtra("embed_code");
                    this.cowatch_video_id = getIntent().getStringExtra("cowatch_video_id");
                    this.relative_video_id = getIntent().getStringExtra("relative_video_id");
                    if (this.embed_code == null || this.embed_code.equals("")) {
                        DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
                    } else {
                        // Reduce the SproutVideo iframe markup to the bare video id
                        this.embed_code = this.embed_code.replace("src='", "src='http:");
                        this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                        try {
                            // The id ends at the first '?'. When there is no '?',
                            // indexOf returns -1, substring throws IndexOutOfBoundsException, and
                            // the catch cuts at the first single quote instead.
                            this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
                        } catch (IndexOutOfBoundsException e) {
                            this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
                        }
                    }
                } else if (this.from.equalsIgnoreCase("school_assignment")) {
                    if (this.school_video_detail.getEmbedCode() != null && !this.school_video_detail.getEmbedCode().equals("")) {
                        this.embed_code = this.school_video_detail.getEmbedCode();
                        this.embed_code = this.embed_code.replace("src='", "src='http:");
                        this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                        try {
                            this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
                        } catch (IndexOutOfBoundsException e) {
                            this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
                        }
                    } else {
                        DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
                    }
                } else if (this.video_detail.getNew_url() != null && !this.video_detail.getNew_url().isEmpty()) {
                    // Regular videos: new_url wins; otherwise SproutVideo embed markup is parsed
                    // when is_akamai is False, and is_akamai True items keep sprout_video_id as
                    // their address.
                    this.new_video_url = this.video_detail.getNew_url();
                } else if (this.video_detail.getIs_akamai().equalsIgnoreCase("False")) {
                    if (this.video_detail.getEmbed_code() != null && !this.video_detail.getEmbed_code().equals("")) {
                        this.embed_code = this.video_detail.getEmbed_code();
                        this.embed_code = this.embed_code.replace("src='", "src='http:");
                        this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                        try {
                            this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
                        } catch (IndexOutOfBoundsException e) {
                            this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
                        }
                    } else {
                        DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
                    }
                }
                activityMaterial();
            }
        } else {
            new VideoDetailPresenter().callPresenter(this, getIntent().getStringExtra("id"));
        }
    }

    @Override
    protected void onDestroy() {
        // The ticker stops first so no task touches views or the player after release.
        Timer timer = this.ticker;
        if (timer != null) {
            timer.cancel();
        }
        // Lullaby launches leave video_detail null and skip this block; school launches hold a
        // placeholder Video, so their analytics and stats still run.
        if (this.video_detail != null) {
            Bundle bundle = new Bundle();
            HashMap<String, Object> hashMap = new HashMap<>();
            if (this.from.equals("favourite_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
                bundle.putString("Screen", "Favourite Screen");
            } else if (this.from.equals("cowatch_screen")) {
                bundle.putString("Screen", "Favourite Screen");
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
            } else if (this.from.equals("ockypoky_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Kids Screen");
                bundle.putString("Screen", "Kids Screen");
            } else if (this.from.equalsIgnoreCase("child_video_history")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Video History Screen");
                bundle.putString("Screen", "Child Video History Screen");
            } else if (this.from.equalsIgnoreCase("lullaby")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Screen");
                bundle.putString("Screen", "Lullaby Screen");
            }
            hashMap.put("Category", "Child PlayRoom");
            if (this.video_detail.getTitle() != null) {
                hashMap.put("Video Name", this.video_title);
                bundle.putString("Video_Name", this.video_title);
            }
            // Watch time in whole seconds from the local player, or from the receiver while
            // casting.
            if (this.sprout_player != null) {
                hashMap.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.sprout_player.getCurrentPosition()) / 1000));
                if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                    int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                    // watch_percentage is set here and on a switch in place. updateChildVideoStats
                    // sends it in the school-assignment record just below.
                    this.watch_percentage = percentWatched;
                    if (percentWatched > 0) {
                        hashMap.put("Percentage Watched", percentWatched);
                        bundle.putString("Percentage_Watched", String.valueOf(this.watch_percentage));
                    }
                }
            } else if (this.mRemoteMediaPlayer != null) {
                hashMap.put("Watch Time", ((int) this.mRemoteMediaPlayer.getApproximateStreamPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.mRemoteMediaPlayer.getApproximateStreamPosition()) / 1000));
            }
            hashMap.put("Views On", new Date());
            bundle.putString("Viewed_On", String.valueOf(new Date()));
            if (this.video_detail != null) {
                hashMap.put("Video Language", this.video_detail.getLanguage());
                bundle.putString("Video_Language", this.video_detail.getLanguage());
            }
            hashMap.put("Video Category", AppConstants.SUB_CATEGORY);
            hashMap.put("User Bandwidth", this.speedrate);
            hashMap.put("User Bandwidth Name", this.speedname);
            bundle.putString("Video_Category", AppConstants.SUB_CATEGORY);
            bundle.putString("User_Bandwidth", this.speedrate);
            bundle.putString("User_Bandwidth_Name", this.speedname);
            // heart_gray true is sent as "heart" and false as "unheart".
            if (this.heart_gray) {
                hashMap.put("State", "heart");
                bundle.putString("State", "heart");
            } else {
                hashMap.put("State", "unheart");
                bundle.putString("State", "unheart");
            }
            if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("true")) {
                hashMap.put("Explicit", "Liked");
                bundle.putString("Explicit", "Liked");
            }
            if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("false")) {
                hashMap.put("Explicit", "Unliked");
                bundle.putString("Explicit", "Unliked");
            }
            // The CleverTapTracker event goes out only when CTVideo is true; Firebase and the
            // app-events logger get it in every case.
            Boolean sendVideoWatched = AppConstants.CTVideo;
            if (sendVideoWatched != null && sendVideoWatched.booleanValue()) {
                CleverTapTracker.CleverTapEventTrack("Video Watched", hashMap, this);
            }
            this.mFirebaseAnalytics.logEvent("Video_Watched", bundle);
            this.logger.logEvent("Video_Watched");
            // Online, watch stats go to the server unless next_previous_play already sent them
            // (update_child_flag is false then). Offline, they go to the local table instead.
            if (this.update_child_flag.booleanValue() && !AppConstants.OFFLINE_MODE && this.presenter != null) {
                updateChildVideoStats();
            }
            if (AppConstants.OFFLINE_MODE) {
                addVideoStatsToDb();
            }
        }
        // Session length for the child timer: now minus the last onResume's start_time, both as
        // truncated ints.
        this.end_time = (int) System.currentTimeMillis();
        int sessionMillis = this.end_time - this.start_time;
        ChildTimer childTimer = new ChildTimer();
        // Needs an existing ChildTimer row for the child; the session is added to its running
        // total, e.g. 60,000 stored plus 30,000 gives 90,000.
        List<ChildTimer> timers = DataSupport.where("child_id = ?", this.preferencesStorage.getStringData("childid")).find(ChildTimer.class);
        if (timers.get(0).getLocal_duration_time_running() != 0) {
            childTimer.setLocal_duration_time_running(timers.get(0).getLocal_duration_time_running() + sessionMillis);
        } else {
            childTimer.setLocal_duration_time_running(sessionMillis);
        }
        childTimer.updateAll("child_id = ?", this.preferencesStorage.getStringData("childid"));
        // Children without personalisation get the customise screen on every second closed video:
        // the count is raised first, so going from 3 to 4 opens it and from 4 to 5 does not.
        if (this.preferencesStorage.getStringData("ispersonalised").equalsIgnoreCase("false")) {
            this.preferencesStorage.saveIntData(AppConstants.COUNT_PERSONALIZED, this.preferencesStorage.getIntData(AppConstants.COUNT_PERSONALIZED) + 1);
            if (this.preferencesStorage.getIntData(AppConstants.COUNT_PERSONALIZED) % 2 == 0) {
                startActivity(new Intent(getApplicationContext(), RegistrationSuccessActivity.class).putExtra("mode", "customize"));
            }
        }
        // Releases the selected cast route when the player closes.
        MediaRouter mediaRouter = this.mMediaRouter;
        if (mediaRouter != null) {
            mediaRouter.unselect(0);
        }
        this.handler.removeCallbacksAndMessages(null);
        // The player is released last, after its position was read for the stats above.
        if (this.sprout_player != null) {
            this.sprout_player.release();
        }
        super.onDestroy();
    }

    /**
     * Runs for the video request: logs, clears both DownloadHelper entries for the id with false,
     * marks the video downloaded in ChildVideoStats and sends a WatchHistory with the download
     * fields. next_previous_play later finds that row and hands the video to the offline player.
     */
    @Override
    public void onDownloadComplete(com.thin.downloadmanager.DownloadRequest downloadRequest) {
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "Online Player");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
        if (this.video_detail != null) {
            hashMap.put("Video Name", this.video_title);
            bundle.putString("VideoName", this.video_title);
            if (this.video_detail.getPartner() != null) {
                hashMap.put("Partner Name", this.video_detail.getPartner());
                bundle.putString("PartnerName", this.video_detail.getPartner());
            } else {
                hashMap.put("Partner Name", "");
                bundle.putString("PartnerName", "Online Player");
            }
        }
        hashMap.put(AppConstants.CLEVERTAP_STATE, "Downloaded");
        bundle.putString(AppConstants.CLEVERTAP_STATE, "Downloaded");
        CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_DOWNLOADED_VIDEOS, hashMap, this);
        this.mFirebaseAnalytics.logEvent("Downloaded_Videos", bundle);
        // false here, against true on cancel and failure; the download_offline_url written below
        // points at the same file.
        DownloadHelper.deleteFromMap(this.video_server_id, getExternalCacheDir().toString() + "/" + this.video_server_id + ".encrypt", false);
        DownloadHelper.deleteFromMap(this.video_server_id + "1", getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt", false);
        this.download_progress.setVisibility(View.GONE);
        this.download_icon.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), "Download complete", Toast.LENGTH_SHORT).show();
        List<ChildVideoStats> savedStats = DataSupport.where("video_id = ?", this.video_server_id).find(ChildVideoStats.class);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        String downloadDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Existing row: only the download fields change, for every row with this video_id.
        if (savedStats != null && savedStats.size() > 0) {
            ChildVideoStats childVideoStats = new ChildVideoStats();
            childVideoStats.setIs_downloaded("True");
            childVideoStats.setDownload_offline_url(getExternalCacheDir().toString() + "/" + this.video_server_id + ".encrypt");
            childVideoStats.setThumbnail_offline_url(getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt");
            childVideoStats.setDownload_on(downloadDate);
            childVideoStats.setTimestamp(timestamp);
            childVideoStats.updateAll("video_id = ?", this.video_server_id);
        } else {
            // New row: video_count 0, since this records a download, not a view.
            ChildVideoStats childVideoStats2 = new ChildVideoStats();
            if (this.video_detail != null) {
                childVideoStats2.setLanguage(this.video_detail.getLanguage());
                childVideoStats2.setIs_fav(this.video_detail.getIs_fav());
                childVideoStats2.setTitle(this.video_detail.getTitle());
                childVideoStats2.setUrl(this.video_detail.getUrl());
            }
            childVideoStats2.setChild_id(this.preferencesStorage.getStringData("childid"));
            childVideoStats2.setIs_downloaded("True");
            childVideoStats2.setDevice_id(this.preferencesStorage.getStringData("device_id"));
            childVideoStats2.setDownload_url("1");
            childVideoStats2.setIs_explicit_fav("" + this.exp_fav_b);
            childVideoStats2.setIs_history("True");
            childVideoStats2.setThumbnail_offline_url(getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt");
            childVideoStats2.setVideo_count("0");
            childVideoStats2.setVideo_id(this.video_server_id);
            childVideoStats2.setWatch_time("" + this.resume_video_time);
            childVideoStats2.setDownload_offline_url(this.offline_url);
            childVideoStats2.setDownload_on(downloadDate);
            childVideoStats2.setTimestamp(timestamp);
            childVideoStats2.setView_on(timestamp + "000Z");
            childVideoStats2.save();
        }
        WatchHistory watchHistory = new WatchHistory();
        watchHistory.setChild(this.preferencesStorage.getStringData("childid"));
        watchHistory.setVideo(this.video_server_id);
        watchHistory.setIs_history("True");
        if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("true")) {
            watchHistory.setIs_explicit_fav("True");
        }
        if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("false")) {
            watchHistory.setIs_explicit_fav("False");
        }
        // These timestamps carry no "000Z" suffix, unlike the ones updateChildVideoStats sends.
        watchHistory.setLast_viewed_on(timestamp);
        watchHistory.setWatch_time("" + this.resume_video_time);
        watchHistory.setIs_download("True");
        watchHistory.setDownloaded_on(timestamp);
        this.presenter.callPresenter(this, watchHistory, this.video_server_id);
    }

    /**
     * Clears both entries for the id with true and puts the icon back so the download can be
     * started again.
     */
    @Override
    public void onDownloadFailed(com.thin.downloadmanager.DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        DownloadHelper.deleteFromMap(this.video_server_id, getExternalCacheDir().toString() + "/" + this.video_server_id + ".encrypt", true);
        DownloadHelper.deleteFromMap(this.video_server_id + "1", getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt", true);
        this.download_progress.setVisibility(View.GONE);
        this.download_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses local playback if running, stops bandwidth updates and saves the watched total, so
     * leaving the screen keeps the time used so far.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.sprout_player != null && this.play_pause_control != null && this.play_pause_control_flag.booleanValue()) {
            this.sprout_player.pause();
            this.play_pause_control.setImageResource(R.drawable.play_button);
            this.play_pause_control_flag = Boolean.FALSE;
        }
        this.mConnectionClassManager.remove(this.mListener);
        this.called = false;
        BackgroundMusicPlayer.pauseMusic();
        this.preferencesStorage.saveLongData(AppConstants.VideoWatchedMS, this.totalDuration + this.sessionDuration);
    }

    /**
     * progress goes straight into the ring, and the icon hides while it shows.
     */
    @Override
    public void onProgress(com.thin.downloadmanager.DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
        this.download_progress.setVisibility(View.VISIBLE);
        this.download_icon.setVisibility(View.INVISIBLE);
        this.download_progress.setValue(progress);
    }

    /**
     * Starts cast discovery, restarts the session clock and bandwidth updates, and resumes local
     * playback only in full screen, i.e. while the strip frame is not visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.LAST_STATE = false;
        BackgroundMusicPlayer.pauseMusic();
        MediaRouter mediaRouter = this.mMediaRouter;
        if (mediaRouter != null) {
            mediaRouter.addCallback(this.mMediaRouteSelector, this.mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }
        this.start_time = (int) System.currentTimeMillis();
        this.mConnectionClassManager.register(this.mListener);
        if (this.play_pause_control != null && this.sprout_player != null && this.next_video_suggestion_frame.getVisibility() != View.VISIBLE) {
            this.play_pause_control.setImageResource(R.drawable.pause_button);
            this.sprout_player.play();
            this.play_pause_control_flag = Boolean.TRUE;
        }
    }

    /**
     * Runs only while called is true; it pauses local playback and restarts background music.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.called) {
            if (this.sprout_player != null && this.play_pause_control != null && this.play_pause_control_flag.booleanValue()) {
                this.sprout_player.pause();
                this.play_pause_control.setImageResource(R.drawable.play_button);
                this.play_pause_control_flag = Boolean.FALSE;
            }
            BackgroundMusicPlayer.playMusic(getApplicationContext());
        }
    }

    /**
     * Switches in place to another assignment item. Logs the leaving item, computes its
     * watch_percentage, sends its stats when online without checking update_child_flag, resets
     * per-video fields and parses the new embed code, then runs init, rebuilds the strip and calls
     * startVideo.
     */
    public void setNewAssignmentVideoData(String sprout_video_id, String video_server_id, VideoItem school_video_detail, List<VideoItem> list, String poster, int position) {
        if (this.school_video_detail != null) {
            Bundle bundle = new Bundle();
            HashMap<String, Object> hashMap = new HashMap<>();
            if (this.from.equals("favourite_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Favourite Screen");
            } else if (this.from.equals("cowatch_screen")) {
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "CoWatch Screen");
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "CoWatch Screen");
            } else if (this.from.equals("ockypoky_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Kids Screen");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Kids Screen");
            } else if (this.from.equalsIgnoreCase("child_video_history")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Video History Screen");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Child Video History Screen");
            }
            hashMap.put("Category", "Child PlayRoom");
            if (this.school_video_detail.getTitle() != null) {
                hashMap.put("Video Name", this.video_title);
                bundle.putString("Video_Name", this.video_title);
            }
            if (this.sprout_player != null) {
                hashMap.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.sprout_player.getCurrentPosition()) / 1000));
                if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                    int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                    // Kept so updateChildVideoStats below sends it in the assignment record.
                    this.watch_percentage = percentWatched;
                    if (percentWatched > 0) {
                        hashMap.put("Percentage Watched", percentWatched);
                        bundle.putString("Percentage_Watched", String.valueOf(percentWatched));
                    }
                }
            } else if (this.mRemoteMediaPlayer != null) {
                hashMap.put("Watch Time", ((int) this.mRemoteMediaPlayer.getApproximateStreamPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.mRemoteMediaPlayer.getApproximateStreamPosition()) / 1000));
            }
            hashMap.put("Views On", new Date());
            bundle.putString("Viewed_On", String.valueOf(new Date()));
            if (this.school_video_detail != null) {
                hashMap.put("Video Language", this.school_video_detail.getLanguage());
                bundle.putString("Video_Language", this.school_video_detail.getLanguage());
            }
            hashMap.put("Video Category", AppConstants.SUB_CATEGORY);
            hashMap.put("User Bandwidth", this.speedrate);
            hashMap.put("User Bandwidth Name", this.speedname);
            bundle.putString("Video_Category", AppConstants.SUB_CATEGORY);
            bundle.putString("User_Bandwidth", this.speedrate);
            bundle.putString("User_Bandwidth_Name", this.speedname);
            if (this.heart_gray) {
                hashMap.put("State", "heart");
                bundle.putString("State", "heart");
            } else {
                hashMap.put("State", "unheart");
                bundle.putString("State", "unheart");
            }
            if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("true")) {
                hashMap.put("Explicit", "Liked");
                bundle.putString("Explicit", "Liked");
            }
            if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("false")) {
                hashMap.put("Explicit", "Unliked");
                bundle.putString("Explicit", "Unliked");
            }
            Boolean sendVideoWatched = AppConstants.CTVideo;
            if (sendVideoWatched != null && sendVideoWatched.booleanValue()) {
                CleverTapTracker.CleverTapEventTrack("Video Watched", hashMap, this);
            }
            this.mFirebaseAnalytics.logEvent("Video_Watched", bundle);
            this.logger.logEvent("Video_Watched");
        }
        if (!AppConstants.OFFLINE_MODE) {
            updateChildVideoStats();
        }
        // The new item starts with stats pending, no heart choice and 0 percent.
        this.update_child_flag = Boolean.TRUE;
        this.exp_fav_b = null;
        this.watch_percentage = 0;
        this.poster = poster;
        // position indexes the strip the item came from; the field keeps its index in the full list
        this.position = this.assignmentVideosList.indexOf(school_video_detail);
        new VideoItem();
        this.sprout_video_id = sprout_video_id;
        this.video_server_id = video_server_id;
        this.school_video_detail = school_video_detail;
        if (school_video_detail != null && school_video_detail.getTitle() != null) {
            this.video_title = this.school_video_detail.getTitle();
        }
        if (this.school_video_detail != null) {
            // Same embed-markup parsing as onCreate.
            if (this.school_video_detail.getEmbedCode() != null && !this.school_video_detail.getEmbedCode().equals("")) {
                this.embed_code = this.school_video_detail.getEmbedCode();
                this.embed_code = this.embed_code.replace("src='", "src='http:");
                this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                try {
                    this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
                } catch (IndexOutOfBoundsException e) {
                    this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
                }
            } else {
                DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
            }
        } else if (this.school_video_detail == null) {
            DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
        }
        // init rebuilds the player, then the strip is rebuilt around the new position;
        // NextAssignmentList needs position to be a valid index, so the item must be found in
        // assignmentVideosList.
        init();
        NextAssignmentList(this.assignmentVideosListCopy, this.position);
        startVideo();
    }

    /**
     * Switches in place to lullaby position of list, which must be a valid index. Sends no server
     * stats, logs a watched event only when video_detail is set, then runs init, rebuilds the
     * strip and calls startVideo.
     */
    public void setNewLullabyData(String sprout_video_id, List<LullabyDetail> list, String poster, int position) {
        // The new lullaby starts with stats pending and no heart choice.
        this.update_child_flag = Boolean.TRUE;
        this.exp_fav_b = null;
        if (this.video_detail != null) {
            Bundle bundle = new Bundle();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Screen");
            hashMap.put("Category", "Child PlayRoom");
            bundle.putString("Screen", "Lullaby Screen");
            if (this.video_detail.getTitle() != null) {
                hashMap.put("Video Name", this.video_title);
                bundle.putString("Video_Name", this.video_title);
            }
            if (this.sprout_player != null) {
                hashMap.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.sprout_player.getCurrentPosition()) / 1000));
                if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                    int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                    if (percentWatched > 0) {
                        hashMap.put("Percentage Watched", percentWatched);
                        bundle.putString("Percentage_Watched", String.valueOf(percentWatched));
                    }
                }
            }
            hashMap.put("Views On", new Date());
            bundle.putString("Viewed_On", String.valueOf(new Date()));
            Boolean sendVideoWatched = AppConstants.CTVideo;
            if (sendVideoWatched != null && sendVideoWatched.booleanValue()) {
                CleverTapTracker.CleverTapEventTrack("Video Watched", hashMap, this);
            }
            this.mFirebaseAnalytics.logEvent("Video_Watched", bundle);
            this.logger.logEvent("Video_Watched");
        }
        this.poster = poster;
        this.position = position;
        this.lullaby_detail = new LullabyDetail();
        this.sprout_video_id = sprout_video_id;
        this.lullaby_detail = list.get(position);
        if (this.lullaby_detail != null && this.lullaby_detail.getTitle() != null) {
            this.video_title = this.lullaby_detail.getTitle();
        }
        this.embed_code = this.lullaby_detail.getFileUrl();
        // The image stays hidden until the intro ends, when Audio lullabies show it again.
        this.thumbnail.setVisibility(View.INVISIBLE);
        this.lullabyType = this.lullaby_detail.getType();
        init();
        NextLullabyList(this.lullabyListsCopy, position);
        startVideo();
    }

    /**
     * Switches in place to a regular video: logs the leaving one, sends its stats unless
     * next_previous_play already did, resets per-video fields, resolves the new address, rebuilds
     * the player through init, requests fresh suggestions and calls startVideo.
     */
    public void setNewVideoData(String sprout_video_id, String video_server_id, Video video_detail, List<Video> list, String poster, int position) {
        if (this.video_detail != null) {
            Bundle bundle = new Bundle();
            HashMap<String, Object> hashMap = new HashMap<>();
            if (this.from.equals("favourite_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
                bundle.putString("Screen", "Favourite Screen");
            } else if (this.from.equals("cowatch_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "CoWatch Screen");
                bundle.putString("Screen", "CoWatch Screen");
            } else if (this.from.equals("ockypoky_screen")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Kids Screen");
                bundle.putString("Screen", "Kids Screen");
            } else if (this.from.equalsIgnoreCase("child_video_history")) {
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Video History Screen");
                bundle.putString("Screen", "Child Video History Screen");
            }
            hashMap.put("Category", "Child PlayRoom");
            if (this.video_detail.getTitle() != null) {
                hashMap.put("Video Name", this.video_title);
                bundle.putString("Video_Name", this.video_title);
            }
            if (this.sprout_player != null) {
                hashMap.put("Watch Time", ((int) this.sprout_player.getCurrentPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.sprout_player.getCurrentPosition()) / 1000));
                if (((int) this.sprout_player.getDuration()) / 1000 != 0 && ((int) this.sprout_player.getCurrentPosition()) != 0) {
                    int percentWatched = ((((int) this.sprout_player.getCurrentPosition()) / 1000) * 100) / (((int) this.sprout_player.getDuration()) / 1000);
                    if (percentWatched > 0) {
                        hashMap.put("Percentage Watched", percentWatched);
                        bundle.putString("Percentage_Watched", String.valueOf(percentWatched));
                    }
                }
            } else if (this.mRemoteMediaPlayer != null) {
                hashMap.put("Watch Time", ((int) this.mRemoteMediaPlayer.getApproximateStreamPosition()) / 1000);
                bundle.putString("Watch_Time", String.valueOf(((int) this.mRemoteMediaPlayer.getApproximateStreamPosition()) / 1000));
            }
            hashMap.put("Views On", new Date());
            bundle.putString("Viewed_On", String.valueOf(new Date()));
            if (this.video_detail != null) {
                hashMap.put("Video Language", this.video_detail.getLanguage());
                bundle.putString("Video_Language", this.video_detail.getLanguage());
            }
            hashMap.put("Video Category", AppConstants.SUB_CATEGORY);
            hashMap.put("User Bandwidth", this.speedrate);
            hashMap.put("User Bandwidth Name", this.speedname);
            bundle.putString("Video_Category", AppConstants.SUB_CATEGORY);
            bundle.putString("User_Bandwidth", this.speedrate);
            bundle.putString("User_Bandwidth_Name", this.speedname);
            if (this.heart_gray) {
                hashMap.put("State", "heart");
                bundle.putString("State", "heart");
            } else {
                hashMap.put("State", "unheart");
                bundle.putString("State", "unheart");
            }
            if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("true")) {
                hashMap.put("Explicit", "Liked");
                bundle.putString("Explicit", "Liked");
            }
            if (this.exp_fav_b != null && this.exp_fav_b.equalsIgnoreCase("false")) {
                hashMap.put("Explicit", "Unliked");
                bundle.putString("Explicit", "Unliked");
            }
            Boolean sendVideoWatched = AppConstants.CTVideo;
            if (sendVideoWatched != null && sendVideoWatched.booleanValue()) {
                CleverTapTracker.CleverTapEventTrack("Video Watched", hashMap, this);
            }
            this.mFirebaseAnalytics.logEvent("Video_Watched", bundle);
            this.logger.logEvent("Video_Watched");
        }
        // A video left from the strip sends its stats here, unless next_previous_play has sent them.
        if (this.update_child_flag.booleanValue() && !AppConstants.OFFLINE_MODE) {
            updateChildVideoStats();
        }
        // The new video's stats are not sent yet, so destroy sends them.
        this.update_child_flag = Boolean.TRUE;
        this.exp_fav_b = null;
        this.new_video_url = null;
        this.poster = poster;
        this.position = position;
        new Video();
        this.sprout_video_id = sprout_video_id;
        this.video_server_id = video_server_id;
        this.video_detail = video_detail;
        if (video_detail != null && video_detail.getLogo_placement() != null) {
            this.logo_placement_point = this.video_detail.getLogo_placement();
        }
        // The logo uses the normal-layout 18% size with 5%, 3%, 5% and 5% margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.18f), (int) (AppConstants.SCREEN_HEIGHT * 0.18f));
        if (this.logo_placement_point == null || this.logo_placement_point.equalsIgnoreCase("")) {
            layoutParams.gravity = Gravity.END;
        } else if (this.logo_placement_point.equalsIgnoreCase("TopLeft")) {
            layoutParams.gravity = Gravity.START;
        } else if (this.logo_placement_point.equalsIgnoreCase("TopRight")) {
            layoutParams.gravity = Gravity.END;
        } else if (this.logo_placement_point.equalsIgnoreCase("BottomRight")) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        } else if (this.logo_placement_point.equalsIgnoreCase("BottomLeft")) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        }
        layoutParams.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.05f));
        this.ocky_pocky_logo.setLayoutParams(layoutParams);
        if (this.video_detail != null && this.video_detail.getTitle() != null) {
            this.video_title = this.video_detail.getTitle();
        }
        Video video6 = this.video_detail;
        if (video6 != null && video6.is_locked() != null && this.video_detail.is_locked()) {
            this.is_video_locked = true;
        }
        // Only is_akamai False items resolve new_url or embed code here; is_akamai True items keep
        // new_url null and play sprout_video_id, and a null detail shows the finishing message.
        if (this.video_detail == null || !this.video_detail.getIs_akamai().equalsIgnoreCase("False")) {
            if (this.video_detail == null) {
                DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
            }
        } else if (this.video_detail.getNew_url() != null && !this.video_detail.getNew_url().isEmpty()) {
            this.new_video_url = this.video_detail.getNew_url();
        } else if (this.video_detail.getEmbed_code() != null && !this.video_detail.getEmbed_code().equals("")) {
            this.embed_code = this.video_detail.getEmbed_code();
            this.embed_code = this.embed_code.replace("src='", "src='http:");
            this.embed_code = this.embed_code.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
            try {
                this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('?'));
            } catch (IndexOutOfBoundsException e) {
                this.embed_code = this.embed_code.substring(0, this.embed_code.indexOf('\''));
            }
        } else {
            DialogHelper.showMessageWithFinish(this, getString(R.string.video_not_available), false);
        }
        init();
        // Suggestions are reloaded for the new id; the spinner stays until RecommandedVideoList
        // hides it.
        if (this.suggestionVideoListPresenter != null) {
            this.suggestionVideoListPresenter.callPresenter(this, video_server_id);
            this.reclist_progress_bar.setVisibility(View.VISIBLE);
        } else {
            this.suggestionVideoListPresenter = new SuggestedVideosPresenter();
            this.suggestionVideoListPresenter.callPresenter(this, video_server_id);
            this.reclist_progress_bar.setVisibility(View.VISIBLE);
        }
        startVideo();
    }

    /**
     * Starts a download once addresses are known. SproutVideo items need a 240p file and a first
     * thumbnail in the asset info, else a toast shows; is_akamai items use the direct download
     * address and poster and ignore the argument.
     */
    public void videoDetails(video.model.Video sproutVideoInfo) {
        if (this.video_detail.getIs_akamai().equalsIgnoreCase("False")) {
            if (sproutVideoInfo != null && sproutVideoInfo.getAssets() != null && sproutVideoInfo.getAssets().getVideos() != null && sproutVideoInfo.getAssets().getVideos().getP240() != null && sproutVideoInfo.getAssets().getThumbnails() != null && sproutVideoInfo.getAssets().getThumbnails().length > 0 && sproutVideoInfo.getAssets().getThumbnails()[0] != null) {
                this.sprout_download_url = sproutVideoInfo.getAssets().getVideos().getP240();
                this.sprout_thumbnai_url = sproutVideoInfo.getAssets().getThumbnails()[0];
                AppConstants.HISTORY_REFRESH = true;
                this.download_icon.setVisibility(View.INVISIBLE);
                this.download_progress.setVisibility(View.VISIBLE);
                DownloadHelper.startDownload(this.video_server_id + "1", getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt", this.sprout_thumbnai_url);
                // Only the video request reports progress to this activity.
                DownloadHelper.startDownload(this.video_server_id, this.offline_url, this.sprout_download_url).setStatusListener(this);
                return;
            }
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
        } else if (this.video_detail.getDirect_download_url() != null && !this.video_detail.getDirect_download_url().equalsIgnoreCase("")) {
            this.sprout_thumbnai_url = this.video_detail.getPoster();
            this.sprout_download_url = this.video_detail.getDirect_download_url();
            AppConstants.HISTORY_REFRESH = true;
            this.download_icon.setVisibility(View.INVISIBLE);
            this.download_progress.setVisibility(View.VISIBLE);
            DownloadHelper.startDownload(this.video_server_id + "1", getExternalCacheDir().toString() + "/" + this.video_server_id + "thumb.encrypt", this.sprout_thumbnai_url);
            DownloadHelper.startDownload(this.video_server_id, this.offline_url, this.sprout_download_url).setStatusListener(this);
        } else {
            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays strip item i, or closes the player past the end; e.g. a strip of 3 with i = 3
     * finishes.
     */
    private void school_next_previous_play(List<VideoItem> list, int i) {
        if (i < list.size()) {
            setNewAssignmentVideoData(list.get(i).getUrl(), list.get(i).getId(), list.get(i), list, list.get(i).getPoster(), i);
        } else {
            finish();
        }
    }

    /**
     * Handles the connection result from launchReceiver. A reconnect after suspension only
     * reattaches channels; a fresh connection launches the receiver app and, on success, marks it
     * started and attaches channels, which loads the video.
     */
    private class CastConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle bundle) {
            if (SproutVideoPlayerActivity.this.mWaitingForReconnect) {
                Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), R.string.reconnect, Toast.LENGTH_LONG).show();
                SproutVideoPlayerActivity.this.mWaitingForReconnect = false;
                SproutVideoPlayerActivity.this.reconnectChannels(bundle);
                return;
            }
            try {
                // The false argument asks Cast not to relaunch an app that is already running.
                Cast.CastApi.launchApplication(SproutVideoPlayerActivity.this.mApiClient, "CC1AD845", false).setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                    @Override
                    public void onResult(Cast.ApplicationConnectionResult result) {
                        if (result.getStatus().isSuccess()) {
                            Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), "success ", Toast.LENGTH_LONG).show();
                            result.getApplicationMetadata();
                            result.getSessionId();
                            result.getApplicationStatus();
                            result.getWasLaunched();
                            // Set before reconnectChannels so later drags go to the receiver.
                            SproutVideoPlayerActivity.this.mApplicationStarted = true;
                            SproutVideoPlayerActivity.this.reconnectChannels(null);
                            return;
                        }
                        Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), "Failed could not connect " + result.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            // The next onConnected takes the reconnect branch.
            SproutVideoPlayerActivity.this.mWaitingForReconnect = true;
        }
    }

    /**
     * Reports the failure and unselects the route, which ends the cast attempt.
     */
    private class CastConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), "Failed ", Toast.LENGTH_LONG).show();
            if (SproutVideoPlayerActivity.this.mMediaRouter != null) {
                SproutVideoPlayerActivity.this.mMediaRouter.unselect(0);
            }
        }
    }

    /**
     * Route callbacks registered in onResume. Selecting a route builds the listener and remote
     * player before launchReceiver, which needs both; unselecting tears the session down.
     */
    private class MediaRouterCallbackImpl extends MediaRouter.Callback {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            SproutVideoPlayerActivity.this.initCastClientListener();
            SproutVideoPlayerActivity.this.initRemoteMediaPlayer();
            SproutVideoPlayerActivity.this.mSelectedDevice = CastDevice.getFromBundle(route.getExtras());
            SproutVideoPlayerActivity.this.launchReceiver();
            Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), R.string.media_route_selected, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            SproutVideoPlayerActivity.this.teardown();
            SproutVideoPlayerActivity.this.mSelectedDevice = null;
            SproutVideoPlayerActivity.this.mVideoIsLoaded = false;
            Toast.makeText(SproutVideoPlayerActivity.this.getApplicationContext(), R.string.media_unselected, Toast.LENGTH_LONG).show();
        }
    }

    // Opens a connection to a known URL so the bandwidth sampler can rate the connection; retried up to 10 times
    private class UrlPingTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... urls) {
            // Only the first address is used.
            String address = urls[0];
            try {
                URL url = new URL(address);
                // Wrapped so Firebase Performance records the request.
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setUseCaches(false);
                connection.connect();
                // Errors are printed and return like success, so onPostExecute still stops
                // sampling.
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Sampling ends after each ping; another ping starts while no quality has been
            // reported and fewer than 10 retries were made, e.g. at mTries 9 one more runs, at 10
            // retries stop.
            SproutVideoPlayerActivity.this.mDeviceBandwidthSampler.stopSampling();
            if (SproutVideoPlayerActivity.this.mConnectionClass == ConnectionQuality.UNKNOWN && SproutVideoPlayerActivity.this.mTries < 10) {
                SproutVideoPlayerActivity.this.mTries++;
                new UrlPingTask().execute(SproutVideoPlayerActivity.this.mURL);
            }
        }

        @Override
        protected void onPreExecute() {
            // Sampling starts before the background fetch so its traffic is measured.
            SproutVideoPlayerActivity.this.mDeviceBandwidthSampler.startSampling();
        }
    }
}
