/*
 * Declares suspend authentication calls for sign-in and sign-out, identity checks, password
 * recovery and change, and SMS token handling, each returning its response wrapped in DataResult.
 */
package com.lanlatix.driver.data.authentication

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.features.homepage.data.model.CheckIdentityResponse
import okhttp3.ResponseBody

interface AuthenticationRepositoryV3 {

    /**
     * phoneNumber and password default to null, so a caller may pass only countryCode and token.
     */
    suspend fun signIn(
        countryCode: String,
        phoneNumber: String? = null,
        password: String? = null,
        token: String,
    ): DataResult<DriverResultModel>

    suspend fun autoSignIn(countryCode: String, approvalCode: String?): DataResult<DriverResultModel>

    suspend fun signOut(): DataResult<ResponseBody>

    suspend fun checkIdentity(countryCode: String, phone: String): DataResult<CheckIdentityResponse>

    suspend fun forgotPassword(
        countryCode: String,
        phoneNumber: String,
        token: String
    ): DataResult<ResponseBody>


    suspend fun changePassword(
        currentPassword: String,
        approvalCode: String?,
        newPassword: String
    ): DataResult<ResponseBody>

    /**
     * Unlike changePassword, this call requires approvalCode and yields a DriverResultModel rather
     * than a raw response body.
     */
    suspend fun confirmPassword(
        approvalCode: String,
        password: String
    ): DataResult<DriverResultModel>

    suspend fun verifySMSToken(token: String): DataResult<ResponseBody>

    suspend fun resendSMSToken(token: String): DataResult<ResponseBody>

}
