package com.lanlatix.driver.features.homepage.presentation

// ---------------------------------------------------------------------------
// Login UI State
// ---------------------------------------------------------------------------

sealed class HomePageState {
    /**
     * Sealed, so a `when` over the state must handle each subclass listed here. Idle and Loading
     * carry no data and each is one shared instance.
     */
    object Idle : HomePageState()
    object Loading : HomePageState()


    /**
     * Unlike Loading, this carries a mode. As a data class, two values with the same mode compare
     * equal.
     */
    data class LoadingSettings(val mode: String) : HomePageState()

    /** Proceed to the approval code step */
    object RouteToApprovalCode : HomePageState()

    /** Proceed to onboarding */
    object RouteToOnboarding : HomePageState()

    /** Forgot password request completed successfully */
    object ForgotPasswordSuccess : HomePageState()

    /**
     * OTP error state with inline error display
     * @param message The error message to display
     * @param errorCount The number of consecutive errors
     * @param showInlineError Whether to show an inline error
     */
    data class OTPError(
        val message: String,
        val errorCount: Int = 0,
        val showInlineError: Boolean = false
    ) : HomePageState()

    /** Maximum number of OTP attempts reached */
    data class OTPMaxAttemptsReached(val message: String) : HomePageState()

    /** Error from Check Identity API */
    data class CheckIdentityError(val message: String) : HomePageState()

    /** Error from resending the OTP */
    data class ResendOTPError(val message: String) : HomePageState()

    /** OTP resend success */
    object ResendOTPSuccess : HomePageState()

}
