package com.lanlatix.driver.enums

/** Why the edit-booking dialog is shown: a change to acknowledge, a major change, or a load added. */
enum class EditBookingDialogType {
    TYPE_ACKNOWLEDGE_REQUEST,
    TYPE_MAJOR_CHANGE,
    TYPE_ADD_TO_LOAD_REVIEW
}
