/*
 * Logs a failed sound-setting read with its key and message, then emits empty Preferences so
 * collection continues with no stored values.
 */
package com.lanlatix.driver.base

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnSoundError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
