/*
 * Turns an upstream DataStore read error into one empty Preferences emission, so decoding finds no
 * key, emits null, and PreferenceReader falls back to its default.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles upstream DataStore errors by emitting empty preferences.
 */
class PreferencesErrorHandler(private val key: String) {

    suspend fun handle(flowCollector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        flowCollector.emit(emptyPreferences())
    }
}
