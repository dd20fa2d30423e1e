/*
 * Exception message is fixed at construction; later errorMessage assignments don't change it.
 */
package com.jaldevex.sdk.network.result

data class CustomException(
        var statusCode: Int? = 0,
        var errorMessage: String = "",
        var errorFlag: String? = null
) : Exception(errorMessage)
