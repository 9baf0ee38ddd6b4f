package com.lanlatix.driver.ui.notification_center

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanlatix.driver.util.Dlog

class HandleActionDefaultNotification : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Absent extras or no app able to view the URL throws here, so the later steps are skipped
        // and the catch below clears the notification and closes the screen.
        try {
            super.onCreate(savedInstanceState)
            // A missing id falls back to 0.
            val notificationId = intent.extras!!.getInt("KEY_NOTIFICATION_ID", 0)
            val url = intent.extras!!.getString("KEY_URL")
            // This local shadows the activity's own intent from here on.
            val intent = Intent(Intent.ACTION_VIEW)
            Dlog.d(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(url)
            startActivity(intent)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            finish()

        } catch (e: Exception) {
            e.printStackTrace()
            Dlog.d(e.message.toString())
            intent.extras?.let {
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    .cancel(it.getInt("KEY_NOTIFICATION_ID", 0))
            }
            finish()
        }
    }
}
