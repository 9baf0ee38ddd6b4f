/*
 * Gson-mapped reply whose only field is the nullable "success" flag.
 */
package com.lanlatix.driver.data.ltl_bookings

import com.google.gson.annotations.SerializedName

data class SimpleResponse(
    @SerializedName("success")
    var success: Boolean? = null
)
