/*
 * A plain mutable holder that a caller fills and then passes to a BackendTask constructor. The
 * fields have no defaults beyond null and false.
 */
package gateway.pay.sdk.network;

import java.util.TreeMap;

/**
 * What a pay backend request sends and where: base (one of BackendTask's bases), path and form
 * params, with the callback that hears the answer.
 */
public class ServiceRequest<T> {
    public String baseUrl;
    public String path;
    public ResponseCallback<T> callback;
    /**
     * Being a TreeMap, the params iterate in key order, whatever order they were put in.
     */
    public TreeMap<String, String> params;
    public boolean debug;
    /**
     * The log group of a log report, sent with it as "log_group".
     */
    public String logGroup;
}
