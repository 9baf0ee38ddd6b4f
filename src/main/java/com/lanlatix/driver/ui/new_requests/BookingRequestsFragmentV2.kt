/*
 * Shows the driver's list of incoming booking requests, with a status panel above it for
 * suspension, low balance, offline and similar driver states. Activity-shared view models feed
 * LiveData that is observed from onViewCreated: the request list goes into the adapter, view
 * events open a booking detail dialog, states raise error or negative-balance popups, and driver
 * status picks the child fragment shown in the status layout. Data is refreshed from onResume,
 * EventBus events, strike and timer countdown completions, and a debounced pull-to-refresh stream.
 * The Hawk flag HAWK_IS_REQUEST_SCREEN_VISIBLE is true while the list is resumed and uncovered,
 * and false when paused, stopped or covered by the detail dialog.
 */
package com.lanlatix.driver.ui.new_requests

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.adapter.BookingListAdapter
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentBookingRequestsV2Binding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.model.eventbus_event.StrikeEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.top_up.DepositActivity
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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike.SuspendStrikeViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike.SuspendStrikeViewState
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewState
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import io.sellmair.disposer.onStop
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Passes itself to the network and GPS receivers and to the list adapter, so their callbacks below
 * land here.
 */
class BookingRequestsFragmentV2 :
    BaseFragment<FragmentBookingRequestsV2Binding, BookingRequestsV2ViewModel>(R.layout.fragment_booking_requests_v2),
    NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener,
    BookingListAdapter.OnBookingItemClicked,
    BookingListAdapter.UpdateBookingInformation {
    companion object {
        private val TAG = BookingRequestsFragmentV2::class.java.simpleName
    }

    /**
     * Koin's sharedViewModel scopes these to the host activity, so sibling status fragments use
     * the same strike and timer instances that are re-initialised and observed here.
     */
    override val viewModel: BookingRequestsV2ViewModel by sharedViewModel()
    private val suspendStrikeViewModel: SuspendStrikeViewModel by sharedViewModel()
    private val suspendTimerViewModel: SuspendTimerViewModel by sharedViewModel()

    /**
     * Last value from viewModel.creditAmount, null until the first emission; it drives the
     * negative-balance check and is passed to the deposit screen.
     */
    private var creditAmountModel: CreditAmountModel? = null
    /**
     * Created with the fragment, but it only receives broadcasts between the registration in
     * onStart and the unregistration in onStop.
     */
    private val networkStateReceiver = NetworkStateReceiver().apply {
        setStateReceiverCallBack(this@BookingRequestsFragmentV2)
    }
    private val locationStateReceiver = GPSLocationReceiver().apply {
        setLocationReceiverCallBack(this@BookingRequestsFragmentV2)
    }

    // PUBLISH SUBJECT PULL TO REFRESH
    private val pullToRefreshPs: PublishSubject<String> = PublishSubject.create()
    /**
     * Handle to the debounced refresh chain; the refresh listener rebuilds the chain if this has
     * been disposed.
     */
    private var pullToRefreshDisposable: Disposable? = null
    /**
     * Coordinates of the last finger lift on the swipe layout; together they form the
     * pull-to-refresh key, and both are cleared after each refresh fires.
     */
    private var scrollEndX: Float? = null
    private var scrollEndY: Float? = null
    private var legendPopup: CommonDialog? = null

    lateinit var bookingListAdapter: BookingListAdapter

    /**
     * Undoes onResume: the screen counts as hidden and screenshots are allowed again until the
     * next resume blocks them.
     */
    override fun onPause() {
        super.onPause()
        Hawk.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", false)
        ScreenTransitionUtil.allowScreenshot(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenTransitionUtil.preventScreenshot(requireActivity())
        // Built once in onCreate with an empty list, so it outlives view recreation and is only
        // re-attached in onInitDataBinding; the fragment is passed twice, as click listener and as
        // update listener.
        bookingListAdapter = BookingListAdapter(
            requireContext(),
            R.layout.item_list_booking,
            ArrayList(),
            true,
            null,
            this,
            this
        )
        // Subscribed before any view exists, so refresh keys emitted later by the swipe listener
        // reach a live subscriber.
        initPullToRefreshPs()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to the view lifecycle and detach when the view is destroyed; null
        // state and null driver status values are skipped.
        viewLifecycleOwner.observe(viewModel.event, ::onEventChange)
        viewLifecycleOwner.observe(viewModel.state) { it?.let(::onStatChange) }
        viewLifecycleOwner.observe(viewModel.bookingRequestList, ::onBookingListChange)
        viewLifecycleOwner.observe(viewModel.driverStatus) { it?.let(::onDriverStatusChange) }
        viewLifecycleOwner.observe(suspendStrikeViewModel.state, ::onSuspendStrikeStateChange)
        viewLifecycleOwner.observe(suspendTimerViewModel.state, ::onSuspendTimerStateChange)
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        viewModel.resetData()
        // Each pull emits a key built from the last finger lift, e.g. a release at 120.0, 300.5
        // gives "120.0-300.5"; with no recorded lift it emits "null".
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // A disposed chain would drop the onNext below, so a fresh subscription is made first.
            if (pullToRefreshDisposable?.isDisposed == true) {
                initPullToRefreshPs()
            }
            pullToRefreshPs.onNext(
                if (scrollEndX != null && scrollEndY != null) "$scrollEndX-$scrollEndY" else "null"
            )
        }

        // Returning false leaves the swipe gesture to the layout; only ACTION_UP positions are
        // kept.
        viewBinding.swipeRefreshLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                scrollEndX = event.x
                scrollEndY = event.y
            }
            false
        }

        viewBinding.lvRequestBookingList.adapter = bookingListAdapter
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        LocationUtils.registerGPSReceiver(requireContext(), locationStateReceiver)
        NetworkingUtil.registerNetworkState(requireContext(), networkStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        Hawk.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", true)
        ScreenTransitionUtil.preventScreenshot(requireActivity())
        refreshData("BookingRequest.onResume")
        // Keeps the cached credit amount current for the balance check and the top-up popup.
        viewModel.creditAmount.observe(viewLifecycleOwner) {
            creditAmountModel = it
        }
        // Checks the GPS state on every resume; any resulting dialog lives in the child fragment
        // manager.
        LocationUtils.checkGPSStatus(requireContext(), true, childFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        Hawk.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", false)
        // Mirrors onStart, so the @Subscribe handlers and receiver callbacks run only while the
        // fragment is started and requireContext is valid.
        EventBus.getDefault().unregister(this)
        LocationUtils.unRegisterGPSReceiver(requireContext(), locationStateReceiver)
        NetworkingUtil.unRegisterNetworkState(requireContext(), networkStateReceiver)
    }

    /*****
     ***** ----------START CALLBACK----------
     *****/
    override fun networkUnavailable() {
        // The network dialog is hosted by the child fragment manager and disappears with this
        // fragment.
        NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
    }

    override fun networkAvailable() {
        // Skipped when the fragment has no context, i.e. it is not attached.
        context?.let {
            NetworkingUtil.hideNetworkDialogFragment(childFragmentManager, it, true)
        }
    }

    override fun showLocationDialog() {
        LocationUtils.showGPSDialog(childFragmentManager)
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(childFragmentManager)
    }

    override fun onViewDetailButtonClicked(bookingModel: BookingModel) {
        // Blocks the details only when all three hold: a customer is set, the cached balance is
        // below zero and there is no company. E.g. amount -5.0 with a null company shows the
        // popup; a null cached model makes the let return null, the test false, and the details
        // open.
        if (bookingModel.customer != null && creditAmountModel?.let { it.amount < 0.0 } == true && bookingModel.company == null) {
            val mes = getString(R.string.message_content_notify_balance_is_negative)
            showPopupNotifyBalanceIsNegative(mes)
            return
        }
        // The view model answers with an OpenBookingDetails event, which onEventChange turns into
        // the detail dialog.
        viewModel.openBookingDetails(requireContext(), bookingModel)
    }

    override fun onViewFeedbackButtonClicked(bookingModel: BookingModel) {
    }

    override fun onShowLegendPopup(bookingModel: BookingModel, serviceChanges: ArrayList<Any>?) {
        // Dismisses any earlier popup so this fragment keeps at most one legend dialog open.
        legendPopup?.dismiss()
        context?.let { ctx ->
            val strMatchWatchSetBooking = getMatchWatchSetBooking(bookingModel)
            // The commission-discount setting comes from stored settings and defaults to true when
            // none are stored.
            val watchSetList = bookingModel.getAndCheckListIcons(
                Hawk.get<SettingsModel>("HAWK_SETTINGS")?.isShowCommissionDiscount ?: true
            )
            legendPopup =
                CommonDialog.showLegendDialog(ctx, watchSetList, serviceChanges, strMatchWatchSetBooking)

            // Shown only while the host activity is not finishing, which avoids showing a dialog
            // on a dying window.
            activity?.let {
                if (!it.isFinishing) {
                    legendPopup?.show()
                }
            }
        }
    }

    /**
     * Returns an empty string for LTL bookings, when no watch-set map is stored, or when the
     * booking does not match; otherwise the match message. A localId equal to the go-home label
     * yields the go-home text, and any other localId is formatted into the numbered watch-set
     * template.
     */
    private fun getMatchWatchSetBooking(booking: BookingModel): String {
        if (booking.isLtl == true) return ""

        var strMatchWatchSetBooking = ""
        val hashMapWatchSet =
            Hawk.get<HashMap<Any?, Any?>>("HAWK_WATCH_SET_DRIVER")
        if (hashMapWatchSet != null) {
            val (isMatchWatchSet, localId) = booking.isMatchWatchSetBooking(
                hashMapWatchSet,
                requireContext().getString(R.string.txt_go_home)
            )
            if (isMatchWatchSet == true) {
                strMatchWatchSetBooking =
                    if (localId == requireContext().getString(R.string.txt_go_home)) {
                        requireContext().getString(R.string.txt_booking_matches_go_home)
                    } else {
                        requireContext().getString(R.string.msg_match_watch_set_number)
                            .format(localId)
                    }
            }
        }
        return strMatchWatchSetBooking
    }

    override fun onRemoveBooking(bookingModel: BookingModel) {
        removeBooking(bookingModel.id.toString())
    }

    /**
     * Main-thread delivery lets the view model touch UI-bound state directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrikeEvent(strikeEvent: StrikeEvent) {
        viewModel.handleStrikeEvent(requireContext(), strikeEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingEvent(bookingPushModel: BookingPushModel) {
        viewModel.handleBookingPushEvent(requireContext(), bookingPushModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEvent) {
        // Only EVENT_LOW_BALANCE triggers a refresh; other event names are ignored.
        when (event.name) {
            "EVENT_LOW_BALANCE" -> refreshData("BookingActivity.update.LowBalanceEvent")
        }
    }

    fun refreshData(from: String? = null) {
        viewModel.refreshData(requireContext(), from)
    }

    /**
     * Shakes the status panel only when it is visible; a detached fragment does nothing.
     */
    fun shakeSuspendUi() {
        context?.let { ctx ->
            if (viewBinding.statusLayout.visibility == View.VISIBLE) {
                viewBinding.statusLayout.startAnimation(
                    AnimationUtils.loadAnimation(
                        ctx, R.anim.shake
                    )
                )
            }
        }

    }

    fun removeBooking(bookingId: String) {
        viewModel.removeBooking(bookingId)
    }

    private fun initPullToRefreshPs() {
        // Debounce keeps only the last key of a burst that falls within two seconds. The
        // comparator treats equal consecutive keys as duplicates, dropping the second and
        // reporting it to onDetectDriverUseAutoClickApp. E.g. two separate pulls both released at
        // "120.0-300.5", or two pulls with no lift recorded ("null"), make the second one reported
        // rather than refreshed. The chain is disposed in onDestroy.
        pullToRefreshDisposable = pullToRefreshPs.debounce(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged { t1, t2 ->
                if (t1 == t2) {
                    viewModel.onDetectDriverUseAutoClickApp(t1)
                }
                t1 == t2
            }
            .subscribe {
                // Clearing the coordinates means the next pull without a new finger lift sends
                // "null".
                scrollEndX = null
                scrollEndY = null
                viewModel.getAvailableBookingList(
                    requireContext(),
                    "BookingRequestFragment.PullToRefresh"
                )
            }.disposeBy(onDestroy)
    }

    private fun removeAssignBooking(bookingId: String) {
        viewModel.removeAssignBooking(bookingId)
    }

    private fun removeUberizedBooking(bookingId: String) {
        viewModel.removeUberizedBooking(bookingId)
    }

    private fun onEventChange(viewEvent: BookingRequestsV2ViewEvent) {
        when (viewEvent) {
            is BookingRequestsV2ViewEvent.OpenBookingDetails -> {
                // The adapter row is updated with the returned booking before the dialog opens
                // over it.
                bookingListAdapter.onUpdateBookingData(viewEvent.booking)
                showBookingDetailDialog(viewEvent.booking)
            }
        }
    }

    /**
     * Logs the open event, passes the booking as BUNDLE_BOOKING and shows the dialog in the child
     * fragment manager. The screen-visible flag is false while it is open and set back to true by
     * onDismiss.
     */
    private fun showBookingDetailDialog(booking: BookingModel) {
        context?.let {
            DataTrackingHelper.trackBookingEvent(it, "Driver_Open_BookingCard", booking)
        }

        val detailsFragment = NewBookingDetailsFragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_BOOKING", booking)
        detailsFragment.arguments = bundle
        detailsFragment.mListener =
            object : NewBookingDetailsFragment.NewBookingDetailsFragmentListener {
                override fun onAcceptingBooking(bookingModel: BookingModel?) {
                    // Tracking needs the dialog to still be attached and a non-null booking;
                    // otherwise nothing is recorded.
                    detailsFragment.context?.let {
                        if (bookingModel != null) {
                            DataTrackingHelper.trackBookingEvent(
                                it,
                                "Driver_Accept_Booking",
                                bookingModel
                            )
                        }
                    }
                }

                override fun onDeclineAddToLoad() {
                }

                // Publishes BookingAccepted on the shared state; onStatChange here takes no action
                // for it.
                override fun onAcceptBookingSuccess() {
                    viewModel.apply {
                        setState(BookingRequestsV2ViewState.BookingAccepted)
                    }
                }

                // Assign bookings are tested first and go to removeAssignBooking, uberized ones to
                // removeUberizedBooking; other bookings are kept.
                override fun onRemoveInvalidLocationBooking(bookingModel: BookingModel?) {
                    bookingModel?.let { booking ->
                        if (booking.isAssignBooking == true) {
                            removeAssignBooking(bookingModel.id.toString())
                        } else if (booking.isUberized == true) {
                            removeUberizedBooking(bookingModel.id.toString())
                        }
                    }
                }

                override fun onDismiss() {
                    Hawk.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", true)
                }
            }

        detailsFragment.show(childFragmentManager, NewBookingDetailsFragment.TAG)
        Hawk.put("HAWK_IS_REQUEST_SCREEN_VISIBLE", false)
    }

    /**
     * Error shows the generic error dialog when attached, a negative-balance error shows the
     * top-up popup with its message, and other states are ignored here.
     */
    private fun onStatChange(viewState: BookingRequestsV2ViewState) {
        when (viewState) {
            is BookingRequestsV2ViewState.Error -> context?.let { ctx ->
                ResponseHandler.showErrorDialog(ctx, viewState.error, childFragmentManager)
            }

            is BookingRequestsV2ViewState.GetBookingErrorBalanceNegative -> {
                showPopupNotifyBalanceIsNegative(viewState.error.error!!)
            }

            else -> {}
        }
    }

    /**
     * The positive button opens DepositActivity with the cached credit model, which may still be
     * null; the negative button only closes the popup.
     */
    private fun showPopupNotifyBalanceIsNegative(mes: String) {
        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_add_to_wallet)
            .setMessage(mes)
            .setPositiveText(getString(R.string.txt_top_up_now))
            .setPositiveListener { view ->
                val bundle = Bundle()
                bundle.putParcelable(
                    "BUNDLE_CREDIT_AMOUNT_MODEL",
                    creditAmountModel
                )

                val intent = Intent(context, DepositActivity::class.java)
                intent.putExtras(bundle)
                context?.startActivity(intent)
            }
            .setNegativeText(getString(R.string.txt_back))
            .build()
            .show(childFragmentManager, "suspend_app_popup")
    }

    /**
     * Maps each driver status to a child fragment in the status layout. For strike and timer, an
     * already shown matching fragment is kept and its shared view model is re-initialised with the
     * new remaining time, which avoids restarting the fragment. Retraining is delegated to the
     * host activity when it is a BookingActivity, and the available states hide the panel.
     */
    private fun onDriverStatusChange(driverStatus: DriverStatus) {
        when (driverStatus) {
            is DriverStatus.SuspendInactivity ->
                showStatusFragment(
                    SuspendInactivityFragment.newInstance(
                        driverStatus.bookingsNumber, driverStatus.deactiveMonths
                    )
                )

            is DriverStatus.SuspendStrike -> {
                val currentStatusFragment = getCurrentStatusFragment()
                if (currentStatusFragment is SuspendStrikeFragment) {
                    suspendStrikeViewModel.init(
                        requireContext(),
                        driverStatus.remainningSuspendTime
                    )
                } else {
                    showStatusFragment(SuspendStrikeFragment.newInstance(

                        driverStatus.remainningSuspendTime

                    ))
                }
            }

            is DriverStatus.SuspendTimer -> {
                val currentStatusFragment = getCurrentStatusFragment()
                if (currentStatusFragment is SuspendTimerFragment) {
                    suspendTimerViewModel.init(
                        requireContext(),
                        driverStatus.remainningSuspendTime
                    )
                } else {
                    showStatusFragment(
                        SuspendTimerFragment.newInstance(

                            driverStatus.remainningSuspendTime

                        ))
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
                showStatusFragment(
                    LowBalanceFragment.newInstance(driverStatus.amount, driverStatus.currency)
                )

            is DriverStatus.RequirePodSubmitted ->
                showStatusFragment(RequireSubmitPodFragment.newInstance())

            is DriverStatus.DriverOffline ->
                showStatusFragment(OfflineFragment.newInstance())

            is DriverStatus.DriverRetraining -> {
                (activity as? BookingActivity)?.showNotifyDriverNeedRetrainingPopup()
            }

            is DriverStatus.DriverAvailable, DriverStatus.RequirePodSubmittedButHasRequestBooking ->
                hideStatusFragment()
        }
    }

    private fun onBookingListChange(requestList: List<BookingModel>) {
        // The adapter receives its own mutable copy of the emitted list.
        bookingListAdapter.onUpdateDataSource(requestList.toMutableList())
    }

    /**
     * When the strike countdown finishes, a refresh fetches the driver's new status so the panel
     * can change.
     */
    private fun onSuspendStrikeStateChange(viewState: SuspendStrikeViewState) {
        when (viewState) {
            is SuspendStrikeViewState.CountdownFinish ->
                viewModel.refreshData(requireContext(), "BookingRequests.StrikeCountdownFinish")

            else -> {}
        }
    }

    /**
     * Same as the strike case, for the timer suspension countdown.
     */
    private fun onSuspendTimerStateChange(viewState: SuspendTimerViewState) {
        when (viewState) {
            is SuspendTimerViewState.CountdownFinish ->
                viewModel.refreshData(requireContext(), "BookingRequests.TimerCountdownFinish")

            else -> {}
        }
    }

    private fun getCurrentStatusFragment(): Fragment? {
        return childFragmentManager.findFragmentById(R.id.statusLayout)
    }

    private fun showStatusFragment(fragment: Fragment) {
        // The container is made visible before the replace, so the new status fragment appears at
        // once.
        viewBinding.statusLayout.setVisible(true)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.statusLayout, fragment)
            .commitAllowingStateLoss()
    }

    private fun hideStatusFragment() {
        // Removes whatever status fragment is present, if any, then hides the container either
        // way.
        val currentStatusFragment = childFragmentManager.findFragmentById(R.id.statusLayout)
        currentStatusFragment?.let {
            childFragmentManager
                .beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
        viewBinding.statusLayout.setVisible(false)
    }

    fun onAvailableChange(isAvailable: Boolean) {
        // Availability is re-evaluated in the view model; only the context is passed on.
        viewModel.onAvailableChange(requireContext())
    }

    fun getAvailableBookings() {
        context?.let {
            // Uses the same source tag as pull-to-refresh but skips the debounce and duplicate
            // check.
            viewModel.getAvailableBookingList(it, "BookingRequestFragment.PullToRefresh")
        }
    }

    override fun onGetAnotherBookingService(bookingModel: BookingModel, position: Int) {
        context?.let {
            // The request runs only when attached, and its disposable is tied to onStop. On
            // success the adapter is updated only if the fragment is still added and the result is
            // non-null; on failure the original booking is passed with true and the error is
            // logged.
            BookingApi.getAnotherServiceBooking(it, bookingModel,
                {
                    if (!isDetached && isAdded) {
                        it?.let {
                            bookingListAdapter.onCheckUpdateServiceBooking(it)
                        }
                    }
                }, {
                    bookingListAdapter.onCheckUpdateServiceBooking(bookingModel, true)
                    Log.e(TAG, "onGetAnotherBookingService Fail: $it")
                })
        }?.disposeBy(onStop)
    }

    override fun updateDriverEarningNet(bookingId: String) {
        // The flow is collected in the fragment's lifecycleScope and cancelled when the fragment
        // is destroyed; each emitted value updates the adapter entry with this id.
        lifecycleScope.launch {
            viewModel.getUberizedBookingDriverEarningNet(bookingId)
                .collect { driverEarningNet ->
                    bookingListAdapter.updateDriverEarningNet(bookingId, driverEarningNet)
                }
        }
    }
}
