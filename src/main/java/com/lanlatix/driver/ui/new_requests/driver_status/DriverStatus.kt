package com.lanlatix.driver.ui.new_requests.driver_status

/**
 * What the Requests screen shows for the driver's current status: the booking list, or one of the
 * status screens that explain why bookings are blocked.
 */
sealed class DriverStatus {
    object DriverAvailable : DriverStatus()
    object DriverOffline : DriverStatus()
    object DriverRetraining : DriverStatus()
    object SuspendBannedApp : DriverStatus()
    object SuspendNormal : DriverStatus()
    object SuspendNonPayment : DriverStatus()
    object SuspendPoliceClearance : DriverStatus()
    object SuspendSticker : DriverStatus()
    object RequirePodSubmitted : DriverStatus()
    // A POD is still to be submitted, but the driver already has booking requests to look at.
    object RequirePodSubmittedButHasRequestBooking : DriverStatus()

    data class SuspendInactivity(val bookingsNumber: Int, val deactiveMonths: Int) : DriverStatus()
    // Remaining time in milliseconds.
    data class SuspendTimer(val remainningSuspendTime: Long) : DriverStatus()
    data class SuspendStrike(val remainningSuspendTime: Long) : DriverStatus()
    data class LowBalance(val amount: Double, val currency: String?) : DriverStatus()

    /**
     * Only these statuses leave the booking list on screen; every other one shows its status
     * screen in its place.
     */
    fun canShowAvailableList(): Boolean {
        return this is DriverAvailable || this is RequirePodSubmittedButHasRequestBooking
    }
}
