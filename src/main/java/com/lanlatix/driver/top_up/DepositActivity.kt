/*
 * Hosts the deposit and top-up flow. onCreate copies intent extras and the current driver into
 * TopUpViewModel, wires the toolbar and QR buttons, then shows TopUpFragmentV2. Every later
 * fragment swap goes through replaceFragment, which first records the fragment on the view model;
 * back presses re-read the top fragment for the same purpose. Lifecycle callbacks are paired:
 * EventBus registration spans onStart to onStop, and the GPS and network receivers span onResume
 * to onPause. Booking push events arriving through EventBus are turned into popups.
 */
package com.lanlatix.driver.top_up

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.databinding.ActivityDepositBinding
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.extensions.addTo
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class DepositActivity : BaseEventHandlerActivity(),
    NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener {

    private lateinit var binding: ActivityDepositBinding

    private val viewModel: TopUpViewModel by viewModel()

    /**
     * Read from the intent in onCreate and then passed to TopUpFragmentV2 in initUIComponents, so
     * it must be set before that call.
     */
    private var exitWhenDone: Boolean = false
    /**
     * One receiver instance of each kind lives for the whole activity; its callback is re-attached
     * on every resume before it is registered again.
     */
    private val networkStateReceiver = NetworkStateReceiver()
    private val locationStateReceiver = GPSLocationReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_deposit)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // get credit amount model
        val creditAmountModel: CreditAmountModel? = intent?.getParcelableExtra("BUNDLE_CREDIT_AMOUNT_MODEL")
        // Falls back to false both when the intent is null and when the extra is missing.
        exitWhenDone = intent?.getBooleanExtra("BUNDLE_DEPOSIT_EXIT_WHEN_DONE", false) ?: false
        viewModel.countryCode = LanlatixGlobal.driver_country_code
        viewModel.driverId = DriverUserManager.getCurrentDriverUser(this)?.id ?: 0
        viewModel.creditAmountId = creditAmountModel?.id ?: 0
        // Must run after exitWhenDone is read, because the initial fragment is created from that
        // flag.
        initUIComponents()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits booking events to the time the
        // activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()

        // The in-app context is set on each resume but only reset in onStop, so it stays set while
        // the activity is paused.
        viewModel.setInAppContext()

        locationStateReceiver.setLocationReceiverCallBack(this)
        LocationUtils.registerGPSReceiver(this, locationStateReceiver)

        networkStateReceiver.setStateReceiverCallBack(this)
        NetworkingUtil.registerNetworkState(this, networkStateReceiver)

        // Checks the GPS state on every resume, in addition to watching for changes through the
        // receiver registered above.
        LocationUtils.checkGPSStatus(this, true, supportFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters both receivers so they do not outlive the resumed state that registered
        // them.
        LocationUtils.unRegisterGPSReceiver(this, locationStateReceiver)

        NetworkingUtil.unRegisterNetworkState(this, networkStateReceiver)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        viewModel.resetInAppContext()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Records whichever fragment is last in the manager after the default back handling; this
        // is null when none remain.
        val fragment = supportFragmentManager.fragments.lastOrNull()
        viewModel.setCurrentFragment(fragment)
    }

    override fun finish() {
        super.finish()
        // The slide animation is applied to every finish, including a back press that closes the
        // activity.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    // region -------------------- NetworkStateReceiverListener ----------------------
    override fun networkUnavailable() {
        // Skips dialog fragment work once the activity is finishing.
        if (isFinishing) return
        NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
    }

    override fun networkAvailable() {
        if (isFinishing) return
        NetworkingUtil.hideNetworkDialogFragment(supportFragmentManager, this, true)
    }
    // endregion -------------------- NetworkStateReceiverListener ----------------------

    // region ---------------- LocationStateReceiverListener ----------------------------------------
    override fun showLocationDialog() {
        LocationUtils.showGPSDialog(supportFragmentManager)
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(supportFragmentManager)
    }
    // endregion ---------------- LocationStateReceiverListener ---------------------------------------

    // region ----------------------- On Event ----------------------
    @Throws(InterruptedException::class)
    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)
        // The base handler still sees a null model; only the handling below is skipped.
        if (bookingPushModel == null) return
        // Event names not listed below fall through without any action here.
        when (bookingPushModel.event) {
            "booking_major_changes" -> {
                showBookingHasMajorPopup(bookingPushModel)
            }
            "booking_minor_changes" -> {
                showBookingHasMinorPopup(bookingPushModel)
            }
            "booking_event_review_major_changes_finished" -> {
                showMajorBookingInQueue()
            }
            "pod_submit_auto_verify", "pod_tracking_verified" -> {
                // The booking id is passed to the popup as a string; the dialog is shown under the
                // tag "good_job".
                DialogUtil
                    .buildGoodJobPopup(this, bookingPushModel.id.toString())
                    .show(supportFragmentManager, "good_job")
            }
        }
    }
    // endregion ---------------------------------------------------

    // region --------------------- init user interface ----------------------
    private fun initUIComponents() {
        // toolbar
        binding.depositBtnBack.clicks().subscribe {
            // Routes the toolbar back button through the same path as the system back, so a QR
            // screen is popped and the current fragment is re-recorded.
            onBackPressed()
        }?.addTo(autoDisposable)
        // button qr code
        binding.btnQrCode.clicks().throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
            // throttleFirst drops any further taps within one second, so a quick double tap opens
            // only one QR screen.
            val url = viewModel.getQrCode()
            // A null or empty URL leaves the current screen unchanged.
            if (!url.isNullOrEmpty()) {
                // open separate screen qr code
                replaceFragment(QrCodeFragment.newInstance(url), true)
            }
        }?.addTo(autoDisposable)

        // default display frag top up
        replaceFragment(TopUpFragmentV2.newInstance(exitWhenDone), false)
    }
    // endregion ----------------------------------------------------------

    // region --------------------- replace fragment ----------------------------
    private fun replaceFragment(fragment: Fragment, isAddToBackStack: Boolean) {
        // The view model learns the new fragment before the transaction is committed.
        viewModel.setCurrentFragment(fragment)
        // Only back-stack entries let a back press return to the previous fragment; the initial
        // top-up screen is added without one, so back from it leaves the activity.
        if (isAddToBackStack) {
            // commitAllowingStateLoss commits even after the state has been saved, at the cost
            // that the change may be lost if the activity is restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss()
        }
    }
    // endregion ---------------------------------------------------------------
}
