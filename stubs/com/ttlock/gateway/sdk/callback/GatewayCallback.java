/*
 * Stand-in for the vendor's Wi-Fi gateway SDK (not served by any registry), written from its
 * callers: how GatewayAPI reports the end of a gateway's configuration.
 */
package com.ttlock.gateway.sdk.callback;

public interface GatewayCallback {

    void onConnectTimeOut();

    void onConnectOk(String mac);
}
