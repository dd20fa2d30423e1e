/*
 * onReceive ignores other actions, and does nothing until initListener has set a listener. It then
 * reads the status from the extras. On success it passes the first run of 4 to 6 digits found in
 * the message; on timeout it calls onOtpTimeout. Other status codes, and a message without such
 * digits, trigger no callback.
 */
package com.rallelin.youhuu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the one-time password found in the message to
 * the listener, or reports the retriever's timeout.
 */
public class OTP_Receiver extends BroadcastReceiver {

    public interface OtpListener {
        void onOtpSuccess(String otp);

        void onOtpTimeout();
    }

    /**
     * The pattern has no anchors, so it also matches inside longer numbers. A greedy match takes
     * up to six digits, so "12345678" yields "123456".
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\d{4,6}");
    private OtpListener otpListener;

    public void initListener(OtpListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // A missing extras bundle or status ends the call quietly, with no callback.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null) {
                    Matcher matcher = OTP_PATTERN.matcher(message);
                    if (matcher.find()) {
                        otpListener.onOtpSuccess(matcher.group());
                    }
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOtpTimeout();
                break;
        }
    }
}
