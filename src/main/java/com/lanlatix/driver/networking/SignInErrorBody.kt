package com.lanlatix.driver.networking

import com.lanlatix.driver.data.driver.model.DriverModel

/** What a failed sign-in body carried: a driver object, or an error message. */
data class SignInErrorBody(
    val driver: DriverModel? = null,
    val errorMsg: String? = null
)
