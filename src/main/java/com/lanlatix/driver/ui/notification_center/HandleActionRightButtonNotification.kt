/*
 * Opens the URL carried in the launching intent's extras in a viewing app, then dismisses that
 * notification and closes. onCreate reads KEY_NOTIFICATION_ID and KEY_URL, starts an ACTION_VIEW
 * intent in a new task, cancels the notification by id and finishes.
 */
package com.lanlatix.driver.ui.notification_center

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanlatix.driver.util.Dlog

class HandleActionRightButtonNotification : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // A missing id falls back to 0, so notification 0 is the one cancelled.
            val notificationId = intent.extras!!.getInt("KEY_NOTIFICATION_ID", 0)
            val url = intent.extras!!.getString("KEY_URL")
            val intent = Intent(Intent.ACTION_VIEW)
            Dlog.d(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(url);
            startActivity(intent);
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)

            finish()

        } catch (e: Exception) {
            e.printStackTrace()
            Dlog.d(e.message.toString())

        }
    }
}
