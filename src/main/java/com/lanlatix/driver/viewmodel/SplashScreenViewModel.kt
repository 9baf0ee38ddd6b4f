/*
 * Fetches chat info from the driver repository, saves its "custom_properties" object as a JSON
 * string in the preferences data store, and then runs a caller-supplied callback. It also hands
 * onboarding-token checks to a use case. Both methods launch coroutines on viewModelScope, so
 * their work is cancelled when the view model is cleared.
 */
package com.lanlatix.driver.viewmodel

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.domain.onboarding.CheckTheValidOfOnboardingTokenUseCase
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.launch
import org.json.JSONObject

class SplashScreenViewModel(
    private val driverRepository: DriverDataSource,
    private val checkTheValidOfOnboardingTokenUseCase: CheckTheValidOfOnboardingTokenUseCase
) : ViewModel() {

    /**
     * The callback runs on success, on error and on any other result. It can run before the data
     * store write finishes, because that write is launched on DataStoreHelper.scope and not
     * awaited.
     */
    fun getFreshChatInfo(callback: () -> Unit) {
        viewModelScope.launch {
            val data = driverRepository.getFreshChatInfo()
            if (data is DataResult.Success) {
                try {
                    // A failed cast or a missing "custom_properties" key throws here. The catch
                    // below logs it, skips the save and still reaches callback.
                    val customProperties =
                        (data.data as JSONObject).getJSONObject("custom_properties").toString()
                    val key = "HAWK_CUSTOM_PROPERTIES_FOR_FRESHCHAT"
                    // Stores the custom properties in the preferences data store without waiting for it
                    DataStoreHelper.scope.launch {
                        try {
                            val dataStore = DataStoreContextProvider.dataStore
                            // When no data store is available, the value is dropped without any
                            // log.
                            if (dataStore != null) {
                                Dlog.d(
                                    "Put data for \n key: " + key + " \n Value: " + customProperties +
                                        " \n Type: " + String::class.java.name
                                )
                                dataStore.edit { preferences ->
                                    preferences[PreferencesKeys.stringKey(key)] = customProperties
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    Dlog.d(e.toString())
                }
            } else if (data is DataResult.Error) {
                Dlog.d("error", data.throwable.toString())
            }
            callback()
        }
    }

    /**
     * The lambda goes to the use case unchanged, so what string or null it receives depends
     * entirely on that use case.
     */
    fun checkValidOnboardingToken(onActionWithTrainingCode: (String?) -> Unit) {
        viewModelScope.launch {
            checkTheValidOfOnboardingTokenUseCase.invoke(onActionWithTrainingCode)
        }
    }
}
