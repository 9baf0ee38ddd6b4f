package com.lanlatix.driver.mission_cards

/** One container of a card template: its widgets and its actions. */
data class ContainerFiltered(
    val widgets: List<WidgetFiltered>? = null,
    val actions: List<WidgetActionFiltered>? = null,
) : android.os.Parcelable {
    /**
     * Reads in the order writeToParcel writes: for each list a presence int (0 means null), then
     * the size and each item inline.
     */
    constructor(parcel: android.os.Parcel) : this(
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { WidgetFiltered.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { WidgetActionFiltered.CREATOR.createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        if (widgets == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(widgets.size)
            for (item in widgets) item.writeToParcel(parcel, flags)
        }
        if (actions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(actions.size)
            for (item in actions) item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<ContainerFiltered> {
            override fun createFromParcel(parcel: android.os.Parcel): ContainerFiltered =
                ContainerFiltered(parcel)

            override fun newArray(size: Int): Array<ContainerFiltered?> = arrayOfNulls(size)
        }
    }
}
