/*
 * Drives the wallet screen, opened with the parent-corner extra, through the shared AppRun
 * harness; each test signs a parent in before opening it. The add helper fills in the add-money
 * dialog, so a test must tap the add-money button first to make that dialog the latest one.
 * Results are read from the latest toast and from the next intent the wallet started, where null
 * means nothing was launched.
 */
package com.rallelin.youhuu.view.activity.Liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet, from the parent corner: the server's balance; adding money within the limits goes to the checkout. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /**
     * Types the amount into the most recent dialog and submits it; it does not open the dialog
     * itself.
     */
    private static void add(Activity wallet, String amount) throws Exception {
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.amountEditText)).setText(amount);
        ask.findViewById(R.id.submitButton).performClick();
        // Waits half a second so any toast or started screen is in place before the caller checks
        // it.
        AppRun.settle(500);
    }

    @Test
    public void addingMoneyGoesToTheCheckout() throws Exception {
        AppRun.signedIn("Sam");
        Activity wallet = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("from", "ParentCorner"));
        AppRun.settle(2000);
        // The fresh wallet's balance from the server must appear as a "0" text somewhere on
        // screen; the full list of texts is used as the failure message.
        assertTrue(AppRun.texts(wallet).toString(), AppRun.texts(wallet).contains("0"));
        wallet.findViewById(R.id.addmoney).performClick();
        // A zero amount is refused with a toast, and no screen may start.
        add(wallet, "0");
        assertEquals("Please Enter Amount more than Zero", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(wallet));

        add(wallet, "250");
        // The amount 250 is accepted, and the checkout receives it as the string "25000", a
        // hundredfold, tagged as a wallet recharge.
        Intent checkout = AppRun.nextStarted(wallet);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("25000", checkout.getStringExtra("amount_rz"));
        assertEquals("wallet_recharge", checkout.getStringExtra("courseType"));
    }

    @Test
    public void anAmountTooLongForANumberGetsTheLimitMessage() throws Exception {
        AppRun.signedIn("Sam");
        Activity wallet = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("from", "ParentCorner"));
        AppRun.settle(2000);
        wallet.findViewById(R.id.addmoney).performClick();
        // Eleven nines exceed the int maximum of 2147483647, yet the screen must answer with the
        // 5000 limit message and start nothing.
        add(wallet, "99999999999");
        assertEquals("You cannot add more than 5000", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(wallet));
    }

    @Test
    public void theHistoryTappedWithoutTheServersAnswerKeepsTheWalletOpen() throws Exception {
        AppRun.signedIn("Sam");
        // the connection is lost after the parent is signed in (the next test's sign-in starts the server again)
        backend.BackendServer.stop();
        Activity wallet = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("from", "ParentCorner"));
        AppRun.settle(2000);
        // With the server stopped after sign-in, tapping history must leave the wallet open rather
        // than finishing it.
        wallet.findViewById(R.id.history).performClick();
        AppRun.settle(500);
        assertFalse(wallet.isFinishing());
    }
}
