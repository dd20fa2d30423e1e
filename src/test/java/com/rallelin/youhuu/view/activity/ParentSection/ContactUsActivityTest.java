/*
 * Checks that a contact query needs the parent's email before it reaches the backend. The helper
 * ask fills a fixed subject and message and presses send. The first send, with no email saved,
 * must start the user details screen with the update extra "contact_us_screen". After an email is
 * saved in preferences, a second send must leave a backend contact record holding both the message
 * and that email.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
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

/** Contact us: a query goes out with the parent's phone and email; without an email the parent's details come first. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    /**
     * Every call types the same subject and message, so the final check cannot tell which send
     * produced the record.
     */
    private static void ask(Activity contact) throws Exception {
        ((EditText) contact.findViewById(R.id.message_subject)).setText("Videos");
        ((EditText) contact.findViewById(R.id.message)).setText("The rhymes do not play");
        contact.findViewById(R.id.send_message).performClick();
        AppRun.settle(2000);
    }

    @Test
    public void aQueryReachesTheTeam() throws Exception {
        AppRun.signedIn("Noor");
        Activity contact = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class));
        AppRun.settle(1000);
        ask(contact);
        Intent details = AppRun.nextStarted(contact);
        assertEquals(UserDetailForSubscriptionActivity.class.getName(), details.getComponent().getClassName());
        // The update extra tells the details screen that the contact screen opened it.
        assertEquals("contact_us_screen", details.getStringExtra("update"));

        // The details screen keeps the email the parent gives.
        PreferenceStore prefs = new PreferenceStore(contact);
        // The email goes under the "email" key before the second ask, so the second send has an
        // email to go out with.
        prefs.saveStringData("email", "parent@example.com");
        ask(contact);
        // The whole response is turned into one string, so a single check finds the message and
        // the email wherever they sit in the records.
        String sent = AppRun.backend("GET", "backend/records/contact", prefs.getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("The rhymes do not play") && sent.contains("parent@example.com"));
    }
}
