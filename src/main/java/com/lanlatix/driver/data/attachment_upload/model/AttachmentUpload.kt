/*
 * Holds an uploaded attachment's object id, attachment URL and display URL, read by Gson from
 * snake_case JSON keys, with every field nullable.
 */
package com.lanlatix.driver.data.attachment_upload.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class AttachmentUpload(
    @SerializedName("object_id")
    val id: Long? = null,
    @SerializedName("attachment_url")
    val url: String? = null,
    @SerializedName("display_url")
    val display_url: String? = null,
) {
    /**
     * Renders the object as Gson JSON, or returns the exception's text if serialization throws.
     */
    override fun toString(): String {
        return try {
            val data = Gson().toJson(this)
            data.toString()
        } catch (e: Exception) {
            e.toString()
        }
    }
}
