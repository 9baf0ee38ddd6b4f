/*
 * Logs the key and error message, then emits an empty Preferences snapshot to the collector in
 * place of the failure.
 */
package com.lanlatix.driver.radar_service_handler

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Preferences>.emitEmptyPreferences(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
