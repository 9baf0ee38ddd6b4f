/*
 * Shows the driver's earning history in a full-screen plain Dialog, loading pages one after
 * another as the user scrolls. The constructor builds the views and asks for the first page at
 * once. When a downward scroll nears the end, the scroll listener appends a null footer entry,
 * waits one second, removes it and asks for the next page. Each success appends rows and moves
 * nextDate on. isLoading blocks overlapping requests, and isLoadEnd stops paging once no next page
 * is named.
 */
package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.EarningIncomeAdapter
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.EarningIncomeHistoryModel
import com.lanlatix.driver.model.EarningIncomeModel
import com.lanlatix.driver.networking.LanlatixAPI
import com.lanlatix.driver.util.ScreenshotUtil

class EarningHistoryDialog(private val mContext: Context) : Dialog(mContext, R.style.AppTheme) {

    private var mEarningIncomeAdapter: EarningIncomeAdapter? = null
    private var mProgressBar: ProgressBar? = null
    private var mEarningDetailListView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Stays null until the first successful response. The list may hold one null entry at a time,
     * used as a loading footer, while isLoading is true.
     */
    private var earningIncomeList: MutableList<EarningIncomeModel?>? = null
    /**
     * Bound to the main looper, so the delayed footer removal and the following request run on the
     * UI thread.
     */
    private var handler: Handler? = null
    private var nextDate: String = ""
    private var isLoadEnd = false
    /**
     * Set by the scroll listener and cleared only in onCompleted; while true, no further page is
     * requested.
     */
    private var isLoading = false

    /**
     * Runs when the dialog is constructed, so the first request starts before show(). The no-title
     * feature is requested before setContentView, as the window requires.
     */
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_earning_history)
        window?.attributes?.windowAnimations = R.style.CommonDialogAnimation
        initUIComponent()
        callApiToGetEarningMoney()
    }

    private fun initUIComponent() {
        handler = Handler(Looper.getMainLooper())
        val navBtnBack = findViewById<ImageButton>(R.id.dialog_earning_history_nav_btn_back)
        mEarningDetailListView =
            findViewById(R.id.dialog_earning_history_earning_detail_listview)
        mProgressBar = findViewById(R.id.dialog_earning_history_progress_bar)
        mProgressBar?.visibility = View.VISIBLE
        linearLayoutManager = LinearLayoutManager(context)
        mEarningDetailListView?.layoutManager = linearLayoutManager
        mEarningDetailListView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = this@EarningHistoryDialog.linearLayoutManager!!.childCount
                val totalItemCount = this@EarningHistoryDialog.linearLayoutManager!!.itemCount
                val pastVisibleItem =
                    this@EarningHistoryDialog.linearLayoutManager!!.findFirstVisibleItemPosition()
                if (dy > 0) //check for scroll down
                {
                    if (!isLoading && !isLoadEnd) {
                        // Triggers when the last visible item is within one of the end. Example:
                        // with 20 items, 8 visible and 11 as the first visible, 20 − 8 = 12 ≤ 12,
                        // so it loads. With 10 as the first visible, 12 ≤ 11 fails and nothing
                        // loads.
                        if (totalItemCount - visibleItemCount <= pastVisibleItem + 1
                            && !TextUtils.isEmpty(nextDate)
                        ) {
                            // Set before the footer is added so that further scroll events in the
                            // same gesture cannot add a second footer or a second request.
                            isLoading = true
                            earningIncomeList!!.add(null)
                            mEarningIncomeAdapter!!.notifyItemInserted(earningIncomeList!!.size - 1)

                            handler!!.postDelayed({
                                // Remove the footer
                                earningIncomeList!!.removeAt(earningIncomeList!!.size - 1)
                                mEarningIncomeAdapter!!.notifyItemRemoved(earningIncomeList!!.size)
                                callApiToGetEarningMoney()
                            }, 1000)
                        }
                    }
                }
            }
        })

        navBtnBack.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dialog.onCreate runs on the first show(), after the constructor has already started
        // loading.
        ScreenshotUtil.prevent(this)
    }

    /**
     * Loads the page of the earning history that nextDate names (the first while it is empty) and
     * adds its rows; nextDate then names the following page, and none left ends the paging.
     */
    private fun callApiToGetEarningMoney() {
        LanlatixAPI.getEarningMoneyBy2Months(mContext, nextDate, object : LanlatixAPI.ILanlatixCallback<EarningIncomeHistoryModel> {
            override fun onSuccess(result: EarningIncomeHistoryModel?) {
                // A null result counts as an empty page. Its missing next page leaves nextDate
                // empty, which ends paging.
                val rows = result?.earningIncomeList.orEmpty()
                nextDate = result?.pagination?.nextPage.orEmpty()
                isLoadEnd = nextDate.isEmpty()
                // The first page builds the adapter over this same list instance, so later appends
                // only need a notify. Example: with 10 rows held and 5 new rows, the size becomes
                // 15 and the inserted range starts at 10 with a count of 5.
                if (earningIncomeList == null) {
                    earningIncomeList = rows.toMutableList()
                    mEarningIncomeAdapter = EarningIncomeAdapter(earningIncomeList!!)
                    mEarningDetailListView?.adapter = mEarningIncomeAdapter
                } else {
                    earningIncomeList!!.addAll(rows)
                    mEarningIncomeAdapter!!.notifyItemRangeInserted(earningIncomeList!!.size - rows.size, rows.size)
                }
            }

            // nextDate and isLoadEnd keep their values here, so a later scroll asks for the same
            // page again once isLoading is cleared.
            override fun onFailure(error: CommonErrorModel) {
                CommonDialog.showInfoDialog(mContext, error.error)
            }

            // The progress bar is only made visible in initUIComponent, so later pages show just
            // the footer entry while they load.
            override fun onCompleted() {
                isLoading = false
                mProgressBar?.visibility = View.GONE
            }
        })
    }
}
