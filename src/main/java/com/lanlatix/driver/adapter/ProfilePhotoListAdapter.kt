/*
 * Shows profile photos as rows holding an image and a name, taken from a list fixed at
 * construction. onBindViewHolder looks up the photo for the position and passes the holder's two
 * views to renderView. renderView either loads the image through ImageLoaderUtil or clears it,
 * then sets the name.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.model.ui.ProfilePhoto
import com.lanlatix.driver.ui.util.ImageLoaderUtil

class ProfilePhotoListAdapter(
    private val mContext: Context,
    private val mPhotoList: List<ProfilePhoto>
) : RecyclerView.Adapter<ProfilePhotoListAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var photoImageView: ImageView = itemView.findViewById(R.id.item_profile_photo_img_main)
        var nameTextView: TextView = itemView.findViewById(R.id.item_profile_photo_lbl_name)

    }

    private fun renderView(photoImageView: ImageView, nameTextView: TextView, profilePhoto: ProfilePhoto) {
        // An image is loaded only for a non-empty URL. Otherwise the ImageView is cleared.
        if (profilePhoto.imageUrl.isNullOrEmpty().not()) {
            ImageLoaderUtil.loadImageView(mContext, profilePhoto.imageUrl, photoImageView)
        } else {
            // Without clearing, a recycled row with no URL would keep the image from the row it
            // showed before.
            photoImageView.setImageDrawable(null)
        }

        // The name is set on every bind, replacing any text a recycled row still showed.
        nameTextView.text = profilePhoto.imageName

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflates with the adapter's context and does not attach to parent, leaving that to
        // RecyclerView.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_profile_photo_list, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val profilePhoto = mPhotoList[position]
        renderView(
            holder.photoImageView,
            holder.nameTextView,
            profilePhoto
        )
    }

    override fun getItemCount(): Int {
        return mPhotoList.size
    }

}
