/*
 * Shows each shipping courier's carrier name in a fixed list and passes a tapped courier to the
 * callback registered through setCallback.
 */
package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.data.service_areas.ShippingCourier
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

class ShippingCouriersAdapter(
    private val couriers: List<ShippingCourier>
) : RecyclerView.Adapter<ShippingCouriersAdapter.CourierViewHolder>() {

    /**
     * Stays null until setCallback runs, and the safe call in the click subscription drops any
     * taps made before then.
     */
    private var callback: ShippingCourierCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourierViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shipping_courier, parent, false)
        return CourierViewHolder(view)
    }

    override fun getItemCount(): Int = couriers.size

    override fun onBindViewHolder(holder: CourierViewHolder, position: Int) {
        // The courier is captured when the row is bound, so a tap reports the courier that was
        // shown in that row at bind time.
        val courier = couriers[position]
        holder.tvCourierName.text = courier.carrierName

        // Ignore repeated taps within a second
        holder.tvCourierName.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { callback?.onItemSelected(courier) }
    }

    fun setCallback(callback: ShippingCourierCallback) {
        this.callback = callback
    }

    inner class CourierViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvCourierName: TextView = view.findViewById(R.id.tvCourierName)
    }
}
