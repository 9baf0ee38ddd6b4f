/*
 * Lists reimbursement fees with their computed totals and colours a total red when its fee is
 * found in a change set supplied together with the data. setCustomReimbursementData replaces the
 * list and the change set at once and rebinds every row. Toll, parking and waiting-time fees are
 * looked up by fixed string keys, and any other fee by its vehicle type reimbursement id as text.
 * The membership check is done by EditBookingHelper.isValueChanged.
 */
package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemReimburseFeeViewBinding
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.CustomReimbursementResponseModel
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil

class CustomReimbursementAdapter(
    private var customReimbursementResponses: List<CustomReimbursementResponseModel>,
    private val currency: String
) : RecyclerView.Adapter<CustomReimbursementAdapter.ItemViewHolder>() {

    /**
     * When this is null, no change highlighting is applied and the text uses the default color.
     */
    private var valuesHasChangedList: ArrayList<Any>? = null

    inner class ItemViewHolder(val binding: ItemReimburseFeeViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(customReimbursementResponseModel: CustomReimbursementResponseModel) {
            // Shows the name with a leading dash, for example "- Toll".
            val feeName = "- ${customReimbursementResponseModel.reimbursementName}"
            binding.tvName.text = feeName

            // Both unit and amount must be nonzero. For example, unit 2 and amount 15.5 give 31.0,
            // formatted without the currency symbol, while a zero in either shows the TBD string.
            if (customReimbursementResponseModel.unit != 0 && customReimbursementResponseModel.amount != 0.0) {
                val totalFee = customReimbursementResponseModel.unit * customReimbursementResponseModel.amount
                binding.tvValue.text = OutputUtil.getFeeWithoutCurrencyAsString(totalFee, currency)
            } else {
                binding.tvValue.text = binding.root.context.getString(R.string.txt_tbd)
            }

            // Runs on every bind so a recycled holder never keeps a colour from its previous fee.
            highlightForValueHasChanged(customReimbursementResponseModel)
        }

        private fun highlightForValueHasChanged(customReimbursementResponseModel: CustomReimbursementResponseModel) {
            // Without a change set the default color is restored, so no earlier red remains.
            if(valuesHasChangedList == null) {
                binding.tvValue.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black
                    )
                )
                return
            }

            // The three standard fee types map to fixed keys, and any other type uses its id. For
            // example, an id of 42 becomes "42".
            val keyInValuesHasChangedList =
                when (customReimbursementResponseModel.reimbursementType) {
                    ReimbursementType.TOLL.value -> "allow_tolls_fees"

                    ReimbursementType.PARKING.value -> "allow_parking_fees"

                    ReimbursementType.WAITING_TIME.value -> "allow_waiting_time_fees"

                    else -> customReimbursementResponseModel.vehicleTypeReimbursementId.toString()
                }

            // Red marks a changed fee, and black is set explicitly otherwise to undo red left by a
            // recycled row.
            if (isReimbursementChanged(keyInValuesHasChangedList)) {
                binding.tvValue.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.red_default
                    )
                )
            } else {
                binding.tvValue.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black
                    )
                )
            }
        }

        /**
         * The key is checked against the change set through EditBookingHelper, with the same fixed
         * -1 second argument for every fee.
         */
        private fun isReimbursementChanged(feeID: String): Boolean {
            return EditBookingHelper.isValueChanged(
                valuesHasChangedList,
                -1,
                feeID
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemReimburseFeeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return customReimbursementResponses.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(customReimbursementResponses[position])
    }

    /**
     * The list and change set are replaced together, so passing null clears all red highlighting
     * on the rebind that follows.
     */
    fun setCustomReimbursementData(
        customReimbursementResponses: List<CustomReimbursementResponseModel>,
        valuesHasChangedList: ArrayList<Any>?
    ) {
        this.customReimbursementResponses = customReimbursementResponses
        this.valuesHasChangedList = valuesHasChangedList
        notifyDataSetChanged()
    }
}
