/*
 * Stand-in for the vendor's gateway SDK (not served by any registry): why a gateway's
 * configuration failed.
 */
package tt3.com.ttlock.bl.sdk.gateway.model;

public enum GatewayError {
    NOT_CONNECTED,
    WIFI_NETWORK_REQUIRED,
    USER_REFUSED
}
