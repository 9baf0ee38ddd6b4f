/*
 * Shows a full-screen dialog that cannot be cancelled, asking the user to exempt the app from
 * battery optimization; the permission string in the arguments picks its text and action.
 * onViewCreated reads that string, fills in the matching header, message and icon, and wires the
 * Allow and Exit buttons to onClick. Allow launches the system request through an activity-result
 * launcher; on an OK result, a one-second timer rechecks the exemption through PowerManager and
 * slides the dialog out if it is granted. Exit finishes the host activity and those below it in
 * its task.
 */
package com.lanlatix.driver.ui.request_unrestrict_battery_optimization

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.CustomDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.databinding.FragmentRequestPermissionBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.util.concurrent.TimeUnit

class RequestPermissionFragment : CustomDialogFragment(), View.OnClickListener {

    private lateinit var viewBinding: FragmentRequestPermissionBinding
    private var permission: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        // Back presses and outside touches do not close the dialog, so only Exit or a granted
        // exemption ends it.
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is set up before the layout is inflated, because requestFeature has to be
        // called before the window's content is added.
        dialog?.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_request_permission, container, false)
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getArgument must run before initView, because both the layout choice and the Allow
        // action depend on permission.
        getArgument()
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        initLayoutBasedOnPermission()
        viewBinding.btnAllow.setOnClickListener(this)
        viewBinding.btnExit.setOnClickListener(this)
    }

    private fun initLayoutBatteryRestriction() {
        viewBinding.tvHeader.text =
            context?.resources?.getString(R.string.txt_battery_usage)
        // The app name is substituted into the formatted message string.
        val appName = MainApplication.appNameMarket
        viewBinding.tvContent.text = context?.resources?.getString(R.string.txt_battery_usage_message, appName)
        context?.let { context ->
            viewBinding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_battery_usage))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Buttons are told apart by view id, so both need distinct ids in the layout.
            viewBinding.btnAllow.id -> requestPermission()
            viewBinding.btnExit.id -> exitApp()
        }
    }

    private fun getArgument() {
        arguments?.let {
            permission = it.getString("ARG_PERMISSION")
        }
    }

    /**
     * Only the battery-optimization action has a case; any other value, or none, leaves the
     * layout's default text and makes Allow do nothing.
     */
    private fun initLayoutBasedOnPermission() {
        when (permission) {
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> initLayoutBatteryRestriction()
        }
    }

    private fun requestPermission() {
        when (permission) {
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> requestUnrestrictBatteryOptimization()
        }
    }

    /**
     * finishAffinity closes this activity and all activities below it in the current task, not
     * only the dialog.
     */
    private fun exitApp() {
        activity?.finishAffinity()
    }

    /**
     * Slides the root view out with exit_to_right and dismisses when the animation ends; with no
     * attached context it dismisses at once.
     */
    fun dismissWithAnimation() {
        context?.let { context ->
            val animation = AnimationUtils.loadAnimation(context, R.anim.exit_to_right)
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            viewBinding.root.startAnimation(animation)
        } ?: kotlin.run {
            dismiss()
        }
    }

    private fun requestUnrestrictBatteryOptimization() {
        // Without an attached context there is no package to name, so nothing is launched.
        val packageName: String = context?.packageName ?: return
        val intent = Intent()
        // The permission string itself is used as the intent action, and the package: URI tells
        // the system screen which app the request is for.
        intent.action = permission
        intent.data = Uri.parse("package:$packageName")
        requestUnRestrictBatteryPermissionResult.launch(intent)
    }

    // After the settings screen returns OK, wait a moment and close the dialog once the exemption is active
    private val requestUnRestrictBatteryPermissionResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launchWhenResumed {
                // Only RESULT_OK is handled; any other result leaves the dialog open so the user
                // can press Allow again or exit.
                if (result.resultCode == Activity.RESULT_OK) {
                    val powerManager =
                        activity?.getSystemService(Context.POWER_SERVICE) as? PowerManager
                    val packageName = context?.packageName
                    // The one-second wait runs on a computation thread, and its result is observed
                    // on the main thread so the dismiss animation can touch views;
                    // disposeBy(onDestroy) ends the subscription when the fragment is destroyed.
                    Single.timer(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The exemption is rechecked only on Android 12 (S) and above; on
                            // older versions an OK result leaves the dialog open.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // Comparing with true turns a missing PowerManager or a null
                                // result into false, so the dialog stays up.
                                val isIgnoringBatteryOptimizations =
                                    (powerManager?.isIgnoringBatteryOptimizations(packageName)) == true

                                if (isIgnoringBatteryOptimizations) {
                                    this@RequestPermissionFragment.dismissWithAnimation()
                                }
                            }
                        }.disposeBy(onDestroy)
                }
            }
        }
}
