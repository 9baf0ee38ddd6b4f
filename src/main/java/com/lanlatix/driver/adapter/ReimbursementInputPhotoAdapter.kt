/*
 * Shows note pictures as square thumbnails in a horizontal strip and opens a full-screen preview
 * when one is tapped. Each picture's bitmap is decoded from its file the first time it is bound
 * and then kept on the NotePicture itself, so later binds and other holders reuse it. A tap sends
 * the tapped position together with a URI preview model for every picture, in list order, to
 * BookingPreviewImages.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.databinding.ItemReimbursementPhotoBinding
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.ui.preview.BookingPreviewImages
import com.lanlatix.driver.ui.preview.ImagePreviewModel
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.util.DeviceDimensionsHelper

class ReimbursementInputPhotoAdapter(
    private val context: Context,
    private val imageList: List<NotePicture>
) :
    RecyclerView.Adapter<ReimbursementInputPhotoAdapter.ViewHolder>() {

    /**
     * Computed once when the adapter is built: the display width minus two 16dp outer paddings and
     * three 5dp gaps, divided by 3.5 so three and a half thumbnails fit across. For example, a
     * 1080px display where dpToPx gives 48 and 15 leaves 1080 - 141 = 939, and 939 / 3.5 truncates
     * to 268px.
     */
    private val imageSize = run {
        val padding16 = CommonUIUtil.dpToPx(16, context)
        val padding5 = CommonUIUtil.dpToPx(5, context)

        val totalPadding = padding16 * 2 + padding5 * 3
        ((DeviceDimensionsHelper.getDisplayWidth(context) - totalPadding) / 3.5).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ItemReimbursementPhotoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = imageList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val noteImage = imageList[position]

        // The size is applied on every bind because recycled holders may come from a view whose
        // layout params were never set.
        val lp = holder.binding.ivReimbursementImage.layoutParams
        lp.height = imageSize
        lp.width = imageSize
        holder.binding.ivReimbursementImage.layoutParams = lp

        // The decode happens only when nothing is cached and a file exists, and the result is
        // written back into the shared model. If decodeFile cannot read the file it returns null,
        // so the view shows no image and the decode is tried again on the next bind.
        if (noteImage.bitmap == null && noteImage.file != null) {
            noteImage.bitmap = BitmapFactory.decodeFile(noteImage.file!!.path)
        }
        // show image on view
        holder.binding.ivReimbursementImage.setImageBitmap(noteImage.bitmap)

        holder.binding.root.setOnClickListener {
            val extras = Bundle()
            extras.putInt("image_index", position)
            // Pictures without a file still get an entry with a null Uri, which keeps the list
            // aligned with image_index.
            val imageList = imageList.map {
                ImagePreviewModel(
                    imageType = ImagePreviewModel.ImageType.URI,
                    imageUri = it.file?.let { file -> Uri.fromFile(file) })
            }
            extras.putParcelableArrayList("preview_image", ArrayList(imageList))

            val intent =
                Intent(holder.binding.root.context, BookingPreviewImages::class.java).apply {
                    putExtras(extras)

                }
            holder.binding.root.context.startActivity(intent)
        }
    }

    inner class ViewHolder(val binding: ItemReimbursementPhotoBinding) :
        RecyclerView.ViewHolder(binding.root)
}
