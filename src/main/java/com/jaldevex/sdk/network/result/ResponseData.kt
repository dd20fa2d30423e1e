package com.jaldevex.sdk.network.result

import com.jaldevex.sdk.data.BaseResponse

/**
 * The response body of a result: for an error, the error answer's status, message and flag; null
 * while loading.
 */
fun <T> getResponseData(result: BaseResult<BaseResponse<T>>): BaseResponse<T>? {
    return when (result) {
        is BaseResult.Success -> result.responseData
        is BaseResult.Error -> result.exception?.let { BaseResponse<T>(it.statusCode, null, it.errorMessage, it.errorFlag) }
        else -> null
    }
}
