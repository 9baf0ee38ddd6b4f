/*
 * Possible next_action values from the identity check; each maps to the identical JSON string
 * through its SerializedName.
 */
package com.lanlatix.driver.features.homepage.data.model

import com.google.gson.annotations.SerializedName

// Enum for next_action field
enum class NextAction {
    @SerializedName("START_ONBOARDING")
    START_ONBOARDING,

    @SerializedName("REQUIRE_PASSWORD")
    REQUIRE_PASSWORD,

    @SerializedName("REQUIRE_CODE")
    REQUIRE_CODE,

    @SerializedName("UNKNOWN")
    UNKNOWN
}
