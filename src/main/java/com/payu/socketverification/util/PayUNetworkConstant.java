/*
 * Constants shared by the UPI verification flow: status values treated as pending, JSON and form
 * keys, HTTP content types and method, socket event names and paths, error codes with their
 * messages, and the verification timeout.
 */
package com.payu.socketverification.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface PayUNetworkConstant {

    /**
     * Lowercase status values that count as still pending. List.contains compares exactly, so a
     * status must already be lowercase to match. The list is a mutable ArrayList copy.
     */
    List<String> PENDING_STATUS_LIST = new ArrayList<>(Arrays.asList(
            "pending",
            "rnf",
            "no data found"
    ));

    String PAYU_ID_KEY = "payuId";
    String RESULT_KEY = "result";
    String VERIFY = "VERIFY";
    String FORCE = "force";
    String FINISH = "FINISH";
    String HTTP_URLENCODED = "application/x-www-form-urlencoded";
    String METHOD_TYPE_POST = "POST";
    int SOCKET_NULL = 1004;
    String SOCKET_NULL_MESSAGE = "Socket is null, please create socket before calling startSocketEvents()";
    String UPI_UPDATE_EVENT = "upi-update";
    String SOCKET_NOT_CREATED_MESSAGE = "Socket is not created ";
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    int VERIFY_HTTP_TIMEOUT = 2 * 60 * 1000;
    String FINISH_USING_HTTP = "finish_using_http";
    String SOCKET_VERIFY = "/upi/verify";
    String SOCKET_FINISH = "/upi/finish";
    String SOCKET_CONNECTED = "socket_connected";
    String SOCKET_DISCONNECTED = "socket_disconnected";
    String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    String DEVICE_ANALYTICS = "DeviceAnalytics";
    String UPI_VERFICATION_EVENT = "upi-verification";
    String UPI_SOCKET = "upi_socket";
    String UPI_RESPONSE_PARAM = "/upi-response?payuId=";
    String UPI_VERIFICATION_RESPONSE_EVENT = "upi-verification-response";

    @Deprecated
    String PAYMENT_DEFAULT_PARAMS = "payment_default_params";
}
