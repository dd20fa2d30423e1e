package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-up by mobile number: the code in the SMS that the retriever hands to the app is filled in and verified. */
@RunWith(RobolectricTestRunner.class)
public class OTP_ReceiverTest {

    @Test
    public void theRetrievedCodeVerifiesTheNumber() throws Exception {
        AppRun.startBackend();
        AppRun.freshInstall();
        Activity registration = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ParentRegistrationActivity.class));
        // These two clicks come before the mobile field is filled and get_started asks for the
        // code.
        registration.findViewById(R.id.arrow_btn).performClick();
        registration.findViewById(R.id.skip_bt).performClick();
        ((EditText) registration.findViewById(R.id.mobile_no1)).setText("9876512346");
        registration.findViewById(R.id.get_started).performClick();
        AppRun.settle(2000);
        // This is the code the app kept from the server's answer, and the SMS below carries the
        // same one.
        String sent = new PreferenceStore(registration).getStringData("otp");

        // The broadcast holds what the Play services SMS Retriever delivers: a SUCCESS status and
        // the full message text, with the code inside it.
        registration.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + sent + " is your code. FA+9qCX9VSu"));
        AppRun.settle(1000);
        assertEquals(sent, ((EditText) registration.findViewById(R.id.otp_ed)).getText().toString());
        assertTrue(new PreferenceStore(registration).getBooleanData(AppConstants.MOBILE_VERIFIED));
        // The screen started after the verification must be RegistartionWithoutOtpActivity.
        assertEquals(RegistartionWithoutOtpActivity.class.getName(), AppRun.nextStarted(registration).getComponent().getClassName());
    }
}
