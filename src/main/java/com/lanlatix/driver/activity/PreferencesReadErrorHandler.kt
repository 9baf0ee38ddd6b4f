/*
 * Handles a failed preferences read by logging the key and error message and then emitting empty
 * preferences. The downstream flow keeps running and simply finds no value for the key.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

internal class PreferencesReadErrorHandler<T>(
    private val key: String
) {
    suspend fun handle(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(PreferencesFactory.createEmpty())
    }
}
