package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

/**
 * On any exception, logs it and emits an empty Preferences instead of values.
 */
suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Emitting empty preferences lets collection continue, so every key reads as missing.
    emit(emptyPreferences())
}
