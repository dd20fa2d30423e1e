/*
 * Plays a video with ExoPlayer on a SurfaceView after a bundled intro clip in a VideoView, with a
 * seek bar, time labels, a favourite heart and a row of suggestions. init picks one of two modes
 * from the intent. Offline or from-downloads playback walks a list of ChildVideoStats; online
 * playback walks a list of Video objects requested from SuggestedVideosPresenter and installed by
 * RecommandedVideoList. A once-a-second Handler loop in setProgress moves the seek bar, and the
 * end of the video or a next/previous tap leads to startTimer, which finishes this activity and
 * starts a new one with the chosen item and list in its extras. onDestroy logs the watch, adds the
 * time since the last onResume to ChildTimer, and stores watch stats locally or through
 * VideoStatsPresenter before releasing the player.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.VideoSuggestionAdapter;
import com.rallelin.youhuu.adapter.NextVideoSuggestionAdapter2;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.presenter.SuggestedVideosPresenter;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import app.category.Video;
import app.category.WatchHistory;
import app.category.VideoPlaylist;

import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * Screen state lives in the fields below and is shared by the lifecycle callbacks, click handlers
 * and seek-bar listener. Moving to another video never reuses this instance: next_previous_play
 * and next_previous_play_offline finish it and start a fresh activity with new extras.
 */
public class ExoPlayerActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ProgressBar reclist_progress_bar;

    private SurfaceView surfaceView;
    private VideoStatsPresenter presenter;
    /**
     * Playback position in milliseconds, saved in onPause and used in onResume to seek the
     * re-prepared player; addVideoStatsToDb and updateChildVideoStats also refresh it before
     * storing it as watch time.
     */
    private int resume_video_time;

    private ExoPlayer exoPlayer;
    private ImageView btnPlay;
    private PercentFrameLayout sv_player_frame,sv_player_frame2;
    private ImageView ocky_poky_button, ocky_pocky_logo, exp_fav_icon,play_next, play_previous, download_icon;
    private FrameLayout next_video_suggestion_frame, pre_video_view_container ;

    private boolean bAutoplay = true;
    /**
     * Mirrors whether playback was requested; the progress runnable in setProgress stops
     * rescheduling itself once this is false, so the paths that resume play set it to true and
     * call setProgress again.
     */
    private boolean bIsPlaying = false;
    /**
     * Starts false, so the first tap on the video shows the half-screen controller;
     * toggleMediaControls flips it after each switch.
     */
    private boolean bControlsActive = false;

    private TextView start_time_dis, end_time_dis,no_recommanded_video_message;
    private Video video_detail;
    private PercentRelativeLayout outer_layout;
    private ChildVideoStats video_detail_offline;
    private NextVideoSuggestionAdapter2 nextVideoSuggestion_recycler_offline;
    private List<ChildVideoStats> next_suggestion_list_offline, next_suggestion_list_on_screen_offline;
    private List<Video> next_suggestion_list, next_suggestion_list_on_screen;
    private VideoSuggestionAdapter nextVideoSuggestion_recycler;
    private RecyclerView next_videos_suggestion_recycler;
    private int RENDERER_COUNT = 300000;
    private int minBufferMs = 250000;
    /**
     * Index of the current video within the on-screen list of the active mode; init may shift it
     * down, and the next/previous and end-of-video paths move it before calling startTimer.
     */
    private int position;


    /**
     * True while the grey heart is shown and false while the pink one is; init and the favourite
     * click set the icon and this flag together.
     */
    private boolean heart_gray = true;
    private String HLSurl = "http://video-samples.example/playground/video/hls/sintel-trailer.m3u8";
    private String mp4URL = "/storage/emulated/0/Android/data/com.rallelin.com.youhuu.rallelin/cache/29586b64-f658-4aaf-817b-c0ebb7d38e3c.encrypt";
    private String video_server_id;
    private String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.11; rv:40.0) Gecko/20100101 Firefox/40.0";
    /**
     * exp_fav_b_online stays null until the heart is tapped on this screen, which lets
     * updateChildVideoStats leave the explicit-favourite flag unset when the child never touched
     * it.
     */
    private String from, exp_fav_b_online = null, video_url,logo_placement_point;
    private Boolean exp_fav_b = false,update_child_flag = true;
    private PreferenceStore preferencesStorage;
    /**
     * True only until the first onResume ends, so that first resume leaves starting playback to
     * the intro clip's completion listener instead of re-preparing the player.
     */
    private boolean is_new = true;


    private SeekBar seekPlayerProgress;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Player position in milliseconds, refreshed by setProgress and its runnable, and compared
     * with the seek-bar progress to label movement as Forward or Reverse.
     */
    private int seekbar_previous_position = 0;
    private CountDownTimer countDownTimer;
    private Handler handler;
    /**
     * Both hold System.currentTimeMillis truncated to int; start_time is set on each onResume and
     * onDestroy subtracts it to get the milliseconds since the last resume.
     */
    private int start_time;
    private int end_time;
    /**
     * is_video_locked comes from the online video's lock flag and is_user_free from the first
     * stored Subscription row; either one can send the child to SubscriptionActivity after a seek
     * past ten seconds.
     */
    private boolean is_video_locked = false, is_user_free = false;
    private SuggestedVideosPresenter suggestionVideoListPresenter;
    /**
     * Counts subscription prompts; the seek listener prompts only while it is 0, so at most one
     * prompt opens per activity instance.
     */
    private int count=0;
    private ProgressBar fake_loading_video;


    /**
     * Records this session in the local ChildVideoStats table, used by onDestroy in offline mode.
     * An existing row for video_server_id is extended with another watch time, view time and
     * count; otherwise a new row is built from the video passed in the intent.
     */
    private void addVideoStatsToDb() {

        // An empty result takes the insert branch; otherwise the first matching row supplies the
        // previous values to extend.
        List<ChildVideoStats> list_video_history = DataSupport.where("video_id = ?",video_server_id).find(ChildVideoStats.class);
        // The watch time is the player's current position, so this must run before onDestroy
        // releases the player.
        resume_video_time = (int) exoPlayer.getCurrentPosition();
        if (list_video_history != null && list_video_history.size() > 0) {

            // A fresh object carries the new values, and updateAll at the end applies them to each
            // row whose video_id matches.
            ChildVideoStats updating_video_stats_entry = new ChildVideoStats();

            // Watch times build up as a comma-separated string, one entry per session: a stored
            // "12000" and a current position of 30500 give "12000,30500".
            updating_video_stats_entry.setWatch_time(list_video_history.get(0).getWatch_time() + "," + resume_video_time);

            // An empty count means no view was recorded yet, so it starts at "1"; otherwise the
            // stored number is parsed and increased, e.g. "3" becomes "4".
            if (list_video_history.get(0).getVideo_count().equals(""))
                updating_video_stats_entry.setVideo_count("1");
            else
                updating_video_stats_entry.setVideo_count("" + (Integer.parseInt(list_video_history.get(0).getVideo_count()) + 1));

            // The row is flagged dirty only when it is clean and the app is in offline mode; a row
            // already marked True is left as it is.
            if(list_video_history.get(0).getIs_dirty().equalsIgnoreCase("False") && AppConstants.OFFLINE_MODE) {
                updating_video_stats_entry.setIs_dirty("True");
            }

            updating_video_stats_entry.setIs_explicit_fav("" + exp_fav_b);
            updating_video_stats_entry.setDevice_id(preferencesStorage.getStringData("device_id"));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // The pattern gives local time as yyyy-MM-dd HH:mm:ss.SSS, and replacing the space
            // yields the yyyy-MM-ddTHH:mm:ss.SSS form used by the other timestamps in this class.
            String timestamp = simpleDateFormat.format(new Date()).replace(" ", "T");

            // The stored timestamp gets "000Z" appended, widening the milliseconds to six digits
            // and adding a zone letter, while view_on below appends the bare value to its
            // comma-separated list.
            updating_video_stats_entry.setTimestamp(timestamp +"000Z");

            updating_video_stats_entry.setView_on(list_video_history.get(0).getView_on() + "," + timestamp);

            updating_video_stats_entry.updateAll("video_id = ?", video_server_id);
        } else {

            // No local row exists yet, so a full entry is built from the video passed in the
            // intent, with a view count of 1 and this session's position as its only watch time.
            ChildVideoStats new_video_stat_entry = new ChildVideoStats();

            new_video_stat_entry.setLanguage(video_detail_offline.getLanguage());
            new_video_stat_entry.setChild_id(preferencesStorage.getStringData("childid"));
            new_video_stat_entry.setIs_downloaded("False");
            new_video_stat_entry.setDevice_id(preferencesStorage.getStringData("device_id"));
            new_video_stat_entry.setDownload_url("1");
            new_video_stat_entry.setIs_explicit_fav("" + exp_fav_b);
            new_video_stat_entry.setIs_history("True");
            new_video_stat_entry.setIs_fav(video_detail_offline.getIs_fav());
            new_video_stat_entry.setThumbnail_offline_url("1");
            new_video_stat_entry.setTitle(video_detail_offline.getTitle());
            new_video_stat_entry.setVideo_count("1");
            new_video_stat_entry.setVideo_id(video_server_id);
            new_video_stat_entry.setUrl(video_detail_offline.getUrl());


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String timestamp = simpleDateFormat.format(new Date()).replace(" ", "T");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            String timestamp2 = simpleDateFormat2.format(new Date());


            new_video_stat_entry.setWatch_time("" + resume_video_time);
            new_video_stat_entry.setDownload_offline_url("");
            new_video_stat_entry.setDownload_on("");
            // Unlike the update branch, the timestamp and view_on are stored here without the
            // "000Z" suffix.
            new_video_stat_entry.setTimestamp(timestamp);
            new_video_stat_entry.setView_on(timestamp);

            // save inserts a new row, while the branch above changes existing rows through
            // updateAll.
            new_video_stat_entry.save();
        }
    }

    /**
     * Switches to full-screen mode: the outer layout takes the full screen size from AppConstants,
     * the video frame fills it, the logo grows to 22% of the screen height, and the download and
     * play buttons are hidden. showController is the half-screen counterpart, and
     * toggleMediaControls picks between them.
     */
    private void hideMediaController() {

        PercentRelativeLayout.LayoutParams outer_layout_params = new PercentRelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * 1.0F), (int)(AppConstants.SCREEN_HEIGHT * 1.0F));
        outer_layout.setLayoutParams(outer_layout_params);

        RelativeLayout.LayoutParams sv_player_params = new PercentRelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        sv_player_params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        sv_player_frame.setLayoutParams(sv_player_params);



        // The logo is square; with a screen height of 1000 px it is 220 px on each side here,
        // against 180 px in showController.
        FrameLayout.LayoutParams ockymarketing_params = new FrameLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.22F), (int) (AppConstants.SCREEN_HEIGHT * 0.22F));

        // Known placement names map to a corner. A non-empty but unknown name leaves the default
        // gravity, while a missing or empty one puts the logo at the end edge.
        if (logo_placement_point != null && !logo_placement_point.equalsIgnoreCase("")) {
            if (logo_placement_point.equalsIgnoreCase("TopLeft")) {
                ockymarketing_params.gravity = Gravity.START;
            } else if (logo_placement_point.equalsIgnoreCase("TopRight")) {
                ockymarketing_params.gravity = Gravity.END;
            } else if (logo_placement_point.equalsIgnoreCase("BottomRight")) {
                ockymarketing_params.gravity = Gravity.BOTTOM | Gravity.END;
            } else if (logo_placement_point.equalsIgnoreCase("BottomLeft")) {
                ockymarketing_params.gravity = Gravity.BOTTOM | Gravity.START;
            }
        }
        else
        {
           ockymarketing_params.gravity = Gravity.END;
        }

        // Margins scale with the screen height: at 1000 px that is 50 px on the left and right and
        // 30 px on the top and bottom.
        ockymarketing_params.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.05F), (int) (AppConstants.SCREEN_HEIGHT * 0.03F)
                , (int) (AppConstants.SCREEN_HEIGHT * 0.05F), (int) (AppConstants.SCREEN_HEIGHT * 0.03F));

        ocky_pocky_logo.setLayoutParams(ockymarketing_params);
        // showController makes these two buttons visible again.
        download_icon.setVisibility(View.INVISIBLE);
        btnPlay.setVisibility(View.INVISIBLE);

        HashMap<String, Object> local_meta_data = new HashMap<>();
        local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player");
        local_meta_data.put("Name", "Screen Size");

        // The title comes from whichever detail object the active mode uses, and the null checks
        // leave the name out when it is absent.
        if (AppConstants.OFFLINE_MODE) {
            if(video_detail_offline != null) {
                local_meta_data.put("Video Name", video_detail_offline.getTitle());
            }
        } else {
            if(video_detail != null) {
                local_meta_data.put("Video Name", video_detail.getTitle());
            }
        }


        local_meta_data.put("State", "Full screen");

        CleverTapTracker.CleverTapEventTrack("Player Controls", local_meta_data, ExoPlayerActivity.this);

    }

    /**
     * Reads the intent, binds the views and fills the state for one of two modes. Offline or
     * download playback filters the passed ChildVideoStats list into the on-screen list. Online
     * playback reads the Video list, lock and subscription state, and the heart state, then asks
     * for suggestions. Finally the home button's icon is chosen from the from extra.
     */
    private void init() {
        // from selects the home-button icon below and, together with OFFLINE_MODE, the playback
        // mode; the rest of the class reads it as a non-null string.
        from = getIntent().getStringExtra("from");
        preferencesStorage = new PreferenceStore(this);
        // Default objects are created first, and the intent extras below replace them in the
        // matching mode.
        video_detail_offline = new ChildVideoStats();
        presenter = new VideoStatsPresenter();

        reclist_progress_bar = (ProgressBar) findViewById(R.id.reclist_progress_bar);

        play_next = (ImageView) findViewById(R.id.play_next);
        start_time_dis = (TextView) findViewById(R.id.start_time);
        no_recommanded_video_message = (TextView) findViewById(R.id.no_recommanded_video_message);
        end_time_dis = (TextView) findViewById(R.id.end_time);
        play_previous = (ImageView) findViewById(R.id.play_previous);

        surfaceView = (SurfaceView) findViewById(R.id.sv_player);
        sv_player_frame = (PercentFrameLayout) findViewById(R.id.sv_player_frame);
        exp_fav_icon = (ImageView) findViewById(R.id.exp_fav_icon);
        ocky_pocky_logo = (ImageView) findViewById(R.id.ockypocky_logo);
        ocky_poky_button = (ImageView) findViewById(R.id.ocky_poky_screen);
        next_video_suggestion_frame = (FrameLayout) findViewById(R.id.next_video_suggestion_frame);
        outer_layout = (PercentRelativeLayout) findViewById(R.id.player_outer_layout);
        next_videos_suggestion_recycler = (RecyclerView) findViewById(R.id.next_videos_suggestion);
        download_icon = (ImageView) findViewById(R.id.download_icon);
        fake_loading_video = (ProgressBar) findViewById(R.id.fake_loading_video);

        ocky_poky_button.setOnClickListener(this);
        exp_fav_icon.setOnClickListener(this);
        download_icon.setOnClickListener(this);
        play_next.setOnClickListener(this);
        play_previous.setOnClickListener(this);

        // Offline mode, or arriving from the downloads screen, uses the ChildVideoStats list;
        // anything else uses the online Video list and suggestion presenter. startTimer, onClick
        // and the seek listener repeat this same test, so they all agree on the mode.
        if (AppConstants.OFFLINE_MODE || getIntent().getStringExtra("from").equalsIgnoreCase("download")) {
            next_suggestion_list_offline = new ArrayList<>();
            next_suggestion_list_on_screen_offline = new ArrayList<>();

            video_detail_offline = (ChildVideoStats) getIntent().getSerializableExtra("video");
            // A missing list extra gives null, which the check below replaces with an empty list.
            next_suggestion_list_offline = (List<ChildVideoStats>) getIntent().getSerializableExtra("video_offline_list");
            position = getIntent().getIntExtra("position",0);
            video_url = getIntent().getStringExtra("video_url");
            video_server_id = getIntent().getStringExtra("video_server_id");

            if (next_suggestion_list_offline == null) {
                next_suggestion_list_offline = new ArrayList<>();
            }

            // Entries without a video id are skipped; the position shifts down for each one skipped before it
            for (int i = 0; i < next_suggestion_list_offline.size(); i++) {
                if (next_suggestion_list_offline.get(i).getVideo_id() != null && !next_suggestion_list_offline.get(i).getVideo_id().equals("null")) {
                    next_suggestion_list_on_screen_offline.add(next_suggestion_list_offline.get(i));
                }
                else
                {
                    // Only skipped entries before the current one shift it. With position 3 and
                    // entries 0 and 2 lacking an id, the on-screen list loses two items and
                    // position becomes 1, still pointing at the same video.
                    if(i < this.position)
                    {
                       this.position = this.position - 1;
                    }
                }
            }

            // The adapter shows the filtered list, so its indices match position.
            nextVideoSuggestion_recycler_offline = new NextVideoSuggestionAdapter2(ExoPlayerActivity.this,from);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            next_videos_suggestion_recycler.setLayoutManager(linearLayoutManager);
            next_videos_suggestion_recycler.setAdapter(nextVideoSuggestion_recycler_offline);
            nextVideoSuggestion_recycler_offline.setData(next_suggestion_list_on_screen_offline);
        } else {
            play_previous.setVisibility(View.INVISIBLE);
            video_detail = new Video();
            next_suggestion_list = new ArrayList<>();
            next_suggestion_list_on_screen = new ArrayList<>();

            position = getIntent().getIntExtra("position",0);
            video_detail = (Video) getIntent().getSerializableExtra("video_online");
            next_suggestion_list = (List<Video>) getIntent().getSerializableExtra("next_video_list");
            video_url = getIntent().getStringExtra("video_url");
            video_server_id = getIntent().getStringExtra("video_server_id");

            // A placement from the video is used by both controller layouts; without one,
            // logo_placement_point stays null and the logo goes to the end edge.
            if(video_detail.getLogo_placement() != null)
            {
               this.logo_placement_point = video_detail.getLogo_placement();
            }

            if (next_suggestion_list == null) {
                next_suggestion_list = new ArrayList<>();
            }

            // is_locked returns a Boolean that may be null, so it is checked before unboxing.
            if(video_detail.is_locked() != null && video_detail.is_locked())
            {
                is_video_locked = true;
            }

            // This needs at least one stored Subscription row. Only the first row's mode is read,
            // and a mode of free, in any case, marks the user as free.
            List<Subscription> subscriptionList = DataSupport.findAll(Subscription.class);

            if (subscriptionList.get(0).getMode().equalsIgnoreCase("free")) {
                is_user_free = true;
            }

            // The presenter field is null on the first init, so the else branch creates it. Both
            // branches request suggestions for this video and show the list spinner, which
            // RecommandedVideoList hides again.
            if (suggestionVideoListPresenter != null) {
                suggestionVideoListPresenter.callPresenter(ExoPlayerActivity.this, video_server_id);
                reclist_progress_bar.setVisibility(View.VISIBLE);
            } else {
                suggestionVideoListPresenter = new SuggestedVideosPresenter();
                suggestionVideoListPresenter.callPresenter(ExoPlayerActivity.this, video_server_id);
                reclist_progress_bar.setVisibility(View.VISIBLE);
            }

            // The heart starts from the video's explicit-favourite string; any other value than
            // true, null included, starts grey.
            if(video_detail != null && video_detail.getIs_explicit_fav() != null)
            {
                if(video_detail.getIs_explicit_fav().equalsIgnoreCase("true")) {
                    exp_fav_icon.setImageResource(R.drawable.pink_heart);
                    heart_gray = false;
                }
                else
                {
                    exp_fav_icon.setImageResource(R.drawable.grey_heart);
                    heart_gray = true;
                }

            }
            else
            {
                exp_fav_icon.setImageResource(R.drawable.grey_heart);
                heart_gray = true;
            }
        }

        // The home button shows the screen the child came from; downloaded videos also hide the
        // download icon.
        if (from.equalsIgnoreCase("download")) {
            ocky_poky_button.setImageResource(R.drawable.download_square);
            download_icon.setVisibility(View.INVISIBLE);
        } else if (from.equalsIgnoreCase("favourite_screen")) {
            ocky_poky_button.setImageResource(R.drawable.fav_heart_icon_player);
        }else if (from.equalsIgnoreCase("ockypoky_screen")) {
            ocky_poky_button.setImageResource(R.drawable.ocky_poky_logo_player);
        } else if (from.equalsIgnoreCase("child_video_history")){
            ocky_poky_button.setImageResource(R.drawable.cowatch_back);
        }
    }

    /**
     * Order matters: initPlayButton assigns btnPlay, which showController, startTimer and onResume
     * use, and initSeekBar reads the player's duration, so this runs only after the player is
     * prepared.
     */
    private void initMediaControls() {
        initSurfaceView();
        initPlayButton();
        initSeekBar();
    }

    /**
     * A tap on the video switches between the half-screen controller and full screen.
     */
    private void initSurfaceView() {
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMediaControls();
            }
        });
    }


    /**
     * Wires the play/pause button, which flips bIsPlaying and the player's playWhenReady together.
     * On resume it restarts the progress loop through setProgress, because that loop stops while
     * paused.
     */
    private void initPlayButton() {

        btnPlay = (ImageView) findViewById(R.id.btnPlay);

        btnPlay.requestFocus();

        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HashMap<String, Object> local_meta_data = new HashMap<>();

                // The logged Player State names the icon left on screen: pausing logs play,
                // resuming logs pause.
                if (bIsPlaying) {
                    local_meta_data.put("Player State", "play");
                    btnPlay.setImageResource(R.drawable.play_button);
                    exoPlayer.setPlayWhenReady(false);
                    bIsPlaying = false;
                }

                else
                {
                    local_meta_data.put("Player State", "pause");

                    btnPlay.setImageResource(R.drawable.pause_button);

                    exoPlayer.setPlayWhenReady(true);
                    bIsPlaying = true;
                    setProgress();
                }

                if (AppConstants.OFFLINE_MODE) {
                    if(video_detail_offline != null) {
                        local_meta_data.put("Video Name", video_detail_offline.getTitle());
                    }
                } else {
                    if(video_detail != null) {
                        local_meta_data.put("Video Name", video_detail.getTitle());
                    }
                }

                local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player");
                CleverTapTracker.CleverTapEventTrack("Player Controls", local_meta_data, ExoPlayerActivity.this);
            }
        });
    }

    /**
     * Formats milliseconds as H:MM:SS when there is at least one hour, or MM:SS otherwise: 3725000
     * gives "1:02:05" and 65000 gives "01:05".
     */
    private String stringForTime(int timeMs) {
        // A new builder and Formatter are made on each call, and the builder is emptied before
        // formatting, so only this value is returned.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Prepares the player, seeks to resumeWindow milliseconds and binds the controls again;
     * onCreate passes 0 and onResume passes the saved position.
     */
    private void initPlayer(int resumeWindow) {
        exoPlayer.prepare();
        exoPlayer.seekTo(resumeWindow);
        initMediaControls();

    }

    /**
     * Finds the seek bar, whose progress and max are whole seconds, and installs its listener.
     * User drags seek the player; updates from setProgress's loop detect the end of the video and
     * move on to another one.
     */
    private void initSeekBar() {
        seekPlayerProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
        seekPlayerProgress.requestFocus();

        // The duration may still be unknown this soon after prepare; setProgress sets the end time
        // and max again once playback starts.
        end_time_dis.setText(milliSecondsToTimer(exoPlayer.getDuration()));

        seekPlayerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                HashMap<String, Object> local_meta_data = new HashMap<>();
                local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player");
                local_meta_data.put("Name", "SeekBar");

                if (fromUser) {
                    // Progress is in seconds and the player seeks in milliseconds, so dragging to
                    // 42 seeks to 42000 ms.
                    exoPlayer.seekTo(progress*1000);

                    // Locked videos prompt for a subscription once the child drags past 10
                    // seconds; for unlocked videos the same prompt appears only for free users.
                    // count limits it to one prompt, opened with request code 4.
                    if(is_video_locked)
                    {
                        if(progress > 10 && count == 0)
                        {
                            count = count +1;
                            startActivityForResult(new Intent(getApplicationContext(), SubscriptionActivity.class), 4);
                        }
                    }
                    else
                    {
                        if(progress > 10 && count == 0 && is_user_free)
                        {
                            count = count +1;
                            startActivityForResult(new Intent(getApplicationContext(), SubscriptionActivity.class), 4);
                        }
                    }
                }
                else
                {
                    // Progress reaching the end moves on to the next video
                    if (AppConstants.OFFLINE_MODE || getIntent().getStringExtra("from").equalsIgnoreCase("download")) {

                        // The direction comes from comparing the previous position with the new
                        // progress value.
                        if(video_detail_offline != null) {
                            if (seekbar_previous_position < progress) {
                                local_meta_data.put("Video Name", video_detail_offline.getTitle());
                                local_meta_data.put("Status", "Forward");
                            } else {
                                local_meta_data.put("Video Name", video_detail_offline.getTitle());
                                local_meta_data.put("Status", "Reverse");
                            }
                        }

                        // The end is reached when the loop sets progress equal to a positive max;
                        // a max of 0 means the duration is still unknown and must not count as the
                        // end.
                        if (seekPlayerProgress.getMax() == progress && seekPlayerProgress.getMax() > 0) {
                            if (next_suggestion_list_on_screen_offline != null && next_suggestion_list_on_screen_offline.size() > 0) {

                                // At the last item position is clamped and nothing further starts;
                                // otherwise it moves forward and startTimer opens that item.
                                if (position >= next_suggestion_list_on_screen_offline.size() - 1) {
                                    position = next_suggestion_list_on_screen_offline.size() - 1;
                                } else {
                                    position = position + 1;
                                    startTimer();
                                }
                            }
                        }

                    } else {
                        if (seekPlayerProgress.getMax() == progress && seekPlayerProgress.getMax() > 0) {
                            if (AppConstants.OFFLINE_MODE) {
                                finish();
                            } else {
                                if (from.equalsIgnoreCase("download")) {
                                    finish();
                                } else {
                                    // Videos flagged with questions open QuestionActivity with
                                    // request 99 instead, and result code 99 in onActivityResult
                                    // performs the same advance as below.
                                    if(video_detail != null && video_detail.getIs_question().equalsIgnoreCase("True"))
                                    {
                                        startActivityForResult(new Intent(getApplicationContext(), QuestionActivity.class).putExtra("video_id",video_server_id),99);
                                    }
                                    else
                                    {
                                    // position is advanced here, but startTimer's online branch
                                    // opens index 0 of the on-screen list.
                                    if (next_suggestion_list_on_screen != null && next_suggestion_list_on_screen.size() > 0) {
                                        if (position >= next_suggestion_list_on_screen.size() - 1) {
                                            position = next_suggestion_list_on_screen.size() - 1;
                                        } else {
                                            position = position + 1;
                                            startTimer();
                                        }
                                    }
                                }
                                }
                            }
                        }

                    }
                }
            }
        });

        // Max is set in whole seconds: a 95500 ms duration gives 95, because integer division
        // drops the part second.
        seekPlayerProgress.setMax(0);

        seekPlayerProgress.setMax((int) exoPlayer.getDuration() / 1000);
    }

    /**
     * Leaves this screen for an online suggestion. Watch stats are sent first. A downloaded copy,
     * when one exists, plays in a new ExoPlayerActivity; otherwise the video streams in
     * SproutVideoPlayerActivity, which needs a connection.
     */
    private void next_previous_play(List<Video> next_suggestion_list_on_screen, int position) {

        // Stats are sent while this instance's player still holds the current position.
        if (!AppConstants.OFFLINE_MODE) {
            updateChildVideoStats();
        }

        boolean flag_download = false;

        // A downloaded copy is played here; otherwise the video is streamed
        List<ChildVideoStats> offlineVideoStats = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
        if (offlineVideoStats != null && offlineVideoStats.size() > 0) {
            for (ChildVideoStats offline_one_by_one : offlineVideoStats) {
                // Suggestions are matched to downloads by video_id, or by id when video_id is
                // null.
                if (next_suggestion_list_on_screen.get(position).getVideo_id() != null) {
                    if (offline_one_by_one.getVideo_id().equals(next_suggestion_list_on_screen.get(position).getVideo_id())) {
                        // finish comes before starting the replacement, so this instance is
                        // destroyed and runs onDestroy's stats and timer updates instead of
                        // staying on the back stack.
                        finish();

                        // The relaunch carries the extras that init's online branch reads, with
                        // video_url pointing at the downloaded file.
                        startActivity(new Intent(getApplicationContext(), ExoPlayerActivity.class)
                                .putExtra("position",position)
                                .putExtra("video_url", offline_one_by_one.getDownload_offline_url())
                                .putExtra("next_video_list", (Serializable) next_suggestion_list_on_screen)
                                .putExtra("video_id", next_suggestion_list_on_screen.get(position).getUrl())
                                .putExtra("video_server_id", offline_one_by_one.getVideo_id())
                                .putExtra("video_online", next_suggestion_list_on_screen.get(position))
                                .putExtra("from", from));
                        flag_download = true;
                        break;
                    }

                } else {
                    if (offline_one_by_one.getVideo_id().equals(next_suggestion_list_on_screen.get(position).getId())) {
                        finish();

                        startActivity(new Intent(getApplicationContext(), ExoPlayerActivity.class)
                                .putExtra("position",position)
                                .putExtra("video_url", offline_one_by_one.getDownload_offline_url())
                                .putExtra("next_video_list", (Serializable) next_suggestion_list_on_screen)
                                .putExtra("video_id", next_suggestion_list_on_screen.get(position).getUrl())
                                .putExtra("video_server_id", offline_one_by_one.getVideo_id())
                                .putExtra("video_online", next_suggestion_list_on_screen.get(position))
                                .putExtra("from", from));
                        flag_download = true;
                        break;
                    }
                }

            }
        }
        // With no download match the video must stream; without a connection only a toast appears
        // and the current video stays open.
        if (flag_download == false) {
            if (!ConnectivityReceiver.manualCheck()) {
                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            } else {

                finish();

                startActivity(new Intent(getApplicationContext(), SproutVideoPlayerActivity.class)
                        .putExtra("position",position)
                        .putExtra("poster", next_suggestion_list_on_screen.get(position).getPoster())
                        .putExtra("next_video_list", (Serializable) next_suggestion_list_on_screen)
                        .putExtra("video_id", next_suggestion_list_on_screen.get(position).getUrl())
                        .putExtra("video_server_id", next_suggestion_list_on_screen.get(position).getId())
                        .putExtra("video", next_suggestion_list_on_screen.get(position))
                        .putExtra("from", from));
            }
        }

    }

    /**
     * Offline counterpart: online stats are sent only when not in offline mode. Then this screen
     * is replaced by a new ExoPlayerActivity for the item at position, with the whole list and
     * position passed on so the next instance can step further. Callers keep position in range
     * before calling.
     */
    private void next_previous_play_offline(List<ChildVideoStats> next_suggestion_list_on_screen_offline, int position) {

        if (!AppConstants.OFFLINE_MODE) {
            updateChildVideoStats();
        }

        finish();

        // The item is passed both as video, which init's offline branch reads, and as
        // video_online.
        startActivity(new Intent(getApplicationContext(), ExoPlayerActivity.class)
                .putExtra("video",next_suggestion_list_on_screen_offline.get(position))
                .putExtra("position",position)
                .putExtra("video_url", next_suggestion_list_on_screen_offline.get(position).getDownload_offline_url())
                .putExtra("video_offline_list", (Serializable) next_suggestion_list_on_screen_offline)
                .putExtra("video_id", next_suggestion_list_on_screen_offline.get(position).getUrl())
                .putExtra("video_server_id", next_suggestion_list_on_screen_offline.get(position).getVideo_id())
                .putExtra("video_online", next_suggestion_list_on_screen_offline.get(position))
                .putExtra("from", from));
    }

    /**
     * Resets the seek bar and end time from the current duration, then starts a loop that moves
     * the seek bar and elapsed time once a second while bIsPlaying is true. Each play path calls
     * it again because the loop ends when playback is paused.
     */
    private void setProgress() {

        // Progress returns to 0 and max is set again in seconds, so a duration learned after
        // prepare now takes effect.
        seekPlayerProgress.setProgress(0);
        seekPlayerProgress.setMax(0);
        seekPlayerProgress.setMax((int)exoPlayer.getDuration() / 1000);

        end_time_dis.setText(milliSecondsToTimer(exoPlayer.getDuration()));

        seekbar_previous_position = (int)exoPlayer.getCurrentPosition();

        // The handler is created on the UI thread, so its runnable runs there; the field keeps the
        // latest one for onDestroy to clear.
        handler = new Handler();

        // Updates the seek bar and the elapsed time every second while playing
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (exoPlayer != null && bIsPlaying) {
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    // Setting progress fires onProgressChanged with fromUser false, which is how
                    // the end-of-video check in initSeekBar runs.
                    seekPlayerProgress.setProgress(mCurrentPosition);

                    seekbar_previous_position = (int)exoPlayer.getCurrentPosition();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            start_time_dis.setText(milliSecondsToTimer(exoPlayer.getCurrentPosition()));
                        }
                    });

                    handler.postDelayed(this, 1000L);
                }
            }
        });
    }

    /**
     * Formats milliseconds as H:M:SS or M:SS with only the seconds padded: 3725000 gives "1:2:05"
     * and 65000 gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String hoursString = "";

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            hoursString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = hoursString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }


    /**
     * Half-screen mode: the outer layout takes 70% of the screen height, the video frame is
     * centred at 70% width and 50% height, the logo is 18% of the height with smaller margins, and
     * the download and play buttons are shown.
     */
    private void showController() {

        PercentRelativeLayout.LayoutParams outer_layout_params = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1.0F), (int) (AppConstants.SCREEN_HEIGHT * 0.7F));
        outer_layout.setLayoutParams(outer_layout_params);

        // On a 2000 by 1000 px screen the frame is 1400 by 500 px inside a 2000 by 700 px outer
        // layout.
        RelativeLayout.LayoutParams sv_player_params = new PercentRelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * 0.7F), (int) (AppConstants.SCREEN_HEIGHT * 0.5F));
        sv_player_params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        sv_player_frame.setLayoutParams(sv_player_params);

        download_icon.setVisibility(View.VISIBLE);
        btnPlay.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams ockymarketing_params = new FrameLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.18F), (int) (AppConstants.SCREEN_HEIGHT * 0.18F));

        if (logo_placement_point != null && !logo_placement_point.equalsIgnoreCase("")) {
            if (logo_placement_point.equalsIgnoreCase("TopLeft")) {
                ockymarketing_params.gravity = Gravity.START;
            } else if (logo_placement_point.equalsIgnoreCase("TopRight")) {
                ockymarketing_params.gravity = Gravity.END;
            } else if (logo_placement_point.equalsIgnoreCase("BottomRight")) {
                ockymarketing_params.gravity = Gravity.BOTTOM | Gravity.END;
            } else if (logo_placement_point.equalsIgnoreCase("BottomLeft")) {
                ockymarketing_params.gravity = Gravity.BOTTOM | Gravity.START;
            }
        }
        else
        {
            ockymarketing_params.gravity = Gravity.END;
        }


        // At a 1000 px screen height the margins are 30 px on the left and right and 20 px on the
        // top and bottom.
        ockymarketing_params.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.03F), (int) (AppConstants.SCREEN_HEIGHT * 0.02F)
                , (int) (AppConstants.SCREEN_HEIGHT * 0.03F), (int) (AppConstants.SCREEN_HEIGHT * 0.02F));

        ocky_pocky_logo.setLayoutParams(ockymarketing_params);

        HashMap<String, Object> local_meta_data = new HashMap<>();
        local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player");
        local_meta_data.put("Name", "Screen Size");

        if (AppConstants.OFFLINE_MODE) {

            if(video_detail_offline != null) {
                local_meta_data.put("Video Name", video_detail_offline.getTitle());
            }
        } else {

            if(video_detail != null) {
                local_meta_data.put("Video Name", video_detail.getTitle());
            }
        }

        local_meta_data.put("State", "half screen");

        CleverTapTracker.CleverTapEventTrack("Player Controls", local_meta_data, ExoPlayerActivity.this);

    }

    /**
     * Marks playback as running and then leaves for another video: offline mode opens the item at
     * position, online mode opens index 0 of the suggestions. Both paths finish this activity, so
     * the play state set here lasts only until it closes.
     */
    private void startTimer() {

        btnPlay.setImageResource(R.drawable.pause_button);
        exoPlayer.setPlayWhenReady(true);
        bIsPlaying = true;
        setProgress();

        if (AppConstants.OFFLINE_MODE || getIntent().getStringExtra("from").equalsIgnoreCase("download")) {
            next_previous_play_offline(next_suggestion_list_on_screen_offline, position);
        }
        else
        {
            next_previous_play(next_suggestion_list_on_screen, 0);
        }

    }

    /**
     * Showing the controller also restarts the progress loop, so the seek bar and times are
     * current when it appears.
     */
    private void toggleMediaControls() {
        if (bControlsActive) {
            hideMediaController();
            bControlsActive = false;
        } else {
            showController();
            bControlsActive = true;
            setProgress();
        }
    }


    /**
     * Sends this session's watch record to VideoStatsPresenter: child and video ids, the history
     * flag, the current position as watch time, and one timestamp with "000Z" appended as both
     * last-viewed and views-on.
     */
    private void updateChildVideoStats() {

        resume_video_time = (int) exoPlayer.getCurrentPosition();
        WatchHistory toBeResetWatch = new WatchHistory();

        toBeResetWatch.setChild(preferencesStorage.getStringData("childid"));
        toBeResetWatch.setVideo(video_server_id);
        toBeResetWatch.setIs_history("True");

        // The explicit-favourite flag is set only after a heart tap on this screen; otherwise the
        // WatchHistory leaves it unset.
        if(exp_fav_b_online != null && exp_fav_b_online.equalsIgnoreCase("true"))
        {
            toBeResetWatch.setIs_explicit_fav("True");
        }

        if(exp_fav_b_online != null && exp_fav_b_online.equalsIgnoreCase("false"))
        {
            toBeResetWatch.setIs_explicit_fav("False");
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String timestamp = simpleDateFormat.format(new Date()).replace(" ","T");


        toBeResetWatch.setLast_viewed_on(timestamp+"000Z");
        toBeResetWatch.setWatch_time("" + resume_video_time);
        toBeResetWatch.setViews_on(timestamp+"000Z");

        presenter.callPresenter(ExoPlayerActivity.this, toBeResetWatch, video_server_id);
    }

    /**
     * Sets up a full-screen, always-on window, reads the intent through init, and builds the
     * player on the surface view for video_url, prepared at 0. The bundled intro clip plays first
     * in a VideoView over the hidden player frame, and its completion reveals the frame and starts
     * playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Background music is paused here and again in onResume, and onPause starts it again.
        BackgroundMusicPlayer.pauseMusic();
        is_new = true;
        // init must run before the player is built because it reads video_url from the intent.
        init();

        HashMap<String, Object> local_meta_data = new HashMap<>();
        local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player Screen");
        local_meta_data.put("Category","Child PlayRoom");

        CleverTapTracker.CleverTapEventTrack("Offline Player Screen", local_meta_data, ExoPlayerActivity.this);

        // The player is built on the surface view with the downloaded file (video_url), prepared
        // from 0 but not started; the intro clip's completion or the play button starts it.
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayer.setVideoSurfaceView(surfaceView);
        exoPlayer.setMediaItem(MediaItem.fromUri(video_url));
        initPlayer(0);

        final VideoView videoView = (VideoView) findViewById(R.id.pre_video_view);
        pre_video_view_container = (FrameLayout) findViewById(R.id.pre_video_view_container);
        sv_player_frame2 = (PercentFrameLayout) findViewById(R.id.sv_player_frame2);
        // The intro container is shown over the player frame, which stays hidden until the clip
        // completes.
        pre_video_view_container.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        sv_player_frame2.setVisibility(View.GONE);


        videoView.destroyDrawingCache();
        videoView.postInvalidate();
        videoView.bringToFront();

        // Intro clip bundled as a raw resource, shown before the main video
        String video_id = "android.resource://" + getPackageName() + "/" + R.raw.video_intro;

        videoView.setVideoURI(Uri.parse(video_id));
        videoView.requestFocus();
        videoView.start();

        // A click sound plays 700 ms after the intro starts, stopping any sound already playing.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ExoPlayerActivity.this,AppConstants.OCKYPOKY_CLICK);
            }
        }, 700);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The intro views are removed and the player frame is revealed.
                pre_video_view_container.setVisibility(View.GONE);
                videoView.setVisibility(View.INVISIBLE);

                sv_player_frame2.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);

                // bAutoplay is true from its declaration, so playback starts when the intro ends,
                // and setProgress begins the seek-bar updates.
                if (bAutoplay && exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                    bIsPlaying = true;
                    setProgress();
                }
            }
        });

    }

    /**
     * Logs the watch event, adds this visible stretch to the child's running time, stores watch
     * stats for the active mode, then stops the progress loop and releases the player. The stats
     * steps read the player's position, so they must stay before the release.
     */
    @Override
    protected void onDestroy() {
        int total_time_running;

        HashMap<String, Object> local_meta_data = new HashMap<>();

        // The screen name follows the from extra; an unknown value leaves it out of the event.
        if(from.equals("favourite_screen"))
        {
            local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");

        }else if(from.equals("download"))
        {
            local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");

        }else if(from.equals("ockypoky_screen")){

            local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Ockypocky Screen");
        }else if(from.equals("child_video_history")){

            local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Video History Screen");
        }
        local_meta_data.put("Category","Child PlayRoom");

        if(AppConstants.OFFLINE_MODE )
        {
            if(video_detail_offline != null && video_detail_offline.getTitle() != null)
            {
                local_meta_data.put("Video Name",video_detail_offline.getTitle());
            }
        }
        else
        {
            if(video_detail != null && video_detail.getTitle() != null)
            {
                local_meta_data.put("Video Name",video_detail.getTitle());
            }
        }


        local_meta_data.put("Views On", new Date());
        // Watch time is reported in whole seconds, e.g. 95500 ms gives 95.
        int temp_r = (int) exoPlayer.getCurrentPosition() / 1000;
        local_meta_data.put("Watch Time", temp_r);

        if(video_detail != null) {
            local_meta_data.put("Video Language",video_detail.getLanguage());
        }
        local_meta_data.put("Video Category", AppConstants.SUB_CATEGORY);

        CleverTapTracker.CleverTapEventTrack("Video Watched", local_meta_data, ExoPlayerActivity.this);


        // Both values are truncated ints, but their difference is still right for stretches
        // shorter than about 24 days, since the subtraction wraps the same way; it covers only the
        // time since the last onResume.
        end_time = (int) System.currentTimeMillis();
        total_time_running = end_time - start_time;

        ChildTimer child_timer = new ChildTimer();

        // A ChildTimer row must exist for the current child; the first match supplies the stored
        // running time.
        List<ChildTimer> child_timer_data = DataSupport.where("child_id = ?", preferencesStorage.getStringData("childid")).find(ChildTimer.class);

        // A stored 0 is replaced by this stretch's time, and any other value has it added, e.g.
        // 600000 plus 90000 gives 690000.
        if (child_timer_data.get(0).getLocal_duration_time_running() != 0) {
            child_timer.setLocal_duration_time_running(child_timer_data.get(0).getLocal_duration_time_running() + total_time_running);
        } else {
            child_timer.setLocal_duration_time_running(total_time_running);
        }


        child_timer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));

        // Offline mode writes the local table; online mode sends the record through the presenter.
        if (AppConstants.OFFLINE_MODE) {
            addVideoStatsToDb();
        } else {
            updateChildVideoStats();
        }



        // Pending progress updates are removed before the player is released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }

        super.onDestroy();
    }

    /**
     * Saves the position for onResume and pauses without releasing the player, then starts the
     * background music again; bIsPlaying is not changed here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resume_video_time = (int) exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        BackgroundMusicPlayer.playMusic(getApplicationContext());
    }

    /**
     * Resets the timer start and pauses background music. After the first resume, it re-prepares
     * the player at the saved position, starts it, and restarts the progress loop 200 ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppConstants.LAST_STATE = false;

        start_time = (int) System.currentTimeMillis();
        BackgroundMusicPlayer.pauseMusic();

        if (exoPlayer != null) {
            btnPlay.setImageResource(R.drawable.pause_button);
            // Skipped on the first resume after onCreate, where the intro clip starts playback.
            if (!is_new) {
                bIsPlaying = true;
                initPlayer(resume_video_time);
                exoPlayer.setPlayWhenReady(true);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgress();
                    }
                }, 200);
            }
        }

        is_new = false;

    }

    /**
     * Installs the online suggestion playlist. A non-empty array replaces the on-screen list
     * through Arrays.asList, a fixed-size list backed by the array, and a new horizontal adapter
     * shows it. An empty array keeps the current list, and the spinner is hidden in both cases.
     */
    public void RecommandedVideoList(VideoPlaylist videoPlaylist){
        if(videoPlaylist.getVideoList().length > 0) {
            next_suggestion_list_on_screen = Arrays.asList(videoPlaylist.getVideoList());
            nextVideoSuggestion_recycler = new VideoSuggestionAdapter(ExoPlayerActivity.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            next_videos_suggestion_recycler.setLayoutManager(linearLayoutManager);
            next_videos_suggestion_recycler.setAdapter(nextVideoSuggestion_recycler);
            nextVideoSuggestion_recycler.setData(next_suggestion_list_on_screen);
        }
        reclist_progress_bar.setVisibility(View.INVISIBLE);
    }


    /**
     * With baby mode enabled and stored as true, leaving from the OckyPocky or favourites screens
     * goes through the lock screen with request 3, and onActivityResult closes the player on
     * result code 3; otherwise the screen just closes.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        if (AppConstants.ENABLE_BABY_MODE && preferencesStorage.getStringData("babymode").equalsIgnoreCase("true") && (from.equalsIgnoreCase("ockypoky_screen") || from.equalsIgnoreCase("favourite_screen"))) {

            Intent lock_screen = new Intent(getApplicationContext(), LockScreenActivity.class).putExtra("from", "babymode");
            startActivityForResult(lock_screen, 3);

        } else {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Toggling the heart changes the icon, heart_gray and exp_fav_b_online together and
            // sends a WatchHistory with the new explicit-favourite value at once;
            // updateChildVideoStats sends the same value again later.
            case R.id.exp_fav_icon: {

                HashMap<String, Object> local_meta_data = new HashMap<>();
                local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player");
                local_meta_data.put("Name", "Favourite Video");

                if (AppConstants.OFFLINE_MODE) {
                    if(video_detail_offline != null) {
                        local_meta_data.put("Video Name", video_detail_offline.getTitle());
                    }
                } else {
                    if(video_detail != null) {
                        local_meta_data.put("Video Name", video_detail.getTitle());
                    }
                }
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                WatchHistory toBeResetWatch = new WatchHistory();

                toBeResetWatch.setChild(preferencesStorage.getStringData("childid"));
                toBeResetWatch.setVideo(video_server_id);
                toBeResetWatch.setIs_history("True");

                if(heart_gray) {
                    exp_fav_icon.setImageResource(R.drawable.pink_heart);
                    exp_fav_b_online = "true";
                    heart_gray = false;

                    toBeResetWatch.setIs_explicit_fav("True");
                    local_meta_data.put("State", "heart");
                }
                else
                {
                    exp_fav_icon.setImageResource(R.drawable.grey_heart);
                    exp_fav_b_online = "false";
                    heart_gray = true;

                    toBeResetWatch.setIs_explicit_fav("False");
                    local_meta_data.put("State", "unheart");
                }

                CleverTapTracker.CleverTapEventTrack("Player Controls", local_meta_data, ExoPlayerActivity.this);

                presenter.callPresenter(ExoPlayerActivity.this, toBeResetWatch, video_server_id);

                break;
            }

            // The download button only plays a sound and shows the already-downloaded message.
            case R.id.download_icon: {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.DOWNLOAD_BUTTON);

                Toast.makeText(getApplicationContext(), R.string.already_downloaded, Toast.LENGTH_SHORT).show();
                break;
            }
            // The home button follows the same baby-mode rule as onBackPressed.
            case R.id.ocky_poky_screen: {

                HashMap<String, Object> local_meta_data = new HashMap<>();
                local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offline Player Screen");
                local_meta_data.put("Name","OckyPocky Icon");
                local_meta_data.put(AppConstants.CLEVERTAP_STATE, "Clicked");

                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, local_meta_data, ExoPlayerActivity.this);

                if (AppConstants.ENABLE_BABY_MODE && preferencesStorage.getStringData("babymode").equalsIgnoreCase("true") && (from.equalsIgnoreCase("ockypoky_screen") || from.equalsIgnoreCase("favourite_screen"))) {

                    Intent lock_screen = new Intent(getApplicationContext(), LockScreenActivity.class).putExtra("from", "babymode");
                    startActivityForResult(lock_screen, 3);

                } else {
                    finish();
                }
                break;
            }


            case R.id.play_next:
            {
                HashMap<String, Object> local_meta_data = new HashMap<>();
                local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
                local_meta_data.put("Name","Play Next");

                if (AppConstants.OFFLINE_MODE || getIntent().getStringExtra("from").equalsIgnoreCase("download")) {

                    // Offline next stops with a message at the last item; otherwise it advances
                    // position and startTimer opens that item.
                    if (next_suggestion_list_on_screen_offline != null && next_suggestion_list_on_screen_offline.size() > 0) {

                        if (position >= next_suggestion_list_on_screen_offline.size() - 1) {
                            Toast.makeText(getApplicationContext(), R.string.no_more_videos, Toast.LENGTH_LONG).show();
                            position = next_suggestion_list_on_screen_offline.size() - 1;
                            // Returning here skips the event at the end of this case.
                            return;
                        } else {
                            position = position + 1;
                            startTimer();
                        }
                    }

                } else {

                    if (next_suggestion_list_on_screen != null && next_suggestion_list_on_screen.size() > 0) {

                        // Online next sets position to 0 in both branches, and startTimer opens
                        // index 0 anyway, so it opens the first suggestion unless the position is
                        // already the last.
                        if (position >= next_suggestion_list_on_screen.size() - 1) {
                            Toast.makeText(getApplicationContext(), R.string.no_more_videos, Toast.LENGTH_LONG).show();
                            position = 0;
                            return;
                        } else {
                            position = 0;
                            startTimer();
                        }
                    }

                }

                CleverTapTracker.CleverTapEventTrack("Player Controls", local_meta_data, ExoPlayerActivity.this);
                break;
            }

            case R.id.play_previous:
            {
                HashMap<String, Object> local_meta_data = new HashMap<>();
                local_meta_data.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Online Player");
                local_meta_data.put("Name","Play Previous");

                if (AppConstants.OFFLINE_MODE || getIntent().getStringExtra("from").equalsIgnoreCase("download")) {

                    if (next_suggestion_list_on_screen_offline != null && next_suggestion_list_on_screen_offline.size() > 0) {

                        // At position 0 there is nothing earlier, so a message is shown and the
                        // event is not logged.
                        if (position == 0) {
                            Toast.makeText(getApplicationContext(), R.string.no_videos_previous, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            position = position - 1;
                            startTimer();
                        }
                    }

                } else {
                    if (next_suggestion_list_on_screen != null && next_suggestion_list_on_screen.size() > 0) {
                        if (position == 0) {
                            Toast.makeText(getApplicationContext(), R.string.no_videos_previous, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // position is decremented, but startTimer's online branch opens index
                            // 0.
                            position = position - 1;
                            startTimer();
                        }
                    }

                }

                CleverTapTracker.CleverTapEventTrack("Player Controls", local_meta_data, ExoPlayerActivity.this);
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3, which the lock-screen request uses, closes the player too; the test is on
        // the result code, not the request code.
        if (resultCode == 3) {
            finish();
        }

        // Result code 99 from QuestionActivity continues with the same advance the seek listener
        // uses at the end of a video.
        if(resultCode == 99)
        {
            if (next_suggestion_list_on_screen != null && next_suggestion_list_on_screen.size() > 0) {
                if (position >= next_suggestion_list_on_screen.size() - 1) {
                    position = next_suggestion_list_on_screen.size() - 1;
                } else {
                    position = position + 1;
                    startTimer();
                }
            }
        }
    }

    /**
     * The base context is wrapped through LocaleHelper and then ContextWrapperHelper before being
     * attached, so this activity's resources resolve against the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

}
