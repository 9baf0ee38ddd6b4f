package com.lanlatix.driver.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.viewstate.BookingRequestViewState
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

/**
 * Driver onboarding screen covering the background check, vehicle photos and deposit sections. It
 * reacts to view-model LiveData, BaseObservable notifications and a Firebase checklist node.
 */
class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer,
    EasyPermissions.PermissionCallbacks {

    private lateinit var binding: FragmentWaitingForEquipmentThBinding
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    private var settingsModel: SettingsModel? = null
    private var creditAmountModel: CreditAmountModel? = null
    private var preCheckedId: Int? = null
    private var isChooseNoPublicLicense = false
    private var databaseRef: DatabaseReference? = null
    private val database : FirebaseDatabase = FirebaseDatabase.getInstance()
    private val databaseValueEventListener = DatabaseValueEventListener(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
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
                // Option 1 shows the deposit panel and sets the no-public-license flag; option 2
                // shows the document upload instead. Any other id, such as a cleared group,
                // changes no visibility, but preCheckedId is still updated.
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
            tvSection1Option1Detail.text = context?.getString(R.string.txt_th_background_check_option_1_detail)
        }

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

        listenFirebase()
    }

    fun onQuickStartCheckListChange(data: QuickStartCheckListModel?) {
        // Settings arrive asynchronously, so settingsModel may still be null or stale while the
        // section updates below run.
        getSettingRepository().getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                settingsModel = it
            }
            .disposeBy(onDestroy)

        quickStartCheckListModel = data

        updateUIBackgroundCheckUI()
        updateUIVehicleInspectionUI()

        // The radio listener fires only on a change, so the current selection is re-applied after
        // each checklist update to keep the option panels and the flag consistent. These branches
        // must stay in step with the listener's branches.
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

    fun onCreditAmountChange(data: CreditAmountModel?) {
        creditAmountModel = data

        getSettingRepository().getSettings(requireContext(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings ->
                settingsModel = settings
                // The deposit text is only set when credit data is present. It falls back to "0"
                // if the settings have no deposit amount or the formatter returns null.
                data?.let {creditAmountModel ->
                    val deposit = settings.driverOnboardingDepositAmount?.let { amount ->
                        OutputUtil.getFeeWithoutCurrencyAsString(amount, creditAmountModel.currency) ?: "0"
                    } ?: "0"
                    binding.tvDepositDetail.text = context?.getString(R.string.txt_th_background_check_download_deposit_option_detail, deposit)
                }
            }
            .disposeBy(onDestroy)
    }

    fun onViewStateSchange(data: BookingRequestViewState?) {
        // Null and any other view states are ignored.
        when (data) {
            is BookingRequestViewState.Loading -> {
                binding.progressBar.setVisible(true)
            }
            is BookingRequestViewState.Loaded -> {
                binding.progressBar.setVisible(false)
            }
            is BookingRequestViewState.UpdateQuickStartCheckListSuccess -> {
                binding.progressBar.setVisible(false)
                // A successful checklist update triggers a fresh status fetch, which flows back
                // through onQuickStartCheckListChange.
                getViewModel().getQuicStartCheckListStatuses(context)
            }
            is BookingRequestViewState.Error -> {
                binding.progressBar.setVisible(false)
                // No dialog is shown while the fragment has no context.
                context?.let {
                    ResponseHandler.showErrorDialog(it, data.error, childFragmentManager)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // Resyncs the flag from the radio state on every resume, so it holds even if the
        // checked-change listener did not run.
        isChooseNoPublicLicense = binding.rdSection1Option1.isChecked

        getViewModel().getCreditAmount(context)

        // Registered only while resumed; onPause unregisters, so updates from BaseObservable reach
        // this fragment only in the foreground.
        BaseObservable.getInstance().register(this)

    }

    override fun onPause() {
        super.onPause()
        BaseObservable.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // databaseRef is null when there was no current driver, and then there is no listener to
        // remove.
        databaseRef?.removeEventListener(databaseValueEventListener)
    }

    // Listens to the current driver's quick start checklist node in Firebase
    private fun listenFirebase() {
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        // Without a current driver no Firebase listener is attached.
        currentUser?.let { user ->
            val refPath = "production/driver_quick_start_checklists/${user.id}"
            databaseRef = database.getReference(refPath)
            databaseRef?.addValueEventListener(databaseValueEventListener)
        }
    }

}
