/*
 * Fetches customer-uploaded attachments from ShipmentRepository on an IO thread and publishes the
 * results through LiveData on the main thread. callApiToUpdateShipment writes the fetched
 * attachments into the shipments of a ShipmentHelper in place and then republishes that same
 * helper. callApiGetAttachments publishes the general attachments of a single booking. Both send
 * the raw CustomerUploadModel lists through parseAttachments, which splits them into pickup,
 * delivery and general groups, and both keep only the general group. Every subscription is
 * registered with the shared disposer, and onCleared disposes it so no callback runs after the
 * ViewModel is gone.
 */
package com.lanlatix.driver.ui.booking_detail

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.CustomerUploadModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.shipment.ShipmentHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class AttachmentAndNoteViewModel(private val shipmentRepository: ShipmentRepository) : ViewModel() {
    companion object {
        private const val TAG = "BookingDetailViewModel"
    }

    /**
     * Collects each Rx subscription so that all of them can be cancelled together in onCleared.
     */
    private val disposer = Disposer()

    private val _bookingAttachments = MutableLiveData<List<BookingAttachmentModel>>()
    val bookingAttachments: LiveData<List<BookingAttachmentModel>>
        get() = _bookingAttachments

    private val _shipmentHelper = MutableLiveData<ShipmentHelper>()
    val shipmentHelper: LiveData<ShipmentHelper>
        get() = _shipmentHelper

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun callApiToUpdateShipment(context: Context, shipmentHelper: ShipmentHelper) {
        // Observers get the helper at once, before any attachment data has arrived.
        _shipmentHelper.postValue(shipmentHelper)
        shipmentRepository.getUploadAttachmentsFromCustomer(shipmentHelper.getLtlBookingIds())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                Log.e(TAG, "callApiToUpdateShipment: ${it.message}")
            }
            .subscribe({ response ->
                // Only shipments with attachments in the response are updated
                shipmentHelper.shipments.forEach {
                    val key = it.ltlBookingId
                    if (response?.isNotEmpty() == true) {
                        // When the key is absent this gives null, so that shipment keeps its
                        // earlier bookingAttachments.
                        val data = response[key] as ArrayList<CustomerUploadModel>?
                        if (data != null) {
                            it.bookingAttachments = parseAttachments(data).third
                        }
                    }
                }
                // The same mutated instance is posted again, which lets observers redraw with the
                // merged attachments.
                _shipmentHelper.postValue(shipmentHelper)
            }, {
                ResponseHandler.handleError(context, it) { error ->
                    Log.e(TAG, "callApiGetAttachmentsMultiBooking: $error")
                }
            })
            .disposeBy(disposer)
    }

    private fun parseAttachments(result: ArrayList<CustomerUploadModel>): Triple<List<BookingAttachmentModel>, List<BookingAttachmentModel>, List<BookingAttachmentModel>> {
        val pickupImages = mutableListOf<BookingAttachmentModel>()
        val deliveryImages = mutableListOf<BookingAttachmentModel>()
        val images = mutableListOf<BookingAttachmentModel>()
        for (attachment in result) {
            // indexOf returns the first equal element, so equal duplicates share that first
            // position as their index.
            val index = result.indexOf(attachment)
            // The branches are exclusive: an attachment that qualifies as pickup is never also
            // placed in the delivery or general list. Invalid attachments are dropped. For
            // example, [valid pickup, invalid booking, valid booking] gives pickup=[index 0] and
            // general=[index 2].
            if (attachment.isPickupAttachment() && attachment.isValid()) {
                pickupImages.add(attachment.toBookingAttachmentModel(index))
            } else if (attachment.isDeliveryAttachment() && attachment.isValid()) {
                deliveryImages.add(attachment.toBookingAttachmentModel(index))
            } else if (attachment.isBookingAttachment() && attachment.isValid()) {
                images.add(attachment.toBookingAttachmentModel(index))
            }
        }
        return Triple(pickupImages, deliveryImages, images)
    }

    fun callApiGetAttachments(context: Context, ltlBookingId: String) {
        shipmentRepository.getUploadAttachmentsFromCustomer(listOf(ltlBookingId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response?.isNotEmpty() == true) {
                        // If the response is empty or has no entry for this id, nothing is posted
                        // and the earlier list stays.
                        val data = response[ltlBookingId] as ArrayList<CustomerUploadModel>?
                        if (data != null) {
                            val (_, _, bookingImages) = parseAttachments(data)
                            _bookingAttachments.postValue(bookingImages)
                        }
                    }
                },
                {
                    ResponseHandler.handleError(context, it) { error ->
                        Log.e(TAG, "callApiGetAttachments: $error")
                    }
                }
            )
            .disposeBy(disposer)
    }
}
