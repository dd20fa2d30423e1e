package com.rallelin.youhuu.modal.pojo.subscription

import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one subscription tile, with where a tap on it leads.
 */
data class SubscriptionViewHolder(
    val image: ImageView,
    val overlay: ImageView,
    val limitText: TextView,
    val displayText: TextView,
    var redirectionType: String,
    var isRedirecting: Boolean,
    var offerType: String
)
