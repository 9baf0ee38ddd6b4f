/*
 * Holds an optional list of ContainerFiltered and parcels it by hand. A presence int comes first,
 * then a size, then each container's fields written back to back. The constructor that takes a
 * Parcel and writeToParcel must keep the same order, or the following reads go out of step.
 */
package com.lanlatix.driver.mission_cards

data class TemplateDataFiltered(
    val containers: List<ContainerFiltered>? = null,
) : android.os.Parcelable {
    /**
     * A leading 0 means null. Otherwise the next int is the count, and exactly that many
     * containers are read in sequence through ContainerFiltered.CREATOR.
     */
    constructor(parcel: android.os.Parcel) : this(
        if (parcel.readInt() == 0) null
        else {
            // Size-prefixed list without per-item markers, matching writeToParcel
            val size = parcel.readInt()
            val list = ArrayList<ContainerFiltered>(size)
            repeat(size) { list.add(ContainerFiltered.CREATOR.createFromParcel(parcel)) }
            list
        }
    )

    /**
     * For two containers this writes 1, then 2, then the first container's fields and the
     * second's, with no separator between them.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        if (containers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(containers.size)
            for (item in containers) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<TemplateDataFiltered> {
            override fun createFromParcel(parcel: android.os.Parcel): TemplateDataFiltered =
                TemplateDataFiltered(parcel)

            override fun newArray(size: Int): Array<TemplateDataFiltered?> = arrayOfNulls(size)
        }
    }
}
