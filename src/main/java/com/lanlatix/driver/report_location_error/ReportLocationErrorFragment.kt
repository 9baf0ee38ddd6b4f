/*
 * Runs a screen for reporting a problem at one stop of a booking: the user picks a reason from
 * radio buttons built from a fetched list, writes a description, fills up to three photo slots
 * from the camera, and submits. Arguments from newInstance are copied into the injected view model
 * in onCreate, and LiveData observers registered there turn view model changes into scrolling,
 * toasts, dialogs and navigation. A photo moves from a slot click (fileInfoAddingToList) to a
 * camera file (currentPhotoPath), then through validation and optional compression in
 * onActivityResult, and ends in onPhotoCaptured, which stores the path in the slot and in
 * viewModel.photoPathAddedList. Both fields survive recreation through onSaveInstanceState.
 * Location updates run only between onResume and onPause, and a successful push hands the arrival
 * time and coordinates to listener and goes back.
 */
package com.lanlatix.driver.report_location_error

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.databinding.FragmentReportLocationErrorBinding
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationTrackingHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.common.api.ResolvableApiException

import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message

import java.io.File
import java.io.IOException

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * Create it through newInstance so the arguments read in onCreate exist, and set listener before
 * submitting to receive the arrival result.
 */
class ReportLocationErrorFragment : Fragment() {

    /**
     * Built in onCreate because it needs a Context; onResume, onPause and the submit button all
     * use it, so it must exist before the first resume.
     */
    private lateinit var locationHelper: LocationHelper
    private val locationTrackingHelper: LocationTrackingHelper by inject()
    /**
     * Absolute path of the file the camera writes into; createImageFile sets it just before the
     * camera starts, and it is saved and restored so the result can still be found after
     * recreation.
     */
    private var currentPhotoPath: String? = null
    /**
     * The photo slot being filled; set only by a click on an empty slot or by the restore in
     * onCreateView, so compressPhotoFile and onPhotoCaptured must not run before one of those, or
     * the lateinit access throws.
     */
    private lateinit var fileInfoAddingToList: LocationFileInfo
    private lateinit var binding: FragmentReportLocationErrorBinding
    /**
     * Also handed to the layout through data binding in onCreateView, so the layout and this code
     * read the same state.
     */
    val viewModel by inject<ReportLocationViewModel>()
    var listener: OnReportLocationErrorFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Missing keys give 0 for the ints and the supplied default for the strings, so a fragment
        // made without newInstance still gets values.
        arguments?.apply {
            viewModel.apply {
                areaId = getInt(ARG_AREA_ID)
                bookingId = getString(ARG_BOOKING_ID, "")
                locationId = getString(ARG_LOCATION_ID, "")
                locationName = getString(ARG_LOCATION_NAME, "")
                totalLocation = getInt(ARG_TOTAL_LOCATION)
                locationIndex = getInt(ARG_CURRENT_LOCATION)
            }
        }
        savedInstanceState?.let {
            currentPhotoPath = it.getString(STATE_CURRENT_PHOTO_PATH)
        }
        // Must follow the argument copy above, because the label is derived from locationIndex and
        // totalLocation.
        getLocationLabelForViewModel()
        // Observers use the fragment itself as lifecycle owner, so they are registered once per
        // fragment; LiveData delivers only once the owner is started, by which time onCreateView
        // has set binding.
        observableChange()
        locationHelper = LocationHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportLocationErrorBinding.inflate(inflater, container, false)
        with(binding) {
            lifecycleOwner = this@ReportLocationErrorFragment
            viewModel = this@ReportLocationErrorFragment.viewModel
            backBtn.setOnClickListener { activity?.onBackPressed() }
        }
        // The list comes back through observeOrderActionReasonList, which adds one radio button
        // per reason.
        viewModel.getActionReasonListReportLocation()
        initAddPhotoView()
        // Must run after initAddPhotoView, because it takes the slot object out of the adapter's
        // freshly built list by the saved id; this works because getInitPhotoList gives each slot
        // an id equal to its position.
        savedInstanceState?.takeIf { it.containsKey(STATE_SLOT_ID) }?.let {
            fileInfoAddingToList = binding.adapter!!.files[it.getInt(STATE_SLOT_ID)]
        }
        initSubmitButton()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopLocationUpdate in onPause, so updates run only while the screen is
        // resumed.
        startLocationUpdates()
        // If the view model's recorded flag emits true, observeIsLocationRecordedData closes the
        // screen.
        viewModel.checkLocationRecordedData()
    }

    override fun onPause() {
        super.onPause()
        locationHelper.stopLocationUpdate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved even when null; onCreate then restores null and onActivityResult skips the photo
        // step.
        outState.putString(STATE_CURRENT_PHOTO_PATH, currentPhotoPath)
        // No slot has been clicked yet when the lateinit is unset, and reading it would throw, so
        // the slot id is saved only after a click.
        if (::fileInfoAddingToList.isInitialized) {
            outState.putInt(STATE_SLOT_ID, fileInfoAddingToList.id)
        }
        super.onSaveInstanceState(outState)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RC_TAKE_PHOTO -> {
                    // The path is restored from saved state in onCreate, so it still points at the
                    // camera's output if the fragment was recreated while the camera was open. The
                    // steps below read fileInfoAddingToList, which onItemClicked sets before the
                    // camera starts and onCreateView restores after recreation.
                    currentPhotoPath?.let { path ->
                        val photoFile = File(path)
                        
                        // Validate photo file before processing
                        if (!photoFile.exists()) {
                            // The slot stays empty; the only trace is the warning event.
                            trackErrorOnSentry("Photo file not found for compression")
                            return
                        }

                        // A zero-length capture is deleted so no empty file is left in the booking
                        // folder, and the slot stays empty.
                        if (photoFile.length() == 0L) {
                            trackErrorOnSentry("Photo file is empty or corrupted")
                            photoFile.delete()
                            return
                        }
                        
                        // Photos larger than 1 MB are compressed first
                        if (photoFile.length() > 1048576L) {
                            compressPhotoFile(photoFile)
                        } else {
                            onPhotoCaptured(photoFile)
                        }
                    }
                }
                
                // Reached after the user accepts the dialog started from onFailed with
                // RC_CHECK_SETTINGS.
                RC_CHECK_SETTINGS -> {
                    // Location settings dialog was resolved, restart location updates
                    startLocationUpdates()
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the work is cancelled if the fragment is destroyed; when it
     * finishes, the photo goes to whichever slot fileInfoAddingToList holds at that moment.
     */
    private fun compressPhotoFile(photoFile: File) {
        lifecycleScope.launch {
            try {
                val parentPath = photoFile.parent
                if (parentPath == null) {
                    trackErrorOnSentry("Invalid photo file path")
                    return@launch
                }

                // Example: locationId "L7", slot 1 and a "jpg" original give
                // "Report_Location_L7_1_Scale.jpg" in the same folder as the original.
                val compressedFileName = buildString {
                    append("Report_Location_")
                    append(viewModel.locationId)
                    append('_')
                    append(fileInfoAddingToList.id)
                    append("_Scale.")
                    append(photoFile.extension)
                }

                val compressedFile = File(parentPath, compressedFileName)

                val finalFile = CompressorHelper.compressWithDefaultSettings(
                    requireContext(),
                    photoFile,
                    compressedFile
                )
                
                // Delete original file and use the compressed one
                if (finalFile.exists() && finalFile.length() > 0) {
                    // The original is deleted only after the compressed file has been checked, so
                    // at no point does the slot lose its only copy.
                    photoFile.absoluteFile.delete()
                    onPhotoCaptured(finalFile)
                } else {
                    // Fallback to original file if compression produced invalid result
                    trackErrorOnSentry("Compression failed, using original photo")
                    onPhotoCaptured(photoFile)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On error, use original file as fallback if it still exists
                if (photoFile.exists()) {
                    trackErrorOnSentry("Compression error: ${e.message}, using original photo")
                    onPhotoCaptured(photoFile)
                } else {
                    trackErrorOnSentry("Failed to process photo: ${e.message}")
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun observableChange() {
        observeIsLocationRecordedData()
        observeOrderActionReasonList()
        observeResultOfPushDataApi()
        observeActionReasonSelectedBtnId()
        observeDescription()
        observeInvalidActionReasonSelected()
        observeInvalidPhoto()
    }

    @SuppressLint("CheckResult")
    private fun observeIsLocationRecordedData() {
        viewModel.isLocationRecordedArrivedData
            .observe(this) { result ->
                if (result) {
                    activity?.onBackPressed()
                }
            }
    }

    private fun observeActionReasonSelectedBtnId() {
        // Turns the checked button id into a position: initActionReasonRadioGroup adds buttons in
        // list order, so child index equals list index. Example: an id found on the third child
        // gives 2, and an id not found gives -1.
        viewModel.actionReasonSelectedBtnId
            .observe(this) { btnId ->
                val selectedIndex =
                    binding.radioGroup.indexOfChild(binding.radioGroup.findViewById<RadioButton>(btnId))
                viewModel.setActionReasonSelected(selectedIndex)
            }
    }

    private fun observeResultOfPushDataApi() {
        // Success builds a Location from the returned arrival coordinates, passes it with
        // arrivedAt to listener and closes the screen. Error shows a dialog, and is skipped when
        // the fragment has no context. Loading does nothing.
        viewModel.pushDataToServer
            .observe(this) { resultPushData ->
                when (resultPushData) {
                    is DataResult.Success -> {
                        // Only latitude and longitude are set; every other Location field keeps
                        // its default.
                        val location = Location("")

                        location.latitude = resultPushData.data.arrivedLat
                        location.longitude = resultPushData.data.arrivedLng

                        listener?.onSubmitted(resultPushData.data.arrivedAt!!, location)
                        activity?.onBackPressed()
                    }

                    is DataResult.Error -> {
                        ResponseHandler.handleErrorAndShowDialog(
                            context ?: return@observe,
                            resultPushData.throwable,
                            childFragmentManager
                        )
                    }
                    DataResult.Loading -> {}
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun observeOrderActionReasonList() {
        // A successful list is also stored in the global action-reason map under the current
        // areaId before the buttons are built.
        viewModel.orderActionReasonList
            .observe(this) { result ->
                when (result) {
                    is DataResult.Success -> {
                        LanlatixGlobal.actionReasonMap[viewModel.areaId] = result.data
                        initActionReasonRadioGroup(result.data)
                    }

                    is DataResult.Error -> {
                        ResponseHandler.handleErrorAndShowDialog(
                            context ?: return@observe,
                            result.throwable,
                            childFragmentManager
                        )
                    }

                    DataResult.Loading -> {}
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun observeDescription() {
        // Any change to the description clears an active invalid-reason flag, so the error state
        // ends once the user edits the text.
        viewModel.descriptionText
            .observe(this) {
                if (viewModel.invalidActionReasonSelected.value == true) {
                    viewModel.setActionReasonSelectedInvalid(false)
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun observeInvalidActionReasonSelected() {
        // On invalid, the form scrolls to the top of the description field and a long toast
        // explains the error; the toast is skipped if the fragment is detached.
        viewModel.invalidActionReasonSelected
            .observe(this) { invalid ->
                if (invalid) {
                    binding.inputDataView.smoothScrollTo(0, binding.reasonDescriptionEdt.top)
                    context?.apply {
                        val errContent = getString(R.string.err_report_location_description)

                        Toast.makeText(this, errContent, Toast.LENGTH_LONG).show()
                    }
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun observeInvalidPhoto() {
        // The adapter's invalid mark is applied to every slot. It scrolls to the photo list only
        // when the reason error is not also active, so the scroll to the description takes
        // priority.
        viewModel.invalidPhoto
            .observe(this) { isInvalid ->
                with(binding) {
                    adapter?.apply {
                        setInvalid(isInvalid)
                    }
                    adapter?.notifyDataSetChanged()

                    if (isInvalid && this@ReportLocationErrorFragment.viewModel.invalidActionReasonSelected.value != true) {
                        inputDataView.smoothScrollTo(0, attachmentRv.top)
                    }
                }
            }
    }

    /**
     * Examples: index 0 gives the "from" label; index 1 of 2 stops gives the "to" label; index 2
     * of 4 stops gives "2".
     */
    private fun getLocationLabelForViewModel() {
        viewModel.locationLabel = if (viewModel.locationIndex == 0) {
            context?.getString(R.string.address_list_item_lbl_from)
        } else if (viewModel.totalLocation == 2) {
            context?.getString(R.string.address_list_item_lbl_to)
        } else {
            viewModel.locationIndex.toString()
        }
    }

    /**
     * The first button's id is written as the selected id, so a reason is always preselected once
     * the list is non-empty; an empty list adds no buttons and selects nothing.
     */
    private fun initActionReasonRadioGroup(actionReasonList: List<ActionReason>) {
        actionReasonList.forEachIndexed { index, actionReason ->
            val radioButton = getRadioButton(actionReason.name)
            binding.radioGroup.addView(radioButton)
            if (index == 0) {
                viewModel.actionReasonSelectedBtnId.value = radioButton.id
            }
        }
    }

    private fun getRadioButton(reason: String): RadioButton {
        // With a null root the inflated button's layout_ attributes from its XML root are not
        // applied; the radio group supplies default layout params when it is added.
        val radioButton = LayoutInflater.from(context)
            .inflate(R.layout.rb_action_reason, null) as RadioButton
        radioButton.text = reason
        return radioButton
    }

    /**
     * Slots are square-ish tiles sized from screen width: a 1080-pixel-wide display gives 1080 ×
     * 0.24 = 259.2, truncated to 259 pixels.
     */
    private fun initAddPhotoView() {
        with(binding) {
            attachmentRv.layoutManager = getLayoutManager()
            val itemHeight = (DeviceDimensionsHelper.getDisplayWidth(context) * 0.24f).toInt()
            val addPhotoAdapter = AddPhotoAdapter(
                itemHeight,
                files = getInitPhotoList(),
                addPhotoItemClickListener = getAddPhotoItemClickListener()
            )
            adapter = addPhotoAdapter
        }
    }

    /**
     * Tiles run in rows, wrap to a new row when full, and spread across the width with space
     * between them.
     */
    private fun getLayoutManager(): FlexboxLayoutManager {

        return FlexboxLayoutManager(activity).apply {
            justifyContent = JustifyContent.SPACE_BETWEEN
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }

    }

    /**
     * Three empty slots with ids 0, 1 and 2; the id equals the list position, which the restore in
     * onCreateView and onRemoveBtnClicked both rely on.
     */
    private fun getInitPhotoList(): ArrayList<LocationFileInfo> {
        val list = arrayListOf<LocationFileInfo>()
        for (i in 0 until 3) {
            val item = LocationFileInfo(i, null, null)
            list.add(item)
        }
        return list
    }

    private fun getAddPhotoItemClickListener(): AddPhotoAdapter.AddPhotoItemClickListener {

        return object : AddPhotoAdapter.AddPhotoItemClickListener {
            /**
             * An empty slot opens the camera for that slot; a filled one opens a preview of its
             * file.
             */
            override fun onItemClicked(file: LocationFileInfo) {
                if (file.path.isNullOrEmpty()) {
                    fileInfoAddingToList = file
                    takePhoto()
                } else {
                    context?.let { PreviewImageDialog(it, File(file.path!!)).show() }
                }
            }

            /**
             * The slot is replaced by a fresh empty one with the same id, and its entry is removed
             * from the view model's path map, whose key is that same id.
             */
            override fun onRemoveBtnClicked(index: Int) {
                val item = LocationFileInfo(index, null, null)
                with(binding) {
                    adapter!!.apply {
                        files[index] = item
                    }
                    adapter!!.notifyItemChanged(index)
                }
                viewModel.photoPathAddedList.remove(index)
            }
        }
    }

    /**
     * The camera starts only when an app can handle the capture intent and the file can be
     * created; otherwise nothing happens. The FileProvider URI in EXTRA_OUTPUT makes the camera
     * write the full image into that file, and the result comes back under RC_TAKE_PHOTO.
     */
    private fun takePhoto() {
        context?.let { ctx ->
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                takePictureIntent.resolveActivity(ctx.packageManager)?.also {
                    val photoFile: File? = try {
                        createImageFile()
                    } catch (ex: IOException) {
                        null
                    }

                    @Suppress("DEPRECATION")
                    photoFile?.also { file ->
                        val photoURI: Uri = FileProvider.getUriForFile(
                            ctx,
                            "com.transportify.driver.provider", file
                        )
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(takePictureIntent, RC_TAKE_PHOTO)
                    }
                }
            }
        }
    }

    /**
     * createTempFile adds random digits between the prefix and ".jpg", so repeated shots for one
     * slot get distinct names, e.g. "Report_Location_L7_0" plus digits plus ".jpg". The path is
     * kept in currentPhotoPath as a side effect, and the function returns null when the fragment
     * is detached.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val context = context ?: return null
        // Create an image file name
        val storageDir = FileUtils.getBookingFolder(context, viewModel.bookingId)
        return File.createTempFile(
            "Report_Location_${viewModel.locationId}_${fileInfoAddingToList.id}",  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Updates the slot object in place, which is the same object in the adapter's list, clears the
     * invalid mark, and records the path in the view model under the slot id, replacing any
     * earlier path for that slot.
     */
    fun onPhotoCaptured(imageFile: File) {

        with(fileInfoAddingToList) {
            name = imageFile.name
            path = imageFile.absolutePath
        }

        with(binding) {
            adapter?.apply {
                setInvalid(false)
            }
            adapter?.notifyDataSetChanged()
        }
        viewModel.photoPathAddedList.put(fileInfoAddingToList.id, imageFile.absolutePath)
    }

    @SuppressLint("CheckResult")
    private fun initSubmitButton() {
        // Each click checks the form through the view model first, and a location lookup starts
        // only when the data is valid.
        binding.submitBtn.onClick()?.subscribe {
            if (viewModel.checkDataValid()) {
                locationHelper.getLastKnownLocation(SubmitLocationListener(this))
            }
        }
    }

    private fun startLocationUpdates() {
        // Started again on every resume and after a resolved settings dialog.
        locationHelper.requestLocationUpdate(true, object : LocationHelper.LocationHelperListener {
            override fun onRequestPermission() {

            }

            // Only ResolvableApiException leads to action: it opens the system settings dialog,
            // and acceptance returns through RC_CHECK_SETTINGS to restart updates. Any other
            // failure is dropped.
            override fun onFailed(exception: Exception) {
                when (exception) {
                    is ResolvableApiException -> {
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            activity?.let { exception.startResolutionForResult(it, RC_CHECK_SETTINGS) }
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    }
                }
            }

            // Null fixes are dropped; each real fix goes to the shared tracking helper.
            override fun onNewLocation(location: Location?) {
                location?.let {
                    locationTrackingHelper.onNewLocation(it)
                }
            }

        })
    }

    /**
     * Implemented by the host to receive the arrival time string and coordinates after a
     * successful submit.
     */
    interface OnReportLocationErrorFragmentListener {
        fun onSubmitted(arrivedTime: String, arrivedLocation: Location)
    }

    companion object {
        private const val ARG_AREA_ID = "ARG_AREA_ID"
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_LOCATION_ID = "ARG_LOCATION_ID"
        private const val ARG_LOCATION_NAME = "ARG_LOCATION_NAME"
        private const val ARG_TOTAL_LOCATION = "ARG_TOTAL_LOCATION"
        private const val ARG_CURRENT_LOCATION = "ARG_CURRENT_LOCATION"

        /**
         * Distinct from RC_TAKE_PHOTO so onActivityResult can tell the settings result from the
         * camera result.
         */
        private const val RC_CHECK_SETTINGS = 1002

        /**
         * Packs the stop details into arguments, so they survive recreation and are copied into
         * the view model in onCreate.
         */
        @JvmStatic
        fun newInstance(
            areaId: Int,
            bookingId: String,
            locationId: String,
            locationName: String,
            totalLocation: Int,
            locationIndex: Int
        ): ReportLocationErrorFragment {
            return ReportLocationErrorFragment().apply {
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

        /**
         * Keys for the camera path and slot id kept across recreation.
         */
        private const val STATE_CURRENT_PHOTO_PATH = "BUNDLE_CURRENT_PHOTO_PATH"
        private const val STATE_SLOT_ID = "BUNDLE_SLOT_ID"
        private const val RC_TAKE_PHOTO = 1001
    }

    /**
     * Sends a WARNING-level event whose message text is the same on every call; the specific
     * detail goes in the extra, and the booking and location ids go in tags so events can be
     * filtered by stop.
     */
    fun trackErrorOnSentry(errorContent: String) {
        val event = SentryEvent()
        event.level = SentryLevel.WARNING
        event.setExtra("error_content", errorContent)
        event.setTag("booking_id", viewModel.bookingId)
        event.setTag("location_id", viewModel.locationId)
        val message = Message().apply { message = "Image_Processing_Error_On_Report_Location_Error" }
        event.message = message
        Sentry.captureEvent(event)
    }
}
