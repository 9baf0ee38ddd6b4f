/*
 * Returns the host activity's default ViewModel factory; requireActivity throws if the fragment is
 * not attached.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun Fragment.activityViewModelProviderFactory(): ViewModelProvider.Factory {
    return requireActivity().defaultViewModelProviderFactory
}
