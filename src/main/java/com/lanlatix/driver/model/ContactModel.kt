package com.lanlatix.driver.model

/**
 * One entry of the call and chat dialogs. shouldShow is true when the phone number must be
 * hidden from the driver (masked); hasContact and hasChat say which actions the entry offers.
 */
data class ContactModel(
    @get:JvmName("contactTypeValue")
    var contactType: ContactType,
    var title: String,
    var name: String?,
    var phone: String,
    var shouldShow: Boolean = false,
    var ltlBookingId: String? = null,
    var hasContact: Boolean = true,
    var hasChat: Boolean = true,
    var isPickupContact: Boolean = false,
    var numberIndex: Int? = null,
    var recipient_id: Int? = null,
    var isChatWithRecipient: Boolean = false,
    var isShowChat: Boolean? = null
) {
    /** The form ShipmentHelper builds location contacts with. */
    constructor(
        contactType: ContactType,
        title: String,
        name: String?,
        phone: String,
        shouldShow: Boolean,
        isPickup: Boolean,
        indexNumber: Int? = null
    ) : this(contactType, title, name, phone, shouldShow, isPickupContact = isPickup, numberIndex = indexNumber)

    // Accessor form of contactType, which the contact dialog calls.
    fun getContactType(): ContactType = contactType
}
