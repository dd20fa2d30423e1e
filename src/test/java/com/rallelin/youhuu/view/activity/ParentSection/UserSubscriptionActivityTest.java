/*
 * Follows one unbought course from the subscriptions screen through its offer to checkout. The
 * tile click must start the offer screen with the three-month live class key. The offer's buy
 * buttons must then start the payment screen with a course type that begins with that key.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Liveclass.OffersActivity;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My subscriptions, from the parent corner: each course not bought shows as a tile that leads to its offer and checkout. */
@RunWith(RobolectricTestRunner.class)
public class UserSubscriptionActivityTest {

    @Test
    public void aCourseNotBoughtLeadsToItsOffer() throws Exception {
        AppRun.signedIn("Lila");
        Activity mine = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), UserSubscriptionActivity.class));
        AppRun.settle(2000);
        // Two tile titles from the server: the phonics tile, and the live class tile whose
        // subscribe view is clicked next.
        assertEquals("Phonics Course", ((TextView) mine.findViewById(R.id.text1)).getText().toString());
        assertEquals("Live English Classes", ((TextView) mine.findViewById(R.id.lc_text1)).getText().toString());

        mine.findViewById(R.id.lc_sub1).performClick();
        Intent offer = AppRun.nextStarted(mine);
        assertEquals(OffersActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("liveclass3M", offer.getStringExtra("offerprice"));
        Activity sale = AppRun.open(offer);
        AppRun.settle(2000);
        assertTrue(AppRun.texts(sale).contains("Live English Classes for 3 months"));
        // Two clicks are needed, the call-to-action first and then the pay button, with a short
        // settle between them.
        sale.findViewById(R.id.ctaButton).performClick();
        AppRun.settle(500);
        sale.findViewById(R.id.otopay_btn).performClick();
        Intent checkout = AppRun.nextStarted(sale);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // startsWith rather than equals, so a suffix after the offer key still passes.
        assertTrue(checkout.getStringExtra("courseType").startsWith("liveclass3M"));
    }
}
