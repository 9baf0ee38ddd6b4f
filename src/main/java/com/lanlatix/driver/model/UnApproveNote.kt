/*
 * Parcelable note model whose content is serialized under the "content" key into a private backing
 * field, while the public content property also sorts each assigned value into an image or a text
 * note.
 */
package com.lanlatix.driver.model

import android.graphics.Bitmap
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnApproveNote(
    var noteType: Int? = NOTE_TYPE_NONE,
    var key: String? = "",
    var reason: String? = "",
    @SerializedName("content")
    private var _content: String? = "",
    var bitmap: Bitmap? = null,
    @SerializedName("dynamicItem")
    var dynamicItem: Boolean? = false,
    var dynamicItemId: String? = ""
) : Parcelable {
    companion object {
        const val NOTE_TYPE_NONE = 0
        const val NOTE_TYPE_IMAGE = 1
        const val NOTE_TYPE_TEXT = 2
    }

    // Setting the content also derives the note type: URLs and the placeholder image name mean an image note
    var content: String?
        get() = _content
        set(value) {
            // A null assignment clears the content but leaves the current noteType unchanged.
            if (value != null) {
                noteType = if (value.startsWith("http://") || value.startsWith("https://") || value == "missing.png") {
                    NOTE_TYPE_IMAGE
                } else {
                    NOTE_TYPE_TEXT
                }
            }

            _content = value
        }
}
