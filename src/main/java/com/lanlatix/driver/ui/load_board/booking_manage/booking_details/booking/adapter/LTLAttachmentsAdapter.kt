package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemLtlAttachmentsBinding
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI
import com.lanlatix.driver.ui.util.setVisible

/**
 * The customer's photos and files of an LTL load. Until the driver wins the load they are shown
 * blurred behind a lock; the winner sees them numbered and can open them.
 */
class LTLAttachmentsAdapter(
    private val listener: LTLAttachmentListener
) : ListAdapter<AttachmentUI, LTLAttachmentsAdapter.AttachmentViewHolder>(DIFF_CALLBACK) {

    interface LTLAttachmentListener {
        fun openFile(attachment: AttachmentUI)
    }

    class AttachmentViewHolder(val binding: ItemLtlAttachmentsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder =
        AttachmentViewHolder(
            ItemLtlAttachmentsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val attachment = getItem(position)
        with(holder.binding) {
            this.attachment = attachment
            this.position = position
            this.listener = this@LTLAttachmentsAdapter.listener
            tvName.text = attachment.fullFileName
            tvOrderNumber.text = (position + 1).toString()
            blurView.setVisible(!attachment.isMyBooking)
            if (attachment.isImage) {
                Glide.with(ivImage)
                    .load(attachment.url)
                    .placeholder(R.drawable.img_place_holder)
                    .into(ivImage)
            } else {
                Glide.with(ivImage).clear(ivImage)
                ivImage.setImageResource(R.drawable.img_place_holder)
            }
            executePendingBindings()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AttachmentUI>() {
            override fun areItemsTheSame(oldItem: AttachmentUI, newItem: AttachmentUI): Boolean =
                oldItem.url == newItem.url

            override fun areContentsTheSame(oldItem: AttachmentUI, newItem: AttachmentUI): Boolean =
                oldItem == newItem
        }
    }
}
