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
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.viewstate.BookingRequestViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lanlatix.driver.ui.util.setEnabled
import androidx.core.view.isGone
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.PermissionUtils
import com.moengage.core.internal.utils.CoreUtils
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.util.ImageUtil
import java.io.IOException
import com.lanlatix.driver.ui.util.setEnabled as setViewEnabled
import com.lanlatix.driver.ui.util.setEnabled as setEnabledView
import com.lanlatix.driver.util.DocumentUtil
import java.util.Observable

/**
 * One onClick serves every clickable view by matching it against binding's views; the java.util
 * Observer side receives BaseObservable broadcasts only between onResume and onPause; the
 * EasyPermissions callbacks handle the storage request made from selectImageFromDevice.
 */
class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer, EasyPermissions.PermissionCallbacks {
    /**
     * Bitmaps captured for each slot and not yet uploaded; onActivityResult sets them together
     * with the matching isRetake* flag, and previews and submit handlers read them only while that
     * flag is true.
     */
    private var bitmapLeftSideVehicle: Bitmap? = null
    private var bitmapRearBackVehicle: Bitmap? = null
    private var bitmapRightSideVehicle: Bitmap? = null
    private var bitmapBackgroundCheck: Bitmap? = null
    /**
     * The receipt can also come from the gallery through onPhotoReceiptSelected; it is cleared
     * when the clearance type changes and after updateUIDeposit has shown it once against a real
     * server proof URL.
     */
    private var bitmapReceipt: Bitmap? = null
    /**
     * Latest credit amount from the view model; onCreditAmountChange formats the deposit amount
     * with its currency.
     */
    private var creditAmountModel: CreditAmountModel? = null
    /**
     * Which capture or download was started last, so onRequestPermissionsResult can restart that
     * same action once storage permission is granted.
     */
    private var currentRequestCode = 0
    /**
     * Copy of the settings form link taken when the download button is pressed, kept so the
     * download can be retried after a permission grant.
     */
    private var formLink: String? = null
    /**
     * File the camera writes into; onActivityResult reads the photo back from this field, so only
     * one capture can be outstanding and a new takePhoto call replaces the target.
     */
    private var mCurrentImageFile: File? = null
    /**
     * Last document URL loaded in the deposit_paid state, so identical server pushes don't reload
     * the same image; the clearance-type reset sets it back to null to force a reload.
     */
    private var preBackgroundCheckDocumentUrl: String? = null
    /**
     * Last deposit proof URL loaded in the submitted deposit state; same reload guard and reset as
     * the document URL.
     */
    private var preDepositProveUrl: String? = null
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    /**
     * Filled asynchronously by each getSettings subscription; stays null until the first emission,
     * so the download button does nothing before then.
     */
    private var settingsModel: SettingsModel? = null
    /**
     * Scoped to the host activity by Koin, so the same instance and its LiveData are shared with
     * other screens of that activity.
     */
    private val viewModel: BookingRequestViewModel by sharedViewModel()
    private val settingRepository: SettingRepository by inject()
    // Java getter form of the two properties above, which several handlers call.
    @JvmName("viewModelValue")
    private fun getViewModel() = viewModel
    @JvmName("settingRepositoryValue")
    private fun getSettingRepository() = settingRepository
    /**
     * Reads only the clearance type, background check status and license flag straight from the
     * snapshot; every other field reaches the screen through the view model fetch that each branch
     * below triggers.
     */
    private val databaseValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            try {
                // A missing node (null value) or a non-map value makes this cast throw, and the
                // catch below still refetches, so a malformed snapshot never leaves the screen
                // stale.
                val map = dataSnapshot.value as HashMap<*, *>
                // The stored clearance type is compared with the server value's text (null when
                // missing), so section 1 is reset only when the type actually changes: back to
                // option 1, with the photo hidden, pending URLs and bitmaps dropped, and both
                // photo previews cleared.
                if (prePoliceClearanceType != map["th_police_clearance_type"]?.toString()) {
                    prePoliceClearanceType = map["th_police_clearance_type"]?.toString()
                    binding.rdgSection1Options.check(binding.rdSection1Option1.id)
                    binding.imvSection1Photoo.visibility = View.GONE
                    // Loading an empty URL blanks the view so no earlier document stays visible
                    // behind the hidden image.
                    ImageLoaderUtil.loadImageView(context!!, "", binding.imvSection1Photoo)
                    preDepositProveUrl = null
                    preBackgroundCheckDocumentUrl = null
                    bitmapReceipt = null
                    bitmapBackgroundCheck = null
                    // Passing false for the last argument also hides the remove icon and the
                    // submit button of the receipt and document slots, so nothing from the old
                    // type can be submitted.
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
                    // After the reset to option 1, type "1" clears the selection and "3" selects
                    // option 2; any other value keeps option 1. clearCheck fires the change
                    // listener with -1, which is stored in preCheckedId and later passed back to
                    // check by backgroundCheckUIDefault, keeping the group cleared.
                    if (prePoliceClearanceType != null) {
                        when (prePoliceClearanceType) {
                            "1" -> binding.rdgSection1Options.clearCheck()
                            "3" -> binding.rdgSection1Options.check(binding.rdSection1Option2.id)
                        }
                    }
                }
                // Handles a driver who chose option 1 (no license) while the server reports a
                // pending check that has a public service license: the flag is cleared first so
                // the correction is sent only once per selection. The license flag must be the
                // Boolean true; a string "true" takes the else branch.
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
                // Any parse failure is logged and followed by the same refetch as the normal path.
                Log.d("databaseValueEvent", "Exception onDataChange: " + e.message)
                viewModel.getQuicStartCheckListStatuses(context)
            }
        }

        // Only logs; no refetch or UI change follows a cancelled read.
        override fun onCancelled(error: DatabaseError) {
            // Failed to read value
            Log.d("Onboarding", "Failed to read value.", error.toException())
        }
    }
    /**
     * Download callbacks shared by every download started from loadPdfUrl; the spinner shown there
     * is hidden on failure, pause or completion, while start only shows a toast and running does
     * nothing.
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
     * Fallback gallery picker used when the storage-permission helper reports false. The URI is
     * wrapped in an Intent so it follows the same path as the document picker result; a cancelled
     * pick gives null and is ignored. Registration happens at construction because launchers must
     * be registered before the fragment starts.
     */
    private val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    getDataAfterUserSelectFile(Intent().setData(uri))
                }
            }
    /**
     * Set only when a current driver exists; onDestroyView detaches the listener through it.
     */
    private var databaseRef: DatabaseReference? = null
    private val database: FirebaseDatabase = Firebase.database
    /**
     * Status last rendered for each vehicle side; the empty start value differs from any server
     * status, so the first non-null status always draws its preview, and totalImage reads these to
     * count sides still missing.
     */
    private var vehiclePhotoLeftSideStatus = ""
    private var vehiclePhotoRightSideStatus = ""
    private var vehiclePhotoRearBackStatus = ""
    /**
     * Radio id last reported by the option listener, restored by backgroundCheckUIDefault; null
     * until the group is checked or cleared for the first time.
     */
    private var preCheckedId: Int? = null
    /**
     * Starts null, so the first snapshot carrying a clearance type counts as a change and runs the
     * section 1 reset.
     */
    private var prePoliceClearanceType: String? = null
    /**
     * True while the slot shows a local bitmap that has not been uploaded; previews then show the
     * bitmap instead of the server URL, and the vehicle flags decide which sides the submit button
     * uploads.
     */
    private var isRetakePhotoVehicleLeftSide = false
    private var isRetakePhotoVehicleRightSide = false
    private var isRetakePhotoVehicleRearBack = false
    private var isRetakePhotoReceipt = false
    private var isRetakePhotoDocument = false
    /**
     * At most one permission dialog at a time; showPermissionDialog dismisses the previous one
     * before building a new one.
     */
    private var permissionDialog: CommonDialog? = null
    /**
     * Mirrors whether option 1 is checked; set by the radio listener, onQuickStartCheckListChange
     * and onResume, read and cleared by the Firebase listener.
     */
    private var isChooseNoPublicLicense = false
    /**
     * Accessed by listeners and observers; any of them running before onCreateView would throw for
     * an uninitialized property.
     */
    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWaitingForEquipmentThBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Every control below shares this fragment as its listener; onClick tells them apart
            // by comparing the clicked view with each binding view.
            btnViewAndSign.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            viewUploadDocument.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            imvSection1Photoo.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            imvSection2PhotoLeft.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            imvSection2PhotoRight.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            imvSection2PhotoRear.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            btnSection1DownloadForm.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            imgRemoveRearBackPhoto.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            imgRemoveRightSidePhoto.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            imgRemoveLeftSidePhoto.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            btnSubmitVehiclePhoto.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            layoutUploadReceipt.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            imgRemoveReceipt.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            btnSubmitDeposit.setOnClickListener(this@WaitingForEquipment_TH_Fragment)
            btnCopy.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            btnSubmitBackground.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            imgRemoveDocument.setOnClickListener(this@WaitingForEquipment_TH_Fragment)

            //setup change option
            rdgSection1Options.setOnCheckedChangeListener { _, checkedId ->
                preCheckedId = checkedId
                // A checkedId of -1 (after clearCheck) matches neither branch, so both layouts and
                // the flag keep their earlier values.
                when (checkedId) {
                    rdSection1Option1.id -> {
                        lnOptionDeposit.visibility = View.VISIBLE
                        layoutUploadDocument.visibility = View.GONE

                        isChooseNoPublicLicense = true
                    }
                    rdSection1Option2.id -> {
                        isChooseNoPublicLicense = false
                        lnOptionDeposit.visibility = View.GONE
                        layoutUploadDocument.visibility = View.VISIBLE
                    }
                }
            }
            // Set once here; updateUIBackgroundCheckJotform later only toggles this text's
            // visibility.
            tvSection1Option1Detail.text = context?.getString(R.string.txt_th_background_check_option_1_detail)
        }

        // Requests the checklist before the observers below are attached; LiveData hands its
        // current value to an observer when it becomes active, so a result that lands first is
        // still rendered. Observing with viewLifecycleOwner stops delivery once the view is
        // destroyed.
        getViewModel().getQuicStartCheckListStatuses(context, true)
        getViewModel().viewState.observe(viewLifecycleOwner, ::onViewStateSchange)
        getViewModel().creditAmountModel.observe(
            viewLifecycleOwner,
            ::onCreditAmountChange
        )
        getViewModel().quickStartCheckListModel.observe(
            viewLifecycleOwner,
            ::onQuickStartCheckListChange
        )

        // Started after the observers so the refetches it triggers always have a renderer
        // attached.
        listenFirebase()
    }

    /**
     * Called for every checklist emission. It starts a fresh settings load, stores the model,
     * renders section 1 and then section 2, and finally reapplies the option layouts from the
     * checked radio button.
     */
    fun onQuickStartCheckListChange(data: QuickStartCheckListModel?) {
        // Each emission opens a new subscription; disposeBy(onDestroy) ends all of them when the
        // fragment is destroyed.
        getSettingRepository().getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                settingsModel = it
            }
            .disposeBy(onDestroy)

        // Stored before rendering because the renderers read the field, not the parameter.
        quickStartCheckListModel = data

        updateUIBackgroundCheckUI()
        updateUIVehicleInspectionUI()

        // Runs after the renderers so the radio choice decides these two layouts last. Example:
        // with option 2 checked and a deposit_paid status, updateUIDeposit shows lnOptionDeposit,
        // and this branch hides it again and shows the upload layout.
        when (binding.rdgSection1Options.checkedRadioButtonId) {
            binding.rdSection1Option1.id -> {
                binding.lnOptionDeposit.visibility = View.VISIBLE
                binding.layoutUploadDocument.visibility = View.GONE

                isChooseNoPublicLicense = true
            }
            binding.rdSection1Option2.id -> {
                isChooseNoPublicLicense = false
                binding.lnOptionDeposit.visibility = View.GONE
                binding.layoutUploadDocument.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The deposit text needs the settings amount and the credit model's currency, so it is
     * formatted inside the settings subscription; a null credit model only refreshes
     * settingsModel.
     */
    fun onCreditAmountChange(data: CreditAmountModel?) {
        creditAmountModel = data

        getSettingRepository().getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings ->
                settingsModel = settings
                // Falls back to "0" when the settings amount is null or the formatter returns
                // null.
                data?.let {creditAmountModel ->
                    val deposit = settings.driverOnboardingDepositAmount?.let { amount ->
                        OutputUtil.getFeeWithoutCurrencyAsString(amount, creditAmountModel.currency) ?: "0"
                    } ?: "0"
                    binding.tvDepositDetail.text = context?.getString(R.string.txt_th_background_check_download_deposit_option_detail, deposit)
                }
            }
            .disposeBy(onDestroy)
    }

    /**
     * Loading and Loaded only toggle the spinner; a successful checklist update triggers a refetch
     * so the screen shows the server's new state; errors open a dialog only while a context
     * exists; any other state is ignored.
     */
    fun onViewStateSchange(data: BookingRequestViewState?) {
        when (data) {
            is BookingRequestViewState.Loading -> {
                binding.progressBar.setVisible(true)
            }
            is BookingRequestViewState.Loaded -> {
                binding.progressBar.setVisible(false)
            }
            is BookingRequestViewState.UpdateQuickStartCheckListSuccess -> {
                binding.progressBar.setVisible(false)
                getViewModel().getQuicStartCheckListStatuses(context)
            }
            is BookingRequestViewState.Error -> {
                binding.progressBar.setVisible(false)
                context?.let {
                    ResponseHandler.showErrorDialog(it, data.error, childFragmentManager)
                }
            }
            else -> {}
        }
    }

    /**
     * The flag is re-read from the radio button because it may have changed while paused; the
     * credit amount is refreshed on every resume.
     */
    override fun onResume() {
        super.onResume()

        isChooseNoPublicLicense = binding.rdSection1Option1.isChecked

        getViewModel().getCreditAmount(context)

        // Registration here and removal in onPause limit checklist-change broadcasts to the
        // resumed state.
        BaseObservable.getInstance().register(this)

    }

    override fun onPause() {
        super.onPause()
        BaseObservable.getInstance().unregister(this)
    }

    /**
     * The listener writes to binding, so it is detached with the view; the next onViewCreated
     * attaches it again through listenFirebase.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        databaseRef?.removeEventListener(databaseValueEventListener)
    }

    // Listens to the current driver's quick start checklist node in Firebase
    private fun listenFirebase() {
        // Without a stored driver no listener is added and the screen updates only from view model
        // fetches.
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        currentUser?.let { user ->
            val refPath = "production/driver_quick_start_checklists/${user.id}"
            databaseRef = database.getReference(refPath)
            databaseRef?.addValueEventListener(databaseValueEventListener)
        }
    }

    // Updates the background check section according to the background check status.
    private fun updateUIBackgroundCheckUI() {
        // Section 1 stays visible for every status, including null or unknown ones, which leave
        // the rest of the section as it was.
        binding.vSection1.setVisible(true)
        // rejected reuses the pending layout and adds the rejection text; deposit_paid and
        // submitted show the same verifying layout and differ only in how the document image is
        // loaded; accepted shows the completed style.
        when (quickStartCheckListModel?.backgroundCheckStatus) {
            "rejected" -> {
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
                    // Reloads only for a new non-empty URL. Example: a second push with the same
                    // URL skips the load; an empty string neither loads nor updates the remembered
                    // URL.
                    if (it.backgroundCheckDocumentUrl != null && preBackgroundCheckDocumentUrl != it.backgroundCheckDocumentUrl) {
                        if (it.backgroundCheckDocumentUrl?.isNotEmpty() == true) {
                            ImageLoaderUtil.loadImageView(
                                context,
                                quickStartCheckListModel?.backgroundCheckDocumentUrl,
                                binding.imvSection1Photoo
                            )
                            preBackgroundCheckDocumentUrl = it.backgroundCheckDocumentUrl
                        }
                    }
                }
                // The image view is shown even when no URL has been loaded into it.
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

            "submitted" -> {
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
                // Unlike deposit_paid, loads on every render, including a null URL.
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
                // Accepted also hides the submit button so a finished check can't be resent.
                binding.btnSubmitBackground.visibility = View.GONE
            }

            "pending" -> {
                // The layout for pending depends on the web form and deposit statuses, all of
                // which handleUIStyleForBackgroundCheck decides.
                handleUIStyleForBackgroundCheck()
            }
        }
    }

    /**
     * Resets section 1 to the public-service-license question with both options, no photo, the
     * numbered badge and a plain background; handleUIStyleForBackgroundCheck calls it before the
     * form and deposit renderers so they can override parts of it.
     */
    private fun backgroundCheckUIDefault() {
        binding.apply {
            tvSection1Title.text = getString(R.string.driver_onboarding_th_background_check)
            context?.run {
                tvSection1Title.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.orange
                    )
                )
            }
            tvSection1Content.isVisible = true
            tvSection1Content.text =
                getString(R.string.driver_onboarding_th_do_you_have_a_public_service_license)
            rdgSection1Options.isVisible = true
            vSepSection1.isVisible = false
            tvSection1Content2.isVisible = false
            btnSection1DownloadForm.isVisible = false
            imvSection1Photoo.isVisible = false
            tvSection1Number.isVisible = true
            vSection1.background = context?.run {
                ContextCompat.getDrawable(this, R.drawable.bg_white_radius_8)
            }
            imvSection1Badge.background = context?.run {
                ContextCompat.getDrawable(this, R.drawable.bg_onboading_checklist_status)
            }
            imvSection1Badge.setImageDrawable(context?.run {
                AppCompatResources.getDrawable(this, R.color.transparent)
            })
            tvBackgroundCheckMessage.isVisible = false
            // Uses let, not ?.let, so a null form status also reaches isNullOrEmpty. Example:
            // null, "" or "pending" show the sign button, "submitted" hides it.
            btnViewAndSign.setVisible(
                quickStartCheckListModel?.backgroundCheckJotformStatus.let {
                    it == "pending" || it == "rejected" || it.isNullOrEmpty()
                }
            )
            // Shows both options and hides the deposit block.
            setVisibleForOptionBackgroundCheck(true)
            // Reselects the remembered radio id; -1 keeps the group cleared.
            preCheckedId?.let {
                rdgSection1Options.check(it)
            }
        }
    }

    /**
     * Called after handleUIStyleForBackgroundCheck, so its message and the cleared photo override
     * the pending layout it just drew.
     */
    private fun backgroundCheckRejectedUI() {
        binding.apply {
            tvBackgroundCheckMessage.isVisible = true
            tvBackgroundCheckMessage.text = getString(
                R.string.driver_onboarding_id_upload_your_police_rejected,
                quickStartCheckListModel?.backgroundCheckRejectReason
            )
            // Clear the photo so it has to be uploaded again
            updateUIImagePhotoBackground(false, false)
            // Dropped with the preview so the submit button can't upload the rejected document
            // again.
            bitmapBackgroundCheck = null
        }
    }

    /**
     * For each side, redraws the preview only when its status differs from the last rendered one,
     * so a locally taken photo survives pushes that don't change that status. The server image is
     * shown only for pending or accepted with a real URL, and accepted hides the remove icon.
     * updateUISection then runs on every call.
     */
    private fun updateUIVehicleInspectionUI() {
        binding.apply {
            imvSection2PhotoLeft.isVisible = true
            imvSection2PhotoRight.isVisible = true
            imvSection2PhotoRear.isVisible = true

            val statusLeftSidePhoto = quickStartCheckListModel?.vehicleInspectionImage1Status
            val statusRightSidePhoto = quickStartCheckListModel?.vehicleInspectionImage2Status
            val statusRearBackSidePhoto = quickStartCheckListModel?.vehicleInspectionImage3Status

            // Stays true when the status is null, so a side with no status counts as having no
            // image in updateUISection.
            var image1UrlEmpty = true
            statusLeftSidePhoto?.let {
                image1UrlEmpty =
                    !quickStartCheckListModel?.vehicleInspectionImage1Url.isNotEmptyImage()
                // Example: the first status "rejected" shows the plus icon and an empty view; a
                // later "pending" with a real URL shows the server image with a remove icon.
                if (vehiclePhotoLeftSideStatus != it) {
                    vehiclePhotoLeftSideStatus = it
                    val isShowImage = isPendingOrAcceptedStatus(it) && !image1UrlEmpty
                    updateUIImagePhotoVehicleLeftSide(
                        isShowImage = isShowImage,
                        isBitmapPicasso = isShowImage,
                        bitmapLocal = null,
                        bitmapPicasso = quickStartCheckListModel?.vehicleInspectionImage1Url,
                        isAcceptImage = it == "accepted"
                    )
                }
            }

            var image2UrlEmpty = true
            statusRightSidePhoto?.let {
                image2UrlEmpty =
                    !quickStartCheckListModel?.vehicleInspectionImage2Url.isNotEmptyImage()
                if (vehiclePhotoRightSideStatus != it) {
                    vehiclePhotoRightSideStatus = it
                    val isShowImage = isPendingOrAcceptedStatus(it) && !image2UrlEmpty
                    updateUIImagePhotoVehicleRightSide(
                        isShowImage = isShowImage,
                        isBitmapPicasso = isShowImage,
                        bitmapLocal = null,
                        bitmapPicasso = quickStartCheckListModel?.vehicleInspectionImage2Url,
                        isAcceptImage = it == "accepted"
                    )
                }
            }

            var image3UrlEmpty = true
            statusRearBackSidePhoto?.let {
                image3UrlEmpty =
                    !quickStartCheckListModel?.vehicleInspectionImage3Url.isNotEmptyImage()
                if (vehiclePhotoRearBackStatus != it) {
                    vehiclePhotoRearBackStatus = it
                    val isShowImage = isPendingOrAcceptedStatus(it) && !image3UrlEmpty
                    updateUIImagePhotoVehicleRearBack(
                        isShowImage = isShowImage,
                        isBitmapPicasso = isShowImage,
                        bitmapLocal = null,
                        bitmapPicasso = quickStartCheckListModel?.vehicleInspectionImage3Url,
                        isAcceptImage = it == "accepted"
                    )
                }
            }
            updateUISection(
                statusLeftSidePhoto,
                statusRightSidePhoto,
                statusRearBackSidePhoto,
                image1UrlEmpty,
                image2UrlEmpty,
                image3UrlEmpty
            )
        }
    }

    /**
     * Only these two statuses count as an uploaded photo; rejected, null or any other text do not.
     */
    private fun isPendingOrAcceptedStatus(status: String?): Boolean {
        return status == "accepted" || status == "pending"
    }

    // True when the URL is set and isn't "missing.png"
    private fun String?.isNotEmptyImage(): Boolean {
        return !this.isNullOrEmpty() && this != "missing.png"
    }

    /**
     * Refreshes the vehicle-inspection section of the screen from the review status of each
     * side photo and whether each image URL is present, switching colours, badges, visibility
     * and enabled state accordingly.
     */
    private fun updateUISection(statusLeftSidePhoto: String?,
                                statusRightSidePhoto: String?,
                                statusRearBackSidePhoto: String?,
                                isImage1UrlEmpty: Boolean,
                                isImage2UrlEmpty: Boolean,
                                isImage3UrlEmpty: Boolean) {
        // Pending counts as having a photo here, so the pending branch only needs every URL to be
        // real as well.
        val haveLeftSidePhoto = statusLeftSidePhoto == "pending" || statusLeftSidePhoto == "accepted"
        val haveRightSidePhoto = statusRightSidePhoto == "pending" || statusRightSidePhoto == "accepted"
        val haveRearBackPhoto = statusRearBackSidePhoto == "pending" || statusRearBackSidePhoto == "accepted"

        //approved
        if (statusLeftSidePhoto == "accepted" &&
                statusRightSidePhoto == "accepted" &&
                statusRearBackSidePhoto == "accepted") {

            //title
            context?.let { ContextCompat.getColor(it, R.color.green_02751a)?.let { it1 -> binding.tvSection2Title.setTextColor(it1) } }
            binding.tvSection2Title.text = getString(R.string.driver_onboarding_th_vehicle_inspection_complete)

            //content
            binding.tvSection2Content.visibility = View.GONE

            //left side content
            binding.imvSection2PhotoLeftPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoLeftTitle.visibility = View.GONE
            binding.imvSection2PhotoLeft.visibility = View.GONE

            //right side content
            binding.imvSection2PhotoRightPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRightTitle.visibility = View.GONE
            binding.imvSection2PhotoRight.visibility = View.GONE

            //rear back side
            binding.imvSection2PhotoRearPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRearTitle.visibility = View.GONE
            binding.imvSection2PhotoRear.visibility = View.GONE

            //bottom content
            binding.tvSection2BottomContent.visibility = View.GONE

            //submit button
            binding.btnSubmitVehiclePhoto.visibility = View.GONE

            //remove button
            binding.imgRemoveLeftSidePhoto.visibility = View.GONE
            binding.imgRemoveRightSidePhoto.visibility = View.GONE
            binding.imgRemoveRearBackPhoto.visibility = View.GONE

            //badge
            binding.imvSection2Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_green_3fae29_status) }
            binding.imvSection2Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_check) })

            //number
            binding.tvSection2Number.visibility = View.GONE

            //background
            binding.vSection2.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_green_overlay_radius_8) }

            //rejected
            binding.tvSection2RejectedContent.visibility = View.GONE
            return
        }

        //pending
        if (!isImage1UrlEmpty && !isImage2UrlEmpty && !isImage3UrlEmpty &&
                haveLeftSidePhoto && haveRightSidePhoto && haveRearBackPhoto) {

            //title
            context?.let { ContextCompat.getColor(it, R.color.orange)?.let { it1 -> binding.tvSection2Title.setTextColor(it1) } }
            binding.tvSection2Title.text = getString(R.string.driver_onboarding_th_vehicle_inspection)

            //content
            binding.tvSection2Content.visibility = View.GONE

            //bottom content
            binding.tvSection2BottomContent.visibility = View.VISIBLE

            //left side content
            binding.imvSection2PhotoLeft.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent))
            setEnabled(binding.imvSection2PhotoLeft, false)

            //right side content
            binding.imvSection2PhotoRight.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent))
            setEnabled(binding.imvSection2PhotoRight, false)

            //rear back side
            binding.imvSection2PhotoRear.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent))
            setEnabled(binding.imvSection2PhotoRear, false)

            //submit button
            binding.btnSubmitVehiclePhoto.visibility = View.GONE

            //remove button
            binding.imgRemoveLeftSidePhoto.visibility = View.GONE
            binding.imgRemoveRightSidePhoto.visibility = View.GONE
            binding.imgRemoveRearBackPhoto.visibility = View.GONE

            //background
            binding.vSection2.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_orange_overlay_radius_8) }

            //badge
            binding.imvSection2Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_orange_status) }
            binding.imvSection2Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_hourglass) })

            //number
            binding.tvSection2Number.visibility = View.GONE

            //rejected
            binding.tvSection2RejectedContent.visibility = View.GONE
            return
        }

        //missing or rejected
        //title
        context?.let { ContextCompat.getColor(it, R.color.orange)?.let { it1 -> binding.tvSection2Title.setTextColor(it1) } }
        binding.tvSection2Title.text = getString(R.string.driver_onboarding_th_vehicle_inspection)

        //content
        binding.tvSection2Content.visibility = View.VISIBLE

        //bottom content
        binding.tvSection2BottomContent.visibility = View.GONE

        //left side content
        binding.imvSection2PhotoLeft.setColorFilter(null)
        setEnabled(binding.imvSection2PhotoLeft, true)

        //right side content
        binding.imvSection2PhotoRight.setColorFilter(null)
        setEnabled(binding.imvSection2PhotoRight, true)

        //rear back side
        binding.imvSection2PhotoRear.setColorFilter(null)
        setEnabled(binding.imvSection2PhotoRear, true)

        //background
        binding.vSection2.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_radius_8) }

        //badge
        binding.imvSection2Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_status) }
        binding.imvSection2Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.color.transparent) })

        //number
        binding.tvSection2Number.visibility = View.VISIBLE

        //rejected
        val rejectStr: String = getRejectString(statusLeftSidePhoto, statusRightSidePhoto, statusRearBackSidePhoto)

        if (rejectStr.isNotEmpty()) {
            binding.tvSection2RejectedContent.visibility = View.VISIBLE
            // Drops the trailing comma of the last entry. Example: " A left, B rear," is shown as
            // " A left, B rear" with A and B the server reasons and left and rear the side labels.
            binding.tvSection2RejectedContent.text = getString(R.string.driver_onboarding_id_upload_your_police_rejected,
                    rejectStr.substring(0, rejectStr.length - 1))
        } else {
            binding.tvSection2RejectedContent.visibility = View.GONE
        }
    }

    /**
     * Appends one " reason label," entry per rejected side in left, right, rear order; a rejected
     * side whose reason is null adds nothing.
     */
    private fun getRejectString(
        statusLeftSidePhoto: String?,
        statusRightSidePhoto: String?,
        statusRearBackSidePhoto: String?
    ): String {
        var denie = ""
        if ("rejected" == statusLeftSidePhoto) {
            denie += quickStartCheckListModel?.vehicleInspectionImage1RejectReason?.let {
                val reason =
                    getString(R.string.driver_onboarding_th_vehicle_inspection_left_photo)
                " ${quickStartCheckListModel?.vehicleInspectionImage1RejectReason} $reason,"
            } ?: ""
        }
        if ("rejected" == statusRightSidePhoto) {
            quickStartCheckListModel?.let { temp ->
                temp.vehicleInspectionImage2RejectReason?.let {
                    val reason =
                        getString(R.string.driver_onboarding_th_vehicle_inspection_right_photo)
                    denie += " ${temp.vehicleInspectionImage2RejectReason} $reason,"
                }
            }

        }
        if ("rejected" == statusRearBackSidePhoto) {
            quickStartCheckListModel?.let { temp ->
                temp.vehicleInspectionImage3RejectReason?.let {
                    val reason =
                        getString(R.string.driver_onboarding_th_vehicle_inspection_rear_photo)
                    denie += " ${temp.vehicleInspectionImage3RejectReason} $reason,"
                }
            }

        }
        return denie
    }

    /**
     * isShowImage false shows the plus icon and title, hides the remove icon, clears the view and
     * returns. Otherwise the URL is loaded when isBitmapPicasso is true, else the local bitmap,
     * else the view is cleared; isAcceptImage hides the remove icon for accepted photos.
     */
    private fun updateUIImagePhotoVehicleLeftSide(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String? = "",
        isAcceptImage: Boolean
    ) {
        if (isShowImage) {
            binding.imvSection2PhotoLeftPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoLeftTitle.visibility = View.GONE
            binding.imgRemoveLeftSidePhoto.visibility = if (isAcceptImage) View.GONE else View.VISIBLE
        } else {
            binding.imvSection2PhotoLeftPlusIcon.visibility = View.VISIBLE
            binding.tvSection2PhotoLeftTitle.visibility = View.VISIBLE
            binding.imgRemoveLeftSidePhoto.visibility = View.GONE
            ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoLeft)
            return
        }
        if (isBitmapPicasso) ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imvSection2PhotoLeft)
        else bitmapLocal?.let {
            ImageLoaderUtil.loadImageView(requireContext(), bitmapLocal, binding.imvSection2PhotoLeft)
        } ?: run { ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoLeft) }
    }

    /**
     * Same behaviour as the left-side renderer, applied to the right-side views.
     */
    private fun updateUIImagePhotoVehicleRightSide(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String? = "",
        isAcceptImage: Boolean
    ) {
        if (isShowImage) {
            binding.imvSection2PhotoRightPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRightTitle.visibility = View.GONE
            binding.imgRemoveRightSidePhoto.visibility = if (isAcceptImage) View.GONE else View.VISIBLE
        } else {
            binding.imvSection2PhotoRightPlusIcon.visibility = View.VISIBLE
            binding.tvSection2PhotoRightTitle.visibility = View.VISIBLE
            binding.imgRemoveRightSidePhoto.visibility = View.GONE
            ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRight)
            return
        }
        if (isBitmapPicasso) ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imvSection2PhotoRight)
        else bitmapLocal?.let {
            ImageLoaderUtil.loadImageView(requireContext(), bitmapLocal, binding.imvSection2PhotoRight)
        } ?: run { ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRight) }
    }

    /**
     * Same behaviour as the left-side renderer, applied to the rear views.
     */
    private fun updateUIImagePhotoVehicleRearBack(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String? = "",
        isAcceptImage: Boolean
    ) {
        if (isShowImage) {
            binding.imvSection2PhotoRearPlusIcon.visibility = View.GONE
            binding.tvSection2PhotoRearTitle.visibility = View.GONE
            binding.imgRemoveRearBackPhoto.visibility = if (isAcceptImage) View.GONE else View.VISIBLE
        } else {
            binding.imvSection2PhotoRearPlusIcon.visibility = View.VISIBLE
            binding.tvSection2PhotoRearTitle.visibility = View.VISIBLE
            binding.imgRemoveRearBackPhoto.visibility = View.GONE
            ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRear)
            return
        }
        if (isBitmapPicasso) ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imvSection2PhotoRear)
        else bitmapLocal?.let {
            ImageLoaderUtil.loadImageView(requireContext(), bitmapLocal, binding.imvSection2PhotoRear)
        } ?: run { ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imvSection2PhotoRear) }
    }

    /**
     * when(v) compares the clicked view with each binding view; views that match none are ignored.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.btnViewAndSign -> {
                val driverModel = DriverUserManager.getCurrentDriverUser(requireContext())

                val intent = Intent(context, WebViewActivity::class.java)
                // Appends the driver's application id, driver id, name, phone, citizen id and
                // address as query parameters; only the name goes through Uri.encode, and a
                // missing address becomes an empty value.
                val jotformUrl =
                    getViewModel().quickStartCheckListModel.value?.thPoliceClearanceJotformUrl + "?applicationId=${driverModel?.driverOnboardingInfo?.id}&driverId=${driverModel?.id}&driverName=${Uri.encode(driverModel?.name)}&phoneNumber=${driverModel?.phone}&citizenId=${driverModel?.citizenId}&driverAddress=${driverModel?.registeredAddress ?: ""}"
                intent.putExtra("BUNDLE_WEBVIEW_URL", jotformUrl)
                intent.putExtra("BUNDLE_WEBVIEW_IS_TH_JOTFORM_SESSION", true)
                Dlog.d("jotformUrl", jotformUrl)
                startActivity(intent)
            }
            binding.viewUploadDocument -> {
                doOnClickPhotoDocument()
            }
            binding.imvSection1Photoo -> {
                // Previews only a real document URL while the status is pending; the nullable
                // equals returns false for a null status, so the click is then ignored.
                if (quickStartCheckListModel?.backgroundCheckDocumentUrl.isNullOrEmpty() ||
                    quickStartCheckListModel?.backgroundCheckDocumentUrl == "missing.png" ||
                    !(quickStartCheckListModel?.backgroundCheckStatus.equals("pending"))
                ) {
                    return
                }
                PreviewImageDialog(
                    context ?: return,
                    quickStartCheckListModel?.backgroundCheckDocumentUrl
                ).show()
            }
            binding.imvSection2PhotoLeft -> {
                doOnClickSection2PhotoLeft()
            }
            binding.imvSection2PhotoRight -> {
                doOnClickSection2PhotoRight()
            }
            binding.imvSection2PhotoRear -> {
                doOnClickSection2PhotoRear()
            }
            binding.btnSection1DownloadForm -> {
                // Does nothing until settings have loaded with a form link; the request code and
                // link are remembered so a permission grant can resume the download.
                if (settingsModel != null && settingsModel?.formLink != null) {
                    currentRequestCode = REQUEST_DOWNDLOAD_PDF_FILE
                    formLink = settingsModel?.formLink
                    loadPdfUrl(formLink ?: return)
                }
            }
            binding.imgRemoveLeftSidePhoto -> {
                // Clearing the flag hides the local photo from previews and from the submit
                // handler; the bitmap field keeps its value until the next capture replaces it.
                isRetakePhotoVehicleLeftSide = false
                updateUIImagePhotoVehicleLeftSide(false, false, null, "", false)
                binding.btnSubmitVehiclePhoto.visibility = View.GONE
            }
            binding.imgRemoveRightSidePhoto -> {
                isRetakePhotoVehicleRightSide = false
                updateUIImagePhotoVehicleRightSide(false, false, null, "", false)
                binding.btnSubmitVehiclePhoto.visibility = View.GONE
            }
            binding.imgRemoveRearBackPhoto -> {
                isRetakePhotoVehicleRearBack = false
                updateUIImagePhotoVehicleRearBack(false, false, null, "", false)
                binding.btnSubmitVehiclePhoto.visibility = View.GONE
            }
            binding.btnSubmitVehiclePhoto -> {
                doOnClickButtonSubmitVehiclePhoto()
            }
            binding.layoutUploadReceipt -> {
                doOnClickPhotoReceipt()
            }
            binding.imgRemoveReceipt -> {
                isRetakePhotoReceipt = false
                updateUIImagePhotoReceipt(false, false, null, "", false)
                binding.btnSubmitDeposit.visibility = View.GONE
            }
            binding.btnSubmitDeposit -> {
                // Disabled first so a second tap can't upload twice; success refetches the
                // checklist and clears the receipt flag, failure re-enables the button. With no
                // receipt bitmap nothing is sent.
                setEnabled(binding.btnSubmitDeposit, false)
                bitmapReceipt?.let {
                    getViewModel().submitTopUpFormData(requireContext(),
                        settingsModel?.driverOnboardingDepositAmount.toString(), it,
                        {
                            getViewModel().callApiGetQuickStartCheckList(context)
                            isRetakePhotoReceipt = false
                        }, {
                            setEnabled(binding.btnSubmitDeposit, true)
                        })
                }
            }
            binding.btnCopy -> {
                // Copies the account text as displayed, which comes from the stored driver in
                // updateUIDeposit.
                CoreUtils.copyToClipboard(
                    requireContext(),
                    binding.txtBankAccount.text.toString()
                )
                DialogUtil.showToast(requireContext(), R.string.txt_copied)
            }
            binding.btnSubmitBackground -> {
                setEnabled(binding.btnSubmitDeposit, false)
                // Uploads through the background-check branch of handleBitmapResult, whose
                // callback re-enables the background submit button.
                bitmapBackgroundCheck?.let {
                    handleBitmapResult(it, REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH)
                }
            }
            binding.imgRemoveDocument -> {
                // Same reset as the other remove icons, applied to the document slot; the submit
                // button is hidden with it.
                isRetakePhotoDocument = false
                updateUIImagePhotoBackground(false, false, null, "")
                binding.btnSubmitBackground.visibility = View.GONE
            }
        }
    }

    /**
     * Uploads only sides with an unsent local photo, each in its own view model call; the flag is
     * cleared before the upload so a second tap doesn't resend a side. Server-side results come
     * back through the view state and checklist observers.
     */
    private fun doOnClickButtonSubmitVehiclePhoto() {
        // left
        if (isRetakePhotoVehicleLeftSide) {
            isRetakePhotoVehicleLeftSide = false
            bitmapLeftSideVehicle?.let {
                handleBitmapResult(it, REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH)
            }
        }

        // right
        if (isRetakePhotoVehicleRightSide) {
            isRetakePhotoVehicleRightSide = false
            bitmapRightSideVehicle?.let {
                handleBitmapResult(it, REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH)
            }
        }

        // rear
        if (isRetakePhotoVehicleRearBack) {
            isRetakePhotoVehicleRearBack = false
            bitmapRearBackVehicle?.let {
                handleBitmapResult(it, REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH)
            }
        }
    }

    /**
     * A hidden plus icon means an image is on screen, so the tap previews it: the local bitmap
     * while a retake is pending, otherwise the server URL. With the plus icon shown it starts a
     * capture after the storage-permission check.
     */
    private fun doOnClickSection2PhotoRear() {
        if (binding.imvSection2PhotoRearPlusIcon.isGone) {
            if (isRetakePhotoVehicleRearBack) {
                context?.let {
                    PreviewImageDialog(it, bitmapRearBackVehicle).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(it, quickStartCheckListModel?.vehicleInspectionImage3Url).show()
                }
            }
            return
        }

        // select photo
        currentRequestCode = REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH
        PermissionUtils.checkStoragePermission(requireContext(), 0) {
            takePhoto(currentRequestCode)
        }
    }

    /**
     * Same flow as the rear side, for the right-side photo.
     */
    private fun doOnClickSection2PhotoRight() {
        if (binding.imvSection2PhotoRightPlusIcon.isGone) {
            if (isRetakePhotoVehicleRightSide) {
                context?.let {
                    PreviewImageDialog(it, bitmapRightSideVehicle).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(it, quickStartCheckListModel?.vehicleInspectionImage2Url).show()
                }
            }
            return
        }

        // select photo
        currentRequestCode = REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH
        PermissionUtils.checkStoragePermission(requireContext(), 0) {
            takePhoto(currentRequestCode)
        }
    }

    /**
     * Same flow as the rear side, for the left-side photo, with the visibility test written out.
     */
    private fun doOnClickSection2PhotoLeft() {
        if (binding.imvSection2PhotoLeftPlusIcon.visibility == View.GONE) {
            if (isRetakePhotoVehicleLeftSide) {
                context?.let { PreviewImageDialog(it, bitmapLeftSideVehicle).show() }
            } else {
                context?.let {
                    PreviewImageDialog(it, quickStartCheckListModel?.vehicleInspectionImage1Url)
                        .show()
                }
            }
        } else {
            currentRequestCode = REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH
            PermissionUtils.checkStoragePermission(requireContext(), 0) { hasPermission: Boolean ->
                takePhoto(
                    currentRequestCode
                )
            }
        }
    }

    /**
     * False when detached; otherwise true only when every entry of STORAGE_PERMISSIONS is granted.
     */
    private fun hasStoragePermission(): Boolean {
        context?.let { context ->
            return EasyPermissions.hasPermissions(
                context,
                *NewConstants.STORAGE_PERMISSIONS
            )
        }
        return false
    }

    /**
     * URLs ending in ".pdf" (case-sensitive) are downloaded and need storage permission; anything
     * else opens in the web view. Example: a link ending "form.pdf" downloads, one ending
     * "form.PDF" or "form" opens in the web view.
     */
    private fun loadPdfUrl(url: String) {
        if (url.endsWith(".pdf")) {
            if (hasStoragePermission()) {
                binding.progressBarDownload.setVisible(true)
                // Tells the download manager whether this URL is the link stored by the last
                // completed download; completion stores the URL as that link.
                val driverOnboardingFormLink = LanlatixGlobal.getDriverOnboardingFormLink(
                    requireContext(),
                )
                DownloadFileManager(
                    requireContext(),
                    url,
                    binding.btnSection1DownloadForm.text.toString(),
                    driverOnboardingFormLink == url,
                    object : DownloadFileManager.IDownloadCompleted {
                        override fun onDownloadCompleted() {
                            binding.progressBarDownload.setVisible(false)
                            LanlatixGlobal.setDriverOnboardingFormLink(requireContext(), url)
                        }
                    },
                    iDownloadListenerStatus
                ).initDownloadCompleted(
                    requireContext(),
                )
            } else {
                // Only asks for permission; the download is restarted from
                // onRequestPermissionsResult using the remembered formLink.
                PermissionUtils.checkStoragePermission(
                    requireContext(),
                    0,
                ) { }
            }
        } else {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("BUNDLE_WEBVIEW_TITLE", binding.btnSection1DownloadForm.text)
            intent.putExtra("BUNDLE_WEBVIEW_URL", url)
            context?.startActivity(intent)
            // Slide the new screen in from the right
            (context as Activity).overridePendingTransition(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
            )
        }
    }

    /**
     * With isGoToSetting the positive button opens this app's system settings page; otherwise it
     * asks for storage permissions again with requestCode. Cancel just dismisses. Nothing is shown
     * unless isFragmentAlive passes.
     */
    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
        }
        if (isFragmentAlive()) {
            if (isGoToSetting) {
                val msg =
                    getString(R.string.lanlatix_request_storage_permission_with_setting)
                permissionDialog = CommonDialog.getConfirmationDialog(
                    requireContext(), "", msg
                )
                permissionDialog?.setPositiveButtonText(R.string.action_settings) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data =
                        Uri.parse("package:" + context?.packageName)
                    startActivityForResult(intent, requestCode)
                }
            } else {
                val msg =
                    getString(R.string.lanlatix_request_storage_permission_without_setting)
                permissionDialog = CommonDialog.getConfirmationDialog(
                    requireContext(), "", msg
                )
                permissionDialog?.setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                    requestPermissions(
                        NewConstants.STORAGE_PERMISSIONS,
                        requestCode
                    )
                }
            }
            permissionDialog!!.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) {
                permissionDialog!!.dismiss()
            }
            permissionDialog!!.show()
        }
    }

    /**
     * The checks short-circuit, so requireActivity runs only after isAdded and context are
     * confirmed.
     */
    private fun isFragmentAlive(): Boolean {
        return (!isDetached && isAdded && context != null
                && !OutputUtil.isDestroyedOrFinishing(requireActivity()))
    }

    /**
     * Points the camera at a new file through FileProvider and starts it with requestCode; the
     * photo is read back in onActivityResult from mCurrentImageFile.
     */
    private fun takePhoto(requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            mCurrentImageFile = ImageUtil.createImageFile(requireContext())
        } catch (e: IOException) {
            // Without an image file the camera is not started
        }
        if (mCurrentImageFile != null) {
            val photoURI = FileProvider.getUriForFile(
                requireContext(),
                "com.transportify.driver.provider",
                mCurrentImageFile!!
            )
            // Every activity that can handle the capture intent receives read and write access to
            // the URI, since the camera app writes the photo through it.
            val resInfoList = requireContext().packageManager
                .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                requireContext().grantUriPermission(
                    packageName,
                    photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(takePictureIntent, requestCode)
        }
    }

    /**
     * True as soon as one permission should show a rationale; false for an empty list or when none
     * should, which makes onRequestPermissionsResult open the settings dialog.
     */
    private fun isNotAskAgain(vararg perms: String): Boolean {
        for (perm in perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, perm)) {
                return true
            }
        }
        return false
    }

    /**
     * Cancelled or failed results return before anything changes; the gallery receipt result is
     * decoded from its Intent, while the capture codes decode the file the camera wrote.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        var isTakePhotoSuccess = false
        if (requestCode == REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH
            || requestCode == REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH
            || requestCode == REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH
            || requestCode == REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH
            || requestCode == REQUEST_CODE_TAKE_PHOTO_RECEIPT
        ) {
            isTakePhotoSuccess = true
        }

        // User Choose From File
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE_RECEIPT) {
            getDataAfterUserSelectFile(data)
            return
        }

        // User Take photo success
        if (isTakePhotoSuccess) {
            if (mCurrentImageFile != null) {
                // Reads the file last handed to the camera; a null bitmap leaves every slot
                // unchanged.
                val uri = Uri.fromFile(mCurrentImageFile)
                val bitmap = ImageUtil.readBitmapFromUri(
                    context,
                    requireContext().contentResolver, uri, false
                )
                if (bitmap != null) {
                    // Each capture stores its bitmap, marks its slot as retaken and shows the
                    // local preview with a remove icon; vehicle sides then recheck the shared
                    // submit button, while the document and receipt slots show their own submit
                    // button through the last argument.
                    when (requestCode) {
                        REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH -> {
                            isRetakePhotoDocument = true
                            bitmapBackgroundCheck = bitmap
                            updateUIImagePhotoBackground(
                                true, false, bitmap, "",
                                true
                            )
                        }

                        REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH -> {
                            isRetakePhotoVehicleLeftSide = true
                            bitmapLeftSideVehicle = bitmap
                            updateUIImagePhotoVehicleLeftSide(
                                true,
                                false,
                                bitmap,
                                "",
                                false
                            )
                            checkShowButtonSubmitForVehicleInspection()
                        }

                        REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH -> {
                            isRetakePhotoVehicleRightSide = true
                            bitmapRightSideVehicle = bitmap
                            updateUIImagePhotoVehicleRightSide(
                                true,
                                false,
                                bitmap,
                                "",
                                false
                            )
                            checkShowButtonSubmitForVehicleInspection()
                        }

                        REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH -> {
                            isRetakePhotoVehicleRearBack = true
                            bitmapRearBackVehicle = bitmap
                            updateUIImagePhotoVehicleRearBack(
                                true,
                                false,
                                bitmap,
                                "",
                                false
                            )
                            checkShowButtonSubmitForVehicleInspection()
                        }

                        REQUEST_CODE_TAKE_PHOTO_RECEIPT -> {
                            isRetakePhotoReceipt = true
                            bitmapReceipt = bitmap
                            updateUIImagePhotoReceipt(
                                true,
                                false,
                                bitmap,
                                "",
                                true
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Shows the submit button when all three sides are retaken, or when some are and totalImage
     * finds no side still missing; with nothing retaken the button keeps its state. Example: left
     * retaken, right accepted, rear rejected gives totalImage 1, so the button is hidden.
     */
    private fun checkShowButtonSubmitForVehicleInspection() {
        if (isRetakePhotoVehicleLeftSide || isRetakePhotoVehicleRightSide || isRetakePhotoVehicleRearBack) {
            if (isRetakePhotoVehicleLeftSide && isRetakePhotoVehicleRightSide && isRetakePhotoVehicleRearBack) {
                binding.btnSubmitVehiclePhoto.visibility = View.VISIBLE
            } else {
                if (totalImage == 0) {
                    binding.btnSubmitVehiclePhoto.visibility = View.VISIBLE
                } else {
                    binding.btnSubmitVehiclePhoto.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Counts sides that still need a photo. A side is covered when retaken locally, accepted, or
     * pending with a real URL; the isEmpty* values hold isNotEmptyImage results and are true for a
     * real URL. Example: left retaken and right and rear pending with real URLs gives 2 − 1 − 1 =
     * 0.
     */
    private val totalImage: Int
        get() {
            val isEmptyLeftImage =
                quickStartCheckListModel?.vehicleInspectionImage1Url.isNotEmptyImage()
            val isEmptyRightImage =
                quickStartCheckListModel?.vehicleInspectionImage2Url.isNotEmptyImage()
            val isEmptyRearBackImage =
                quickStartCheckListModel?.vehicleInspectionImage3Url.isNotEmptyImage()
            var totalImageLeft = if (isRetakePhotoVehicleLeftSide
                || vehiclePhotoLeftSideStatus == "accepted" ||
                (vehiclePhotoLeftSideStatus == "pending"
                        && !isRetakePhotoVehicleLeftSide && isEmptyLeftImage)
            ) {
                2
            } else {
                3
            }
            totalImageLeft = if (isRetakePhotoVehicleRightSide
                || vehiclePhotoRightSideStatus == "accepted" ||
                (vehiclePhotoRightSideStatus == "pending"
                        && !isRetakePhotoVehicleRightSide && isEmptyRightImage)
            ) {
                totalImageLeft - 1
            } else {
                totalImageLeft
            }
            totalImageLeft = if (isRetakePhotoVehicleRearBack
                || vehiclePhotoRearBackStatus == "accepted" ||
                (vehiclePhotoRearBackStatus == "pending"
                        && !isRetakePhotoVehicleRearBack && isEmptyRearBackImage)
            ) {
                totalImageLeft - 1
            } else {
                totalImageLeft
            }

            return totalImageLeft
        }

    /**
     * On a grant the remembered action restarts only when requestCode equals 40; on a denial where
     * no permission needs a rationale, the settings dialog opens with code 1001.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasStoragePermission()) {
            if (requestCode == 40) {
                when(currentRequestCode){
                    REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH,
                    REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH,
                    REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH,
                    REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH,
                    REQUEST_CODE_TAKE_PHOTO_RECEIPT -> takePhoto(currentRequestCode)
                    REQUEST_DOWNDLOAD_PDF_FILE -> {
                        formLink?.let { loadPdfUrl(it) }
                    }
                    else -> {}
                }
            }
        } else {
            if (!isNotAskAgain(*permissions)) {
                showPermissionDialog(true, 1001)
            }
        }
    }

    /**
     * Maps a slot's request code to its upload: the document goes through the license update,
     * whose callback re-enables its submit button, and each vehicle side through the document
     * update under its own field key. Any other code is ignored; the receipt uses
     * submitTopUpFormData instead.
     */
    private fun handleBitmapResult(resultImage: Bitmap, requestCode: Int) {
        when (requestCode) {
            REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH -> {
                getViewModel().updateQuickStartBackgroundCheckLicense(
                    context,
                    resultImage,
                    "background_check_document",
                    true
                ) {
                    binding.btnSubmitBackground.setViewEnabled(true)
                }
            }

            REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_LEFT_TH -> getViewModel().updateQuickStartCheckListDocument(
                context, resultImage, "vehicle_inspection_image1"
            )

            REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_RIGHT_TH -> getViewModel().updateQuickStartCheckListDocument(
                context, resultImage, "vehicle_inspection_image2"
            )

            REQUEST_ADD_PICTURE_VEHICLE_INSPECTION_REAR_TH -> getViewModel().updateQuickStartCheckListDocument(
                context, resultImage, "vehicle_inspection_image3"
            )
        }
    }

    /**
     * The remove icon and the submit button both follow isShowIconRemove, so the deposit can be
     * submitted only while an unsent local receipt is shown. The image comes from the URL when
     * isBitmapPicasso is true, else the bitmap, else the view is cleared.
     */
    private fun updateUIImagePhotoReceipt(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String? = "",
        isShowIconRemove: Boolean = false,
    ) {
        binding.imgReceiptPlusIcon.visibility =
            if (isShowImage) View.GONE else View.VISIBLE
        binding.tvReceiptPhotoTitle.visibility =
            if (isShowImage) View.GONE else View.VISIBLE
        binding.imgRemoveReceipt.visibility =
            if (isShowIconRemove) View.VISIBLE else View.GONE
        if (isBitmapPicasso) {
            ImageLoaderUtil.loadImageView(
                context, bitmapPicasso, binding.imgReceipt
            )
        } else {
            if (bitmapLocal != null) {
                ImageLoaderUtil.loadImageView(
                    requireContext(), bitmapLocal, binding.imgReceipt
                )
            } else {
                ImageLoaderUtil.loadImageViewNotPlaceholder(
                    context, "", binding.imgReceipt
                )
            }
        }
        binding.btnSubmitDeposit.setVisible(isShowIconRemove)
        binding.btnSubmitDeposit.setViewEnabled(isShowIconRemove)
    }

    /**
     * Previews the local document while a retake is pending, otherwise the server URL; with the
     * plus icon shown it starts a document capture after the permission check.
     */
    private fun doOnClickPhotoDocument() {
        if (binding.imgDocumentPlusIcon.visibility == View.GONE) {
            if (isRetakePhotoDocument) {
                context?.let {
                    PreviewImageDialog(
                        it, bitmapBackgroundCheck
                    ).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(
                        it, quickStartCheckListModel?.backgroundCheckDocumentUrl
                    ).show()
                }
            }
        } else {
            currentRequestCode = REQUEST_ADD_PICTURE_BACKGROUND_CHECK_TH
            PermissionUtils.checkStoragePermission(
                requireContext(),
                0
            ) { takePhoto(currentRequestCode) }
        }
    }

    /**
     * Adjusts section 1 to the web form status; a null status changes nothing, and a status
     * outside these four is ignored.
     */
    private fun updateUIBackgroundCheckJotform() {
        quickStartCheckListModel?.backgroundCheckJotformStatus?.let { status ->
            when (status) {
                "submitted" -> {
                    binding.tvBackgroundCheckMessage.setVisible(false)
                    binding.vSepSection1.setVisible(false)
                    binding.btnViewAndSign.setVisible(false)
                    binding.tvSection1Content.setVisible(true)
                    binding.tvSection1Content.text =
                        getString(R.string.driver_onboarding_th_deposit_paid_verifying_content)
                    binding.tvSection1Option1Detail.setVisible(false)
                }

                "accepted" -> {
                    binding.lnOptionDeposit.setVisible(true)
                    // Called with false, which also shows lnOptionDeposit, matching the line
                    // above.
                    setVisibleForOptionBackgroundCheck(false)
                    binding.btnViewAndSign.setVisible(false)
                    binding.tvSection1Content.setVisible(false)
                    binding.tvBackgroundCheckMessage.setVisible(true)
                    binding.tvBackgroundCheckMessage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.green_51af2b
                        )
                    )
                    binding.tvBackgroundCheckMessage.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_onboarding_checklist_completed_status
                        )
                    binding.tvBackgroundCheckMessage.text =
                        getString(R.string.txt_th_upload_your_document_completed)
                    binding.vSepSection1.visibility = View.GONE
                    binding.tvSection1Option1Detail.setVisible(false)
                }

                "rejected" -> {
                    binding.btnViewAndSign.setVisible(true)
                    binding.tvSection1Content.setVisible(false)
                    binding.tvBackgroundCheckMessage.setVisible(true)
                    binding.tvBackgroundCheckMessage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.red_f04433
                        )
                    )
                    binding.tvBackgroundCheckMessage.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_onboarding_checklist_rejected_status
                        )
                    binding.tvBackgroundCheckMessage.text =
                        getString(
                            R.string.driver_onboarding_id_upload_your_police_rejected, quickStartCheckListModel?.backgroundCheckJotformRejectReason
                        )
                    binding.tvSection1Option1Detail.setVisible(true)
                    binding.tvSection1Option1Detail.setVisible(true)
                }

                "pending" -> {
                    binding.tvBackgroundCheckMessage.setVisible(false)
                    binding.btnViewAndSign.setVisible(true)
                    binding.tvSection1Content.setVisible(false)
                    binding.tvSection1Option1Detail.setVisible(true)

                }
            }
        }
    }

    /**
     * Renders the deposit checklist state held in quickStartCheckListModel.
     */
    // Refreshes the deposit section of the screen from the current deposit status.
    private fun updateUIDeposit() {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)
        // Shown only for rejected here; each branch below sets it again.
        binding.tvDepositMessage.setVisible(quickStartCheckListModel?.thInitialDepositStatus == "rejected")

        // Taken from the stored driver; a missing driver or field leaves the text empty.
        binding.txtBankAccount.text = currentDriverUser?.bcaVirtualAccount
        binding.txtBankName.text = currentDriverUser?.bankName

        when (quickStartCheckListModel?.thInitialDepositStatus) {
            "pending" -> {
                //Update view
                binding.depositBankInfo.setVisible(true)
                binding.tvDepositDetail.setVisible(true)
                binding.tvDepositMessage.setVisible(false)
                binding.tvDepositContent.setVisible(false)
                binding.layoutUploadReceipt.setVisible(true)

                // Shows the local receipt once when the server already has a real proof URL, then
                // drops it so the next render shows the plus icon; passing false for the icon also
                // hides the submit button.
                if (bitmapReceipt != null && quickStartCheckListModel?.thPoliceClearanceDepositProveUrl.isNotEmptyImage()) {
                    updateUIImagePhotoReceipt(true, false, bitmapReceipt, isShowIconRemove = false)
                    bitmapReceipt = null
                } else {
                    updateUIImagePhotoReceipt(false, false, isShowIconRemove = false)
                }

            }
            "rejected" -> {
                //Update view
                binding.layoutUploadReceipt.setVisible(true)
                binding.depositBankInfo.setVisible(true)
                binding.tvDepositDetail.setVisible(true)
                binding.tvDepositContent.setVisible(false)
                binding.tvDepositMessage.setVisible(true)
                binding.btnSubmitDeposit.setVisible(false)
                binding.tvDepositMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_f04433))
                binding.tvDepositMessage.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_onboarding_checklist_rejected_status)
                binding.tvDepositMessage.text = getString(R.string.driver_onboarding_id_upload_your_police_rejected, quickStartCheckListModel?.thInitialDepositRejectReason)

                if (bitmapReceipt != null && quickStartCheckListModel?.thPoliceClearanceDepositProveUrl.isNotEmptyImage()) {
                    updateUIImagePhotoReceipt(true, false, bitmapReceipt, isShowIconRemove = false)
                    bitmapReceipt = null
                } else {
                    updateUIImagePhotoReceipt(false, false, isShowIconRemove = false)
                }
            }
            "deposit_paid" -> {
                // A paid deposit hides the options and upload controls and shows the completed
                // message in green.
                setVisibleForOptionBackgroundCheck(false)
                binding.layoutUploadReceipt.setVisible(false)
                binding.depositBankInfo.setVisible(false)
                binding.tvDepositDetail.setVisible(false)
                binding.lnOptionDeposit.setVisible(true)
                binding.tvDepositMessage.setVisible(true)
                binding.btnSubmitDeposit.setVisible(false)
                binding.tvDepositContent.setVisible(false)
                binding.tvDepositMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_51af2b))
                binding.tvDepositMessage.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_onboarding_checklist_completed_status)
                binding.tvDepositMessage.text = getString(R.string.txt_th_upload_your_deposit_completed)
            }
            "submitted" -> {
                setVisibleForOptionBackgroundCheck(false)
                binding.depositBankInfo.setVisible(false)
                binding.tvDepositDetail.setVisible(false)
                binding.lnOptionDeposit.setVisible(true)
                binding.tvDepositMessage.setVisible(false)
                binding.tvDepositContent.setVisible(true)
                binding.btnSubmitDeposit.setVisible(false)

                val thPoliceClearanceDepositProveUrl = quickStartCheckListModel?.thPoliceClearanceDepositProveUrl
                // Loads the proof only when the URL is new. Example: the same URL on the next push
                // is skipped; an empty URL returns from the method without loading or remembering
                // it.
                if(thPoliceClearanceDepositProveUrl != null && thPoliceClearanceDepositProveUrl != preDepositProveUrl){
                    if (thPoliceClearanceDepositProveUrl.isEmpty()) return
                    updateUIImagePhotoReceipt(true, true, bitmapPicasso = thPoliceClearanceDepositProveUrl, isShowIconRemove = false)
                    preDepositProveUrl = thPoliceClearanceDepositProveUrl
                }

            }
            else -> {

            }
        }
    }

    /**
     * If either the web form or the deposit is submitted, a waiting layout is drawn before both
     * renderers; if the form is accepted and the deposit paid, the completed layout is drawn;
     * otherwise the default question layout is drawn first and the form and deposit renderers
     * override it.
     */
    private fun handleUIStyleForBackgroundCheck() {
        // Reads option 2's visibility before any branch below changes it.
        binding.vSepSection2.setVisible(binding.rdSection1Option2.visibility == View.VISIBLE)
        when {
            quickStartCheckListModel?.backgroundCheckJotformStatus == "submitted"
                    || quickStartCheckListModel?.thInitialDepositStatus == "submitted" -> {
                binding.tvSection1Content.setVisible(false)
                binding.tvSection1Number.visibility = View.GONE
                binding.vSepSection2.setVisible(false)
                setVisibleForOptionBackgroundCheck(false)
                binding.vSection1.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_orange_overlay_radius_8) }
                binding.imvSection1Badge.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_orange_status) }
                binding.imvSection1Badge.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_hourglass) })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
                updateUIBackgroundCheckJotform()
                updateUIDeposit()
            }

            quickStartCheckListModel?.backgroundCheckJotformStatus == "accepted"
                    && quickStartCheckListModel?.thInitialDepositStatus == "deposit_paid" -> {
                // Set text and color for the title
                binding.tvSection1Title.text = getString(R.string.driver_onboarding_th_background_check_complete)
                context?.let { binding.tvSection1Title.setTextColor(ContextCompat.getColor(it, R.color.green_02751a)) }

                // Hide specific UI elements
                binding.tvSection1Content.visibility = View.GONE
                binding.rdgSection1Options.visibility = View.GONE
                binding.vSepSection1.visibility = View.GONE
                binding.tvSection1Content2.visibility = View.GONE
                binding.btnSection1DownloadForm.visibility = View.GONE
                binding.imvSection1Photoo.visibility = View.GONE
                binding.tvSection1Number.visibility = View.GONE

                // Update background and badge drawable
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_green_overlay_radius_8)
                }
                binding.imvSection1Badge.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_onboading_checklist_green_3fae29_status)
                }
                binding.imvSection1Badge.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(it, R.drawable.ic_check)
                })
                binding.tvBackgroundCheckMessage.visibility = View.GONE
            }

            else -> {
                backgroundCheckUIDefault()
                updateUIBackgroundCheckJotform()
                updateUIDeposit()
            }
        }
    }

    /**
     * Keeps the radio group itself visible in every case; the options and option 2's detail follow
     * isShow and the deposit block takes the opposite.
     */
    private fun setVisibleForOptionBackgroundCheck(isShow: Boolean) {
        binding.rdgSection1Options.setVisible(true)
        binding.rdSection1Option1.setVisible(isShow)
        binding.rdSection1Option2.setVisible(isShow)
        binding.tvSection1Option2Detail.setVisible(isShow)
        binding.lnOptionDeposit.setVisible(!isShow)
    }

    /**
     * 1. hide/show document_plus_icon, document_photo_title, img_remove_document
     * 2. load image document
     * 3. hide/show and enable/disable the submit background button
     */
    private fun updateUIImagePhotoBackground(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String? = "",
        isShowIconRemove: Boolean = false
    ) {
        binding.imgDocumentPlusIcon.setVisible(!isShowImage)
        binding.tvDocumentPhotoTitle.setVisible(!isShowImage)
        binding.imgRemoveDocument.setVisible(isShowIconRemove)

        if (isBitmapPicasso) {
            ImageLoaderUtil.loadImageView(context, bitmapPicasso, binding.imgDocument)
        } else {
            bitmapLocal?.let { bmp ->
                ImageLoaderUtil.loadImageView(requireContext(), bmp, binding.imgDocument)
            } ?: ImageLoaderUtil.loadImageViewNotPlaceholder(context, "", binding.imgDocument)
        }

        // Submit follows the remove icon, so it is available only for an unsent local document.
        binding.btnSubmitBackground.setVisible(isShowIconRemove)
        binding.btnSubmitBackground.setEnabledView(isShowIconRemove)
    }

    /**
     * Needs an attached context and a URI. A path that can't be resolved shows the
     * file-unavailable toast, an unsupported file returns silently, and when the size check
     * returns true an info dialog is shown instead of decoding. The returns inside the let blocks
     * leave the whole method.
     */
    private fun getDataAfterUserSelectFile(data: Intent?) {
        val ctx = context ?: return
        data?.data?.let { uri ->
            DocumentUtil.getPath(ctx, uri)?.let { path ->
                if (!DocumentUtil.checkIfSupportFile(path)) return

                // 12 MB limit
                if (ImageUtil.checkLimitImageSize(ctx, uri, 12582912L)) {
                    CommonDialog.showInfoDialog(
                        ctx,
                        ctx.getString(R.string.sign_lbl_choose_image_smaller_than_12MB)
                    )
                    return
                }

                onPhotoReceiptSelected(uri, true)
            } ?: showErrorFileNotAvailable()

        }
    }

    /**
     * A decodable image becomes the pending receipt with its remove icon and submit button; a null
     * bitmap shows the file-unavailable toast.
     */
    private fun onPhotoReceiptSelected(uri: Uri, isFromGallery: Boolean) {
        context?.let { ctx ->
            val bitmap = ImageUtil.readBitmapFromUri(ctx, ctx.contentResolver, uri, isFromGallery)
            if (bitmap != null) {
                isRetakePhotoReceipt = true
                bitmapReceipt = bitmap
                updateUIImagePhotoReceipt(true, false, bitmap, "", true)
            } else {
                showErrorFileNotAvailable()
            }
        }
    }

    private fun showErrorFileNotAvailable() {
        context?.let { ctx ->
            Toast.makeText(ctx, ctx.getString(R.string.err_file_not_available), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * With an image on screen the tap previews the server proof unless a local receipt is pending;
     * otherwise a chooser offers picking a file (position 0) or taking a photo (position 1).
     */
    private fun doOnClickPhotoReceipt() {
        if (binding.imgReceiptPlusIcon.visibility == View.GONE) {
            if (!isRetakePhotoReceipt) {
                context?.let {
                    PreviewImageDialog(
                        it,
                        quickStartCheckListModel?.thPoliceClearanceDepositProveUrl
                    ).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(
                        it,
                        bitmapReceipt
                    ).show()
                }
            }
        } else {
            context?.let { ctx ->
                CommonDialog.showOptionDialog(
                    ctx,
                    arrayOf(
                        getString(R.string.sign_lbl_choose_image),
                        getString(R.string.sign_lbl_take_new_image)
                    ), null
                ) { _, pos, _ ->
                    if (pos == 0) {
                        selectImageFromDevice(REQUEST_CODE_CHOOSE_IMAGE_RECEIPT)
                    } else if (pos == 1) {
                        PermissionUtils.checkStoragePermission(
                            requireContext(),
                            0
                        ) {
                            takePhoto(REQUEST_CODE_TAKE_PHOTO_RECEIPT)
                        }
                    }
                }
            }
        }
    }

    /**
     * Without permission it shows the rationale dialog or asks through EasyPermissions with
     * requestCode, whose grant re-enters this method via onPermissionsGranted. With permission, a
     * true callback opens the document picker limited to images and false falls back to the photo
     * picker launcher.
     */
    private fun selectImageFromDevice(requestCode: Int) {
        context?.let {
            if (!hasStoragePermission()) {
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, requestCode)
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        requestCode,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            } else {
                PermissionUtils.checkStoragePermission(
                    requireContext(),
                    0
                ) {
                    if (it) {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.type = "*/*"
                        intent.putExtra(
                            Intent.EXTRA_MIME_TYPES,
                            arrayOf("image/*")
                        )
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Choose File"
                            ), requestCode
                        )
                    } else {
                        pickMultipleMedia.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                        )
                    }
                }
            }
        }
    }

    /**
     * Same rule as isNotAskAgain: true when at least one permission should show a rationale.
     */
    private fun shouldShowRationaleDialog(vararg perms: String): Boolean {
        for (perm in perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity as Activity,
                    perm
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Only the receipt-choose code reopens the picker; grants for other codes are ignored here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            REQUEST_CODE_CHOOSE_IMAGE_RECEIPT -> {
                selectImageFromDevice(REQUEST_CODE_CHOOSE_IMAGE_RECEIPT)
            }
        }
    }

    /**
     * Only a permanent denial shows the settings dialog; an ordinary denial does nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog(true, RC_PERMISSION_SETTING)
        }
    }

    /**
     * observerable pattern
     * @param observable
     * @param arg
     */
    override fun update(observable: Observable?, arg: Any?) {
        // Any Observable that isn't a BaseObservable makes this cast throw; the key match ignores
        // case, and the refetch is posted to the UI thread, or dropped when no activity is
        // attached.
        val baseObservable: BaseObservable = observable as BaseObservable
        if (baseObservable.key.equals(
                "OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED",
                true
            )
        ) {
            activity?.runOnUiThread {
                getViewModel().getQuicStartCheckListStatuses(context)
            }
        }
    }

    companion object {
        const val TH_BANK_NAME = "Citibank"
        /**
         * onActivityResult and onRequestPermissionsResult dispatch on these values, so names
         * sharing a value (1001, 1005 or 1006) can't be told apart there.
         */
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
        /**
         * The same field keys that handleBitmapResult passes as string literals.
         */
        const val PARAM_KEY_VEHICLE_INSPECTION_IMAGE1 = "vehicle_inspection_image1"
        const val PARAM_KEY_VEHICLE_INSPECTION_IMAGE2 = "vehicle_inspection_image2"
        const val PARAM_KEY_VEHICLE_INSPECTION_IMAGE3 = "vehicle_inspection_image3"
        const val PARAM_KEY_BACKGROUND_CHECK_DOCUMENT = "background_check_document"
        const val REQUEST_CODE_TAKE_PHOTO_RECEIPT = 1005
        const val REQUEST_CODE_CHOOSE_IMAGE_RECEIPT = 1006
    }
}
