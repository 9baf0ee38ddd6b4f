/*
 * Typed Parcelable lookups on Intent and Bundle that work across Android API levels.
 */
package com.lanlatix.driver.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * On API 33 (Tiramisu) and later, the class-checked getter is used. Earlier versions fall back to
 * the deprecated untyped getter, with its warning suppressed.
 */
inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableExtra(
        key,
        T::class.java
    )
    else -> @Suppress("DEPRECATION") getParcelableExtra(key)
}

/**
 * Same version split for Bundle. It returns null when the key has no value.
 */
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(
        key,
        T::class.java
    )
    else -> @Suppress("DEPRECATION") getParcelable(key)
}
