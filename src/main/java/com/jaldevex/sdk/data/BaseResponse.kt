package com.jaldevex.sdk.data

/**
 * Envelope of every live-class API answer. status repeats the HTTP status (200 on success);
 * message and errorFlag describe a failure.
 */
data class BaseResponse<T>(
    val status: Int? = null,
    val data: T? = null,
    val message: String? = null,
    val errorFlag: String? = null
)
