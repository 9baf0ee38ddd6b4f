/*
 * Logs a failed DataStore read for a key and emits an empty Preferences snapshot, so
 * LiveHelpCollector finds no entry and yields null.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun liveHelpErrorFallback(
    key: String,
    collector: FlowCollector<Preferences>,
    throwable: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${throwable.message}")
    collector.emit(PreferencesFactory.createEmpty())
}
