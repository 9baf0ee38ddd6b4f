/*
 * Fetches and submits a driver's credit account data over the credit API, turning raw JSON
 * responses into the app's credit models. Each public method builds its request from a driver id
 * and country code (or a page suffix), calls CreditService, and parses the body itself with Gson
 * or org.json rather than relying on typed responses. The history and pending endpoints share one
 * pattern: an empty model is created, then filled only with the JSON sections present and
 * non-null. Top-up submissions send a multipart form of text fields plus one JPEG slip image.
 */
package com.lanlatix.driver.data.credit

import android.graphics.Bitmap

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.credit.model.CreditAccount
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.model.CreditAmountHistoryModel
import com.lanlatix.driver.model.CreditAmountSecurityBondModel
import com.lanlatix.driver.model.CreditAmountShoppingFundModel
import com.lanlatix.driver.model.CreditBalanceSummaryModel
import com.lanlatix.driver.model.CreditDataHistoryModel
import com.lanlatix.driver.model.CreditSecurityBondModel
import com.lanlatix.driver.model.CreditTransactionHistoryModel
import com.lanlatix.driver.model.PaginationModel
import com.lanlatix.driver.model.PendingDataHistoryModel
import com.lanlatix.driver.model.PendingTransactionModel
import com.lanlatix.driver.model.ShoppingFundModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.networking.retrofit_util.MultipartUtils
import com.lanlatix.driver.util.ImageUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Stateless apart from the injected service, so every call is independent and the same instance
 * can serve concurrent requests; safeApiCall comes from BaseRepository and is used only by the
 * coroutine variant.
 */
class CreditRemoteDataSource(
    private val creditApi: CreditService
) : BaseRepository(), CreditDataSource {
    /**
     * The query map restricts the returned account to the three fields listed in
     * getQueryParamsForDataTopUp; Retrofit parses the response straight into CreditAccount.
     */
    override fun getDataTopUp(
        countryCode: String,
        driverId: Int
    ): Observable<CreditAccount> {
        val queryParams = getQueryParamsForDataTopUp(countryCode, driverId)
        val queryMap = CustomRetrofitMap(queryParams)
        return creditApi.getDataTopUp(queryMap)
    }

    /**
     * The credit amount id goes into the request separately from the form map, so the form fields
     * never repeat it.
     */
    override fun submitTopUpForm(
        countryCode: String,
        driverId: Int,
        creditAmountId: Int,
        amount: String,
        photo: Bitmap
    ): Observable<ResponseBody> {
        val dataRequest = getDataToSubmitTopUpForm(countryCode, driverId, amount)
        val fileRequest = getImageFileForSubmitTopUpForm(photo)
        return creditApi.submitTopUpForm(creditAmountId, dataRequest, fileRequest)
    }

    /**
     * The raw body is parsed by hand because the hold amount sits beside the data array, not
     * inside any element of it.
     */
    override fun getCreditAmount(
        countryCode: String,
        driverId: Int
    ): Single<List<CreditAmountModel>> {
        val queryParams = getParamsForCreditAmount(driverId, countryCode)
        val queryMap = CustomRetrofitMap(queryParams)
        return creditApi.getCreditAmount(queryMap).flatMap {
            // The body can be read only once; a malformed or non-object body throws here and the
            // Single emits an error instead of a list.
            val jsonObject = JsonParser.parseString(it.string()).asJsonObject

            val creditAmountModelList: List<CreditAmountModel> =
                if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                    val data = jsonObject.getAsJsonArray("data")
                    Gson().fromJson<List<CreditAmountModel>>(
                        data,
                        object : TypeToken<List<CreditAmountModel>>() {}.type
                    )!!
                } else emptyList()

            // The hold amount is reported once and attached to the first credit amount
            if (jsonObject.has("maintaining_hold") && !jsonObject.get("maintaining_hold").isJsonNull) {
                // With an empty data array the hold value is dropped, e.g. data [] with
                // maintaining_hold 50.0 yields an empty list and no hold anywhere.
                if (creditAmountModelList.isNotEmpty())
                    creditAmountModelList[0].maintaining_hold =
                        jsonObject.get("maintaining_hold").asDouble
            }

            Single.just(creditAmountModelList)
        }
    }

    /**
     * Coroutine counterpart of getCreditAmount with the same query, but any failed call collapses
     * to an empty list, so callers cannot tell a network error from an account with no credit
     * amounts.
     */
    override suspend fun getCreditAmountV2(
        countryCode: String,
        driverId: Int
    ): List<CreditAmountModel> {
        val queryParams = getParamsForCreditAmount(driverId, countryCode)
        val result = safeApiCall {
            creditApi.getCreditAmountV2(CustomRetrofitMap(queryParams))
        }
        if (result is DataResult.Success) {
            // The first data is the payload of the success wrapper; the second is the list field
            // of the response model itself.
            return result.data.data
        }
        return listOf()
    }

    /**
     * The suffix is appended verbatim to the relative path, so passing an empty string requests
     * the first page and a following page is requested with the suffix the caller takes from the
     * previous response.
     */
    override fun getCreditTransactions(nextPage: String): Observable<CreditTransactionHistoryModel> {
        val url = "credit_accounts/transactions" + nextPage
        return creditApi.getCreditHistory(url).flatMap {
            val model = CreditTransactionHistoryModel()
            val jsonObject = JsonParser.parseString(it.string()).asJsonObject
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                val creditDataHistoryModelList: List<CreditDataHistoryModel> =
                    Gson().fromJson(
                        jsonObject.get("data"),
                        object : TypeToken<List<CreditDataHistoryModel>>() {}.type
                    )
                model.creditDataHistoryModelList = creditDataHistoryModelList

                // Pagination and credit_amount are read only when data is present, so a response
                // lacking data returns neither even if they were sent.
                if (jsonObject.has("pagination") && !jsonObject.get("pagination").isJsonNull) {
                    val pagination =
                        Gson().fromJson(jsonObject.get("pagination"), PaginationModel::class.java)
                    model.pagination = pagination
                }
                if (jsonObject.has("credit_amount") && !jsonObject.get("credit_amount").isJsonNull) {
                    val creditAmount = Gson().fromJson(
                        jsonObject.get("credit_amount"),
                        CreditAmountHistoryModel::class.java
                    )
                    model.creditAmount = creditAmount
                }
            }
            // Without data the model is emitted with no list, which the screens show as empty.
            return@flatMap Observable.just(model)
        }
    }

    /**
     * Calls the same transactions endpoint as getCreditTransactions; only the model type and the
     * class used to read credit_amount differ, so the page suffix decides which transactions come
     * back.
     */
    override fun getSecurityBondHistory(nextPage: String): Observable<CreditSecurityBondModel> {
        val url = "credit_accounts/transactions" + nextPage
        return creditApi.getCreditHistory(url).flatMap {
            val model = CreditSecurityBondModel()
            val jsonObject = JsonParser.parseString(it.string()).asJsonObject
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                val dataHistoryModels: List<CreditDataHistoryModel> =
                    Gson().fromJson(
                        jsonObject.get("data"),
                        object : TypeToken<List<CreditDataHistoryModel>>() {}.type
                    )
                model.creditDataHistoryModelList = dataHistoryModels

                if (jsonObject.has("pagination") && !jsonObject.get("pagination").isJsonNull) {
                    val pagination =
                        Gson().fromJson(jsonObject.get("pagination"), PaginationModel::class.java)
                    model.pagination = pagination
                }
                if (jsonObject.has("credit_amount") && !jsonObject.get("credit_amount").isJsonNull) {
                    val creditAmount = Gson().fromJson(
                        jsonObject.get("credit_amount"),
                        CreditAmountSecurityBondModel::class.java
                    )
                    model.creditAmount = creditAmount
                }
            }
            return@flatMap Observable.just(model)
        }
    }

    /**
     * Third variant of the shared transactions call, reading credit_amount as a shopping fund
     * amount; keep the three parsers in step when the response shape changes.
     */
    override fun getShoppingFundHistory(nextPage: String): Observable<ShoppingFundModel> {
        val url = "credit_accounts/transactions" + nextPage
        return creditApi.getCreditHistory(url).flatMap {
            val model = ShoppingFundModel()
            val jsonObject = JsonParser.parseString(it.string()).asJsonObject
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                val dataHistoryModels: List<CreditDataHistoryModel> =
                    Gson().fromJson(
                        jsonObject.get("data"),
                        object : TypeToken<List<CreditDataHistoryModel>>() {}.type
                    )
                model.creditDataHistoryModelList = dataHistoryModels

                if (jsonObject.has("pagination") && !jsonObject.get("pagination").isJsonNull) {
                    val pagination =
                        Gson().fromJson(jsonObject.get("pagination"), PaginationModel::class.java)
                    model.pagination = pagination
                }
                if (jsonObject.has("credit_amount") && !jsonObject.get("credit_amount").isJsonNull) {
                    val creditAmount = Gson().fromJson(
                        jsonObject.get("credit_amount"),
                        CreditAmountShoppingFundModel::class.java
                    )
                    model.creditAmount = creditAmount
                }
            }
            return@flatMap Observable.just(model)
        }
    }

    /**
     * Uses org.json instead of JsonParser; isNull is true both for a missing data key and for an
     * explicit JSON null, and either case yields a default model rather than an error.
     */
    override fun getBalanceSummary(
        countryCode: String,
        driverId: Int,
        creditAmountId: Int
    ): Single<CreditBalanceSummaryModel> {
        val queryParams = getQueryParamsForGetBalanceSummary(driverId, countryCode)
        val queryMap = CustomRetrofitMap(queryParams)
        return creditApi.getBalanceSummary(creditAmountId, queryMap).flatMap {
            // Throws on a body that is not a JSON object, which ends the Single with that error.
            val responseObject = JSONObject(it.string())
            if (!responseObject.isNull("data")) {
                Single.just(
                    Gson().fromJson(
                        responseObject.get("data").toString(),
                        CreditBalanceSummaryModel::class.java
                    )
                )
            } else {
                Single.just(CreditBalanceSummaryModel())
            }
        }
    }

    /**
     * Builds the query for getDataTopUp; account_type is always driver for every request in this
     * class.
     */
    private fun getQueryParamsForDataTopUp(
        countryCode: String,
        driverId: Int
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        val onlyArray = arrayListOf<String>()
        onlyArray.run {
            add("maintaining_hold")
            add("minimum_top_up")
            add("recommended_top_up")
        }
        params.apply {
            put("account_type", "driver")
            put("country_code", countryCode)
            put("id", driverId)
            // The only[] key carries the whole list, asking the server to return just these three
            // account fields.
            put("only[]", onlyArray)
        }
        return params
    }

    /**
     * Every value becomes its own multipart text part; the amount stays a string, so its format is
     * whatever the caller entered.
     */
    private fun getDataToSubmitTopUpForm(
        countryCode: String,
        driverId: Int,
        amount: String
    ): HashMap<String, RequestBody> {
        val map = hashMapOf<String, RequestBody>()
        map["account_type"] =
            MultipartUtils.createPartFromObject("driver")
        map["id"] = MultipartUtils.createPartFromObject(driverId)
        map["country_code"] = MultipartUtils.createPartFromObject(countryCode)
        // Bracketed keys nest fields under a credit transaction the server creates with the
        // submission, tagged here as a bank deposit request.
        map["credit_transactions_attributes[amount]"] =
            MultipartUtils.createPartFromObject(amount)
        map["credit_transactions_attributes[reason_type]"] =
            MultipartUtils.createPartFromObject("driver_ewallet_deposit_bank_request")
        return map
    }

    /**
     * Returns a one-element list because the service takes a list of file parts; the part name
     * nests the image under the transaction's attached slip.
     */
    private fun getImageFileForSubmitTopUpForm(photo: Bitmap): ArrayList<MultipartBody.Part> {
        val files = arrayListOf<MultipartBody.Part>()
        // A random name keeps repeated uploads from sharing a file name; the top_up prefix is only
        // a label.
        val photoFileName = ImageUtil.getRandomJpegImageFileName("top_up")
        files.add(
            MultipartUtils.createPartFromBitmapWithoutChangeQuality(
                "credit_transactions_attributes[attached_slip_attributes][image]",
                photoFileName,
                photo
            )
        )
        return files
    }

    /**
     * Same three parameters as getQueryParamsForGetBalanceSummary, built separately; changing one
     * does not change the other.
     */
    private fun getParamsForCreditAmount(
        driverId: Int,
        countryCode: String
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>().apply {
            put("account_type", "driver")
            put("id", driverId)
            put("country_code", countryCode)
        }
        return map
    }

    /**
     * Used only by getBalanceSummary, where the credit amount id travels in the call rather than
     * in this map.
     */
    private fun getQueryParamsForGetBalanceSummary(
        driverId: Int,
        countryCode: String
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>().apply {
            put("account_type", "driver")
            put("id", driverId)
            put("country_code", countryCode)
        }
        return map
    }

    /**
     * Pending payments have no credit_amount section, so only the list and pagination are filled;
     * the nextPage suffix works as in the history calls.
     */
    override fun getPendingTransactions(nextPage: String): Observable<PendingTransactionModel> {
        val url = "credit_accounts/credit_amounts/pending_payments" + nextPage
        return creditApi.getPendingTransactions(url).flatMap {
            val model = PendingTransactionModel()
            val jsonObject = JsonParser.parseString(it.string()).asJsonObject
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                val dataHistoryModels: List<PendingDataHistoryModel> =
                    Gson().fromJson(
                        jsonObject.get("data"),
                        object : TypeToken<List<PendingDataHistoryModel>>() {}.type
                    )
                model.pendingDataHistoryModelList = dataHistoryModels

                if (jsonObject.has("pagination") && !jsonObject.get("pagination").isJsonNull) {
                    val pagination =
                        Gson().fromJson(jsonObject.get("pagination"), PaginationModel::class.java)
                    model.pagination = pagination
                }
            }
            return@flatMap Observable.just(model)
        }
    }

    /**
     * Shares the top-up endpoint and image part with submitTopUpForm; only the form map differs.
     */
    override fun submitTopUpFormForQS(
        countryCode: String,
        driverId: Int,
        creditAmountId: Int,
        amount: String,
        photo: Bitmap
    ): Observable<ResponseBody> {
        val dataRequest = getDataToSubmitTopUpFormForQS(countryCode, driverId, amount)
        val fileRequest = getImageFileForSubmitTopUpForm(photo)
        return creditApi.submitTopUpForm(creditAmountId, dataRequest, fileRequest)
    }

    /**
     * Identical to getDataToSubmitTopUpForm apart from the extra section_type field, so a change
     * to the common fields must be made in both builders.
     */
    private fun getDataToSubmitTopUpFormForQS(
        countryCode: String,
        driverId: Int,
        amount: String
    ): HashMap<String, RequestBody> {
        val map = hashMapOf<String, RequestBody>()
        map["account_type"] =
            MultipartUtils.createPartFromObject("driver")
        map["id"] = MultipartUtils.createPartFromObject(driverId)
        map["country_code"] = MultipartUtils.createPartFromObject(countryCode)
        map["credit_transactions_attributes[amount]"] =
            MultipartUtils.createPartFromObject(amount)
        map["credit_transactions_attributes[reason_type]"] =
            MultipartUtils.createPartFromObject("driver_ewallet_deposit_bank_request")
        map["section_type"] =
            MultipartUtils.createPartFromObject("th_police_clearance")
        return map
    }
}
