/*
 * Opens the mind-map screen from the video history, taps a tag, and checks that the server's map
 * for that tag is written to the external cache as the tag's name with .svg. It also checks that
 * the map is loaded into that tag's own WebView. The second test holds the busy backend while
 * opening and tapping, so the first map's request and the tap overlap. It then checks that the
 * first map still lands in its own file and WebView.
 */
package com.rallelin.youhuu.view.activity.Unused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.ParentSection.VideoHistoryActivity;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The child's mind-map (Antriksh), opened from the parent's video history: a tag shows the server's map for it. */
@RunWith(RobolectricTestRunner.class)
public class AntrikshTest {

    @Test
    public void aTagShowsItsMap() throws Exception {
        AppRun.signedIn("Ira");
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), VideoHistoryActivity.class));
        history.findViewById(R.id.antariksh_icon).performClick();
        Intent open = AppRun.nextStarted(history);
        assertEquals(Antriksh.class.getName(), open.getComponent().getClassName());
        Activity space = AppRun.open(open);
        AppRun.settle(2000);
        space.findViewById(R.id.curious_tag).performClick();
        AppRun.settle(2000);
        // Each tag's map is saved under the tag's name in the activity's external cache directory.
        File map = new File(space.getExternalCacheDir(), "curious.svg");
        assertTrue(new String(Files.readAllBytes(map.toPath())).contains("Why is the sky blue?"));
        // an SVG picture, as its name says
        assertEquals("svg", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(map).getDocumentElement().getTagName());
        // The WebView's last loaded URL is built from the same path, so the picture shown is the
        // file just checked.
        assertEquals("file:///" + map.getPath(), shadowOf((WebView) space.findViewById(R.id.curious)).getLastLoadedUrl());
    }

    @Test
    public void aTagTappedWhileTheFirstMapLoadsLeavesThatMapInItsOwnSection() throws Exception {
        AppRun.signedIn("Ira");
        Activity space;
        // the server is busy, so the ignited map asked for at the start has not come back when curious is tapped
        synchronized (AppRun.busyBackend()) {
            space = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Antriksh.class));
            space.findViewById(R.id.curious_tag).performClick();
        }
        AppRun.settle(2000);
        File ignited = new File(space.getExternalCacheDir(), "ignited.svg");
        assertTrue(new String(Files.readAllBytes(ignited.toPath())).contains("Rockets fly high."));
        // The ignited WebView, not the curious one, must hold the ignited file, even though
        // curious was tapped before that reply came.
        assertEquals("file:///" + ignited.getPath(), shadowOf((WebView) space.findViewById(R.id.ignited)).getLastLoadedUrl());
    }
}
