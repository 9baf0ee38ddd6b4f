/*
 * Shows the screen for placing a bid on a booking: it reads the booking and its service lists from
 * the shared LTLBookingManageViewModel and hands the addresses and items to its own
 * PlaceBidViewModel. That view model returns display lists, which go to two adapters. The
 * adapters' row callbacks come back here to open the date picker or to refresh the confirmed or
 * unconfirmed badges. The Next button checks locations, additional services and the amount in that
 * order before asking for a bid to be created. Navigation to the confirmation screens is driven by
 * the view model's one-off events.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.place_bid

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanlatix.driver.NavGraphDirections
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.databinding.PlaceBidFragmentBinding
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.booking_detail_page.PageBookingDetailFragment
import com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.location_page.PageBookingLocationFragment
import com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.quote_summary_page.PageQuoteSummaryFragment
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.adapter.PlaceBidItemAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.adapter.PlaceBidLocationAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI
import com.lanlatix.driver.ui.load_board.filter.date_time.DateTimePickerFragment
import com.lanlatix.driver.ui.load_board.filter.model.DatePicker
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.ui.widget.HorizontalMarginItemDecoration
import com.lanlatix.driver.ui.widget.MoneyValueFilter
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.toSpanned
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.scrollVerticalToView
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements both adapter listener interfaces, so date taps and confirmation taps in either list
 * come back to this fragment.
 */
class PlaceBidFragment :
    BaseFragment<PlaceBidFragmentBinding, PlaceBidViewModel>(R.layout.place_bid_fragment),
    PlaceBidLocationAdapter.PlaceBidLocationAdapterListener,
    PlaceBidItemAdapter.PlaceBidItemListener {
    /**
     * This view model is scoped to the fragment. manageViewModel uses Koin's sharedViewModel, so
     * it is the activity-scoped instance that holds the booking and service lists.
     */
    override val viewModel: PlaceBidViewModel by viewModel()
    private val manageViewModel: LTLBookingManageViewModel by sharedViewModel()
    /**
     * These adapters are set in onInitDataBinding. The observers that call submitList must not
     * fire before then, or the lateinit access throws.
     */
    private lateinit var locationAdapter: PlaceBidLocationAdapter
    private lateinit var itemAdapter: PlaceBidItemAdapter
    private lateinit var headerPageAdapter: FragmentStateAdapter
    /**
     * Nullable so that the first booking has no previous mediator to detach.
     */
    private var headerTabMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on childFragmentManager because onSelectDate shows the picker dialog there. A
        // result is applied only when both the date and the location id are present, and is
        // otherwise ignored.
        childFragmentManager.setFragmentResultListener(
            "DATE_TIME_REQUEST_KEY",
            this
        ) { _, result ->
            val dateTime = result.getParcelable<DatePicker?>("DATE_TIME_DATA_KEY")
            val locationId = result.getString("LOCATION_ID")
            if (dateTime != null && locationId != null) {
                viewModel.onUpdateProposedTime(dateTime, locationId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner so they stop with the view. A booking emission
        // re-initialises both lists, which come back through transitTimeData and itemData.
        viewLifecycleOwner.observe(manageViewModel.booking, ::onBookingDataChange)
        viewLifecycleOwner.observe(viewModel.transitTimeData, ::onTransitTimeDataChange)
        viewLifecycleOwner.observe(viewModel.itemData, ::onItemDataChange)
        viewLifecycleOwner.observe(viewModel.event, ::onViewEventChange)
    }

    /**
     * Every booking emission rebuilds the header pager from scratch and re-runs both list
     * initialisations.
     */
    private fun onBookingDataChange(booking: BookingDetail) {
        addDataToHeaderViewPager(booking = booking)
        initDataToTransitTimeViews(bookingDetail = booking)
        initDataToItemViews(bookingDetail = booking)
        viewBinding.tvCurrency.text = booking.shipmentDetail.customerCurrency
    }

    private fun addDataToHeaderViewPager(booking: BookingDetail) {
        // The old mediator is detached before the adapter is swapped, so the tab layout stops
        // tracking the previous adapter.
        headerTabMediator?.detach()
        headerPageAdapter = HeaderPageAdapter(booking)
        viewBinding.vpHeader.adapter = headerPageAdapter
        // Tabs only serve as page indicators, so they get no title
        headerTabMediator = TabLayoutMediator(
            viewBinding.headerTab, viewBinding.vpHeader
        ) { _, _ ->
        }.also { it.attach() }
    }

    private fun initDataToTransitTimeViews(bookingDetail: BookingDetail) {
        // Passes the current snapshot of locationService. If that LiveData has not emitted yet,
        // null is passed.
        viewModel.initTransitTimeData(
            locations = bookingDetail.addresses,
            listService = manageViewModel.locationService.value
        )
    }

    private fun initDataToItemViews(bookingDetail: BookingDetail) {
        viewModel.initItemData(
            items = bookingDetail.items,
            listService = manageViewModel.additionalService.value
        )
    }

    /**
     * Refreshes the location badge after each submit, so it matches the new data.
     */
    private fun onTransitTimeDataChange(locations: List<PlaceBidLocationUI>) {
        locationAdapter.submitList(locations)
        checkLocationServiceConfirm()
    }

    private fun onItemDataChange(items: List<ItemUI>) {
        itemAdapter.submitList(items)
        // With an empty item list, the whole additional services section is hidden.
        viewBinding.layoutAdditionalServices.setVisible(items.isNotEmpty())
        checkAdditionalServiceConfirm()
    }

    private fun onViewEventChange(event: PlaceBidViewEvent) {
        when (event) {
            is PlaceBidViewEvent.OpenConfirmBidChanges -> {
                // The amount is parsed from the text field at the moment the event arrives, not
                // stored earlier.
                val actions =
                    PlaceBidFragmentDirections.actionPlaceBidFragmentToConfirmBidChangesFragment(
                        event.locations,
                        event.items,
                        viewModel.getAmount(viewBinding.edPrice.text.toString())
                    )
                findNavController().navigate(actions)
            }

            is PlaceBidViewEvent.OpenConfirmBid -> {
                val actions =
                    NavGraphDirections.openConfirmBidFragment(
                        event.request
                    )
                findNavController().navigate(actions)
            }
        }
    }

    /**
     * Creates the adapters before any list data can be submitted.
     */
    override fun onInitDataBinding() {
        setupHeaderViewPager()
        setupBidTargetPriceViews()
        setupTransitTimeViews()
        setupItemViews()
        setupAmountEditText()
        setupNextBtn()
    }

    private fun setupHeaderViewPager() {
        // Keeps one page on each side of the current page alive.
        viewBinding.vpHeader.offscreenPageLimit = 1
        // ViewPager2's first child is its internal RecyclerView. A right padding of 60dp against a
        // left padding of 20dp lets the next page peek in, and clipToPadding false lets pages draw
        // into that padding.
        val recyclerView = viewBinding.vpHeader.getChildAt(0) as RecyclerView
        recyclerView.setPadding(
            CommonUIUtil.dpToPx(20, requireContext()),
            0,
            CommonUIUtil.dpToPx(60, requireContext()),
            0
        )
        recyclerView.clipToPadding = false

        // Adds a 10dp horizontal margin around each header page.
        viewBinding.vpHeader.addItemDecoration(
            HorizontalMarginItemDecoration(
                CommonUIUtil.dpToPx(10, requireContext())
            )
        )
    }

    private fun setupBidTargetPriceViews() {
        viewBinding.btnBidTargetPrice.onClick().subscribe {
            // The !! calls require the booking and both service lists to be loaded before the
            // button is tapped. The bid uses the customer's own price as its target.
            val booking = manageViewModel.booking.value!!
            viewModel.bidTargetPrice(
                booking = booking,
                locations = manageViewModel.locationService.value!!,
                items = manageViewModel.additionalService.value!!,
                targetPrice = booking.shipmentDetail.customerPrice
            )
        }
    }

    private fun setupTransitTimeViews() {
        locationAdapter = PlaceBidLocationAdapter(this)
        val dividerDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // A transparent 20dp drawable turns the divider into plain spacing. If the drawable cannot
        // be loaded, the default divider stays.
        ContextCompat.getDrawable(requireContext(), R.drawable.div_transparent_20dp)?.let {
            dividerDecoration.setDrawable(it)
        }
        viewBinding.rcvLocation.apply {
            adapter = locationAdapter
            addItemDecoration(dividerDecoration)
        }
    }

    /**
     * Same setup as the location list, but for the items and their additional services.
     */
    private fun setupItemViews() {
        itemAdapter = PlaceBidItemAdapter(this)
        val dividerDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.div_transparent_20dp)?.let {
            dividerDecoration.setDrawable(it)
        }
        viewBinding.rcvItem.apply {
            adapter = itemAdapter
            addItemDecoration(dividerDecoration)
        }
    }

    private fun setupAmountEditText() {
        // The hint is wrapped in an i tag and converted to a Spanned, so it shows in italics.
        val hint = "<i>${getString(R.string.txt_enter_amount)}</i>"
        viewBinding.edPrice.hint = hint.toSpanned()
        // Assigning the array replaces any input filters set in the layout, leaving only
        // MoneyValueFilter.
        viewBinding.edPrice.filters = arrayOf(MoneyValueFilter())
    }

    private fun setupNextBtn() {
        viewBinding.btnNext.onClick().subscribe {
            // Only the first failing check acts, and then no bid is created. For example, with
            // valid locations and 2 of 3 services confirmed, the screen scrolls to the additional
            // services section and stops. Only an invalid amount also outlines the field in red.
            when {
                !viewModel.isLocationsDataValid() -> {
                    viewBinding.placeBidFragmentContainer.scrollVerticalToView(viewBinding.layoutTransitTimes)
                }

                !isAllAdditionalServiceConfirm() -> {
                    viewBinding.placeBidFragmentContainer.scrollVerticalToView(viewBinding.layoutAdditionalServices)
                }

                !isAmountValid() -> {
                    viewBinding.placeBidFragmentContainer.scrollVerticalToView(viewBinding.layoutEnterAmount)
                    viewBinding.edPrice.setBackgroundResource(R.drawable.bg_solid_white_stroke_red_default)
                }

                else -> {
                    // Resets the border in case an earlier attempt had marked the field red.
                    viewBinding.edPrice.setBackgroundResource(R.drawable.bg_border_dbdbdb)
                    viewModel.createBid(
                        bookingId = manageViewModel.booking.value!!.id,
                        price = viewModel.getAmount(viewBinding.edPrice.text.toString())
                    )
                }
            }
        }
    }

    private fun isAllAdditionalServiceConfirm(): Boolean {
        // The view model returns the pair (confirmed, total). With no items the pair is (0, 0), so
        // this check passes.
        val (confirmedTotal, totalSize) = viewModel.getTotalAdditionalServiceConfirmAndTotalSize()
        return confirmedTotal == totalSize
    }

    private fun isAmountValid(): Boolean {
        // The parsed amount must be strictly positive, so 0 is rejected.
        return viewModel.getAmount(viewBinding.edPrice.text.toString()) > 0
    }

    /**
     * The earliest allowed date comes from the view model for this location. The chosen value
     * returns through the result listener set in onCreate.
     */
    override fun onSelectDate(locationId: String) {
        val dialog = DateTimePickerFragment.newInstance(
            locationId = locationId,
            minDate = viewModel.getMinTime(requireContext(), locationId)
        )
        dialog.show(childFragmentManager, "DateTimePickerFragment")
    }

    /**
     * Called by the location adapter after a row is confirmed, so the badge is recomputed.
     */
    override fun onConfirmLocationService() {
        checkLocationServiceConfirm()
    }

    private fun checkLocationServiceConfirm() {
        if (viewModel.isLocationsDataValid()) {
            viewBinding.ivLocationServiceUnconfirmed.setImageResource(R.drawable.ic_confirmed)
            viewBinding.tvLocationServiceUnconfirmed.text = getString(R.string.txt_confirmed)
            viewBinding.tvLocationServiceUnconfirmed.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.green_51af2b
                )
            )
        } else {
            viewBinding.ivLocationServiceUnconfirmed.setImageResource(R.drawable.ic_error)
            viewBinding.tvLocationServiceUnconfirmed.text = getString(R.string.txt_unconfirmed)
            viewBinding.tvLocationServiceUnconfirmed.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_default
                )
            )
        }
    }

    /**
     * Called by the item adapter after a service is confirmed.
     */
    override fun onAdditionalServiceConfirm() {
        checkAdditionalServiceConfirm()
    }

    private fun checkAdditionalServiceConfirm() {
        val (confirmedTotal, totalSize) = viewModel.getTotalAdditionalServiceConfirmAndTotalSize()
        // For example, (1, 3) shows the error icon and the txt_x_confirmed text formatted with 1
        // and 3 in red. Any other pair shows the green confirmed state.
        if (confirmedTotal < totalSize) {
            viewBinding.ivServiceUnconfirmed.setImageResource(R.drawable.ic_error)
            viewBinding.tvAdditionalServiceUnconfirmed.text =
                getString(R.string.txt_x_confirmed, confirmedTotal, totalSize)
            viewBinding.tvAdditionalServiceUnconfirmed.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_default
                )
            )
        } else {
            viewBinding.ivServiceUnconfirmed.setImageResource(R.drawable.ic_confirmed)
            viewBinding.tvAdditionalServiceUnconfirmed.text = getString(R.string.txt_confirmed)
            viewBinding.tvAdditionalServiceUnconfirmed.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.green_51af2b
                )
            )
        }
    }

    /**
     * Copies the values from the booking when it is built, so a changed booking needs a new
     * adapter, which addDataToHeaderViewPager creates. It is an inner class so it can pass the
     * fragment to FragmentStateAdapter.
     */
    private inner class HeaderPageAdapter(booking: BookingDetail) :
        FragmentStateAdapter(this@PlaceBidFragment) {
        private val totalQuotes = booking.shipmentDetail.totalQuotes
        private val currency = booking.shipmentDetail.customerCurrency
        private val lowestPrice = booking.shipmentDetail.lowestPrice
        private val averagePrice = booking.shipmentDetail.averagePrice
        private val targetPrice = booking.shipmentDetail.customerPrice
        private val isBp = booking.isCreateByBP
        private val pickup = booking.addresses.pickup
        /**
         * Reads only the first destination, so the booking must have at least one, or an
         * IndexOutOfBoundsException is thrown here.
         */
        private val destination = booking.addresses.destinations[0]
        private val bookingStatus = booking.status
        /**
         * Fixed at four pages, matching the four cases in createFragment.
         */
        override fun getItemCount(): Int {
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    PageQuoteSummaryFragment.newInstance(
                        totalQuotes,
                        currency,
                        lowestPrice,
                        averagePrice,
                        targetPrice
                    )
                }

                1 -> {
                    // The booking detail page is created with its see-item option turned off.
                    PageBookingDetailFragment.newInstance(isShowSeeItem = false)
                }

                2 -> {
                    // Both location pages use the same fragment. The pickup page passes 0 and the
                    // destination page below passes 1.
                    PageBookingLocationFragment.newInstance(isBp, pickup, 0, bookingStatus)
                }

                3 -> {
                    PageBookingLocationFragment.newInstance(isBp, destination, 1, bookingStatus)
                }

                else -> throw IllegalArgumentException("Wrong position")
            }
        }
    }
}
