/*
 * Registers a Koin module that builds LocationAttachmentViewModel with the BookingRepository
 * resolved from the graph.
 */
package com.lanlatix.driver.ui.booking_detail.location_attachment

import com.lanlatix.driver.data.booking.BookingRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val locationAttachmentModule = module {
    viewModel { LocationAttachmentViewModel(get<BookingRepository>()) }
}
