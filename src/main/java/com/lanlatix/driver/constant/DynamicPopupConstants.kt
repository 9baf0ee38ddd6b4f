package com.lanlatix.driver.constant

object DynamicPopupConstants {
    /**
     * Popup types
     */
    const val POPUP_TYPE_ACCEPT_BOOKING_POPUP_WITH_POLICIES = "ar_dc_ba"

    /**
     * Item types that can be displayed in popups
     */
    const val ITEM_TYPE_ACCEPT_BOOKING_POPUP_WITH_POLICIES = "ar_dc_ba_cb"

    /**
     * Unlike the two values above, this one does not start with "ar_dc_ba".
     */
    const val ACCEPT_BOOKING_POPUP_WITH_CODING_DAY = "vt_cb_cd"
}
