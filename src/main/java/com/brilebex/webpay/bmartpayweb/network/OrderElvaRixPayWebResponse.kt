package com.brilebex.webpay.bmartpayweb.network

import com.google.gson.annotations.SerializedName
import com.brilebex.paysdk.pay.network.response.OrderResponse

/**
 * The pay backend's bmartpay web order: its id and the page to pay it on.
 */
data class OrderElvaRixPayWebResponse(

	@SerializedName("orderId")
	var orderId: String?,
	@SerializedName("jumpUrl")
	var jumpUrl: String?,

	var mid: String?,
	var msg: String?,

	) : OrderResponse()
