/*
 * Recovers a failing Preferences flow for one key by logging the error and emitting empty
 * Preferences, so readers see the key as absent.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.handleLocalSettingsError(
    key: String,
    e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
