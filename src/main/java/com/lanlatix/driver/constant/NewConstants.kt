/*
 * Holds deep link keys, a timeout value, one mutable deep link slot and a storage permission list
 * that depends on the OS level.
 */
package com.lanlatix.driver.constant

import android.Manifest
import android.os.Build

object NewConstants {
    const val DEEP_LINK_VALUE = "deep_link_value"
    const val DEEP_LINK_VALUE_EMPTY_CONTENT = "deep_link_value_empty_content"

    const val SUBSCRIBE_DEEPLINK_TIMEOUT = 30000L

    /**
     * A mutable var in a singleton object, shared across the process; null means no value is
     * stored.
     */
    var deferredDeepLinkData: String? = null

    /**
     * On TIRAMISU (API 33) and later the array is empty, so code that requests these permissions
     * asks for none there.
     */
    val STORAGE_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf<String>()
    } else {
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
