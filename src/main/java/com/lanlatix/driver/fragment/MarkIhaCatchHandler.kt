/*
 * Logs a key's error at debug level and emits one empty Preferences instead, so downstream readers
 * see a snapshot lacking the key, not an exception.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal suspend fun FlowCollector<Preferences>.markIhaCatchHandler(key: String,e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        emit(emptyPreferences())
    }
