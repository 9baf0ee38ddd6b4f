/*
 * Holds a booking's reimbursement and its locations, and works out from amount and unit whether
 * the driver may enter a fee.
 */
package com.lanlatix.driver.features.reimbursement.data

import com.lanlatix.driver.enums.ReimbursementType

data class ReimbursementModel(
    val bookingId: String?,
    val reimbursementId: String? = null,
    val header: String? = null,
    val fees: Double? = null,
    val type: ReimbursementType,
    val allowUserToEnterAmount: Boolean = false,
    val locations: List<ReimbursementLocationModel>,
    val amount: Double = 0.0,
    val unit: Int = 0, // 1: One time, greater 1: per location

    ) {
    val allowDriverEnterFee: Boolean
        get() = when {
            // Cases are checked in order, so the user flag wins over unit; e.g. unit 3 with amount
            // 0.5 allows entry, amount 1.0 does not, and unit below 1 never does.
            allowUserToEnterAmount -> amount <= 0.0
            unit == 1 -> amount == 0.0
            unit > 1 -> amount < 1.0
            else -> false
        }
}
