/*
 * A deletion reason from the server; otherContent and isChecked are client-side state outside the
 * constructor, so equals ignores them.
 */
package com.lanlatix.driver.data.repository.account_deletion

import com.google.gson.annotations.SerializedName

data class DeleteAccountReasonModel(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("other") val isOther: Boolean? = null
) {
    var otherContent: String = ""

    var isChecked: Boolean = false

    /**
     * A checked reason passes when isOther is exactly false or text was entered, so a null isOther
     * also needs text.
     */
    fun isValidToContinue(): Boolean {
        if (isChecked) {
            if (isOther == false || otherContent.isNotEmpty()) return true
        }
        return false
    }
}
