package com.lanlatix.driver.ui.load_board.booking_manage.booking_details

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemUI

// Binding adapters of the LTL item rows (item_ltl_item).

/**
 * The names of the item's additional services, one after another.
 */
@BindingAdapter("additionalServices")
fun setAdditionalServices(textView: TextView, item: ItemUI?) {
    val names = item?.additionalServiceNames.orEmpty()
    textView.text = if (names.isEmpty()) {
        textView.context.getString(R.string.txt_no_additional_services)
    } else {
        names.joinToString(", ")
    }
}

/**
 * The item's size as length × width × height in centimetres.
 */
@BindingAdapter("unitMeasurement")
fun setUnitMeasurement(textView: TextView, item: ItemUI?) {
    if (item == null) {
        textView.text = null
        return
    }
    textView.text = textView.context.getString(
        R.string.txt_unit_measurement,
        formatSize(item.length),
        formatSize(item.width),
        formatSize(item.height)
    )
}

// 120.0 shows as "120", 12.5 as "12.5".
private fun formatSize(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
