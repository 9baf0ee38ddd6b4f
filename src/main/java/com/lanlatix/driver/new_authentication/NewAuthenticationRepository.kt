package com.lanlatix.driver.new_authentication

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.new_authentication.model.TokenResponse

/** Gets and renews the onboarding token pair of a driver in onboarding. */
interface NewAuthenticationRepository {

    suspend fun loginDriverOnboarding(
        phone: String,
        trainingCode: String,
        countryCode: String,
    ): DataResult<TokenResponse>

    /** Renews the pair with the stored onboarding refresh token. */
    suspend fun getAuthTokenFromRefreshToken(): DataResult<TokenResponse>
}
