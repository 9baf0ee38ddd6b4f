package com.lanlatix.driver.data.credit

import android.graphics.Bitmap
import com.lanlatix.driver.data.credit.model.CreditAccount
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.model.CreditBalanceSummaryModel
import com.lanlatix.driver.model.CreditSecurityBondModel
import com.lanlatix.driver.model.CreditTransactionHistoryModel
import com.lanlatix.driver.model.PendingTransactionModel
import com.lanlatix.driver.model.ShoppingFundModel
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody

interface CreditDataSource {

    fun getDataTopUp(countryCode: String, driverId: Int): Observable<CreditAccount>

    fun submitTopUpForm(
        countryCode: String,
        driverId: Int,
        creditAmountId: Int,
        amount: String,
        photo: Bitmap
    ): Observable<ResponseBody>

    /** Top-up form of a driver still in the quick-start checklist. */
    fun submitTopUpFormForQS(
        countryCode: String,
        driverId: Int,
        creditAmountId: Int,
        amount: String,
        photo: Bitmap
    ): Observable<ResponseBody>

    fun getCreditAmount(countryCode: String, driverId: Int): Single<List<CreditAmountModel>>

    /** Empty on any failure. */
    suspend fun getCreditAmountV2(countryCode: String, driverId: Int): List<CreditAmountModel>

    /** nextPage is the query of the page to load, or "" for the first one. */
    fun getCreditTransactions(nextPage: String): Observable<CreditTransactionHistoryModel>

    fun getSecurityBondHistory(nextPage: String): Observable<CreditSecurityBondModel>

    fun getShoppingFundHistory(nextPage: String): Observable<ShoppingFundModel>

    fun getPendingTransactions(nextPage: String): Observable<PendingTransactionModel>

    fun getBalanceSummary(countryCode: String, driverId: Int, creditAmountId: Int): Single<CreditBalanceSummaryModel>
}
