/*
 * Fragment and DialogFragment helpers for lifecycle checks, screenshot blocking and opening system
 * settings screens. Each settings helper builds an intent and falls back to a broader screen when
 * its intent cannot be resolved or started. It launches for a result only when a request code is
 * given.
 */
package com.lanlatix.driver.util.extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanlatix.driver.storage.DriverUserManager

/**
 * True only while the fragment has an activity and a view, is added, and is neither being removed
 * nor detached, so view and context access will not meet null.
 */
fun Fragment.isSafe(): Boolean {
    return !isRemoving && activity != null && !isDetached && isAdded && view != null
}

fun DialogFragment.isDialogShowing(): Boolean = dialog?.isShowing == true && !this.isRemoving

fun DialogFragment.preventScreenShot() {
    // FLAG_SECURE is set only when the driver type is exactly "NORMAL". It does nothing if the
    // dialog or its window does not exist yet.
    if (DriverUserManager.driverVipNormalType == "NORMAL") dialog?.window?.setFlags(
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE
    )
}

fun DialogFragment.allowScreenshot() {
    dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
}

fun Fragment.openApplicationSettings(
    requestCode: Int? = null
) {
    var intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", requireContext().packageName, null)
    }
    // If no activity handles this app's details screen, it falls back to the general list of
    // installed apps.
    if (intent.resolveActivity(requireContext().packageManager) == null) {
        intent = Intent().apply { action = Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS }
    }

    try {
        if (requestCode != null) {
            this.startActivityForResult(intent, requestCode)
        } else {
            this.startActivity(intent)
        }
    } catch (e: ActivityNotFoundException) {
        // If the chosen screen still cannot start, this opens the top-level settings without the
        // request code, so no result comes back.
        this.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}

fun Fragment.openFullscreenNotificationSettings(requestCode: Int?) {
    // No resolve check is made here. A missing handler is caught below instead.
    val intent = Intent().apply {
        action = Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT
        data = Uri.parse("package:${requireContext().packageName}")
    }

    try {
        if (requestCode != null) {
            this.startActivityForResult(intent, requestCode)
        } else {
            this.startActivity(intent)
        }
    } catch (e: ActivityNotFoundException) {
        this.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
