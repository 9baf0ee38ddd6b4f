package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.databinding.ItemDriverFleetHotlineBinding
import com.lanlatix.driver.listener.OnContactListSelectedListener
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType

/**
 * The people the driver can call or chat with about a booking (customer, recipients, support,
 * fleet). Each row shows who it is, a call button when the contact has a phone to call, and a
 * chat button with an unread mark: for support the support chat's unread count, for the others
 * the booking chat's. The dialog also binds its fixed rows (destination, support, fleet) through
 * [ContactViewHolder] and [bindView].
 */
open class ContactListAdapter(
    protected val mContext: Context,
    contacts: List<ContactModel>?,
    hotLine: String,
    private val channelModel: ChannelModel?,
    isSpilBooking: Boolean,
    bookingModel: BookingModel?
) : RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>() {

    private val contacts: List<ContactModel> = contacts.orEmpty()
    private var csMessageUnread = 0
    private var listener: OnContactListSelectedListener? = null

    /**
     * A contact row: the list's own rows and the dialog's fixed rows use the same row layout. The
     * dialog's fixed rows are empty containers, so the row layout is put into them first.
     */
    inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: ItemDriverFleetHotlineBinding = bindRow(view)
    }

    private fun bindRow(view: View): ItemDriverFleetHotlineBinding =
        if (view is ViewGroup && view.findViewById<View>(R.id.tv_contact_name) == null) {
            ItemDriverFleetHotlineBinding.inflate(LayoutInflater.from(view.context), view, true)
        } else {
            // A row the adapter inflated is bound already; binding it again would fail.
            DataBindingUtil.getBinding(view) ?: ItemDriverFleetHotlineBinding.bind(view)
        }

    fun setCSMessageUnread(csMessageUnread: Int) {
        this.csMessageUnread = csMessageUnread
    }

    fun setListeners(listener: OnContactListSelectedListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder =
        ContactViewHolder(
            ItemDriverFleetHotlineBinding.inflate(LayoutInflater.from(mContext), parent, false).root
        )

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        bindView(contacts[position], holder, position)
        holder.binding.vDivider.visibility = if (position == contacts.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int = contacts.size

    fun bindView(contact: ContactModel, holder: ContactViewHolder, position: Int) {
        with(holder.binding) {
            root.visibility = View.VISIBLE
            tvContactName.text = if (contact.name.isNullOrEmpty()) contact.title else "${contact.title}: ${contact.name}"

            val canCall = contact.hasContact && contact.phone.isNotEmpty() && contact.contactType != ContactType.CONTACT_CS
            ivCall.visibility = if (canCall) View.VISIBLE else View.INVISIBLE
            ivCall.setOnClickListener { listener?.onCallButtonSelected(contact) }

            val canChat = contact.hasChat && contact.isShowChat != false
            ivChat.visibility = if (canChat) View.VISIBLE else View.INVISIBLE
            ivChat.setOnClickListener { listener?.onChatButtonSelected(contact) }

            showUnread(this, false)
            if (canChat) {
                if (contact.contactType == ContactType.CONTACT_CS) {
                    showUnread(this, csMessageUnread > 0)
                } else {
                    channelModel?.getUnconsumedMessagesCount { unread: Long? ->
                        root.post { showUnread(this, (unread ?: 0L) > 0) }
                    }
                }
            }
        }
    }

    private fun showUnread(binding: ItemDriverFleetHotlineBinding, hasUnread: Boolean) {
        val visibility = if (hasUnread) View.VISIBLE else View.GONE
        binding.layoutUnread.root.visibility = visibility
        binding.layoutUnread.unreadMessageImageview.visibility = visibility
    }
}
