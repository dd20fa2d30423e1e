/*
 * Plays one video full screen with ExoPlayer and reports how much of it was watched when the
 * screen is destroyed. The type extra in the intent picks the source. ScreenSpecific plays
 * video_url as given; otherwise a nonempty new_video_url is played, or else a file id is cut out
 * of an embed snippet in video_url. init pauses the background music, builds the player, places
 * the logo and closes the screen when playback ends. onDestroy reads the player's position and
 * duration for analytics, restarts the background music for non-ScreenSpecific videos, and then
 * releases the player, so it depends on type and preferencesStorage having been set in init.
 */
package com.rallelin.youhuu.view.activity.Voice;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.Date;
import java.util.HashMap;

public class VideoPlayer extends BaseMarketingActivity implements View.OnClickListener {

    ExoPlayer exoPlayer;
    private PlayerView videoView;
    private PreferenceStore preferencesStorage;
    /**
     * type decides both the playback source in init and which analytics event onDestroy sends.
     */
    String video_url = "", type = "";
    /**
     * logo_placement_point is read only outside the ScreenSpecific path, so for those videos it
     * stays null and the logo goes to the top end.
     */
    String logo_placement_point, fromScreen = "";
    ImageView back_button, logo;
    private FirebaseAnalytics mFirebaseAnalytics;
    int watch_percentage = 0;

    protected void init() {

        // The music is paused so it does not play over the video. Only the non-ScreenSpecific
        // branch of onDestroy starts it again.
        BackgroundMusicPlayer.pauseMusic();

        preferencesStorage= new PreferenceStore(this);
        back_button = findViewById(R.id.back_button);
        logo = findViewById(R.id.logo);
        videoView = findViewById(R.id.video_view);
        // The player is attached to the view before any media is set. Each branch then clears the
        // items, sets one, prepares it and starts as soon as it is ready.
        exoPlayer = new ExoPlayer.Builder(this).build();
        videoView.hideController();
        videoView.setPlayer(exoPlayer);
        type = getIntent().getStringExtra("type");

        if (type.equalsIgnoreCase("ScreenSpecific")) {
            video_url = getIntent().getStringExtra("video_url");
            fromScreen = getIntent().getStringExtra("from");
            exoPlayer.clearMediaItems();
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(video_url)));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        } else {
            logo_placement_point = getIntent().getStringExtra("logo");
            if (getIntent().getStringExtra("new_video_url") != null && !getIntent().getStringExtra("new_video_url").isEmpty()) {
                video_url = getIntent().getStringExtra("new_video_url");
                exoPlayer.clearMediaItems();
                exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(video_url)));
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
            } else {
                // extract the video id from the embed code
                video_url = getIntent().getStringExtra("video_url").replace("src='", "src='http:");

                // After src is made absolute with http:, the fixed iframe prefix up to the embed
                // path is removed, which leaves the id followed by the rest of the snippet.
                video_url = video_url.replace("<iframe class='sproutvideo-player' src='http://videos.sproutvideo.com/embed/", "");
                // The id ends at the first '?', or at the first quote when there is no '?'. For a
                // remainder of abc/def?type=hd' the id is abc/def. indexOf returns -1 for an
                // absent character, and substring(0, -1) then throws
                // StringIndexOutOfBoundsException, which is caught here as
                // IndexOutOfBoundsException and leads to the quote cut.
                try {
                    video_url = video_url.substring(0, video_url.indexOf('?'));
                } catch (IndexOutOfBoundsException e) {
                    video_url = video_url.substring(0, video_url.indexOf('\''));
                }

                exoPlayer.clearMediaItems();
                // The id is placed between the file URL prefix and /360.mp4 to form the address
                // that is played.
                exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse("https://api-files.sproutvideo.com/file/" + video_url + "/360.mp4")));
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);

            }
        }
        back_button.setOnClickListener(this);
        // The logo is a square whose side is 18% of AppConstants.SCREEN_HEIGHT. For a height of
        // 1000 px that gives 180 px, and the margins below become 50 left, 30 top, 50 right and 50
        // bottom.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_HEIGHT * 0.18f), (int) (AppConstants.SCREEN_HEIGHT * 0.18f));
        // With no vertical rule, the logo stays at the parent's top. A null or empty placement
        // aligns it to the end, while an unrecognized value adds no rule and leaves it at the top
        // start.
        if (logo_placement_point != null && !logo_placement_point.equalsIgnoreCase("")) {
            if (logo_placement_point.equalsIgnoreCase("TopRight") || logo_placement_point.equalsIgnoreCase("TopLeft")) {
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else if (logo_placement_point.equalsIgnoreCase("BottomRight")) {
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (logo_placement_point.equalsIgnoreCase("BottomLeft")) {
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        } else {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        }
        rlParams.setMargins((int) (AppConstants.SCREEN_HEIGHT * 0.05f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.05f),
                (int) (AppConstants.SCREEN_HEIGHT * 0.05f));
        logo.setLayoutParams(rlParams);

        // Finishing on the ended state leads to onDestroy, which sends the analytics with the
        // final position.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                // 4: playback ended
                if (state == 4) {
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This reads the type set in init, so init must have run with a type extra before the
        // activity is destroyed.
        if (type.equalsIgnoreCase("ScreenSpecific")) {
            // PlayCount rises by one on every ScreenSpecific destroy, however much of the video
            // was watched.
            preferencesStorage.saveIntData(AppConstants.PlayCount, preferencesStorage.getIntData(AppConstants.PlayCount) + 1);

            HashMap<String, Object> ctProperties = new HashMap<String, Object>();
            ctProperties.put("Location", fromScreen);
            Bundle params1 = new Bundle();
            params1.putString("Location", fromScreen);

            if (exoPlayer != null) {
                // Both values are cut to whole seconds before the division. The check skips
                // durations under one second and an unstarted position, which avoids dividing by
                // zero. For example, position 45,500 ms and duration 120,000 ms give 45 * 100 /
                // 120 = 37 percent; a result of 0 is not sent.
                if ((((int) exoPlayer.getDuration() / 1000) != 0) && ((int) exoPlayer.getCurrentPosition() != 0)) {
                    int profile_watch_percentage = (((int) exoPlayer.getCurrentPosition() / 1000) * 100) /
                            ((int) exoPlayer.getDuration() / 1000);
                    if (profile_watch_percentage > 0) {
                        ctProperties.put("Percentage Watched", profile_watch_percentage);
                        params1.putInt("Percentage_Watched", profile_watch_percentage);
                    }
                }
            }


            CleverTapTracker.CleverTapEventTrack("Marketing Video", ctProperties, VideoPlayer.this);
            mFirebaseAnalytics.logEvent("Marketing_Video", params1);
        } else {
            Bundle params = new Bundle();
            params.putString("Screen", "FW Help Video");
            params.putString("LearningBlock_Name", AppConstants.VOICE_LEARNING_BLOCK);
            params.putString("Class_Name", getIntent().getStringExtra("subcategory"));
            params.putString("Question", getIntent().getStringExtra("question"));
            params.putString("Object", getIntent().getStringExtra("object"));
            HashMap<String, Object> ctProperties = new HashMap<String, Object>();
            ctProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FW Help Video");
            ctProperties.put("Category", AppConstants.VOICE_LEARNING_BLOCK);
            ctProperties.put("Sub Category", getIntent().getStringExtra("subcategory"));
            ctProperties.put("Question", getIntent().getStringExtra("question"));
            ctProperties.put("Object", getIntent().getStringExtra("object"));
            if (exoPlayer != null) {
                // Watch time is the position in whole seconds, so 45,500 ms gives 45. It is sent
                // even when it is 0.
                int profile_watch_time = (int) exoPlayer.getCurrentPosition() / 1000;
                ctProperties.put("Watch Time", profile_watch_time);
                params.putString("Watch_Time", String.valueOf(profile_watch_time));

                if ((((int) exoPlayer.getDuration() / 1000) != 0) && ((int) exoPlayer.getCurrentPosition() != 0)) {
                    watch_percentage = (((int) exoPlayer.getCurrentPosition() / 1000) * 100) /
                            ((int) exoPlayer.getDuration() / 1000);
                    if (watch_percentage > 0) {
                        ctProperties.put("Percentage Watched", watch_percentage);
                        params.putString("Percentage_Watched", String.valueOf(watch_percentage));
                    }
                }
            }
            ctProperties.put("Views On", new Date());

            CleverTapTracker.CleverTapEventTrack("Video Watched", ctProperties, VideoPlayer.this);
            params.putString("Viewed_On", String.valueOf(new Date()));
            mFirebaseAnalytics.logEvent("Video_Watched", params);

            // This resumes the music paused in init. ScreenSpecific videos leave it paused.
            BackgroundMusicPlayer.playMusic(VideoPlayer.this);
        }

        // The player is released only after both events have read its position and duration. The
        // field is then nulled so the null guards see the player as gone.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // This only pauses playback. The player keeps its media and position until onDestroy
        // releases it.
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }


}
