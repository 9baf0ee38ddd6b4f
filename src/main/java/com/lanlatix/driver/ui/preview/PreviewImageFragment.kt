/*
 * Shows a single image in an ImageView, taking its source from an ImagePreviewModel passed in the
 * fragment's arguments. newInstance packs the model into the argument Bundle, onCreate unpacks it,
 * and onViewCreated gives Glide whichever field the model's type selects, with a placeholder
 * drawable while it loads.
 */
package com.lanlatix.driver.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentPreviewBinding
import com.lanlatix.driver.util.ScreenshotUtil

class PreviewImageFragment : Fragment() {
    private lateinit var binding: FragmentPreviewBinding
    private var imagePreviewModel: ImagePreviewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        arguments?.apply {
            // With no arguments or no entry under the key, the model stays null and onViewCreated
            // takes its fallback branch.
            imagePreviewModel = getParcelable(ARG_IMAGE_PREVIEW_MODEL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreviewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
            .load(
                when (imagePreviewModel?.imageType) {
                    ImagePreviewModel.ImageType.URL -> imagePreviewModel?.imageUrl
                    ImagePreviewModel.ImageType.URI -> imagePreviewModel?.imageUri
                    ImagePreviewModel.ImageType.BITMAP -> imagePreviewModel?.imageBitmap
                    else -> ""
                }
            )
            .placeholder(R.drawable.img_place_holder)
            .into(binding.imageView)
    }

    companion object {
        private const val ARG_IMAGE_PREVIEW_MODEL = "ARG_IMAGE_PREVIEW_MODEL"
        /**
         * Storing the model in the arguments rather than a field lets the fragment read it back in
         * onCreate after the system recreates the fragment.
         */
        fun newInstance(imagePreviewModel: ImagePreviewModel): PreviewImageFragment {
            val fragment = PreviewImageFragment()
            val args = Bundle().apply {
                putParcelable(ARG_IMAGE_PREVIEW_MODEL, imagePreviewModel)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
