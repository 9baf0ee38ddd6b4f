/*
 * Models the confirm-password flow as one of four states, from idle through loading to a driver
 * result or an error.
 */
package com.lanlatix.driver.ui.screen.confirm_password

import com.lanlatix.driver.data.driver.model.DriverResultModel

sealed class ConfirmPasswordState {
    object Idle : ConfirmPasswordState()
    object Loading : ConfirmPasswordState()
    data class Success(val driverResult: DriverResultModel) : ConfirmPasswordState()
    data class Error(val throwable: Throwable) : ConfirmPasswordState()
}
