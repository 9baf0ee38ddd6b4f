/*
 * A full-screen dialog in which the driver draws a signature and submits it as a bitmap through
 * DriverApi. The constructor sets up the window, inflates the layout and binds the views, and the
 * dialog itself handles clicks and touches. The back button closes the dialog. Clear wipes the pad
 * and shows the instruction again. Submit refuses an empty pad and otherwise starts the upload.
 * Every close goes through the overridden dismiss, so the optional listener is told each time the
 * dialog closes.
 */
package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.lanlatix.driver.R
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.widget.SignatureView
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * Since one object handles the clicks for all three views, onClick tells them apart by comparing
 * the clicked view with each field.
 */
class DigitalSignatureDialog : Dialog, View.OnClickListener, View.OnTouchListener {
    private lateinit var btnSubmit: Button
    private lateinit var btnNavBack: ImageButton
    private lateinit var mSignatureView: SignatureView
    private lateinit var lnClear: LinearLayout
    private val mContext: Context
    private lateinit var mainProgressBar: ProgressBar
    private val onDismiss: IDialogOnDismissListener?
    private var mInstructionView: View? = null

    constructor(
        mContext: Context,
        onDismiss: IDialogOnDismissListener?
    ) : super(mContext, R.style.AppTheme) {
        this.mContext = mContext
        this.onDismiss = onDismiss
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_digital_signature)
        window?.let {
            it.attributes?.let {
                it.windowAnimations = R.style.CommonDialogAnimation
            }
        }
        // The views are bound right after setContentView, so the lateinit fields are set before
        // any listener can fire.
        initUIComponent()
    }

    private fun initUIComponent() {
        btnNavBack = findViewById(R.id.dialog_digital_signature_nav_btn_back)
        btnSubmit = findViewById(R.id.dialog_digital_signature_btn_submit)
        mainProgressBar = findViewById(R.id.dialog_digital_signature_progress_bar)
        lnClear = findViewById(R.id.dialog_digital_signature_clear_view)
        mInstructionView = findViewById(R.id.dialog_digital_signature_sign_layout_instruction)
        mSignatureView = findViewById(R.id.dialog_digital_signature_sign_view)
        btnNavBack.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        lnClear.setOnClickListener(this)
        mSignatureView.setOnTouchListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenshotUtil.prevent(this)
    }

    override fun onClick(v: View) {
        if (v == btnNavBack) {
            dismiss()
            return
        }
        if (v == lnClear) {
            mSignatureView.clear()
            // Clearing brings back the instruction overlay that onTouch hid.
            mInstructionView!!.visibility = View.VISIBLE
            return
        }
        if (v == btnSubmit) {
            // An empty pad stops the submit before the progress bar or the button change.
            if (mSignatureView.isEmpty) {
                DialogUtil.showToast(mContext, R.string.sign_message_missing_signature)
                return
            }
            callAPIToUpdateDigitalSignature()
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the SignatureView still receives the touch
     * and draws; this listener only hides the overlay on any touch of the pad.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (view.id ==  mSignatureView.id){
            mInstructionView!!.visibility = View.GONE
        }
        return false
    }

    /**
     * The listener is called before the dialog closes, on every dismiss() call, including the back
     * button and a successful upload.
     */
    override fun dismiss() {
        onDismiss?.onDismiss()
        super.dismiss()
    }

    private fun callAPIToUpdateDigitalSignature() {
        val bitmap = mSignatureView.signatureBitmap
        mainProgressBar.visibility = View.VISIBLE
        // Disabling submit blocks a second upload while one is pending. Only the error lambda
        // turns it back on, because success closes the dialog.
        btnSubmit.isEnabled = false
        DriverApi.updateDigitalSignature(
            mContext,
            bitmap,
            {
                mainProgressBar.visibility = View.GONE
                // If the dialog was already closed while the request ran, for example with the
                // back button, this skips a second dismiss and a second listener call.
                if (isShowing) dismiss()
            },
            { error: CommonErrorModel ->
                mainProgressBar.visibility = View.GONE
                // After a failure the driver can retry with the same drawing, because the pad is
                // not cleared.
                btnSubmit.isEnabled = true
                Toast.makeText(mContext, error.error, Toast.LENGTH_SHORT).show()
            })
    }

    interface IDialogOnDismissListener {
        fun onDismiss()
    }
}
