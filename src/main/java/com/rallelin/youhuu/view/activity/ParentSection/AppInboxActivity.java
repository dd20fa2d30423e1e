/*
 * Opens a screen with the inbox layout and takes CleverTap's inbox callbacks: initialization and
 * message updates leave empty bodies, and an inbox message button click only writes an error-level
 * log line.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.os.Bundle;
import android.util.Log;

import com.rallelin.youhuu.R;

import java.util.HashMap;

import com.clevertap.android.sdk.InboxMessageButtonListener;

public class AppInboxActivity extends com.rallelin.youhuu.view.activity.BaseMarketingActivity implements com.clevertap.android.sdk.CTInboxListener, InboxMessageButtonListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_inbox);


    }

    @Override
    public void inboxDidInitialize() {
    }

    @Override
    public void inboxMessagesDidUpdate() {
    }

    @Override
    public void onInboxButtonClick(HashMap<String, String> customExtras) {
        Log.e("ASd","Asd");
    }
}
