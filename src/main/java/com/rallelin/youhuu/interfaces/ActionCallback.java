package com.rallelin.youhuu.interfaces;

/**
 * The outcome of a background action, such as a token refresh.
 */
public interface ActionCallback {

    void onActionSuccess(String data);

    void onActionFailure(Throwable t);
}
