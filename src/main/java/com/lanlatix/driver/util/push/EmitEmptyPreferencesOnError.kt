package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits empty preferences on error instead of letting the exception end the flow.
 */
private suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(
    key: String,
    e: Throwable
) {
    // Only the message is logged; the throwable itself is not rethrown.
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(PreferencesFactory.createEmpty())
}
