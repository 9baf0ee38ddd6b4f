package com.lanlatix.driver.ui.new_requests.driver_status.low_balance

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.util.OutputUtil

/**
 * Holds the driver's balance for the low-balance screen and the text that explains it.
 */
class LowBalanceViewModel : ViewModel() {

    val descriptionText = MutableLiveData<String>()

    // Handed to the top-up screen, which shows the balance it starts from.
    var creditAmountModel: CreditAmountModel? = null
        private set

    fun init(context: Context, amount: Double, currency: String?) {
        creditAmountModel = CreditAmountModel(amount = amount, currency = currency)
        val balance = OutputUtil.getFeeAsString(context, amount, currency, true)
        descriptionText.value = context.getString(R.string.txt_low_balance_description, balance)
    }
}
