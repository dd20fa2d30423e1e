package com.jaldevex.sdk.data

import com.google.gson.Gson
import com.jaldevex.sdk.network.result.BaseResult
import com.jaldevex.sdk.network.result.CustomException
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * A class which provides globally used functions in repositories
 */
open class  BaseRepository {
    /**
     * A wrapper function to handle an api call and return object defined by BaseResult
     * @param function a function of suspending type
     * @return object of BaseResult class defining a generic Object or CustomException
     */
    protected suspend fun <T : Any> getResult(function: suspend () -> Response<T>): BaseResult<T> {
        // Exceptions from the call itself, such as network failures, become code -100 with the
        // exception message.
        return try {
            val response = function()
            try {
                // A successful status with a null body is still reported as an error.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        return BaseResult.Success(body)
                    }
                }
                error(response.code(), response)
            } catch (except: Exception) {
                error(except.message ?: except.toString())
            }
        } catch (except: CancellationException) {
            throw except
        } catch (except: Exception) {
            error(except.message ?: except.toString())
        }
    }

    private fun <T : Any> error(code: Int? = 0, response: Response<T>): BaseResult<T> {
        var message: String? = null
        var errorFlag: String? = null
        // Only 4xx error bodies are parsed as BaseResponse; other codes give an empty message and
        // null errorFlag. A failed parse is caught in getResult and becomes -100.
        if (code in 400..499) {
            val gson = Gson()
            val baseRes : BaseResponse<*> = gson.fromJson(response.errorBody()?.string(), BaseResponse :: class.java)
            message = baseRes.message
            errorFlag = baseRes.errorFlag
        }
        return BaseResult.Error(CustomException(code, message.orEmpty(), errorFlag))
    }

    private fun <T : Any> error(message: String): BaseResult<T> {
        // -100 marks failures that carry no HTTP status.
        return BaseResult.Error(CustomException(-100, message))
    }
}
