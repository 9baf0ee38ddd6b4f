/*
 * Offers one action that runs the onboarding token validity use case in viewModelScope. It passes
 * the caller's callback straight through, so the use case decides when and with which training
 * code, possibly null, to call it.
 */
package com.lanlatix.driver.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.domain.onboarding.CheckTheValidOfOnboardingTokenUseCase
import kotlinx.coroutines.launch

class MainViewModel(
    private val checkTheValidOfOnboardingTokenUseCase: CheckTheValidOfOnboardingTokenUseCase,
) : ViewModel() {

    fun checkValidOnboardingToken(onActionWithTrainingCode: (training_code: String?) -> Unit) {
        viewModelScope.launch {
            checkTheValidOfOnboardingTokenUseCase.invoke(onActionWithTrainingCode = onActionWithTrainingCode)
        }
    }
}
