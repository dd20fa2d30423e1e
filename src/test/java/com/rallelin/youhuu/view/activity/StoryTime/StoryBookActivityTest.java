package com.rallelin.youhuu.view.activity.StoryTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The story reader, opened from the library: the book is read to its last page, where it ends; closing the book sends the child's reading to the server. */
@RunWith(RobolectricTestRunner.class)
public class StoryBookActivityTest {

    @Test
    public void closingTheBookSendsTheReading() throws Exception {
        AppRun.signedIn("Dev");
        Activity book = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), StoryBookActivity.class).putExtra("bookID", "1"));
        AppRun.settle(3000);
        book.findViewById(R.id.closeButton).performClick();
        AppRun.settle(1000);
        assertTrue(book.isFinishing());
        String sent = AppRun.backend("GET", "backend/records/storystats", new PreferenceStore(book).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"book_id\":1"));
    }

    @Test
    public void theLastPageEndsTheStory() throws Exception {
        AppRun.signedIn("Dev");
        Activity book = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), StoryBookActivity.class).putExtra("bookID", "1"));
        // the book's pictures download, its opening clip plays, the first page is read out and a hand shows the swipe
        for (int waited = 0; waited < 30 && book.findViewById(R.id.scroll_gesture_hand).getAnimation() == null; waited++) {
            AppRun.settle(1000);
        }
        View pages = book.findViewById(R.id.curl);
        // the child turns the page with a swipe from right to left, then listens to its narration
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pages.getWidth() - 1, 10, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 10, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 10, 0));
        for (int waited = 0; waited < 20 && pages.getVisibility() != View.GONE; waited++) {
            AppRun.settle(1000);
        }
        // the last page's narration ended the story: the pages give way to the closing clip
        assertEquals(View.GONE, pages.getVisibility());

        book.findViewById(R.id.closeButton).performClick();
        AppRun.settle(1000);
        String sent = AppRun.backend("GET", "backend/records/storystats", new PreferenceStore(book).getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("\"book_completed\":true"));
    }

    @Test
    public void aBookOpenedWithoutItsIdCanBeLeft() throws Exception {
        AppRun.signedIn("Dev");
        // a push message opens the reader with no book id: no story comes, and the child goes back
        Activity book = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), StoryBookActivity.class).putExtra("from", "PushNotification"));
        AppRun.settle(2000);
        book.findViewById(R.id.back_button).performClick();
        assertTrue(book.isFinishing());
    }
}
