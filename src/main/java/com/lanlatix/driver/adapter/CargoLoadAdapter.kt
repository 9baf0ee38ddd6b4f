/*
 * Shows each shipment as a one-line row with its name and passes a tap on the row to a listener
 * along with that shipment and its list position. The listener is attached after construction
 * through setCallback, and a tap made while none is set does nothing because the call is
 * null-safe.
 */
package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.databinding.ItemLoadBinding
import com.lanlatix.driver.model.Shipment
import com.lanlatix.driver.util.applyPressedViewAlpha

class CargoLoadAdapter(private var shipments: List<Shipment>) :
    RecyclerView.Adapter<CargoLoadAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(val binding: ItemLoadBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(shipment: Shipment, position: Int) {
            binding.tvLoadTitle.text = shipment.name
            binding.layoutItemLoad.applyPressedViewAlpha()
            binding.layoutItemLoad.setOnClickListener {
                // The position is the one captured when this row was bound, not looked up again at
                // click time.
                callback?.onChooseLoadItem(shipment, position)
            }
        }
    }

    /**
     * Read inside the click lambda when the tap happens, so a callback set after rows are already
     * bound still receives their taps.
     */
    private var callback: IChooseLoadCallback? = null

    fun setCallback(callback: IChooseLoadCallback) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemLoadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return shipments.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(shipments[position], position)
    }

    interface IChooseLoadCallback {
        fun onChooseLoadItem(shipment: Shipment, position: Int)
    }
}
