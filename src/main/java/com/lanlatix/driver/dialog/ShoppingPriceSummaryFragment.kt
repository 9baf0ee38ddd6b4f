/*
 * Shows a frameless full-screen dialog with the price summary of a shopping booking: a list of its
 * order items and a total built from confirmed items, shopping bags and a discount. newInstance
 * stores the booking in the arguments, onCreate reads it back, and onViewCreated builds the list,
 * sets the click handlers and fills the totals, so the booking must be in the arguments before the
 * view exists. The contact button calls the listener, which the host must give through setCallBack
 * before any tap, or the lateinit access throws.
 */
package com.lanlatix.driver.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ShoppingPriceSummaryAdapter
import com.lanlatix.driver.databinding.FragmentShoppingPriceSummaryBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil

class ShoppingPriceSummaryFragment : DialogFragment() {

    /**
     * Set only through setCallBack; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: ShoppingPriceSummaryFragmentCallBack
    private lateinit var binding: FragmentShoppingPriceSummaryBinding
    private lateinit var shoppingPriceSummaryAdapter: ShoppingPriceSummaryAdapter
    private lateinit var bookingModel: BookingModel


    companion object {
        /**
         * The key used here must match the one read in onCreate, or onCreate finds no booking.
         */
        fun newInstance(booking: BookingModel): ShoppingPriceSummaryFragment {
            val fragment = ShoppingPriceSummaryFragment()
            val args = Bundle()
            args.putParcelable("BUNDLE_BOOKING", booking)
            fragment.arguments = args
            return fragment

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme)
        arguments?.apply {
            // A booking missing from the arguments throws here. If arguments itself is null,
            // bookingModel stays unset and the first later read throws.
            bookingModel = getParcelable<BookingModel>("BUNDLE_BOOKING")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentShoppingPriceSummaryBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        initComponent()
        addEvents()
    }

    fun setCallBack(listener: ShoppingPriceSummaryFragmentCallBack) {
        this.listener = listener
    }
    private fun initComponent() {
        binding.apply {
            context?.let { ctx ->
                rcvItemPriceSummary.layoutManager = LinearLayoutManager(ctx)
                // Throws when the order or its item list is null. The list shows every item, while
                // setTotalPrice counts only confirmed ones.
                val orderItems = bookingModel.order?.orderItems!!
                shoppingPriceSummaryAdapter = ShoppingPriceSummaryAdapter(
                    ctx,
                    orderItems,
                    bookingModel.currency.orEmpty()
                )
                rcvItemPriceSummary.adapter = shoppingPriceSummaryAdapter
            }


            tvItemLabel.text = getString(R.string.txt_price_summary)
            tvTotalLabel.text = getString(R.string.txt_total_label)
        }
    }

    private fun addEvents() {
        binding.apply {
            ibBack.setOnClickListener {
                dismiss()
            }
            ivCall.setOnClickListener {
                listener.onContactClick()
            }
        }
        // Runs after initComponent, so the list is built before the totals are filled.
        setTotalPrice()
    }


    private fun setTotalPrice() {
        // Keeps only items whose status is exactly "confirmed", with a price and at least one of
        // the two quantities. This is why the price!! and quantity!! calls below cannot meet null.
        val isConfirmedAndQuantity = bookingModel.order?.orderItems?.filter {
            it.status == "confirmed" && it.price != null && (it.quantity != null || it.driverQuantity != null)
        }
        var subtotal = 0.0
        isConfirmedAndQuantity?.forEach {
            // Driver quantity replaces the requested quantity when sameQuantityAsRequest is
            // explicitly false and driverQuantity is above zero, or when there is no requested
            // quantity. Example: quantity 3,
            // driverQuantity 2, price 5.0 gives 10.0, not 15.0.
            if (it.sameQuantityAsRequest == false && it.driverQuantity != null && it.driverQuantity!! > 0) {
                subtotal += it.driverQuantity!! * it.price!!
            } else if (it.quantity != null) {
                subtotal += it.quantity!! * it.price!!
            } else {
                // Reached only when quantity is null, and the filter then ensures driverQuantity
                // is set.
                subtotal += it.driverQuantity!! * it.price!!
            }
        }


        // Only a positive discount counts. A null, zero or negative value becomes 0.0 and hides
        // the discount row.
        val discountsPrice = if (bookingModel.order?.discounts != null && bookingModel.order?.discounts!! > 0) {
            bookingModel.order?.discounts!!
        } else 0.0

        binding.apply {
            if (discountsPrice != 0.0) {
                tvDiscountLabel.visibility = View.VISIBLE
                tvDiscountPrice.visibility = View.VISIBLE
                // The value is negated so the discount shows as a deduction, for example 3.0 is
                // shown as minus 3.0.
                tvDiscountPrice.text = OutputUtil.getFeeAsStringForShopping(
                    requireContext(),
                    -discountsPrice, bookingModel.currency, true
                )

            } else {
                tvDiscountPrice.visibility = View.GONE
                tvDiscountLabel.visibility = View.GONE
            }
        }

        val costPerBag = getBagsFee()
        val totalBag = getBagsQuantity()
        // For example, a fee of 0.5 per bag and 4 bags gives 2.0. It is 0.0 whenever either value
        // is zero.
        val totalPriceBag = costPerBag * totalBag

        /*Set Ui for Shopping Bags*/
        binding.apply {
            // With no fee or no bags, all four bag views are hidden and the bags add nothing to
            // the total.
            if (costPerBag == 0.0 || totalBag == 0) {
                tvShoppingBagsAmount.visibility = View.GONE
                tvShoppingBagsPrice.visibility = View.GONE
                tvShoppingBagsLabel.visibility = View.GONE
                tvShoppingBagsCost.visibility = View.GONE
            } else {
                tvShoppingBagsCost.visibility = View.VISIBLE
                tvShoppingBagsLabel.visibility = View.VISIBLE
                tvShoppingBagsAmount.visibility = View.VISIBLE
                tvShoppingBagsPrice.visibility = View.VISIBLE
                // Shows the bag count with an x prefix, for example "x4".
                tvShoppingBagsAmount.text = String.format("x%s", "$totalBag")
                tvShoppingBagsCost.text = String.format(
                    requireContext().getString(R.string.txt_cost_per_item),
                    OutputUtil.getFeeAsStringForShopping(
                        requireContext(),
                        costPerBag,
                        bookingModel.currency,
                        true
                    )
                )
                tvShoppingBagsPrice.text = OutputUtil.getFeeAsStringForShopping(
                    requireContext(),
                    totalPriceBag,
                    bookingModel.currency,
                    true
                )
            }
        }


        // For example, a subtotal of 10.0 plus 2.0 for bags minus a 3.0 discount gives 9.0.
        val finalPrice = subtotal + totalPriceBag - discountsPrice
        binding.apply {
            tvTotal.text = OutputUtil.getFeeAsStringForShopping(
                requireContext(),
                finalPrice,
                bookingModel.currency,
                true
            )
        }
    }

    private fun getBagsQuantity(): Int {
        // takeIf turns a null, zero or negative count into null, and the elvis operator then gives
        // 0.
        return bookingModel.order?.shoppingBagQuantity.takeIf { it != null && it > 0 } ?: 0
    }

    private fun getBagsFee(): Double {
        // Same rule as the bag count: only a positive fee is kept, and anything else becomes 0.0.
        return bookingModel.order?.shoppingBagFees.takeIf { it != null && it > 0.0 } ?: 0.0
    }


    /**
     * The host implements this and passes it to setCallBack to handle taps on the call icon.
     */
    interface ShoppingPriceSummaryFragmentCallBack {
        fun onContactClick()
    }
}
