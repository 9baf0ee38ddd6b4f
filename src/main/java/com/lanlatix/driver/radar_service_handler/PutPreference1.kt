/*
 * Writes one value into the shared DataStore in a single edit, letting putPreferenceValue1 pick
 * the key type, then runs the optional callback.
 */
package com.lanlatix.driver.radar_service_handler

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlin.coroutines.cancellation.CancellationException

suspend fun putPreference1(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        if (dataStore != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
            dataStore.edit { preferences ->
                putPreferenceValue1(preferences, key, value)
            }
        }
        // Called even when there is no DataStore, but skipped when the edit throws.
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed by the generic catch.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
