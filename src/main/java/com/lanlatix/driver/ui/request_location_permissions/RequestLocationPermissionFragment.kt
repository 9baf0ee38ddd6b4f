/*
 * Shows a full-screen dialog that cannot be cancelled and stays up until the app holds location
 * permission. The bound view model emits RequestPermission or ExitApp events, and the fragment
 * handles each one. RequestPermission shows the system prompt below Android 11 (R) and opens the
 * app's settings screen on R and later, while ExitApp closes the activity's task. Permission is
 * checked again in the permission-result callback and on every resume, so granted access
 * reconnects the push handler, notifies the host and dismisses the dialog. The host context must
 * implement RequestLocationPermListener, or attaching throws.
 */
package com.lanlatix.driver.ui.request_location_permissions

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentRequestLocationPermissionBinding
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.openApplicationSettings
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import org.koin.java.KoinJavaComponent
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestLocationPermissionFragment : CustomDialogFragment() {

    /**
     * The host context must implement this (onAttach enforces it), and it is told just before the
     * dialog dismisses itself.
     */
    interface RequestLocationPermListener {
        fun onPermissionGranted()
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is only non-null while attached.
     */
    private var listener: RequestLocationPermListener? = null
    private val viewModel: RequestLocationPermissionViewModel by viewModel()
    private lateinit var viewBinding: FragmentRequestLocationPermissionBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)

        // Back presses and outside touches cannot close the dialog, so it ends only through
        // onPermissionGranted's dismiss or through exitApp.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features have to be requested before the dialog window receives its content view,
        // so this comes before inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_request_location_permission,
            container,
            false
        )

        // Ties the layout's LiveData bindings to the view lifecycle, so they stop updating once
        // the view is destroyed.
        viewBinding.lifecycleOwner = viewLifecycleOwner

        return viewBinding.root
    }

    //region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onInitDataBinding()

        observe(viewModel.event, ::onEventChange)
    }
    //endregion

    //region SetUp
    private fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        // The explanation string is a format pattern whose placeholder receives the brand name.
        viewBinding.tvContent.text = String.format(
            getString(R.string.txt_location_permission_explain),
            getString(
                R.string.txt_brand_name
            )
        )
    }
    //endregion

    //region Handle actions
    private fun onEventChange(event: RequestLocationPermissionViewEvent) {
        when (event) {
            is RequestLocationPermissionViewEvent.RequestPermission -> requestPermission()
            is RequestLocationPermissionViewEvent.ExitApp -> exitApp()
        }
    }

    private fun requestPermission() {
        // From R onward no runtime request is made here, so onRequestPermissionsResult is not
        // reached on this path. The grant is picked up in onResume when the user comes back from
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openApplicationSettings(RC_LOCATION_PERMISSION)
        } else {
            // The permission set is chosen by LocationUpdateUtils according to the SDK level.
            val perms = LocationUpdateUtils.locationPermsBasedSdk
            requestPermissions(perms, RC_LOCATION_PERMISSION)
        }
    }

    private fun exitApp() {
        // Does nothing if the fragment is already detached.
        activity?.finishAffinity()
    }
    //endregion

    //region Handle permission

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are only passed to super.
        if (requestCode == RC_LOCATION_PERMISSION) {
            if (LocationUpdateUtils.hasLocationPermissions(requireContext())) {
                onPermissionGranted()
            } else {
                // After a denial, no permission wanting a rationale usually means the system will
                // not show the prompt again, so settings are opened. Otherwise the prompt is shown
                // again straight away, which keeps asking until the user grants, goes to settings
                // or exits.
                if (shouldOpenSettings()) {
                    openApplicationSettings(RC_LOCATION_PERMISSION)
                } else {
                    requestPermission()
                }
            }
        }
    }

    private fun onPermissionGranted() {
        // run only checks that the fragment is attached, because the context itself is unused. The
        // push handler is looked up from Koin's global container.
        context?.run {
            KoinJavaComponent.get<PushHandlerInterface>(PushHandlerInterface::class.java).reconnected()
        }
        // The listener is notified before dismiss, while it is still set.
        listener?.onPermissionGranted()
        dismiss()
    }

    override fun onResume() {
        super.onResume()

        // Covers the return from settings, a grant made elsewhere, and the case where permission
        // is already held when the dialog first shows, in which case it closes at once.
        if (LocationUpdateUtils.hasLocationPermissions(requireContext())) {
            onPermissionGranted()
        }
    }

    private fun shouldOpenSettings(): Boolean {
        val perms = LocationUpdateUtils.locationPermsBasedSdk
        // If the permission list is empty, all returns true and settings would open.
        return perms.all { !shouldShowRequestPermissionRationale(it) }
    }
    //endregion

    //region Lifecycle attach & detach

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is RequestLocationPermListener) {
            listener = context
        } else {
            // Failing at attach time surfaces a host that lacks the listener immediately, rather
            // than when permission is later granted.
            throw IllegalArgumentException("$context should be implemented RequestLocationPermListener")
        }
    }

    override fun onDetach() {
        // Cleared before super.onDetach so the fragment keeps no reference to the old host.
        listener = null
        super.onDetach()
    }
    //endregion

    companion object {
        const val TAG = "RequestLocationPermissionFragment"
        /**
         * Used both for the runtime prompt and for the settings launch, and
         * onRequestPermissionsResult filters on it.
         */
        private const val RC_LOCATION_PERMISSION = 1001
        @JvmStatic
        fun newInstance() = RequestLocationPermissionFragment()
    }
}
