/*
 * Renders each shipment item as a card with name and unit count, weight and volume, an optional
 * icon loaded through Coil, optional additional-services text, and a description with a read
 * more/less toggle. setCargoUnits swaps the whole list and rebinds every row. The description
 * waits for its first layout pass to count lines, collapses to one line when longer, and can
 * expand to six scrollable lines. A maxLines value of 6 is also the signal the touch listener
 * reads to stop the parent from intercepting scroll gestures.
 */
package com.lanlatix.driver.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemCargoUnitsBinding
import com.lanlatix.driver.model.ShipmentItemModel

class CargoUnitsAdapter(private var cargoUnits: List<ShipmentItemModel>) :
    RecyclerView.Adapter<CargoUnitsAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(val binding: ItemCargoUnitsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ShipmentItemModel) {
            val context: Context = binding.root.context
            val separate = context.getString(R.string.txt_separate)
            // Any quantity other than exactly 1, including 0, takes the plural string, and the
            // quantity is passed as the format argument.
            val unitQuantity = context.getString(
                if (item.unitQuantity == 1) R.string.txt_unit
                else R.string.txt_units,
                item.unitQuantity
            )
            binding.tvUnitName.text = item.getName() + separate + unitQuantity
            binding.tvWeightVolume.text =
                item.getDisplayWeight(context) + separate + item.getDisplayVolume(context)

            // A null or empty URL skips the load call entirely.
            item.iconUrl?.takeIf { it.isNotEmpty() }?.let { iconUrl ->
                binding.ivUnitIcon.load(iconUrl) {
                    crossfade(true)
                }
            }

            // The services text is built twice, once for the emptiness check and once for display.
            if (item.getDisplayServicesAdditional().isEmpty()) {
                binding.tvLiquidRefrigerated.visibility = View.GONE
            } else {
                binding.tvLiquidRefrigerated.visibility = View.VISIBLE
                binding.tvLiquidRefrigerated.text = item.getDisplayServicesAdditional()
            }

            showDescription(binding.root.context, binding, item.description)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemCargoUnitsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return cargoUnits.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(cargoUnits[position])
    }

    /**
     * notifyDataSetChanged gives no per-item diff, so every visible row is rebound.
     */
    fun setCargoUnits(cargoUnits: List<ShipmentItemModel>) {
        this.cargoUnits = cargoUnits
        notifyDataSetChanged()
    }

    /**
     * With null or empty text, both the description and the toggle are hidden. Otherwise the text
     * is shown, its line count is measured after layout, and the toggle and touch handling are
     * wired up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showDescription(
        context: Context,
        binding: ItemCargoUnitsBinding,
        description: String?
    ) {
        if (description.isNullOrEmpty()) {
            binding.tvDescription.visibility = View.GONE
            binding.tvReadMore.visibility = View.GONE
        } else {
            binding.tvDescription.apply {
                visibility = View.VISIBLE
                text = description
                viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removing the listener first makes the measurement run once per bind
                            // instead of on every later layout pass.
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val tv = layout
                            // If no layout exists yet, the toggle keeps whatever visibility it
                            // already had.
                            if (tv != null) {
                                // For example, text that wraps to 3 lines is clamped to 1 and the
                                // read more toggle is shown, while 1-line text hides the toggle.
                                if (tv.lineCount > 1) {
                                    maxLines = 1
                                    binding.tvReadMore.visibility = View.VISIBLE
                                } else {
                                    binding.tvReadMore.visibility = View.GONE
                                }
                            }
                        }
                    })

                // Returning false leaves the touch unconsumed, so the TextView still handles it
                // and can scroll when expanded.
                setOnTouchListener { v, _ ->
                    v.parent.requestDisallowInterceptTouchEvent(binding.tvDescription.maxLines == 6) // disallow parent intercept touch event if full description is showing
                    false
                }

                // A local captured by the click lambda, so each bind starts again in the collapsed
                // state.
                var isShowReadMore = false
                // Keeps the scrollbar visible, which shows there is more text to scroll when
                // expanded.
                isScrollbarFadingEnabled = false
                binding.tvReadMore.setOnClickListener {
                    // Expanding allows up to 6 lines with scrolling, and collapsing goes back to a
                    // single line ending in an ellipsis.
                    if (!isShowReadMore) {
                        isSingleLine = false
                        maxLines = 6
                        movementMethod = ScrollingMovementMethod.getInstance()
                        binding.tvReadMore.text = context.getString(R.string.read_less)
                    } else {
                        isSingleLine = true
                        maxLines = 1
                        movementMethod = null
                        ellipsize = TextUtils.TruncateAt.END
                        binding.tvReadMore.text = context.getString(R.string.read_more)
                    }
                    isShowReadMore = !isShowReadMore
                }
            }
        }
    }
}
