/*
 * Logs a failure from a Preferences flow for the given key and emits empty Preferences in its
 * place, so downstream gets a snapshot without the key instead of the error.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.handleSettingsError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
