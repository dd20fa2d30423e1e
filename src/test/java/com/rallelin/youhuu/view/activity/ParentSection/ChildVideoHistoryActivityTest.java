/*
 * Plays a video on the child's side and then checks the parent's video history for it. A signed-in
 * child plays from the train, finishes the video, and the screen the player starts next is
 * answered. Only then is the video history opened and its Watched entry tapped. The list there
 * must hold exactly one row, titled Cat and Dog.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent's video history: a video the child watched is listed under Watched. */
@RunWith(RobolectricTestRunner.class)
public class ChildVideoHistoryActivityTest {

    @Test
    public void aWatchedVideoIsListed() throws Exception {
        AppRun.signedIn("Nila");
        // The player is kept so that its window can be driven to the video's end and the screen it
        // starts next can be answered.
        Activity player = AppRun.playFromTrain();
        AppRun.settle(5000);
        AppRun.finishVideos(player.getWindow().getDecorView());
        AppRun.settle(3000);
        // the video's question is answered: the player goes on to the next video
        shadowOf(player).receiveResult(AppRun.nextStarted(player), 99, null);
        AppRun.settle(3000);

        // The history is opened only after all the playback steps above, so the watched list is
        // read after the watch happened.
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), VideoHistoryActivity.class));
        history.findViewById(R.id.watched_icon).performClick();
        Activity watched = AppRun.open(AppRun.nextStarted(history));
        AppRun.settle(2000);
        // Exactly one row is expected: only one video was played above, so a second entry for the
        // same watch fails here.
        assertEquals(1, AppRun.list(watched).getAdapter().getItemCount());
        // On failure, the assertion message prints every text on the screen, which shows what was
        // listed instead.
        assertTrue(AppRun.texts(watched).toString(), AppRun.texts(watched).contains("Cat and Dog"));
    }
}
