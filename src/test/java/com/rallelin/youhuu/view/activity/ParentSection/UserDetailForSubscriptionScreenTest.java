/*
 * Signs in, blanks the stored phone and joins the first live class, so the classes screen starts
 * the parent details form with update set to Social. The form is opened and saved, and its result
 * is handed back to the classes screen, which must then start the meeting.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;
import com.rallelin.youhuu.view.activity.Liveclass.ZoomMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent's details, asked for by a live class when the app has no number for the parent: given, they let the child join. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailForSubscriptionScreenTest {

    @Test
    public void theNumberGivenForALiveClassLetsTheChildJoin() throws Exception {
        AppRun.signedIn("Ira");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        String phone = prefs.getStringData("phone");
        // The original number stays in phone for the check below, where the form must show the
        // server's copy of it.
        prefs.saveStringData("phone", "");
        Activity classes = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class).putExtra("from", "ChildDashboard"));
        AppRun.settle(2000);
        RecyclerView list = classes.findViewById(R.id.classDetails);
        AppRun.row(list, 0).findViewById(R.id.joinclass).performClick();
        Intent form = AppRun.nextStarted(classes);
        assertEquals(UserDetailForSubscriptionActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Social", form.getStringExtra("update"));

        Activity details = AppRun.open(form);
        AppRun.settle(2000);
        // the account's number, from the server
        assertTrue(AppRun.texts(details).toString(), AppRun.texts(details).contains(phone.substring(phone.length() - 10)));
        details.findViewById(R.id.save_button).performClick();
        AppRun.settle(2000);
        assertTrue(details.isFinishing());
        // Result code 1 is what the classes screen is given below to carry on with the join.
        assertEquals(1, shadowOf(details).getResultCode());
        String sent = AppRun.backend("GET", "backend/records/socialform", prefs.getStringData("token"), null).toString();
        assertTrue(sent, sent.contains("Data Fill"));

        // back on the classes, the join goes on
        shadowOf(classes).receiveResult(form, 1, shadowOf(details).getResultIntent());
        AppRun.settle(1000);
        assertEquals(ZoomMeetingActivity.class.getName(), AppRun.nextStarted(classes).getComponent().getClassName());
    }
}
