package com.rallelin.youhuu.modal.pojo.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's subscriptions, one item per tile.
 */
data class UserSubscriptionList(
    @Expose
    @SerializedName("subscription_item")
    val subscriptionItem: List<SubscriptionItem>
)
