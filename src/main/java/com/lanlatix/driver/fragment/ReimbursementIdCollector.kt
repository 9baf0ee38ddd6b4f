/*
 * Collects a Long from a flow and stores it as the reimbursement's local id. toInt() keeps only
 * the low 32 bits when the value is outside Int range.
 */
package com.lanlatix.driver.fragment

import com.lanlatix.driver.model.CustomReimbursementModel

import kotlinx.coroutines.flow.FlowCollector

internal class ReimbursementIdCollector(
    private val reimbursement: CustomReimbursementModel
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        // get value and set reimbursement id
        val reimbursementId: Long = value
        reimbursement.localReimbursementId =
            reimbursementId.toInt()
    }
}
