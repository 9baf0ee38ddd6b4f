package com.lanlatix.driver.data.booking_cancel_log

class BookingCancelLogRemoteDataSource(
    @Suppress("unused") private val bookingCancelLogService: BookingCancelLogService
) : BookingCancelLogDataSource
