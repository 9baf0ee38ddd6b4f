/*
 * Lists policy texts, each with a checkbox, and tracks which ones the driver has ticked so callers
 * can tell whether all were accepted. Each bind wires row clicks to toggle the checkbox and wires
 * checkbox changes to add or remove that position in checkedList. It then restores the stored
 * state and styles the text with highlights and a link. alertDriverMustAgreesAllPolicies switches
 * rows to the red checkbox tint by rebinding, and isDriverAgreeAllValues compares the tick count
 * with the item count.
 */
package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.data.popups.models.PopupEyePopupsItem
import com.lanlatix.driver.databinding.ItemPolicyCheckboxBinding
import com.lanlatix.driver.ui.widget.EllipsizeSpannableTextView
import com.lanlatix.driver.util.extensions.highlightText
import com.lanlatix.driver.util.extensions.setUrl
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges

class PolicyCheckboxAdapter(private val popupsItems: List<PopupEyePopupsItem>) :
    RecyclerView.Adapter<PolicyCheckboxAdapter.PolicyCheckBoxViewModel>() {

    private var isAlert = false
    /**
     * Holds only ticked positions, each mapped to true. Unticking removes the key, so the map size
     * equals the number of ticked rows.
     */
    private val checkedList: HashMap<Int, Boolean> by lazy {
        hashMapOf()
    }

    inner class PolicyCheckBoxViewModel(val binding: ItemPolicyCheckboxBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = popupsItems[position]
            binding.tvPolicy.text = item.content

            if (isAlert) {
                val state = ContextCompat.getColorStateList(itemView.context, R.color.cb_red_white)
                CompoundButtonCompat.setButtonTintList(binding.cbPolicy, state)
            }

            // A tap anywhere on the row toggles the checkbox, and that change then reaches the
            // checked-state subscription below.
            binding.root.clicks().subscribe {
                binding.cbPolicy.toggle()
            }

            // The initial value is skipped, so subscribing alone does not write to checkedList.
            binding.cbPolicy.checkedChanges()
                .skipInitialValue()
                .subscribe {
                    if (it) {
                        checkedList[position] = true
                    } else {
                        checkedList.remove(position)
                    }
                }
            // Restores this position's state from checkedList, since a recycled view may still
            // show another row's tick.
            binding.cbPolicy.isChecked = checkedList.containsKey(position)
            highlightText(
                popupsItem = item,
                textView = binding.tvPolicy
            )
            setupUrl(
                popupsItem = item,
                textView = binding.tvPolicy
            )
        }

        private fun highlightText(popupsItem: PopupEyePopupsItem, textView: TextView) {
            textView.highlightText(popupsItem.content, popupsItem.highlightText, popupsItem.highlightColor)
        }

        private fun setupUrl(popupsItem: PopupEyePopupsItem, textView: EllipsizeSpannableTextView) {
            textView.setUrl(
                popupsItem.content,
                popupsItem.linkUrl,
                popupsItem.linkText,
                popupsItem.highlightColor
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PolicyCheckBoxViewModel {
        val binding = ItemPolicyCheckboxBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PolicyCheckBoxViewModel(binding)
    }

    override fun onBindViewHolder(holder: PolicyCheckBoxViewModel, position: Int) =
        holder.bind(position)

    override fun getItemCount(): Int {
        return popupsItems.size
    }

    fun alertDriverMustAgreesAllPolicies() {
        // Once set, the flag is not cleared by anything here; the full rebind applies the red tint
        // to every row.
        isAlert = true
        notifyDataSetChanged()
    }

    /**
     * True only when every item is ticked. With 2 of 3 ticked, the size 2 differs from 3, so the
     * result is false; with no items, 0 equals 0 and it returns true.
     */
    fun isDriverAgreeAllValues() = checkedList.size == popupsItems.size
}
