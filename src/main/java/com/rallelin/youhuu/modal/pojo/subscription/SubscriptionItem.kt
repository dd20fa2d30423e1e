/*
 * Holds one subscription offer, with each field mapped from the snake_case key in its
 * @SerializedName. The fields are non-null Kotlin types, but Gson fills them by reflection, so a
 * missing key can still leave a null. Start and end dates stay as raw strings, and isExpired comes
 * from the payload rather than being worked out from them.
 */
package com.rallelin.youhuu.modal.pojo.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionItem(
    @Expose
    @SerializedName("offertype")
    val offerType: String,
    @Expose
    @SerializedName("category")
    val category: String,
    @Expose
    @SerializedName("image")
    val image: String,
    @Expose
    @SerializedName("display_text")
    val displayText: String,
    @Expose
    @SerializedName("start_date")
    val startDate: String,
    @Expose
    @SerializedName("end_date")
    val endDate: String,
    @Expose
    @SerializedName("is_expired")
    val isExpired: Boolean,
    @Expose
    @SerializedName("offer_redirection")
    val offerRedirection: Boolean,
    @Expose
    @SerializedName("offer_type_redirection")
    val offerTypeRedirection: String,
    @Expose
    @SerializedName("offer_redirection_text")
    val offerRedirectionText: String
) {
    override fun toString(): String {
        return "SubscriptionItem(offerType=$offerType, category=$category, image=$image, displayText=$displayText, startDate=$startDate, endDate=$endDate, isExpired=$isExpired, offerRedirection=$offerRedirection, offerTypeRedirection=$offerTypeRedirection, offerRedirectionText=$offerRedirectionText)"
    }
}
