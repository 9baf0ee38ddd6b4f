package com.lanlatix.driver.features.homepage.presentation

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

// Logs a DataStore read failure and recovers with empty preferences.
class ReportProblemGetCatch(private val key: String) {
    /**
     * Runs from the catch operator, so only upstream DataStore read errors reach here; emitting
     * instead of rethrowing lets first() still get a value.
     */
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")

        // Emit empty preferences so the downstream lookup finds no value
        // and the caller falls back to its default value
        collector.emit(emptyPreferences())
    }
}
