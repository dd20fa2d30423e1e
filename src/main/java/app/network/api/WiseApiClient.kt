/*
 * Builds a Retrofit service, and every request it sends carries session and app headers read from
 * stored preferences. The OkHttp client sets timeouts, logs traffic and adds those headers. The
 * service is created once, on the first call to getApiService.
 */
package app.network.api

import android.content.Context
import android.util.Base64
import app.prefs.LensSession
import app.prefs.SdkPreferences
import app.prefs.UiUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.GsonBuilder
import com.jaldevex.sdk.utils.SingletonHolder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class WiseApiClient(private val appContext: Context) {
    private var settings: LensSession = SdkPreferences(appContext)
    private val apiServiceLazy: Lazy<WiseApi> =
        lazy { getRetrofit().create(WiseApi::class.java) }

    private fun buildHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        // Runs once per client, when the lazy service is first built, before any request reads the
        // X-Wise-Uuid value.
        UiUtils.ensureUuid(settings)
        return OkHttpClient.Builder()
            .readTimeout(50, TimeUnit.SECONDS)
            .writeTimeout(50, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor { chain -> this.addHeaders(chain) }
            .build()
    }

    private fun addHeaders(chain: Interceptor.Chain): okhttp3.Response {
        // Copies the outgoing request and adds the headers. A blank token still sends an
        // Authorization header, with an empty value.
        val request = chain.request().newBuilder()
            .addHeader(
                "Authorization",
                if (settings.authToken.isBlank()) "" else "Bearer " + settings.authToken
            )
            .addHeader("X-Wise-Package-Name", appContext.packageName)
            .addHeader("X-Wise-Platform", "android")
            .addHeader("X-Wise-SDK-Version", "1.1.6")
            // Header values must be ASCII, so the display name is sent as Base64
            .addHeader(
                "X-Lens-User-Name",
                Base64.encodeToString(
                    settings.meetingDisplayName.toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
            )
            .addHeader("X-Lens-User-Id", settings.lensUserId)
            .addHeader("X-Wise-Uuid",settings.xWiseUuid)
            .addHeader("X-Wise-Namespace", settings.namespace)
            .build()

        return chain.proceed(request)
    }

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(buildHttpClient())
            .addConverterFactory(EmptyBodyConverterFactory.Companion.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .baseUrl(System.getProperty("wise.api.url", "http://localhost:8080/"))
            .build()
    }

    fun getApiService(): WiseApi {
        return this.apiServiceLazy.value
    }

    /**
     * The companion hands out a shared instance built from a Context through the constructor
     * reference.
     */
    companion object : SingletonHolder<WiseApiClient, Context>(::WiseApiClient)
}
