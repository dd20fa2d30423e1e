package com.rallelin.youhuu.modal.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app's backend. The base URLs are settings: the system
 * properties "youhuu.api.url" and "youhuu.school.url" (the school endpoints), both defaulting to the
 * backend on this machine. The app config may move the main base URL with updateBaseUrl.
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Set by updateBaseUrl; until then the setting is read when the first client is built.
     */
    private static String baseUrl;
    private static Retrofit retrofit;
    private static Retrofit schoolRetrofit;

    private static OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private static Retrofit build(String url) {
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                // callbacks on the main thread, as Retrofit does by itself on a device (not on a plain JVM)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized ApiService get() {
        if (retrofit == null) {
            retrofit = build(getBaseUrl());
        }
        return retrofit.create(ApiService.class);
    }

    /**
     * The school endpoints live under their own base URL and take no Authorization header.
     */
    public static synchronized ApiService getSchool() {
        if (schoolRetrofit == null) {
            schoolRetrofit = build(withSlash(System.getProperty("youhuu.school.url",
                    System.getProperty("youhuu.api.url", DEFAULT_BASE_URL))));
        }
        return schoolRetrofit.create(ApiService.class);
    }

    /**
     * A null or blank URL keeps the current one; a missing trailing "/" is added. The client is
     * rebuilt only when the URL changes.
     */
    public static synchronized void updateBaseUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        String newUrl = withSlash(url.trim());
        if (!newUrl.equals(getBaseUrl())) {
            baseUrl = newUrl;
            retrofit = null;
        }
    }

    public static synchronized String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = withSlash(System.getProperty("youhuu.api.url", DEFAULT_BASE_URL));
        }
        return baseUrl;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
