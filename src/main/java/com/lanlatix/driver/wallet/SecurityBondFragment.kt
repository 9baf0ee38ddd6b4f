/*
 * Shows a driver's security bond balance, the amount still to pay and a paged list of bond history
 * in a full-screen dialog. Once the view exists, the fragment builds a first query string into
 * nextPage and fetches the first page. Each successful response updates the balance texts and
 * either creates the list adapter or appends rows to it. Scrolling to the bottom while idle
 * fetches the next page, and isLoading keeps requests from overlapping. A ProgressBar footer is
 * shown while a page loads.
 */
package com.lanlatix.driver.wallet

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ProgressBar
import androidx.fragment.app.CustomDialogFragment
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.SecurityBondAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.databinding.FragmentSecurityBondBinding
import com.lanlatix.driver.model.CreditSecurityBondModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.android.ext.android.inject

/**
 * Handles the back button through View.OnClickListener and keeps paging state in the fields below.
 */
class SecurityBondFragment : CustomDialogFragment(), View.OnClickListener {
    private lateinit var binding: FragmentSecurityBondBinding
    // UI Vars
    private var currency: String? = null
    /**
     * Stays null until the first non-empty page arrives, and later code uses that to tell a first
     * load from a later page.
     */
    private var securityBondAdapter: SecurityBondAdapter? = null
    private var footerPBar: ProgressBar? = null
    private var reasonTypes: Array<String>? = null
    /**
     * Index into reasonTypes that picks the reason filter and stays 0 here.
     */
    private var reasonIndex = 0
    private val creditRemoteDataSource: CreditDataSource by inject()
    /**
     * Holds the full first query and later the pagination next-page value from the server; empty
     * means there are no more pages to request.
     */
    private var nextPage: String = ""
    /**
     * Set just before a request and cleared in doFinally, so a scroll event cannot start a second
     * request while one is pending.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the dialog theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        arguments?.let {
            // currency stays null if the fragment was not created with newInstance.
            currency = it.getString(ARG_CURRENCY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSecurityBondBinding.inflate(layoutInflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prevent taking screenshot
        ScreenshotUtil.prevent(dialog)
        // Top intro layout
        binding.topIntroLayout.tvTopIntroTitle.visibility = View.GONE
        binding.topIntroLayout.ivTopIntroIcon.let {
            Coil.imageLoader(it.context).enqueue(
                ImageRequest.Builder(it.context)
                    .data(R.drawable.ic_security_bond).target(it)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .fallback(R.drawable.img_place_holder)
                    .diskCachePolicy(CachePolicy.DISABLED)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .build()
            )
        }
        binding.tvTitle.text = getString(R.string.my_wallet_lbl_security_bond_button)
        binding.tvBalanceLabel.text = getString(R.string.my_wallet_lbl_security_bond_balance_text)
        // CustomDialog animation
        dialog?.window?.attributes?.windowAnimations =
            R.style.CommonDialogAnimation
        // Must be loaded before generateQuery, which fails through checkNotNull if reasonTypes is
        // still null.
        reasonTypes = requireContext().resources
            .getStringArray(R.array.my_wallet_lbl_transaction_history_type_enum)
        reasonIndex = 0
        binding.dialogSecurityBondListview
            .setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    // The last position of the list, so the condition below holds only when the
                    // final row is on screen.
                    val visibleThreshold = view.count - 1
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.lastVisiblePosition >= visibleThreshold &&
                        !TextUtils.isEmpty(nextPage)
                    ) {
                        // Runs only after scrolling stops at the bottom and only while a next page
                        // exists; when nextPage is empty, scrolling does nothing.
                        callApiToGetTransactionHistory()
                    }
                }

                override fun onScroll(
                    view: AbsListView, firstVisibleItem: Int,
                    visibleItemCount: Int, totalItemCount: Int,
                ) {
                }
            })
        binding.navBtnBack.setOnClickListener(this)
        // Seeds nextPage with the first query, so the first request and later page requests pass
        // through the same field.
        nextPage = generateQuery()
        callApiToGetTransactionHistory()
    }

    private fun generateQuery(): String {
        // checkNotNull throws IllegalStateException if this runs before onViewCreated has loaded
        // reasonTypes.
        val query = checkNotNull(reasonTypes)
        val type = query[reasonIndex]
        val builder = StringBuilder()
        // With driver id 42 and country code TH, and the type "all", the result is
        // "?account_type=driver&credit_amount_type=security_bond&id=42&country_code=TH&search[period]=30".
        // The !! throws if no current driver user is stored.
        builder.append("?account_type=driver")
            .append("&credit_amount_type=security_bond")
            .append("&id=")
            .append(
                DriverUserManager.getCurrentDriverUser(context)!!.id
            ) // Append country code
            .append("&country_code=")
            .append(LanlatixGlobal.getCountry_code(requireContext()))
        // The "all" entry adds no reason filter, and any other type adds search[reason_type].
        if (type != "all") {
            builder.append("&search[reason_type]=").append(type)
        }
        builder.append("&search[period]=30") // Get query string
        return builder.toString()
    }

    override fun onClick(pView: View) {
        if (pView.id == R.id.nav_btn_back)
            dismiss()
    }

    private fun callApiToGetTransactionHistory() {
        // Returns without a request if the fragment is no longer attached, and captures the
        // context for the callbacks.
        val ctx = context ?:  return
        if (isLoading) return
        isLoading = true
        creditRemoteDataSource.getSecurityBondHistory(nextPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading = false }
            .doOnSubscribe { addFooterView() }
            .subscribe({
                onGetSecurityBoundHistorySuccess(it, ctx)
            }, {
                ResponseHandler.handleErrorAndShowDialog(
                    ctx,
                    it, getChildFragmentManager()
                )
                removeFooterView()
                binding.dialogSecurityBondNoTransactionTextview.visibility = View.VISIBLE
            }).disposeBy(onDestroy)
    }

    private fun onGetSecurityBoundHistorySuccess(
        result: CreditSecurityBondModel?,
        ctx: Context,
    ) {
        // A null result leaves nextPage as it was, so a later scroll to the bottom can request the
        // same page again.
        if (result == null) {
            removeFooterView()
            return
        }
        // An empty page ends paging. The no-transaction text shows only when no adapter exists
        // yet, meaning the very first page was empty.
        if (result.creditDataHistoryModelList.isNullOrEmpty()) {
            nextPage = ""
            updateCreditAmountInfo(result)
            removeFooterView()
            if (securityBondAdapter == null) {
                binding.dialogSecurityBondNoTransactionTextview.visibility = View.VISIBLE
            }
            return
        }
        if (result.pagination == null || TextUtils.isEmpty(result.pagination?.nextPage)) {
            nextPage = ""
        } else {
            // The !! holds because the branch above has already ruled out a null or empty value.
            nextPage = result.pagination?.nextPage!!
        }
        updateCreditAmountInfo(result)
        // The first page's list becomes the adapter's backing list, and later pages are appended
        // to that list in place.
        if (securityBondAdapter == null) {
            securityBondAdapter = SecurityBondAdapter(
                ctx,
                R.layout.item_security_bond_list,
                result.creditDataHistoryModelList, currency, false
            )
            binding.dialogSecurityBondListview.adapter = securityBondAdapter
        } else {
            // This local shadows the method's result parameter only inside this else block.
            val result = result.creditDataHistoryModelList
            if (result != null) {
                securityBondAdapter?.creditDataHistoryModelList?.addAll(result)
                securityBondAdapter?.notifyDataSetChanged()
            }
        }
        // A page with fewer than 25 rows or no next page is treated as the last, so the loading
        // footer is removed. Otherwise the footer stays as a loading hint at the bottom.
        if (result.creditDataHistoryModelList!!.size < 25 || TextUtils.isEmpty(nextPage)) {
            removeFooterView()
        }
        binding.dialogSecurityBondNoTransactionTextview.visibility = View.GONE
    }

    /**
     * Leaves all three texts unchanged when the response has no creditAmount.
     */
    private fun updateCreditAmountInfo(result: CreditSecurityBondModel) {
        // Get current context
        val ctx = context ?: return
        // Initial values
        result.creditAmount?.let {
            // View binding
            val securityBondBalance = binding.dialogSecurityBondTvSecurityBondBalance
            val remainingAmountToPay = binding.dialogSecurityBondTvRemainingAmountToPay
            val tvSecurityBondNote = binding.topIntroLayout.tvTopIntroDescription
            // Set values
            securityBondBalance.text = OutputUtil.getFeeAsString(
                ctx,
                it.securityBondBalance,
                currency,
                true
            )
            remainingAmountToPay.text = OutputUtil.getFeeAsString(
                ctx,
                it.remainningAmountToPay,
                currency,
                true
            )
            tvSecurityBondNote.text = String.format(
                ctx.getString(R.string.my_wallet_lbl_security_bond_note),
                it.securityBondChargePercent.toInt()
                    .toString() + "%"
            )
        }
    }

    private fun addFooterView() {
        // The check on footer count keeps repeated page loads from stacking more than one
        // ProgressBar under the list.
        if (binding.dialogSecurityBondListview.footerViewsCount == 0) {
            footerPBar = ProgressBar(context)
            footerPBar?.setPadding(
                0,
                CommonUIUtil.dpToPx(10, requireContext()),
                0,
                CommonUIUtil.dpToPx(10, context)
            )
            binding.dialogSecurityBondListview.addFooterView(footerPBar)
            // Notifies the adapter so the list redraws with the new footer.
            securityBondAdapter?.notifyDataSetChanged()
        }
    }

    private fun removeFooterView() {
        // Returns early when no footer has been created yet, for example when the first response
        // arrives before addFooterView has run.
        if (footerPBar == null)
            return
        if (binding.dialogSecurityBondListview.footerViewsCount > 0) {
            binding.dialogSecurityBondListview.removeFooterView(footerPBar)
        }
    }

    companion object {

        // To avoid re-creating instance, use newInstance and place all needed parameters into bundle
        private const val ARG_CURRENCY = "currency"

        /**
         * Putting the currency in the arguments Bundle lets the framework restore it when it
         * recreates the fragment, which onCreate then reads back.
         */
        fun newInstance(currency: String): SecurityBondFragment {
            // Create a new Fragment instance to be returned
            val securityBondFragment = SecurityBondFragment()
            // Create a Bundle object
            val args = Bundle()
            // Then, put the needed parameters into the bundle
            args.putString(ARG_CURRENCY, currency)
            // Set bundled arguments to fragment instance
            securityBondFragment.arguments = args
            // Return to be used instance
            return securityBondFragment
        }
    }
}
