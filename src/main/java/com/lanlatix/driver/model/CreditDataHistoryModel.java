package com.lanlatix.driver.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One credit transaction of the driver's wallet history, as the transactions API lists it.
 */
public class CreditDataHistoryModel implements Parcelable {

    private String id;
    private Double amount;
    private String reason;
    @SerializedName("reason_type")
    private String reasonType;
    private String status;
    /** Epoch milliseconds (the history adapters show it as a date as it is). */
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("booking_id")
    private String bookingId;
    private String currency;

    public CreditDataHistoryModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    /**
     * Every field goes through writeValue/readValue in declaration order, so the reader and the
     * writer stay in step field for field.
     */
    protected CreditDataHistoryModel(Parcel in) {
        ClassLoader loader = CreditDataHistoryModel.class.getClassLoader();
        id = (String) in.readValue(loader);
        amount = (Double) in.readValue(loader);
        reason = (String) in.readValue(loader);
        reasonType = (String) in.readValue(loader);
        status = (String) in.readValue(loader);
        createdAt = (Long) in.readValue(loader);
        bookingId = (String) in.readValue(loader);
        currency = (String) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(amount);
        dest.writeValue(reason);
        dest.writeValue(reasonType);
        dest.writeValue(status);
        dest.writeValue(createdAt);
        dest.writeValue(bookingId);
        dest.writeValue(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditDataHistoryModel> CREATOR = new Creator<CreditDataHistoryModel>() {
        @Override
        public CreditDataHistoryModel createFromParcel(Parcel in) {
            return new CreditDataHistoryModel(in);
        }

        @Override
        public CreditDataHistoryModel[] newArray(int size) {
            return new CreditDataHistoryModel[size];
        }
    };
}
