package com.lanlatix.driver.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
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
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.CustomDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ContactListAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.listener.OnContactListSelectedListener
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.ChatUtils
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.extensions.isNullOrZero
import com.freshchat.consumer.sdk.Freshchat

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Observer

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * A full-screen contact sheet. The destination, CS and fleet contacts get fixed rows, and the
 * remaining contacts go in a collapsible list. Contacts arrive only through the four-argument
 * constructor.
 */
class ContactDialogV2 : CustomDialogFragment, View.OnClickListener {

    private var otherContacts: List<ContactModel>? = null
    private var currentDestinationContact: ContactModel? = null
    private var csContact: ContactModel? = null
    private var fleetContact: ContactModel? = null
    private var adapter: ContactListAdapter? = null
    private var channelModel: ChannelModel? = null
    private var rootLayout: LinearLayout? = null
    private var currentDestinationContactView: View? = null
    private var currentDestinationContactVh: ContactListAdapter.ContactViewHolder? = null
    private var csContactView: View? = null
    private var csContactVh: ContactListAdapter.ContactViewHolder? = null
    private var fleetContactView: View? = null
    private var fleetContactVh: ContactListAdapter.ContactViewHolder? = null
    private var layoutOther: ConstraintLayout? = null
    private var headerIndicator: ImageView? = null
    private var contactListView: RecyclerView? = null
    private var indicatorAnimator: Animator? = null
    private var listener: ICallBack? = null
    private var cachedCSUnreadCount = 0
    private var bookingModel: BookingModel? = null
    private var isSpilBooking = false

    constructor()

    constructor(
        allContacts: List<ContactModel>,
        bookingModel: BookingModel?,
        channelModel: ChannelModel?,
        isSpilBooking: Boolean
    )  {
        this.orderContact(allContacts)
        this.bookingModel = bookingModel
        this.channelModel = channelModel
        this.isSpilBooking = isSpilBooking
    }

   /**
    * Sorts contacts into the destination, fleet and CS slots and collects the rest. If a type
    * appears more than once, the last one wins. The booker is kept out of the loop so it can be
    * put first.
    */
   private fun orderContact(contactModels: List<ContactModel>) {
        var bookerContact: ContactModel? = null
        val otherContacts: MutableList<ContactModel> = ArrayList<ContactModel>()
        for (contactModel in contactModels) {
            if (ContactType.CONTACT_CURRENT_DESTINATION == contactModel.getContactType()) {
                this.currentDestinationContact = contactModel
            } else if (ContactType.CONTACT_FLEET == contactModel.getContactType()) {
                this.fleetContact = contactModel
            } else if (ContactType.CONTACT_CS == contactModel.getContactType()) {
                this.csContact = contactModel
            } else if (ContactType.CONTACT_BOOKER == contactModel.getContactType()) {
                bookerContact = contactModel
            } else {
                otherContacts.add(contactModel)
            }
        }
        // The booker goes to index 0, because getAdapter reads the hotline from the first entry.
        // Example: [A, booker B, C] becomes [B, A, C].
        if (bookerContact != null) otherContacts.add(0, bookerContact)
        this.otherContacts = otherContacts
    }


   override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, so it is called
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.ContactDialogStyle)
    }

   override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = getDialog()

        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // requestFeature has to run before the dialog's content view is set, so it belongs
                // here rather than in onViewCreated.
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A full-size transparent window with no dim lets a tap on the outer layout reach
                // onClick, which dismisses the dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawableResource(R.color.cl_float_transparent)
            }
        }

        val view = inflater.inflate(R.layout.dialog_contact, container, false)

        return view
    }


    /**
     * Each fixed row gets a view holder from the shared adapter before it is bound. A missing
     * contact hides its row.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prevent screenshots
        ScreenshotUtil.prevent(getDialog())

        rootLayout = view.findViewById<LinearLayout>(R.id.dialog_contact_view)
        rootLayout?.setOnClickListener(this)

        currentDestinationContactView =  view.findViewById(R.id.layoutCurrentDestination);
        // The first getAdapter call builds the adapter, so it needs an attached context from here
        // on.
        currentDestinationContactVh = getAdapter()?.ContactViewHolder(currentDestinationContactView!!);
        showCurrentDestinationContact();

        csContactView = view.findViewById(R.id.layoutCsContact)
        csContactVh = getAdapter()?.ContactViewHolder(csContactView!!);
        showCsContact()

        fleetContactView = view.findViewById(R.id.layoutFleetContact)
        fleetContactVh = getAdapter()?.ContactViewHolder(fleetContactView!!);
        showFleetContact()

        layoutOther = view.findViewById<ConstraintLayout>(R.id.layoutOther)
        layoutOther?.setOnClickListener(this)

        headerIndicator = view.findViewById<ImageView>(R.id.ivExpand)

        // The list view must be found before showOtherContacts, which attaches the adapter to it.
        contactListView = view.findViewById<RecyclerView>(R.id.dialog_contact_listview)

        showOtherContacts()

    }

    /**
     * The host must implement ICallBack. Attaching to any other context throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ICallBack) {
            this.listener = context
        } else {
            throw RuntimeException("$context must implement ICallBack")
        }
    }

   private fun getAdapter(): ContactListAdapter? {
        if (adapter == null) {
            // The hotline is the booker's phone only when the first of the other contacts is the
            // booker. Otherwise it is an empty string.
            val contactType = otherContacts?.firstOrNull()?.contactType
            val hotLine =
                if (ContactType.CONTACT_BOOKER == contactType
                ) otherContacts!![0].phone else ""

            // Decodes the stored settings JSON, falling back to a plain map or Gson when kotlinx.serialization fails
            fun decodeSettings(json: String): Any? = try {
                getDefaultJson().decodeFromString(SettingsModel.serializer(), json)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: " + e.message)
                if (SettingsModel::class.java.name.contains("Map")) {
                    try {
                        val map = getMapFallbackJson().decodeFromString(
                            MapSerializer(String.serializer(), JsonElement.serializer()),
                            json
                        )
                        HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                    } catch (e1: Exception) {
                        Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: " + e1.message)
                        null
                    }
                } else {
                    try {
                        getSharedGson().fromJson(json, SettingsModel::class.java)
                    } catch (e1: Exception) {
                        Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: " + e1.message)
                        null
                    }
                }
            }

            // Settings come from the data store snapshot, or from the data store itself when there is no snapshot
            val snapshot: Preferences? = DataStoreHelper.getSnapshot()
            val settings: SettingsModel? = if (snapshot != null) {
                try {
                    val json = snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                    (if (json != null) decodeSettings(json) else null) as SettingsModel?
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
                    null
                }
            } else {
                runBlocking {
                    try {
                        val dataStore = DataStoreContextProvider.getDataStore()
                        val result: SettingsModel? = if (dataStore != null) {
                            val data = dataStore.data
                                .catch { e ->
                                    Dlog.d("getGeneric exception for key: HAWK_SETTINGS, error: " + e.message)
                                    emit(emptyPreferences())
                                }
                                .map { preferences ->
                                    if (MainApplication.isDebugMode()) {
                                        for (msg in Dlog.buildLongLogMsg(arrayOf("Getting data for key: HAWK_SETTINGS, type: " + SettingsModel::class))) {
                                            Log.d("DLVR_LOG", msg)
                                        }
                                    }
                                    val json = preferences[stringPreferencesKey("HAWK_SETTINGS")]
                                    (if (json != null) decodeSettings(json) else null) as SettingsModel?
                                }
                                .first()
                            if (MainApplication.isDebugMode()) {
                                for (msg in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: HAWK_SETTINGS, \nfinalResult: " + data + ", \nresultType: " + data?.javaClass?.name))) {
                                    Log.d("DLVR_LOG", msg)
                                }
                            }
                            data
                        } else {
                            null
                        }
                        if (result == null) {
                            Dlog.d("No data found for key: HAWK_SETTINGS, returning default value: null")
                            null
                        } else {
                            result
                        }
                    } catch (e: Exception) {
                        Dlog.d("Exception occurred for \nkey: HAWK_SETTINGS \nreturning default value: null \nerror: " + e.message)
                        null
                    }
                }
            }

            // Precondition: bookingModel must be non-null by the first getAdapter call. The
            // no-argument constructor leaves it null.
            adapter = ContactListAdapter(
                requireContext(), otherContacts, hotLine,
                channelModel,
                isSpilBooking,
                bookingModel!!
            )
            // Applies an unread count that reached the observer before the adapter existed.
            adapter!!.setCSMessageUnread(cachedCSUnreadCount)

            adapter!!.setListeners(object : OnContactListSelectedListener {
                override fun onCallButtonSelected(item: ContactModel) {
                    PermissionUtils.checkPhonePermissionAndCallPhoneNumber(context, item.phone)
                    // Every action dismisses the dialog after it starts, whether or not the call
                    // went through.
                    dismiss()
                }

               override fun onSMSButtonSelected(item: ContactModel) {
                    try {
                        val smsIntent = Intent(Intent.ACTION_VIEW)
                        smsIntent.data = Uri.parse("sms:" + item.phone)
                        if (!TextUtils.isEmpty(bookingModel?.id)) smsIntent.putExtra(
                            "sms_body",
                            ""
                        )
                        startActivity(smsIntent)
                    } catch (ex: ActivityNotFoundException) {
                        Dlog.e(ex.message)
                    }
                    dismiss()
                }

               override fun onChatButtonSelected(item: ContactModel) {
                    // CS chat goes through the hotline path. Every other type opens
                    // MessageActivity with the booking attached.
                    if (ContactType.CONTACT_CS == item.contactType) {
                        onChatButtonSelectedCS()
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelable(
                            "BUNDLE_BOOKING",
                            bookingModel
                        )
                        if (ContactType.CONTACT_FLEET == item.contactType) {
                            bundle.putBoolean("BUNDLE_CHAT_WITH_FLEET", true)
                        }
                        // isNullOrZero guarantees the id is non-null and non-zero before the
                        // assertion below. Recipient extras are added only when the contact is
                        // flagged for recipient chat.
                        if (item.isChatWithRecipient && !item.recipient_id.isNullOrZero()) {
                            bundle.putInt("BUNDLE_RECIPIENT_ID", item.recipient_id!!)
                            bundle.putString("BUNDLE_RECIPIENT_NAME", item.name)
                        }
                        val i = Intent(context, MessageActivity::class.java)
                        // With CLEAR_TOP and SINGLE_TOP together, an existing MessageActivity in
                        // the task is brought to the top and receives these extras in onNewIntent,
                        // instead of a second instance being stacked.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        i.putExtras(bundle)
                        startActivity(i)
                    }
                    dismiss()
                }

               override fun onWhatsappButtonSelected(item: ContactModel) {
                    val url =
                        "https://wa.me/" + item.phone.replace(
                            "+",
                            ""
                        )
                    val i = Intent(Intent.ACTION_VIEW)
                    i.setData(Uri.parse(url))
                    startActivity(i)
                    dismiss()
                }
            })
        }
        return adapter
    }

    /**
     * The country code is resolved in order: the driver profile, then the stored current country,
     * then the user's pick from a fixed list of three.
     */
    private fun onChatButtonSelectedCS() {
        var driver_country_code: String? = null
        val driverModel: DriverModel? = DriverUserManager.getCurrentDriverUser(getContext())
        driver_country_code = driverModel?.countryCode ?: ""

        // Fallback to current country
        if (TextUtils.isEmpty(driver_country_code)) {
            driver_country_code = LanlatixGlobal.getCountry_code(requireContext())
        }

        if (TextUtils.isEmpty(driver_country_code)) {
            val serviceAreaModels: MutableList<ServiceAreaModel> = ArrayList<ServiceAreaModel>()
            val serviceAreaModel = ServiceAreaModel()
            serviceAreaModel.countryCode = "TH"
            serviceAreaModel.name = "Thailand"
            serviceAreaModels.add(serviceAreaModel)

            val serviceAreaModel2 = ServiceAreaModel()
            serviceAreaModel2.countryCode = "ID"
            serviceAreaModel2.name = "Indonesia"
            serviceAreaModels.add(serviceAreaModel2)

            val serviceAreaModel3 = ServiceAreaModel()
            serviceAreaModel3.countryCode = "PH"
            serviceAreaModel3.name = "Philippines"
            serviceAreaModels.add(serviceAreaModel3)


            val dialog = ChooseCountryDialog(requireContext(), serviceAreaModels)
            dialog.setICallBack(ChooseCountryDialog.ICallback { pos: Int ->
                val country_code = serviceAreaModels[pos].countryCode
                // Codes from the list are lowercased with Locale.ROOT before use, so "TH" becomes
                // "th" whatever the device locale.
                val driver_country_code = country_code?.lowercase(Locale.ROOT) ?: ""
                // An empty pick does nothing and leaves the country dialog open.
                if (!TextUtils.isEmpty(driver_country_code)) {
                    LanlatixGlobal.setDriver_country_code(driver_country_code)
                    val isInitialized =
                        HotlineUtils.initializingHotline(driver_country_code)
                    if (isInitialized) HotlineUtils.initializationHotlineNotification()
                    if (listener != null) listener!!.onChatClicked()
                    dialog.dismiss()
                }
            })
            dialog.show()
        } else {
            // This branch is reached only with a non-empty code, so the assertion holds.
            LanlatixGlobal.setDriver_country_code(driver_country_code!!)
            // init hotline
            val isInitialized =
                HotlineUtils.initializingHotline(driver_country_code)
            if (isInitialized) HotlineUtils.initializationHotlineNotification()
            if (listener != null) listener!!.onChatClicked()
        }
    }


    /**
     * The observer is registered only while the dialog is started. The unread count requested
     * below arrives later through that observer.
     */
    override fun onStart() {
        super.onStart()
        BaseObservable.getInstance().register(observer)

        // retrieves the current unread count messages.
        val freshchat =
            Freshchat.getInstance(MainApplication.getInstance())
        ChatUtils.getUnreadMessageCount(freshchat)
    }


    override fun onStop()  {
        super.onStop()
        BaseObservable.getInstance().unregister(observer)
    }

    /**
     * A running indicator animation is cancelled first, so two rotations never run together. The
     * expanded state is -180 degrees and the collapsed state is 0.
     */
    private fun onExpand(willExpand: Boolean) {
        if (indicatorAnimator != null) indicatorAnimator!!.cancel()
        indicatorAnimator = if (willExpand) ObjectAnimator.ofFloat(
            headerIndicator,
            View.ROTATION,
            ROTATION_EXPANDED.toFloat()
        ) else ObjectAnimator.ofFloat(
            headerIndicator,
            View.ROTATION,
            ROTATION_COLLAPSED.toFloat()
        )
        indicatorAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(
                animation: Animator,
                isReverse: Boolean
            ) {
                // cancel() on a running animator calls this listener at once, before the new
                // animator is assigned, so cancelling the old one never clears its replacement.
                indicatorAnimator = null
            }
        })
        indicatorAnimator?.start()
    }

    private fun showCurrentDestinationContact() {
        if (currentDestinationContact != null) {
            if (getAdapter() != null) {
                getAdapter()!!.bindView(
                    currentDestinationContact!!,
                    currentDestinationContactVh!!,
                    0
                )
            }
        } else {
            // This row is hidden when there is no destination contact. The CS and fleet rows below
            // check for a null view, but this one does not.
            currentDestinationContactView!!.visibility = View.GONE
        }
    }

    private fun showCsContact() {
        if (csContact != null) {
            if (getAdapter() != null) {
                getAdapter()!!.bindView(
                    csContact!!,
                    csContactVh!!,
                    2
                )
            }
        } else {
            if (csContactView != null) {
                csContactView!!.visibility = View.GONE
            }
        }
    }

    private fun showFleetContact() {
        if (fleetContact != null) {
            if (getAdapter() != null) {

                getAdapter()!!.bindView(
                    fleetContact!!,
                    fleetContactVh!!,
                    1
                )
            }
        } else {
            if (fleetContactView != null) {
                fleetContactView!!.visibility = View.GONE
            }
        }
    }


    private fun showOtherContacts() {
        // With no other contacts, the whole expandable section is hidden and no adapter is set on
        // the list.
        if (otherContacts != null && otherContacts!!.isNotEmpty()) {
            val layoutManager = LinearLayoutManager(context)
            contactListView?.setLayoutManager(layoutManager)

            contactListView?.setAdapter(getAdapter())
        } else {
            view?.findViewById<View>(R.id.layoutOther)?.visibility = View.GONE
        }
    }

    /**
     * Rebinds only the destination row and the list. The CS and fleet rows are not rebound here.
     */
    fun notifyDataChange() {
        if (getAdapter() != null) {
            showCurrentDestinationContact()
            getAdapter()!!.notifyDataSetChanged()
        }
    }

    /**
     * Counts for any key other than the Freshchat unread key are ignored, and the key is compared
     * case-insensitively. For that key, data must be an Int. The count is cached even while there
     * is no adapter.
     */
    val observer: Observer = Observer { observable, data ->
        val notifiedKey =
            (observable as BaseObservable).key
        if (notifiedKey.equals(
                "OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT",
                ignoreCase = true
            )
        ) {
            // Update the count and call the function to show count
            cachedCSUnreadCount = data as Int
            // Checks the field directly so a notification never builds the adapter. Without an
            // adapter, the cached count is picked up at construction instead.
            if (adapter != null) {
                getAdapter()!!.setCSMessageUnread(cachedCSUnreadCount)
                showCsContact()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.dialog_contact_view -> dismiss()
            R.id.layoutOther -> {
                onLayoutOtherClicked()
            }
        }
    }

    /**
     * A list that is visible gets collapsed. A list that is gone, or not found, gets expanded.
     */
    private fun onLayoutOtherClicked() {
        val willExpand =
            !(contactListView != null && contactListView!!.getVisibility() == View.VISIBLE)
        onExpand(willExpand)
        contactListView?.setVisibility(if (willExpand) View.VISIBLE else View.GONE)
    }


    interface ICallBack {
        fun onChatClicked()
    }

    companion object {
        private const val ROTATION_COLLAPSED = 0
        private const val ROTATION_EXPANDED = -180
        const val TAG = "ContactDialogV2"
    }
}
