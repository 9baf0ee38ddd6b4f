/*
 * Turns its two public calls into RequestLocationPermissionViewEvent values set on a
 * SingleLiveData, which RequestLocationPermissionFragment observes and acts on. It keeps no other
 * state and does no permission checks.
 */
package com.lanlatix.driver.ui.request_location_permissions

import androidx.lifecycle.ViewModel
import com.lanlatix.driver.lifecycle.SingleLiveData

class RequestLocationPermissionViewModel : ViewModel() {
    val event = SingleLiveData<RequestLocationPermissionViewEvent>()

    fun requestPermission() {
        event.value = RequestLocationPermissionViewEvent.RequestPermission
    }

    fun exitApp() {
        event.value = RequestLocationPermissionViewEvent.ExitApp
    }
}
