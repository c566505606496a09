/*
 * Holds the two result fields Gson reads from a Paytm response; each getter returns null when its
 * key is absent from the JSON.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Paytm's transaction result (the "response" of its result intent): RESPCODE "01" is paid.
 */
public class PaytmResponse {
    @SerializedName("RESPCODE")
    private String respcode;
    @SerializedName("RESPMSG")
    private String respmsg;

    public String getRespcode() {
        return respcode;
    }

    public String getRespmsg() {
        return respmsg;
    }
}
