package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Loads a HashMap<Int, Int> value from DataStore by key.
 *
 * Returns the stored map or the provided [defaultValue] (or `null` if none) if
 * not found or on error.
 */
class MatchWatchSetBookingHashMapLoader(
    private val key: String,
    private val defaultValue: HashMap<Int, Int>?,
) {
    suspend operator fun invoke(): HashMap<Int, Int>? {
        return try {
            // If no DataStore is available, the let yields null and the default below is returned.
            val finalResult = DataStoreContextProvider.getDataStore()?.let { dataStore ->
                val msgKey: String = key
                // Map upstream PreferenceDataStore flow to a map flow; errors become empty preferences
                val upstream = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $msgKey, error: ${e.message}")
                        // A read error is replaced by empty preferences, so the key reads as
                        // absent and the default is returned instead of the error.
                        emit(emptyPreferences())
                    }

                val mapFlow = MatchWatchSetBookingHashMapFlow(upstream, msgKey)

                // Collect only the first emitted value
                val result = mapFlow.first()
                if (MainApplication.isDebugMode()) {
                    for (message in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $msgKey, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", message)
                    }
                }
                // A null decoded value also falls through to defaultValue below.
                result
            }
            // Fall back to the default if [finalResult] is null
            finalResult ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            // Any Exception thrown while reading or collecting ends in defaultValue, so callers
            // never see a failure from this loader.
            defaultValue
        }
    }
}
