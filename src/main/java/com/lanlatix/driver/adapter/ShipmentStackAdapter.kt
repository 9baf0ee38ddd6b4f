/*
 * Shows booking attachments as small rounded thumbnails loaded with Coil. PDFs show a fixed
 * document drawable, content types in BookingAttachmentModel.IMAGE_TYPES load from their
 * documentUrl, and any other type hides its row. Visibility is set on every bind because holders
 * are reused across attachments of different types.
 */
package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemShipmentStackImageBinding
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.util.convertDpToPx

class ShipmentStackAdapter(private val list: List<BookingAttachmentModel>) :
    RecyclerView.Adapter<ShipmentStackAdapter.ItemViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemShipmentStackImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(list[position])

    }

    inner class ItemViewHolder(val binding: ItemShipmentStackImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(attachment: BookingAttachmentModel) {
            // Restores visibility first, because a recycled holder may still be GONE from an
            // attachment of an unsupported type.
            binding.root.visibility = View.VISIBLE
            // An exact, case-sensitive string comparison, so a content type with extra parameters
            // does not count as a PDF.
            if (attachment.documentContentType == "application/pdf") {
                binding.imgMiniAttachment.load(R.drawable.ic_pdf_document) {
                    crossfade(true)
                    // The 1.7dp corner radius is converted to pixels for the current display
                    // density.
                    transformations(RoundedCornersTransformation(binding.root.context.convertDpToPx(1.7f)))
                }
            } else if (BookingAttachmentModel.IMAGE_TYPES.contains(attachment.documentContentType)) {
                binding.imgMiniAttachment.load(attachment.documentUrl) {
                    crossfade(true)
                    transformations(RoundedCornersTransformation(binding.root.context.convertDpToPx(1.7f)))
                }
            } else {
                // The item still counts in getItemCount, but a GONE view takes up no space in the
                // list.
                binding.root.visibility = View.GONE
            }
        }
    }

}
