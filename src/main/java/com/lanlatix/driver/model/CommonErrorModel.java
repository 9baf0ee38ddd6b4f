package com.lanlatix.driver.model;

/**
 * An API error as the app shows and tracks it: the HTTP status, the message to show and, when
 * the body has them, the server's own error code, case and requirement data.
 */
public class CommonErrorModel {

    private int statusCode;
    /** The message shown to the driver. */
    private String error;
    /** Set by the Ion calls: -1 for a failed body, 4004 without network. */
    private int code;
    private Integer errorCode;
    /** The server's error case; "case" itself is a Java keyword. */
    private String errorCase;
    private BookingErrorRequirement data;

    public CommonErrorModel() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getCase() {
        return errorCase;
    }

    public void setCase(String errorCase) {
        this.errorCase = errorCase;
    }

    public BookingErrorRequirement getData() {
        return data;
    }

    public void setData(BookingErrorRequirement data) {
        this.data = data;
    }


    public CommonErrorModel(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

}
