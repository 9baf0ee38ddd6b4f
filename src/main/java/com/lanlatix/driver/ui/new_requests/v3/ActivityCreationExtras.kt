/*
 * Returns the caller's creation extras when a producer is given, otherwise the host activity's
 * default extras.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal fun Fragment.activityCreationExtras(extrasProducer: (() -> CreationExtras)?): CreationExtras {
    return extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
