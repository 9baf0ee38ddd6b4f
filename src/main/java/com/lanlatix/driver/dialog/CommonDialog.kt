/*
 * Builds a full-screen dialog with a transparent window from one shared layout, and shows or hides
 * parts of it according to the DialogTypeEnum given at construction. The init block inflates the
 * layout, binds the views, makes taps on the outer containers dismiss the dialog, and then calls
 * handleLayoutWithType. Callers then chain setters that each return the same dialog to fill in the
 * title, message, icons, buttons or a list. Some companion factories call show themselves, while
 * others return the dialog unshown. The cancelable flag is shared by the window's cancel behavior
 * and the tap handlers, and several setters read the visibility that earlier setters left behind,
 * so the order of calls changes the result.
 */
package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Layout
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.BaseRecyclerAdapter
import com.lanlatix.driver.adapter.ItemSimpleAdapter
import com.lanlatix.driver.adapter.ServiceIconsAdapter
import com.lanlatix.driver.enums.DialogTypeEnum
import com.lanlatix.driver.model.ServiceIcon
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.model.SmartBookingServiceIconModel
import com.lanlatix.driver.ui.widget.BoundedRecyclerView
import com.lanlatix.driver.ui.widget.ItemClickSupport
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * The type is fixed at construction and read only by handleLayoutWithType during init, so changing
 * the layout variant later means building a new dialog.
 */
class CommonDialog(context: Context, type: DialogTypeEnum) :
    Dialog(context, R.style.AppcompatDialogStyle) {
    /**
     * Public so that showOptionDialog can attach ItemClickSupport to it. This list is filled by
     * setAdapter, and is separate from rvIcons, which initRecyclerView fills.
     */
    val recyclerView: BoundedRecyclerView
    private val mImageValidation: ImageView
    private val mViewParent: View
    private val mViewContent: View
    private val mViewMain: View
    private val mViewButton: View
    private val mViewButtonFirst: View
    private val mViewDivider: View
    private val mViewHeadIcon: ImageView
    private val mTextViewTitle: TextView
    private val mTextViewMessage: TextView
    /**
     * Held as nullable, so initRecyclerView builds the icon grid only when the lookup returned a
     * view.
     */
    private val rvIcons: RecyclerView?
    private val vIconDivider: View?
    private val mNegativeBtn: Button
    private val mPositiveBtn: Button
    private val mLayoutMatChesWatchSet: LinearLayout
    private val mTxtMatchesWatchSet: TextView
    private val mType: DialogTypeEnum
    /**
     * Copy of the last value passed to setCancelable, which the tap handlers in init read through
     * isCancelable. It starts true, so any type that never calls setCancelable lets background
     * taps dismiss the dialog.
     */
    private var cancelable = true
    /**
     * Keeps three things in step: back-key cancel, touch-outside cancel and the local flag that
     * the container click handlers check.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        this.cancelable = cancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs when the dialog is created on its first show, after init has already built and
        // bound every view.
        ScreenshotUtil.prevent(this)
    }

    val isCancelable: Boolean
        get() = cancelable

    /**
     * Init Dialog Layout
     */
    private fun handleLayoutWithType() {
        when (mType) {
            DialogTypeEnum.ALERT -> {
                mViewHeadIcon.visibility = View.VISIBLE
                mTextViewTitle.visibility = View.INVISIBLE
            }
            DialogTypeEnum.CONFIRMATION -> {
                mViewHeadIcon.visibility = View.VISIBLE
                mTextViewTitle.visibility = View.INVISIBLE
                mViewButton.visibility = View.VISIBLE
                mViewButtonFirst.visibility = View.VISIBLE
                // Confirmation dialogs close only through their buttons or code, never by a back
                // press or a background tap.
                setCancelable(false)
            }
            DialogTypeEnum.VALIDATION -> {
                setCancelable(true)
                mImageValidation.visibility = View.VISIBLE
            }
            // EVENT keeps the layout's default visibility and leaves the dialog cancelable.
            DialogTypeEnum.EVENT -> {}
            DialogTypeEnum.OPTION_LIST_VIEW -> {
                recyclerView.visibility = View.VISIBLE
                // The option list shows one row per item and hides the message view, so the list
                // takes its place.
                recyclerView.setLayoutManager(LinearLayoutManager(context))
                recyclerView.setHasFixedSize(false)
                mViewHeadIcon.visibility = View.VISIBLE
                mTextViewMessage.visibility = View.GONE
                mTextViewTitle.visibility = View.INVISIBLE
            }
            DialogTypeEnum.SWITCH_ACCOUNT -> setCancelable(false)
            DialogTypeEnum.CONFIRMATION_WITH_THREE_OPTIONS, DialogTypeEnum.CONFIRMATION_WITH_FOUR_OPTIONS -> {
                mViewHeadIcon.visibility = View.VISIBLE
                mTextViewTitle.visibility = View.INVISIBLE
                setCancelable(false)
            }
        }
    }

    /**
     * Set Message Text
     */
    fun setMessage(message: CharSequence?): CommonDialog {
        // A null message leaves the view as it was. An empty string is still set and made visible.
        if (message != null) {
            mTextViewMessage.text = message
            mTextViewMessage.visibility = View.VISIBLE
            // The 6dp gap is added only while the title is still INVISIBLE. For ALERT, calling
            // setMessage without setTitle adds the gap, but calling setTitle("X") first makes the
            // title VISIBLE and the margin is left unchanged. The cast assumes the message's
            // parent is a FrameLayout.
            if (mTextViewTitle.visibility == View.INVISIBLE) {
                val params = mTextViewMessage.layoutParams as FrameLayout.LayoutParams
                params.topMargin = DeviceDimensionsHelper.convertDpToPixel(6f, context)
                mTextViewMessage.layoutParams = params
            }
        }
        return this
    }


    /**
     * Set Title Text
     */
    fun setTitle(title: String?): CommonDialog {
        // isEmpty treats null and "" alike, which is why showLegendDialog passes "" to keep the
        // title hidden for smart booking.
        if (!TextUtils.isEmpty(title)) {
            mTextViewTitle.text = title
            mTextViewTitle.visibility = View.VISIBLE
            // With the head icon showing, the margin becomes the padding-top dimension plus 8dp.
            // For example, a 48px dimension on a 3x screen gives 48 + 24 = 72px. The first
            // assignment only seeds the sum.
            if (mViewHeadIcon.visibility == View.VISIBLE) {
                val params = mTextViewTitle.layoutParams as LinearLayout.LayoutParams
                params.topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.dialog_common_box_padding_top)
                params.topMargin =
                    params.topMargin + DeviceDimensionsHelper.convertDpToPixel(8f, context)
                mTextViewTitle.layoutParams = params
            }
        }
        return this
    }

    /**
     * Set Icon Resource
     */
    fun setHeaderIcon(resId: Int): CommonDialog {
        mViewHeadIcon.setImageResource(resId)
        return this
    }

    /**
     * Set Icon Invisible
     */
    fun setHeaderIconNotShow(): CommonDialog {
        // Call this before setTitle. Once the icon is GONE, setTitle skips its icon-based margin,
        // so the padding margin set here survives. getPopupDeclineMatching follows this order.
        mViewHeadIcon.visibility = View.GONE
        val params = mTextViewTitle.layoutParams as LinearLayout.LayoutParams
        params.topMargin = context.resources.getDimensionPixelSize(R.dimen.dialog_common_box_padding)
        mTextViewTitle.layoutParams = params
        return this
    }

    fun setValidationIcon(validationIcon: Int): CommonDialog {
        mImageValidation.setImageResource(validationIcon)
        return this
    }


    /**
     * Set Text for Positive Button
     */
    fun setPositiveButtonText(text: String?): CommonDialog {
        mPositiveBtn.text = text
        return this
    }

    /**
     * Set Text and listener for Positive Button
     */
    fun setPositiveButtonText(resID: Int, listener: (CommonDialog) -> Unit): CommonDialog {
        // Attaching a positive button makes the dialog non-cancelable whatever its type set, even
        // VALIDATION's true. From then on the dialog closes only through a button or code.
        mViewButton.visibility = View.VISIBLE
        mViewButtonFirst.visibility = View.VISIBLE
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        cancelable = false
        mPositiveBtn.setText(resID)
        // The dialog is dismissed before the listener runs, and the listener receives this dialog
        // as its argument.
        mPositiveBtn.setOnClickListener {
            dismiss()
            listener.invoke(this)
        }
        mPositiveBtn.visibility = View.VISIBLE
        return this
    }

    /**
     * Set Text and listener for Negative Button
     */
    fun setNegativeButtonText(resID: Int, listener: (CommonDialog) -> Unit): CommonDialog {
        // Unlike the positive setter, this leaves cancelability and the button container alone.
        // The container is shown only by the CONFIRMATION type or by setPositiveButtonText with a
        // listener.
        mNegativeBtn.setText(resID)
        mNegativeBtn.setOnClickListener {
            dismiss()
            listener.invoke(this)
        }
        mNegativeBtn.visibility = View.VISIBLE
        return this
    }

    fun interface OnNegativeButtonListener {
        fun onNegativeClicked(dialog: CommonDialog)
    }

    fun interface OnPositiveButtonListener {
        fun onPositiveClicked(dialog: CommonDialog)
    }

    /**
     * Show number of Matches Watch Set
     */
    fun setMatchesWatchSet(messageMatchedWS: String = ""): CommonDialog {
        // The default "" hides the whole row and skips the trimming below.
        mLayoutMatChesWatchSet.visibility = if (messageMatchedWS.isNotEmpty()) View.VISIBLE
        else View.GONE
        if (messageMatchedWS.isNotEmpty()) {
            mTxtMatchesWatchSet.text = messageMatchedWS
            // The listener stays registered, so it runs again on every layout pass.
            // getEllipsisStart(0) is where the ellipsis starts on the first line, or 0 when the
            // line is not ellipsized. A null layout also gives 0, so the text stays unchanged. For
            // example, with the ellipsis at index 10 of "3 matches in set", the kept part "3
            // matches " becomes "3 matches ...", and the replace turns that into "3 matches...".
            mTxtMatchesWatchSet.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val txt: CharSequence = mTxtMatchesWatchSet.text
                        val layout: Layout? = mTxtMatchesWatchSet.layout
                        // Keep only the text before the ellipsis of the first line
                        val subSequence: CharSequence = txt.subSequence(
                            0,
                            layout?.getEllipsisStart(0) ?: 0
                        )
                        if (subSequence.isNotEmpty()) {
                            mTxtMatchesWatchSet.text =
                                "$subSequence...".replace(" ...", "...")
                        }
                    }
                })
        }
        return this
    }

    // set data for dialog
    private fun initRecyclerView(
        data: List<ServiceIconModel>?,
        serviceChanges: ArrayList<Any>?
    ): CommonDialog {
        // Copies the input into a mutable list of ServiceIcon, so a SmartBookingServiceIconModel
        // can sit beside the plain models. Null input gives an empty list.
        val list = ArrayList<ServiceIcon>(data ?: emptyList())

        // Group the smart booking item and its sub item into one item at the top
        val isSmartBooking = list.any { it is ServiceIconModel && it.keyName == "smart_booking" }
        if (isSmartBooking) {
            val smartBookingSource = list.find { it is ServiceIconModel && it.keyName == "smart_booking" }
            val smartBookingIndex = list.indexOf(smartBookingSource)
            // removeAt returns the removed element, so it both takes the smart booking model out
            // of its old position and captures it.
            val smartBooking = smartBookingIndex.takeIf { it != -1 }?.let { list.removeAt(smartBookingIndex) as? ServiceIconModel }
            listOf("booking_matched_watch_set", "go_home_watch_set", "leave_home_watch_set", "smart_chain_booking", "ai_recommendation").run {
                // Only the first element whose keyName is in this list is pulled out. Any later
                // matches keep their places, and with no match the grouped item carries a null
                // sub-item.
                val subItemSource = list.find { it is ServiceIconModel && it.keyName in this }
                val subItemIndex = list.indexOf(subItemSource).takeIf { it != -1 }
                val subItem = subItemIndex?.let { list.removeAt(it) as? ServiceIconModel }
                // The grouped item always goes to index 0. For example, [A, smart_booking, B,
                // go_home_watch_set] becomes [Group(smart_booking, go_home_watch_set), A, B].
                list.add(0, SmartBookingServiceIconModel(smartBooking, subItem))
            }
        }

        // The message is hidden even if setMessage ran earlier, because the icon grid replaces it.
        mTextViewMessage.visibility = View.GONE

        // An empty list leaves both the divider and the grid in their layout state.
        if (rvIcons != null && list.isNotEmpty()) {
            vIconDivider?.visibility = View.VISIBLE
            rvIcons.apply {
                setHasFixedSize(true)
                val layoutManager = GridLayoutManager(this@CommonDialog.context, 2)
                // The grouped smart booking item takes the full row
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The lookup reads the same list the adapter receives, so positions match.
                        // The grouped item fills both columns and every other item takes one.
                        return if (list[position] is SmartBookingServiceIconModel) 2 else 1
                    }
                }
                setLayoutManager(layoutManager)
                val dividerDrawable = ContextCompat.getDrawable(this@CommonDialog.context, R.drawable.grid_divider)
                val dividerItemDecoration = object : DividerItemDecoration(
                    this@CommonDialog.context,
                    DividerItemDecoration.VERTICAL
                ) {}
                // The !! throws if the drawable cannot be loaded.
                dividerItemDecoration.setDrawable(dividerDrawable!!)
                addItemDecoration(dividerItemDecoration)
                adapter = ServiceIconsAdapter(this@CommonDialog.context, list, serviceChanges)
            }
        }
        return this
    }

    /**
     * Keeps the current top, left and right padding of the content view. The bottom becomes 12dp
     * when no title is shown and 0 otherwise, so call this after setTitle. A failure while padding
     * is only printed, and the adapter is still set.
     */
    fun setAdapter(baseRecyclerAdapter: BaseRecyclerAdapter<*, *>?): CommonDialog {
        try {
            val paddingTop = mViewContent.paddingTop
            val paddingLeft = mViewContent.paddingLeft
            val paddingRight = mViewContent.paddingRight
            if (mTextViewTitle.visibility == View.INVISIBLE) {
                val paddingBottom = DeviceDimensionsHelper.convertDpToPixel(12f, context)
                mViewContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            } else {
                mViewContent.setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recyclerView.adapter = baseRecyclerAdapter
        return this
    }

    fun showDivider(): CommonDialog {
        mViewDivider.visibility = View.VISIBLE
        return this
    }

    companion object {
        /**
         * Shows an ALERT with only a message. The title stays INVISIBLE, so the message gets its
         * 6dp gap.
         */
        fun showInfoDialog(mContext: Context, message: String?): CommonDialog {
            val dialog = CommonDialog(mContext, DialogTypeEnum.ALERT)
            dialog.setMessage(message)
            dialog.show()
            return dialog
        }

        /**
         * setTitle runs before setMessage, so a non-empty title makes the message skip its extra
         * gap.
         */
        fun showInfoDialog(mContext: Context, title: String?, message: String?): CommonDialog {
            val dialog = CommonDialog(mContext, DialogTypeEnum.ALERT)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.show()
            return dialog
        }

        fun showInfoDialog(
            mContext: Context,
            headerIconId: Int,
            title: String?,
            message: String?
        ): CommonDialog {
            val dialog = CommonDialog(mContext, DialogTypeEnum.ALERT)
            dialog.setHeaderIcon(headerIconId)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.show()
            return dialog
        }

        /**
         * VALIDATION keeps the dialog cancelable and shows the validation icon view with the
         * layout's default image.
         */
        fun showInfoValidationDialog(mContext: Context, message: String?): CommonDialog {
            val dialog = CommonDialog(mContext, DialogTypeEnum.VALIDATION)
            dialog.setMessage(message)
            dialog.show()
            return dialog
        }

        fun showInfoValidationDialog(
            mContext: Context,
            message: String?,
            validationIcon: Int
        ): CommonDialog {
            val dialog = CommonDialog(mContext, DialogTypeEnum.VALIDATION)
            dialog.setMessage(message)
            dialog.setValidationIcon(validationIcon)
            dialog.show()
            return dialog
        }

        /**
         * show dialog Legend
         */
        fun showLegendDialog(
            context: Context,
            data: List<ServiceIconModel>?,
            serviceChanges: ArrayList<Any>?,
            messageMatchedWS: String = "",
            isSmartBooking: Boolean = false,
        ): CommonDialog {
            // Returned unshown, so the caller must call show. The title is set before the grid is
            // built, and because of the positive button the dialog ends up non-cancelable.
            val commonDialog = CommonDialog(context, DialogTypeEnum.OPTION_LIST_VIEW)

            commonDialog
                .setHeaderIcon(R.drawable.ic_information_with_white_border)
                .setTitle(if (isSmartBooking) "" else context.getString(R.string.title_characteristics))
                .initRecyclerView(data, serviceChanges)
                .setMatchesWatchSet(if(isSmartBooking) "" else messageMatchedWS)
                .setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_close) {
                    // The button handler has already dismissed the dialog before this lambda runs.
                    commonDialog.dismiss()
                }
            return commonDialog
        }

        /**
         * Keeps the models whose isIconMatchedWatchSet returns false. Null input gives a new empty
         * list.
         */
        private fun checkIconMatchedWatchSet(data: List<ServiceIconModel>?): List<ServiceIconModel> {
            if (data != null) {
                return data.filter {
                    !it.isIconMatchedWatchSet()
                }
            }
            return ArrayList()
        }

        fun getConfirmationDialog(
            mContext: Context,
            title: String?,
            message: String?
        ): CommonDialog {
            // Returned unshown and non-cancelable. The caller adds buttons and calls show.
            val dialog = CommonDialog(mContext, DialogTypeEnum.CONFIRMATION)
            dialog.setTitle(title)
            dialog.setMessage(message)
            return dialog
        }

        fun showOptionDialog(
            context: Context,
            options: Array<String>,
            title: String?,
            onItemClicked: (parent: RecyclerView, position: Int, v: View) -> Unit
        ): CommonDialog {
            val commonDialog = CommonDialog(context, DialogTypeEnum.OPTION_LIST_VIEW)

            // The title is set before setAdapter so that the bottom padding reflects whether a
            // title is visible.
            if (title != null) {
                commonDialog.setTitle(title)
            }
            commonDialog.setAdapter(ItemSimpleAdapter(context, ArrayList(options.asList())))
            // The caller's callback runs first and the dialog is dismissed afterwards, so the
            // callback still sees it open.
            ItemClickSupport.addTo(commonDialog.recyclerView)
                .setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
                    override fun onItemClicked(parent: RecyclerView, position: Int, v: View) {
                        onItemClicked(parent, position, v)
                        commonDialog.dismiss()
                    }
                })
            commonDialog.show()
            return commonDialog
        }

        fun getPopupDeclineMatching(
            context: Context,
            bookingId: String?,
            onDismiss: () -> Unit = {},
        ): CommonDialog {
            Dlog.d("bookingId $bookingId")
            val dialog = CommonDialog(context, DialogTypeEnum.ALERT)
            // The icon is hidden before setTitle, so the title keeps the plain padding margin
            // rather than the icon-based one.
            dialog.setHeaderIconNotShow()
            dialog.setTitle(context.getString(R.string.txt_existing_booking_unchanged))
            // bookingId.toString() turns a null id into the text "null" in the message.
            dialog.setMessage(
                context.getString(
                    R.string.txt_add_load_to_booking_content_when_driver_declines_booking_or_timeout,
                    bookingId.toString()
                )
            )
            // The dialog is already dismissed when this runs, and onDismiss follows.
            dialog.setPositiveButtonText(R.string.txt_acknowledge) {
                it.dismiss()
                onDismiss.invoke()
            }
            return dialog
        }
    }

    init {
        // The window feature must be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common_layout)
        mType = type
        // The window fills the screen with no dim and a transparent background, so the layout
        // draws its own backdrop and mViewMain catches what would otherwise be outside taps.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawableResource(R.color.cl_float_transparent)
        mViewMain = findViewById(R.id.dialog_view_main)
        mViewParent = findViewById(R.id.dialog_view_parent_content)
        mViewContent = findViewById(R.id.dialog_view_content)
        mImageValidation = findViewById(R.id.dialog_img_icon_validation)
        mViewHeadIcon = findViewById(R.id.dialog_view_head_icon)
        mTextViewTitle = findViewById(R.id.dialog_tv_title)
        mTextViewMessage = findViewById(R.id.dialog_tv_message)
        rvIcons = findViewById(R.id.rvServiceIcons)
        vIconDivider = findViewById(R.id.vIconDivider)
        mViewButton = findViewById(R.id.dialog_view_button)
        mViewButtonFirst = findViewById(R.id.dialog_view_button_1st)
        mNegativeBtn = findViewById(R.id.dialog_btn_negative)
        mPositiveBtn = findViewById(R.id.dialog_btn_positive)
        mViewDivider = findViewById(R.id.dialog_view_divider)
        recyclerView = findViewById(R.id.dialog_list_view)
        mLayoutMatChesWatchSet = findViewById(R.id.layout_matches_watch_set)
        mTxtMatchesWatchSet = findViewById(R.id.tv_match_watch_set_number)
        // Each handler reads isCancelable at click time, so a later setCancelable or button setter
        // still controls whether a background tap closes the dialog.
        mViewMain.setOnClickListener { if (isCancelable) dismiss() }
        mViewParent.setOnClickListener { if (isCancelable) dismiss() }
        mViewContent.setOnClickListener { if (isCancelable) dismiss() }
        // Runs after every view is assigned, because its branches touch those views.
        handleLayoutWithType()
    }
}
