package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the PayUmoney SDK's transaction result: its status ({@link b}), message and PayU's
 * response text.
 */
public class TransactionResponse implements Parcelable {

    /** The transaction status. */
    public enum b {SUCCESSFUL, FAILED, CANCELLED}

    private final b status;
    private final String message;
    private final String payuResponse;

    public TransactionResponse(b status, String message, String payuResponse) {
        this.status = status;
        this.message = message;
        this.payuResponse = payuResponse;
    }

    public b getTransactionStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status.name());
        dest.writeString(message);
        dest.writeString(payuResponse);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(b.valueOf(in.readString()), in.readString(), in.readString());
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
