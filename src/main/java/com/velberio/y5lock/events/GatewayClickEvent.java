/*
 * Event-bus message wrapping one GatewayListItemResponse, which subscribers read back with
 * getGateway and can replace through setGateway.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.GatewayListItemResponse;

public class GatewayClickEvent extends BaseEvent {

    private GatewayListItemResponse gateway;

    public GatewayClickEvent(GatewayListItemResponse gateway) {
        this.gateway = gateway;
    }

    public GatewayListItemResponse getGateway() {
        return gateway;
    }

    public void setGateway(GatewayListItemResponse gateway) {
        this.gateway = gateway;
    }
}
