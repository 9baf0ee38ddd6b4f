package com.lanlatix.driver.driver_onboarding.model

import com.google.gson.annotations.SerializedName

/** One quick-start checklist item that applies to the driver; see QuickStartCheckListKeyEnum. */
data class QuickStartCheckListResponse(
    @SerializedName("name")
    val name: String? = null,
    /** Whether the driver may replace the document already uploaded for this item. */
    @SerializedName("can_re_upload")
    val canReUpload: Boolean? = null,
)
