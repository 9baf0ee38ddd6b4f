/*
 * Logs a failed Preferences read for a key and emits an empty snapshot in its place, so the
 * downstream flow continues with no entries.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun extrasErrorFallback(
    key: String,
    collector: FlowCollector<Preferences>,
    throwable: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${throwable.message}")
    collector.emit(PreferencesFactory.createEmpty())
}
