package com.freshchat.consumer.sdk.exception;

/**
 * Stand-in for the Freshchat SDK's exception for calls it refuses (see Freshchat); the stand-in
 * refuses none.
 */
public class MethodNotAllowedException extends Exception {
}
