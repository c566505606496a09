package com.brilebex.inpay.bmartpay.network;

import com.brilebex.paysdk.pay.network.response.OrderResponse;

/**
 * The pay backend's bmartpay WAP order, as ElvaRixOrderRequest parses it.
 */
public class OrderElvaRixPayResponse extends OrderResponse {
}
