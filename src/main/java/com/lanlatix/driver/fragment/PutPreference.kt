/*
 * Writes any value into the shared DataStore as a Gson JSON string under a string key, then runs
 * an optional completion callback.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.sharedGson
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CancellationException

internal suspend fun putPreference(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        // Use the singleton DataStore instance
        DataStoreContextProvider.getDataStore()?.let { dataStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${LatLng::class.java.name}")
            // If getDataStore returns null, nothing is written, yet onComplete still runs.
            dataStore.edit { preferences ->
                // Non-primitive values are stored as JSON strings
                preferences[stringPreferencesKey(key)] = sharedGson.toJson(value)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic handler below does not swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        // On a write failure, onComplete is skipped.
        return
    }

    try {
        onComplete?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
