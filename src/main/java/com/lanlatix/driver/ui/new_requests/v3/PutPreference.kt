package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

suspend fun putPreference(
    key: String,
    value: Any?,
    onComplete: (() -> Unit)? = null
) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        dataStore?.apply {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Boolean::class.javaObjectType.name}")
            edit { preferences -> putPreferenceValue(preferences, value, key) }
        }
        // Runs after the edit completes, and also when no data store is available. It is skipped
        // if an exception is thrown, which is printed rather than rethrown.
        onComplete?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
