/*
 * Shows alert dialogs built from a CommonErrorModel message, and manages the network-loss dialog
 * fragment and the connectivity broadcast receiver. Two flags on LanlatixGlobal stop a dialog from
 * being shown twice. isShowDialogNetWork guards the retry alert and isShowingNetworkDialog guards
 * the fragment; each is set while its dialog is up and cleared again on dismissal or hide. Showing
 * the network fragment hides the GPS dialog, and hiding it may show the GPS dialog again if GPS is
 * off. The receiver passed to unRegisterNetworkState must be the same one given to
 * registerNetworkState.
 */
package com.lanlatix.driver.networking

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.NetworkDialogFragment
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.util.LocationUtils

object NetworkingUtil {
	fun handleNetworkingError(
		context: Context?,
		error: CommonErrorModel
	) {
		LanlatixCustomAlertDialog.getAlertDialog(
			context!!, "", error.getError(), null
		) { }.show()
	}

	fun ShowLostConnectionDialog(
		mContext: Context?,
		mDialog: Dialog?,
		error: CommonErrorModel
	) {
		// The flag is false while this alert is open, and either button sets it back to true, so
		// calls in the meantime return here. A null context leaves the flag untouched.
		if (!LanlatixGlobal.isShowDialogNetWork) return
		if (mContext != null) {
			LanlatixGlobal.isShowDialogNetWork = false
			val dialog =
				LanlatixCustomAlertDialog(mContext, LanlatixCustomAlertDialog.DialogType.CONFIRMATION)
			dialog.setmOnDialogInteractionListener { positiveBtnTag ->
				LanlatixGlobal.isShowDialogNetWork = true
				// The positive "retry" button opens the system settings screen and does not repeat
				// any request.
				mContext.startActivity(Intent(Settings.ACTION_SETTINGS))
			}
			dialog.setOnNegativeButtonClickedListener {
				LanlatixGlobal.isShowDialogNetWork = true
				// The OK button dismisses the caller's mDialog, not this alert.
				mDialog?.dismiss()
			}
			dialog.setMessage(error.getError())
			dialog.setNegativeButtonText(mContext.getString(R.string.lanlatix_alert_dialog_lbl_ok))
			dialog.setPositiveButtonText(mContext.getString(R.string.lanlatix_alert_dialog_lbl_retry))
			// The alert cannot be cancelled, so the flag is reset only through a button and back
			// press cannot leave it stuck at false.
			dialog.setCancelable(false)
			dialog.show()
		}
	}

	fun ShowCommonDialog(
		mContext: Context?,
		mDialog: Dialog?,
		error: CommonErrorModel
	) {
		// `!!` throws NullPointerException if mContext is null.
		LanlatixCustomAlertDialog.getAlertDialog(
			mContext!!,
			"",
			error.getError(),
			null
		) { positiveBtnTag ->
			mDialog?.dismiss()
		}.show()
	}

	fun ShowCommonDialogWithoutButton(
		mContext: Context?,
		mDialog: Dialog?,
		error: CommonErrorModel
	) {
		LanlatixCustomAlertDialog.getAlertDialogWithoutButton(
			mContext!!,
			"",
			error.getError(),
			null,
			false
		).show()
	}


	fun registerNetworkState(context: Context?, networkStateReceiver: NetworkStateReceiver?) {
		val filter = IntentFilter()
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
		// The overload with a receiver flag exists only from API 33; older versions use the
		// two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context?.registerReceiver(
				networkStateReceiver,
				filter,
				Context.RECEIVER_EXPORTED
			)
		} else {
			context?.registerReceiver(networkStateReceiver, filter)
		}
	}

	fun unRegisterNetworkState(context: Context?, networkStateReceiver: NetworkStateReceiver?) {
		// unregisterReceiver throws IllegalArgumentException if this receiver was never registered
		// on this context.
		context?.unregisterReceiver(networkStateReceiver)
	}

	fun showNetworkDialogFragment(fragmentManager: FragmentManager?) {
		// The tag lookup reuses a fragment that is already attached, for example one restored by
		// the FragmentManager, instead of adding a second one.
		if (!LanlatixGlobal.isShowingNetworkDialog && fragmentManager != null) {
			var networkDialogFragment =
				fragmentManager.findFragmentByTag("network_dialog") as NetworkDialogFragment?
			if (networkDialogFragment == null) {
				networkDialogFragment = NetworkDialogFragment()
				fragmentManager.beginTransaction()
					.add(networkDialogFragment, "network_dialog")
					.commitAllowingStateLoss()
			} else {
				fragmentManager.beginTransaction()
					.show(networkDialogFragment).commitAllowingStateLoss()
			}
			LanlatixGlobal.isShowingNetworkDialog = true
			// hide GPS dialog when showing Network Fragment
			LocationUtils.hideGPSDialog(fragmentManager)
		}
	}

	fun hideNetworkDialogFragment(
		fragmentManager: FragmentManager?,
		context: Context?,
		shouldShowGPSDialog: Boolean
	) {
		// If any argument is null, the flag stays true and nothing is hidden.
		if (LanlatixGlobal.isShowingNetworkDialog && fragmentManager != null && context != null) {
			LanlatixGlobal.isShowingNetworkDialog = false
			val networkDialogFragment =
				fragmentManager.findFragmentByTag("network_dialog") as NetworkDialogFragment?
			if (networkDialogFragment != null) {
				fragmentManager.beginTransaction().remove(networkDialogFragment)
					.commitAllowingStateLoss()
			}
			// GPS is off: show or hide the GPS dialog as requested
			if (!LocationUtils.checkGPSStatus(context)) {
				if (!shouldShowGPSDialog) {
					LocationUtils.hideGPSDialog(fragmentManager)
				} else {
					LocationUtils.showGPSDialog(fragmentManager)
				}
			}
		}
	}
}
