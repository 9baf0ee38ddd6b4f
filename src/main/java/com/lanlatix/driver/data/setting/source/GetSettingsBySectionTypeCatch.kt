/*
 * Error handler for the section-type read that logs the failure and emits empty preferences, so
 * the flow yields a snapshot instead of failing.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlin.coroutines.Continuation

import kotlinx.coroutines.flow.FlowCollector

class GetSettingsBySectionTypeCatch(
    private val key: String,
    continuation: Continuation<*>?
) {
    /**
     * Given an empty snapshot, the collector finds no string under the key and forwards null.
     */
    suspend operator fun invoke(collector: FlowCollector<Preferences>, exception: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
        // Return empty preferences
        collector.emit(emptyPreferences())
    }
}
