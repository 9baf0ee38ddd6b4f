/*
 * Hosts the home screen, built with Compose, and routes a driver who arrives there: into the
 * onboarding web view, through auto sign-in, through the approval-code deep link or through the
 * update dialog. While the activity is at least STARTED it collects navigation events from
 * HomePageViewModel and passes each one to a handler, which shows a dialog or fragment or opens
 * BookingActivity. A network receiver is registered in onResume and unregistered in onPause. When
 * the network becomes available, the receiver fetches settings once, guarded by isGotSettings.
 * That fetch sets the country code, taken from the settings or from the geocoded last known
 * location, and then loads service areas, which set enabledDriverOnboarding.
 */
package com.lanlatix.driver.activity

import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.constant.OnboardingUrls
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.enums.CountrySupportedEnum
import com.lanlatix.driver.features.homepage.presentation.HomePageNavigationEvent
import com.lanlatix.driver.features.homepage.presentation.HomePageViewModel
import com.lanlatix.driver.features.homepage.presentation.screens.HomePageScreen
import com.lanlatix.driver.fragment.ChangePasswordFragment
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.request_location_and_fullscreen_permissions.RequestLocationAndFullScreenPermissionsFragment
import com.lanlatix.driver.ui.screen.confirm_password.ConfirmPasswordFragment
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.startActivityOnTop
import com.lanlatix.driver.util.extensions.DisposableUtils
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.location.LocationHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions

/**
 * Besides the base activity, it receives callbacks from the change-password fragment, the network
 * state receiver and the location/full-screen permission fragment.
 */
class HomePageActivity : BaseEventHandlerActivity(),
    ChangePasswordFragment.ICallback,
    NetworkStateReceiver.NetworkStateReceiverListener,
    RequestLocationAndFullScreenPermissionsFragment.RequestLocationPermListener {

    /**
     * Koin supplies this ViewModel, scoped to the activity; it drives both the Compose screen and
     * the navigation events handled below.
     */
    private val viewModel: HomePageViewModel by viewModel()

    /**
     * These repositories are resolved lazily by Koin when first accessed.
     */
    private val settingRepository: SettingRepository by inject<SettingRepository>()
    private val serviceAreasRemoteDataSource: ServiceAreasDataSource by inject<ServiceAreasDataSource>()
    private val bookingRepository: BookingRepository by inject<BookingRepository>()

    /**
     * Holds the fragment found under the tag "change_password", or a newly created one; onResume
     * checks it to drop a dialog that has been open too long.
     */
    private var changePasswordFragment: ChangePasswordFragment? = null

    /**
     * Kept so that showDialogForceUpdate can return early while an earlier dialog is still
     * showing.
     */
    private var forceUpdateDialog: LanlatixCustomAlertDialog? = null

    /**
     * Set to true only after a settings response succeeds, so later networkAvailable callbacks
     * skip the fetch; after an error it stays false and the next callback tries again.
     */
    private var isGotSettings = false
    /**
     * getServiceAreas writes this flag: true when the source emits a value, false when it
     * completes without one.
     */
    private var enabledDriverOnboarding = true

    /**
     * The callback target is set in onCreate; the receiver is registered only between onResume and
     * onPause.
     */
    private val networkStateReceiver = NetworkStateReceiver()
    override fun shouldUseEdgeToEdge(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the status bar color before any content is composed.
        window.statusBarColor = getColor(R.color.green_default)

        // Handle onboarding flag before setting content
        val onboardingFlag = MainApplication.getInstance().driverOnboardingFlag
        // An approved, logged-in driver only has the onboarding deep-link state cleared; anyone
        // else with a non-empty flag is sent to the onboarding web view. finish() does not end
        // onCreate, so the steps below still run.
        if (onboardingFlag.isNotEmpty() &&
            DriverUserManager.isApprovedLoggedInDriver(this)
        ) {
            DriverUserManager.clearOnboardingDeeplinkState()
        } else if (onboardingFlag.isNotEmpty()) {
            // The flag is cleared before launching, so creating this activity again does not
            // repeat the redirect.
            MainApplication.getInstance().driverOnboardingFlag = ""
            // CLEAR_TOP with SINGLE_TOP brings an existing WebViewActivity instance to the front
            // instead of stacking a new one.
            val intent = Intent(this, WebViewActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", true)
                putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR", true)
                putExtra("BUNDLE_WEBVIEW_POPUP_BEFORE_EXIT", true)
                // The flag takes one of three forms: a URL starting with "http" is used as it
                // stands; a "trainingCode:" prefix carries an approval code; anything else is
                // passed on to build the host URL.
                if (onboardingFlag.startsWith("http")) {
                    putExtra("BUNDLE_WEBVIEW_URL", onboardingFlag)
                } else if (onboardingFlag.startsWith("trainingCode:")) {
                    // The prefix "trainingCode:" is 13 characters long, so "trainingCode:AB12"
                    // yields "AB12".
                    val approvalCode = onboardingFlag.substring(13)
                    putExtra(
                        "BUNDLE_WEBVIEW_URL",
                        OnboardingUrls.getDriverOnboardingDirectlyWithApprovalCodeUrl(
                            LanlatixGlobal.getCountry_code(this@HomePageActivity),
                            approvalCode
                        )
                    )
                } else {
                    // Any other flag value goes to getDriverOnboardingHostUrl as its second
                    // argument, together with the stored country code.
                    putExtra(
                        "BUNDLE_WEBVIEW_URL",
                        OnboardingUrls.getDriverOnboardingHostUrl(
                            LanlatixGlobal.getCountry_code(this@HomePageActivity),
                            onboardingFlag
                        )
                    )
                }
                putExtra("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", true)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            finish()
        }
        openFreshChatFlagFaqs()

        // Handle intent extras
        var isAutoSignIn = false
        val bundleExtra = intent.extras
        if (bundleExtra != null) {
            // A forced update passed by the sign-in screen shows the dialog at once, with no
            // "later" option.
            if (bundleExtra.getBoolean("com.lanlatix.driver.sign_in_forced_update", false)) {
                showDialogForceUpdate(true)
            }

            // When an auto sign-in result is present, the ViewModel processes it; a required
            // password change comes back through the lambda into handleRequirePasswordUpdate.
            val autoSignInExtra =
                bundleExtra.getParcelable<DriverResultModel>("com.lanlatix.driver.sign_in_auto_sign_in")
            val approvalCodeExtra =
                bundleExtra.getString("com.lanlatix.driver.sign_in_approval_code", "")

            if (autoSignInExtra != null) {
                viewModel.handleProcessFromOnBoardingData(
                    this,
                    autoSignInExtra,
                    approvalCodeExtra
                ) { oldPass, code, result ->
                    handleRequirePasswordUpdate(oldPass, code, result)
                }
                // Marks the auto sign-in path so that the preference reset and the approval-code
                // deep link below are skipped.
                isAutoSignIn = true
            }
        }

        if (!isAutoSignIn) {
            // Runs only when no auto sign-in result was passed in.
            checkIfNeedResetSomePreferenceValue()

            // Handle the approval code deep link
            if (MainApplication.getInstance().isGoToEnterApprovalCode &&
                DriverUserManager.isApprovedLoggedInDriver(this)
            ) {
                DriverUserManager.clearOnboardingDeeplinkState()
            } else if (MainApplication.getInstance().isGoToEnterApprovalCode) {
                MainApplication.getInstance().isGoToEnterApprovalCode = false
                val screensBypass = MainApplication.getInstance().screensBypass

                viewModel.resolveApprovalCodeUrl(
                    screensBypass
                ) { approvalCode ->
                    val countryCode = LanlatixGlobal.getCountry_code(this@HomePageActivity)
                    if (approvalCode != null) {
                        val bypass =
                            if (!screensBypass.isNullOrEmpty()) "&bypass=$screensBypass" else ""
                        OnboardingUrls.getDriverOnboardingDirectlyWithApprovalCodeUrl(
                            countryCode,
                            approvalCode
                        ) + bypass
                    } else {
                        OnboardingUrls.getDriverOnboardingSignInUrl(countryCode)
                    }
                }
            }
        }

        // Setup navigation event observer
        setupNavigationEventObserver()

        // Network Connectivity Setup
        networkStateReceiver.setStateReceiverCallBack(this)

        setContent {
            HomePageScreen(
                viewModel = viewModel
            )
        }
    }

    /**
     * Setup observer for navigation events from ViewModel
     */
    private fun setupNavigationEventObserver() {
        // repeatOnLifecycle cancels collection when the activity stops and restarts it on start,
        // so events are handled only while the activity is at least STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvent.collect { event ->
                    handleNavigationEvent(event)
                }
            }
        }
    }

    /**
     * Handle navigation events from ViewModel
     */
    private fun handleNavigationEvent(event: HomePageNavigationEvent) {
        // Each event type goes to exactly one handler method; the payload of the event becomes the
        // handler's arguments.
        when (event) {
            is HomePageNavigationEvent.NavigateToBookingActivity -> {
                handleRouteToBookingActivity(event.mode)
            }

            is HomePageNavigationEvent.NavigateToPasswordUpdate -> {
                handleRequirePasswordUpdate(event.oldPassword, event.approvalCode, event.result)
            }

            is HomePageNavigationEvent.NavigateToPasswordConfirm -> {
                handleRequirePasswordConfirm(event.approvalCode)
            }

            is HomePageNavigationEvent.ShowLoginErrorDialog -> {
                handleSignInFailure(event.error)
            }

            is HomePageNavigationEvent.ShowSettingsErrorDialog -> {
                handleSettingsError(event.error)
            }

            is HomePageNavigationEvent.LoadSettings -> {
                handleLoadingSettings(event.mode)
            }
        }
    }

    /**
     * Registering here and unregistering in onPause keeps network callbacks to the foreground
     * period.
     */
    override fun onResume() {
        super.onResume()

        // register network state receiver
        NetworkingUtil.registerNetworkState(this, networkStateReceiver)
        // reset password dialog
        if (changePasswordFragment?.dialog?.isShowing == true) {
            // The password dialog is removed only when it is showing, not already being removed,
            // and opened at least DEFAULT_REMAIN_TIME ago. For example, if resetPasswordAt was 31
            // minutes ago, 1,860,000 ms is at least 1,800,000 ms, so the fragment is removed.
            if (changePasswordFragment?.isRemoving == false) {
                if (System.currentTimeMillis() - MainApplication
                        .resetPasswordAt >= DEFAULT_REMAIN_TIME
                ) {
                    supportFragmentManager.beginTransaction().remove(changePasswordFragment!!)
                        .commit()
                }
            }
        }
    }

    /**
     * Pairs with the registration in onResume.
     */
    override fun onPause() {
        super.onPause()

        // unregister network state receiver
        NetworkingUtil.unRegisterNetworkState(this, networkStateReceiver)
    }

    /**
     * A lost connection shows the network dialog, unless the activity is finishing.
     */
    override fun networkUnavailable() {
        validateNetworkToGetCountryCode()
    }

    /**
     * A restored connection hides the network dialog; settings are fetched only if no earlier
     * fetch succeeded.
     */
    override fun networkAvailable() {
        NetworkingUtil.hideNetworkDialogFragment(supportFragmentManager, this, true)

        if (isGotSettings) return

        // get settings:
        val _settingsSubscription = settingRepository.getSettings(this, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ settings: SettingsModel ->

                isGotSettings = true

                val country = settings.current_country_code
                // An empty country code does nothing. A code that passes isValidCountry is stored
                // and used to load service areas; any other code falls back to geocoding the
                // device location.
                if (!TextUtils.isEmpty(country)) {
                    if (StringUtils.isValidCountry(country)) {
                        LanlatixGlobal.setCountry_code(this, country!!)
                        getServiceAreas(country)
                    } else {
                        getGeocodeCountryCode()
                    }
                }
            }, { throwable: Throwable? ->
                ResponseHandler.handleError(this, throwable!!) { commonErrorModel: CommonErrorModel ->
                    if (commonErrorModel.statusCode == 503) {
                        // Server under maintenance
                        CommonDialog.showInfoDialog(
                            this,
                            R.drawable.ic_sv_maintenance,
                            getString(R.string.message_title_server_mantenance),
                            getString(R.string.message_content_server_mantenance)
                        )
                    }
                }
            })
        _settingsSubscription.disposeBy(onDestroy)
    }

    private fun validateNetworkToGetCountryCode() {
        // No dialog fragment is shown on an activity that is already finishing.
        if (isFinishing) {
            return
        }

        // show network dialog fragment
        NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
    }

    /**
     * Asks LocationHelper for the last known location. If permission is missing, the permission
     * fragment is shown, and onLocationPermissionGranted calls this method again.
     */
    private fun getGeocodeCountryCode() {
        val locationHelper = LocationHelper(this)
        locationHelper.getLastKnownLocation(object : LocationHelper.LocationHelperListener {
            override fun onRequestPermission() {
                val requestLocationPermissionFragment =
                    RequestLocationAndFullScreenPermissionsFragment.newInstance(0)
                requestLocationPermissionFragment.show(
                    supportFragmentManager,
                    "RequestLocationPermissionFragment"
                )
            }

            override fun onNewLocation(location: Location?) {
                // Without a location, no country code is derived.
                if (location == null) return
                // Asks the geocoder, in the default locale, for at most one address at the
                // location's coordinates.
                val geocoder = Geocoder(this@HomePageActivity, Locale.getDefault())
                try {
                    val addresses =
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    if (addresses != null && addresses.isNotEmpty()) {
                        var country = addresses[0].countryCode
                        if (TextUtils.isEmpty(country)) {
                            // When the address has no ISO code, the country name is matched to one
                            // through getCountryCode; an unmatched name gives "".
                            country = getCountryCode(addresses[0].countryName ?: "")
                        }

                        // save current country code to preference
                        if (StringUtils.isValidCountry(country)) {
                            LanlatixGlobal.setCountry_code(this@HomePageActivity, country)

                            // get service areas:
                            getServiceAreas(country)
                        }
                    }
                } catch (exception: IOException) {
                    // A geocoder I/O failure is only printed, so the country code stays unchanged.
                    exception.printStackTrace()
                }
            }
        })
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 2 is forwarded to EasyPermissions; results for other codes go to the
        // superclass alone.
        when (requestCode) {
            2 -> {
                // Forward results to EasyPermissions
                EasyPermissions.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults,
                    this
                )
            }

            else -> {}
        }
    }

    override fun onFullScreenPermissionGranted() {
        // Nothing to do when full screen permission is granted
    }

    /**
     * After location permission is granted, the country lookup is retried.
     */
    override fun onLocationPermissionGranted() {
        getGeocodeCountryCode()
    }

    /**
     * Compares the name, ignoring case, with each ISO country's display name in the default
     * locale. For example, "japan" returns "JP" when the locale displays that country as "Japan".
     * An empty name, or no match, returns "".
     */
    fun getCountryCode(countryName: String): String {
        if (TextUtils.isEmpty(countryName)) {
            return ""
        }

        val isoCountryCodes: Array<String> = Locale.getISOCountries()

        for (countryCode in isoCountryCodes) {
            val locale = Locale("", countryCode)
            if (countryName.equals(locale.displayCountry, ignoreCase = true)) {
                return countryCode
            }
        }
        return ""
    }


    /**
     * The inactive and red_card statuses both show the suspension popup. Otherwise the error code
     * decides: 503 shows the maintenance dialog, 4004 shows the network dialog, and any other code
     * shows the server message. With neither a matching status nor an error, nothing is shown and
     * the ViewModel state is not reset.
     */
    private fun handleSignInFailure(throwable: Throwable) {
        val errorForApiSignIn = ResponseHandler.getErrorForApiSignIn(this, throwable)

        if (errorForApiSignIn.driver?.approveStatus == "inactive") {
            // Status Inactive
            showSuspendResignedAndRedCardPopup(errorForApiSignIn.driver)
        } else if (errorForApiSignIn.driver?.approveStatus == "red_card") {
            // Status Red Card
            showSuspendResignedAndRedCardPopup(errorForApiSignIn.driver)
        } else if (errorForApiSignIn.error != null) {
            when (errorForApiSignIn.error.statusCode) {
                503 -> {
                    LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_sv_mantenance_svg)
                        .setTitle(getString(R.string.message_title_server_mantenance))
                        .setMessage(getString(R.string.message_content_server_mantenance))
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            viewModel.resetStateAfterErrorDialog()
                        }
                        .build()
                        .show(supportFragmentManager, "login_error_dialog")
                }

                4004 -> {
                    NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
                }

                else -> {
                    // Show Normal message alert
                    LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_lanlatix_logo)
                        .setMessage(errorForApiSignIn.error.error)
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            // Reset state after showing error dialog
                            viewModel.resetStateAfterErrorDialog()
                        }
                        .build()
                        .show(supportFragmentManager, "login_error_dialog")
                }
            }
        }
    }

    private fun showSuspendResignedAndRedCardPopup(driverModel: DriverModel) {
        val driverCountryCode = driverModel.countryCode
        // The driver's own country code is preferred; the stored global code is used when the
        // driver's code is null or empty.
        val countryCode = if (driverCountryCode.isNullOrEmpty()) {
            LanlatixGlobal.getCountry_code(this)
        } else {
            driverCountryCode
        }

        // The positive button label depends on the country, compared without regard to case:
        // Indonesia and Thailand each have their own label, and every other country gets the
        // generic one.
        val buttonTitle = when {
            countryCode.equals(CountrySupportedEnum.INDONESIA.countryCode, true) -> {
                getString(R.string.txt_ranger_line)
            }

            countryCode.equals(CountrySupportedEnum.THAILAND.countryCode, true) -> {
                getString(R.string.txt_driver_appeal)
            }

            else -> {
                getString(R.string.txt_cs_v2)
            }
        }

        val message = getString(R.string.msg_account_suspended_contact_info_v2)

        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_driver_suspended_v2)
            .setIconSize(60)
            .setMessage(message)
            .setNegativeText(getString(R.string.txt_back))
            .setPositiveText(buttonTitle)
            .setPositiveListener {
                // Hotline notifications are set up only when initializingHotline returns true; the
                // user information is updated in either case, and then the suspended-driver
                // contact link from the local settings opens, if one exists.
                if (HotlineUtils.initializingHotline(countryCode)) {
                    HotlineUtils.initializationHotlineNotification()
                }
                HotlineUtils.updateHotlineUserInformation(driverModel)

                val link = settingRepository.getLocalSettings()?.contactLinkForSuspendedDriver

                if (!link.isNullOrEmpty()) {
                    StringUtils.openUrl(link, this)
                }
            }
            .setNegativeListener {
                viewModel.resetStateAfterErrorDialog()
            }
            .setOnDismissListener {
                // Reset state after showing error dialog
                viewModel.resetStateAfterErrorDialog()
            }
            .setIsCancelTouchOutside(false)
            .setIsCancelable(false)
            .build()
            .show(supportFragmentManager, "status_dialog")
    }

    /**
     * Passes the booking mode and an update flag to BookingActivity, then finishes this activity.
     */
    private fun handleRouteToBookingActivity(mode: String) {
        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_mode_key", mode)
        bundle.putBoolean("BOOKING_UPDATE_FLAG", true)

        startActivityOnTop(this, BookingActivity::class.java, bundle)

        finish()
    }

    private fun handleRequirePasswordUpdate(
        oldPassword: String,
        approvalCode: String?,
        result: DriverResultModel,
    ) {
        // Handle password update requirement
        changePasswordFragment =
            supportFragmentManager.findFragmentByTag("change_password") as ChangePasswordFragment?
        if (changePasswordFragment == null) {
            // A new fragment is created only when the result carries an access token; without one,
            // nothing is added.
            changePasswordFragment = result.accessToken?.let {
                ChangePasswordFragment.newInstance(
                    true,
                    oldPassword,
                    approvalCode,
                    it,
                    result
                )
            }

            changePasswordFragment?.let {
                supportFragmentManager
                    .beginTransaction()
                    .add(it, "change_password")
                    .commitAllowingStateLoss()
            }
        } else {
            supportFragmentManager
                .beginTransaction()
                .show(changePasswordFragment!!)
                .commit()
        }
    }

    /**
     * The first callback routes the driver after confirming the password. The second, for a
     * forgotten password, uses the selected country (or the stored code when none is selected) and
     * the current phone number.
     */
    private fun handleRequirePasswordConfirm(approvalCode: String) {
        // Handle password confirmation requirement
        val confirmPasswordFragment = ConfirmPasswordFragment.newInstance(
            approvalCode,
            { result, code, isFromConfirm ->
                viewModel.routeDriverAfterAction(result, code, isFromConfirm)
            },
            {
                val selectedCountry = viewModel.selectedCountry.value
                val countryCode = selectedCountry?.countryCode ?: LanlatixGlobal.getCountry_code(this)

                val phone = viewModel.phoneNumber.value
                viewModel.forgotPassword(this, countryCode, phone)
            }
        )

        supportFragmentManager
            .beginTransaction()
            .add(confirmPasswordFragment, "confirm_password")
            .commitAllowingStateLoss()
    }

    /**
     * The ViewModel fetches settings and then navigates according to the mode.
     */
    private fun handleLoadingSettings(mode: String) {
        // Load settings and navigate
        viewModel.fetchSettingsAndNavigate(this, mode)
    }

    private fun handleSettingsError(throwable: Throwable) {
        // Shows the error dialog first, then resets the ViewModel state so the flow can be
        // retried.
        ResponseHandler.handleErrorAndShowDialog(this, throwable, supportFragmentManager)

        // Reset state after error handling
        viewModel.resetStateAfterErrorDialog()
    }

    override fun onChangePasswordCompleted(resultModel: DriverResultModel) {
        // A null token becomes "", which skips storage; the driver is routed afterwards in either
        // case.
        val accessToken = resultModel.accessToken?.toString().orEmpty()
        val driverModel = resultModel.driverModel

        // Handle successful password change
        if (accessToken.isNotEmpty()) {
            // smsConfirmedAt <= 0 means SMS is not yet confirmed, so the token is kept only in
            // LanlatixGlobal.tmp_Access_token instead of being persisted.
            if (driverModel != null && driverModel.smsConfirmedAt <= 0) {
                // If sms confirmed is not exist that mean user is not yet confirm sms
                // -> later to confirm
                LanlatixGlobal.tmp_Access_token = accessToken
            } else {
                // store access token to preference
                DriverUserManager.storeCurrentAccessToken(accessToken)
            }
        }

        // Continue with the normal flow after password change
        viewModel.routeDriverAfterAction(resultModel)
    }

    /**
     * Cancelling the password change returns the ViewModel to its initial state.
     */
    override fun onChangePasswordCancelled() {
        // Reset state when password change is cancelled
        viewModel.resetState()
    }

    /**
     * Turns the throwable into a CommonErrorModel and shows its message; dismissing the dialog
     * resets the ViewModel state.
     */
    private fun handleOTPError(throwable: Throwable) {
        val commonErrorModel = ResponseHandler.getError(this, throwable)

        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_lanlatix_logo)
            .setMessage(commonErrorModel.error)
            .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
            .setIsCancelable(true)
            .setIsCancelTouchOutside(false)
            .setOnDismissListener {
                // Reset state after showing error dialog
                viewModel.resetStateAfterErrorDialog()
            }
            .build()
            .show(supportFragmentManager, "otp_error_dialog")
    }

    /**
     * Removes two stored keys if they are present, then clears the assigned, changed and
     * acknowledged booking lists held by the booking repository.
     */
    private fun checkIfNeedResetSomePreferenceValue() {
        if (DataStoreHelper.containsKey("HAWK_OLD_PACKAGES_INSTALLED")) {
            DataStoreHelper.removeKey("HAWK_OLD_PACKAGES_INSTALLED")
        }

        if (DataStoreHelper.containsKey("HAWK_OLD_PACKAGES_COMPETITOR")) {
            DataStoreHelper.removeKey("HAWK_OLD_PACKAGES_COMPETITOR")
        }

        bookingRepository.clearAssignBookingsList()
        bookingRepository.clearBookingHasChangedList()
        bookingRepository.clearAcknowledgeBookingList()
    }

    private fun getServiceAreas(countryCode: String?) {
        // Without a country code, no request is made and the progress dialog never appears.
        if (countryCode == null) {
            return
        }

        // The progress dialog is shown on subscribe and dismissed by doOnEvent, which fires on
        // success, on error and on empty completion. The subscription is added to autoDisposable.
        val progressDialogFragment = ProgressDialogFragment()
        val subscription = serviceAreasRemoteDataSource.getServiceAreaEnableOnboarding(countryCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                progressDialogFragment.show(
                    supportFragmentManager,
                    "ProgressDialogFragment"
                )
            }
            .doOnEvent { _, _ ->
                progressDialogFragment.dismiss()
            }
            .subscribe({
                enabledDriverOnboarding = true
            }, { throwable: Throwable? ->
                throwable?.printStackTrace()
            }, {
                // on complete
                enabledDriverOnboarding = false
            })

        DisposableUtils.addTo(subscription, autoDisposable)
    }

    /**
     * Shows the update dialog. In the forced case it is shown immediately;
     * otherwise it is shown with a "later" button, unless "later" was
     * clicked less than three days ago.
     *
     * @param isForceUpdate
     */
    private fun showDialogForceUpdate(
        isForceUpdate: Boolean,
    ) {
        // Keeps a second dialog from opening while one is still showing.
        if (forceUpdateDialog != null) {
            if (forceUpdateDialog!!.isShowing) {
                return
            }
        }

        forceUpdateDialog = LanlatixCustomAlertDialog.getUpdateAlertDialog(
            this,
            getString(R.string.my_lanlatix_msg_force_update_title),
            getString(
                R.string.my_lanlatix_msg_force_update
            ),
            null,
            {
                // The update button opens the Play Store and clears the stored "later" time.
                ScreenTransitionUtil.startGooglePlayStore(this)
                //Reset time clicked later
                LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(0L)
            }
        )
            .setPositiveButtonText(getString(R.string.my_lanlatix_msg_force_update_button))
        // In the forced case, the dialog is shown without a "later" button and the stored time is
        // cleared.
        if (isForceUpdate) {
            forceUpdateDialog?.show()

            //Reset time clicked later
            LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(0L)
            return
        } else {
            //> 3 days since last clicked later (time less than 3 days >> return, does not display dialog)
            val storedTime = LanlatixGlobal.getTimeForClickedLaterInForceUpdate()
            // 259,200,000 ms is 3 × 24 × 60 × 60 × 1000, which is three days, and a stored time of
            // 0 means "later" was never clicked. For example, a click two days ago (172,800,000
            // ms) is under the limit, so nothing is shown.
            if (storedTime != 0L &&
                System.currentTimeMillis() - storedTime < 259200000L
            ) {
                return
            }
        }
        // The "later" button records the current time before dismissing, which suppresses the
        // dialog for the next three days.
        forceUpdateDialog?.enableDialogForceUpdateWithLater(
            getString(R.string.my_lanlatix_msg_force_later_button),
            disMissListener = { dialog ->
                //Save time clicked later to preference (before dismiss dialog)
                LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(System.currentTimeMillis())
                dialog.dismiss()
            }
        )
        forceUpdateDialog?.show()
    }

    companion object {
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, or thirty minutes; onResume compares it with the time
         * since resetPasswordAt.
         */
        private const val DEFAULT_REMAIN_TIME = 30 * 60 * 1000
    }
}
