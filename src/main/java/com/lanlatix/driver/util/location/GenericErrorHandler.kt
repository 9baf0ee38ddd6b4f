/*
 * Turns an upstream preferences error into a debug log line plus one empty Preferences emission,
 * so readers see every key as missing instead of failing.
 */
package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal class GenericErrorHandler(private val key: String) {

    suspend fun handle(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(PreferencesFactory.createEmpty())
    }

}
