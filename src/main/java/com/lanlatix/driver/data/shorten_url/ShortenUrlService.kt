package com.lanlatix.driver.data.shorten_url

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ShortenUrlService {
    /** Answers {"url": ...}. */
    @GET("shorten_urls/{token}")
    fun getShortenUrl(@Path("token") token: String): Single<ResponseBody>

    @GET("shorten_urls/driver_onboarding")
    suspend fun getShortenUrlByDOToken(@Header("Authorization") authToken: String): ResponseBody
}
