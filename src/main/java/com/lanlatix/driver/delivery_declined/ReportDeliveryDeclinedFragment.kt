/*
 * Runs the screen where a driver reports that a delivery at one stop was declined. The driver
 * picks a reason from radio buttons built from the server's list, may type a description, attaches
 * camera photos in three slots, and submits with the last known device location. onCreate copies
 * the arguments from newInstance into the injected view model and registers observers that drive
 * the UI from its LiveData. A photo goes from takePhoto to the camera activity and back through
 * onActivityResult, is compressed when larger than 1 MiB, and is recorded both in its adapter slot
 * and in the view model's photoPathAddedList. Location updates run from onResume to onPause and
 * are forwarded to the tracking helper.
 */
package com.lanlatix.driver.delivery_declined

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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.databinding.FragmentReportDeliveryDeclinedBinding
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.report_location_error.AddPhotoAdapter
import com.lanlatix.driver.report_location_error.LocationFileInfo
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationTrackingHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.common.api.ResolvableApiException
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ReportDeliveryDeclinedFragment : Fragment() {

    private lateinit var binding: FragmentReportDeliveryDeclinedBinding

    /**
     * Receives the navigation arguments in onCreate and is bound to the layout in onCreateView;
     * every observer below reads its LiveData.
     */
    internal val viewModel: ReportDeliveryDeclinedViewModel by inject()

    // Helper to get device's location
    private lateinit var locationHelper: LocationHelper
    
    // Helper to post driver's location
    private val locationTrackingHelper: LocationTrackingHelper by inject()

    // Attachment
    private lateinit var fileInfoAddingToList: LocationFileInfo

    /**
     * Absolute path of the file the camera is writing into. createImageFile sets it before the
     * camera starts and onActivityResult reads it back, so it is saved in onSaveInstanceState to
     * survive recreation while the camera app is in front.
     */
    private var currentPhotoPath: String? = null

    /**
     * Called only after a successful submit, just before the fragment pops itself; nothing in this
     * class sets it.
     */
    var listener: OnReportDeliveryDeclinedFragmentListener? = null

    companion object {

        /**
         * Each key written here is read back under the same string in onCreate, so a renamed key
         * must change in both places; locationIndex travels as "ARG_CURRENT_LOCATION".
         */
        @JvmStatic
        fun newInstance(
            areaId: Int,
            bookingId: String,
            locationId: String,
            locationName: String,
            totalLocation: Int,
            locationIndex: Int
        ) =
            ReportDeliveryDeclinedFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARG_AREA_ID", areaId)
                    putString("ARG_BOOKING_ID", bookingId)
                    putString("ARG_LOCATION_ID", locationId)
                    putString("ARG_LOCATION_NAME", locationName)
                    putInt("ARG_TOTAL_LOCATION", totalLocation)
                    putInt("ARG_CURRENT_LOCATION", locationIndex)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, recreation included. A missing string becomes "" and a missing
        // int becomes 0.
        arguments?.let {
            with(viewModel) {
                areaId = it.getInt("ARG_AREA_ID")
                bookingId = it.getString("ARG_BOOKING_ID", "")
                locationId = it.getString("ARG_LOCATION_ID", "")
                locationName = it.getString("ARG_LOCATION_NAME", "")
                totalLocation = it.getInt("ARG_TOTAL_LOCATION")
                locationIndex = it.getInt("ARG_CURRENT_LOCATION")
            }
        }
        // Restores the pending camera target so that a camera result delivered after recreation
        // still finds its file.
        savedInstanceState?.let {
            currentPhotoPath = it.getString("BUNDLE_CURRENT_PHOTO_PATH")
        }

        // Must follow the argument copy because it reads locationIndex and totalLocation from the
        // view model.
        getLocationLabelForViewModel()

        // Observers use the fragment, not its view, as lifecycle owner. LiveData only delivers
        // while started, which is after onCreateView has assigned binding.
        observableChange()

        // Created here so onResume and onPause always find it initialized.
        locationHelper = LocationHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReportDeliveryDeclinedBinding.inflate(inflater, container, false)
        // Lets data-binding expressions in the layout follow the view model's LiveData.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.backBtn.setOnClickListener { activity?.onBackPressed() }
        // Reasons are requested each time the view is built. The result arrives through
        // observeOrderActionReasonList, which adds the radio buttons.
        viewModel.getActionReasonListReportLocation()
        initAddPhotoView()
        // Restores which slot the camera is filling, using the saved id as a list index. This
        // works because slot ids equal their positions, 0 to 2. It must run after
        // initAddPhotoView, which creates the adapter.
        savedInstanceState?.takeIf { it.containsKey("BUNDLE_ADDING_PHOTO_SLOT_ID") }?.let {
            fileInfoAddingToList = binding.adapter!!.files[it.getInt("BUNDLE_ADDING_PHOTO_SLOT_ID")]
        }
        initSubmitButton()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with the stop in onPause, so updates run only while the screen is in front.
        startLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        // Stop location update
        locationHelper.stopLocationUpdate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("BUNDLE_CURRENT_PHOTO_PATH", currentPhotoPath)
        // The lateinit slot is unset until the driver taps an empty slot, and reading it earlier
        // would throw.
        if (::fileInfoAddingToList.isInitialized) {
            outState.putInt("BUNDLE_ADDING_PHOTO_SLOT_ID", fileInfoAddingToList.id)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result, such as a cancelled camera, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Photo taken by the camera
                1001 -> {
                    currentPhotoPath?.let {
                        // Scale down if necessary
                        val photoFile = File(it)
                        // A 3 MB photo (3,145,728 bytes) exceeds 1,048,576 and is compressed; an
                        // 800 KB photo is used as taken.
                        if (photoFile.length() > 1024 * 1024) {
                            compressPhotoFile(photoFile)
                        } else {
                            onPhotoCaptured(photoFile)
                        }
                    }
                }
                // Location settings resolved
                1002 -> {
                    // The driver accepted the settings change requested in startLocationUpdates,
                    // so updates are requested again.
                    startLocationUpdates()
                }
            }
        }
    }

    private fun compressPhotoFile(photoFile: File) {
        // Runs in lifecycleScope, so the work is cancelled if the fragment is destroyed. The
        // scaled copy is written beside the original with the slot id in its name. The original is
        // deleted only after compression succeeds; on failure a toast shows the message and the
        // slot stays empty.
        lifecycleScope.launch {
            try {
                val compressedImageFile =
                    CompressorHelper.compressWithDefaultSettings(
                        requireContext(),
                        photoFile,
                        File(
                            photoFile.parent,
                            "Report_Delivery_Failed_${viewModel.locationId}_${fileInfoAddingToList.id}_Scale.${photoFile.extension}"
                        )
                    )
                photoFile.absoluteFile.delete()
                onPhotoCaptured(compressedImageFile)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun observableChange() {
        observeOrderActionReasonList()
        observeResultOfPushDataApi()
        observeActionReasonSelectedBtnId()
        observeDescription()
        observeInvalidActionReasonSelected()
        observeInvalidPhoto()
    }

    private fun observeActionReasonSelectedBtnId() {
        // Turns the checked button's view id into its child position, which the view model uses to
        // pick the reason. An id with no matching child gives -1.
        viewModel.actionReasonSelectedBtnId.observe(this, Observer { rbActionReasonId ->
            val rbActionReason = binding.radioGroup.findViewById<RadioButton>(rbActionReasonId)
            val index = binding.radioGroup.indexOfChild(rbActionReason)
            viewModel.setActionReasonSelected(index)

        })
    }

    private fun observeResultOfPushDataApi() {
        // Success notifies the listener and leaves the screen; an error shows the shared error
        // dialog; loading is ignored.
        viewModel.pushDataToServer.observe(this, Observer {
            when (it) {
                is DataResult.Success -> {
                    val arrivedAtLocation = Location("")
                    arrivedAtLocation.latitude = it.data.arrivedLat
                    arrivedAtLocation.longitude = it.data.arrivedLng
                    listener?.onSubmitted()
                    activity?.onBackPressed()
                }
                is DataResult.Error -> {
                    context?.let { context ->
                        ResponseHandler.handleErrorAndShowDialog(
                            context, it.throwable, childFragmentManager
                        )
                    }
                }
                DataResult.Loading -> {}
            }
        })
    }

    private fun observeOrderActionReasonList() {
        viewModel.orderActionReasonList.observe(this, Observer {
            when (it) {
                is DataResult.Success -> {
                    // Caches the reasons globally per area id, then builds the buttons.
                    LanlatixGlobal.actionDeliveryDeclinedReasonMap.put(viewModel.areaId, it.data)
                    initActionReasonRadioGroup(it.data)
                }
                is DataResult.Error -> {
                    context?.let { context ->
                        ResponseHandler.handleErrorAndShowDialog(
                            context, it.throwable, childFragmentManager
                        )
                    }
                }
                DataResult.Loading -> {}
            }
        })
    }

    private fun observeDescription() {
        // Any edit to the description clears a showing invalid-reason error.
        viewModel.descriptionText.observe(this, Observer {
            if (viewModel.invalidActionReasonSelected.value == true) {
                viewModel.setActionReasonSelectedInvalid(false)
            }
        })
    }

    private fun observeInvalidActionReasonSelected() {
        // Reacts only to true: scrolls the form to the description field and shows a long toast.
        viewModel.invalidActionReasonSelected.observe(this, Observer { invalid ->
            if (invalid) {
                val descriptionEdt = binding.reasonDescriptionEdt
                binding.inputDataView.smoothScrollTo(0, descriptionEdt.top)
                context?.let {
                    Toast.makeText(
                        it,
                        it.getString(R.string.err_report_location_description),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    private fun observeInvalidPhoto() {
        // The adapter redraws every slot with the flag. Scrolling to the photos happens only when
        // the description error is not also showing, so that error keeps the scroll.
        viewModel.invalidPhoto.observe(this, Observer { invalid ->
            val recyclerView = binding.attachmentRv
            binding.adapter?.setInvalid(invalid)
            binding.adapter?.notifyDataSetChanged()
            if (invalid && viewModel.invalidActionReasonSelected.value != true) {
                binding.inputDataView.smoothScrollTo(0, recyclerView.top)
            }
        })
    }

    private fun getLocationLabelForViewModel() {
        val si = viewModel.locationIndex
        val total = viewModel.totalLocation
        // Index 0 gets the "from" label; when there are exactly two stops, the other one gets
        // "to"; otherwise the label is the index itself, e.g. stop 3 of 5 shows "3".
        val locationLabel = if (si == 0) {
            context?.getString(R.string.address_list_item_lbl_from)
        } else {
            if (total == 2)
                context?.getString(R.string.address_list_item_lbl_to)
            else
                viewModel.locationIndex.toString()
        }
        viewModel.locationLabel = locationLabel
    }

    private fun initActionReasonRadioGroup(actionReasonList: List<ActionReason>) {
        // Buttons are appended in list order. The first button's id is pushed into
        // actionReasonSelectedBtnId, and the observer turns it into index 0. An empty list leaves
        // nothing selected.
        actionReasonList.forEachIndexed { index, actionReason ->
            val rb = getRadioButton(actionReason.name)
            binding.radioGroup.addView(rb)
            if (index == 0) {
                viewModel.actionReasonSelectedBtnId.value = rb.id
            }
        }
    }

    private fun getRadioButton(reason: String): RadioButton {
        // The layout's root must be a RadioButton or the cast throws. With a null parent, layout
        // params apply only once addView attaches it.
        val rbReason = LayoutInflater.from(context).inflate(R.layout.rb_action_reason, null)
                as RadioButton
        rbReason.text = reason
        return rbReason
    }

    private fun initAddPhotoView() {
        binding.attachmentRv.layoutManager = getLayoutManager()
        // Each item is 24% of the display width, e.g. 1080 px gives 259 px, so three items fit one
        // row with space between them.
        val itemSize = (DeviceDimensionsHelper.getDisplayWidth(context) * 0.24f).toInt()
        val list = getInitPhotoList()
        val listener = getAddPhotoItemClickListener()
        val adapter = AddPhotoAdapter(itemSize, list, addPhotoItemClickListener = listener)
        binding.adapter = adapter
    }

    private fun getLayoutManager(): FlexboxLayoutManager {
        val lm = FlexboxLayoutManager(activity)
        with(lm) {
            justifyContent = JustifyContent.SPACE_BETWEEN
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }
        return lm
    }

    private fun getInitPhotoList(): ArrayList<LocationFileInfo> {
        val list: ArrayList<LocationFileInfo> = ArrayList()
        // Three empty slots with ids 0, 1 and 2 matching their positions; restoring and removal
        // both rely on id equal to index.
        for (i in 0..2) {
            val file = LocationFileInfo(i, null, null)
            list.add(file)
        }
        return list
    }

    private fun getAddPhotoItemClickListener(): AddPhotoAdapter.AddPhotoItemClickListener {
        return object : AddPhotoAdapter.AddPhotoItemClickListener {
            override fun onItemClicked(file: LocationFileInfo) {
                // An empty slot is remembered as the camera target before the camera starts; a
                // filled slot opens a preview instead.
                if (file.path.isNullOrEmpty()) {
                    fileInfoAddingToList = file
                    takePhoto()
                } else {
                    context?.let {
                        val previewImageDialog = PreviewImageDialog(it, File(file.path!!))
                        previewImageDialog.show()
                    }
                }
            }

            override fun onRemoveBtnClicked(index: Int) {
                // Puts a fresh empty slot with the same index in place and drops the path from the
                // view model map keyed by that index; the file on disk stays.
                binding.adapter!!.let {
                    it.files[index] = LocationFileInfo(index, null, null)
                    it.notifyItemChanged(index)
                    viewModel.photoPathAddedList.remove(index)
                }
            }
        }
    }

    private fun takePhoto() {
        // Nothing happens when no app handles the capture intent or the file cannot be created.
        // FileProvider gives the camera app a content URI into app storage, and the authority
        // string must match a FileProvider declared for this app.
        context?.let { context ->
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                takePictureIntent.resolveActivity(context.packageManager)?.also {
                    // Create the File where the photo should go
                    val photoFile: File? = try {
                        createImageFile()
                    } catch (ex: IOException) {
                        null
                    }
                    // Continue only if the File was successfully created
                    photoFile?.also {
                        val photoURI: Uri = FileProvider.getUriForFile(
                            context,
                            "com.transportify.driver.provider", it
                        )
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(
                            takePictureIntent,
                            1001
                        )
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Returns null when detached. createTempFile inserts random characters before ".jpg", so
        // repeated shots for a slot get distinct files. Setting currentPhotoPath here is what
        // onActivityResult depends on.
        val context = context ?: return null
        val storageDir: File =
            FileUtils.getBookingFolder(context, viewModel.bookingId)
        val file = File.createTempFile(
            "Report_Location_${viewModel.locationId}_${fileInfoAddingToList.id}", ".jpg", storageDir
        ).apply {
            currentPhotoPath = absolutePath
        }
        return file
    }

    private fun onPhotoCaptured(file: File) {
        // Mutates the slot object that the adapter list holds, then redraws and records the path
        // under the slot id, replacing any earlier path for that slot.
        fileInfoAddingToList.name = file.name
        fileInfoAddingToList.path = file.absolutePath
        binding.adapter?.setInvalid(false)
        binding.adapter?.notifyDataSetChanged()

        viewModel.photoPathAddedList.put(fileInfoAddingToList.id, file.absolutePath)
    }

    private fun initSubmitButton() {
        // checkDataValid in the view model decides whether to send; the invalid flags it exposes
        // are watched by the observers above. When no last known location is available, nothing is
        // sent.
        binding.submitBtn.onClick()?.subscribe {
            if (viewModel.checkDataValid()) {
                locationHelper.getLastKnownLocation(object :
                    LocationHelper.LocationHelperListener {
                    override fun onNewLocation(location: Location?) {
                        location?.let {
                            context?.let {
                                val arrivedTime = TimestampUtils.getCurrentISO8601Time(it)
                                viewModel.pushDataToServer(it, location, arrivedTime)
                            }
                        }
                    }

                    override fun onRequestPermission() {}
                })
            }
        }
    }

    private fun startLocationUpdates() {
        // Every new fix goes to the tracking helper. A resolvable failure starts the system
        // settings dialog with request code 1002, which onActivityResult answers by calling this
        // method again.
        locationHelper.requestLocationUpdate(true, object :
            LocationHelper.LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                location?.let { locationTrackingHelper.onNewLocation(location) }
            }

            override fun onFailed(e: Exception) {
                if (e is ResolvableApiException) {
                    try {
                        activity?.let {
                            e.startResolutionForResult(it, 1002)
                        }
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }
                }
            }

            override fun onRequestPermission() {}
        })
    }

    /**
     * Implemented by the host to learn that the report was accepted by the server.
     */
    interface OnReportDeliveryDeclinedFragmentListener {
        fun onSubmitted()
    }
}
