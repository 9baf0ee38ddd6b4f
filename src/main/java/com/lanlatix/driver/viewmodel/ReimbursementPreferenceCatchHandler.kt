package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs a preference read error for the key and emits empty preferences instead.
 */
class ReimbursementPreferenceCatchHandler (
    private val key: String
) {

    /**
     * Replaces the upstream error with one empty snapshot, so readers see the key as absent and
     * use their defaults.
     */
    suspend operator fun invoke(collector: FlowCollector<in Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(emptyPreferences())
    }
}
