package com.lanlatix.driver.ui.my_bookings

/**
 * The server scope of each my-bookings tab, by tab type: 0 ongoing (upcoming), 1 completed,
 * 2 canceled.
 */
val SCOPE = arrayOf("upcoming_driver", "completed_driver", "canceled_driver")
