// Stand-in for the CleverTap SDK (com.clevertap.android.sdk), not served by Maven Central: hears a
// tap on a button of an inbox message.
package com.clevertap.android.sdk;

import java.util.HashMap;

public interface InboxMessageButtonListener {

    void onInboxButtonClick(HashMap<String, String> payload);
}
