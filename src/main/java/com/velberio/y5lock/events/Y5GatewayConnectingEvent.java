/*
 * Holds the network name and password that a gateway setup needs. Both strings are stored as
 * given, with no check for null or empty values.
 */
package com.velberio.y5lock.events;

/**
 * Request to configure a gateway with a Wi-Fi network.
 */
public class Y5GatewayConnectingEvent extends BaseEvent {
    private String wifiName;
    /**
     * Replaceable through setWifiPassword after construction, so a handler reads whatever value
     * was set last.
     */
    private String wifiPassword;

    public Y5GatewayConnectingEvent(String wifiName, String wifiPassword) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }
}
