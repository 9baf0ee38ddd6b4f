/*
 * Declares a Koin module that tells the dependency container how to build the load board screens'
 * view models and list adapters. View models are registered with viewModel, so each one is tied to
 * the Android ViewModel lifecycle of the screen that asks for it. Adapters use factory, so a new
 * one is built on every request. Each get() is resolved by the type of the matching constructor
 * parameter, so every such type must be provided by a module loaded alongside this one.
 */
package com.lanlatix.driver.ui.load_board

import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationRepository
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchRepository
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.data.ltl_bookings.LtlBookingViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.TabBookingViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLAttachmentsAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLItemsAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes.QuoteViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes.adapter.QuoteDetailsAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.ConfirmBidChangesViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter.ItemChangesAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter.LocationChangesAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.PlaceBidViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.adapter.PlaceBidItemAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.adapter.PlaceBidLocationAdapter
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel
import com.lanlatix.driver.ui.load_board.filter.date_time.DateTimePickerViewModel
import com.lanlatix.driver.ui.load_board.filter.horizontal_adapter.HorizontalAdapter
import com.lanlatix.driver.ui.load_board.filter.location_adapter.LocationAdapter
import com.lanlatix.driver.ui.load_board.load_board.load_board_tab.LoadBoardListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val loadBoardModule = module {
    // Each get() infers its type from the constructor parameter it fills, so a new constructor
    // parameter needs one more get() here.
    viewModel { LoadBoardListViewModel(get(), get(), get()) }

    viewModel { LTLFilterDialogViewModel(get()) }

    viewModel { DateTimePickerViewModel() }

    viewModel { LTLBookingManageViewModel(get(), get()) }

    viewModel { LTLBookingDetailsViewModel(get()) }

    viewModel { TabBookingViewModel() }

    viewModel { QuoteViewModel(get()) }

    viewModel { PlaceBidViewModel() }

    viewModel { ConfirmBidChangesViewModel() }

    viewModel { ConfirmBidViewModel(get()) }

    viewModel { LtlBookingViewModel(get()) }

    // Callers must pass parametersOf(viewModel, itemClicked) in exactly this order, because the
    // destructured values are matched by position and cast to the declared types; a swapped or
    // missing argument fails when the adapter is injected.
    factory { (viewModel: LTLFilterDialogViewModel, itemClicked: String) ->
        LocationAdapter(
            viewModel, itemClicked
        )
    }

    factory { (viewModel: LTLFilterDialogViewModel, key: String) ->
        HorizontalAdapter(viewModel, key)
    }

    // Every caller supplies its own listener, so each screen's adapter reports clicks back to that
    // caller.
    factory { (listener: LTLAttachmentsAdapter.LTLAttachmentListener) ->
        LTLAttachmentsAdapter(listener)
    }

    // Takes no parameters, but factory still builds a separate adapter for each injection.
    factory {
        LTLItemsAdapter()
    }

    // Both view models come from the caller rather than from get(), so the adapter uses the same
    // instances the screen already holds.
    factory { (ltlBookingManageViewModel: LTLBookingManageViewModel, quoteViewModel: QuoteViewModel) ->
        QuoteDetailsAdapter(ltlBookingManageViewModel, quoteViewModel)
    }

    factory { (listener: PlaceBidLocationAdapter.PlaceBidLocationAdapterListener) ->
        PlaceBidLocationAdapter(listener)
    }

    factory { (listener: PlaceBidItemAdapter.PlaceBidItemListener) ->
        PlaceBidItemAdapter(listener)
    }

    factory {
        LocationChangesAdapter()
    }

    factory {
        ItemChangesAdapter()
    }
}
