/*
 * Drives the confirm-password sign-in and exposes its progress as a state flow. The screen sends
 * typed text through onPasswordChange and flips visibility with togglePasswordVisibility. signIn
 * then confirms approvalCode with the current password, stores the access token globally and
 * fetches driver info in a second coroutine. It merges that info into the login result before
 * emitting Success. A failure in either call emits Error instead.
 */
package com.lanlatix.driver.ui.screen.confirm_password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverResultModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ConfirmPasswordViewModel(
    private val authRepository: AuthenticationRepositoryV3,
    private val driverDataSource: DriverDataSource,
) : ViewModel() {

    private val _state = MutableStateFlow<ConfirmPasswordState>(ConfirmPasswordState.Idle)
    val state: StateFlow<ConfirmPasswordState> = _state.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _passwordVisible = MutableStateFlow(false)
    val passwordVisible: StateFlow<Boolean> = _passwordVisible.asStateFlow()

    /**
     * Read when signIn runs, so it has to be assigned before that call.
     */
    var approvalCode: String = ""

    fun onPasswordChange(newPassword: String) {
        _password.value = newPassword
    }

    fun togglePasswordVisibility() {
        _passwordVisible.value = !_passwordVisible.value
    }

    fun signIn() {
        viewModelScope.launch {
            // Stays Loading until the nested driver-info request reports back, since this
            // coroutine finishes before that one does.
            _state.value = ConfirmPasswordState.Loading
            when (val result = authRepository.confirmPassword(approvalCode, _password.value)) {
                is DataResult.Success -> {
                    // Stored before the driver-info fetch is launched.
                    LanlatixGlobal.tmp_Access_token = result.data.accessToken.toString()
                    getDriverInfo(
                        onSuccess = { driverResult ->
                            result.data.driverModel = driverResult.driverModel
                            _state.value = ConfirmPasswordState.Success(result.data)
                        },
                        onFailure = { error ->
                            _state.value = ConfirmPasswordState.Error(error)
                        }
                    )
                }

                is DataResult.Error -> {
                    _state.value = ConfirmPasswordState.Error(result.throwable)
                }

                // A Loading result changes nothing, leaving the state as set above.
                DataResult.Loading -> {
                    // Already set
                }
            }
        }
    }

    /**
     * Runs the fetch in its own coroutine and returns at once, so results arrive only through the
     * callbacks.
     */
    private fun getDriverInfo(
        onSuccess: (DriverResultModel) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        viewModelScope.launch {
            when (val result = driverDataSource.getDriverInfoV2()) {
                is DataResult.Success -> {
                    onSuccess.invoke(result.data)
                }

                is DataResult.Error -> {
                    onFailure.invoke(result.throwable)
                }

                else -> {
                    // Loading is ignored
                }
            }
        }
    }
}
