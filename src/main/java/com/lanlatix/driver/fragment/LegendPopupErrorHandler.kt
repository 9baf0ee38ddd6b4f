/*
 * Acts as a flow catch handler: it logs the error for key and emits an empty Preferences, so
 * downstream decoding sees the key as absent.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.legendPopupErrorHandler(
    key: String, e: Throwable
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
