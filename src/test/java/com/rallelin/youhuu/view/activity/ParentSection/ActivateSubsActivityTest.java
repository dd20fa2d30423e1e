/*
 * Signs a parent in, submits a coupon the server does not know and expects the refusal message, no
 * new screen and the coupon screen still open. It then checks the plan in two places, the local
 * Subscription table and the server's subscription endpoint read with the stored token.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activating a plan by coupon, from the parent corner: a code the server does not know leaves the plan free. */
@RunWith(RobolectricTestRunner.class)
public class ActivateSubsActivityTest {

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        AppRun.signedIn("Noor");
        Activity coupon = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ActivateSubsActivity.class));
        AppRun.settle(1000);
        ((EditText) coupon.findViewById(R.id.codetext)).setText("YEARFREE");
        coupon.findViewById(R.id.upgradebutton).performClick();
        AppRun.settle(2000);
        assertEquals("Invalid coupon code", AppRun.message());
        assertNull(AppRun.nextStarted(coupon));
        assertFalse(coupon.isFinishing());
        // The local row and the server must both still say "Free", so an upgrade made in only one
        // of the two places would fail the test.
        assertEquals("Free", DataSupport.findAll(Subscription.class).get(0).getMode());
        String token = new PreferenceStore(coupon).getStringData("token");
        assertEquals("Free", AppRun.backend("GET", "user/mysubscription/", token, null).get("name").getAsString());
    }
}
