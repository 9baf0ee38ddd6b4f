/*
 * Keeps the destination radius views of a watch-set row in step with the destination address text.
 * After each edit, the seek bar stays hidden. The "within" label shows, filled with the radius,
 * only while the address text is non-empty.
 */
package com.lanlatix.driver.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class DestinationRadiusTextWatcher(
    private val holder: WatchSetAdapter.ViewHolder,
    private val message: String,
    private val radiusDestination: Int?
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The check reads holder.tvAddressDestination, not the edited text s, so the result
        // follows that view's current text.
        if (holder.tvAddressDestination.text.isNullOrEmpty()) {
            holder.sbRadiusDestination.visibility = View.GONE
            holder.tvWithinDestination.visibility = View.GONE
        } else {
            holder.sbRadiusDestination.visibility = View.GONE
            holder.tvWithinDestination.visibility = View.VISIBLE
            // radiusDestination is fixed when the watcher is built, so a later radius change shows
            // here only through a new watcher.
            holder.tvWithinDestination.text =
                String.format(message, radiusDestination)
        }
    }
}
