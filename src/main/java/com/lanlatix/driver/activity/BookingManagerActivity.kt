/*
 * Hosts a single booking's screens: it rebuilds the booking from saved state, from intent extras
 * or from the SQLite cache, puts it into the view model, and then commits either
 * ReimbursementFragment or BookingManagerFragment into one container. Push events and EventBus
 * events for that booking lead to cancellation, change, completion and good-job popups. A
 * driver-started cancellation runs a penalty lookup, then a timed confirmation dialog, then the
 * cancel request. GPS and network receivers are registered from onResume to onPause, and EventBus
 * from onStart to onStop. Most booking-id checks read viewModel.bookingModel, while mBookingModel
 * is the copy saved to the bundle and compared in onEvent.
 */
package com.lanlatix.driver.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.ContactDialogV2
import com.lanlatix.driver.dialog.ContactDialogV3
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.features.rating.presentation.VendorRatingDialog
import com.lanlatix.driver.fragment.BookingManagerFragment
import com.lanlatix.driver.fragment.ReimbursementFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.SoundManager
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.addFragment
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingManagerActivity : BaseEventHandlerActivity(),
    NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener,
    ContactDialogV2.ICallBack, ContactDialogV3.ICallBack, DriverHotLineDialog.ICallBack {
    private val viewModel: BookingManagerViewModel by viewModel()
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject<BookingSQLiteHelper>()

    /**
     * Booking held by the activity and written to the saved-state bundle; onCreate and
     * reloadBookingData keep it equal to viewModel.bookingModel. It can stay null when neither
     * extras nor the cache supply a booking.
     */
    var mBookingModel: BookingModel? = null
    /**
     * Used only to look up the cached booking when no parcelable model came with the state or the
     * intent.
     */
    var bookingId: String? = null
    private val networkStateReceiver = NetworkStateReceiver()
    private val locationStateReceiver = GPSLocationReceiver()
    /**
     * Together with showReimbursementScreen and isFlowShowConfirmFeeReimburse, this decides which
     * fragment replaceTheFragment commits and with which arguments.
     */
    var isShowBookingDetails = false
    var showReimbursementScreen = false
    var isFlowShowConfirmFeeReimburse = false
    /**
     * Kept after its first creation so that repeated driver-cancel events show the same dialog
     * again instead of stacking new ones.
     */
    private var lanlatixCustomAlertDialog: LanlatixCustomAlertDialog? = null
    private val settingRepository: SettingRepository by inject<SettingRepository>()

    /**
     * Given by the caller of showCancelBookingDialog; onInvisibleButton is called only when
     * cancellation is refused, that is on a missing penalty value or a 403 reply.
     */
    interface ICallback {
        fun onInvisibleButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hide the action bar
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        setContentView(R.layout.booking_manager_activity)
        
        // Both markers are emptied on every create, so a marker left from an earlier screen cannot
        // trigger the reload check in the first onResume.
        DataStoreHelper.put("HAWK_CS_MARK_LOCATION_UNVERIFY", "")
        DataStoreHelper.put("HAWK_CS_CHANGE_BOOKING_DATA", "")
        // Saved state wins over intent extras; both use the same keys that onSaveInstanceState
        // writes, so values round-trip across recreation.
        if (savedInstanceState != null) {
            mBookingModel = savedInstanceState.getParcelable("com.lanlatix.driver.booking_object")
            bookingId = savedInstanceState.getString("com.lanlatix.driver.booking_id")
            isShowBookingDetails =
                savedInstanceState.getBoolean("BUNDLE_SHOULD_SHOW_BOOKING_DETAILS", false)
            showReimbursementScreen =
                savedInstanceState.getBoolean("BUNDLE_SHOULD_SHOW_REIMBURSEMENT", false)
            isFlowShowConfirmFeeReimburse =
                savedInstanceState.getBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", false)
        } else {
            val bundle = intent.extras
            if (bundle != null) {
                mBookingModel = bundle.getParcelable("com.lanlatix.driver.booking_object")
                bookingId = bundle.getString("com.lanlatix.driver.booking_id")
                isShowBookingDetails =
                    bundle.getBoolean("BUNDLE_SHOULD_SHOW_BOOKING_DETAILS", false)
                showReimbursementScreen =
                    bundle.getBoolean("BUNDLE_SHOULD_SHOW_REIMBURSEMENT", false)
                isFlowShowConfirmFeeReimburse =
                    bundle.getBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", false)
            }
        }

        // If booking data is not found, try to get from Sqlite
        if (mBookingModel == null) {
            // Fetch booking model from Sqlite in background
            if (bookingId != null && !bookingId!!.isEmpty()) {
                // The fragment is committed only in these callbacks, so it appears after the cache
                // read; with neither a model nor a non-empty id, no fragment is committed here.
                bookingSQLiteHelper
                    .getCachedBookingMaybe(bookingId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { booking: BookingModel? ->
                            mBookingModel = booking
                            // The view model is filled before the fragment is created, so the new
                            // fragment can read the booking as soon as it is attached.
                            viewModel.bookingModel.value = mBookingModel

                            // load the main fragment
                            replaceTheFragment(savedInstanceState)
                        },
                        { throwable: Throwable ->
                            Dlog.d("getCachedBookingMaybe - Failure - " + throwable.message)

                            // load the main fragment
                            replaceTheFragment(savedInstanceState)
                        })
            }
        } else {
            viewModel.bookingModel.value = mBookingModel

            // load the main fragment
            replaceTheFragment(savedInstanceState)
        }
        // The settings request for the map screen section runs whether or not the booking has
        // loaded yet.
        viewModel.getSettingsBySectionType("driver_booking_map_screen")
    }

    private fun replaceTheFragment(savedInstanceState: Bundle?) {
        // Whenever the back stack becomes empty and the first attached fragment is
        // BookingManagerFragment, that fragment is told onBackWithResult(false).
        supportFragmentManager.addOnBackStackChangedListener {
            val fragments = supportFragmentManager.fragments
            if (fragments.size > 0 && supportFragmentManager.backStackEntryCount == 0) {
                val fragment = fragments[0]
                if (fragment is BookingManagerFragment) {
                    fragment.onBackWithResult(false)
                }
            }
        }
        val fragment: Fragment
        val tag: String
        if (showReimbursementScreen) {
            // The reimbursement path force-unwraps mBookingModel, so it needs a booking from
            // extras, state or cache.
            fragment = ReimbursementFragment.newInstance(mBookingModel!!, isFlowShowConfirmFeeReimburse)
            tag = "ReimbursementFragment"
        } else {
            fragment = BookingManagerFragment.newInstance()
            val args = Bundle()
            // The details flag reaches the fragment only through its arguments bundle.
            args.putBoolean("BUNDLE_SHOULD_SHOW_BOOKING_DETAILS", isShowBookingDetails)
            fragment.arguments = args
            tag = "BookingManagerFragment"
        }
        // commitNow runs the transaction synchronously, so the fragment is in the container before
        // this method returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.booking_manager_activity_container, fragment, tag).commitNow()
        savedInstanceState?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These are the same five keys that onCreate reads back; an extra fixed key/value pair is
        // added as well.
        outState.putParcelable("com.lanlatix.driver.booking_object", mBookingModel)
        outState.putString("com.lanlatix.driver.booking_id", bookingId)
        outState.putBoolean("BUNDLE_SHOULD_SHOW_BOOKING_DETAILS", isShowBookingDetails)
        outState.putBoolean("BUNDLE_SHOULD_SHOW_REIMBURSEMENT", showReimbursementScreen)
        outState.putBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", isFlowShowConfirmFeeReimburse)
        outState.putString(
            "WORKAROUND_FOR_BUG_19917_KEY",
            "WORKAROUND_FOR_BUG_19917_VALUE"
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means onEvent receives events only
        // while the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The application-wide current activity and booking id are set only when the booking has a
        // non-empty id.
        if (mBookingModel != null) {
            if (!TextUtils.isEmpty(mBookingModel!!.id)) {
                MainApplication.getInstance().setCurrentActivity("BookingManagerActivity")
                MainApplication.getInstance().setCurrentBookingID(mBookingModel!!.id.toString())
            }
        }
        // The callbacks are set before registration, and both receivers are removed again in
        // onPause.
        locationStateReceiver.setLocationReceiverCallBack(this)
        LocationUtils.registerGPSReceiver(this, locationStateReceiver)

        networkStateReceiver.setStateReceiverCallBack(this)
        NetworkingUtil.registerNetworkState(this, networkStateReceiver)
        LocationUtils.checkGPSStatus(this, true, supportFragmentManager)

        // Runs on each resume, so a change marker written while the screen was paused is picked up
        // here.
        checkCsChangeBookingData()

        // Ask normal drivers to turn on automatic time and time zone when the settings require it.
        val globalSettings = settingRepository.getLocalSettings()
        // The time-zone prompt needs local settings with check_time_zone on and a driver whose
        // type is "NORMAL"; missing settings skip it.
        if (globalSettings != null
            && globalSettings.check_time_zone
            && (DriverUserManager.getDriverVipNormalType() == "NORMAL")
        ) {
            TimestampUtils.promptAutoTimeAndTimeZone(
                globalSettings.time_zone,
                this
            )
        }
    }

    /**
     * Reads the marker once and clears it at once. A reload happens only when it equals the
     * current booking id: with marker "B1" and current booking "B1" the cached copy is reloaded,
     * and with marker "B2" the marker is simply dropped.
     */
    private fun checkCsChangeBookingData() {
        val bookingId = DataStoreHelper.get("HAWK_CS_CHANGE_BOOKING_DATA", "")
        DataStoreHelper.put("HAWK_CS_CHANGE_BOOKING_DATA", "")
        
        if (mBookingModel != null && mBookingModel!!.id != null && mBookingModel!!.id == bookingId) {
            val disposable = bookingSQLiteHelper
                .getCachedBookingMaybe(bookingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::reloadBookingData
                )
            // The subscription is tied to onStop, so a cache result that arrives after the
            // activity stops is not delivered to reloadBookingData.
            disposable.disposeBy(onStop)
        }
    }

    override fun onPause() {
        super.onPause()
        LocationUtils.unRegisterGPSReceiver(this, locationStateReceiver)
        NetworkingUtil.unRegisterNetworkState(this, networkStateReceiver)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            // The view model's TAG names the screen on top; when it is "ReimbursementFragment",
            // back closes the whole activity instead of popping a single entry.
            val currentTag = viewModel.TAG
            if (currentTag == "ReimbursementFragment") {
                finish()
            } else {
                fm.popBackStack()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears TAG and pops every back-stack entry, since a null name with POP_BACK_STACK_INCLUSIVE
     * removes all. It then refreshes the main fragment's bottom buttons, or finishes the activity
     * when that fragment is absent or not resumed.
     */
    fun onDriverSubmitSignatureDataButLocationDoesntRecordIha() {
        viewModel.TAG = ""
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            // popBackStack is queued, not run at once, so the isResumed check below sees the
            // fragment state from before these pops.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val currentFragment = fm.findFragmentByTag("BookingManagerFragment")
        val bookingManagerFragment = currentFragment as? BookingManagerFragment
        if ((bookingManagerFragment != null) && bookingManagerFragment.isResumed) {
            bookingManagerFragment.updateBottomButtons()
        } else {
            finish()
        }
    }

    /**
     * Returns silently when there is no booking or id. Otherwise it shows a progress dialog and
     * asks the view model for the driver penalty; both result handlers dismiss that progress
     * dialog.
     */
    fun showCancelBookingDialog(callback: ICallback) {
        val model = viewModel.bookingModel.value
        if (model == null) return
        val bookingId = model.id
        if (bookingId == null) return
        val progressDialogFragment = DialogUtil.getProgressDialogFragment(false)
        progressDialogFragment.show(supportFragmentManager, "ProgressDialogFragment")
        viewModel.getDriverPenalty(
            this, bookingId,
            { jsonObject: JsonObject ->
                onGetDriverPenaltySuccess(progressDialogFragment, jsonObject, callback)
            },
            { error: CommonErrorModel ->
                onGetDriverPenaltyFailed(progressDialogFragment, error, callback)
            })
    }

    private fun onGetDriverPenaltySuccess(
        dialog: ProgressDialogFragment,
        jsonObject: JsonObject?,
        callback: ICallback
    ) {
        dialog.dismiss()
        // A present, non-null "penalty_price_driver" allows cancellation. For example
        // {"penalty_price_driver": 0} leads to a confirmation, while {} or a JSON null leads to
        // the cannot-cancel dialog.
        if ((jsonObject != null) && jsonObject.has("penalty_price_driver")
            && !jsonObject["penalty_price_driver"].isJsonNull
        ) {
            val penaltyPrice = jsonObject["penalty_price_driver"].asDouble
            showConfirmCancelDialog(penaltyPrice)
        } else { // show can't cancel
            showCanNotCancelDialog()
            callback.onInvisibleButton()
        }
    }

    private fun onGetDriverPenaltyFailed(
        dialog: ProgressDialogFragment,
        error: CommonErrorModel,
        callback: ICallback
    ) {
        dialog.dismiss()
        // Only 403 counts as "not allowed" and hides the caller's button. Codes 0 and 4004 show
        // the lost-connection dialog, 503 shows the maintenance info, and any other code shows the
        // common error dialog.
        when (error.statusCode) {
            403 -> {
                // show can't cancel
                showCanNotCancelDialog()
                callback.onInvisibleButton()
            }

            0, 4004 -> NetworkingUtil.ShowLostConnectionDialog(
                this,
                null, error
            )

            503 -> CommonDialog.showInfoDialog(
                this,
                R.drawable.ic_sv_maintenance,
                getString(R.string.message_title_server_mantenance),
                getString(R.string.message_content_server_mantenance)
            )

            else -> NetworkingUtil.ShowCommonDialog(this, null, error)
        }
    }

    private fun showConfirmCancelDialog(driverPenalty: Double) {
        // An exact 0.0 penalty picks the free-cancel text with the brand name. Any other amount,
        // such as 50.0, is formatted with the booking currency into the penalty text.
        val messageId: String = if (driverPenalty == 0.0) {
            getString(
                R.string.driver_cancel_booking_popup_message_2,
                getString(R.string.txt_brand_name)
            )
        } else {
            getString(
                R.string.driver_cancel_booking_popup_message,
                OutputUtil.getFeeAsString(this, driverPenalty, viewModel.bookingModel.value?.currency, true)
            )
        }

        val dialog = CommonDialog
            .getConfirmationDialog(
                this,
                getString(R.string.driver_cancel_booking_popup_title),
                messageId
            )
            .setHeaderIcon(R.drawable.ic_cancel_red)
            .setPositiveButtonText(R.string.txt_cancel_booking) {
                // Confirming starts the cancel request; the negative button only closes the
                // dialog.
                cancelBooking()
            }
            .setNegativeButtonText(R.string.txt_back) {
                it.dismiss()
            }
        // The dialog is shown only while the activity is not finishing, but the timer starts
        // either way.
        if (!isFinishing) dialog.show()
        // Close the confirmation dialog once the timer runs out
        val timer = object : CountDownTimer(16000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                if (!isFinishing) {
                    dialog.dismiss()
                }
            }
        }
        timer.start()
    }

    private fun cancelBooking() {
        // The id is read again from the view model, so a booking that disappeared after
        // confirmation stops the request silently.
        val bookingId = viewModel.bookingModel.value?.id ?: return
        val progressDialogFragment = DialogUtil.getProgressDialogFragment(false)
        progressDialogFragment.show(supportFragmentManager, "ProgressDialogFragment")
        // On success it plays the driver-cancel sound with the short booking id and shows the
        // driver-cancel dialog, which also deletes the cached booking.
        viewModel.cancelBooking(this, bookingId, progressDialogFragment) {
            SoundManager.play(
                NotificationType.BOOKING_CANCELED_BY_DRIVER,
                StringUtils.getShortIdForNotification(bookingId)
            )
            showBookingCanceledDialogByDriver(bookingId)
        }
    }

    @Throws(InterruptedException::class)
    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        // The base handler runs first for every event; this screen then reacts only to events with
        // a non-null model and event name.
        super.onBookingEvent(bookingPushModel)

        if (bookingPushModel == null || bookingPushModel.event == null) {
            return
        }
        when (bookingPushModel.event) {
            "booking_driver_changed_for_old_driver", "booking_customer_edit_no_action", "booking_canceled", "admin_cancel_booking_as_driver", "changed_driver_by_fleet", "changed_driver_by_cs" -> { // region Show canceled popup
                // The push id comes from bookingId, or from id when bookingId is null; events for
                // a different booking than the view model's are ignored.
                val bookingId = if (bookingPushModel.bookingId != null) {
                    bookingPushModel.bookingId
                } else {
                    bookingPushModel.id
                }
                if (bookingId == viewModel.bookingModel.value?.id) {
                    // An admin cancel made on the driver's behalf shows the driver-cancel dialog.
                    // The other events show the generic cancel text with the display code, and
                    // both paths remove the cached booking.
                    if (bookingPushModel.event == "admin_cancel_booking_as_driver") {
                        showBookingCanceledDialogByDriver(bookingId)
                    } else {
                        val bookingCodeToDisplay =
                            bookingPushModel.bookingCodeToDisplay
                        showBookingCanceledDialog(bookingId, bookingCodeToDisplay)
                    }
                }
                // endregion Show canceled popup
            }

            "booking_canceled_by_customer", "reject_booking_customer_edit" -> { // region Show customer canceled popup
                val bookingId = if (bookingPushModel.bookingId != null) {
                    bookingPushModel.bookingId
                } else {
                    bookingPushModel.id
                }
                if (bookingId == viewModel.bookingModel.value?.id) {
                    // popupMessage is preferred and message is the fallback; when both are empty
                    // nothing is shown. This branch does not delete the cached booking.
                    if ((bookingPushModel.popupMessage != null)
                        && !TextUtils.isEmpty(bookingPushModel.popupMessage)
                    ) {
                        showBookingCanceledByCustomerDialog(bookingPushModel.popupMessage.toString())
                    } else if ((bookingPushModel.message) != null
                        && !TextUtils.isEmpty(bookingPushModel.message)
                    ) {
                        showBookingCanceledByCustomerDialog(bookingPushModel.message.toString())
                    }
                }
                // endregion Show customer canceled popup
            }

            "customer_pay_cancel_fee" -> showPopupCancelFeeReceived(
                bookingPushModel
            )

            "booking_event_review_acknowledgment_finished" -> showAcknowledgmentBookingInQueue()
            "booking_event_review_major_changes_finished" -> showMajorBookingInQueue()
            "booking_minor_changes" -> { // region Show minor changes popup
                showBookingHasMinorPopup(bookingPushModel)
                // endregion Show minor changes popup
            }

            "booking_major_changes" -> { // region Show major changes popup
                showBookingHasMajorPopup(bookingPushModel)
                // endregion Show major changes popup
            }

            "booking_acknowledge" -> {
                showAcknowledgePopup(bookingPushModel)
            }
            "pod_submit_auto_verify",
            "pod_tracking_verified" -> {
                // The good-job popup is shown only when the event's booking matches the current
                // booking.
                val bookingId = bookingPushModel.bookingId ?: bookingPushModel.id
                if (bookingId == viewModel.bookingModel.value?.id) {
                    val dialog = DialogUtil.buildGoodJobPopup(this, bookingPushModel.id.toString())
                    dialog.show(supportFragmentManager, "good_job")
                }
            }
        }
    }

    /**
     * Dismissing the shown dialog leads to the canceled tab, and the cached booking is deleted
     * right away, without waiting for the dismissal.
     */
    fun showBookingCanceledDialog(bookingId: String?, bookingCodeToDisplay: String?) {
        // Show booking canceled dialog
        val message = getString(R.string.customer_cancel_dialog_content_short, bookingCodeToDisplay)
        showBookingCanceledByCustomerDialog(message)
        // Remove cached booking
        removeBookingFromCached(bookingId)
    }

    fun showBookingCanceledDialogByDriver(bookingId: String?) {
        // A stored true flag swallows this call: the flag is reset to false and nothing is shown,
        // so one set flag suppresses exactly one call.
        val isShowing = DataStoreHelper.get("HAWK_IS_DIALOG_SHOWING", false)
        if (isShowing == true) {
            DataStoreHelper.put("HAWK_IS_DIALOG_SHOWING", false)
            return
        }
        // Reuse the existing dialog so it is not shown more than once.
        if (lanlatixCustomAlertDialog != null) {
            if (!(lanlatixCustomAlertDialog!!.isShowing) && !isFinishing) {
                lanlatixCustomAlertDialog!!.show()
            }
            return
        }
        lanlatixCustomAlertDialog =
            LanlatixCustomAlertDialog.getAlertDialog(this, null, null, null, null)

        // Any interaction with the alert sends the driver to the canceled tab of BookingActivity.
        lanlatixCustomAlertDialog!!.setmOnDialogInteractionListener {
            goToBookingActivityCanceledTab()
        }
        lanlatixCustomAlertDialog!!.setMessage(getString(R.string.upcoming_message_order_canceled))
        if (!isFinishing) {
            lanlatixCustomAlertDialog!!.show()
        }
        // Remove cached booking
        removeBookingFromCached(bookingId)
    }

    fun goToBookingActivity(mode: String) {
        val intent = Intent(this, BookingActivity::class.java)
        // CLEAR_TASK together with NEW_TASK replaces the whole task with BookingActivity, so back
        // cannot return to this screen; the mode string picks the tab there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_mode_key", mode)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    fun showCanNotCancelDialog() {
        CommonDialog.showInfoDialog(
            this,
            R.drawable.ic_cannot_cancel,
            getString(R.string.driver_cannot_cancel_popup_title),
            getString(R.string.driver_cannot_cancel_popup_message)
        )
    }

    /**
     * Because the dialog can be canceled by touching outside, every way of closing it, including
     * that one, leads to the canceled tab.
     */
    private fun showBookingCanceledByCustomerDialog(message: String) {
        val dialog = LanlatixCustomDialogV2.Builder()
            .setIsCancelable(true)
            .setIsCancelTouchOutside(true)
            .setIcon(R.drawable.ic_delete_red_v2)
            .setMessage(message)
            .setOnDismissListener {
                goToBookingActivityCanceledTab()
            }
            .build()
        dialog.show(supportFragmentManager, "BookingCanceledByCustomerDialog")
    }

    fun goToBookingActivityCanceledTab() {
        // The notification is removed after navigation starts; the activity is still alive at this
        // point, so the view model's booking id can still be read.
        goToBookingActivity("com.lanlatix.driver.booking_canceled")

        // Remove booking notification
        val bookingId = viewModel.bookingModel.value?.id
        if (bookingId != null) {
            LocalNotificationUtil.removeBookingNotification(this, bookingId)
        }
    }

    private fun removeBookingFromCached(bookingId: String?) {
        if ((bookingId != null) && !TextUtils.isEmpty(bookingId)) {
            // Fire-and-forget delete on the io scheduler: its result and errors are not observed,
            // and null or empty ids are skipped.
            bookingSQLiteHelper.getDeleteCachedBookingSingle(bookingId)
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    /**
     * Whatever fragment is in the container right now; null before the first commit.
     */
    val currentFragment: Fragment?
        get() = supportFragmentManager
            .findFragmentById(R.id.booking_manager_activity_container)

    /**
     * Both finish popups share the "finished_popup" tag, so any earlier one is dismissed first and
     * at most one stays on screen; a fragment under that tag of another type is not dismissed.
     */
    fun showCompleteBookingPopup() {
        // dismiss existing popup
        val existingDialog = supportFragmentManager
            .findFragmentByTag("finished_popup") as? LanlatixCustomDialogV2
        existingDialog?.dismiss()
        val dialog = DialogUtil.buildFinishedPopup(
            this,
            getString(R.string.msg_driver_complete_booking)
        )
        dialog.show(supportFragmentManager, "finished_popup")
    }

    fun showFinishPopupAfterTimeout() {
        // dismiss existing popup
        val existingDialog = supportFragmentManager
            .findFragmentByTag("finished_popup") as? LanlatixCustomDialogV2
        existingDialog?.dismiss()
        val dialog = DialogUtil.buildFinishedPopup(
            this,
            getString(R.string.msg_submit_reimbursement_after_timeout)
        )
        dialog.show(supportFragmentManager, "finished_popup")
    }

    //region implement NetworkStateReceiverListener
    override fun networkUnavailable() {
        // Network callbacks are ignored while the activity is finishing, so no dialog fragment is
        // added to an activity that is going away.
        if (isFinishing) {
            return
        }
        NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
    }

    override fun networkAvailable() {
        if (isFinishing) {
            return
        }
        NetworkingUtil.hideNetworkDialogFragment(supportFragmentManager, this, true)
    }
    //end region

    //region implement LocationStateReceiverListener
    override fun showLocationDialog() {
        // Called by the GPS receiver registered in onResume; showing and hiding both go through
        // LocationUtils on this fragment manager.
        LocationUtils.showGPSDialog(supportFragmentManager)
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(supportFragmentManager)
    }
    //end region

    override fun onChatClicked() {
        // An existing hotline dialog is found by tag and reused; otherwise a new one is added
        // under that tag first.
        var driverHotLineContactDialog =
            supportFragmentManager.findFragmentByTag("driver_hotLine") as DriverHotLineDialog?

        if (null == driverHotLineContactDialog) {
            driverHotLineContactDialog = DriverHotLineDialog.newInstance()
            addFragment(this, driverHotLineContactDialog, "driver_hotLine")
        }
        // commitAllowingStateLoss does not throw when the state has already been saved; a show in
        // that window can be lost.
        supportFragmentManager.beginTransaction().show(driverHotLineContactDialog)
            .commitAllowingStateLoss()
    }

    override fun onLiveChatClicked() {
        // Delegates to the inherited live-chat handler.
        handleLiveChatClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: BaseEvent) {
        // A location-change event that carries the current booking clears the change marker, so
        // the next onResume does not reload the same data again, and then reloads directly. Any
        // event with this name is consumed here and never reaches the base handler.
        if (event.name == "EVENT_CS_CHANGE_LOCATION") {
            val data = event.data as? BookingModel
            if (data != null && data.id == mBookingModel?.id) {
                DataStoreHelper.put("HAWK_CS_CHANGE_BOOKING_DATA", "")
                reloadBookingData(data)
            }
            return
        }
        super.onEvent(event)
    }

    /**
     * Updates both copies of the booking, clears TAG and pops the whole back stack. If the main
     * fragment is resumed it reloads in place; otherwise the activity finishes.
     */
    private fun reloadBookingData(bookingModel: BookingModel) {
        this.mBookingModel = bookingModel
        viewModel.bookingModel.value = bookingModel
        viewModel.TAG = ""
        // Clear stack
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        val currentFragment = supportFragmentManager.findFragmentByTag("BookingManagerFragment")
        val bookingManagerFragment = currentFragment as? BookingManagerFragment
        if ((bookingManagerFragment != null) && bookingManagerFragment.isResumed) {
            bookingManagerFragment.reloadBookingData()
        } else {
            finish()
        }
    }

    private fun handleErrorForCancelBooking(dialog: ProgressDialogFragment, error: CommonErrorModel) {
        dialog.dismiss()

        when (error.statusCode) {
            0, 4004 ->  // Error
                NetworkingUtil.ShowLostConnectionDialog(this, null, error)

            503 -> CommonDialog.showInfoDialog(
                this,
                R.drawable.ic_sv_maintenance,
                getString(R.string.message_title_server_mantenance),
                getString(R.string.message_content_server_mantenance)
            )

            else -> NetworkingUtil.ShowCommonDialog(this, null, error)
        }
    }

    /**
     * The vendor rating dialog appears only for drivers who are not fleet partners and whose
     * stored settings enable it; missing settings count as disabled. Otherwise onDismiss runs at
     * once with (false, 0f).
     */
    fun showFeedbackDialog(onDismiss: (Boolean, Float) -> Unit) {
        val isFleetPartner = DriverUserManager.isFleetPartner()
        val settings = DataStoreHelper.get<SettingsModel?>("HAWK_SETTINGS")
        if (!isFleetPartner && settings?.enableVendorRating == true) {
            VendorRatingDialog(
                onRatingDialogDismiss = onDismiss
            ).show(supportFragmentManager, "VendorRatingDialog")
        } else {
            onDismiss(false, 0f)
        }
    }
}
