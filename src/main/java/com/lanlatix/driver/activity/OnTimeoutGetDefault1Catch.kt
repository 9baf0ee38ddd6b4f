/*
 * Logs a preferences read failure for key and emits empty preferences in its place, so a key
 * lookup on that snapshot yields null.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<Preferences>.onTimeoutGetDefault1Catch(key: String, e: Throwable) {
    // Emit empty preferences when reading fails
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
