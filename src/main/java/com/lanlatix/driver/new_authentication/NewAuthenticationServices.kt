package com.lanlatix.driver.new_authentication

import com.lanlatix.driver.new_authentication.model.CheckValidTokenResponse
import com.lanlatix.driver.new_authentication.model.TokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Auth v2 calls for drivers still in onboarding, who sign in with their phone and training code
 * and get an onboarding token pair instead of a driver session.
 */
interface NewAuthenticationServices {

    /** Body: phone, training_code, country_code. */
    @POST("drivers/onboarding/sign_in")
    suspend fun loginDriverOnboarding(@Body info: HashMap<String, Any>): TokenResponse

    /** Body: refresh_token. */
    @POST("drivers/onboarding/refresh_token")
    suspend fun getAuthTokenFromRefreshToken(@Body info: HashMap<String, Any>): TokenResponse

    /** Body: access_token, the onboarding token to check. */
    @POST("drivers/onboarding/validate_token")
    suspend fun validateOnboardingToken(@Body data: HashMap<String, Any>): CheckValidTokenResponse
}
