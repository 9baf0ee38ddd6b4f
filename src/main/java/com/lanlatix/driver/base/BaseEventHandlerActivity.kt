/*
 * Turns booking push events, notification and sound settings, and the mock-location and
 * developer-mode checks into dialogs for every activity that extends this abstract base. Booking
 * events arrive through EventBus in onBookingEvent and are routed by their event string to popup
 * builders; most of these share the single bookingHasChangedDialog slot and dismiss whatever it
 * holds before storing and showing a new dialog. onResume runs the queued-acknowledgment,
 * notification-setting and developer-mode checks and registers the ringer-mode receiver and volume
 * observer, which onPause removes again, so both listen only while the activity is resumed. Their
 * four callbacks all go through handleSoundNotificationDialog. The cancel-fee popups call the
 * dispatching repository in lifecycleScope and, on success, may open a web form.
 */
package com.lanlatix.driver.base

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.constant.NotificationConstants
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.booking_cancel_log.BookingCancelLogDataSource
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.EditBookingDialogWithTimer
import com.lanlatix.driver.dialog.SoundNotificationDialog
import com.lanlatix.driver.enums.EditBookingDialogType
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.EditBookingModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.RingerModeChangedReceiver
import com.lanlatix.driver.receiver.VolumeChangedObserver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.base.BaseEventHandlerActivityViewModel
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.FunctionUtils
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.extensions.isDialogShowing
import com.lanlatix.driver.util.extensions.isSafe
import com.lanlatix.driver.util.push.BookingPushHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference

/**
 * The annotation argument names the class that Hilt_BaseEventHandlerActivity extends, which lets
 * Hilt supply the viewModels() view model below while this class still extends
 * BaseGlobalEventHandlerActivity.
 */
@AndroidEntryPoint(BaseGlobalEventHandlerActivity::class)
abstract class BaseEventHandlerActivity :
    Hilt_BaseEventHandlerActivity(),
    RingerModeChangedReceiver.RingerModeChangedListener,
    VolumeChangedObserver.SettingsContentListener {
    /**
     * Read only by handleSoundNotificationDialog, for tracking.
     */
    private val viewModel: BaseEventHandlerActivityViewModel by viewModels()

    /**
     * Koin delegates are lazy, so each dependency is resolved from the global Koin context on
     * first access rather than at construction.
     */
    val bookingCancelLogRemoteDataSource: BookingCancelLogDataSource by KoinJavaComponent.inject(BookingCancelLogDataSource::class.java)
    /**
     * Used by callApiCancelFine to send the cancel-fee decision.
     */
    val bookingDispatchingRepository: BookingDispatchingRepository by KoinJavaComponent.inject(BookingDispatchingRepository::class.java)
    /**
     * Held weakly so this activity does not keep a dismissed booking fragment alive;
     * showAcknowledgmentBookingInQueue reads it so it does not stack a second acknowledgment
     * dialog for the booking that fragment already shows.
     */
    var dialogReference: WeakReference<NewBookingDetailsFragment>? = null

    /**
     * When true, checkDeveloperMode returns without checking, so it has to be set before onResume
     * runs.
     */
    var isSkipCheckDevMode = false
    /**
     * Shared by the mock-location and developer-mode dialogs: while either one is showing, the
     * other check returns early instead of replacing it.
     */
    private var commonDialog: LanlatixCustomAlertDialog? = null
    /**
     * The one slot for booking-change, add-to-load and acknowledgment dialogs;
     * closeBookingHasChangedDialog empties it before each new dialog is stored.
     */
    var bookingHasChangedDialog: DialogFragment? = null
    var alertNotificationOffDialog: DialogFragment? = null
    /**
     * MAIN_OFF means app notifications are disabled as a whole, CHANNEL_OFF means they are enabled
     * but at least one listed channel is set to IMPORTANCE_NONE, and ON means neither.
     */
    enum class NotificationSettingState {
        CHANNEL_OFF, MAIN_OFF, ON
    }

    private val bookingRepository: BookingRepository by KoinJavaComponent.inject(BookingRepository::class.java)
    private var soundNotificationDialog: SoundNotificationDialog? = null
    /**
     * Non-null only between registration in onResume and removal in onPause.
     */
    private var ringerModeChangedReceiver: RingerModeChangedReceiver? = null
    private var volumeChangedObserver: VolumeChangedObserver? = null

    override fun onResume() {
        super.onResume()
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(this)
        // Only users with a fleet partner get the queued acknowledgment check on every resume.
        if (currentDriverUser?.fleetPartnerId != null) {
            showAcknowledgmentBookingInQueue()
        }

        // The notification popup is rebuilt on each resume, so turning notifications back on in
        // system settings and returning clears it.
        if (DriverUserManager.isLoggedIn(this)) {
            checkAndShowNotificationAlertPopup()
            checkDeveloperMode()
        }
        // The listeners need a current user; onPause unregisters without this check, which works
        // because both unregister methods tolerate a null field.
        if (currentDriverUser != null) {
            registerRingerModeChangedReceiver()
            registerVolumeChangedObserver()
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterRingerModeChangedReceiver()
        unregisterVolumeChangedObserver()
    }

    private fun unregisterRingerModeChangedReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the field is cleared right after and a second onPause does nothing.
        ringerModeChangedReceiver?.let {
            unregisterReceiver(it)
        }
        ringerModeChangedReceiver = null
    }

    private fun unregisterVolumeChangedObserver() {
        volumeChangedObserver?.let {
            applicationContext.contentResolver.unregisterContentObserver(it)
        }
        volumeChangedObserver = null
    }

    override fun onEvent(event: BaseEvent) {
        // The event's data is cast with as?, so a missing or non-Location payload reaches the
        // dialog as null; every other event name goes to the superclass handler.
        if (event.name == "EVENT_FAKE_LOCATION_DETECTED") {
            showMockLocationDetectedDialog(event.data as? Location)
        } else {
            super.onEvent(event)
        }
    }

    /**
     * Delivered on the main thread because every branch may touch dialogs or the fragment manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        bookingPushModel?.let {
            if (MainApplication.isDebugMode()) {
                // In debug builds the event name and the model as JSON are passed through
                // Dlog.buildLongLogMsg, and each message it returns is logged separately.
                for (message in Dlog.buildLongLogMsg(arrayOf(it.event + "\n" + Gson().toJson(it)))) {
                    Log.d("DLVR_LOG", message)
                }
            }
        }

        // A null model or a null event name ends handling here; unknown names fall into the empty
        // else branch.
        val event = bookingPushModel?.event ?: return
        when (event) {
            "decline_booking_matching" -> {
                showPopupDeclineAddToLoadBooking(bookingPushModel)
            }
            "new_booking_matching" -> {
                showPopupAddLoadToBooking(bookingPushModel)
            }
            "pod_submit_auto_verify", "pod_tracking_verified" -> {
                // Proof-of-delivery events only raise a change flag in the repository and show no
                // UI.
                bookingRepository.setBookingHasPodUnSubmittedDataChanged(true)
            }
            "booking_event_review_add_to_load_finished" -> {
                showAddToLoadBookingInQueue()
            }
            else -> {}
        }
    }

    private fun showAddToLoadBookingInQueue() {
        // If the helper refuses, or the repository has no pending add-to-load booking, control
        // falls through to the bookings screen.
        if (EditBookingHelper.canIgnoreUberizedAndAssignBooking()) {
            closeBookingHasChangedDialog()
            val earliestBookingAddToLoad =
                getKoin().scopeRegistry.rootScope.get<BookingRepository>().getEarliestBookingAddToLoad()
            earliestBookingAddToLoad?.let {
                // The timeout is stored in seconds and passed in milliseconds: 1700000000 becomes
                // 1700000000000.
                bookingHasChangedDialog = EditBookingDialogWithTimer.newInstance(
                    EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW,
                    earliestBookingAddToLoad.bookingId.toString(),
                    earliestBookingAddToLoad.acceptMatchingTimeoutAt * 1000.toLong(),
                    false,
                    earliestBookingAddToLoad
                )
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "BookingHasAddToLoadDialog"
                )
                // Returning here skips the bookings-screen navigation that follows, which is
                // reached only when no dialog was shown.
                return
            }
        }
        ScreenTransitionUtil.goToBookingsScreen(this)
    }

    private fun showMockLocationDetectedDialog(fakeLocation: Location?) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The dialog appears only when the passcode stored on the device differs from this remote
        // value, compared without regard to case.
        val passcode = firebaseRemoteConfig.getString("DRIVER_PASS_CODE")
        if (!LanlatixGlobal.getMockLocationPassCode(this)
                .equals(passcode, ignoreCase = true)
        ) {
            // If the shared dialog is already showing, whether for mock location or developer
            // mode, nothing is replaced.
            if (commonDialog != null && commonDialog?.isShowing == true) {
                return
            }
            commonDialog = OutputUtil.showMockLocationDialog(this, fakeLocation, passcode)
            commonDialog?.let {
                // Location tracking stops only when the dialog is actually shown, and never while
                // the activity is finishing.
                if (!isFinishing) {
                    it.show()
                    LocationUpdateUtils.stopTrackingLocationService(this@BaseEventHandlerActivity)
                }
            }
        }
    }

    private fun checkAndShowNotificationAlertPopup() {
        // The old popup is dismissed first; for the ON state the builder returns null and the safe
        // call below shows nothing.
        closeAlertNotificationOffPopup()
        alertNotificationOffDialog = getAlertNotificationTurnOffPopup(getNotificationSettingState())
        alertNotificationOffDialog?.show(
            supportFragmentManager,
            "alert_noti_popup"
        )
    }

    private fun getAlertNotificationTurnOffPopup(notificationSettingState: NotificationSettingState): DialogFragment? {
        if (notificationSettingState == NotificationSettingState.ON) {
            return null
        }

        // The popup cannot be cancelled, so the only way out is the button that opens system
        // settings.
        return LanlatixCustomDialogV2.Builder().setIcon(R.drawable.ic_alert_noti_off_popup)
            .setTitle(getString(R.string.title_alert_notification_off))
            .setMessage(getString(R.string.msg_alert_notification_off))
            .setPositiveText(getString(R.string.btn_turn_on_notification))
            .setPositiveListener { openNotificationSystemSettings() }.setIsCancelable(false)
            .build()
    }

    private fun isNotificationTurnOn(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    // If Android Version >= Android Oreo (API 26) -> check if all channels are turned on
    @TargetApi(Build.VERSION_CODES.O)
    private fun getNotificationSettingState(): NotificationSettingState {
        // Below Android O there are no notification channels, so only MAIN_OFF or ON can be
        // returned there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getNotificationSettingStateOnOAndAbove()
        } else {
            if (isNotificationTurnOn()) {
                return NotificationSettingState.ON
            } else {
                return NotificationSettingState.MAIN_OFF
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun getNotificationSettingStateOnOAndAbove(): NotificationSettingState {
        if (isNotificationTurnOn()) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels the manager does not know yet return null and count as on; with three
            // listed ids and one at IMPORTANCE_NONE the count is 1, giving CHANNEL_OFF.
            val numberOfOffChannels =
                NotificationConstants.CURRENT_CHANNEL_ID_LIST.count { channelId ->
                    val notificationChannel = notificationManager.getNotificationChannel(channelId)
                    notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE
                }

            // Channels are checked only when app notifications are enabled overall; otherwise the
            // result is MAIN_OFF without inspecting them.
            if (numberOfOffChannels == 0) {
                return NotificationSettingState.ON
            } else {
                // Some Channel are turned OFF
                return NotificationSettingState.CHANNEL_OFF
            }
        } else {
            return NotificationSettingState.MAIN_OFF
        }
    }

    @Suppress("DEPRECATION")
    private fun openNotificationSystemSettings() {
        var intent: Intent
        // From Android O the intent opens this app's notification page; earlier versions open the
        // app details page addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
        } else {
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.setData(uri)
        }
        // If Notification Setting not found (Some Android Devices dont have this setting)
        // -> Open All Apps Setting for User to choose
        if (intent.resolveActivity(packageManager) == null) {
            intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    private fun closeAlertNotificationOffPopup() {
        alertNotificationOffDialog?.dismiss()
        alertNotificationOffDialog = null
    }

    fun showBookingHasMinorPopup(bookingPushModel: BookingPushModel?) {
        // Unlike the other booking popups, the current dialog is closed here even when the model
        // is null, so a null push only dismisses it.
        if (EditBookingHelper.canShowMinorChangePopup("")) {
            closeBookingHasChangedDialog()
            bookingPushModel?.let {
                // Close only dismisses; Review changes opens the booking details screen for this
                // model.
                bookingHasChangedDialog =
                    LanlatixCustomDialogV2.Builder().setTitle(getString(R.string.txt_booking_change))
                        .setMessage(
                            String.format(
                                getString(R.string.msg_popup_minor_changes),
                                bookingPushModel.bookingCodeToDisplay
                            )
                        )
                        .setNegativeText(getString(R.string.lanlatix_alert_dialog_lbl_close))
                        .setNegativeListener { closeBookingHasChangedDialog() }
                        .setPositiveText(getString(R.string.txt_review_changes))
                        .setPositiveListener { goToBookingDetails(bookingPushModel) }
                        .build()
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "BookingHasMinorChangedDialog"
                )
            }
        }
    }

    private fun showPopupDeclineAddToLoadBooking(bookingPushModel: BookingPushModel?) {
        // The decline dialog is not stored in bookingHasChangedDialog, so later closes of that
        // slot leave it open.
        bookingPushModel?.let {
            Dlog.d("bookingCode = ${bookingPushModel.bookingCode}, bookingCodeToDisplay = ${bookingPushModel.bookingCodeToDisplay}")
            closeBookingHasChangedDialog()

            CommonDialog.getPopupDeclineMatching(
                this@BaseEventHandlerActivity,
                bookingPushModel.bookingCode ?: bookingPushModel.bookingCodeToDisplay
            ) {
                // The callback handed to the dialog asks BookingPushHandler for the next queued
                // add-to-load popup.
                BookingPushHandler.showAddToLoadPopupInQueue(this)
            }.show()
        }
    }

    private fun showPopupAddLoadToBooking(bookingPushModel: BookingPushModel?) {
        bookingPushModel?.let {
            // The helper decides per booking id whether the popup may appear; when it refuses, the
            // current dialog stays as it is.
            if (EditBookingHelper.canShowAddToLoadReviewChangesPopup(bookingPushModel.bookingId.toString())) {
                closeBookingHasChangedDialog()
                bookingHasChangedDialog = EditBookingDialogWithTimer.newInstance(
                    EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW,
                    bookingPushModel.bookingId.toString(),
                    bookingPushModel.acceptMatchingTimeoutAt * 1000.toLong(),
                    false,
                    bookingPushModel
                )
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "BookingHasAddToLoadDialog"
                )
            }
        }
    }

    fun showBookingHasMajorPopup(bookingPushModel: BookingPushModel?) {
        bookingPushModel?.let {
            // Same flow as the add-to-load popup, but the countdown uses reviewChangesTimeoutAt
            // converted from seconds to milliseconds.
            if (EditBookingHelper.canShowMajorChangesPopup(it.bookingId.toString())) {
                closeBookingHasChangedDialog()
                bookingHasChangedDialog = EditBookingDialogWithTimer.newInstance(
                    EditBookingDialogType.TYPE_MAJOR_CHANGE,
                    bookingPushModel.bookingId.toString(),
                    bookingPushModel.reviewChangesTimeoutAt * 1000L,
                    false,
                    bookingPushModel
                )
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "BookingHasMajorChangedDialog"
                )
            }
        }
    }

    fun showMajorBookingInQueue() {
        if (EditBookingHelper.canIgnoreUberizedAndAssignBooking()) {
            closeBookingHasChangedDialog()
            val earliestBookingHasChanged =
                getKoin().scopeRegistry.rootScope.get<BookingRepository>().getEarliestBookingHasChanged()
            earliestBookingHasChanged?.let {
                // A queued change with a null bookingId leaves the slot null after the close
                // above, so nothing is shown. This path uses the three-argument newInstance.
                bookingHasChangedDialog = earliestBookingHasChanged.bookingId?.let { bookingId ->
                    EditBookingDialogWithTimer.newInstance(
                        EditBookingDialogType.TYPE_MAJOR_CHANGE,
                        bookingId,
                        1000L * earliestBookingHasChanged.reviewChangesTimeoutAt
                    )
                }
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "BookingHasMajorChangedDialog"
                )
            }
        }
    }

    private fun goToBookingDetails(bookingPushModel: BookingPushModel?) {
        // The booking is identified by the model's id field, which may be null.
        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_ongoing")
        bundle.putString("com.lanlatix.driver.booking_id", bookingPushModel?.id)
        bundle.putBoolean("com.lanlatix.driver.booking_detal", true)
        bundle.putBoolean("BOOKING_VIEW_DETAIL", true)
        val intent = Intent(this, BookingActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, leaving
        // BookingActivity as the only one, this activity included.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun showAcknowledgePopup(bookingPushModel: BookingPushModel?) {
        bookingPushModel?.let {
            if (EditBookingHelper.canShowAcknowledgmentPopup(it.bookingId.toString())) {
                closeBookingHasChangedDialog()
                // Push-driven acknowledgments count down from acknowledgeTimeoutAt, converted from
                // seconds to milliseconds.
                bookingHasChangedDialog = EditBookingDialogWithTimer.newInstance(
                    EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST,
                    bookingPushModel.bookingId.toString(),
                    bookingPushModel.acknowledgeTimeoutAt * 1000L,
                    false,
                    bookingPushModel
                )
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "AcknowledgeDialog"
                )
            }
        }
    }

    fun showAcknowledgmentBookingInQueue() {
        val earliestAcknowledgeBooking =
            getKoin().scopeRegistry.rootScope.get<BookingRepository>().getEarliestAcknowledgeBooking()
        earliestAcknowledgeBooking?.let {
            // Returns early when the fragment held in dialogReference is alive, showing, and
            // already shows this same booking.
            if (dialogReference?.get()?.isSafe() == true && isDialogShowing(dialogReference?.get()) &&
                earliestAcknowledgeBooking.bookingId == dialogReference?.get()?.mBookingId
            ) {
                return
            }
            // The existing dialog is kept when it already shows the same booking with the same
            // timeout, so repeated resumes do not restart it.
            if (!canIgnoreAcknowledgment(earliestAcknowledgeBooking)) {
                closeBookingHasChangedDialog()
                bookingHasChangedDialog =
                    earliestAcknowledgeBooking.bookingId?.let { bookingId ->
                        EditBookingDialogWithTimer.newInstance(
                            EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST,
                            bookingId,
                            1000L * earliestAcknowledgeBooking.reviewChangesTimeoutAt,
                            false,
                            BookingPushModel(displayBookingNumber = earliestAcknowledgeBooking.displayBookingNumber)
                        )
                    }
                bookingHasChangedDialog?.show(
                    supportFragmentManager,
                    "AcknowledgeDialog"
                )
            }
        } ?: closeBookingHasChangedDialog()
    }

    private fun canIgnoreAcknowledgment(editBooking: EditBookingModel): Boolean {
        // Example: a showing dialog for booking B1 with timeOut 1700000000000 and a queued B1 with
        // reviewChangesTimeoutAt 1700000000 gives true; a changed timeout gives false and the
        // dialog is rebuilt.
        val acknowledgeDialog = (bookingHasChangedDialog as? EditBookingDialogWithTimer)
        return isDialogShowing(bookingHasChangedDialog) && acknowledgeDialog != null
                && acknowledgeDialog.bookingId == editBooking.bookingId
                && acknowledgeDialog.timeOut == editBooking.reviewChangesTimeoutAt * 1000L
    }

    private fun closeBookingHasChangedDialog() {
        // Dismissing and clearing together keep the slot from pointing at a dismissed dialog.
        bookingHasChangedDialog?.dismiss()
        bookingHasChangedDialog = null
    }

    /**
     * Counts as showing only if the fragment has a created dialog that is visible and is not being
     * removed. Calls with an argument use this member, while the receiver-style isDialogShowing()
     * on the sound dialog uses the imported extension.
     */
    private fun isDialogShowing(dialogFragment: DialogFragment?) =
        (dialogFragment != null && dialogFragment.dialog != null &&
                dialogFragment.dialog?.isShowing == true && !dialogFragment.isRemoving)

    fun showPopupCancelFeeReceived(bookingPushModel: BookingPushModel?) {
        // Fee received confirms the fee as payment_confirmed without opening the form, while
        // Report a problem switches to the appeal popup.
        val dialogDetail = CommonDialog.getConfirmationDialog(
            this@BaseEventHandlerActivity,
            getString(R.string.txt_customer_canceled),
            getString(
                R.string.cancel_fee_received_dialog_content,
                bookingPushModel?.bookingId,
                bookingPushModel?.cancelFee
            )
        )
        dialogDetail.setHeaderIcon(R.drawable.ic_customer_cancel_penalty)
        dialogDetail.setPositiveButtonText(R.string.fee_received) {
            callApiCancelFine(bookingPushModel, "payment_confirmed", false)
        }
        dialogDetail.setNegativeButtonText(R.string.txt_report_problem) {
            showPopupSubmitAppeal(
                bookingPushModel
            )
        }
        dialogDetail.show()
    }

    fun showPopupSubmitAppeal(bookingPushModel: BookingPushModel?) {
        // The two popups point at each other through their secondary buttons, so a driver can move
        // back and forth before choosing. Claim sends driver_appeal and asks for the form
        // afterwards.
        val dialogDetail = CommonDialog.getConfirmationDialog(
            this@BaseEventHandlerActivity,
            getString(R.string.txt_submit_claim),
            getString(R.string.submit_claim_dialog_content, bookingPushModel?.cancelFee)
        )
        dialogDetail.setHeaderIcon(R.drawable.ic_appeal)
        dialogDetail.setPositiveButtonText(R.string.text_claim) {
            callApiCancelFine(bookingPushModel, "driver_appeal", true)
        }
        dialogDetail.setNegativeButtonText(R.string.txt_back) { showPopupCancelFeeReceived(bookingPushModel) }
        dialogDetail.show()
    }

    fun callApiCancelFine(
        bookingPushModel: BookingPushModel?,
        status: String,
        isOpenRagicForm: Boolean,
    ) {
        val logId = bookingPushModel?.cancelLogId
        // No request is made unless both the model and its cancel log id are present.
        if (bookingPushModel != null && logId != null) {
            // lifecycleScope cancels the request if the activity is destroyed before it completes.
            lifecycleScope.launch {
                val result =
                    bookingDispatchingRepository.cancelFine(bookingPushModel.bookingId.toString(), logId.toInt(), status)
                when (result) {
                    // Loading needs no UI here; errors are turned into a dialog by
                    // ResponseHandler.
                    DataResult.Loading -> {}
                    is DataResult.Error -> {
                        ResponseHandler.handleErrorAndShowDialog(
                            this@BaseEventHandlerActivity,
                            result.throwable,
                            supportFragmentManager
                        )
                    }

                    is DataResult.Success -> {
                        handleResponseCancelFine(isOpenRagicForm, bookingPushModel)
                    }
                }
            }
        }
    }

    private fun checkDeveloperMode() {
        // The login check is repeated here so the method can also be called from places other than
        // onResume.
        if (DriverUserManager.isLoggedIn(this) && !isSkipCheckDevMode) {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val passcode = firebaseRemoteConfig.getString("DEVELOPER_MODE_PASS_CODE")
            // Unlike the mock-location check, this passcode comparison is exact and
            // case-sensitive.
            if (LanlatixGlobal.getDeveloperModePassCode(this) != passcode) {
                if (commonDialog != null && commonDialog?.isShowing == true) {
                    return
                }
                commonDialog = OutputUtil.showDeveloperModeDialog(this, passcode)
                commonDialog?.let {
                    if (!isFinishing) it.show()
                }
            }
        }
    }

    /**
     * Ringer-mode and volume callbacks come in show/hide pairs, and both pairs map to the same
     * handler.
     */
    override fun showSoundNotificationDialog() {
        handleSoundNotificationDialog(true)
    }

    override fun hideSoundNotificationDialog() {
        handleSoundNotificationDialog(false)
    }

    override fun showSoundNotificationDialogWhenChangeVolume() {
        handleSoundNotificationDialog(true)
    }

    override fun hideSoundNotificationDialogWhenChangeVolume() {
        handleSoundNotificationDialog(false)
    }

    private fun handleSoundNotificationDialog(isShow: Boolean) {
        // Tracking happens on every callback, including hides and calls where the setting below
        // turns the feature off.
        viewModel.trackTurnOnSoundNotification()
        // Nothing happens unless stored settings exist and turnOnSoundToAccess is true.
        DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")?.let { settingsModel ->
            if (settingsModel.turnOnSoundToAccess) {
                if (isShow) {
                    // A show request while sound is already on dismisses the dialog instead of
                    // showing it.
                    if (!FunctionUtils.isTurnOnSoundNotification(this)) {
                        soundNotificationDialog?.let {
                            // A kept reference whose dialog is no longer visible is replaced by a
                            // new instance; a visible one is left alone so it is not duplicated.
                            if (!it.isDialogShowing()) {
                                soundNotificationDialog = SoundNotificationDialog()
                                    .apply {
                                        show(
                                            supportFragmentManager,
                                            "SoundNotificationDialog"
                                        )
                                    }
                            }
                        } ?: run {
                            soundNotificationDialog = SoundNotificationDialog()
                            soundNotificationDialog?.show(
                                supportFragmentManager,
                                "SoundNotificationDialog"
                            )
                        }
                    } else {
                        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss
                        // throws after the activity's state has been saved.
                        soundNotificationDialog?.dismissAllowingStateLoss()
                        soundNotificationDialog = null
                    }
                } else {
                    soundNotificationDialog?.dismissAllowingStateLoss()
                    soundNotificationDialog = null
                }
            }
        }
    }

    private fun registerRingerModeChangedReceiver() {
        // A new receiver is created on each resume and its callback is wired to this activity
        // before registration.
        ringerModeChangedReceiver = RingerModeChangedReceiver()
        ringerModeChangedReceiver!!.setRingerModeChangedCallback(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED")
        // From Android 13 registerReceiver accepts an export flag; RECEIVER_EXPORTED lets this
        // system ringer-mode broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ringerModeChangedReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(ringerModeChangedReceiver, intentFilter)
        }
    }

    private fun registerVolumeChangedObserver() {
        // Handler() binds to the calling thread's looper, the main thread here, so onChange
        // callbacks arrive on it.
        volumeChangedObserver = VolumeChangedObserver(this, Handler())
        volumeChangedObserver!!.setSettingsContentCallback(this)
        // Watches every Settings.System entry and its descendants, so volume changes under that
        // URI reach the observer.
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeChangedObserver!!
        )
    }

    private fun handleResponseCancelFine(isOpenRagicForm: Boolean, bookingPushModel: BookingPushModel){
        // In BookingManagerActivity a successful response jumps to the canceled tab and finishes
        // this screen before any form opens.
        if (this is BookingManagerActivity) {
            this.goToBookingActivityCanceledTab()
            finish()
        }

        if (isOpenRagicForm) {
            DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")?.let { settingsModel ->
                if (!TextUtils.isEmpty(settingsModel.ragic_form_link)) {
                    val currentUser = DriverUserManager.getCurrentDriverUser(this)
                    val name = currentUser?.name ?: ""

                    val driverId = currentUser?.id.toString()

                    val bookingId: String? = bookingPushModel.id
                    val bookingIdFn: String = bookingId ?: ""

                    val claimAmount: String? = bookingPushModel.cancelFee

                    val ragicUrlTitle: String = getString(R.string.txt_ragic_form)
                    // Each value is percent-encoded and appended after a leading ?, so the stored
                    // link must not already carry a query string; a name with a space is sent as
                    // %20.
                    val ragicUrl: String = settingsModel.ragic_form_link +
                            "?booking_id=" + Uri.encode(bookingIdFn) +
                            "&driver_name=" + Uri.encode(name) +
                            "&driver_id=" + Uri.encode(driverId) +
                            "&amount_claimed=" + Uri.encode(claimAmount)

                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("BUNDLE_WEBVIEW_TITLE", ragicUrlTitle)
                    intent.putExtra("BUNDLE_WEBVIEW_URL", ragicUrl)
                    this.startActivity(intent)
                    // The slide animation replaces the default transition to the web view.
                    this.overridePendingTransition(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left
                    )
                }
            }
        }
    }

    protected fun showExitDriverOnboardingPopup() {
        // Declared before the builder so both listener lambdas capture the variable and can
        // dismiss the same instance.
        var exitDriverOnboardingDialog: LanlatixCustomDialogV2? = null
        exitDriverOnboardingDialog = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_triangle_warning_orange)
            .setTitle(getString(R.string.txt_title_exit_driver_ob))
            .setMessage(getString(R.string.txt_content_exit_driver_ob))
            .setNegativeText(getString(R.string.txt_exit_driver_ob)).setNegativeListener {
                exitDriverOnboardingDialog?.dismiss()
                // Exit moves the whole task to the background without finishing the activity;
                // tapping outside cancels like the Stay button.
                moveTaskToBack(true)
            }.setPositiveText(getString(R.string.txt_stay_driver_ob)).setPositiveListener {
                exitDriverOnboardingDialog?.dismiss()
            }.setIsCancelTouchOutside(true).build()
        exitDriverOnboardingDialog.show(
            supportFragmentManager,
            "exitDriverOnboardingDialog"
        )
    }
}
