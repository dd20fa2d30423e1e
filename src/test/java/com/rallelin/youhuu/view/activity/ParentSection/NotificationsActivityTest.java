/*
 * Signs in and opens the notifications screen, whose texts must include both server messages. It
 * then draws the whole window into a 360x640 bitmap so the list's drawing runs, day headers
 * included. That last step has no assertion and fails only by throwing.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rallelin.youhuu.AppRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent's notifications, from the parent corner: the server's messages are listed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void listsTheServersMessages() throws Exception {
        AppRun.signedIn("Sam");
        Activity notices = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class));
        AppRun.settle(2000);
        List<String> shown = AppRun.texts(notices);
        // Both messages are checked in one condition, and the shown texts are printed on failure.
        assertTrue(shown.toString(), shown.contains("Welcome!") && shown.contains("Start with first words today."));
        // the list draws with its day headers
        notices.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }
}
