/*
 * Reads the value stored under a key from the preferences DataStore and returns the caller's
 * default when the store is null, nothing decodes, or any exception is thrown. The store's data
 * flow is wrapped in MarkDriverConfirmPreferenceFlow, which decodes the entry as a
 * TrackingNeedInform map, and only its first emission is taken.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun <T> markDriverConfirmGetPreference(key: String, defaultValue: T): T? {
    return try {
        var result: Any? = null
        // When the store is null, result stays null and the default is returned.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            val preferenceFlow = MarkDriverConfirmPreferenceFlow(
                dataStore.data.catch { e ->
                    Dlog.d("Error reading data for key: $key, error: ${e.message}")
                    // A read error becomes empty preferences, so the lookup yields null and the
                    // default is returned.
                    emit(emptyPreferences())
                },
                key
            )
                
            // first() takes the current snapshot and then stops collecting.
            result = preferenceFlow.first()
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: ${result}, \nresultType: ${result?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }

        // Fall back to the default value when nothing was stored
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            // T is erased at runtime, so this cast is not checked here.
            @Suppress("UNCHECKED_CAST")
            result as T
        }
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
