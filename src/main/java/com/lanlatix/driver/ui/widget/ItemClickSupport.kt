package com.lanlatix.driver.ui.widget

import android.view.View
import com.lanlatix.driver.R
import androidx.recyclerview.widget.RecyclerView

/**
 * Item click listening for a RecyclerView: every attached row view reports a click with its
 * adapter position.
 */
class ItemClickSupport private constructor(private val recyclerView: RecyclerView) {

    interface OnItemClickListener {
        fun onItemClicked(parent: RecyclerView, position: Int, v: View)
    }

    private var onItemClickListener: OnItemClickListener? = null

    private val onClickListener = View.OnClickListener { v ->
        val holder = recyclerView.getChildViewHolder(v)
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onItemClickListener?.onItemClicked(recyclerView, position, v)
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (onItemClickListener != null) view.setOnClickListener(onClickListener)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    init {
        recyclerView.setTag(TAG_KEY, this)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?): ItemClickSupport {
        onItemClickListener = listener
        // Rows already on screen get the listener too.
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).setOnClickListener(if (listener != null) onClickListener else null)
        }
        return this
    }

    companion object {
        // View.setTag(key, ...) takes only an app's own id as the key.
        private val TAG_KEY = R.id.item_click_support

        /**
         * The support of [view], created on first use.
         */
        fun addTo(view: RecyclerView): ItemClickSupport =
            view.getTag(TAG_KEY) as? ItemClickSupport ?: ItemClickSupport(view)
    }
}
