package com.lanlatix.driver.new_authentication

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.new_authentication.model.TokenResponse
import com.lanlatix.driver.storage.DriverUserManager

/**
 * Auth v2 calls through [NewAuthenticationServices]. Storing the tokens is left to the callers
 * (DriverUserManager.updateDriverOnboardingToken).
 */
class NewAuthenticationRepositoryImp(
    private val newAuthenticationServices: NewAuthenticationServices,
) : BaseRepository(), NewAuthenticationRepository {

    override suspend fun loginDriverOnboarding(
        phone: String,
        trainingCode: String,
        countryCode: String,
    ): DataResult<TokenResponse> {
        val info: HashMap<String, Any> = hashMapOf(
            "phone" to phone,
            "training_code" to trainingCode,
            "country_code" to countryCode,
        )
        return safeApiCall { newAuthenticationServices.loginDriverOnboarding(info) }
    }

    override suspend fun getAuthTokenFromRefreshToken(): DataResult<TokenResponse> {
        // Without a stored refresh token there is nothing to renew; the caller signs in again.
        val refreshToken = DriverUserManager.getDriverOnboardingRefreshToken()
        if (refreshToken.isNullOrEmpty()) {
            return DataResult.Error(IllegalStateException("No onboarding refresh token is stored"))
        }
        val info: HashMap<String, Any> = hashMapOf("refresh_token" to refreshToken)
        return safeApiCall { newAuthenticationServices.getAuthTokenFromRefreshToken(info) }
    }
}
