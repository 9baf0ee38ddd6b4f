package com.lanlatix.driver.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A leader line of dots that fills whatever width it is given, as between a fee name and its
 * amount.
 */
class DotAutofillTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        maxLines = 1
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) fillWithDots(w)
    }

    private fun fillWithDots(width: Int) {
        val dotWidth = paint.measureText(DOT)
        val available = width - paddingLeft - paddingRight
        if (dotWidth <= 0f || available <= 0) return
        val count = (available / dotWidth).toInt()
        // Posted, because the text may not be changed in the middle of a layout pass.
        post { text = DOT.repeat(count) }
    }

    companion object {
        private const val DOT = "."
    }
}
