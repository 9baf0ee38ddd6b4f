package com.lanlatix.driver.util.push

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.activity.NewAssignedBookingActivity
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.constant.AppConfig
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.constant.NotificationConstants
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.DriverStatusChangeEvent
import com.lanlatix.driver.receiver.AlarmReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.notification_center.HandleActionDefaultNotification
import com.lanlatix.driver.util.SoundManager
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.getShortIdForNotification
import com.lanlatix.driver.work_manager.NotifyBookingLocatingWorker
import com.google.firebase.messaging.RemoteMessage

/**
 * Builds and posts the app's local notifications: one channel per kind of notification (with its
 * own sound), one id range per kind (NotificationConstants), and a tap target for each. It also
 * removes them again and keeps the reminders for bookings that are still looking for a driver.
 */
object LocalNotificationUtil {

    private const val ANDROID_RESOURCE = "android.resource://"

    /**
     * The small icon of every notification of the app.
     */
    val iconNotification: Int
        get() = R.drawable.ic_notification

    @JvmName("iconNotificationValue")
    fun getIconNotification(): Int = iconNotification

    // region Posting

    /**
     * Posts a notification of [notificationType] under [notifyID]. A positive [launchTime] removes
     * it again after that many milliseconds. Without sound or heads-up it goes to the quiet
     * variant of the channel.
     */
    fun notify(
        context: Context,
        notificationType: NotificationType,
        notifyID: Int,
        pendingIntent: PendingIntent?,
        title: String?,
        bodyMessage: String?,
        launchTime: Long,
        bookingId: String? = null,
        isPlaySound: Boolean = true,
        isHeadsUp: Boolean = true,
        fullScreenIntent: PendingIntent? = null
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = getChannel(context, notificationType, isPlaySound, isHeadsUp)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(context, channel.id)
        } else {
            @Suppress("DEPRECATION")
            NotificationCompat.Builder(context).apply {
                if (isPlaySound) setSound(getSoundUri(context, notificationType))
                priority = if (isHeadsUp) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT
            }
        }
        builder.setSmallIcon(iconNotification)
            .setColor(ContextCompat.getColor(context, R.color.app_main_color))
            .setAutoCancel(true)
        if (!title.isNullOrEmpty()) builder.setContentTitle(title)
        if (!bodyMessage.isNullOrEmpty()) {
            builder.setContentText(bodyMessage)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(bodyMessage))
        }
        pendingIntent?.let { builder.setContentIntent(it) }
        fullScreenIntent?.let { builder.setFullScreenIntent(it, true) }
        if (launchTime > 0) builder.setTimeoutAfter(launchTime)
        // The booking id groups the notifications of one booking.
        bookingId?.let { builder.setGroup(it) }
        notificationManager.notify(notifyID, builder.build())
    }

    /**
     * A new booking request. With the booking's details the booking card notification is shown;
     * otherwise the push's own texts open the request list.
     */
    fun addNewBookingComingNotification(
        context: Context,
        bookingPushModel: BookingPushModel,
        bookingModel: BookingModel?
    ) {
        val type = when {
            !bookingPushModel.sbVarieties.isNullOrEmpty() -> NotificationType.SMART_BOOKING
            !bookingPushModel.listWatchSetIds.isNullOrEmpty() -> NotificationType.MATCH_WATCH_SET
            else -> NotificationType.BOOKING_COMING
        }
        if (bookingModel != null && bookingPushModel.isAssignDriverBooking) {
            addAssignedBookingNotification(context, bookingModel)
            return
        }
        if (bookingModel != null) {
            BookingNotificationUtil.pushNotification(context, bookingModel, type)
            return
        }
        notify(
            context, type,
            bookingNotificationId(NotificationConstants.NOTIFICATION_ID_NEW_BOOKING, bookingPushModel.id),
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_REQUEST, bookingPushModel.id),
            bookingPushModel.title ?: context.getString(R.string.lanlatix_new_booking_request_title),
            bookingPushModel.message ?: context.getString(R.string.lanlatix_new_booking_request),
            0L,
            bookingPushModel.id
        )
    }

    /**
     * A booking assigned to this driver alone alerts full screen, over the lock screen:
     * NewAssignedBookingActivity counts down and then opens the booking's details in the hub.
     */
    private fun addAssignedBookingNotification(context: Context, bookingModel: BookingModel) {
        val bundle = Bundle().apply {
            putString(CommonKey.BOOKING_ACTIVITY_MODE_KEY, CommonKey.BOOKING_ACTIVITY_REQUEST)
            putString("com.lanlatix.driver.booking_id", bookingModel.id)
            putParcelable("BUNDLE_BOOKING", bookingModel)
            putBoolean("BOOKING_TAKE_BOOKING", true)
        }
        val intent = Intent(context, NewAssignedBookingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtras(bundle)
        val alert = activityPendingIntent(context, System.currentTimeMillis().toInt(), intent)
        notify(
            context, NotificationType.ASSIGN,
            bookingNotificationId(NotificationConstants.NOTIFICATION_ID_NEW_BOOKING, bookingModel.id),
            alert,
            context.getString(R.string.lanlatix_new_booking_request_title),
            context.getString(R.string.msg_new_assign_booking),
            0L,
            bookingModel.id,
            fullScreenIntent = alert
        )
    }

    /**
     * A booking that was given to the driver; it opens the driver's ongoing bookings.
     */
    fun addDriverAcceptBookingNotification(
        context: Context,
        bookingPushModel: BookingPushModel,
        bookingModel: BookingModel?
    ) {
        val bookingId = bookingModel?.id ?: bookingPushModel.bookingId ?: bookingPushModel.id
        notify(
            context, NotificationType.ASSIGN,
            bookingNotificationId(NotificationConstants.NOTIFICATION_ID_NEW_BOOKING, bookingId),
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_ONGOING, bookingId),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingId
        )
    }

    fun notifyCsAssignBooking(context: Context, bookingPushModel: BookingPushModel) {
        notify(
            context, NotificationType.CS_ASSIGN,
            NotificationConstants.NOTIFICATION_ID_CS_ASSIGN_BOOKING,
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_ONGOING, bookingPushModel.bookingId),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingPushModel.bookingId
        )
    }

    fun addBookingCancelledNotification(context: Context, bookingPushModel: BookingPushModel) {
        val bookingId = bookingPushModel.bookingId ?: bookingPushModel.id
        notify(
            context, NotificationType.BOOKING_CANCELED,
            bookingNotificationId(NotificationConstants.NOTIFICATION_ID_CANCEL, bookingId),
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_CANCELED, bookingId),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingId
        )
    }

    /**
     * A booking cancelled on the driver's side (or moved to another driver); it opens the
     * cancelled bookings.
     */
    fun addBookingCancelledWithoutActionNotification(context: Context, bookingPushModel: BookingPushModel) {
        val bookingId = bookingPushModel.bookingId ?: bookingPushModel.id
        notify(
            context, NotificationType.BOOKING_CANCELED_BY_DRIVER,
            bookingNotificationId(NotificationConstants.NOTIFICATION_ID_CANCEL, bookingId),
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_CANCELED, bookingId),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingId
        )
    }

    fun addBookingHasMinorChangedNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.AMEND_MINOR,
            NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_MINOR_CHANGED, bookingPushModel
        )
    }

    fun addBookingHasMajorChangedNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.AMEND_MAJOR,
            NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_MAJOR_CHANGED, bookingPushModel
        )
    }

    fun addBookingHasReviewChangeAddToLoadNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.AMEND_MAJOR,
            NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_REVIEW_CHANGE_ADD_TO_LOAD, bookingPushModel
        )
    }

    fun addAcknowledgeNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.AMEND_MINOR,
            NotificationConstants.NOTIFICATION_ID_BOOKING_ACKNOWLEDGE, bookingPushModel
        )
    }

    fun addCustomerCancelFineNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_BOOKING_CUSTOMER_CANCEL_FINE, bookingPushModel
        )
    }

    fun addDisputeReimbursementsNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_DISPUTE_REIMBERSEMENTS, bookingPushModel
        )
    }

    fun addAdjustShoppingFundNotification(context: Context, bookingPushModel: BookingPushModel) {
        notifyForBooking(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_ADJUST_SHOPPING_FUND, bookingPushModel
        )
    }

    /**
     * A completed booking; it opens the booking history.
     */
    fun addBookingCompletedNotification(context: Context, bookingPushModel: BookingPushModel) {
        val bookingId = bookingPushModel.bookingId ?: bookingPushModel.id
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_BOOKING_DETAIL,
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_HISTORY, bookingId),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingId
        )
    }

    /**
     * Reminds the driver that the proof of delivery of [bookingModel] still has to be submitted;
     * it opens the booking.
     */
    fun addBookingWaitingPODSubmit(context: Context, bookingPushModel: BookingPushModel, bookingModel: BookingModel) {
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_WAITING_POD_SUBMIT,
            bookingManagerIntent(context, bookingModel.id, bookingModel),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingModel.id
        )
    }

    /**
     * Tells the driver that the booking's reimbursements must be submitted within
     * [reimbursementTimeout] minutes of the automatic departure from a location.
     */
    fun notifyAutoDepartWithReimbursement(
        context: Context?,
        bookingId: String?,
        locationId: String,
        reimbursementTimeout: Long?
    ) {
        context ?: return
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_REIMBURSEMENT_TIMEOUT,
            bookingManagerIntent(context, bookingId, null),
            context.getString(R.string.app_name),
            context.getString(R.string.msg_reimbursement_with_timeout),
            0L, bookingId
        )
    }

    fun addChatNotification(context: Context, model: BookingPushModel) {
        val bundle = Bundle().apply {
            putString("BUNDLE_CHAT_CHANNEL_TITLE", model.channelTitle.orEmpty())
            putString("BUNDLE_CHAT_CHANNEL_ID", model.bookingId)
            putBoolean("BUNDLE_CHAT_WITH_FLEET", model.isFleetChat)
            putBoolean("BUNDLE_CHAT_WITH_RECIPIENT", model.isRecipientChat)
            if (model.recipientId > 0) putInt("BUNDLE_RECIPIENT_ID", model.recipientId)
            putBoolean("EXTRA_OPEN_FROM_NOTIFICATION", true)
        }
        val intent = Intent(context, MessageActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtras(bundle)
        // The chat screen removes this id when it opens the same booking's chat.
        val notifyId = (model.bookingId?.getShortIdForNotification() ?: 0) + NotificationConstants.NOTIFICATION_ID_CANCEL
        notify(
            context, NotificationType.CHAT, notifyId,
            activityPendingIntent(context, notifyId, intent),
            model.title, model.message, 0L, model.bookingId
        )
    }

    fun addNewArticleNotification(context: Context, pushModel: BookingPushModel) {
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_ARTICLE,
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_NEWS, null),
            pushModel.title, pushModel.message, 0L
        )
    }

    fun addDepositApprovedNotification(context: Context, bookingPushModel: BookingPushModel) {
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_DEPOSIT_APPROVED,
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_MY_WALLET, null),
            bookingPushModel.title, bookingPushModel.message, 0L
        )
    }

    fun addLowBalanceNotification(context: Context, bookingPushModel: BookingPushModel) {
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_LOW_BALANCE,
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_MY_WALLET, null),
            bookingPushModel.title, bookingPushModel.message, 0L
        )
    }

    fun addNeedUpdateDigitalSignatureNotification(context: Context, bookingPushModel: BookingPushModel) {
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_OTHER,
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_PROFILE, null),
            bookingPushModel.title, bookingPushModel.message, 0L
        )
    }

    fun addOtherNotification(context: Context, bookingPushModel: BookingPushModel) {
        notify(
            context, NotificationType.STANDARD,
            NotificationConstants.NOTIFICATION_ID_OTHER,
            mainActivityIntent(context, null, NotificationConstants.NOTIFICATION_ID_OTHER),
            bookingPushModel.title, bookingPushModel.message, 0L
        )
    }

    /**
     * A message about the driver's missions; tapping opens [deepLink] in the app.
     */
    fun addMissionCtrlNotification(context: Context, title: String?, message: String?, deepLink: String?) {
        val notifyId = NotificationConstants.NOTIFICATION_ID_OTHER
        notify(
            context, NotificationType.MISSION, notifyId,
            mainActivityIntent(context, deepLink, notifyId),
            title, message, 0L
        )
    }

    /**
     * The driver's account status changed; the screens show the change when the app opens.
     */
    fun addStatusChangeNotification(context: Context, event: DriverStatusChangeEvent) {
        val notifyId = NotificationConstants.NOTIFICATION_ID_STATUS_CHANGE
        notify(
            context, NotificationType.STANDARD, notifyId,
            mainActivityIntent(context, null, notifyId),
            event.title, event.message, 0L
        )
    }

    /**
     * A notification-centre message. Its "url", when present, is opened when the driver taps it;
     * otherwise the app opens on the notification centre.
     */
    fun handleNotificationForNC(context: Context, remoteMessage: RemoteMessage) {
        val notifyId = NotificationConstants.NOTIFICATION_ID_NC_MESSAGE
        val url = remoteMessage.data["url"]
        val pendingIntent = if (!url.isNullOrEmpty()) {
            val intent = Intent(context, HandleActionDefaultNotification::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("KEY_NOTIFICATION_ID", notifyId)
                .putExtra("KEY_URL", url)
            activityPendingIntent(context, notifyId, intent)
        } else {
            bookingActivityIntent(context, CommonKey.BOOKING_ACTIVITY_NOTIFICATION_SCREEN, null)
        }
        notify(
            context, NotificationType.STANDARD, notifyId, pendingIntent,
            remoteMessage.data["title"], remoteMessage.data["message"], 0L
        )
    }

    // endregion

    // region Removing

    /** Does nothing without a context (e.g. a fragment no longer attached). */
    fun removeNotificationId(context: Context?, notificationId: Int) {
        context ?: return
        NotificationManagerCompat.from(context).cancel(notificationId)
    }

    fun removeStatusChangeNotification(context: Context) {
        removeNotificationId(context, NotificationConstants.NOTIFICATION_ID_STATUS_CHANGE)
    }

    fun removeAddToLoadNotification(context: Context, bookingId: String?) {
        removeNotificationId(
            context,
            bookingNotificationId(NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_REVIEW_CHANGE_ADD_TO_LOAD, bookingId)
        )
    }

    fun removeNewBookingNotification(context: Context, isAssignBooking: Boolean, bookingId: String?) {
        removeNotificationId(context, bookingNotificationId(NotificationConstants.NOTIFICATION_ID_NEW_BOOKING, bookingId))
        if (!isAssignBooking) cancelAlarmNotifyBookingLocating(context, bookingId)
    }

    /**
     * Removes the reminders of a scheduled booking: the upcoming-booking notification (posted
     * under the booking id) and the schedule notification.
     */
    fun removeScheduleNotification(context: Context?, bookingId: String?) {
        context ?: return
        bookingId ?: return
        bookingId.toIntOrNull()?.let { removeNotificationId(context, it) }
        removeNotificationId(context, bookingNotificationId(NotificationConstants.NOTIFICATION_ID_SCHEDULE, bookingId))
    }

    /**
     * Removes every notification about the booking.
     */
    fun removeBookingNotification(context: Context, bookingId: String?) {
        listOf(
            NotificationConstants.NOTIFICATION_ID_NEW_BOOKING,
            NotificationConstants.NOTIFICATION_ID_CANCEL,
            NotificationConstants.NOTIFICATION_ID_SCHEDULE,
            NotificationConstants.NOTIFICATION_ID_DISPUTE_REIMBERSEMENTS,
            NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_MINOR_CHANGED,
            NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_MAJOR_CHANGED,
            NotificationConstants.NOTIFICATION_ID_BOOKING_ACKNOWLEDGE,
            NotificationConstants.NOTIFICATION_ID_BOOKING_CUSTOMER_CANCEL_FINE,
            NotificationConstants.NOTIFICATION_ID_BOOKING_HAS_REVIEW_CHANGE_ADD_TO_LOAD
        ).forEach { base -> removeNotificationId(context, bookingNotificationId(base, bookingId)) }
    }

    // endregion

    // region Booking locating reminders and alarms

    /**
     * Keeps reminding the driver every minute of a booking that is still looking for a driver,
     * until [timeAt] (epoch seconds) passes.
     */
    fun setAlarmToNotifyBookingLocating(
        context: Context,
        bookingPushModel: BookingPushModel?,
        bookingModel: BookingModel?,
        timeAt: Long
    ) {
        val bookingId = bookingModel?.id ?: bookingPushModel?.id ?: return
        val title = bookingPushModel?.title ?: context.getString(R.string.lanlatix_new_booking_request_title)
        val message = bookingPushModel?.message ?: context.getString(R.string.lanlatix_new_booking_request)
        NotifyBookingLocatingWorker.startNotifyBooking(context, title, message, bookingId, timeAt)
    }

    fun cancelAlarmNotifyBookingLocating(context: Context?, bookingId: String?) {
        if (context == null || bookingId == null) return
        val workId = bookingNotificationId(NotificationConstants.NOTIFICATION_ID_DEVINA_NOTIFY_BOOKING_EVERY_MINUTE, bookingId)
        NotifyBookingLocatingWorker.cancelNotifyBookingLocating(context, workId.toString())
    }

    /**
     * Sets the upcoming-booking reminders of a booking the driver took: AlarmReceiver posts one 12
     * hours and one 3 hours before the pickup, each only when the pickup is later than that.
     */
    fun setUpcomingBookingAlarms(context: Context, bookingModel: BookingModel) {
        val bookingId = bookingModel.id ?: return
        val pickupAt = bookingModel.pickup_time * 1000L
        val message = context.getString(R.string.txt_upcoming_pickup) + ": " +
            TimestampUtils.getDateByDefaultLocale(context, pickupAt)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        listOf(AppConfig.SCHEDULE_BOOKING_BEFORE_12_HOURS, AppConfig.SCHEDULE_BOOKING_BEFORE_3_HOURS).forEach { hours ->
            val triggerAt = pickupAt - hours * 3600_000L
            if (triggerAt <= System.currentTimeMillis()) return@forEach
            // One request code per booking and reminder, e.g. 3600000 + 12345 for 12 hours;
            // AlarmReceiver cancels the alarm under it once it fired.
            val notificationId = bookingNotificationId(NotificationConstants.NOTIFICATION_ID_SCHEDULE * hours, bookingId)
            val intent = Intent(context, AlarmReceiver::class.java)
                .putExtra("com.lanlatix.driver.message", message)
                .putExtra("com.lanlatix.driver.booking_id", bookingId)
                .putExtra("NOTIFICATION_ID", notificationId)
                .putExtra("HOURS", hours)
            val pendingIntent = PendingIntent.getBroadcast(
                context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }

    /**
     * Cancels the alarm that delivered [intent] under the request code [notificationId].
     */
    fun cancelAlarm(context: Context, intent: Intent, notificationId: Int) {
        val pendingIntent = PendingIntent.getBroadcast(
            context, notificationId, intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    // endregion

    // region Channels and sounds

    /**
     * The channel of ordinary app notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getGeneralChannel(context: Context): NotificationChannel = buildChannel(
        context,
        NotificationConstants.CHANNEL_ID_STANDARD_NOTIFICATION_V2,
        NotificationConstants.CHANNEL_NAME_STANDARD_NOTIFICATION,
        NotificationManager.IMPORTANCE_HIGH,
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    )

    /**
     * The sound of [type]: the booking tones for new bookings, silence for the ongoing tracking
     * notification, the in-app sound of types that have one, else the phone's notification sound.
     */
    fun getSoundUri(context: Context, type: NotificationType): Uri {
        val soundRes = when (type) {
            NotificationType.FOREGROUND -> R.raw.silence
            NotificationType.SMART_BOOKING -> R.raw.new_smart_booking_coming
            NotificationType.BOOKING_COMING, NotificationType.MATCH_WATCH_SET -> R.raw.new_booking_request
            NotificationType.ASSIGN, NotificationType.AMEND_MINOR, NotificationType.CS_ASSIGN,
            NotificationType.UBERIZED, NotificationType.AMEND_MAJOR,
            NotificationType.BOOKING_CANCELED, NotificationType.BOOKING_CANCELED_BY_DRIVER ->
                SoundManager.getSoundResId(type, DriverUserManager.getCurrentDriverUser(context)?.countryCode)
            else -> null
        }
        return soundRes?.let { Uri.parse(ANDROID_RESOURCE + context.packageName + "/" + it) }
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    }

    /**
     * Whether the driver left each of the app's notification channels on, by channel id, e.g.
     * "Notification channel StandardV2_v2024" to true.
     */
    fun checkNotificationChannels(context: Context): Map<String, Boolean> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return emptyMap()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return NotificationConstants.CURRENT_CHANNEL_ID_LIST.mapNotNull { id ->
            manager.getNotificationChannel(id)?.let { channel ->
                "Notification channel $id" to (channel.importance != NotificationManager.IMPORTANCE_NONE)
            }
        }.toMap()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getChannel(
        context: Context,
        type: NotificationType,
        isPlaySound: Boolean,
        isHeadsUp: Boolean
    ): NotificationChannel {
        val importance = if (isHeadsUp) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
        val sound = getSoundUri(context, type)
        return when (type) {
            NotificationType.SMART_BOOKING -> BookingNotificationUtil.getSmartBookingChannel(context, isPlaySound)
            NotificationType.CHAT -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_CHAT_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_CHAT_NOTIFICATION, importance, sound
            )
            NotificationType.BOOKING_REMINDER_3_HOURS -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_BOOKING_REMINDER_3HOURS_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_BOOKING_REMINDER_NOTIFICATION, importance, sound
            )
            NotificationType.BOOKING_REMINDER_12_HOURS -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_BOOKING_REMINDER_12HOURS_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_BOOKING_REMINDER_NOTIFICATION, importance, sound
            )
            NotificationType.ASSIGN, NotificationType.UBERIZED -> buildChannel(
                context,
                if (isHeadsUp) NotificationConstants.CHANNEL_ID_ASSIGN_NOTIFICATION
                else NotificationConstants.CHANNEL_ID_ASSIGN_NOTIFICATION_WITHOUT_HEAD_UP,
                NotificationConstants.CHANNEL_NAME_ASSIGN_NOTIFICATION, importance, sound
            )
            NotificationType.CS_ASSIGN -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_CS_ASSIGN_BOOKING_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_ASSIGN_NOTIFICATION, importance, sound
            )
            NotificationType.AMEND_MAJOR -> buildChannel(
                context,
                if (DriverUserManager.getCurrentDriverUser(context)?.countryCode.equals("TH", ignoreCase = true))
                    NotificationConstants.CHANNEL_ID_AMEND_MAJOR_NOTIFICATION_TH
                else NotificationConstants.CHANNEL_ID_AMEND_MAJOR_NOTIFICATION_ID,
                NotificationConstants.CHANNEL_NAME_AMEND_NOTIFICATION, importance, sound
            )
            NotificationType.AMEND_MINOR -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_AMEND_MINOR_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_AMEND_NOTIFICATION, importance, sound
            )
            NotificationType.BOOKING_COMING, NotificationType.MATCH_WATCH_SET -> buildChannel(
                context,
                if (isHeadsUp) NotificationConstants.CHANNEL_ID_BOOKING_COMING_NOTIFICATION
                else NotificationConstants.CHANNEL_ID_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP,
                NotificationConstants.CHANNEL_NAME_BOOKING_COMING_NOTIFICATION, importance, sound
            )
            NotificationType.BOOKING_CANCELED -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_BOOKING_CANCEL_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_STANDARD_NOTIFICATION, importance, sound
            )
            NotificationType.BOOKING_CANCELED_BY_DRIVER -> buildChannel(
                context, NotificationConstants.CHANNEL_ID_BOOKING_CANCEL_BY_DRIVER_NOTIFICATION,
                NotificationConstants.CHANNEL_NAME_STANDARD_NOTIFICATION, importance, sound
            )
            else -> if (isPlaySound) {
                getGeneralChannel(context)
            } else {
                buildChannel(
                    context, NotificationConstants.CHANNEL_ID_STANDARD_NOTIFICATION_SILENT,
                    NotificationConstants.CHANNEL_NAME_STANDARD_NOTIFICATION, importance, null
                )
            }
        }
    }

    /**
     * Returns the existing channel [id] (Android keeps a channel's settings once created), or a
     * new one with [sound] played as a notification.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildChannel(
        context: Context,
        id: String,
        name: String,
        importance: Int,
        sound: Uri?
    ): NotificationChannel {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.getNotificationChannel(id)?.let { return it }
        return NotificationChannel(id, name, importance).apply {
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            setSound(sound, attributes)
            enableVibration(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
    }

    // endregion

    // region Tap targets

    private fun notifyForBooking(
        context: Context,
        type: NotificationType,
        idBase: Int,
        bookingPushModel: BookingPushModel
    ) {
        val bookingId = bookingPushModel.bookingId ?: bookingPushModel.id
        notify(
            context, type, bookingNotificationId(idBase, bookingId),
            bookingManagerIntent(context, bookingId, null),
            bookingPushModel.title, bookingPushModel.message, 0L, bookingId
        )
    }

    /**
     * The id of a booking's notification of one kind: the kind's base plus the booking's short id,
     * e.g. 600000 + 12345.
     */
    private fun bookingNotificationId(base: Int, bookingId: String?): Int =
        base + (bookingId?.getShortIdForNotification() ?: 0)

    /**
     * Opens the main booking screen in [mode], as the only screen of the task.
     */
    private fun bookingActivityIntent(context: Context, mode: String, bookingId: String?): PendingIntent {
        val bundle = Bundle().apply {
            putString(CommonKey.BOOKING_ACTIVITY_MODE_KEY, mode)
            bookingId?.let { putString("com.lanlatix.driver.booking_id", it) }
        }
        val intent = Intent(context, BookingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtras(bundle)
        return activityPendingIntent(context, System.currentTimeMillis().toInt(), intent)
    }

    /**
     * Opens the booking itself.
     */
    private fun bookingManagerIntent(context: Context, bookingId: String?, bookingModel: BookingModel?): PendingIntent {
        val bundle = Bundle().apply {
            bookingId?.let { putString("com.lanlatix.driver.booking_id", it) }
            bookingModel?.let { putParcelable("com.lanlatix.driver.booking_object", it) }
        }
        val intent = Intent(context, BookingManagerActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtras(bundle)
        return activityPendingIntent(context, System.currentTimeMillis().toInt(), intent)
    }

    /**
     * Starts the app; with [deepLink] the app follows that link.
     */
    private fun mainActivityIntent(context: Context, deepLink: String?, requestCode: Int): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (!deepLink.isNullOrEmpty()) intent.data = Uri.parse(deepLink)
        return activityPendingIntent(context, requestCode, intent)
    }

    private fun activityPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    // endregion
}
