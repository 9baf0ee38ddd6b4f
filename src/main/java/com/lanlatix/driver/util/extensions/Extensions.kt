package com.lanlatix.driver.util.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.enums.ShipmentStatus
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Puts [divider] between the rows of a vertical list, but not after the last row.
 */
fun RecyclerView.addLinearDividerWithoutLast(divider: Drawable) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
            if (position != RecyclerView.NO_POSITION && position < lastPosition) {
                outRect.set(0, 0, 0, divider.intrinsicHeight)
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION || position >= lastPosition) continue
                val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
                divider.draw(canvas)
            }
        }
    })
}

/**
 * Copies [text] to the clipboard; nothing happens for a null text.
 */
fun Context.copyToClipboard(text: String?) {
    text ?: return
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

/**
 * The MIME type for the file's extension, e.g. "image/jpeg" for photo.jpg; unknown extensions
 * give "application/octet-stream".
 */
fun File.getContentType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
        ?: "application/octet-stream"

/**
 * The locale the app's texts are shown in.
 */
fun Context.getCurrentLocale(): Locale =
    ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()

/**
 * The current locale as a language tag, e.g. "en-US", as the load board service expects.
 */
fun Context.getCulture(): String = getCurrentLocale().toLanguageTag()

/**
 * The readable name of a load-board booking status, e.g. "In progress" for 8; "" for an unknown
 * status.
 */
fun getLoadBoardBookingStatus(context: Context, status: Int): String {
    val shipmentStatus = ShipmentStatus.fromValue(status) ?: return ""
    return shipmentStatus.name.lowercase(context.getCurrentLocale()).replace('_', ' ')
        .replaceFirstChar { it.titlecase(context.getCurrentLocale()) }
}

/**
 * Lets the activity show over the lock screen and wake the screen, so a booking popup reaches a
 * driver whose phone is locked.
 */
fun Activity.initStyleKeyguard() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        @Suppress("DEPRECATION")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }
}

/**
 * A full-day booking shows its "x N" multiplier only when more than one day was chosen.
 */
fun Int?.shouldShowFullDayMultiplier(): Boolean = this != null && this > 1

/**
 * Seconds to milliseconds.
 */
fun Long.toMillis(): Long = TimeUnit.SECONDS.toMillis(this)

/**
 * The values in key order.
 */
fun <T> SparseArray<T>.values(): List<T> = List(size()) { index -> valueAt(index) }

/**
 * Function form of [errorContentForAnalytics].
 */
fun Throwable.getErrorContentForAnalytics(): String = errorContentForAnalytics
