/*
 * Binds a list of booking extra requirements into RecyclerView rows, showing each extra's name and
 * a computed fee string. Each bind resets the row, then takes one of two paths: option-priced
 * extras show a preformatted fee with the currency removed, and all others get a fee from unit
 * price, amount and the day fields. Callers set the public day and amount fields before binding,
 * because the fee math reads them at bind time. When a fee comes out as "0" or the free text, the
 * label is read from stored settings, first from an in-memory preferences snapshot and then,
 * blocking, from the data store.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.apiresult.BookingExtraRequirement
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Rows come one-to-one from mBookingExtraRequirementList. valueHasChangedList is passed through to
 * the changed-value check, which decides red highlighting, and timeType and bookingPriority choose
 * the fee formula and row visibility.
 */
class BookingExtraRequirementListAdapter(
    private val mContext: Context,
    private val mBookingExtraRequirementList: List<BookingExtraRequirement>,
    private val valueHasChangedList: ArrayList<*>?,
    private val symbolCurrency: String?,
    private val bookingPriority: String?,
    private val timeType: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Defaults to 1 so that, with the primary constructor, the per-day multiplication in
     * fetchPriceAndIsDayChanged leaves the fee as unit price times amount.
     */
    private var totalWorkingDays: Float = 1f

    /**
     * Secondary constructor for callers that know the working-day count; it runs the primary
     * constructor first and then overrides the default of 1.
     */
    constructor(
        context: Context,
        objects: List<BookingExtraRequirement>,
        valueHasChangedList: ArrayList<*>?,
        symbolCurrency: String?,
        bookingPriority: String?,
        timeType: String?,
        totalWorkingDays: Float,
    ) : this(context, objects, valueHasChangedList, symbolCurrency, bookingPriority, timeType) {
        this.totalWorkingDays = totalWorkingDays
    }

    /**
     * When true, a fee computed from totalWorkingDays is drawn in red; it is read only in the last
     * fee branch.
     */
    var isTotalWorkingDaysChanged: Boolean = false

    /**
     * Number of full days used only when timeType is "full_day"; at the default 0 that fee is 0,
     * so the row shows the free label.
     */
    var fullDaySelectedAmount: Int = 0

    /**
     * Marks a full-day fee as changed so it is coloured red; it is copied into isDayChanged only
     * in the full_day branch.
     */
    var isFullDaySelectedAmountChanged = false

    var isLtl = false

    inner class ItemViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {

        var flName: FrameLayout = itemView.findViewById(R.id.flName)
        var flValue: FrameLayout = itemView.findViewById(R.id.flValue)
        var mExtraNameTextView: TextView = itemView.findViewById(R.id.tvName)
        var mExtraFeeTextView: TextView = itemView.findViewById(R.id.tvValue)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_booking_fee_child, parent, false)
        return ItemViewHolder(v)


    }

    /**
     * Only ItemViewHolder instances are bound; any other holder type is left unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ItemViewHolder -> {
                renderExtraReqList(position, holder)
            }
        }
    }

    override fun getItemCount(): Int {
        return mBookingExtraRequirementList.size
    }

    fun getItem(position: Int): BookingExtraRequirement {
        return mBookingExtraRequirementList[position]
    }

    /**
     * Every branch resets visibility, foregrounds and text colours because recycled rows keep
     * state from the item they showed before.
     */
    private fun renderExtraReqList(position: Int, itemViewHolder: ItemViewHolder) {
        val bookingExtraRequirement = getItem(position)
        // Needed because the option path may have set this reused row to GONE.
        itemViewHolder.itemView.visibility = View.VISIBLE
        if (bookingExtraRequirement.pricingMethod != null && bookingExtraRequirement.pricingMethod.equals("by_options", ignoreCase = true)) {
            renderExtraReqListByOption(itemViewHolder,bookingExtraRequirement)
        } else {
            // Requires a non-null name for non-option extras; a null name throws here.
            var txtName = bookingExtraRequirement.name!!
            // The +1 skips the space in the " x" suffix. For example, "Ladder" (6) with amount 3
            // becomes "Ladder x3", and the span covers indices 7 to 9, which is just "x3".
            val nameLen = txtName.length + 1
            val amount = bookingExtraRequirement.selectedAmount
            if (amount > 1) {
                txtName += " x$amount"
            }
            val spannable: Spannable = SpannableString(txtName)
            val hasChangedSelectedAmount = hasValueChanged(bookingExtraRequirement.extraRequirementId)
            // Only the quantity suffix turns red, and only when the value was flagged as changed
            // and a suffix exists (amount above 1).
            if (hasChangedSelectedAmount && amount > 1) {
                val spanExtraName =
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_default))
                spannable.setSpan(
                    spanExtraName,
                    nameLen,
                    txtName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            itemViewHolder.mExtraNameTextView.text = spannable
            val (extraFeeText, isDayChanged) = fetchPriceAndIsDayChanged(bookingExtraRequirement, amount)
            // A zero fee is replaced by a settings-defined word, falling back to the string
            // resource when settings are missing or the word is null.
            if (extraFeeText == "0" || extraFeeText == mContext.getString(R.string.txt_free)) {
                val setting = readSettings("HAWK_SETTINGS")
                val updatedExtraFeeText =
                    setting?.getWordForFreeExtraServices(mContext) ?: mContext.getString(R.string.txt_free)
                itemViewHolder.mExtraFeeTextView.text = updatedExtraFeeText
            } else {
                itemViewHolder.mExtraFeeTextView.text = extraFeeText
            }

            // Struck-through extras get the red strike overlay on the fee cell only and are greyed
            // out. Changed-value red colouring applies only in the non-struck branch.
            if (bookingExtraRequirement.isRedStrike) {
                itemViewHolder.flName.foreground = null
                itemViewHolder.flValue.foreground = ContextCompat.getDrawable(
                    mContext,
                    R.drawable.red_strike,
                )

                itemViewHolder.mExtraNameTextView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.cl_black_444_60opacity
                    )
                )
                itemViewHolder.mExtraFeeTextView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.cl_black_444_60opacity
                    )
                )
            } else {
                itemViewHolder.flName.foreground = null
                itemViewHolder.flValue.foreground = null
                itemViewHolder.mExtraNameTextView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.black
                    )
                )
                // The fee turns red if the quantity was flagged as changed or the day-based
                // multiplier changed.
                itemViewHolder.mExtraFeeTextView.setTextColor(
                    if (hasChangedSelectedAmount || isDayChanged) ContextCompat.getColor(
                        mContext, R.color.red_default
                    ) else ContextCompat.getColor(
                        mContext, R.color.black
                    )
                )
            }
        }
    }

    /**
     * Reads the stored settings for [key], from the preferences snapshot when available,
     * otherwise from the data store; returns null when nothing can be read.
     */
    private fun readSettings(key: String): SettingsModel? {
        // The snapshot takes priority; if decoding it throws, the method returns null and does not
        // fall back to the data store.
        val snapshot = DataStoreHelper.snapshot
        if (snapshot != null) {
            return try {
                decodeSettings(snapshot, key)
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        }
        // runBlocking holds the calling thread, here the bind call, until the first preferences
        // emission arrives.
        return runBlocking {
            try {
                // With no data store available, the result is null and is handled like a missing
                // key.
                val dataStore = DataStoreContextProvider.dataStore
                val result = if (dataStore != null) {
                    val value = dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                            // A failing data flow is turned into empty preferences, so decoding
                            // finds no key and returns null instead of throwing.
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            decodeSettings(preferences, key)
                        }
                        .first()
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(
                            "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"
                        )) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    value
                } else {
                    null
                }
                if (result == null) {
                    Dlog.d("No data found for key: $key, returning default value: null")
                    null
                } else {
                    result
                }
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: null \nerror: ${e.message}")
                null
            }
        }
    }

    /**
     * Decodes the value stored under [key] as settings, trying kotlinx.serialization first,
     * then a map or Gson fallback.
     */
    private fun decodeSettings(preferences: Preferences, key: String): SettingsModel? {
        val settingsClass: KClass<*> = SettingsModel::class
        val value: Any? = when (settingsClass) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // Settings are stored as a JSON string under the given key; a missing key yields
                // null.
                val json = preferences[stringPreferencesKey(key)]
                if (json != null) {
                    try {
                        // The kotlinx.serialization decode is tried first; if it throws, the
                        // fallbacks below are tried, and each logs and returns null on failure.
                        defaultJson.decodeFromString(SettingsModel.serializer(), json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                val map = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    json
                                )
                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e1: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(json, SettingsModel::class.java)
                            } catch (e1: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }
        // An unchecked cast; a null result from any branch passes through as null.
        return value as SettingsModel?
    }

    /**
     * Returns the formatted fee and whether a day-based multiplier flagged as changed was used,
     * which the caller uses for red colouring.
     */
    private fun fetchPriceAndIsDayChanged(bookingExtraRequirement: BookingExtraRequirement, amount: Int): Pair<String, Boolean> {
        var isDayChanged = false
        val extraFeeText = when {
            // A selectedAmount of -1 shows the bare unit price, whatever the time type.
            bookingExtraRequirement.selectedAmount == -1 -> {
                OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    mContext,
                    bookingExtraRequirement.unitPrice,
                    symbolCurrency,
                    isFee = true,
                )
            }

            // Full-day and long-haul bookings first check for flat extras, which charge the unit
            // price once without multipliers.
            timeType == "full_day" || timeType == "long_haul" -> {
                when {
                    bookingExtraRequirement.isFlat -> {
                        OutputUtil.getRoundFeeWithoutCurrencyAsString(
                            mContext,
                            bookingExtraRequirement.unitPrice,
                            symbolCurrency,
                            isFee = true,
                        )
                    }

                    // Full-day fee is unit price times amount times full days. For example, 10 × 2
                    // × 3 gives 30.
                    timeType == "full_day" -> {
                        isDayChanged = isFullDaySelectedAmountChanged
                        OutputUtil.getRoundFeeWithoutCurrencyAsString(
                            mContext,
                            bookingExtraRequirement.unitPrice * amount * fullDaySelectedAmount,
                            symbolCurrency,
                            isFee = true,
                        )
                    }

                    // Per-unit and flat-per-location extras in long haul ignore the day count.
                    bookingExtraRequirement.isPerUnitFee || bookingExtraRequirement.isFlatPerLocation -> {
                        OutputUtil.getRoundFeeWithoutCurrencyAsString(
                            mContext,
                            bookingExtraRequirement.unitPrice * amount,
                            symbolCurrency,
                            isFee = true,
                        )
                    }

                    else -> {
                        // The remaining long-haul extras multiply by working days. For example, 10
                        // × 2 × 1.5 gives 30.
                        isDayChanged = isTotalWorkingDaysChanged
                        OutputUtil.getRoundFeeWithoutCurrencyAsString(
                            mContext,
                            bookingExtraRequirement.unitPrice * amount * totalWorkingDays,
                            symbolCurrency,
                            isFee = true,
                        )
                    }
                }

            }

            else -> {
                // Other time types charge unit price times amount.
                OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    mContext,
                    bookingExtraRequirement.unitPrice * amount,
                    symbolCurrency,
                    isFee = true,
                )
            }
        }
        return Pair(extraFeeText, isDayChanged)
    }

    private fun renderExtraReqListByOption(itemViewHolder: ItemViewHolder, bookingExtraRequirement: BookingExtraRequirement) {
        // Option-priced extras are hidden for the "priority_business" priority or when the unit
        // price is exactly 0.0.
        if (bookingPriority.equals("priority_business", ignoreCase = true) ||
            bookingExtraRequirement.unitPrice == 0.0) {
            itemViewHolder.itemView.visibility = View.GONE
        } else {
            itemViewHolder.mExtraNameTextView.text = bookingExtraRequirement.nameOnPricingList
            itemViewHolder.flName.foreground = null
            itemViewHolder.flValue.foreground = null
            itemViewHolder.mExtraNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            itemViewHolder.mExtraFeeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            // Both displayFees and symbolCurrency must be non-null here, or the !! throws. The
            // currency symbol is removed, so "$25" with "$" gives "25".
            val amount =
                bookingExtraRequirement.displayFees!!.replace(symbolCurrency!!, "")
            itemViewHolder.mExtraFeeTextView.text =
                if (amount == "0") mContext.getString(R.string.txt_free) else amount
        }
    }

    /**
     * Delegates the check for this extra's id against valueHasChangedList, passing -1 as the
     * position argument.
     */
    private fun hasValueChanged(id: String?): Boolean {
        return EditBookingHelper.isValueChanged(valueHasChangedList, -1, id)
    }
}
