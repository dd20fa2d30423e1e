/*
 * Opens the voucher screen with a yearly plan of 999 and applies a good code and then a bad one.
 * It checks that no screen was started, the screen stays open, and the local and server
 * subscriptions still say Free. It also checks that the server recorded the bad code.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying for a plan: a voucher's code gives its discount, a wrong code is refused; with no payment made (no Play Store) the family stays on the free plan. */
@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {

    @Test
    public void aVoucherGivesItsDiscountAndWithoutAPaymentThePlanStaysFree() throws Exception {
        AppRun.signedIn("Lila");
        Activity pay = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class).putExtra("amount", "999")
                .putExtra("mode", "Year").putExtra("currency", "INR").putExtra("method", "google_pay")
                .putExtra("subscription_type", "common").putExtra("from", "Settings"));
        AppRun.settle(2000);
        // The payment button is pressed before any code is applied, and the null next-started
        // check below shows it started nothing.
        pay.findViewById(R.id.payment_button).performClick();
        AppRun.settle(2000);
        ((EditText) pay.findViewById(R.id.voucher_code)).setText("FAMILY100");
        pay.findViewById(R.id.apply_voucher).performClick();
        AppRun.settle(2000);
        assertEquals(pay.getString(R.string.voucher_applied), ((TextView) pay.findViewById(R.id.voucher_correct_message)).getText().toString());
        // 999 less the voucher's discount leaves 899, so this code takes 100 off.
        assertEquals("899", ((TextView) pay.findViewById(R.id.discount_amount)).getText().toString());

        ((EditText) pay.findViewById(R.id.voucher_code)).setText("FREEYEAR");
        pay.findViewById(R.id.apply_voucher).performClick();
        AppRun.settle(2000);

        // The second code replaces the first in the field and is refused with this message.
        assertEquals("Invalid promo code", AppRun.message());
        assertNull(AppRun.nextStarted(pay));
        assertFalse(pay.isFinishing());
        assertEquals("Free", DataSupport.findAll(Subscription.class).get(0).getMode());
        String token = new PreferenceStore(pay).getStringData("token");
        assertEquals("Free", AppRun.backend("GET", "user/mysubscription/", token, null).get("name").getAsString());
        // Even when refused, the code appears in the server's coupon records, so each attempt
        // leaves a record on the server.
        assertTrue(AppRun.backend("GET", "backend/records/coupons", token, null).toString().contains("FREEYEAR"));
    }
}
