/*
 * Shows and edits the home watch set, the entry whose isHome is true in the shared
 * WatchSetV2ViewModel list. Each emission of watchSets refills the address text, the go-home and
 * leave-home switches and their auto-turn-off tooltips. Each emission of isUpdatingWatchSet sets
 * the switch overlays and the progress display. A switch tap writes the new flag into the model in
 * place and sends it through updateWatchSets. Tapping the address opens NewChooseLocationActivity,
 * and a changed result is written into the same model and sent the same way.
 */
package com.lanlatix.driver.watch_sets_v2.ui.go_home

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.NewChooseLocationActivity
import com.lanlatix.driver.databinding.FragmentWatchSetV2GoHomeBinding
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.watch_sets_v2.ui.BaseWatchSetV2Fragment
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import com.jakewharton.rxbinding3.view.clicks
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class WatchSetV2HomeFragment : BaseWatchSetV2Fragment(), View.OnClickListener {
    private lateinit var binding: FragmentWatchSetV2GoHomeBinding
    /**
     * sharedViewModel scopes the view model to the host activity, so every fragment there that
     * asks for it gets this same instance and list.
     */
    private val viewModel by sharedViewModel<WatchSetV2ViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started; the callback does nothing unless the fragment still has a context
        // and is added.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (this.context != null && this.isAdded) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data: Intent? = result.data
                        val pickupLoc =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                data?.getParcelableExtra(
                                    "BUNDLE_DROP_OFF_LOCATION",
                                    GeoLocation::class.java
                                )
                            } else {
                                data?.getParcelableExtra<Parcelable>("BUNDLE_DROP_OFF_LOCATION") as? GeoLocation
                            }

                        pickupLoc?.let {
                            viewModel.watchSets.value?.let { watchSets ->
                                val goHomeWatchSet = watchSets.find { it.isHome } ?: return@registerForActivityResult
                                // Identical latitude, longitude and text mean the pick is
                                // unchanged, so no update request is sent.
                                if ((goHomeWatchSet.destinationLatitude == it.latLng?.latitude
                                            && goHomeWatchSet.destinationLongitude == it.latLng?.longitude
                                            && goHomeWatchSet.destination == it.fullText)
                                ) {
                                    return@let
                                } else {
                                    goHomeWatchSet.destination = it.fullText
                                    // A location without latLng stores 0.0 for both coordinates.
                                    goHomeWatchSet.destinationLatitude = it.latLng?.latitude ?: 0.0
                                    goHomeWatchSet.destinationLongitude = it.latLng?.longitude ?: 0.0
                                    updateHomeAddress(goHomeWatchSet)
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Stays null until onCreate runs; onEditClick launches through a safe call.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be assigned here, before onViewCreated wires observers and listeners
        // that read it.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_watch_set_v2_go_home,
            container, false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        initView()
    }

    override fun onClick(v: View?) {
        // Only the edit-address row registers this listener; any other id does nothing.
        when (v?.id) {
            binding.lnEditAddress.id -> {
                onEditClick()
            }
        }
    }

    private fun observeData() {
        // Tied to viewLifecycleOwner, so the observers stop with the view and are added afresh
        // when it is recreated.
        viewModel.watchSets.observe(viewLifecycleOwner) { watchSets ->
            handleWatchSetData(watchSets)
            // handleWatchSetData and this call derive goHome visibility from the same destination,
            // so they agree; this one also sets leaveHome visibility, the titles and the address
            // background.
            checkToHandleUIBaseOnAddress()
        }

        viewModel.isUpdatingWatchSet.observe(viewLifecycleOwner) { isUpdating ->
            handleSwitchFocusable(isUpdating!!)
            handleProgress(isUpdating)
        }
    }

    private fun initView() {
        // throttleFirst passes only the first click in each 500 ms window, so taps at 0 ms and 300
        // ms send one request; isChecked is read when the click is handled.
        binding.goHome.smSwitch.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                changeStatusGoHomeWatchSet(binding.goHome.smSwitch.isChecked)
            }.disposeBy(onDestroy)

        binding.leaveHome.smSwitch.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                changeStatusLeaveHomeWatchSet(binding.leaveHome.smSwitch.isChecked)
            }.disposeBy(onDestroy)

        binding.lnEditAddress.setOnClickListener(this)
        // Reads the current value at view creation; later emissions run it again through the
        // observer.
        checkToHandleUIBaseOnAddress()
    }

    private fun handleWatchSetData(watchSets: ArrayList<WatchSetModel>) {
        // With no home watch set nothing is redrawn and the views keep their earlier contents.
        val goHomeWatchSet = watchSets.find { it.isHome } ?: return

        binding.tvAddress.text = goHomeWatchSet.destination ?: ""
        // Divider and go-home row appear only for a non-empty address, so a null destination hides
        // both.
        binding.vDivider.setVisible(binding.tvAddress.text.isNotEmpty())
        binding.goHome.root.setVisible(binding.tvAddress.text.isNotEmpty())
        // Switch states are copied from the model on every emission.
        binding.goHome.smSwitch.isChecked = goHomeWatchSet.isEnable
        binding.leaveHome.smSwitch.isChecked = goHomeWatchSet.enableLeaveHome

        goHomeWatchSet.run {
            handleAutoTurnOffMessage(
                autoTurnOffAt = autoTurnOffGoHomeAt,
                isToggleOn = isEnable,
                tooltipView = binding.goHome.tvTooltip,
                messageResId = R.string.message_auto_turn_off_go_home
            )

            handleAutoTurnOffMessage(
                autoTurnOffAt = autoTurnOffLeaveHomeAt,
                isToggleOn = enableLeaveHome,
                tooltipView = binding.leaveHome.tvTooltip,
                messageResId = R.string.message_auto_turn_off_leave_home
            )
        }
    }

    /**
     * Shows the tooltip only when the toggle is on and autoTurnOffAt, read as seconds, is non-zero
     * and in the future, filling messageResId with the formatted time and date. A null or zero
     * value, a toggle that is off, or a past time hides it.
     */
    private fun handleAutoTurnOffMessage(
        autoTurnOffAt: Long?,
        isToggleOn: Boolean,
        tooltipView: View,
        messageResId: Int
    ) {
        val isValidTimestamp = autoTurnOffAt != null && autoTurnOffAt != 0L
        if (isValidTimestamp && isToggleOn) {
            // Seconds to milliseconds: a stored 90 becomes 90,000 ms, earlier than now, so the
            // else branch hides the tooltip.
            val autoTurnOffAtMilliSeconds = autoTurnOffAt!! * 1000
            if (autoTurnOffAtMilliSeconds > System.currentTimeMillis()) {
                tooltipView.isVisible = true
                val goHomeTimeAndDateUI = TimestampUtils.getTimeAndDateByDefault(
                    context,
                    autoTurnOffAtMilliSeconds
                )
                (tooltipView as? TextView)?.text =
                    context?.getString(messageResId, goHomeTimeAndDateUI)
            } else {
                tooltipView.isVisible = false
            }
        } else {
            tooltipView.isVisible = false
        }
    }


    /**
     * Mutates the shared model in place, so the LiveData list reflects the new state before the
     * request completes. Toggles pass shouldDelayLoading = true; address edits pass false.
     */
    private fun changeStatusGoHomeWatchSet(isEnabled: Boolean) {
        viewModel.watchSets.value?.let {
            val goHomeWatchSet = it.find { it.isHome } ?: return
            goHomeWatchSet.enable = isEnabled
            viewModel.updateWatchSets(
                watchSetId = goHomeWatchSet.id,
                watchSetModel = goHomeWatchSet,
                shouldDelayLoading = true
            )
        }
    }

    /**
     * Finds the same home watch set as the go-home toggle and changes only enableLeaveHome.
     */
    private fun changeStatusLeaveHomeWatchSet(isEnabled: Boolean) {
        viewModel.watchSets.value?.let {
            val leaveHomeWatchSet = it.find { it.isHome } ?: return
            leaveHomeWatchSet.enableLeaveHome = isEnabled
            viewModel.updateWatchSets(
                watchSetId = leaveHomeWatchSet.id,
                watchSetModel = leaveHomeWatchSet,
                shouldDelayLoading = true
            )
        }
    }

    /**
     * Sends the already-mutated model with shouldDelayLoading = false.
     */
    private fun updateHomeAddress(goHomeWatchSet: WatchSetModel) {
        viewModel.updateWatchSets(
            watchSetId = goHomeWatchSet.id,
            watchSetModel = goHomeWatchSet,
            shouldDelayLoading = false
        )
    }

    private fun handleSwitchFocusable(isEnable: Boolean) {
        binding.goHome.vOverrideView.apply {
            isClickable = isEnable
            isFocusable = isEnable
        }

        binding.leaveHome.vOverrideView.apply {
            isClickable = isEnable
            isFocusable = isEnable
        }
    }

    private fun onEditClick() {
        // Stops when detached, since requireContext below would throw.
        if (context == null) return
        viewModel.watchSets.value?.let {
            // Assigned once inside the apply block, which Kotlin permits because apply runs its
            // block in place exactly once.
            val goHomeLocation: GeoLocation
            val homeWatchSet = it.find { it.isHome } ?: return
            val locIntent = Intent(requireContext(), NewChooseLocationActivity::class.java)
            val bundle = Bundle().apply {
                // The flags mark this as a go-home pick, not a pick-up; the current home address
                // travels as ARG_PICKUP_LOCATION.
                putBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)
                putBoolean("BUNDLE_IS_GO_HOME_LOCATION", true)
                goHomeLocation = GeoLocation().apply {
                    fullText = homeWatchSet.destination ?: ""
                    // Double.toString is used, so 10.5 becomes "10.5" and a coordinate stored as
                    // 0.0 becomes "0.0".
                    lat = homeWatchSet.destinationLatitude.toString()
                    lng = homeWatchSet.destinationLongitude.toString()
                }
                putParcelable("ARG_PICKUP_LOCATION", goHomeLocation)
            }
            locIntent.putExtras(bundle)

            resultLauncher?.launch(locIntent)
        }
    }

    private fun checkToHandleUIBaseOnAddress() {
        viewModel.watchSets.value?.let {
            val goHomeWatchSet = it.find { it.isHome } ?: return
            // A null or an empty destination both count as no address; both switch rows are then
            // hidden and the address box gets the dbdbdb background instead of f1f1f1.
            val noGoHomeLocation: Boolean = goHomeWatchSet.destination.isNullOrEmpty()

            binding.goHome.root.setVisible(!noGoHomeLocation)
            binding.goHome.tvTitle.text = getString(R.string.txt_go_home)
            binding.leaveHome.root.setVisible(!noGoHomeLocation)
            binding.leaveHome.tvTitle.text = getString(R.string.txt_leave_home)

            binding.tvAddress.background = if (noGoHomeLocation)
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_text_address_gohome_dbdbdb_4dp)
            else
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_text_address_gohome_f1f1f1_4dp)
        }
    }
}
