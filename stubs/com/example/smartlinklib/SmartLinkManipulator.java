/*
 * Stand-in for the Wi-Fi smart-link library (not served by any registry), written from its
 * callers. The smart link "finds" the gateway module that the setting Y5LOCK_GATEWAY names
 * ("MAC@address", an address on this machine) and hands it to onConnect; the stand-in gateway
 * device (standin.WifiGateway) listens there, and once it has taken its whole configuration the
 * link reports onConnectOk. With no module, or no configuration in time, it reports
 * onConnectTimeOut.
 */
package com.example.smartlinklib;

import android.content.Context;

import java.net.SocketException;
import java.net.UnknownHostException;

import standin.WifiGateway;

public class SmartLinkManipulator {

    /** How long finding the module takes, and how long the link waits for it to take its configuration. */
    static final long SEARCH_MS = 500;
    static final long TIMEOUT_MS = 5000;

    private static SmartLinkManipulator instance;

    private String ssid;

    public interface ConnectCallBack {
        void onConnect(ModuleInfo info);

        void onConnectTimeOut();

        void onConnectOk();
    }

    public static synchronized SmartLinkManipulator getInstence() {
        if (instance == null) instance = new SmartLinkManipulator();
        return instance;
    }

    public void setConnection(String ssid, String password, Context context) throws SocketException, UnknownHostException {
        this.ssid = ssid;
    }

    public void Startconnection(ConnectCallBack callBack) throws SocketException, UnknownHostException {
        String setting = System.getenv("Y5LOCK_GATEWAY");
        String[] module = setting == null ? new String[0] : setting.split("@");
        String network = ssid;
        new Thread(() -> {
            if (module.length != 2) {
                sleep(TIMEOUT_MS);
                callBack.onConnectTimeOut();
                return;
            }
            WifiGateway gateway = WifiGateway.listen(module[1]);
            gateway.expect(network);
            sleep(SEARCH_MS);
            callBack.onConnect(new ModuleInfo(module[1], module[0]));
            if (gateway.awaitConfigured(TIMEOUT_MS)) {
                callBack.onConnectOk();
            } else {
                callBack.onConnectTimeOut();
            }
        }, "smart-link").start();
    }

    private static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ignored) {
        }
    }
}
