package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(
    key: String,
    e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Emitting empty preferences turns a read error into a missing key, so the caller returns its
    // default.
    emit(PreferencesFactory.createEmpty())
}
