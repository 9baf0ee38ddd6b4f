/*
 * Drives an expandable list of watch-set editors in a RecyclerView. Row 0 holds the new-request
 * time-type settings. Other rows hold pickup and destination filters, or a go-home set with an
 * on/off switch. updateData stores the caller's list and builds per-position editing copies in
 * tempWatchSetMap. Binding reads and edits only those copies, and only the row at expandedPosition
 * is open at a time. Location fields are filled by a location picker whose result must come back
 * through updateWatchSetData. onSaveChanges validates the copy and sends it through WatchSetApi;
 * collapsing a row with unsaved edits goes through onDiscardChanges, which asks for confirmation
 * in a dialog. setSettingModel must be called before any row is expanded or saved, because those
 * paths dereference the settings with !!.
 */
package com.lanlatix.driver.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.NewChooseLocationActivity
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ItemWatchSetBinding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.listener.LanlatixApiV2Callback
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.ExtraRequirement
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.model.WatchSetTimeTypeModel
import com.lanlatix.driver.networking.api_wapper.WatchSetApi
import com.lanlatix.driver.ui.util.setEnabled as setViewEnabled
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.jakewharton.rxbinding3.view.clicks
import com.orhanobut.hawk.Hawk

import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

/**
 * driverType is passed unchanged to every create, update and delete request. mContext is used only
 * for colors, strings and the save started from updateWatchSetData; binding code uses the row
 * view's own context.
 */
class WatchSetAdapter(private val mContext: Context, private val driverType: String) :
    RecyclerView.Adapter<WatchSetAdapter.ViewHolder>() {
    /**
     * The caller's list itself, not a copy, because updateData assigns the reference. Deletions
     * and discards remove entries from the caller's list, and initComponent writes default radii
     * and time types into its entries.
     */
    private var watchSets: MutableList<WatchSetModel>? = null
    /**
     * Read with !! in initComponent and isNewPush, so it must be set before a row is expanded or
     * saved.
     */
    private var settings: SettingsModel? = null
    private var listener: WatchSetCallBack? = null
    /**
     * Copy of the row most recently bound as expanded. The pickup picker, the go-home switch, the
     * radio listeners and the "now" check in onSaveChanges read this field when they run, not the
     * copy captured when their row was bound.
     */
    private var tempWatchSetItem: WatchSetModel? = null
    /**
     * -1 means no row is open. The header click, discard, delete, save callbacks and
     * expandWatchSetByIndex all set it and then report it through onExpandCollapseView.
     */
    private var expandedPosition = -1
    /**
     * Last row bound as expanded. The header click rebinds it so the old row closes when another
     * one opens.
     */
    private var previousExpandedPosition = -1
    /**
     * Adapter-wide flags, not per row. They are read only by the expanded row's bind, and discard
     * and delete clear both.
     */
    private var isShowTimeTypeErrorBorder = false
    private var isShowLocationErrorBorder = false
    /**
     * Set by edits in the open row. updateWatchSetData compares the new address with the old one
     * to set it. It is cleared whenever a collapsed row is bound, and after a successful normal
     * save.
     */
    private var isDataChange = false
    /**
     * Created only when row 0 is expanded with time-type data. Until then it is uninitialised and
     * must not be read.
     */
    private lateinit var timeTypeAdapter: TimeTypeAdapter
    /**
     * Editing copies keyed by list position, filled from getTempWatchSet. The form edits these
     * copies, and the entries in watchSets stay untouched until a save or reload.
     */
    private var tempWatchSetMap: SparseArray<WatchSetModel> = SparseArray()
    /**
     * One shared list handed to TimeTypeAdapter. It is refilled on each bind of row 0, and
     * setUpTextNumberSelected counts its selected entries.
     */
    private val timeTypeFiltered = arrayListOf<WatchSetTimeTypeModel>()
    private var extraServiceAdapter: ExtraServicesAdapter? = null
    private var fragmentManager: FragmentManager? = null
    private var recheckWatchSetModel: RecheckWatchSetModel? = null

    /**
     * True when any entry in watchSets has isGoHome == true. It is recomputed in updateData and
     * after a save response that carries "wsgh".
     */
    private var hasGoHome: Boolean = false

    val isHasWsGoHome: Boolean get() = hasGoHome

    /**
     * An unset list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return watchSets?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWatchSetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val isExpandable = position == expandedPosition
        onExpandCollapseItem(holder, isExpandable, position)
        holder.rlHeader.setOnClickListener {
            if (onDiscardChanges(context)) {
                return@setOnClickListener
            }
            // isExpandable was captured at bind time, so a click on the open row closes it and a
            // click on any other row opens that row. Opening a row closes the previous one.
            expandedPosition = if (isExpandable) -1 else position
            listener?.onExpandCollapseView(expandedPosition)
            // Rebinding previousExpandedPosition makes the formerly open row draw itself
            // collapsed.
            notifyItemChanged(previousExpandedPosition)
            notifyItemChanged(position)
        }
        // Row 0 is always the new-request settings, a row whose copy is go-home shows the go-home
        // title, and any other row gets a numbered title from getIndexToSetName.
        holder.tvWatchSet.text = if (position == 0) {
            context.getString(R.string.txt_new_request_settings)
        } else if (tempWatchSetMap[position]?.isGoHome == true) {
            context.getString(R.string.txt_go_home)
        } else {
            context.getString(R.string.txt_watch_set_title, getIndexToSetName(position))
        }
    }

    /**
     * When a go-home set exists, each number is one lower than the position. For example, position
     * 3 is titled set 2; with no go-home set it stays 3.
     */
    private fun getIndexToSetName(position: Int) = if (isHasWsGoHome) position - 1 else position

    private fun setHasWSGoHome() {
        // The comparison with true also covers a null list and a null isGoHome, which both give
        // false.
        hasGoHome =  watchSets?.any { it.isGoHome == true } == true
    }

    fun setSettingModel(settingsModel: SettingsModel) {
        settings = settingsModel
    }

    fun setCallBack(listener: WatchSetCallBack) {
        this.listener = listener
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Call order matters: hasGoHome and the copies must be ready before notifyDataSetChanged
     * triggers binding, because binding reads both. Copies are overwritten for indexes 0 to size-1
     * only.
     */
    fun updateData(watchSets: MutableList<WatchSetModel>) {
        this.watchSets = watchSets
        setHasWSGoHome()
        initTempWatchSetMap()
        notifyDataSetChanged()
    }

    /**
     * Receives a location picked for a row. position must already have a copy in tempWatchSetMap,
     * because the copy is dereferenced without a null check. The go-home decision uses
     * tempWatchSetItem, the copy of the last expanded row, not the copy at position.
     */
    fun updateWatchSetData(position: Int, isPickup: Boolean, address: String, lat: Double, lng: Double) {
        val isWsGoHome = tempWatchSetItem?.isGoHome == true
        // A go-home set with an empty address is ignored entirely: nothing is written and nothing
        // is saved.
        if (isWsGoHome && address.isEmpty()) {
            return
        }
        // A go-home row saves the new destination at once through onSaveChanges, instead of
        // waiting for the listener's save action.
        if (isWsGoHome) {
            tempWatchSetMap[position].apply {
                destination = address
                destinationLatitude = lat
                destinationLongitude = lng
            }
            onSaveChanges(mContext, position)
        } else {
            if (isPickup) {
                // isDataChange is true only when the picked text differs from the current pickup.
                // Re-picking the same address leaves it false, so the listener is not told.
                isDataChange = tempWatchSetMap[position].pickup != address
                tempWatchSetMap[position].pickup = address
                tempWatchSetMap[position].pickupLatitude = lat
                tempWatchSetMap[position].pickupLongitude = lng
            } else {
                // Picking a destination clears the location error border before the copy changes.
                showLocationErrorBorder(false, position)
                isDataChange = tempWatchSetMap[position].destination != address
                tempWatchSetMap[position].destination = address
                tempWatchSetMap[position].destinationLatitude = lat
                tempWatchSetMap[position].destinationLongitude = lng
            }
            // Notifies the listener when the change counts, then rebinds the row so the new
            // address and radius label appear.
            checkPickupDestinationNewPushOnDataChange(tempWatchSetMap[position])
            notifyItemChanged(position)
        }
    }

    /**
     * Go-home copies never trigger onDataChange; their edits are saved directly instead. A null
     * copy is treated as not go-home.
     */
    private fun checkPickupDestinationNewPushOnDataChange(watchSet: WatchSetModel?) {
        val isWsGoHome = watchSet?.isGoHome == true
        if (isWsGoHome) {
            return
        }
        if (isDataChange) {
            listener?.onDataChange()
        }
    }

    /**
     * Returns true when a confirmation dialog was shown, so the caller should stop. Returns false
     * when nothing is open, or when the open copy equals its list entry; in that case the row is
     * simply closed and reported. Both error flags are reset first, whatever the outcome.
     */
    fun onDiscardChanges(context: Context): Boolean {
        isShowTimeTypeErrorBorder = false
        isShowLocationErrorBorder = false
        if (expandedPosition != -1) {
            var popup: LanlatixCustomDialogV2? = null
            val tempReadyItem = tempWatchSetMap[expandedPosition]
            val currentReadyItem =
                if (expandedPosition < (watchSets?.size ?: 0)) watchSets?.get(expandedPosition) else null
            // Both copy and entry have id 0, so this is a new set that has not been saved.
            // Confirming removes it from the list and from the copies instead of restoring it.
            if (tempReadyItem != null && currentReadyItem != null && tempReadyItem.id == 0 && currentReadyItem != null && currentReadyItem.id == 0) {
                popup = LanlatixCustomDialogV2.Builder()
                    .setIcon(R.drawable.ic_discard_warning)
                    .setMessage(context.getString(R.string.txt_msg_discard_watch_set))
                    .setNegativeText(context.getString(R.string.txt_back))
                    .setNegativeListener { popup?.dismiss() }
                    .setPositiveText(context.getString(R.string.lanlatix_alert_dialog_lbl_close))
                    .setPositiveListener {
                        // The copy is removed and later keys are shifted first, so the remaining
                        // copies still line up with the list after the entry is removed.
                        removeTempWatchSetAt(expandedPosition)
                        watchSets?.remove(currentReadyItem)
                        expandedPosition = -1
                        notifyDataSetChanged()
                        popup?.dismiss()
                        Toast.makeText(
                            context, context.getString(R.string.txt_discard_all_change_toast_content),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Reports -1 so the listener knows no row is open any more.
                        listener?.onExpandCollapseView(expandedPosition)
                    }
                    .setIsCancelable(false)
                    .build()
            } else {
                // Equality here comes from the model's equals. When the copy has not been edited
                // and compares equal, the row closes without asking.
                if (tempReadyItem != null && currentReadyItem != null && tempReadyItem == currentReadyItem) {
                    expandedPosition = -1
                    notifyDataSetChanged()
                    listener?.onExpandCollapseView(expandedPosition)
                    return false
                }
                popup = LanlatixCustomDialogV2.Builder()
                    .setIcon(R.drawable.ic_discard_warning)
                    .setMessage(context.getString(R.string.txt_msg_discard_watch_set))
                    .setNegativeText(context.getString(R.string.txt_back))
                    .setNegativeListener {
                        popup?.dismiss()
                    }
                    .setPositiveText(context.getString(R.string.lanlatix_alert_dialog_lbl_close))
                    .setPositiveListener {
                        // Discarding rebuilds every copy from watchSets, which throws away the
                        // unsaved edits of the open row.
                        initTempWatchSetMap()
                        // The row is closed only while expandedPosition is below the number of
                        // copies; otherwise the dialog stays open with nothing changed.
                        if (expandedPosition < tempWatchSetMap.size()) {
                            val temp = tempWatchSetMap[expandedPosition]
                            tempWatchSetItem =
                                temp ?: tempWatchSetMap[0]
                            expandedPosition = -1
                            notifyDataSetChanged()
                            popup?.dismiss()
                            Toast.makeText(
                                context, context.getString(R.string.txt_discard_all_change_toast_content),
                                Toast.LENGTH_SHORT
                            ).show()
                            listener?.onExpandCollapseView(expandedPosition)
                        }
                    }
                    .setIsCancelable(false)
                    .build()
            }
            // The dialog shows only when a fragment manager was supplied, yet true is still
            // returned, so without one the click is swallowed with no dialog.
            fragmentManager?.let { popup?.show(it, "discardChangeConfirmationPopup") }
            return true
        }
        return false
    }

    /**
     * Posts a local notification of the watch-set type, using a fixed id and the given pending
     * intent, title and message.
     */
    fun onShowNotification(context: Context, title: String, message: String, pendingIntent: PendingIntent) {
        LocalNotificationUtil.notify(
            context, NotificationType.WATCHSET, 1008,
            pendingIntent, title, message, 0L
        )
    }

    /**
     * Opens the given row without a discard check and rebinds every row. The index is not
     * range-checked here.
     */
    fun expandWatchSetByIndex(index: Int) {
        expandedPosition = index
        listener?.onExpandCollapseView(index)
        notifyDataSetChanged()
    }

    /**
     * Overwrites copies at indexes 0 to size-1 with fresh copies. An empty or null list leaves the
     * map as it is, and keys at or beyond the list size are never removed here.
     */
    internal fun initTempWatchSetMap() {
        if (!watchSets.isNullOrEmpty()) {
            watchSets?.forEachIndexed { index, element ->
                tempWatchSetMap.put(index, getTempWatchSet(element))
            }
        }
    }

    /**
     * Drops the key equal to index and moves every higher key down by one. For example, keys
     * 0,1,2,3 with index 1 become 0, 1 (the old 2) and 2 (the old 3).
     */
    private fun removeTempWatchSetAt(index: Int) {
        val shifted = SparseArray<WatchSetModel>()
        for (i in 0 until tempWatchSetMap.size()) {
            val key = tempWatchSetMap.keyAt(i)
            if (key != index) shifted.put(if (key > index) key - 1 else key, tempWatchSetMap.valueAt(i))
        }
        tempWatchSetMap = shifted
    }

    /**
     * Sets the shared flag and rebinds the row so initComponent draws or clears the error
     * background.
     */
    private fun showLocationErrorBorder(isShowDestinationErrorBorder: Boolean, position: Int) {
        isShowLocationErrorBorder = isShowDestinationErrorBorder
        notifyItemChanged(position)
    }

    private fun showTimeTypeErrorBorder(isShowTimeTypeErrorBorder: Boolean, position: Int) {
        this.isShowTimeTypeErrorBorder = isShowTimeTypeErrorBorder
        notifyItemChanged(position)
    }

    @SuppressLint("SetTextI18n")
    private fun onExpandCollapseItem(holder: ViewHolder, isExpandable: Boolean, position: Int) {
        val context = holder.itemView.context
        holder.rlContent.visibility = if (isExpandable) View.VISIBLE else View.GONE
        holder.vDivider.visibility =
            if (isExpandable && position != 0 && tempWatchSetMap[position]?.isGoHome == false) View.VISIBLE else View.GONE
        holder.icDelete.visibility =
            if (isExpandable && position != 0 && tempWatchSetMap[position]?.isGoHome == false) View.VISIBLE else View.GONE
        holder.tvStatus.visibility =
            if (!isExpandable && tempWatchSetMap[position]?.isGoHome == true) View.VISIBLE else View.GONE
        holder.ivArrow.rotation = if (isExpandable) 180f else 0f
        // The badge text and color follow the copy's isEnable: white On, or gray Off.
        if (tempWatchSetMap[position]?.isGoHome == true) {
            holder.tvStatus.text =
                if (tempWatchSetMap[position]?.isEnable == true) {
                    holder.tvStatus.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.white
                        )
                    )
                    context.getString(R.string.txt_on)
                } else {
                    holder.tvStatus.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.cl_gray_a1a1a1
                        )
                    )
                    context.getString(R.string.txt_off)
                }
        }
        // A notification message on the copy shows inline in the pickup layout. The header warning
        // icon appears only while the row is closed.
        if (!tempWatchSetMap[position]?.notification?.message.isNullOrEmpty()) {
            holder.pickupLayout.tvMessageInvalid.visibility = View.VISIBLE
            holder.ivWarning.visibility = if (isExpandable) View.GONE else View.VISIBLE
            holder.pickupLayout.tvMessageInvalid.text = tempWatchSetMap[position]?.notification?.message ?: ""
        } else {
            holder.pickupLayout.tvMessageInvalid.visibility = View.GONE
            holder.ivWarning.visibility = View.GONE
        }
        if (isExpandable) {
            // Recorded so the next header click can rebind and close this row.
            previousExpandedPosition = position
            initComponent(holder, position)
        } else {
            // Binding any closed row clears isDataChange. notifyDataSetChanged rebinds closed rows
            // too, so it resets the flag.
            isDataChange = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initComponent(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        // The ids of the options chosen from the copy. The radio listeners compare with them so a
        // re-check of the current option is ignored.
        var savedPickupId = holder.rbPickupNone.id
        var savedDestinationId = holder.rbDestinationNone.id
        // From here on, the pickers, the switch and the save code act on this copy.
        tempWatchSetItem = tempWatchSetMap[position]
        holder.icDelete.setOnClickListener {
            // Deletion works on the real list entry, not the copy. If the position is now outside
            // the list, the click does nothing.
            onDeleteWatchSetItem(context, watchSets?.getOrNull(position) ?: return@setOnClickListener, position)
        }
        if (isShowTimeTypeErrorBorder) {
            holder.timeTypeLayout.root.setBackgroundResource(R.drawable.bg_error)
        } else {
            holder.timeTypeLayout.root.setBackgroundResource(0)
        }
        holder.tvTitleTimeType.text = context.getString(R.string.txt_time_type)
        holder.tvRequiredTimeType.visibility = View.VISIBLE

        /* START WATCHSET TIME TYPE */
        val timeTypeData: MutableList<WatchSetTimeTypeModel>? = tempWatchSetItem?.timeTypeData
        val timeTypeDefaultList = arrayListOf<WatchSetTimeTypeModel>()
        // The defaults are copied item by item, so setting their flags below does not change the
        // settings object.
        settings!!.watchSetTimeTypes?.let { list -> timeTypeDefaultList.addAll(list.map { it.copy() }) }
        // Defaults are applied only when the copy has no time types yet. Copies built by
        // getTempWatchSet always carry a non-null list, so add below takes effect on them.
        if (timeTypeDefaultList.isNotEmpty() && timeTypeData.isNullOrEmpty()) {
            timeTypeDefaultList.forEach {
                if (position == 0) {
                    // For row 0, an option already selected in the settings becomes disabled. Its
                    // selection is then rebuilt from the copy's timeTypeIds; for example ids [2]
                    // select only the option whose value is 2.
                    it.isEnable = !it.isSelected
                    it.isSelected = tempWatchSetItem?.timeTypeIds?.let { ids ->
                        !ids.isNullOrEmpty() && ids.contains(it.value)
                    } ?: false
                }
                timeTypeData?.add(it)
            }
            if (!timeTypeData.isNullOrEmpty()) {
                // After clear the list is always empty, so the entry always gets a fresh list. It
                // then receives its own copies of the filled time types, separate from the copy's
                // list.
                watchSets?.get(position)?.timeTypeData?.clear()
                if (watchSets?.get(position)?.timeTypeData.isNullOrEmpty()) {
                    watchSets?.get(position)?.timeTypeData = arrayListOf()
                }
                timeTypeData.let { watchSets?.get(position)?.timeTypeData?.addAll(it.map { it.copy() }) }
            }
        }
        // The time-type section is shown only on row 0 and only when time types exist; every other
        // row hides it.
        if (!timeTypeData.isNullOrEmpty() && position == 0) {
            holder.timeTypeLayout.root.visibility = View.VISIBLE
            timeTypeFiltered.clear()
            if (position == 0) {
                timeTypeFiltered.addAll(timeTypeData)
                // If "now" is present but unselected, the alert shows the time at which immediate
                // bookings will be checked again.
                val hasNotNowSelected = timeTypeFiltered.find { it.name == "now" && !it.isSelected }
                setUpAlertTimeType(holder.tvAlertTimeType, hasNotNowSelected != null, context)
            } else {
                timeTypeFiltered.addAll(timeTypeData.filter { it.name != "now" })
                setUpAlertTimeType(holder.tvAlertTimeType, false, context)
            }
            // Each checkbox change marks the form dirty and rebinds all rows. Rebinding closed
            // rows resets isDataChange, as noted above.
            timeTypeAdapter = TimeTypeAdapter(context, object : TimeTypeAdapter.CheckBoxListener {
                override fun onCheckBoxChange(isChecked: Boolean) {
                    isDataChange = true
                    notifyDataSetChanged()
                    setUpAlertTimeType(holder.tvAlertTimeType, !isChecked, context)
                    setUpBottomButton(holder.bottomContainer, position)
                }

                override fun onItemClick() {
                    // Tapping an item removes the "no time type" error border and recounts the
                    // selections.
                    showTimeTypeErrorBorder(false, position)
                    setUpTextNumberSelected(holder.tvTimeTypeNumberSelected, 0, context)
                    setUpBottomButton(holder.bottomContainer, position)
                }
            }).apply {
                setData(timeTypeFiltered)
            }
            holder.timeRecyclerView.apply {
                // Time types scroll horizontally and use a new adapter on each bind.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = timeTypeAdapter
            }
            setUpTextNumberSelected(holder.tvTimeTypeNumberSelected, 0, context)
        } else {
            holder.timeTypeLayout.root.visibility = View.GONE
        }
        /* END WATCHSET TIME TYPE */

        /* START WATCHSET PICKUP */
        holder.tvTitlePickup.text = context.getString(R.string.txt_pickup_watchset)
        val message = context.getString(R.string.txt_within)

        // A saved set (id not 0) keeps its own radius when present. A new set, or a set with no
        // radius, uses the settings default, so a new pickup may show the default value from the
        // settings.
        val radiusPickup =
            if (tempWatchSetItem != null && tempWatchSetItem?.id != 0 && tempWatchSetItem?.pickupRadius != null) {
                tempWatchSetItem?.pickupRadius
            } else {
                settings!!.defaultRadiusFixedPickupWatchSet
            }
        val radiusDestination = if (tempWatchSetItem != null && tempWatchSetItem?.id != 0 && tempWatchSetItem?.destinationRadius != null) {
            tempWatchSetItem?.destinationRadius
        } else {
            settings!!.defaultRadiusFinalDestinationWatchSet
        }
        // Only new sets get the defaults written back into both the copy and the list entry. This
        // way a later save sends a radius even if the user never changes it.
        tempWatchSetItem?.let {
            if (it.id == 0) {
                it.pickupRadius = radiusPickup
                it.destinationRadius = radiusDestination
                watchSets?.get(position)?.pickupRadius = radiusPickup
                watchSets?.get(position)?.destinationRadius = radiusDestination
            }
        }

        // The "within" string is a format pattern that receives the radius, which may be null for
        // a saved set without one.
        holder.tvWithinPickup.text = String.format(message, radiusPickup)
        holder.tvWithinCurrentLocation.text = String.format(message, radiusPickup)
        // Row 0 keeps the radius control disabled.
        holder.sbRadiusPickup.setViewEnabled(position != 0)
        handleUIPickup(context, holder, position, message, radiusPickup)
        // handle logic pickup input options
        if (tempWatchSetItem?.driverLocation == true) {
            savedPickupId = holder.rbPickupUseCurrentLocation.id
            holder.rgPickupInputOption.check(holder.rbPickupUseCurrentLocation.id)
            holder.tvAddressPickup.text = ""
            holder.tvAddressPickup.setViewEnabled(false)
            holder.tvWithinCurrentLocation.setVisible(true)
        } else {
            if (!tempWatchSetItem?.pickup.isNullOrEmpty()) {
                savedPickupId = holder.rbPickupEnterTheAddress.id
                holder.rgPickupInputOption.check(holder.rbPickupEnterTheAddress.id)
                holder.tvAddressPickup.setViewEnabled(true)
                holder.tvAddressPickup.setVisible(true)
                holder.tvAddressPickup.text = tempWatchSetItem?.pickup ?: ""
            } else {
                savedPickupId = holder.rbPickupNone.id
                holder.rgPickupInputOption.check(holder.rbPickupNone.id)
                holder.tvAddressPickup.setViewEnabled(false)
                holder.tvAddressPickup.text = ""
            }
        }
        /* END WATCHSET PICKUP */

        /* START WATCHSET DESTINATION */
        handleUIDestination(context, holder, position, message, radiusDestination)
        // A non-empty destination selects the address option. Otherwise None is selected and the
        // current-location pickup option is disabled, so that option needs a destination.
        if (!tempWatchSetItem?.destination.isNullOrEmpty()) {
            savedDestinationId = holder.rbDestinationEnterTheAddress.id
            holder.rgDestinationInputOption.check(holder.rbDestinationEnterTheAddress.id)
            holder.tvAddressDestination.setViewEnabled(true)
            holder.tvAddressDestination.setVisible(true)
            holder.tvAddressDestination.text = tempWatchSetItem?.destination ?: ""
        } else {
            savedDestinationId = holder.rbDestinationNone.id
            holder.rgDestinationInputOption.check(holder.rbDestinationNone.id)
            holder.tvAddressDestination.text = ""
            holder.tvAddressDestination.setViewEnabled(false)
            holder.rbPickupUseCurrentLocation.setViewEnabled(false)
        }
        /* END WATCHSET DESTINATION */
        holder.rgPickupInputOption.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != savedPickupId) {
                // driverLocation follows the chosen option directly. The address field is enabled
                // and visible only for the typed-address option.
                tempWatchSetItem?.driverLocation = checkedId == holder.rbPickupUseCurrentLocation.id
                holder.tvAddressPickup.setViewEnabled(checkedId == holder.rbPickupEnterTheAddress.id)
                holder.tvAddressPickup.setVisible(checkedId == holder.rbPickupEnterTheAddress.id)
                // Choosing current location disables the destination's None option, keeping a
                // destination required in that mode.
                holder.rbDestinationNone.setViewEnabled(checkedId != holder.rbPickupUseCurrentLocation.id)
                holder.tvWithinCurrentLocation.setVisible(checkedId == holder.rbPickupUseCurrentLocation.id)
                // Both None and current location clear the typed pickup and its radius; the
                // typed-address option restores the copy's pickup text.
                if (checkedId == holder.rbPickupNone.id) {
                    holder.tvAddressPickup.text = ""
                    tempWatchSetItem?.pickup = ""
                    tempWatchSetItem?.pickupRadius = null
                } else if (checkedId == holder.rbPickupUseCurrentLocation.id) {
                    holder.tvAddressPickup.text = ""
                    tempWatchSetItem?.pickup = ""
                    tempWatchSetItem?.pickupRadius = null
                } else if (checkedId == holder.rbPickupEnterTheAddress.id) {
                    holder.tvAddressPickup.text = tempWatchSetItem?.pickup ?: ""
                }
                // Any real option change counts as an edit. The listener hears of it, unless the
                // copy is go-home, and the save button is recomputed.
                isDataChange = true
                checkPickupDestinationNewPushOnDataChange(tempWatchSetItem)
                checkDataForSaveButtonForNormalWatchset(holder, position)
                savedPickupId = checkedId
            }
        }
        // Mirrors the pickup handling: None clears destination and radius and blocks the
        // current-location pickup, while the address option unblocks it.
        holder.rgDestinationInputOption.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != savedDestinationId) {
                holder.tvAddressDestination.setViewEnabled(checkedId == holder.rbDestinationEnterTheAddress.id)
                holder.tvAddressDestination.setVisible(checkedId == holder.rbDestinationEnterTheAddress.id)
                if (checkedId == holder.rbDestinationNone.id) {
                    holder.rbPickupUseCurrentLocation.setViewEnabled(false)
                    holder.tvAddressDestination.text = ""
                    tempWatchSetItem?.destination = ""
                    tempWatchSetItem?.destinationRadius = null
                } else if (checkedId == holder.rbDestinationEnterTheAddress.id) {
                    holder.rbPickupUseCurrentLocation.setViewEnabled(true)
                    holder.tvAddressDestination.text = tempWatchSetItem?.destination ?: ""
                }
                isDataChange = true
                checkPickupDestinationNewPushOnDataChange(tempWatchSetItem)
                checkDataForSaveButtonForNormalWatchset(holder, position)
                savedDestinationId = checkedId
            }
        }
        // Sets the save button's initial state for this bind, before any option changes.
        checkDataForSaveButtonForNormalWatchset(holder, position)
        // This replaces the click handler set in handleUIPickup. It launches the picker in pickup
        // mode with the current pickup, and the result is expected back through updateWatchSetData
        // for this position.
        holder.tvAddressPickup.setOnClickListener {
            val intent = Intent(context, NewChooseLocationActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("CURRENT_POSITION_IN_LOCATION_ADAPTER", position)
            bundle.putBoolean("BUNDLE_IS_PICK_UP_LOCATION", true)
            val pickupLocationData = GeoLocation()
            pickupLocationData.fullText = tempWatchSetItem?.pickup ?: ""
            // toString on a null coordinate gives the text "null", which is what the picker then
            // receives.
            pickupLocationData.lat = tempWatchSetItem?.pickupLatitude.toString()
            pickupLocationData.lng = tempWatchSetItem?.pickupLongitude.toString()
            bundle.putParcelable("ARG_PICKUP_LOCATION", pickupLocationData)
            intent.putExtras(bundle)
            (context as Activity).startActivityForResult(intent, 40)
        }
        /* START WATCHSET GO HOME */
        if (position != 0 && tempWatchSetItem?.isGoHome == true) {
            holder.goHomeLayout.root.visibility = View.VISIBLE
            holder.pickupLayout.root.visibility = View.GONE
            holder.destinationLayout.root.visibility = View.GONE
            val autoToTurnOffTimeoutAt = tempWatchSetItem?.autoToTurnOffTimeoutAt
            if (autoToTurnOffTimeoutAt != null) {
                holder.tvNoteMessageGoHome.visibility = View.VISIBLE
                // The timeout is held in seconds and converted to milliseconds for formatting; for
                // example 60 becomes 60000.
                val timeAndDateFormat = TimestampUtils.getTimeAndDateByDefault(context, autoToTurnOffTimeoutAt * 1000L)
                holder.tvNoteMessageGoHome.text = context.getString(R.string.message_auto_switch_off_go_home, timeAndDateFormat)
            } else {
                holder.tvNoteMessageGoHome.visibility = View.GONE
            }
            // While the set is off, the off message shows and the address editor is hidden; while
            // on, the reverse.
            holder.tvMessageGoHomeOff.visibility =
                if (tempWatchSetItem?.isEnable == true) View.GONE else View.VISIBLE
            holder.rlLayoutSetupGoHoneAddress.visibility =
                if (tempWatchSetItem?.isEnable == true) View.VISIBLE else View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // Android API 21
            {
                holder.swStatusGoHome.showText = true
            }
            holder.swStatusGoHome.isChecked = tempWatchSetItem?.isEnable == true
            // Clicks are throttled to the first one in each 500 ms window. Each accepted click
            // flips both the switch and the copy, then saves at once as a go-home status change. A
            // failed save flips the copy back in the callback's onError.
            holder.lnSwitchStatusGoHome.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    holder.swStatusGoHome.isChecked = tempWatchSetItem?.isEnable?.not() ?: false
                    tempWatchSetItem?.enable = tempWatchSetItem?.isEnable?.not() ?: false
                    onSaveChanges(context, position, true)
                }
            holder.tvAddressGoHome.text = tempWatchSetItem?.destination ?: ""
            // Opens the picker in go-home mode with the current destination. updateWatchSetData
            // then saves the result directly.
            holder.lnEditAddressGoHome.setOnClickListener {
                val intent = Intent(context, NewChooseLocationActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("CURRENT_POSITION_IN_LOCATION_ADAPTER", position)
                bundle.putBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)
                bundle.putBoolean("BUNDLE_IS_GO_HOME_LOCATION", true)
                val pickupLocationData = GeoLocation()
                pickupLocationData.fullText = tempWatchSetItem?.destination ?: ""
                pickupLocationData.lat = tempWatchSetItem?.destinationLatitude.toString()
                pickupLocationData.lng = tempWatchSetItem?.destinationLongitude.toString()
                bundle.putParcelable("ARG_PICKUP_LOCATION", pickupLocationData)
                intent.putExtras(bundle)
                (context as Activity).startActivityForResult(intent, 40)
            }
        } else {
            // Row 0 can always be saved. Its only required input, a time type, is checked in
            // onSaveChanges.
            if (position == 0) {
                listener?.onSaveButtonEnable(true)
            }
            holder.goHomeLayout.root.visibility = View.GONE
            // Outside go-home rows, pickup and destination sections appear on every row except row
            // 0.
            holder.destinationLayout.root.visibility = if (position != 0) View.VISIBLE else View.GONE
            holder.pickupLayout.root.visibility = if (position != 0) View.VISIBLE else View.GONE
        }
        // In new-push mode the border wraps the whole location container, because there any of
        // pickup, destination or current location satisfies validation. Otherwise only the pickup
        // section is outlined.
        val targetView = if (isNewPush()) holder.llLocationContainer else holder.pickupLayout.root
        if (isShowLocationErrorBorder) {
            targetView.setBackgroundResource(R.drawable.bg_error)
        } else {
            targetView.setBackgroundResource(0)
        }
        /* END WATCHSET GO HOME */
    }

    @SuppressLint("SetTextI18n")
    private fun handleUIPickup(context: Context, holder: ViewHolder, position: Int, message: String, radiusPickup: Int?) {
        holder.tvTitlePickup.text = context.getString(R.string.txt_pickup)
        holder.sbRadiusPickup.visibility = View.GONE
        // Each bind adds another watcher, because addTextChangedListener appends. Every watcher
        // only refreshes the radius label and shows it when an address is present.
        holder.tvAddressPickup.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                holder.tvWithinPickup.text = String.format(message, radiusPickup)
                holder.tvWithinPickup.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        // Reads the copy from tempWatchSetMap at position when clicked; initComponent later
        // replaces this handler.
        holder.tvAddressPickup.setOnClickListener {
            val intent = Intent(context, NewChooseLocationActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("CURRENT_POSITION_IN_LOCATION_ADAPTER", position)
            bundle.putBoolean("BUNDLE_IS_PICK_UP_LOCATION", true)
            val pickupLocationData = GeoLocation()
            pickupLocationData.fullText = tempWatchSetMap[position].pickup
            pickupLocationData.lat = tempWatchSetMap[position].pickupLatitude.toString()
            pickupLocationData.lng = tempWatchSetMap[position].pickupLongitude.toString()
            bundle.putParcelable("ARG_PICKUP_LOCATION", pickupLocationData)
            intent.putExtras(bundle)
            (context as Activity).startActivityForResult(intent, 40)
        }
    }

    /**
     * Same pattern as the pickup section. The destination handler is not replaced later, so it
     * stays in use.
     */
    private fun handleUIDestination(context: Context, holder: ViewHolder, position: Int, message: String, radiusDestination: Int?) {
        holder.tvTitleDestination.text = context.getString(R.string.txt_destination)
        holder.tvAddressDestination.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // radiusDestination is the value captured at bind time, not the copy's current
                // radius.
                holder.tvWithinDestination.text = String.format(message, radiusDestination)
                holder.tvWithinDestination.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        holder.tvAddressDestination.setOnClickListener {
            val intent = Intent(context, NewChooseLocationActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("CURRENT_POSITION_IN_LOCATION_ADAPTER", position)
            bundle.putBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)
            val pickupLocationData = GeoLocation()
            pickupLocationData.fullText = tempWatchSetMap[position].destination
            pickupLocationData.lat = tempWatchSetMap[position].destinationLatitude.toString()
            pickupLocationData.lng = tempWatchSetMap[position].destinationLongitude.toString()
            bundle.putParcelable("ARG_PICKUP_LOCATION", pickupLocationData)
            intent.putExtras(bundle)
            (context as Activity).startActivityForResult(intent, 40)
        }
    }

    /**
     * Row 0 and go-home rows are skipped, so their save button is left as other code set it.
     */
    private fun checkDataForSaveButtonForNormalWatchset(holder: ViewHolder, position: Int) {
        if (position != 0 && tempWatchSetItem?.isGoHome != true) {
            val isSavedPickupAddress = holder.rgPickupInputOption.checkedRadioButtonId == holder.rbPickupEnterTheAddress.id
            val isSavedDestinationAddress =
                holder.rgDestinationInputOption.checkedRadioButtonId == holder.rbDestinationEnterTheAddress.id
            val isEmptyPickupField = tempWatchSetItem?.pickup.isNullOrEmpty()
            val isEmptyDestinationField = tempWatchSetItem?.destination.isNullOrEmpty()
            // Traced cases: a typed pickup with destination None gives case 1. A current-location
            // pickup with a typed destination gives case 2. Both texts filled gives case 3,
            // whatever the options. Both empty gives a disabled save button.
            val isSavePickupWithoutDestination = (isSavedPickupAddress && !isEmptyPickupField) && !isSavedDestinationAddress
            val isSaveDestinationWithoutPickup = (isSavedDestinationAddress && !isEmptyDestinationField) && !isSavedPickupAddress
            val isSavePickupAndDestination = !isEmptyPickupField && !isEmptyDestinationField

            /*
                Case 1: Save button enable when pickup valid but destination invalid
                Case 2: Save button enable when destination valid but pickup invalid
                Case 3: Save button enable when pickup valid and destination valid
                Otherwise: Save button disable
            */
            listener?.onSaveButtonEnable(isSavePickupWithoutDestination || isSaveDestinationWithoutPickup || isSavePickupAndDestination)
        }
    }


    /**
     * typeFace is a Typeface style constant; 0 is the normal style.
     */
    private fun updateTextColor(view: TextView, @ColorRes colorId: Int, typeFace: Int = 0) {
        view.setTextColor(ContextCompat.getColor(mContext, colorId))
        view.setTypeface(null, typeFace)
    }

    /**
     * Shows either the current-location label in gray italics with the field disabled, or the
     * copy's typed pickup. The radius label appears only when a pickup text exists.
     */
    private fun updateUIAddressPickupByCheckDriverLocation(holder: ViewHolder, isCheck: Boolean, position: Int) {
        if (isCheck) {
            holder.tvAddressPickup.text = mContext.getString(R.string.txt_current_location)
            holder.tvAddressPickup.isEnabled = false
            updateTextColor(holder.tvAddressPickup, R.color.booking_detail_dark_gray, Typeface.ITALIC)
            holder.tvWithinPickup.visibility = View.VISIBLE
        } else {
            holder.tvAddressPickup.text = tempWatchSetItem?.pickup ?: ""
            holder.tvAddressPickup.isEnabled = true
            updateTextColor(holder.tvAddressPickup, R.color.dark_shade_grey)
            holder.tvWithinPickup.visibility =
                if (tempWatchSetItem?.pickup.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * The settings flag applies only when there are no sets. Otherwise new-push mode is on exactly
     * when the first set has a non-empty watchSetType.
     */
    private fun isNewPush(): Boolean {
        var isNewPush = settings!!.enabledNewPushBooking
        if (!watchSets.isNullOrEmpty()) {
            isNewPush = !watchSets?.getOrNull(0)?.watchSetType.isNullOrEmpty()
        }
        return isNewPush
    }

    /**
     * Builds the editing copy. Time types are copied item by item, so toggling them in the form
     * leaves the original list alone. All other fields, including list-valued ids and the extra
     * requirement data, are passed as the same references.
     */
    private fun getTempWatchSet(watchSetItem: WatchSetModel): WatchSetModel {
        val watchSetTimeTypes = watchSetItem.timeTypeData
        val watchSetTimeTypesTemp = mutableListOf<WatchSetTimeTypeModel>()
        if (!watchSetTimeTypes.isNullOrEmpty()) {
            watchSetTimeTypesTemp.addAll(watchSetTimeTypes.map { it.copy() })
        }
        val watchSetExtraRequirements = watchSetItem.extraRequirementData
        val watchSetExtraRequirementsTemp: MutableList<ExtraRequirement> =
            mutableListOf()
        if (!watchSetExtraRequirements.isNullOrEmpty()) {
            watchSetExtraRequirementsTemp.addAll(watchSetExtraRequirements.map { it.copy() })
        }
        return WatchSetModel(
            watchSetItem.id,
            watchSetItem.timeTypeIds,
            watchSetItem.extraRequirementIds,
            watchSetItem.vehicleTypeIds,
            watchSetItem.driverLocation,
            watchSetItem.pickup,
            watchSetItem.pickupLatitude,
            watchSetItem.pickupLongitude,
            watchSetItem.pickupRadius,
            watchSetItem.destination,
            watchSetItem.destinationLatitude,
            watchSetItem.destinationLongitude,
            watchSetItem.destinationRadius,
            watchSetItem.warningType,
            watchSetItem.notification,
            watchSetTimeTypesTemp,
            watchSetItem.extraRequirementData,
            watchSetItem.watchSetType,
            watchSetItem.enable,
            watchSetItem.autoToTurnOffTimeoutAt
        )
    }

    /**
     * Confirms deletion, using the same set number as the row title. A saved set (id above 0) is
     * deleted on the server, while an unsaved one is only removed locally.
     */
    private fun onDeleteWatchSetItem(context: Context, data: WatchSetModel, position: Int) {
        isShowTimeTypeErrorBorder = false
        isShowLocationErrorBorder = false
        var popup: LanlatixCustomDialogV2? = null
        popup = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_bin)
            .setMessage(context.getString(R.string.txt_delete_watch_set_dialog_content).format(getIndexToSetName(position)))
            .setNegativeText(context.getString(R.string.txt_back))
            .setNegativeListener {
                popup?.dismiss()
            }
            .setPositiveText(context.getString(R.string.txt_delete))
            .setPositiveListener {
                // Ids of 0 or below are treated as never saved.
                if (data.id > 0) {
                    callApiDeleteWatchSet(context, data)
                } else {
                    // Removes the copy at this index and shifts later keys down by one.
                    // notifyDataSetChanged follows so the rows rebind.
                    removeTempWatchSetAt(position)
                    // Removed by equality, so the first entry equal to data is the one dropped.
                    watchSets?.remove(data)
                    expandedPosition = -1
                    listener?.onExpandCollapseView(expandedPosition)
                    notifyDataSetChanged()
                }
                // The dialog closes right away, before any server reply.
                popup?.dismiss()
            }
            .setIsCancelable(false).build()
        // Without a fragment manager no dialog appears, and nothing is deleted.
        fragmentManager?.let { popup?.show(it, "deleteConfirmationPopup") }
    }

    /**
     * The set is removed locally whether the request succeeds or fails. Both outcomes ask the
     * listener to reload.
     */
    private fun callApiDeleteWatchSet(context: Context, data: WatchSetModel) {
        WatchSetApi.deleteWatchSet(context, data.id, driverType, object : LanlatixApiV2Callback<JsonObject?> {
            override fun onSuccess(result: JsonObject?) {
                // Only the list entry is removed here, and the rebind is left to the listener's
                // reload.
                watchSets?.remove(data)
                expandedPosition = -1
                listener?.onExpandCollapseView(expandedPosition)
                listener?.onReloadData()
            }

            override fun onError(error: CommonErrorModel) {
                // The failure path also rebinds at once and reports the server's error message
                // before the reload.
                watchSets?.remove(data)
                expandedPosition = -1
                listener?.onExpandCollapseView(expandedPosition)
                notifyDataSetChanged()
                listener?.onShowErrorUpdateWatchSet(error.error)
                listener?.onReloadData()
            }
        })
    }

    /**
     * Receives the create-or-update reply for one row. position and data are those of the save
     * that created the callback, whereas tempWatchSetItem is read when the reply arrives.
     */
    private inner class CreateOrUpdateWatchSetCallback(
        val context: Context,
        private val data: WatchSetModel,
        private val isGoHomeStatusChange: Boolean,
        private val adapter: WatchSetAdapter,
        val position: Int
    ) :
        LanlatixApiV2Callback<JsonObject?> {
        override fun onSuccess(result: JsonObject?) {
            // A "wsgh" key in the reply triggers a go-home recount from watchSets and a full
            // rebind.
            if (result?.get("wsgh") != null) {
                setHasWSGoHome()
                adapter.notifyDataSetChanged()
            }
            // After a switch change succeeds, the new state is copied into the list entry. The
            // entry's time types are written back into the copy, and only this row is rebound.
            if (isGoHomeStatusChange) {
                tempWatchSetItem?.enable = data.enable
                watchSets?.get(position)?.enable = data.enable
                watchSets?.get(position)?.timeTypeData?.let {
                    tempWatchSetMap[position]?.timeTypeData = it
                }
                notifyItemChanged(position)
            } else {
                // A normal save closes every row and clears the dirty flag. If the copy at this
                // position has "now" selected, the success toast and reload are told so through
                // their boolean argument.
                isDataChange = false
                adapter.expandedPosition = -1
                adapter.notifyDataSetChanged()
                listener?.onExpandCollapseView(adapter.expandedPosition)
                val currentTempItem =
                    if (position < tempWatchSetMap.size()) tempWatchSetMap[position] else null
                val hasNowSelect = currentTempItem?.timeTypeData?.find { it.name == "now" }?.isSelected
                if (hasNowSelect == true) {
                    listener?.onShowToastUpdateWatchSetSuccess(context, true)
                    listener?.onReloadData(true)
                } else {
                    listener?.onShowToastUpdateWatchSetSuccess(context)
                    listener?.onReloadData()
                }
            }
        }

        override fun onError(error: CommonErrorModel) {
            // On failure expandedPosition is cleared, but no rebind is requested here.
            adapter.expandedPosition = -1
            if (isGoHomeStatusChange) {
                // Undoes the optimistic flip made by the switch handler, on both the copy and the
                // list entry, and redraws the row.
                tempWatchSetItem?.enable = !(tempWatchSetItem?.isEnable ?: false)
                watchSets?.get(position)?.enable = tempWatchSetItem?.isEnable ?: false
                notifyItemChanged(position)
            } else {
                listener?.onExpandCollapseView(adapter.expandedPosition)
            }
            listener?.onShowErrorUpdateWatchSet(error.error)
        }
    }

    /**
     * Validates the copy at position, fills missing radii, then sends it. If validation fails,
     * only error borders are shown and nothing is sent, except for a go-home switch change with
     * non-zero destination coordinates. The copy must exist, and row 0's time-type list must be
     * non-null.
     */
    fun onSaveChanges(context: Context, position: Int, isGoHomeStatusChange: Boolean = false) {
        var hasSelectedTimeType = true
        val watchSetItem = tempWatchSetMap[position]
        if (position == 0) {
            val timeTypeSelected =
                watchSetItem.timeTypeData!!.filter { timeType -> timeType.isSelected }
            // Row 0 needs at least one selected time type; otherwise the time-type border is shown
            // and the save stops.
            hasSelectedTimeType = !timeTypeSelected.isNullOrEmpty()
            when (timeTypeSelected.isNullOrEmpty()) {
                true -> showTimeTypeErrorBorder(true, position)
                false -> if (isShowTimeTypeErrorBorder) showTimeTypeErrorBorder(false, position)
            }
        }
        var isValidLocation = true
        // New-push mode accepts any of pickup, destination or current location. The older mode
        // needs a pickup or current location.
        isValidLocation = if (isNewPush()) {
            validateLocationValue(watchSetItem, position)
        } else {
            setValidateValuePickup(watchSetItem, position)
        }
        // save default value radius if value is 0 or missing
        val settingModel: SettingsModel? = Hawk.get("HAWK_SETTINGS")
        if (watchSetItem.pickupRadius == null || watchSetItem.pickupRadius == 0) {
            watchSetItem.pickupRadius = settingModel?.defaultRadiusFixedPickupWatchSet ?: 0
        }
        if (watchSetItem.destinationRadius == null || watchSetItem.destinationRadius == 0) {
            watchSetItem.destinationRadius = settingModel?.defaultRadiusFinalDestinationWatchSet ?: 0
        }

        if (isValidLocation && hasSelectedTimeType) {
            val timeTypeNow = tempWatchSetItem?.timeTypeData?.find { it.name == "now" && it.isSelected }
            // Saving row 0 with "now" selected resets the recheck time to 0 and rebinds before
            // sending, so the alert computes its time from the schedule again. The "now" lookup
            // uses tempWatchSetItem, the copy of the last expanded row.
            if (position == 0 && timeTypeNow != null) {
                recheckWatchSetModel?.let {
                    it.re_check_watch_set_at = 0
                    updateDataRecheckImmediate(it)
                }
                createOrUpdateWatchSet(context, position, watchSetItem, isGoHomeStatusChange)
            } else {
                createOrUpdateWatchSet(context, position, watchSetItem, isGoHomeStatusChange)
            }
        } else if (isGoHomeStatusChange && watchSetItem.destinationLatitude != 0.0 && watchSetItem.destinationLongitude != 0.0) {
            createOrUpdateWatchSet(context, position, watchSetItem, isGoHomeStatusChange)
        }
    }

    private fun validateLocationValue(watchSetItem: WatchSetModel, position: Int): Boolean {
        // Row 0 always passes. Other rows fail only when destination and pickup are both empty and
        // current location is off; failing shows the location border.
        val isValidLocation = position == 0 || !(watchSetItem.destination.isNullOrEmpty()
                && watchSetItem.pickup.isNullOrEmpty() && !watchSetItem.driverLocation)
        when (isValidLocation) {
            false -> showLocationErrorBorder(true, position)
            true -> if (isShowLocationErrorBorder) showLocationErrorBorder(false, position)
        }
        return isValidLocation
    }

    private fun setValidateValuePickup(watchSetItem: WatchSetModel, position: Int): Boolean {
        // Row 0 always passes. Other rows need a pickup text or current location; the destination
        // is not considered.
        val isValidLocation = position == 0 || !(watchSetItem.pickup.isNullOrEmpty() && !watchSetItem.driverLocation)
        when (isValidLocation) {
            false -> showLocationErrorBorder(true, position)
            true -> if (isShowLocationErrorBorder) showLocationErrorBorder(false, position)
        }
        return isValidLocation
    }

    /**
     * The row-0 flag, the new-push mode and the go-home flag all go with the request. The reply is
     * handled by a callback bound to this position.
     */
    private fun createOrUpdateWatchSet(context: Context, position: Int, watchSetItem: WatchSetModel, isGoHomeStatusChange: Boolean = false) {
        // Call api createOrUpdateWatchSet
        WatchSetApi.createOrUpdateWatchSet(
            context,
            driverType,
            watchSetItem,
            position == 0,
            isNewPush(),
            isGoHomeStatusChange,
            CreateOrUpdateWatchSetCallback(context, watchSetItem, isGoHomeStatusChange, this, position)
        )
    }

    /**
     * True when any of pickup, destination or current location is set. A null copy counts as
     * empty.
     */
    private fun isValidLocation(watchSetItem: WatchSetModel?): Boolean {
        return !(watchSetItem?.pickup.isNullOrEmpty() && watchSetItem?.destination.isNullOrEmpty() && watchSetItem?.driverLocation != true)
    }

    /**
     * Both required labels show or hide together, based on the combined location check.
     */
    private fun setRequiredLabelVisibility(holder: ViewHolder, watchSetItem: WatchSetModel) {
        holder.tvRequiredDestination.setVisible(!isValidLocation(watchSetItem))
        holder.tvRequiredPickup.setVisible(!isValidLocation(watchSetItem))
    }

    /**
     * Shows the loading indicator, then asks for the last known location. It is hidden again only
     * in onNewLocation, when a non-null location arrives; the GPS dialog path, a null location and
     * an exception all leave it showing. fragmentManager must be set for the GPS dialog.
     */
    private fun updateLastLocation(context: Context, position: Int) {
        try {
            listener?.onLoadingVisibility(true)
            if (!LocationUtils.checkGPSStatus(context)) {
                LocationUtils.showGPSDialog(fragmentManager!!)
            } else {
                val locationHelper = LocationHelper(context)
                locationHelper.getLastKnownLocation(object : LocationHelper.LocationHelperListener {
                    override fun onNewLocation(location: Location?) {
                        if (location != null) {
                            onNewLocation(location, position)
                        }
                    }

                    override fun onRequestPermission() {
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the location in Hawk and writes it into the copy as coordinates, with an empty pickup
     * text.
     */
    private fun onNewLocation(location: Location, position: Int) {
        listener?.onLoadingVisibility(false)
        Hawk.put("HAWK_LAST_LOCATION", LatLng(location.latitude, location.longitude))
        tempWatchSetMap[position].pickup = ""
        tempWatchSetMap[position].pickupLatitude = location.latitude
        tempWatchSetMap[position].pickupLongitude = location.longitude
    }

    private fun setUpAlertTimeType(textView: TextView?, isVisible: Boolean, context: Context) {
        // The alert appears only when asked for and a recheck schedule above 0 exists. It uses the
        // stored recheck time when that is above 0, and otherwise computes it from the schedule.
        if (isVisible && recheckWatchSetModel != null && recheckWatchSetModel!!.schedule_to_recheck > 0) {
            val timeToRecheck = if (recheckWatchSetModel!!.re_check_watch_set_at > 0) {
                recheckWatchSetModel!!.re_check_watch_set_at
            } else {
                getTimeToRecheckImmediate()
            }
            val message = String.format(
                context.getString(R.string.txt_msg_get_immediate_booking_again),
                TimestampUtils.getDateFromTimestamp(
                    timeToRecheck,
                    "HH:mm d-MMM-yy"
                )
            )
            // The message is built before the null check, so a null view just returns.
            textView ?: return
            textView.visibility = View.VISIBLE
            textView.text = message
        } else {
            textView?.visibility = View.GONE
        }
    }

    /**
     * Current time in milliseconds plus the schedule in hours, then divided by 1000, giving
     * seconds. For example, a 2-hour schedule adds 7,200,000 ms before the division.
     * recheckWatchSetModel must be non-null.
     */
    private fun getTimeToRecheckImmediate(): Long {
        val currentTime = System.currentTimeMillis()
        val timestamp =
            (currentTime + (recheckWatchSetModel!!.schedule_to_recheck * 3600000L)) / 1000
        return timestamp.roundToLong()
    }

    /**
     * Replaces the recheck data and rebinds every row, so the row-0 alert picks up the new time.
     */
    fun updateDataRecheckImmediate(data: RecheckWatchSetModel) {
        recheckWatchSetModel = data
        notifyDataSetChanged()
    }

    /**
     * @param type
     * 0 : time type
     * 1 : extra service
     * */
    private fun setUpTextNumberSelected(textView: TextView, type: Int, context: Context) {
        // For time types the count comes from the shared timeTypeFiltered list. Otherwise it
        // counts the selected extra requirements in the current copy, with a null list counting as
        // 0.
        val numberSelected = when (type) {
            0 -> timeTypeFiltered.count { it.isSelected }
            else -> tempWatchSetItem?.extraRequirementData?.count { it.isSelected } ?: 0
        }
        val numberSelectedText = String.format(context.getString(R.string.txt_number_selected), numberSelected)
        textView.text = numberSelectedText
        // With nothing selected, the label is hidden.
        textView.visibility = if (numberSelected <= 0) View.GONE else View.VISIBLE
    }

    /**
     * layout and position are not used; the call only tells the listener that data changed.
     */
    private fun setUpBottomButton(layout: View, position: Int) {
        listener?.onDataChange()
    }

    /**
     * Caches the views of one row from its binding. The pickup and destination sections are two
     * includes of layouts with the same view names, so each field is taken from its own include.
     */
    inner class ViewHolder(val binding: ItemWatchSetBinding) : RecyclerView.ViewHolder(binding.root) {
        val rlHeader = binding.rlHeader
        val bottomContainer = binding.bottomContainer
        val tvWatchSet = binding.tvWatchSet
        val rlContent = binding.rlContent
        val vDivider = binding.vDivider
        val icDelete = binding.icDelete
        val ivArrow = binding.ivArrow
        val ivWarning = binding.ivWarning

        /* START WATCHSET TIME TYPE */
        val timeTypeLayout = binding.timeTypeLayout
        val extraServiceLayout = binding.extraServiceLayout
        val tvStatus = binding.tvStatus

        /* END WATCHSET TIME TYPE */
        /* START WATCHSET PICKUP */
        val pickupLayout = binding.pickupLayout
        /**
         * These names refer to views inside the pickup include, not the row root.
         */
        val tvTitlePickup = binding.pickupLayout.tvTitle
        val tvAddressPickup = binding.pickupLayout.tvAddress
        val sbRadiusPickup = binding.pickupLayout.sbRadius
        val tvWithinPickup = binding.pickupLayout.tvWithin
        val tvWithinCurrentLocation = binding.pickupLayout.tvWithinCurrentLocation
        val tvRequiredPickup = binding.pickupLayout.tvRequired
        val rgPickupInputOption = binding.pickupLayout.rgInputOption
        val rbPickupNone = binding.pickupLayout.rbNone
        val rbPickupUseCurrentLocation = binding.pickupLayout.rbUseCurrentLocation
        val rbPickupEnterTheAddress = binding.pickupLayout.rbEnterTheAddress
        /**
         * The time-type views come from the time-type include, although they are listed inside the
         * pickup section.
         */
        val tvTitleTimeType = binding.timeTypeLayout.tvTitle
        val tvRequiredTimeType = binding.timeTypeLayout.tvRequired
        val timeRecyclerView = binding.timeTypeLayout.rvcItem
        val tvAlertTimeType = binding.timeTypeLayout.tvAlert
        val tvTimeTypeNumberSelected = binding.timeTypeLayout.tvNumberSelected

        /* END WATCHSET PICKUP */
        /* START WATCHSET DESTINATION */
        val destinationLayout = binding.destinationLayout
        val tvTitleDestination = destinationLayout.tvTitle
        val tvRequiredDestination = destinationLayout.tvRequired
        val sbRadiusDestination = destinationLayout.sbRadius
        val tvWithinDestination = destinationLayout.tvWithin
        val tvAddressDestination = destinationLayout.tvAddress
        val rgDestinationInputOption = destinationLayout.rgInputOption
        val rbDestinationNone = destinationLayout.rbNone
        val rbDestinationEnterTheAddress = destinationLayout.rbEnterTheAddress

        /* END WATCHSET DESTINATION */
        /* START WATCHSET GO HOME */
        val goHomeLayout = binding.goHomeLayout
        val tvAddressGoHome = goHomeLayout.tvAddress
        val lnEditAddressGoHome = goHomeLayout.lnEditAddress
        val rlLayoutSetupGoHoneAddress = goHomeLayout.rlLayoutSetupGoHoneAddress
        val tvMessageGoHomeOff = goHomeLayout.tvMessageGoHomeOff
        val tvNoteMessageGoHome = goHomeLayout.tvNoteMessage
        val swStatusGoHome = goHomeLayout.switchStatus
        val lnSwitchStatusGoHome = goHomeLayout.lnSwitchStatus
        /**
         * Outlined instead of the pickup section when new-push mode is active.
         */
        val llLocationContainer = binding.llLocationContainer
        /* END WATCHSET GO HOME */
    }

    companion object {
        private const val STEP = 1
    }
}
