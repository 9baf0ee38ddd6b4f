package com.lanlatix.driver.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setEnabled as setEnabledView
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DocumentUtil
import com.lanlatix.driver.util.ImageUtil
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer, EasyPermissions.PermissionCallbacks {
    private lateinit var binding: FragmentWaitingForEquipmentThBinding
    private var bitmapReceipt: Bitmap? = null
    private var isRetakePhotoReceipt: Boolean = false
    private var quickStartCheckListModel: QuickStartCheckListModel? = null

    private fun handleUIStyleForBackgroundCheck() {
        // Mirror the option-2 radio's visibility onto the separator first; the "submitted" branch
        // below hides it again.
        binding.vSepSection2.setVisible(binding.rdSection1Option2.visibility == View.VISIBLE)
        when {
            // Either status being "submitted" wins over every other combination, so a submitted
            // form shows the pending hourglass state even when the other status is already done.
            quickStartCheckListModel?.backgroundCheckJotformStatus == "submitted"
                    || quickStartCheckListModel?.thInitialDepositStatus == "submitted" -> {
                binding.tvSection1Content.setVisible(false)
                binding.tvSection1Number.visibility = View.GONE
                binding.vSepSection2.setVisible(false)
                setVisibleForOptionBackgroundCheck(false)
                binding.vSection1.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_orange_overlay_radius_8) }
                binding.imvSection1Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_orange_status) }
                binding.imvSection1Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_hourglass) })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
                updateUIBackgroundCheckJotform()
                updateUIDeposit()
            }

            // Both conditions must hold. If the check is "accepted" but the deposit is not
            // "deposit_paid", or the reverse, the else branch shows the default layout.
            quickStartCheckListModel?.backgroundCheckJotformStatus == "accepted"
                    && quickStartCheckListModel?.thInitialDepositStatus == "deposit_paid" -> {
                // Set text and color for the title
                binding.tvSection1Title.text = getString(R.string.driver_onboarding_th_background_check_complete)
                context?.let { binding.tvSection1Title.setTextColor(ContextCompat.getColor(it, R.color.green_02751a)) }

                // Hide specific UI elements
                binding.tvSection1Content.visibility = View.GONE
                binding.rdgSection1Options.visibility = View.GONE
                binding.vSepSection1.visibility = View.GONE
                binding.tvSection1Content2.visibility = View.GONE
                binding.btnSection1DownloadForm.visibility = View.GONE
                binding.imvSection1Photoo.visibility = View.GONE
                binding.tvSection1Number.visibility = View.GONE

                // Update background and badge drawable
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_green_overlay_radius_8)
                }
                binding.imvSection1Badge.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_green_3fae29_status)
                }
                binding.imvSection1Badge.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(it, R.drawable.ic_check)
                })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
            }

            else -> {
                backgroundCheckUIDefault()
                updateUIBackgroundCheckJotform()
                updateUIDeposit()
            }
        }
    }

    private fun setVisibleForOptionBackgroundCheck(isShow: Boolean) {
        // The radio group always stays visible. With isShow false, only the deposit row inside it
        // shows, replacing the two options.
        binding.rdgSection1Options.setVisible(true)
        binding.rdSection1Option1.setVisible(isShow)
        binding.rdSection1Option2.setVisible(isShow)
        binding.tvSection1Option2Detail.setVisible(isShow)
        binding.lnOptionDeposit.setVisible(!isShow)
    }

    /**
     * 1. hide/show document_plus_icon, document_photo_title, img_remove_document
     * 2. load image document
     * 3. hide/show and enable/disable the submit background button
     */
    private fun updateUIImagePhotoBackground(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String = "",
        isShowIconRemove: Boolean = false
    ) {
        binding.imgDocumentPlusIcon.setVisible(!isShowImage)
        binding.tvDocumentPhotoTitle.setVisible(!isShowImage)
        binding.imgRemoveDocument.setVisible(isShowIconRemove)

        // A remote path goes through the context-nullable loader. With no local bitmap, an empty
        // path is loaded without a placeholder, which leaves the document image blank.
        if (isBitmapPicasso) {
            ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imgDocument)
        } else {
            bitmapLocal?.let { bmp ->
                ImageLoaderUtil.loadImageView(requireContext(), bmp, binding.imgDocument)
            } ?: ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imgDocument)
        }

        // Submit is shown and enabled only together with the remove icon, so it cannot be tapped
        // without a chosen image.
        binding.btnSubmitBackground.setVisible(isShowIconRemove)
        binding.btnSubmitBackground.setEnabledView(isShowIconRemove)
    }

    private fun getDataAfterUserSelectFile(data: Intent?) {
        val ctx = context ?: return
        // A null intent or URI does nothing. An unresolvable path shows the toast, while an
        // unsupported file type returns with no message.
        data?.data?.let { uri ->
            DocumentUtil.getPath(ctx, uri)?.let { path ->
                if (!DocumentUtil.checkIfSupportFile(path)) return

                // 12 MB limit
                if (ImageUtil.checkLimitImageSize(ctx, uri, 12582912L)) {
                    // A true result means the file is too large. 12582912 bytes is 12 × 1024 ×
                    // 1024.
                    CommonDialog.showInfoDialog(
                        ctx,
                        ctx.getString(R.string.sign_lbl_choose_image_smaller_than_12MB)
                    )
                    return
                }

                onPhotoReceiptSelected(uri, true)
            } ?: showErrorFileNotAvailable()

        }
    }

    private fun onPhotoReceiptSelected(uri: Uri, isFromGallery: Boolean) {
        context?.let { ctx ->
            val bitmap = ImageUtil.readBitmapFromUri(ctx, ctx.contentResolver, uri, isFromGallery)
            if (bitmap != null) {
                // State is set only on a successful decode, so a failed read keeps the previous
                // receipt bitmap.
                isRetakePhotoReceipt = true
                bitmapReceipt = bitmap
                updateUIImagePhotoReceipt(true, false, bitmap, "", true)
            } else {
                showErrorFileNotAvailable()
            }
        }
    }

    private fun showErrorFileNotAvailable() {
        // Nothing is shown once the fragment is detached.
        context?.let { ctx ->
            Toast.makeText(ctx, ctx.getString(R.string.err_file_not_available), Toast.LENGTH_LONG)
                .show()
        }
    }
}
