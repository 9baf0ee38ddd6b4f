package com.lanlatix.driver.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over a plain list of [T]; subclasses create and fill the rows.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    protected abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindItemViewHolder(holder: VH, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindItemViewHolder(holder, position)

    override fun getItemCount(): Int = items.size
}
