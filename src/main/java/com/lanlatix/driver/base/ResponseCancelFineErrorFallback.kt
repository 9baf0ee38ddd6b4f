/*
 * Logs a failed preferences read with its key and message, then emits empty Preferences so the
 * flow still yields a value instead of throwing.
 */
package com.lanlatix.driver.base

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
