/*
 * Shows a form where the driver picks a reason from a server-supplied list, writes a description
 * and submits both with the device's last known location. onCreate copies the fragment arguments
 * into the injected view model, derives a location label and registers LiveData observers.
 * onCreateView binds the layout and requests the reason list. When the list arrives it becomes
 * radio buttons with the first one preselected. Submitting validates through the view model, reads
 * the last known location and pushes the data; success notifies the listener and pops the screen.
 * Location updates run only between onResume and onPause, and a resolvable settings failure
 * restarts them via onActivityResult.
 */
package com.lanlatix.driver.reupload_signature

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.databinding.FragmentReUploadSignatureBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationTrackingHelper
import com.google.android.gms.common.api.ResolvableApiException
import org.koin.android.ext.android.inject

class ReUploadSignatureReasonFragment : Fragment() {
    /**
     * Assigned in onCreateView, after the observers are registered in onCreate; LiveData delivers
     * to a fragment-owned observer only once the fragment is started, so observers that touch the
     * binding run after it exists.
     */
    private lateinit var binding: FragmentReUploadSignatureBinding

    /**
     * Built at the end of onCreate, which always precedes the onResume/onPause calls that start
     * and stop updates on it.
     */
    private lateinit var locationHelper: LocationHelper

    private val locationTrackingHelper: LocationTrackingHelper by inject()

    internal val viewModel: ReUploadSignatureViewModel by inject()

    /**
     * Set by the host; it receives onSubmitted(true) after a successful push.
     */
    var listener: OnReUploadSignatureFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenshotUtil.prevent(this)

        // Absent keys fall back to 0 for ints and an empty string for strings, so an empty bundle
        // gives areaId 0 and locationIndex 0.
        arguments?.let {
            viewModel.areaId = it.getInt(ARG_AREA_ID)
            viewModel.bookingId = it.getString(ARG_BOOKING_ID, "")
            viewModel.locationId = it.getString(ARG_LOCATION_ID, "")
            viewModel.locationName = it.getString(ARG_LOCATION_NAME, "")
            viewModel.totalLocation = it.getInt(ARG_TOTAL_LOCATION)
            viewModel.locationIndex = it.getInt(ARG_CURRENT_LOCATION)
        }
        // Must follow the argument copy because the label depends on locationIndex and
        // totalLocation.
        getLocationLabelForViewModel()

        observableChange()

        locationHelper = LocationHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentReUploadSignatureBinding.inflate(inflater, container, false)

        binding.apply {
            // Lets the layout's data-binding expressions observe the view model's LiveData.
            lifecycleOwner = this@ReUploadSignatureReasonFragment
            viewModel = this@ReUploadSignatureReasonFragment.viewModel
        }

        binding.backBtn.setOnClickListener { activity?.onBackPressed() }

        // The result arrives through the orderActionReasonList observer, which builds the radio
        // buttons.
        viewModel.getActionReasonListReUploadSignature()

        initSubmitButton()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopLocationUpdate in onPause, so tracking runs only while the screen is in
        // the foreground.
        startLocationUpdates()
        viewModel.checkLocationRecordedData()
    }

    override fun onPause() {
        super.onPause()
        locationHelper.stopLocationUpdate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RC_CHECK_SETTINGS is the request code used for the settings-resolution intent, so an
        // accepted dialog restarts the updates that previously failed.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHECK_SETTINGS) {
            startLocationUpdates()
        }
    }

    //region Observable function
    private fun observableChange() {
        observeIsLocationRecordedData()
        observeOrderActionReasonList()
        observeResultOfPushDataApi()
        observeActionReasonSelectedBtnId()
        observeDescription()
        observeInvalidActionReasonSelected()
    }

    private fun observeIsLocationRecordedData() {
        // no op
    }

    private fun observeActionReasonSelectedBtnId() {
        viewModel.actionReasonSelectedBtnId.observe(this) {
            // Converts the selected button id into its child position, which matches the reason's
            // index because buttons are added in list order; for example, the third button gives
            // index 2. An id not found in the group gives a null view, and indexOfChild then
            // returns -1.
            val actionReasonSelectedView = binding.radioGroup.findViewById<RadioButton>(it)
            viewModel.setActionReasonSelected(binding.radioGroup.indexOfChild(actionReasonSelectedView))
        }
    }

    private fun observeOrderActionReasonList() {
        viewModel.orderActionReasonList.observe(this) { dataResult ->
            when (dataResult) {
                is DataResult.Success -> {
                    // Caches the list per area in a global map, replacing any earlier list for the
                    // same areaId.
                    LanlatixGlobal.actionReUploadSignatureReasonMap.put(viewModel.areaId, dataResult.data)
                    initActionReasonRadioGroup(dataResult.data)
                }
                is DataResult.Error -> {
                    // The error dialog is shown only while the fragment is attached and has a
                    // context.
                    context?.let { ResponseHandler.handleErrorAndShowDialog(it, dataResult.throwable,
                        childFragmentManager
                    ) }
                }
                DataResult.Loading -> {}
            }
        }
    }

    private fun observeResultOfPushDataApi() {
        viewModel.pushDataToServer.observe(this) { dataResult ->
            when (dataResult) {
                is DataResult.Success -> {
                    // The listener is notified before the back press so the host learns of the
                    // submission before this screen is popped.
                    listener?.onSubmitted(true)
                    activity?.onBackPressed()
                }
                is DataResult.Error -> {
                    context?.let { ResponseHandler.handleErrorAndShowDialog(it, dataResult.throwable, childFragmentManager) }
                }
                DataResult.Loading -> {}
            }
        }
    }

    private fun observeDescription() {
        viewModel.descriptionText.observe(this) {
            // Editing the description clears an active invalid flag; the check avoids emitting
            // false when it is already cleared.
            if (viewModel.invalidActionReasonSelected.value == true) {
                viewModel.setActionReasonSelectedInvalid(false)
            }
        }
    }

    private fun observeInvalidActionReasonSelected() {
        viewModel.invalidActionReasonSelected.observe(this) { invalid ->
            if (invalid) {
                binding.reasonDescriptionEdt.let {
                    binding.inputDataView.smoothScrollTo(0, it.top)
                }
                context?.let {
                    Toast.makeText(
                        it, it.getString(R.string.err_report_location_description),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    //endregion

    private fun getLocationLabelForViewModel() {
        // Index 0 shows the "from" label, and any other index on a two-location trip shows "to".
        // Otherwise the number is shown, so index 2 of 4 becomes "2".
        val label = if (viewModel.locationIndex == 0) {
            context?.getString(R.string.address_list_item_lbl_from)
        } else if (viewModel.totalLocation == 2) {
            context?.getString(R.string.address_list_item_lbl_to)
        } else {
            viewModel.locationIndex.toString()
        }
        viewModel.locationLabel = label
    }

    private fun initActionReasonRadioGroup(actionReasonList: List<ActionReason>) {

        actionReasonList.forEachIndexed { index, reason ->
            val radioButton = getRadioButton(reason.name)
            binding.radioGroup.addView(radioButton)
            if (index == 0) {
                // Preselects the first reason; setting this value triggers
                // observeActionReasonSelectedBtnId, which stores index 0 in the view model.
                viewModel.actionReasonSelectedBtnId.value = radioButton.id
            }
        }
    }

    // Responsible for created the custom radio button
    private fun getRadioButton(reason: String): RadioButton {
        return (LayoutInflater.from(context).inflate(
            R.layout.rb_action_reason, null
        ) as RadioButton)
            .also {
                // Set name for radioButton
                it.text = reason
            }
    }

    private fun initSubmitButton() {
        binding.submitBtn.onClick()?.subscribe {
            // Only valid data proceeds. If the last known location is null, nothing is sent and no
            // message appears.
            if (viewModel.checkDataValid()) {
                locationHelper.getLastKnownLocation(object : LocationHelper.LocationHelperListener {
                    override fun onNewLocation(location: Location?) {
                        if (location != null) {
                            context?.let {
                                // The recorded time is taken at submit time, not from the location
                                // fix.
                                val locationRecordedTime = TimestampUtils.getCurrentISO8601Time(it)

                                viewModel.pushDataClawbackAttributesToServer(
                                    requireContext(),
                                    location, locationRecordedTime
                                )
                            }
                        }
                    }

                    override fun onRequestPermission() = Unit
                })
            }
        }
    }

    private fun startLocationUpdates() {
        locationHelper.requestLocationUpdate(
            true,
            object : LocationHelper.LocationHelperListener {
                override fun onFailed(e: Exception) {
                    // Only resolvable failures are handled, by launching the system resolution
                    // dialog. If the fragment is detached it returns without launching, and other
                    // exceptions are ignored.
                    if (e is ResolvableApiException) {
                        try {
                            (activity ?: return).let {
                                this@ReUploadSignatureReasonFragment.startIntentSenderForResult(
                                    e.resolution.intentSender,
                                    RC_CHECK_SETTINGS, null, 0, 0, 0, null
                                )
                            }
                        } catch (e: IntentSender.SendIntentException) {
                            // A failed launch is only logged, so location updates stay stopped
                            // until the next onResume.
                            Log.e("ReUploadSignature", "onFailed: ", e)
                        }
                    }
                }

                override fun onNewLocation(location: Location?) {
                    location ?: return
                    // Each non-null fix is forwarded to the shared tracking helper; null fixes are
                    // dropped.
                    locationTrackingHelper.onNewLocation(location)
                }

                override fun onRequestPermission() = Unit
            }
        )
    }

    interface OnReUploadSignatureFragmentListener {
        /**
         * The flag defaults to false; this fragment always passes true.
         */
        fun onSubmitted(hasClawBackRequest: Boolean = false)
    }

    companion object {
        private const val ARG_AREA_ID = "ARG_AREA_ID"
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_LOCATION_ID = "ARG_LOCATION_ID"
        private const val ARG_LOCATION_NAME = "ARG_LOCATION_NAME"
        private const val ARG_TOTAL_LOCATION = "ARG_TOTAL_LOCATION"
        private const val ARG_CURRENT_LOCATION = "ARG_CURRENT_LOCATION"
        private const val STATE_CURRENT_PHOTO_PATH = "BUNDLE_CURRENT_PHOTO_PATH"
        /**
         * Shared between startIntentSenderForResult and the onActivityResult check.
         */
        private const val RC_CHECK_SETTINGS = 1002

        @JvmStatic
        fun newInstance(areaId: Int, bookingId: String, locationId: String, locationName: String, totalLocation: Int, locationIndex: Int) =
            ReUploadSignatureReasonFragment().apply {
                // Values travel in the arguments bundle so they survive fragment recreation, and
                // the keys match the ones read in onCreate.
                arguments = Bundle().apply {
                    putInt(ARG_AREA_ID, areaId)
                    putString(ARG_BOOKING_ID, bookingId)
                    putString(ARG_LOCATION_ID, locationId)
                    putString(ARG_LOCATION_NAME, locationName)
                    putInt(ARG_TOTAL_LOCATION, totalLocation)
                    putInt(ARG_CURRENT_LOCATION, locationIndex)
                }
            }
    }

}
