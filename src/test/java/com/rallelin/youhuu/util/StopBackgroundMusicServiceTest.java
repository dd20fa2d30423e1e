package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The child turns the home's music on, which starts its service; the music stops when the app is swiped away from the recent screens. */
@RunWith(RobolectricTestRunner.class)
public class StopBackgroundMusicServiceTest {

    @Test
    public void swipingTheAppAwayStopsTheMusic() throws Exception {
        Activity home = AppRun.childHome("Noor");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer.create() fails under AppRun's error emulation; a plain player plays the track.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        home.findViewById(R.id.background_music_icon).performClick();
        home.findViewById(R.id.background_music_icon).performClick();
        assertTrue(BackgroundMusicPlayer.is_playing());
        Intent start = shadowOf(app).peekNextStartedService();
        assertEquals(StopBackgroundMusicService.class.getName(), start.getComponent().getClassName());

        StopBackgroundMusicService service = Robolectric.buildService(StopBackgroundMusicService.class, start).create().startCommand(0, 1).get();
        service.onTaskRemoved(AppRun.launcherIntent());
        assertFalse(BackgroundMusicPlayer.is_playing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
