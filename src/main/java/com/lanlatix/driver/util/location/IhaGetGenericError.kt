package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

// Logs a failed DataStore read and continues with empty preferences
suspend fun getGenericCatch(
    key: String,
    collector: FlowCollector<Preferences>,
    e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Emitting empty preferences lets first() finish with no value for the key, so the caller
    // returns its default.
    collector.emit(emptyPreferences())
}
