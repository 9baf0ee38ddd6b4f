package com.lanlatix.driver.watch_sets_v2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R

/**
 * A row of radius choices ("4 km", "7 km", ...) for a watch set; tapping one selects it and tells
 * [OnRadiusSelectedListener].
 */
class RadiusSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnRadiusSelectedListener {
        fun onRadiusSelected(radiusKm: Int)
    }

    private var listener: OnRadiusSelectedListener? = null
    private var selectedRadius: Int? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnRadiusSelectedListener(listener: OnRadiusSelectedListener?) {
        this.listener = listener
    }

    /**
     * Shows one choice per radius in kilometres, marking [currentRadius] when it is one of them.
     */
    fun setRadiusOptions(radiusOptions: List<Int>, currentRadius: Int?) {
        removeAllViews()
        selectedRadius = currentRadius
        val padding = (8 * resources.displayMetrics.density).toInt()
        radiusOptions.forEach { radius ->
            val option = TextView(context).apply {
                text = context.getString(R.string.booking_item_lbl_km_2).let { unit -> "$radius $unit" }
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(padding, padding, padding, padding)
                tag = radius
                setOnClickListener {
                    selectedRadius = radius
                    updateSelection()
                    listener?.onRadiusSelected(radius)
                }
            }
            addView(option, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateSelection()
    }

    private fun updateSelection() {
        for (i in 0 until childCount) {
            val option = getChildAt(i) as? TextView ?: continue
            val isSelected = option.tag == selectedRadius
            option.isSelected = isSelected
            option.setTextColor(
                ContextCompat.getColor(context, if (isSelected) R.color.white else R.color.black_282828)
            )
            option.setBackgroundColor(
                ContextCompat.getColor(context, if (isSelected) R.color.app_main_color else R.color.transparent)
            )
        }
    }
}
