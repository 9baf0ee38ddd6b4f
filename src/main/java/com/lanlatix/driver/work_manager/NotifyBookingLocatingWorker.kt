/*
 * Repeats a booking notification once a minute until the booking's expiry time. startNotifyBooking
 * enqueues a one-minute-delayed, network-bound request under a unique name. When it runs, doWork
 * forwards the stored fields as a broadcast to NotifyBookingReceiver and enqueues the next run.
 * Once the expiry has passed, it cancels the unique work instead of rescheduling.
 */
package com.lanlatix.driver.work_manager

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanlatix.driver.receiver.NotifyBookingReceiver
import com.lanlatix.driver.util.extensions.StringUtils
import java.util.concurrent.TimeUnit

class NotifyBookingLocatingWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    override fun doWork(): Result {
        // The id serves as the PendingIntent request code and, as a string, as the unique work
        // name, so it must equal the value startNotifyBooking computed.
        val notificationId = inputData.getInt("NOTIFICATION_ID", 0)
        val title = inputData.getString("com.lanlatix.driver.title")
        val message = inputData.getString("com.lanlatix.driver.message")
        val bookingId = inputData.getString("com.lanlatix.driver.booking_id")
        // Expiry in epoch seconds; a missing value reads as 0, which fails the check below and
        // ends the loop.
        val timeOutAt = inputData.getLong("BUNDLE_TIME_EXPIRES", 0)

        val serviceIntent = Intent(applicationContext, NotifyBookingReceiver::class.java)
        val extras = Bundle().apply {
            putString("com.lanlatix.driver.title", title)
            putString("com.lanlatix.driver.message", message)
            putString("com.lanlatix.driver.booking_id", bookingId)
            putLong("BUNDLE_TIME_EXPIRES", timeOutAt)
        }
        serviceIntent.putExtras(extras)

        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code is
        // updated to carry these newest extras.
        val pendingIntent = PendingIntent.getBroadcast(applicationContext, notificationId, serviceIntent, flags)
        // Divided to seconds so it compares with timeOutAt.
        val currentTime = System.currentTimeMillis() / 1000

        // Example: with timeOutAt 1000 and now 940, the broadcast is sent and another run is
        // scheduled about a minute later; a run at 1000 or later takes the else branch.
        if (timeOutAt > 0 && currentTime < timeOutAt) {
            pendingIntent.send()
            startNotifyBooking(applicationContext, title.toString(), message.toString(), bookingId.toString(), timeOutAt)
        } else {
            // Remove notify work
            cancelNotifyBookingLocating(applicationContext, notificationId.toString())
        }
        return Result.success()
    }

    companion object {
        fun startNotifyBooking(context: Context, title: String, message: String, bookingId: String, timeOutAt: Long) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // The offset is added to the short id; the sum becomes both the unique work name and
            // NOTIFICATION_ID.
            val notificationId = StringUtils.getShortIdForNotification(bookingId) + 500000

            // Create the WorkRequest
            val request = OneTimeWorkRequestBuilder<NotifyBookingLocatingWorker>()
                    .setConstraints(constraints)
                    .setInitialDelay(1, TimeUnit.MINUTES)
                    .setInputData(Data.Builder().putInt("NOTIFICATION_ID", notificationId)
                            .putString("com.lanlatix.driver.title", title)
                            .putString("com.lanlatix.driver.message", message)
                            .putString("com.lanlatix.driver.booking_id", bookingId)
                            .putLong("BUNDLE_TIME_EXPIRES", timeOutAt)
                            .build()
                    )
                    .build()
            // REPLACE drops any pending request under the same name, so there is only one
            // notification loop per booking id.
            WorkManager.getInstance(context).enqueueUniqueWork(notificationId.toString(), ExistingWorkPolicy.REPLACE, request)
        }

        fun cancelNotifyBookingLocating(context: Context, id: String) {
            WorkManager.getInstance(context).cancelUniqueWork(id)
        }
    }
}
