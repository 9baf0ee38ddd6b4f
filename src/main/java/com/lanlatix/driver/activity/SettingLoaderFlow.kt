package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow wrapper that encapsulates the transformation logic
 * Uses the custom FlowCollector wrapper for transformation
 */
inline fun <reified T : Any?> Flow<Preferences>.getSettingItem(key: String): Flow<T?> {
    // Create custom Flow wrapper that uses custom FlowCollector
    return SettingLoaderFlow(this, key)
}

/**
 * Flow that maps each upstream Preferences value through a SettingLoaderCollector.
 */
class SettingLoaderFlow<T>(private val upstream: Flow<Preferences>, private val key: String) : Flow<T?> {

    /**
     * Each collection restarts upstream and wraps the downstream collector, so every Preferences
     * snapshot is mapped to this key's value before delivery.
     */
    override suspend fun collect(collector: FlowCollector<T?>) {
        upstream.collect(SettingLoaderCollector(collector, key))
    }
}
