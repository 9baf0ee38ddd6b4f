package com.lanlatix.driver.data.competitors.model

import com.google.gson.annotations.SerializedName

/** A banned competitor app: its banner id and Android package name. */
data class CompetitorResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("package_names")
    val packageNames: String? = null
)
