/*
 * Shows the booking tab of an LTL booking: a swipeable header, a summary, photos, items and a map
 * of the route. Every booking emitted by the activity-scoped LTLBookingManageViewModel goes
 * through onBookingDataChange, which rebuilds each of these sections. The map becomes usable only
 * when OnMapAndViewReadyListener calls onMapReady, and the drawing code checks for that first. The
 * route line comes back from TabBookingViewModel as a MapPolylineCalculated state after
 * calculatePolyline is called. Tab switches go through LTLBookingDetailsViewModel, which is shared
 * with the parent fragment that owns the tabs.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.Addresses
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.model.Item
import com.lanlatix.driver.data.load_board.model.ItemDetail
import com.lanlatix.driver.data.load_board.model.Location
import com.lanlatix.driver.databinding.TabBookingFragmentBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLAttachmentsAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLItemsAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemMapper
import com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.booking_detail_page.PageBookingDetailFragment
import com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.location_page.PageBookingLocationFragment
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.ui.util.setTypeface
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.HorizontalMarginItemDecoration
import com.lanlatix.driver.ui.widget.LoadBoardLocationDataView
import com.lanlatix.driver.ui.widget.OnMapAndViewReadyListener
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.scrollVerticalToView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements three listeners: the map-ready callback, the attachment callbacks of photoAdapter and
 * the location page listener; the attachment callbacks have empty bodies.
 */
class TabBookingFragment : BaseFragment<TabBookingFragmentBinding, TabBookingViewModel>(
    R.layout.tab_booking_fragment
), OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener, LTLAttachmentsAdapter.LTLAttachmentListener,
    LoadBoardLocationDataView.PageBookingLocationListener {

    /**
     * Holds this tab's own events and state, including the polyline computed for the map.
     */
    override val viewModel by viewModel<TabBookingViewModel>()

    /**
     * With Koin's sharedViewModel and no owner given, this is scoped to the activity, so the
     * booking, the additional services and the role checks are shared with the other screens of
     * that activity.
     */
    private val parentViewModel: LTLBookingManageViewModel by sharedViewModel()

    /**
     * Scoped to the parent fragment, so onTabSelected reaches the container that holds the tabs;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val ltlBookingDetailViewModel: LTLBookingDetailsViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireParentFragment()) }
    )

    /**
     * Created lazily on first use, with this fragment passed as the Koin parameter.
     */
    private val photoAdapter: LTLAttachmentsAdapter by inject {
        parametersOf(this)
    }

    private val itemAdapter: LTLItemsAdapter by inject()

    /**
     * Replaced on every booking emission, so each new booking gets a fresh set of pages.
     */
    private lateinit var headerPageAdapter: FragmentStateAdapter
    /**
     * Kept so the previous mediator can be detached before a new one is attached to the same tab
     * layout and pager.
     */
    private var headerTabMediator: TabLayoutMediator? = null

    /**
     * Stays unset until onMapReady; addDestinationsToMap checks isInitialized before touching it.
     */
    private lateinit var map: GoogleMap
    /**
     * Kept so each new route removes the old line instead of drawing over it.
     */
    private var mapPolyline: Polyline? = null
    /**
     * Holds the pickup and destination markers so they can be removed before redrawing.
     */
    private val mapMarkers = mutableListOf<Marker>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so updates stop when the view is destroyed and start again
        // when it is recreated.
        viewLifecycleOwner.observe(parentViewModel.booking, ::onBookingDataChange)
        viewLifecycleOwner.observe(viewModel.event, ::onViewEventChange)
        viewLifecycleOwner.observe(viewModel.state, ::onViewStateChange)
    }

    internal fun onViewStateChange(state: TabBookingViewState) {
        when (state) {
            is TabBookingViewState.Error -> {
                ResponseHandler.handleErrorAndShowDialog(
                    requireContext(),
                    state.throwable,
                    childFragmentManager,
                )
            }

            is TabBookingViewState.MapPolylineCalculated -> {
                // The old line is removed before the new one is added. map is initialized by now,
                // because calculatePolyline is only reached after the isInitialized check in
                // addDestinationsToMap.
                mapPolyline?.remove()
                // getPolylineOptionsForCurvedRoute always returns options, so this branch runs on
                // every MapPolylineCalculated state.
                getPolylineOptionsForCurvedRoute(state.points)?.let {
                    mapPolyline = map.addPolyline(it)
                }
            }
        }
    }

    internal fun onViewEventChange(event: TabBookingViewEvent) {
        when (event) {
            is TabBookingViewEvent.ScrollToItems -> {
                viewBinding.tabBookingFragmentContainer.scrollVerticalToView(viewBinding.layoutItems)
            }

            is TabBookingViewEvent.OpenTabQuotes -> {
                // Index 1 is the quotes tab, the same index openTabQuotes uses.
                ltlBookingDetailViewModel.onTabSelected(1)
            }
        }
    }

    /**
     * Every section is rebuilt on each emission. additionalService must already hold a value when
     * a booking arrives, otherwise the !! throws.
     */
    internal fun onBookingDataChange(booking: BookingDetail) {
        addDataToHeaderViewPager(booking)
        addDestinationsToMap(booking.addresses)
        setSummaryData(booking)
        setPhotos(booking)
        setItems(
            booking.addresses,
            booking.items,
            booking.itemsDetail,
            parentViewModel.additionalService.value!!,
        )
    }

    private fun addDataToHeaderViewPager(booking: BookingDetail) {
        // The old mediator is detached so that it stops syncing the tab layout with an adapter
        // that is about to be replaced.
        headerTabMediator?.detach()
        headerPageAdapter = HeaderPageAdapter(booking)
        viewBinding.vpHeader.adapter = headerPageAdapter
        // The tab configuration callback is empty, so the tabs get no text or icon here and only
        // mirror the page count and position.
        headerTabMediator = TabLayoutMediator(
            viewBinding.headerTab,
            viewBinding.vpHeader
        ) { _, _ -> }.also { it.attach() }
    }

    private fun setSummaryData(booking: BookingDetail) {
        // There are three cases: a bidding booking, the driver's own booking, or neither. In the
        // last case none of these views is changed and they keep whatever the layout or an earlier
        // emission set.
        if (parentViewModel.isBidding()) {
            viewBinding.tvCustomer.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cl_gray_a1a1a1
                )
            )
            viewBinding.tvCustomer.setTypeface(Typeface.ITALIC)
            viewBinding.tvCustomer.text = getString(R.string.txt_available_to_winning_bidder)

            setVisible(viewBinding.btnCall, false)
            setVisible(viewBinding.tvQuoteLabel, true)
            setVisible(viewBinding.tvQuotes, true)

            // The quote count is passed twice: once to choose the plural form and once as the
            // format argument. For example, 3 quotes picks the "other" form and prints 3.
            viewBinding.tvQuotes.text = requireContext().resources.getQuantityString(
                R.plurals.txt_x_bid,
                booking.quotes.size,
                booking.quotes.size,
            )
            viewBinding.btnAtSummarySection.text = getString(R.string.btn_see_quotes)
            // In bidding mode the summary button opens the quotes tab.
            viewBinding.btnAtSummarySection.onClick().subscribe {
                openTabQuotes()
            }

            setVisible(viewBinding.btnUpdateProgress, false)
        } else if (parentViewModel.isMyBooking(requireContext())) {
            // The customer's name and phone number appear on two lines, and only for the driver's
            // own booking.
            viewBinding.tvCustomer.text = booking.customer.name + "\n" + booking.customer.phone
            viewBinding.tvCustomer.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cl_biz_program_text
                )
            )
            viewBinding.tvCustomer.setTypeface(Typeface.NORMAL)

            setVisible(viewBinding.btnCall, true)
            // The call goes through PermissionUtils, which checks the phone permission before
            // dialing the customer's number.
            viewBinding.btnCall.onClick().subscribe {
                PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                    requireContext(),
                    booking.customer.phone
                )
            }
            setVisible(viewBinding.tvQuoteLabel, false)
            setVisible(viewBinding.tvQuotes, false)
            viewBinding.btnAtSummarySection.text = getString(R.string.btn_price_break_down)
            // In own-booking mode both the summary button and the update-progress button open tab
            // index 2.
            viewBinding.btnAtSummarySection.onClick().subscribe {
                openTabProgress()
            }

            setVisible(viewBinding.btnUpdateProgress, true)
            viewBinding.btnUpdateProgress.onClick().subscribe {
                openTabProgress()
            }
        }

        viewBinding.tvBookingId.text = getString(R.string.txt_ltl_booking_id, booking.code)
        val currentCountryCode = parentViewModel.getDriverCountryCode()

        // The pickup date is parsed as a UTC string in the pattern yyyy-MM-dd'T'HH:mm:ss,
        // converted to local milliseconds and then formatted for the driver's country code.
        viewBinding.tvListingStart.text = TimestampUtils.getDayTimeByCountryCode(
            requireContext(),
            TimestampUtils.convertUTCDateToLocalMillis(
                requireContext(),
                booking.addresses.pickup.date,
                "yyyy-MM-dd'T'HH:mm:ss"
            ),
            currentCountryCode
        )

        // Only the first destination's date is shown; first() throws if the destination list is
        // empty.
        viewBinding.tvListingEnd.text = TimestampUtils.getDayTimeByCountryCode(
            requireContext(),
            TimestampUtils.convertUTCDateToLocalMillis(
                requireContext(),
                booking.addresses.destinations.first().date,
                "yyyy-MM-dd'T'HH:mm:ss"
            ),
            currentCountryCode
        )

        viewBinding.tvTransportMode.text = parentViewModel.getTransportMode()

        // The payment row depends only on isCreateByBP: business program when it is true, cash
        // otherwise.
        if (booking.isCreateByBP) {
            viewBinding.ivPaymentType.setImageResource(R.drawable.ic_bp_account)
            viewBinding.tvPaymentMethod.text = getString(R.string.txt_business_program)
        } else {
            viewBinding.ivPaymentType.setImageResource(R.drawable.ic_cash)
            viewBinding.tvPaymentMethod.text = getString(R.string.txt_cash)
        }
    }

    /**
     * Tab index 1 is used for quotes.
     */
    private fun openTabQuotes() {
        ltlBookingDetailViewModel.onTabSelected(1)
    }

    /**
     * Tab index 2 is used for progress.
     */
    private fun openTabProgress() {
        ltlBookingDetailViewModel.onTabSelected(2)
    }

    private fun setPhotos(booking: BookingDetail) {
        // Ownership decides both how each attachment is mapped for the adapter and which captions
        // are shown.
        val myBooking = parentViewModel.isMyBooking(requireContext())

        photoAdapter.submitList(booking.photos.map {
            it.toAttachmentUI(
                myBooking
            )
        })

        // The empty group shows only when there are no photos. The win-to-clear layout shows only
        // when photos exist and the booking is not the driver's own.
        setVisible(viewBinding.grEmpty, booking.photos.isEmpty())
        setVisible(
            viewBinding.layoutWinToClear,
            booking.photos.isNotEmpty() && myBooking.not()
        )

        // With no photos, the empty message depends on ownership, and the photos-section button
        // appears only for the driver's own booking.
        if (booking.photos.isEmpty()) {
            if (myBooking.not()) {
                viewBinding.tvAttachmentEmptyMessage.text =
                    getString(R.string.txt_customer_does_not_add_photo)
                setVisible(viewBinding.btnAtPhotosSection, false)
            } else {
                viewBinding.tvAttachmentEmptyMessage.text =
                    getString(R.string.txt_customer_does_not_add_photo_or_file)
                setVisible(viewBinding.btnAtPhotosSection, true)
            }
        }

        viewBinding.tvPhotos.text = if (myBooking) {
            getString(R.string.txt_photos_and_documents)
        } else {
            getString(R.string.txt_photos)
        }
    }

    /**
     * Fills the item summary line, the unit and weight line, and the item list from the booking's
     * items and their details.
     */
    private fun setItems(
        addresses: Addresses,
        items: List<Item>,
        itemsDetail: ItemDetail,
        additionalService: List<AdditionalService>,
    ) {
        // The item count both picks the plural form and fills the first argument. For example, 2
        // items give a text for 2 items from the pickup's short address to the first destination's
        // short address.
        viewBinding.tvCraftFromTo.text = requireContext().resources.getQuantityString(
            R.plurals.txt_x_item_from_y_to_z,
            items.size,
            items.size,
            addresses.pickup.shortAddress,
            addresses.destinations.first().shortAddress
        )

        // The unit total is the sum of quantities in itemsDetail; for example, quantities 2 and 3
        // give 5 units. The total weight is shown through toString.
        viewBinding.tvTotalItemsAndWeight.text = requireContext().resources.getQuantityString(
            R.plurals.txt_x_unit_y_weight,
            itemsDetail.items.sumOf { it.quantity },
            itemsDetail.items.sumOf { it.quantity },
            itemsDetail.totalWeight.toString()
        )

        // Each item is joined to the detail with the same handlingUnitId. first throws
        // NoSuchElementException if an item has no matching detail.
        itemAdapter.submitList(items.map { item ->
            ItemMapper().map(
                item = item,
                itemDetail = itemsDetail.items.first { it.handlingUnitId == item.handlingUnitId },
                additionalService = additionalService
            )
        });
    }

    /**
     * One-time view setup for each created binding; the booking data is filled in later by
     * onBookingDataChange.
     */
    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel

        setupHeaderViewPager()
        setupPhotoViews()
        setupItemRecyclerView()
        setupMap()
    }

    private fun setupHeaderViewPager() {
        // Keeps one page on each side of the current one alive.
        viewBinding.vpHeader.offscreenPageLimit = 1

        // ViewPager2's first child is its internal RecyclerView. Padding of 20dp on the left and
        // 60dp on the right, with clipToPadding off, lets part of the next page show beside the
        // current one.
        viewBinding.vpHeader.getChildAt(0).also { recyclerView ->
            with(recyclerView as RecyclerView) {
                setPadding(
                    CommonUIUtil.dpToPx(20, requireContext()), // paddingLeft
                    0, // paddingTop
                    CommonUIUtil.dpToPx(60, requireContext()), // paddingRight
                    0 // paddingBottom
                )
                clipToPadding = false
            }
        }

        // Adds a 10dp horizontal margin between header pages.
        viewBinding.vpHeader.addItemDecoration(
            HorizontalMarginItemDecoration(
                CommonUIUtil.dpToPx(10, requireContext())
            )
        )
    }

    private fun setupPhotoViews() {
        // The photos-section button opens tab index 2, like the progress buttons.
        viewBinding.btnAtPhotosSection.onClick().subscribe {
            openTabProgress()
        }

        viewBinding.rcvPhotos.adapter = photoAdapter
        // These dp sizes go to getNoOfColumns, which works out how many photo columns fit on the
        // screen.
        val ltlPhotoWidthDp = 158f
        val ltlPhotoMarginDp = 20f
        val ltlPhotoPaddingDp = 10f
        val noOfColumns =
            CommonUIUtil.getNoOfColumns(
                requireContext(),
                ltlPhotoWidthDp,
                ltlPhotoMarginDp,
                ltlPhotoPaddingDp
            )

        // The grid never has fewer than two columns; for example, a result of 1 becomes 2.
        viewBinding.rcvPhotos.layoutManager = GridLayoutManager(
            requireContext(),
            if (noOfColumns < 2) 2 else noOfColumns
        )

        // The same transparent 10dp drawable is set on a horizontal and a vertical divider so grid
        // cells get gaps both ways. If the drawable cannot be loaded, the dividers keep their
        // default drawable.
        DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).also { decoration ->
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).also { vDecorator ->
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.div_transparent_10dp
                )?.also {
                    decoration.setDrawable(it)
                    vDecorator.setDrawable(it)
                }

                viewBinding.rcvPhotos.addItemDecoration(decoration)
                viewBinding.rcvPhotos.addItemDecoration(vDecorator)
            }
        }
    }

    private fun setupItemRecyclerView() {
        viewBinding.rcvItems.adapter = itemAdapter
        // Item rows are separated vertically by a transparent 20dp divider.
        DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).also { decoration ->
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.div_transparent_20dp
            )?.also {
                decoration.setDrawable(it)
            }

            viewBinding.rcvItems.addItemDecoration(decoration)
        }
    }

    private fun setupMap() {
        // The cast throws if the layout has no SupportMapFragment with the id map.
        val mapFragment = childFragmentManager.findFragmentById(
            R.id.map
        ) as SupportMapFragment
        // Makes the map view itself not clickable.
        mapFragment.view?.isClickable = false
        // The listener is not stored; it calls onMapReady back once the map and the view layout
        // are both ready.
        OnMapAndViewReadyListener(mapFragment, this)
    }

    /**
     * A null map is ignored, and map then stays uninitialized.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap ?: return
        map = googleMap
        // Covers a booking that arrived before the map was ready, which addDestinationsToMap
        // skipped at that time.
        addDestinationsToMap(parentViewModel.booking.value?.addresses)
    }

    private fun addDestinationsToMap(addresses: Addresses?) {
        // Does nothing until both a booking and the map exist, so it is safe to call from both the
        // booking observer and onMapReady.
        if (addresses == null || !::map.isInitialized) return

        val pickupLocation = addresses.pickup.location
        // Only the first destination is drawn, even when the booking has several.
        val destinationLocation = addresses.destinations.first().location

        addMarkers(pickupLocation, destinationLocation)
        addPolyObjects(pickupLocation, destinationLocation)
        showPickAndDestination(pickupLocation, destinationLocation)
    }

    private fun addMarkers(pickupLocation: Location, destinationLocation: Location) {
        // Earlier markers are removed first so that repeated bookings do not pile up pins.
        mapMarkers.forEach {
            it.remove()
        }
        mapMarkers.clear()

        // The destination marker is added only if the pickup marker was created.
        map.addMarker(
            MarkerOptions()
                .position(LatLng(pickupLocation.latitude, pickupLocation.longitude))
                .icon(getBitmapDescriptorForMarker(true))
        )
            ?.also {
                mapMarkers.add(it)
                map.addMarker(
                    MarkerOptions()
                        .position(
                            LatLng(
                                destinationLocation.latitude,
                                destinationLocation.longitude
                            )
                        )
                        .icon(getBitmapDescriptorForMarker(false))
                )?.also {
                    mapMarkers.add(it)
                }
            }
    }

    /**
     * Builds a pin bitmap labelled with the from text for the pickup or the to text for the
     * destination.
     */
    private fun getBitmapDescriptorForMarker(
        isPickup: Boolean
    ): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
        CommonUIUtil.createPinMarker(
            requireContext(),
            isPickup,
            getString(
                if (isPickup) {
                    R.string.address_list_item_lbl_from
                } else {
                    R.string.address_list_item_lbl_to
                }
            )
        )
    )

    private fun addPolyObjects(pickupLocation: Location, destinationLocation: Location) {
        // The route is computed in the view model and comes back through onViewStateChange as
        // MapPolylineCalculated.
        viewModel.calculatePolyline(pickupLocation, destinationLocation)
    }

    private fun getPolylineOptionsForCurvedRoute(points: List<LatLng>): PolylineOptions? {
        val colorGreen = ContextCompat.getColor(requireContext(), R.color.green_51af2b)
        val polylinePattern: List<PatternItem> = listOf(
            Dash(CommonUIUtil.dpToPx(8.2, requireContext())),
            Gap(CommonUIUtil.dpToPx(5.7f.toDouble(), requireContext()))
        )

        return PolylineOptions().apply {
            width(CommonUIUtil.dpToPx(4.0, requireContext()))
            color(colorGreen)
            geodesic(false)
            pattern(polylinePattern)
            addAll(points)
        }
    }

    private fun showPickAndDestination(pickupLocation: Location, destinationLocation: Location) {
        // The bounds take in both pins so the camera shows the pickup and the destination
        // together.
        val boundsBuilder = LatLngBounds.builder()
            .include(LatLng(pickupLocation.latitude, pickupLocation.longitude))
            .include(LatLng(destinationLocation.latitude, destinationLocation.longitude))

        // newLatLngBounds takes its padding in pixels, so 20 is applied as 20 pixels.
        val offsetWithDp = 20
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), offsetWithDp))
    }

    /**
     * The photo adapter's callbacks are not used in this tab.
     */
    override fun openFile(attachment: AttachmentUI) {
        // do nothing
    }

    override fun onMoreBtnClick(id: String) {
        // do nothing
    }

    override fun onSeeNoteBtnClick(id: String) {
        // do nothing
    }

    /**
     * Captures its booking values when constructed; onBookingDataChange creates a new adapter for
     * each booking.
     */
    private inner class HeaderPageAdapter(booking: BookingDetail) :
        FragmentStateAdapter(this@TabBookingFragment) {
        private val isBp = booking.isCreateByBP
        private val pickup = booking.addresses.pickup
        /**
         * Indexing [0] throws if the booking has no destinations.
         */
        private val destination = booking.addresses.destinations[0]
        private val bookingStatus = booking.status

        /**
         * The header always has three pages: details, pickup and destination.
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment =
            when (position) {
                // Page 0 is the booking detail summary.
                0 -> PageBookingDetailFragment.newInstance(true)

                // Pages 1 and 2 reuse the location page, with pageIndex 0 for the pickup and 1 for
                // the destination.
                1 -> PageBookingLocationFragment.newInstance(
                    isBp,
                    pickup,
                    pageIndex = 0,
                    bookingStatus
                )

                2 -> PageBookingLocationFragment.newInstance(
                    isBp,
                    destination,
                    pageIndex = 1,
                    bookingStatus
                )

                else -> throw IllegalArgumentException("Wrong position")
            }
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the shared view models.
         */
        fun newInstance() = TabBookingFragment()
    }
}
