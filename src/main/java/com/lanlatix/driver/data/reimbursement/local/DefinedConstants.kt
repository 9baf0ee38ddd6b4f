package com.lanlatix.driver.data.reimbursement.local

/** Table and column names of the reimbursements kept on the device (LocalReimbursement). */
const val ROOM_TABLE_REIMBURSEMENTS = "reimbursement"
const val BOOKING_ID = "booking_id"
const val LOCATION_ID = "location_id"
const val TYPE = "type"
const val FEES = "fees"
const val PATH = "path"
const val IS_CONFIRMED = "is_confirmed"
const val TIME_TYPE = "time_type"
const val VEHICLE_TYPE_REIMBURSEMENT_ID = "vehicle_type_reimbursement_id"

object DefinedConstants {
    /** The primary key column. */
    const val ID = "id"
}
