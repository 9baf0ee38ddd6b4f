package com.lanlatix.driver.data.booking_cancel_log

/** Retrofit service of the booking cancel logs; see BookingCancelLogDataSource. */
interface BookingCancelLogService
