/*
 * Handles a failed preferences read for one key by logging the error message and emitting
 * emptyPreferences. Readers downstream then see every key as missing instead of receiving the
 * error.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

private class PreferenceReadErrorFallback(
    private val key: String
) {
    suspend fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        // Emit empty preferences on read error
        collector.emit(emptyPreferences())
    }

}
