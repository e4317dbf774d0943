/*
 * Stand-in for the vendor's gateway SDK (not served by any registry): what a gateway scan reports.
 */
package tt3.com.ttlock.bl.sdk.gateway.callback;

import tt3.com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public interface ScanGatewayCallback {
    void onScanGatewaySuccess(ExtendedBluetoothDevice device);

    void onScanFailed(int errorCode);
}
