/*
 * Shows a full-screen, non-cancelable confirmation at the end of a booking, offering to claim
 * reimbursement or to move on without it. The constructor inflates the layout, sizes the window
 * and calls initUIComponents, which picks texts by the isNewGen flag and the driver country and
 * wires both buttons. onStart plays the entry animation, while dismiss only starts the exit
 * animation; the real dismissal happens when that animation ends. Each button click first installs
 * a dismiss listener and then calls dismiss, so the listener method runs only after the exit
 * animation has finished.
 */
package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.util.ScreenshotUtil
import com.jakewharton.rxbinding3.view.clicks
import java.util.Locale
import java.util.concurrent.TimeUnit

class FinishBookingDialog(context: Context, allowTollFee : Boolean, allowParkingFee : Boolean, isNewGen: Boolean) : Dialog(context, R.style.LanlatixCustomDialogV2Style) {
    private val mContext: Context
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null

    private var btnPositive: Button? = null
    private var btnNegative: Button? = null

    private var mDialogView: View? = null
    private var mAnimationIn: Animation? = null

    private var mAnimationOut: Animation? = null

    private var mOnDialogInteractionListener: OnDialogInteractionListener? = null

    init {
        setContentView(R.layout.dialog_finish_booking)
        // Must be assigned before initUIComponents runs below, because that method loads the
        // animations and strings through mContext.
        mContext = context

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawableResource(R.color.cl_float_transparent)
        }
        // Back press and outside taps are both disabled, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initUIComponents(allowTollFee, allowParkingFee, isNewGen)
    }

    fun setmOnDialogInteractionListener(mOnDialogInteractionListener: OnDialogInteractionListener?): FinishBookingDialog {
        this.mOnDialogInteractionListener = mOnDialogInteractionListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onStart() {
        super.onStart()
        // mDialogView is assigned by initUIComponents in the constructor, so it is set before any
        // start; the entry animation replays on every start.
        mDialogView!!.startAnimation(mAnimationIn)
    }

    /**
     * Does not close the window itself: it only plays the exit animation, whose end callback hides
     * the view and then calls the base dismiss.
     */
    override fun dismiss() {
        mDialogView!!.startAnimation(mAnimationOut)
    }

    private fun initUIComponents(allowToll : Boolean, allowParking : Boolean, isNewGen: Boolean) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams

        tvTitle = findViewById(R.id.dialog_extra_fees_tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnPositive = findViewById<View>(R.id.btn_positive) as Button
        btnNegative = findViewById<View>(R.id.btn_negative) as Button
        mDialogView = findViewById(R.id.dialog_view)
        mAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_in)
        mAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_out)

        mAnimationOut?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                mDialogView?.visibility = View.GONE
                // The base dismiss is posted to the view's queue, so it runs after this animation
                // callback returns rather than inside it.
                mDialogView?.post {
                    super@FinishBookingDialog.dismiss()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        val formatWarningMsg: String = if (allowToll && allowParking) {
            mContext.getString(R.string.txt_tolls_or_parking)
        } else if (allowToll) {
            mContext.getString(R.string.booking_detail_lbl_tolls)
        } else if (allowParking) {
            mContext.getString(R.string.booking_detail_lbl_parking)
        } else {
            ""
        }

        if (isNewGen) {
            tvTitle?.text = mContext.getString(R.string.title_finished_booking)

            // The stored code is lowercased before comparing, so both "PH" and "ph" select the
            // skip_to_pod texts; every other code gets the doc-return texts.
            if (LanlatixGlobal.getDriver_country_code().lowercase(Locale.getDefault()) == "ph") {
                btnNegative?.setText(R.string.skip_to_pod)
                tvContent?.setText(R.string.finish_booking_with_reimbursement_and_pod)
            } else {
                btnNegative?.setText(R.string.skip_to_doc_return)
                tvContent?.setText(R.string.finish_booking_with_reimbursement_and_doc_return)
            }

            btnPositive?.text = mContext.getString(R.string.txt_reimburse)
            btnPositive?.let {
                // throttleFirst passes the first tap and drops further taps for one second, so a
                // double tap does not run this block twice within that window.
                it.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
                    // The dismiss listener is set per click so each button decides which callback
                    // runs; a later call replaces any earlier listener, and it fires only once the
                    // exit animation ends.
                    setOnDismissListener { mOnDialogInteractionListener?.onReimburseButtonClicked() }
                    dismiss()
                }
            }

            btnNegative?.let {
                it.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
                    // This call is skipped when no listener is set.
                    setOnDismissListener { mOnDialogInteractionListener?.onSkipToPOD() }
                    dismiss()
                }
            }
        } else {
            tvTitle?.text = mContext.getString(R.string.txt_claim_reimbursements)
            btnNegative?.setText(R.string.txt_finish_finishbooking)

            btnPositive?.text = mContext.getString(R.string.txt_reimburse)
            tvContent?.text = mContext.getString(R.string.msg_reimbursement_with_timeout)

            btnPositive?.let {
                it.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
                    setOnDismissListener { mOnDialogInteractionListener?.onReimburseButtonClicked() }
                    dismiss()
                }
            }

            // In the older layout the negative button finishes the booking instead of skipping,
            // reporting through onFinishButtonClicked.
            btnNegative?.let {
                it.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
                    setOnDismissListener { mOnDialogInteractionListener?.onFinishButtonClicked() }
                    dismiss()
                }
            }
        }
    }

    /**
     * Which method can be called depends on isNewGen: onSkipToPOD only in the new-gen layout,
     * onFinishButtonClicked only in the older one, onReimburseButtonClicked in both.
     */
    interface OnDialogInteractionListener {
        fun onReimburseButtonClicked()
        fun onFinishButtonClicked()
        fun onSkipToPOD()
    }

    companion object {
        /**
         * Builds the dialog and attaches the listener in one chain; the dialog is not shown here,
         * so the caller must still call show.
         */
        fun getConfirmationDialog(context: Context, allowTolls: Boolean, allowParkings : Boolean, isNewGen: Boolean, listener: OnDialogInteractionListener?): FinishBookingDialog {
            return FinishBookingDialog(context, allowTolls, allowParkings, isNewGen).setmOnDialogInteractionListener(listener)
        }
    }
}
