/*
 * Runs the driver app's launch screen. On creation it starts a push registration service and
 * resets the expiry times of the settings, vehicle type and competitor stores. On the first resume
 * it refreshes the logged-in driver's profile, then fetches settings, which may open an update
 * dialog. Settings results, failures, the dialog's later button and a failed report-issue fetch
 * all lead to checkTimeOut, which keeps the splash up for a minimum time before checkLogin.
 * checkLogin acts once per fragment, picks the next activity from login state, onboarding flags
 * and approval status, and finishes the host activity.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.competitors.CompetitorRepository
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.data.vehicle_types.VehicleTypeDataSource
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.fcm.RegistrationIntentService
import com.lanlatix.driver.fcm.RegistrationJobIntentService
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.NetworkUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.isSafe
import com.lanlatix.driver.util.startActivityOnTop
import com.lanlatix.driver.viewmodel.SplashScreenViewModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import io.sellmair.disposer.onStop
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException
import java.util.HashMap

class SplashScreenFragment : Fragment(), Animation.AnimationListener {

    /**
     * Inflated only once and returned again on later onCreateView calls, so a recreated view
     * hierarchy reuses the same layout instance.
     */
    private var mainView: View? = null

    private val settingRepository: SettingRepository by inject()
    private val vehicleTypeDataSource: VehicleTypeDataSource by inject()
    private val competitorRepository: CompetitorRepository by inject()
    private val driverDataSource: DriverDataSource by inject()

    private val splashScreenViewModel: SplashScreenViewModel by viewModel()

    /**
     * Kept so that showDialogForceUpdate can return early while a dialog is already on screen,
     * instead of stacking a second one.
     */
    private var forceUpdateDialog: LanlatixCustomAlertDialog? = null
    /**
     * Cleared on the first onResume, so returning to this screen later does not run the driver and
     * settings calls again.
     */
    private var isFirstTime = true
    /**
     * Several paths reach checkTimeOut, and a single run can post more than one delayed
     * checkLogin. This flag lets only the first call navigate.
     */
    private var isLoginChecked = false
    /**
     * Stays null until the report-issue fetch succeeds. checkLogin stores whatever value it holds
     * at that moment, so null is stored if the fetch has not finished.
     */
    private var reportIssueUrl: String? = null
    /**
     * The base time that checkTimeOut measures the minimum splash duration from.
     */
    private var startSplashscreenTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Below API 26 a plain started service is used. From API 26 on, the work is queued through
        // the JobIntentService API instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RegistrationJobIntentService.enqueueWork(
                activity,
                Intent(activity, RegistrationJobIntentService::class.java)
            )
        } else {
            requireActivity().startService(Intent(activity, RegistrationIntentService::class.java))
        }
        startSplashscreenTime = System.currentTimeMillis()

        // These resets run before onResume triggers getSettings, so the settings fetch sees the
        // reset state.
        settingRepository.clearExpiredTime()
        vehicleTypeDataSource.clearExpiredTime()
        competitorRepository.clearExpiredTime()
        //Test Store Key-Value
        val hashMap: HashMap<String, TrackingNeedInform> = hashMapOf()
        hashMap["99"] = TrackingNeedInform("122211122233", "99", 112121212)
        hashMap["2121"] = TrackingNeedInform("333333333333", "2121", 7777777677)
        DataStoreHelper.put("test321", hashMap)

        val hashMap2 : HashMap<String, String> = hashMapOf()
        hashMap2["99"] = "4444444"
        hashMap2["2121"] = "44444444"
        DataStoreHelper.put("test456", hashMap2)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_splash_screen, container, false)
        }

        // Runs alongside the version check. A failure here also calls checkTimeOut, which may
        // start navigation before the settings call returns. A success only records the URL.
        val disposable = getReportIssueUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { jsonObject ->
                    reportIssueUrl = jsonObject.get("driver_report_issue_url") as? String
                }) { checkTimeOut() }
        // Binds the subscription to the fragment's ON_DESTROY event, so a late result is not
        // delivered after the fragment is gone.
        disposable.disposeBy(onDestroy)
        return mainView
    }

    override fun onResume() {
        super.onResume()
        if (isFirstTime) {
            isFirstTime = false
            callApiCheckForNewVersion(requireContext())
        }
    }

    private fun callApiCheckForNewVersion(context: Context) {
        // Settings are requested only after getDriverInfo completes. If it fails with anything
        // other than 401, settings are never fetched, and the error handler goes straight to
        // checkTimeOut.
        val disposable = getDriverInfo(context)
            .andThen(getSettings())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ settingsModel ->
                val model = settingsModel!!
                val versionApp = model.minimum_android_version
                val currentVersionApp = MainApplication.instance.getAppVersionName()
                val current_country_code = model.current_country_code
                // A blank country code leaves the stored country unchanged.
                if (!TextUtils.isEmpty(current_country_code)) {
                    LanlatixGlobal.setCountry_code(context, current_country_code!!)
                }
                // When versionCompare returns a positive value, the dialog is shown instead of
                // continuing. From then on, the dialog's paths decide whether checkTimeOut is ever
                // called.
                if (!TextUtils.isEmpty(versionApp) && OutputUtil.versionCompare(
                        versionApp!!,
                        currentVersionApp
                    ) > 0
                ) {
                    showDialogForceUpdate(model)
                } else {
                    checkTimeOut()
                }
                // These saves run after the branch above. If the minimum splash time has already
                // passed, checkLogin has by then already run synchronously, before these values
                // are stored.
                LanlatixGlobal.saveAcceptTime(context, model.accept_booking_waiting_time)
                val tc_link = model.tc_link
                if (tc_link != null) {
                    LanlatixGlobal.saveTermConditionUrl(context, tc_link)
                }
                val privacy_policy_link = model.privacy_policy_link
                if (privacy_policy_link != null) {
                    LanlatixGlobal.saveDataPolicyUrl(context, privacy_policy_link)
                }
            }) { checkTimeOut() }
        disposable.disposeBy(onDestroy)
    }

    private fun getSettings(): Maybe<SettingsModel> {
        val context = requireContext()
        return settingRepository.getSettings(context, forceUpdate = true, ignoreTimeCheck = false)
    }

    private fun getDriverInfo(context: Context): Completable {
        // A logged-out user skips the profile refresh, and the chain moves straight on to the
        // settings request.
        return if (!DriverUserManager.isLoggedIn(context)) {
            Completable.complete()
        } else {
            driverDataSource.getDriverInfo()
                .flatMapCompletable { driverResult: DriverResultModel ->
                    DriverUserManager.saveDriverUser(context, driverResult)
                    (activity as? MainActivity)?.getWatchSet()
                    Completable.complete()
                }
                .onErrorResumeNext { error: Throwable ->
                    if (error is HttpException && error.code() == 401) {
                        DriverUserManager.clearData(context, false)
                        return@onErrorResumeNext Completable.complete()
                    }
                    Completable.error(error)
                }
        }
    }

    /**
     * Keeps the splash up for at least 3000 ms after onCreate. Called 1200 ms in, it posts
     * checkLogin to the main thread to run after the remaining 1800 ms; called at 3500 ms, it
     * proceeds at once.
     */
    private fun checkTimeOut() {
        val currentTime = System.currentTimeMillis()
        val deltaTime = currentTime - startSplashscreenTime
        val waitMaxTime: Long = 3000
        if (deltaTime >= waitMaxTime) {
            checkLogin()
            //waiting for splashscreen at least 3 seconds
        } else {
            // The posted callback is not cancelled when the fragment goes away. checkLogin's
            // activity, isSafe and flag checks are what stop it from acting after that.
            Handler(Looper.getMainLooper()).postDelayed({ checkLogin() }, waitMaxTime - deltaTime)
        }
    }

    private fun checkLogin() {
        // These guards must run before isLoginChecked is set. A call from a detached fragment
        // returns without using up the single allowed run.
        val activity = activity ?: return
        if (!isSafe()) return
        if (isLoginChecked) return
        isLoginChecked = true
        val driverOnboardingFlag = MainApplication.instance.driverOnboardingFlag
        // A logged-in driver with no pending onboarding deeplink is logged in to basicClient. The
        // next screen is chosen only after getFreshChatInfo calls back.
        if (DriverUserManager.isLoggedIn(activity) && driverOnboardingFlag.isEmpty()) {
            MainApplication.instance.basicClient.login(null)

            // call to Fresh Chat here
            splashScreenViewModel.getFreshChatInfo {
                handleUpdateInfoResult(activity)
            }
            return
        } else if (DriverUserManager.isLoggedIn(activity)) {
            if (DriverUserManager.isApprovedLoggedInDriver(activity)) {
                DriverUserManager.clearOnboardingDeeplinkState()
                MainApplication.instance.basicClient.login(null)
                splashScreenViewModel.getFreshChatInfo {
                    handleUpdateInfoResult(activity)
                }
                return
            } else {
                DriverUserManager.signOut(activity, onStop)
            }
        } else {
            // The onboarding token is recorded only when no other deeplink flag or tab is already
            // set, so an existing deeplink target is kept. The user then goes to HomePageActivity
            // either way.
            splashScreenViewModel.checkValidOnboardingToken {
                if (it != null
                    && ( MainApplication.instance.freshChatFlag.isEmpty()
                                && MainApplication.instance.driverOnboardingFlag.isEmpty()
                                && MainApplication.instance.screensFlag.isEmpty()
                                && MainApplication.instance.screensTab == null
                            )
                ) {
                    //If user not logged and onboarding link exist then we will continue deeplinks redirect flow
                    MainApplication.instance.driverOnboardingFlag = "trainingCode:${it}"
                }
                DataStoreHelper.put("HAWK_REPORT_ISSUE_URL", reportIssueUrl)
                startActivityOnTop(activity, HomePageActivity::class.java)
                activity.finish()
            }
        }
    }

    private fun handleUpdateInfoResult(context: Context) {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)
        HotlineUtils.updateHotlineUserInformation(currentDriverUser)
        // A null driver or any status not listed below falls through to HomePageActivity.
        when (currentDriverUser?.approveStatus) {
            "waiting_approved" -> {
                // Drivers still awaiting approval open BookingActivity in profile mode.
                val bundle = Bundle()
                bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_profile")
                activity?.let { startActivityOnTop(it, BookingActivity::class.java, bundle) }
                activity?.finish()
            }

            "suspend", "needs_shipping_qs", "cs_suspends_driver", "suspend_receive_booking", "suspend_sticker", "needs_pc_qs", "suspend_competitor_app", "pending_approval", "needs_sticker_qs", "approved", "suspend_police_clearance", "suspend_security_bond", "auto_deactive" -> {
                val bundleExtras = Bundle()
                // Fleet-partner drivers always get history mode. Other drivers get request mode
                // when a mobile network is available, and history mode otherwise.
                if (!TextUtils.isEmpty(currentDriverUser?.fleetPartnerId)) {
                    bundleExtras.putBoolean("com.lanlatix.driver.booking_detal", false)
                    bundleExtras.putString(
                        "com.lanlatix.driver.booking_mode_key",
                        "com.lanlatix.driver.booking_history"
                    )
                } else {
                    if (NetworkUtil.isMobileNetworkAvailable(context)) {
                        bundleExtras.putString(
                            "com.lanlatix.driver.booking_mode_key",
                            "com.lanlatix.driver.booking_request"
                        )
                    } else {
                        bundleExtras.putBoolean("com.lanlatix.driver.booking_detal", false)
                        bundleExtras.putString(
                            "com.lanlatix.driver.booking_mode_key",
                            "com.lanlatix.driver.booking_history"
                        )
                    }
                }
                activity?.let {
                    startActivityOnTop(
                        it,
                        BookingActivity::class.java,
                        bundleExtras
                    )
                }
                activity?.finish()
            }

            else -> {
                activity?.let { startActivityOnTop(it, HomePageActivity::class.java) }
                activity?.finish()
            }
        }
    }

    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    private fun showDialogForceUpdate(settingsModel: SettingsModel) {
        val context = context ?: return
        // Prevents a second dialog when settings arrive again while the first dialog is still
        // showing.
        if (forceUpdateDialog != null && forceUpdateDialog!!.isShowing) {
            return
        }
        forceUpdateDialog = LanlatixCustomAlertDialog.getUpdateAlertDialog(
            context,
            context.getString(R.string.my_lanlatix_msg_force_update_title),
            context.getString(R.string.my_lanlatix_msg_force_update),
            null
        ) {
            ScreenTransitionUtil.startGooglePlayStore(
                context
            )
        }.setPositiveButtonText(context.getString(R.string.my_lanlatix_msg_force_update_button))
        // In a forced update the dialog has no later button, so the user cannot move past the
        // splash from it. The saved later time is reset to 0.
        if (settingsModel.android_force_update) {
            forceUpdateDialog?.show()
            LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(0)
        } else {
            // A value of 0 means later was never tapped, or the time was reset by a forced update.
            val timeClickedLater = LanlatixGlobal.timeForClickedLaterInForceUpdate

            //Kiem tra thoi gian >3 ngay chua cap nhat app
            if (timeClickedLater != 0L && System.currentTimeMillis() - timeClickedLater < 259200000L
            ) {
                checkTimeOut()
                return
            } else {
                if (forceUpdateDialog != null) {
                    // Tapping later records the current time, which starts the 72-hour quiet
                    // period checked above. It then dismisses the dialog and moves on through
                    // checkTimeOut.
                    forceUpdateDialog?.enableDialogForceUpdateWithLater(
                        context.getString(R.string.my_lanlatix_msg_force_later_button)
                    ) { dialog ->
                        LanlatixGlobal.saveTimeForClickedLaterInForceUpdate(
                            System.currentTimeMillis()
                        )
                        dialog.dismiss()
                        //open next screen
                        checkTimeOut()
                    }
                }
                forceUpdateDialog?.show()
            }
        }
    }

    private fun getReportIssueUrl(): Maybe<JSONObject> {
        return settingRepository.getReportIssueUrl()
    }

    companion object {
        private const val TAG = "SplashScreenFragment"
    }
}
