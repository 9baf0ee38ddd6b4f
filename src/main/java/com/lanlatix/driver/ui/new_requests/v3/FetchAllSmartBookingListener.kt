package com.lanlatix.driver.ui.new_requests.v3

/**
 * The listener that reads every smart booking waiting for the driver in one pass is
 * [SmartBookingValueListener]; the view model names it by what it is used for.
 */
typealias FetchAllSmartBookingListener = SmartBookingValueListener
