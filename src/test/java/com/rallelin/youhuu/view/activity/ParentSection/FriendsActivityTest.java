/*
 * Checks the invite-friends screen against a fake contacts source. The nested Contacts provider is
 * registered under the ContactsContract authority and always returns the same two rows. With
 * READ_CONTACTS granted, the friends screen must list both rows. Typing "bel" in the search box
 * must narrow it to one row. That row's invite button must start an intent whose data is a
 * WhatsApp send link with Bela's number.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invite friends, from the parent corner: the phone's contacts are listed, found by name and invited on WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    @Test
    public void aContactFoundByNameIsInvited() throws Exception {
        AppRun.signedIn("Ira");
        // The provider is registered before the screen opens, since the row count is checked right
        // after opening.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity friends = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class));
        assertEquals(2, AppRun.list(friends).getAdapter().getItemCount());

        ((EditText) friends.findViewById(R.id.search_contact)).setText("bel");
        AppRun.settle(500);
        assertEquals(1, AppRun.list(friends).getAdapter().getItemCount());
        AppRun.row(AppRun.list(friends), 0).findViewById(R.id.invite_button).performClick();
        Uri chat = AppRun.nextStarted(friends).getData();
        // The expected number, +919000000002, is Bela's, which shows that the filtered row is the
        // one invited.
        assertTrue(chat.toString(), chat.toString().startsWith("https://api.whatsapp.com/send?phone=+919000000002&text="));
    }

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and each row gives a name, then a number. A
            // projection of any length but two makes addRow throw. The URI, selection, arguments
            // and sort order are ignored, so every query gets the same two rows in the same order.
            MatrixCursor contacts = new MatrixCursor(projection);
            contacts.addRow(new Object[] {"Anil", "+919000000001"});
            contacts.addRow(new Object[] {"Bela", "+919000000002"});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        /**
         * The remaining overrides are required by ContentProvider. They report no type, no
         * inserted URI and zero rows affected.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
