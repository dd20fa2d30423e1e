package com.rallelin.youhuu.util;

/**
 * Receives the text of an SMS that IncomingSms accepted.
 */
public interface MessageListener {
    void messageReceived(String message);
}
