/*
 * Shows a full-screen, see-through dialog with two contact rows, fleet dispatcher first and
 * customer service second, each offering chat. A chat or call tap on a row is routed by the row's
 * contact type to the host's ICallBack, and the dialog then closes. The fleet unread flag is
 * handed to the adapter when the list is built, and updateUnreadMessage can push a new value
 * later. setICallBack must be called before the user taps, or taps only close the dialog.
 */
package com.lanlatix.driver.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.DriverFleetHotlineAdapter
import com.lanlatix.driver.databinding.DialogDriverFleetHotlineBinding
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType
import com.lanlatix.driver.util.ScreenshotUtil

class DriverFleetHotLineDialog : CustomDialogFragment() {

    /**
     * Implemented by the host, with one method per pairing of contact type (fleet or customer
     * service) and action (call or chat).
     */
    interface ICallBack {
        fun onCallWithFleet()
        fun onChatWithFleet()
        fun onChatWithCS()
        fun onCallWithCS()
    }

    /**
     * Stays null until setICallBack runs; the safe calls below then skip the callback but the
     * dialog still dismisses.
     */
    private var listener: ICallBack? = null
    /**
     * Created only in onViewCreated, so an updateUnreadMessage call made before that just records
     * the flag.
     */
    private var contactAdapter: DriverFleetHotlineAdapter? = null
    /**
     * Read once, when setupContactAdapter builds the adapter, so a value stored earlier by
     * updateUnreadMessage carries into the new list.
     */
    private var fleetHasUnreadMessage: Boolean = false

    private lateinit var binding: DialogDriverFleetHotlineBinding

    companion object {
        fun newInstance(): DriverFleetHotLineDialog {
            return DriverFleetHotLineDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.LanlatixCustomDialogV2Style
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // The no-title feature has to be requested before the window gets its content, which
        // happens only after this method returns the view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // With dimming cleared, a transparent background and a MATCH_PARENT size, the inflated
        // layout covers the screen and must draw any backdrop itself.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // If the fragment has no context yet, the background keeps the style's default.
        context?.let {
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        it,
                        R.color.cl_float_transparent
                    )
                )
            )
        }
        binding = DialogDriverFleetHotlineBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        // Because the window fills the screen, this root container stands in for the outside area,
        // and tapping it closes the dialog.
        binding.dialogMainContainer.setOnClickListener { dialog?.dismiss() }
        setupContactAdapter()
    }

    private fun setupContactAdapter() {
        val contactList = createContactList()
        contactAdapter = DriverFleetHotlineAdapter(
            context, contactList, fleetHasUnreadMessage, getContactListener()
        )
        binding.rvContact.layoutManager = LinearLayoutManager(binding.rvContact.context)
        binding.rvContact.adapter = contactAdapter
    }

    /**
     * Both rows are built with hasContact false and hasChat true, and list order sets display
     * order.
     */
    private fun createContactList(): ArrayList<ContactModel> {
        val contactList = ArrayList<ContactModel>()
        contactList.add(
            ContactModel(
                ContactType.CONTACT_FLEET, "", getString(R.string.txt_fp_dispatcher),
                "", hasContact = false, hasChat = true
            )
        )
        contactList.add(
            ContactModel(
                ContactType.CONTACT_CS, "", getString(R.string.txt_lanlatix_cs),
                "", hasContact = false, hasChat = true
            )
        )
        return contactList
    }

    /**
     * Each handler dismisses after forwarding, even for contact types outside the two handled
     * here, which are ignored.
     */
    private fun getContactListener(): DriverFleetHotlineAdapter.ICallBack =
        object : DriverFleetHotlineAdapter.ICallBack {
            override fun onChatClicked(contact: ContactModel) {
                when (contact.contactType) {
                    ContactType.CONTACT_FLEET -> listener?.onChatWithFleet()
                    ContactType.CONTACT_CS -> listener?.onChatWithCS()
                    else -> {}
                }
                dialog?.dismiss()
            }

            override fun onCallClicked(contact: ContactModel) {
                when (contact.contactType) {
                    ContactType.CONTACT_FLEET -> listener?.onCallWithFleet()
                    ContactType.CONTACT_CS -> listener?.onCallWithCS()
                    else -> {}
                }
                dialog?.dismiss()
            }
        }

    fun setICallBack(listener: ICallBack) {
        this.listener = listener
    }

    /**
     * Updates a live adapter if there is one, and always stores the flag, so a list built later
     * starts from it.
     */
    fun updateUnreadMessage(hasUnread: Boolean) {
        contactAdapter?.updateUnreadNumber(hasUnread)
        this.fleetHasUnreadMessage = hasUnread
    }
}
