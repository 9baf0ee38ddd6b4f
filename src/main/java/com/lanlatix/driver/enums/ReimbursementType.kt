package com.lanlatix.driver.enums

/** The kinds of reimbursement, with the reimbursement_type the API uses. */
enum class ReimbursementType(val value: String) {
    TOLL("tolls"),
    PARKING("parking"),
    WAITING_TIME("waiting_time"),
    CUSTOM("custom")
}
