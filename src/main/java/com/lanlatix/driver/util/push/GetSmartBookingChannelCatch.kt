package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles custom flow emission logic and error handling for getGeneric operations.
 * Emits empty preferences on error and logs exceptions.
 */
class GetSmartBookingChannelCatch(
    private val key: String
) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, exception: Throwable) {

        Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
        // An empty snapshot has no entry for the key, so readers see null and use their default
        // instead of failing.
        collector.emit(PreferencesFactory.createEmpty())
    }
}
