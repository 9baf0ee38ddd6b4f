/*
 * Logs the failed read and emits an empty Preferences snapshot, so the collector finds no key and
 * getScheduledValue returns its default.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.handleScheduledKeyError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(PreferencesFactory.createEmpty())
}
