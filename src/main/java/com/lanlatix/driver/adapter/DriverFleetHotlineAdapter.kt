package com.lanlatix.driver.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemDriverFleetHotlineBinding
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType

/**
 * contacts is modified in place by updateAttributes, so any caller holding the same list sees
 * those changes.
 */
class DriverFleetHotlineAdapter(
    val context: Context?,
    val contacts: ArrayList<ContactModel>,
    var fleetHasUnreadMessage: Boolean,
    val listener: ICallBack
) : RecyclerView.Adapter<DriverFleetHotlineAdapter.DriverFleetHotlineViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun updateAttributes(newContacts: List<ContactModel>) {
        // The list is refilled in place rather than replaced, because contacts is a val shared
        // with callers.
        contacts.clear()
        contacts.addAll(newContacts)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateUnreadNumber(hasUnread: Boolean) {
        // A full refresh is needed because the unread indicator can appear on any row that is not
        // a CS contact.
        fleetHasUnreadMessage = hasUnread
        notifyDataSetChanged()
    }

    inner class DriverFleetHotlineViewHolder(val binding: ItemDriverFleetHotlineBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            position: Int,
            contacts: ArrayList<ContactModel>,
            listener: ICallBack,
            fleetHasUnreadMessage: Boolean,
        ) {
            val contact = contacts[position]
            binding.apply {
                tvContactName.text = contact.name
                ivChat.setOnClickListener {
                    listener.onChatClicked(contact)
                }


                ivCall.setOnClickListener {
                    listener.onCallClicked(contact)
                }

                // Only an explicit false hides the chat button. A null value leaves it as it is.
                if (contact.isShowChat == false) {
                    ivChat.visibility = View.INVISIBLE
                }

                // CS contacts hide the call button and skip the unread indicator entirely. All
                // other contacts show the call button, and the unread indicator depends on the
                // flag.
                if (contact.contactType == ContactType.CONTACT_CS) {
                    ivCall.visibility = View.INVISIBLE
                } else {
                    ivCall.visibility = View.VISIBLE
                    if (fleetHasUnreadMessage) {
                        layoutUnread.root.visibility = View.VISIBLE
                        layoutUnread.unreadMessageImageview.visibility = View.VISIBLE

                        val animation = AnimationUtils.loadAnimation(
                            binding.root.context,
                            R.anim.blink_chat_indicator
                        )
                        // The blink runs on the indicator's root layout. The else branch clears it
                        // before hiding, so the animation stops.
                        layoutUnread.root.startAnimation(animation)
                    } else {
                        layoutUnread.root.clearAnimation()
                        layoutUnread.root.visibility = View.GONE
                        layoutUnread.unreadMessageImageview.visibility = View.GONE
                    }
                }

                // Only the last row hides its divider.
                if (position == contacts.size - 1) {
                    vDivider.visibility = View.GONE
                } else {
                    vDivider.visibility = View.VISIBLE
                }
            }
        }
    }

    interface ICallBack {
        fun onChatClicked(contact: ContactModel)
        fun onCallClicked(contact: ContactModel)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DriverFleetHotlineViewHolder {
        val binding =
            ItemDriverFleetHotlineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DriverFleetHotlineViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: DriverFleetHotlineViewHolder, position: Int) {
        holder.bind(position, this@DriverFleetHotlineAdapter.contacts, listener, fleetHasUnreadMessage)
    }
}
