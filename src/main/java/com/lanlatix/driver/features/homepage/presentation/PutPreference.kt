/*
 * Writes one value into the preferences DataStore under a string key, then calls the optional
 * callback. Failures other than cancellation are printed and swallowed.
 */
package com.lanlatix.driver.features.homepage.presentation

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException

suspend fun putPreference(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        dataStore?.let {
            // Values are always stored as strings
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
            it.edit { preferences ->
                preferences[stringPreferencesKey(key)] = value.toString()
            }
        }
        // This runs even when no DataStore was available, but it is skipped if the edit threw.
        onComplete?.let {
            it()
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being swallowed
        // below.
        throw e
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
