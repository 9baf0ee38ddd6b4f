package com.lanlatix.driver.data.position_tracking.local

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.lanlatix.driver.enums.LocationTrackingType

import java.util.Date

@Entity
data class LocationTracking(
    @PrimaryKey(autoGenerate = false)
    @NonNull
    val locationId: String,
    @NonNull
    val type: LocationTrackingType,
    @NonNull
    @ColumnInfo(index = true)
    val bookingId: String,
    @NonNull
    val latitude: Double,
    @NonNull
    val longitude: Double,
    @NonNull
    val time: Date,
    var isSent: Boolean,

    // Set to true to indicate this location is the last location of the booking.
    // This mutable attribute is not saved to SQLite, it is for temporary indication.
    @Ignore
    var isLastLocation: Boolean = false,
    @Ignore
    var info: String? = ""
)
