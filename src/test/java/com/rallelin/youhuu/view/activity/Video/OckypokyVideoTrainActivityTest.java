/*
 * Opens a category's video train with an empty SUB_CATEGORY and taps its wagons. Empty wagons
 * showing the ocky picture sit at 0, 4 and 8. The eight seeded videos fill the rest three per
 * stretch, at 1–3, 5–7 and 9–10. One test checks the extras a single wagon passes to the player.
 * Another checks that ten positions play eight distinct videos. The third checks that after
 * scrolling to the end, wagon 8 is still an empty one.
 */
package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video train of a category: the server's videos as wagons; a wagon starts the player with the list. */
@RunWith(RobolectricTestRunner.class)
public class OckypokyVideoTrainActivityTest {

    @Test
    public void wagonsPlayTheCategorysVideos() throws Exception {
        AppRun.signedIn("Nila");
        // SUB_CATEGORY is static and shared between tests, so it is reset here instead of relying
        // on whatever an earlier test left in it.
        AppConstants.SUB_CATEGORY = "";
        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        AppRun.tapRow(train.findViewById(R.id.video_list_recyclerview), 1);
        Intent play = AppRun.nextStarted(train);
        assertEquals(SproutVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("video_server_id"));
        // video_id carries the media address, here ending in the v1 file, while video_server_id
        // carries the plain id.
        assertTrue(play.getStringExtra("video_id").endsWith("/media/video/v1.mp4"));
        assertEquals("ockypoky_screen", play.getStringExtra("from"));
        // The position extra is the adapter row tapped, counting the empty wagon at 0, not the
        // index among videos.
        assertEquals(1, play.getIntExtra("position", -1));

    }

    @Test
    public void eachWagonPlaysItsOwnVideo() throws Exception {
        AppRun.signedIn("Nila");
        AppConstants.SUB_CATEGORY = "";
        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        RecyclerView wagons = train.findViewById(R.id.video_list_recyclerview);
        // The seed's eight videos ride three to a stretch, between the empty wagons at 0, 4 and 8.
        Set<String> played = new HashSet<>();
        for (int position = 1; position <= 10; position++) {
            // Positions divisible by 4 are the empty wagons, which are only scrolled to and not
            // tapped, so the loop still moves the list along.
            if (position % 4 == 0) {
                AppRun.row(wagons, position);
            } else {
                AppRun.tapRow(wagons, position);
                // A set drops repeats, so a size of 8 holds only if the eight taps gave eight
                // different ids.
                played.add(AppRun.nextStarted(train).getStringExtra("video_server_id"));
            }
        }
        assertEquals(8, played.size());
    }

    @Test
    public void theEmptyWagonsKeepOckyWhenTheTrainIsLaidOutAgain() throws Exception {
        AppRun.signedIn("Nila");
        AppConstants.SUB_CATEGORY = "";
        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        RecyclerView wagons = train.findViewById(R.id.video_list_recyclerview);
        // along the train to its end and back: the empty wagon at 8 still shows Ocky, not a blank video wagon
        for (int position = 1; position <= 10; position++) {
            // Visiting each row scrolls the list, so wagon 8's view may come back rebound from a
            // recycled one.
            AppRun.row(wagons, position);
        }
        View wagon = AppRun.row(wagons, 8);
        // The empty wagon must still have the ocky image and no video thumbnail.
        assertNotNull(wagon.findViewById(R.id.ockypoky_iv));
        assertNull(wagon.findViewById(R.id.imageview_thumbnail));
    }
}
