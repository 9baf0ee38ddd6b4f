/*
 * Parcelable state for one location filter row; radius is a var, so the seek bar changes it on the
 * same instance.
 */
package com.lanlatix.driver.ui.load_board.filter.model

import android.os.Parcelable
import com.lanlatix.driver.data.load_board.model.Location
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationFilterUI(
        val location: Location? = null,
        val address: String? = null,
        var radius: Int = 5,
        var showRadius: Boolean = false,
        ) : Parcelable
