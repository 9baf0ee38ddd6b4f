/*
 * Serves as the handler that getLongPreference passes to Flow.catch: it logs the error with its
 * key and emits empty preferences, so the reading flow yields null and the caller receives its
 * default value.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

class WaitingTimerErrorHandler(private val key: String) :
    suspend (FlowCollector<in Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        // Return empty preferences to continue processing
        collector.emit(emptyPreferences())
    }
}
