package com.lanlatix.driver.domain.onboarding

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.storage.DriverUserManager

/**
 * Checks the stored onboarding token with the server. When it is still valid,
 * onActionWithTrainingCode gets the training code of the driver it belongs to, so the caller can
 * take the driver back into onboarding. It gets null when there is no stored token, the token is no
 * longer valid or the check fails: the callers go on with their start either way.
 */
class CheckTheValidOfOnboardingTokenUseCase(
    private val driverDataSource: DriverDataSource,
) {
    suspend operator fun invoke(onActionWithTrainingCode: (String?) -> Unit) {
        val token = DriverUserManager.getDriverOnboardingAccessToken()
        if (token.isNullOrEmpty()) return onActionWithTrainingCode(null)
        val result = driverDataSource.checkValidOnboardingToken(token)
        val trainingCode = if (result is DataResult.Success && result.data.isValid == true) result.data.trainingCode else null
        onActionWithTrainingCode(trainingCode?.takeIf { it.isNotEmpty() })
    }
}
