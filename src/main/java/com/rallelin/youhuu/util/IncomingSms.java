/*
 * Listens for incoming SMS broadcasts and rebuilds each PDU as an SmsMessage. The body of any
 * message whose sender ends with one of two fixed suffixes goes to a static MessageListener set
 * through bindListener. Exceptions are swallowed, so an unbound listener or a bad PDU silently
 * ends processing of the remaining parts.
 */
package com.rallelin.youhuu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class IncomingSms extends BroadcastReceiver {


    final SmsManager sms = SmsManager.getDefault();
    // Get the object of SmsManager


    //Interface
    private static MessageListener mListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // "pdus" holds one byte array per PDU; a long message arrives split across
                    // several of them.
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    final SmsMessage[] message = new SmsMessage[pdusObj.length];
                    // Each part is handled on its own, so a multi-part message reaches the
                    // listener as several calls, one per part body.
                    for (int i = 0; i < message.length; i++) {

                        message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String phone = message[i].getOriginatingAddress();
                        String Msg = message[i].getMessageBody();

                        // Matching is by suffix of the originating address; messages from every
                        // other sender are ignored.
                        if (phone.endsWith("EXAMPLEAPP")||phone.endsWith("EXAMPLEKIDS")){

                            mListener.messageReceived(Msg);
                        }
                    }

                } catch (Exception ignored) {
                }
            }

        }

    }


    /**
     * Static because the system creates a new receiver object for each broadcast; a later call
     * replaces the earlier listener.
     */
    public static void bindListener(MessageListener listener) {
        mListener = listener;
    }

}
