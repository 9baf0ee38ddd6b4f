/*
 * Shows a driver's wallet transactions as a dialog with a paged list that a spinner filters by
 * amount type, where position 3 switches to pending transactions. onViewCreated builds the first
 * query and loads history; then the scroll listener and the spinner reload it. Each load reads
 * nextPage and then replaces it with the server's pagination token, and an empty value stops
 * further paging. The two adapters are never in use together: a filter change nulls the other one,
 * and a null adapter makes the next success create and attach a new one. Subscriptions are
 * disposed when the fragment is destroyed.
 */
package com.lanlatix.driver.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.fragment.app.CustomDialogFragment
import coil.load
import coil.request.CachePolicy
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.HotLineSelectionActivity
import com.lanlatix.driver.adapter.PendingTransactionAdapter
import com.lanlatix.driver.adapter.TransactionHistoryAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.databinding.FragmentTransactionHistoryBinding
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.CreditTransactionHistoryModel
import com.lanlatix.driver.model.PendingTransactionModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.android.ext.android.inject

class TransactionHistoryFragment : CustomDialogFragment(), View.OnClickListener {
    /**
     * Comes only from the newInstance argument, and the adapters read it with !!, so the fragment
     * must be built through newInstance.
     */
    private var currency: String? = null
    private lateinit var binding: FragmentTransactionHistoryBinding
    private var footerPBar: ProgressBar? = null

    private var transactionHistoryAdapter: TransactionHistoryAdapter? = null
    private var pendingTransactionAdapter: PendingTransactionAdapter? = null
    /**
     * Query for the next request: the string from generateQuery at first, then the server's
     * pagination token; an empty string means no more pages.
     */
    private var nextPage = ""
    /**
     * The selected spinner position, which also indexes amountTypes, so the display array and the
     * enum array must list types in the same order.
     */
    private var amountIndex = 0
    private var amountTypes: Array<String>? = null

    private val creditRemoteDataSource: CreditDataSource by inject()
    private val bookingRepository: BookingRepository by inject()

    companion object {
        private const val ARG_CURRENCY = "CURRENCY"

        // Passes the currency through the arguments Bundle, which the framework keeps when it
        // recreates the fragment.
        fun newInstance(currency: String) =
            TransactionHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CURRENCY, currency)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)

        if (arguments != null) {
            currency = requireArguments().getString(ARG_CURRENCY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentTransactionHistoryBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenshotUtil.prevent(dialog)

        // init variable
        amountTypes = requireContext().resources.getStringArray(R.array.my_wallet_lbl_transaction_history_type_enum)
        // Starts at 0, which matches the spinner's initial selection, so the spinner's first
        // onItemSelected call with position 0 is skipped and the history is not loaded twice.
        amountIndex = 0

        // init UI component
        initUIComponent()

        // call api get transaction history
        nextPage = generateQuery()
        callApiToGetTransactionHistory()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.nav_btn_back -> dismiss()

            R.id.img_info -> {
                val intent = Intent(context, HotLineSelectionActivity::class.java)
                intent.apply {
                    putExtra("BUNDLE_FRESHCHAT_SELECTED_ARTICLE", true)
                    putExtra("BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG", "e_wallet")
                    putExtra("BUNDLE_IS_NEED_FINISH", true)
                    // The label is the wallet navigation string, read from resources in the
                    // current locale.
                    putExtra(
                        "BUNDLE_NAME_TAG",
                        requireContext().getString(R.string.booking_nav_drawer_btn_my_wallet)
                    )
                }
                context?.startActivity(intent)
                // Hides the hint bubble, and saveClickInfoIcon records the click so
                // initUIComponent does not show the bubble again once getClickInfoIcon reports it.
                binding.bubbleMsg.visibility = View.GONE
                LanlatixGlobal.saveClickInfoIcon(requireContext())
            }
        }
    }

    private fun generateQuery(): String {
        // If the current driver user is null, the !! calls below throw, so a driver must be logged
        // in. For example, if amountIndex selects the enum value "all", no amount_type filter is
        // appended.
        val amountType = amountTypes!![amountIndex]
        val builder = StringBuilder("?account_type=driver&id=")

        builder.append(DriverUserManager.getCurrentDriverUser(context)!!.id)
            .append("&country_code=")
            .append(DriverUserManager.getCurrentDriverUser(context)!!.countryCode)

        if (amountType != "all") {
            builder.append("&search[amount_type]=")
                .append(amountType)
        }

        return builder.toString()
    }

    /* *****************************************************
     *              Private Methods
     * *****************************************************/

    private fun initUIComponent() {
        binding.topIntroLayout.apply {
            // set info
            tvTopIntroDescription.text = getString(R.string.my_wallet_lbl_transaction_history_note_approved)

            // set icon
            tvTopIntroTitle.visibility = View.GONE
            // Both caches are disabled, so the drawable is loaded again on each view creation.
            ivTopIntroIcon.load(R.drawable.ic_transaction) {
                placeholder(R.drawable.img_place_holder)
                error(R.drawable.img_place_holder)
                fallback(R.drawable.img_place_holder)
                diskCachePolicy(CachePolicy.DISABLED)
                memoryCachePolicy(CachePolicy.DISABLED)
            }
        }

        // listener to get more transaction
        binding.detailListview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                val count = view.count
                // Loads more only when scrolling has stopped with the last row visible and a next
                // page is known. view.count includes the footer, so the check is made against the
                // final row.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.lastVisiblePosition >= count - 1 && !TextUtils.isEmpty(nextPage)
                ) {
                    // Position 3 shows pending transactions, so paging must use that endpoint with
                    // the same nextPage.
                    if (amountIndex == 3) {
                        callApiToGetPendingTransactions()
                    } else {
                        callApiToGetTransactionHistory()
                    }
                }
            }

            override fun onScroll(
                view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int
            ) {
            }
        })

        // set adapter for spinner
        val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireContext(), R.array.my_wallet_lbl_transaction_history_type_array, R.layout.transaction_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerType.adapter = adapter
        binding.spinnerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Reselecting the current filter does nothing, so a repeated selection event
                // causes no duplicate request.
                if (amountIndex != position) {
                    amountIndex = position
                    transactionHistoryAdapter?.clear()
                    pendingTransactionAdapter?.clear()

                    // position 3 is the pending transactions filter
                    if (position != 3) {
                        // Nulling the other adapter means the next success takes the first-load
                        // branch and attaches a new adapter to the list.
                        pendingTransactionAdapter = null
                        nextPage = generateQuery()
                        callApiToGetTransactionHistory()
                    } else {
                        transactionHistoryAdapter = null
                        // Pending transactions have no query built by generateQuery, so the first
                        // request sends an empty string.
                        nextPage = ""

                        callApiToGetPendingTransactions()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // set listener
        binding.navBtnBack.setOnClickListener(this)
        binding.imgInfo.setOnClickListener(this)

        // Both touch listeners return false, so the touch still reaches normal handling after the
        // bubble is hidden.
        binding.layoutTransaction.setOnTouchListener { v, _ ->
            if (binding.bubbleMsg.visibility == View.VISIBLE) {
                binding.bubbleMsg.visibility = View.GONE
            }
            false
        }

        binding.detailListview.setOnTouchListener { v, _ ->
            if (binding.bubbleMsg.visibility == View.VISIBLE) {
                binding.bubbleMsg.visibility = View.GONE
            }
            false
        }

        binding.imgInfo.visibility = View.VISIBLE
        if (!LanlatixGlobal.getClickInfoIcon(requireContext())) {
            binding.bubbleMsg.visibility = View.VISIBLE
        }
    }

    private fun callApiToGetTransactionHistory() {
        // Inside context?.apply, this is the Context, so the fragment is kept here for its
        // members. If the fragment is detached and context is null, nothing is requested.
        val fragment = this
        context?.apply {
            creditRemoteDataSource.getCreditTransactions(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragment.addFooterView() }
                .subscribe({
                    it?.let { onGetCreditTransactionsSuccess(it, this) }
                }, { error ->
                    ResponseHandler.handleErrorAndShowDialog(
                        this, error, fragment.childFragmentManager
                    )
                    fragment.removeFooterView()
                    // Any failure shows the empty-state text, even when rows from earlier pages
                    // are still listed.
                    fragment.binding.detailNoTransactionTextview.visibility = View.VISIBLE
                })
                .disposeBy(fragment.onDestroy)
        }
    }

    private fun onGetCreditTransactionsSuccess(result: CreditTransactionHistoryModel, ctx: Context) {
        // A null or empty page ends loading here. nextPage is cleared and the
        // adapter is left untouched.
        if (result.creditDataHistoryModelList == null || result.creditDataHistoryModelList.isNullOrEmpty()) {
            removeFooterView()
            nextPage = ""
            // True when the adapter is null or holds no rows. For example, a first load that
            // returns an empty list shows the empty-state text, but an empty later page after 25
            // rows does not.
            if (transactionHistoryAdapter?.isEmpty() != false) {
                binding.detailNoTransactionTextview.visibility = View.VISIBLE
            }

            return
        }

        // set next page
        nextPage = if (TextUtils.isEmpty(result.pagination?.nextPage)) {
            ""
        } else {
            result.pagination?.nextPage!!
        }

        // The balance text is refreshed from each page that carries creditAmount.
        result.creditAmount?.apply {
            // set total amount of transaction history
            binding.tvCurrentBalance.text =
                OutputUtil.getFeeAsString(ctx, amount, this@TransactionHistoryFragment.currency, true)
            binding.tvCurrentBalanceTitle.text = ctx.getString(R.string.my_wallet_lbl_balance_summary_current_balance_text)
        }

        // if this is first loading
        if (transactionHistoryAdapter == null) {
            // The first page's list object is handed to the adapter, and later pages are added
            // into the adapter's own list.
            result.creditDataHistoryModelList?.apply {
                transactionHistoryAdapter = TransactionHistoryAdapter(
                    ctx, R.layout.item_transaction_history_list, this, currency!!
                )
                binding.detailListview.adapter = transactionHistoryAdapter
            }
        } else {
            // if this is load more transaction history
            result.creditDataHistoryModelList?.apply {
                transactionHistoryAdapter?.creditDataHistoryModelList?.addAll(this)
                transactionHistoryAdapter?.notifyDataSetChanged()
            }
        }

        // remove or show footer view
        if (result.creditDataHistoryModelList?.size!! < 25 ||
            TextUtils.isEmpty(nextPage)
        ) {
            removeFooterView()
        }

        // Reached only when the page had rows.
        binding.detailNoTransactionTextview.visibility = View.GONE
    }

    private fun callApiToGetPendingTransactions() {
        val fragment = this
        context?.apply {
            // Same request flow as callApiToGetTransactionHistory, but results go to the
            // pending-transaction handler.
            creditRemoteDataSource.getPendingTransactions(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragment.addFooterView() }
                .subscribe({
                    it?.let { onGetPendingTransactionsSuccess(it, this) }
                }, { error ->
                    ResponseHandler.handleErrorAndShowDialog(
                        this, error, fragment.childFragmentManager
                    )
                    fragment.removeFooterView()
                    fragment.binding.detailNoTransactionTextview.visibility = View.VISIBLE
                })
                .disposeBy(fragment.onDestroy)
        }
    }

    private fun onGetPendingTransactionsSuccess(result: PendingTransactionModel, ctx: Context) {
        // Mirrors onGetCreditTransactionsSuccess, except that there is no balance to update and
        // the adapter receives a callback for booking-id clicks.
        if (result.pendingDataHistoryModelList == null || result.pendingDataHistoryModelList.isNullOrEmpty()) {
            removeFooterView()
            nextPage = ""
            if (pendingTransactionAdapter?.isEmpty() != false) {
                binding.detailNoTransactionTextview.visibility = View.VISIBLE
            }

            return
        }

        // set next page
        nextPage = if (TextUtils.isEmpty(result.pagination?.nextPage)) {
            ""
        } else {
            result.pagination?.nextPage!!
        }

        // if this is first loading
        if (pendingTransactionAdapter == null) {
            result.pendingDataHistoryModelList?.apply {
                pendingTransactionAdapter = PendingTransactionAdapter(
                    ctx, this, currency!!, this@TransactionHistoryFragment::onPendingBookingIdClick
                )
                binding.detailListview.adapter = pendingTransactionAdapter
            }
        } else {
            // if this is load more transaction history
            result.pendingDataHistoryModelList?.apply {
                pendingTransactionAdapter?.pendingDataHistoryModelList?.addAll(this)
                pendingTransactionAdapter?.notifyDataSetChanged()
            }
        }

        // remove or show footer view
        if (result.pendingDataHistoryModelList?.size!! < 25 ||
            TextUtils.isEmpty(nextPage)
        ) {
            removeFooterView()
        }

        binding.detailNoTransactionTextview.visibility = View.GONE
    }

    private fun addFooterView() {
        // remove or show footer view
        if (binding.detailListview.footerViewsCount == 0) {
            footerPBar = ProgressBar(context)
            // 10 dp of top and bottom padding, converted to pixels for this screen.
            val scale = CommonUIUtil.dpToPx(10, requireContext())
            footerPBar!!.setPadding(0, scale, 0, scale)
            binding.detailListview.addFooterView(footerPBar)
            // Notifies whichever adapter exists so the list redraws with the new footer.
            transactionHistoryAdapter?.notifyDataSetChanged()
            pendingTransactionAdapter?.notifyDataSetChanged()
        }
    }

    private fun removeFooterView() {
        // Skipped if no footer was ever created or none is attached.
        if (footerPBar != null && binding.detailListview.footerViewsCount > 0) {
            binding.detailListview.removeFooterView(footerPBar)
        }
    }

    /**
     * Fetches the booking's details and shows them in a child dialog; row clicks in
     * PendingTransactionAdapter reach this method.
     */
    internal fun onPendingBookingIdClick(bookingId: String) {
        val fragment = this
        val progressDialogFragment = DialogUtil.getProgressDialogFragment(false)
        bookingRepository.getBookingDetails(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                progressDialogFragment.show(
                    fragment.childFragmentManager, "ProgressDialogFragment"
                )
            }
            .doOnEvent { _, _ ->
                progressDialogFragment.dismiss()
            }
            .subscribe({ bookingModel ->
                NewBookingDetailsFragment.newInstance().apply {
                    arguments = Bundle().apply {
                        putParcelable("BUNDLE_BOOKING", bookingModel)
                        // Opens the booking details in view-only mode through this flag.
                        putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
                    }
                }.apply {
                    show(fragment.childFragmentManager, NewBookingDetailsFragment.TAG)
                }
            }, {
                // Unlike the list loads, this builds the error and then shows it, with no change
                // to list state.
                val error = ResponseHandler.getError(requireContext(), it)
                ResponseHandler.showErrorDialog(requireContext(), error, fragment.childFragmentManager)
            })
            .disposeBy(fragment.onDestroy)
    }
}
