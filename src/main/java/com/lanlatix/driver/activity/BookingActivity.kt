package com.lanlatix.driver.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseTrackingLocationActivity
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.fragment.BookingFragment
import com.lanlatix.driver.fragment.ChangePasswordFragment
import com.lanlatix.driver.fragment.MyPerformancesFragment
import com.lanlatix.driver.fragment.NavigationDrawerFragment
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.fragment.NewsFragment
import com.lanlatix.driver.fragment.ProfileFragment
import com.lanlatix.driver.fragment.TermsConditionsFragment
import com.lanlatix.driver.fragment.WaitingForEquipment_ID_Fragment
import com.lanlatix.driver.fragment.WaitingForEquipment_PH_Fragment
import com.lanlatix.driver.fragment.WaitingForEquipment_TH_Fragment
import com.lanlatix.driver.mission_cards.MissionCategory
import com.lanlatix.driver.mission_cards.MissionFragment
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.model.eventbus_event.AutoDepartTrackingEvent
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.load_board.load_board.LoadBoardFragment
import com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3Fragment
import com.lanlatix.driver.ui.notification_center.NotificationCenterActivity
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.NewGenPODFirebaseData
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import com.lanlatix.driver.viewstate.BookingActivityViewState
import com.lanlatix.driver.wallet.WalletFragment
import com.lanlatix.driver.watch_sets_v2.ui.new_request_settings.WatchSetV2Activity
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import com.lanlatix.driver.ui.main.BookingActivityViewModel as BookingAnalyticsViewModel

/**
 * The main screen after sign-in. The navigation drawer picks the section (new requests, my
 * bookings, wallet, profile, missions, load board and the information pages) and the launching
 * intent picks the first one through its booking_mode_key extra. The screen also keeps the driver
 * visible: it binds the location service, listens for pending proofs of delivery and holds the
 * availability switch.
 *
 * The Koin BookingActivityViewModel is shared with the hosted sections; the Hilt one carries the
 * screen's analytics.
 */
@AndroidEntryPoint(BaseTrackingLocationActivity::class)
class BookingActivity : Hilt_BookingActivity(),
    NavigationDrawerFragment.NavigationDrawerCallbacks,
    BookingFragment.ChatCallBack,
    ProfileFragment.OnFragmentInteractionListener,
    ChangePasswordFragment.ICallback {

    companion object {
        private const val STATE_CURRENT_SECTION = "STATE_CURRENT_SECTION"
        private const val STATE_BOOKING_TAB = "STATE_BOOKING_TAB"
        private const val STATE_TITLE = "STATE_TITLE"
    }

    private val viewModel: BookingActivityViewModel by viewModel()
    private val analyticsViewModel: BookingAnalyticsViewModel by viewModels()

    private var navigationDrawerFragment: NavigationDrawerFragment? = null
    private var drawerLayout: DrawerLayout? = null
    private var tvTitle: TextView? = null
    private var btnChatCS: ImageButton? = null
    private var switchAvailable: SwitchCompat? = null
    private var progressBar: View? = null

    /**
     * Opens the new-request settings; shown only on the request list's SMART tab, which sets its
     * visibility.
     */
    var tvBookingsWatch: TextView? = null

    private var currentSection = -1
    private var bookingTabPosition = BookingFragment.TAB_UPCOMING_POSITION
    private var newGenPODFirebaseData: NewGenPODFirebaseData? = null
    private var forceUpdateDialog: LanlatixCustomAlertDialog? = null
    private var currentVehicleTypeId: String? = null
    /**
     * The stop whose automatic departure is being checked for a reimbursement, so its pending
     * notice can be dropped once the driver has been told.
     */
    private var autoDepartLocationId: String? = null

    private val availableChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            viewModel.switchAvailableMode(this, isChecked)
            if (!isChecked) viewModel.startForceUnmuteDriverWorker(this)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_booking)
        bindViews()
        setUpNavigationDrawer()
        observeViewModel()

        val extras = intent.extras
        val isDriverJustSignIn = extras?.getBoolean("BOOKING_UPDATE_FLAG", false) ?: false
        currentVehicleTypeId = DriverUserManager.getCurrentDriverUser(this)?.vehicleTypeId
        // The sections (top-up, wallet, POD wording, ...) read the signed-in driver's country here.
        LanlatixGlobal.driver_country_code = LanlatixGlobal.getCountry_code(this)
        viewModel.init(this, isDriverJustSignIn)
        analyticsViewModel.trackBasicCustomDriverAttributesToMoEngage()
        viewModel.getDriverInfo(this)
        viewModel.getSettings(this)
        viewModel.checkAndUpdateLanguage(this)
        viewModel.startReimburseTimeoutWorker(this)
        viewModel.fetchAllMessagesAsync(this)
        loadOngoingBookings()
        checkWatchSet()
        listenPodData()

        if (savedInstanceState != null) {
            bookingTabPosition = savedInstanceState.getInt(STATE_BOOKING_TAB, bookingTabPosition)
            val section = savedInstanceState.getInt(STATE_CURRENT_SECTION, -1)
            // The fragment manager restores the shown section itself; only the toolbar follows.
            if (section >= 0) {
                currentSection = section
                tvTitle?.text = savedInstanceState.getString(STATE_TITLE, "")
                updateToolbar(section)
            } else {
                handleIntent(intent)
            }
        } else {
            handleIntent(intent)
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val drawer = drawerLayout
                if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                    navigationDrawerFragment?.closeDrawer()
                } else {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getSettingsNotification()
        viewModel.getTotalOngoingBookingsFromLocal(this)
        // A deep link or a notification message may have asked for a screen while the app was
        // elsewhere; it is opened once.
        val screensFlag = MainApplication.instance.screensFlag
        if (screensFlag.isNotEmpty()) {
            val screensTab = MainApplication.instance.screensTab
            MainApplication.instance.screensFlag = ""
            MainApplication.instance.screensTab = null
            navigateToDeepLinkScreen(screensFlag, screensTab)
        }
        openFreshChatFlagFaqs()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        newGenPODFirebaseData?.removeUnSubmitValueChangeListener()
        newGenPODFirebaseData?.removeUnVerifiedValueChangeListener()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CURRENT_SECTION, currentSection)
        outState.putInt(STATE_BOOKING_TAB, bookingTabPosition)
        outState.putString(STATE_TITLE, tvTitle?.text?.toString())
    }

    private fun bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout)
        tvTitle = findViewById(R.id.booking_nav_lbl_title)
        tvBookingsWatch = findViewById(R.id.tvBookingsWatch)
        btnChatCS = findViewById(R.id.booking_nav_btn_chat_cs)
        switchAvailable = findViewById(R.id.booking_switch_available)
        progressBar = findViewById(R.id.booking_activity_progress_bar)
        findViewById<View>(R.id.booking_nav_btn_menu)?.setOnClickListener {
            navigationDrawerFragment?.switchDrawerStatus()
        }
        tvBookingsWatch?.text = getString(R.string.txt_new_request_settings)
        tvBookingsWatch?.setOnClickListener {
            startActivity(Intent(this, WatchSetV2Activity::class.java))
        }
        btnChatCS?.setOnClickListener { handleLiveChatClicked() }
        switchAvailable?.setOnCheckedChangeListener(availableChangeListener)
    }

    private fun setUpNavigationDrawer() {
        val fragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer) as? NavigationDrawerFragment
            ?: NavigationDrawerFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.navigation_drawer, it)
                    .commitNow()
            }
        navigationDrawerFragment = fragment
        fragment.setUp(R.id.navigation_drawer, drawerLayout)
    }

    private fun observeViewModel() {
        viewModel.state.observe(this) { state ->
            progressBar?.setVisible(state.isSwitchingAvailableMode)
            when (state) {
                is BookingActivityViewState.Error ->
                    ResponseHandler.showErrorDialog(this, state.error, supportFragmentManager)

                is BookingActivityViewState.ShowForceUpdateDialog -> showDialogForceUpdate(state.settings)
                is BookingActivityViewState.ShowOnboardingSuspendCompetitorApp -> showNotifyDialogSuspendBandApp()
                is BookingActivityViewState.ReimbursementWithAutoDepartBeforeTimeout -> {
                    if (state.needInformAutoDepart) {
                        removeAutoDepartNotice()
                        val bundle = Bundle()
                        bundle.putParcelable("com.lanlatix.driver.booking_object", state.booking)
                        bundle.putBoolean("BUNDLE_SHOULD_SHOW_REIMBURSEMENT", true)
                        startActivity(Intent(this, BookingManagerActivity::class.java).putExtras(bundle))
                    }
                }

                is BookingActivityViewState.ReimbursementWithAutoDepartAfterTimeout -> {
                    if (state.needInformAutoDepart) {
                        removeAutoDepartNotice()
                        DialogUtil.buildFinishedPopup(this, getString(R.string.msg_submit_reimbursement_after_timeout))
                            .show(supportFragmentManager, "finished_popup")
                    }
                }

                else -> {}
            }
        }
        viewModel.driverAvailableStatus.observe(this) { isAvailable ->
            switchAvailable?.setOnCheckedChangeListener(null)
            switchAvailable?.isChecked = isAvailable
            switchAvailable?.setOnCheckedChangeListener(availableChangeListener)
            (currentSectionFragment() as? BookingNewRequestsV3Fragment)
                ?.refreshData("BookingActivity.update.AvailableMode", needRefreshBooking = true)
        }
    }

    /**
     * Until the cached ongoing bookings have once been rebuilt from the server (the stored flag
     * is cleared then), they are rebuilt here; otherwise onResume reads their count locally.
     */
    private fun loadOngoingBookings() {
        lifecycleScope.launch {
            val needToClearOldData = BookingActivityInitModeLoader("HAWK_NEED_TO_CLEAR_OLD_DATA", true)()
            if (needToClearOldData) {
                viewModel.getOngoingBookingsListFromServer()
            }
        }
    }

    /**
     * The request list matches bookings against the driver's watch sets; without any stored they
     * are loaded once.
     */
    private fun checkWatchSet() {
        lifecycleScope.launch {
            val key = "HAWK_WATCH_SET_DRIVER"
            val watchSetDriver = DataStoreContextProvider.dataStore?.data
                ?.catch { e -> BookingActivityOnCreateCatchHandler(key)(this, e) }
                ?.let { BookingActivityOnCreateFlow(it, key).first() }
            if (watchSetDriver.isNullOrEmpty()) {
                getWatchSet()
            }
        }
    }

    /**
     * Bookings whose proof of delivery is still to be submitted or verified come from Firebase;
     * the shared view model switches the driver off while one is pending.
     */
    private fun listenPodData() {
        val driver = DriverUserManager.getCurrentDriverUser(this) ?: return
        val podData = NewGenPODFirebaseData(driver.id.toString())
        podData.listenerUnSubmitValueChange(object : NewGenPODFirebaseData.UnSubmitValueChangeListener {
            override fun onValueChange(unSubmitBookingIds: List<String>) {
                viewModel.onBookingUnSubmitPodChange(this@BookingActivity, unSubmitBookingIds)
            }

            override fun onError(throwable: Throwable) {
                viewModel.onErrorWhenListenUnSubmitPodData(this@BookingActivity, throwable)
            }
        })
        podData.listenerUnVerifiedValueChange(object : NewGenPODFirebaseData.UnVerifiedValueChangeListener {
            override fun onValueChange(unVerifiedBookingIds: List<String>) {
                viewModel.onUnverifiedPodDataChange(unVerifiedBookingIds)
            }

            override fun onError(throwable: Throwable) {
                throwable.printStackTrace()
            }
        })
        newGenPODFirebaseData = podData
    }

    // region|Sections|

    /**
     * Opens the section the intent's mode names, then a booking's details when the intent asks
     * for them (a push to review or take a booking, or an assigned booking's full-screen alert).
     */
    private fun handleIntent(intent: Intent?) {
        val extras = intent?.extras
        val mode = extras?.getString(CommonKey.BOOKING_ACTIVITY_MODE_KEY) ?: defaultMode()
        when (mode) {
            CommonKey.BOOKING_ACTIVITY_HISTORY, CommonKey.BOOKING_ACTIVITY_ONGOING -> {
                bookingTabPosition = BookingFragment.TAB_UPCOMING_POSITION
                onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_BOOKING)
            }

            CommonKey.BOOKING_ACTIVITY_COMPLETED -> {
                bookingTabPosition = BookingFragment.TAB_COMPLETED_POSITION
                onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_BOOKING)
            }

            CommonKey.BOOKING_ACTIVITY_CANCELED -> {
                bookingTabPosition = BookingFragment.TAB_CANCELED_POSITION
                onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_BOOKING)
            }

            CommonKey.BOOKING_ACTIVITY_PROFILE -> onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_PROFILE)
            CommonKey.BOOKING_ACTIVITY_NEWS -> onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_NEWS)
            CommonKey.BOOKING_ACTIVITY_MY_WALLET -> onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_MY_WALLET)
            CommonKey.BOOKING_ACTIVITY_NOTIFICATION_SCREEN -> {
                if (currentSection < 0) {
                    onNavigationDrawerItemSelected(sectionOfMode(defaultMode()))
                }
                onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_NOTIFICATION)
            }

            else -> onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_REQUEST)
        }
        if (extras != null && (extras.getBoolean("com.lanlatix.driver.booking_detal", false) ||
                extras.getBoolean("BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN", false))
        ) {
            showBookingDetails(extras)
        }
    }

    private fun sectionOfMode(mode: String): Int =
        if (mode == CommonKey.BOOKING_ACTIVITY_HISTORY) {
            NavigationDrawerFragment.SECTION_BOOKING
        } else {
            NavigationDrawerFragment.SECTION_REQUEST
        }

    /**
     * Fleet drivers start on their bookings, everyone else on the new requests.
     */
    private fun defaultMode(): String =
        if (DriverUserManager.getCurrentDriverUser(this)?.fleetPartnerId.isNullOrEmpty()) {
            CommonKey.BOOKING_ACTIVITY_REQUEST
        } else {
            CommonKey.BOOKING_ACTIVITY_HISTORY
        }

    /**
     * The details get the intent's extras as they are: the booking or its id, and whether it is
     * to be taken, reviewed or only viewed.
     */
    private fun showBookingDetails(extras: Bundle) {
        val bookingId = extras.getString("com.lanlatix.driver.booking_id")
        if (bookingId.isNullOrEmpty() && !extras.containsKey("BUNDLE_BOOKING")) return
        if (supportFragmentManager.findFragmentByTag(NewBookingDetailsFragment.TAG) != null) return
        val fragment = NewBookingDetailsFragment.newInstance()
        fragment.arguments = Bundle(extras)
        fragment.show(supportFragmentManager, NewBookingDetailsFragment.TAG)
    }

    override fun onNavigationDrawerItemSelected(position: Int) {
        viewModel.onNavigationSectionSelected(position)
        when (position) {
            NavigationDrawerFragment.SECTION_REQUEST -> showRequestSection()
            NavigationDrawerFragment.SECTION_BOOKING -> showSection(
                position,
                BookingFragment.getBookingFragment(bookingTabPosition),
                getString(R.string.profile_lbl_my_bookings)
            )

            NavigationDrawerFragment.SECTION_MY_WALLET -> showSection(
                position, WalletFragment.newInstance(), getString(R.string.booking_nav_drawer_btn_my_wallet)
            )

            NavigationDrawerFragment.SECTION_PROFILE -> showSection(position, ProfileFragment(), "")
            NavigationDrawerFragment.SECTION_TERM_CONDITIONS -> showSection(
                position,
                TermsConditionsFragment.newInstance(),
                getString(R.string.txt_dlvr_term_and_conditions, getString(R.string.txt_brand_name))
            )

            NavigationDrawerFragment.SECTION_NEWS -> showSection(position, NewsFragment(), "")
            NavigationDrawerFragment.SECTION_MY_PERFORMANCES -> showSection(position, MyPerformancesFragment(), "")
            NavigationDrawerFragment.SECTION_LOAD_BOARD -> showSection(position, LoadBoardFragment.newInstance(), "")
            NavigationDrawerFragment.SECTION_MISSION -> showMissionSection(null)
            NavigationDrawerFragment.SECTION_FAQ ->
                startActivity(Intent(this, HotLineSelectionActivity::class.java))

            NavigationDrawerFragment.SECTION_LIVE_HELP ->
                startActivity(Intent(this, LiveChatActivity::class.java))

            NavigationDrawerFragment.SECTION_SHARE_REFERRAL_CODE -> shareReferralCode()
            NavigationDrawerFragment.SECTION_BADGE_ACCREDITATION -> openBadgeAccreditation()
            NavigationDrawerFragment.SECTION_NOTIFICATION -> {
                viewModel.clearNotiUnreadNumber()
                startActivity(Intent(this, NotificationCenterActivity::class.java))
            }
        }
    }

    /**
     * Drivers still getting started see their country's onboarding checklist in place of the
     * request list.
     */
    private fun showRequestSection() {
        val driver = DriverUserManager.getCurrentDriverUser(this)
        val isGettingStarted = driver?.approveStatus in listOf(
            "needs_shipping_qs", "needs_pc_qs", "pending_approval", "needs_sticker_qs"
        )
        if (isGettingStarted) {
            val fragment = when (LanlatixGlobal.getCountry_code(this).lowercase(Locale.getDefault())) {
                "th" -> WaitingForEquipment_TH_Fragment()
                "ph" -> WaitingForEquipment_PH_Fragment()
                else -> WaitingForEquipment_ID_Fragment()
            }
            showSection(
                NavigationDrawerFragment.SECTION_REQUEST,
                fragment,
                getString(R.string.booking_txt_section_request_title_waiting_for_equipment)
            )
        } else {
            val fromNotification = intent?.extras?.getBoolean("BOOKING_TAKE_BOOKING", false) == true
            val fragment = if (fromNotification) {
                BookingNewRequestsV3Fragment.newInstanceFromNotification()
            } else {
                BookingNewRequestsV3Fragment()
            }
            showSection(NavigationDrawerFragment.SECTION_REQUEST, fragment, getString(R.string.booking_txt_section_request_title))
        }
    }

    private fun showMissionSection(focusedTab: String?) {
        showSection(
            NavigationDrawerFragment.SECTION_MISSION,
            MissionFragment.newInstance(
                MissionCategory.AVAILABLE.value,
                MissionCategory.ACTIVE.value,
                MissionCategory.COMPLETED.value,
                focusedTab
            ),
            ""
        )
    }

    private fun showSection(position: Int, fragment: Fragment, title: String) {
        currentSection = position
        supportFragmentManager.beginTransaction()
            .replace(R.id.booking_activity_container, fragment, "BookingSection")
            .commitAllowingStateLoss()
        tvTitle?.text = title
        updateToolbar(position)
    }

    /**
     * The availability switch belongs to the request list of an approved driver who is not in a
     * fleet; the watch-set link is shown by the list itself.
     */
    private fun updateToolbar(position: Int) {
        val driver = DriverUserManager.getCurrentDriverUser(this)
        val canSwitchAvailability = position == NavigationDrawerFragment.SECTION_REQUEST &&
            driver?.approveStatus == "approved" && driver.fleetPartnerId.isNullOrEmpty()
        switchAvailable?.setVisible(canSwitchAvailability)
        if (position != NavigationDrawerFragment.SECTION_REQUEST) {
            tvBookingsWatch?.setVisible(false)
        }
        if (position != NavigationDrawerFragment.SECTION_BOOKING) {
            btnChatCS?.setVisible(false)
        }
    }

    private fun currentSectionFragment(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.booking_activity_container)

    private fun shareReferralCode() {
        val referralCode = DriverUserManager.getCurrentDriverUser(this)?.referralCode
        if (referralCode.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, referralCode)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.booking_nav_drawer_btn_share_referral_code)))
    }

    /**
     * The badge accreditation is explained by its Freshchat FAQ articles.
     */
    private fun openBadgeAccreditation() {
        val bundle = Bundle().apply {
            putBoolean(CommonKey.BUNDLE_FRESHCHAT_SELECTED_ARTICLE, true)
            putString(CommonKey.BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG, "badge_accreditation_faqs")
        }
        startActivity(Intent(this, HotLineSelectionActivity::class.java).putExtras(bundle))
    }

    /**
     * Opens the screen a deep link or a message names: tag "mission" the missions on the given
     * tab, "notification_center" the notification centre, "newrequest" the request list.
     */
    fun navigateToDeepLinkScreen(tag: String, tab: String?) {
        when (tag.lowercase(Locale.ROOT)) {
            "mission" -> {
                navigationDrawerFragment?.closeDrawer()
                viewModel.onNavigationSectionSelected(NavigationDrawerFragment.SECTION_MISSION)
                showMissionSection(tab?.trim()?.lowercase(Locale.ROOT))
            }

            "notification_center" -> onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_NOTIFICATION)
            "newrequest" -> onNavigationDrawerItemSelected(NavigationDrawerFragment.SECTION_REQUEST)
        }
    }

    // endregion

    /**
     * The profile's account settings change the password of a signed-in driver, which is never a
     * forced change: its dialog closes itself and the hub carries on as it was.
     */
    override fun onChangePasswordCompleted(resultModel: DriverResultModel) {}

    override fun onChangePasswordCancelled() {}

    override fun onShowCSChat(position: Int) {
        btnChatCS?.setVisible(
            currentSection == NavigationDrawerFragment.SECTION_BOOKING &&
                position == BookingFragment.TAB_UPCOMING_POSITION
        )
    }

    /**
     * The profile reloaded the driver. A change of vehicle type or city moves the driver to the
     * booking channels of the new one.
     */
    override fun onSwitchCitySuccess(driverModel: DriverModel) {
        val newVehicleTypeId = driverModel.vehicleTypeId
        val oldVehicleTypeId = currentVehicleTypeId
        currentVehicleTypeId = newVehicleTypeId
        if (oldVehicleTypeId != newVehicleTypeId && driverModel.approveStatus == "approved") {
            val pushHandler = KoinJavaComponent.get<PushHandlerInterface>(PushHandlerInterface::class.java)
            pushHandler.switchArea(driverModel.id, driverModel.fleetPartnerId, oldVehicleTypeId, newVehicleTypeId)
            getWatchSet(driverModel)
        }
    }

    private fun showDialogForceUpdate(settingsModel: SettingsModel) {
        if (forceUpdateDialog?.isShowing == true) return
        val dialog = LanlatixCustomAlertDialog.getUpdateAlertDialog(
            this,
            getString(R.string.my_lanlatix_msg_force_update_title),
            getString(R.string.my_lanlatix_msg_force_update),
            null
        ) {
            ScreenTransitionUtil.startGooglePlayStore(this)
        }.setPositiveButtonText(getString(R.string.my_lanlatix_msg_force_update_button))
        forceUpdateDialog = dialog
        if (settingsModel.android_force_update) {
            LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(0)
        } else {
            // A postponed update is asked for again three days after "later".
            val timeClickedLater = LanlatixGlobal.timeForClickedLaterInForceUpdate
            if (timeClickedLater != 0L && System.currentTimeMillis() - timeClickedLater < 259200000L) return
            dialog.enableDialogForceUpdateWithLater(getString(R.string.my_lanlatix_msg_force_later_button)) {
                LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(System.currentTimeMillis())
                it.dismiss()
            }
        }
        if (!isFinishing) dialog.show()
    }

    private fun removeAutoDepartNotice() {
        val locationId = autoDepartLocationId ?: return
        autoDepartLocationId = null
        val key = "HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST"
        val notices = DataStoreHelper.get<HashMap<String, TrackingNeedInform>>(key) ?: return
        notices.remove(locationId)
        DataStoreHelper.put(key, notices)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoDepartTrackingEvent(event: AutoDepartTrackingEvent) {
        autoDepartLocationId = event.trackingNeedInform.locationId
        viewModel.checkAutoDepartWithReimbursement(
            event.trackingNeedInform.bookingId,
            event.trackingNeedInform.locationId
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: BaseEvent) {
        when (event.name) {
            // The worker switched the driver back on (true) or failed to (false).
            "EVENT_FORCE_UNMUTE_DRIVER" -> viewModel.getDriverAvailableStatusFromLocal(this)
            "EVENT_CLEAR_UNREAD_NOTIFICATION" -> viewModel.clearNotiUnreadNumber()
        }
        super.onEvent(event)
    }
}
