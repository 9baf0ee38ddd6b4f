package com.lanlatix.driver.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer,
    EasyPermissions.PermissionCallbacks {
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    /**
     * Builds the reject text from the left, right and rear photos in that order. Each rejected
     * photo with a reason adds " <reason> <label>," so the result keeps a leading space and a
     * trailing comma. Example: left "blurry" and rear "dark" rejected gives " blurry <left label>,
     * dark <rear label>,".
     */
    private fun getRejectString(
        statusLeftSidePhoto: String?,
        statusRightSidePhoto: String?,
        statusRearBackSidePhoto: String?
    ): String {
        // Stays empty if no photo is rejected, the model is null, or a rejected photo has no
        // reason.
        var denie = ""
        // The literal comes first so a null status compares false instead of throwing.
        if ("rejected" == statusLeftSidePhoto) {
            // A null reason makes the let yield null, and the elvis appends "" instead.
            denie += quickStartCheckListModel?.vehicleInspectionImage1RejectReason?.let {
                val reason =
                    getString(R.string.driver_onboarding_th_vehicle_inspection_left_photo)
                " ${quickStartCheckListModel?.vehicleInspectionImage1RejectReason} $reason,"
            } ?: ""
        }
        if ("rejected" == statusRightSidePhoto) {
            quickStartCheckListModel?.let { temp ->
                temp.vehicleInspectionImage2RejectReason?.let {
                    val reason =
                        getString(R.string.driver_onboarding_th_vehicle_inspection_right_photo)
                    denie += " ${temp.vehicleInspectionImage2RejectReason} $reason,"
                }
            }

        }
        if ("rejected" == statusRearBackSidePhoto) {
            quickStartCheckListModel?.let { temp ->
                temp.vehicleInspectionImage3RejectReason?.let {
                    val reason =
                        getString(R.string.driver_onboarding_th_vehicle_inspection_rear_photo)
                    denie += " ${temp.vehicleInspectionImage3RejectReason} $reason,"
                }
            }

        }
        return denie
    }

    /**
     * The right side and rear back functions below follow the same rules for their own views.
     */
    private fun updateUIImagePhotoVehicleLeftSide(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String = "",
        isAcceptImage: Boolean
    ) {
        // With an image shown, the plus icon and title hide. The remove button shows only while
        // the photo is not accepted.
        if (isShowImage) {
            binding.imvSection2PhotoLeftPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoLeftTitle.visibility = View.GONE
            binding.imgRemoveLeftSidePhoto.visibility = if (isAcceptImage) View.GONE else View.VISIBLE
        } else {
            binding.imvSection2PhotoLeftPlusIcon.visibility = View.VISIBLE
            binding.tvSection2PhotoLeftTitle.visibility = View.VISIBLE
            binding.imgRemoveLeftSidePhoto.visibility = View.GONE
            // An empty path clears the view. The return skips loading any image.
            ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoLeft)
            return
        }
        // The string source wins over bitmapLocal. With neither, the view is cleared as in the
        // empty state.
        if (isBitmapPicasso) ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imvSection2PhotoLeft)
        else bitmapLocal?.let {
            ImageLoaderUtil.loadImageView(requireContext(), bitmapLocal, binding.imvSection2PhotoLeft)
        } ?: run { ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoLeft) }
    }

    private fun updateUIImagePhotoVehicleRightSide(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String = "",
        isAcceptImage: Boolean
    ) {
        if (isShowImage) {
            binding.imvSection2PhotoRightPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRightTitle.visibility = View.GONE
            binding.imgRemoveRightSidePhoto.visibility = if (isAcceptImage) View.GONE else View.VISIBLE
        } else {
            binding.imvSection2PhotoRightPlusIcon.visibility = View.VISIBLE
            binding.tvSection2PhotoRightTitle.visibility = View.VISIBLE
            binding.imgRemoveRightSidePhoto.visibility = View.GONE
            ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRight)
            return
        }
        if (isBitmapPicasso) ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imvSection2PhotoRight)
        else bitmapLocal?.let {
            ImageLoaderUtil.loadImageView(requireContext(), bitmapLocal, binding.imvSection2PhotoRight)
        } ?: run { ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRight) }
    }

    private fun updateUIImagePhotoVehicleRearBack(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String = "",
        isAcceptImage: Boolean
    ) {
        if (isShowImage) {
            binding.imvSection2PhotoRearPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRearTitle.visibility = View.GONE
            binding.imgRemoveRearBackPhoto.visibility = if (isAcceptImage) View.GONE else View.VISIBLE
        } else {
            binding.imvSection2PhotoRearPlusIcon.visibility = View.VISIBLE
            binding.tvSection2PhotoRearTitle.visibility = View.VISIBLE
            binding.imgRemoveRearBackPhoto.visibility = View.GONE
            ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRear)
            return
        }
        if (isBitmapPicasso) ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imvSection2PhotoRear)
        else bitmapLocal?.let {
            ImageLoaderUtil.loadImageView(requireContext(), bitmapLocal, binding.imvSection2PhotoRear)
        } ?: run { ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRear) }
    }
}
