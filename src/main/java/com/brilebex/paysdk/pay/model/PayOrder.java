/*
 * Models a payment order: the game's fields come from JSON through the SerializedName keys, while
 * transient fields hold what is learned during payment, so Gson leaves them out. The whole order,
 * transient state included, crosses activities as a Parcelable, written by writeToParcel and
 * rebuilt by the Parcel constructor in exactly the same order. selectPayType doubles as the
 * launched pay type, and extPayTypes maps each option and code to its own pay type.
 */
package com.brilebex.paysdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pay.option.PayOptionLogic;

/**
 * An order the game pays, as its JSON gives it. It also carries what the SDK learns while paying
 * it: the launched pay type, the SDK type, the pay types per option and extra info.
 */
public class PayOrder implements Parcelable {
    @SerializedName("mid")
    private String mid;
    @SerializedName("m_order_id")
    private String mOrderId;
    @SerializedName("uid")
    private String uid;
    @SerializedName("pay_amount")
    private String payAmount;
    @SerializedName("country")
    private String country;
    @SerializedName("callback_url")
    private String callbackUrl;
    @SerializedName("return_url")
    private String returnUrl;
    @SerializedName("checksum")
    private String checksum;
    @SerializedName("unit")
    private String unit;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("order_name")
    private String orderName;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("email")
    private String email;
    @SerializedName("select_pay_type")
    private String selectPayType;

    /**
     * Transient fields are never read from JSON, so they start from these initializers: true,
     * null, and two empty maps.
     */
    private transient boolean realPhone = true;
    private transient String sdkType;
    private transient Map<PaymentOptionInfo, String> extPayTypes = new HashMap<>();
    /**
     * LinkedHashMap keeps insertion order, so printString and the parcel list extra info in the
     * order it was added.
     */
    private transient Map<String, String> extInfo = new LinkedHashMap<>();

    public PayOrder() {
    }

    public String getMid() {
        return mid;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public String getUid() {
        return uid;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUnit() {
        return unit;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getSelectPayType() {
        return selectPayType;
    }

    public boolean isRealPhone() {
        return realPhone;
    }

    public void setRealPhone(boolean realPhone) {
        this.realPhone = realPhone;
    }

    /**
     * Same field as getSelectPayType: setPayType overwrites the preselected type, so both getters
     * then return the new value.
     */
    public String getPayType() {
        return selectPayType;
    }

    public void setPayType(String payType) {
        selectPayType = payType;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * The pay type that pays this option and code: the code's own, then the option's "all", then
     * the one the order was launched with (preselected, else the backend's).
     */
    public String getPayType(PaymentOption option, String code) {
        return PayOptionLogic.resolveExtPayType(this, option, code);
    }

    public String getExtPayType(PaymentOptionInfo info) {
        return extPayTypes.get(info);
    }

    /**
     * A second put for an equal option and code replaces the earlier pay type, because
     * PaymentOptionInfo defines equality by both.
     */
    public void putExtPayType(PaymentOptionInfo info, String payType) {
        extPayTypes.put(info, payType);
    }

    /**
     * Returns the live map, so changes made through it change this order.
     */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void putExtInfo(String key, String value) {
        extInfo.put(key, value);
    }

    public String printString() {
        // Lists only some fields; callbackUrl, returnUrl, checksum, unit, phoneNumber, orderName,
        // userName, email, realPhone and extPayTypes are not printed.
        return "PayOrder{mid=" + mid + ", mOrderId=" + mOrderId + ", uid=" + uid + ", payAmount=" + payAmount
                + ", country=" + country + ", channelId=" + channelId + ", selectPayType=" + selectPayType
                + ", sdkType=" + sdkType + ", extInfo=" + extInfo + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen strings in a fixed order; the Parcel constructor reads them back by index, so
        // adding or moving a field means changing both lists.
        String[] texts = {mid, mOrderId, uid, payAmount, country, callbackUrl, returnUrl, checksum, unit,
                phoneNumber, channelId, orderName, userName, email, selectPayType, sdkType};
        dest.writeStringArray(texts);
        dest.writeInt(realPhone ? 1 : 0);
        // Each map is written as its size followed by that many entries, which the reader's
        // countdown loops consume.
        dest.writeInt(extPayTypes.size());
        for (Map.Entry<PaymentOptionInfo, String> entry : extPayTypes.entrySet()) {
            // Writes the enum constant name, such as NET_BANKING, not the display name Net
            // Banking, because the reader rebuilds the option with valueOf.
            dest.writeString(entry.getKey().option.name());
            dest.writeString(entry.getKey().code);
            dest.writeString(entry.getValue());
        }
        dest.writeInt(extInfo.size());
        for (Map.Entry<String, String> entry : extInfo.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected PayOrder(Parcel in) {
        // Fields declared with initializers, such as the two maps, are already set before this
        // body runs, so the loops below can fill them.
        String[] texts = in.createStringArray();
        int i = 0;
        mid = texts[i++];
        mOrderId = texts[i++];
        uid = texts[i++];
        payAmount = texts[i++];
        country = texts[i++];
        callbackUrl = texts[i++];
        returnUrl = texts[i++];
        checksum = texts[i++];
        unit = texts[i++];
        phoneNumber = texts[i++];
        channelId = texts[i++];
        orderName = texts[i++];
        userName = texts[i++];
        email = texts[i++];
        selectPayType = texts[i++];
        // Index 15, the last of the sixteen strings, so i is not advanced here.
        sdkType = texts[i];
        realPhone = in.readInt() == 1;
        for (int n = in.readInt(); n > 0; n--) {
            // valueOf takes the constant name written above; given NET_BANKING it returns
            // PaymentOption.NET_BANKING.
            PaymentOption option = PaymentOption.valueOf(in.readString());
            String code = in.readString();
            extPayTypes.put(new PaymentOptionInfo(option, code), in.readString());
        }
        for (int n = in.readInt(); n > 0; n--) {
            extInfo.put(in.readString(), in.readString());
        }
    }

    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel in) {
            return new PayOrder(in);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
}
