/*
 * Carries the push-service details of PayU's initiate reply between screens as a Parcelable. Every
 * value is kept as the string received, and parsing is left to the reader.
 */
package com.payu.socketverification.socket;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What socket verification needs from PayU's initiate reply: the push service, its timings (in
 * seconds, as numeric strings) and the payment's ids.
 */
public class SocketPaymentResponse implements Parcelable {
    /**
     * Kept as a string; nothing here turns it into a boolean.
     */
    private String upiPushDisabled;
    private String pushServiceUrl;
    private String upiServicePollInterval;
    private String sdkUpiPushExpiry;
    private String sdkUpiVerificationInterval;
    private String referenceId;
    private String txnId;

    /**
     * Fields stay null until their setters run; createSocket reads pushServiceUrl from here when
     * it builds the socket.
     */
    public SocketPaymentResponse() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both, or every later value shifts into the wrong field.
     */
    protected SocketPaymentResponse(Parcel in) {
        upiPushDisabled = in.readString();
        pushServiceUrl = in.readString();
        upiServicePollInterval = in.readString();
        sdkUpiPushExpiry = in.readString();
        sdkUpiVerificationInterval = in.readString();
        referenceId = in.readString();
        txnId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings; a null is written as null and read back as null by readString.
        dest.writeString(upiPushDisabled);
        dest.writeString(pushServiceUrl);
        dest.writeString(upiServicePollInterval);
        dest.writeString(sdkUpiPushExpiry);
        dest.writeString(sdkUpiVerificationInterval);
        dest.writeString(referenceId);
        dest.writeString(txnId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this by the name CREATOR to rebuild instances from a Parcel, so it must stay
     * public, static and so named.
     */
    public static final Creator<SocketPaymentResponse> CREATOR = new Creator<SocketPaymentResponse>() {
        @Override
        public SocketPaymentResponse createFromParcel(Parcel in) {
            return new SocketPaymentResponse(in);
        }

        @Override
        public SocketPaymentResponse[] newArray(int size) {
            // Elements start as null.
            return new SocketPaymentResponse[size];
        }
    };

    public String getUpiPushDisabled() {
        return upiPushDisabled;
    }

    public void setUpiPushDisabled(String upiPushDisabled) {
        this.upiPushDisabled = upiPushDisabled;
    }

    public String getPushServiceUrl() {
        return pushServiceUrl;
    }

    public void setPushServiceUrl(String pushServiceUrl) {
        this.pushServiceUrl = pushServiceUrl;
    }

    public String getUpiServicePollInterval() {
        return upiServicePollInterval;
    }

    public void setUpiServicePollInterval(String upiServicePollInterval) {
        this.upiServicePollInterval = upiServicePollInterval;
    }

    public String getSdkUpiPushExpiry() {
        return sdkUpiPushExpiry;
    }

    public void setSdkUpiPushExpiry(String sdkUpiPushExpiry) {
        this.sdkUpiPushExpiry = sdkUpiPushExpiry;
    }

    public String getSdkUpiVerificationInterval() {
        return sdkUpiVerificationInterval;
    }

    public void setSdkUpiVerificationInterval(String sdkUpiVerificationInterval) {
        this.sdkUpiVerificationInterval = sdkUpiVerificationInterval;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
