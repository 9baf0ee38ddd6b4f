package com.lanlatix.driver.report_location_error

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.databinding.ItemAddPhotoBinding

/**
 * The photo slots of a report form. An empty slot offers to take a photo; a filled one shows it
 * with a remove button. While invalid is set (a photo is required but none was taken) every slot
 * gets a red border.
 */
class AddPhotoAdapter(
    private val itemSize: Int,
    val files: ArrayList<LocationFileInfo>,
    private val addPhotoItemClickListener: AddPhotoItemClickListener
) : RecyclerView.Adapter<AddPhotoAdapter.AddPhotoViewHolder>() {

    private var invalid = false

    interface AddPhotoItemClickListener {
        fun onItemClicked(file: LocationFileInfo)
        fun onRemoveBtnClicked(index: Int)
    }

    class AddPhotoViewHolder(val binding: ItemAddPhotoBinding) : RecyclerView.ViewHolder(binding.root)

    fun setInvalid(invalid: Boolean) {
        this.invalid = invalid
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddPhotoViewHolder {
        val binding = ItemAddPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.ivAttachment.layoutParams = binding.ivAttachment.layoutParams.apply {
            width = itemSize
            height = itemSize
        }
        return AddPhotoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddPhotoViewHolder, position: Int) {
        with(holder.binding) {
            this.position = position
            width = itemSize
            invalid = this@AddPhotoAdapter.invalid
            listener = addPhotoItemClickListener
            file = files[position]
            executePendingBindings()
        }
    }

    override fun getItemCount(): Int = files.size
}
