/*
 * Draws note attachments as cells 27% of the screen width wide, rendering each one by its
 * documentContentType: a PDF icon with the file name, an image thumbnail that opens a preview on
 * tap, or an empty add slot for any other type. Add and remove taps go to the listener by
 * position, and the caller is left to change mData and notify. The error and rounded border flags
 * apply to every cell and redraw the whole list when set. The label flag and the public delete and
 * click switches take effect only on the next bind or tap.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemAddAttachmentBinding
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.DocumentUtil

class NewAddAttachmentAdapter(
    private val mContext: Context,
    private val adapterTagName: String,
    private val mData: ArrayList<NotePicture>,
    private val mListener: AddAttachmentListener,
) : RecyclerView.Adapter<NewAddAttachmentAdapter.NewAddAttachmentHolder>() {

    /**
     * When true, PDF and image cells hide the delete button; add slots hide it in every case.
     */
    var isHideTheDeleteButton: Boolean = false
    private var isShowErrorBorder = false
    private var isShowRoundedBorder = false
    private var isShowLabel = false
    /**
     * Computed once at construction: a 1080 px wide display gives 1080 × 0.27 = 291.6, which
     * truncates to 291 px per cell.
     */
    private var defaultSize =
        (DeviceDimensionsHelper.getDisplayWidth(mContext) * 0.27f).toInt()
    /**
     * Blocks only the add-slot tap; image preview taps still open.
     */
    var isDisableOnItemClick = false

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewAddAttachmentHolder {
        val binding = ItemAddAttachmentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NewAddAttachmentHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: NewAddAttachmentHolder, position: Int) {
        bindData(viewHolder.binding, position)
    }

    private fun bindData(vh: ItemAddAttachmentBinding, position: Int) {
        // Joins the name and the position, so tag "x" at position 3 gives "x3", and each cell's
        // root carries a distinct tag within one adapter.
        vh.root.tag = adapterTagName + position
        vh.root.layoutParams.width = defaultSize
        // Reports the position bound here; this adapter does not change mData itself.
        vh.ivDelete.setOnClickListener { mListener.onRemoveAttachmentBtnClicked(position) }

        val data: NotePicture = mData[position]
        val documentContentType = data.documentContentType
        if (documentContentType == DocumentMineType.PDF.type) {
            initPdfView(vh, data)
        } else if (documentContentType == DocumentMineType.IMAGE.type) {
            initPhotoView(vh, data)
        } else {
            // Any type other than PDF or IMAGE, including null, becomes an empty add slot and
            // always gets the background pass.
            initDefaultView(vh, position)
            showBorderWithValueHadChanged(vh, true)
        }
        // Applied last so that visibleState overrides whatever the branches did to the root.
        vh.root.visibility = data.visibleState
    }

    fun onShowError(isShowErrorBorder: Boolean) {
        this.isShowErrorBorder = isShowErrorBorder
        notifyDataSetChanged()
    }

    fun onShowRounded(isShowRoundedBorder: Boolean) {
        this.isShowRoundedBorder = isShowRoundedBorder
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so set it before the list binds or it reaches only cells bound later.
     */
    fun setShowLabel(isShow: Boolean) {
        isShowLabel = isShow
    }

    /**
     * The error border takes precedence over the rounded one, which takes precedence over the
     * plain look. The plain look is applied only when isNeedBackground is true; otherwise the
     * container background is left as it was.
     */
    private fun showBorderWithValueHadChanged(
        vh: ItemAddAttachmentBinding,
        isNeedBackground: Boolean
    ) {
        if (isShowErrorBorder) {
            vh.lnAddContainer.setBackgroundResource(R.drawable.border_1_red)
        } else if (isShowRoundedBorder) {
            vh.lnAddContainer.setBackgroundResource(R.drawable.bg_dashed_color_7c7c7c_radius_5)
        } else {
            if (isNeedBackground) {
                vh.lnAddContainer.setBackgroundResource(android.R.color.transparent)
                vh.ivAttachment.setBackgroundResource(R.drawable.bg_booking_details_line_dash)
            }

        }
    }

    /**
     * PDF cells show a fixed icon, not a rendered page, and hide the add container while keeping
     * its space.
     */
    private fun initPdfView(vh: ItemAddAttachmentBinding, data: NotePicture) {
        vh.ivAttachment.scaleType = ImageView.ScaleType.FIT_CENTER
        vh.ivAttachment.setImageResource(R.drawable.ic_pdf)
        vh.ivDelete.visibility = if (isHideTheDeleteButton) View.GONE else View.VISIBLE
        vh.lnAddContainer.visibility = View.INVISIBLE
        // Uses the stored document name first and falls back to the last part of the file path.
        if (data.findDocumentFileName() != null) {
            vh.tvName.text = data.findDocumentFileName()
        } else {
            vh.tvName.text = DocumentUtil.getFileName(
                data.file!!.path
            )
        }
        vh.tvName.visibility = View.VISIBLE
        // The empty listener replaces any preview listener left by an earlier image bind on this
        // recycled view.
        vh.ivAttachment.setOnClickListener { }
    }

    /**
     * Prefers the in-memory bitmap, then the URL, then an empty transparent cell.
     */
    private fun initPhotoView(vh: ItemAddAttachmentBinding, data: NotePicture) {
        vh.ivAttachment.scaleType = ImageView.ScaleType.CENTER_CROP
        vh.ivDelete.visibility = if (isHideTheDeleteButton) View.GONE else View.VISIBLE
        vh.lnAddContainer.visibility = View.INVISIBLE
        vh.ivAdd.setImageResource(R.drawable.ic_search)
        vh.ivAdd.visibility = View.VISIBLE
        vh.tvName.visibility = View.GONE
        // Decodes the file once and stores the bitmap back on the model, so later binds skip
        // decoding.
        if (data.bitmap == null && data.file != null) {
            data.bitmap = BitmapFactory.decodeFile(data.file!!.path)
            showBorderWithValueHadChanged(vh, false)
        }
        if (data.bitmap != null) {
            ImageLoaderUtil.loadImageView(mContext, data.bitmap, vh.ivAttachment)
            vh.ivAttachment.setOnClickListener { v: View? ->
                val previewImageDialog = PreviewImageDialog(mContext, data.bitmap)
                previewImageDialog.show()
            }
            showBorderWithValueHadChanged(vh, false)
        } else if (data.imageUrl != null) {
            ImageLoaderUtil.loadImageWithPlaceHolderAndFit(
                mContext,
                data.imageUrl,
                vh.ivAttachment, true
            )
            vh.ivAttachment.setOnClickListener { v: View? ->
                val previewImageDialog = PreviewImageDialog(mContext, data.imageUrl)
                previewImageDialog.show()
            }
            showBorderWithValueHadChanged(vh, false)
        } else {
            // With no bitmap or URL, the cell is blanked, its tap does nothing and the plain
            // background is applied.
            vh.ivAttachment.setImageResource(android.R.color.transparent)
            vh.ivAttachment.setOnClickListener { }
            showBorderWithValueHadChanged(vh, true)
        }
    }

    /**
     * Add slots never show the delete button, and the icon depends on whether the rounded style is
     * on.
     */
    private fun initDefaultView(vh: ItemAddAttachmentBinding, position: Int) {
        vh.ivDelete.visibility = View.GONE
        vh.lnAddContainer.visibility = View.VISIBLE
        if (isShowRoundedBorder) {
            vh.ivAdd.setImageResource(R.drawable.ic_add_new)
        } else {
            vh.ivAdd.setImageResource(R.drawable.ic_add_photo)
        }

        vh.tvAddPhoto.visibility = (if (isShowLabel) {
            View.VISIBLE
        } else {
            View.GONE
        })
        vh.tvName.visibility = View.GONE
        vh.ivAttachment.setImageResource(android.R.color.transparent)
        // Reads isDisableOnItemClick at tap time, so changing it works without rebinding.
        vh.ivAttachment.setOnClickListener {
            if (!isDisableOnItemClick) {
                mListener.onAddAttachmentBtnClicked(position)
            }
        }
    }

    interface AddAttachmentListener {
        fun onAddAttachmentBtnClicked(position: Int)
        fun onRemoveAttachmentBtnClicked(position: Int)
    }

    /**
     * Holds only the binding; all view setup happens in bindData.
     */
    class NewAddAttachmentHolder(val binding: ItemAddAttachmentBinding) : RecyclerView.ViewHolder(binding.root)

}
