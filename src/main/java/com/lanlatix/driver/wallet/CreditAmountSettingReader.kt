/*
 * Reads the current SettingsModel stored under a key once, through CreditAmountFlow, and falls
 * back to the given default when the DataStore is unavailable, the flow yields null or reading
 * throws.
 */
package com.lanlatix.driver.wallet

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Get data from DataStore
 */
suspend fun getCreditAmountSetting(
    key: String,
    default: Any?
): Any? {
    return try {
        // Errors raised by the DataStore flow are logged and replaced by empty preferences, so
        // first() still receives one snapshot instead of failing.
        val result = DataStoreContextProvider.getDataStore()?.data?.catch { e ->
            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
            emit(emptyPreferences())
        }?.let { preferenceFlow ->
            CreditAmountFlow(preferenceFlow, key).first().also { finalResult ->
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
        }
        result ?: default.also { Dlog.d("No data found for key: $key, returning default value: $default") }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops instead of quietly receiving the
        // default.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${e.message}")
        default
    }
}
