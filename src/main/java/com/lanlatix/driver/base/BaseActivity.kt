/*
 * Shared base for the app's activities: it sets up edge-to-edge insets, blocks screenshots, and
 * reacts to driver account status changes by refreshing the profile, showing a popup and routing
 * to a screen. Status changes arrive from a pending event that DriverUserManager holds (checked in
 * onResume) or from an EventBus BaseEvent. Both pass through getNewDriverStatus and
 * onDriverStatusChanged into handleDriverStatusChangeEvent, which picks a handler by status
 * string. A separate BaseObservable observer hook refreshes the watch set. It also gates live
 * chat: a once-a-second CustomTimer writes a counter into LanlatixGlobal, and that counter decides
 * whether the countdown dialog appears before Freshchat opens. Fleet chat and call shortcuts and
 * sign-out are exposed as public methods for subclasses.
 */
package com.lanlatix.driver.base

import android.content.Intent
import android.hardware.SensorManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.Window
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.repository.notification_center.NotificationRepository
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.CountDownChatCSDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.HotlineOutOfServiceHoursDialog
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.CustomTimer
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.model.eventbus_event.DriverStatusChangeEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.rx.AutoDisposable
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.MainNotificationUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.ShakeDetector
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.openChucker
import com.lanlatix.driver.util.startActivityClearTop
import com.lanlatix.driver.util.startActivityOnTop
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import io.sellmair.disposer.onStop
import java.util.Observable
import java.util.Observer
import java.util.TimerTask
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements CountDownChatCSDialog.ICallBack so the countdown dialog can report finish and exit,
 * Observer for BaseObservable pushes, and ShakeDetector.Listener for the shake callback.
 */
@Suppress("DEPRECATION")
abstract class BaseActivity : AppCompatActivity(), CountDownChatCSDialog.ICallBack, Observer,
    ShakeDetector.Listener {

    /**
     * Koin-injected collaborators, resolved lazily on first access; driverDataSource supplies the
     * fresh profile that decides the new status.
     */
    private val driverDataSource: DriverDataSource by inject()
    private val serviceAreasRemoteDataSource: ServiceAreasDataSource by inject()
    private val notificationRepository: NotificationRepository by inject()
    private lateinit var sensorManager: SensorManager
    private lateinit var shakeDetector: ShakeDetector
    /**
     * Gives the cached booking count, so a fleet driver sees the suspend popup only once no cached
     * booking is left.
     */
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject()
    private val settingRepository: SettingRepository by inject()
    private val authenticationRepositoryV3: AuthenticationRepositoryV3 by inject()

    /**
     * Bound to the lifecycle in onCreate.
     */
    @Deprecated("using disposer instead")
    val autoDisposable: AutoDisposable by inject()
    /**
     * Activity-scoped view model, refreshed through getWatchSet.
     */
    private val watchSetViewModel by viewModel<WatchSetV2ViewModel>()


    /**
     * Tick counter of the chat waiting timer. It is set to 1 when the timer starts and copied into
     * LanlatixGlobal's open-chat counter on each tick.
     */
    private var timeRemainToChat: Int = 0

    /**
     * Override this to control whether edge-to-edge is applied.
     */
    protected open fun shouldUseEdgeToEdge(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply edge-to-edge insets BEFORE super.onCreate()
        if (shouldUseEdgeToEdge()) {
            setupEdgeToEdgeInsets()
        }

        super.onCreate(savedInstanceState)
        // These run after super.onCreate. BaseObservable registration lets update() receive
        // pushes, and onDestroy undoes it so the singleton keeps no destroyed activity.
        ScreenshotUtil.prevent(this)
        autoDisposable.bindTo(lifecycle)
        BaseObservable.getInstance().register(this)
    }

    /**
     * Setup edge-to-edge insets for the main content view.
     */
    protected fun setupEdgeToEdgeInsets() {
        enableEdgeToEdge()

        // The listener is attached to the content root, so the padding it sets applies to whatever
        // layout the subclass inflates.
        val contentView: View = findViewById(android.R.id.content)
        val window: Window = window
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.ime() or
                        WindowInsetsCompat.Type.displayCutout()
            )

            // With several types in one mask, getInsets takes the largest value per edge. For
            // example, a 48px nav bar with a 300px open keyboard gives a bottom of 300, so content
            // is pushed above the keyboard.
            val navBarHeight = systemBars.bottom

            // Apply the bottom system inset as padding.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navBarHeight)

            // Light navigation bar icons, dark status bar icons
            val windowInsetsController = WindowCompat.getInsetsController(window, view)
            windowInsetsController.isAppearanceLightStatusBars = false
            windowInsetsController.isAppearanceLightNavigationBars = true

            // CONSUMED stops the insets from reaching child views, so only this bottom padding
            // absorbs them; top and side insets are not turned into padding here.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Shake callback from ShakeDetector.Listener; it hands this activity to openChucker.
     */
    override fun hearShake() {
        openChucker(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // A status change stored while the activity was not listening is replayed on resume, and
        // the profile is refetched rather than trusting the stored event alone.
        val event = DriverUserManager.getDriverStatusChangeEvent(this)
        if (event != null) {
            getNewDriverStatus(event)
        }

        // The first resume after goToChat starts the chat waiting timer.
        startChatWaitingTimeIfNeed()
    }

    /**
     * EventBus subscriber delivered on the main thread. Only EVENT_DRIVER_STATUS_CHANGE with a
     * DriverStatusChangeEvent payload is handled, and other names or payload types are ignored. It
     * is open so subclasses can handle more names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent) {
        when (event.name) {
            "EVENT_DRIVER_STATUS_CHANGE" -> {
                val data = event.data
                if (data is DriverStatusChangeEvent) {
                    getNewDriverStatus(data)
                }
            }
        }
    }

    /**
     * The default forwards to the dispatcher, and subclasses may override it to intercept status
     * changes. The 401 fallback in getNewDriverStatus calls the dispatcher directly and skips this
     * hook.
     */
    open fun onDriverStatusChanged(
        lastStatus: String?,
        status: String?,
        message: String?,
        suspendType: String?
    ) {
        handleDriverStatusChangeEvent(lastStatus, status, message, suspendType)
    }

    /**
     * Refreshes the driver profile and dispatches the resulting status change.
     * On a 401 error the status from the event itself is used.
     */
    private fun getNewDriverStatus(value: DriverStatusChangeEvent) {
        // Read before the fetch so handlers can compare old and new status; onChangeToApproved
        // uses it to decide on the onboarding-ready popup.
        val lastStatus = DriverUserManager.getCurrentDriverUser(this)?.approveStatus
        driverDataSource.getDriverInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                DriverUserManager.saveDriverUser(this, response)
                onDriverStatusChanged(
                    lastStatus,
                    response.driverModel?.approveStatus,
                    if (response.driverModel?.approveStatus == value.event) value.message else null,
                    response.driverModel?.suspendBannedAppType
                )
            }, { t ->
                ResponseHandler.getError(this, t).let {
                    // Only a 401 falls back. It uses the status carried by the event
                    // (value.status) with no suspend type, and any other error drops the change.
                    if (it.statusCode == 401) {
                        handleDriverStatusChangeEvent(
                            lastStatus,
                            value.status,
                            value.message,
                            null
                        )
                    }
                }
            }).disposeBy(onDestroy)
    }

    private fun handleDriverStatusChangeEvent(
        lastStatus: String?,
        newStatus: String?,
        message: String?,
        suspendType: String?
    ) {
        val driver = DriverUserManager.getCurrentDriverUser(this)
        // A fleet driver is one with a non-blank fleetPartnerId. A missing driver counts as
        // non-fleet, because isNullOrBlank is true for null.
        val isFleetDriver = driver?.fleetPartnerId.isNullOrBlank().not()
        // Null or unlisted status strings match no branch and do nothing.
        when (newStatus) {
            "approved" -> {
                DriverUserManager.updateDriverOnboardingToken(null)
                onChangeToApproved(isFleetDriver, lastStatus, message)
                // refetch notification categories
                lifecycleScope.launch {
                    // Launched in lifecycleScope, so it is cancelled if the activity is destroyed
                    // first; the result is not read here.
                    notificationRepository.getListCategories()
                }
                // clear the unread notification badge
                EventBus.getDefault().post(BaseEvent("EVENT_CLEAR_UNREAD_NOTIFICATION"))
            }

            "suspend",
            "suspend_sticker",
            "suspend_police_clearance" -> handleDriverChangeToSuspend(
                isFleetDriver = isFleetDriver,
                dialogContent = getString(R.string.msg_account_suspended)
            )

            "waiting_approved" -> {
                onChangeToWaitingApproved(message)
            }

            "suspend_receive_booking" -> {
                onChangeToSuspendReceiveBooking(isFleetDriver)
            }

            "suspend_competitor_app",
            "suspend_security_bond",
            "cs_suspends_driver" -> {
                // A previousStatus of 12 shows the dialog with support links, whose OK signs out.
                // Otherwise the suspend type decides the popup.
                if (driver?.previousStatus == 12) {
                    showNotifyDialogSuspendBandApp()
                } else {
                    onChangeToSuspendBanedApp(
                        driverId = driver?.id.toString(),
                        isFleetDriver = isFleetDriver,
                        suspendType = suspendType
                    )
                }
            }

            "red_card" -> {
                onChangeToSuspendRedCard()
            }

            "inactive" -> {
                onChangeToSuspendResigned()
            }

            "retraining" -> {
                showNotifyDriverNeedRetrainingPopup()
            }

            "needs_shipping_qs",
            "needs_pc_qs",
            "pending_approval",
            "needs_sticker_qs" -> {
                onChangeToOnbardingStatus(message)
            }
        }
    }

    private fun onChangeToSuspendBanedApp(
        driverId: String,
        isFleetDriver: Boolean,
        suspendType: String?
    ) {
        // The PROHIBITED type shows the generic suspended text straight away. Other types first
        // fetch the server text keyed by competitor_suspend_popup.
        if (suspendType == DriverModel.SuspendBannedApp.PROHIBITED.type) {
            handleDriverChangeToSuspend(
                isFleetDriver = isFleetDriver,
                dialogContent = getString(R.string.msg_account_suspended)
            )
        } else {
            val type = "competitor_suspend_popup"
            // Disposed on onStop, so leaving the screen before the response arrives shows no
            // popup.
            serviceAreasRemoteDataSource.getSuspendDriverMessage(driverId, listOf(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
                    val suspendMessage = result[type]?.text?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.msg_account_suspended)
                    handleDriverChangeToSuspend(
                        isFleetDriver = isFleetDriver,
                        dialogContent = suspendMessage
                    )
                }, {
                    it.printStackTrace()
                    // On failure the generic text goes through the non-fleet path, so no
                    // cached-booking check runs.
                    handleDriverChangeToSuspend(
                        isFleetDriver = false,
                        dialogContent = getString(R.string.msg_account_suspended)
                    )
                }).disposeBy(onStop)
        }
    }

    /**
     * Non-fleet drivers see the popup at once. Fleet drivers see it only when the cached booking
     * count is 0; with bookings still cached nothing is shown, and errors are only printed.
     */
    private fun handleDriverChangeToSuspend(isFleetDriver: Boolean, dialogContent: String) {
        if (isFleetDriver.not()) {
            onChangeToSuspend(
                isFleetDriver = false, message = dialogContent
            )
        } else {
            bookingSQLiteHelper.getCountAllCachedBookingSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ count ->
                    if (count == 0) {
                        onChangeToSuspend(
                            isFleetDriver = true,
                            message = dialogContent
                        )
                    }
                }, { throwable -> throwable.printStackTrace() })
        }
    }

    /**
     * Non-cancelable popup whose only exit is OK, which signs the driver out.
     */
    fun showNotifyDriverNeedRetrainingPopup() {
        LanlatixCustomDialogV2.Builder().apply {
            val driver = DriverUserManager.getCurrentDriverUser(this@BaseActivity)
            // When OutputUtil.isTransportifyApp() is true the ID text is always used. Otherwise
            // the driver's country code picks the text.
            val message = if (OutputUtil.isTransportifyApp()) {
                getString(R.string.message_notify_retraining_id)
            } else {
                when {
                    // Nullable String.equals with ignoreCase, so "id" matches and a null driver or
                    // code falls through to the default text.
                    driver?.countryCode.equals("ID", true) -> {
                        getString(R.string.message_notify_retraining_id)
                    }

                    driver?.countryCode.equals("PH", true) -> {
                        getString(R.string.message_notify_retraining_ph)
                    }

                    else -> {
                        getString(R.string.message_notify_retraining)
                    }
                }
            }

            setIcon(R.drawable.ic_driver_suspended)
            setMessage(message)
            setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
            setPositiveListener {
                onSignOut()
            }
            setIsCancelTouchOutside(false)
            setIsCancelable(false)
        }.build().show(supportFragmentManager, "retraining_notify_popup")
    }

    /**
     * One dialog carries two linked sentences: the suspension notice linked to
     * competitorAppSupportLink, then the report-issue text linked to the report-issue link. Both
     * use the here-link text as anchor.
     */
    fun showNotifyDialogSuspendBandApp() {
        // Settings cached under HAWK_SETTINGS may be absent, in which case both links use their
        // fallbacks.
        val settings: SettingsModel? = DataStoreHelper.get("HAWK_SETTINGS")
        val confirmMessage = getString(R.string.msg_account_is_suspended)
        val hereLinkText = getString(R.string.text_here_link)
        val nonEnterpriseMessage = getString(R.string.link_report_issue)
        // A null or empty setting falls back to a built-in link; the competitor link falls back to
        // an empty string instead.
        val driverOnboardingReportIssueLink =
            settings?.driverOnboardingReportIssueLink.takeIf { it.isNullOrEmpty().not() }
                ?: "http://short-link.example/report-issue"
        val build = LanlatixCustomDialogV2.Builder()
        val driver = DriverUserManager.getCurrentDriverUser(this)
        build.setIcon(R.drawable.ic_driver_suspended)
            .setMessage(confirmMessage)
            .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
            .setPositiveListener {
                // The driver is read once when the dialog is built. OK signs out for
                // previousStatus 12, otherwise it brings HomePageActivity to the top; this
                // activity finishes either way.
                if (driver?.previousStatus == 12) {
                    this@BaseActivity.onSignOut()
                } else {
                    startActivityOnTop(this@BaseActivity, HomePageActivity::class.java)
                }
                finish()
            }
            .setMultiLinkInMessage(true)
            .setUrlTitle("")
            .setIsCancelTouchOutside(false)
            .setIsCancelable(false)
            .setUnderlineSpan(false)
            .setTextSpanColor(R.color.cl_bg_via_view)
        // Built before the spans, because formatMessageLink is called on the dialog instance.
        val dialogSuspended = build.build()

        val suspendedMessageLink = dialogSuspended.formatMessageLink(
            confirmMessage,
            settings?.competitorAppSupportLink.orEmpty(),
            hereLinkText
        )
        val reportIssueLink = dialogSuspended.formatMessageLink(
            nonEnterpriseMessage,
            driverOnboardingReportIssueLink,
            hereLinkText
        )
        // Both spans are appended in order into one builder and set on the dialog before show.
        val stringMessage = SpannableStringBuilder("")
        stringMessage.append(suspendedMessageLink)
        stringMessage.append(reportIssueLink)
        dialogSuspended.setSpanMultiString(stringMessage)
        dialogSuspended.show(supportFragmentManager, "suspend_app_popup")
    }

    /**
     * Firebase listening starts before any popup. Tracking fires at once rather than after OK.
     */
    private fun onChangeToApproved(isFleetDriver: Boolean, lastStatus: String?, message: String?) {
        MainNotificationUtil.initListenFirebase(this)
        // After OK, or at once when there is no message, a driver whose last status was an
        // onboarding status gets a second, dismissible popup. Its dismissal opens the booking
        // screen. Any other last status, including null or empty, goes straight to the booking
        // screen.
        showPopupForEventDriverStatusChange(message = message, action = {
            if (lastStatus.isNullOrEmpty() ||
                lastStatus !in listOf(
                    "needs_shipping_qs",
                    "needs_pc_qs",
                    "pending_approval",
                    "needs_sticker_qs"
                )
            ) {
                goToDefaultScreenAfterLogin(isFleetDriver = isFleetDriver)
            } else {
                val build = LanlatixCustomDialogV2.Builder().apply {
                    setIcon(R.drawable.ic_popup_icon_2)
                    setTitle(getString(R.string.driver_onboarding_ready_popup_title))
                    setMessage(getString(R.string.driver_onboarding_ready_popup_content))
                    setIsCancelTouchOutside(true)
                    setOnDismissListener {
                        goToDefaultScreenAfterLogin(isFleetDriver = isFleetDriver)
                    }
                }
                val successfulLicenseDialog = build.build()
                successfulLicenseDialog.show(supportFragmentManager, "changing_status_popup")
            }
        })

        DataTrackingHelper.trackGetApprovedStatus(this)

    }

    /**
     * Any showing suspend_app_popup is dismissed first so it does not stay over the new status
     * dialog. OK then opens BookingActivity in booking request mode.
     */
    private fun onChangeToOnbardingStatus(message: String?) {
        supportFragmentManager.findFragmentByTag("suspend_app_popup")?.let {
            (it as? LanlatixCustomDialogV2)?.dismiss()
        }

        showPopupForEventDriverStatusChange(message = message) {
            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
            startActivityClearTop(this, BookingActivity::class.java, bundle, true)
        }
    }


    /**
     * The message is a fixed string, so this popup always shows before routing.
     */
    private fun onChangeToSuspendReceiveBooking(isFleetDriver: Boolean) {
        showPopupForEventDriverStatusChange(
            iconResId = R.drawable.ic_strike_out,
            message = getString(R.string.msg_striked_out),
            action = {
                goToDefaultScreenAfterLogin(isFleetDriver = isFleetDriver)
            })
    }


    /**
     * The message comes from the suspend path (generic or server text), so the popup always shows.
     */
    private fun onChangeToSuspend(isFleetDriver: Boolean, message: String?) {
        showPopupForEventDriverStatusChange(R.drawable.ic_driver_suspended, message) {
            goToDefaultScreenAfterLogin(isFleetDriver = isFleetDriver)
        }
    }


    /**
     * Fixed message, so the popup always shows; OK clears the stored driver data.
     */
    private fun onChangeToSuspendResigned() {
        showPopupForEventDriverStatusChange(
            iconResId = R.drawable.ic_driver_suspended,
            message = getString(R.string.msg_account_inactive), action = {
                DriverUserManager.clearData(this)
            }
        )
    }

    /**
     * Shown when the driver gets a red card.
     * After the user confirms, the driver data is cleared.
     */
    private fun onChangeToSuspendRedCard() {
        // Uses the generic suspended text rather than any server message.
        showPopupForEventDriverStatusChange(
            iconResId = R.drawable.ic_driver_suspended,
            message = getString(R.string.msg_account_suspended),
            action = {
                DriverUserManager.clearData(this)
            },
        )
    }

    /**
     * The message may be null. Then data is cleared with no popup.
     */
    private fun onChangeToWaitingApproved(message: String?) {
        showPopupForEventDriverStatusChange(
            message = message, action = {
                DriverUserManager.clearData(this)
            })
    }

    /**
     * A null message skips the dialog and runs action at once. Otherwise action runs only from OK,
     * after the status-change local notification is removed. The dialog cannot be cancelled, and
     * every status dialog shares the tag status_dialog.
     */
    private fun showPopupForEventDriverStatusChange(
        @DrawableRes iconResId: Int? = null,
        message: String?,
        action: () -> Unit
    ) {
        if (message != null) {
            LanlatixCustomDialogV2.Builder()
                .apply {
                    iconResId?.let {
                        setIcon(it)
                    }
                    setMessage(message)
                    setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                    setPositiveListener {
                        LocalNotificationUtil.removeStatusChangeNotification(this@BaseActivity)
                        action()
                    }
                    setIsCancelTouchOutside(false)
                    setIsCancelable(false)
                }.build()
                .apply {
                    show(supportFragmentManager, "status_dialog")
                }
        } else {
            action()
        }
    }

    /**
     * Go to booking page after driver successfully login.
     * Booking page has two status: Booking Request or Booking History.
     */
    private fun goToDefaultScreenAfterLogin(isFleetDriver: Boolean) {
        val bundle = Bundle()
        bundle.putString(
            "com.lanlatix.driver.booking_mode_key",
            when {
                // Example: a driver with a fleetPartnerId lands on booking history; everyone else
                // lands on booking request.
                isFleetDriver -> "com.lanlatix.driver.booking_history"

                else -> "com.lanlatix.driver.booking_request"
            }
        )
        startActivityClearTop(this, BookingActivity::class.java, bundle, true)
    }

    /**
     * The countdown dialog finished, so chat opens.
     */
    override fun onFinishCountDown() {
        goToChat()
    }


    /**
     * If spend_time_contact_cs is 0 or less, chat opens directly. Otherwise the stored counter
     * decides. With wait_time_again = 3, a counter of 0 or 4 shows the countdown, 1 to 3 opens
     * chat directly, and 5 or more shows the countdown.
     */
    fun handleLiveChatClicked() {
        settingRepository.getSettings(this, true).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.spend_time_contact_cs > 0) {
                    val counter = LanlatixGlobal.getOpenChatCounter(this)
                    if (counter == (it.wait_time_again + 1) || counter == 0) {
                        showCountDownDialog(it)
                    } else if (it.wait_time_again >= counter && counter >= 1) {
                        goToChat()
                    } else if (counter > it.wait_time_again) {
                        showCountDownDialog(it)
                    }
                } else {
                    goToChat()
                }
            }, {
                // Only 503 adds the maintenance dialog here; other codes get no extra handling in
                // this callback.
                ResponseHandler.handleError(this, it) { error ->
                    if (error.statusCode == 503) {
                        CommonDialog.showInfoDialog(
                            mContext = this,
                            headerIconId = R.drawable.ic_sv_maintenance,
                            title = getString(R.string.message_title_server_mantenance),
                            message = getString(R.string.message_content_server_mantenance)
                        )
                    }
                }
            }).disposeBy(onDestroy)
    }

    fun goToChat() {
        // Any non-zero working-hours status shows the out-of-hours dialog and stops.
        if (TimestampUtils.getWorkingHoursStatus() != 0) {
            HotlineOutOfServiceHoursDialog(this).show()
            return
        }
        val tags = ArrayList<String>()
        tags.add("driver")
        val conversationOptions =
            ConversationOptions().filterByTags(tags, getString(R.string.hotline_support_item_list))
        // Conversations are filtered to the driver tag.
        Freshchat.showConversations(this, conversationOptions)
        // Setting the open-chat flag makes the next onResume start the waiting timer; any running
        // timer is stopped here.
        LanlatixGlobal.setIsOpenChatCS(this, true)
        CustomTimer.cancelTimer()
        LanlatixGlobal.setIsTimerRunning(this, false)
    }

    /**
     * A FAQ deep link (MainActivity.navigateToHotline) leaves its tag in freshChatFlag; the FAQ
     * articles of that tag are opened once, as HotLineSelectionActivity opens them for a tag.
     */
    fun openFreshChatFlagFaqs() {
        val tag = MainApplication.instance.freshChatFlag
        // An empty flag means no pending FAQ. Clearing it before showing makes each flag open
        // once.
        if (tag.isEmpty()) return
        MainApplication.instance.freshChatFlag = ""
        Freshchat.showFAQs(
            this,
            FaqOptions().filterByTags(listOf(tag), getString(R.string.hotline_support_item_list), FaqOptions.FilterType.ARTICLE)
        )
    }

    fun handleChatWithFleet() {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_CHAT_WITH_FLEET", true)
        val intent = Intent(this, MessageActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing MessageActivity in the task, delivering the
        // fleet flag through onNewIntent instead of stacking a new one.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun handleCallWithFleet() {
        val driver = DriverUserManager.getCurrentDriverUser(this)
        // With no driver or no fleet phone nothing happens; otherwise PermissionUtils checks the
        // phone permission before dialing.
        driver?.fleetPartnerPhone?.let {
            PermissionUtils.checkPhonePermissionAndCallPhoneNumber(this, it)
        }
    }

    private fun showCountDownDialog(settingsModel: SettingsModel) {
        val timeCountdown = settingsModel.spend_time_contact_cs
        val isLoading =
            supportFragmentManager.findFragmentByTag("CountDownChatCSDialog") as CountDownChatCSDialog?
        if (isLoading != null && isLoading.isVisible) {
            return
        }
        if (isDestroyed || isFinishing) return
        val dialog = CountDownChatCSDialog.newInstance(timeCountdown)
        dialog.show(supportFragmentManager, "CountDownChatCSDialog")
    }

    /**
     * Counter 0 means the next live-chat click shows the countdown again.
     */
    fun resetChatCountdownTimer() {
        LanlatixGlobal.setOpenChatCounter(this, 0)
        LanlatixGlobal.setIsOpenChatCS(this, false)
        LanlatixGlobal.setIsTimerRunning(this, false)
        CustomTimer.cancelTimer()
    }

    private fun startChatWaitingTimeIfNeed() {
        val isTimerRunning = LanlatixGlobal.isTimerRunning(this)
        // This only runs once goToChat has set the open-chat flag and no timer is running; the
        // flag is cleared below, so later resumes do not restart it.
        if (LanlatixGlobal.isOpenChatCS(this) && !isTimerRunning) {
            timeRemainToChat = 1
            LanlatixGlobal.setOpenChatCounter(this, timeRemainToChat)

            // The TimerTask runs on the timer's thread, after a 1s delay and every 1s. If no
            // settings are stored, a tick changes nothing. With wait_time_again = 3 the counter
            // starts at 1. Because of the post-increment, ticks write 1, 2, 3 while
            // timeRemainToChat climbs to 4. The next tick writes 4 and cancels, so for about four
            // seconds chat opens directly, and afterwards the countdown returns.
            CustomTimer.getInstance().schedule(object : TimerTask() {
                override fun run() {
                    val settings: SettingsModel? = DataStoreHelper.get("HAWK_SETTINGS")
                    if (settings != null) {
                        if (timeRemainToChat == settings.wait_time_again + 1) {
                            // reset all data about chat CS
                            LanlatixGlobal.setIsTimerRunning(this@BaseActivity, false)
                            CustomTimer.cancelTimer()
                            LanlatixGlobal.setOpenChatCounter(
                                this@BaseActivity,
                                settings.wait_time_again + 1
                            )
                        } else {
                            LanlatixGlobal.setOpenChatCounter(
                                this@BaseActivity,
                                timeRemainToChat++
                            )
                        }
                    }
                }
            }, 1000, 1000)
            LanlatixGlobal.setIsTimerRunning(this, true)
            LanlatixGlobal.setIsOpenChatCS(this, false)
        }
    }

    /**
     * Calls the view model only when a driver is known, from the argument or the stored user.
     */
    fun getWatchSet(driverModel: DriverModel? = null) {
        val driver = driverModel ?: DriverUserManager.getCurrentDriverUser(this)
        if (driver != null) {
            lifecycleScope.launch {
                watchSetViewModel.callApiGetListWatchSet(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in onCreate.
        BaseObservable.getInstance().unregister(this)
    }

    /**
     * The observable is treated as a BaseObservable. It reacts only when the key matches
     * OBSERVER_NOTIFY_CS_CHANGED_WATCH_SET (ignoring case) and the push objectId equals the
     * current driver's id as a string.
     */
    override fun update(o: Observable?, arg: Any?) {
        val observable = o as BaseObservable
        val bookingPushModel = arg as? BookingPushModel
        val driver = DriverUserManager.getCurrentDriverUser(this)
        if (observable.key.equals(
                "OBSERVER_NOTIFY_CS_CHANGED_WATCH_SET",
                true
            ) && driver != null && driver.id.toString() == bookingPushModel?.objectId
        ) {
            getWatchSet(driverModel = driver)
        }
    }

    /**
     * The sign-out runs in a coroutine, so basicClient is shut down right after launch, before the
     * result arrives. finish runs only after a successful sign-out clears the data.
     */
    fun onSignOut() {
        callApiToSignOut {
            finish()
        }
        MainApplication.getInstance().basicClient.shutdown()
    }

    /**
     * Only Success tracks the sign-out and clears data, and clearData then runs doAfterSignOut.
     * Error and Loading do nothing, so the callback never runs on failure.
     */
    fun callApiToSignOut(doAfterSignOut: (() -> Unit)? = null) {
        lifecycleScope.launch {
            when (authenticationRepositoryV3.signOut()) {
                is DataResult.Success -> {
                    DataTrackingHelper.trackUserSignOut(context = this@BaseActivity)
                    DriverUserManager.clearData(
                        context = this@BaseActivity,
                        doAfterClearData = doAfterSignOut
                    )
                }

                is DataResult.Error -> {
                }

                DataResult.Loading -> {}
            }
        }
    }

    /**
     * Calculate if the chosen light color is light enough to be dark
     */
    private fun isColorLight(color: Int): Boolean {
        // Luma weights 0.299, 0.587 and 0.114 give brightness. White scores darkness 0 and counts
        // as light, black scores 1, and mid gray 128 scores about 0.498, still under 0.5 and so
        // light.
        val darkness =
            1 - (0.299 * color.red + 0.587 * color.green + 0.114 * color.blue) / 255
        return darkness < 0.5
    }

    /**
     * Exit from the countdown dialog needs no action in the base class.
     */
    override fun onExitClicked() {

    }
}
