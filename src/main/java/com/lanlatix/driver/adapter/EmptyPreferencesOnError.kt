/*
 * Acts as a Flow catch handler: when reading preferences throws, it logs the key and error and
 * emits empty preferences.
 */
package com.lanlatix.driver.adapter

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class to handle error case and return empty Preferences
 */
class EmptyPreferencesOnError(private val key: String) :
    suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    
    override suspend fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${cause.message}")
        // The flow then ends with a value instead of an error.
        collector.emit(PreferencesFactory.createEmpty())
    }
}
