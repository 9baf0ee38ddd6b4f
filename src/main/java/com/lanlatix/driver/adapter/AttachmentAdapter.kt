/*
 * Shows booking attachments as fixed-width thumbnails in a RecyclerView, styling each row as an
 * image, a PDF or a blank placeholder. onBindViewHolder tags the row and calls
 * AttachmentHolder.bind. bind first sets a red border when the optional changed-values list marks
 * the item, then passes the row to one of three private handlers. Images load through Glide and
 * open a preview of the list's image-type attachments; PDFs show an icon and hand the download to
 * AttachmentListener. Each handler sets the shared views again, because holders are recycled
 * across item types.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemAttachmentBinding
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.ui.preview.BookingPreviewImages
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.EditBookingHelper

class AttachmentAdapter(
    val mContext: Context,
    private val adapterTagName: String,
    private val attachmentList: List<BookingAttachmentModel>,
    val listener: AttachmentListener,
) :
    RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder>() {
    /**
     * Stays null unless the secondary constructor supplies it, and while null no border is drawn
     * or cleared.
     */
    private var valuesHasChangedList: ArrayList<Any>? = null
    /**
     * Thumbnail width is 27% of the display width, truncated to an int: a 1080 px display gives
     * 291 px. It is computed once, when the adapter is built.
     */
    private var defaultSize = (DeviceDimensionsHelper.getDisplayWidth(mContext) * 0.27f).toInt()

    inner class AttachmentHolder(
        val binding: ItemAttachmentBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            attachmentModel: BookingAttachmentModel
        ) {
            // Each call sets the background to either the red border or none, so the id-based
            // check on the next line decides what stays; id!! throws if the attachment has no id.
            showBorderWithValueHadChanged(binding, this@AttachmentHolder.bindingAdapterPosition)
            showBorderWithValueHadChanged(binding, attachmentModel.id!!)
            // Image is tested before PDF and each branch returns, so exactly one of the three
            // handlers styles the row.
            if (attachmentModel.isImage()) {
                handleImageTypeFile(
                    binding = binding,
                    bookingAttachmentModel = attachmentModel,
                    position = this@AttachmentHolder.position
                )
                return
            }
            if (attachmentModel.isPdf()) {
                handlePdfTypeFile(
                    binding = binding,
                    bookingAttachmentModel = attachmentModel,
                )
                return
            }
            handleInvisibleView(binding)
        }
    }

    /**
     * Adds the changed-values list, which turns on the border highlighting in
     * showBorderWithValueHadChanged.
     */
    constructor(
        context: Context,
        adapterTagName: String,
        attachmentList: List<BookingAttachmentModel>,
        listener: AttachmentListener,
        valuesHasChangedList: ArrayList<Any>?
    ) : this(context, adapterTagName, attachmentList, listener) {
        this.valuesHasChangedList = valuesHasChangedList
    }

    interface AttachmentListener {
        /**
         * Called when a PDF thumbnail is tapped; progressbar is the row's download indicator,
         * already made visible before the call.
         */
        fun onDownloadFileBtnClicked(url: String, fileName: String, progressbar: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder =
        AttachmentHolder(
            ItemAttachmentBinding.inflate(
                LayoutInflater.from(mContext), parent, false
            )
        )

    override fun getItemCount(): Int = attachmentList.size

    override fun onBindViewHolder(viewHolder: AttachmentHolder, position: Int) {
        // Root tag is the adapter name with the position appended, so "docs" and 3 give "docs3".
        viewHolder.binding.root.tag = adapterTagName + position
        viewHolder.bind(attachmentList[position])
    }

    private fun handleImageTypeFile(
        binding: ItemAttachmentBinding,
        bookingAttachmentModel: BookingAttachmentModel,
        position: Int
    ) {
        with(binding.ivAttachment) {
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.VISIBLE
            layoutParams.width = defaultSize
            Glide.with(mContext)
                .load(bookingAttachmentModel.documentUrl)
                .placeholder(R.drawable.img_place_holder)
                .into(binding.ivAttachment)
            setOnClickListener {
                val mBundle = Bundle()
                // Uses the position captured at bind time and finds that item's index among the
                // image-type attachments only: for [pdf, image, image], tapping position 2 gives
                // image_index 1. indexOf relies on the model's equality and gives -1 if the item
                // is absent.
                val selectedAttachmentModel = attachmentList[position]
                val imageList =
                    attachmentList.filter { it.documentContentType in BookingAttachmentModel.IMAGE_TYPES }
                val indexed_position = imageList.indexOf(selectedAttachmentModel)
                mBundle.putInt("image_index", indexed_position)

                val previewImageModelList =
                    imageList.map { it.toImagePreviewModel() }
                mBundle.putParcelableArrayList(
                    "preview_image",
                    ArrayList(previewImageModelList)
                )

                val intent = Intent(mContext, BookingPreviewImages::class.java)
                intent.putExtras(mBundle)
                mContext.startActivity(intent)
            }
        }
        // Resets views that a recycled PDF row may have changed: shows the see icon and hides the
        // progress bar and file name.
        binding.ivSee.visibility = View.VISIBLE
        binding.pbDownload.visibility = View.GONE
        binding.tvName.visibility = View.GONE
    }

    private fun handlePdfTypeFile(
        binding: ItemAttachmentBinding,
        bookingAttachmentModel: BookingAttachmentModel,
    ) {
        with(binding.ivAttachment) {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.VISIBLE
            layoutParams.width = defaultSize
            // Cancels any Glide load still pending on this recycled view, so a late image cannot
            // replace the PDF icon.
            Glide.with(mContext).clear(this)
            setImageResource(R.drawable.ic_pdf)
            setOnClickListener {
                binding.pbDownload.visibility = View.VISIBLE
                listener.onDownloadFileBtnClicked(
                    bookingAttachmentModel.documentUrl.toString(),
                    bookingAttachmentModel.documentFileName.toString(),
                    binding.pbDownload
                )
            }
        }
        binding.ivSee.visibility = View.GONE
        binding.tvName.text = bookingAttachmentModel.documentFileName
        binding.tvName.visibility = View.VISIBLE

    }

    private fun handleInvisibleView(binding: ItemAttachmentBinding) {
        with(binding.ivAttachment) {
            layoutParams.width = defaultSize
            // INVISIBLE rather than GONE keeps the thumbnail's space, so the row keeps its width;
            // the empty listener replaces any listener left from an earlier binding.
            visibility = View.INVISIBLE
            setOnClickListener { }
        }
        binding.ivSee.visibility = View.GONE
        binding.tvName.visibility = View.GONE
    }

    private fun showBorderWithValueHadChanged(binding: ItemAttachmentBinding, id: Int) {
        val valuesHasChangedList = valuesHasChangedList ?: return
        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList,
                -1,//We don't check the column id
                id.toString()
            )
        ) {
            binding.ivAttachment.setBackgroundResource(R.drawable.border_1_red)
        } else {
            // Resource 0 removes the background, which clears a border left on a recycled view.
            binding.ivAttachment.setBackgroundResource(0)
        }
    }
}
