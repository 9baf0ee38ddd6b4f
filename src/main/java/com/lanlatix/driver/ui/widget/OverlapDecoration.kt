package com.lanlatix.driver.ui.widget

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stacks a horizontal row of thumbnails: each item after the first slides under the previous
 * one by [OVERLAP_DP].
 */
class OverlapDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0 || position == RecyclerView.NO_POSITION) return
        val overlap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            OVERLAP_DP,
            view.resources.displayMetrics
        ).toInt()
        outRect.set(-overlap, 0, 0, 0)
    }

    companion object {
        private const val OVERLAP_DP = 12f
    }
}
