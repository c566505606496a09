package com.payu.upisdk.upiintent;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.socketverification.socket.SocketPaymentResponse;

import java.util.List;

/**
 * Class represents the upi payment response
 *
 */
public final class UpiPaymentResponse implements Parcelable {

    /**
     * Variable indicating the merchant name for the given vendor
     */
    String merchantName;
    public String returnUrl;
    /**
     * Variable indicating the merchant vpa id for the given vendor
     */
    String merchantVpa;
    /**
     * Variable indicating the reference id for the given vendor
     */
    String referenceId;
    /**
     * Variable indicating the amount used
     */
    String amount;

    String txnId;
    /**
     * Variable indicating the token for the given vendor
     */
    public String token;
    public String disableIntentSeamlessFailure;
    /**
     * Stays "0" unless the handler copies a non-empty value other than "null"; reading from a
     * parcel overwrites it with whatever was written.
     */
    public String combineVerifyAndPayButton = "0";
    public String vpaRegex;
    /**
     * Holds the upi apps listed in the response
     */
    List<UpiAppInfo> apps;
    /**
     * Variable indicating the result for the given vendor
     */
    String result;

    /**
     * Variable indicating the message for the particular trid
     */
    String message;
    /**
     * Variable indicating the status for the particular transaction
     */
    int status;


    /**
     * Socket Enabling related response params are stored here
     */

    SocketPaymentResponse socketResponse;


    /**
     * Reads must follow writeToParcel field by field in the same order; a mismatch shifts every
     * later value.
     */
    protected UpiPaymentResponse(Parcel in) {
        merchantName = in.readString();
        returnUrl = in.readString();
        merchantVpa = in.readString();
        referenceId = in.readString();
        amount = in.readString();
        txnId = in.readString();
        disableIntentSeamlessFailure = in.readString();
        combineVerifyAndPayButton = in.readString();
        token = in.readString();
        vpaRegex = in.readString();
        // A null apps list written by writeTypedList comes back as null.
        apps = in.createTypedArrayList(UpiAppInfo.CREATOR);
        message = in.readString();
        result = in.readString();
        status = in.readInt();
        // Uses SocketPaymentResponse's own class loader so the nested Parcelable can be
        // instantiated.
        this.socketResponse = in.readParcelable(SocketPaymentResponse.class.getClassLoader());
    }

    public static final Creator<UpiPaymentResponse> CREATOR = new Creator<UpiPaymentResponse>() {
        @Override
        public UpiPaymentResponse createFromParcel(Parcel in) {
            return new UpiPaymentResponse(in);
        }

        @Override
        public UpiPaymentResponse[] newArray(int size) {
            return new UpiPaymentResponse[size];
        }
    };



    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout read by the Parcel constructor; add new fields at
        // the same position in both.
        dest.writeString(merchantName);
        dest.writeString(returnUrl);
        dest.writeString(merchantVpa);
        dest.writeString(referenceId);
        dest.writeString(amount);
        dest.writeString(txnId);
        dest.writeString(disableIntentSeamlessFailure);
        dest.writeString(combineVerifyAndPayButton);
        dest.writeString(token);
        dest.writeString(vpaRegex);
        dest.writeTypedList(apps);
        dest.writeString(message);
        dest.writeString(result);
        dest.writeInt(status);
        dest.writeParcelable(this.socketResponse, flags);
    }

    /**
     * Creates an empty response to be filled by the handler
     */
    UpiPaymentResponse() {
    }
}
