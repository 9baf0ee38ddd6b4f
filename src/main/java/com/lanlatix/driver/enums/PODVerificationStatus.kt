package com.lanlatix.driver.enums

import com.google.gson.annotations.SerializedName

/** Where the driver's photos of the POD paper stand in CS verification. */
enum class PODVerificationStatus {
    @SerializedName("verifying")
    VERIFYING,

    @SerializedName("verify_enable")
    VERIFY_ENABLE,

    @SerializedName("verify_disable")
    VERIFY_DISABLE
}
