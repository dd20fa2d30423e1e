/*
 * Writes a post as a signed-in child, sends it, and checks that the screen closes. It then asks
 * the server's feed for that same child whether the text is there. The check reads the server
 * directly, so the test passes only when the post was stored, not when it was merely shown.
 */
package com.rallelin.youhuu.view.activity.SocialFeed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new post from the feed's button: it reaches the server, where the child sees it as under review. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {

    @Test
    public void aPostReachesTheFeed() throws Exception {
        AppRun.signedIn("Om");
        Activity write = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class));
        ((EditText) write.findViewById(R.id.message)).setText("I can count to twenty!");
        write.findViewById(R.id.send_message).performClick();
        AppRun.settle(2000);
        assertTrue(write.isFinishing());
        PreferenceStore prefs = new PreferenceStore(write);
        // The child id and token are the ones the sign-in left in preferences, so the query reads
        // the feed of the child the post was sent for.
        String feed = AppRun.backend("GET", "user/feed/posts/?child_id=" + prefs.getStringData("childid"), prefs.getStringData("token"), null).toString();
        assertTrue(feed, feed.contains("I can count to twenty!"));
    }
}
