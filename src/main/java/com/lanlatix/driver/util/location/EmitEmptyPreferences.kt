/*
 * Recovers from a failed DataStore read by logging the key and error message, then emitting empty
 * Preferences so downstream operators receive a value instead of the exception.
 */
package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitEmptyPreferences(
    key: String,
    collector: FlowCollector<Preferences>,
    e: Throwable
) {
    Dlog.d(
        "getGeneric exception for key: $key, error: ${e.message}"
    )
    val empty: Preferences = emptyPreferences()
    collector.emit(empty)
}
