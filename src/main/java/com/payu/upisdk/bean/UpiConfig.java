/*
 * Holds the settings of one payment and passes them to the payment screen through a Parcel.
 * Strings and ints travel in a fixed order shared by writeToParcel and the Parcel constructor, and
 * the boolean travels as an int. Only merchantResponseTimeout has a default.
 */
package com.payu.upisdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * One payment's settings: PayU post data, merchant key, URLs and options. Travels to the payment
 * screen as a Parcelable; the custom progress view does not travel and is set again there.
 */
public class UpiConfig implements Parcelable {

    private String merchantKey;
    private String transactionID;
    private String payuPostData;
    private String paymentType;
    private String postUrl;
    private String webServiceUrl;
    private String packageNameForSpecificApp;
    /** Milliseconds to wait for the merchant's page after PayU's result. */
    private int merchantResponseTimeout = 10000;
    /**
     * Stored as an int and passed through unchanged; nothing here interprets its value.
     */
    private int gmsProviderUpdatedStatus;
    private boolean phonePeUserCacheEnabled;
    private int disableIntentSeamlessFailure;
    /**
     * transient matters only for Java serialization. The Parcel path skips this field because
     * writeToParcel never writes it.
     */
    private transient View progressDialogCustomView;

    public UpiConfig() {
    }

    /**
     * Must read in the same order writeToParcel writes: seven strings, then four ints. Inserting a
     * field in only one of the two shifts every later value.
     */
    protected UpiConfig(Parcel in) {
        merchantKey = in.readString();
        transactionID = in.readString();
        payuPostData = in.readString();
        paymentType = in.readString();
        postUrl = in.readString();
        webServiceUrl = in.readString();
        packageNameForSpecificApp = in.readString();
        // The parcel always carries this value, so the 10000 default applies only to a config
        // built with the no-argument constructor and never set.
        merchantResponseTimeout = in.readInt();
        gmsProviderUpdatedStatus = in.readInt();
        // Any nonzero int reads as true; writeToParcel sends 1 or 0.
        phonePeUserCacheEnabled = in.readInt() != 0;
        disableIntentSeamlessFailure = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantKey);
        dest.writeString(transactionID);
        dest.writeString(payuPostData);
        dest.writeString(paymentType);
        dest.writeString(postUrl);
        dest.writeString(webServiceUrl);
        dest.writeString(packageNameForSpecificApp);
        dest.writeInt(merchantResponseTimeout);
        dest.writeInt(gmsProviderUpdatedStatus);
        dest.writeInt(phonePeUserCacheEnabled ? 1 : 0);
        dest.writeInt(disableIntentSeamlessFailure);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it must stay public
     * and static.
     */
    public static final Creator<UpiConfig> CREATOR = new Creator<UpiConfig>() {
        @Override
        public UpiConfig createFromParcel(Parcel in) {
            return new UpiConfig(in);
        }

        @Override
        public UpiConfig[] newArray(int size) {
            return new UpiConfig[size];
        }
    };

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public String getPackageNameForSpecificApp() {
        return packageNameForSpecificApp;
    }

    public void setPackageNameForSpecificApp(String packageNameForSpecificApp) {
        this.packageNameForSpecificApp = packageNameForSpecificApp;
    }

    public int getMerchantResponseTimeout() {
        return merchantResponseTimeout;
    }

    /**
     * Taken as given, with no range check, so zero or a negative value is stored as is.
     */
    public void setMerchantResponseTimeout(int merchantResponseTimeout) {
        this.merchantResponseTimeout = merchantResponseTimeout;
    }

    public int getGmsProviderUpdatedStatus() {
        return gmsProviderUpdatedStatus;
    }

    public void setGmsProviderUpdatedStatus(int gmsProviderUpdatedStatus) {
        this.gmsProviderUpdatedStatus = gmsProviderUpdatedStatus;
    }

    /**
     * There is no getter; the value leaves this object only through writeToParcel.
     */
    public void setPhonePeUserCacheEnabled(boolean phonePeUserCacheEnabled) {
        this.phonePeUserCacheEnabled = phonePeUserCacheEnabled;
    }

    public void setDisableIntentSeamlessFailure(int disableIntentSeamlessFailure) {
        this.disableIntentSeamlessFailure = disableIntentSeamlessFailure;
    }

    /**
     * Returns null on any config rebuilt from a Parcel until the setter runs there.
     */
    public View getProgressDialogCustomView() {
        return progressDialogCustomView;
    }

    public void setProgressDialogCustomView(View progressDialogCustomView) {
        this.progressDialogCustomView = progressDialogCustomView;
    }
}
