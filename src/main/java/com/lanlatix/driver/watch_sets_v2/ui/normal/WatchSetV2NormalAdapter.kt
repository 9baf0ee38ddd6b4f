/*
 * Shows a numbered header row for each watch set in a RecyclerView and reports taps through an
 * optional callback. updateData replaces the whole list and redraws every row. Rows display only
 * their one-based position, so the list contents matter just for the item count and the value
 * passed to the click callback.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.LayoutWatchSetHeaderBinding
import com.lanlatix.driver.model.WatchSetModel

class WatchSetV2NormalAdapter(private val context: Context) : RecyclerView.Adapter<WatchSetV2NormalAdapter.ViewHolder>() {

    interface WatchSetCallBack {
        fun onWatchSetClick(position: Int, watchSet: WatchSetModel?)
    }

    private var listener: WatchSetCallBack? = null
    private var watchSets: List<WatchSetModel>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(watchSets: List<WatchSetModel>) {
        this.watchSets = watchSets
        notifyDataSetChanged()
    }

    fun setListener(listener: WatchSetCallBack?) {
        this.listener = listener
    }

    inner class ViewHolder(val binding: LayoutWatchSetHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        /**
         * A null or empty list gives zero rows.
         */
        return if (watchSets.isNullOrEmpty()) 0 else watchSets?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutWatchSetHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 shows the title formatted with "1", and position 2 shows it formatted with
        // "3".
        holder.binding.tvWatchSet.text =
            String.format(context.getString(R.string.txt_watch_set_title), (position + 1).toString())
        // The top margin is applied only when the root already has RecyclerView layout params.
        holder.binding.root.layoutParams = (holder.binding.root.layoutParams as? RecyclerView.LayoutParams)?.apply {
            topMargin = context.resources.getDimension(R.dimen.padding_component_little_default).toInt()
        }

        holder.binding.root.setOnClickListener {
            // Uses the position captured at bind time; getOrNull passes null if the list has since
            // shrunk below that index.
            listener?.onWatchSetClick(position, watchSets.orEmpty().getOrNull(position))
        }
    }
}
