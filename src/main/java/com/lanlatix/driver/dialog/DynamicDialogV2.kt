/*
 * Shows a full-screen dialog fragment whose body is built at runtime from a PopupEyePopups model
 * and whose two buttons are styled from caller-supplied values. A Builder collects the settings,
 * newInstance packs them into the argument Bundle, and onCreate reads them back into fields, so
 * the configuration lives in the arguments rather than in constructor state. onViewCreated then
 * runs the setup methods, which append title, subtitle and content TextViews to llDynamicContent.
 * For popup type "ar_dc_ba", checkbox items go into a tagged RecyclerView backed by
 * PolicyCheckboxAdapter, and the positive button looks it up again to decide whether to proceed.
 * If the model is absent, the dialog dismisses itself instead of showing.
 */
package com.lanlatix.driver.dialog

import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.PolicyCheckboxAdapter
import com.lanlatix.driver.data.popups.models.PopupEyePopups
import com.lanlatix.driver.data.popups.models.PopupEyePopupsItem
import com.lanlatix.driver.databinding.FragmentDynamicDialogV2Binding
import com.lanlatix.driver.enums.DynamicDialogType
import com.lanlatix.driver.interfaces.DialogListener
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.extensions.highlightText
import com.lanlatix.driver.util.extensions.setUrl

class DynamicDialogV2 : CustomDialogFragment() {
    private lateinit var binding: FragmentDynamicDialogV2Binding
    /**
     * Stays CUSTOM when the arguments lack a type or hold a value of another class, because
     * onCreate falls back to CUSTOM in both cases.
     */
    private var dialogType = DynamicDialogType.CUSTOM
    /**
     * Both defaults match the Builder defaults and the fallback values passed to getBoolean in
     * onCreate.
     */
    private var isDialogCancelable = true
    private var isCancelTouchOutside = false

    /**
     * Left uninitialised when the arguments carry no model; onViewCreated checks isInitialized
     * before any setup method reads it, since reading it unset would throw.
     */
    private lateinit var popupEyePopups: PopupEyePopups

    // Listener
    private var onDismissListener: DialogListener.OnDismissListener? = null

    // Negative button
    private var negativeText: String? = null
    /**
     * Zero means "not set" for this and the other numeric button fields: newInstance writes 0 for
     * a null Builder value, and the setup methods skip styling on 0, so a colour or size of
     * exactly 0 is never applied.
     */
    private var negativeTextColor: Int = 0
    private var negativeTextSize: Float = 0F
    private var negativeBackgroundColor: Int = 0
    private var negativeListener: DialogListener.OnClickListener? = null

    // Positive button
    private var positiveText: String? = null
    private var positiveTextColor: Int = 0
    private var positiveTextSize: Float = 0F
    private var positiveBackgroundColor: Int = 0
    private var positiveListener: DialogListener.OnClickListener? = null

    /**
     * Set directly on the instance, not through the arguments, so it is not kept in the Bundle and
     * is null on a newly created instance. It is invoked last in onViewCreated with the positive
     * button and the view's lifecycle owner.
     */
    var onViewCreated: ((positiveButton: Button, lifecycleOwner: LifecycleOwner) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog is created from it.
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        arguments?.let {
            // getSerializable returns null for a missing key, and the is-check then yields CUSTOM.
            val type = it.getSerializable("ARG_DIALOG_TYPE")
            dialogType = if (type is DynamicDialogType) type else DynamicDialogType.CUSTOM

            // Popup eye popups
            val popupEyePopups = it.getParcelable<PopupEyePopups>("ARG_POPUP_EYE_POPUPS")
            // Only assigns when present, which leaves the lateinit field unset as the signal for
            // onViewCreated to dismiss.
            if (popupEyePopups != null) {
                this.popupEyePopups = popupEyePopups
            }

            isDialogCancelable = it.getBoolean("ARG_CANCELABLE", true)
            isCancelTouchOutside = it.getBoolean("ARG_CANCEL_TOUCH_OUTSIDE", false)
            // Listener
            onDismissListener = it.getParcelable("ARG_DISMISS_LISTENER")
            // Negative button
            negativeText = it.getString("ARG_NEGATIVE_TEXT")
            // getInt and getFloat return 0 for absent keys, which matches the "not set" sentinel
            // used by the button setup.
            negativeTextColor = it.getInt("ARG_NEGATIVE_TEXT_COLOR")
            negativeTextSize = it.getFloat("ARG_NEGATIVE_TEXT_SIZE")
            negativeBackgroundColor = it.getInt("ARG_NEGATIVE_BACKGROUND_COLOR")
            negativeListener = it.getParcelable("ARG_NEGATIVE_LISTENER")
            // Positive button
            positiveText = it.getString("ARG_POSITIVE_TEXT")
            positiveTextColor = it.getInt("ARG_POSITIVE_TEXT_COLOR")
            positiveTextSize = it.getFloat("ARG_POSITIVE_TEXT_SIZE")
            positiveBackgroundColor = it.getInt("ARG_POSITIVE_BACKGROUND_COLOR")
            positiveListener = it.getParcelable("ARG_POSITIVE_LISTENER")
        }
        // Applies the flag through DialogFragment, which governs whether back press can cancel the
        // dialog.
        isCancelable = isDialogCancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requests no title before the view exists, since a window feature cannot be requested
        // after content has been added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The window fills the screen with a transparent background and no dim, so the layout's
        // own root acts as the backdrop that cancelWhenTouchOutside listens on.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context?.let {
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(it, R.color.cl_float_transparent)
                )
            )
        }
        // The binding is assigned here and every setup method and click handler reads it
        // afterwards.
        binding = FragmentDynamicDialogV2Binding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model there is nothing to render, so none of the setup runs.
        if (::popupEyePopups.isInitialized) {
            setupIcon()
            setupContent()
            setupNegativeButton()
            setupPositiveButton()
            cancelWhenTouchOutside()
            // Runs after all setup, so the callback sees the button's final text, visibility and
            // click listener; a callback that sets its own click listener replaces the one
            // installed by setupPositiveButton.
            onViewCreated?.invoke(binding.btnPositive, viewLifecycleOwner)
        } else {
            // dismissAllowingStateLoss does not throw if the state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Because the check is "!= true", the listener also fires when the fragment has no activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The fragment also comes here when its view goes for a configuration change; the dialog
        // then comes back, so the listener hears only of a real dismissal.
        if (activity?.isChangingConfigurations != true) onDismissListener?.onDismiss()
    }

    /**
     * An icon that is null, empty or equal to "missing.png" in any letter case hides the image
     * container and gives svContainer 10dp top and 20dp bottom padding; any other value is loaded
     * into ivIcon. Padding changes only in the no-icon branch.
     */
    private fun setupIcon() {
        val popUpItem = popupEyePopups
        // No icon
        if (popUpItem.icon.isNullOrEmpty() || popUpItem.icon.equals("missing.png", true)) {
            binding.imageContainer.visibility = View.GONE
            context?.run {
                // Padding top: 10dp | bottom: 20dp
                val paddingTop = DeviceDimensionsHelper.convertDpToPixel(10F, context!!).toInt()
                val paddingBottom = DeviceDimensionsHelper.convertDpToPixel(20F, context!!).toInt()
                binding.svContainer.setPadding(0, paddingTop, 0, paddingBottom)
            }
        }
        // Has icon
        else {
            context?.let {
                ImageUtil.loadImageViewNotPlaceHolder(it, popUpItem.icon, binding.ivIcon)
            }
        }
    }

    /**
     * The popup type is compared case-insensitively, so "AR_DC_BA" also takes the policy path.
     * Otherwise each item is handed in list order to setupForItemIsText, and a null list adds no
     * content views.
     */
    private fun setupContent() {
        val popUpItem = popupEyePopups
        // Type of popup is [ar_dc_ba]
        if (popUpItem.popupType.equals("ar_dc_ba", true)) {
            createTypeAcceptPoliciesView(popUpItem)
        } else {
            // Dynamic generation of the view, from the child elements received
            popUpItem.popupItems?.forEach { setupForItemIsText(it) }
        }
    }

    /**
     * Styling is applied even when the button ends up hidden. ALERT hides the button whatever text
     * was set, and CONFIRMATION overrides any negativeText with the "no" string resource. Any
     * other type shows the button only if negativeText is non-null; for example, CUSTOM with
     * setNegativeText("Later") shows "Later".
     */
    private fun setupNegativeButton() {
        // Text color
        if (negativeTextColor != 0) {
            binding.btnNegative.setTextColor(negativeTextColor)
        }
        // Text size
        if (negativeTextSize != 0F) {
            binding.btnNegative.textSize = negativeTextSize
        }
        // Background color
        if (negativeBackgroundColor != 0) {
            binding.btnNegative.setBackgroundColor(negativeBackgroundColor)
        }
        // Listener onClick
        binding.btnNegative.setOnClickListener {
            // The negative listener runs before the dismissal, and so before onDismiss notifies
            // the dismiss listener.
            negativeListener?.onClick(it)
            dismissAllowingStateLoss()
        }
        // Display button
        when (dialogType) {
            DynamicDialogType.ALERT -> {
                binding.btnNegative.visibility = View.GONE
            }
            DynamicDialogType.CONFIRMATION -> {
                binding.btnNegative.text = context?.getString(R.string.lanlatix_alert_dialog_lbl_no)
                binding.btnNegative.visibility = View.VISIBLE
            }
            else -> {
                if (negativeText != null) {
                    binding.btnNegative.text = negativeText
                    binding.btnNegative.visibility = View.VISIBLE
                } else {
                    binding.btnNegative.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Unlike the negative button, a click here can leave the dialog open when the policy
     * checkboxes are not all agreed.
     */
    private fun setupPositiveButton() {
        // Text color
        if (positiveTextColor != 0) {
            binding.btnPositive.setTextColor(positiveTextColor)
        }
        // Text size
        if (positiveTextSize != 0F) {
            binding.btnPositive.textSize = positiveTextSize
        }
        // Background color
        if (positiveBackgroundColor != 0) {
            binding.btnPositive.setBackgroundColor(positiveBackgroundColor)
        }

        // Listener onClick
        binding.btnPositive.setOnClickListener {
            // Type of popup is [ar_dc_ba]
            if (popupEyePopups.popupType.equals("ar_dc_ba", true)) {
                // findViewWithTag searches llDynamicContent and its children for the tag set in
                // createTypeAcceptPoliciesView. If no such RecyclerView exists, for example
                // because context was null when the content was built, the dialog closes without
                // calling the positive listener.
                val recyclerView = binding.llDynamicContent.findViewWithTag<RecyclerView>("POLICY_RECYCLER_VIEW_TAG")
                val adapter = recyclerView?.adapter
                val policyCheckbox = if (adapter is PolicyCheckboxAdapter) adapter else null
                // Validate check box
                if (policyCheckbox == null) {
                    dismissAllowingStateLoss()
                } else {
                    // When driver agree all checkbox
                    if (policyCheckbox.isDriverAgreeAllValues()) {
                        // Handle positive button
                        positiveListener?.onClick(it)
                        dismissAllowingStateLoss()
                    }
                    // When driver don't agree all checkbox
                    else {
                        context?.let {
                            val txtUncheck = it.getString(R.string.txt_accept_booking_polices_alert)
                            Toast.makeText(it, txtUncheck, Toast.LENGTH_LONG).show()
                        }
                        // The dialog stays open in this branch, so the driver can tick the
                        // remaining boxes and press again.
                        policyCheckbox.alertDriverMustAgreesAllPolicies()
                    }
                }
            }
            // Other type of popup
            else {
                // Handle positive button
                positiveListener?.onClick(it)
                dismissAllowingStateLoss()
            }
        }

        // Display button
        displayButton()
    }

    /**
     * Precedence runs from type to text: ALERT always shows the "ok" string and CONFIRMATION the
     * "yes" string, ignoring positiveText. Any other type shows positiveText if it was set, and
     * otherwise hides the button, so CUSTOM with no positive text has no positive button.
     */
    private fun displayButton() {
        when {
            dialogType == DynamicDialogType.ALERT -> {
                binding.btnPositive.text = context?.getString(R.string.lanlatix_alert_dialog_lbl_ok)
                binding.btnPositive.visibility = View.VISIBLE
            }
            dialogType == DynamicDialogType.CONFIRMATION -> {
                binding.btnPositive.text = context?.getString(R.string.lanlatix_alert_dialog_lbl_yes)
                binding.btnPositive.visibility = View.VISIBLE
            }
            positiveText != null -> {
                binding.btnPositive.text = positiveText
                binding.btnPositive.visibility = View.VISIBLE
            }
            else -> {
                binding.btnPositive.visibility = View.GONE
            }
        }
    }

    /**
     * Uses dialog.dismiss rather than cancel, and dismiss is not governed by the cancelable flag,
     * so the tap dismisses even when isDialogCancelable is false.
     */
    private fun cancelWhenTouchOutside() {
        if (isCancelTouchOutside) {
            binding.dialogMainContainer.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Only items whose itemType is exactly "ar_dc_ba_cb" go to the checkbox list; unlike the
     * popupType check, this match is case-sensitive. All other items become text views
     * immediately, so every text view appears above the list whatever its position in the data.
     * For example, [title, cb, cb, content] renders title, then content, then a list of two
     * checkboxes.
     */
    private fun createTypeAcceptPoliciesView(popUpItem: PopupEyePopups) {
        val checkBoxPopups: MutableList<PopupEyePopupsItem> = mutableListOf()
        popUpItem.popupItems?.forEach {
            if (it.itemType == "ar_dc_ba_cb") {
                checkBoxPopups.add(it)
            } else {
                setupForItemIsText(it)
            }
        }
        // With no context, no RecyclerView is added and the positive button later falls into its
        // "no adapter" branch.
        context?.let {
            val manager = LinearLayoutManager(it)
            manager.orientation = RecyclerView.VERTICAL
            val dividerItemDecorator =
                DividerItemDecoration(it, DividerItemDecoration.VERTICAL)

            // The default divider stays in use if this drawable cannot be loaded.
            val dividerDrawable = ContextCompat.getDrawable(it, R.drawable.div_vertical_8dp)
            if (dividerDrawable != null) {
                dividerItemDecorator.setDrawable(dividerDrawable)
            }
            val rvListQuotes =
                RecyclerView(it).apply {
                    // Tag to find in handle onClick of positive button
                    tag = "POLICY_RECYCLER_VIEW_TAG"
                    // Layout params
                    val lyParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // Adds a small top margin taken from margin_component_small_new, or 0 if
                    // resources is null.
                    lyParams.setMargins(
                        0,
                        resources?.getDimensionPixelSize(R.dimen.margin_component_small_new) ?: 0,
                        0,
                        0
                    )
                    layoutParams = lyParams

                    // Item decoration
                    addItemDecoration(dividerItemDecorator)

                    // Size does not depend on the adapter content
                    setHasFixedSize(true)
                    layoutManager = manager
                }

            // The adapter receives the collected checkbox items in their original order.
            rvListQuotes.adapter = PolicyCheckboxAdapter(checkBoxPopups)
            binding.llDynamicContent.addView(rvListQuotes)
        }
    }

    /**
     * Types are matched by substring, and "subtitle" is tested before "title" because it also
     * contains "title". For example, "x_subtitle" becomes a subtitle view, not a title. A null
     * type or one containing none of the three words adds nothing.
     */
    private fun setupForItemIsText(popUpItem: PopupEyePopupsItem) {
        when {
            popUpItem.itemType?.contains("subtitle") == true -> {
                createTypeSubtitleView(popUpItem)
            }
            popUpItem.itemType?.contains("title") == true -> {
                createTypeTitleView(popUpItem)
            }
            popUpItem.itemType?.contains("content") == true -> {
                createTypeContentView(popUpItem)
            }
        }
    }

    private fun createTypeSubtitleView(popUpItem: PopupEyePopupsItem) {
        val stringContent = popUpItem.content
        val textView = TextView(context)

        // The single-argument setTextAppearance exists only from API 23, so older versions use the
        // overload that takes a context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) textView.setTextAppearance(
            textView.context,
            R.style.CommonSubtitleTextViewStyle
        )
        else textView.setTextAppearance(R.style.CommonSubtitleTextViewStyle)

        val lyParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Subtitles and titles use margin_component_small_new as their top margin, while content
        // views use margin_component_small.
        lyParams.setMargins(0, textView.context?.resources?.getDimensionPixelSize(R.dimen.margin_component_small_new) ?: 0, 0, 0)
        textView.layoutParams = lyParams
        textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        textView.text = stringContent


        // Each item's content is passed to both helpers on the same view, with setupUrl running
        // after highlightText.
        highlightText(popUpItem, textView)
        setupUrl(popUpItem, textView)
        binding.llDynamicContent.addView(textView)
    }

    private fun createTypeTitleView(popUpItem: PopupEyePopupsItem) {
        val stringContent = popUpItem.content
        val textView = TextView(context)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) textView.setTextAppearance(
            textView.context,
            R.style.CommonYellowTitleDialogTextStyle
        )
        else textView.setTextAppearance(R.style.CommonYellowTitleDialogTextStyle)

        val lyParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        lyParams.setMargins(0, textView.context?.resources?.getDimensionPixelSize(R.dimen.margin_component_small_new) ?: 0, 0, 0)
        textView.layoutParams = lyParams
        textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        textView.text = stringContent
        // Bold is forced on top of whatever the title style defines.
        textView.setTypeface(null, Typeface.BOLD)

        highlightText(popUpItem, textView)
        setupUrl(popUpItem, textView)
        binding.llDynamicContent.addView(textView)
    }

    private fun createTypeContentView(popUpItem: PopupEyePopupsItem) {
        val stringContent = popUpItem.content
        val textView = TextView(context)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) textView.setTextAppearance(
            textView.context,
            R.style.CommonContentDialogTextStyle
        )
        else textView.setTextAppearance(R.style.CommonContentDialogTextStyle)

        val lyParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // This is the one text builder whose top margin comes from margin_component_small.
        lyParams.setMargins(0, textView.context?.resources?.getDimensionPixelSize(R.dimen.margin_component_small) ?: 0, 0, 0)
        textView.layoutParams = lyParams
        textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        textView.text = stringContent

        highlightText(popUpItem, textView)
        setupUrl(popUpItem, textView)
        binding.llDynamicContent.addView(textView)
    }

    /**
     * Calls with an item and a view resolve to this private member. The call on textView below has
     * a TextView receiver, so it resolves to the imported extension instead.
     */
    private fun highlightText(
        popupsItem: PopupEyePopupsItem,
        textView: TextView
    ) {
        val content = popupsItem.content
        val highlightedText = popupsItem.highlightText
        val highlightColor = popupsItem.highlightColor
        textView.highlightText(content, highlightedText, highlightColor)
    }

    private fun setupUrl(
        popupsItem: PopupEyePopupsItem,
        textView: TextView
    ) {
        val content = popupsItem.content
        val url = popupsItem.linkUrl
        val linkText = popupsItem.linkText
        // The link colour is taken from the item's highlightColor, as there is no separate link
        // colour field.
        val textColor = popupsItem.highlightColor
        textView.setUrl(content, url, linkText, textColor)
    }

    /**
     * The model is a required constructor argument, so every built dialog carries one. dialogType
     * alone keeps a public setter; the other settings change only through the chained methods.
     */
    class Builder(val popupEyePopups: PopupEyePopups) {
        // Type of dialog
        var dialogType = DynamicDialogType.CUSTOM
        var isDialogCancelable = true
            private set
        var isCancelTouchOutside = false
            private set

        // Listener
        var onDismissListener: DialogListener.OnDismissListener? = null
            private set

        // Negative button
        var negativeText: String? = null
            private set
        /**
         * The numeric settings are nullable so that "not set" is distinct from a value;
         * newInstance turns null into the 0 sentinel.
         */
        var negativeTextColor: Int? = null
            private set
        var negativeTextSize: Float? = null
            private set
        var negativeBackgroundColor: Int? = null
            private set
        var negativeListener: DialogListener.OnClickListener? = null
            private set

        // Positive button
        var positiveText: String? = null
            private set
        var positiveTextColor: Int? = null
            private set
        var positiveTextSize: Float? = null
            private set
        var positiveBackgroundColor: Int? = null
            private set
        var positiveListener: DialogListener.OnClickListener? = null
            private set

        /**
         * Sets the type of the dialog.
         */
        fun setDialogType(dynamicDialogType: DynamicDialogType) = apply { this.dialogType = dynamicDialogType }

        /**
         * cancelable parameter passed to dialog fragment.
         *
         * If true (default), the dialog is cancelable.
         * If false, the dialog is not cancelable.
         */
        fun setIsCancelable(isDialogCancelable: Boolean) = apply { this.isDialogCancelable = isDialogCancelable }

        /**
         * Specifies whether the dialog should be canceled when touching outside the dialog bounds.
         *
         * If true, the dialog will be canceled when touching outside the dialog bounds.
         * If false (default), the dialog will not be canceled when touching outside the dialog bounds.
         */
        fun setIsCancelTouchOutside(isCancelTouchOutside: Boolean) = apply { this.isCancelTouchOutside = isCancelTouchOutside }

        // Listener
        /**
         * Sets the listener to be called when the dialog is dismissed.
         */
        fun setOnDismissListener(onDismissListener: DialogListener.OnDismissListener) =
            apply { this.onDismissListener = onDismissListener }

        // Negative button
        /**
         * Sets the negative button text.
         */
        fun setNegativeText(negativeText: String) = apply { this.negativeText = negativeText }

        /**
         * Sets the negative button text color.
         */
        fun setNegativeTextColor(negativeTextColor: Int) = apply { this.negativeTextColor = negativeTextColor }

        /**
         * Sets the negative button text size.
         */
        fun setNegativeTextSize(negativeTextSize: Float) = apply { this.negativeTextSize = negativeTextSize }

        /**
         * Sets the negative button background color.
         */
        fun setNegativeBackgroundColor(negativeBackgroundColor: Int) =
            apply { this.negativeBackgroundColor = negativeBackgroundColor }

        /**
         * Sets the listener for the negative button click events.
         */
        fun setNegativeListener(negativeListener: DialogListener.OnClickListener) =
            apply { this.negativeListener = negativeListener }

        // Positive button
        /**
         * Sets the positive button text.
         */
        fun setPositiveText(positiveText: String) = apply { this.positiveText = positiveText }

        /**
         * Sets the positive button text color.
         */
        fun setPositiveTextColor(positiveTextColor: Int) = apply { this.positiveTextColor = positiveTextColor }

        /**
         * Sets the positive button text size.
         */
        fun setPositiveTextSize(positiveTextSize: Float) = apply { this.positiveTextSize = positiveTextSize }

        /**
         * Sets the positive button background color.
         */
        fun setPositiveBackgroundColor(positiveBackgroundColor: Int) =
            apply { this.positiveBackgroundColor = positiveBackgroundColor }

        /**
         * Sets the listener for the positive button click events.
         */
        fun setPositiveListener(positiveListener: DialogListener.OnClickListener) =
            apply { this.positiveListener = positiveListener }

        /**
         * Builds and returns a new DynamicDialogV2 instance based on the configured parameters.
         */
        fun build() = newInstance(this)
    }

    /**
     * The argument keys written here must match those read in onCreate, or the setting silently
     * falls back to its default.
     */
    companion object Companion {
        const val TAG = "DynamicDialogV2"

        /**
         * putParcelable requires the dismiss and click listeners to be Parcelable, which is what
         * lets them travel inside the arguments.
         */
        fun newInstance(builder: Builder): DynamicDialogV2 {
            val args = Bundle()
            args.putSerializable("ARG_DIALOG_TYPE", builder.dialogType)
            // Popup eye popup
            args.putParcelable("ARG_POPUP_EYE_POPUPS", builder.popupEyePopups)
            // Set can cancel
            args.putBoolean("ARG_CANCELABLE", builder.isDialogCancelable)
            // Set cancel touch outside
            args.putBoolean("ARG_CANCEL_TOUCH_OUTSIDE", builder.isCancelTouchOutside)
            // Set listener
            args.putParcelable("ARG_DISMISS_LISTENER", builder.onDismissListener)
            // Negative button
            args.putString("ARG_NEGATIVE_TEXT", builder.negativeText)
            // Null becomes 0, which the setup methods read as "leave the layout's value".
            args.putInt("ARG_NEGATIVE_TEXT_COLOR", builder.negativeTextColor ?: 0)
            args.putFloat("ARG_NEGATIVE_TEXT_SIZE", builder.negativeTextSize ?: 0F)
            args.putInt("ARG_NEGATIVE_BACKGROUND_COLOR", builder.negativeBackgroundColor ?: 0)
            args.putParcelable("ARG_NEGATIVE_LISTENER", builder.negativeListener)
            // Positive button
            args.putString("ARG_POSITIVE_TEXT", builder.positiveText)
            args.putInt("ARG_POSITIVE_TEXT_COLOR", builder.positiveTextColor ?: 0)
            args.putFloat("ARG_POSITIVE_TEXT_SIZE", builder.positiveTextSize ?: 0F)
            args.putInt("ARG_POSITIVE_BACKGROUND_COLOR", builder.positiveBackgroundColor ?: 0)
            args.putParcelable("ARG_POSITIVE_LISTENER", builder.positiveListener)
            // Arguments are attached before the instance is returned, so they are in place before
            // the fragment is added and onCreate reads them.
            return DynamicDialogV2().apply {
                arguments = args
            }
        }
    }
}
