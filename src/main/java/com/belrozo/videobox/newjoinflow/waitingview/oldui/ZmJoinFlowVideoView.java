/*
 * Shows a waiting-room video with a title, a mute button, a loading bar, a status line and a
 * reload button. updateWaitingRoomSplash reads the download status and either shows loading, shows
 * failure with reload, or records the video path and starts playback through initializePlayer.
 * onVisibilityChanged re-creates the player from that path when the view becomes visible and
 * releases it otherwise. Playback position, window, play-when-ready, mute flag and volume live in
 * the ConfDataHelper singleton, so they survive player release and view re-creation. Download
 * progress arrives through a UI command handler that is registered only while the view is
 * attached.
 */
package com.belrozo.videobox.newjoinflow.waitingview.oldui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;

import java.util.HashSet;

import com.google.android.exoplayer2.audio.AudioAttributes;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AudioStreamUtil;
import us.zoom.proguard.ConfInstanceMgr;
import us.zoom.proguard.MeetingEventTracker;
import us.zoom.proguard.StringBuilderUtil;
import us.zoom.proguard.StringConcatUtil;
import us.zoom.proguard.StringUtil;
import us.zoom.proguard.UiCommand;
import us.zoom.proguard.UiCommandHandlerBase;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.uicommon.widget.view.ZMCommonTextView;
import us.zoom.videomeetings.R;

/**
 * Acts as its own click listener for the mute and reload buttons, and as the player listener for
 * playback events.
 */
public class ZmJoinFlowVideoView extends LinearLayout
    implements View.OnClickListener, Player.Listener {
  private static final String TAG = "ZmJoinFlowVideoView";

  private ImageButton muteButton;
  private ZMCommonTextView titleView;
  private PlayerControlView playerController;
  private PlayerView playerView;
  private TextView statusText;
  private View reloadButton;
  private ProgressBar loadingBar;
  /**
   * Null whenever no video is playing: initializePlayer creates it and releasePlayer clears it, so
   * every use checks for null first.
   */
  private ExoPlayer player;
  /**
   * These three mirror ConfDataHelper: initViews loads them, releasePlayer writes them back, and
   * initializePlayer passes them to setPlayWhenReady and seekTo.
   */
  private boolean playWhenReady = true;
  private int currentWindow = 0;
  private long playbackPosition = 0;
  /**
   * Set only when a status-2 splash carries a non-empty path; while it is empty, initializePlayer
   * returns at once, so becoming visible starts nothing.
   */
  private String videoPath = "";
  /**
   * Last applied percent, used to drop repeated updates; retryDownload resets it to 0 so a new
   * attempt redraws any non-zero value.
   */
  private int progressPercent = 0;
  private int lastPlaybackState = 0;
  /**
   * currentVolume is what the player was last given; savedVolume is the non-zero level that
   * unmuting restores.
   */
  private float currentVolume = 0f;
  private float savedVolume = 0f;

  /**
   * Static, so it is shared by every instance and filled once by the static block; it lists the
   * command types passed to register and unregister.
   */
  private static final HashSet<ZmConfUICmdType> uiCommands = new HashSet<ZmConfUICmdType>();
  /**
   * Created on the first attach and retargeted on later attaches, so one handler serves the view
   * across detach and re-attach.
   */
  private UiCommandHandler uiCommandHandler;

  static {
    uiCommands.add(ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS);
  }

  public ZmJoinFlowVideoView(Context context) {
    super(context);
    initViews();
  }

  public ZmJoinFlowVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ZmJoinFlowVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public ZmJoinFlowVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    View contentView = View.inflate(getContext(), R.layout.zm_new_joinflow_video, this);
    titleView = contentView.findViewById(R.id.tvWebTitle);
    playerView = contentView.findViewById(R.id.video_view);
    statusText = contentView.findViewById(R.id.tvVidoeStatus);
    reloadButton = contentView.findViewById(R.id.btnReloadVideo);
    if (playerView != null) {
      playerController = playerView.findViewById(R.id.exo_controller);
    }
    if (playerController != null) {
      muteButton = playerController.findViewById(R.id.btnMute);
      DefaultTimeBar mTimeBar = playerView.findViewById(R.id.exo_progress);
      // swallow touches so the user cannot seek
      mTimeBar.setOnTouchListener(new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });

      if (muteButton != null) {
        muteButton.setOnClickListener(this);
        // Sets the icon and description from the stored mute flag as soon as the button exists.
        updateMuteButton();
      }
    }
    loadingBar = contentView.findViewById(R.id.pbLoadingVidoe);
    if (reloadButton != null) {
      reloadButton.setOnClickListener(this);
    }

    // Restores the previous player's progress so a re-created view resumes where the last player
    // stopped.
    currentWindow = ConfDataHelper.getInstance().getCurrentWindow();
    playbackPosition = ConfDataHelper.getInstance().getPlaybackPosition();
    playWhenReady = ConfDataHelper.getInstance().isPlayWhenReady();
    ZMLog.d(TAG, "mCurrentWindow ==%d", currentWindow);
    ZMLog.d(TAG, "mPlaybackPosition ==%d", playbackPosition);
  }

  private void toggleMute() {
    ZMLog.d(TAG, "onClickMute ");
    // The event code is chosen from the state before the toggle: 17 when currently muted
    // (unmuting), 16 when muting.
    MeetingEventTracker.trackEvent(ConfDataHelper.getInstance().isMuted() ? 17 : 16, 2);
    // With no player the click is only tracked; the mute flag and the icon stay unchanged.
    if (player != null) {
      if (ConfDataHelper.getInstance().isMuted()) {
        currentVolume = savedVolume;
        player.setVolume(currentVolume);
        ConfDataHelper.getInstance().setIsMuted(false);
        ConfDataHelper.getInstance().setCurrentVolume(currentVolume);
      } else {
        // Muting remembers the live volume before zeroing it. For example, at 1.0 mute stores 1.0
        // and sets 0, and the next unmute sets 1.0 again.
        savedVolume = player.getVolume();
        currentVolume = 0;
        player.setVolume(currentVolume);
        ConfDataHelper.getInstance().setIsMuted(true);
        ConfDataHelper.getInstance().setCurrentVolume(currentVolume);
      }
      updateMuteButton();
    }
  }

  /**
   * Asks for the video again and puts the UI back into its loading look; the status text keeps its
   * current wording until a splash update with status 1 replaces it.
   */
  private void retryDownload() {
    ConfInstanceMgr.getInstance().getConfStatus().requestToDownloadWaitingRoomVideo();
    if (loadingBar != null) {
      loadingBar.setVisibility(VISIBLE);
    }
    if (statusText != null) {
      statusText.setVisibility(VISIBLE);
    }
    if (reloadButton != null) {
      reloadButton.setVisibility(GONE);
    }
    progressPercent = 0;
  }

  /**
   * Stops meeting audio and playout, sets the system mode to normal and the stream type to music,
   * then turns the loudspeaker on. An exception in the first part is logged and the loudspeaker
   * step still runs, but a missing AudioManager returns before that step.
   */
  private void enableLoudspeaker() {
    try {
      AudioSessionMgr audioSessionMgr = ConfInstanceMgr.getInstance().getAudioSessionMgr();
      if (audioSessionMgr != null) {
        audioSessionMgr.stopAudio();
        audioSessionMgr.stopPlayout();
      }
      AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      if (am == null) {
        ZMLog.d(TAG, "Could not set audio mode - no audio manager");
        return;
      }
      am.setMode(AudioManager.MODE_NORMAL);
      AudioStreamUtil.setStreamType(AudioManager.STREAM_MUSIC);
    } catch (Exception e) {
      ZMLog.d(TAG, "AudioManager - exception");
    }

    AudioSessionMgr audioSessionMgr = ConfInstanceMgr.getInstance().getAudioSessionMgr();
    if (audioSessionMgr != null) {
      audioSessionMgr.setLoudSpeakerStatus(true);
    }
  }

  /**
   * The icon shows the stored state, and the content description names the action a tap will take.
   * Each call also logs a mute or unmute event, including the call made from initViews. Without a
   * conference context nothing changes.
   */
  private void updateMuteButton() {
    if (muteButton == null) {
      return;
    }
    final IDefaultConfContext confContext = ConfInstanceMgr.getInstance().getConfContext();
    if (confContext == null) {
      return;
    }

    if (ConfDataHelper.getInstance().isMuted()) {
      muteButton.setImageResource(R.drawable.zm_icon_mute);
      muteButton.setContentDescription(getResources().getString(R.string.zm_mi_unmute));
      ZoomLogEventTracking.eventTrackWaitingRoomMute(confContext.getMeetingId());
    } else {
      muteButton.setImageResource(R.drawable.zm_icon_unmute);
      muteButton.setContentDescription(getResources().getString(R.string.zm_mi_mute));
      ZoomLogEventTracking.eventTrackWaitingRoomUnmute(confContext.getMeetingId());
    }
  }

  /**
   * Saves play-when-ready, content position and window index into the fields and the singleton
   * before releasing, so the next initializePlayer seeks back to the same spot. With no player,
   * only lastPlaybackState is reset.
   */
  protected void releasePlayer() {
    ZMLog.d(TAG, "releasePlayer");
    lastPlaybackState = 0;
    if (player != null) {
      playWhenReady = player.getPlayWhenReady();
      ConfDataHelper.getInstance().setIsPlayWhenReady(playWhenReady);
      ZMLog.d(TAG, "releasePlayer mPlayWhenReady= " + playWhenReady);
      playbackPosition = player.getContentPosition();
      currentWindow = player.getCurrentWindowIndex();
      ZMLog.d(TAG, StringBuilderUtil.create("releasePlayer mPlaybackPosition= ").append(playbackPosition).toString());
      ConfDataHelper.getInstance().setCurrentWindow(currentWindow);
      ConfDataHelper.getInstance().setPlaybackPosition(playbackPosition);
      // The listener is removed before release so the released player sends no further callbacks
      // to this view.
      player.removeListener(this);
      player.release();
      player = null;
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (uiCommandHandler == null) {
      uiCommandHandler = new UiCommandHandler(ZmJoinFlowVideoView.this);
    } else {
      uiCommandHandler.setTarget(ZmJoinFlowVideoView.this);
    }
    if (uiCommandHandler != null) {
      // Subscribes to the commands in uiCommands; onDetachedFromWindow undoes this with the same
      // handler and set.
      UiCommandRegistry.register(this, ZmUISessionType.View, uiCommandHandler, uiCommands);
    }
  }

  @Override
  public void onClick(View view) {
    ZMLog.d(TAG, "onClick state to " );
    int id = view.getId();
    if (id == R.id.btnMute) {
      toggleMute();
    } else if (id == R.id.btnReloadVideo) {
      retryDownload();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // The player is released first, so its position is saved before the command subscription and
    // the view itself go away.
    releasePlayer();
    ZMLog.d(TAG, "onDetachedFromWindow ==%d");
    if (uiCommandHandler != null) {
      UiCommandRegistry.unregister(this, ZmUISessionType.View, uiCommandHandler, uiCommands, true);
    }
    super.onDetachedFromWindow();
  }

  /**
   * Only records play and pause events for the current meeting; with no conference context nothing
   * is recorded.
   */
  @Override
  public void onIsPlayingChanged(boolean isPlaying) {

    final IDefaultConfContext confContext = ConfInstanceMgr.getInstance().getConfContext();
    if (confContext == null) {
      return;
    }

    if (isPlaying) {
      ZoomLogEventTracking.eventTrackWaitingRoomPlay(confContext.getMeetingId());
    } else {
      ZoomLogEventTracking.eventTrackWaitingRoomPause(confContext.getMeetingId());
    }

  }

  @Override
  public void onPlaybackStateChanged(int playbackState) {
    // stateString is used only for the log line; only the buffering and ready states touch the
    // view.
    String stateString;
    if (playerView == null) {
      return;
    }
    switch (playbackState) {
      case Player.STATE_IDLE:
        stateString = "ExoPlayer.STATE_IDLE      -";
        break;
      case Player.STATE_BUFFERING:
        stateString = "ExoPlayer.STATE_BUFFERING -";
        playerView.setVisibility(GONE);
        playerView.setVisibility(VISIBLE);
        break;
      case Player.STATE_READY:
        stateString = "ExoPlayer.STATE_READY     -";
        playerView.setVisibility(GONE);
        playerView.setVisibility(VISIBLE);
        break;
      case Player.STATE_ENDED:
        stateString = "ExoPlayer.STATE_ENDED     -";
        break;
      default:
        stateString = "UNKNOWN_STATE             -";
        break;
    }
    ZMLog.d(TAG, StringConcatUtil.concat("changed state to ", stateString));

  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    ZMLog.d(TAG, "onVisibilityChanged ==%d", visibility);
    if (visibility == VISIBLE) {
      if (playerView != null) {
        // A timeout of 0 keeps the controller from hiding on its own, so the mute button stays
        // reachable.
        playerView.setControllerShowTimeoutMs(0);
        initializePlayer(videoPath);
        if (playerView.getUseController()) {
          playerView.showController();
        }
      }

    } else {
      // Any state other than visible, whether invisible or gone, releases the player and saves its
      // position.
      releasePlayer();
    }
  }

  /**
   * A repeated percent is ignored, so 40 followed by 40 redraws once. A new percent is always
   * stored, but it reaches the bar only in the waiting room while the bar is visible.
   */
  public void updateDownloadProgress(int percent) {
    if (percent == progressPercent) {
      return;
    }
    progressPercent = percent;
    ZMLog.d(TAG, "percent ==%d", percent);
    if (ConfDataHelper.getInstance().isWaingRoom()) {
      if (loadingBar != null && loadingBar.getVisibility() == VISIBLE) {
        loadingBar.setProgress(progressPercent);
      }
    }
  }

  private void initializePlayer(String vidoePath) {
    ZMLog.d(TAG, "initializePlayer");
    if (StringUtil.isEmptyOrNull(vidoePath)) {
      return;
    }
    // An existing player is reused, so a repeat call with the same player keeps its audio
    // attributes.
    if (player == null) {
      player = new ExoPlayer.Builder(getContext()).build();
      player.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), false);
    }
    if (playerView != null) {
      // Clearing the player first makes the view bind to it afresh, even when it is the same
      // instance.
      playerView.setPlayer(null);
      playerView.setPlayer(player);

      MediaItem mediaItem = MediaItem.fromUri(Uri.parse(vidoePath));
      player.addListener(this);
      player.setMediaItem(mediaItem);
      player.setPlayWhenReady(playWhenReady);
      // The seek comes before prepare, so loading starts at the saved window and position rather
      // than at the beginning.
      player.seekTo(currentWindow, playbackPosition);
      player.prepare();
      // Repeat-one loops the single item for as long as the view stays visible.
      player.setRepeatMode(Player.REPEAT_MODE_ONE);
      if (loadingBar != null) {
        loadingBar.setVisibility(GONE);
      }
      if (statusText != null) {
        statusText.setVisibility(GONE);
      }
      // Captures the new player's own level before the stored volume is applied. For example, a
      // stored 0 from an earlier mute and a fresh player at 1.0 leave savedVolume at 1.0 and play
      // at 0, so unmuting restores 1.0.
      if (player.getVolume() != 0) {
        savedVolume = player.getVolume();
      }
      currentVolume = ConfDataHelper.getInstance().getCurrentVolume();
      player.setVolume(currentVolume);

      playerView.showController();
      if (ConfDataHelper.getInstance().isWaingRoom()) {
        enableLoudspeaker();
      }
    }
  }

  public void updateWaitingRoomSplash(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
    ZMLog.d(TAG, StringBuilderUtil.create("updateWaitingByPlayVideo waitingRoomSplashData==").append(waitingRoomSplashData.toString()).toString());
    if (playerView != null) {
      playerView.setVisibility(VISIBLE);
    }
    if (titleView != null) {
      titleView.setText(StringUtil.safeString(waitingRoomSplashData.getTitle()));
    }
    String vidoePath = waitingRoomSplashData.getVideoPath();
    ZMLog.d(TAG, StringConcatUtil.concat("vidoePath= ", vidoePath));
    ZMLog.d(TAG, "getVideoDownloadStatus= "+waitingRoomSplashData.getVideoDownloadStatus());
    switch (waitingRoomSplashData.getVideoDownloadStatus()) {
      // Status 2 with a path releases any running player, saving its position, before starting the
      // new path.
      case 2: // (Downloaded)
        if (!StringUtil.isEmptyOrNull(vidoePath)) {
          releasePlayer();
          this.videoPath = vidoePath;
          initializePlayer(vidoePath);
          return;
        }
        // downloaded without a path is shown as a failure
      case 3: // (Download failed)
        if (loadingBar != null) {
          loadingBar.setVisibility(GONE);
        }
        if (statusText != null) {
          statusText.setVisibility(VISIBLE);
        }
        if (statusText != null) {
          statusText.setTextColor(getResources().getColor(R.color.zm_v1_white));
          statusText.setText(getResources().getString(R.string.zm_msg_waiting_meeting_video_failed_297193));
        }
        if (reloadButton != null) {
          reloadButton.setVisibility(VISIBLE);
        }
        break;
      // Status 1 shows the loading text and bar; any other status changes only the title and the
      // player's visibility.
      case 1: // Downloading
        if (loadingBar != null) {
          loadingBar.setVisibility(VISIBLE);
        }
        if (statusText != null) {
          statusText.setVisibility(VISIBLE);
          statusText.setTextColor(getResources().getColor(R.color.zm_text_dim));
          statusText.setText(getResources().getString(R.string.zm_msg_waiting_meeting_video_loading_297193));
        }
      default:
        break;
    }
  }

  /**
   * Routes registered UI commands back to the view it was built for, acting on nothing once that
   * view is gone.
   */
  private static class UiCommandHandler extends UiCommandHandlerBase<ZmJoinFlowVideoView> {


    public UiCommandHandler(ZmJoinFlowVideoView target) {
      super(target);
    }

    @Override
    public <T> boolean handleUICommand(@androidx.annotation.NonNull UiCommand<T> uiCommand) {
      ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", uiCommand.toString());
      if (mRef == null) {
        return false;
      }
      ZmJoinFlowVideoView runningFragment = mRef.get();
      if (runningFragment == null) {
        return false;
      }

      ZmConfUICmdType type = uiCommand.getCommandInfo().getType();
      T data = uiCommand.getData();
      // Only progress commands carrying an Integer payload are acted on; other payload types are
      // ignored.
      if (type == ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS) {
        if (data instanceof Integer) {
          int percent = (int) data;
          runningFragment.updateDownloadProgress(percent);
        }
      }
      // Returns false even after handling the command.
      return false;
    }

  }

}
