/*
 * Declares the Retrofit endpoints for driver authentication. Each one is a suspend function that
 * returns the deserialized response body. Sign-in, forgot-password and SMS resend carry a
 * reCAPTCHA token in the X-Recaptcha-Token header. Sign-out sends neither a body nor a header, and
 * the other calls send only a body.
 */
package com.lanlatix.driver.data.authentication

import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.features.homepage.data.model.CheckIdentityRequest
import com.lanlatix.driver.features.homepage.data.model.CheckIdentityResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthenticationServiceV3 {

    @POST("drivers/sign_in")
    suspend fun signIn(
        @Body info: HashMap<String, Any>,
        @Header("X-Recaptcha-Token") token: String
    ): DriverResultModel

    @DELETE("drivers/sign_out")
    suspend fun signOut(): ResponseBody

    @POST("drivers/password")
    suspend fun forgotPassword(
        @Body info: HashMap<String, Any>,
        @Header("X-Recaptcha-Token") token: String
    ): ResponseBody

    @POST("drivers/verify_sms_token")
    suspend fun verifySMSToken(
        @Body info: HashMap<String, Any>
    ): ResponseBody

    @POST("drivers/resend_sms_token")
    suspend fun resendSMSToken(
        @Header("X-Recaptcha-Token") token: String
    ): ResponseBody

    /**
     * Typed as Map<String, String>, which matches the string-only map built by
     * getDataForChangePasswordRequest.
     */
    @POST("drivers/me/password")
    suspend fun changePassword(
        @Body info: Map<String, String>
    ): ResponseBody

    @POST("drivers/auto_sign_in")
    suspend fun autoSignIn(
        @Body requestBody: HashMap<String, Any>
    ): DriverResultModel

    @POST("drivers/password_verification")
    suspend fun confirmPassword(
        @Body info: HashMap<String, Any>
    ): DriverResultModel

    /**
     * Sends a typed request object instead of a map, along with a request id header that is new on
     * each call.
     */
    @POST("drivers/check_identity")
    suspend fun checkIdentity(
        @Body request: CheckIdentityRequest,
        @Header("x-request-id") requestId: String
    ): CheckIdentityResponse
}
