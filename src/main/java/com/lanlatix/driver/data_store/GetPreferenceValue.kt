/*
 * Reads one stored value by key from the DataStore, decoded to a LatLng through
 * PreferenceLatLngFlow, and keeps only the flow's first emission. A missing store, an absent or
 * undecodable key, a read error and non-cancellation exceptions all end in defaultValue.
 */
package com.lanlatix.driver.data_store

import android.util.Log

import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getPreferenceValue(key: String, defaultValue: Any?): Any? {
    return try {
        var finalResult: Any? = null
        val dataStore = DataStoreContextProvider.getDataStore()
        if (dataStore != null) {
            val flow = PreferenceLatLngFlow(
                dataStore.data
                    .catch { exception ->
                        Dlog.d("Error reading data for key: $key, error: ${exception.message}")
                        // A failed read is logged and replaced by empty preferences, so the key
                        // looks absent and the default is returned instead of the error reaching
                        // first().
                        emit(emptyPreferences())
                    },
                key
            )
            finalResult = flow.first()
            if (MainApplication.isDebugMode()) {
                for (msg in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", msg)
                }
            }
        }

        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            return defaultValue
        }
        finalResult
    } catch (e: Exception) {
        // Cancellation must propagate to the coroutine rather than be turned into the default.
        if (e is CancellationException) throw e
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
