package com.lanlatix.driver.features.homepage.presentation

import com.lanlatix.driver.util.OutputUtil
import kotlinx.coroutines.flow.FlowCollector

// Replaces each emitted VIP phone number with the real phone number.
class RealPhoneNumberCollector(private val collector: FlowCollector<String>) : FlowCollector<String> {
    /**
     * Every value is converted before forwarding; the order and number of emissions stay the same.
     */
    override suspend fun emit(value: String) {
        collector.emit(OutputUtil.getRealPhoneNumberFromVIP(value))
    }
}
