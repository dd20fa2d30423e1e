package com.rallelin.youhuu.view.activity.Payment;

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
import com.razorpay.Checkout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The offer sale: the server's course offer; buying it makes an order and opens the checkout, where no payment is made. */
@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    @Test
    public void aPurchaseStartedStaysUnpaid() throws Exception {
        AppRun.signedIn("Lila");
        // as the child's home opens it for the locked phonics tile
        Activity offers = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class).putExtra("offerprice", "phonetics3M"));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(offers).contains("Phonics Course for 3 months"));
        offers.findViewById(R.id.ctaButton).performClick();
        AppRun.settle(500);
        offers.findViewById(R.id.otopay_btn).performClick();
        AppRun.settle(500);
        Intent checkout = AppRun.nextStarted(offers);
        assertEquals("119800", checkout.getStringExtra("amount_rz"));
        assertEquals("phonetics3M_workbook", checkout.getStringExtra("courseType"));

        Activity pay = AppRun.open(checkout);
        AppRun.settle(2000);
        Intent gateway = AppRun.nextStarted(pay);
        assertEquals(Checkout.class.getPackage().getName() + ".CheckoutActivity", gateway.getComponent().getClassName());
        assertTrue(gateway.getStringExtra("OPTIONS").contains("\"order_id\":\"order_"));
        // the payment page cannot be reached here: the checkout comes back without a payment
        shadowOf(pay).receiveResult(gateway, Activity.RESULT_CANCELED, null);
        AppRun.settle(2000);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("Failed", result.getStringExtra("status"));
        shadowOf(offers).receiveResult(checkout, shadowOf(pay).getResultCode(), result);
        AppRun.settle(500);
        assertEquals(offers.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceStore(offers).getBooleanData(AppConstants.PaidUser));
        String token = new PreferenceStore(offers).getStringData("token");
        assertEquals("Free", AppRun.backend("GET", "user/mysubscription/", token, null).get("name").getAsString());
    }

    @Test
    public void aPartWalletPaymentChecksOutWhatIsLeft() throws Exception {
        AppRun.signedIn("Lila");
        // as the offer's wallet panel sends it: of a bill of 1198, 400 comes from the wallet and 798 is left to pay
        Activity pay = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("amount_rz", "119800")
                .putExtra("courseType", "phonetics3M").putExtra("layoutname", "first").putExtra("remainingAmount", "79800"));
        AppRun.settle(2000);
        String options = AppRun.nextStarted(pay).getStringExtra("OPTIONS");
        assertTrue(options, options.contains("\"amount\":\"79800\""));
    }
}
