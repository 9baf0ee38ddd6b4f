/*
 * Wraps an optional WidgetKvPar and parcels it behind a presence int, 0 for null and 1 for
 * present. getCardClickActionInfo reads kvPairs.actionType and the popup fields from these
 * actions.
 */
package com.lanlatix.driver.mission_cards

data class WidgetActionFiltered(
    val kvPairs: WidgetKvPar? = null,
) : android.os.Parcelable {
    /**
     * Reads the marker first and delegates to WidgetKvPar.CREATOR only when it is nonzero.
     */
    constructor(parcel: android.os.Parcel) : this(
        if (parcel.readInt() == 0) null
        else WidgetKvPar.CREATOR.createFromParcel(parcel)
    )

    /**
     * Must write the marker before the nested fields, matching the read order.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        if (kvPairs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            kvPairs.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<WidgetActionFiltered> {
            override fun createFromParcel(parcel: android.os.Parcel): WidgetActionFiltered =
                WidgetActionFiltered(parcel)

            override fun newArray(size: Int): Array<WidgetActionFiltered?> = arrayOfNulls(size)
        }
    }
}
