package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles errors thrown while reading a single [Preferences] key.
 * Emits an empty [Preferences] snapshot so the read falls back to its default value.
 */
internal class KeyErrorHandler(private val key: String) {
    suspend fun handle(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        // An empty snapshot has no keys, so the lookup yields null and the reader returns its
        // default value.
        collector.emit(PreferencesFactory.createEmpty())
    }
}
