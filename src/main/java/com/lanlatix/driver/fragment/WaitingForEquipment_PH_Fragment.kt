/*
 * Shows a driver onboarding checklist with an initial deposit section, an equipment and background
 * check section, and a third section that is hidden whenever statuses arrive. Checklist statuses
 * and the credit amount come from the activity-shared BookingRequestViewModel. Its LiveData
 * observers store each result in a field and then redraw the sections, and a credit amount change
 * also fetches settings to fill in the deposit amount text. Status refetches are triggered by
 * onResume, by a Firebase Realtime Database listener on the driver's checklist node, by
 * BaseObservable notifications while resumed, and by a successful checklist update. The two
 * buttons open DepositActivity or a WebView form.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentPhBinding
import com.lanlatix.driver.driver_onboarding.QuickStartCheckListKeyEnum
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.top_up.DepositActivity
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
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
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so it can register on BaseObservable, and View.OnClickListener for
 * both section buttons.
 */
class WaitingForEquipment_PH_Fragment : Fragment(), View.OnClickListener, Observer {

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWaitingForEquipmentPhBinding
    /**
     * Koin's sharedViewModel scopes this to the host activity, so state such as
     * availableQuickStartCheckList is shared with other fragments of that activity.
     */
    private val viewModel: BookingRequestViewModel by sharedViewModel()
    private val settingRepository: SettingRepository by inject()
    private val database = Firebase.database
    /**
     * Kept so the listener can be detached from the same reference in listenFirebase and
     * onDestroy.
     */
    private var databaseRef: DatabaseReference? = null
    /**
     * The snapshot itself is never read. Any change under the driver's node only triggers a fresh
     * status fetch, whose result arrives through the quickStartCheckListModel observer.
     */
    private val databaseValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            viewModel.getQuicStartCheckListStatuses(context)
        }

        // Read failures are only logged and nothing is retried, so the screen relies on the other
        // refresh paths.
        override fun onCancelled(error: DatabaseError) {
            // Failed to read value
            Log.d("Onboarding", "Failed to read value.", error.toException())
        }
    }

    /**
     * Last loaded credit amount, which is passed on to DepositActivity. It is null until the first
     * value arrives.
     */
    private var creditAmountModel: CreditAmountModel? = null
    /**
     * Latest statuses; the section update methods and the settings callback read this field
     * instead of taking parameters.
     */
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    /**
     * Latest settings delivered by the repository subscription.
     */
    private var settingsModel: SettingsModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, before any view is created.
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentWaitingForEquipmentPhBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSection1Topup.setOnClickListener(this)
        binding.btnSection2StartHere.setOnClickListener(this)

        // Bound to viewLifecycleOwner so the callbacks stop when the view is destroyed and are
        // registered again with the new view.
        viewModel.viewState.observe(viewLifecycleOwner, this::onViewStateChange)
        viewModel.creditAmountModel.observe(viewLifecycleOwner, this::onCreditAmountChange)
        viewModel.quickStartCheckListModel.observe(
            viewLifecycleOwner,
            this::onQuickStartCheckListChange
        )

        // Firebase delivers the current value once soon after a listener is attached, so this also
        // triggers a status fetch on top of the one in onResume.
        listenFirebase()
    }

    /**
     * The field is stored before the update calls because they read it rather than the argument.
     */
    private fun onQuickStartCheckListChange(quickStartCheckListModel: QuickStartCheckListModel?) {
        this.quickStartCheckListModel = quickStartCheckListModel
        updateUIDepositStatus()
        updateUIEquipmentAndBackgroundCheck()
        updateUIReceiveYourEquipment()
        // Empty content text means the deposit text has not been filled yet, so a credit fetch is
        // requested, which leads on to onCreditAmountChange. The waived case writes its own
        // content text, so it skips this fetch.
        if (binding.tvSection1Content.text.isEmpty())
            viewModel.getCreditAmount(context)
    }

    /**
     * Every credit amount change refetches settings with the flag true. The work runs on the io
     * scheduler, the result is delivered on the main thread, and the subscription is disposed when
     * the fragment is destroyed.
     */
    private fun onCreditAmountChange(creditAmountModel: CreditAmountModel?) {
        this.creditAmountModel = creditAmountModel
        settingRepository.getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ settingsModel ->
                this.settingsModel = settingsModel
                // Nothing is written while the credit amount is null, since its currency is needed
                // for formatting. The status is read when the settings arrive, not when the credit
                // amount did.
                creditAmountModel?.let {
                    // Only the pending status changes the button label, giving it the formatted
                    // deposit amount. When settings carry no deposit amount, null is passed as the
                    // format argument.
                    if (quickStartCheckListModel?.initDepositStatus == "topup_pending") {
                        binding.btnSection1Topup.text = getString(
                            R.string.driver_onboarding_ph_topup_button,
                            settingsModel.driverOnboardingDepositAmount?.let { depositAmount ->
                                OutputUtil.getFeeAsString(
                                    context,
                                    depositAmount,
                                    it.currency,
                                    true
                                )
                            }
                        )
                        // The same formatted amount is shown in the pending content text.
                        binding.tvSection1Content.text = getString(
                            R.string.driver_onboarding_ph_section1_initial_topup_content,
                            settingsModel.driverOnboardingDepositAmount?.let { depositAmount ->
                                OutputUtil.getFeeAsString(
                                    context,
                                    depositAmount,
                                    it.currency,
                                    true
                                )
                            }
                        )
                    } else if (quickStartCheckListModel?.initDepositStatus == "insufficient_topup") {
                        // For insufficient top-up only the content text is filled;
                        // updateUIDepositStatus has already given the button the generic top-up
                        // label.
                        binding.tvSection1Content.text = getString(
                            R.string.driver_onboarding_ph_insufficient_topup_content,
                            settingsModel.driverOnboardingDepositAmount?.let { depositAmount ->
                                OutputUtil.getFeeAsString(
                                    context,
                                    depositAmount,
                                    it.currency,
                                    true
                                )
                            }
                        )
                    }
                }
            }, { error ->
                Log.d("Onboarding", "Failed to load settings.", error)
            }).disposeBy(onDestroy)
    }

    /**
     * Only drives the progress bar and error dialog, except that a successful checklist update
     * refetches statuses so the sections show the new state.
     */
    private fun onViewStateChange(viewState: BookingRequestViewState) {
        when (viewState) {
            is BookingRequestViewState.Loading -> {
                binding.progressBar.setVisible(true)
            }
            is BookingRequestViewState.Loaded -> {
                binding.progressBar.setVisible(false)
            }
            is BookingRequestViewState.UpdateQuickStartCheckListSuccess -> {
                binding.progressBar.setVisible(false)
                viewModel.getQuicStartCheckListStatuses(context)
            }
            is BookingRequestViewState.Error -> {
                binding.progressBar.setVisible(false)
                // The dialog is shown only while attached, because it needs a context.
                context?.let {
                    ResponseHandler.showErrorDialog(
                        it,
                        viewState.error,
                        childFragmentManager
                    )
                }
            }
        }
    }

    /**
     * Both values are refetched on every resume, which covers notifications missed while paused.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getCreditAmount(context)
        viewModel.getQuicStartCheckListStatuses(context, true)
        // Registered only between onResume and onPause, so notifications arrive only while the
        // screen is in front.
        BaseObservable.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BaseObservable.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached in onDestroy, not onDestroyView, because the listener only calls the view model
        // and never touches the binding.
        databaseRef?.removeEventListener(databaseValueEventListener)
    }

    private fun listenFirebase() {
        // listen sub-collection "driver_quick_start_checklists"
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)
        // The old listener is removed first so a recreated view does not stack a second listener
        // on the same reference. Without a current driver nothing is attached, and the old,
        // already detached reference stays in the field.
        databaseRef?.removeEventListener(databaseValueEventListener)
        if (currentDriverUser != null) {
            databaseRef =
                database.getReference("production/driver_quick_start_checklists/${currentDriverUser.id}")
            databaseRef?.addValueEventListener(databaseValueEventListener)
        }
    }

    private fun updateUIDepositStatus() {
        // The section is shown only if the available checklist has a PH_INITIAL_DEPOSIT entry. A
        // null list also hides it.
        if (viewModel.availableQuickStartCheckList.value?.firstOrNull { it.name == QuickStartCheckListKeyEnum.PH_INITIAL_DEPOSIT.value } == null) {
            binding.vSection1.setVisible(false)
            return
        }
        binding.vSection1.isVisible = true
        // Each known status restyles the title, badge, background, content and button. A null or
        // unknown status leaves the views as they were last drawn.
        when (quickStartCheckListModel?.initDepositStatus) {
            "topup_waived" -> {
                updateUIItemTopupWaived()
            }
            "topup_received" -> {
                // Received: green title, check badge, no step number, and both the content and the
                // button hidden.
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_ph_topup_received)
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.green_02751a
                        )
                    )
                }
                binding.tvSection1Number.isVisible = false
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
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_green_overlay_radius_8
                    )
                }
                binding.tvSection1Content.isVisible = false
                binding.btnSection1Topup.isVisible = false
            }
            "insufficient_topup" -> {
                // Insufficient: red title, step number, transparent badge image, white card, and
                // the content and button shown.
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_ph_insufficient_topup)
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.red_onboarding
                        )
                    )
                }
                binding.tvSection1Number.isVisible = true
                binding.imvSection1Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_status
                    )
                }
                binding.imvSection1Badge.setImageDrawable(
                    context?.let {
                        // A color resource is loaded as the badge drawable to show an empty badge.
                        AppCompatResources.getDrawable(
                            it,
                            R.color.transparent
                        )
                    }
                )
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_white_radius_8
                    )
                }
                binding.tvSection1Content.isVisible = true
                binding.btnSection1Topup.isVisible = true
                binding.btnSection1Topup.text = getString(R.string.my_wallet_lbl_balance_summary_topup_text)
                // The credit fetch leads to onCreditAmountChange, which fills the insufficient
                // top-up content text.
                viewModel.getCreditAmount(context)
            }
            "topup_pending" -> {
                // Pending: orange title with the same numbered badge and white card as the
                // insufficient case.
                binding.tvSection1Title.text =
                    getString(R.string.driver_onboarding_ph_initial_topup)
                context?.let {
                    binding.tvSection1Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.orange
                        )
                    )
                }
                binding.tvSection1Number.isVisible = true
                binding.imvSection1Badge.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_onboading_checklist_status
                    )
                }
                binding.imvSection1Badge.setImageDrawable(
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.color.transparent
                        )
                    }
                )
                binding.vSection1.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_white_radius_8
                    )
                }
                binding.tvSection1Content.isVisible = true
                binding.btnSection1Topup.isVisible = true
                // The button label and content are filled later by onCreditAmountChange once the
                // credit amount and settings arrive.
                viewModel.getCreditAmount(context)
            }
        }
    }

    /**
     * Waived: grey title, check badge on the plain status background, grey card, static content
     * text, and no button. The content text's visibility is left unchanged.
     */
    private fun updateUIItemTopupWaived() {
        binding.tvSection1Title.text =
            getString(R.string.driver_onboarding_ph_initial_topup_waived)
        context?.let {
            binding.tvSection1Title.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.cl_gray_a1a1a1
                )
            )
        }
        binding.tvSection1Number.isVisible = false
        binding.imvSection1Badge.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_onboading_checklist_status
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
        binding.vSection1.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bg_gray_radius_8
            )
        }
        binding.tvSection1Content.text =
            getString(R.string.driver_onboarding_ph_section1_no_need_content)
        binding.btnSection1Topup.isVisible = false
    }

    private fun updateUIEquipmentAndBackgroundCheck() {
        // Shown only if the available checklist has an EQUIPMENT_AND_BACKGROUND_CHECK entry,
        // following the same gating as the deposit section.
        if (viewModel.availableQuickStartCheckList.value?.firstOrNull { it.name == QuickStartCheckListKeyEnum.EQUIPMENT_AND_BACKGROUND_CHECK.value } == null) {
            binding.vSection2.setVisible(false)
            return
        }
        binding.vSection2.setVisible(true)

        // EQUIPMENT_AND_BACKGROUND_CHECK
        when (quickStartCheckListModel?.equipmentAndBackgroundCheckStatus) {
            "submission_pending" -> {
                // Pending: orange numbered step with a start button that opens the form through
                // goToJotform.
                binding.tvSection2Title.text =
                    getString(R.string.driver_onboarding_ph_section2_title)
                context?.let {
                    binding.tvSection2Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.orange
                        )
                    )
                }
                binding.tvSection2Number.isVisible = true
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
                binding.vSection2.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_white_radius_8
                    )
                }
                binding.tvSection2Content.text =
                    getString(R.string.driver_onboarding_ph_section2_content)
                binding.tvSection2Content.isVisible = true
                binding.btnSection2StartHere.isVisible = true
                binding.btnSection2StartHere.text =
                    getString(R.string.driver_onboarding_ph_section2_button)
            }
            "submission_received" -> {
                // Received: green check styling with received content text, and the start button
                // hidden.
                binding.tvSection2Title.text =
                    getString(R.string.driver_onboarding_ph_section2_title_received)
                context?.let {
                    binding.tvSection2Title.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.green_02751a
                        )
                    )
                }
                binding.tvSection2Number.isVisible = false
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
                binding.vSection2.background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.bg_green_overlay_radius_8
                    )
                }
                binding.tvSection2Content.text =
                    getString(R.string.driver_onboarding_ph_section2_content_received)
                binding.tvSection2Content.isVisible = true
                binding.btnSection2StartHere.isVisible = false
            }
        }
    }

    private fun goToJotform() {
        // This does nothing when the model has no form URL or there is no current driver. The
        // URL-encoded query is appended directly. For example, URL U, name A and id 7 give
        // U?driverName=A&driverId=7.
        quickStartCheckListModel?.equipmentBackgroundCheckJotformUrl?.let { urlStr ->
            DriverUserManager.getCurrentDriverUser(context)?.also { driver ->
                val jotformUrl = "$urlStr?driverName=${Uri.encode(driver.name)}&driverId=${Uri.encode(driver.id.toString())}"

                // WebViewActivity reads the URL and the session flag from these extra keys.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("BUNDLE_WEBVIEW_URL", jotformUrl)
                intent.putExtra("BUNDLE_WEBVIEW_IS_PH_JOTFORM_SESSION", true)
                startActivity(intent)

                // Applied right after startActivity so the new screen slides in from the right.
                activity?.overridePendingTransition(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left
                )
            }
        }
    }

    private fun updateUIReceiveYourEquipment() {
        // Hidden on every checklist change, whatever the statuses say.
        binding.vSection3.isVisible = false
    }

    override fun onClick(v: View?) {
        // Compared by reference against the binding's buttons.
        if (v == binding.btnSection1Topup) {
            // PH_INITIAL_DEPOSIT
            val bundle = Bundle()
            // creditAmountModel can still be null here if no credit amount has loaded; a null
            // Parcelable is stored as null.
            bundle.putParcelable("BUNDLE_CREDIT_AMOUNT_MODEL", creditAmountModel)
            bundle.putBoolean("BUNDLE_DEPOSIT_EXIT_WHEN_DONE", true)
            val intent = Intent(context, DepositActivity::class.java)
            intent.putExtras(bundle)
            // Nothing starts while the fragment is detached and context is null.
            context?.startActivity(intent)
        } else if (v == binding.btnSection2StartHere) {
            // goto Jotform
            goToJotform()
        }
    }

    override fun update(observable: Observable?, data: Any?) {
        // The cast throws ClassCastException if any other Observable type notifies this fragment.
        observable as BaseObservable
        // The key is matched ignoring case; any other notification is ignored.
        if (observable.key.equals("OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED", true)) {
            // Posted to the UI thread because notify may be called from any thread. If the
            // activity is gone, no refetch happens.
            activity?.runOnUiThread {
                viewModel.getQuicStartCheckListStatuses(context)
            }
        }
    }
}
