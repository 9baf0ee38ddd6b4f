package com.lanlatix.driver.ui.booking_detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.AttachmentAdapter
import com.lanlatix.driver.base.BaseAttachmentFragment
import com.lanlatix.driver.databinding.FragmentAttachmentsBinding
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.ui.preview.BookingPreviewImages
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The customer's attachments of a booking, or of one LTL shipment of it when ltlBookingId is
 * given. The bottom button opens all the photos in the preview; it is hidden when the details are
 * only viewed.
 */
class AttachmentsFragment : BaseAttachmentFragment(), AttachmentAdapter.AttachmentListener {

    private lateinit var binding: FragmentAttachmentsBinding
    private val attachmentAndNoteViewModel: AttachmentAndNoteViewModel by viewModel()
    private var bookingModel: BookingModel? = null
    private var isHideBottomButton = false
    private var ltlBookingId: String? = null
    private var attachments: List<BookingAttachmentModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            bookingModel = getParcelable(BUNDLE_BOOKING)
            isHideBottomButton = getBoolean(BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN, false)
            ltlBookingId = getString(LTL_BOOKING_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttachmentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBottom.text = getString(R.string.txt_view_all_photos)
        binding.btnBottom.setOnClickListener { openPhotos() }
        showAttachments(emptyList())

        val ltlId = ltlBookingId
        if (!ltlId.isNullOrEmpty()) {
            // An LTL shipment's attachments come from the cargo server.
            attachmentAndNoteViewModel.bookingAttachments.observe(viewLifecycleOwner) {
                showAttachments(it)
            }
            attachmentAndNoteViewModel.callApiGetAttachments(requireContext(), ltlId)
        } else {
            bookingModel?.booking_attachments?.let { showAttachments(it) }
        }
    }

    private fun showAttachments(list: List<BookingAttachmentModel>) {
        attachments = list
        binding.root.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        val layoutManager = object : FlexboxLayoutManager(requireContext()) {
            // The list sits inside the scrolling details screen.
            override fun canScrollVertically(): Boolean = false
        }
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        binding.rcvAttachments.layoutManager = layoutManager
        binding.rcvAttachments.adapter = AttachmentAdapter(requireContext(), "Attachments", list, this)
        binding.btnBottom.visibility =
            if (!isHideBottomButton && list.any { it.isImage() }) View.VISIBLE else View.GONE
    }

    private fun openPhotos() {
        val images = attachments.filter { it.isImage() }
        if (images.isEmpty()) return
        val bundle = Bundle().apply {
            putInt("image_index", 0)
            putParcelableArrayList("preview_image", ArrayList(images.map { it.toImagePreviewModel() }))
        }
        startActivity(Intent(requireContext(), BookingPreviewImages::class.java).putExtras(bundle))
    }

    // region AttachmentAdapter.AttachmentListener
    override fun onDownloadFileBtnClicked(url: String, fileName: String, progressbar: View) {
        // The base class downloads this file once storage permission is granted.
        downloadFileUrl = url
        downloadFileName = fileName
        progressViewMap[url] = progressbar
        downloadFile()
    }
    // endregion

    companion object {
        private const val BUNDLE_BOOKING = "BUNDLE_BOOKING"
        private const val BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN = "BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN"
        private const val LTL_BOOKING_ID = "LTL_BOOKING_ID"

        @JvmStatic
        fun newInstance(bookingModel: BookingModel, isHideBottomButton: Boolean, ltlBookingId: String?) =
            AttachmentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_BOOKING, bookingModel)
                    putBoolean(BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN, isHideBottomButton)
                    putString(LTL_BOOKING_ID, ltlBookingId)
                }
            }
    }
}
