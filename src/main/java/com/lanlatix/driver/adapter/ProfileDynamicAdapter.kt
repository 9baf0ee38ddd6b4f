package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.model.apiresult.ValuesAttribute

/**
 * The driver's vehicle details on the profile, one "name: value" row per attribute (plate
 * number, colour, year, ...).
 */
class ProfileDynamicAdapter(
    private val mContext: Context,
    private val vehicleAttributes: List<ValuesAttribute>
) : RecyclerView.Adapter<ProfileDynamicAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = ViewCompat.requireViewById(itemView, R.id.tvName)
        val tvValue: TextView = ViewCompat.requireViewById(itemView, R.id.tvValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_booking_fee_child, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attribute = vehicleAttributes[position]
        holder.tvName.text = attribute.name
        holder.tvValue.text = attribute.value
    }

    override fun getItemCount(): Int = vehicleAttributes.size
}
