/*
 * Sign-in completion callback that may update an approved driver's online state, then clears any
 * old vehicle type and notifies the handler.
 */
package com.lanlatix.driver.radar_service_handler

import com.lanlatix.driver.storage.DriverUserManager

/**
 * Token signin callback
 *
 * @property handler Handler
 */
class TokenSignInCallback(
    private val handler: BasePushHandler,
) : BasePushHandler.ICallBack {
    override fun onCompleted() {
        val driverUser = DriverUserManager.getCurrentDriverUser(handler.context)
        driverUser?.let {
            // Only the exact status "approved" triggers this; a missing user skips straight to
            // cleanup.
            if (driverUser.approveStatus == "approved") {
                handler.handleDriverOnlineOffline(driverUser.id, handler.vehicleTypeId)
            }
        }
        handler.removeIfOldVehicleTypeExist()
        handler.onFirebaseSignedIn()
    }
}
