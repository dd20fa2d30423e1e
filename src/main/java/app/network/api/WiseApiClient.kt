package app.network.api

import android.content.Context
import android.util.Base64
import app.prefs.LensSession
import app.prefs.UiUtils
import app.prefs.WiseSdkPreferences
import an.GsonConverterFactory
import com.google.gson.GsonBuilder
import com.jaldevex.sdk.utils.SingletonHolder
import ul.Interceptor
import ul.OkHttpClient
import zm.Retrofit
import java.util.concurrent.TimeUnit

class WiseApiClient(private val appContext: Context) {
    private var settings: LensSession = WiseSdkPreferences(appContext)
    /**
     * Retrofit and the HTTP client are built once, on the first getApiService call.
     */
    private val apiServiceLazy: Lazy<WiseApi> =
        lazy { getRetrofit().create(WiseApi::class.java) }

    private fun buildHttpClient(): OkHttpClient {
        val interceptor = jm.a_2()
        UiUtils.helpers.initialize(settings)
        return OkHttpClient.Builder()
            .L(50, TimeUnit.SECONDS)
            .M(50, TimeUnit.SECONDS)
            .a(interceptor)
            .a { chain -> this.addHeaders(chain) }
            .build()
    }

    /**
     * Runs per request, so headers use current settings without rebuilding the client. A blank
     * token sends an empty Authorization header, not none.
     */
    private fun addHeaders(chain: Interceptor.Chain): ul.Response {
        val request = chain.request().newBuilder()
            .a(
                "Authorization",
                if (settings.authToken2.isBlank()) "" else "Bearer " + settings.authToken2
            )
            .a("X-Wise-Package-Name", appContext.packageName)
            .a("X-Wise-Platform", "android")
            .a("X-Wise-SDK-Version", "1.1.6")
            // Header values must be ASCII, so the display name is sent as Base64
            .a(
                "X-Lens-User-Name",
                Base64.encodeToString(
                    settings.meetingDisplayName2.toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
            )
            .a("X-Lens-User-Id", settings.lensUserId2)
            .a("X-Wise-Uuid",settings.xWiseUuid2)
            .a("X-Wise-Namespace", settings.namespace)
            .build()

        return chain.proceed(request)
    }

    private fun getRetrofit(): Retrofit {
        // Retrofit tries converters in the order added, so the empty-body factory sees each
        // response before Gson and passes the rest to it.
        return Retrofit.Builder()
            .addCallAdapterFactory(bh.a_2.a())
            .client(buildHttpClient())
            .addConverterFactory(EmptyBodyConverterFactory.Companion.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(bh.a_2.a())
            .baseUrl("https://api.service.example/")
            .build()
    }

    fun getApiService(): WiseApi {
        return this.apiServiceLazy.value
    }

    companion object : SingletonHolder<WiseApiClient, Context>(::WiseApiClient)
}
