/*
 * Holds live-class notification settings read by Gson. Every field is nullable and defaults to
 * null, so a key missing from the JSON stays null.
 */
package com.rallelin.youhuu.modal.pojo.Sync

import com.google.gson.annotations.SerializedName

data class LiveClassNotification(

    @SerializedName("notify_before_time_min")
    val notifyBeforeTimeMin: Int? = null,

    @SerializedName("class_time")
    val classTime: Long? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("start_anim")
    val startAnim: Long? = null,

    @SerializedName("end_anim")
    val endAnim: Long? = null,

    @SerializedName("popup_duration")
    val popupDuration: Long? = null
) {
    override fun toString(): String {
        // The printed label is LiveClassNotificationPojo, not the class name.
        return "LiveClassNotificationPojo(notifyBeforeTimeMin=$notifyBeforeTimeMin, classTime=$classTime, message=$message, startAnim=$startAnim, endAnim=$endAnim, popupDuration=$popupDuration)"
    }
}
