/*
 * Reads one setting from the app DataStore, decoding it through FleetSettingFlow and falling back
 * to defaultValue whenever nothing usable comes back. Only the first preferences snapshot is
 * taken, so the call suspends until one is available and then returns.
 */
package com.lanlatix.driver.chat

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class FleetSettingLoader(
    private val key: String,
    private val defaultValue: Any
) {
    suspend fun load(): Any? {
        return try {
            val dataStore = DataStoreContextProvider.getDataStore()
            // Read errors in the upstream flow are handed to emitEmptyPreferencesOnError together
            // with the key.
            val result = dataStore?.data
                ?.catch { emitEmptyPreferencesOnError(key, it) }
                ?.let { flowOfPreferences ->
                    FleetSettingFlow(flowOfPreferences, key)
                        .first()
                        .also { value ->
                            // Debug logging
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"))) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                        }
                }

            // A null store, an absent key or a failed decode all end as null here and return
            // defaultValue.
            result ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
