package com.rallelin.youhuu;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the backend stand-in runs on this machine, Robolectric launches the manifest's
 * launcher activity, and each screen that opens is followed and printed with the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void stopBackend() throws Exception {
        backend.BackendServer.stop();
    }

    @Test
    public void launcherOpensAndLeadsOn() throws Exception {
        System.out.println("backend stand-in at " + AppRun.startBackend());
        Intent intent = AppRun.launcherIntent();
        Activity screen = null;
        for (int hop = 0; intent != null && hop < 4; hop++) {
            screen = AppRun.open(intent);
            AppRun.settle(6000);
            AppRun.finishVideos(screen.getWindow().getDecorView());
            AppRun.settle(1000);
            System.out.println("screen opened: " + screen.getClass().getName());
            System.out.println("  it shows: " + AppRun.texts(screen));
            intent = AppRun.nextStarted(screen);
        }
        assertNotNull(screen);
    }
}
