package com.lanlatix.driver.networking.retrofit_util

import android.content.Context
import com.lanlatix.driver.di.getChuckerInterceptor
import com.lanlatix.driver.di.getLoggingInterceptor
import com.lanlatix.driver.di.getOkHttpClientBuilder
import com.lanlatix.driver.di.getServerUrl
import com.lanlatix.driver.model.deserializer.getGsonConverterFactory
import com.facebook.stetho.okhttp3.StethoInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Makes Retrofit services for the callers outside Koin (the Api wrappers). They talk to the main
 * API with the same client setup as the server_main services; a developer build can point them at
 * another base URL with changeApiBaseUrl.
 */
object ServiceGenerator {

    private var apiBaseUrl: String = getServerUrl("server_main")

    /** Services made after this call use the new base URL; it must end in "/". */
    fun changeApiBaseUrl(newApiBaseUrl: String) {
        apiBaseUrl = newApiBaseUrl
    }

    fun <S> createService(serviceClass: Class<S>, context: Context): S {
        val client = getOkHttpClientBuilder(
            CustomInterceptor(context, "server_main"),
            StethoInterceptor(),
            getLoggingInterceptor(),
            getChuckerInterceptor(context)
        )
        return build(client, apiBaseUrl).create(serviceClass)
    }

    /**
     * A service for an API outside the app's servers: its calls carry their own URL and token, so
     * the app's Authorization header is left off. isInRanger marks the driver-status (Ranger line)
     * API, which takes the token in the call's own header.
     */
    fun <S> createServiceWithOutService(
        serviceClass: Class<S>,
        context: Context,
        isInRanger: Boolean,
        token: String
    ): S {
        val client = getOkHttpClientBuilder(
            CustomInterceptor(context, "server_main", isOutAuth = isInRanger || token.isNotEmpty()),
            StethoInterceptor(),
            getLoggingInterceptor(),
            getChuckerInterceptor(context)
        )
        return build(client, apiBaseUrl).create(serviceClass)
    }

    private fun build(client: OkHttpClient.Builder, baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(getGsonConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(Tls12SocketFactory.enableTls12OnPreLollipop(client).build())
        .build()
}
