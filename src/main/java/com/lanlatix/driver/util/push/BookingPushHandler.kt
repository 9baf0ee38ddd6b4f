/*
 * Handles booking push messages for the driver: most entry points first load the current driver
 * from DriverUserManager, stop unless the driver is approved, and usually also require the push's
 * driverId to equal the driver's id. They then update local state through the injected
 * repositories, the SQLite booking cache and the upload helper, raise a local notification, and
 * post the push model on the default EventBus for any screen that is showing. Whether Foreground
 * reports the app as backgrounded decides the next step: either flag the booking list for reload
 * or launch EditBookingForceDialogActivity directly, or else post to the bus. Queued review popups
 * for major changes, add-to-load and acknowledgements are shown one at a time, each time picking
 * the earliest stored entry.
 */
package com.lanlatix.driver.util.push

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.EditBookingForceDialogActivity
import com.lanlatix.driver.app.Foreground
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.di.getBookingRepositoryInstance
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.enums.EditBookingDialogType
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.EditBookingModel
import com.lanlatix.driver.model.PositionTracking
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.model.eventbus_event.UnverifyIhaTrackingEvent
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.radar_service_handler.model.BookingTypeEnum
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.util.upload_booking_data.BookingDataUpload
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Singleton, so every push shares one lock and one set of lazily injected dependencies, which Koin
 * resolves on first access through the KoinComponent inject delegates.
 */
object BookingPushHandler : KoinComponent {

    val TAG = "BookingPushHandler"
    /**
     * Guards the check-then-add on AvailableBookingIdListManager in onNewBookingAdded, so two
     * pushes for the same id arriving on different threads cannot both see it as missing and both
     * add it.
     */
    private val objectLock = Any()
    private val bookingRepository: BookingRepository by inject()
    private val bookingDataUpload: BookingDataUpload by inject()
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject()
    private val locationRepository: LocationRepository by inject()
    private val positionTrackingRepository: PositionTrackingRepository by inject()

    /**
     * Ignored unless the driver is approved and is either available or the push is an
     * assign-driver booking, which bypasses the availability check.
     */
    fun onNewBookingAdded(context: Context, bookingPushModel: BookingPushModel, bookingModel: BookingModel?) {
        if (!isApprovedDriver(context) || !driverCanReceivesNewBooking(
                context, bookingPushModel.isAssignDriverBooking
            )
        ) return

        // Set to true when the booking id was already in the available list before this push.
        var result = false
        synchronized(objectLock) {

            // Check and insert happen inside one synchronized block, so exactly one caller adds a
            // given id and any later caller sees result = true.
            if (!AvailableBookingIdListManager.isBookingExisted(context, bookingPushModel)) {
                AvailableBookingIdListManager.addNewItemToCurrentBookingList(context, bookingPushModel.id)
            } else {
                result = true
            }
        }

        // Stops only when every condition holds: already listed, not a customer-service
        // finding-driver event or status, pickup later, and not sent to all drivers. A repeated
        // push for such a booking is dropped with no notification, no save and no EventBus post.
        if (result && bookingPushModel.event != "booking_cs_finding_driver"
            && bookingPushModel.status != "cs_finding_driver"
            && bookingPushModel.isPickupLater && !bookingPushModel.isSendToAllDrivers
        ) { // booking already listed and scheduled for later: nothing to do
            return
        } else if (bookingPushModel.event != "booking_locating_driver"
            || !SharedPref.checkSmartBookingIdWasPushed(bookingPushModel.id)
        ) {
            // Reached for new bookings and for repeats that missed the early return; a
            // "booking_locating_driver" push raises the notification only when SharedPref reports
            // its id was not already pushed, while every other event always does.
            LocalNotificationUtil.addNewBookingComingNotification(
                context, bookingPushModel, bookingModel
            )
        }

        // Persisting depends on a model being supplied, and saveBookingToLocal narrows it further
        // to assign-driver bookings.
        bookingModel?.let { saveBookingToLocal(bookingPushModel, it) }
        // Posted for every push that got past the early return, including repeats, so listeners
        // must tolerate duplicates.
        EventBus.getDefault().post(bookingPushModel)
    }

    private fun saveBookingToLocal(
        bookingPushModel: BookingPushModel, bookingModel: BookingModel
    ) {
        // Only assign-driver bookings are stored here; other new bookings exist only in the
        // available id list and the notification.
        if (bookingPushModel.isAssignDriverBooking) {
            getBookingRepositoryInstance().saveNewAssignBooking(bookingModel)
        }
    }

    /**
     * Requires an approved driver with at least one vehicle; a null driver or an empty vehicle
     * list ends the call silently.
     */
    fun onDriverAcceptBooking(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus && !driverUser.vehicles.isNullOrEmpty())) {
            return
        }

        // A backgrounded app cannot refresh its list now, so the flag asks the booking list to
        // reload when a screen next reads it.
        if (Foreground.get().isBackground()) {
            DriverUserManager.setNeedReloadBookingList(true)
        }

        LocalNotificationUtil.addDriverAcceptBookingNotification(context, bookingPushModel, null)

        // Drivers without a fleet partner get the push posted right away; fleet-partner drivers
        // first fetch the booking details and cache them, so listeners can read the cached
        // booking.
        if (driverUser.fleetPartnerId.isNullOrEmpty()) {
            EventBus.getDefault().post(bookingPushModel)
        } else {
            // doOnEvent fires on both success and error, so the post happens on the main thread
            // whether or not the fetch and cache succeeded.
            bookingRepository.getBookingDetails(bookingPushModel.bookingId.toString())
                .subscribeOn(Schedulers.io())
                .flatMap { bookingSQLiteHelper.getSaveCachedBookingSingle(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { bookingModel, t ->
                    EventBus.getDefault().post(bookingPushModel)
                }
                .subscribe({}, { it.printStackTrace() })
        }
    }

    /**
     * Removes a new-booking offer, for instance one another driver took; only approval is checked,
     * not the driverId.
     */
    fun onNewBookingRemoved(context: Context, bookingPushModel: BookingPushModel) {
        if (!isApprovedDriver(context)) {
            return
        }

        AvailableBookingIdListManager.removeItemFromCurrentBookingList(
            context, bookingPushModel
        )

        // An assign booking is recognised either by its flag or by a bookingType equal to
        // BookingTypeEnum.ASSIGN's value; either way it leaves the assign store.
        if (bookingPushModel.isAssignDriverBooking || bookingPushModel.bookingType == BookingTypeEnum.ASSIGN.value) {
            bookingPushModel.id?.let { bookingRepository.removeAssignBooking(it) }
        } // zaustavi lokalnu notifi za rezervaciju sa id-jem iz event-a
        // Overwriting the event makes bus subscribers see "delete" whatever event name the push
        // arrived with.
        bookingPushModel.event = "delete"
        LocalNotificationUtil.removeNewBookingNotification(
            context, bookingPushModel.isAssignDriverBooking, bookingPushModel.id
        )

        if (bookingPushModel.isAssignDriverBooking) {
            // Removing an assign booking may free the driver, so the next queued major-change
            // popup is offered.
            showMajorPopupInQueue(context)
        }

        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Only bookings still in the available list are handled, so updates for unknown or already
     * removed offers are dropped.
     */
    fun onNewBookingUpdated(context: Context, bookingPushModel: BookingPushModel) {
        if (!isApprovedDriver(context) || !AvailableBookingIdListManager.isBookingExisted(
                context, bookingPushModel
            )
        ) return

        // zaustavi lokalnu notifi za rezervaciju sa id-jem iz event-a
        bookingPushModel.event = "booking_updated"
        LocalNotificationUtil.removeNewBookingNotification(
            context, bookingPushModel.isAssignDriverBooking, bookingPushModel.id
        )
        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Unlike most handlers, fleet or customer-service driver changes pass even when driverId names
     * another driver, as long as driverId is non-empty and the current driver's id is not -1.
     */
    fun onBookingCancelled(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus)
            || TextUtils.isEmpty(bookingPushModel.driverId)
            || driverUser.id == -1 || !(
                    bookingPushModel.event == "changed_driver_by_fleet" ||
                            bookingPushModel.event == "changed_driver_by_cs" ||
                            (bookingPushModel.driverId == driverUser.id.toString())
                    )
        ) return

        // While backgrounded, the booking list is flagged so it reloads on return instead of
        // showing the cancelled booking.
        if (Foreground.get().isBackground()) {
            DriverUserManager.setNeedReloadBookingList(true)
        }


        // The cancelled booking is dropped from the queue matching the driver type (major changes
        // without a fleet partner, acknowledgements with one), then the next entry of that queue
        // is shown.
        if (driverUser.fleetPartnerId.isNullOrEmpty()) {
            bookingPushModel.bookingId?.let { bookingRepository.removeBookingHasChanged(it) }
            showMajorPopupInQueue(context)
        } else {
            bookingPushModel.bookingId?.let { bookingRepository.removeAcknowledgeBooking(it) }
            showAcknowledgePopupInQueue(context)
        }

        bookingPushModel.bookingId?.let {
            // Fire-and-forget on the io scheduler; nothing waits for the removal, and no error
            // handler is attached.
            bookingDataUpload.removeBookingAndItsData(it).subscribeOn(Schedulers.io()).subscribe()
        }

        LocalNotificationUtil.addBookingCancelledNotification(context, bookingPushModel)
        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Same driver checks as onBookingCancelled but without the driver-change exception, and no
     * review queue is touched.
     */
    fun onBookingCancelledWithoutAction(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus)
            || TextUtils.isEmpty(bookingPushModel.driverId)
            || driverUser.id == -1 || !(
                    bookingPushModel.driverId == driverUser.id.toString())
        ) return

        if (Foreground.get().isBackground()) {
            DriverUserManager.setNeedReloadBookingList(true)
        }

        bookingPushModel.bookingId?.let {
            bookingDataUpload.removeBookingAndItsData(it).subscribeOn(Schedulers.io()).subscribe()
        }

        LocalNotificationUtil.addBookingCancelledWithoutActionNotification(
            context, bookingPushModel
        )
        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Minor changes need no review, so nothing is stored; only a notification and a bus post.
     */
    fun onBookingHasMinorChanged(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus)
            || TextUtils.isEmpty(bookingPushModel.driverId)
            || driverUser.id == -1 || !(
                    bookingPushModel.driverId == driverUser.id.toString())
        ) return

        LocalNotificationUtil.addBookingHasMinorChangedNotification(context, bookingPushModel)

        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Major changes must be reviewed by the driver, so they are stored as an EditBookingModel with
     * their review timeout before any popup is shown.
     */
    fun onBookingHasMajorChanged(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus)
            || TextUtils.isEmpty(bookingPushModel.driverId)
            || driverUser.id == -1 || !(
                    bookingPushModel.driverId == driverUser.id.toString())
        ) return

        val editBooking = EditBookingModel(
            bookingPushModel.bookingId, bookingPushModel.bookingCode, bookingPushModel.reviewChangesTimeoutAt
        )
        bookingRepository.saveBookingHasChanged(editBooking)

        LocalNotificationUtil.addBookingHasMajorChangedNotification(context, bookingPushModel)

        // Backgrounded: the force dialog opens only if EditBookingHelper allows it for this
        // booking id. Foreground: the posted push lets the open screen show the review.
        if (Foreground.get().isBackground()) {
            bookingPushModel.bookingId?.let {
                if (EditBookingHelper.canShowMajorChangesPopup(it)) {
                    showEditBookingForceDialog(context, getBundleForMajorBooking(context, editBooking))
                }
            }
        } else {
            EventBus.getDefault().post(bookingPushModel)
        }
    }



    /**
     * Relays the push with no driver checks or local state changes.
     */
    fun onDeclineBookingAddToLoad(bookingPushModel: BookingPushModel) {
        EventBus.getDefault().post(bookingPushModel)
    }


    /**
     * Stores the whole push model in the add-to-load queue so showAddToLoadPopupInQueue can replay
     * it later.
     */
    fun onBookingHasReviewChangedAddToLoad(
        context: Context, bookingPushModel: BookingPushModel
    ) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus) || TextUtils.isEmpty(bookingPushModel.driverId) || driverUser.id == -1 || (bookingPushModel.driverId != driverUser.id.toString())) return

//        ====Save data booking to load=========
        bookingRepository.saveBookingAddToLoad(bookingPushModel)
//        ===Show notification=======
        LocalNotificationUtil.addBookingHasReviewChangeAddToLoadNotification(context, bookingPushModel)

        // In the foreground the bus post is enough and no dialog is launched.
        if (!Foreground.get().isBackground()) {
            EventBus.getDefault().post(bookingPushModel)
            return
        }
        // Helper permission and a non-null booking id are both needed before launching the dialog.
        val canShow = EditBookingHelper.canShowAddToLoadReviewChangesPopup(bookingPushModel.bookingId.toString())
        if (bookingPushModel.bookingId == null || !canShow) return

        showMatchingBookingForceDialog(
            context, getBundleForAddToLoadBooking(context, bookingPushModel), bookingPushModel
        )
    }

    /**
     * A major-change review that timed out is treated as a cancellation: local data is removed and
     * the cancelled-without-action notification is reused.
     */
    fun onBookingReviewTimeout(
        context: Context, bookingPushModel: BookingPushModel
    ) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus) || TextUtils.isEmpty(
                bookingPushModel.driverId
            ) || driverUser.id == -1 || (bookingPushModel.driverId != driverUser.id.toString())
        ) return

        if (Foreground.get().isBackground()) DriverUserManager.setNeedReloadBookingList(true)
        bookingPushModel.bookingId?.let {
            bookingRepository.removeBookingHasChanged(it)
            bookingDataUpload.removeBookingAndItsData(it).subscribeOn(Schedulers.io()).subscribe()

        }

        LocalNotificationUtil.addBookingCancelledWithoutActionNotification(
            context, bookingPushModel
        )
        // Moves on to the next queued major change, or in the foreground posts the finished event.
        showMajorPopupInQueue(context)
    }

    /**
     * In the foreground, posts a synthetic push carrying only an event name so the visible screen
     * can continue its own queue. In the background, it shows the earliest stored major change if
     * EditBookingHelper permits.
     */
    fun showMajorPopupInQueue(context: Context) {
        if (!Foreground.get().isBackground()) {
            val eventModel = BookingPushModel()
            eventModel.event = "booking_event_review_major_changes_finished"
            EventBus.getDefault().post(eventModel)
            return
        }
        if (!EditBookingHelper.canIgnoreUberizedAndAssignBooking()) return
        val editBooking = bookingRepository.getEarliestBookingHasChanged() ?: return
        showEditBookingForceDialog(context, getBundleForMajorBooking(context, editBooking))
    }

    /**
     * Same flow as showMajorPopupInQueue, but drains the add-to-load queue and replays the stored
     * push model.
     */
    fun showAddToLoadPopupInQueue(context: Context) {
        if (!Foreground.get().isBackground()) {
            val eventModel = BookingPushModel()
            eventModel.event = "booking_event_review_add_to_load_finished"
            EventBus.getDefault().post(eventModel)
            return
        }
        if (!EditBookingHelper.canIgnoreUberizedAndAssignBooking()) return
        val bookingPushModel = bookingRepository.getEarliestBookingAddToLoad() ?: return
        showMatchingBookingForceDialog(
            context, getBundleForAddToLoadBooking(context, bookingPushModel), bookingPushModel
        )
    }

    private fun showMatchingBookingForceDialog(
        context: Context,
        extras: Bundle,
        bookingPushModel: BookingPushModel,
    ) {
        // not started on Android Q and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the context is usually not an Activity, as
        // when handling a push in the background.
        val intent = Intent(context, EditBookingForceDialogActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtras(extras)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
    }

    /**
     * Same intent as showMatchingBookingForceDialog but started on every API level; the extras
     * bundle decides which review the activity shows.
     */
    private fun showEditBookingForceDialog(context: Context, extras: Bundle) {
        val intent = Intent(context, EditBookingForceDialogActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtras(extras)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
    }

    /**
     * Defaults to request mode with detail on and take-booking off; fleet-partner drivers are
     * switched to history mode with detail off. The timeout is multiplied from seconds to
     * milliseconds, so acceptMatchingTimeoutAt 120 gives 120000.
     */
    private fun getBundleForAddToLoadBooking(
        context: Context, bookingPushModel: BookingPushModel
    ): Bundle {
        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
        bundle.putString("com.lanlatix.driver.booking_id", bookingPushModel.bookingId)
        bundle.putBoolean("com.lanlatix.driver.booking_detal", true)
        bundle.putBoolean("BOOKING_TAKE_BOOKING", false)
        bundle.putParcelable("BOOKING_PUSH_MODEL", bookingPushModel)

        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        if (driverUser != null && !TextUtils.isEmpty(driverUser.fleetPartnerId)) {
            bundle.putBoolean("com.lanlatix.driver.booking_detal", false)
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        }

        bundle.putSerializable(
            "BUNDLE_EDIT_BOOKING_TYPE", EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW
        )
        bundle.putLong("BUNDLE_TIME_OUT", bookingPushModel.acceptMatchingTimeoutAt * 1000L)
        return bundle
    }

    /**
     * Mirrors the add-to-load bundle but sets take-booking to true and the major-change type, and
     * carries no push model, only the booking id.
     */
    private fun getBundleForMajorBooking(context: Context, editBooking: EditBookingModel): Bundle {
        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
        bundle.putString("com.lanlatix.driver.booking_id", editBooking.bookingId)
        bundle.putBoolean("com.lanlatix.driver.booking_detal", true)
        bundle.putBoolean("BOOKING_TAKE_BOOKING", true)

        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        if (driverUser != null && !TextUtils.isEmpty(driverUser.fleetPartnerId)) {
            bundle.putBoolean("com.lanlatix.driver.booking_detal", false)
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        }

        bundle.putSerializable(
            "BUNDLE_EDIT_BOOKING_TYPE", EditBookingDialogType.TYPE_MAJOR_CHANGE
        )
        // reviewChangesTimeoutAt 90 becomes 90000 in BUNDLE_TIME_OUT.
        bundle.putLong("BUNDLE_TIME_OUT", editBooking.reviewChangesTimeoutAt * 1000L)
        return bundle
    }

    /**
     * Acknowledgement requests are stored like major changes, but the timeout comes from
     * acknowledgeTimeoutAt, given as the third constructor argument that major changes fill with
     * reviewChangesTimeoutAt.
     */
    fun onReceiveAcknowledgeDialog(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus) || TextUtils.isEmpty(
                bookingPushModel.driverId
            ) || driverUser.id == -1 || (bookingPushModel.driverId != driverUser.id.toString())
        ) return

        val editBooking = EditBookingModel(
            bookingPushModel.bookingId, bookingPushModel.bookingCode, bookingPushModel.acknowledgeTimeoutAt
        )
        bookingRepository.saveAcknowledgeBooking(editBooking)

        LocalNotificationUtil.addAcknowledgeNotification(context, bookingPushModel)
        // Unlike major changes, the background dialog here is not gated by EditBookingHelper.
        if (Foreground.get().isBackground()) showEditBookingForceDialog(
            context, getBundleForAcknowledgeBooking(editBooking)
        )
        else EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Drains the acknowledgement queue; unlike the other queues it skips the
     * canIgnoreUberizedAndAssignBooking check.
     */
    fun showAcknowledgePopupInQueue(context: Context) {
        if (!Foreground.get().isBackground()) {
            val eventModel = BookingPushModel()
            eventModel.event = "booking_event_review_acknowledgment_finished"
            EventBus.getDefault().post(eventModel)
            return
        }
        val editBooking = bookingRepository.getEarliestAcknowledgeBooking() ?: return
        showEditBookingForceDialog(context, getBundleForAcknowledgeBooking(editBooking))
    }

    /**
     * Always history mode, whatever the fleet partner; the acknowledgement flag tells the activity
     * which actions to offer.
     */
    private fun getBundleForAcknowledgeBooking(editBooking: EditBookingModel): Bundle {
        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        bundle.putString("com.lanlatix.driver.booking_id", editBooking.bookingId)
        bundle.putBoolean("BUNDLE_BOOKING_HAS_ACKNOWLEDGE_REQUEST", true)
        bundle.putSerializable(
            "BUNDLE_EDIT_BOOKING_TYPE", EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST
        )
        // Reads reviewChangesTimeoutAt, which for acknowledgements holds the acknowledge timeout
        // stored in onReceiveAcknowledgeDialog.
        bundle.putLong("BUNDLE_TIME_OUT", editBooking.reviewChangesTimeoutAt * 1000L)
        return bundle
    }

    /**
     * Notification and bus post only; no local state changes.
     */
    fun onCustomerPayCancelFine(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus) || TextUtils.isEmpty(
                bookingPushModel.driverId
            ) || driverUser.id == -1 || (bookingPushModel.driverId != driverUser.id.toString())
        ) return
        LocalNotificationUtil.addCustomerCancelFineNotification(context, bookingPushModel)

        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Finishes a booking for the matching driver: rewrites the event, drops the cached booking,
     * notifies, posts, then triggers an observer refresh of the unread mission-card count.
     */
    fun onBookingCompleted(
        context: Context, bookingPushModel: BookingPushModel
    ) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus) || TextUtils.isEmpty(
                bookingPushModel.driverId
            ) || driverUser.id == -1 || (bookingPushModel.driverId != driverUser.id.toString())
        ) return
        // Normalising the event means listeners see "booking_delivery_completed" whatever the
        // incoming event name.
        bookingPushModel.event = "booking_delivery_completed"

        if (Foreground.get().isBackground()) DriverUserManager.setNeedReloadBookingList(true)
        bookingPushModel.bookingId?.let {
            bookingSQLiteHelper.getDeleteCachedBookingSingle(it).subscribeOn(Schedulers.io())
                .subscribe()
            // The reimbursement-sent flag is kept per booking under the prefix plus the booking
            // id, and is cleared once the booking is done.
            DataStoreHelper.removeKey("com.lanlatix.driver.PREFS_PATH_REIMBURSEMENTS_SENT_" + it)
        }
        LocalNotificationUtil.addBookingCompletedNotification(context, bookingPushModel)

        EventBus.getDefault().post(bookingPushModel)

        BaseObservable.getInstance().setNotifyObservers(null, "OBSERVER_NOTIFY_MISSION_CARDS_UNREAD_NUMBER")
    }

    /**
     * Same as onBookingCompleted except the event name is kept, the reimbursement key stays, and
     * no observer is notified.
     */
    fun onPODVerified(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (!("approved" == driverUser.approveStatus) || TextUtils.isEmpty(
                bookingPushModel.driverId
            ) || driverUser.id == -1 || (bookingPushModel.driverId != driverUser.id.toString())
        ) return

        if (Foreground.get().isBackground()) DriverUserManager.setNeedReloadBookingList(true)
        bookingPushModel.bookingId?.let {
            bookingSQLiteHelper.getDeleteCachedBookingSingle(it).subscribeOn(Schedulers.io())
                .subscribe()
        }
        LocalNotificationUtil.addBookingCompletedNotification(context, bookingPushModel)

        EventBus.getDefault().post(bookingPushModel)
    }

    /**
     * Has no driver checks; a push without arrivedAtInfo is ignored. arrivedAt is in seconds, so
     * it is multiplied by 1000 for Date and also converted to ISO text for the SQLite update.
     */
    fun onBookingMarkUnverified(context: Context, bookingPushModel: BookingPushModel) {
        val model = bookingPushModel.arrivedAtInfo ?: return
        val arrivedAt = TimestampUtils.getIsoTime(context, model.arrivedAt)
        val positionTracking = PositionTracking(
            locationId = model.locationId,
            latitude = model.latitude,
            longitude = model.longitude,
            trackedAt = Date(model.arrivedAt * 1000),
            trackingType = LocationTrackingType.LOCATION_HAVE_ARRIVED_UNVERIFIED.value
        )
        // Replaces the location's arrived data with this single unverified tracking record; the
        // result is delivered on the main thread.
        bookingSQLiteHelper.updateArrivedData(
            bookingPushModel.bookingId.toString(),
            model.locationId.toString(),
            arrivedAt,
            model.latitude,
            model.longitude,
            listOf(positionTracking)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A backgrounded app stores the location id in DataStore to act on later; a
                // foreground app gets the event right away. Errors are swallowed by the empty
                // handler.
                if (Foreground.get().isBackground()) {
                    putStringToDataStore("HAWK_CS_MARK_LOCATION_UNVERIFY", positionTracking.locationId.toString())
                } else {
                    EventBus.getDefault().post(UnverifyIhaTrackingEvent(posTracking = positionTracking))
                }
            }, {})
    }

    /**
     * Reloads a booking after customer service edits its locations; only accepted or in-progress
     * bookings are handled, and a null response stops.
     */
    fun onCsChangeLocation(context: Context, bookingPushModel: BookingPushModel) {
        val bookingId = bookingPushModel.bookingId ?: return
        BookingApi.getBookingDetailsNew(context, bookingId, null, { bookingModel ->
            if (bookingModel == null) return@getBookingDetailsNew
            if (bookingModel.status == "driver_accept_booking"
                || bookingModel.status == "delivery_in_progress"
            ) {
                bookingSQLiteHelper.getCachedBookingMaybe(bookingId)
                    .flatMapCompletable { oldBooking ->
                        val locations = bookingModel.locations?.filter { location ->
                            oldBooking.locations!!.any {
                                it.id == location.id
                                        && !(it.latitude == location.latitude && it.longitude == location.longitude)
                            }
                        }
                        if (!locations.isNullOrEmpty()) {
                            // For each moved location, its position tracking and arrived data are
                            // deleted in parallel, since arrival at the old spot no longer
                            // applies.
                            return@flatMapCompletable Observable.fromIterable(locations).flatMapCompletable { location ->
                                positionTrackingRepository.delete(location.id!!)
                                    .mergeWith(locationRepository.removeArrivedData(location.id!!))
                            }
                        } else
                            return@flatMapCompletable Completable.complete()
                    }.andThen(
                        bookingSQLiteHelper.getSaveCachedBookingSingle(bookingModel)
                    ).subscribeOn(Schedulers.io())
                    .subscribe({
                        // Runs only after the new booking is cached: flags a reload, records the
                        // booking id in DataStore for a later read, posts the change, then starts
                        // a location check for auto-arrival.
                        DriverUserManager.setNeedReloadBookingList(true)
                        putStringToDataStore(
                            "HAWK_CS_CHANGE_BOOKING_DATA", bookingId
                        )
                        EventBus.getDefault().post(
                            BaseEvent(
                                "EVENT_CS_CHANGE_LOCATION", bookingModel
                            )
                        )
                        checkAutoIhaAfterCsChangeLocation(context)
                    }, {
                        it.printStackTrace()
                    })
            }
        })
    }

    // Writes a string value to the preferences DataStore on the helper's coroutine scope
    private fun putStringToDataStore(key: String, value: String) {
        // Returns at once; the write runs later on DataStoreHelper's scope, is skipped when no
        // DataStore is available, and any exception is only printed.
        DataStoreHelper.scope.launch {
            try {
                val dataStore = DataStoreContextProvider.dataStore
                if (dataStore != null) {
                    Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
                    dataStore.edit { preferences ->
                        preferences[PreferencesKeys.stringKey(key)] = value
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun checkAutoIhaAfterCsChangeLocation(context: Context) {
        // Requests a location update whose result goes to AutoIhaLocationListener, which decides
        // on any automatic arrival after the location change.
        LocationHelper(context).requestLocationUpdate(false, AutoIhaLocationListener())
    }

    private fun isApprovedDriver(context: Context): Boolean {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return false
        return "approved" == driverUser.approveStatus
    }

    /**
     * isAvailable is compared with true, so null counts as unavailable; assign bookings pass
     * either way.
     */
    private fun driverCanReceivesNewBooking(context: Context, isAssignBooking: Boolean): Boolean {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return false
        return driverUser.isAvailable == true || isAssignBooking
    }

    /**
     * Uses the push's id, not bookingId, to fetch details; a successful non-null result raises the
     * waiting-for-POD notification.
     */
    fun onGoToSubmitPOD(context: Context, bookingPushModel: BookingPushModel) {
        val bookingId = bookingPushModel.id ?: return
        BookingApi.getBookingDetailsNew(context, bookingId, null, { bookingDetail: BookingModel? ->
            bookingDetail?.let {
                LocalNotificationUtil.addBookingWaitingPODSubmit(context, bookingPushModel, it)
            }
        }) { it: CommonErrorModel ->
            if (it.statusCode == 503) { // Show server maintenance popup
                CommonDialog.showInfoDialog(
                    context, R.drawable.ic_sv_maintenance, context.getString(R.string.message_title_server_mantenance), context.getString(R.string.message_content_server_mantenance)
                )
            } else if (it.statusCode != 4004) {
                LanlatixCustomAlertDialog.getAlertDialog(
                    context, "", it.error, 0, null
                ).show()
            } else { // 4004: offer to open the device settings
                LanlatixCustomAlertDialog.getConfirmationDialog(
                    context, "", it.error
                ) { context.startActivity(Intent("android.settings.SETTINGS")) }.show()
            }
        }
    }

    /**
     * Checks only that the push names the current driver; approval status is not checked here.
     */
    fun onBookingCanceledCausedByCsChangesDriver(
        context: Context, bookingPushModel: BookingPushModel
    ) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (driverUser.id.toString() != bookingPushModel.driverId) return

        bookingDataUpload.removeBookingAndItsData(bookingPushModel.bookingId.toString())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { t -> // t == null -> remove success
                if (Foreground.get().isBackground()) {
                    DriverUserManager.setNeedReloadBookingList(true)
                    return@doOnEvent
                }

                EventBus.getDefault().post(bookingPushModel)
            }.subscribe()
    }

    /**
     * Raises the notification before the network fetch, so the driver is told even if loading
     * details fails.
     */
    fun onCsAssignBooking(context: Context, bookingPushModel: BookingPushModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context) ?: return
        if (driverUser.id.toString() != bookingPushModel.driverId) return

        LocalNotificationUtil.notifyCsAssignBooking(context, bookingPushModel)

        bookingRepository.getBookingDetails(bookingPushModel.bookingId.toString())
            .subscribeOn(Schedulers.io()).flatMap {
                // Records the acceptance for analytics with pickup_time converted from seconds to
                // milliseconds, then caches the fetched booking.
                DataTrackingHelper.trackDriverAcceptBooking(
                    context, TimestampUtils.getDate(it.pickup_time * 1000), it.tippingAmount
                )
                bookingSQLiteHelper.getSaveCachedBookingSingle(it)
            }.observeOn(AndroidSchedulers.mainThread()).doOnEvent { _, _ ->
                if (Foreground.get().isBackground()) {
                    DriverUserManager.setNeedReloadBookingList(true)
                } else {
                    EventBus.getDefault().post(bookingPushModel)
                }
            }.subscribe({}, { it.printStackTrace() })
    }
}
