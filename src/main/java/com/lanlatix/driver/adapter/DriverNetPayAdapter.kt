/*
 * Shows a fixed list of DriverNetPayModel items as RecyclerView rows, each bound by
 * ItemViewHolder.bind. A row's alignment alternates with its position, its icon is picked by the
 * item's IconType, and its content is shown as spanned text built by StringUtils.toSpanned. The
 * adapter's own context, not the parent view's, is handed to bind for loading remote icons.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemDriverNetPayBinding
import com.lanlatix.driver.model.DriverNetPayModel
import com.lanlatix.driver.model.IconType
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setEnabled
import com.lanlatix.driver.util.extensions.StringUtils

/**
 * The list is read by index in onBindViewHolder and by size in getItemCount, and no method here
 * changes it.
 */
class DriverNetPayAdapter(private val driverNetPays: List<DriverNetPayModel>, private val context: Context) :
    RecyclerView.Adapter<DriverNetPayAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return driverNetPays.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemDriverNetPayBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(driverNetPays[position], position, context)
    }

    //ViewHolder
    class ItemViewHolder(val binding: ItemDriverNetPayBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs for each bind, including on recycled holders, so every view it touches is set again
         * on each call.
         */
        fun bind(item: DriverNetPayModel, position: Int, context: Context) {

            //determine the position of the Driver Net Pay item to apply Gravity
            if (position % 2 != 0) {
                (binding.root as LinearLayout).gravity = Gravity.END
            } else {
                (binding.root as LinearLayout).gravity = Gravity.START
            }

            // The three fixed types use bundled drawables; only VENDOR_TIPPING loads item.image
            // through ImageLoaderUtil, with no placeholder.
            when (item.type) {
                IconType.SURGE_PRICE -> binding.ivIcon.setImageResource(R.drawable.ic_surge_price)
                IconType.COMMISSION_DISCOUNT -> binding.ivIcon.setImageResource(R.drawable.ic_commission_discount)
                IconType.DRIVER_BONUS -> binding.ivIcon.setImageResource(R.drawable.ic_driver_bonus)
                IconType.VENDOR_TIPPING -> ImageLoaderUtil.loadImageViewNotPlaceholder(context, item.image, binding.ivIcon)
            }
            binding.tvContent.text = StringUtils.toSpanned(item.content)

            // Called last on every bind, after the icon and text are set.
            setEnabled(binding.root, false)
        }
    }

}
