package com.lanlatix.driver.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list inside a dialog that grows with its items but never beyond [MAX_HEIGHT_RATIO] of the
 * screen height; longer lists scroll.
 */
class BoundedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val maxHeight = (resources.displayMetrics.heightPixels * MAX_HEIGHT_RATIO).toInt()
        val boundedHeightSpec = when (View.MeasureSpec.getMode(heightSpec)) {
            View.MeasureSpec.UNSPECIFIED -> View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(
                minOf(View.MeasureSpec.getSize(heightSpec), maxHeight),
                View.MeasureSpec.getMode(heightSpec)
            )
        }
        super.onMeasure(widthSpec, boundedHeightSpec)
    }

    companion object {
        private const val MAX_HEIGHT_RATIO = 0.6f
    }
}
