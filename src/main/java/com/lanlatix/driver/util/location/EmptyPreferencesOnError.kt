/*
 * Catch handler for DataStore preference flows that logs the failing key and error message, then
 * emits empty preferences so the read goes on.
 */
package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(
    key: String,
    throwable: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${throwable.message}")
    emit(PreferencesFactory.createEmpty())
}
