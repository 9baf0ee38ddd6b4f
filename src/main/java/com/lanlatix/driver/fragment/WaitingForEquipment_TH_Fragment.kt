package com.lanlatix.driver.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.lanlatix.driver.R
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DownloadFileManager
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.viewmodel.BookingRequestViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import java.io.File
import java.util.Observer

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer, EasyPermissions.PermissionCallbacks {
    private var bitmapLeftSideVehicle: Bitmap? = null
    private var bitmapRearBackVehicle: Bitmap? = null
    private var bitmapRightSideVehicle: Bitmap? = null
    private var bitmapBackgroundCheck: Bitmap? = null
    private var bitmapReceipt: Bitmap? = null
    private var creditAmountModel: CreditAmountModel? = null
    private var currentRequestCode = 0
    private var formLink: String? = null
    private var mCurrentImageFile: File? = null
    private var preBackgroundCheckDocumentUrl: String? = null
    private var preDepositProveUrl: String? = null
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    private var settingsModel: SettingsModel? = null
    private val viewModel: BookingRequestViewModel by sharedViewModel()
    private val settingRepository: SettingRepository by inject()
    /**
     * Every change of the watched node runs this and touches binding and context!!, so it must be
     * attached only while the view exists.
     */
    private val databaseValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            try {
                // The cast throws if the node is empty or not a map; the catch below still reloads
                // the statuses, so the screen never stays stale after a bad snapshot.
                val map = dataSnapshot.value as HashMap<*, *>
                // The stored clearance type is compared with the server value, so section 1 is
                // reset only when the type actually changes: back to option 1, with the photo
                // hidden, pending URLs and bitmaps dropped, and both photo previews cleared.
                if (prePoliceClearanceType != map["th_police_clearance_type"]) {
                    prePoliceClearanceType = map["th_police_clearance_type"].toString()
                    binding.rdgSection1Options.check(binding.rdSection1Option1.id)
                    binding.imvSection1Photoo.visibility = View.GONE
                    ImageLoaderUtil.loadImageView(context!!, "", binding.imvSection1Photoo)
                    preDepositProveUrl = null
                    preBackgroundCheckDocumentUrl = null
                    bitmapReceipt = null
                    bitmapBackgroundCheck = null
                    updateUIImagePhotoReceipt(
                            false,
                            false,
                            null,
                            null,
                            false
                    )
                    updateUIImagePhotoBackground(
                            false,
                            false,
                            null,
                            null,
                            false
                    )
                    // After the reset, type "1" leaves no option checked, "3" selects option 2,
                    // and any other type keeps option 1.
                    if (prePoliceClearanceType != null) {
                        when (prePoliceClearanceType) {
                            "1" -> binding.rdgSection1Options.clearCheck()
                            "3" -> binding.rdgSection1Options.check(binding.rdSection1Option2.id)
                        }
                    }
                }
                // Only when the driver picked "no public licence" but the server reports a pending
                // check that has a public service licence. The flag is cleared before the update
                // so it is sent once per choice; every other change just reloads the checklist
                // statuses.
                if (isChooseNoPublicLicense && "pending" == map["background_check_status"]
                        && map["background_check_has_public_service_license"] == true
                ) {
                    isChooseNoPublicLicense = false
                    viewModel.updateQuickStartBackgroundCheckLicense(
                            context!!,
                            null,
                            "",
                            false
                    )
                } else {
                    viewModel.getQuicStartCheckListStatuses(context)
                }
            } catch (e: Exception) {
                Log.d("databaseValueEvent", "Exception onDataChange: " + e.message)
                viewModel.getQuicStartCheckListStatuses(context)
            }
        }

        // A cancelled read is only logged; the screen keeps its last state.
        override fun onCancelled(error: DatabaseError) {
            // Failed to read value
            Log.d("Onboarding", "Failed to read value.", error.toException())
        }
    }
    /**
     * Failure and pause hide the progress bar; start only shows a toast and running does nothing.
     */
    private var iDownloadListenerStatus = object : DownloadFileManager.IDownloadListenerStatus {
        override fun onDownloadStart() {
            Toast.makeText(context, getString(R.string.msg_downloading), Toast.LENGTH_LONG).show()
        }

        override fun onDownloadFail() {
            binding.progressBarDownload.setVisible(false)
            Toast.makeText(context, getString(R.string.msg_download_failed), Toast.LENGTH_LONG).show()
        }

        override fun onDownloadPause() {
            binding.progressBarDownload.setVisible(false)
        }

        override fun onDownloadRunning() {}
    }
    /**
     * A picked image is wrapped in an Intent so it takes the same path as other file results; a
     * cancelled pick (null uri) is ignored.
     */
    private val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    getDataAfterUserSelectFile(Intent().setData(uri))
                }
            }
    private var databaseRef: DatabaseReference? = null
    private val database: FirebaseDatabase = Firebase.database
    private var vehiclePhotoLeftSideStatus = ""
    private var vehiclePhotoRightSideStatus = ""
    private var vehiclePhotoRearBackStatus = ""
    private var preCheckedId: Int? = null
    private var prePoliceClearanceType: String? = null
    private var isRetakePhotoVehicleLeftSide = false
    private var isRetakePhotoVehicleRightSide = false
    private var isRetakePhotoVehicleRearBack = false
    private var isRetakePhotoReceipt = false
    private var isRetakePhotoDocument = false
    private var permissionDialog: CommonDialog? = null
    private var isChooseNoPublicLicense = false
    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit, so nothing may touch it before this runs.
        binding = FragmentWaitingForEquipmentThBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    companion object {
        const val TH_BANK_NAME = "Citibank"
        const val REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH = 1001
        const val REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH = 1002
        const val REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH = 1003
        const val REQUEST_DOWNDLOAD_PDF_FILE = 1004
        const val REQUEST_ADD_PICTURE_RECEIPT_TH = 1005
        const val REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH = 1000
        const val RC_SELECT_PICTURE_RECEIPT = 1006
        const val RC_PERMISSION_SETTING = 10000
        const val RC_PERMISSION_STORAGE_TO_FILE = 1001
        private const val MISSING_FILE_NAME = "missing.png"
        const val PARAM_KEY_VEHICLE_INSPECTION_IMAGE1 = "vehicle_inspection_image1"
        const val PARAM_KEY_VEHICLE_INSPECTION_IMAGE2 = "vehicle_inspection_image2"
        const val PARAM_KEY_VEHICLE_INSPECTION_IMAGE3 = "vehicle_inspection_image3"
        const val PARAM_KEY_BACKGROUND_CHECK_DOCUMENT = "background_check_document"
    }
}
