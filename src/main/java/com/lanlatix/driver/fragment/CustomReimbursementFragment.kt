/*
 * Shows a booking's reimbursement lines and their total. The booking comes from the fragment
 * arguments, or from saved state after recreation. onViewCreated builds the list adapter first,
 * and initData then fills it with toll, parking and waiting-time lines (one for each booking flag
 * that is true) followed by the booking's custom reimbursements sorted by position. initData sums
 * unit times amount across every line and shows either that total or TBD. The host can call
 * updateFee with a new booking to run the same path again.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.CustomReimbursementAdapter
import com.lanlatix.driver.databinding.FragmentCustomReimbursementBinding
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CustomReimbursementResponseModel
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.isSafe

class CustomReimbursementFragment : Fragment() {
    /**
     * Set in onCreateView and read by initData and showTotalReimbursement.
     */
    private lateinit var binding: FragmentCustomReimbursementBinding
    /**
     * Created only in initView, and only when a booking is present; initData checks the same null
     * case before it touches the adapter.
     */
    private lateinit var customReimbursementAdapter: CustomReimbursementAdapter

    /**
     * Null when neither the arguments nor the saved state hold a booking; the list then stays
     * empty and no total is shown.
     */
    private var bookingModel: BookingModel? = null
    private var shouldShowTbd = false
    private var totalFee = 0.0

    companion object {
        @JvmStatic
        fun newInstance(bookingModel: BookingModel): CustomReimbursementFragment {
            val ret = CustomReimbursementFragment()
            val args = Bundle()
            args.putParcelable("BUNDLE_BOOKING", bookingModel)
            ret.arguments = args
            return ret
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Saved state wins over the arguments, so a booking passed through updateFee before
        // recreation is kept instead of the original argument.
        if (savedInstanceState != null) {
            bookingModel = savedInstanceState.getParcelable("BUNDLE_BOOKING")
        } else {
            arguments?.let {
                bookingModel = it.getParcelable("BUNDLE_BOOKING")
            }
        }
        savedInstanceState?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCustomReimbursementBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops whatever the superclass wrote, so the bundle holds only the
        // booking.
        outState.clear()
        outState.putParcelable("BUNDLE_BOOKING", bookingModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because initData writes into the adapter that initView creates.
        initView()
        initData()
    }

    private fun initView() {
        bookingModel?.let { bookingModel ->
            customReimbursementAdapter =
                CustomReimbursementAdapter(mutableListOf(), bookingModel.currency.toString())
            binding.rcvCustomReimbursement.layoutManager = LinearLayoutManager(context)
            binding.rcvCustomReimbursement.adapter = customReimbursementAdapter
        }
    }

    private fun initData() {
        bookingModel?.let { bookingModel ->
            val allReimbursementList = arrayListOf<CustomReimbursementResponseModel>()
            val staticReimbursementList = getStaticReimbursementList(bookingModel)
            val customReimbursementList = getCustomReimbursementList(bookingModel)
            allReimbursementList.apply {
                addAll(staticReimbursementList)
                addAll(customReimbursementList)
            }
            // totalFee and the TBD flag start over here, so a repeat call does not add onto the
            // old total. For example,
            // unit 2 and amount 15.0 add 30.0. A zero unit or amount marks the total as TBD.
            totalFee = 0.0
            shouldShowTbd = false
            allReimbursementList.forEach { item ->
                totalFee += (item.unit * item.amount)
                if (item.unit == 0 || item.amount == 0.0) shouldShowTbd = true
            }
            // With no lines the cash container is hidden and the adapter keeps its previous
            // contents.
            if (allReimbursementList.isEmpty()) {
                binding.layoutCashContainer.visibility = View.GONE
            } else {
                // Change references from both field keys go to the adapter, custom ones first, so
                // it can mark edited rows.
                val fieldsChanges = arrayListOf<Any>()
                EditBookingHelper.findReferenceField(bookingModel.fields_changes, "custom_reimbursements")?.let {
                        fieldsChanges.addAll(it)
                    }

                EditBookingHelper.findReferenceField(bookingModel.fields_changes, "reimbursements")?.let {
                    fieldsChanges.addAll(it)
                }

                customReimbursementAdapter.setCustomReimbursementData(
                    allReimbursementList,
                    fieldsChanges
                )
            }

            // Runs whether or not the list is empty; an empty list shows 0.0 formatted, since the
            // loop never sets TBD.
            showTotalReimbursement()
        }
    }

    /**
     * Lines are added in the order toll, parking, waiting time, each only when its flag is exactly
     * true, so a null flag counts as off. The result is empty when the fragment has no context.
     */
    private fun getStaticReimbursementList(bookingModel: BookingModel): MutableList<CustomReimbursementResponseModel> {
        val ret = mutableListOf<CustomReimbursementResponseModel>()
        context?.let {
            with(ret) {
                if (bookingModel.isAllow_tolls_fees == true) {
                    ret.add(CustomReimbursementResponseModel(
                        reimbursementName = getString(R.string.booking_detail_lbl_tolls),
                        reimbursementType = ReimbursementType.TOLL.value
                    ))
                }
                if (bookingModel.isAllow_parking_fees == true) {
                    this.add(CustomReimbursementResponseModel(
                        reimbursementName = getString(R.string.booking_detail_lbl_parking),
                        reimbursementType = ReimbursementType.PARKING.value)
                    )
                }
                if (bookingModel.isAllow_waiting_time_fees == true) {
                    this.add(CustomReimbursementResponseModel(
                        reimbursementName = getString(R.string.booking_detail_lbl_wait_time),
                        reimbursementType = ReimbursementType.WAITING_TIME.value
                    ))
                }
            }
        }
        return ret
    }

    /**
     * The sort reorders the booking's own list in place, by position, before it is copied. For
     * example, positions 3, 1, 2 become 1, 2, 3. A null or empty list gives an empty result.
     */
    private fun getCustomReimbursementList(bookingModel: BookingModel): MutableList<CustomReimbursementResponseModel> {
        val ret = mutableListOf<CustomReimbursementResponseModel>()
        bookingModel.customReimbursements?.let { customReimbursements ->
            if (customReimbursements.size > 1) customReimbursements.sortBy { it.position }
        }

        bookingModel.customReimbursements?.let {
            if (it.isNotEmpty()) {
                ret.addAll(it)
            }
        }

        return ret
    }

    private fun showTotalReimbursement() {
        // Skips the update when isSafe() is false, leaving the old text on screen.
        if (!isSafe()) return

        if (shouldShowTbd) {
            binding.tvTotalReimbursementValue.text = getString(R.string.txt_tbd)
        } else {
            // The non-null assertion holds because this is only called from inside initData's null
            // check on bookingModel.
            binding.tvTotalReimbursementValue.text = OutputUtil.getFeeWithoutCurrencyAsString(totalFee, bookingModel!!.currency)
        }
    }

    /**
     * The new booking is stored even when the update is skipped, so a later onSaveInstanceState or
     * onViewCreated uses it.
     */
    fun updateFee(bookingModel: BookingModel) {
        this.bookingModel = bookingModel
        totalFee = 0.0

        if (!isSafe()) return

        initData()
    }
}
