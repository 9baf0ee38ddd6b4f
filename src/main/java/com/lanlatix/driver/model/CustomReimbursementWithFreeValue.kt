package com.lanlatix.driver.model

/** A custom reimbursement's fees next to the free value its type allows. */
data class CustomReimbursementWithFreeValue(
    val fees: Double,
    val vehicleTypeReimbursementId: Int,
    val freeValue: Double
)
