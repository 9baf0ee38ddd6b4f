/*
 * Used as a catch handler on a Preferences flow: logs the failing key and error, then emits
 * PreferencesFactory.createEmpty() so collection continues.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.getKeyCatch(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(PreferencesFactory.createEmpty())
}
