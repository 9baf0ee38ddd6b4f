/*
 * Logs a failed preferences read and emits an empty Preferences instead, so downstream mapping
 * finds no value and yields null.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.handlePreferenceReadError(
    key: String,
    error: Throwable,
) {
    Dlog.d("getGeneric exception for key: $key, error: ${error.message}")
    emit(PreferencesFactory.createEmpty())
}
