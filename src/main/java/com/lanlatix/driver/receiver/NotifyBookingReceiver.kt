/*
 * Turns a scheduled booking broadcast into a local notification, but only for a current driver
 * marked available. The booking id, title, message, expiry and watch-set match are read from the
 * intent extras. If the expiry is still ahead, it builds a PendingIntent that opens
 * BookingActivity in booking request mode and posts a notification whose type depends on the
 * watch-set match. If the expiry has passed, it cancels the booking's notification alarm instead.
 */
package com.lanlatix.driver.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.push.LocalNotificationUtil

class NotifyBookingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val driverModel =
                DriverUserManager.getCurrentDriverUser(context)
            // A null driver or one whose isAvailable is not true drops the broadcast, so neither a
            // notification nor an alarm cancel happens.
            if (driverModel?.isAvailable == true) {
                val bookingIdPushNotify =
                    intent.extras!!.getString("com.lanlatix.driver.booking_id")
                val titlePushNotify =
                    intent.extras!!.getString("com.lanlatix.driver.title")
                val messagePushNotify =
                    intent.extras!!.getString("com.lanlatix.driver.message")
                // Bundle.getLong returns 0 when the key is absent, so a missing expiry always
                // takes the expired branch.
                val timeExpires =
                    intent.extras!!.getLong("BUNDLE_TIME_EXPIRES")
                val isMatchedWatchSets =
                    intent.extras?.getBoolean("BUNDLE_IS_MATCHED_WATCH_SETS")
                        ?: false
                // The expiry is compared in epoch seconds, so milliseconds are divided by 1000.
                // For example, with timeExpires 1700 and a current time of 1699500 ms, 1699 < 1700
                // and the notification is posted.
                val currentTime =
                    System.currentTimeMillis() / 1000
                if (currentTime < timeExpires) {
                    // An empty or missing booking id posts nothing and, in this branch, cancels
                    // nothing either.
                    if (!TextUtils.isEmpty(bookingIdPushNotify)) {
                        //Open booking detail
                        val bundle = Bundle()
                        bundle.putString(
                            "com.lanlatix.driver.booking_mode_key",
                            "com.lanlatix.driver.booking_request"
                        )
                        bundle.putString(
                            "com.lanlatix.driver.booking_id",
                            bookingIdPushNotify
                        )
                        bundle.putBoolean(
                            "com.lanlatix.driver.booking_detal",
                            true
                        )
                        bundle.putBoolean(
                            "BOOKING_TAKE_BOOKING",
                            true
                        )
                        val notificationIntent = Intent(context, BookingActivity::class.java)
                        // NEW_TASK is needed to start an activity from a receiver context, and
                        // CLEAR_TASK makes BookingActivity the root of a fresh task.
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        notificationIntent.putExtras(bundle)
                        var flags =
                            PendingIntent.FLAG_UPDATE_CURRENT
                        // FLAG_IMMUTABLE exists only from API 23, so older versions keep just
                        // FLAG_UPDATE_CURRENT.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            flags = flags or PendingIntent.FLAG_IMMUTABLE
                        }
                        // The request code comes from the current time, so intents built at
                        // different milliseconds get separate PendingIntents instead of updating
                        // one shared slot.
                        val pendingIntent = PendingIntent.getActivity(
                            context, System.currentTimeMillis().toInt(), notificationIntent,
                            flags
                        )
                        // A booking that matched the driver's watch sets gets the MATCH_WATCH_SET
                        // notification type, and every other booking is STANDARD.
                        var type: NotificationType = NotificationType.STANDARD
                        if (isMatchedWatchSets){
                            type = NotificationType.MATCH_WATCH_SET
                        }
                        // The PendingIntent is built even when context is null, but the
                        // notification is posted only with a non-null context.
                        if (context != null) {
                            LocalNotificationUtil.notify(
                                context,
                                type,
                                1000,
                                pendingIntent,
                                titlePushNotify,
                                messagePushNotify,
                                0,
                                bookingIdPushNotify,
                                false,
                                false
                            )
                        }
                    }
                } else { //Expired: cancel the booking's notification alarm
                    // The booking id may be null or empty here, because it is checked only in the
                    // unexpired branch.
                    LocalNotificationUtil.cancelAlarmNotifyBookingLocating(
                        context,
                        bookingIdPushNotify
                    )
                }
            }
        }
    }
}
