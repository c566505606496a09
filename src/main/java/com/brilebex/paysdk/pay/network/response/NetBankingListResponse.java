package com.brilebex.paysdk.pay.network.response;

/**
 * The banks of a channel's net-banking group.
 */
public class NetBankingListResponse extends OrderResponse {
}
