/*
 * Runs sign-up from a fresh install against the test backend. The intro is skipped and a mobile
 * number is submitted. The code the app stored after the server replied is read back so that a
 * different one can be typed. The refusal is checked three ways: the toast, no next screen, and
 * the verified flag still false.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up by mobile number: a code other than the one the server sent is refused and the parent stays unverified. */
@RunWith(RobolectricTestRunner.class)
public class ParentRegistrationActivityTest {

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        AppRun.startBackend();
        AppRun.freshInstall();
        Activity registration = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ParentRegistrationActivity.class));
        registration.findViewById(R.id.arrow_btn).performClick();
        registration.findViewById(R.id.skip_bt).performClick();
        ((EditText) registration.findViewById(R.id.mobile_no1)).setText("9876512345");
        registration.findViewById(R.id.get_started).performClick();
        AppRun.settle(2000);
        // The stored code is read after the settle, so the request has had time to answer.
        String sent = new PreferenceStore(registration).getStringData("otp");
        ((EditText) registration.findViewById(R.id.otp_ed)).setText(sent.equals("1111") ? "2222" : "1111");
        // The typed code is 2222 when the sent code is 1111 and 1111 otherwise, so it differs from
        // the sent one whatever the server chose.
        registration.findViewById(R.id.otp_verifiy).performClick();
        AppRun.settle(500);

        assertEquals("OTP Incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(registration));
        assertFalse(new PreferenceStore(registration).getBooleanData(AppConstants.MOBILE_VERIFIED));
    }
}
