package com.lanlatix.driver.features.homepage.domain.usecase

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.features.homepage.data.model.CheckIdentityResponse

/**
 * Use case for checking user identity.
 */
class CheckIdentityUseCase(
    private val authenticationRepository: AuthenticationRepositoryV3
) {

    /**
     * Check identity with the given country code and phone number.
     * @param countryCode The country code
     * @param phoneNumber The phone number
     * @return DataResult containing the CheckIdentityResponse
     */
    suspend operator fun invoke(countryCode: String, phoneNumber: String): DataResult<CheckIdentityResponse> {
        // No validation, trimming or mapping happens here; the repository's DataResult is returned
        // unchanged, so callers must handle each of its outcomes themselves.
        return authenticationRepository.checkIdentity(countryCode, phoneNumber)
    }
}
