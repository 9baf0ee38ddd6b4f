/*
 * Wraps the driver's REST calls as RxJava streams: each method builds a service from
 * ServiceGenerator (DriverService, or OutService for the external status endpoint), often
 * preparing the request with DriverParams. Each method subscribes on the io scheduler, delivers
 * results on the Android main thread, and hands the raw error to ResponseHandler.handleError with
 * the caller's onFailure. Two methods parse the raw response body themselves. The object holds no
 * state between calls. Callers must keep the returned Disposable and dispose it to cancel the
 * request and stop callbacks.
 */
package com.lanlatix.driver.networking.api_wapper

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.lanlatix.driver.data.driver.DriverService
import com.lanlatix.driver.data.driver.OutService
import com.lanlatix.driver.data.driver.model.DriverOnboardingModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.data.driver.model.UploadPhotoModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.request_params.DriverParams
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.networking.retrofit_util.ServiceGenerator
import com.lanlatix.driver.util.OutputUtil
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.HashMap
import java.util.Locale

object DriverApi {
    /**
     * Only completion matters here, so any response body is ignored. onFailure defaults to a
     * no-op, so callers may omit it and errors are still passed to ResponseHandler.
     */
    fun signOut(context: Context, onSuccess: () -> Unit, onFailure: (CommonErrorModel) -> Unit = {}): Disposable {
        return ServiceGenerator.createService(DriverService::class.java, context).signOut()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun getDriverOnboarding(context: Context, onSuccess: (DriverOnboardingModel) -> Unit, onFailure: (CommonErrorModel) -> Unit = {}): Disposable {

        return ServiceGenerator.createService(DriverService::class.java, context)
            .getDriverOnboarding(params = CustomRetrofitMap(DriverParams.getParamsForDriverOnboarding()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A ResponseBody can be read only once, so the text is captured here and reused
                // for both the Gson model and the manual attachment scan.
                val responseData = it.string() //Parse raw response

                val responseJson = JSONObject(responseData)
                // Gson builds the typed model from the whole object. The attachment URLs are not
                // taken from it; they are filled in below from the same JSON.
                val onboardingModel =
                    Gson().fromJson(responseJson.toString(), DriverOnboardingModel::class.java)

                //extract the document urls
                var attachmentsJson: JSONObject
                // Without this key the model is returned exactly as Gson produced it, and
                // documentUrls is left untouched.
                if (responseJson.has("driver_onboarding_attachments")) {
                    attachmentsJson =
                        responseJson.getJSONObject("driver_onboarding_attachments")

                    val documentsMap: HashMap<String, String> = HashMap<String, String>()
                    // The attachment keys are not fixed, so they are walked one by one rather than
                    // bound to model fields.
                    val attachmentsFields: MutableIterator<String> = attachmentsJson.keys()

                    while (attachmentsFields.hasNext()) {
                        val fieldKey: String = attachmentsFields.next()

                        // Only keys containing "document_" are kept, so "document_front" is stored
                        // while "avatar_url" is skipped.
                        if (fieldKey.contains("document_")){
                            try {
                                // Values that are not strings, such as JSON null or a number, fail
                                // the safe cast and are dropped, so the map holds only string
                                // URLs.
                                val value = attachmentsJson[fieldKey]
                                (value as? String)?.let { documentsMap[fieldKey] = it }
                            } catch (e: JSONException) {
                                Log.e("DriverApi", "getDriverOnboarding: ", e)
                            }
                        }
                    }
                    // If Gson left driverOnboardingAttachments null, the safe call skips the
                    // assignment and the collected map is discarded.
                    onboardingModel.driverOnboardingAttachments?.documentUrls = documentsMap
                }
                onSuccess.invoke(onboardingModel)
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun uploadDriverOnboardingInfo(
        context: Context,
        uploadPhotoModel: UploadPhotoModel,
        onSuccess: () -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        // DriverParams builds both the file part and the accompanying data from the same
        // UploadPhotoModel, so they are sent together in one upload call.
        val file =
            DriverParams.getPartForUploadDriverOnboardingInfo(uploadPhotoModel)
        val data =
            DriverParams.getInfoForUploadDriverOnboardingInfo(uploadPhotoModel)
        return ServiceGenerator.createService(DriverService::class.java, context)
            .uploadDriverOnboardingInfo(data, file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun getQuickStartCheckList(
        context: Context,
        onSuccess: (QuickStartCheckListModel) -> Unit,
        onFailure: (CommonErrorModel) -> Unit,
    ): Disposable {
        val service = ServiceGenerator.createService(DriverService::class.java, context)
        // An empty map is sent when the country check fails, giving the default checklist.
        val params = HashMap<String, Any>()
        // Thai drivers get the police clearance item in their checklist
        if (OutputUtil.getDriverCountryCode(context)?.lowercase(Locale.ROOT) == "th") {
            params["include"] = "th_police_clearance"
        }
        return service
            .getDriverQuickStartChecklist(params = CustomRetrofitMap(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This log writes the whole checklist response at debug level.
                val responseData = it.string()
                Log.d("DriverApi", "getQuickStartCheckList() -> $responseData")

                val responseJson = JSONObject(responseData)

                val quickStartCheckList =
                    Gson().fromJson(responseJson.toString(), QuickStartCheckListModel::class.java)
                onSuccess.invoke(quickStartCheckList)
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun updateQuickStartCheckList(
        context: Context,
        photo: Bitmap,
        document: MultipartBody.Part?,
        onSuccess: () -> Unit,
        onFailure: (CommonErrorModel) -> Unit
    ): Disposable {

        // Only the nullable document part is sent, and it is handed to DriverService as given.
        return ServiceGenerator.createService(DriverService::class.java, context)
            .uploadDriverQuickStartChecklist(document)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun updateDriverInforParams(
        context: Context,
        params: HashMap<String, Any>,
        onSuccess: () -> Unit = {},
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        // The caller's map is passed straight to the service with no DriverParams step, so the
        // caller chooses the keys.
        return ServiceGenerator.createService(DriverService::class.java, context)
            .updateDriverInfoParam(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun updateQuickStartBackgroundCheckLicense(
        context: Context,
        params: HashMap<String, Any>,
        document: MultipartBody.Part?,
        onSuccess: () -> Unit,
        onFailure: (CommonErrorModel) -> Unit
    ): Disposable {
        // The document part and extra params travel in one request, so the file and its fields are
        // sent together.
        return ServiceGenerator.createService(DriverService::class.java, context)
            .uploadDriverQuickStartBackgroundCheckLicense(document, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun sendInfoJoinRangerLine(
        context: Context,
        authHeader: String,
        params: HashMap<String, Any>,
        onSuccess: () -> Unit = {},
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        // The endpoint is chosen at call time by OutputUtil.isProdVersion(), giving production in
        // release builds and staging otherwise.
        val rangerLineUrl =
            if (OutputUtil.isProdVersion()) "https://driverstatus.app.example/api/driver_update"
            else "https://driverstatus.stg.app.example/api/driver_update"

        // This uses the separate OutService generator with a full URL per call. authHeader is
        // given both to the generator and as the call's own auth argument.
        return ServiceGenerator.createServiceWithOutService(OutService::class.java, context,
            isInRanger = true, token = authHeader)
            .sendInfoJoinRangerLine(
                url = rangerLineUrl,
                authToken = authHeader,
                params = params
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun changePassword(
        context: Context,
        currentPassword: String,
        approvalCode: String?,
        newPassword: String,
        onSuccess: (DriverResultModel) -> Unit,
        onFailure: (CommonErrorModel) -> Unit
    ): Disposable {
        // DriverParams packs the current password, optional approval code and new password into
        // one request body. A null approvalCode is passed on unchanged.
        val requesBody = DriverParams.getDataForChangePasswordRequest(currentPassword, approvalCode, newPassword)

        return ServiceGenerator.createService(DriverService::class.java, context)
            .changePassword(requesBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unlike most methods here, the parsed DriverResultModel is handed back to the
                // caller.
                onSuccess.invoke(it)
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun updateLocation(context: Context, lat: Double, lng: Double, bearing: Int, onSuccess: () -> Unit, onFailure: (CommonErrorModel) -> Unit): Disposable {
        // Coordinates and bearing are packed by DriverParams, so their field names and formats are
        // set there.
        val data = DriverParams.getParamsForUpdateLocation(lat, lng, bearing)
        return ServiceGenerator.createService(DriverService::class.java, context)
            .updateLocation(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun sendSmsGetRequirement(
        context: Context,
        listRequirement: ArrayList<String>,
        onSuccess: () -> Unit,
        onFailure: (CommonErrorModel) -> Unit
    ): Disposable {
        // The requirement names are turned into request data with the context, so any locale- or
        // user-specific fields come from DriverParams.
        val data = DriverParams.getParamsSendSmsRequirement(context, listRequirement)

        return ServiceGenerator.createService(DriverService::class.java, context)
            .sendSmsGetRequirement(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

    fun updateDigitalSignature(
        context: Context,
        signature: Bitmap?,
        onSuccess: () -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        // A missing bitmap is reported through onFailure at once on the calling thread, with no
        // network call and no ResponseHandler step.
        if (signature == null) {
            onFailure.invoke(CommonErrorModel().apply { error = "No signature provided" })
            // An already-disposed empty Disposable keeps the return type uniform, so callers can
            // dispose it like any other.
            return Disposables.empty()
        }

        // PNG compression runs inside fromCallable, so with subscribeOn(io) it stays off the main
        // thread. The stream is closed by use after the bytes are copied out.
        return Single.fromCallable {
            ByteArrayOutputStream().use { stream ->
                signature.compress(Bitmap.CompressFormat.PNG, 0, stream)
                // PNG is lossless, so the quality argument of 0 has no effect on the output.
                stream.toByteArray()
            }
        }
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { byteArray ->
                val requestBody = byteArray.toRequestBody("image/png".toMediaTypeOrNull())
                // The bracketed field name sends the image as a nested image attribute of
                // digital_signature_attributes, with a fixed file name and the image/png media
                // type.
                val imagePart = MultipartBody.Part.createFormData(
                    "digital_signature_attributes[image]",
                    "digital_signature.png",
                    requestBody
                )

                // The service is created inside flatMapCompletable, after compression, so a
                // compression error reaches handleError without any request being made.
                ServiceGenerator.createService(DriverService::class.java, context)
                    .updateDigitalSignature(imagePart)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke()
            }, {
                ResponseHandler.handleError(context, it, onFailure)
            })
    }

}
