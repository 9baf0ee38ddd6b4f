/*
 * Wraps a String flow so that, on collection, every upstream value passes through
 * RealPhoneNumberCollector before reaching the downstream collector.
 */
package com.lanlatix.driver.features.homepage.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RealPhoneNumberFlow(private val flow: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(RealPhoneNumberCollector(collector))
    }
}
