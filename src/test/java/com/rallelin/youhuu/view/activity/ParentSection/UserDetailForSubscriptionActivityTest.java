/*
 * Opens the parent details screen with the profile-update extra and runs two flows that each end
 * in the code dialog: restoring another phone's account by its number, and saving the parent's
 * name and email. A shared helper reads the code the screen received from the server out of its
 * private field by reflection. It types a wrong code first and then that one, so each test runs
 * both the refusal and the success path.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.util.PreferenceStore;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parent's details, opened from the parent corner: restoring an account and saving the details, each by the code sent to the number. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailForSubscriptionActivityTest {

    /**
     * Set by open and read by the helper, so open must run before the helper is called.
     */
    private Activity details;

    private Activity open() throws Exception {
        details = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), UserDetailForSubscriptionActivity.class).putExtra("update", "Profile Update"));
        AppRun.settle(2000);
        return details;
    }

    /** Types a wrong code, then the one the server sent (which its SMS carries), into the code dialog and verifies each. */
    private void typeWrongThenRightCode(Dialog codeDialog) throws Exception {
        assertEquals(details.getString(R.string.otp_sent_successfully), ShadowToast.getTextOfLatestToast());
        // The private field holds the code from the server, and reading it stands in for receiving
        // the SMS.
        Field code = UserDetailForSubscriptionActivity.class.getDeclaredField("otp_from_server");
        code.setAccessible(true);
        String sent = (String) code.get(details);
        ((EditText) codeDialog.findViewById(R.id.otp_ed)).setText(sent.equals("1111") ? "2222" : "1111");
        codeDialog.findViewById(R.id.otp_verifiy).performClick();
        assertEquals(details.getString(R.string.valid_otp), ShadowToast.getTextOfLatestToast());
        // A wrong code must leave the screen open, so the same dialog can take the right code
        // next.
        assertFalse(details.isFinishing());
        ((EditText) codeDialog.findViewById(R.id.otp_ed)).setText(sent);
        codeDialog.findViewById(R.id.otp_verifiy).performClick();
        AppRun.settle(2000);
    }

    @Test
    public void anAccountIsRestoredByTheCodeSentToItsNumber() throws Exception {
        // a family's account made on another phone, its child named there
        String mobile = String.format("98%08d", System.nanoTime() % 100000000L);
        String token = "Token " + AppRun.backend("POST", "user/signup/", null, "{\"mobile\":\"+91" + mobile + "\",\"device_code\":\"old\"}").get("token").getAsString();
        String child = AppRun.backend("GET", "user/child/", token, null).getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
        // Naming the child on the old account lets the restore be checked by that name reaching
        // the local profile table.
        AppRun.backend("PATCH", "user/child/" + child + "/", token, "{\"name\":\"Kavya\"}");
        // The app then signs in as a different family, so the restore has to replace the local
        // child and token.
        AppRun.signedIn("Tara");
        open().findViewById(R.id.account_restore).performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        ((EditText) restore.findViewById(R.id.mobile_no_et)).setText(mobile);
        restore.findViewById(R.id.send_otp).performClick();
        AppRun.settle(1000);
        typeWrongThenRightCode(restore);

        assertEquals(details.getString(R.string.account_restore_success), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertEquals("Kavya", DataSupport.findAll(ChildProfile.class).get(0).getName());
        PreferenceStore prefs = new PreferenceStore(details);
        assertEquals(child, prefs.getStringData("childid"));
        // The restored token must belong to the old account, which the server shows by returning
        // the signup number.
        assertEquals("+91" + mobile, AppRun.backend("GET", "user/my_profile/", prefs.getStringData("token"), null).get("mobile").getAsString());
    }

    @Test
    public void theParentsOwnNumberIsSavedAfterItsCode() throws Exception {
        AppRun.signedIn("Mina");
        open();
        ((EditText) details.findViewById(R.id.name_et)).setText("Meera");
        ((EditText) details.findViewById(R.id.email_id_et)).setText("meera@example.com");
        details.findViewById(R.id.save_button).performClick();
        AppRun.settle(1000);
        String token = new PreferenceStore(details).getStringData("token");
        Dialog check = ShadowDialog.getLatestDialog();
        // Before the code is entered the number is still unverified, showing that saving waits for
        // the code.
        assertFalse(AppRun.backend("GET", "user/my_profile/", token, null).get("is_mobile_verified").getAsBoolean());
        typeWrongThenRightCode(check);

        assertEquals(details.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        JsonObject saved = AppRun.backend("GET", "user/my_profile/", token, null);
        assertTrue(saved.toString(), saved.get("is_mobile_verified").getAsBoolean() && "Meera".equals(saved.get("name").getAsString())
                && "meera@example.com".equals(saved.get("email").getAsString()));
    }
}
