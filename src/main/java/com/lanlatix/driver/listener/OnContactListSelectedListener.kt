package com.lanlatix.driver.listener

import com.lanlatix.driver.model.ContactModel

/**
 * The actions of a contact row: call, SMS, in-app chat or WhatsApp.
 */
interface OnContactListSelectedListener {
    fun onCallButtonSelected(item: ContactModel)

    fun onSMSButtonSelected(item: ContactModel)

    fun onChatButtonSelected(item: ContactModel)

    fun onWhatsappButtonSelected(item: ContactModel)
}
