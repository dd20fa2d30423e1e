/*
 * Wraps the UserSubscriptionList found under the JSON "data" key. @Expose only counts when Gson
 * filters fields by it.
 */
package com.rallelin.youhuu.modal.pojo.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionData(
    @Expose
    @SerializedName("data")
    val data: UserSubscriptionList
)

{
    override fun toString(): String {
        return "SubscriptionData(data=$data)"
    }
}
