package com.lanlatix.driver.ui.request_location_and_fullscreen_permissions

/**
 * Commands from the view model, each acted on by onEventChange in the fragment.
 */
sealed class RequestLocationAndFullScreenPermissionsViewEvent {
    object RequestPermission : RequestLocationAndFullScreenPermissionsViewEvent()
    object ExitApp : RequestLocationAndFullScreenPermissionsViewEvent()
}
