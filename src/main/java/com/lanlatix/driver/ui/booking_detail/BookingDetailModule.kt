package com.lanlatix.driver.ui.booking_detail

import com.lanlatix.driver.ui.preview.BookingPreviewViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models of the booking-detail screens (shipment details, location list and attachments,
 * cargo handling units, photo preview). ShipmentDetailViewModel and CargoHandlingUnitViewModel are
 * shared by the fragments of one activity.
 */
val bookingDetailModule = module {
    viewModel { AttachmentAndNoteViewModel(get()) }
    viewModel { ShipmentDetailViewModel(get()) }
    viewModel { CargoHandlingUnitViewModel(get()) }
    viewModel { BookingPreviewViewModel() }
}
