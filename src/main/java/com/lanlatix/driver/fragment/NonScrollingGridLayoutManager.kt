/*
 * A GridLayoutManager with the given span count that always refuses vertical scrolling, so its
 * RecyclerView never scrolls its own content vertically.
 */
package com.lanlatix.driver.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager internal constructor(spanCount: Int, activity: FragmentActivity?) :
    GridLayoutManager(activity, spanCount) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
