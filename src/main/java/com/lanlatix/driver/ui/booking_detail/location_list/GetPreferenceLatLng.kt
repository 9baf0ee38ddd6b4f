/*
 * Reads a LatLng for a key from the shared DataStore by taking the first value of a
 * LatLngPreferenceFlow built over the store's data. Read errors in the store become empty
 * preferences. A missing key, a failed decode, a null DataStore and any other exception all end in
 * the default value.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the LatLng stored under the key from the DataStore, returning the default value
 * when nothing is stored or reading fails.
 */
suspend fun getPreferenceLatLng(key: String, defaultValue: LatLng?): LatLng? {
    return try {
        val dataStore = DataStoreContextProvider.dataStore

        val finalResult = if (dataStore != null) {
            // catch only sees upstream errors; it turns them into one empty Preferences, so
            // first() still gets a value, which is null.
            val flow = dataStore.data.catch { e ->
                emitEmptyPreferencesOnError(key, e)
            }

            val preferenceFlow = LatLngPreferenceFlow(flow, key)
            val result = preferenceFlow.first()

            Dlog.apply {
                if (MainApplication.isDebugMode()) {
                    for (msg in buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", msg)
                    }
                }
            }
            result
        } else {
            null
        }

        finalResult ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}"
        )
        defaultValue
    }
}
