/*
 * Holds an order reply that Gson fills from JSON as an OrderResponse subtype.
 */
package com.brilebex.webpay.beilypay.network

import com.google.gson.annotations.SerializedName
import com.brilebex.paysdk.pay.network.response.OrderResponse

/**
 * mid and msg lack annotations, so Gson binds them by property name; paymentChannel alone is
 * numeric.
 */
data class OrderBeilyPayResponse(

	@SerializedName("orderId")
	var orderId: String?,
	@SerializedName("outOrderNo")
	var outOrderNo: String?,
	@SerializedName("payAmount")
	var payAmount: String?,
	@SerializedName("jumpUrl")
	var jumpUrl: String?,
	@SerializedName("paymentChannel")
	var paymentChannel: Int?,

	var mid: String?,
	var msg: String?,

	) : OrderResponse()
