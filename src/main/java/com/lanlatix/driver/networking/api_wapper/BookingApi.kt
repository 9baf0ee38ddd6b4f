package com.lanlatix.driver.networking.api_wapper

import android.content.Context
import android.graphics.Bitmap
import com.lanlatix.driver.data.booking.BookingServices
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.DriverFeedbackModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.request_params.BookingParams
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.networking.retrofit_util.MultipartUtils
import com.lanlatix.driver.networking.retrofit_util.ServiceGenerator
import com.lanlatix.driver.util.ImageUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Booking calls for the screens outside Koin. Like DriverApi, each call makes a service, runs on
 * the io scheduler, answers on the main thread and passes errors through
 * ResponseHandler.handleError to onFailure. The caller disposes the returned Disposable.
 */
object BookingApi {

    /** The booking with the relations its detail screens read. */
    fun getBookingDetails(
        context: Context,
        bookingId: String,
        onSuccess: (BookingModel?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        return service(context)
            .getBookingDetails(bookingId, CustomRetrofitMap(BookingParams.getParamsForBookingDetail()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it.bookingModel) }, { ResponseHandler.handleError(context, it, onFailure) })
    }

    /** The booking as the driver sees it; params defaults to the detail relations. */
    fun getBookingDetailsNew(
        context: Context,
        bookingId: String,
        params: HashMap<String?, Any?>?,
        onSuccess: (BookingModel?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        return service(context)
            .getBookingDetailsNew(bookingId, CustomRetrofitMap(params ?: BookingParams.getParamsForBookingDetail()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it.bookingModel) }, { ResponseHandler.handleError(context, it, onFailure) })
    }

    /** The booking again, for its refreshed fee fields. */
    fun getBookingDetailsToUpdateFee(
        context: Context,
        bookingId: String,
        onSuccess: (BookingModel?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        return service(context)
            .getBookingDetailsToUpdateFee(bookingId, CustomRetrofitMap(BookingParams.getParamsForBookingDetail()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it.bookingModel) }, { ResponseHandler.handleError(context, it, onFailure) })
    }

    /** The booking without relations, for its status. */
    fun getStatusBooking(
        context: Context,
        bookingId: String,
        onSuccess: (BookingModel?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        return service(context)
            .getBookingDetailsNew(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it.bookingModel) }, { ResponseHandler.handleError(context, it, onFailure) })
    }

    /**
     * Loads the booking's service icons into the booking and passes the same booking on. A smart
     * booking asks for the icons of its varieties, use case and watch sets.
     */
    fun getAnotherServiceBooking(
        context: Context,
        bookingModel: BookingModel,
        onSuccess: (BookingModel?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        val params = BookingParams.getParamsForAnotherBookingService()
        if (bookingModel.isSmartBooking) {
            params["sb_varieties[]"] = bookingModel.smartBookingVarieties
            bookingModel.sbUsecase?.let { params["sb_usecase"] = it }
            if (bookingModel.listWatchSetIds?.isNotEmpty() == true) {
                params["watch_set_ids[]"] = bookingModel.listWatchSetIds
            }
        }
        return service(context)
            .getAnotherServiceBooking(bookingModel.id.toString(), CustomRetrofitMap(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                bookingModel.icons = response.data?.icons
                onSuccess(bookingModel)
            }, { ResponseHandler.handleError(context, it, onFailure) })
    }

    /** The driver claims the booking's reimbursements; the answer is not needed. */
    fun setClaimReimburseBooking(context: Context, bookingId: String): Disposable {
        return service(context)
            .setClaimReimburseBooking(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { ResponseHandler.handleError(context, it) {} })
    }

    /**
     * Sends the driver's report on the customer with its photos. onSuccess gets the answer's JSON,
     * whose "object" is the saved feedback.
     */
    fun sendDriverFeedback(
        context: Context,
        bookingId: String,
        driverFeedbackModel: DriverFeedbackModel,
        onSuccess: (JsonObject?) -> Unit,
        onFailure: (CommonErrorModel) -> Unit = {}
    ): Disposable {
        val data = HashMap<String, RequestBody>()
        data["driver_feedback[rating]"] = MultipartUtils.createPartFromObject(driverFeedbackModel.rating ?: "")
        data["driver_feedback[review]"] = MultipartUtils.createPartFromObject(driverFeedbackModel.review ?: "")
        val files = ArrayList<MultipartBody.Part>()
        driverFeedbackModel.attachments?.forEach { attachment ->
            val partName = "driver_feedback[attachments_attributes][][document]"
            val file = attachment.file
            val bitmap: Bitmap? = attachment.bitmap
            when {
                file != null -> files.add(MultipartUtils.createPartFromFile(partName, file.name, file))
                bitmap != null -> files.add(
                    MultipartUtils.createPartFromBitmapWithoutChangeQuality(
                        partName, ImageUtil.getRandomJpegImageFileName("driver_feedback"), bitmap
                    )
                )
            }
        }
        return service(context)
            .sendDriverFeedback(bookingId, data, files)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body ->
                val text = body.string()
                onSuccess(if (text.isBlank()) null else JsonParser.parseString(text).asJsonObject)
            }, { ResponseHandler.handleError(context, it, onFailure) })
    }

    private fun service(context: Context): BookingServices =
        ServiceGenerator.createService(BookingServices::class.java, context)
}
