/*
 * Recovers a failing preferences flow by logging the key and error message, then emitting an empty
 * Preferences so collectors still get one value.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handling for settings loading
 */
internal suspend fun FlowCollector<Preferences>.catchSettingsError(
    key: String,
    error: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${error.message}")
    emit(PreferencesFactory.createEmpty())
}
