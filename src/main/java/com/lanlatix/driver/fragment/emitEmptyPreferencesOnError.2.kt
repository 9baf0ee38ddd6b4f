package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(
    key: String,
    e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Collectors get an empty set, so every key reads as absent instead of the error.
    emit(emptyPreferences())
}
