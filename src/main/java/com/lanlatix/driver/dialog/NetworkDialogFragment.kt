package com.lanlatix.driver.dialog

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.LanlatixCustomDialogV2Binding

/**
 * Shown while the device has no network. The driver cannot close it; NetworkingUtil removes it
 * when the connection is back. Its button opens the system settings.
 */
class NetworkDialogFragment : CustomDialogFragment() {

    private var binding: LanlatixCustomDialogV2Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.cl_float_transparent)))
        }
        val viewBinding = LanlatixCustomDialogV2Binding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        viewBinding.imageContainer.visibility = View.GONE
        viewBinding.tvTitle.visibility = View.GONE
        viewBinding.tvMessage.text = getString(R.string.lost_internet_connection_message)
        viewBinding.tvSubMessage.visibility = View.GONE
        viewBinding.btnNegative.visibility = View.GONE
        viewBinding.btnNeutral.visibility = View.GONE
        viewBinding.btnPositive.text = getString(R.string.txt_go_to_settings)
        viewBinding.btnPositive.setOnClickListener {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
