package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

// Emits empty preferences so that a failed read falls back to the default value
suspend inline fun FlowCollector<Preferences>.handleStartLoadingErrorRetry(key: String, e: Throwable) {
    // The error is swallowed here and never reaches the caller's runCatching.
    Dlog.d(message = arrayOf("getGeneric exception for key: $key, error: ${e.message}"))
    // Any key lookup on empty preferences returns null.
    emit(emptyPreferences())
}
