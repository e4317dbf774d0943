/*
 * Stand-in for the vendor's gateway SDK (not served by any registry): how a gateway's configuration ends.
 */
package tt3.com.ttlock.bl.sdk.gateway.callback;

import tt3.com.ttlock.bl.sdk.gateway.model.DeviceInfo;
import tt3.com.ttlock.bl.sdk.gateway.model.GatewayError;

public interface InitGatewayCallback {
    void onInitGatewaySuccess(DeviceInfo deviceInfo);

    void onFail(GatewayError error);
}
