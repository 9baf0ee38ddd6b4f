package com.lanlatix.driver.data.booking.source.local

/**
 * Public so other files can open the same preferences file.
 */
const val BOOKING_SHARED_PREFERENCES = "com.lanlatix.driver.BOOKING_SHARED_PREFERENCES"
/**
 * Stored data is keyed by these string values. Renaming a constant is harmless, but editing a
 * value leaves earlier saved entries unreachable.
 */
private const val PREFS_LIST_BOOKING_HAS_CHANGED =
    "com.lanlatix.driver.PREFS_LIST_BOOKING_HAS_CHANGED"
private const val PREFS_LIST_ACKNOWLEDGE_BOOKING =
    "com.lanlatix.driver.PREFS_LIST_ACKNOWLEDGE_BOOKING"
private const val PREFS_LIST_BOOKING_ADD_TO_LOAD =
    "com.lanlatix.driver.PREFS_LIST_BOOKING_ADD_TO_LOAD"
private const val PREFS_LIST_ASSIGN_BOOKING =
    "com.lanlatix.driver.PREFS_LIST_ASSIGN_BOOKING"
private const val PREFS_LIST_ID_BOOKING_REQUIRE_SUBMIT_POD =
    "com.lanlatix.driver.PREFS_LIST_ID_BOOKING_REQUIRE_SUBMIT_POD"
private const val PREFS_LIST_BOOKING_REQUIRE_SUBMIT_POD_CHANGED =
    "com.lanlatix.driver.PREFS_LIST_BOOKING_REQUIRE_SUBMIT_POD_CHANGED"
private const val PREFS_LIST_ID_BOOKING_UNVERIFIED_POD =
    "com.lanlatix.driver.PREFS_LIST_ID_BOOKING_UNVERIFIED_POD"
private const val PREFS_BOOKING_CONTAINS_DATA =
    "com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA"
private const val PREFS_BOOKING_WAITING_REIMBURSEMENTS =
    "com.lanlatix.driver.PREFS_BOOKING_WAITING_REIMBURSEMENTS"
private const val PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT =
    "com.lanlatix.driver.PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT"
private const val PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT =
    "com.lanlatix.driver.PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT"
/**
 * Unlike the other keys, this one is public and ends with an underscore.
 */
const val PREFS_PATH_REIMBURSEMENTS_SENT =
    "com.lanlatix.driver.PREFS_PATH_REIMBURSEMENTS_SENT_"
/**
 * The stored string differs from the constant name. Keep the value as is, or existing entries are
 * lost.
 */
private const val PREFS_BOOKING_CONFIRM_POPUP_REIMBURSE_TIMEOUT_AT =
    "com.lanlatix.driver.PREFS_BOOKING_CONFIRM_POPUP_REIMBURSEM_TIMEOUT_AT"
