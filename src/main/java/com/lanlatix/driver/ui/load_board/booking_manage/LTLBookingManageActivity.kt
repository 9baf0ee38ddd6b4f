/*
 * Runs the screen for managing a single LTL booking. It takes a booking id from the launching
 * intent and passes it to the view model with a weak reference to this activity and the current
 * locale. A navigation host shows the steps and sets the title for each one. Three view-model
 * streams are observed: booking data, remaining time and view state. Each can lead to a "booking
 * not available" dialog that cannot be dismissed, and whose only button closes the activity.
 */
package com.lanlatix.driver.ui.load_board.booking_manage

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.databinding.ActivityLtlBookingManageBinding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.getCurrentLocale
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class LTLBookingManageActivity : BaseActivity(), DriverHotLineDialog.ICallBack {

    private lateinit var binding: ActivityLtlBookingManageBinding
    private val viewModel: LTLBookingManageViewModel by viewModel()
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ltl_booking_manage)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val bookingId = intent.getStringExtra("com.lanlatix.driver.booking_id")

        // Throws IllegalArgumentException when the extra is missing or empty, so the activity
        // fails in onCreate instead of loading with no id.
        require(!bookingId.isNullOrEmpty()) {
            "Booking id should not be null"
        }

        // The WeakReference lets the view model reach the activity without holding it strongly.
        viewModel.init(WeakReference(this), bookingId, getCurrentLocale().toString())

        setupNavigation()
        setupViewsOnClickListener()

        observe(viewModel.booking) {
            onBookingDataChange()
        }
        observe(viewModel.timeRemain) {
            onTimeRemainChange(it)
        }
        observe(viewModel.state) {
            onViewStateChange(it)
        }
    }

    //region Booking Manage
    private fun onBookingDataChange() {
        // Shows the popup only when isBidding and isMyBooking(this) both return false.
        if (!viewModel.isBidding() && !viewModel.isMyBooking(this)) {
            showBookingInvalidPopup()
        }
    }

    private fun onTimeRemainChange(timeRemain: Long) {
        // Booking is expired
        if (timeRemain <= 0 && viewModel.isBidding()) {
            showBookingInvalidPopup()
        }
    }
    //endregion

    //region View State management
    private fun onViewStateChange(viewState: LTLBookingManageViewState) {
        // Only Error states are acted on here; every other state falls through to the empty
        // branch.
        when (viewState) {
            is LTLBookingManageViewState.Error -> handleError(viewState.throwable)
            else -> {
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        val error = ResponseHandler.getError(this, throwable)
        // A 404 gets the same "not available" popup as an expired booking. Any other status goes
        // to the generic error dialog.
        if (error.statusCode == 404) {
            showBookingInvalidPopup()
        } else {
            ResponseHandler.showErrorDialog(this, error, supportFragmentManager)
        }
    }

    private fun showBookingInvalidPopup() {
        // The dialog cannot be cancelled by back or by touching outside it, so the positive
        // button's finish() is the only way out.
        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_load_board_error)
            .setTitle(getString(R.string.title_booking_not_available))
            .setMessage(getString(R.string.msg_booking_load_board_not_available))
            .setPositiveText(getString(R.string.txt_back))
            .setPositiveListener {
                finish()
            }
            .setIsCancelTouchOutside(false)
            .setIsCancelable(false)
            .build()
            .show(supportFragmentManager, "booking_invalid")
    }
    //endregion

    //region Navigation
    private fun setupNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment

        navController = navHostFragment.navController

        // Destinations not listed here leave the title text as it was.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.LTLBookingDetailsFragment -> binding.tvTitle.text =
                    getString(R.string.booking_detail_lbl_title)
                R.id.placeBidFragment -> binding.tvTitle.text =
                    getString(R.string.txt_place_bid)
                R.id.confirmBidFragment -> binding.tvTitle.text =
                    getString(R.string.txt_confirm_your_bid)
            }
        }
    }
    //endregion

    private fun setupViewsOnClickListener() {
        // The safe call skips wiring the listener when onClick() returns null.
        binding.btnBack.onClick()?.subscribe {
            this.onBackPressed()
        }

        binding.btnChat.onClick()?.subscribe {
            openChatDialog()
        }
    }

    private fun openChatDialog() {
        showDriverHotLineDialog()
    }

    private fun showDriverHotLineDialog() {
        (supportFragmentManager.findFragmentByTag("driver_hotLine") as? DriverHotLineDialog)?.let {
            supportFragmentManager.beginTransaction().show(it)
                .commitAllowingStateLoss()
        }
            ?: DriverHotLineDialog.newInstance().also {
                supportFragmentManager.beginTransaction().add(it, "driver_hotLine")
                    .commitAllowingStateLoss()
            }
    }

    //region Chat Interface
    override fun onLiveChatClicked() {
        // Callback from DriverHotLineDialog, forwarded to handleLiveChatClicked.
        handleLiveChatClicked()
    }
    //endregion
}
