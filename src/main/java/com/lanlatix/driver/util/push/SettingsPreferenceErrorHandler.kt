/*
 * Used as the catch step on the DataStore flow: logs the error and emits empty preferences, so the
 * key reads as absent and decodes to null.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

class SettingsPreferenceErrorHandler(private val key: String) {

    suspend fun handle(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(emptyPreferences())
    }
}
