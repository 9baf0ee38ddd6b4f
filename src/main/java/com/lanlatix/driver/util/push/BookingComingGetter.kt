/*
 * Reads one Boolean preference from the app's DataStore once and falls back to a default value.
 * The DataStore data passes through BookingComingCatchHandler and is mapped by
 * BookingComingBooleanFlow, and the first emission is taken. A null store, a missing key or any
 * thrown Exception all yield defaultValue.
 */
package com.lanlatix.driver.util.push

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

open class BookingComingGetter(val key: String, val defaultValue: Any?) {
    open suspend fun get(): Any? {
        return try {
            // Read the value from the Preferences DataStore
            val result = DataStoreContextProvider.getDataStore()?.data
                ?.catch { e ->
                    BookingComingCatchHandler(key)(this, e)
                }?.let { prefs ->
                    val finalResult = BookingComingBooleanFlow(prefs, key).first()
                    // In debug builds, the value and its runtime class are logged under the
                    // DLVR_LOG tag, one line for each piece that buildLongLogMsg returns.
                    if (MainApplication.isDebugMode) {
                        Dlog.buildLongLogMsg(
                            "Retrieved data for \nkey: $key, " +
                                    "\nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                        )
                            .forEach { Log.d("DLVR_LOG", it) }
                    }
                    finalResult
                }

            // Return default if no data found
            if (result == null) {
                // Reached when getDataStore() returns null or the key is absent, since both leave
                // result null.
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")

                defaultValue
            } else {
                result
            }
        } catch (e: Exception) {
            // Return default value on any error
            Dlog.d(
                "Exception occurred for \nkey: $key " +
                        "\nreturning default value: $defaultValue " +
                        "\nerror: ${e.message}"
            )

            // The try also covers first(), so a flow that ends without emitting also yields the
            // default.
            defaultValue
        }
    }

}
