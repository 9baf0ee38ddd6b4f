/*
 * Logs a failed Preferences read for key and emits emptyPreferences, so downstream lookups find no
 * keys and yield null instead of failing.
 */
package com.lanlatix.driver.wallet

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Preferences>.creditAmountReadErrorHandler(
    key: String,
    exception: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
    emit(emptyPreferences())
}
