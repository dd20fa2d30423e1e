/*
 * Runs the free-trial number check on the plans screen from start to end. A number is entered in
 * the dialog, and the code the screen keeps from the server is read back by reflection. An
 * SMS_RECEIVED broadcast then carries that code in a raw PDU built by sms and septets. The test
 * expects the code field to be filled, MOBILE_VERIFIED to be set and the screen to be finishing.
 */
package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The plans' free-trial number check: the code in the app's SMS fills the code field and verifies the number. */
@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {

    /** Text in the GSM 7-bit alphabet (its letters, digits and space are those of ASCII), packed. */
    private static byte[] septets(String text) {
        // Each character takes 7 bits, rounded up to whole bytes: 13 characters need (91+7)/8 = 12
        // bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            out[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // A character that starts at bit offset 2 or more spills into the next byte. For i =
            // 2, bit 14 puts its low 2 bits at the top of byte 1 and its other 5 bits, shifted
            // down by 2, into byte 2.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return out;
    }

    /** The network's SMS-DELIVER PDU of a message from an alphanumeric sender. */
    private static byte[] sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The sender's length counts 4-bit units of the packed text, rounded up: 13 characters
        // give (91+3)/4 = 23.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(septets(sender));
        pdu.writeBytes(new byte[] {0x00, 0x00, 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00});
        // The body's length is its character count, not the number of packed bytes that follow.
        pdu.write(body.length());
        pdu.writeBytes(septets(body));
        return pdu.toByteArray();
    }

    @Test
    public void theSmsCodeVerifiesTheNumber() throws Exception {
        AppRun.signedIn("Gita");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Because the number starts unverified, the final MOBILE_VERIFIED assertion can only pass
        // if the SMS set the flag.
        prefs.saveBooleanData(AppConstants.MOBILE_VERIFIED, false);
        Activity plans = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class));
        AppRun.settle(2000);
        plans.findViewById(R.id.free).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.mobile_no_et)).setText("9876512347");
        check.findViewById(R.id.send_otp).performClick();
        AppRun.settle(1000);
        // The code the server answered with, which its SMS carries.
        Field code = SubscriptionActivity.class.getDeclaredField("otp_from_server");
        // The field is private, so reflection opens it; it holds what the send_otp request stored.
        code.setAccessible(true);
        String sent = (String) code.get(plans);

        plans.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {sms("AD-EXAMPLEAPP", "Your one time password is " + sent)}));
        AppRun.settle(1000);
        assertEquals(sent, ((EditText) check.findViewById(R.id.otp_ed)).getText().toString());
        assertTrue(prefs.getBooleanData(AppConstants.MOBILE_VERIFIED));
        assertTrue(plans.isFinishing());
    }
}
