package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Get value from DataStore using kotlinx.serialization when possible.
 *
 * @param key The key to retrieve the value from
 * @param default Default value to return if key is not found or an error occurs
 * */
suspend fun markIhaGet(
    key: String,
    default: HashMap<String, TrackingNeedInform>?
): HashMap<String, TrackingNeedInform>? {
    try {
        // A null dataStore makes result null, so the default is returned. first() reads one
        // snapshot and then stops collecting.
        val result = DataStoreContextProvider.dataStore?.let { dataStore ->
            MarkIhaFlow(dataStore.data.catch {
                // Upstream read errors become empty preferences instead of propagating.
                markIhaCatchHandler(key, it)
            }, key).first().also { result ->
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.let { it::class.java.name }}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
        }
        // Null here covers a missing DataStore, an absent key, or a value that failed every
        // decoder.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $default")
            return default
        }

        return result
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Anything else thrown while reading also resolves to the default.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${e.message}")
        return default
    }
}
