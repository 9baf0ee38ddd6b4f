/*
 * Retrofit call that POSTs a map as the auto sign-in body and returns the raw response.
 */
package com.lanlatix.driver.data.driver

import io.reactivex.Single

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface DriverOnboardingService {

    @POST("drivers/auto_sign_in")
    fun autoSignIn(@Body data: HashMap<String, Any?>): Single<ResponseBody>
}
