/*
 * Models a network call's outcome as exactly one of three states: success with data, error with an
 * optional exception, or loading.
 */
package com.jaldevex.sdk.network.result

sealed class BaseResult<out R> {
    data class Success<out T>(val responseData: T) : BaseResult<T>()
    data class Error(val exception: CustomException?) : BaseResult<Nothing>()
    object Loading : BaseResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$responseData]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
