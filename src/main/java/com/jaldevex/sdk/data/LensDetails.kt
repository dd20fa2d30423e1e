/*
 * Holds the lens registration details found under a join response's lensDetails key.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

data class LensDetails(
  @SerializedName("hostLensRegisteredAt")
  val hostLensRegisteredAt: String? = null,
  @SerializedName("userId")
  val userId: String? = null
)
