/*
 * Runs the driver's new-booking-request screen. It observes a shared view model for the full
 * booking list, a filtered display list, the driver status and the credit balance, and pushes
 * those into a RecyclerView adapter, a placeholder group, a refresh button and a collapsible app
 * bar. The user switches between a SMART tab and a FILTER tab, and the FILTER tab shows a panel of
 * three date pills. Tab, filter and panel state live in the view model and the tab choice is saved
 * to SharedPref; the fragment reads them back through small accessors with defaults. EventBus
 * events, network and GPS receivers and adapter callbacks all route back into the view model. When
 * a driver status needs its own screen, a child fragment goes into a status container that hides
 * the tab bar and locks the app bar open.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.data_store.NewBookingTrackingDataHelper
import com.lanlatix.driver.databinding.FragmentNewBookingRequestV3Binding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.top_up.DepositActivity
import com.lanlatix.driver.ui.main.BookingActivityViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus
import com.lanlatix.driver.ui.new_requests.driver_status.low_balance.LowBalanceFragment
import com.lanlatix.driver.ui.new_requests.driver_status.offline.OfflineFragment
import com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod.RequireSubmitPodFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app.SuspendBannedAppFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_non_payment.SuspendNonPaymentFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_normal.SuspendNormalFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance.SuspendPoliceClearanceFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker.SuspendStickerFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike.SuspendStrikeFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewState
import com.lanlatix.driver.ui.new_requests.v3.filter.DateFilter
import com.lanlatix.driver.ui.new_requests.v3.filter.NewRequestTab
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.VendorTippingFirebaseHelper
import com.lanlatix.driver.util.extensions.isSafe
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.push.AvailableBookingIdListManager
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Locale

/**
 * Registers itself as the listener for the adapter, both receivers and EventBus. Each registration
 * is undone in the lifecycle callback that mirrors the one that made it: onStart pairs with
 * onStop, onCreate with onDestroy, and onViewCreated with onDestroyView.
 */
class BookingNewRequestsV3Fragment :
    BaseFragment<FragmentNewBookingRequestV3Binding, BookingNewRequestsV3ViewModel>(R.layout.fragment_new_booking_request_v3),
    NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener,
    NewBookingRequestAdapter.OnBookingItemClicked, NewBookingRequestAdapter.UpdateBookingInformation,
    NewBookingRequestAdapter.Tracking,
    NewBookingRequestAdapter.CardBindListener, View.OnClickListener {

    companion object {
        /**
         * Sets ARG_FROM_NOTIFICATION, so a fresh start in onViewCreated selects the SMART tab
         * instead of the tab saved in SharedPref.
         */
        fun newInstanceFromNotification(): BookingNewRequestsV3Fragment {
            val fragment = BookingNewRequestsV3Fragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_FROM_NOTIFICATION, true)
            fragment.arguments = bundle
            return fragment
        }

        private const val ARG_FROM_NOTIFICATION = "arg_from_notification"
        /**
         * Duration in milliseconds, used both for the panel body's height animation and for the
         * chevron rotation when the change is animated.
         */
        private const val FILTER_PANEL_ANIMATION_DURATION = 200L

        private const val SCROLL_IGNORE_COUNT = 15  // Scroll events ignored after the panel toggles
        private const val SCROLL_THRESHOLD = 80     // Minimum cumulative scroll to trigger collapse/expand
    }

    /**
     * Koin's sharedViewModel scopes these to the host activity, so tab, filter and list state
     * outlive this fragment's view and are seen by other fragments of the same activity.
     */
    override val viewModel: BookingNewRequestsV3ViewModel by sharedViewModel()
    private val suspendTimerViewModel: SuspendTimerViewModel by sharedViewModel()
    private val bookingActivityViewModel: BookingActivityViewModel by activityViewModels()
    /**
     * Stays null until initAdapterAndRecyclerView runs. Every use goes through ?. because
     * runnables posted to mainThreadHandler may run before or after the adapter exists.
     */
    internal var bookingListAdapter: NewBookingRequestAdapter? = null

    // Tab state management
    private var filterPanelAnimator: ValueAnimator? = null
    /**
     * Set in onStart and cleared by the first onResume after it. The filter-expiry check therefore
     * runs when the fragment comes back from being stopped, not on every resume after a plain
     * pause.
     */
    private var isRestoringFromBackground = false

    // UI convenience accessors backed by the ViewModel
    private fun getSelectedTab(): NewRequestTab =
        viewModel.selectedTab.value ?: NewRequestTab.SMART

    /**
     * The default set holds every DateFilter entry, so before the view model emits, all three
     * pills read as selected.
     */
    private fun getActiveFilters(): Set<DateFilter> =
        viewModel.activeFilters.value ?: DateFilter.entries.toSet()

    private fun isFilterPanelExpanded(): Boolean =
        viewModel.isFilterPanelExpanded.value ?: true

    private fun getCurrentSource(): List<BookingModel> =
        viewModel.bookingRequestList.value ?: emptyList()

    /**
     * Only the refresh button is routed through this shared click listener; clicks on other views
     * are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            viewBinding.btnRefresh.id -> {
                refreshNewRequestShowingList()
            }
        }
    }

    /**
     * Shows the swipe spinner and asks the view model to rebuild the showing list. The spinner is
     * switched off in onBookingListChange when bookingRequestList next emits. The scroll to the
     * top waits 200 ms so it runs against the rebuilt list rather than the old one.
     */
    private fun refreshNewRequestShowingList() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
        viewModel.updateShowingList(true)
        // Delay the scroll to let the list update first
        val recyclerView = viewBinding.rcvNewRequest
        recyclerView.postDelayed({
            recyclerView.smoothScrollToPosition(0)
        }, 200)
    }

    override fun onInitDataBinding() {
        // Resets view-model data every time the binding is initialised, before the refresh
        // listener and the click listener are wired.
        viewModel.resetData()
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            refreshNewRequestShowingList();
        }
        viewBinding.btnRefresh.setOnClickListener(this)
        viewBinding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bus subscription lasts from onCreate to onDestroy, which is longer than the view's
        // life. Handlers that touch the view go through refreshData or the adapter, and both check
        // for a missing view or adapter.
        EventBus.getDefault().register(this)
    }

    /**
     * Built when the fragment is constructed, with this fragment as the callback. Registration
     * happens in onStart and unregistration in onStop.
     */
    private val networkStateReceiver = NetworkStateReceiver().apply {
        setStateReceiverCallBack(this@BookingNewRequestsV3Fragment)
    }
    private val locationStateReceiver = GPSLocationReceiver().apply {
        setLocationReceiverCallBack(this@BookingNewRequestsV3Fragment)
    }


    override fun onStart() {
        super.onStart()
        LocationUtils.registerGPSReceiver(requireContext(), locationStateReceiver)
        NetworkingUtil.registerNetworkState(requireContext(), networkStateReceiver)
        // Tells the next onResume that the fragment came back through onStart.
        isRestoringFromBackground = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check if this fragment was created from notification
        val fromNotification = arguments?.getBoolean(ARG_FROM_NOTIFICATION, false) ?: false

        // Load filter state from SharedPref only on fresh start.
        if (savedInstanceState == null) {
            // Runs only when there is no saved state; on recreation the activity-scoped view model
            // still holds the tab and filters. A saved tab index outside the entries falls back to
            // SMART: with two entries, a saved 5 or -1 both give SMART.
            viewModel.loadFiltersFromPref()
            val tabToSelect = when {
                fromNotification -> NewRequestTab.SMART
                else -> {
                    val allTabs = NewRequestTab.entries
                    val i = SharedPref.getSavedSelectedTab()
                    if (i >= 0 && i < allTabs.size) allTabs[i] else NewRequestTab.SMART
                }
            }
            viewModel.selectTab(tabToSelect)
        }

        // Observers run first, then the adapter, tab switch and pills are built. Observer code
        // that reaches the adapter uses ?. and the handler, so an early emission does not fail on
        // a null adapter.
        observeChange()
        initAdapterAndRecyclerView()
        setupTabLayout()
        setupFilterPills()

        // The app bar's height changes as the filter panel expands or collapses. On every layout
        // pass the refresh button's top margin is reset to the app bar height plus a medium
        // margin, which keeps the button just below the bar.
        viewBinding.appBarLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val appBarHeight = viewBinding.appBarLayout.height
            (viewBinding.btnRefresh.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
                params.topMargin = appBarHeight + resources.getDimensionPixelOffset(R.dimen.margin_component_medium_new)
                viewBinding.btnRefresh.layoutParams = params
            }

        }

        // Fetches the settings section for this screen, forcing an update and skipping the time
        // check.
        viewModel.getSettingsBySectionType(
            requireContext(),
            "driver_new_request_screen",
            forceUpdate = true,
            ignoreTimeCheck = true
        )
        // Both lists are cleared before the refresh, so rows from an earlier view are not shown
        // while the full card fetch and the showing-list rebuild are in flight.
        viewModel.clearShowingRequestBooking()
        viewModel.clearNewRequestBooking()
        refreshData(from = "BookingRequest.onViewCreated", needGetAllBookingCards = true, needRefreshBooking = true)
    }

    override fun onResume() {
        super.onResume()
        // HAWK_IS_REQUEST_SCREEN_ON_RESUME is set here and cleared in onPause.
        // HAWK_IS_REQUEST_SCREEN_VISIBLE is cleared only when the details dialog opens and is set
        // again when it closes.
        viewModel.setInAppContext()
        DataStoreHelper.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", true)
        DataStoreHelper.put("HAWK_IS_REQUEST_SCREEN_ON_RESUME", true)
        LocationUtils.checkGPSStatus(requireContext(), true, childFragmentManager)

        // Replays the current list through onBookingListChange. onStop removed all tipping
        // listeners, so this re-attaches them and restarts any missing distance lookups.
        viewModel.bookingRequestList.value?.let { onBookingListChange(it) }

        // Runs once per return from the background, and only when the tab switch is enabled.
        // Filters the view model resets after expiry are then reflected on the pills.
        if (isFilterTabEnabled && isRestoringFromBackground) {
            isRestoringFromBackground = false
            viewModel.checkAndResetFilterIfExpired()
            updatePillSelection(getActiveFilters())
        }
    }

    override fun onPause() {
        super.onPause()
        DataStoreHelper.put("HAWK_IS_REQUEST_SCREEN_ON_RESUME", false)
    }

    override fun onStop() {
        super.onStop()

        // Mirrors onStart, and also drops every vendor tipping listener; onResume puts them back
        // through onBookingListChange.
        LocationUtils.unRegisterGPSReceiver(requireContext(), locationStateReceiver)
        NetworkingUtil.unRegisterNetworkState(requireContext(), networkStateReceiver)
        VendorTippingFirebaseHelper.removeAllEventListener()

        viewModel.resetInAppContext()
    }

    override fun onDestroyView() {
        // Listeners come off before cancel because cancel ends the animation, and doOnEnd would
        // otherwise change the layout params and visibility of a view that is being destroyed.
        filterPanelAnimator?.removeAllListeners()
        filterPanelAnimator?.cancel()
        filterPanelAnimator = null
        // The listener reads fragment state, so it is detached from the RecyclerView along with
        // the view.
        onScrollListener?.let { viewBinding.rcvNewRequest.removeOnScrollListener(it) }
        onScrollListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any adapter updates still queued on the handler once the fragment is gone.
        mainThreadHandler.removeCallbacksAndMessages(null)
    }

    // region Network/Location callbacks
    override fun networkUnavailable() {
        // Both dialogs are shown and hidden through childFragmentManager, so they belong to this
        // fragment.
        NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
    }

    override fun networkAvailable() {
        // The receiver can call back after the fragment has lost its context.
        if (context == null) return
        NetworkingUtil.hideNetworkDialogFragment(childFragmentManager, requireContext(), true)
    }

    override fun showLocationDialog() {
        LocationUtils.showGPSDialog(childFragmentManager)
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(childFragmentManager)
    }

    // region Booking item callbacks
    override fun onViewDetailButtonClicked(bookingModel: BookingModel, position: Int, listSize: Int) {
        // With a negative balance, a cash booking without a company shows the top-up popup instead
        if ((creditAmountModel?.amount ?: 0.0) < 0.0
            && bookingModel.company_id == null
            && !bookingModel.isNonCashPayment
        ) {
            // Reached only when the balance is negative, there is no company, and the payment is
            // cash. For example, an amount of -50.0, a null company_id and isNonCashPayment false
            // gives the popup; a null creditAmountModel counts as 0.0 and lets the booking open.
            // Drivers with country code "ph" get a different message string from everyone else.
            val message = if (LanlatixGlobal.driver_country_code.lowercase(Locale.getDefault()) == "ph") {
                getString(R.string.message_content_notify_balance_is_negative)
            } else {
                getString(R.string.message_new_content_notify_balance_is_negative)
            }
            showPopupNotifyBalanceIsNegative(message)
            return
        }

        // The details dialog opens only after the view model's openBookingDetails flow emits
        // Success.
        lifecycleScope.launch {
            openBookingDetails(bookingModel, position, listSize)
        }
    }

    private var legendPopup: CommonDialog? = null
    override fun onShowLegendPopup(bookingModel: BookingModel, serviceChanges: ArrayList<Any>) {
        // A legend dialog that is still open is dismissed before a new one is built, so only one
        // is on screen.
        legendPopup?.dismiss()
        context?.let {
            val txtNotify = getMatchWatchSetBooking(bookingModel)
            // Commission-discount icons are included when the stored settings are missing or leave
            // the flag unset.
            val isShowCommissionDiscount =
                DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")?.isShowCommissionDiscount
                    ?: true
            legendPopup = CommonDialog.showLegendDialog(
                context = it,
                data = bookingModel.getListIconForLegendPopup(isShowCommissionDiscount),
                serviceChanges = serviceChanges,
                messageMatchedWS = txtNotify,
                isSmartBooking = bookingModel.isSmartBooking
            )
            // Showing the dialog is skipped once the activity is finishing, but the characteristic
            // request below is still sent.
            if (activity != null && !requireActivity().isFinishing) {
                legendPopup?.show()
            }
            // The tracking label depends on whether the booking already has a driver: "Booking
            // Card After Accept" or "Booking Card Before Accept".
            viewModel.getBookingCharacteristic(requireContext(), bookingModel, bookingModel.getAndCheckListIcons(isShowCommissionDiscount), if (bookingModel.driver != null) "Booking Card After Accept" else "Booking Card Before Accept")
        }
    }

    /**
     * The booking leaves the view model's list at once, but the adapter removal is posted to the
     * main handler. Its completion callback cancels the auto-refresh job, shows the waiting group
     * if the list is now empty, and, while still attached, refreshes data and re-checks driver
     * status with the cached credit. The tipping listener for this booking is removed straight
     * away, without waiting for the adapter.
     */
    override fun onRemoveBooking(bookingId: String) {
        viewModel.removeBookingFromShowingList(bookingId)

        mainThreadHandler.post {
            bookingListAdapter?.removeBooking(bookingId) {
                viewModel.cancelAutoRefreshJob()
                if (viewModel.bookingRequestList.value.orEmpty().isEmpty()) {
                    viewBinding.groupWaiting.visibility = View.VISIBLE
                }
                // Only refresh while still attached
                if (context != null) {
                    refreshData("onRemoveBooking")

                    viewModel.checkDriverStatus(this.requireContext(), creditAmountModel)
                }
            }
        }
        VendorTippingFirebaseHelper.removeEventListenerForBooking(bookingId)
    }

    override fun onGetAnotherBookingService(bookingModel: BookingModel) {
        lifecycleScope.launch {
            getBookingIcons(bookingModel)
        }
    }

    override fun updateDriverEarningNet(bookingModel: BookingModel) {
        lifecycleScope.launch {
            getDriverEarningNet(bookingModel)
        }
    }

    /**
     * Only bookings flagged isAssignBooking are recorded, with the event "assigned_timeout" and
     * the current driver user's id.
     */
    override fun trackBookingAssignTimeOut(bookingModel: BookingModel) {
        if (context != null) {
            // Track assign booking time out event
            if (bookingModel.isAssignBooking == true) {
                lifecycleScope.launch {
                    val user = DriverUserManager.getCurrentDriverUser(context)
                    DataTrackingHelper.trackBookingAcceptanceData(
                        requireContext(),
                        bookingModel.id,
                        user?.id.toString(),
                        "assigned_timeout"
                    )
                }
            }
        }
    }

    /**
     * Created on first use and bound to the main looper. Adapter updates from flows and bus events
     * go through it, and onDestroy clears its queue.
     */
    internal val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
    //endregion

    private var creditAmountModel: CreditAmountModel? = null

    // Whether the smart/filter tab switch is enabled
    private var isFilterTabEnabled: Boolean = true

    /**
     * Called by the adapter for each bound card. It reads the booking's viewed flag on the IO
     * dispatcher. It then stops if the booking was already viewed, if isSafe() no longer holds, or
     * if the details dialog is open; otherwise it tracks every visible row together with this
     * card's position. The coroutine runs in the view lifecycle scope, so it is cancelled along
     * with the view.
     */
    override fun onCardBind(bookingModel: BookingModel, position: Int, itemCount: Int) {
        if (isSafe()) {
            val appContext = context?.applicationContext ?: return

            this@BookingNewRequestsV3Fragment.viewLifecycleOwner.lifecycleScope.launch {
                val isViewed = withContext(Dispatchers.IO) {
                    NewBookingTrackingDataHelper.isBookingViewed(appContext, bookingModel)
                }

                if (isViewed) return@launch
                if (!isSafe()) return@launch
                val hasDetailDlgOpened =
                    childFragmentManager.findFragmentByTag(NewBookingDetailsFragment.TAG) != null
                if (hasDetailDlgOpened) return@launch
                trackVisibleViewedBookingEvent(position, itemCount)
            }
        }
    }

    /**
     * Checks the cache first. An unexpired cached distance is applied on the Main dispatcher and
     * no request is made. Otherwise the last stored location is used to request the distance. Each
     * Success result is posted to the main handler, because collect runs on IO, and is written to
     * both the view model and the adapter. With no stored location, nothing happens.
     */
    private fun getApproximatePickupDistance(bookingId: String, pickupLocation: LatLng) {
        lifecycleScope.launch(Dispatchers.IO) {
            val validCachedPickupDistance = getValidCachedPickupDistance(bookingId)
            if (validCachedPickupDistance != null) {
                withContext(Dispatchers.Main) {
                    viewModel.updateApproximatePickupDistance(bookingId, validCachedPickupDistance)
                    bookingListAdapter?.updateApproximatePickupDistance(bookingId, validCachedPickupDistance)
                }
                return@launch
            }
            val currentLocation = DataStoreHelper.get<LatLng>("HAWK_LAST_LOCATION") ?: return@launch
            viewModel.getApproximatePickupDistance(
                currentLocation,
                pickupLocation
            ).collect { result ->
                if (result is DataResult.Success) {
                    mainThreadHandler.post {
                        viewModel.updateApproximatePickupDistance(bookingId, result.data)
                        bookingListAdapter?.updateApproximatePickupDistance(bookingId, result.data)
                    }
                }
            }
        }
    }

    /**
     * Returns null both when nothing is cached for the booking and when the entry's isExpired
     * reports it past LanlatixGlobal.cacheGetPickupDistanceTime.
     */
    private fun getValidCachedPickupDistance(bookingId: String): Float? {
        val cachedDistance = SharedPref.getPickupDistance(bookingId) ?: return null
        return if (cachedDistance.isExpired(LanlatixGlobal.cacheGetPickupDistanceTime)) {
            null
        } else {
            cachedDistance.pickupDistance
        }
    }

    /**
     * Can be called before the view exists, so the view model and SharedPref are always updated
     * but the toggle and panel are touched only once the binding is initialised. Unlike selectTab,
     * it records no tab-switch tracking event.
     */
    fun forceSmartTab() {
        if (getSelectedTab() != NewRequestTab.SMART) {
            viewModel.selectTab(NewRequestTab.SMART)
            SharedPref.saveSelectedTab(NewRequestTab.SMART.ordinal)
            if (isViewBindingInitialized) {
                applyTabSwitchSelection(NewRequestTab.SMART)
                updateFilterPanelVisibility()
            }
        }
    }

    /**
     * Does nothing without an initialised binding, an attached fragment and a context.
     * needRefreshBooking also rebuilds the showing list and scrolls it to the top.
     */
    fun refreshData(
        from: String? = null,
        needRefreshBooking: Boolean = false,
        needGetAllBookingCards: Boolean = false
    ) {
        if (isViewBindingInitialized && isAdded && context != null) {
            viewModel.refreshData(requireContext(), from, needGetAllBookingCards)
            if (needRefreshBooking) {
                refreshNewRequestShowingList()
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. The push payload is passed as-is to the view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingEvent(bookingPushModel: BookingPushModel) {
        viewModel.handleBookingPushEvent(requireContext(), bookingPushModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEvent) {
        // Payloads are type-checked with as?, so an event whose data has the wrong type is
        // dropped, and unknown event names fall through. Updates to existing rows go straight to
        // the adapter; removals and additions go through the view model.
        when (event.name) {
            "EVENT_SMART_BOOKING_REMOVED" -> {
                val bookingId = event.data as? String ?: return
                viewModel.removeBooking(bookingId, true)
            }
            "EVENT_UPDATE_BOOKING" -> {
                val booking = event.data as? BookingModel ?: return
                mainThreadHandler.post {
                    bookingListAdapter?.onUpdateBookingData(booking)
                }
            }
            "EVENT_LOW_BALANCE" -> {
                refreshData("BookingActivity.update.LowBalanceEvent")
            }
            "EVENT_SMART_BOOKING" -> {
                val booking = event.data as? BookingModel ?: return
                viewModel.addSmartBooking(booking)
            }
        }
    }

    /**
     * Shakes the status container only while it is visible, to draw attention to the suspension
     * shown there.
     */
    fun shakeSuspendUi() {
        context?.let {
            if (viewBinding.flStatus.visibility == View.VISIBLE) {
                viewBinding.flStatus.startAnimation(AnimationUtils.loadAnimation(it, R.anim.shake))
            }
        }
    }

    /**
     * Tracks viewed bookings that are currently visible in the RecyclerView.
     * @param bindPosition position of the item being bound, to track boundary items
     * @param itemCount total number of items in the list
     */
    private fun trackVisibleViewedBookingEvent(
        bindPosition: Int? = null,
        itemCount: Int? = null
    ) {
        // Track visible items, plus the first two or last two items at the list boundaries
        lifecycleScope.launch {
            try {
                val layoutManager = viewBinding.rcvNewRequest.layoutManager as? LinearLayoutManager
                    ?: return@launch
                val firstPos = layoutManager.findFirstVisibleItemPosition()
                val lastPos = layoutManager.findLastVisibleItemPosition()
                if (firstPos == RecyclerView.NO_POSITION || lastPos == RecyclerView.NO_POSITION) {
                    // No valid positions, track the item at bindPosition if provided
                    bindPosition?.let {
                        trackViewedBookingEvent(it)
                    }
                }
                for (pos in firstPos.rangeTo(lastPos)) {
                    trackViewedBookingEvent(pos)
                }

                // Track boundary items based on specified criteria
                if (bindPosition != null && itemCount != null) {
                    if (bindPosition == 0) {
                        trackViewedBookingEvent(0) // Top item, track itself
                        trackViewedBookingEvent(1) // First two items
                    } else if (bindPosition == itemCount - 1) {
                        trackViewedBookingEvent(bindPosition) // Bottom item, track itself
                        trackViewedBookingEvent(bindPosition - 1) // Last two items
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading the layout manager or tracking is logged and
                // swallowed, so tracking cannot break the screen.
                Dlog.e(e.message.toString())
            }
        }
    }

    /**
     * Tracks a row only after its earnings are known: either driver_earning_net is set and
     * non-zero, or its loading status is LOADED. A net of 0.0 with LOADED status is tracked; a
     * null net that is still loading is skipped. Positions the adapter has no booking for are
     * skipped as well.
     */
    private suspend fun trackViewedBookingEvent(position: Int) {
        if (isDetached || !isAdded) return
        val context = context ?: return
        val adapter = bookingListAdapter ?: return
        adapter.getBookingByPosition(position)?.let { model ->
            if ((model.driver_earning_net != null && model.driver_earning_net != 0.0)
                || (model.driverEarningNetLoadingStatus?.equals(BookingModel.LoadingStatus.LOADED) == true)
            ) {
                // The origin view is read on the main thread before the coroutine switches to IO
                // for the write.
                val fromView = currentFromView()
                withContext(Dispatchers.IO) {
                    NewBookingTrackingDataHelper.trackNewBookingEventSuspend(
                        context,
                        model,
                        "viewed_booking",
                        fromView
                    )
                }
            }
        }
    }

    // region Data observers
    private fun observeChange() {
        // Every observer is tied to the view lifecycle, so a recreated view attaches a fresh set
        // and the old set stops with the old view.
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        viewLifecycleOwner.observe(viewModel.bookingRequestList, ::onBookingListChange)
        viewLifecycleOwner.observe(viewModel.bookingNewRequestList, ::onNewRequestBookingListChange)
        viewLifecycleOwner.observe(viewModel.driverStatus) { it?.let(::onDriverStatusChange) }
        viewLifecycleOwner.observe(suspendTimerViewModel.state, ::onSuspendTimerStateChange)
        // Only caches the value; nothing is redrawn when the balance changes.
        viewLifecycleOwner.observe(viewModel.creditAmount) { creditAmountModel = it }

        // Enabling or disabling the tab switch shows or hides the tab bar, together with the
        // filter panel.
        viewLifecycleOwner.observe(viewModel.filterTabEnabled) { enabled ->
            isFilterTabEnabled = enabled
            updateTabSwitchBarVisibility()
        }

        // A new reset duration can make the current filters expire, so expiry is re-checked and
        // the pills are repainted, but only while the tab switch is enabled.
        viewLifecycleOwner.observe(viewModel.filterResetDurationHours) { // Re-check filter expiry when the reset duration changes
            if (!isFilterTabEnabled) return@observe
            viewModel.checkAndResetFilterIfExpired()
            updatePillSelection(getActiveFilters())
        }

        // The SMART header is shown when the SMART tab is active and the full source list is
        // non-empty. The FILTER header is shown when the FILTER tab is active and the filtered
        // list is non-empty. For example, with 3 source bookings whose dates are all filtered out,
        // the FILTER header is hidden, the scanning placeholder shows, and the app bar is locked
        // open. The adapter update is posted, so it runs after this callback returns.
        viewLifecycleOwner.observe(viewModel.displayList) { previewList ->
            val source = viewModel.bookingRequestList.value.orEmpty()
            updatePlaceholderState(source, previewList)
            val isSmart = isFilterTabEnabled && getSelectedTab() == NewRequestTab.SMART
            val isFilter = isFilterTabEnabled && getSelectedTab() == NewRequestTab.FILTER
            val smartVisible = isSmart && source.isNotEmpty()
            val filterVisible = isFilter && previewList.isNotEmpty()
            mainThreadHandler.post {
                bookingListAdapter?.showSmartViewHeader = smartVisible
                bookingListAdapter?.showFilterViewHeader = filterVisible
                bookingListAdapter?.onUpdateDataSource(previewList.toMutableList())
            }
            updateAppBarScrollBehavior(shouldLockAppBar(previewList))
        }
        viewLifecycleOwner.observe(viewModel.activeFilters) { filters ->
            updatePillSelection(filters)
        }

        // The refresh button and the list's top padding both follow this flag.
        viewLifecycleOwner.observe(viewModel.showNewBookingsButton) { visible ->
            updateNewBookingsButtonVisibility(visible)
        }
    }

    /**
     * Posted to the root view, so it runs on a later main-loop pass and reads the status
     * container's visibility as it stands then. The tab bar and underline show only when the
     * switch is enabled and no status fragment is shown. When hidden, the filter panel is hidden
     * too; otherwise the panel follows the selected tab.
     */
    private fun updateTabSwitchBarVisibility() {
        viewBinding.root.post {
            val statusGone = viewBinding.flStatus.visibility != View.VISIBLE
            val show = isFilterTabEnabled && statusGone
            viewBinding.tabSwitchBar.visibility = if (show) View.VISIBLE else View.GONE
            viewBinding.tabSwitchUnderline.visibility = if (show) View.VISIBLE else View.GONE
            if (!show) {
                viewBinding.filterPanelContainer.visibility = View.GONE
            } else {
                updateFilterPanelVisibility()
            }
        }
    }
    //endregion

    // Store scroll listener for cleanup
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Builds the adapter with an empty list and registers this fragment for all four of its
     * callback roles: item clicks, booking information updates, tracking and card binds. Items
     * come later from the displayList observer.
     */
    private fun initAdapterAndRecyclerView() {
        context ?: return

        bookingListAdapter = NewBookingRequestAdapter(
            requireContext(),
            mutableListOf()
        ).also {
            it.setBookingItemListener(this)
        }
        bookingListAdapter?.setUpdateBookingInformationListener(this)
        bookingListAdapter?.setTrackingListener(this)
        bookingListAdapter?.setOnCardBindListener(this)
        viewBinding.rcvNewRequest.adapter = bookingListAdapter
        viewBinding.rcvNewRequest.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL, false
        )

        // Add scroll listener to collapse/expand picker panel
        onScrollListener = object : RecyclerView.OnScrollListener() {
            private var accumulatedDy = 0
            private var ignoreScrollCount = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only handle scroll on FILTER tab
                if (getSelectedTab() != NewRequestTab.FILTER) return
                // Only handle when list can actually scroll (has more items)
                if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) return

                // Skip scroll events while layout is settling after panel toggle
                if (ignoreScrollCount > 0) {
                    ignoreScrollCount--
                    accumulatedDy = 0
                    return
                }

                // Reset accumulation if direction changed
                if ((accumulatedDy > 0 && dy < 0) || (accumulatedDy < 0 && dy > 0)) {
                    accumulatedDy = dy
                } else {
                    accumulatedDy += dy
                }

                // Scroll down past threshold → collapse panel
                if (accumulatedDy > SCROLL_THRESHOLD && isFilterPanelExpanded()) {
                    viewModel.setFilterPanelExpandedByScroll(false)
                    applyFilterPanelExpandState(animate = true)
                    accumulatedDy = 0
                    ignoreScrollCount = SCROLL_IGNORE_COUNT
                    return
                }

                // Scroll up past threshold → expand panel
                if (accumulatedDy < -SCROLL_THRESHOLD && !isFilterPanelExpanded()) {
                    viewModel.setFilterPanelExpandedByScroll(true)
                    applyFilterPanelExpandState(animate = true)
                    accumulatedDy = 0
                    ignoreScrollCount = SCROLL_IGNORE_COUNT
                    return
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reset on scroll state change
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    accumulatedDy = 0
                    ignoreScrollCount = 0
                }
            }
        }
        viewBinding.rcvNewRequest.addOnScrollListener(onScrollListener!!)
    }

    // region Tab toggle
    private var isRestoring = false

    private fun setupTabLayout() {
        isRestoring = true
        applyTabSwitchSelection(getSelectedTab())
        val toggle = viewBinding.tabSwitchToggle
        // The toggle itself flips between the two tabs; the two labels select their own tab
        // directly.
        val toggleClick = View.OnClickListener {
            selectTab(
                if (getSelectedTab() == NewRequestTab.SMART) NewRequestTab.FILTER
                else NewRequestTab.SMART
            )
        }
        viewBinding.tvTabSmartView.setOnClickListener { selectTab(NewRequestTab.SMART) }
        viewBinding.tvTabFilterView.setOnClickListener { selectTab(NewRequestTab.FILTER) }
        toggle.setOnClickListener(toggleClick)
        isRestoring = false
        updateFilterPanelVisibility()
    }

    /**
     * Selecting the current tab does nothing. The from and to labels are worked out before the
     * view model changes. The tab's ordinal is what gets saved, so reordering the NewRequestTab
     * entries would change which tab a saved index restores.
     */
    private fun selectTab(tab: NewRequestTab) {
        if (isRestoring) return
        if (tab == getSelectedTab()) return
        val from = if (getSelectedTab() == NewRequestTab.SMART) "smart_view" else "filter_view"
        val to = if (tab == NewRequestTab.SMART) "smart_view" else "filter_view"
        viewModel.selectTab(tab)
        SharedPref.saveSelectedTab(tab.ordinal)
        applyTabSwitchSelection(tab)
        updateFilterPanelVisibility()
        bookingActivityViewModel.trackNewRequestViewOpened(from = from, to = to)
    }

    /**
     * Before the first layout the toggle or thumb width is 0, so the thumb offset is posted until
     * measured widths exist. The activity's watch view is shown only on the SMART tab.
     */
    private fun applyTabSwitchSelection(tab: NewRequestTab) {
        viewBinding.tvTabSmartView.isSelected = tab == NewRequestTab.SMART
        viewBinding.tvTabFilterView.isSelected = tab == NewRequestTab.FILTER

        val toggle = viewBinding.tabSwitchToggle
        val thumb = viewBinding.tabSwitchThumb

        if (toggle.width == 0 || thumb.width == 0) {
            toggle.post { applyTranslation(toggle, thumb, tab) }
        } else {
            applyTranslation(toggle, thumb, tab)
        }

        (activity as? BookingActivity)?.tvBookingsWatch?.visibility =
            if (tab == NewRequestTab.SMART) View.VISIBLE else View.GONE
    }

    /**
     * Moves the thumb half the free width either side of its laid-out position. For example, a 200
     * px toggle with a 100 px thumb leaves 100 px free, so the offset is 50: +50 for FILTER and
     * -50 for SMART.
     */
    private fun applyTranslation(
        toggle: FrameLayout,
        thumb: View,
        tab: NewRequestTab
    ) {
        val toggleWidth = toggle.width.toFloat()
        val thumbWidth = thumb.width.toFloat()
        val usableWidth = toggleWidth - thumbWidth
        val offset = usableWidth / 2f

        thumb.translationX = if (tab == NewRequestTab.FILTER) offset else -offset
    }

    /**
     * The filter panel exists only on the FILTER tab.
     */
    private fun updateFilterPanelVisibility() {
        viewBinding.filterPanelContainer.visibility =
            if (getSelectedTab() == NewRequestTab.FILTER) View.VISIBLE else View.GONE
    }
    // endregion

    // region Filter pills
    private fun setupFilterPills() {
        // Applies the restored pill and panel state without animation before any click listener is
        // attached.
        isRestoring = true
        updatePillSelection(getActiveFilters())
        applyFilterPanelExpandState()
        isRestoring = false

        // wasSelected is read before the toggle, so the tracked type describes the tap.
        // selectedFilter is read after it. For example, with active {TODAY, LATER}, tapping Today
        // records "Unselect" with selectedFilter "Later".
        viewBinding.tvPillToday.setOnClickListener {
            val wasSelected = getActiveFilters().contains(DateFilter.TODAY)
            viewModel.toggleFilter(DateFilter.TODAY)
            updatePillSelection(getActiveFilters())
            bookingActivityViewModel.trackPressFilterChip(
                chipId = "Today",
                type = if (wasSelected) "Unselect" else "Select",
                selectedFilter = getActiveFilters().toDisplayString()
            )
        }
        viewBinding.tvPillTomorrow.setOnClickListener {
            val wasSelected = getActiveFilters().contains(DateFilter.TOMORROW)
            viewModel.toggleFilter(DateFilter.TOMORROW)
            updatePillSelection(getActiveFilters())
            bookingActivityViewModel.trackPressFilterChip(
                chipId = "Tomorrow",
                type = if (wasSelected) "Unselect" else "Select",
                selectedFilter = getActiveFilters().toDisplayString()
            )
        }
        viewBinding.tvPillLater.setOnClickListener {
            val wasSelected = getActiveFilters().contains(DateFilter.LATER)
            viewModel.toggleFilter(DateFilter.LATER)
            updatePillSelection(getActiveFilters())
            bookingActivityViewModel.trackPressFilterChip(
                chipId = "Later",
                type = if (wasSelected) "Unselect" else "Select",
                selectedFilter = getActiveFilters().toDisplayString()
            )
        }

        // A tap on the header or the chevron flips the panel through the user-specific setter and
        // applies the change without animation. Scroll-driven changes use their own setter and
        // animate.
        val togglePanel = View.OnClickListener {
            viewModel.setFilterPanelExpandedByUser(!isFilterPanelExpanded())
            applyFilterPanelExpandState()
        }
        viewBinding.filterPanelHeader.setOnClickListener(togglePanel)
        viewBinding.ivFilterChevron.setOnClickListener(togglePanel)
    }

    /**
     * A running animator is stopped with its listeners removed first. Otherwise its doOnEnd would
     * set the final height or visibility after the new state has been applied. The chevron points
     * up (180°) while the panel is expanded. The selected-count summary is shown only when the
     * panel is collapsed.
     */
    private fun applyFilterPanelExpandState(animate: Boolean = false) {
        val expanded = isFilterPanelExpanded()
        filterPanelAnimator?.removeAllListeners()
        filterPanelAnimator?.cancel()
        filterPanelAnimator = null
        if (animate) {
            animateFilterPanelBody(expand = expanded)
        } else {
            viewBinding.filterPanelBody.visibility = if (expanded) View.VISIBLE else View.GONE
            viewBinding.filterPanelDivider.visibility = if (expanded) View.VISIBLE else View.GONE
        }
        viewBinding.ivFilterChevron
            .animate()
            .rotation(if (expanded) 180f else 0f)
            .setDuration(if (animate) FILTER_PANEL_ANIMATION_DURATION else 0)
            .start()
        viewBinding.tvFilterSelectedSummary.visibility = if (expanded) View.GONE else View.VISIBLE
        viewBinding.tvFilterSelectedSummary.text = selectedFiltersCountLabel()
    }

    /**
     * Expanding makes the body visible, measures its natural height at the parent's width, and
     * animates from its current height (0 if it was gone) up to that height. Collapsing animates
     * from the current height down to 0. Both end at WRAP_CONTENT, so later content changes resize
     * the body and the next expand measures its natural height. For example, a 120 px body
     * collapses through 120 down to 0 over 200 ms, then becomes GONE.
     */
    private fun animateFilterPanelBody(expand: Boolean) {
        val body = viewBinding.filterPanelBody
        val divider = viewBinding.filterPanelDivider
        if (expand) {
            divider.visibility = View.VISIBLE
            body.visibility = View.VISIBLE
            // Measure target height — must use exact width since view is GONE (measuredWidth == 0)
            val parentWidth = (body.parent as View).width
            body.measure(
                View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val targetHeight = body.measuredHeight

            // Starting from the body's current height lets an expand that interrupts a collapse
            // continue from where the collapse stopped.
            val animator = ValueAnimator.ofInt(
                if (body.height > 0) body.height else 0,
                targetHeight
            )
            animator.duration = FILTER_PANEL_ANIMATION_DURATION
            animator.addUpdateListener {
                val layoutParams = body.layoutParams
                layoutParams.height = it.animatedValue as Int
                body.requestLayout()
            }
            animator.doOnEnd {
                body.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                body.requestLayout()
            }
            animator.start()
            filterPanelAnimator = animator
        } else {
            // If the body has not been laid out yet, its last measured height is used as the
            // starting point.
            val startHeight = if (body.height > 0) body.height else body.measuredHeight
            val animator = ValueAnimator.ofInt(startHeight, 0)
            animator.duration = FILTER_PANEL_ANIMATION_DURATION
            animator.addUpdateListener {
                val layoutParams = body.layoutParams
                layoutParams.height = it.animatedValue as Int
                body.requestLayout()
            }
            animator.doOnEnd {
                body.visibility = View.GONE
                divider.visibility = View.GONE
                body.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            animator.start()
            filterPanelAnimator = animator
        }
    }

    /**
     * A count of 0 and a count of 1 each have their own string; any larger count goes into the
     * plural string. For example, three active filters format the plural string with 3.
     */
    private fun selectedFiltersCountLabel(): String {
        val count = getActiveFilters().size
        return when (count) {
            0 -> getString(R.string.txt_filter_dates_selected_zero)
            1 -> getString(R.string.txt_filter_dates_selected_one)
            else -> getString(R.string.txt_filter_dates_selected_plural, count)
        }
    }

    /**
     * Sets each pill's selected state and icon from the set, then refreshes the collapsed-panel
     * summary so it matches the pills.
     */
    private fun updatePillSelection(filters: Set<DateFilter>) {
        val todaySelected = filters.contains(DateFilter.TODAY)
        val tomorrowSelected = filters.contains(DateFilter.TOMORROW)
        val laterSelected = filters.contains(DateFilter.LATER)

        viewBinding.tvPillToday.isSelected = todaySelected
        viewBinding.tvPillTomorrow.isSelected = tomorrowSelected
        viewBinding.tvPillLater.isSelected = laterSelected

        viewBinding.tvPillToday.setPillIcon(
            todaySelected,
            R.drawable.ic_filter_pill_today,
            R.drawable.ic_filter_pill_today_green
        )
        viewBinding.tvPillTomorrow.setPillIcon(
            tomorrowSelected,
            R.drawable.ic_filter_pill_tomorrow,
            R.drawable.ic_filter_pill_tomorrow_green
        )
        viewBinding.tvPillLater.setPillIcon(
            laterSelected,
            R.drawable.ic_filter_pill_later,
            R.drawable.ic_filter_pill_later_green
        )

        viewBinding.tvFilterSelectedSummary.text = selectedFiltersCountLabel()
    }

    /**
     * Shows the first drawable when selected and the second otherwise. At the call sites the
     * *_green drawable is the second one. The icon goes in the start slot at its intrinsic bounds.
     */
    private fun TextView.setPillIcon(
        isSelected: Boolean,
        selectedIconRes: Int,
        unselectedIconRes: Int
    ) {
        val iconRes = if (isSelected) selectedIconRes else unselectedIconRes
        val drawable = ContextCompat.getDrawable(context, iconRes)
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Returns a new set with the filter removed if it was present, or added if it was not; for
     * example, {TODAY} toggled with TODAY gives an empty set.
     */
    private fun Set<DateFilter>.toggle(filter: DateFilter): Set<DateFilter> =
        if (filter in this) this - filter else this + filter

    /**
     * Labels always come in the order Today, Tomorrow, Later, whatever order the set holds them
     * in. An empty set joins to an empty string.
     */
    private fun Set<DateFilter>.toDisplayString(): String =
        listOfNotNull(
            "Today".takeIf { contains(DateFilter.TODAY) },
            "Tomorrow".takeIf { contains(DateFilter.TOMORROW) },
            "Later".takeIf { contains(DateFilter.LATER) },
        ).joinToString(", ")
    // endregion

    internal fun currentFromView(): String? = when {
        // Null while the tab switch is disabled. Analytics then receive null, and the details
        // bundle leaves out BUNDLE_FROM_VIEW.
        !isFilterTabEnabled -> null
        getSelectedTab() == NewRequestTab.SMART -> "smart_view"
        else -> "filter_view"
    }

    //region Data observers callback functions
    private fun onStateChange(state: BookingNewRequestsV3State) {
        // Generic errors open the shared error dialog; a negative-balance error opens the top-up
        // popup with the server's message. Every other state is ignored here.
        when (state) {
            is BookingNewRequestsV3State.Error -> {
                context?.let {
                    ResponseHandler.showErrorDialog(
                        it,
                        state.error,
                        childFragmentManager
                    )
                }
            }
            is BookingNewRequestsV3State.ErrorBalanceNegative -> {
                showPopupNotifyBalanceIsNegative(state.error.error)
            }
            else -> {}
        }
    }


    /**
     * Stops the swipe spinner. For each booking that has no distance yet, its first location is
     * taken as the pickup and a distance lookup starts. Each booking whose tipping isn't being
     * listened to gets a listener. When that listener fires, it clears the booking's cached icons
     * and fetches its service icons and net earnings again.
     */
    private fun onBookingListChange(bookingRequestList: List<BookingModel>) {
        viewBinding.swipeRefreshLayout.isRefreshing = false

        // A booking that still has no distance starts another lookup on every emission, until a
        // result is written back through updateApproximatePickupDistance.
        bookingRequestList
            .filter { it.approximatePickupDistance == null }
            .forEach { booking ->
                val id = booking.id ?: return@forEach
                if (booking.locations.isNullOrEmpty()) return@forEach
                // Find pickup location and calculate approximate distance
                booking.locations?.firstOrNull()?.let { pickupLocation ->
                    getApproximatePickupDistance(
                        id, LatLng(
                            pickupLocation.latitude,
                            pickupLocation.longitude
                        )
                    )
                }
            }

        bookingRequestList.forEach { booking ->
            if (VendorTippingFirebaseHelper.isListening(booking.id)) return@forEach
            VendorTippingFirebaseHelper.listenVendorTipping(booking.id) {
                SharedPref.clearIconByBookingId(
                    bookingId = booking.id,
                    smartBookingVarieties = booking.smartBookingVarieties
                )
                onGetAnotherBookingService(booking)
                updateDriverEarningNet(booking)
            }
        }
    }

    /**
     * The app bar is locked open in three cases: a status fragment is shown, the source list is
     * empty, or the FILTER tab leaves nothing to display.
     */
    private fun shouldLockAppBar(displayList: List<BookingModel> = emptyList()): Boolean {
        return viewBinding.flStatus.visibility == View.VISIBLE
                || getCurrentSource().isEmpty()
                || (getSelectedTab() == NewRequestTab.FILTER && displayList.isEmpty())
    }

    /**
     * Locking expands the app bar at once and, on the FILTER tab, forces the panel open without
     * animation. Unlocking changes nothing; the bar keeps whatever state it has.
     */
    private fun updateAppBarScrollBehavior(lockExpanded: Boolean) {
        if (lockExpanded) {
            viewBinding.appBarLayout.setExpanded(true, false)
            if (getSelectedTab() == NewRequestTab.FILTER) {
                viewModel.setFilterPanelExpanded(true)
                applyFilterPanelExpandState()
            }
        }
    }

    /**
     * Uses the current display list, or an empty one if none has been emitted.
     */
    private fun refreshAppBarLockState() {
        updateAppBarScrollBehavior(shouldLockAppBar(viewModel.displayList.value ?: emptyList()))
    }

    /**
     * Moves the refresh button below the app bar on a posted pass, once the bar's height is
     * settled. The list's top padding leaves room for the button when there are new bookings and
     * returns to the default when there are none.
     */
    private fun onNewRequestBookingListChange(newRequestList: List<BookingModel>) {
        mainThreadHandler.post {
            val appBarHeight = viewBinding.appBarLayout.height
            viewBinding.btnRefresh.layoutParams =
                (viewBinding.btnRefresh.layoutParams as? CoordinatorLayout.LayoutParams)
                    ?.apply {
                        topMargin =
                            appBarHeight + resources.getDimensionPixelOffset(R.dimen.margin_component_medium_new)
                    }
        }

        // Get list padding top value from resources
        val listPaddingTop = resources.getDimensionPixelSize(R.dimen.filter_list_padding_top)

        if (newRequestList.isNotEmpty()) {
            // When there are new bookings, leave room for the refresh button
            val paddingTopPx = resources.getDimension(R.dimen.new_request_refresh_button_gap).toInt()
            viewBinding.rcvNewRequest.setPadding(0, paddingTopPx, 0, 0)

            //avoid call scrollToPosition when scrolling down
            val currentScrollOffset = viewBinding.rcvNewRequest.computeVerticalScrollOffset()
            // Scrolls to the top only when the current offset is within 5 px of the padding gap.
            // For example, with a 120 px gap, an offset of 117 to 125 scrolls, while an offset of
            // 400 is left alone, so a driver reading further down is not pulled to the top.
            if (paddingTopPx <= currentScrollOffset + 5 && currentScrollOffset - 5 <= paddingTopPx)
                viewBinding.rcvNewRequest.smoothScrollToPosition(0)
        } else {
            // No new bookings, reset to default padding
            viewBinding.rcvNewRequest.setPadding(0, listPaddingTop, 0, 0)
        }
    }

    /**
     * Uses the same padding and scroll rule as the new-request observer, but is driven by the
     * button's visibility flag. Whichever of the two observers fires last sets the final padding.
     */
    private fun updateNewBookingsButtonVisibility(shouldShow: Boolean) {
        viewBinding.btnRefresh.setVisible(shouldShow)
        val listPaddingTop = resources.getDimensionPixelSize(R.dimen.filter_list_padding_top)

        if (shouldShow) {
            // When there are new bookings, leave room for the refresh button
            val paddingTopPx = resources.getDimension(R.dimen.new_request_refresh_button_gap).toInt()
            viewBinding.rcvNewRequest.setPadding(0, paddingTopPx, 0, 0)

            //avoid call scrollToPosition when scrolling down
            val currentScrollOffset = viewBinding.rcvNewRequest.computeVerticalScrollOffset()
            if (paddingTopPx <= currentScrollOffset + 5 && currentScrollOffset - 5 <= paddingTopPx)
                viewBinding.rcvNewRequest.smoothScrollToPosition(0)
        } else {
            // No new bookings, reset to default padding
            viewBinding.rcvNewRequest.setPadding(0, listPaddingTop, 0, 0)
        }
    }

    /**
     * Most statuses replace the status container's fragment with a new one. SuspendTimer reuses a
     * SuspendTimerFragment that is already shown and only re-initialises the shared timer view
     * model with the new remaining time. DriverAvailable and
     * RequirePodSubmittedButHasRequestBooking hide the container. DriverRetraining leaves the
     * container alone and asks the activity for its popup.
     */
    private fun onDriverStatusChange(driverStatus: DriverStatus) {
        when (driverStatus) {
            is DriverStatus.DriverAvailable -> hideStatusFragment()
            is DriverStatus.SuspendInactivity ->
                showStatusFragment(
                    SuspendInactivityFragment.newInstance(
                        driverStatus.bookingsNumber,
                        driverStatus.deactiveMonths,
                    )
                )
            is DriverStatus.SuspendStrike ->
                showStatusFragment(SuspendStrikeFragment.newInstance(driverStatus.remainningSuspendTime))
            is DriverStatus.SuspendTimer -> {
                if (getCurrentStatusFragment() is SuspendTimerFragment) {
                    suspendTimerViewModel.init(requireContext(), driverStatus.remainningSuspendTime)
                } else {
                    showStatusFragment(SuspendTimerFragment.newInstance(driverStatus.remainningSuspendTime))
                }
            }
            is DriverStatus.SuspendBannedApp ->
                showStatusFragment(SuspendBannedAppFragment.newInstance())
            is DriverStatus.SuspendNonPayment ->
                showStatusFragment(SuspendNonPaymentFragment.newInstance())
            is DriverStatus.SuspendNormal ->
                showStatusFragment(SuspendNormalFragment.newInstance())
            is DriverStatus.SuspendSticker ->
                showStatusFragment(SuspendStickerFragment.newInstance())
            is DriverStatus.SuspendPoliceClearance ->
                showStatusFragment(SuspendPoliceClearanceFragment.newInstance())
            is DriverStatus.LowBalance ->
                showStatusFragment(LowBalanceFragment.newInstance(driverStatus.amount, driverStatus.currency))
            is DriverStatus.RequirePodSubmitted ->
                showStatusFragment(RequireSubmitPodFragment.newInstance())
            is DriverStatus.RequirePodSubmittedButHasRequestBooking ->
                hideStatusFragment()
            is DriverStatus.DriverOffline -> {
                showStatusFragment(OfflineFragment.newInstance())
            }
            is DriverStatus.DriverRetraining -> {
                (activity as? BookingActivity)?.showNotifyDriverNeedRetrainingPopup()
            }
        }
    }

    private fun getCurrentStatusFragment(): Fragment? =
        childFragmentManager.findFragmentById(R.id.flStatus)

    /**
     * commitAllowingStateLoss lets the swap run even after state has been saved, at the cost of
     * that change not being restored. The app bar lock is re-evaluated and the tab bar is then
     * hidden in a posted pass.
     */
    private fun showStatusFragment(fragment: Fragment) {
        viewBinding.flStatus.setVisible(true)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.flStatus, fragment)
            .commitAllowingStateLoss()
        refreshAppBarLockState()
        updateTabSwitchBarVisibility()
    }

    /**
     * Removes whatever fragment the container holds, hides the container, and then restores the
     * app bar lock, tab bar, filter panel and placeholder from the current lists.
     */
    private fun hideStatusFragment() {
        val existing = childFragmentManager.findFragmentById(R.id.flStatus)
        existing?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        viewBinding.flStatus.setVisible(false)
        refreshAppBarLockState()
        updateTabSwitchBarVisibility()
        updateFilterPanelVisibility()
        updatePlaceholderState(getCurrentSource(), viewModel.displayList.value ?: emptyList())
    }

    private fun updatePlaceholderState(source: List<BookingModel>, displayList: List<BookingModel>) {
        val hasBookings = source.isNotEmpty()

        // On the FILTER tab, an empty source list or an empty filtered list shows the scanning
        // text, which suggests adjusting filters. On the SMART tab, only an empty source list
        // shows the waiting text. For example, FILTER with 4 bookings and none matching shows
        // scanning, while SMART with the same bookings hides the placeholder.
        if ((!hasBookings || displayList.isEmpty()) && getSelectedTab() == NewRequestTab.FILTER) {
            viewBinding.tvWaitHere.text = getString(R.string.txt_scanning)
            viewBinding.tvBookingComingSoon.text = getString(R.string.txt_scanning_adjust_filters)
            viewBinding.groupWaiting.visibility = View.VISIBLE
        } else if (!hasBookings) {
            viewBinding.tvWaitHere.text = getString(R.string.txt_wait_here)
            viewBinding.tvBookingComingSoon.text = getString(R.string.txt_booking_coming_soon)
            viewBinding.groupWaiting.visibility = View.VISIBLE
        } else {
            viewBinding.groupWaiting.visibility = View.GONE
        }
    }

    /**
     * Refreshes data when the suspension countdown finishes, so the new driver status comes from
     * the server; every other timer state is ignored.
     */
    internal fun onSuspendTimerStateChange(suspendTimerViewState: SuspendTimerViewState) {
        when(suspendTimerViewState) {
            is SuspendTimerViewState.CountdownFinish -> {
                refreshData(from = "BookingRequests.TimerCountdownFinish")
            }
            else -> {

            }
        }
    }

    /**
     * Clears the new-request list and fetches all booking cards. Unlike refreshData, it needs only
     * a context, not an initialised binding, and it does not start the spinner or rebuild the
     * showing list.
     */
    fun getAvailableBookings() {
        viewModel.clearNewRequestBooking()
        context?.let { viewModel.refreshData(requireContext(), needGetAllBookingCards = true) }
    }

    /**
     * Handle match watch set booking to show notification
     */
    private fun getMatchWatchSetBooking(booking: BookingModel): String {
        // LTL bookings, and drivers with no stored watch set, get an empty message. When the
        // booking matches, a match on the go-home label gives the go-home message, and any other
        // match fills the watch-set number into the template.
        if (booking.isLtl == true) return ""
        var txtNotify = ""
        val watchDriverSet =
            DataStoreHelper.get<HashMap<Int, Int>>("HAWK_WATCH_SET_DRIVER")
        watchDriverSet?.let {
            /** match watch set with booking */
            val matchWatchSet = booking.isMatchWatchSetBooking(
                watchDriverSet,
                requireContext().getString(R.string.txt_go_home)
            )
            if (matchWatchSet.first) {
                txtNotify =
                    if (matchWatchSet.second == requireContext().getString(R.string.txt_go_home))
                        getString(R.string.txt_booking_matches_go_home)
                    else
                        String.format(
                            getString(R.string.msg_match_watch_set_number),
                            matchWatchSet.second
                        )
            }
        }
        return txtNotify
    }
    //endregion

    //region Other helper region
    private suspend fun getBookingIcons(bookingModel: BookingModel) {
        // On Success, the returned booking is posted to the adapter with false, but only while the
        // fragment is attached. On Error, the error is first handled by ResponseHandler, and its
        // callback posts the original booking with true.
        viewModel.getAnotherServiceBooking(bookingModel).collect { result ->
            when (result) {
                is DataResult.Success -> {
                    if (!isDetached && isAdded) {
                        mainThreadHandler.post {
                            bookingListAdapter?.onCheckUpdateServiceBooking(result.data, false)
                        }
                    }
                }
                is DataResult.Error -> {
                    context?.let {
                        ResponseHandler.handleError(it, result.throwable) {
                            mainThreadHandler.post {
                                bookingListAdapter?.onCheckUpdateServiceBooking(bookingModel, true)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Every emitted value is posted to the adapter and matched by booking id; a missing id is
     * passed as an empty string.
     */
    private suspend fun getDriverEarningNet(bookingModel: BookingModel) {
        viewModel.getDriverEarningNet(bookingModel).collect { earingNet ->
            mainThreadHandler.post {
                bookingListAdapter?.updateDriverEarningNet(bookingModel.id ?: "", earingNet)

            }
        }

    }

    /**
     * Each Success emitted by the flow opens the details dialog; other results are ignored.
     */
    private suspend fun openBookingDetails(
        bookingModel: BookingModel,
        position: Int,
        listSize: Int
    ) {
        viewModel.openBookingDetails(bookingModel).collect { result ->
            if (result is DataResult.Success) {
                showBookingDetailDialog(bookingModel, position, listSize)
            }
        }
    }

    /**
     * Records the card-open events, builds the details dialog's arguments and listener, shows it
     * if none is open, and marks the screen as not visible. A booking whose status is none of
     * "locating_driver", "assigning_driver" or "cs_finding_driver" is then removed from the list
     * and from the available booking id list. For example, a "locating_driver" booking stays
     * listed while its details are open.
     */
    internal fun showBookingDetailDialog(
        booking: BookingModel,
        position: Int,
        listSize: Int
    ) {
        context?.let {
            DataTrackingHelper.trackBookingEvent(it, "Driver_Open_BookingCard", booking)
            DataTrackingHelper.trackOpenNewRequestBookingCard(
                it,
                booking.id.toString(),
                booking.vehicle_type?.name ?: "",
                booking.time_type,
                booking.isLtl ?: false,
                booking.icons?.find { icon-> icon.keyName?.contains("vendor_tipping") == true } != null,
                currentFromView()
            )
            // The per-position card-open record is written on the IO dispatcher, with the position
            // and list size the adapter reported.
            lifecycleScope.launch(Dispatchers.IO) {
                NewBookingTrackingDataHelper.trackOpenBookingCardSuspend(
                    it,
                    booking,
                    position,
                    listSize,
                    currentFromView()
                )
            }
        }


        val detailsFragment = NewBookingDetailsFragment.newInstance()

        val bundle = Bundle().apply {
            putParcelable("BUNDLE_BOOKING", booking)
            putBoolean("BUNDLE_IS_FROM_NEW_REQUEST", true)
            putInt("BUNDLE_BOOKING_ORDER", position)
            putInt("BUNDLE_BOOKING_LIST_SIZE", listSize)
            // Pass the origin view (SMART or FILTER) when the tab switch is enabled
            currentFromView()?.let { putString("BUNDLE_FROM_VIEW", it) }
        }

        detailsFragment.apply {
            arguments = bundle
            mListener = object : NewBookingDetailsFragment.NewBookingDetailsFragmentListener {
                override fun onAcceptingBooking(bookingModel: BookingModel?, bookingOrder: Int?, bookingListSize: Int?) {
                    // Carry over the inference id of the opened booking
                    bookingModel?.inferenceId = booking.inferenceId
                    bookingActivityViewModel.trackDriverAcceptBookingEvent(
                        bookingModel = bookingModel,
                        bookingOrder = bookingOrder,
                        bookingListSize = bookingListSize,
                        fromView = currentFromView()
                    )
                }

                // Reports the accepted booking to the view model as a state change, which other
                // observers of that state can react to.
                override fun onAcceptBookingSuccess() {
                    this@BookingNewRequestsV3Fragment.viewModel.setState(BookingNewRequestsV3State.BookingAccepted)
                }

                // Declining add-to-load needs no action on this screen.
                override fun onDeclineAddToLoad() {  }

                // Marks the screen visible again and reapplies the cached pickup distance for this
                // booking, without an expiry check. It then records viewed events for the visible
                // rows, with no bind position, so no boundary rows are added.
                override fun onDismiss() {
                    // Mark the request screen as visible again
                    DataStoreHelper.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", true)
                    val bookingId = booking.id
                    bookingId?.let { updatePickupDistanceFromLocalData(it) }
                    trackVisibleViewedBookingEvent()
                }

                // Only assigned bookings are removed here, through the view model.
                override fun onRemoveInvalidLocationBooking(bookingModel: BookingModel?) {
                    // Only assigned bookings are removed here
                    if (bookingModel?.isAssignBooking == true) {
                        removeAssignBooking(bookingModel.id.toString())
                    }
                }
            }
        }

        // The tag check keeps rapid repeated taps from stacking two details dialogs.
        if (childFragmentManager.findFragmentByTag(NewBookingDetailsFragment.TAG) == null) {
            detailsFragment.show(childFragmentManager, NewBookingDetailsFragment.TAG)
        }
        // The request screen is covered by the details dialog
        DataStoreHelper.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", false)
        if (booking.id != null &&
            booking.status != "locating_driver" &&
            booking.status != "assigning_driver" &&
            booking.status != "cs_finding_driver" &&
            context != null
        ) {
            this.onRemoveBooking(booking.id!!)
            AvailableBookingIdListManager.removeItemFromCurrentBookingList(
                requireContext(),
                booking.id!!
            )
        }
    }

    private fun removeAssignBooking(bookingId: String) {
        viewModel.removeAssignBooking(bookingId)
    }

    /**
     * The positive button opens DepositActivity and passes the cached credit model in the bundle.
     * No listener is set for the negative button.
     */
    private fun showPopupNotifyBalanceIsNegative(mes: String) {
        val dialog = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_add_to_wallet)
            .setMessage(mes)
            .setPositiveText(getString(R.string.txt_top_up_now))
            .setPositiveListener {
                val bundle = Bundle().apply {
                    putParcelable(
                        "BUNDLE_CREDIT_AMOUNT_MODEL",
                        creditAmountModel
                    )
                }
                val intent = Intent(context, DepositActivity::class.java)
                intent.putExtras(bundle)
                context?.startActivity(intent)
            }
            .setNegativeText(getString(R.string.txt_back))
            .build()
        dialog.show(childFragmentManager, "suspend_app_popup")
    }

    /**
     * Reads whatever distance is cached, expired or not, and posts it to both the view model and
     * the adapter. If nothing is cached, nothing changes.
     */
    private fun updatePickupDistanceFromLocalData(bookingId: String) {
        SharedPref.getPickupDistance(bookingId)?.let { pickupDistance ->
            mainThreadHandler.post {
                viewModel.updateApproximatePickupDistance(
                    bookingId,
                    pickupDistance.pickupDistance
                )
                bookingListAdapter?.updateApproximatePickupDistance(
                    bookingId,
                    pickupDistance.pickupDistance
                )
            }
        }
    }
    //endregion
}
