/*
 * Passes an upstream Preferences error and its key to Dlog.d, then emits emptyPreferences so the
 * flow continues with the key reading as absent.
 */
package com.lanlatix.driver.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

class LatLngDataStoreDefaultErrorHandler(
    private val key: String,
) {
    suspend fun handle(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(emptyPreferences()) // Return empty preferences to continue flow
    }
}
