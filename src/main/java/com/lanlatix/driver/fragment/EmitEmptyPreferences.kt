/*
 * Logs a failed Preferences read for a key and emits empty preferences, so the collecting flow
 * goes on instead of throwing.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Preferences>.emitEmptyPreferences(
    key: String, 
    e: Throwable, 
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
