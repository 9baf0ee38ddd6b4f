package com.lanlatix.driver.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.freshchat.consumer.sdk.Freshchat
import java.util.Locale
import java.util.concurrent.TimeUnit

object CommonUIUtil {

    /* Without a context (a fragment no longer attached) the system's display metrics are used. */
    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dpToPx(dp: Int, context: Context?): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics(context)).toInt()

    fun dpToPx(dp: Double, context: Context?): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics(context))

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenDensity(context: Context): Float = context.resources.displayMetrics.density

    /**
     * How many items of [itemWidthDp] (plus [itemPaddingDp]) fit across the screen once
     * [marginDp] is taken off each side; at least one.
     */
    fun getNoOfColumns(context: Context, itemWidthDp: Float, marginDp: Float, itemPaddingDp: Float): Int {
        val metrics = context.resources.displayMetrics
        val screenWidthDp = metrics.widthPixels / metrics.density
        val columns = ((screenWidthDp - 2 * marginDp) / (itemWidthDp + itemPaddingDp)).toInt()
        return columns.coerceAtLeast(1)
    }

    /**
     * Fills [view] with the colour [colorValue] (for example "#FFFFFF") inside a thin grey border,
     * so light colours still show against the list. An unreadable colour leaves the view as it is.
     */
    @JvmStatic
    fun borderView(view: View, colorValue: String?) {
        val color = try {
            Color.parseColor(colorValue?.trim())
        } catch (e: Exception) {
            return
        }
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            setStroke(dpToPx(1, view.context), ContextCompat.getColor(view.context, R.color.cl_gray_a1a1a1))
        }
        view.background = drawable
    }

    /**
     * Reads a time of day such as "22:30" or "22:30:15" as milliseconds after midnight.
     */
    fun getTimeMillis(time: String): Long {
        val parts = time.trim().split(":")
        val hours = parts.getOrNull(0)?.trim()?.toLongOrNull() ?: 0L
        val minutes = parts.getOrNull(1)?.trim()?.toLongOrNull() ?: 0L
        val seconds = parts.getOrNull(2)?.trim()?.toLongOrNull() ?: 0L
        return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.SECONDS.toMillis(seconds)
    }

    /**
     * Remaining time as "HH:mm:ss", or "mm:ss" without [isShowHours]; hours include whole days.
     */
    fun convertMillisecondToTime(milliseconds: Long, isShowHours: Boolean): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds.coerceAtLeast(0))
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (isShowHours) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", hours * 60 + minutes, seconds)
        }
    }

    // The parts of a remaining time, each as two digits ("00" when none is left).
    fun convertMillisecondToDays(milliseconds: Long): String =
        twoDigits(TimeUnit.MILLISECONDS.toDays(milliseconds.coerceAtLeast(0)))

    fun convertMillisecondToHours(milliseconds: Long): String =
        twoDigits(TimeUnit.MILLISECONDS.toHours(milliseconds.coerceAtLeast(0)) % 24)

    fun convertMillisecondToMinutes(milliseconds: Long): String =
        twoDigits(TimeUnit.MILLISECONDS.toMinutes(milliseconds.coerceAtLeast(0)) % 60)

    fun convertMillisecondToSeconds(milliseconds: Long): String =
        twoDigits(TimeUnit.MILLISECONDS.toSeconds(milliseconds.coerceAtLeast(0)) % 60)

    private fun twoDigits(value: Long) = String.format(Locale.US, "%02d", value)

    /**
     * Closes the soft keyboard of [activity]'s window, whichever view has the focus.
     */
    fun forceHideSoftKeyBoard(activity: Activity?) {
        activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Opens a driver FAQ link inside the in-app support (Freshchat) instead of the browser.
     */
    fun showFreshchatFAQWithDeepLinking(context: Context?, url: String) {
        context ?: return
        Freshchat.openFreshchatDeeplink(context, url)
    }

    /**
     * A map pin for a pickup (yellow) or a destination (blue): a rounded label with [text] above a
     * small pointer whose tip is the bottom centre of the bitmap.
     */
    fun createPinMarker(context: Context, isPickup: Boolean, text: String): Bitmap {
        val density = context.resources.displayMetrics.density
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.white)
            textSize = 13 * density
            typeface = Typeface.DEFAULT_BOLD
        }
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, if (isPickup) R.color.pin_yellow else R.color.pin_blue)
            style = Paint.Style.FILL
        }
        val paddingH = 10 * density
        val paddingV = 6 * density
        val pointerHeight = 8 * density
        val textWidth = textPaint.measureText(text)
        val fontMetrics = textPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        val width = (textWidth + 2 * paddingH).toInt().coerceAtLeast(1)
        val labelHeight = textHeight + 2 * paddingV
        val height = (labelHeight + pointerHeight).toInt().coerceAtLeast(1)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val radius = labelHeight / 2
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), labelHeight), radius, radius, fillPaint)
        val pointer = Path().apply {
            moveTo(width / 2f - pointerHeight, labelHeight - 1)
            lineTo(width / 2f + pointerHeight, labelHeight - 1)
            lineTo(width / 2f, height.toFloat())
            close()
        }
        canvas.drawPath(pointer, fillPaint)
        canvas.drawText(text, paddingH, paddingV - fontMetrics.ascent, textPaint)
        return bitmap
    }
}
