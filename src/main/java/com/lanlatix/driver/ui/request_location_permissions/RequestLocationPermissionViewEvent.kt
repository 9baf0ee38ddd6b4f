/*
 * The two commands the permission view model sends to its fragment.
 */
package com.lanlatix.driver.ui.request_location_permissions

sealed class RequestLocationPermissionViewEvent {
    object RequestPermission : RequestLocationPermissionViewEvent()
    object ExitApp : RequestLocationPermissionViewEvent()
}
