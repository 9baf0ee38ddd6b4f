package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Returns default when there is no DataStore, the key is missing, or anything other than cancellation throws. Only the
 * first snapshot is read, so later writes are not seen.
 */
suspend fun <T : Any> getKeyOrDefault(key: String, default: T): T {

    return try {
        var finalResult: T? = null

        val dataStore = DataStoreContextProvider.getDataStore()
        dataStore?.let { ds ->
            val flow = ds.data
                .catch { getKeyCatch(key, it) }
            finalResult = GetKeyFlow<T>(flow, key, default::class).first()

            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name ?: "null"}"
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }

        // If result is null, return given default
        finalResult ?: run {
            Dlog.d("No data found for key: $key, returning default value: $default")
            default
        }

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${e.message}")
        default
    }
}
