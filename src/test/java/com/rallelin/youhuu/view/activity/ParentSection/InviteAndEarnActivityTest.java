/*
 * Checks the invite screen, reached from the settings. The test fetches the parent's invite code
 * from the backend with the saved token and expects it among the screen's texts. Tapping invite
 * must then start an intent that wraps, under EXTRA_INTENT, an ACTION_SEND share. Its text must
 * begin with the offer sentence that carries that code.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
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

/** Invite and earn, from the settings: the parent's invite code from the server is shown and shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteAndEarnActivityTest {

    @Test
    public void theParentsInviteCodeIsShownAndShared() throws Exception {
        AppRun.signedIn("Kavi");
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SettingScreenActivity.class));
        // The view with id subscription_text is the entry that leads to the invite screen, and the
        // intent it starts is opened directly.
        settings.findViewById(R.id.subscription_text).performClick();
        Activity invite = AppRun.open(AppRun.nextStarted(settings));
        AppRun.settle(2000);
        String token = new PreferenceStore(invite).getStringData("token");
        String code = AppRun.backend("GET", "user/refer/invite_code/", token, null).get("invite_code").getAsString();
        assertTrue(AppRun.texts(invite).toString(), AppRun.texts(invite).contains(code));

        invite.findViewById(R.id.invite_button).performClick();
        // The share sits inside the started intent's EXTRA_INTENT extra, the way
        // Intent.createChooser wraps its target.
        Intent share = AppRun.nextStarted(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // startsWith lets any text that follows the offer sentence vary.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Register on OckyPocky with: " + code + " and get 1 month free!"));
    }
}
