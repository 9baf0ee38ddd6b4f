/*
 * Builds the driver's side navigation drawer. It inflates the drawer view, fills in the driver's
 * name, id, avatar and rating, and shows or hides each menu entry from the driver's approval
 * status, fleet membership and stored settings. The host activity must implement
 * NavigationDrawerCallbacks and call setUp with its DrawerLayout after the view exists. Menu taps
 * go through onClick to selectItem, which moves the highlight and passes a section constant to the
 * activity. Badge counts and the highlighted item come from the activity-scoped
 * BookingActivityViewModel, and menu visibility is recomputed each time the drawer opens.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentNavigationDrawerBinding
import com.lanlatix.driver.enums.CountrySupportedEnum
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CustomFont
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setTintColor
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.reflect.KClass

/**
 * The suppression covers the casts of LiveData values to Collection<String> in isRequireSubmitPod
 * and of the decoded setting value to SettingsModel in setUp.
 */
@Suppress("UNCHECKED_CAST")
class NavigationDrawerFragment
    : Fragment(),
    View.OnClickListener {
    // Koin's sharedViewModel resolves the instance scoped to the host activity, so the counts, the
    // selected section and currentHighlightItem are the same objects the activity and its other
    // fragments see.
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel<BookingActivityViewModel>()
    // Set in onAttach from the host activity and cleared in onDetach, so each callback use checks
    // for null first.
    private var mCallbacks: NavigationDrawerCallbacks? = null
    private var mDrawerLayout: DrawerLayout? = null
    // The drawer panel view that is looked up in setUp. DrawerLayout open and close calls take
    // this view to know which drawer to act on.
    private var mFragmentContainerView: View? = null
    // Written to the saved state bundle under STATE_SELECTED_POSITION. It holds the last position
    // passed to selectItem.
    private var mCurrentSelectedPosition = 0

    // Bound to the main looper, so a runnable posted from onDrawerClosed runs on the UI thread
    // after the close callback returns.
    private val mHandler = Handler(Looper.getMainLooper())
    // Work deferred until the drawer has finished closing. onDrawerClosed posts it once and clears
    // it, and selectItem removes any queued copy from the handler.
    private var mPendingRunnable: Runnable? = null
    // Captured in onAttach only after the cast to NavigationDrawerCallbacks succeeds. Later code
    // reads it with !! or passes it to helpers that look up the current driver.
    private var mActivity: Activity? = null
    // Assigned in onCreateView. updateDrawerMenuVisibility checks isInitialized because it can be
    // reached before the view exists or after a coroutine suspends.
    private lateinit var binding: FragmentNavigationDrawerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_navigation_drawer, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity is already set here because onAttach runs before onCreateView and
        // onViewCreated.
        CustomFont.setCustomFonts(mActivity, view as ViewGroup)
        initUIComponents(view)
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and never touch a stale binding.
        bookingActivityViewModel.totalOnGoingBooking.observe(viewLifecycleOwner) {
            updateNumberOngoingBooking(it)
        }
        bookingActivityViewModel.totalAvailableMissionCard.observe(viewLifecycleOwner) {
            updateNumberAvailableMissionCard(it)
        }
        bookingActivityViewModel.navigationSectionSelected.observe(viewLifecycleOwner) {
            // The stored highlight is read before handleHighlightItem runs, so the old item can be
            // cleared before the new one is set. For example, a change from 1 to 2 un-highlights
            // Bookings and highlights Wallet.
            val currentHighlightItem = bookingActivityViewModel.currentHighlightItem
            handleHighlightItem(currentHighlightItem, it)
        }
        bookingActivityViewModel.totalNotiUnread.observe(viewLifecycleOwner) {
            updateNumberNotiUnread(it)
        }
    }

    val isDrawerOpen: Boolean
        get() {
            // Fails fast when the view has not been created yet.
            binding
            // Both fields are only set by setUp, so reading this before setUp has run throws on
            // the !! operators.
            return mDrawerLayout!!.isDrawerOpen(mFragmentContainerView!!)
        }

    fun setUp(
        fragmentId: Int,
        drawerLayout: DrawerLayout?,
    ) {
        // A non-null snapshot is decoded synchronously on the calling thread. A null snapshot
        // falls through to the blocking async read in the else branch.
        val snapshot: Preferences? = DataStoreHelper.getSnapshot()
        var storedSettings: SettingsModel? = null
        if (snapshot != null) {
            try {
                // settingsClass is SettingsModel, so none of the primitive branches match and the
                // value is always read from the else branch as a JSON string.
                val settingsClass: KClass<*> = SettingsModel::class
                val value: Any? =
                    when (settingsClass) {
                        String::class -> snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                        Int::class -> snapshot[intPreferencesKey("HAWK_SETTINGS")]
                        Long::class -> snapshot[longPreferencesKey("HAWK_SETTINGS")]
                        Float::class -> snapshot[floatPreferencesKey("HAWK_SETTINGS")]
                        Double::class -> snapshot[doublePreferencesKey("HAWK_SETTINGS")]
                        Boolean::class -> snapshot[booleanPreferencesKey("HAWK_SETTINGS")]
                        else -> {
                            val json = snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                            if (json != null) {
                                try {
                                    // The decoders are tried in order: kotlinx.serialization
                                    // first, then a fallback. Any failure is logged and yields
                                    // null instead of throwing.
                                    defaultJson.decodeFromString(SettingsModel.serializer(), json)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: ${e.message}")
                                    // The fully qualified name
                                    // com.lanlatix.driver.data.setting.model.SettingsModel has no
                                    // "Map" in it, so this test fails and the Gson branch below is
                                    // the fallback taken.
                                    if (SettingsModel::class.java.name.contains("Map")) {
                                        try {
                                            val map =
                                                mapFallbackJson.decodeFromString(
                                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                                    json,
                                                )
                                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                        } catch (e1: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: ${e1.message}")
                                            null
                                        }
                                    } else {
                                        try {
                                            sharedGson.fromJson(json, SettingsModel::class.java)
                                        } catch (e1: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: ${e1.message}")
                                            null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    }
                // A null result leaves storedSettings as null. The outer catch also keeps it null
                // if the cast or any lookup throws.
                val model = value as SettingsModel?
                if (model != null) {
                    storedSettings = model
                }
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
            }
        } else {
            // runBlocking holds the calling thread until the DataStore read finishes, so setUp
            // does not return before settingsModel has its value.
            storedSettings =
                runBlocking {
                    DataStoreHelper.getAsync<SettingsModel>("HAWK_SETTINGS", null)
                }
        }
        // Captured once here and closed over by the drawer listener. The live help entry therefore
        // reflects settings as they were when setUp ran, while updateDrawerMenuVisibility re-reads
        // settings on every open.
        val settingsModel = storedSettings
        // The drawer panel is found in the activity's layout, so fragmentId must name a view
        // there.
        mFragmentContainerView = requireActivity().findViewById(fragmentId)
        mDrawerLayout = drawerLayout
        mDrawerLayout!!.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
        // setDrawerListener replaces any listener already set on the layout, so this fragment's
        // listener becomes the only one.
        mDrawerLayout!!.setDrawerListener(
            object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(
                    drawerView: View,
                    slideOffset: Float,
                ) {
                }

                override fun onDrawerOpened(drawerView: View) {
                    // Badge counts and menu visibility are refreshed on every open, so they follow
                    // status changes made while the drawer was closed.
                    bookingActivityViewModel.getThenUpdateTotalAvailableMissionCardFromLocal(requireContext())

                    val driver = DriverUserManager.getCurrentDriverUser(mActivity)
                    if (driver != null) {
                        val fleetDriver = !driver.fleetPartnerId.isNullOrEmpty()
                        val approveStatus = driver.approveStatus
                        // A missing LiveData value counts as zero ongoing bookings, which in
                        // showBookingsMenu hides Bookings for suspended drivers unless they are
                        // fleet drivers or have a POD pending.
                        val noOfBookingOnGoing = bookingActivityViewModel.totalOnGoingBooking.value?.toInt() ?: 0
                        showRequestMenu(fleetDriver, approveStatus)
                        showBookingsMenu(fleetDriver, approveStatus, noOfBookingOnGoing)
                        showWalletMenu(fleetDriver, approveStatus)

                        // Mission, share-referral and badge entries are decided asynchronously
                        // from stored settings. The entries set on the lines above are decided
                        // synchronously from the driver record.
                        updateDrawerMenuVisibility()

                        binding.navDrawerBtnMyPerformances.visibility = View.GONE
                        showInfoCenterMenu(approveStatus, driver)
                        binding.navDrawerBtnTerm.visibility = View.VISIBLE
                        // The live help entry appears only when the settings read in setUp carry a
                        // non-empty liveHelpLink. A null settingsModel counts as empty and hides
                        // it.
                        setUpLiveHelpMenu(!settingsModel?.liveHelpLink.isNullOrEmpty())
                    }

                    // Notification settings are fetched and tracked even when no driver record is
                    // found.
                    bookingActivityViewModel.getSettingsNotification {
                        MoengageHelper.trackSelectNotifications(it, requireContext())
                    }
                }

                override fun onDrawerClosed(drawerView: View) {
                    if (mPendingRunnable != null) {
                        // The deferred action runs only after the close animation ends. Clearing
                        // the field right after posting means each action runs once.
                        mHandler.post(mPendingRunnable!!)
                        mPendingRunnable = null
                    }
                }

                override fun onDrawerStateChanged(newState: Int) {}
            },
        )
    }

    // Fleet drivers and the "waiting_approved" status hide the Request entry. Every other status
    // shows it, and the four equipment statuses get a waiting-for-equipment label.
    private fun showRequestMenu(
        fleetDriver: Boolean,
        approveStatus: String?,
    ) {
        if (fleetDriver) {
            binding.navDrawerBtnRequest.visibility = View.GONE
            return
        }
        if (approveStatus == "waiting_approved") {
            binding.navDrawerBtnRequest.visibility = View.GONE
            return
        }
        when (approveStatus) {
            "needs_shipping_qs",
            "needs_pc_qs",
            "pending_approval",
            "needs_sticker_qs",
            -> binding.navDrawerBtnRequestLabel.setText(R.string.booking_txt_section_request_title_waiting_for_equipment)

            else -> binding.navDrawerBtnRequestLabel.setText(R.string.booking_txt_section_request_title)
        }
        binding.navDrawerBtnRequest.visibility = View.VISIBLE
    }

    private fun showBookingsMenu(
        fleetDriver: Boolean,
        approveStatus: String?,
        totalBookingsOnGoing: Int,
    ) {
        // Each approval status maps to Bookings visibility. For example, "suspend" with 2 ongoing
        // bookings shows it, while "suspend" with 0 ongoing, not fleet and no POD pending hides
        // it. "auto_deactive" ignores the ongoing count, and any status not listed, including
        // null, shows Bookings.
        when (approveStatus) {
            "needs_shipping_qs",
            "needs_pc_qs",
            "pending_approval",
            "needs_sticker_qs",
            "waiting_approved",
            -> {
                binding.navDrawerBtnBooking.visibility = View.GONE
            }

            "suspend",
            "suspend_sticker",
            "suspend_competitor_app",
            "suspend_police_clearance",
            "suspend_security_bond",
            -> {
                if (fleetDriver || (totalBookingsOnGoing > 0) || isRequireSubmitPod) {
                    binding.navDrawerBtnBooking.visibility = View.VISIBLE
                } else {
                    binding.navDrawerBtnBooking.visibility = View.GONE
                }
            }

            "auto_deactive" -> {
                if (fleetDriver || isRequireSubmitPod) {
                    binding.navDrawerBtnBooking.visibility = View.VISIBLE
                } else {
                    binding.navDrawerBtnBooking.visibility = View.GONE
                }
            }

            else -> {
                binding.navDrawerBtnBooking.visibility = View.VISIBLE
            }
        }
    }

    // True when either the required-POD list or the unverified-POD list is non-empty. A LiveData
    // value that is null or not a Collection counts as empty.
    private val isRequireSubmitPod: Boolean
        get() {
            val requiredSubmitPodIds = bookingActivityViewModel.requireSubmitPodBookingIds.value as? Collection<String>
            val unverifiedPodIds = bookingActivityViewModel.unverifiedPodBookingIds.value as? Collection<String>
            return !requiredSubmitPodIds.isNullOrEmpty() || !unverifiedPodIds.isNullOrEmpty()
        }

    // The same gate as the Request entry: fleet drivers and "waiting_approved" hide the wallet,
    // and every other status shows it.
    private fun showWalletMenu(
        fleetDriver: Boolean,
        approveStatus: String?,
    ) {
        if (fleetDriver) {
            binding.navDrawerBtnMyWallet.visibility = View.GONE
            return
        }
        if (approveStatus == "waiting_approved") {
            binding.navDrawerBtnMyWallet.visibility = View.GONE
            return
        }
        binding.navDrawerBtnMyWallet.visibility = View.VISIBLE
    }

    // The FAQ entry's visibility depends on approval status. Three suspension statuses show it
    // only for drivers whose country code equals Indonesia's, ignoring case. Unlisted statuses,
    // including null, show it.
    private fun showInfoCenterMenu(
        approveStatus: String?,
        driver: DriverModel,
    ) {
        when (approveStatus) {
            "needs_shipping_qs",
            "needs_pc_qs",
            "suspend_competitor_app",
            "pending_approval",
            "needs_sticker_qs",
            "waiting_approved",
            "suspend_security_bond",
            "auto_deactive",
            -> {
                binding.navDrawerBtnFaq.visibility = View.GONE
            }

            "suspend",
            "suspend_sticker",
            "suspend_police_clearance",
            -> {
                if (driver.countryCode
                        .equals(CountrySupportedEnum.INDONESIA.countryCode, ignoreCase = true)
                ) {
                    binding.navDrawerBtnFaq.visibility = View.VISIBLE
                } else {
                    binding.navDrawerBtnFaq.visibility = View.GONE
                }
            }

            else -> {
                binding.navDrawerBtnFaq.visibility = View.VISIBLE
            }
        }
    }

    // Order matters here: the highlight is updated, the drawer starts closing, any queued pending
    // runnable is dropped, and only then is the activity told which section was chosen.
    private fun selectItem(position: Int) {
        val currentPosition = bookingActivityViewModel.currentHighlightItem
        handleHighlightItem(currentPosition, position)

        mCurrentSelectedPosition = position
        if (mFragmentContainerView != null && mDrawerLayout != null) {
            mDrawerLayout!!.closeDrawer(mFragmentContainerView!!)
        }
        if (mPendingRunnable != null) {
            // Removing the runnable from the handler does not clear mPendingRunnable, so
            // onDrawerClosed can still post it afterwards.
            mHandler.removeCallbacks(mPendingRunnable!!)
        }
        if (mCallbacks != null) {
            mCallbacks!!.onNavigationDrawerItemSelected(position)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // A host that does not implement the interface fails at attach time with a clear
            // message, not at the first menu tap.
            mCallbacks = activity as NavigationDrawerCallbacks
            mActivity = activity
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement NavigationDrawerCallbacks.")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCallbacks = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the last selected position under the companion key whenever the fragment state is
        // saved.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition)
    }

    // Each drawer button's view id maps to a section constant. A click on a view whose id matches
    // no branch, such as the root view, does nothing.
    override fun onClick(view: View) {
        val id = view.id
        if (id == binding.navDrawerBtnBooking.id) {
            selectItem(SECTION_BOOKING)
        } else if (id == binding.navDrawerBtnRequest.id) {
            selectItem(SECTION_REQUEST)
        } else if (id == binding.navLoadBoard.id) {
            selectItem(SECTION_LOAD_BOARD)
        } else if (id == binding.navDrawerBtnMyWallet.id) {
            selectItem(SECTION_MY_WALLET)
        } else if (id == binding.navDrawerSectionDriverAvatar.id) {
            selectItem(SECTION_PROFILE)
        } else if (id == binding.navDrawerBtnTerm.id) {
            selectItem(SECTION_TERM_CONDITIONS)
        } else if (id == binding.navDrawerBtnMission.id) {
            selectItem(SECTION_MISSION)
        } else if (id == binding.navDrawerBtnFaq.id) {
            selectItem(SECTION_FAQ)
        } else if (id == binding.navDrawerBtnMyPerformances.id) {
            selectItem(SECTION_MY_PERFORMANCES)
        } else if (id == binding.navDrawerBtnLiveHelp.id) {
            selectItem(SECTION_LIVE_HELP)
        } else if (id == binding.navDrawerBtnShareReferralCode.id) {
            selectItem(SECTION_SHARE_REFERRAL_CODE)
        } else if (id == binding.navDrawerBtnMyBadgeAccreditation.id) {
            selectItem(SECTION_BADGE_ACCREDITATION)
        } else if (id == binding.navDrawerBtnNotifications.id) {
            // Notifications are opened without highlighting a menu item.
            if (mFragmentContainerView != null && mDrawerLayout != null) {
                mDrawerLayout!!.closeDrawer(mFragmentContainerView!!)
            }
            if (mCallbacks != null) {
                mCallbacks!!.onNavigationDrawerItemSelected(SECTION_NOTIFICATION)
            }
        }
    }

    // Implemented by the host activity to open the screen for a section. position is one of the
    // SECTION_ constants in the companion object.
    interface NavigationDrawerCallbacks {
        fun onNavigationDrawerItemSelected(position: Int)
    }

    private fun initUIComponents(view: View) {
        // The root gets this listener too, which makes it clickable so taps on empty drawer space
        // are consumed. Its id matches no branch in onClick.
        view.setOnClickListener(this)
        binding.navDrawerBtnBooking.setOnClickListener(this)
        binding.navDrawerBtnMyWallet.setOnClickListener(this)
        binding.navDrawerBtnMyBadgeAccreditation.setOnClickListener(this)
        binding.navDrawerBtnLoyaltyProgram.setOnClickListener(this)
        binding.navDrawerBtnRequest.setOnClickListener(this)

        binding.navLoadBoard.setOnClickListener(this)

        binding.navDrawerBtnTerm.setOnClickListener(this)
        binding.navDrawerBtnMission.setOnClickListener(this)
        binding.navDrawerBtnFaq.setOnClickListener(this)
        binding.navDrawerBtnMyPerformances.setOnClickListener(this)
        binding.navDrawerSectionDriverAvatar.setOnClickListener(this)
        binding.navDrawerBtnLiveHelp.setOnClickListener(this)
        binding.navDrawerBtnShareReferralCode.setOnClickListener(this)
        binding.navDrawerBtnNotifications.setOnClickListener(this)
        val driver = DriverUserManager.getCurrentDriverUser(mActivity)
        // Without a current driver, the header fields and the request label keep their layout
        // defaults. Only the version text and menu visibility are set.
        if (driver != null) {
            // driver Name
            binding.navDrawerLblDriverName.text = driver.name
            // id
            binding.navDrawerLblId.text =
                getString(
                    R.string.booking_nav_drawer_lbl_id,
                    driver.id.toString(),
                )
            // driver mask
            if (DriverUserManager.getDriverVipNormalType() == "VIP") {
                binding.navDrawerUserImgAvatarMask.setImageResource(R.drawable.avatar_mask_vip)
            } else {
                binding.navDrawerUserImgAvatarMask.setImageResource(R.drawable.avatar_mask)
            }
            // driver Avatar
            ImageLoaderUtil.loadImageView(
                activity,
                driver.driverImageUrl,
                binding.navDrawerUserImgAvatar,
            )
            // driver rating
            val rating = driver.rating
            binding.navDrawerLblDriverRatingTextview.text = rating.toString()
            // Ratings of 4.0 and above get the green star. For example, 4.0 is green and 3.9 is
            // red.
            if (rating >= 4.0f) {
                binding.navDrawerLblDriverRatingImageview.setImageResource(R.drawable.ic_star_green)
            } else {
                binding.navDrawerLblDriverRatingImageview.setImageResource(R.drawable.ic_star_red)
            }

            // The same four equipment statuses as in showRequestMenu, so the label is right before
            // the drawer is first opened.
            if (driver.approveStatus == "pending_approval" || driver.approveStatus == "needs_pc_qs" ||
                driver.approveStatus == "needs_shipping_qs" ||
                driver.approveStatus == "needs_sticker_qs"
            ) {
                binding.navDrawerBtnRequestLabel.setText(R.string.booking_txt_section_request_title_waiting_for_equipment)
            } else {
                binding.navDrawerBtnRequestLabel.setText(R.string.booking_txt_section_request_title)
            }
        }

        // version text
        binding.navDrawerLblVersion.text =
            mActivity!!.getString(
                R.string.app_version,
                MainApplication
                    .getInstance()
                    .appVersionName,
            )
        // Called here so the settings-driven entries are correct on first display, before any
        // onDrawerOpened event.
        updateDrawerMenuVisibility()
    }

    private fun updateDrawerMenuVisibility() {
        // Guards calls made before onCreateView has assigned binding.
        if (!this::binding.isInitialized) return
        lifecycleScope.launch {
            val (settingsModel, isFleetDriver) =
                withContext(Dispatchers.IO) {
                    Pair(
                        DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS"),
                        DriverUserManager.isFleetDriver(),
                    )
                }

            // The fragment may have been detached or lost its view while the IO work was
            // suspended, so both are rechecked before the binding is touched.
            if (!isAdded || !this@NavigationDrawerFragment::binding.isInitialized) return@launch

            // The Mission entry needs both a non-fleet driver and vendorMissionMenu set to true. A
            // null settings model hides it.
            binding.navDrawerBtnMission.visibility =
                if (!isFleetDriver && settingsModel?.vendorMissionMenu == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            setUpShareReferralCodeMenu(settingsModel?.isEnableShareReferralCode == true)
            setupBadgeAccreditationMenu(settingsModel, isFleetDriver)
        }
    }

    // Requires setUp to have run, because both drawer fields are dereferenced with !!.
    fun switchDrawerStatus() {
        if (mDrawerLayout!!.isDrawerOpen(mFragmentContainerView!!)) {
            mDrawerLayout!!.closeDrawer(mFragmentContainerView!!)
        } else {
            mDrawerLayout!!.openDrawer(mFragmentContainerView!!)
        }
    }

    fun closeDrawer() {
        if (mDrawerLayout!!.isDrawerOpen(mFragmentContainerView!!)) {
            mDrawerLayout!!.closeDrawer(mFragmentContainerView!!)
        }
    }

    private fun updateNumberOngoingBooking(numberOfOngoingBooking: Int) {
        // Zero or a negative count hides the badge instead of showing "0".
        if (numberOfOngoingBooking > 0) {
            binding.numberOfNoticeView.root.visibility = View.VISIBLE
            binding.numberOfNoticeView.numberTextview.text = numberOfOngoingBooking.toString()
        } else {
            binding.numberOfNoticeView.root.visibility = View.GONE
        }
    }

    private fun updateNumberAvailableMissionCard(numberOfAvailableMissionCard: Int) {
        if (numberOfAvailableMissionCard > 0) {
            binding.numberOfAvailableCardView.root.visibility = View.VISIBLE
            binding.numberOfAvailableCardView.numberTextview.text = numberOfAvailableMissionCard.toString()
        } else {
            binding.numberOfAvailableCardView.root.visibility = View.GONE
        }
    }

    // When enabled, the label is chosen by country code, lowercased with Locale.ROOT so device
    // locale rules cannot change the comparison. "id" and "th" get their own strings and every
    // other code gets the ph string. With no context, the entry is shown but its label is
    // unchanged.
    private fun setUpLiveHelpMenu(isEnable: Boolean) {
        if (isEnable) {
            binding.navDrawerBtnLiveHelp.visibility = View.VISIBLE
            context?.let { activeContext ->
                when (LanlatixGlobal.getCountry_code(activeContext).lowercase(Locale.ROOT)) {
                    "id" -> {
                        binding.tvLiveHelp.setText(R.string.booking_nav_drawer_btn_live_help_id)
                    }
                    "th" -> {
                        binding.tvLiveHelp.setText(R.string.booking_nav_drawer_btn_live_help_th)
                    }
                    else -> {
                        binding.tvLiveHelp.setText(R.string.booking_nav_drawer_btn_live_help_ph)
                    }
                }
            }
        } else {
            binding.navDrawerBtnLiveHelp.visibility = View.GONE
        }
    }

    private fun setUpShareReferralCodeMenu(isEnable: Boolean) {
        val driver = DriverUserManager.getCurrentDriverUser(mActivity)
        // Shown only when the setting is on, a driver is found, and the status is exactly
        // "approved" or "cs_suspends_driver". Any other status, or a missing driver, hides it.
        if (isEnable && (driver != null) && (
                ("approved" == driver.approveStatus) ||
                    ("cs_suspends_driver" == driver.approveStatus)
            )
        ) {
            binding.navDrawerBtnShareReferralCode.visibility = View.VISIBLE
            // requireContext is safe here because the only caller runs after the isAdded check in
            // updateDrawerMenuVisibility.
            when (LanlatixGlobal.getCountry_code(requireContext()).lowercase(Locale.ROOT)) {
                "id" -> {
                    binding.tvShareReferralCode.setText(R.string.booking_nav_drawer_btn_referral_code)
                }
                else -> {
                    binding.tvShareReferralCode.setText(R.string.booking_nav_drawer_btn_share_referral_code)
                }
            }
        } else {
            binding.navDrawerBtnShareReferralCode.visibility = View.GONE
        }
    }

    private fun setupBadgeAccreditationMenu(
        settingsModel: SettingsModel?,
        isFleetDriver: Boolean,
    ) {
        // Fleet drivers never see the badge entry, even when the setting enables it.
        val enableBadgeAccreditation = settingsModel?.enableBadgeAccreditation == true && !isFleetDriver
        binding.navDrawerBtnMyBadgeAccreditation.visibility =
            if (enableBadgeAccreditation) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (enableBadgeAccreditation) {
            val numberAvailableBadgeAccreditation = settingsModel?.numberAvailableBadgeAccreditation ?: 0
            // A count of 0 hides the label but its text is still formatted. For example, a count
            // of 3 shows the label with "3" put into the format string.
            binding.tvNumberAvailableBadgeAccreditation.visibility =
                if (numberAvailableBadgeAccreditation > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.tvNumberAvailableBadgeAccreditation.text =
                java.lang.String.format(
                    getString(R.string.number_available_badge_accreditation),
                    numberAvailableBadgeAccreditation.toString(),
                )
        }
    }

    private fun handleHighlightItem(
        currentPosition: Int,
        position: Int,
    ) {
        // These four sections open without moving the highlight. The previous item stays
        // highlighted and currentHighlightItem is unchanged. They also have no branch in
        // highlightItem, so the final call draws nothing.
        if (position == SECTION_FAQ ||
            position == SECTION_LIVE_HELP ||
            position == SECTION_SHARE_REFERRAL_CODE ||
            position == SECTION_BADGE_ACCREDITATION
        ) {
            // do nothing
        } else {
            // The old item is cleared and the new position stored. For example, going from 1 to 2
            // clears Bookings and stores 2. PROFILE (3) also takes this path, but highlightItem
            // has no branch for it, so nothing ends up highlighted.
            highlightItem(currentPosition, false)
            bookingActivityViewModel.currentHighlightItem = position
        }
        highlightItem(position, true)
    }

    private fun highlightItem(
        position: Int,
        isHighlight: Boolean,
    ) {
        // The check skips all coloring once the fragment is detached, so the requireContext calls
        // below cannot throw.
        if (context != null) {
            val backgroundColor =
                if (isHighlight) {
                    // Highlighted items get a translucent green background with a green icon tint.
                    // Un-highlighted items get a transparent background with a grey tint.
                    ContextCompat.getColor(requireContext(), R.color.color_green_40ea29_opacity_10)
                } else {
                    ContextCompat.getColor(requireContext(), android.R.color.transparent)
                }

            val colorIcon =
                if (isHighlight) {
                    ContextCompat.getColor(requireContext(), R.color.color_green_40ea29)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.color_grey_d0d0d0)
                }

            // Only seven sections have a visual row to color. Any other position passed in is
            // silently ignored.
            when (position) {
                SECTION_REQUEST -> {
                    binding.navDrawerBtnRequest.setBackgroundColor(backgroundColor)
                    binding.ivRequest.setTintColor(colorIcon)
                }
                SECTION_BOOKING -> {
                    binding.navDrawerBtnBooking.setBackgroundColor(backgroundColor)
                    binding.ivBookings.setTintColor(colorIcon)
                }
                SECTION_MY_WALLET -> {
                    binding.navDrawerBtnMyWallet.setBackgroundColor(backgroundColor)
                    binding.ivWallet.setTintColor(colorIcon)
                }
                SECTION_TERM_CONDITIONS -> {
                    binding.navDrawerBtnTerm.setBackgroundColor(backgroundColor)
                    binding.ivTerm.setTintColor(colorIcon)
                }
                SECTION_MISSION -> {
                    binding.navDrawerBtnMission.setBackgroundColor(backgroundColor)
                    binding.ivMission.setTintColor(colorIcon)
                }
                SECTION_MY_PERFORMANCES -> {
                    binding.navDrawerBtnMyPerformances.setBackgroundColor(backgroundColor)
                    binding.ivMyPerformances.setTintColor(colorIcon)
                }
                SECTION_LOAD_BOARD -> {
                    binding.navLoadBoard.setBackgroundColor(backgroundColor)
                    binding.ivLoadBoard.setTintColor(colorIcon)
                }
            }
        }
    }

    private fun updateNumberNotiUnread(numberOfNotiUnread: Int) {
        if (numberOfNotiUnread > 0) {
            binding.numberOfNotiView.root.visibility = View.VISIBLE
            // Counts above 9 are capped in the text. For example, 12 shows as "9+" and 5 shows as
            // "5".
            binding.numberOfNotiView.numberTextview.text =
                if (numberOfNotiUnread > 9) "9+" else numberOfNotiUnread.toString()
        } else {
            binding.numberOfNotiView.root.visibility = View.GONE
        }
    }

    companion object {
        /**
         * These values are passed to NavigationDrawerCallbacks and stored as currentHighlightItem
         * in the shared view model, so changing a number changes what the host activity receives.
         */
        const val SECTION_REQUEST = 0
        const val SECTION_BOOKING = 1
        const val SECTION_MY_WALLET = 2
        const val SECTION_PROFILE = 3
        const val SECTION_TERM_CONDITIONS = 4
        const val SECTION_NEWS = 5
        const val SECTION_FAQ = 6
        const val SECTION_MY_PERFORMANCES = 7
        const val SECTION_LOAD_BOARD = 8
        const val SECTION_LIVE_HELP = 9
        const val SECTION_SHARE_REFERRAL_CODE = 10
        const val SECTION_BADGE_ACCREDITATION = 11
        const val SECTION_MISSION = 12
        const val SECTION_NOTIFICATION = 13
        /**
         * The bundle key under which onSaveInstanceState stores mCurrentSelectedPosition.
         */
        private const val STATE_SELECTED_POSITION = "selected_navigation_drawer_position"
    }
}
