package com.rallelin.youhuu.view.activity.StoryTime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The story reader, opened from the library: closing the book sends the child's reading to the server. */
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
}
