package com.lanlatix.driver.features.homepage.domain.model

/**
 * Sealed class representing the result of a login operation
 */
sealed class LoginResult {
    /**
     * Login is in progress
     */
    object Loading : LoginResult()

    /**
     * Login was successful
     * @param userId The user ID
     */
    data class Success(val userId: String) : LoginResult()

    /**
     * Login failed with an error
     * @param message The error message
     * @param throwable The throwable if available
     */
    data class Error(
        val message: String,
        val throwable: Throwable? = null
    ) : LoginResult()
}
