/*
 * Catch-operator callback for a Preferences flow that tags its log line with the key being read.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

// Logs the error and falls back to empty preferences
internal class RemoveBookingNotificationCatchHandler(private val key: String) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        // Emitting an empty snapshot instead of rethrowing keeps the flow alive, so a downstream
        // key read finds nothing.
        collector.emit(emptyPreferences())
    }
}
