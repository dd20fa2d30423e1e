package app.network.api

import com.jaldevex.sdk.data.AppConfigDataV2
import com.jaldevex.sdk.data.AttentivenessRequest
import com.jaldevex.sdk.data.BaseResponse
import com.jaldevex.sdk.data.JoinLiveClassResponse
import com.jaldevex.sdk.data.JwtTokenResponse
import com.jaldevex.sdk.data.MeetingStatusEventRequest
import com.jaldevex.sdk.data.SDKStatusEventRequest
import com.jaldevex.sdk.data.SSOLoginRequest
import com.jaldevex.sdk.data.SSOLoginResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The live-class service's REST API. Paths are relative to WiseApiClient's base URL; every answer
 * is wrapped in a BaseResponse.
 */
interface WiseApi {

    // Joins a class by its public token without a login; null query values are left out.
    @POST("sdk/live-classes/{token}/join")
    suspend fun joinAnonymous(
        @Path("token") token: String,
        @Query("displayName") displayName: String,
        @Query("uuid") xwiseUuid: String?,
        @Query("hostname") hostname: String?
    ): Response<BaseResponse<JoinLiveClassResponse>>

    @GET("sdk/app-config")
    suspend fun getAppConfig(): Response<BaseResponse<AppConfigDataV2>>

    // Token for initialising the meeting SDK.
    @GET("sdk/token")
    suspend fun getSdkToken(
        @Query("authToken") auth: String,
        @Query("uuid") uuid: String
    ): Response<BaseResponse<JwtTokenResponse>>

    @GET("sdk/live-classes/join")
    suspend fun joinLiveClass(@Query("classCode") classCode: String?): Response<BaseResponse<JoinLiveClassResponse>>

    @POST("sdk/identity/login")
    suspend fun whitelabelIdentityLogin(@Body request: SSOLoginRequest): Response<BaseResponse<SSOLoginResponse>>

    @POST("sdk/events")
    suspend fun logEvent(@Body request: SDKStatusEventRequest): Response<BaseResponse<Any>>

    @POST("sdk/events")
    suspend fun logEvent(@Body request: MeetingStatusEventRequest): Response<BaseResponse<Any>>

    @POST("sdk/meetings/{meetingId}/ended")
    suspend fun meetingEndedFromSdk(@Path("meetingId") meetingId: String): Response<BaseResponse<Any>>

    // The url may be absolute or relative to the base URL.
    @POST
    suspend fun sendAttentiveness(@Url url: String, @Body request: AttentivenessRequest?): Response<BaseResponse<Any>>
}
