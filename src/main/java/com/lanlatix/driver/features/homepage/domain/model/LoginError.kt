/*
 * Closed set of login failures that a caller can match exhaustively with when; most cases carry
 * only a message string.
 */
package com.lanlatix.driver.features.homepage.domain.model

import com.lanlatix.driver.data.driver.model.DriverModel

sealed class LoginError {
    data class InvalidCredentials(val message: String) : LoginError()
    /**
     * Both suspension cases carry the driver record and country code instead of a message, unlike
     * every other case.
     */
    data class SuspendRedCard(val driver: DriverModel, val countryCode: String) : LoginError()
    data class SuspendResigned(val driver: DriverModel, val countryCode: String) : LoginError()
    data class ServerMaintenance(val message: String) : LoginError()
    data class Network(val message: String) : LoginError()
    data class RateLimit(val message: String) : LoginError()
    data class OTPError(val message: String) : LoginError()
    data class InvalidSession(val message: String) : LoginError()
    data class Generic(val message: String) : LoginError()
}
