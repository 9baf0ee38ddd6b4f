package com.lanlatix.driver.driver_onboarding.model

import com.google.gson.annotations.SerializedName

/** One quick-start checklist item that applies to the driver; see QuickStartCheckListKeyEnum. */
data class QuickStartCheckListResponse(
    @SerializedName("name")
    val name: String? = null,
)
