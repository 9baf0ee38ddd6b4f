/*
 * Shows a caller-owned list of photo file paths as image tiles, plus an add-photo tile wherever
 * the ADD_PHOTO sentinel sits in the same list. The view type comes from each entry's value, so
 * the sentinel can be anywhere in the list. Every bind reports the current number of real photos
 * through onBind. Callers load paths with updatePhotoList and append the add tile with
 * addAddPhotoButton. When a photo is removed, the sentinel is appended again while the count is
 * under the global limit.
 */
package com.lanlatix.driver.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.databinding.ItemReimbursementDialogAddPhotoBinding
import com.lanlatix.driver.databinding.ItemReimbursementDialogPhotoBinding
import java.io.File

class ReimbursementDialogPhotoAdapter(
    val photoList: MutableList<String>,
    private val onAddPhoto: () -> Unit,
    private val onRemovePhoto: () -> Unit,
    private val onBind: (Int) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Sentinel stored in photoList in place of a path. Any entry equal to this exact string
         * renders the add tile rather than an image.
         */
        const val ADD_PHOTO = "AddPhoto"
        private const val PHOTO_TYPE = 0
        private const val ADD_PHOTO_TYPE = 1
    }

    inner class PhotoViewHolder(val binding: ItemReimbursementDialogPhotoBinding): RecyclerView.ViewHolder(binding.root)

    inner class AddPhotoViewHolder(val binding: ItemReimbursementDialogAddPhotoBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * Types come from the value, not the index. For example, ["a.jpg", "AddPhoto"] gives types 0
     * and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (photoList[position] == ADD_PHOTO) {
            ADD_PHOTO_TYPE
        } else PHOTO_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == PHOTO_TYPE) {
            val binding = ItemReimbursementDialogPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PhotoViewHolder(binding)
        } else {
            val binding = ItemReimbursementDialogAddPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AddPhotoViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            bindPhoto(holder, position)
        } else if (holder is AddPhotoViewHolder) {
            bindAddPhoto(holder)
        }
        // The real-photo count excludes the sentinel and is recomputed on every bind. For example,
        // ["a", "b", "AddPhoto"] reports 2.
        onBind(photoList.filter { it != ADD_PHOTO }.size)
    }

    /**
     * Mutates the existing list instance, so anyone holding photoList sees the new contents. A
     * list passed without the sentinel shows no add tile.
     */
    fun updatePhotoList(photoList: List<String>) {
        this.photoList.clear()
        this.photoList.addAll(photoList)
        notifyDataSetChanged()
    }

    /**
     * Appends the sentinel at the end. Each extra call adds another add tile.
     */
    fun addAddPhotoButton() {
        photoList.add(ADD_PHOTO)
        notifyItemInserted(photoList.size - 1)
    }

    private fun bindPhoto(holder: PhotoViewHolder, position: Int) {
        val imagePath = photoList[position]
        val file = File(imagePath)
        // decodeFile returns null for a missing or undecodable file, and the ImageView is then
        // left untouched.
        val bitmap = BitmapFactory.decodeFile(file.path)
        bitmap?.let { holder.binding.ivReimbursementImage.setImageBitmap(it) }
        holder.binding.ivRemovePhoto.setOnClickListener {
            photoList.removeAt(position)
            notifyDataSetChanged()
            onRemovePhoto()
            // If there's already an Add Photo button, return, otherwise add it to the list
            if (photoList.any { it == ADD_PHOTO }) return@setOnClickListener
            else {
                // Re-adds the sentinel only while the list is below the limit. With a limit of 5
                // and five photos, removing one leaves 4 and the add tile returns.
                if (photoList.size < LanlatixGlobal.reimbursementPhotoLimit) photoList.add(ADD_PHOTO) else Unit
            }
        }
    }

    private fun bindAddPhoto(holder: AddPhotoViewHolder) {
        // Shows the number the next photo would take. Two photos with a limit of 5 read "(3/5)".
        val count = photoList.filter { it != ADD_PHOTO }.size + 1
        holder.binding.tvNumberOfPhotos.text = "($count/${LanlatixGlobal.reimbursementPhotoLimit})"
        holder.binding.root.setOnClickListener {
            onAddPhoto()
        }
    }
}
