package com.rallelin.youhuu.view.activity.Liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live-class offer: its course goes to the checkout, where no payment is made; the family stays on the free plan. */
@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    @Test
    public void aPurchaseStartedStaysUnpaid() throws Exception {
        AppRun.signedIn("Veda");
        // as the parent's subscriptions open it for the live classes' course
        Activity sale = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class).putExtra("offerprice", "liveclass3M"));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(sale).contains("Live English Classes for 3 months"));
        sale.findViewById(R.id.ctaButton).performClick();
        AppRun.settle(500);
        sale.findViewById(R.id.otopay_btn).performClick();
        AppRun.settle(500);
        Intent checkout = AppRun.nextStarted(sale);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        Activity pay = AppRun.open(checkout);
        AppRun.settle(2000);
        // the payment page cannot be reached here: the checkout comes back without a payment
        Intent gateway = AppRun.nextStarted(pay);
        shadowOf(pay).receiveResult(gateway, Activity.RESULT_CANCELED, null);
        AppRun.settle(2000);
        shadowOf(sale).receiveResult(checkout, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppRun.settle(500);
        assertEquals(sale.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        String token = new PreferenceStore(sale).getStringData("token");
        assertEquals("Free", AppRun.backend("GET", "user/mysubscription/", token, null).get("name").getAsString());
    }

    @Test
    public void anUnreachableServerClosesTheLoaderAndOffersRetry() throws Exception {
        AppRun.signedIn("Veda");
        // the connection is lost after the parent is signed in (the next test's sign-in starts the server again)
        backend.BackendServer.stop();
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class).putExtra("offerprice", "liveclass3M"));
        AppRun.settle(2000);
        assertEquals(AppConstants.SOMETHING_WRONG, AppRun.message());
        assertFalse("the loader stays on screen", AppRun.loaderShown());
    }
}
