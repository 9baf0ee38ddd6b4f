/*
 * Hosts the driver's booking list screen: a three-tab pager of upcoming, completed and canceled
 * bookings, plus a container that shows a suspension notice. Tab fragments are reached through the
 * pager adapter, so booking pushes from EventBus and POD id lists from the shared activity view
 * model can be forwarded to the right tab. A booking that finishes is removed from the upcoming
 * tab and, where the event names one, moved into the completed or canceled tab. Receivers for
 * network and GPS state are registered in onResume and dropped in onPause. The driver's approve
 * status either locks the pager to the upcoming tab or shows a status fragment in the container.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app.SuspendBannedAppFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_normal.SuspendNormalFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance.SuspendPoliceClearanceFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker.SuspendStickerFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerFragment
import com.lanlatix.driver.ui.widget.LockableViewPager
import com.lanlatix.driver.ui.widget.SlidingTabLayout
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.viewmodel.BookingActivityViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.compat.SharedViewModelCompat
import org.koin.java.KoinJavaComponent

class BookingFragment : Fragment(), NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener {

    companion object {
        private const val TAG = "BookingFragment"
        /**
         * Used as the pager's offscreen page limit; with three tabs this keeps every tab page
         * alive while another is shown.
         */
        private const val TAB_MAX_INDEX = 3
        const val TAB_UPCOMING_POSITION = 0
        const val TAB_COMPLETED_POSITION = 1
        const val TAB_CANCELED_POSITION = 2

        /**
         * Argument key holding the tab to open first; getBookingFragment writes it and onCreate
         * reads it.
         */
        private const val DEFAULT_POSITION_KEY =
                "com.lanlatix.driver.fragment.booking_fragment.default_position"

        /*
         * Factory method to create a booking fragment
         *
         * @param position
         * @return  BookingFragment
         */
        fun getBookingFragment(position: Int): Fragment {
            // The position is kept in arguments rather than a field so it survives the fragment
            // being recreated; onCreate copies it into mDefaultPosition.
            val fragment = BookingFragment()
            val args = Bundle()
            args.putInt(DEFAULT_POSITION_KEY, position)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Resolved lazily through Koin, so the repository is only looked up on first use in
     * handleStatusCsSuspendDriver.
     */
    private val bookingRepositoryLazy: Lazy<BookingRepository> =
        KoinJavaComponent.inject(BookingRepository::class.java)

    /**
     * Scoped to the host activity, so the ongoing-booking count and POD id lists are the same
     * instances the activity sees.
     */
    private val bookingActivityViewModelLazy: Lazy<BookingActivityViewModel> =
        SharedViewModelCompat.sharedViewModel(this, BookingActivityViewModel::class.java)

    private var mBookingListPager: LockableViewPager? = null
    private var mAdapter: BookingListPagerAdapter? = null

    /**
     * Tab to open on first layout; stays 0 when the fragment has no arguments.
     */
    private var mDefaultPosition = 0
    /**
     * Set in onViewCreated; while true, setCurrentTab and onPageSelected both force the upcoming
     * tab and swiping is locked.
     */
    private var isOnlyEnableOngoingTab = false
    /**
     * Assigned in onAttach from the host BookingActivity and told which tab is selected on every
     * page change.
     */
    private var chatCallBack: ChatCallBack? = null

    /**
     * Holds at most one driver status fragment; showStatusFragment replaces its content and
     * hideStatusDriverLayout removes it.
     */
    private var statusContainerLayout: FrameLayout? = null
    private val networkStateReceiver = NetworkStateReceiver()
    private val locationStateReceiver = GPSLocationReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenshotUtil.prevent(this)

        arguments?.let {
            mDefaultPosition = it.getInt(DEFAULT_POSITION_KEY)
        }

        // Registration here is paired with unregister in onDestroy, so push and suspend events
        // keep arriving while the fragment is stopped, not only while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_booking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val driver = DriverUserManager.getCurrentDriverUser(requireContext())
        // A driver without a fleet partner id, or with no stored driver at all, counts as
        // independent.
        val isIndependentDriver = driver?.fleetPartnerId.isNullOrEmpty()
        val status = driver?.approveStatus

        // Only independent drivers with one of these five statuses are restricted to the upcoming
        // tab; fleet drivers are handled by checkAndShowSuspendUiForFleet instead.
        isOnlyEnableOngoingTab = (
                isIndependentDriver
                && (status == "suspend_competitor_app"
                        || status == "suspend_security_bond"
                        || status == "suspend"
                        || status == "suspend_police_clearance"
                        || status == "suspend_sticker")
                )
        // Must run after isOnlyEnableOngoingTab is set, because it reads the flag for the first
        // tab and the swipe lock.
        initUIComponents(view)

        // The ongoing count only drives the fleet suspension UI, so independent drivers never
        // subscribe to it.
        if (!isIndependentDriver){
            //only need to listen and update ui for fleet driver
            bookingActivityViewModelLazy.value.totalOnGoingBooking
                .observe(viewLifecycleOwner) {
                    onTotalBookingOngoingChange(it)
                }
        }

        // Both POD lists are pushed into the upcoming and completed tabs each time they change;
        // the adapter already exists because initUIComponents ran above.
        bookingActivityViewModelLazy.value.requireSubmitPodBookingIds
            .observe(viewLifecycleOwner) { ids ->
                handleRequireSubmitPodDataUpdated(ids)
            }

        bookingActivityViewModelLazy.value.unverifiedPodBookingIds
            .observe(viewLifecycleOwner) { ids ->
                handleUnverifiedPodDataUpdated(ids)
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // BookingActivity is the only accepted host; it is assigned as the ChatCallBack, so it
        // must implement that interface, and any other host makes attaching throw.
        if (context is BookingActivity) {
            chatCallBack = context
        } else {
            throw RuntimeException("$context should implement chat call back")
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with resetInAppContext in onStop, so the view model knows when this screen is in
        // the foreground.
        bookingActivityViewModelLazy.value.setInAppContext()
        // Refreshes the pager pages each time the screen returns.
        mAdapter?.notifyDataSetChanged()

        if (context != null) {
            locationStateReceiver.setLocationReceiverCallBack(this)
            // The receivers are registered with this fragment as their callback and released in
            // onPause, so dialogs are only driven while the screen is resumed.
            LocationUtils.registerGPSReceiver(requireContext(), locationStateReceiver)

            networkStateReceiver.setStateReceiverCallBack(this)
            NetworkingUtil.registerNetworkState(activity, networkStateReceiver)

            // Checks GPS right away instead of waiting for the receiver to report a change.
            LocationUtils.checkGPSStatus(requireContext(), true, childFragmentManager)
        }
    }

    override fun onPause() {
        super.onPause()

        if (context != null) {
            LocationUtils.unRegisterGPSReceiver(requireContext(), locationStateReceiver)
        }
        if (activity != null) {
            NetworkingUtil.unRegisterNetworkState(activity, networkStateReceiver)
        }
    }

    override fun onStop() {
        super.onStop()
        bookingActivityViewModelLazy.value.resetInAppContext()
    }

    private fun updateUIForTab(pos: Int) {
        // Forwards the selected tab to the host, which decides what to show for customer support
        // chat on that tab.
        chatCallBack?.onShowCSChat(pos)
    }

    private fun initUIComponents(view: View) {
        mBookingListPager = view.findViewById(R.id.booking_tab_pager)
        mAdapter = BookingListPagerAdapter(childFragmentManager, getFragmentList())
        // The adapter is attached before setCurrentTab, because ViewPager does not move to a page
        // while it has no adapter.
        mBookingListPager?.adapter = mAdapter
        setCurrentTab(mDefaultPosition)
        mBookingListPager?.offscreenPageLimit = TAB_MAX_INDEX
        // Locking the swipe alone does not stop tab taps, so onPageSelected below also sends the
        // pager back to the upcoming tab.
        mBookingListPager?.setSwipeLocked(isOnlyEnableOngoingTab)

        val mSlidingTabLayout = view.findViewById<SlidingTabLayout>(R.id.sliding_tabs)
        mSlidingTabLayout.setViewPager(mBookingListPager)

        mSlidingTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                var tabPosition = position
                // When restricted, selecting completed (1) or canceled (2) jumps back to 0, and
                // the host is told 0 rather than the tab that was picked.
                if (isOnlyEnableOngoingTab && position != TAB_UPCOMING_POSITION) {
                    mBookingListPager?.currentItem = TAB_UPCOMING_POSITION
                    tabPosition = TAB_UPCOMING_POSITION
                }
                updateUIForTab(tabPosition)
            }
        })

        mSlidingTabLayout.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
            override fun getIndicatorColor(position: Int): Int {
                // Every tab uses the same indicator and divider colours, whatever its position.
                return ContextCompat.getColor(requireContext(), R.color.app_main_color)
            }

            override fun getDividerColor(position: Int): Int {
                return ContextCompat.getColor(requireContext(), R.color.dark_grey)
            }
        })
        statusContainerLayout = view.findViewById(R.id.statusContainerLayout)
    }

    private fun onTotalBookingOngoingChange(totalBookingOnGoing: Int) {
        checkAndShowSuspendUiForFleet(totalBookingOnGoing)
    }


    /**
     * The notice is hidden unless the driver belongs to a fleet, has zero ongoing bookings and has
     * one of the five listed statuses; for example a fleet driver with status "suspend" and 2
     * ongoing bookings sees no notice until the count drops to 0.
     */
    private fun checkAndShowSuspendUiForFleet(totalOngoingBookings: Int) {
        val driver =
            DriverUserManager.getCurrentDriverUser(requireContext())
        val fleetId = driver?.fleetPartnerId
        val status = driver?.approveStatus

        if (fleetId.isNullOrEmpty()
            || totalOngoingBookings != 0
            || (
                    status != "cs_suspends_driver"
                            && status != "suspend_competitor_app"
                            && status != "suspend"
                            && status != "suspend_police_clearance"
                            && status != "suspend_sticker"
                    )
        ) {
            hideStatusDriverLayout()
        } else {

            when (status) {
                "suspend" -> {
                    // The current fragment is compared first so a repeated call with the same
                    // status keeps the shown fragment instead of replacing it.
                    val currentStatusFragment = getCurrentStatusFragment()

                    if (currentStatusFragment !is SuspendNormalFragment)
                        showStatusFragment(SuspendNormalFragment.newInstance())
                }
                "cs_suspends_driver" -> {
                    // This status alone needs the remaining suspension time from the repository
                    // before anything is shown, so it goes through an async call.
                    handleStatusCsSuspendDriver(vehicleTypeId = driver?.vehicleTypeId)
                }
                "suspend_sticker" -> {
                    val currentStatusFragment = getCurrentStatusFragment()
                    if (currentStatusFragment !is SuspendStickerFragment)
                        showStatusFragment(SuspendStickerFragment.newInstance())
                }
                "suspend_competitor_app" -> {
                    val currentStatusFragment = getCurrentStatusFragment()
                    if (currentStatusFragment !is SuspendBannedAppFragment)
                        showStatusFragment(SuspendBannedAppFragment.newInstance())
                }
                "suspend_police_clearance" -> {
                    val currentStatusFragment = getCurrentStatusFragment()
                    if (currentStatusFragment !is SuspendPoliceClearanceFragment)
                        showStatusFragment(SuspendPoliceClearanceFragment.newInstance())
                }
            }
        }
    }


    private fun handleStatusCsSuspendDriver(vehicleTypeId: String?) {
        // Runs on the io scheduler and delivers on the main thread, where the child fragment
        // transactions happen; the subscription is disposed when the fragment is destroyed.
        this.bookingRepositoryLazy.value.getDriverStatus(vehicleTypeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (timeSuspend) ->
                if (timeSuspend != null) {
                    val currentStatusFragment = getCurrentStatusFragment()

                    // An already shown timer is updated in place so it is not recreated; the value
                    // is scaled by 1000 as a Long, so 90 becomes 90000.
                    if (currentStatusFragment is SuspendTimerFragment) {
                        currentStatusFragment.updateRemainingTime(timeSuspend * 1000L)
                    } else {
                        showStatusFragment(SuspendTimerFragment.newInstance(timeSuspend * 1000L))
                    }
                } else {
                    // A null time only hides the container; unlike hideStatusDriverLayout it
                    // leaves any attached status fragment in place.
                    statusContainerLayout?.visibility = View.GONE
                }
            }, { error ->
                Log.e(TAG, "handleStatusCsSuspendDriver: ", error)
            })
            .disposeBy(onDestroy)
    }

    private fun hideStatusDriverLayout() {
        val currentStatusFragment = getCurrentStatusFragment()

        if (currentStatusFragment != null) {
            // Committed allowing state loss, so this can run from observers and async callbacks
            // after state has been saved without throwing.
            childFragmentManager.beginTransaction().remove(currentStatusFragment)
                .commitAllowingStateLoss()
        }
        statusContainerLayout?.visibility = View.GONE
    }


    private fun getCurrentStatusFragment(): Fragment? {
        // The status fragment is found by its container id, which is how every status branch
        // checks what is already shown.
        return childFragmentManager.findFragmentById(R.id.statusContainerLayout)
    }

    private fun getFragmentList(): List<Fragment> {
        // The order of this list fixes the tab indices: 0 upcoming, 1 completed, 2 canceled,
        // matching the TAB_ constants.
        return listOf(
            BaseBookingListFragment.getFragment(0),
            BaseBookingListFragment.getFragment(1),
            BaseBookingListFragment.getFragment(2)
        )
    }

    private fun showStatusFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.statusContainerLayout, fragment)
            .commitAllowingStateLoss()
        // Replacing keeps one status fragment at a time; the container is made visible even if it
        // was hidden by a null suspension time.
        statusContainerLayout?.visibility = View.VISIBLE
    }

    private inner class BookingListPagerAdapter(
        fm: FragmentManager,
        val fragmentList: List<Fragment>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * One slot per tab, filled as the adapter creates or restores each page's fragment, so it
         * can differ from fragmentList after state restoration.
         */
        private val currentFragments = arrayOfNulls<Fragment>(fragmentList.size)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The parent may hand back a fragment restored from saved state instead of one from
            // fragmentList, so the instance it returns is the one recorded.
            val fragment = super.instantiateItem(container, position) as Fragment
            currentFragments[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(i: Int): Fragment {
            // The fragment the pager actually holds for a tab is returned, falling back to the
            // list. This lets removeBooking, insertBooking and the POD handlers reach a tab's
            // fragment through getItem.
            return currentFragments[i] ?: fragmentList[i]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                // Titles follow the tab constants; any other position gets an empty title.
                TAB_UPCOMING_POSITION -> context!!.getString(R.string.booking_lbl_tab_upcoming)
                TAB_COMPLETED_POSITION -> context!!.getString(R.string.booking_lbl_tab_completed)
                TAB_CANCELED_POSITION -> context!!.getString(R.string.booking_lbl_tab_canceled)
                else -> ""
            }
        }
    }

    override fun networkUnavailable() {
        // Receiver callbacks can arrive after the fragment is detached, when childFragmentManager
        // cannot be used.
        if (!isAdded) return

        NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
    }

    override fun networkAvailable() {
        if (!isAdded) return
        // Hides the network dialog shown by networkUnavailable, passing the activity and true
        // through to the helper.
        NetworkingUtil.hideNetworkDialogFragment(childFragmentManager, activity, true)
    }

    override fun showLocationDialog() {
        // The GPS dialog is only shown while the fragment has an activity.
        if (activity != null) {
            LocationUtils.showGPSDialog(childFragmentManager)
        }
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(childFragmentManager)
    }

    /**
     * Results reach the tab on screen, and only if it is a BaseBookingListFragment that is still
     * added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = mAdapter?.getItem(mBookingListPager!!.currentItem)
        if (fragment != null && fragment is BaseBookingListFragment && fragment.isAdded) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Delivered on the main thread, since the handlers below change the pager and tab lists.
     * Events not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingPushNotificationListener(bookingPushModel: BookingPushModel?) {
        bookingPushModel?.let { bookingPush ->

            bookingPush.event?.let { event ->
                when (event) {
                    "booking_driver_accept_booking" -> onFleetPartnerAssignNewBooking()
                    "reject_booking_customer_edit",
                    "booking_canceled_by_customer",
                    "changed_driver_by_fleet",
                    "changed_driver_by_cs",
                    "booking_canceled",
                    "booking_customer_edit_no_action",
                    "booking_delivery_completed",
                    "booking_driver_changed_for_old_driver" -> onBookingFinished(bookingPush)

                    "booking_event_review_major_changes_finished" -> onReviewMajorChangesFinished()
                    "booking_driver_changed_for_new_driver" -> updateBookingList(
                        TAB_UPCOMING_POSITION
                    )
                }
            }

        }
    }

    /**
     * Both event names reload the upcoming tab and then clear the stored flag asking for a booking
     * list reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEvent){
        when(event.name){
            "EVENT_UPDATE_UPCOMING_BOOKING",
            "EVENT_CS_CHANGE_LOCATION" -> {
                updateBookingList(tab = TAB_UPCOMING_POSITION)
                DriverUserManager.setNeedReloadBookingList(false)
            }
        }

    }

    /**
     * Without a thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    fun onSuspend(driverResultModel: DriverResultModel) {
        //only apply for fleet driver
        val driver = driverResultModel.driverModel
        if(TextUtils.isEmpty(driver?.fleetPartnerId)) return
        val suspendBannedAppType = driver?.suspendBannedAppType
        // Only the prohibited and competitor banned-app types re-check the suspension UI; other
        // types, or none, leave it as it is.
        val isSuspendCompetitor = suspendBannedAppType != null
                && (suspendBannedAppType == DriverModel.SuspendBannedApp.PROHIBITED.type
                || suspendBannedAppType == DriverModel.SuspendBannedApp.COMPETITOR.type)

        if (isSuspendCompetitor) {
            val totalOnGoingBooking = bookingActivityViewModelLazy.value.totalOnGoingBooking.value
            // When the view model has no count yet it is treated as 0, which allows a notice to be
            // shown.
            checkAndShowSuspendUiForFleet(totalOnGoingBooking ?: 0)
        }
    }

    private fun onBookingFinished(bookingPush: BookingPushModel) {
        // The pair gives the tab the booking moves to and whether to show the cancel dialog; for
        // example "booking_canceled" gives (2, true): the booking leaves upcoming, gets status
        // "canceled", goes into the canceled tab and a dialog appears.
        val tabIds: Pair<Int, Boolean> = when(bookingPush.event) {
            "reject_booking_customer_edit",
            "booking_canceled_by_customer" -> Pair(TAB_CANCELED_POSITION, false) // ẩn ở mọi màn hình & đẩy vào màn hình Canceled
            "changed_driver_by_fleet",
            "changed_driver_by_cs",
            "booking_canceled" -> Pair(TAB_CANCELED_POSITION, true) // ẩn ở mọi màn hình & đẩy vào màn hình Canceled
            "booking_delivery_completed" -> Pair(TAB_COMPLETED_POSITION, false) // ẩn ở mọi màn hình & đẩy vào màn hình Completed
            "booking_driver_changed_for_old_driver" -> Pair(0, false) // xoá khỏi màn Upcoming List
            else -> Pair(TAB_UPCOMING_POSITION, false)
        }

        val tab = tabIds.first

        val id = bookingPush.id
        val booking = if (id != null) {
            // The booking is always taken from the upcoming tab, whatever the event; a push
            // without an id, or one not found there, moves nothing.
            removeBooking(TAB_UPCOMING_POSITION, id)
        } else {
            null
        }

        if (booking != null) {
            when(tab){
                TAB_COMPLETED_POSITION -> booking.status = "delivery_completed"
                TAB_CANCELED_POSITION -> booking.status = "canceled"
            }
            // For tab 0 the booking is only removed, as for
            // "booking_driver_changed_for_old_driver", and is not put back into upcoming.
            if (tab != 0){
                insertBooking(tab, booking)
            }
        }

        if (tabIds.second) {
            //show dialog if booking is canceled or its driver was changed
            if (this.isResumed) {
                val dialogFragment = LanlatixCustomDialogV2.Builder()
                    .setIsCancelable(true)
                    .setIsCancelTouchOutside(true)
                    .setIcon(R.drawable.ic_delete_red_v2)
                    .setMessage(
                        getString(
                            R.string.customer_cancel_dialog_content_short,
                            bookingPush.bookingCodeToDisplay
                        )
                    ).setOnDismissListener {
                        // Dismissing the dialog also clears the local notification whose id is
                        // derived from the booking id.
                        bookingPush.id?.let { bookingId ->
                            val shortId = StringUtils.getShortIdForNotification(bookingId) + 200000
                            LocalNotificationUtil.removeNotificationId(context, shortId)
                        }
                    }
                    .build()
                dialogFragment.show(
                    childFragmentManager,
                    "BookingCanceledByCustomerDialog"
                )
            }
        }else {
            //else show booking list in tab with status event receiver
            if (this.isResumed) {
                // Without a dialog the pager moves to the target tab, e.g. completed (1) for
                // "booking_delivery_completed"; while restricted, setCurrentTab keeps it on
                // upcoming.
                setCurrentTab(tab)
            }
        }
    }

    private fun removeBooking(
        tabIndex: Int,
        bookingId: String
    ): BookingModel? {
        // Goes through the adapter's getItem, so the tab's live fragment gets the change; returns
        // null when that tab is not a BaseBookingListFragment.
        val fragment = mAdapter?.getItem(tabIndex)
        return if (fragment is BaseBookingListFragment) {
            fragment.removeBooking(bookingId)
        } else null
    }

    private fun insertBooking(tabIndex: Int, booking: BookingModel){
        // The booking is added only when the target tab is a BaseBookingListFragment; otherwise it
        // is dropped.
        val fragment = mAdapter?.getItem(tabIndex)
        if (fragment is BaseBookingListFragment) {
            fragment.insertBooking(booking)
        }
    }



    private fun onFleetPartnerAssignNewBooking() {
        // The pager is moved before reloading so the driver lands on the tab that receives the new
        // booking.
        setCurrentTab(TAB_UPCOMING_POSITION)
        updateBookingList(TAB_UPCOMING_POSITION)
    }

    private fun onReviewMajorChangesFinished() {
        updateBookingList(TAB_UPCOMING_POSITION)
    }

    private fun updateBookingList(tab: Int) {
        val fragment = mAdapter?.getItem(tab)
        if (fragment is BaseBookingListFragment) {
            // Reloads the tab's list, passing false to refreshBookingList.
            fragment.refreshBookingList(false)
        }
    }

    private fun setCurrentTab(tab: Int) {
        // A restricted driver is always sent to the upcoming tab, whatever tab was asked for.
        if (isOnlyEnableOngoingTab){
            mBookingListPager?.currentItem = TAB_UPCOMING_POSITION
        } else {
            mBookingListPager?.currentItem = tab
        }
    }

    private fun handleRequireSubmitPodDataUpdated(bookingIds: List<String>) {
        // Both the upcoming and completed tabs get the same id list, since a booking needing POD
        // may be shown in either.
        val fragment = mAdapter?.getItem(TAB_UPCOMING_POSITION) as BaseBookingListFragment
        fragment.handleRequireSubmitPodDataUpdated(bookingIds)
        val fragmentCompleted = mAdapter?.getItem(TAB_COMPLETED_POSITION) as BaseBookingListFragment
        fragmentCompleted.handleRequireSubmitPodDataUpdated(bookingIds)
    }

    private fun handleUnverifiedPodDataUpdated(bookingIds: List<String>) {
        // Same fan-out as the submit list: the unverified ids go to the upcoming and completed
        // tabs.
        val fragment = mAdapter?.getItem(TAB_UPCOMING_POSITION) as BaseBookingListFragment
        fragment.handleUnverifiedPodDataUpdated(bookingIds)
        val fragmentCompleted = mAdapter?.getItem(TAB_COMPLETED_POSITION) as BaseBookingListFragment
        fragmentCompleted.handleUnverifiedPodDataUpdated(bookingIds)
    }

    /**
     * Implemented by the host activity; called with the tab index (0 to 2) each time a page is
     * selected.
     */
    interface ChatCallBack {
        fun onShowCSChat(position: Int)
    }
}
