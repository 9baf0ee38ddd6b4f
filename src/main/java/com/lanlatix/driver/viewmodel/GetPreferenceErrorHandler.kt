/*
 * Handles a failed preference read by emitting empty Preferences, so collection continues rather
 * than failing.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Preferences>.handleGetPreferenceError(
    key: String,
    e: Throwable,
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Every key lookup on it returns null, whatever the key.
    emit(emptyPreferences())
    // Fail gracefully by returning default value instead of crashing
}
