package com.lanlatix.driver.data.credit

import com.lanlatix.driver.data.base.DataResponse
import com.lanlatix.driver.data.credit.model.CreditAccount
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The driver's credit account. Every call names the account by account_type, id and country_code
 * query parameters.
 */
interface CreditService {

    @GET("credit_accounts")
    fun getDataTopUp(@QueryMap(encoded = true) queryMap: CustomRetrofitMap): Observable<CreditAccount>

    /** Answers {"data": [credit amounts], "maintaining_hold": ..}. */
    @GET("credit_accounts/credit_amounts")
    fun getCreditAmount(@QueryMap(encoded = true) queryMap: CustomRetrofitMap): Single<ResponseBody>

    @GET("credit_accounts/credit_amounts")
    suspend fun getCreditAmountV2(@QueryMap(encoded = true) queryMap: CustomRetrofitMap): DataResponse<CreditAmountModel>

    /** A top-up request with its bank slip photo, as nested credit_transactions_attributes. */
    @Multipart
    @PUT("credit_accounts/credit_amounts/{id}")
    fun submitTopUpForm(
        @Path("id") creditAmountId: Int,
        @PartMap data: HashMap<String, RequestBody>,
        @Part files: ArrayList<MultipartBody.Part>
    ): Observable<ResponseBody>

    @GET("credit_accounts/credit_amounts/{id}/balance_summary")
    fun getBalanceSummary(
        @Path("id") creditAmountId: Int,
        @QueryMap(encoded = true) queryMap: CustomRetrofitMap
    ): Single<ResponseBody>

    /** The URL is the path plus the next-page query the previous page returned. */
    @GET
    fun getCreditHistory(@Url url: String): Observable<ResponseBody>

    @GET
    fun getPendingTransactions(@Url url: String): Observable<ResponseBody>
}
