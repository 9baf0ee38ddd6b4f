package com.lanlatix.driver.data.driver.model

import com.lanlatix.driver.model.CommonErrorModel

/**
 * A failed sign-in: the driver the server sent with the error (for suspended accounts) and the
 * error to show or track.
 */
data class SignInErrorModel(
    val driver: DriverModel? = null,
    val error: CommonErrorModel? = null
)
