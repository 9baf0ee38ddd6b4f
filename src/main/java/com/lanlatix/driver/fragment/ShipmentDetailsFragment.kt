/*
 * Shows the details of one shipment of a booking, picked by ltlBookingId, either as a full-screen
 * dialog or inside an activity. onCreate reads the booking and flags from saved state or
 * arguments. onViewCreated then measures the icon row, binds views and fills each section, handing
 * locations, customer attachments and cargo handling units to child fragments. Characteristic
 * icons are drawn only after a second booking-service request returns, and the contact dialog
 * first loads settings if none are cached. Attachment downloads need storage permission and
 * register broadcast receivers, which onStop and onDestroy unregister.
 */
package com.lanlatix.driver.fragment

import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.AttachmentAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentShipmentDetailsBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.ContactDialogV3
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.booking_detail.AttachmentsFragment
import com.lanlatix.driver.ui.booking_detail.ShipmentDetailViewModel
import com.lanlatix.driver.ui.booking_detail.cargo_shipment.CargoHandlingUnitFragment
import com.lanlatix.driver.ui.booking_detail.location_list.LocationListFragment
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.DownloadFileManager
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.extensions.toAlphabetCharacter
import com.lanlatix.driver.util.shipment.ShipmentHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.EasyPermissions

class ShipmentDetailsFragment : CustomDialogFragment(), View.OnClickListener,
    AttachmentAdapter.AttachmentListener {

    /**
     * Owns the settings request subscription. It is disposed in onDestroy, not onStop, so a
     * settings fetch that is still running survives the fragment being stopped.
     */
    private val disposer = Disposer()
    /**
     * Set in onCreateView. The event handler, the click handler and every show method read it, so
     * none of them may run before the view exists.
     */
    private lateinit var binding: FragmentShipmentDetailsBinding

    /**
     * Restored from saved state in preference to arguments. Several methods dereference it with
     * !!, and initData calls them only inside a non-null check.
     */
    private var mBookingModel: BookingModel? = null
    /**
     * Not used for layout here; it is passed unchanged to the location list, attachments and cargo
     * handling unit child fragments.
     */
    private var isHideBottomButton = false
    private var currentLegendDialog: CommonDialog? = null
    private var ivNavBack: ImageView? = null

    private var ivContactCS: ImageView? = null
    private var contactDialog: ContactDialogV3? = null

    private var tvCharacteristicsUpdated: TextView? = null
    private var tvJobNumber: TextView? = null
    private var tvJobNumberUpdated: TextView? = null

    /**
     * Holds the last attachment the user asked for. downloadFile reads this pair and not
     * parameters, so a later click overwrites an earlier one that is still waiting for permission.
     */
    private var downloadFileUrl: String? = null
    private var downloadFileName: String? = null

    private var permissionDialog: CommonDialog? = null

    private var layoutIconsContainer: FlexboxLayout? = null
    /**
     * Derived once in initTotalIconsAndMarginIncrease; showBookingIcons adds marginIncrease to
     * every icon's left margin.
     */
    private var totalIconsOnOneLine: Int = 0
    private var defaultMargin: Int = 0
    private var marginIncrease: Int = 0
    private var defaultImageSize: Int = 0

    /**
     * Only the newest download-completed receiver; older ones move to earlierDownloadReceivers
     * when another download starts.
     */
    private var receiverDownloadCompleted: BroadcastReceiver? = null
    private val earlierDownloadReceivers = mutableListOf<BroadcastReceiver>()

    private var settingModel: SettingsModel? = null
    private var driverModel: DriverModel? = null
    /**
     * Progress views keyed by download url. A second click on the same url replaces the stored
     * view, and the completion callback removes the entry.
     */
    private val progressViewMap = HashMap<String, View>()

    private var layoutLanlatixAttachmentContainer: RecyclerView? = null
    private var channelModel: ChannelModel? = null
    /**
     * Empty when neither saved state nor arguments carry an id. It picks the shipment title, the
     * attachments that are shown and the shipment passed to child fragments and the contact
     * dialog.
     */
    private var ltlBookingId = ""
    private val settingRepository: SettingRepository by inject()

    /**
     * Koin's sharedViewModel scopes this to the host activity, so bookingChild updates posted by
     * other screens in that activity reach showCustomerNote.
     */
    private val shipmentDetailViewModel: ShipmentDetailViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        if (savedInstanceState != null) {
            // Saved state wins over arguments, so the booking kept in onSaveInstanceState is used
            // after recreation.
            mBookingModel = savedInstanceState.getParcelable("BUNDLE_BOOKING")
            isHideBottomButton = savedInstanceState.getBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", false)
            ltlBookingId = savedInstanceState.getString("LTL_BOOKING_ID", "")
        } else {
            val argument = arguments
            if (argument != null) {
                mBookingModel = argument.getParcelable("BUNDLE_BOOKING")
                isHideBottomButton = argument.getBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", false)
                ltlBookingId = argument.getString("LTL_BOOKING_ID", "")
            }
        }
        settingModel = settingRepository.getLocalSettings()
        driverModel = DriverUserManager.getCurrentDriverUser(context)
        // Empties the bundle once its three keys have been read.
        savedInstanceState?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The bundle is cleared before the three keys are put; super is called last, so the
        // framework's own entries are added after the clear.
        outState.clear()
        outState.putParcelable("BUNDLE_BOOKING", mBookingModel)
        outState.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", isHideBottomButton)
        outState.putString("LTL_BOOKING_ID", ltlBookingId)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout is inflated with the fragment's own layoutInflater, not the one passed in,
        // and attachToRoot is false so the container attaches it.
        binding = FragmentShipmentDetailsBinding.inflate(layoutInflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: icon sizes must be known before icons are drawn, and views must be
        // bound before listeners are set and data is shown. The note observer comes last because
        // showCustomerNote writes to the binding.
        initTotalIconsAndMarginIncrease()
        bindingView()
        initViewEvent()
        initData()
        shipmentDetailViewModel.bookingChild.observe(viewLifecycleOwner, ::showCustomerNote)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(baseEvent: BaseEvent?) {
        // Sent by other screens to bring the cargo handling unit section into view; any other
        // event name is ignored.
        if (baseEvent?.name == "EVENT_SCROLL_TO_ITEM") {
            val localLayout = binding.layoutCargoHandlingUnit
            // The target is the top of the container's grandparent plus the container's own top,
            // which puts the offset in the coordinates of that grandparent.
            val scrollY = localLayout.parent.parent.let { it as View }.top + localLayout.top
            binding.svMainLayout.smoothScrollTo(0, scrollY)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart and removal in onStop means scroll events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        try {
            // Only the newest receiver is unregistered here. IllegalArgumentException, thrown when
            // the receiver is not registered with that context, is logged instead of crashing.
            receiverDownloadCompleted?.let {
                context?.unregisterReceiver(it)
                this.receiverDownloadCompleted = null
            }
        } catch (IllegalArgumentException: IllegalArgumentException) {
            Log.e(TAG, "onStop: ", IllegalArgumentException)
        }
    }

    override fun onClick(view: View?) {
        // Handles the back arrow, the customer-service contact icon and the characteristics block,
        // matched by view id.
        view?.id.also {
            when (it) {
                ivNavBack?.id -> onNavBtnClicked()
                ivContactCS?.id -> showContactDialog()
                binding.layoutCharacteristics.root.id -> showLegendPopup()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the settings request and unregisters every receiver kept from earlier downloads.
        // Each one is in its own try so one failure does not stop the rest.
        disposer.dispose()
        earlierDownloadReceivers.forEach { receiver ->
            try {
                context?.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "onDestroy: ", e)
            }
        }
        earlierDownloadReceivers.clear()
    }

    /**
     * Called by AttachmentAdapter. The progress view is stored before the download starts so the
     * completion callback can hide it; without storage permission only a permission request is
     * made and the stored url and name remain.
     */
    override fun onDownloadFileBtnClicked(url: String, fileName: String, progressbar: View) {
        downloadFileUrl = url
        downloadFileName = fileName
        progressViewMap[url] = progressbar
        downloadFile()
    }

    private fun initTotalIconsAndMarginIncrease() {
        // Works out in pixels how many 35dp icons with 8dp gaps fit across the screen, less the
        // parent padding, and how much to add to each gap to use up the rest.
        defaultMargin = DeviceDimensionsHelper.convertDpToPixel(8F, context)
        defaultImageSize = DeviceDimensionsHelper.convertDpToPixel(35F, context)
        val displayWidth = DeviceDimensionsHelper.getDisplayWidth(context)

        // get padding horizontal of the flex icons
        val deliveryLocationIconsPaddingHorizontal =
            DeviceDimensionsHelper.convertDpToPixel(PADDING_OF_PARENT, context)
        // Example: at 3 pixels per dp on a 1080px screen, icon plus margin is 105+24=129 and the
        // space is 1080-60=1020. That gives (1020-24)/129=7 icons, and the leftover 996-903=93 is
        // spread as 93/7=13 extra pixels per icon.
        val iconSizeWithMargin = defaultImageSize + defaultMargin
        // The padding value is subtracted once from the full display width. marginIncrease divides
        // by the icon count, so there must be room for at least one icon.
        val spaceWithoutPadding = displayWidth - deliveryLocationIconsPaddingHorizontal

        // We want to calculate how many icons can be placed on one line
        totalIconsOnOneLine = (spaceWithoutPadding - defaultMargin) / iconSizeWithMargin

        // Spread the space left on the line over the icons
        marginIncrease =
            (spaceWithoutPadding - defaultMargin - iconSizeWithMargin * totalIconsOnOneLine) / totalIconsOnOneLine
    }

    // region|Initial function|
    private fun bindingView() {
        ivNavBack = binding.layoutToolbar.findViewById(R.id.ivNavBack)
        ivContactCS = binding.layoutToolbar.findViewById(R.id.ivContactCS)
        val tvTitle = binding.layoutToolbar.findViewById<TextView>(R.id.tvTitle)
        // The index is the id of the shipment matching ltlBookingId, or 0 when there is no booking
        // or no match. toAlphabetCharacter turns it into the title's shipment label.
        val shipmentIndex = mBookingModel?.let {
            ShipmentHelper(it, requireContext()).getShipmentById(ltlBookingId)
        }?.id ?: 0
        tvTitle.text = context?.getString(R.string.txt_load_details, shipmentIndex.toAlphabetCharacter())
        tvCharacteristicsUpdated = binding.layoutCharacteristics.tvCharacteristicsUpdated
        layoutIconsContainer = binding.layoutCharacteristics.flexIconsContainer
        tvJobNumber = binding.layoutJobNumberr.tvJobNumber
        tvJobNumberUpdated = binding.layoutJobNumberr.tvJobNumberUpdated
        // The header text is set in code, not in the included layout.
        binding.layoutLanlatixAttachment.tvTitleLanlatixAttachment.text = getString(R.string.txt_booking_photos)
        layoutLanlatixAttachmentContainer = binding.layoutLanlatixAttachment.layoutAttachmentContainer
    }

    private fun initViewEvent() {
        // The fragment itself is the listener; onClick tells the three views apart by id.
        ivNavBack?.setOnClickListener(this)
        ivContactCS?.setOnClickListener(this)
        binding.layoutCharacteristics.root.setOnClickListener(this)
    }

    private fun initData() {
        // Nothing is shown when there is no booking. This check also covers the !! uses in
        // showAddress, showJobNumber, showCustomerAttachment and isMyOnGoingBooking.
        mBookingModel?.let {
            showAddress()
            // Starts the request whose response draws the characteristic icons; the other sections
            // are filled at once.
            onGetAnotherBookingService(it)
            showJobNumber()
            showLanlatixAttachment()
            showCustomerAttachment()
            showContactCS()
            showLtlHandlingUnit(it, ltlBookingId)
        }
    }

    private fun onNavBtnClicked() {
        // A non-null dialog means the fragment is shown as a dialog, so back only dismisses it.
        // When embedded, the booking high priority flag is cleared before leaving the activity.
        if (dialog != null) {
            dialog?.dismiss()
        } else {
            val localActivity = activity
            if (localActivity != null) {
                LanlatixGlobal.clearBookingHighPriority(localActivity)
                localActivity.onBackPressed()
            }
        }
    }
    // endregion

    private fun showContactDialog() {
        // Settings are loaded on demand. A successful fetch calls this method again with
        // settingModel set; a failed fetch only shows an error dialog.
        if (settingModel == null) {
            callApiGetSettings(true)
            return
        }

        mBookingModel?.let { bookingModel ->
            val helper = ShipmentHelper(bookingModel, requireContext())
            // Returns without feedback when the shipment has no locations or the booking has no
            // recipient contacts.
            if (helper.getLocationInShipment(ltlBookingId).isNullOrEmpty()) {
                return
            }

            val recipientContacts = helper.getRecipientContacts(true)
            if (recipientContacts.isNullOrEmpty()) {
                return
            }

            // PermissionUtils builds the dialog from the booking, its recipient contacts and the
            // split-booking flag. It is then scoped to this shipment before being shown.
            contactDialog = PermissionUtils.checkPhonePermissionAndCallPhoneNumberV3(
                context,
                bookingModel,
                recipientContacts,
                bookingModel.isSpilBooking,
                channelModel
            )
            contactDialog?.setShipment(ltlBookingId)
            contactDialog?.show(childFragmentManager, "shipment_contact_dialog")
        }
    }

    private fun callApiGetSettings(showContactAfterGetSettings: Boolean) {
        // Skipped when the fragment has no context. The request runs on the io scheduler, the
        // result is handled on the main thread, and the subscription is tied to disposer.
        context?.let { context ->
            settingRepository.getSettings(requireContext(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    settingModel = it
                    if (showContactAfterGetSettings) {
                        showContactDialog()
                    }
                }) {
                    // Errors go through ResponseHandler, which hands a parsed error model to
                    // showApiErrorDialog.
                    ResponseHandler.handleError(context, it, ::showApiErrorDialog)
                }
                .disposeBy(disposer)
        }
    }

    private fun showApiErrorDialog(error: CommonErrorModel) {
        context?.let { context ->
            when (error.statusCode) {
                // HTTP 503 shows a maintenance dialog.
                503 -> {
                    CommonDialog.showInfoDialog(
                        context, R.drawable.ic_sv_maintenance,
                        getString(R.string.message_title_server_mantenance),
                        getString(R.string.message_content_server_mantenance)
                    )
                }

                // 406 shows the server's own message, and its OK button leaves the screen via
                // onNavBtnClicked.
                406 -> {
                    val commonDialogV2 = LanlatixCustomDialogV2.Builder()
                        .setMessage(error.error)
                        .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                        .setPositiveListener { onNavBtnClicked() }
                        .build()
                    commonDialogV2.show(childFragmentManager, "BookingErrorDialog")
                }

                // 4004 shows the network dialog; any other code falls back to the common error
                // dialog built from the error model.
                4004 -> {
                    NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
                }

                else -> {
                    NetworkingUtil.ShowCommonDialog(context, null, error)
                }
            }
        }
    }

    //region|Booking Detail|

    private fun showLegendPopup() {
        // Any earlier legend dialog is closed first so repeated taps do not stack dialogs. A new
        // one is built only while the fragment is added and the activity is not finishing.
        currentLegendDialog?.dismiss()
        if (isAdded && activity?.isFinishing == false) {
            // Only changes recorded under the characteristics field are passed, so the legend can
            // mark edited icons.
            val fieldsChangeModelList = EditBookingHelper.findReferenceField(
                mBookingModel?.fields_changes,
                "characteristics"
            )
            currentLegendDialog = CommonDialog.showLegendDialog(
                requireContext(), mBookingModel?.icons, fieldsChangeModelList
            )
            currentLegendDialog?.show()
        }
    }

    private fun showAddress() {
        val viewTag = "LocationListFragment"
        val fragment =
            childFragmentManager.findFragmentById(R.id.shipmentLocationListContainer)

        // An existing LocationListFragment in the container is reused, for example after
        // recreation, but the replace always runs. commitAllowingStateLoss lets it run even after
        // state has been saved.
        val locationListFragment = (fragment as? LocationListFragment) ?: LocationListFragment.newInstance(
            mBookingModel!!, isHideBottomButton, true, ltlBookingId
        )
        childFragmentManager.beginTransaction()
            .replace(
                R.id.shipmentLocationListContainer,
                locationListFragment,
                viewTag
            )
            .commitAllowingStateLoss()
    }

    private fun showBookingIcons() {
        // Called from the booking-service response. An empty or missing icon list hides the whole
        // characteristics block.
        val lstBookingIcon = mBookingModel?.icons
        if (lstBookingIcon.isNullOrEmpty()) {
            binding.layoutCharacteristics.root.visibility = View.GONE
            return
        }

        context?.let { context ->
            layoutIconsContainer?.removeAllViews()
            val fieldsChangeModelList = EditBookingHelper.findReferenceField(
                mBookingModel?.fields_changes,
                "characteristics"
            )
            // Only the "updated" label is toggled here; there is no text view and no field name,
            // so no text color is changed.
            highlightForValueHasChanged(
                fieldsChangeModelList,
                null,
                tvCharacteristicsUpdated,
                null,
                null
            )
            // Each icon gets a gray image, a removed marker when isDeleted is true, and a quantity
            // badge only for quantities above 1.
            lstBookingIcon.forEach {
                val layoutIcon = LayoutInflater.from(context)
                    .inflate(R.layout.item_service_icon_with_quantity, layoutIconsContainer, false)
                val ivBookingIcon = layoutIcon?.findViewById<ImageView>(R.id.ivServiceIcon)
                val ivRemoved = layoutIcon?.findViewById<ImageView>(R.id.ivRemoved)
                val tvDriverQuantity = layoutIcon?.findViewById<TextView>(R.id.tvDriverQuantity)

                Picasso.get().load(it.grayIconUrl).fit().centerInside().noFade().into(ivBookingIcon)

                if (it.isDeleted == true) {
                    ivRemoved?.visibility = View.VISIBLE
                } else {
                    ivRemoved?.visibility = View.GONE
                }

                if (it.quantity > 1) {
                    tvDriverQuantity?.text = it.quantity.toString()
                    // The badge is red when this service's keyName is among the changed
                    // characteristics; otherwise its color follows the booking's time type.
                    val isQuantityChanged = isValueChanged(fieldsChangeModelList, -1, it.keyName)
                    tvDriverQuantity?.setBackgroundResource(
                        getServiceQuantityBackground(isQuantityChanged)
                    )
                    tvDriverQuantity?.visibility = View.VISIBLE
                } else {
                    tvDriverQuantity?.visibility = View.GONE
                }

                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Every icon, including the first in a row, gets the base margin plus the
                // spread-out remainder computed in initTotalIconsAndMarginIncrease.
                lp.leftMargin = defaultMargin + marginIncrease
                layoutIcon?.layoutParams = lp
                layoutIconsContainer?.addView(layoutIcon)
                // The block is set visible inside the loop, so it is shown as soon as the first
                // icon is added.
                binding.layoutCharacteristics.root.visibility = View.VISIBLE
            }
        }
    }

    private fun showJobNumber() {
        // A null or empty job order number hides the section.
        if (TextUtils.isEmpty(mBookingModel!!.job_order_number)) {
            binding.layoutJobNumberr.root.visibility = View.GONE
            return
        }
        tvJobNumber?.text = mBookingModel!!.job_order_number

        // When job_order_number is among the booking's field changes the number turns red and the
        // updated label shows; otherwise it is black and the label is hidden.
        highlightForValueHasChanged(
            mBookingModel?.fields_changes,
            tvJobNumber,
            tvJobNumberUpdated,
            "job_order_number",
            R.color.black
        )
        binding.layoutJobNumberr.root.visibility = View.VISIBLE
    }

    private fun showLanlatixAttachment() {
        // Only auto attachments whose ltlBookingId equals this shipment's id are kept; a null
        // attachment list gives an empty list.
        val lstAttachment = mutableListOf<BookingAttachmentModel>().also { mutableList ->
            mBookingModel?.auto_attachments?.let { attachments ->
                mutableList.addAll(attachments.filter { it.ltlBookingId.equals(ltlBookingId) })
            }
        }

        if (lstAttachment.isEmpty()) {
            binding.layoutLanlatixAttachment.root.visibility = View.GONE
            return
        } else {
            // Fill empty BookingAttachmentModel so the total is a multiple of three and every row is full
            while (lstAttachment.size % 3 > 0) {
                lstAttachment.add(BookingAttachmentModel())
            }
            val goodsAdapter = AttachmentAdapter(requireContext(), "Goods", lstAttachment, this)
            // Vertical scrolling is turned off for this layout manager, and SPACE_BETWEEN with
            // wrapping lays the tiles out in rows.
            val deliveryLocationAttachmentsLayoutManager = object : FlexboxLayoutManager(activity) {
                override fun canScrollVertically(): Boolean = false
            }
            deliveryLocationAttachmentsLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN)
            deliveryLocationAttachmentsLayoutManager.setFlexWrap(FlexWrap.WRAP)
            deliveryLocationAttachmentsLayoutManager.setFlexDirection(FlexDirection.ROW)
            layoutLanlatixAttachmentContainer?.layoutManager = deliveryLocationAttachmentsLayoutManager
            layoutLanlatixAttachmentContainer?.adapter = goodsAdapter
            layoutLanlatixAttachmentContainer?.itemDecorationCount
            binding.layoutLanlatixAttachment.root.visibility = View.VISIBLE
        }
    }

    /**
     * Observer of the shared view model, so it can run again for later bookings. The section is
     * hidden first so a booking without a note clears the previous one.
     */
    fun showCustomerNote(bookingModel: BookingModel) {
        binding.layoutCustomerNote.root.visibility = View.GONE
        val customerNote = bookingModel.note
        if (customerNote.isNullOrEmpty()) return

        binding.layoutCustomerNote.tvCustomerNote.text = customerNote
        binding.layoutCustomerNote.root.visibility = View.VISIBLE
    }

    /**
     * Unlike showAddress, an AttachmentsFragment already in the container is kept as it is, so it
     * is not rebuilt after recreation.
     */
    private fun showCustomerAttachment() {
        val fragmentAttachment =
            childFragmentManager.findFragmentById(R.id.layoutLocationAttachment)

        if (fragmentAttachment !is AttachmentsFragment) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.layoutLocationAttachment,
                    AttachmentsFragment.newInstance(
                        mBookingModel!!,
                        isHideBottomButton,
                        ltlBookingId
                    ), "AttachmentsFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    private fun showContactCS() {
        // The contact icon shows only for an ongoing booking assigned to the signed-in driver.
        ivContactCS?.setVisible(isMyOnGoingBooking())
    }

    private fun highlightForValueHasChanged(fieldsChange: ArrayList<Any>?, dataTv: TextView?, updatedTv: TextView?, fieldName: String?, defaultColor: Int?) {
        // A null change list leaves both views as they are; otherwise the named field is looked up
        // with index -1.
        fieldsChange?.let {
            val isValueChanged = isValueChanged(fieldsChange, -1, fieldName)
            highlightView(isValueChanged, dataTv, updatedTv, defaultColor)
        }
    }

    /**
     * A changed value gets red text and a visible "updated" label. An unchanged one gets the given
     * default color, when there is one, and a hidden label. Nothing happens without a context.
     */
    private fun highlightView(isValueChanged: Boolean, dataTv: TextView?, updatedTv: TextView?, defaultColor: Int?) {
        context?.let {
            if (isValueChanged) {
                dataTv?.setTextColor(ContextCompat.getColor(it, R.color.red_default))
                updatedTv?.visibility = View.VISIBLE
            } else {
                defaultColor?.let { defaultColor ->
                    dataTv?.setTextColor(ContextCompat.getColor(it, defaultColor))
                }
                updatedTv?.visibility = View.GONE
            }
        }
    }

    private fun isValueChanged(fieldsChange: java.util.ArrayList<Any>?, index: Int, fieldName: String?): Boolean {
        return EditBookingHelper.isValueChanged(fieldsChange, index, fieldName)
    }

    /**
     * A changed quantity is always red. Otherwise "schedule" gives blue, "long_haul" brown,
     * "full_day" purple, and any other or null time type green.
     */
    private fun getServiceQuantityBackground(isValueChanged: Boolean): Int {
        if (isValueChanged) {
            return R.drawable.circle_red_with_white_border
        } else {
            when (mBookingModel?.time_type) {
                "schedule" ->
                    return R.drawable.circle_blue_with_white_border
                "long_haul" ->
                    return R.drawable.circle_brown_with_white_border
                "full_day" ->
                    return R.drawable.circle_purple_with_white_color
                else -> return R.drawable.circle_green_with_white_border
            }
        }
    }

    private fun downloadFile() {
        if (hasStoragePermission()) {
            // The url is captured now so the callback hides the progress view of this download
            // even if downloadFileUrl changes before it completes.
            val currentUrl = downloadFileUrl
            DownloadFileManager(
                requireContext(),
                downloadFileUrl,
                downloadFileName,
                object : DownloadFileManager.IDownloadCompleted {
                    override fun onDownloadCompleted() {
                        currentUrl?.let {
                            val progressView = progressViewMap[it]
                            if (progressView != null) {
                                progressView.visibility = View.GONE
                                progressViewMap.remove(it)
                            }
                        }
                    }
                }).let {
                // The latest receiver is kept so onStop can unregister it; earlier ones, whose
                // downloads may still run, are unregistered in onDestroy.
                receiverDownloadCompleted?.let { previous -> earlierDownloadReceivers.add(previous) }
                // A newer download pushes the previous receiver into earlierDownloadReceivers
                // instead of unregistering it, since its download may still be running.
                receiverDownloadCompleted = it.initDownloadCompleted(requireContext())
            }
        } else {
            // When the system says a rationale is due, the fragment's own explanation dialog is
            // shown. Otherwise EasyPermissions asks directly with the same message.
            if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                showPermissionDialog(isGoToSetting = false, requestCode = 1002)
            } else {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.lanlatix_request_storage_permission_without_setting),
                    1002, *NewConstants.STORAGE_PERMISSIONS)
            }
        }
    }

    /**
     * Returns false when the fragment has no context.
     */
    private fun hasStoragePermission() =
        context?.let {
            EasyPermissions.hasPermissions(it, *NewConstants.STORAGE_PERMISSIONS)
        } ?: false

    /**
     * True as soon as any of the permissions needs a rationale. It dereferences activity with !!,
     * so the fragment must be attached.
     */
    private fun shouldShowRationaleDialog(vararg permissions: String): Boolean {
        for (perm in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!, perm
                )
            ) {
                return true
            }
        }
        return false
    }

    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        // A dialog still showing is dismissed before a new one is built. Nothing is shown once the
        // fragment is no longer alive.
        permissionDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        if (!isFragmentAlive()) {
            return
        }

        // With isGoToSetting the positive button opens this app's details page in system settings;
        // otherwise it requests the storage permissions again with the same request code.
        if (isGoToSetting) {
            val content = getString(R.string.lanlatix_request_storage_permission_with_setting)
            permissionDialog = CommonDialog.getConfirmationDialog(requireContext(), "", content)
            permissionDialog?.setPositiveButtonText(R.string.action_settings) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + context?.packageName)
                startActivityForResult(intent, requestCode)
            }
        } else {
            val content = getString(R.string.lanlatix_request_storage_permission_without_setting)
            permissionDialog = CommonDialog.getConfirmationDialog(requireContext(), "", content)
            permissionDialog?.setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                requestPermissions(NewConstants.STORAGE_PERMISSIONS, requestCode)
            }
        }
        // Both branches assign permissionDialog above, so the !! uses here hold.
        permissionDialog!!.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) {
            permissionDialog!!.dismiss()
        }
        permissionDialog!!.show()
    }

    /**
     * requireActivity is only reached after the checks that the fragment is added, not detached
     * and has a context.
     */
    private fun isFragmentAlive() =
        !(isDetached || !isAdded || context == null) && !OutputUtil.isDestroyedOrFinishing(
            requireActivity()
        )

    /**
     * Needs a booking, a driver on it and a signed-in driver, with equal driver ids, plus an
     * ongoing status.
     */
    private fun isMyOnGoingBooking() =
        isOngoingBooking() && mBookingModel!!.driver != null && driverModel != null && mBookingModel!!.driver!!.id == driverModel!!.id

    /**
     * Ongoing means status "driver_accept_booking" or "delivery_in_progress"; no booking counts as
     * not ongoing.
     */
    private fun isOngoingBooking() =
        mBookingModel?.let {
            it.status == "driver_accept_booking" || it.status == "delivery_in_progress"
        } ?: false

    private fun showLtlHandlingUnit(bookingModel: BookingModel, ltlBookingId: String) {
        // Actions on handling units are allowed only when the booking model reports it as both the
        // driver's ongoing booking and the driver's booking.
        val canDoAction = bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel)
        val fragmentCargoHandlingUnit =
            childFragmentManager.findFragmentById(R.id.layoutCargoHandlingUnit)

        // As with attachments, an existing CargoHandlingUnitFragment is kept, so canDoAction is
        // only applied when the child is first created.
        if (fragmentCargoHandlingUnit !is CargoHandlingUnitFragment) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.layoutCargoHandlingUnit,
                    CargoHandlingUnitFragment.newInstance(
                        bookingModel, canDoAction, ltlBookingId, null, isHideBottomButton
                    ),
                    "CargoHandlingUnitFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    private fun onGetAnotherBookingService(bookingModel: BookingModel) {
        context?.let {
            // The response content is not read here; a non-null response is only the signal to
            // draw the icons. Failures are logged and the icons stay hidden. The call is disposed
            // when the fragment stops.
            BookingApi.getAnotherServiceBooking(
                it,
                bookingModel,
                { response ->
                    if (isDetached || !isAdded) return@getAnotherServiceBooking
                    if (response != null) {
                        showBookingIcons()
                    }
                }, {
                    Log.e(TAG, "onGetAnotherBookingService Fail: $it")
                }).disposeBy(onStop)
        }
    }

    companion object {
        /**
         * In dp; initTotalIconsAndMarginIncrease converts it to pixels and subtracts it from the
         * display width.
         */
        private const val PADDING_OF_PARENT = 20.0F
        private const val TAG = "ShipmentDetailsFragment"

        /**
         * Creates the fragment without arguments, so unless the caller sets BUNDLE_BOOKING there
         * is no booking and initData shows nothing.
         */
        fun newInstance() =
            ShipmentDetailsFragment()
    }
}
