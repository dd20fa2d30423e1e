/*
 * Holds feature switches for login methods, signup, classroom creation, fees and lens; only
 * adminUserIds and vendorId may be null.
 */
package com.jaldevex.sdk.data

public data class FeatureConfig(
    val adminUserIds: List<String>?,
    val canCreateClassrooms: Boolean,
    val canSignup: Boolean,
    val enableJWTBasedLogin: Boolean,
    val enableSocialLogin: Boolean,
    val disableGoogleLogin: Boolean,
    val disablePhoneLogin: Boolean,
    val disableEmailLogin: Boolean,
    val disableFees: Boolean,
    val enableLens: Boolean = true,
    val vendorId: String? = null
)
