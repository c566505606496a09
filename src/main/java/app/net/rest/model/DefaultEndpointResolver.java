package app.net.rest.model;

/**
 * Declares only the EndpointType enum on top of what BaseLog provides.
 */
public class DefaultEndpointResolver extends BaseLog {

    public enum EndpointType {
        CRASH, EVENT
    }
}
