package com.lanlatix.driver.model.apiresult;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.driver.model.BookingModel;

/**
 * A booking-details answer: the booking under "object" and, for an LTL booking, the id of the
 * function unit (the combined FTL booking) it travels in.
 */
public class BookingResponse {

    @SerializedName("object")
    private BookingModel bookingModel;
    private String function_unit_id;

    public BookingResponse() {
    }

    public BookingModel getBookingModel() {
        return bookingModel;
    }

    public void setBookingModel(BookingModel bookingModel) {
        this.bookingModel = bookingModel;
    }

    public String getFunction_unit_id() {
        return function_unit_id;
    }

    public void setFunction_unit_id(String function_unit_id) {
        this.function_unit_id = function_unit_id;
    }


}
