/*
 * Shows a bottom sheet of wallet actions and reports the chosen one to a caller-supplied listener.
 * Set the two visibility flags and call setListener before the sheet is shown, because
 * onViewCreated reads the flags only once and each option tap calls the lateinit listener.
 * onViewCreated turns on screenshot blocking, makes the sheet's parent view transparent and inset,
 * applies the flags, and then wires the taps. Each option closes the sheet first and then passes
 * its WalletOptionEnum to the listener.
 */
package com.lanlatix.driver.wallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentWalletOptionBottomSheetListDialogBinding
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WalletOptionBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentWalletOptionBottomSheetListDialogBinding
    /**
     * Lateinit, so a tap before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: WalletBottomSheetListener
    /**
     * Read only in onViewCreated, so changing this or securityBondVisible after the view exists
     * leaves the shown rows as they are.
     */
    var topUpVisible = true
    var securityBondVisible = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentWalletOptionBottomSheetListDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog already exists by this point in a BottomSheetDialogFragment.
        ScreenshotUtil.prevent(dialog)
        (view.parent as View).setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.cl_float_transparent
            )
        )
        val resources = resources
        // Inset the sheet container from the screen edges
        (view.parent as View).layoutParams =
            ((view.parent as View).layoutParams as CoordinatorLayout.LayoutParams).apply {
                // The left and right margins are equal and the top margin is zero, so the sheet is
                // inset from the sides and the bottom only.
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.margin_component_default),
                    0,
                    resources.getDimensionPixelSize(R.dimen.margin_component_default),
                    resources.getDimensionPixelSize(R.dimen.margin_component_large)
                )
            }
        binding.tvTopUp.setVisible(topUpVisible)
        binding.tvSecurityBond.setVisible(securityBondVisible)
        addEvents()
    }

    fun setListener(listener: WalletBottomSheetListener) {
        this.listener = listener
    }

    /**
     * The result of each subscribe is discarded. A null from onClick() makes the safe call skip
     * that row, so it has no handler.
     */
    @SuppressLint("CheckResult")
    private fun addEvents() {
        binding.tvTopUp.onClick()?.subscribe {
            dismiss()
            listener.onOptionClickedListener(WalletOptionEnum.TOP_UP)
        }
        binding.tvPaymentAmount.onClick()?.subscribe {
            dismiss()
            listener.onOptionClickedListener(WalletOptionEnum.PAYMENT)
        }
        binding.tvTransactionHistory.onClick()?.subscribe {
            dismiss()
            listener.onOptionClickedListener(WalletOptionEnum.TRANSACTION)
        }
        binding.tvMaintainingHold.onClick()?.subscribe {
            dismiss()
            listener.onOptionClickedListener(WalletOptionEnum.MAINTAINING)
        }
        binding.tvSecurityBond.onClick()?.subscribe {
            dismiss()
            listener.onOptionClickedListener(WalletOptionEnum.SECURITY)
        }
        // Tapping the outer layout only closes the sheet and never calls the listener.
        binding.fWalletOption.onClick()?.subscribe {
            dismiss()
        }
    }
}
