package com.rallelin.youhuu.util;

/**
 * Answers of the parental gate (LockScreenDialog).
 */
public interface LockScreenCallback {
    void onShowLockScreen();

    void onSuccess(String source, String offerPrice);

    void onError();
}
