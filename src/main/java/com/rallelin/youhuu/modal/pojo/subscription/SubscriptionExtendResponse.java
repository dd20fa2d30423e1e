package com.rallelin.youhuu.modal.pojo.subscription;

/**
 * Result of a subscription extension.
 */
public class SubscriptionExtendResponse {
}
