/*
 * Posts the app's "driver is running" notification and restarts push listening for the stored
 * driver. showAppMainNotification picks a notification id on first use and keeps it in the object.
 * Later posts therefore replace the same notification instead of adding new ones.
 * initListenFirebase reads the current driver and acts only for an approved one: it disconnects,
 * then listens again, through a push handler obtained from Koin.
 */
package com.lanlatix.driver.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.DummyActivity
import com.lanlatix.driver.constant.NotificationConstants
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.push.LocalNotificationUtil
import org.koin.java.KoinJavaComponent

object MainNotificationUtil {

    /**
     * Zero means no id has been chosen yet. Once set, the value is used both as the notification
     * id and as the PendingIntent request code for the rest of the process.
     */
    private var APP_NOTIFICATION_ID = 0

    fun showAppMainNotification(context: Context?) {
        if (context == null) return
        // toInt keeps the low 32 bits of the millisecond clock, so the id can be negative. If it
        // ever comes out as 0, the next call picks a new one.
        if (APP_NOTIFICATION_ID == 0) APP_NOTIFICATION_ID = System.currentTimeMillis().toInt()
        val mNotifyMgr =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifyIntent = Intent(context, DummyActivity::class.java)

        // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT reuses the PendingIntent for
        // this request code and replaces its extras.
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        val contentIntent = PendingIntent.getActivity(
            context,
            APP_NOTIFICATION_ID,
            notifyIntent,
            flag
        )

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(LocalNotificationUtil.getGeneralChannel(context))
        }
        val mBuilder = NotificationCompat.Builder(context, NotificationConstants.CHANNEL_ID_STANDARD_NOTIFICATION_V2)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(context.getString(R.string.upcoming_notification_driver_is_running))
            .setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true)
        mBuilder.setContentIntent(contentIntent)
        mNotifyMgr.notify(APP_NOTIFICATION_ID, mBuilder.build())
    }

    // Restarts push listening for an approved driver.
    fun initListenFirebase(context: Context?) {
        val driverUser = context?.let { DriverUserManager.getCurrentDriverUser(it) }
        // A null context, a missing user, or any status other than exactly "approved" leaves push
        // listening untouched.
        if (driverUser != null && driverUser.approveStatus == "approved") {
            // inject returns a Lazy. The first read of value fetches the handler from Koin, and
            // both calls below then use that same instance.
            val pushHandler = KoinJavaComponent.inject<PushHandlerInterface>(
                PushHandlerInterface::class.java
            )
            pushHandler.value.disconnect(
                driverUser.id,
                driverUser.vehicleTypeId,
                driverUser.fleetPartnerId
            )
            pushHandler.value.listen(
                driverUser.id,
                driverUser.vehicleTypeId,
                driverUser.fleetPartnerId
            )
        }
    }
}
