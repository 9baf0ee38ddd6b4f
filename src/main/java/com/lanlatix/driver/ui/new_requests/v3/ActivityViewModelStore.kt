/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there outlive this fragment.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal fun Fragment.activityViewModelStore(): ViewModelStore {
    return requireActivity().viewModelStore
}
