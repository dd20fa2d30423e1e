/*
 * Immutable holder for branding, contact, app store and policy link settings. Equality, hashing
 * and copy come from all nineteen nullable constructor properties.
 */
package com.jaldevex.sdk.data

/**
 * No parameter has a default, so every construction must pass all nineteen values, using null
 * where one is absent.
 */
data class DisplayConfig(
    val androidAppUrl: String?,
    val appIconLink: String?,
    val brandingFavicon: String?,
    val brandingLogo: String?,
    val brandingName: String?,
    val contactEmail: String?,
    val contactMobile: String?,
    val defaultCountryCode: String?,
    val footerString: String?,
    val iosAppUrl: String?,
    val siteUrl: String?,
    val socialLinks: List<SocialLink>?,
    val tollFreeNumber: String?,
    val trialClassId: String?,
    val webappUrl: String?,
    val privacyPolicyUrl: String?,
    val tncUrl: String?,
    val faqUrl: String?,
    val homeURL: String?
)
