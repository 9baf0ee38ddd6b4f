/*
 * Wraps the watch set requests of WatchSetServices in RxJava calls that list, create or update,
 * delete and recheck watch sets for a driver type. Each call builds a service through
 * ServiceGenerator, runs the request on the io scheduler and delivers the result on the Android
 * main thread, reading the raw ResponseBody as text and parsing it with Gson. The list call
 * reports through plain function callbacks and ResponseHandler, while the others use a
 * LanlatixApiV2Callback and ResponseUtils. Each call that subscribes returns the Disposable, so
 * the caller can dispose it to stop further callbacks.
 */
package com.lanlatix.driver.networking.api_wapper

import android.content.Context
import android.text.TextUtils
import com.lanlatix.driver.listener.LanlatixApiV2Callback
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.request_params.WatchSetParams
import com.lanlatix.driver.networking.retrofit_util.ResponseUtils
import com.lanlatix.driver.networking.retrofit_util.ServiceGenerator
import com.lanlatix.driver.networking.services.WatchSetServices
import com.lanlatix.driver.storage.DriverUserManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

object WatchSetApi {
    fun getListWatchSet(
        context: Context,
        driverType: String,
        onSuccess: (ArrayList<WatchSetModel?>?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable? {
        val accessToken: String? = DriverUserManager.getCurrentAccessToken(context)
        // The request goes out only with a non-empty stored access token; otherwise onFailure gets
        // a CommonErrorModel with statusCode -1 and the method returns null instead of a
        // Disposable, so callers must accept a null return.
        if (TextUtils.isEmpty(accessToken)) {
            val errorModel = CommonErrorModel()
            errorModel.statusCode = -1
            errorModel.error = "Invalid access token"
            onFailure(errorModel)
            return null
        }
        return ServiceGenerator.createService(
            WatchSetServices::class.java,
            context
        )!!.getListWatchSet(driverType)!!
            .subscribeOn(Schedulers.io())!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model: ResponseBody? ->
                val responseString: String = model!!.string()
                // The body text is parsed once into a root JSON object; if the root is not an
                // object, Gson throws and RxJava's lambda observer passes the exception to the
                // error consumer below.
                val jsonObject: JsonObject =
                    JsonParser.parseString(responseString).getAsJsonObject()!!
                val list: ArrayList<WatchSetModel?> = ArrayList<WatchSetModel?>()
                // The list is delivered only when the root has a non-null data field; a data array
                // with zero elements still calls onSuccess with an empty list.
                if (jsonObject.has("data") && !jsonObject.get("data")!!
                        .isJsonNull()
                ) {
                    val data: JsonArray = jsonObject.getAsJsonArray("data")!!
                    for (i in 0..<data.size()) {
                        // Each array element is mapped to a WatchSetModel in turn, so the list
                        // keeps the order of the response.
                        list.add(
                            Gson().fromJson<WatchSetModel?>(
                                data.get(i)!!.getAsJsonObject(),
                                WatchSetModel::class.java
                            )
                        )
                    }
                    onSuccess(list)
                }
            }, { throwable: Throwable? ->
                ResponseHandler.handleError(context, throwable!!, onFailure)
            })
    }

    fun createOrUpdateWatchSet(
        context: Context,
        driverType: String,
        watchSetModel: WatchSetModel,
        isDefaultWatchset: Boolean,
        isEnableNewPushBooking: Boolean,
        isGoHomeStatusChange: Boolean,
        callback: LanlatixApiV2Callback<JsonObject?>
    ): Disposable {
        // With new push booking enabled, the parameters come from the new-push builder, which
        // takes isGoHomeStatusChange but not isDefaultWatchset; the other builder takes the
        // reverse, so each flag matters only in its own branch.
        val param = if (isEnableNewPushBooking)
            WatchSetParams.getInfoParamToCreateOrUpdateWatchSetForNewPush(
                driverType,
                watchSetModel,
                isGoHomeStatusChange
            )
        else
            WatchSetParams.getInfoParamToCreateOrUpdateWatchSet(
                driverType,
                watchSetModel,
                isDefaultWatchset
            )
        val service: WatchSetServices = ServiceGenerator.createService<WatchSetServices>(
            WatchSetServices::class.java,
            context
        )!!
        // A positive id updates that watch set, e.g. id 12 goes to updateWatchSet(12, param); an
        // id of 0 or below creates a new one instead.
        val observable =
            if (watchSetModel.id > 0) service.updateWatchSet(
                watchSetModel.id,
                param
            ) else service.createWatchSet(
                param
            )
        return observable!!.subscribeOn(Schedulers.io())!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body: ResponseBody? ->
                val responseString: String? = body!!.string()
                // An empty body still counts as success and reaches the callback as null, so
                // callers must handle a null JsonObject.
                if (!TextUtils.isEmpty(responseString)) {
                    callback.onSuccess(
                        JsonParser.parseString(responseString).getAsJsonObject()
                    )
                } else {
                    callback.onSuccess(null)
                }
            }, { throwable: Throwable? ->
                ResponseUtils.checkAndHandleErrorAfterCompleted(
                    context,
                    throwable!!,
                    callback
                )
            })
    }

    fun deleteWatchSet(
        context: Context,
        watchSetId: Int,
        driverType: String,
        callback: LanlatixApiV2Callback<*>
    ): Disposable {
        // The response body is ignored; a successful delete always reports onSuccess(null), and
        // failures take the same ResponseUtils path as create and update.
        return ServiceGenerator.createService(
            WatchSetServices::class.java,
            context
        )!!.deleteWatchSet(watchSetId, driverType)!!
            .subscribeOn(Schedulers.io())!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _: ResponseBody? -> callback.onSuccess(null) }, { throwable: Throwable? ->
                ResponseUtils.checkAndHandleErrorAfterCompleted(
                    context,
                    throwable!!,
                    callback
                )
            })
    }

    fun getRecheckWatchSetStatus(
        context: Context, driverType: String, callback: LanlatixApiV2Callback<RecheckWatchSetModel?>
    ): Disposable {
        return ServiceGenerator.createService(
            WatchSetServices::class.java,
            context
        )!!.getRecheckWatchSetStatus(driverType)!!
            .subscribeOn(Schedulers.io())!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body: ResponseBody? ->
                val responseString: String? = body!!.string()
                // Unlike the list call, the whole root object is mapped to RecheckWatchSetModel
                // rather than a data field; an empty body yields null.
                if (!TextUtils.isEmpty(responseString)) {
                    val jsonObject: JsonObject =
                        JsonParser.parseString(responseString).getAsJsonObject()!!
                    val model: RecheckWatchSetModel? = Gson().fromJson<RecheckWatchSetModel?>(
                        jsonObject,
                        RecheckWatchSetModel::class.java
                    )
                    callback.onSuccess(model)
                } else {
                    callback.onSuccess(null)
                }
            }, { throwable: Throwable? ->
                ResponseUtils.checkAndHandleErrorAfterCompleted(
                    context,
                    throwable!!,
                    callback
                )
            })
    }
}
