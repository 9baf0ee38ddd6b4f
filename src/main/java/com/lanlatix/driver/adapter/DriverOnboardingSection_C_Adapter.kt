/*
 * Shows each onboarding document section as a list row whose status layout (need read, need sign,
 * signed or archived) and tap action come from the view model's new document attributes and saved
 * states. Only a section whose attribute key appears in those attributes and whose saved state is
 * not ARCHIVED gets an active layout. Tapping an unread row asks for storage permission first,
 * then downloads the document and moves its state to NEED_SIGN. Tapping a need-sign row opens the
 * signature dialog, and tapping a signed row downloads the signed copy. The view holder keeps the
 * fragment from its latest bind, and permission dialogs and downloads use that fragment.
 */
package com.lanlatix.driver.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.driver.model.SavedDocumentState
import com.lanlatix.driver.data.service_areas.model.SectionItemModel
import com.lanlatix.driver.databinding.ItemDriverOnboardingSectionCBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.DocumentSignatureDialog
import com.lanlatix.driver.fragment.DriverOnboardingFragment
import com.lanlatix.driver.util.DownloadFileManager
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.viewmodel.DriverOnboardingViewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * The adapter keeps a reference to the sections list it is given, and updateAttributes changes
 * that same list in place, so the caller's list changes too. The fragment and the view model may
 * both be null, and bind copes with either being absent.
 */
class DriverOnboardingSection_C_Adapter(
    val fragment: DriverOnboardingFragment?,
    val sections: ArrayList<SectionItemModel>,
    val driverViewModel: DriverOnboardingViewModel?,
) : RecyclerView.Adapter<DriverOnboardingSection_C_Adapter.DriverOnboardingAttriteViewHolder>() {
    /**
     * Rows are recycled, so bind sets the visibility of all four status layouts in each branch it
     * takes and replaces or clears the click listener left by an earlier section.
     */
    class DriverOnboardingAttriteViewHolder(val binding: ItemDriverOnboardingSectionCBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val rootView: View = binding.root
        private val subTitle: TextView = binding.subTitle
        private val needReadLayout: RelativeLayout = binding.contentNeedReadLayout
        private val needReadProgressBar: ProgressBar = binding.contentNeedReadProgressbar
        private val needSignLayout: RelativeLayout = binding.contentNeedSignLayout
        private val signedLayout: RelativeLayout = binding.contentSignedLayout
        private val archivedLayout: RelativeLayout = binding.contentArchivedLayout

        /**
         * Held so that a new permission request can dismiss a dialog that is still showing before
         * it builds the next one.
         */
        private var permissionDialog: CommonDialog? = null
        /**
         * Set again on every bind, and read later by downloadFile, showPermissionDialog,
         * isFragmentAlive and shouldShowRationaleDialog when a tap arrives.
         */
        private var fragment: DriverOnboardingFragment? = null

        fun bind(
            fragment: DriverOnboardingFragment?,
            section: SectionItemModel, driverViewModel: DriverOnboardingViewModel?
        ) {
            this.fragment = fragment
            subTitle.text = section.name
            // Are Documents archived or not archived ?
            var documentState: DocumentState =
                DocumentState.ARCHIVED
            // Saved state of the matching new document, NEED_READ until it is checked
            var savedDocumentState: SavedDocumentState? = SavedDocumentState.NEED_READ

            // Only a section listed in the new document attributes can be not archived
            val newDocumentAttributes: List<String>? =
                driverViewModel?.driverOnboardingModel?.value?.newDocumentAttributes
            // Worked example: with attributes ["a","b"] and section key "b", the key is found; if
            // checkStates("b") returns NEED_SIGN the row becomes NOT_ARCHIVED. With key "c", or
            // when checkStates returns ARCHIVED, the row stays ARCHIVED. A null or empty attribute
            // list always leaves it ARCHIVED.
            if (!newDocumentAttributes.isNullOrEmpty()) {
                var documentAttributeKey: String? = null
                driverViewModel?.let {
                    // The match is exact string equality with no trimming, so keys that differ
                    // only in whitespace do not match.
                    documentAttributeKey = newDocumentAttributes.find { key ->
                        key == section.attributeKey
                    }
                    documentAttributeKey?.let {
                        savedDocumentState = driverViewModel.checkStates(it)
                        if (savedDocumentState != SavedDocumentState.ARCHIVED) {
                            documentState = DocumentState.NOT_ARCHIVED
                        }
                    }
                }
            }

            // Each state branch below sets the visibility of all four layouts, so a recycled row
            // never shows two states at once.
            if (documentState == DocumentState.NOT_ARCHIVED) {
                if (savedDocumentState == SavedDocumentState.NEED_READ) {
                    needReadLayout.visibility = View.VISIBLE
                    needSignLayout.visibility = View.GONE
                    signedLayout.visibility = View.GONE
                    archivedLayout.visibility = View.GONE
                    fragment?.context?.let {
                        subTitle.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.red_onboarding
                            )
                        )
                    }
                    // Nothing happens when the section has no document URL. A missing name falls
                    // back to an empty string, and needUpdateState true makes a finished download
                    // advance the saved state to NEED_SIGN.
                    rootView.setOnClickListener {
                        // Document to read - StatePicture(NEED_READ)
                        section.documentUrl?.let {
                            downloadFile(
                                it,
                                section.name ?: "",
                                attributeKey = section.attributeKey,
                                driverViewModel = driverViewModel,
                                needUpdateState = true
                            )
                        }
                    }

                } else if (savedDocumentState == SavedDocumentState.NEED_SIGN) {
                    needReadLayout.visibility = View.GONE
                    needSignLayout.visibility = View.VISIBLE
                    signedLayout.visibility = View.GONE
                    archivedLayout.visibility = View.GONE
                    fragment?.requireContext()?.let {
                        subTitle.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.app_main_color
                            )
                        )
                    }

                    rootView.setOnClickListener {
                        // Section C - SignStatePicture(NEED_SIGN)
                        section.attributeKey?.let {
                            // A new dialog is created on each tap and gets the view model and the
                            // section. It is shown only when the section has an attribute key, and
                            // it uses the fragment's child fragment manager with the tag
                            // "SectionC".
                            val documentSignatureDialog =
                                DocumentSignatureDialog(
                                    driverViewModel, section
                                )

                            documentSignatureDialog.show(
                                fragment!!.childFragmentManager,
                                "SectionC"
                            )
                        }
                    }

                } else if (savedDocumentState == SavedDocumentState.SIGNED) {
                    needReadLayout.visibility = View.GONE
                    needSignLayout.visibility = View.GONE
                    signedLayout.visibility = View.VISIBLE
                    archivedLayout.visibility = View.GONE
                    fragment?.context?.let {
                        subTitle.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.cl_biz_program_text
                            )
                        )
                    }
                    rootView.setOnClickListener {
                        // The signed copy is looked up by the trimmed attribute key plus "_url";
                        // for example the key " abc " gives "abc_url". If no URL is stored under
                        // that key, the tap does nothing.
                        val key = "${section.attributeKey?.trim()}_url"
                        val downloadFileUrl =
                            driverViewModel
                                ?.driverOnboardingModel
                                ?.value
                                ?.driverOnboardingAttachments
                                ?.documentUrls
                                ?.get(key)

                        val downloadFileName = "${section.name} "
                        // Signed document - StatePicture(SIGNED)
                        downloadFileUrl?.let {
                            // needUpdateState false means downloading the signed copy again leaves
                            // the saved state unchanged.
                            downloadFile(
                                it,
                                downloadFileName,
                                attributeKey = section.attributeKey,
                                driverViewModel = driverViewModel,
                                needUpdateState = false
                            )
                        }

                    }

                }
            } else {
                // Archived document
                rootView.setOnClickListener(null)
                // The click listener was cleared just above, so an archived row keeps no tap
                // action from the section that used this view before.
                needReadLayout.visibility = View.GONE
                needSignLayout.visibility = View.GONE
                signedLayout.visibility = View.GONE
                archivedLayout.visibility = View.VISIBLE
                fragment?.context?.let {
                    subTitle.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.cl_biz_program_text
                        )
                    )
                }
            }
        }

        /**
         * Does nothing when the bound fragment or its context is null. Judging by what each
         * callback does, the first lambda handles a storage permission that has not been granted,
         * and the trailing lambda starts the download.
         */
        private fun downloadFile(
            downloadFileUrl: String,
            downloadFileName: String,
            attributeKey: String?,
            driverViewModel: DriverOnboardingViewModel?,
            needUpdateState: Boolean
        ) {
            fragment?.context?.let { context ->
                PermissionUtils.checkStoragePermission(
                    context,
                    0,
                    {
                        // When the system says a rationale should be shown, the app's own dialog
                        // is used, and its OK button asks for the permissions again. Otherwise
                        // EasyPermissions makes the request with the rationale text. Both paths
                        // use request code 1001, so the result is sent to the fragment.
                        if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                            showPermissionDialog(false, 1001)
                        } else {
                            val rationale: String = fragment!!.getString(
                                R.string.lanlatix_request_storage_permission_without_setting
                            )
                            EasyPermissions.requestPermissions(
                                fragment!!,
                                rationale,
                                1001,
                                *NewConstants.STORAGE_PERMISSIONS
                            )
                        }
                    }
                ) { _ ->
                    // Download Section C Request
                    needReadProgressBar.visibility = View.VISIBLE
                    // The spinner was made visible just before this. The completion callback is
                    // the only place that hides it again.
                    val downloadFileManager = DownloadFileManager(
                        context,
                        downloadFileUrl,
                        downloadFileName,
                        object : DownloadFileManager.IDownloadCompleted {
                            override fun onDownloadCompleted() {
                                needReadProgressBar.visibility = View.GONE
                                // Only the unread-document path passes needUpdateState true, so
                                // reading a document moves it to NEED_SIGN; a null attribute key
                                // skips the update.
                                if (needUpdateState) {
                                    attributeKey?.let { driverViewModel?.updateState(it, SavedDocumentState.NEED_SIGN) }
                                }
                            }
                        }
                    )
                    downloadFileManager.initDownloadCompleted(context)
                }
            }
        }

        /**
         * isGoToSetting true builds a dialog whose positive button opens this app's system
         * settings page; false builds one whose OK button asks for the storage permissions again.
         * Within this file it is only called with false. No dialog is built when the fragment is
         * not alive.
         */
        private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
            if (permissionDialog != null && permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
            if (isFragmentAlive()) {
                if (isGoToSetting) {
                    val message: String = fragment!!.getString(
                        R.string.lanlatix_request_storage_permission_with_setting
                    )
                    permissionDialog = fragment?.context?.let {
                        CommonDialog.getConfirmationDialog(
                            it, "",
                            message
                        )
                    }
                    permissionDialog?.apply {
                        setPositiveButtonText(R.string.action_settings) {
                            fragment?.let { fragment ->
                                val intent = Intent()
                                // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:<name>" URI
                                // opens the settings page of that package. The result comes back
                                // to the fragment with the given request code.
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data =
                                    Uri.parse(
                                        "package:" + fragment.context?.packageName
                                    )
                                fragment.startActivityForResult(intent, requestCode)
                            }
                        }
                    }
                } else {
                    val message: String = fragment!!.getString(
                        R.string.lanlatix_request_storage_permission_without_setting
                    )
                    permissionDialog = fragment?.context?.let {
                        CommonDialog.getConfirmationDialog(
                            it, "",
                            message
                        )
                    }

                    permissionDialog?.apply {
                        setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                            fragment?.requestPermissions(
                                NewConstants.STORAGE_PERMISSIONS,
                                requestCode
                            )
                        }
                    }
                }
                // Both variants get the same cancel button, which only dismisses the dialog.
                permissionDialog?.apply {
                    setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) {
                        permissionDialog?.dismiss()
                    }
                }
                permissionDialog?.show()
            }
        }

        /**
         * The || chain stops at the first true condition, so requireActivity is reached only after
         * the null, detached, added and context checks have passed. Reaching it only then keeps it
         * from throwing on a fragment that has no activity.
         */
        private fun isFragmentAlive(): Boolean {
            fragment.let {
                // getContext() returns null if it is detached
                return !(it == null || it.isDetached || !it.isAdded || it.context == null ||
                        OutputUtil.isDestroyedOrFinishing(it.requireActivity()))
            }
        }

        /**
         * Returns true as soon as any one permission needs a rationale. An empty argument list
         * returns false.
         */
        private fun shouldShowRationaleDialog(vararg perms: String): Boolean {
            for (perm in perms) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        fragment?.activity as Activity,
                        perm
                    )
                ) {
                    return true
                }
            }
            return false
        }

    }

    /**
     * Replaces all rows and redraws every item, since no per-item change notification is given.
     */
    fun updateAttributes(newSections: List<SectionItemModel>) {
        sections.clear()
        sections.addAll(newSections)
        notifyDataSetChanged()
    }

    /**
     * Decides only whether a row is active; the finer status within an active row comes from
     * SavedDocumentState.
     */
    enum class DocumentState {
        NOT_ARCHIVED,
        ARCHIVED,
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DriverOnboardingAttriteViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = ItemDriverOnboardingSectionCBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DriverOnboardingAttriteViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(holder: DriverOnboardingAttriteViewHolder, position: Int) {

        // Every row gets the same fragment and view model, and the holder stores that fragment for
        // its later permission and download calls.
        holder.bind(this.fragment, sections[position], driverViewModel)
    }
}
