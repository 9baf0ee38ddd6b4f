/*
 * Lists the services of a booking as icons using one of two layouts: a single service with its
 * name, quantity badge and removed marker, or a smart-booking pair of two icons. getItemViewType
 * picks the layout from the model's class, and onBindViewHolder hands each item to whichever
 * holder type it received. A service that EditBookingHelper reports as changed in serviceChanges
 * gets its red icon and a red badge; otherwise it gets its white icon and a yellow badge. A
 * service with a navigation deep link gets a trailing question-mark icon in its name, which opens
 * HotLineSelectionActivity with the deep link's tag. All rows share one click throttle.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.HotLineSelectionActivity
import com.lanlatix.driver.databinding.ItemServiceIconBinding
import com.lanlatix.driver.databinding.ItemSmartBookingServiceIconBinding
import com.lanlatix.driver.model.ServiceIcon
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.model.SmartBookingServiceIconModel
import com.lanlatix.driver.ui.widget.CenterImageSpan
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.EditBookingHelper
import com.squareup.picasso.Picasso

class ServiceIconsAdapter(
    val context: Context,
    private val dataInput: List<ServiceIcon>?,
    private var serviceChanges: ArrayList<Any>?
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Supplies the item count and the items to bind; getItemViewType reads dataInput, which holds
     * the same list.
     */
    private var mData = dataInput
    /**
     * This value is held per adapter rather than per row, so a tap on any question icon within a
     * second of a tap on another is ignored.
     */
    var lastClickTime = 0L

    companion object {
        private const val NORMAL_ITEM_TYPE = 0
        private const val SMART_BOOKING_ITEM_TYPE = 1
        /**
         * Milliseconds, compared against differences of System.currentTimeMillis().
         */
        private const val THROTTLE_DURATION = 1000
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SMART_BOOKING_ITEM_TYPE)
            SmartBookingServiceIconViewHolder(
                ItemSmartBookingServiceIconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        else
            ServiceIconsViewHolder(
                ItemServiceIconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    override fun getItemViewType(position: Int): Int {
        // With a null list the check sees null, which is not a SmartBookingServiceIconModel, so
        // the normal type is returned.
        val isSmartBookingIcon = dataInput?.get(position) is SmartBookingServiceIconModel
        return if (isSmartBookingIcon) SMART_BOOKING_ITEM_TYPE else NORMAL_ITEM_TYPE
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        when (vh) {
            is SmartBookingServiceIconViewHolder -> {
                vh.bind(icon = mData?.get(position))
            }

            is ServiceIconsViewHolder -> {
                vh.bind(icon = mData?.get(position))
            }
        }
    }

    inner class ServiceIconsViewHolder(private val binding: ItemServiceIconBinding)
        : RecyclerView.ViewHolder(binding.root) {
        /**
         * Anything other than a ServiceIconModel, including null, leaves the holder's views
         * exactly as they were bound last time.
         */
        fun bind(icon: ServiceIcon?) {
            if(icon is ServiceIconModel) {
                // Passes -1 as the position and the icon's keyName as the field to look up in
                // serviceChanges.
                val isValueChanged = isValueChanged(
                    serviceChanges, -1, icon.keyName
                )
                if (isValueChanged) {
                    icon.redIconUrl?.let { iconUrl ->
                        Picasso.get().load(iconUrl)
                            .fit().centerInside().noFade()
                            .into(binding.ivIcon)
                    }
                } else {
                    icon.whiteIconUrl?.let { iconUrl ->
                        Picasso.get().load(iconUrl)
                            .fit().centerInside().noFade()
                            .into(binding.ivIcon)
                    }
                }
                // The badge appears only for a quantity of 2 or more. For example, a quantity of 3
                // on a changed service shows "3" on the red circle, while an unchanged service
                // shows it on the yellow circle.
                if (icon.quantity > 1) {
                    binding.tvDriverQuantity.text = icon.quantity.toString()
                    binding.tvDriverQuantity.setBackgroundResource(
                        getServiceQuantityBackground(
                            isValueChanged
                        )
                    )
                    binding.tvDriverQuantity.visibility = View.VISIBLE
                } else {
                    binding.tvDriverQuantity.visibility = View.GONE
                }
                // isDeleted is nullable, and null is treated the same as false.
                if (icon.isDeleted == true) {
                    binding.ivRemoved.visibility = View.VISIBLE
                } else {
                    binding.ivRemoved.visibility = View.GONE
                }

                // The name is reset before the span is built, so each bind appends the question
                // icon to fresh text instead of stacking icons on a recycled view.
                binding.tvName.text = icon.name ?: ""
                if (!icon.navigationDeepLink.isNullOrEmpty()) {
                    setupIconQuestionIcon(icon)
                }
            }
        }

        /**
         * Appends a space to the current name, draws the drawable over that last character, and
         * makes the same character clickable. For example, "Helper" becomes "Helper " with length
         * 7, and both spans cover index 6 to 7. The click still works when the drawable is
         * missing, but the character then shows as a plain space.
         */
        fun setupIconQuestionIcon(icon: ServiceIconModel) {
            val text = binding.tvName.text.toString() + " "
            val spannable = SpannableString(text)
            val drawable: Drawable? =
                context.getDrawable(R.drawable.ic_yellow_quesion)
            if (drawable != null) {
                // The bounds are shifted 5px to the right, which leaves a gap after the text while
                // the drawable keeps its intrinsic size.
                drawable.setBounds(
                    5,
                    0,
                    drawable.intrinsicWidth + 5,
                    drawable.intrinsicHeight
                )
                spannable.setSpan(
                    CenterImageSpan(drawable),
                    spannable.length - 1,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val currentTime = System.currentTimeMillis()
                    // For example, if the last accepted tap was at 10,000 ms, a tap at 10,600 ms
                    // is dropped (600 < 1000), and a tap at 11,200 ms goes through and becomes the
                    // new reference time.
                    if (currentTime - lastClickTime < THROTTLE_DURATION) {
                        return
                    }
                    lastClickTime = currentTime
                    // Reads the tag query parameter of the deep link and trims it, so " abc "
                    // becomes "abc". A missing parameter or a missing link gives an empty string.
                    val tag = icon.navigationDeepLink?.let { deepLink ->
                        Uri.parse(deepLink).getQueryParameter("tag")?.trim()
                    } ?: ""
                    val nameTag = icon.name ?: ""
                    navigateToArticle(context, tag, nameTag, isNeedFinish = true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Removes the underline that ClickableSpan draws by default.
                    ds.isUnderlineText = false
                }
            }, spannable.length - 1, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            binding.tvName.text = spannable
            // Without LinkMovementMethod the ClickableSpan never receives taps. Assigning it
            // switches the view to clickable and long-clickable, so both are turned off again
            // afterwards.
            binding.tvName.movementMethod = LinkMovementMethod.getInstance()
            binding.tvName.isClickable = false
            binding.tvName.isLongClickable = false
        }
    }

    inner class SmartBookingServiceIconViewHolder(private val binding: ItemSmartBookingServiceIconBinding)
        : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both icons are loaded from their white URLs. The names are set only when present, so a
         * missing name keeps whatever text the recycled holder already showed.
         */
        fun bind(icon: ServiceIcon?) {
            if (icon is SmartBookingServiceIconModel) {
                val smartBookingIcon = icon.smartBookingIcon
                val smartBookingVarietiesIcon = icon.smartBookingVarietiesIcon

                Picasso.get().load(smartBookingIcon?.whiteIconUrl)
                    .fit()
                    .centerInside()
                    .noFade()
                    .into(binding.smartBookingIcon.ivIcon)
                Picasso.get().load(smartBookingVarietiesIcon?.whiteIconUrl)
                    .fit()
                    .centerInside()
                    .noFade()
                    .into(binding.smartBookingVarietyIcon.ivIcon)

                smartBookingIcon?.name?.let {
                    binding.smartBookingIcon.tvName.text = it
                }
                smartBookingVarietiesIcon?.name?.let {
                    binding.smartBookingVarietyIcon.tvName.text = it
                }
            }
        }
    }

    private fun isValueChanged(fieldsChanges: ArrayList<Any>?, position: Int, fieldName: String?): Boolean {
        return EditBookingHelper.isValueChanged(fieldsChanges, position, fieldName)
    }

    /**
     * Builds a HotLineSelectionActivity intent that marks an article selection and carries the
     * tag, the display name and the finish flag, then starts it from the given context.
     */
    internal fun navigateToArticle(context: Context, tag: String, nameTag: String = "", isNeedFinish: Boolean = false) {
        Dlog.d("tag = $tag nameTag = $nameTag isNeedFinish = $isNeedFinish")
        val intent = Intent(context, HotLineSelectionActivity::class.java)
        intent.putExtra("BUNDLE_FRESHCHAT_SELECTED_ARTICLE", true)
        intent.putExtra("BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG", tag)
        intent.putExtra("BUNDLE_NAME_TAG", nameTag)
        intent.putExtra("BUNDLE_IS_NEED_FINISH", isNeedFinish)
        context.startActivity(intent)
    }

    /**
     * Red is used for a changed service and yellow for any other, matching the icon colour that
     * bind chooses.
     */
    private fun getServiceQuantityBackground(isValueChanged: Boolean): Int {
        return when {
            isValueChanged -> R.drawable.circle_red_with_white_border
            else -> R.drawable.circle_yellow
        }
    }

}
