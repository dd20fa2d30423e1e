// Stand-in for the SMS Retriever API (play-services-auth-api-phone, com.google.android.gms.auth.api.phone.SmsRetrieverClient):
// starts waiting for the app's OTP message. No message arrives here; as the real service does,
// the wait ends after five minutes with a TIMEOUT broadcast to the app.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    private static final long TIMEOUT_MS = 5 * 60 * 1000;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> startSmsRetriever() {
        return waitForMessage();
    }

    /** The wait of the user-consent flow (Razorpay's checkout uses it); it ends the same way. */
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return waitForMessage();
    }

    private Task<Void> waitForMessage() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> context.sendBroadcast(
                new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                        .setPackage(context.getPackageName())
                        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT))), TIMEOUT_MS);
        return Tasks.forResult(null);
    }
}
