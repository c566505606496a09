package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's callback status (see Freshchat).
 */
public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
