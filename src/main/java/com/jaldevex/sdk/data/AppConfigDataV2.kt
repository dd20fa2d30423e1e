/*
 * Bundles display, feature and misc settings; any part may be null.
 */
package com.jaldevex.sdk.data

data class AppConfigDataV2(
    val displayConfig: DisplayConfig?,
    val featureConfig: FeatureConfig?,
    val miscConfig: MiscConfig?
)
