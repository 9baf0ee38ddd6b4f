/*
 * Changes the driver's password through the authentication repository and hands the resulting
 * driver record to the caller through callbacks. A successful response body is parsed with Gson
 * into a DriverResultModel. If parsing throws or yields no driver model, the driver info is
 * fetched separately and passed on, or null is passed if that fetch fails. Repository errors go to
 * onFailure, and Loading results fire no callback. Both requests run in viewModelScope, so they
 * are cancelled when the ViewModel is cleared.
 */
package com.lanlatix.driver.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.google.gson.Gson
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    private val driverDataSource: DriverDataSource,
    private val authRepositoryV3: AuthenticationRepositoryV3
) : ViewModel() {

    fun callAPIToUpdatePassword(
        oldPassword: String,
        approvalCodeOnboarding: String?,
        newPassword: String,
        accessToken: String,
        onSuccess: (DriverResultModel?) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // Falls back to fetching the driver info; reports null when that fetch fails
        fun fetchAndInvokeDriverInfo(onSuccess: (DriverResultModel?) -> Unit) {
            getDriverInfo({ driverResult ->
                onSuccess(driverResult)
            }) {
                onSuccess(null)
            }
        }

        viewModelScope.launch {
            when (val result =
                authRepositoryV3.changePassword(oldPassword, approvalCodeOnboarding, newPassword)) {
                is DataResult.Success -> {
                    try {
                        // Reading the body and parsing both sit inside the try, so an exception
                        // from either falls back to fetching the driver info instead of reaching
                        // onFailure.
                        val driverResultModel = Gson().fromJson(
                            result.data.string(), DriverResultModel::class.java
                        )
                        // Gson returns null for an empty body, and a body without the driver field
                        // leaves driverModel null; either case triggers the fallback fetch.
                        if (driverResultModel?.driverModel == null) {
                            fetchAndInvokeDriverInfo(onSuccess)
                        } else {
                            onSuccess.invoke(driverResultModel)
                        }
                    } catch (e: Exception) {
                        fetchAndInvokeDriverInfo(onSuccess)
                    }
                }
                is DataResult.Error -> {
                    onFailure(result.throwable)
                }
                // A Loading result invokes neither callback, so the caller hears nothing for it.
                DataResult.Loading -> {}
            }

        }
    }

    /**
     * Routes Success data to onSuccess and the Error throwable to onFailure; a Loading result
     * invokes neither.
     */
    fun getDriverInfo(onSuccess: (DriverResultModel) -> Unit, onFailure: (Throwable) -> Unit) {
        viewModelScope.launch {
            val driverInfo = driverDataSource.getDriverInfoV2()
            when (driverInfo) {
                is DataResult.Success -> {
                    onSuccess.invoke(driverInfo.data)
                }
                is DataResult.Error -> {
                    onFailure(driverInfo.throwable)
                }
                DataResult.Loading -> {}
            }
        }
    }
}
