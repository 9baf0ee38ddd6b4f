/*
 * Shows a driver's onboarding checklist of up to four sections (police clearance document, initial
 * deposit, sticker verification photo and joining a group line) and lets the driver act on each
 * one. The shared BookingRequestViewModel fetches the checklist statuses.
 * onQuickStartCheckListChange stores the result in quickStartCheckListModel and redraws every
 * section from that field, so each updateUI method reads the field rather than taking arguments. A
 * status refetch is triggered by the initial view setup, by a Firebase value listener on the
 * driver's checklist branch, by BaseObservable notifications while the fragment is resumed, and by
 * a successful document upload. An upload starts from an option dialog that records
 * currentRequestCode, goes through the camera, the photo picker or a document chooser, and ends in
 * handleBitmapResult, which sends the bitmap to the view model under one of two document keys.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentIdBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.driver_onboarding.QuickStartCheckListKeyEnum
import com.lanlatix.driver.driver_onboarding.model.QuickStartCheckListResponse
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.top_up.DepositActivity
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.DocumentUtil
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.copyToClipboard
import com.lanlatix.driver.viewmodel.BookingRequestViewModel
import com.lanlatix.driver.viewstate.BookingRequestViewState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File
import java.io.IOException
import java.util.Observable
import java.util.Observer

/**
 * Implements View.OnClickListener so one onClick routes every tappable view by its id. It also
 * implements java.util.Observer so that BaseObservable can push checklist-changed notifications
 * into update.
 */
class WaitingForEquipment_ID_Fragment : Fragment(), View.OnClickListener, Observer {
    /**
     * Assigned in onCreateView. Every UI method dereferences it, so none of them may run before
     * the view exists.
     */
    private lateinit var binding: FragmentWaitingForEquipmentIdBinding

    /**
     * sharedViewModel returns the instance scoped to the host activity, so values such as
     * availableQuickStartCheckList and listOrderQC are the ones held at that level.
     */
    private val viewModel: BookingRequestViewModel by sharedViewModel()
    private val settingRepository: SettingRepository by inject()
    /**
     * Latest checklist statuses, null until the first emission. The UI methods read it with ?., so
     * a null model matches no status branch.
     */
    private var quickStartCheckListModel: QuickStartCheckListModel? = null

    // init firebase
    private val database = Firebase.database
    /**
     * Reference to the driver's checklist branch. It is kept so that the same listener can be
     * removed when listenFirebase runs again and when the fragment is destroyed.
     */
    private var databaseRef: DatabaseReference? = null
    /**
     * Last credit amount from the view model. It is passed as a parcelable to DepositActivity, and
     * its currency formats the deposit button label.
     */
    private var creditAmountModel: CreditAmountModel? = null
    /**
     * Request code of the option the driver last picked. Neither the photo picker callback nor the
     * permission retry carries a code of its own, so both read this field to know which document
     * and which source are meant.
     */
    private var currentRequestCode: Int = 0
    /**
     * Temporary file handed to the camera as EXTRA_OUTPUT. onActivityResult reads the captured
     * photo back from this file and does not use the result intent.
     */
    private var mCurrentImageFile: File? = null
    /**
     * Settings from whichever getSettings subscription emitted last. The click handlers read links
     * from it and see null before the first emission.
     */
    private var settingsModel: SettingsModel? = null
    /**
     * Any change under the watched branch only triggers a fresh status fetch through the view
     * model. The snapshot contents are never read here.
     */
    private val databaseValueEventListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            viewModel.getQuicStartCheckListStatuses(context)
        }

        override fun onCancelled(databaseError: DatabaseError) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigns the lateinit binding. The returned root becomes the view that is passed to
        // onViewCreated.
        binding = FragmentWaitingForEquipmentIdBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // listener
        binding.tvSection1Instruction.setOnClickListener(this)
        // All of these views share the fragment as their listener, so onClick must have a branch
        // for each id. A view added here without a matching branch does nothing when tapped.
        binding.btnSection1UploadDocument.setOnClickListener(this)
        binding.btnSection2Deposit.setOnClickListener(this)
        binding.tvFaq2.setOnClickListener(this)
        binding.imvSection1Photoo.setOnClickListener(this)
        binding.imvSection4Photoo.setOnClickListener(this)
        binding.btnSection4TakekPhoto.setOnClickListener(this)
        binding.btnSection3Deposit.setOnClickListener(this)
        binding.tvSection2Content2.setOnClickListener(this)
        binding.btnCopy.setOnClickListener(this)
        binding.imvSection3TelegramDownloadButton.setOnClickListener(this)

        // Initial status fetch. Later fetches come from the Firebase listener, from BaseObservable
        // notifications and from a successful upload.
        viewModel.getQuicStartCheckListStatuses(context, true)
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again with the next view. This keeps them from writing into the
        // binding of a dead view.
        viewModel.viewState.observe(viewLifecycleOwner, ::onViewStateChange)
        viewModel.creditAmountModel.observe(viewLifecycleOwner, ::onCreditAmountChange)
        viewModel.countDownTime.observe(viewLifecycleOwner, ::onCountDownTimeChange)
        viewModel.quickStartCheckListModel.observe(viewLifecycleOwner, ::onQuickStartCheckListChange)

        // Runs after the observers are registered. Firebase delivers the current value once when a
        // value listener is attached, so this causes one more status fetch right after the one
        // above.
        listenFirebase()
    }


    /**
     * Redraws all four sections from the new statuses, then decides whether the FAQ footer shows
     * and which header text appears.
     */
    private fun onQuickStartCheckListChange(quickStartCheckListModel: QuickStartCheckListModel) {
        // Settings load in the background and are stored when they arrive. The redraw below does
        // not wait for them because it reads no settings, but the link click handlers do.
        settingRepository.getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                settingsModel = it
            }
            .disposeBy(onDestroy)
        // Must be stored before the update calls run, because they read this field and not the
        // parameter.
        this.quickStartCheckListModel = quickStartCheckListModel

        // update UI
        updateUIPoliceClearanceUI()
        updateUIInitialDepositUI()
        updateUIVerifyStickerUI()
        updateUIJoinRangerLineUI()
        // Runs after updateUIVerifyStickerUI, so the number it writes into tvSection4Number
        // replaces the "2" or "4" that method set.
        handleOrderQC()

        // update UI FAQ
        when {
            (
                quickStartCheckListModel.policeClearanceStatus == "pending" &&
                    !quickStartCheckListModel.policeClearanceDocumentUrl.isNullOrEmpty() && quickStartCheckListModel.policeClearanceDocumentUrl != MISSING_FILE_NAME &&
                    quickStartCheckListModel.initialDepositStatus == "deposit_paid" &&
                    quickStartCheckListModel.joinRangerLineStatus == "joined"
                ) -> {
                // The footer shows only when the police clearance is pending with a real uploaded
                // document (not empty and not MISSING_FILE_NAME), the deposit is deposit_paid and
                // the line is joined. Any other combination hides all four footer views.
                binding.vBottom.isVisible = true
                binding.tvFaq1.isVisible = true
                binding.tvFaq2.isVisible = true
                binding.imvForward.isVisible = true
            }

            else -> {
                binding.vBottom.isVisible = false
                binding.tvFaq1.isVisible = false
                binding.tvFaq2.isVisible = false
                binding.imvForward.isVisible = false
            }
        }
        // isRetraining is a nullable Boolean, and comparing it with true treats null as not
        // retraining.
        val isRetrain = quickStartCheckListModel.isRetraining == true
        binding.tvContent.text = if (isRetrain) getString(R.string.driver_onboarding_id_checklist_content_for_retrain) else getString(R.string.driver_onboarding_id_checklist_content)
        // Example: police accepted, deposit package_sent, line joined and sticker accepted is a
        // full accepted flow and hides the header. If the deposit is only deposit_paid, the header
        // stays visible unless the driver is retraining with police and sticker both accepted.
        if (isFullAcceptedFlow(quickStartCheckListModel)) {
            binding.tvContent.isVisible = false
        } else {
            binding.tvContent.isVisible = true
        }
    }

    /**
     * The countdown comes from viewModel.startTimer, which starts when the driver taps the locked
     * sticker section. While time is above zero, the section text shows the pressed message in
     * red. At zero or below, it returns to the normal content text and color.
     */
    private fun onCountDownTimeChange(time: Int) {
        if (time > 0) {
            binding.tvSection4Content.text =
                getString(R.string.driver_onboarding_id_section4_content_pressed)
            context?.let {
                binding.tvSection4Content.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.red
                    )
                )
            }
        } else {
            binding.tvSection4Content.text =
                getString(R.string.driver_onboarding_id_section4_content)
            context?.let {
                binding.tvSection4Content.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.cl_biz_program_text
                    )
                )
            }
        }
    }

    /**
     * Stores the credit model, then formats the deposit button label from the onboarding deposit
     * amount in settings and the currency of the credit model.
     */
    private fun onCreditAmountChange(creditAmountModel: CreditAmountModel?) {
        this.creditAmountModel = creditAmountModel
        settingRepository.getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { settingsModel ->
                this.settingsModel = settingsModel
                // The label is rewritten only when a credit model exists. With a null credit
                // model, the button keeps its previous text.
                creditAmountModel?.let {
                    var str: String? = null
                    settingsModel.driverOnboardingDepositAmount?.let { amount ->
                        str = OutputUtil.getFeeAsString(context, amount, it.currency, true)
                    }
                    binding.btnSection2Deposit.text = getString(R.string.driver_onboarding_id_deposit, str)
                }
            }
            .disposeBy(onDestroy)
    }

    /**
     * Maps view-model states to the progress bar and the error dialog. Any other state falls to
     * else and leaves the bar as it is.
     */
    private fun onViewStateChange(viewState: BookingRequestViewState?) {
        when (viewState) {
            is BookingRequestViewState.Loading -> {
                binding.progressBar.setVisible(true)
            }

            is BookingRequestViewState.Loaded -> {
                binding.progressBar.setVisible(false)
            }

            is BookingRequestViewState.UpdateQuickStartCheckListSuccess -> {
                binding.progressBar.setVisible(false)
                // A successful document upload refetches the statuses, so the uploaded photo and
                // the pending badge appear without waiting for the Firebase listener.
                viewModel.getQuicStartCheckListStatuses(context)
            }

            is BookingRequestViewState.Error -> {
                binding.progressBar.setVisible(false)
                // The error dialog needs a context, so it is skipped while the fragment is
                // detached.
                context?.let {
                    ResponseHandler.showErrorDialog(
                        it,
                        viewState.error,
                        childFragmentManager
                    )
                }
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume, so a deposit made in DepositActivity shows up when the driver
        // comes back to this screen.
        viewModel.getCreditAmount(context)
        // Registered in onResume and removed in onPause, so BaseObservable notifications reach
        // update only while the fragment is in the foreground.
        BaseObservable.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BaseObservable.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Firebase listener outlives the view, so it is detached only when the fragment itself
        // is destroyed. If no driver was logged in, databaseRef is null and nothing happens.
        databaseRef?.removeEventListener(databaseValueEventListener)
    }

    private fun listenFirebase() {
        // With no current driver user, nothing is watched and databaseRef keeps its previous
        // value.
        DriverUserManager.getCurrentDriverUser(context)?.let {
            val branchName =
                "production/driver_quick_start_checklists/" + it.id
            // onViewCreated runs again whenever the view is recreated. Removing the listener first
            // keeps a second call from leaving an extra listener on the old reference.
            databaseRef?.removeEventListener(databaseValueEventListener)
            databaseRef = database.getReference(branchName)
            databaseRef?.addValueEventListener(databaseValueEventListener)
        }
    }

    /**
     * There are two ways to count as complete. The regular flow needs all four statuses final:
     * police accepted, deposit package_sent, line joined and sticker accepted. The retraining flow
     * needs only police and sticker accepted, because the deposit and line sections are hidden
     * while retraining.
     */
    private fun isFullAcceptedFlow(quickStartCheckListModel: QuickStartCheckListModel): Boolean {
        val state1 =
            quickStartCheckListModel.policeClearanceStatus == "accepted" && quickStartCheckListModel.initialDepositStatus == "package_sent"
                && quickStartCheckListModel.joinRangerLineStatus == "joined"
                && quickStartCheckListModel.stickerVerificationStatus == "accepted"
        val sate2 =
            quickStartCheckListModel.stickerVerificationStatus == "accepted" && quickStartCheckListModel.policeClearanceStatus == "accepted" && quickStartCheckListModel.isRetraining == true
        return state1 || sate2
    }

    /**
     * Draws section 1 from policeClearanceStatus. Each branch sets every view in the section,
     * because the same views are reused across refetches and a property left unset keeps the value
     * from the previous state.
     */
    private fun updateUIPoliceClearanceUI() {
        // case not have section 1
        val section1 = viewModel.availableQuickStartCheckList.value?.firstOrNull {
            it.name == QuickStartCheckListKeyEnum.POLICE_CLEARANCE.value
        } ?: run {
            // The section is hidden when the available checklist has no police clearance item or
            // has not loaded yet (its value is null).
            binding.vSection1.setVisible(false)
            return
        }
        // Statuses other than accepted, pending and rejected match no branch below, so the section
        // keeps what the last render drew.
        binding.vSection1.setVisible(true)
        // update UI
        when (quickStartCheckListModel?.policeClearanceStatus) {
            "accepted" -> {

                // UIS: Update
                // 1. [VIEW] Title
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_id_police_clearance_approved)
                // 2. [IMV] Photoo
                binding.imvSection1Photoo.isVisible = false

                // 3. [TV] Number
                binding.tvSection1Number.isVisible = false

                // 4. [CL ROOT] Background
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_green_overlay_radius_8
                    )
                }
                // 4.a. [TV] TEXT COLOR
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(it, R.color.green_02751a)
                    )
                }
                // 5. [TV] Instruction
                binding.tvSection1Instruction.isVisible = false
                // 6. [BTN] UPLOAD BUTTON
                binding.btnSection1UploadDocument.isVisible = false
                // 7. [TV] Content
                binding.tvSection1Content.isVisible = false
                // 8. [IMV] Badge
                binding.imvSection1Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_green_3fae29_status
                    )
                }
                binding.imvSection1Badge.setImageDrawable(
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.ic_check
                        )
                    }
                )

                // 9. [TV] Rejected Content
                binding.tvSection1RejectedContent.isVisible = false
            }

            "pending" -> {
                // A pending status with no document, or with the MISSING_FILE_NAME placeholder,
                // counts as not uploaded and shows the default upload state. A real URL shows the
                // photo with a waiting badge.
                when (quickStartCheckListModel?.policeClearanceDocumentUrl.isNullOrEmpty() || quickStartCheckListModel?.policeClearanceDocumentUrl == MISSING_FILE_NAME) {
                    true -> {
                        policeClearanceUIDefault()
                    }

                    false -> {
                        // UIS: Update
                        // 1. [VIEW] Title
                        binding.tvSection1Title.text =
                            getString(R.string.driver_onboarding_id_police_clearance)
                        // 2. [IMV] Photoo
                        binding.imvSection1Photoo.isVisible = true
                        // The photo view is visible only in this state, which is also the only
                        // state in which tapping it opens a preview.
                        ImageLoaderUtil.loadImageView(
                            context,
                            quickStartCheckListModel?.policeClearanceDocumentUrl,
                            binding.imvSection1Photoo
                        )
                        // 3. [TV] Number
                        binding.tvSection1Number.isVisible = false
                        // 4. [CL ROOT] Background
                        binding.vSection1.background = context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.bg_orange_overlay_radius_8
                            )
                        }
                        // 5. [TV] Instruction
                        binding.tvSection1Instruction.isVisible = false
                        // 6. [BTN] UPLOAD BUTTON with section

                        binding.btnSection1UploadDocument.setVisible(section1.canReUpload == true)
                        // The upload button becomes a black replace button, shown only when the
                        // checklist item allows a re-upload. Tapping it goes to the same option
                        // dialog as the first upload.
                        binding.btnSection1UploadDocument.background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_onboading_checklist_button_black
                        )
                        binding.btnSection1UploadDocument.text =
                            getString(R.string.txt_btn_replace)
                        // 7. [TV] Content
                        binding.tvSection1Content.isVisible = true
                        binding.tvSection1Content.text =
                            getString(R.string.driver_onboarding_id_upload_your_police_clearance_after_take_photo)

                        // 8. [IMV] Badge
                        binding.imvSection1Badge.background = context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.bg_onboading_checklist_orange_status
                            )
                        }
                        binding.imvSection1Badge.setImageDrawable(
                            context?.let {
                                AppCompatResources.getDrawable(
                                    it,
                                    R.drawable.ic_hourglass
                                )
                            }
                        )
                        // 9. [TV] Rejected Content
                        binding.tvSection1RejectedContent.isVisible = false
                    }
                }
            }

            "rejected" -> {
                // A rejected clearance starts from the default upload look so the driver can
                // upload again, then adds the reason on top.
                policeClearanceUIDefault()
                policeClearanceRejectedUI()
            }
        }
    }

    /**
     * Resets section 1 to the not-yet-uploaded look. This includes the upload button's background
     * and label, which the pending branch changes into a replace button.
     */
    private fun policeClearanceUIDefault() {
        // UIS: Default
        // 1. [VIEW] Title
        binding.tvSection1Title.text =
            getString(R.string.driver_onboarding_id_police_clearance)
        // 2. [IMV] Photoo
        binding.imvSection1Photoo.isVisible = false
        // 3. [TV] Number
        binding.tvSection1Number.isVisible = true
        // 4. [CL ROOT] Background
        binding.vSection1.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_white_radius_8
            )
        }
        // 5. [TV] Instruction
        binding.tvSection1Instruction.isVisible = true
        // 6. [BTN] UPLOAD BUTTON
        binding.btnSection1UploadDocument.isVisible = true
        // 7. [TV] Content
        binding.tvSection1Content.isVisible = true
        binding.tvSection1Content.text =
            getString(R.string.driver_onboarding_id_upload_your_police_clearance)
        // 8. [IMV] Badge
        binding.imvSection1Badge.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_onboading_checklist_status
            )
        }
        // A transparent color resource gives an empty badge, which clears the check or hourglass
        // icon left by a previous state.
        binding.imvSection1Badge.setImageDrawable(
            context?.let {
                AppCompatResources.getDrawable(
                    it,
                    R.color.transparent
                )
            }
        )
        // 9. [TV] Rejected Content
        binding.tvSection1RejectedContent.isVisible = false
        // 10. [BTN] button
        binding.btnSection1UploadDocument.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_onboading_checklist_button
        )
        binding.btnSection1UploadDocument.text =
            getString(R.string.driver_onboarding_id_upload_document)
    }

    /**
     * Shows the reason only when the model carries one. Otherwise the rejected-content view stays
     * hidden, as the default look left it.
     */
    private fun policeClearanceRejectedUI() {
        // UIS: Rejected
        // 1. [TV] Rejected Content
        quickStartCheckListModel?.policeClearanceRejectReason?.let {
            binding.tvSection1RejectedContent.isVisible = true
            binding.tvSection1RejectedContent.text = getString(
                R.string.driver_onboarding_id_upload_your_police_rejected,
                it
            )
        }
    }

    /**
     * Follows the same pattern as section 1 for the initial deposit. The section is hidden when it
     * is missing from the available checklist, and also while the driver is retraining.
     */
    private fun updateUIInitialDepositUI() {
        // case not have section 2
        viewModel.availableQuickStartCheckList.value?.firstOrNull {
            it.name == QuickStartCheckListKeyEnum.INITIAL_DEPOSIT.value
        } ?: run {
            binding.vSection2.setVisible(false)
            return
        }
        // Comparing with != true keeps the section visible when isRetraining is null.
        binding.vSection2.setVisible(quickStartCheckListModel?.isRetraining != true)
        when (quickStartCheckListModel?.initialDepositStatus) {
            "pending" -> {
                updateUIInitialDepositUIDefault()
            }

            "package_sent" -> {
                // UIS: Update
                // 2. [VIEW] Title
                binding.tvSection2Title.text =
                    getString(R.string.driver_onboarding_id_uniform_and_id_delivered)
                context?.let {
                    binding.tvSection2Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.green_02751a
                        )
                    )
                }
                // 3. [VIEW] Content
                binding.tvSection2Content.text = quickStartCheckListModel?.courierService
                // The courier service and tracking code are shown as they come from the model.
                // Both the tracking code line and the copy button copy the code through onClick.
                binding.tvSection2Content.isVisible = true
                // 4. [VIEW] require_text tap to copy
                binding.tvSection2Content2.text = quickStartCheckListModel?.trackingCode
                binding.tvSection2Content2.isVisible = true
                // 4.a. [BTN] Copy
                binding.btnCopy.isVisible = true
                // 5. [BTN] Deposit
                binding.btnSection2Deposit.isVisible = false
                // 6. [IMV] Badge
                binding.imvSection2Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_green_3fae29_status
                    )
                }
                binding.imvSection2Badge.setImageDrawable(
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.ic_check
                        )
                    }
                )
                // 7. [TV] Number
                binding.tvSection2Number.isVisible = false

                // 8. [CL ROOT] Background
                binding.vSection2.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_green_overlay_radius_8
                    )
                }
                // 9. [TV] Rejected Content
                binding.tvSection2RejectedContent.isVisible = false
            }

            "deposit_paid" -> {
                // UIS: Update
                // 2. [VIEW] Title
                binding.tvSection2Title.text =
                    getString(R.string.driver_onboarding_id_deposit_paid)
                // Paid but not yet package_sent: the title turns green, while the badge and
                // background stay orange with an hourglass to mark the wait for delivery.
                context?.let {
                    binding.tvSection2Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.green_02751a
                        )
                    )
                }
                // 3. [VIEW] Content
                binding.tvSection2Content.text =
                    getString(R.string.driver_onboarding_id_section2_content_paid)
                binding.tvSection2Content.isVisible = true
                // 4. [VIEW] require_text tap to copy
                binding.tvSection2Content2.isVisible = false
                // 4.a. [BTN] Copy
                binding.btnCopy.isVisible = false

                // 5. [BTN] Deposit
                binding.btnSection2Deposit.isVisible = false
                // 6. [IMV] Badge
                binding.imvSection2Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_orange_status
                    )
                }
                binding.imvSection2Badge.setImageDrawable(
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.ic_hourglass
                        )
                    }
                )
                // 7. [TV] Number
                binding.tvSection2Number.isVisible = false

                // 8. [CL ROOT] Background
                binding.vSection2.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_orange_overlay_radius_8
                    )
                }
                // 9. [TV] Rejected Content
                binding.tvSection2RejectedContent.isVisible = false
            }

            "deposit_rejected" -> {
                // A rejected deposit shows the default look with the deposit button so the driver
                // can pay again, followed by the reason.
                updateUIInitialDepositUIDefault()
                updateUIInitialDepositUIRejected()
            }
        }
    }

    /**
     * Default deposit look: orange title, deposit button visible, tracking views and copy button
     * hidden, and a numbered, empty badge.
     */
    private fun updateUIInitialDepositUIDefault() {
        binding.vSection2.setVisible(quickStartCheckListModel?.isRetraining != true)
        // UIS: Default
        // 1. [VIEW] Title
        binding.tvSection2Title.text =
            getString(R.string.driver_onboarding_id_initial_deposit)
        context?.let {
            binding.tvSection2Title.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.orange
                )
            )
        }
        // 3. [VIEW] Content
        binding.tvSection2Content.text =
            getString(R.string.driver_onboarding_id_section2_content)
        binding.tvSection2Content.isVisible = true
        // 4. [VIEW] require_text tap to copy
        binding.tvSection2Content2.isVisible = false
        // 4.a. [BTN] Copy
        binding.btnCopy.isVisible = false
        // 5. [BTN] Deposit
        binding.btnSection2Deposit.isVisible = true
        // 6. [IMV] Badge
        binding.imvSection2Badge.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_onboading_checklist_status
            )
        }
        binding.imvSection2Badge.setImageDrawable(
            context?.let {
                AppCompatResources.getDrawable(
                    it,
                    R.color.transparent
                )
            }
        )
        // 7. [TV] Number
        binding.tvSection2Number.isVisible = true
        // 8. [CL ROOT] Background
        binding.vSection2.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_white_radius_8
            )
        }
        // 9. [TV] Rejected Content
        binding.tvSection2RejectedContent.isVisible = false
    }

    /**
     * Adds the deposit rejection reason only when the model carries one.
     */
    private fun updateUIInitialDepositUIRejected() {
        // UIS: Rejected
        // 1. [TV] Rejected Content
        quickStartCheckListModel?.initialDepositRejectReason?.let {
            binding.tvSection2RejectedContent.isVisible = true
            binding.tvSection2RejectedContent.text = getString(
                R.string.driver_onboarding_id_upload_your_police_rejected,
                it
            )
        }
    }

    /**
     * Section 4 stays locked until the deposit reaches package_sent, except during retraining,
     * when it is open at once.
     */
    private fun updateUIVerifyStickerUI() {
        // case not have section 4
        val section4 = viewModel.availableQuickStartCheckList.value?.firstOrNull {
            it.name == QuickStartCheckListKeyEnum.STICKER_VERIFICATION.value
        } ?: run {
            binding.vSection4.setVisible(false)
            return
        }
        binding.vSection4.setVisible(true)
        // While retraining, only sections 1 and 4 remain visible, hence "2". handleOrderQC later
        // overwrites this text with the item's position in listOrderQC.
        binding.tvSection4Number.text = if (quickStartCheckListModel?.isRetraining == true) "2" else "4"
        // Example: deposit_paid without retraining gives the locked gray section. deposit_paid
        // with isRetraining true skips the lock and draws the section by its sticker status.
        if (quickStartCheckListModel?.initialDepositStatus != "package_sent" && quickStartCheckListModel?.isRetraining != true) {
            // UIS: Locked
            // 1. [CL ROOT] Background
            binding.vSection4.background =
                context?.let { ContextCompat.getDrawable(it, R.drawable.bg_gray_radius_8) }
            // 2. [VIEW] Title
            context?.let {
                binding.tvSection4Title.text =
                    getString(R.string.driver_onboarding_id_verify_sticker)
                binding.tvSection4Title.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.cl_gray_a1a1a1
                    )
                )
            }
            // 3. [VIEW] Content
            binding.tvSection4Content.isVisible = true
            // 4. [IMV] Photoo
            binding.imvSection4Photoo.isVisible = false
            // 5. [BTN] Take Photo
            binding.btnSection4TakekPhoto.isVisible = false
            // 6. [IMV] Badge
            binding.imvSection4Badge.background = context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.bg_onboading_checklist_status
                )
            }
            binding.imvSection4Badge.setImageDrawable(
                context?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.color.transparent
                    )
                }
            )
            // 7. [TV] Number
            binding.tvSection4Number.isVisible = true
            // 8. [TV] Rejected
            binding.tvSection4RejectedContent.isVisible = false

            // 9. Action click
            binding.vSection4.setOnClickListener {
                // Tapping the locked section starts the view-model countdown, which
                // onCountDownTimeChange shows as the red pressed message.
                viewModel.startTimer()
            }
        } else {
            // Clears the lock's click listener so that tapping an unlocked section no longer
            // restarts the timer.
            binding.vSection4.setOnClickListener(null)
            // update UI
            when (quickStartCheckListModel?.stickerVerificationStatus) {
                "accepted" -> {
                    verifyStickerUiItemAccepted()
                }

                "pending" -> {
                    // Uses the same missing-document rule as section 1: an empty URL or
                    // MISSING_FILE_NAME means nothing has been uploaded yet.
                    when (quickStartCheckListModel?.stickerVerificationDocumentUrl.isNullOrEmpty() || quickStartCheckListModel?.stickerVerificationDocumentUrl == MISSING_FILE_NAME) {
                        true -> {
                            verifyStickerUIDefault()
                        }

                        false -> {
                            // UIS: Update
                            // 1. [CL ROOT] Background
                            binding.vSection4.background = context?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.bg_orange_overlay_radius_8
                                )
                            }
                            // 2. [VIEW] Title
                            context?.let {
                                binding.tvSection4Title.text =
                                    getString(R.string.driver_onboarding_id_verify_sticker)
                                binding.tvSection4Title.setTextColor(
                                    ContextCompat.getColor(
                                        it,
                                        R.color.orange
                                    )
                                )
                            }
                            // 3. [VIEW] Content
                            binding.tvSection4Content.isVisible = true
                            binding.tvSection4Content.text = getString(R.string.driver_onboarding_id_section4_content_after_take_photo)
                            context?.let {
                                binding.tvSection4Content.setTextColor(ContextCompat.getColor(it, R.color.cl_biz_program_text))
                            }
                            // 4. [IMV] Photoo
                            binding.imvSection4Photoo.isVisible = true
                            ImageLoaderUtil.loadImageView(
                                context,
                                quickStartCheckListModel?.stickerVerificationDocumentUrl,
                                binding.imvSection4Photoo
                            )
                            // 5. [BTN] Take Photo
                            binding.btnSection4TakekPhoto.setVisible(section4.canReUpload == true)
                            // The take-photo button becomes a replace button here.
                            // verifyStickerUIDefault restores its original background and label.
                            binding.btnSection4TakekPhoto.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_onboading_checklist_button_black)
                            binding.btnSection4TakekPhoto.text = getString(R.string.txt_btn_replace)
                            // 6. [IMV] Badge
                            binding.imvSection4Badge.background = context?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.bg_onboading_checklist_orange_status
                                )
                            }
                            binding.imvSection4Badge.setImageDrawable(
                                context?.let {
                                    AppCompatResources.getDrawable(
                                        it,
                                        R.drawable.ic_hourglass
                                    )
                                }
                            )
                            // 7. [TV] Number
                            binding.tvSection4Number.isVisible = false
                            // 8. [Tv] Rejected Content
                            binding.tvSection4RejectedContent.isVisible = false
                        }
                    }
                }

                "rejected" -> {
                    // A rejected sticker starts from the default take-photo look so the driver can
                    // submit again, then adds the reason.
                    verifyStickerUIDefault()
                    verifyStickerUIRejected()
                }
            }
        }
    }

    /**
     * Completed sticker look with a green check badge. The title wording depends on whether the
     * driver is retraining.
     */
    private fun verifyStickerUiItemAccepted() {
        // UIS: Update
        // 1. [CL ROOT] Background
        binding.vSection4.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_green_overlay_radius_8
            )
        }
        // 2. [VIEW] Title
        context?.let {
            binding.tvSection4Title.text =
                if (quickStartCheckListModel?.isRetraining == true) getString(R.string.driver_onboarding_id_sticker_verified_for_retraining) else getString(R.string.driver_onboarding_id_sticker_verified)
            binding.tvSection4Title.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.green_02751a
                )
            )
        }
        // 3. [VIEW] Content
        binding.tvSection4Content.isVisible = false
        // 4. [IMV] Photoo
        binding.imvSection4Photoo.isVisible = false
        // 5. [BTN] Take Photo
        binding.btnSection4TakekPhoto.isVisible = false
        // 6. [IMV] Badge
        binding.imvSection4Badge.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_onboading_checklist_green_3fae29_status
            )
        }
        binding.imvSection4Badge.setImageDrawable(
            context?.let {
                AppCompatResources.getDrawable(
                    it,
                    R.drawable.ic_check
                )
            }
        )
        // 7. [TV] Number
        binding.tvSection4Number.isVisible = false
        // 8. [TV] Rejected Content
        binding.tvSection4RejectedContent.isVisible = false
    }

    /**
     * Default sticker look. During retraining, the content carries a tappable link in place of the
     * plain instruction text.
     */
    private fun verifyStickerUIDefault() {
        // UIS: Update
        // 1. [CL ROOT] Background
        binding.vSection4.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_white_radius_8
            )
        }
        // 2. [VIEW] Title
        context?.let {
            binding.tvSection4Title.text =
                getString(R.string.driver_onboarding_id_verify_sticker)
            binding.tvSection4Title.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.orange
                )
            )
        }
        // 3. [VIEW] Content
        binding.tvSection4Content.isVisible = true
        if (quickStartCheckListModel?.isRetraining != true) {
            binding.tvSection4Content.text = getString(R.string.driver_onboarding_id_section4_content)
        } else {
            // Falls back to a fixed form address when the model has no retraining link.
            val urlMeetup =
                if (quickStartCheckListModel?.verifyLinkRetraining.isNullOrEmpty()) "https://forms.example/retraining" else quickStartCheckListModel?.verifyLinkRetraining
            val section4ContentForRetrain = getString(R.string.driver_onboarding_id_section4_content_for_retrain)
            val contentText = getString(R.string.text_here_link)
            val spannableString = SpannableString(section4ContentForRetrain)
            // The link covers the first occurrence of text_here_link inside the content string.
            // For example, a match at index 10 with length 4 gives start 10 and end 14, so the
            // span covers characters 10 to 13.
            val start = section4ContentForRetrain.indexOf(contentText)
            val end = start + contentText.length

            val linkableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val webViewIntent = Intent(context, WebViewActivity::class.java)
                    webViewIntent.putExtra("BUNDLE_WEBVIEW_TITLE", "")
                    webViewIntent.putExtra("BUNDLE_WEBVIEW_URL", urlMeetup)
                    context?.startActivity(webViewIntent)
                }
            }

            // Tapping the span opens WebViewActivity with an empty title and the chosen link.
            spannableString.setSpan(linkableSpan, start, end, 0)
            binding.tvSection4Content.text = spannableString
            binding.tvSection4Content.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.green_44e952))
            // LinkMovementMethod makes the TextView pass taps to the ClickableSpan. Without it,
            // the link is drawn but cannot be tapped.
            binding.tvSection4Content.movementMethod = LinkMovementMethod.getInstance()
        }

        context?.let {
            // Sets the color of the non-link text. The link color was set separately above.
            binding.tvSection4Content.setTextColor(ContextCompat.getColor(it, R.color.cl_biz_program_text))
        }
        // 4. [IMV] Photoo
        binding.imvSection4Photoo.isVisible = false
        // 5. [BTN] Take Photo
        binding.btnSection4TakekPhoto.isVisible = true
        // 6. [IMV] Badge
        binding.imvSection4Badge.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_onboading_checklist_status
            )
        }
        binding.imvSection4Badge.setImageDrawable(
            context?.let {
                AppCompatResources.getDrawable(
                    it,
                    R.color.transparent
                )
            }
        )
        // 7. [TV] Number
        binding.tvSection4Number.isVisible = true
        // 8. [TV] Rejected Content
        binding.tvSection4RejectedContent.isVisible = false

        // 5. [BTN] Take Photo
        binding.btnSection4TakekPhoto.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_onboading_checklist_button
        )
        // Restores the label and background that the pending branch replaced with the replace
        // button style.
        binding.btnSection4TakekPhoto.text = getString(R.string.driver_onboarding_id_take_photo)
    }

    /**
     * Adds the sticker rejection reason only when the model carries one.
     */
    private fun verifyStickerUIRejected() {
        // 9. [TV] Rejected Content
        quickStartCheckListModel?.stickerVerificationRejectReason?.let {
            binding.tvSection4RejectedContent.isVisible = true
            binding.tvSection4RejectedContent.text = getString(
                R.string.driver_onboarding_id_upload_your_police_rejected,
                it
            )
        }
    }

    /**
     * Section 3 is hidden when it is missing from the checklist or while the driver is retraining.
     * Only the pending and joined statuses are drawn.
     */
    private fun updateUIJoinRangerLineUI() {
        // case not have section 3
        viewModel.availableQuickStartCheckList.value?.firstOrNull {
            it.name == QuickStartCheckListKeyEnum.JOIN_RANGER_LINE.value
        } ?: run {
            binding.vSection3.setVisible(false)
            return
        }
        binding.vSection3.setVisible(quickStartCheckListModel?.isRetraining != true)
        // update UI
        when (quickStartCheckListModel?.joinRangerLineStatus) {
            "pending" -> {
                // UIS: Update
                // 1. [VIEW] Title
                binding.tvSection3Title.text =
                    getString(R.string.driver_onboarding_id_join_ranger_line)
                // Pending shows the join button, the store button and both info texts, with an
                // empty numbered badge.
                context?.let {
                    binding.tvSection3Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.orange
                        )
                    )
                }
                // 2. [VIEW] Content
                binding.tvSection3Content.isVisible = true
                // 3. [BTN] Deposit
                binding.btnSection3Deposit.isVisible = true
                // 4. [Tv ] telegram store Info
                binding.tvSection3TelegramStoreInfo.isVisible = true
                // 5. [V ] telegram button
                binding.imvSection3TelegramDownloadButton.isVisible = true
                // 5. [VIEW] join telegram Info
                binding.tvSection3TelegramJoinInfo.isVisible = true
                // 6. [IMV] Badge
                binding.imvSection3Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_status
                    )
                }
                binding.imvSection3Badge.setImageDrawable(
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.color.transparent
                        )
                    }
                )
                // 7. [Tv] Number
                binding.tvSection3Number.isVisible = true
                // 8. [CL ROOT] Background
                binding.vSection3.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_white_radius_8
                    )
                }
            }

            "joined" -> {
                // UIS: Update
                // 1. [VIEW] Title
                binding.tvSection3Title.text =
                    getString(R.string.driver_onboarding_id_join_ranger_line_joined)
                // Joined hides all the action views and shows the green check on a green
                // background.
                context?.let {
                    binding.tvSection3Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.green_02751a
                        )
                    )
                }

                // 2. [VIEW] Content
                binding.tvSection3Content.isVisible = false
                // 3. [BTN] Deposit
                binding.btnSection3Deposit.isVisible = false
                // 4. [Tv ] telegram store Info
                binding.tvSection3TelegramStoreInfo.isVisible = false
                // 5. [V ] telegram button
                binding.imvSection3TelegramDownloadButton.isVisible = false
                // 5. [VIEW] join telegram Info
                binding.tvSection3TelegramJoinInfo.isVisible = false
                // 6. [IMV] Badge
                binding.imvSection3Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_green_3fae29_status
                    )
                }
                binding.imvSection3Badge.setImageDrawable(
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.ic_check
                        )
                    }
                )
                // 7. [Tv] Number
                binding.tvSection3Number.isVisible = false

                // 8. [CL ROOT] Background
                binding.vSection3.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_green_overlay_radius_8
                    )
                }
            }
        }
    }

    /**
     * Routes taps by view id. Ids without a branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSection1Instruction -> {
                // Null until settings arrive, in which case a null URL extra is passed to the web
                // view.
                val webPoliceClearanceInstruction = settingsModel?.policyClearanceInstructionLink
                val title = getString(R.string.driver_onboarding_id_instructions)
                val webActivityView = Intent(context, WebViewActivity::class.java)
                webActivityView.putExtra("BUNDLE_WEBVIEW_TITLE", title)
                webActivityView.putExtra(
                    "BUNDLE_WEBVIEW_URL",
                    webPoliceClearanceInstruction
                )
                startActivity(webActivityView)
                // Applies the slide-in transition right after the web view starts.
                activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            }

            // Opens a fixed store listing through ACTION_VIEW.
            R.id.imvSection3TelegramDownloadButton -> {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"))
                startActivity(intent)
            }

            // Reports the join to the view model using the model's access key, then opens the line
            // link from settings in the web view.
            R.id.btnSection3Deposit -> {
                // send joined info for Ranger Line
                viewModel.sendInfoJoinRangerLine(context, quickStartCheckListModel!!.joinedRangerLineAccessKey!!)

                // open web view to join Ranger Line
                val joinTelegramLink = settingsModel?.rangerLineLink
                val title = getString(R.string.driver_onboarding_id_join_ranger_line)
                val webActivityView = Intent(context, WebViewActivity::class.java)
                webActivityView.putExtra("BUNDLE_WEBVIEW_TITLE", title)
                webActivityView.putExtra("BUNDLE_WEBVIEW_URL", joinTelegramLink)
                startActivity(webActivityView)
                activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            }

            // A preview opens only for a real uploaded document while the status is pending. In
            // every other state, the photo view is hidden.
            R.id.imvSection1Photoo -> {
                if (quickStartCheckListModel?.policeClearanceDocumentUrl.isNullOrEmpty() ||
                    quickStartCheckListModel?.policeClearanceDocumentUrl == MISSING_FILE_NAME
                ) {
                    return
                }

                if (quickStartCheckListModel?.policeClearanceStatus != "pending") {
                    return
                }

                // Shadows the fragment's context property with a non-null local for the dialog,
                // and returns when the fragment is detached.
                val context = this.context ?: return
                val imageDialog = PreviewImageDialog(
                    context,
                    quickStartCheckListModel?.policeClearanceDocumentUrl
                )
                imageDialog.show()
            }

            R.id.imvSection4Photoo -> {
                if (quickStartCheckListModel?.stickerVerificationDocumentUrl.isNullOrEmpty() ||
                    quickStartCheckListModel?.stickerVerificationDocumentUrl == MISSING_FILE_NAME
                ) {
                    return
                }

                if (quickStartCheckListModel?.stickerVerificationStatus != "pending") {
                    return
                }
                val context = this.context ?: return
                val imageDialog = PreviewImageDialog(
                    context,
                    quickStartCheckListModel?.stickerVerificationDocumentUrl
                )
                imageDialog.show()
            }

            R.id.btnSection1UploadDocument -> {
                doOnClickSection1UploadDocument()
            }

            R.id.btnSection2Deposit -> {
                // The credit model goes to DepositActivity as a parcelable extra. It is null if
                // the credit amount has not loaded yet.
                val bundle = Bundle()
                bundle.putParcelable(
                    "BUNDLE_CREDIT_AMOUNT_MODEL",
                    creditAmountModel
                )

                val intent = Intent(context, DepositActivity::class.java)
                intent.putExtras(bundle)
                context?.startActivity(intent)
            }

            R.id.tvFaq2 -> {
                doOnClickFaq2()
            }

            R.id.btnSection4TakekPhoto -> {
                // Option order matters: index 0 chooses an existing image and index 1 takes a new
                // one, matching the which branches below.
                val options = arrayOf(
                    getString(R.string.sign_lbl_choose_image),
                    getString(R.string.sign_lbl_take_new_image)
                )
                CommonDialog.showOptionDialog(
                    requireContext(),
                    options,
                    null
                ) { dialog, which, _ ->
                    when (which) {
                        0 -> {
                            // Set before launching so that the photo picker callback and any
                            // permission retry use this code.
                            currentRequestCode = REQUEST_ADD_FILE_VERIFY_STICKER_ID
                            selectFileFromDevice(REQUEST_ADD_FILE_VERIFY_STICKER_ID)
                        }
                        1 -> {
                            currentRequestCode = REQUEST_TAKE_PHOTO_VERIFY_STICKER_ID
                            takePhoto(REQUEST_TAKE_PHOTO_VERIFY_STICKER_ID)
                        }
                    }
                }
            }
            // Both tracking-code views copy the same value to the clipboard.
            R.id.tvSection2Content2, R.id.btnCopy -> {
                context?.let {
                    it.copyToClipboard(quickStartCheckListModel?.trackingCode)
                }
            }
        }
    }

    /**
     * FAQ links containing any of the three markers open the in-app FAQ through CommonUIUtil. Any
     * other link opens in the web view, titled with the FAQ label. A null faqLink does nothing.
     */
    private fun doOnClickFaq2() {
        settingsModel?.faqLink?.let {
            if (it.contains("driver-faq") || it.contains("lanlatix-driver") || it.contains("transportify-driver")) {
                CommonUIUtil.showFreshchatFAQWithDeepLinking(context, it)
            } else {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("BUNDLE_WEBVIEW_TITLE", binding.tvFaq2.text)
                intent.putExtra("BUNDLE_WEBVIEW_URL", it)
                context?.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left
                )
            }
        }
    }

    /**
     * Offers the same two options as the sticker button, but with the police clearance request
     * codes.
     */
    private fun doOnClickSection1UploadDocument() {
        val options = arrayOf(
            getString(R.string.sign_lbl_choose_image),
            getString(R.string.sign_lbl_take_new_image)
        )
        CommonDialog.showOptionDialog(
            requireContext(),
            options,
            null
        ) { dialog, which, _ ->
            when (which) {
                0 -> {
                    currentRequestCode = REQUEST_ADD_FILE_POLICE_CLEARANCE_ID_ID
                    selectFileFromDevice(REQUEST_ADD_FILE_POLICE_CLEARANCE_ID_ID)
                }
                1 -> {
                    currentRequestCode = REQUEST_TAKE_PHOTO_POLICE_CLEARANCE_ID
                    takePhoto(REQUEST_TAKE_PHOTO_POLICE_CLEARANCE_ID)
                }
            }
        }
    }

    /**
     * Inside the permission callback, builds a camera intent whose output goes to a new temporary
     * file.
     */
    private fun takePhoto(requestCode: Int) {
        PermissionUtils.checkStoragePermission(requireContext(), 0) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Create the temporary file the camera writes the photo to
            try {
                // An IOException is caught without action. The camera starts only when
                // mCurrentImageFile is non-null.
                mCurrentImageFile = ImageUtil.createImageFile(requireContext())
            } catch (e: IOException) {
            }

            if (mCurrentImageFile != null) {
                // FileProvider turns the file into a content URI. The authority string must match
                // a FileProvider declared in the app manifest.
                val photoUri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.transportify.driver.provider",
                    mCurrentImageFile!!
                )
                // Grants read and write access on the URI to every activity that can handle the
                // capture intent, so whichever camera app the system picks can write the photo.
                val resInfoList: List<ResolveInfo> = requireContext().packageManager.queryIntentActivities(
                    cameraIntent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    requireContext().grantUriPermission(
                        packageName,
                        photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // The result comes back to onActivityResult under this request code.
                startActivityForResult(cameraIntent, requestCode)
            }
        }
    }

    /**
     * The callback's alreadyAsked flag picks the path: false uses the system photo picker, and
     * true falls back to a document chooser limited to images.
     */
    private fun selectFileFromDevice(requestCode: Int) {
        PermissionUtils.checkStoragePermission(requireContext(), 0) { alreadyAsked ->
            if (!alreadyAsked) {
                pickMultipleMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
            } else {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(Intent.createChooser(intent, "Choose File"), requestCode)
            }
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created. The contract returns only a Uri, so the request code comes
     * from currentRequestCode.
     */
    val pickMultipleMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                // Wraps the Uri in an Intent so that a picker result takes the same path as a
                // document chooser result.
                onActivityResultFromAddFile(Intent().setData(uri), currentRequestCode)
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Check which request we're responding to
            when (requestCode) {
                REQUEST_TAKE_PHOTO_POLICE_CLEARANCE_ID, REQUEST_TAKE_PHOTO_VERIFY_STICKER_ID -> {
                    // The camera writes to the file given as EXTRA_OUTPUT, so the bitmap is read
                    // from mCurrentImageFile and not from data.
                    if (mCurrentImageFile != null) {
                        val contentUri = Uri.fromFile(mCurrentImageFile)
                        val bitmap = ImageUtil.readBitmapFromUri(
                            context,
                            requireContext().contentResolver,
                            contentUri,
                            false
                        )
                        bitmap?.let {
                            handleBitmapResult(bitmap, requestCode)
                        }
                    }
                }

                // For these codes, data holds the Uri of the chosen document.
                REQUEST_ADD_FILE_POLICE_CLEARANCE_ID_ID, REQUEST_ADD_FILE_VERIFY_STICKER_ID -> {
                    onActivityResultFromAddFile(data, requestCode)
                }

                else -> {}
            }
        }
    }

    /**
     * Resolves the Uri to a path, checks the file type and size, then decodes the image and passes
     * the bitmap on. An unresolved path or an unsupported file ends here without a message.
     */
    private fun onActivityResultFromAddFile(data: Intent?, requestCode: Int) {
        val uri = data?.data
        val path = DocumentUtil.getPath(context, uri)
        if (path != null && DocumentUtil.checkIfSupportFile(path)) {
            // 12 MB limit
            if (ImageUtil.checkLimitImageSize(
                    requireContext(),
                    uri,
                    12582912L
                )
            ) {
                // 12582912 bytes is 12 × 1024 × 1024. When the size check returns true, the driver
                // sees the smaller-than-12MB dialog and nothing is uploaded.
                CommonDialog.showInfoDialog(
                    requireContext(),
                    resources.getString(R.string.sign_lbl_choose_image_smaller_than_12MB)
                )
                return
            }

            val bitmap =
                ImageUtil.readBitmapFromUri(context, requireContext().contentResolver, uri, true)
            // If decoding returns null, the flow ends here without a message.
            bitmap?.let {
                handleBitmapResult(bitmap, requestCode)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The retry goes to the camera when the option chosen, kept in currentRequestCode, is a
        // take-photo code and to the file picker otherwise.
        PermissionUtils.checkStoragePermission(requireContext(), 0) {
            when (currentRequestCode) {
                REQUEST_TAKE_PHOTO_POLICE_CLEARANCE_ID, REQUEST_TAKE_PHOTO_VERIFY_STICKER_ID -> {
                    takePhoto(currentRequestCode)
                }

                else -> {
                    selectFileFromDevice(currentRequestCode)
                }
            }
        }
    }

    /**
     * The take-photo and add-file codes for the same document share one key, so the source of the
     * image does not change what the view model receives.
     */
    private fun handleBitmapResult(bitmap: Bitmap, requestCode: Int) {
        when (requestCode) {
            REQUEST_TAKE_PHOTO_POLICE_CLEARANCE_ID, REQUEST_ADD_FILE_POLICE_CLEARANCE_ID_ID -> {
                viewModel.updateQuickStartCheckListDocument(
                    context,
                    bitmap,
                    PARAM_KEY_POLICY_CLEARANCE_DOCUMENT
                )
            }

            REQUEST_TAKE_PHOTO_VERIFY_STICKER_ID, REQUEST_ADD_FILE_VERIFY_STICKER_ID -> {
                viewModel.updateQuickStartCheckListDocument(
                    context,
                    bitmap,
                    PARAM_KEY_VERIFY_STICKER_DOCUMENT
                )
            }
        }
    }

    companion object {
        /**
         * These codes must stay distinct, because onActivityResult, the permission retry and
         * handleBitmapResult all route by them.
         */
        const val REQUEST_TAKE_PHOTO_POLICE_CLEARANCE_ID = 1000
        const val REQUEST_ADD_FILE_POLICE_CLEARANCE_ID_ID = 1001
        const val REQUEST_TAKE_PHOTO_VERIFY_STICKER_ID = 1002
        const val REQUEST_ADD_FILE_VERIFY_STICKER_ID = 1003

        /**
         * Sent to the view model with the bitmap to name which checklist document it is.
         */
        const val PARAM_KEY_POLICY_CLEARANCE_DOCUMENT = "police_clearance_document"
        const val PARAM_KEY_VERIFY_STICKER_DOCUMENT = "sticker_verification_document"
        /**
         * A document URL equal to this name is treated as no document uploaded, both in every
         * section's drawing and in the preview taps.
         */
        private const val MISSING_FILE_NAME = "missing.png"
    }

    /**
     * Numbers each section by its position in listOrderQC. For example, the list
     * [POLICE_CLEARANCE, STICKER_VERIFICATION] gives section 1 "1", section 4 "2", and sections 2
     * and 3 "0".
     */
    private fun handleOrderQC() {
        val listOrderQC = viewModel.listOrderQC
        binding.tvSection1Number.text =
            getIndex(listOrderQC, QuickStartCheckListKeyEnum.POLICE_CLEARANCE.value).toString()
        binding.tvSection2Number.text =
            getIndex(listOrderQC, QuickStartCheckListKeyEnum.INITIAL_DEPOSIT.value).toString()
        binding.tvSection3Number.text =
            getIndex(listOrderQC, QuickStartCheckListKeyEnum.JOIN_RANGER_LINE.value).toString()
        binding.tvSection4Number.text =
            getIndex(listOrderQC, QuickStartCheckListKeyEnum.STICKER_VERIFICATION.value).toString()
    }

    // 1-based position of the item, 0 when it is missing
    private fun getIndex(list: List<QuickStartCheckListResponse>, s: String): Int {
        // The first match wins when a name appears more than once.
        val index = list.indexOfFirst {
            it.name == s
        } + 1
        return index
    }

    /**
     * Reacts only to the checklist-status key, which is compared ignoring case. Notifications with
     * any other key are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if ((o as BaseObservable).key.equals("OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED", true)) {
            // runOnUiThread runs the refetch on the main thread whichever thread sent the
            // notification. It is skipped when the fragment has no activity.
            activity?.runOnUiThread {
                viewModel.getQuicStartCheckListStatuses(context)
            }
        }
    }
}
