package com.lanlatix.driver.model.ui

/** A photo of the driver's profile list: its URL and the caption under it. */
data class ProfilePhoto(
    val imageUrl: String?,
    val imageName: String?
)
