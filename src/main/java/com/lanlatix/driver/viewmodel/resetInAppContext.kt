/*
 * Clears the in-app context kept by MoEngageInAppContextManager.
 */
package com.lanlatix.driver.viewmodel

import com.lanlatix.driver.util.MoEngageInAppContextManager

fun BookingActivityViewModel.resetInAppContext() {
        MoEngageInAppContextManager.resetContext()
    }
