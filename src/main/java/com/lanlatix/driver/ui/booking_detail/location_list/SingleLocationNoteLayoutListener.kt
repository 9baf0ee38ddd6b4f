/*
 * Runs once after the note view lays out: a note wrapping past one line is clamped to one line and
 * the read-more label is shown, otherwise hidden.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

import android.view.View
import android.view.ViewTreeObserver
import com.lanlatix.driver.databinding.ItemListAddressBinding

class SingleLocationNoteLayoutListener(
    private val binding: ItemListAddressBinding,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so the later maxLines change doesn't retrigger it; a null layout then
        // leaves visibility unchanged.
        binding.tvNote.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val textLayout = binding.tvNote.layout ?: return
        if (textLayout.lineCount > 1) {
            binding.tvNote.maxLines = 1
            binding.tvReadMore.visibility = View.VISIBLE
        } else {
            binding.tvReadMore.visibility = View.GONE
        }
    }
}
