/*
 * Holds immutable app-wide settings (feature switches, paging and upload limits, default URLs) as
 * one value with data-class equality and copy.
 */
package com.jaldevex.sdk.data

/**
 * Every Boolean switch must be passed; only defaultCoverBackground has a default, and since
 * wisePayoutNote follows it without one, a call that omits it must pass wisePayoutNote by name.
 */
data class MiscConfig(val defaultCountryCode: Int?, val defaultFaqUrl: String?,
    val defaultPrivacyPolicyUrl: String?, val defaultTncUrl: String?,
    val enableFirebaseAnalytics: Boolean, val enableMixPanel: Boolean, val enableTimeline:
    Boolean, val feeCollectionChargesInfo: String?, val hlsConvertibleVideoFormats: List<String>?,
    val inAppReviewMinCallDuration: Int?, val inAppReviewShownLimit: Int?, val jwtTokenExpiryInMinutes: Int?,
    val keyShowNewReferAndEarn: Boolean, val maxFileUploadCount: Int?, val maxFileUploadSize: Int?,
    val maxSubdomainChanges: Int?, val mimeTypesCreateTest: List<String>?, val otpTimeout: Int?,
    val pageSize: Int?, val pageSizeClassrooms: Int?, val profileImageWidth: Int?,
    val showWisePayoutInfo: Boolean, val showWisePremium: Boolean, val wisePayoutTime: String?,
    val defaultCoverBackground:String? = null,
    val wisePayoutNote: String?)
