/*
 * Error handler for a Preferences flow: it logs the key and message, then emits empty Preferences,
 * so collectors receive a value rather than the exception.
 */
package com.lanlatix.driver.chat

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Emit empty preferences instead of throwing
    emit(emptyPreferences())
}
