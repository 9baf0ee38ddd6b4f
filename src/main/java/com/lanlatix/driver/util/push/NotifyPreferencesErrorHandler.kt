package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector extension that handles errors by emitting an empty Preferences object.
 *
 * This is used to recover from errors in the DataStore flow by providing a valid
 * default value instead of propagating the exception.
 */
class NotifyPreferencesErrorHandler(private val key: String) {
    /**
     * Declared as an extension on the collector so it can serve as a flow catch handler. It logs
     * the error, then emits empty preferences, which makes every key read as absent.
     */
    suspend operator fun FlowCollector<Preferences>.invoke(e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        emit(emptyPreferences())
    }
}
