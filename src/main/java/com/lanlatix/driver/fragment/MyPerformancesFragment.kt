/*
 * Shows the driver's earnings for the current week: a total, three counters for accepted,
 * completed and upcoming bookings, and a daily list with a button for the full history. Each
 * onResume calls LanlatixAPI.getEarningMoneyByWeek, and the callback fills the views that
 * initUIComponents found. The attached activity is held in mActivity and mContext from onAttach to
 * onDetach. The success and failure handlers check mContext, so a response that comes after detach
 * updates nothing. onCreate calls ScreenshotUtil.prevent before any view exists.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.EarningIncomeAdapter
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.EarningHistoryDialog
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.EarningIncomeByWeekModel
import com.lanlatix.driver.networking.LanlatixAPI
import com.lanlatix.driver.ui.widget.AutoResizeTextView
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * Every view field is nullable and starts null, so each use goes through a null check or a safe
 * call.
 */
class MyPerformancesFragment : Fragment() {
    private var mTotalEarned1TextView: AutoResizeTextView? = null
    private var mEarningHistoryButton: Button? = null
    private var mProgressBarRelativeLayout: RelativeLayout? = null
    private var mAcceptedButton: Button? = null
    private var mCompeletedButton: Button? = null
    private var mUpcomingButton: Button? = null
    private var mEarningDetailListView: RecyclerView? = null
    private var mActivity: Activity? = null
    private var mContext: Context? = null
    private var mEarningIncomeAdapter: EarningIncomeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_performances, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUIComponents(view)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
        // The attached activity is kept as both Activity and Context. Both are cleared on detach.
        mContext = activity
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
        mContext = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reloads the data and replaces the
        // list adapter.
        callApiToGetEarningMoneyByMonth()
    }

    private fun initUIComponents(view: View) {
        // Find views in fragment_my_performances
        mTotalEarned1TextView = view.findViewById(R.id.fragment_my_performances_total_earned_1_textview)
        mProgressBarRelativeLayout = view.findViewById(R.id.fragment_my_performances_progress_bar_relative_layout)
        mAcceptedButton = view.findViewById(R.id.fragment_my_performances_accepted_button)
        mCompeletedButton = view.findViewById(R.id.fragment_my_performances_compeleted_button)
        mUpcomingButton = view.findViewById(R.id.fragment_my_performances_upcoming_button)
        mEarningHistoryButton = view.findViewById(R.id.fragment_my_performances_earning_history_button)
        mEarningDetailListView = view.findViewById(R.id.fragment_my_performances_earning_detail_listview)
        if (mEarningDetailListView != null) {
            // Uses the fragment's activity so the list is laid out vertically, one row after
            // another.
            mEarningDetailListView!!.layoutManager = LinearLayoutManager(activity)
        }
        if (mAcceptedButton != null) {
            val viewTreeObserver = mAcceptedButton!!.viewTreeObserver
            // The accepted button's width is known only after the first layout pass, so the
            // squaring waits for that pass.
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Make the three buttons square, sized to the accepted button's width
                    val mAcceptedButtonWidth = if (mAcceptedButton != null) mAcceptedButton!!.width else 0
                    if (mAcceptedButton != null) {
                        mAcceptedButton!!.layoutParams = LinearLayout.LayoutParams(mAcceptedButtonWidth, mAcceptedButtonWidth)
                    }
                    if (mCompeletedButton != null) {
                        mCompeletedButton!!.layoutParams = LinearLayout.LayoutParams(mAcceptedButtonWidth, mAcceptedButtonWidth)
                    }
                    if (mUpcomingButton != null) {
                        mUpcomingButton!!.layoutParams = LinearLayout.LayoutParams(mAcceptedButtonWidth, mAcceptedButtonWidth)
                    }
                    if (mAcceptedButton != null) {
                        val observer = mAcceptedButton!!.viewTreeObserver
                        // The listener removes itself after one pass, because the new layout
                        // params trigger another layout that would otherwise run it again.
                        observer?.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
        if (mEarningHistoryButton != null) {
            mEarningHistoryButton!!.setOnClickListener {
                // The dialog needs the activity; if the fragment is detached, the click does
                // nothing.
                val earningHistoryDialog: EarningHistoryDialog? = mActivity?.let { it1 -> EarningHistoryDialog(it1) }
                earningHistoryDialog?.show()
            }
        }
    }

    /**
     * Loads this week's earnings: the total, the bookings accepted, completed and still upcoming,
     * and one row a day.
     */
    fun callApiToGetEarningMoneyByMonth() {
        LanlatixAPI.getEarningMoneyByWeek(mContext, object : LanlatixAPI.ILanlatixCallback<EarningIncomeByWeekModel> {
            override fun onSuccess(result: EarningIncomeByWeekModel?) {
                // A detached fragment or a null result leaves the screen unchanged; the progress
                // overlay is still hidden in onCompleted.
                val context = mContext ?: return
                result ?: return
                mTotalEarned1TextView?.text = OutputUtil.getFeeAsString(context, result.totalFees, result.currency, true)
                // Each counter button shows the number on the first line and its localized label
                // on the second, for example 5 above the accepted label.
                mAcceptedButton?.text = "${result.accepted}\n${context.getString(R.string.txt_accepted)}"
                mCompeletedButton?.text = "${result.completed}\n${context.getString(R.string.booking_lbl_tab_completed)}"
                mUpcomingButton?.text = "${result.upcoming}\n${context.getString(R.string.booking_lbl_tab_upcoming)}"
                // A null daily list becomes an empty one, so the adapter always gets a list.
                mEarningIncomeAdapter = EarningIncomeAdapter(result.thisWeek.orEmpty())
                mEarningDetailListView?.adapter = mEarningIncomeAdapter
            }

            override fun onFailure(error: CommonErrorModel) {
                // Shows the server's error text in an info dialog, but only while a context is
                // attached.
                mContext?.let { CommonDialog.showInfoDialog(it, error.error) }
            }

            override fun onCompleted() {
                // Unlike the other two handlers, this one does not check mContext and hides the
                // overlay through a safe call.
                mProgressBarRelativeLayout?.visibility = View.GONE
            }
        })
    }
}
