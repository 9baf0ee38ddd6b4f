package com.lanlatix.driver.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view for text with links that still ends with an ellipsis when it is cut at its
 * maximum lines. A link movement method would turn the text scrollable and drop the ellipsis, so
 * taps on links are handled here instead.
 */
class EllipsizeSpannableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val spanned = text as? Spanned
        val textLayout = layout
        if (spanned != null && textLayout != null) {
            val x = event.x.toInt() - totalPaddingLeft + scrollX
            val y = event.y.toInt() - totalPaddingTop + scrollY
            val line = textLayout.getLineForVertical(y)
            val offset = textLayout.getOffsetForHorizontal(line, x.toFloat())
            val link = spanned.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
            if (link != null) {
                if (event.action == MotionEvent.ACTION_UP) link.onClick(this)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
