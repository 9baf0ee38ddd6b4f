/*
 * Logs the failed read for a key and emits empty preferences, so a DataStore read error flows on
 * as missing data rather than failing.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(
    key: String, e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
