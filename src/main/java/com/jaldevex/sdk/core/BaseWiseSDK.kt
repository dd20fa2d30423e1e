/*
 * Wraps network calls into single-result flows for SDK subclasses. Each flow function, when
 * collected, runs one call on the shared API client's service inside getResult, which turns the
 * Retrofit response or a thrown exception into BaseResult.Success or BaseResult.Error. The
 * preferences object built from the context is shared with the meeting helper and supplies the
 * token request's credentials.
 */
package com.jaldevex.sdk.core

import android.content.Context
import app.network.api.WiseApiClient
import app.prefs.LensSession
import app.prefs.SdkPreferences
import com.google.gson.Gson
import com.jaldevex.sdk.data.AppConfigDataV2
import com.jaldevex.sdk.data.BaseResponse
import com.jaldevex.sdk.data.JoinLiveClassResponse
import com.jaldevex.sdk.data.JwtTokenResponse
import com.jaldevex.sdk.data.SSOLoginRequest
import com.jaldevex.sdk.data.SSOLoginResponse
import com.jaldevex.sdk.network.result.BaseResult
import com.jaldevex.sdk.network.result.CustomException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import meeting.MeetingHelper
import retrofit2.Response

open class BaseWiseSDK(protected val context: Context) {
    protected var wiseSDKPreferenceStorage: LensSession = SdkPreferences(context)
    protected var meetingHelper: MeetingHelper = MeetingHelper(wiseSDKPreferenceStorage)

    /**
     * Only 4xx responses have their error body parsed as a BaseResponse for its message and error
     * flag; a 404 carries the server's message, while a 500 yields an empty message and a null
     * flag.
     */
    private fun <T> error(code: Int? = 0, response: Response<T>): BaseResult<T> {
        if ((code ?: 0) in 400..499) {
            val errorBody = Gson().fromJson(response.errorBody()?.string(), BaseResponse::class.java)
            return BaseResult.Error(CustomException(code, errorBody.message ?: "", errorBody.errorFlag))
        }
        return BaseResult.Error(CustomException(code, "", null))
    }

    /**
     * Success needs both isSuccessful to hold and body() to be non-null. Otherwise code() is passed
     * on as the error code.
     */
    protected suspend fun <T> getResult(block: suspend () -> Response<T>): BaseResult<T> {
        try {
            val response = block()
            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    return BaseResult.Success(responseBody)
                }
            }
            // Reached for non-2xx codes and also for a 2xx with no body, so a 204 becomes an Error
            // with code 204.
            return error(response.code(), response)
        } catch (e: Exception) {
            // A single String argument selects the message overload, so any thrown exception maps
            // to code -100 with its message, or its toString when the message is null.
            return error(e.message ?: e.toString())
        }
    }

    private fun <T> error(message: String): BaseResult<T> {
        return BaseResult.Error(CustomException(-100, message))
    }

    /**
     * Flows are cold: nothing is requested until collection, each collection makes a new call, and
     * exactly one result is emitted.
     */
    protected fun joinLiveClassFlow(token: String, hostname: String?, xwiseUuid: String?, displayName: String): Flow<BaseResult<BaseResponse<JoinLiveClassResponse>>> = flow {
        emit(getResult { WiseApiClient.getInstance(context).getApiService().joinAnonymous(token, displayName, xwiseUuid, hostname) })
    }

    protected fun getAppConfigFlow(): Flow<BaseResult<BaseResponse<AppConfigDataV2>>> = flow {
        emit(getResult { WiseApiClient.getInstance(context).getApiService().getAppConfig() })
    }

    protected fun getJwtTokenFlow(): Flow<BaseResult<BaseResponse<JwtTokenResponse>>> = flow {
        // Token and UUID are read from preferences at collection time, not when the flow is
        // created.
        emit(getResult { WiseApiClient.getInstance(context).getApiService().getSdkToken(wiseSDKPreferenceStorage.getAuthToken(), wiseSDKPreferenceStorage.getXWiseUuid()) })
    }

    protected fun fetchJoinClassResponseByClassId(classCode: String?): Flow<BaseResult<BaseResponse<JoinLiveClassResponse>>> = flow {
        emit(getResult { WiseApiClient.getInstance(context).getApiService().joinLiveClass(classCode) })
    }

    protected fun loginUsingSSOTokenFlow(payload: SSOLoginRequest): Flow<BaseResult<BaseResponse<SSOLoginResponse>>> = flow {
        emit(getResult { WiseApiClient.getInstance(context).getApiService().whitelabelIdentityLogin(payload) })
    }
}
