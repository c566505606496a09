package app.net.rest.model;

/**
 * Declares only the EndpointType enum on top of what BaseEndpoint provides.
 */
public class DefaultEndpointResolver extends BaseEndpoint {

    public enum EndpointType {
        CRASH, EVENT
    }
}
