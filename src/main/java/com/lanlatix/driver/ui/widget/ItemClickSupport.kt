package com.lanlatix.driver.ui.widget

import android.view.View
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
        // A framework id is used as the tag key, so no id resource is needed.
        private val TAG_KEY = android.R.id.list

        /**
         * The support of [view], created on first use.
         */
        fun addTo(view: RecyclerView): ItemClickSupport =
            view.getTag(TAG_KEY) as? ItemClickSupport ?: ItemClickSupport(view)
    }
}
