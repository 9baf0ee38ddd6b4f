package com.lanlatix.driver.util.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.widget.EllipsizeSpannableTextView
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun TextView.highlightText(textContent: String?, textHighlight: String?, highlightColor: Int?) {
    if (textContent.isNullOrEmpty()) return
    if (textHighlight.isNullOrEmpty() || highlightColor == null) return
    // The color resource is resolved to an ARGB int and turned into hex. For example, 0xFF44E952
    // becomes "#ff44e952", which Color.parseColor accepts.
    getHighlightTextSpannable(
        textContent,
        textHighlight,
        "#" + Integer.toHexString(ContextCompat.getColor(context, highlightColor))
    )?.let {
        // Set the SpannableString as the text for the TextView
        setText(it)
    }
}

fun TextView.highlightText(textContent: String?, textHighlight: String?, highlightColor: String?) {
    if (textContent.isNullOrEmpty()) return
    if (textHighlight.isNullOrEmpty()) return
    getHighlightTextSpannable(textContent, textHighlight, highlightColor)?.let {
        // Set the SpannableString as the text for the TextView
        setText(it)
    }
}


fun TextView.setUrl(
        textContent: String?,
        urlLink: String?,
        urlText: String?,
        highlightColor: String?
) {
    if (textContent.isNullOrEmpty()) return
    if (urlLink.isNullOrEmpty()) return
    getUrlSpannable(
            context,
            textContent,
            urlLink,
            urlText,
            highlightColor,
            currentTextColor)?.let {
        // Set the SpannableString as the text for the TextView
        setText(it)
        // Without LinkMovementMethod, the ClickableSpan never receives taps.
        this.movementMethod = LinkMovementMethod.getInstance()
    } ?: setOnClickListener {
        context?.let {
            StringUtils.openUrl(urlLink, it, urlText)
        }
    }
}

fun TextView.setUrl(urlText: String?, onClickListener: () -> Unit) {
    if (this.text.isNullOrEmpty()) return
    if (urlText.isNullOrEmpty()) return
    // Only the first occurrence of urlText becomes clickable, because indexOf is used.
    if (!this.text.contains(urlText)) return
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickListener()
        }
    }
    val spannableString = SpannableString(this.text)
    spannableString.setSpan(
            clickableSpan,
            this.text.indexOf(urlText),
            this.text.indexOf(urlText) + urlText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // Set the SpannableString as the text for the TextView
    setText(spannableString)
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Same as TextView.setUrl, but it sets no movement method.
 */
fun EllipsizeSpannableTextView.setUrl(
        textContent: String?,
        urlLink: String?,
        urlText: String?,
        highlightColor: String?
) {
    if (textContent.isNullOrEmpty()) return
    if (urlLink.isNullOrEmpty()) return
    getUrlSpannable(
            context,
            textContent,
            urlLink,
            urlText,
            highlightColor,
            currentTextColor)?.let {
        // Set the SpannableString as the text for the TextView
        setText(it)
    } ?: setOnClickListener {
        context?.let {
            StringUtils.openUrl(urlLink, it, urlText)
        }
    }
}

private fun getHighlightTextSpannable(
        textContent: String,
        textHighlight: String,
        highlightColor: String?
): SpannableString? {
    // Collect the start index of every occurrence of the substring
    val startIndexList = mutableListOf<Int>()
    var startIndex = textContent.indexOf(textHighlight, 0, true)
    while (startIndex != -1) {
        startIndexList.add(startIndex)
        // Searching from startIndex + 1 also finds overlapping matches. "aaa" with "aa" gives 0
        // and 1.
        startIndex = textContent.indexOf(textHighlight, startIndex + 1, true)
    }
    // Null tells callers to leave the existing text unchanged.
    if (startIndexList.isEmpty()) return null

    // Create a SpannableString
    val spannable = SpannableString(textContent)
    val highlightColorInt = if (!highlightColor.isNullOrEmpty()) { // this param is optional, we need to handle invalid case
        try {
            Color.parseColor(highlightColor)
        } catch (ex: IllegalArgumentException) {
            Color.WHITE // marks that no valid color was given
        }
    } else {
        Color.WHITE // marks that no valid color was given
    }

    // Make the substring bold and, when a valid color is given, color it
    startIndexList.forEach {
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            it,
            it + textHighlight.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // White stands for "no color", so a match is then only made bold.
        if (highlightColorInt != Color.WHITE) {
            spannable.setSpan(
                ForegroundColorSpan(highlightColorInt),
                it,
                it + textHighlight.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
    return spannable
}

private fun getUrlSpannable(
        context: Context?,
        textContent: String,
        urlLink: String,
        urlText: String?,
        highlightColor: String?,
        currentTextColor: Int
): SpannableString? {
    if (urlText.isNullOrEmpty()) return null
    if (!textContent.contains(urlText)) return null
    // Collect the start index of every occurrence of the substring
    val startIndexList = mutableListOf<Int>()
    var startIndex = textContent.indexOf(urlText)
    while (startIndex != -1) {
        startIndexList.add(startIndex)
        startIndex = textContent.indexOf(urlText, startIndex + 1)
    }
    val highlightColorInt = if (!highlightColor.isNullOrEmpty()) { // this param is optional, we need to handle invalid case
        try {
            Color.parseColor(highlightColor)
        } catch (ex: IllegalArgumentException) {
            Color.WHITE // marks that no valid color was given
        }
    } else {
        Color.WHITE // marks that no valid color was given
    }

    // Create a SpannableString
    val spannable = SpannableString(textContent)

    // Create a ClickableSpan
    startIndexList.forEach {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (context != null) {
                    StringUtils.openUrl(urlLink, context, urlText)
                }
            }
        }
        // Apply the ClickableSpan to the substring
        spannable.setSpan(
                clickableSpan,
                it,
                it + urlText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With no valid color, link text stays yellow on yellow text and is green on any other
        // text color.
        val color: Int = if (highlightColorInt != Color.WHITE) {
            highlightColorInt
        } else {
            if (context != null) {
                if (currentTextColor != ContextCompat.getColor(context, R.color.cl_default_yellow)) {
                    ContextCompat.getColor(context, R.color.green_44e952)
                } else {
                    ContextCompat.getColor(context, R.color.cl_default_yellow)
                }
            } else {
                // Without a context the span keeps white as its color.
                highlightColorInt
            }
        }

        // Apply a ForegroundColorSpan to color the substring
        spannable.setSpan(
                ForegroundColorSpan(color),
                it,
                it + urlText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannable
}


/**
 * Emits the first click, then drops any further clicks inside the window (1 second by default).
 */
fun View.onClick(windowDuration: Long = 1L, unit: TimeUnit = TimeUnit.SECONDS): Observable<Unit> = this.clicks().throttleFirst(windowDuration, unit)

/**
 * Make a NestedScrollView scroll vertically to a specific view
 */
fun NestedScrollView.scrollVerticalToView(view: View) {
    val p = Point()
    // Starts from the view's parent so that the view's own left/top is the first offset added.
    getDeepChildOfOffset(this, view.parent, view, p)
    // Only the vertical offset is used. x is collected but ignored.
    this.smoothScrollTo(0, p.y)
}

/**
 * The view must be a descendant of mainParent, and every ancestor up to it a ViewGroup. Otherwise
 * the cast throws. Offsets are summed up to and including the direct child of mainParent.
 */
private fun getDeepChildOfOffset(mainParent: ViewGroup, parent: ViewParent, child: View, accumlatedOffset: Point) {
    val parentGroup = parent as ViewGroup
    accumlatedOffset.x += child.left
    accumlatedOffset.y += child.top
    if (parentGroup == mainParent)
        return
    getDeepChildOfOffset(mainParent, parentGroup.parent, parentGroup, accumlatedOffset)
}

fun View?.hide() {
    // GONE also removes the view from layout. A null receiver is a no-op.
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}
