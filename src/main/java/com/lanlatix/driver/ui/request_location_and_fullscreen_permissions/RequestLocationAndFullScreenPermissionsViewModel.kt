package com.lanlatix.driver.ui.request_location_and_fullscreen_permissions

import androidx.lifecycle.ViewModel
import com.lanlatix.driver.lifecycle.SingleLiveData

class RequestLocationAndFullScreenPermissionsViewModel : ViewModel() {
    val event = SingleLiveData<RequestLocationAndFullScreenPermissionsViewEvent>()

    /**
     * Called by the layout's buttons through the bound viewModel; the fragment reacts to the
     * posted event.
     */
    fun requestPermission() {
        event.value = RequestLocationAndFullScreenPermissionsViewEvent.RequestPermission
    }

    fun exitApp() {
        event.value = RequestLocationAndFullScreenPermissionsViewEvent.ExitApp
    }
}
