// Stand-in for the CleverTap SDK (com.clevertap.android.sdk), not served by Maven Central: hears
// when the app inbox is ready and when its messages change.
package com.clevertap.android.sdk;

public interface CTInboxListener {

    void inboxDidInitialize();

    void inboxMessagesDidUpdate();
}
