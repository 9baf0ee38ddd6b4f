/*
 * Shows the notification center Compose screen. Back navigation finishes the activity with
 * RESULT_OK, and each startAnotherActivityEvent from the view model opens BookingActivity. Before
 * composing, it uses reflection to set a private static field of TabRowKt to zero. The view
 * model's in-app context is set in onResume and reset in onStop, so it is active only while the
 * screen is in front.
 */
package com.lanlatix.driver.ui.notification_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.remember
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.base.BaseEventHandlerActivity
import dagger.hilt.android.AndroidEntryPoint
import org.koin.androidx.viewmodel.ext.android.viewModel

@AndroidEntryPoint(BaseEventHandlerActivity::class)
class NotificationCenterActivity : Hilt_NotificationCenterActivity() {
    private val viewModel: NotificationCenterViewModel by viewModel()
    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the class or field cannot be found or written, the exception is printed and the
        // screen still opens with the default tab width.
        try {
            // Drop the minimum tab width of scrollable tab rows via reflection
            val clazz = Class.forName("androidx.compose.material3.TabRowKt")
            val field = clazz.getDeclaredField("ScrollableTabRowMinimumTabWidth")
            field.isAccessible = true
            // The receiver is null because the field is static; it is set before setContent so the
            // first composition reads zero.
            field.set(null, 0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContent {
            NotificationCenterScreen(
                viewModel = viewModel,
                onBackButtonClick = remember(this) {
                    {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            )
        }
        // The observer is tied to this activity's lifecycle, so events are delivered only while it
        // is started.
        viewModel.startAnotherActivityEvent.observe(this) {
            startActivity(Intent(this, BookingActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setInAppContext()
    }

    override fun onStop() {
        super.onStop()
        viewModel.resetInAppContext()
    }
}
