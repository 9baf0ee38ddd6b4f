/*
 * Writes one key and value into the preferences data store from a coroutine, then runs an optional
 * completion callback. The untyped overload leaves the choice of key type to putPreferenceValue,
 * while the Boolean overload writes a boolean key directly.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import androidx.datastore.preferences.core.booleanPreferencesKey

suspend fun putPreference(
    key: String,
    value: Any?,
    onComplete: (() -> Unit)? = null
) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        // When getDataStore returns null, apply is skipped, but onComplete still runs.
        dataStore?.apply {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Boolean::class.javaObjectType.name}")
            edit { preferences -> putPreferenceValue(preferences, value, key) }
        }
        onComplete?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * A call with a Boolean argument resolves to this more specific overload, so it does not go
 * through putPreferenceValue.
 */
internal suspend fun putPreference(key: String, value: Boolean, onComplete: (() -> Unit)? = null) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        // A missing data store skips the write but still reports completion
        if (dataStore != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Boolean::class.javaObjectType.name}")
            dataStore.edit(
                transform = { preferences -> preferences[booleanPreferencesKey(key)] = value }
            )
        }
        onComplete?.invoke()
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}
