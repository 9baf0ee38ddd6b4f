/*
 * Serves as the catch handler in LatLngDataStoreGetter: it reports the error with its key, then
 * emits emptyPreferences so the lookup finds nothing.
 */
package com.lanlatix.driver.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

class LatLngDataStoreErrorHandler(
    private val key: String,
) {
    suspend fun handle(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        // Return empty preferences to continue flow
        collector.emit(emptyPreferences())
    }
}
