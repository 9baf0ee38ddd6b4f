/*
 * Catch handler for the preferences flow that logs the failure for key and then emits empty
 * preferences, so downstream lookups find nothing and return null.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<Preferences>.handleGetError3(key: String, e: Throwable) {
    // Emit empty preferences when reading fails
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
