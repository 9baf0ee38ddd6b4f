/*
 * Each overload forwards its arguments to one Android framework call that exists only from a
 * certain API level, and returns that call's result without checks of its own. The overloads share
 * the name m and differ only in parameter types. Whether the running API level supports the call
 * is up to the caller.
 */
package com.lanlatix.driver.util

import android.app.NotificationChannel
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.base.BaseSelectFileActivity

// Thin wrappers around API-level specific framework calls.
object ApiLevelWrappers {
    /**
     * Resolves the color resource id through the activity's theme and returns the packed ARGB int.
     */
    @JvmStatic
    fun m(activity: HomePageActivity, colorId: Int): Int = activity.getColor(colorId)

    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel =
        NotificationChannel(id, name, importance)

    /**
     * Returns the component of the started service, or null when the framework finds no matching
     * service.
     */
    @JvmStatic
    fun m(activity: AppCompatActivity, intent: Intent): ComponentName? =
        activity.startForegroundService(intent)

    /**
     * The flags go to registerReceiver unchanged. The result is the first matching sticky
     * broadcast, or null.
     */
    @JvmStatic
    fun m(
        activity: BaseEventHandlerActivity,
        receiver: BroadcastReceiver?,
        filter: IntentFilter,
        flags: Int,
    ): Intent? = activity.registerReceiver(receiver, filter, flags)

    @JvmStatic
    fun m(activity: BookingActivity): OnBackInvokedDispatcher = activity.onBackInvokedDispatcher

    @JvmStatic
    fun m() {}

    /**
     * This only changes the passed params object; the change reaches a window only once these
     * params are applied to it.
     */
    @JvmStatic
    fun m(
        layoutParams: WindowManager.LayoutParams,
        layoutInDisplayCutoutMode: Int,
    ) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
    }

    @JvmStatic
    fun m(activity: AppCompatActivity, showWhenLocked: Boolean) {
        activity.setShowWhenLocked(showWhenLocked)
    }

    @JvmStatic
    fun m(
        activity: WebViewActivity,
        permissions: Array<String>,
        requestCode: Int,
    ) {
        activity.requestPermissions(permissions, requestCode)
    }

    @JvmStatic
    fun m(
        activity: BaseSelectFileActivity,
        permissions: Array<String>,
        requestCode: Int,
    ) {
        activity.requestPermissions(permissions, requestCode)
    }

    /**
     * This needs its own name because a second m(AppCompatActivity, Boolean) would have the same
     * JVM signature as the showWhenLocked overload.
     */
    @JvmStatic
    fun `m$1`(activity: AppCompatActivity, turnScreenOn: Boolean) {
        activity.setTurnScreenOn(turnScreenOn)
    }
}
