package com.lanlatix.driver.di

import com.lanlatix.driver.data.booking.BookingRepository
import org.koin.java.KoinJavaComponent

/**
 * The BookingRepository single of dataModule, for code that is no Koin component (push handlers).
 * Koin must be started, as MainApplication.onCreate does, before this is called.
 */
fun getBookingRepositoryInstance(): BookingRepository =
    KoinJavaComponent.get(BookingRepository::class.java)
