/*
 * Handles an alarm broadcast for a booking reminder. It stores an in-app message through the
 * notification repository on a background coroutine. When a booking id is present, it also posts a
 * local notification that opens the booking manager, then cancels the alarm.
 */
package com.lanlatix.driver.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.data.repository.notification_center.NotificationRepository
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.ui.notification_center.model.RequestAddMessageInApp
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.push.LocalNotificationUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without extras, neither the in-app message nor the notification is produced.
        val extras = intent.extras ?: return

        val message = extras.getString("com.lanlatix.driver.message")
        val bookingId = extras.getString("com.lanlatix.driver.booking_id")
        val notificationId = extras.getInt("NOTIFICATION_ID")
        val hours = extras.getInt("HOURS")
        // Resolved lazily from Koin, so the lookup happens inside the coroutine on first use.
        val notificationRepository: NotificationRepository by KoinJavaComponent.inject(NotificationRepository::class.java)

        // Runs even when bookingId is empty; toIntOrNull turns a non-numeric id into null rather
        // than throwing.
        GlobalScope.launch {
            notificationRepository.addMessageInApp(
                data = RequestAddMessageInApp(
                    title = context.getString(R.string.upcoming_booking_title),
                    description = message,
                    pageCanNavigate = "upcoming_booking_reminder",
                    bookingId = bookingId?.toIntOrNull(),
                )
            )
        }
        if (!TextUtils.isEmpty(bookingId)) {
            val pendingFlags =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT

            val activityIntent = Intent(context, BookingManagerActivity::class.java)
            activityIntent.putExtras(extras)
            // The booking id is the request code, so each booking keeps its own PendingIntent and
            // FLAG_UPDATE_CURRENT replaces its extras; a non-numeric id throws here.
            val resultPendingIntent =
                PendingIntent.getActivity(context, bookingId!!.toInt(), activityIntent, pendingFlags)

            // Only 3 picks the 3-hour type; any other value, including 0 when the HOURS extra is
            // absent, picks the 12-hour type.
            val notificationType =
                if (hours == 3) NotificationType.BOOKING_REMINDER_3_HOURS else NotificationType.BOOKING_REMINDER_12_HOURS

            val title = context.getString(R.string.upcoming_booking_title)

            // Show the reminder only when no screen-on request is flagged for resume
            val isRequestScreenOnResume = DataStoreHelper.get("HAWK_IS_REQUEST_SCREEN_ON_RESUME", false)
            if (isRequestScreenOnResume == false) {
                LocalNotificationUtil.notify(
                    context = context,
                    notificationType = notificationType,
                    notifyID = bookingId.toInt(),
                    pendingIntent = resultPendingIntent,
                    title = title,
                    bodyMessage = message,
                    launchTime = 0L
                )
            }
            // The alarm is cancelled whether or not the notification was shown.
            LocalNotificationUtil.cancelAlarm(context, intent, notificationId)
        }
    }
}
