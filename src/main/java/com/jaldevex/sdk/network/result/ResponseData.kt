package com.jaldevex.sdk.network.result

import com.jaldevex.sdk.data.BaseResponse

/**
 * The response body of a successful result; null for an error or while loading.
 */
fun <T> getResponseData(result: BaseResult<BaseResponse<T>>): BaseResponse<T>? {
    return when (result) {
        is BaseResult.Success -> result.responseData
        else -> null
    }
}
