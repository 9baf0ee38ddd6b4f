package com.lanlatix.driver.fragment

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.ui.util.setEnabled
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener,
    Observer, EasyPermissions.PermissionCallbacks {

    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    /**
     * Refreshes the vehicle-inspection section of the screen from the review status of each
     * side photo and whether each image URL is present, switching colours, badges, visibility
     * and enabled state accordingly.
     */
    private fun updateUISection(statusLeftSidePhoto: String,
                                statusRightSidePhoto: String,
                                statusRearBackSidePhoto: String,
                                isImage1UrlEmpty: Boolean,
                                isImage2UrlEmpty: Boolean,
                                isImage3UrlEmpty: Boolean) {
        // A side counts as supplied only when its status is pending or accepted. Rejected, empty
        // or any other value falls through to the missing-or-rejected branch.
        val haveLeftSidePhoto = statusLeftSidePhoto == "pending" || statusLeftSidePhoto == "accepted"
        val haveRightSidePhoto = statusRightSidePhoto == "pending" || statusRightSidePhoto == "accepted"
        val haveRearBackPhoto = statusRearBackSidePhoto == "pending" || statusRearBackSidePhoto == "accepted"

        //approved
        if (statusLeftSidePhoto == "accepted" &&
                statusRightSidePhoto == "accepted" &&
                statusRearBackSidePhoto == "accepted") {

            //title
            context?.let { ContextCompat.getColor(it, R.color.green_02751a)?.let { it1 -> binding.tvSection2Title.setTextColor(it1) } }
            // getString and requireContext throw when the fragment is not attached, so this method
            // must only run while it is attached, even though the colour and drawable lookups skip
            // quietly on a null context.
            binding.tvSection2Title.text = getString(R.string.driver_onboarding_th_vehicle_inspection_complete)

            //content
            binding.tvSection2Content.visibility = View.GONE

            //left side content
            binding.imvSection2PhotoLeftPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoLeftTitle.visibility = View.GONE
            binding.imvSection2PhotoLeft.visibility = View.GONE

            //right side content
            binding.imvSection2PhotoRightPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRightTitle.visibility = View.GONE
            binding.imvSection2PhotoRight.visibility = View.GONE

            //rear back side
            binding.imvSection2PhotoRearPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRearTitle.visibility = View.GONE
            binding.imvSection2PhotoRear.visibility = View.GONE

            //bottom content
            binding.tvSection2BottomContent.visibility = View.GONE

            //submit button
            binding.btnSubmitVehiclePhoto.visibility = View.GONE

            //remove button
            binding.imgRemoveLeftSidePhoto.visibility = View.GONE
            binding.imgRemoveRightSidePhoto.visibility = View.GONE
            binding.imgRemoveRearBackPhoto.visibility = View.GONE

            //badge
            binding.imvSection2Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_green_3fae29_status) }
            binding.imvSection2Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_check) })

            //number
            binding.tvSection2Number.visibility = View.GONE

            //background
            binding.vSection2.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_green_overlay_radius_8) }

            //rejected
            binding.tvSection2RejectedContent.visibility = View.GONE
            // Returning here keeps the later branches from overwriting the approved styling.
            return
        }

        //pending
        if (!isImage1UrlEmpty && !isImage2UrlEmpty && !isImage3UrlEmpty &&
                haveLeftSidePhoto && haveRightSidePhoto && haveRearBackPhoto) {

            //title
            context?.let { ContextCompat.getColor(it, R.color.orange)?.let { it1 -> binding.tvSection2Title.setTextColor(it1) } }
            binding.tvSection2Title.text = getString(R.string.driver_onboarding_th_vehicle_inspection)

            //content
            binding.tvSection2Content.visibility = View.GONE

            //bottom content
            binding.tvSection2BottomContent.visibility = View.VISIBLE

            //left side content
            binding.imvSection2PhotoLeft.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent))
            // The photos are dimmed and disabled so they cannot be replaced while they are under
            // review.
            setEnabled(binding.imvSection2PhotoLeft, false)

            //right side content
            binding.imvSection2PhotoRight.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent))
            setEnabled(binding.imvSection2PhotoRight, false)

            //rear back side
            binding.imvSection2PhotoRear.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent))
            setEnabled(binding.imvSection2PhotoRear, false)

            //submit button
            binding.btnSubmitVehiclePhoto.visibility = View.GONE

            //remove button
            binding.imgRemoveLeftSidePhoto.visibility = View.GONE
            binding.imgRemoveRightSidePhoto.visibility = View.GONE
            binding.imgRemoveRearBackPhoto.visibility = View.GONE

            //background
            binding.vSection2.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_orange_overlay_radius_8) }

            //badge
            binding.imvSection2Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_orange_status) }
            binding.imvSection2Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_hourglass) })

            //number
            binding.tvSection2Number.visibility = View.GONE

            //rejected
            binding.tvSection2RejectedContent.visibility = View.GONE
            return
        }

        //missing or rejected
        //title
        context?.let { ContextCompat.getColor(it, R.color.orange)?.let { it1 -> binding.tvSection2Title.setTextColor(it1) } }
        binding.tvSection2Title.text = getString(R.string.driver_onboarding_th_vehicle_inspection)

        //content
        binding.tvSection2Content.visibility = View.VISIBLE

        //bottom content
        binding.tvSection2BottomContent.visibility = View.GONE

        //left side content
        binding.imvSection2PhotoLeft.setColorFilter(null)
        setEnabled(binding.imvSection2PhotoLeft, true)

        //right side content
        binding.imvSection2PhotoRight.setColorFilter(null)
        setEnabled(binding.imvSection2PhotoRight, true)

        //rear back side
        binding.imvSection2PhotoRear.setColorFilter(null)
        setEnabled(binding.imvSection2PhotoRear, true)

        //background
        binding.vSection2.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_radius_8) }

        //badge
        binding.imvSection2Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_status) }
        // A transparent drawable replaces the check or hourglass icon that an earlier approved or
        // pending call may have left on the badge.
        binding.imvSection2Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.color.transparent) })

        //number
        binding.tvSection2Number.visibility = View.VISIBLE

        //rejected
        val rejectStr: String = getRejectString(statusLeftSidePhoto, statusRightSidePhoto, statusRearBackSidePhoto)

        // The isNotEmpty check keeps substring from getting an end index of -1, which would throw.
        if (rejectStr.isNotEmpty()) {
            binding.tvSection2RejectedContent.visibility = View.VISIBLE
            // The final character of rejectStr is cut before formatting. For example, a
            // six-character string is passed on as its first five characters.
            binding.tvSection2RejectedContent.text = getString(R.string.driver_onboarding_id_upload_your_police_rejected,
                    rejectStr.substring(0, rejectStr.length - 1))
        } else {
            // The rejection text is hidden when no side is reported as rejected.
            binding.tvSection2RejectedContent.visibility = View.GONE
        }
    }
}
