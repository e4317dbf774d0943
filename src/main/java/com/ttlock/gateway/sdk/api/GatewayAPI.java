/*
 * Provisions a Wi-Fi gateway and then sends it server and account details. startConnectLink passes
 * the SSID and password to the smart-link library, starts it with the shared callBack, and stores
 * the uid and user password. When the library reports a module, onConnect opens a TCP socket to
 * the module's IP on port 8899 and writes these fields in order: the server-address line, the uid
 * as bytes, the MD5 text of the password, two zero integers, and the MAC padded to 51 bytes.
 * Timeout and success are passed on to the GatewayCallback, and success carries the MAC that
 * onConnect saved.
 */
package com.ttlock.gateway.sdk.api;

import android.content.Context;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.LogUtil;
import com.ttlock.gateway.sdk.callback.GatewayCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class GatewayAPI {

    private GatewayCallback gatewayCallback;

    private Context mContext;

    private String gatewayMac;

    private int uid;
    private String userPwd;

    private SmartLinkManipulator mLinkOperater;

    private final int port = 8899;
    /**
     * Written verbatim as the first field of the message, and the trailing carriage return ends
     * that line.
     */
    private static final String serverAddress = "IP:9999,plug.sciener.cn\r";


    public GatewayAPI(Context context, GatewayCallback gatewayCallback) {
        this.mContext = context;
        this.gatewayCallback = gatewayCallback;
        mLinkOperater = SmartLinkManipulator.getInstence();
    }


    public void startConnectLink(int uid, String userPwd, String ssid, String pwd) {
        try {
            mLinkOperater.setConnection(ssid, pwd, mContext);
            LogUtil.d("start link", true);
            mLinkOperater.Startconnection(callBack);
            this.uid = uid;
            this.userPwd = userPwd;
        } catch (SocketException e) {
            e.printStackTrace();
            gatewayCallback.onConnectTimeOut();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            gatewayCallback.onConnectTimeOut();
        }
    }

    SmartLinkManipulator.ConnectCallBack callBack = new SmartLinkManipulator.ConnectCallBack() {

        @Override
        public void onConnect(ModuleInfo info) {
            String ipAddress = info.getModuleIP();
            gatewayMac = info.getMac();
            try {
                Socket socket = new Socket(ipAddress, port);
                OutputStream out = socket.getOutputStream();

                out.write(serverAddress.getBytes());
                out.write(DigitUtil.integerToByteArray(uid));
                String md5Pwd = DigitUtil.getMD5(userPwd);
                out.write(md5Pwd.getBytes());
                out.write(DigitUtil.integerToByteArray(0));
                out.write(DigitUtil.integerToByteArray(0));
                // The MAC field has a fixed 51-byte width: the MAC's bytes overwrite the front,
                // and every later byte stays a newline.
                byte[] mac = new byte[51];
                Arrays.fill(mac, (byte) '\n');  // fill with '\n'
                System.arraycopy(gatewayMac.getBytes(), 0, mac, 0, gatewayMac.length());

                out.write(mac);
                out.flush();
                out.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectTimeOut() {
            gatewayCallback.onConnectTimeOut();
        }

        @Override
        public void onConnectOk() {
            // Reports the MAC recorded in onConnect, which is null if no module was reported
            // before this call.
            gatewayCallback.onConnectOk(gatewayMac);
        }
    };
}
