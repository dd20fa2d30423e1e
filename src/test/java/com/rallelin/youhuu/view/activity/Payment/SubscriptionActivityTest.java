/*
 * Checks the plan screen for a signed-in child. Once the server's prices load, the expected plan
 * texts must appear and the yellow info panel must stay hidden. Picking the monthly plan and
 * tapping subscribe must then start the voucher screen with that plan's payment extras.
 */
package com.rallelin.youhuu.view.activity.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.ParentSection.VoucherActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plans, as the settings open them on the free plan: the server's prices; a chosen plan goes on to be paid for. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void aChosenPlanGoesToItsPayment() throws Exception {
        AppRun.signedIn("Lila");
        Activity plans = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class));
        AppRun.settle(2000);
        List<String> shown = AppRun.texts(plans);
        // Each of the three texts must match one whole shown string exactly. The list itself is
        // the failure message, so a miss prints everything on screen.
        assertTrue(shown.toString(), shown.contains("Rs 125/month") && shown.contains("Quarterly ₹499") && shown.contains("Save 50%"));
        assertEquals(View.GONE, plans.findViewById(R.id.yellowinfo).getVisibility());

        plans.findViewById(R.id.month_icon).performClick();
        plans.findViewById(R.id.subscribe).performClick();
        AppRun.settle(500);
        Intent pay = AppRun.nextStarted(plans);
        assertEquals(VoucherActivity.class.getName(), pay.getComponent().getClassName());
        // getStringExtra gives null for an extra that is not a String, so an amount put as a
        // number fails here as well as a wrong value.
        assertEquals("199", pay.getStringExtra("amount"));
        assertEquals("Month", pay.getStringExtra("mode"));
        assertEquals("VV", pay.getStringExtra("subscription_type"));
    }
}
