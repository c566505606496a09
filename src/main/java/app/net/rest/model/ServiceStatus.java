package app.net.rest.model;

/**
 * Adds no members to BaseEndpoint; it is used only as a distinct type.
 */
public class ServiceStatus extends BaseEndpoint {
}
