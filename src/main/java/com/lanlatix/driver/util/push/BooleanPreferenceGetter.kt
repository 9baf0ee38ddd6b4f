/*
 * Reads one Boolean setting by taking the first value of the DataStore data flow, after a catch
 * step handled by KeyErrorHandler, mapped through BooleanPreferenceFlow for the key. In debug mode
 * the value read is logged line by line. A missing store, a null result or any exception thrown
 * while reading gives the constructor's default.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/*
    Reads a Boolean from the DataStore, falling back to the default value when the store is missing,
    the key has no value or reading fails.
 */
class BooleanPreferenceGetter(private val key: String, private val defaultValue: Boolean?) {

    suspend operator fun invoke(): Boolean? {
        try {
            // The let block yields null when first() returns null, so the elvis below covers that
            // case as well as a null dataStore.
            return DataStoreContextProvider.dataStore?.data
                ?.catch { KeyErrorHandler(key).handle(this, it) }
                ?.let { flow ->
                    BooleanPreferenceFlow(flow, key).first().also {
                        if (MainApplication.isDebugMode()) {
                            val resultType = it?.let { it::class.java.name }
                            for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $it, \nresultType: $resultType")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                    }
                }
                ?: run {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    return defaultValue
                }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }
}
