/*
 * Turns any flow into a flow of strings by wrapping each downstream collector in a KeyedCollector
 * with the given key, once per collect call.
 */
package com.lanlatix.driver.radar_service_handler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyedFlow(private val upstream: Flow<Any?>, private val key: String) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(KeyedCollector(collector, key))
    }
}
