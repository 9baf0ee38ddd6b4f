package com.lanlatix.driver.data.reimbursement.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanlatix.driver.enums.ReimbursementType
import com.google.gson.Gson

@Entity(tableName = ROOM_TABLE_REIMBURSEMENTS)
data class LocalReimbursement(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = BOOKING_ID)
    val bookingId: String,
    @ColumnInfo(name = LOCATION_ID)
    val locationId: String,
    @ColumnInfo(name = TYPE)
    val type: ReimbursementType?,
    @ColumnInfo(name = FEES)
    var fees: Double,
    @ColumnInfo(name = PATH)
    var path: String? = null,
    @ColumnInfo(name = IS_CONFIRMED)
    val isConfirmed: Boolean? = null,
    @ColumnInfo(name = TIME_TYPE)
    val timeType: String? = null,
    @ColumnInfo(name = VEHICLE_TYPE_REIMBURSEMENT_ID)
    val vehicleTypeReimbursementId: Int = 0
) {
    override fun toString(): String {
        // If Gson throws, the exception's text is returned instead, so printing a row does not
        // throw.
        return try {
            Gson().toJson(this).toString()
        } catch (e: Exception) {
            e.toString()
        }
    }
}
