package com.lanlatix.driver.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.CustomDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.CargoLoadAdapter
import com.lanlatix.driver.adapter.ContactListAdapterV3
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.data.ltl_bookings.LtlBookingViewModel
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel
import com.lanlatix.driver.databinding.DialogContactV3Binding
import com.lanlatix.driver.listener.OnContactListSelectedListener
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType
import com.lanlatix.driver.model.Shipment
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.ChatUtils
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.applyPressedViewAlpha
import com.lanlatix.driver.util.extensions.isNullOrZero
import com.lanlatix.driver.util.shipment.ShipmentHelper
import com.freshchat.consumer.sdk.Freshchat
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Observable
import java.util.Observer

class ContactDialogV3 : CustomDialogFragment {
    companion object {
        const val TAG = "ContactDialogV2"
        private const val DURATION_ANIMATION: Long = 300
    }

    private val viewModel: LtlBookingViewModel by viewModel()
    private var listener: ICallBack? = null
    private lateinit var binding: DialogContactV3Binding
    private var allContacts: List<ContactModel>? = null
    private var topContactAdapter: ContactListAdapterV3? = null
    private var loadContactAdapter: ContactListAdapterV3? = null
    private var othersContactAdapter: ContactListAdapterV3? = null
    private var channelModel: ChannelModel? = null
    private var bookingModel: BookingModel? = null
    private var isSpilBooking = false
    private var cachedCSUnreadCount = 0
    private var ltlBookingId: String? = null

    /**
     * Updates the unread count of the CS chat when Freshchat reports it.
     */
    val observer: Observer = object : Observer {
        // Any key with this text, in any letter case, counts. The payload must be an Int, or the
        // cast throws ClassCastException.
        override fun update(observable: Observable, o: Any) {
            if ((observable as BaseObservable).key.equals(
                    "OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT",
                    ignoreCase = true
                )
            ) {
                // Cached so that an adapter built later in displayOthersContact starts with the
                // latest count.
                cachedCSUnreadCount = o as Int
                othersContactAdapter?.setCSMessageUnread(cachedCSUnreadCount)
                othersContactAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Arguments are kept only in fields, not in the fragment arguments, so after recreation
     * allContacts, bookingModel and channelModel are null and isSpilBooking is false.
     */
    @SuppressLint("ValidFragment")
    constructor(
        allContacts: List<ContactModel>,
        bookingModel: BookingModel?,
        channelModel: ChannelModel?,
        isSpilBooking: Boolean
    ) : super() {
        this.bookingModel = bookingModel
        this.allContacts = allContacts
        this.channelModel = channelModel
        this.isSpilBooking = isSpilBooking
    }

    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created for the style to apply.
        setStyle(STYLE_NORMAL, R.style.ContactDialogStyle)
        viewModel.bookingModel = bookingModel ?: viewModel.bookingModel
            ?: savedInstanceState?.getParcelable("BUNDLE_BOOKING")
        // Contacts are sorted only when they were passed in. After recreation nothing is sorted.
        allContacts?.let { viewModel.sortContact(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("BUNDLE_BOOKING", viewModel.bookingModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.run {
            window?.let {
                // requestFeature has to run before the window's content is set, which is why it is
                // done here, before the view is returned.
                it.requestFeature(Window.FEATURE_NO_TITLE)
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // With no dim and a transparent background, the full-screen root acts as the
                // backdrop, and a tap on it dismisses the dialog.
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                it.setBackgroundDrawableResource(R.color.cl_float_transparent)
            }

        }
        binding = DialogContactV3Binding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        initEvents()
        initData()
        observeData()
    }

    private fun initEvents() {
        arrayOf(
            binding.headerLoadIcon,
            binding.layoutOther
        ).applyPressedViewAlpha()

        /**
         * Close dialog
         */
        binding.dialogContactView.setOnClickListener {
            dismiss()
        }

        binding.headerLoadIcon.setOnClickListener {
            showLoadDetail(false)
        }

        // A click listener makes the header consume taps, so they do not fall through to the
        // dismissing backdrop.
        binding.headerLoadArea.setOnClickListener {
            // no ops
        }
    }

    private fun initData() {
        viewModel.apply {
            // With a shipment id set beforehand, the dialog opens on the load panel.
            setShipmentId(this@ContactDialogV3.ltlBookingId)
            if (!this@ContactDialogV3.ltlBookingId.isNullOrEmpty()) {
                showLoadDetail(true)
            } else {
                showLoadDetail(false)
            }

            // Inside apply, this.bookingModel is the view model's copy, set in onCreate. When the
            // dialog is recreated, the retained or saved booking is kept there.
            shipmentHelpers = ShipmentHelper(this.bookingModel!!, requireContext())

            this.bookingModel?.apply {
                // LTL bookings are fetched only when company_id is null or zero.
                if (isLtl == true && company_id.isNullOrZero()) {
                    callApiGetLtlBookings(id, requireContext())
                }

                // Combo bookings hide the other-contacts section, and displayOthersContact keeps
                // it hidden when contacts arrive.
                if (isLtlComboBooking) {
                    binding.layoutOther.visibility = View.GONE
                } else {
                    binding.layoutOther.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun observeData() {
        viewModel.apply {
            topContacts.observe(viewLifecycleOwner) {
                displayTopContacts(it)
            }

            otherContacts.observe(viewLifecycleOwner) {
                displayOthersContact(it)
            }

            loadContacts.observe(viewLifecycleOwner) {
                displayLoadContacts(it)
            }

            shipments.observe(viewLifecycleOwner) {
                displayLoadList(it)
            }

            isLoading.observe(viewLifecycleOwner) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }

            // Picking a load in the list posts the shipment here. The header is renamed, the
            // shipment's contacts are added, and the load panel is shown.
            currentShipment.observe(viewLifecycleOwner) {
                binding.headerLoadTitle.text = it.name
                addOtherContactFromShipment(it, requireContext())
                showLoadDetail(true)
            }
        }
    }

    private fun displayLoadList(shipments: List<Shipment>) {
        val adapter = CargoLoadAdapter(shipments).apply {
            setCallback(object : CargoLoadAdapter.IChooseLoadCallback {
                override fun onChooseLoadItem(shipment: Shipment, position: Int) {
                    viewModel.currentShipment.postValue(shipment)
                }
            })
        }
        binding.rcvLoad.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Slides the two panels by the width of layoutMain. For example, at width 1080 the main panel
     * moves to -1080 while the load panel moves from 1080 to 0. When called before layout, for
     * example from initData, the width is 0 and the panels swap with no horizontal movement.
     */
    private fun showLoadDetail(isShow: Boolean) {
        if (isShow) {
            val mainWith = binding.layoutMain.width.toFloat()
            binding.layoutLoad.translationX = mainWith
            binding.layoutMain.animate().translationXBy(0f).translationX(mainWith * -1)
                .setDuration(DURATION_ANIMATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Hidden only when the slide ends, so the panel stays visible while it
                        // moves out.
                        binding.layoutMain.visibility = View.GONE
                    }
                }).start()
            binding.layoutLoad.animate().translationXBy(mainWith).translationX(0f)
                .setDuration(DURATION_ANIMATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Made visible when the slide starts, so it can be seen while it moves in.
                        binding.layoutLoad.visibility = View.VISIBLE
                    }
                }).start()
        } else {
            val mainWith = binding.layoutMain.width.toFloat()
            binding.layoutLoad.animate().translationXBy(0f).translationX(mainWith)
                .setDuration(DURATION_ANIMATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.layoutLoad.visibility = View.GONE
                    }
                }).start()
            binding.layoutMain.animate().translationXBy(-mainWith).translationX(0f)
                .setDuration(DURATION_ANIMATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.layoutMain.visibility = View.VISIBLE
                    }
                }).start()
        }
    }

    /**
     * @param context: activity send to this Fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ICallBack, or attaching throws. onChatCS relies on listener
        // being set.
        if (context is ICallBack) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ICallBack")
        }
    }

    private fun displayTopContacts(topContacts: List<ContactModel>) {
        // An empty list hides the section and keeps any earlier adapter.
        if (topContacts.isEmpty()) {
            binding.rcvTopContacts.visibility = View.GONE
        } else {
            // The first contact's phone is passed as the primary number.
            topContactAdapter = ContactListAdapterV3(
                requireContext(), topContacts,
                topContacts[0].phone,
                channelModel,
                isSpilBooking,
                true
            )
            topContactAdapter!!.setListeners(object : OnContactListSelectedListener {
                override fun onCallButtonSelected(item: ContactModel) {
                    onCall(item)
                }

                override fun onSMSButtonSelected(item: ContactModel) {
                    onSMS(item)
                }

                override fun onChatButtonSelected(item: ContactModel) {
                    onChat(item)
                }

                override fun onWhatsappButtonSelected(item: ContactModel) {
                    onWhatsapp(item)
                }
            })
            binding.rcvTopContacts.layoutManager = LinearLayoutManager(
                requireContext()
            )
            binding.rcvTopContacts.adapter = topContactAdapter
            topContactAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered before the count is requested, so an answer delivered through the observer
        // arrives while the dialog is listening. Unregistered in onStop, so updates reach it only
        // while started.
        BaseObservable.getInstance().register(observer)
        ChatUtils.getUnreadMessageCount(
            Freshchat.getInstance(
                MainApplication.getInstance()
            )
        )
    }

    override fun onStop() {
        super.onStop()
        BaseObservable.getInstance().unregister(observer)
    }

    private fun displayLoadContacts(contacts: List<ContactModel>) {
        // The first contact is the primary number only when it is the booker. Otherwise no number
        // is primary.
        val primaryNumber =
            if (contacts.firstOrNull()?.contactType == ContactType.CONTACT_BOOKER) contacts.first().phone else ""
        loadContactAdapter = ContactListAdapterV3(
            requireContext(),
            contacts,
            primaryNumber,
            channelModel,
            isSpilBooking
        )
        loadContactAdapter?.setListeners(object : OnContactListSelectedListener {
            override fun onCallButtonSelected(item: ContactModel) = onCall(item)
            override fun onSMSButtonSelected(item: ContactModel) = onSMS(item)
            override fun onChatButtonSelected(item: ContactModel) = onChat(item)
            override fun onWhatsappButtonSelected(item: ContactModel) = onWhatsapp(item)
        })
        binding.rcvLoadContacts.apply {
            layoutManager = LinearLayoutManager(this@ContactDialogV3.context)
            adapter = loadContactAdapter
        }
    }

    private fun displayOthersContact(otherContacts: List<ContactModel>) {
        if (otherContacts.isEmpty()) {
            binding.layoutOther.visibility = View.GONE
        } else {
            // Shows the section only for a known booking that is not a combo booking, matching
            // initData.
            if (viewModel.bookingModel != null && !viewModel.bookingModel!!.isLtlComboBooking) {
                binding.layoutOther.visibility = View.VISIBLE
            }
            var primaryNumber = ""
            if (otherContacts.isNotEmpty() && otherContacts[0].contactType == ContactType.CONTACT_BOOKER) {
                primaryNumber = otherContacts[0].phone
            }
            othersContactAdapter = ContactListAdapterV3(
                requireContext(), otherContacts,
                primaryNumber, channelModel, isSpilBooking
            )
            // A new adapter starts without the unread count, so the cached value is applied first.
            othersContactAdapter!!.setCSMessageUnread(cachedCSUnreadCount)
            othersContactAdapter!!.setListeners(object : OnContactListSelectedListener {
                override fun onCallButtonSelected(item: ContactModel) {
                    onCall(item)
                }

                override fun onSMSButtonSelected(item: ContactModel) {
                    onSMS(item)
                }

                override fun onChatButtonSelected(item: ContactModel) {
                    onChat(item)
                }

                override fun onWhatsappButtonSelected(item: ContactModel) {
                    onWhatsapp(item)
                }
            })
            binding.rcvOthersContact.layoutManager = LinearLayoutManager(
                context
            )
            binding.rcvOthersContact.adapter = othersContactAdapter
        }
    }

    /**
     * Call this method when contact state changed.
     */
    fun notifyDataChange() {
        topContactAdapter?.notifyDataSetChanged()
        othersContactAdapter?.notifyDataSetChanged()
    }

    fun onCall(item: ContactModel) {
        PermissionUtils.checkPhonePermissionAndCallPhoneNumber(context, item.phone)
        dismiss()
    }

    fun onSMS(item: ContactModel) {
        val smsIntent = Intent(Intent.ACTION_VIEW)
        smsIntent.data = Uri.parse("sms:" + item.phone)
        // The view model's bookingModel must be non-null here, or the !! throws.
        if (!TextUtils.isEmpty(viewModel.bookingModel!!.id)) {
            (smsIntent.putExtra("sms_body", ""))
        }
        startActivity(smsIntent)
        dismiss()
    }

    fun onChat(item: ContactModel) {
        // CS chat goes through Freshchat and the host callback. Every other type opens
        // MessageActivity with the booking.
        if (item.contactType == ContactType.CONTACT_CS) {
            onChatCS()
        } else {
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_BOOKING", viewModel.bookingModel)
            if (item.contactType == ContactType.CONTACT_FLEET) {
                bundle.putBoolean("BUNDLE_CHAT_WITH_FLEET", true)
            }
            item.ltlBookingId?.let {
                bundle.putString("BUNDLE_LTL_BOOKING_ID", it)
            }
            bundle.putString("BUNDLE_NAME_TAG", item.name)

            val intent = Intent(context, MessageActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing MessageActivity in the task instead of
            // stacking a new one, and closes any activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        dismiss()
    }

    private fun onChatCS() {
        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        // Uses the driver's country code, then the stored one. If both are empty, the user picks a
        // country.
        var countryCode: String? = driverUser?.countryCode ?: ""
        if (TextUtils.isEmpty(countryCode)) countryCode =
            LanlatixGlobal.getCountry_code(requireContext())
        if (!TextUtils.isEmpty(countryCode)) {
            // Stored as returned, without lowercasing, unlike the chooser path.
            LanlatixGlobal.driver_country_code = countryCode!!
            if (HotlineUtils.initializingHotline(countryCode)) {
                HotlineUtils.initializationHotlineNotification()
            }

            listener!!.onChatClicked()
        } else {
            val serviceAreaModelList = ArrayList<ServiceAreaModel>()
            var serviceAreaModel = ServiceAreaModel()
            serviceAreaModel.countryCode = "TH"
            serviceAreaModel.name = "Thailand"
            serviceAreaModelList.add(serviceAreaModel)
            serviceAreaModel = ServiceAreaModel()
            serviceAreaModel.countryCode = "ID"
            serviceAreaModel.name = "Indonesia"
            serviceAreaModelList.add(serviceAreaModel)
            serviceAreaModel = ServiceAreaModel()
            serviceAreaModel.countryCode = "PH"
            serviceAreaModel.name = "Philippines"
            serviceAreaModelList.add(serviceAreaModel)

            context?.let {
                val dialog = ChooseCountryDialog(it, serviceAreaModelList)
                dialog.setICallBack { position ->
                    var driverCC = serviceAreaModelList[position].countryCode
                    // For example, "TH" becomes "th".
                    driverCC = driverCC?.lowercase() ?: ""
                    if (!TextUtils.isEmpty(driverCC)) {
                        LanlatixGlobal.driver_country_code = driverCC
                        if (HotlineUtils.initializingHotline(driverCC)) {
                            HotlineUtils.initializationHotlineNotification()
                        }

                        // The chooser closes only when the picked entry has a country code.
                        listener!!.onChatClicked()
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }
        }
    }

    fun onWhatsapp(item: ContactModel) {
        val uri = "https://wa.me/" + item.phone.replace("+", "")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        startActivity(intent)
        dismiss()
    }

    /**
     * Must be called before the view is created, because initData reads ltlBookingId only once.
     * The log line prints the value being replaced, not the new one.
     */
    fun setShipment(shipmentId: String) {
        Log.d(TAG, "setShipment: $ltlBookingId")
        ltlBookingId = shipmentId
    }

    interface ICallBack {
        fun onChatClicked()
    }
}
