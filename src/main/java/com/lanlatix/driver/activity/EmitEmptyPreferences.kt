/*
 * Logs a failed preference read for the key and emits an empty Preferences object, so downstream
 * collectors receive a value instead of the exception.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Preferences>.emitEmptyPreferences(
    key: String,
    e: Throwable,
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(PreferencesFactory.createEmpty())
}
