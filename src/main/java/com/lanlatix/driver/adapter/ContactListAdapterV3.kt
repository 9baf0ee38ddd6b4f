package com.lanlatix.driver.adapter

import android.content.Context
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.model.ContactModel

/**
 * The contact lists of the newer contact dialog (top contacts, the contacts of a load, the
 * others); the rows behave as in [ContactListAdapter].
 */
class ContactListAdapterV3(
    context: Context,
    contacts: List<ContactModel>,
    primaryNumber: String,
    channelModel: ChannelModel?,
    isSpilBooking: Boolean,
    isTopContacts: Boolean = false
) : ContactListAdapter(context, contacts, primaryNumber, channelModel, isSpilBooking, null)
