package com.lanlatix.driver.util

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import com.lanlatix.driver.app.MainApplication

/**
 * Version of the installed app, as the package manager reports it from the manifest.
 */
object AppV {

    fun getVersionName(): String = packageInfo().versionName ?: ""

    fun getVersionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo())

    private fun packageInfo(): PackageInfo {
        val context = MainApplication.instance.applicationContext
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }
}
