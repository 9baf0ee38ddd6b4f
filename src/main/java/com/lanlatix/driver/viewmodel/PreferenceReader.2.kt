package com.lanlatix.driver.viewmodel

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.`catch`
import kotlinx.coroutines.flow.first

class PreferenceReader(
    private val key: String,
    private val defaultValue: Any?,
) {
    /**
     * Returns defaultValue when there is no data store, when the key is missing or undecodable, or
     * when reading throws.
     */
    suspend fun read(): Any? {
        try {
            val storeData =
                DataStoreContextProvider.dataStore?.let { itDataStore ->
                    val data =
                        itDataStore.data.catch(
                            PreferenceCatchHandler(key),
                        )
                    // first() takes only the current snapshot and then cancels collection, so this
                    // reads once instead of observing changes.
                    val finalResult =
                        KeyedPreferenceFlow(
                            data,
                            key,
                        ).first()
                    if (MainApplication.isDebugMode()) {
                        for (message in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")) {
                            Log.d("DLVR_LOG", message)
                        }
                    }
                    finalResult
                }
            // If the stored data is null, use the default value:
            return storeData ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }
}
