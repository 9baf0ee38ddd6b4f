/*
 * Reads the Boolean saved under a key from the shared DataStore once and returns it, falling back
 * to the default value. It wraps the DataStore data flow with GetSmartBookingChannelCatch, which
 * replaces read errors with an empty snapshot, and with GetSmartBookingChannelFlow, which maps
 * each snapshot to a Boolean.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the Boolean stored under the key from the DataStore, returning the default value
 * when no DataStore is available, no value is found, or reading fails.
 */
class SmartBookingChannelGetter(
    private val key: String,
    private val defaultValue: Boolean?
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Boolean? {

        return try {
            // If no DataStore is set, the let block is skipped, finalResult is null, and the
            // default is returned.
            val finalResult = DataStoreContextProvider.dataStore?.let { context ->
                val dataFlow = context.data
                    .catch { exception ->
                        with(
                            GetSmartBookingChannelCatch(
                                key = key
                            )
                        ){
                            // An upstream read failure becomes an empty Preferences emission, so
                            // the lookup gives null and the default is used instead of an
                            // exception.
                            invoke(this@catch, exception)
                        }
                    }

                val typedFlow = GetSmartBookingChannelFlow(
                    flow = dataFlow, key = key
                )

                // first() takes only the current snapshot and then stops collecting, so later
                // changes to the value are not observed.
                val result = typedFlow.first()

                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }

                result
            }

            // A missing value and an explicitly null result both lead to defaultValue.
            finalResult ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: Exception) {
            // Any other exception, including one from first() on a flow that completes without
            // emitting, is logged and replaced with defaultValue.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
