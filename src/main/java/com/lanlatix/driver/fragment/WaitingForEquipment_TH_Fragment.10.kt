package com.lanlatix.driver.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setVisible
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

/**
 * Renders the deposit checklist state held in quickStartCheckListModel.
 */
class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener,
    Observer, EasyPermissions.PermissionCallbacks {
    private lateinit var binding: FragmentWaitingForEquipmentThBinding
    private var preDepositProveUrl: String? = null
    private var bitmapReceipt: Bitmap? = null
    private var quickStartCheckListModel: QuickStartCheckListModel? = null

    // Refreshes the deposit section of the screen from the current deposit status.
    private fun updateUIDeposit() {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)
        // Set before the status switch because the else branch touches nothing. A null model or an
        // unknown status therefore still hides the message.
        binding.tvDepositMessage.setVisible(quickStartCheckListModel?.thInitialDepositStatus == "rejected")

        // With no current user these become null, and TextView shows empty text.
        binding.txtBankAccount.text = currentDriverUser?.bcaVirtualAccount
        binding.txtBankName.text = currentDriverUser?.bankName

        // A null model matches no branch. All views except the message and the bank text keep
        // their previous state.
        when (quickStartCheckListModel?.thInitialDepositStatus) {
            "pending" -> {
                //Update view
                binding.depositBankInfo.setVisible(true)
                binding.tvDepositDetail.setVisible(true)
                binding.tvDepositMessage.setVisible(false)
                binding.tvDepositContent.setVisible(false)
                binding.layoutUploadReceipt.setVisible(true)

                // Show the local receipt bitmap once, and only if isNotEmptyImage accepts the
                // proof URL. It is cleared right after, so the next refresh falls back to the
                // empty upload state.
                if (bitmapReceipt != null && isNotEmptyImage(quickStartCheckListModel?.thPoliceClearanceDepositProveUrl)) {
                    updateUIImagePhotoReceipt(true, false, bitmapReceipt, isReset = false)
                    bitmapReceipt = null
                } else {
                    updateUIImagePhotoReceipt(false, false, isReset = false)
                }

            }
            "rejected" -> {
                //Update view
                binding.layoutUploadReceipt.setVisible(true)
                binding.depositBankInfo.setVisible(true)
                binding.tvDepositDetail.setVisible(true)
                binding.tvDepositContent.setVisible(false)
                binding.tvDepositMessage.setVisible(true)
                binding.btnSubmitDeposit.setVisible(false)
                binding.tvDepositMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_f04433))
                binding.tvDepositMessage.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_onboarding_checklist_rejected_status)
                binding.tvDepositMessage.text = getString(R.string.driver_onboarding_id_upload_your_police_rejected, quickStartCheckListModel?.thInitialDepositRejectReason)

                // Same one-shot use of the local bitmap as in the "pending" branch.
                if (bitmapReceipt != null && isNotEmptyImage(quickStartCheckListModel?.thPoliceClearanceDepositProveUrl)) {
                    updateUIImagePhotoReceipt(true, false, bitmapReceipt, isReset = false)
                    bitmapReceipt = null
                } else {
                    updateUIImagePhotoReceipt(false, false, isReset = false)
                }
            }
            "deposit_paid" -> {
                setVisibleForOptionBackgroundCheck(false)
                binding.layoutUploadReceipt.setVisible(false)
                binding.depositBankInfo.setVisible(false)
                binding.tvDepositDetail.setVisible(false)
                binding.lnOptionDeposit.setVisible(true)
                binding.tvDepositMessage.setVisible(true)
                binding.btnSubmitDeposit.setVisible(false)
                binding.tvDepositContent.setVisible(false)
                binding.tvDepositMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_51af2b))
                binding.tvDepositMessage.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_onboarding_checklist_completed_status)
                binding.tvDepositMessage.text = getString(R.string.txt_th_upload_your_deposit_completed)
            }
            "submitted" -> {
                setVisibleForOptionBackgroundCheck(false)
                binding.depositBankInfo.setVisible(false)
                binding.tvDepositDetail.setVisible(false)
                binding.lnOptionDeposit.setVisible(true)
                binding.tvDepositMessage.setVisible(false)
                binding.tvDepositContent.setVisible(true)
                binding.btnSubmitDeposit.setVisible(false)

                val thPoliceClearanceDepositProveUrl = quickStartCheckListModel?.thPoliceClearanceDepositProveUrl
                // Reload the proof image only when its URL differs from the last one shown, so
                // repeated refreshes with the same status don't fetch it again.
                if(thPoliceClearanceDepositProveUrl != null && thPoliceClearanceDepositProveUrl != preDepositProveUrl){
                    // An empty URL returns from the whole method and leaves preDepositProveUrl
                    // unchanged, so the previous image stays as it was.
                    if (thPoliceClearanceDepositProveUrl.isEmpty()) return
                    updateUIImagePhotoReceipt(true, true, url = thPoliceClearanceDepositProveUrl, isReset = false)
                    preDepositProveUrl = thPoliceClearanceDepositProveUrl
                }

            }
            else -> {

            }
        }
    }

}
