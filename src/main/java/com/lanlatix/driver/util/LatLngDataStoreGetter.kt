/*
 * Reads one LatLng for key from the DataStore and returns defaultValue whenever no value can be
 * had. LatLngDataStoreErrorHandler replaces upstream errors with empty preferences,
 * LatLngDataStoreTransform decodes each snapshot, and first() takes a single result.
 */
package com.lanlatix.driver.util

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class LatLngDataStoreGetter(
    private val key: String,
    private val defaultValue: LatLng?,
) {
    suspend fun get(): LatLng? {
        return try {
            val actualDataStore = DataStoreContextProvider.getDataStore()

            if (actualDataStore != null) {
                // first() suspends until the data flow emits, takes that one decoded value and
                // stops collecting, so each call is a one-shot read.
                val result = LatLngDataStoreTransform(
                    upstream = actualDataStore.data
                        .catch { e ->
                            LatLngDataStoreErrorHandler(key = key).handle(this, e)
                        },
                    key = key,
                )
                    .first()

                if (MainApplication.isDebugMode()) {
                    val debugInfo =
                        "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                    Dlog.buildLongLogMsg(arrayOf(debugInfo)).forEach { Log.d("DLVR_LOG", it) }
                }

                // A missing key, a failed decode and a caught upstream error all reach this point
                // as null and return defaultValue.
                result ?: run {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    defaultValue
                }
            } else {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller is not swallowed by the Exception catch below
            // and turned into a defaultValue return.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
