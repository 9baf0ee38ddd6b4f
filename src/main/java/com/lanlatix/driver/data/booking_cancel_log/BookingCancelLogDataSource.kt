package com.lanlatix.driver.data.booking_cancel_log

/**
 * Data source of the booking cancel logs. The cancel-fine answer itself now goes through
 * BookingDispatchingRepository.cancelFine, so no call is declared here.
 */
interface BookingCancelLogDataSource
