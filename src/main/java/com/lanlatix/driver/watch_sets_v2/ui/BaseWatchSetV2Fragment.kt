package com.lanlatix.driver.watch_sets_v2.ui

import androidx.fragment.app.Fragment
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.ui.util.DialogUtil

/**
 * Base of the new-request settings screens: shows a blocking spinner while a watch-set request
 * runs.
 */
abstract class BaseWatchSetV2Fragment : Fragment() {

    private var progressDialog: ProgressDialogFragment? = null

    protected fun handleProgress(isLoading: Boolean) {
        if (isLoading) {
            // One spinner at a time, however many requests report loading.
            if (progressDialog == null && isAdded && !childFragmentManager.isStateSaved) {
                progressDialog = DialogUtil.getProgressDialogFragment(false).also {
                    it.show(childFragmentManager, "ProgressDialogFragment")
                }
            }
        } else {
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        }
    }

    override fun onDestroyView() {
        // The spinner belongs to this view; a recreated view starts without one.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        super.onDestroyView()
    }
}
