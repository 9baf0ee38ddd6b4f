/*
 * Shows a list of shipments, each row with the shipment name and, when it has booking attachments,
 * a horizontal strip of attachment images. The strip uses a nested ShipmentStackAdapter with an
 * overlap decoration. The list is swapped wholesale through setShipments, which redraws every row.
 * A row click reaches the listener registered through setCargoAttachmentListener and passes the
 * row's adapter position.
 */
package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.databinding.ItemShipmentBinding
import com.lanlatix.driver.model.Shipment
import com.lanlatix.driver.ui.widget.OverlapDecoration
import com.lanlatix.driver.util.extensions.onClick

class CargoAttachmentAndNoteAdapter(
    private var shipments: List<Shipment>
) : RecyclerView.Adapter<CargoAttachmentAndNoteAdapter.ItemViewHolder>() {

    /**
     * Stays null until setCargoAttachmentListener is called; clicks before that are dropped.
     */
    private var listener: CargoAttachmentListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemShipmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = shipments.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(shipments[position])
    }

    fun setShipments(shipments: List<Shipment>) {
        this.shipments = shipments
        notifyDataSetChanged()
    }

    fun setCargoAttachmentListener(listener: CargoAttachmentListener) {
        this.listener = listener
    }

    inner class ItemViewHolder(val binding: ItemShipmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(shipment: Shipment) {
            binding.tvShipmentName.text = shipment.name
            // If bookingAttachments is null, the inner list keeps whatever adapter an earlier
            // binding of this recycled holder gave it.
            shipment.bookingAttachments?.let {
                binding.rcvStackImage.run {
                    layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                    // Holders are reused, so without this check every bind would add another
                    // OverlapDecoration to the same inner list.
                    if (itemDecorationCount == 0) addItemDecoration(OverlapDecoration())
                    adapter = ShipmentStackAdapter(it)
                }
            }

            // The listener is looked up when the click arrives, so one set after binding is still
            // used; adapterPosition can be RecyclerView.NO_POSITION if the row was removed.
            itemView.onClick()?.subscribe {
                listener?.onViewMoreClick(adapterPosition)
            }
        }
    }

    interface CargoAttachmentListener {
        fun onViewMoreClick(position: Int)
    }
}
