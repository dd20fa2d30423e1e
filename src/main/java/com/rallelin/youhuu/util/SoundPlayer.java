/*
 * Plays one UI sound or voice-over at a time through a shared static MediaPlayer. playMusic maps
 * an integer id to a raw resource and lowers the background music through BackgroundMusicPlayer
 * for voice-over clips, raising it for the rest. It then releases any previous player, creates a
 * new one and starts it, and when the clip finishes the background volume is raised again. For id
 * 10, a voice-over file in the external cache may replace the bundled clip. stopMusic halts the
 * current player without releasing it; the next playMusic call releases it.
 */
package com.rallelin.youhuu.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.rallelin.youhuu.R;

import java.io.File;

public class SoundPlayer {

    /**
     * Only one player exists, and each playMusic call releases the previous one, so starting a
     * sound cuts off whatever was playing.
     */
    private static MediaPlayer player;
    /**
     * Set by id 10 and read when the player is created; it is cleared only on the path where
     * AppConstants.APPLY_VO is true.
     */
    private static boolean isOckypockyVo = false;

    /**
     * @param id index of the sound to play
     */
    public static void playMusic(Context context, int id) {
        int rawId;
        // Several ids share a clip: 2, 3 and 8 all play tap. Ids with no case, such as 33,
        // anything above 49 or anything below 0, fall to the default branch.
        switch (id) {
            case 0: {
                rawId = R.raw.play;
                break;
            }
            case 1: {
                rawId = R.raw.pause;
                break;
            }
            case 2: {
                rawId = R.raw.tap;
                break;
            }
            case 3: {
                rawId = R.raw.tap;
                break;
            }
            case 4: {
                rawId = R.raw.offline;
                break;
            }
            case 5: {
                rawId = R.raw.enable_disable;
                break;
            }
            case 6: {
                rawId = R.raw.download;
                break;
            }
            case 7: {
                rawId = R.raw.cancel_button;
                break;
            }
            case 8: {
                rawId = R.raw.tap;
                break;
            }
            case 9: {
                rawId = R.raw.drawer_open_close;
                break;
            }
            case 10: {
                // Marks this call as the one whose clip can be swapped for the cached voice-over
                // file below.
                isOckypockyVo = true;
                rawId = R.raw.ockypoky_pre_train;
                break;
            }
            case 11: {
                rawId = R.raw.swipe;
                break;
            }
            case 12: {
                rawId = R.raw.history_section_vo;
                break;
            }
            case 13: {
                rawId = R.raw.ocky_splash;
                break;
            }
            case 14: {
                rawId = R.raw.offline_mode_announcement;
                break;
            }
            case 15: {
                rawId = R.raw.to_grown_ups;
                break;
            }
            case 16: {
                rawId = R.raw.time_over_announcement;
                break;
            }
            case 17: {
                rawId = R.raw.sad_tone_options;
                break;
            }
            case 18: {
                rawId = R.raw.eleph_click;
                break;
            }
            case 19: {
                rawId = R.raw.ockypocky_click_vo;
                break;
            }
            case 20: {
                rawId = R.raw.fav_section_vo;
                break;
            }
            case 21: {
                rawId = R.raw.antriksh_vo;
                break;
            }
            case 22: {
                rawId = R.raw.exit_vo;
                break;
            }
            case 23: {
                rawId = R.raw.try_again_vo;
                break;
            }
            case 24: {
                rawId = R.raw.previous_video_vo;
                break;
            }
            case 25: {
                rawId = R.raw.contect_us_vo;
                break;
            }
            case 26: {
                rawId = R.raw.subscription_vo;
                break;
            }
            case 27: {
                rawId = R.raw.empty_eleph_vo;
                break;
            }
            case 28: {
                rawId = R.raw.incorrect_password_vo;
                break;
            }
            case 29: {
                rawId = R.raw.offline_mode_vo;
                break;
            }
            case 30: {
                rawId = R.raw.timer_screen_vo;
                break;
            }
            case 31: {
                rawId = R.raw.voice_search_vo;
                break;
            }
            case 32: {
                rawId = R.raw.voice_search_query_not_match_vo;
                break;
            }
            case 34: {
                rawId = R.raw.diwali_voice;
                break;
            }
            case 35: {
                rawId = R.raw.burst;
                break;
            }
            case 36: {
                rawId = R.raw.cheer;
                break;
            }
            case 37: {
                rawId = R.raw.clapping;
                break;
            }
            case 38: {
                rawId = R.raw.cloud;
                break;
            }
            case 39: {
                rawId = R.raw.bubblepop;
                break;
            }
            case 40: {
                rawId = R.raw.bubblebg;
                break;
            }
            case 41: {
                rawId = R.raw.pageflip;
                break;
            }
            case 42: {
                rawId = R.raw.storytime;
                break;
            }
            case 43: {
                rawId = R.raw.peek_a_boo;
                break;
            }
            case 44: {
                rawId = R.raw.whack_win;
                break;
            }
            case 45: {
                rawId = R.raw.whack_come_out;
                break;
            }
            case 46: {
                rawId = R.raw.whack_ouch;
                break;
            }
            case 47: {
                rawId = R.raw.level_passed;
                break;
            }
            case 48: {
                rawId = R.raw.timer_run_out;
                break;
            }
            case 49: {
                rawId = R.raw.door_opened;
                break;
            }
            default: {
                rawId = 3;
            }
        }
        // Listed clips lower the background music while they play, and every other clip restores
        // it. A short tap played during a voice-over therefore brings the music back up at once,
        // since it also releases the voice-over player.
        if (rawId == R.raw.burst ||
                rawId == R.raw.offline_mode_announcement ||
                rawId == R.raw.history_section_vo ||
                rawId == R.raw.ockypoky_pre_train ||
                rawId == R.raw.empty_eleph_vo ||
                rawId == R.raw.subscription_vo ||
                rawId == R.raw.contect_us_vo ||
                rawId == R.raw.previous_video_vo ||
                rawId == R.raw.try_again_vo ||
                rawId == R.raw.antriksh_vo ||
                rawId == R.raw.fav_section_vo ||
                rawId == R.raw.to_grown_ups ||
                rawId == R.raw.time_over_announcement ||
                rawId == R.raw.sad_tone_options ||
                rawId == R.raw.voice_search_query_not_match_vo ||
                rawId == R.raw.voice_search_vo ||
                rawId == R.raw.timer_screen_vo ||
                rawId == R.raw.incorrect_password_vo) {
            BackgroundMusicPlayer.volume_down();
        } else {
            BackgroundMusicPlayer.volume_up();
        }
        // Releasing before creating frees the native resources held by the last clip.
        if (player != null) {
            player.release();
            player = null;
        }
        // When voice-over replacement is on, the file named by AppConstants.ACTUAL_VO_FILENAME in
        // the external cache directory is preferred; if that file is absent, the bundled clip is
        // used.
        if (AppConstants.APPLY_VO && isOckypockyVo) {
            File file = new File(context.getExternalCacheDir().toString() + "/" + AppConstants.ACTUAL_VO_FILENAME);
            if (file.exists()) {
                player = MediaPlayer.create(context, Uri.parse(context.getExternalCacheDir().toString() + "/" + AppConstants.ACTUAL_VO_FILENAME));
            } else {
                player = MediaPlayer.create(context, rawId);
            }
            isOckypockyVo = false;
        } else {
            player = MediaPlayer.create(context, rawId);
        }

        // MediaPlayer.create returns null when the source cannot be prepared; in that case nothing
        // plays and the background volume stays as set above.
        if (player != null) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            float volume = (float) (Math.log(0) / Math.log(50));
            player.setVolume(1 - volume, 1 - volume);
            // Restores the background music after a lowered clip ends. A clip released early by
            // the next call never fires this, but that next call sets the volume itself.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    BackgroundMusicPlayer.volume_up();
                }
            });
            try {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    if (AppConstants.APPLY_VO && isOckypockyVo) {
                        File file = new File(context.getExternalCacheDir().toString() + "/" + AppConstants.ACTUAL_VO_FILENAME);
                        if (file.exists()) {
                            player = MediaPlayer.create(context, Uri.parse(context.getExternalCacheDir().toString() + "/" + AppConstants.ACTUAL_VO_FILENAME));
                        } else {
                            player = MediaPlayer.create(context, rawId);
                        }
                        isOckypockyVo = false;
                    } else {
                        player = MediaPlayer.create(context, rawId);
                    }
                }
                // Exceptions from starting are printed and swallowed, so a failed clip never
                // reaches the caller.
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and resets the player but keeps the reference, so a later playMusic call releases it;
     * the background volume is not restored here.
     */
    public static void stopMusic() {
        if (player != null) {
            player.stop();
            player.reset();
        }
    }
}
