/*
 * Holds one location's reimbursement fee, image strings and an expanded flag.
 */
package com.lanlatix.driver.features.reimbursement.data

data class ReimbursementLocationModel(
    val locationId: String? = null,
    val fees: Double? = null,
    val imageList: List<String>,
    val isExpanded: Boolean = false
)
