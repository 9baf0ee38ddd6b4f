package com.lanlatix.driver.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.constant.CommonKey

object ScreenTransitionUtil {

    /**
     * Opens the app's page in the Play Store app, or in the browser when the store is missing.
     */
    fun startGooglePlayStore(context: Context) {
        val packageName = context.packageName
        val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (context !is Activity) storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(storeIntent)
        } catch (e: ActivityNotFoundException) {
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            if (context !is Activity) webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(webIntent)
            } catch (e: ActivityNotFoundException) {
                Dlog.d("ScreenTransitionUtil", "No app can open the store page: ${e.message}")
            }
        }
    }

    /**
     * Shows [fragment] in the main activity's fragment container (R.id.fragmentContainer),
     * sliding in from the right in place of the fragment shown there before.
     */
    fun switchFragmentWithAnimation(fragment: Fragment, fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            .replace(R.id.fragmentContainer, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Slides [fragment] into [containerId] over the current screen; back slides it out again.
     */
    fun addFragmentWithAnimation(containerId: Int, fragment: Fragment, fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .add(containerId, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    fun goToNewRequestsScreen(context: Context?) = openBookingActivity(context, CommonKey.BOOKING_ACTIVITY_REQUEST)

    fun goToBookingsScreen(context: Context?) = openBookingActivity(context, CommonKey.BOOKING_ACTIVITY_HISTORY)

    fun goToWalletScreen(context: Context?) = openBookingActivity(context, CommonKey.BOOKING_ACTIVITY_MY_WALLET)

    fun preventScreenshot(activity: Activity?) = ScreenshotUtil.prevent(activity)

    fun allowScreenshot(activity: Activity?) = ScreenshotUtil.allow(activity)

    /**
     * Restarts the main booking screen in the given mode as the only screen of the task.
     */
    private fun openBookingActivity(context: Context?, mode: String) {
        context ?: return
        val bundle = Bundle()
        bundle.putString(CommonKey.BOOKING_ACTIVITY_MODE_KEY, mode)
        startActivityOnTop(context, BookingActivity::class.java, bundle)
    }
}
