package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

/**
 * Extension function that logs an upstream DataStore error and emits empty preferences instead.
 */
suspend fun FlowCollector<Preferences>.handleSettingLoadError(
    key: String, e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    // Emitting empty preferences lets the flow finish normally, so the key reads as absent instead
    // of failing.
    emit(PreferencesFactory.createEmpty())
}
