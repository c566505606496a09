/*
 * Holds an order reply that Gson fills from JSON as an OrderResponse subtype. Each annotated
 * property takes the JSON key named in its annotation, so txnId and signature land in orderId and
 * hash.
 */
package com.brilebex.inpay.payu.network

import com.google.gson.annotations.SerializedName
import com.brilebex.paysdk.pay.network.response.OrderResponse

/**
 * uid and mid have no annotation, so Gson matches them by their own names; being var, they can
 * also be set after parsing.
 */
data class OrderPayuResponse(
	var uid: String?,
	var mid: String?,

	@SerializedName("txnId")
	val orderId: String?,
	@SerializedName("phone")
	val phone: String?,
	@SerializedName("amount")
	val amount: String?,
	@SerializedName("productName")
	val productName: String?,
	@SerializedName("email")
	val email: String?,
	@SerializedName("firstName")
	val firstName: String?,
	@SerializedName("notifyUrl")
	val notifyUrl: String?,
	@SerializedName("key")
	val key: String?,
	@SerializedName("merchantId")
	val merchantId: String?,
	@SerializedName("signature")
	val hash: String,
	@SerializedName("msg")
	val msg: String?,

	) : OrderResponse()
