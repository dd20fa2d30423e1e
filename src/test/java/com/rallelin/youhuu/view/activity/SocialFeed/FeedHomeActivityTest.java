/*
 * Two tests run the feed screen against the server. The first reads the newest post from the
 * server and finds it on screen, likes the first row once through its heart, and taps again to get
 * the already-liked toast. It then checks on the server that the count rose by exactly one and
 * is_like is set. The second adds a post through the server before opening the feed, then compares
 * the day labels of the top row and of the seeded post with one shared date pattern.
 */
package com.rallelin.youhuu.view.activity.SocialFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The children's feed, opened from the child's home: the server's posts, each with its day; a like counts once. */
@RunWith(RobolectricTestRunner.class)
public class FeedHomeActivityTest {

    @Test
    public void aPostIsLikedOnce() throws Exception {
        AppRun.signedIn("Om");
        Activity feed = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FeedHomeActivity.class));
        AppRun.settle(2000);
        PreferenceStore prefs = new PreferenceStore(feed);
        String path = "user/feed/posts/?child_id=" + prefs.getStringData("childid");
        // Reads the newest post's content straight from the server; the screen must show that same
        // text somewhere.
        String newest = AppRun.backend("GET", path, prefs.getStringData("token"), null).getAsJsonArray("posts").get(0).getAsJsonObject()
                .get("post_content").getAsString();
        assertTrue(AppRun.texts(feed).toString(), AppRun.texts(feed).contains(newest));
        RecyclerView posts = feed.findViewById(R.id.feedview);
        String count = ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likesCount)).getText().toString();
        // Takes the leading number of the label, or zero when the label does not start with digits
        // and a space. For example, "12 Likes" gives 12, and a label with no count gives 0.
        int likes = count.matches("\\d+ .*") ? Integer.parseInt(count.substring(0, count.indexOf(' '))) : 0;
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.heartIcon).performClick();
        AppRun.settle(1500);
        // After one tap the label must read one more, in the form "N Likes", so 12 becomes "13
        // Likes".
        assertTrue(AppRun.texts(feed).toString(), AppRun.texts(feed).contains((likes + 1) + " Likes"));
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.heartIcon).performClick();
        AppRun.settle(1500);
        assertEquals(feed.getString(R.string.alreadyliked), ShadowToast.getTextOfLatestToast());

        // The server's first post must hold total_likes one above the starting count and is_like
        // true. After two taps this shows that only one like reached the server.
        String first = AppRun.backend("GET", path, prefs.getStringData("token"), null).getAsJsonArray("posts").get(0).toString();
        assertTrue(first, first.contains("\"total_likes\":" + (likes + 1)) && first.contains("\"is_like\":true"));
    }

    @Test
    public void eachPostShowsItsDay() throws Exception {
        AppRun.signedIn("Om");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // a post made today on the family's other phone, above the feed's first post, of 1 January 2024
        AppRun.backend("POST", "user/feed/new_post/", prefs.getStringData("token"), "{\"child_id\":\"" + prefs.getStringData("childid")
                + "\",\"post_content\":\"We planted beans\"}");
        Activity feed = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FeedHomeActivity.class));
        AppRun.settle(2000);
        RecyclerView posts = feed.findViewById(R.id.feedview);
        // The two single quotes in the pattern print one literal apostrophe before the two-digit
        // year. Both sides of each comparison use this same formatter and the default locale.
        SimpleDateFormat day = new SimpleDateFormat("EEE, MMM d, ''yy");
        assertEquals(day.format(new Date()), ((TextView) AppRun.row(posts, 0).findViewById(R.id.postingtime)).getText().toString());
        String seeded = null;
        // The loop starts at 1 because row 0 is the post just added. The last row whose text
        // starts with the seeded words wins, and seeded stays null if none does, which fails the
        // check below.
        for (int position = 1; position < posts.getAdapter().getItemCount(); position++) {
            View row = AppRun.row(posts, position);
            if (((TextView) row.findViewById(R.id.postText)).getText().toString().startsWith("I learned 10 new words!")) {
                seeded = ((TextView) row.findViewById(R.id.postingtime)).getText().toString();
            }
        }
        assertEquals(day.format(new Date(1704067200000L)), seeded);
    }
}
