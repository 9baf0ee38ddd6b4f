package com.lanlatix.driver.fragment

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setVisible
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), Observer, View.OnClickListener,
    EasyPermissions.PermissionCallbacks {
    private lateinit var binding: FragmentWaitingForEquipmentThBinding
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    /**
     * Starts as "" rather than null, so the first non-empty URL always differs and gets loaded.
     */
    private var preBackgroundCheckDocumentUrl: String? = ""

    // Updates the background check section according to the background check status.
    private fun updateUIBackgroundCheckUI() {
        binding.vSection1.setVisible(true)
        // A null model, a null status or any other string matches no branch, so the section keeps
        // its previous styling and is only made visible.
        when (quickStartCheckListModel?.backgroundCheckStatus) {
            "rejected" -> {
                // The rejected UI runs after the shared style, so its settings win on any view
                // both of them touch.
                handleUIStyleForBackgroundCheck()
                backgroundCheckRejectedUI()
            }

            "deposit_paid" -> {
                // backgroundCheckStatus == "deposit_paid"
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_th_background_check)
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(
                            it, R.color.orange
                        )
                    )
                }
                binding.tvSection1Content.visibility = View.VISIBLE
                binding.tvSection1Content.text =
                    getString(R.string.driver_onboarding_th_deposit_paid_verifying_content)
                binding.rdgSection1Options.visibility = View.GONE
                binding.vSepSection1.visibility = View.GONE
                binding.tvSection1Content2.visibility = View.GONE
                binding.btnSection1DownloadForm.visibility = View.GONE
                binding.btnSubmitBackground.visibility = View.GONE
                quickStartCheckListModel?.let {
                    // The image reloads only when the URL is non-null and differs from the last
                    // one loaded, so repeated updates with the same URL don't reload it.
                    if (it.backgroundCheckDocumentUrl != null && preBackgroundCheckDocumentUrl != it.backgroundCheckDocumentUrl) {
                        // An empty URL is neither loaded nor recorded, so a later non-empty URL is
                        // still treated as new.
                        if (it.backgroundCheckDocumentUrl?.isNotEmpty() == true) {
                            ImageLoaderUtil.loadImageView(
                                context,
                                quickStartCheckListModel?.backgroundCheckDocumentUrl,
                                binding.imvSection1Photoo
                            )
                            // This is recorded only after a load, so the check above compares
                            // against what is actually shown.
                            preBackgroundCheckDocumentUrl = it.backgroundCheckDocumentUrl
                        }
                    }
                }
                binding.imvSection1Photoo.visibility = View.VISIBLE
                binding.tvSection1Number.visibility = View.GONE
                // If context is null this sets a null background and clears the previous one,
                // rather than leaving it as it was.
                binding.vSection1.background = context?.let { it1 ->
                    ContextCompat.getDrawable(
                        it1, R.drawable.bg_orange_overlay_radius_8
                    )
                }
                binding.imvSection1Badge.background =
                    context?.let { it1 ->
                        ContextCompat.getDrawable(
                            it1, R.drawable.bg_onboading_checklist_orange_status
                        )
                    }
                binding.imvSection1Badge.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it, R.drawable.ic_hourglass
                    )
                })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
            }

            "submitted" -> {
                // Shows the same title, text and orange styling as "deposit_paid". The only
                // difference is how the image is loaded.
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_th_background_check)
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(
                            it, R.color.orange
                        )
                    )
                }
                binding.tvSection1Content.visibility = View.VISIBLE
                binding.tvSection1Content.text =
                    getString(R.string.driver_onboarding_th_deposit_paid_verifying_content)
                binding.rdgSection1Options.visibility = View.GONE
                binding.vSepSection1.visibility = View.GONE
                binding.tvSection1Content2.visibility = View.GONE
                binding.btnSection1DownloadForm.visibility = View.GONE
                binding.btnSubmitBackground.visibility = View.GONE
                // Unlike "deposit_paid", this loads on every call and does not update
                // preBackgroundCheckDocumentUrl, so a later "deposit_paid" update loads the image
                // again even if the URL is the same.
                ImageLoaderUtil.loadImageView(
                    context,
                    quickStartCheckListModel?.backgroundCheckDocumentUrl,
                    binding.imvSection1Photoo
                )
                binding.imvSection1Photoo.visibility = View.VISIBLE
                binding.tvSection1Number.visibility = View.GONE
                binding.vSection1.background = context?.let { it1 ->
                    ContextCompat.getDrawable(
                        it1, R.drawable.bg_orange_overlay_radius_8
                    )
                }
                binding.imvSection1Badge.background =
                    context?.let { it1 ->
                        ContextCompat.getDrawable(
                            it1, R.drawable.bg_onboading_checklist_orange_status
                        )
                    }
                binding.imvSection1Badge.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it, R.drawable.ic_hourglass
                    )
                })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
            }

            "accepted" -> {
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_th_background_check_complete)
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(
                            it, R.color.green_02751a
                        )
                    )
                }
                binding.tvSection1Content.visibility = View.GONE
                binding.rdgSection1Options.visibility = View.GONE
                binding.vSepSection1.visibility = View.GONE
                binding.tvSection1Content2.visibility = View.GONE
                binding.btnSection1DownloadForm.visibility = View.GONE
                // The document photo and the step number are both hidden once the check is
                // accepted.
                binding.imvSection1Photoo.visibility = View.GONE
                binding.tvSection1Number.visibility = View.GONE
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(
                        it, R.drawable.bg_green_overlay_radius_8
                    )
                }
                binding.imvSection1Badge.background =
                    context?.let {
                        ContextCompat.getDrawable(
                            it, R.drawable.bg_onboading_checklist_green_3fae29_status
                        )
                    }
                binding.imvSection1Badge.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it, R.drawable.ic_check
                    )
                })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
                // The submit button is hidden here as in "deposit_paid" and "submitted", so it can
                // only appear from the "rejected" or "pending" handling.
                binding.btnSubmitBackground.visibility = View.GONE
            }

            "pending" -> {
                // Only the shared style is applied. Views this branch doesn't touch keep whatever
                // an earlier status left them with.
                handleUIStyleForBackgroundCheck()
            }
        }
    }

}
