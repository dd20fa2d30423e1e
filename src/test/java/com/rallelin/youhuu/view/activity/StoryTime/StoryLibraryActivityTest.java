/*
 * Opens the library as a signed-in child and taps each of its three books in turn. The open book
 * starts the reader with its id, the part-locked one starts it with partial_lock set, and the
 * locked one starts the offers screen with an offer price. A second test stops the backend before
 * opening the library and expects the loader dialog closed and the general error toast shown.
 */
package com.rallelin.youhuu.view.activity.StoryTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The story library, opened from the child's home: open and part-locked books open; a locked one leads to the offer. */
@RunWith(RobolectricTestRunner.class)
public class StoryLibraryActivityTest {

    @Test
    public void booksOpenOrLeadToTheOffer() throws Exception {
        AppRun.signedIn("Dev");
        Activity library = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), StoryLibraryActivity.class));
        AppRun.settle(2000);
        RecyclerView books = library.findViewById(R.id.bookrecycler);
        assertEquals(3, books.getAdapter().getItemCount());

        AppRun.tapRow(books, 0);
        Intent open = AppRun.nextStarted(library);
        assertEquals(StoryBookActivity.class.getName(), open.getComponent().getClassName());
        // The id travels as the string "1", not as an int.
        assertEquals("1", open.getStringExtra("bookID"));

        AppRun.tapRow(books, 1);
        Intent partial = AppRun.nextStarted(library);
        assertEquals(StoryBookActivity.class.getName(), partial.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so an intent without the flag fails.
        assertTrue(partial.getBooleanExtra("partial_lock", false));

        AppRun.tapRow(books, 2);
        Intent locked = AppRun.nextStarted(library);
        assertEquals(OffersActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals("st99", locked.getStringExtra("offerprice"));
    }

    @Test
    public void theLoaderClosesWhenTheServerCannotBeReached() throws Exception {
        AppRun.signedIn("Ira");
        // Stopped before the screen opens, so the library's first request cannot reach the server.
        backend.BackendServer.stop();
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), StoryLibraryActivity.class));
        AppRun.settle(2000);
        Dialog loader = ShadowDialog.getLatestDialog();
        // Finding loading_view inside the latest dialog shows that it is the loader and not some
        // other dialog.
        assertTrue(loader.findViewById(R.id.loading_view) != null);
        assertFalse(loader.isShowing());
        assertEquals(AppConstants.SOMETHING_WRONG, ShadowToast.getTextOfLatestToast());
    }
}
