/*
 * Reads a single preference once and falls back to a default. invoke takes the DataStore from
 * DataStoreContextProvider, turns upstream read errors into empty preferences, and wraps the data
 * flow in PreferenceFlow, whose PreferenceCollector pulls out the string stored under the key. A
 * missing DataStore, an absent value or any exception during the read all yield defaultValue.
 */
package com.lanlatix.driver.viewmodel

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the preference for the key, falling back to the default value.
 */
class GetPreferenceBlock(
    private val key: String,
    private val defaultValue: Any?
) {

    @Suppress("IMPLICIT_CAST_TO_ANY")
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        try {
            var isKeyExist: Any? = null
            DataStoreContextProvider.dataStore?.let { dataStore ->
                val preferencesFlow: Flow<Preferences> = dataStore.data
                    .catch { e ->
                        // Read errors yield empty preferences
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        emit(emptyPreferences())
                    }

                // first() takes the current snapshot and cancels collection, so finalResult is the
                // stored String or null; for example, it is null when the key was never written.
                val finalResult: Any? = PreferenceFlow<Any>(preferencesFlow, key).first()

                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.let { it::class.java.name }}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                isKeyExist = finalResult
            }
            return when (isKeyExist) {
                null -> {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    defaultValue
                }
                else -> isKeyExist
            }
        }
        catch (e: Exception) {
            // The catch operator above only covers upstream errors, so exceptions raised
            // downstream in PreferenceCollector escape first() and end up here.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }

}
