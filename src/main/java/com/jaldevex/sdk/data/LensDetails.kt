package com.jaldevex.sdk.data

import dg.c_2

/**
 * Both fields default to null, so an instance with no values is valid.
 */
data class LensDetails(
  @c_2("hostLensRegisteredAt")
  val hostLensRegisteredAt: String? = null,
  @c_2("userId")
  val userId: String? = null
)
