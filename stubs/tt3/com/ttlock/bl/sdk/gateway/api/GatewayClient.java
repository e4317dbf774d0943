/*
 * Stand-in for the vendor's Bluetooth (G2) gateway SDK (not served by any registry), written from
 * its callers. It stands in for the gateways themselves: a scan finds those that the setting
 * Y5LOCK_G2_GATEWAYS names ("NAME@MAC,NAME@MAC"), in setting mode until configured; a connection
 * comes up at once; configuring one joins it to the Wi-Fi network and registers it with the
 * stand-in lock cloud (StandInServer) for the user whose uid and password MD5 it was given.
 */
package tt3.com.ttlock.bl.sdk.gateway.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;
import tt3.com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import tt3.com.ttlock.bl.sdk.gateway.callback.ConnectCallback;
import tt3.com.ttlock.bl.sdk.gateway.callback.InitGatewayCallback;
import tt3.com.ttlock.bl.sdk.gateway.callback.ScanGatewayCallback;
import tt3.com.ttlock.bl.sdk.gateway.model.ConfigureGatewayInfo;
import tt3.com.ttlock.bl.sdk.gateway.model.DeviceInfo;
import tt3.com.ttlock.bl.sdk.gateway.model.GatewayError;

public class GatewayClient {

    static final long ANSWER_MS = 100;

    private static GatewayClient instance;

    private final Map<String, ExtendedBluetoothDevice> gateways = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExtendedBluetoothDevice connected;
    private boolean scanning;

    private GatewayClient() {
        String setting = System.getenv("Y5LOCK_G2_GATEWAYS");
        if (setting == null) return;
        for (String entry : setting.split(",")) {
            String[] parts = entry.trim().split("@");
            if (parts.length == 2) gateways.put(parts[1], new ExtendedBluetoothDevice(parts[0], parts[1], true));
        }
    }

    public static synchronized GatewayClient getDefault() {
        if (instance == null) instance = new GatewayClient();
        return instance;
    }

    /** The radio needs no service here: the simulated gateways are always in reach. */
    public void prepareBTService(Context context) {
    }

    public void startScanGateway(ScanGatewayCallback callback) {
        scanning = true;
        for (ExtendedBluetoothDevice gateway : gateways.values()) {
            handler.postDelayed(() -> {
                if (scanning) callback.onScanGatewaySuccess(new ExtendedBluetoothDevice(gateway.getName(), gateway.getAddress(), gateway.isSettingMode()));
            }, ANSWER_MS);
        }
    }

    public void stopScanGateway() {
        scanning = false;
    }

    public void connectGateway(ExtendedBluetoothDevice device, ConnectCallback callback) {
        handler.postDelayed(() -> {
            ExtendedBluetoothDevice gateway = gateways.get(device.getAddress());
            if (gateway == null) {
                callback.onDisconnected();
                return;
            }
            connected = gateway;
            callback.onConnectSuccess(gateway);
        }, ANSWER_MS);
    }

    public void initGateway(ConfigureGatewayInfo info, InitGatewayCallback callback) {
        ExtendedBluetoothDevice gateway = connected;
        new Thread(() -> {
            GatewayError error = null;
            if (gateway == null) {
                error = GatewayError.NOT_CONNECTED;
            } else if (info.ssid == null || info.ssid.isEmpty()) {
                error = GatewayError.WIFI_NETWORK_REQUIRED;
            } else if (StandInServer.startOnce().cloud().addGateway(info.uid, info.userPwd, gateway.getAddress(), info.ssid) == 0) {
                error = GatewayError.USER_REFUSED;
            }
            GatewayError failure = error;
            handler.post(() -> {
                if (failure != null) {
                    callback.onFail(failure);
                } else {
                    gateway.setSettingMode(false);
                    callback.onInitGatewaySuccess(new DeviceInfo(gateway.getAddress(), info.ssid));
                }
            });
        }, "g2-gateway").start();
    }
}
