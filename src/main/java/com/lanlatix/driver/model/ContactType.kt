package com.lanlatix.driver.model

/** Who a contact of the call and chat dialogs is. */
enum class ContactType {
    CONTACT_CS,
    CONTACT_FLEET,
    CONTACT_BOOKER,
    CONTACT_LOCATION,
    CONTACT_CURRENT_DESTINATION
}
