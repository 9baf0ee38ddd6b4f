package com.lanlatix.driver.util

import android.content.Context
import androidx.biometric.BiometricManager

object BiometricUtil {

    /**
     * Whether the device can authenticate with a strong or weak biometric, as a BiometricManager
     * result code (BIOMETRIC_SUCCESS, BIOMETRIC_ERROR_NO_HARDWARE, BIOMETRIC_ERROR_NONE_ENROLLED,
     * ...).
     */
    fun hasBiometricCapability(context: Context): Int =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
}
