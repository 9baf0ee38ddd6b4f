/*
 * Keeps the pickup radius views of a watch-set row in step with the pickup address text. After
 * each edit, the seek bar stays hidden. The "within" label appears, formatted with the radius,
 * only while the address text is non-empty.
 */
package com.lanlatix.driver.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class PickupRadiusTextWatcher(
    private val holder: WatchSetAdapter.ViewHolder,
    private val message: String,
    private val radiusPickup: Int?
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Do nothing
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        // Decides from holder.tvAddressPickup's text rather than from the s argument.
        if (holder.tvAddressPickup.text.isNullOrEmpty()) {
            holder.sbRadiusPickup.visibility = View.GONE
            holder.tvWithinPickup.visibility = View.GONE
        } else {
            holder.sbRadiusPickup.visibility = View.GONE
            holder.tvWithinPickup.visibility = View.VISIBLE
            // radiusPickup is captured at construction, so the label always shows that value until
            // a new watcher replaces this one.
            holder.tvWithinPickup.text =
                String.format(message, radiusPickup)
        }
    }
}
