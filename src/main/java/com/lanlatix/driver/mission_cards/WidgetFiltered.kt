/*
 * Describes one widget by its type and optional actions list. getCardClickActionInfo keeps only
 * widgets whose type is "button" and scans their actions. Parceling writes type, then a presence
 * int, then a size, then each action inline. Both directions must follow this order.
 */
package com.lanlatix.driver.mission_cards

data class WidgetFiltered(
    val type: String? = "",
    val actions: List<WidgetActionFiltered>? = null,
) : android.os.Parcelable {
    /**
     * The type string is read before the list marker. A marker of 0 gives null actions; otherwise
     * the size is read and that many actions follow.
     */
    constructor(parcel: android.os.Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else {
            // Size-prefixed list without per-item markers, matching writeToParcel
            val size = parcel.readInt()
            val list = ArrayList<WidgetActionFiltered>(size)
            repeat(size) { list.add(WidgetActionFiltered.CREATOR.createFromParcel(parcel)) }
            list
        }
    )

    /**
     * A "button" widget with one action writes "button", 1, 1, and then that action's marker and
     * fields.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(type)
        if (actions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(actions.size)
            for (item in actions) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<WidgetFiltered> {
            override fun createFromParcel(parcel: android.os.Parcel): WidgetFiltered =
                WidgetFiltered(parcel)

            override fun newArray(size: Int): Array<WidgetFiltered?> = arrayOfNulls(size)
        }
    }
}
