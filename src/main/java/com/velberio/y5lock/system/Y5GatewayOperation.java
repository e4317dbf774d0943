/*
 * Wraps the SDK's GatewayAPI so that each subclass supplies its own GatewayCallback. connect
 * starts a gateway link with the signed-in user's stored id and password.
 */
package com.velberio.y5lock.system;

import android.content.Context;
import android.util.Log;

import com.ttlock.gateway.sdk.api.GatewayAPI;
import com.ttlock.gateway.sdk.callback.GatewayCallback;
import com.velberio.y5lock.helper.SharedData;

public abstract class Y5GatewayOperation {
    private static final String TAG = "Y5GatewayOperation";
    private Context context;
    private GatewayAPI gatewayAPI;

    public Y5GatewayOperation(Context context) {
        this.context = context;
        // getCallback runs here, inside the superclass constructor and before any subclass field
        // initializer, so an override must not depend on instance fields of the subclass.
        gatewayAPI = new GatewayAPI(context, getCallback());
    }

    public GatewayAPI getInstance() {
        return gatewayAPI;
    }

    public Context getContext() {
        return context;
    }

    protected abstract GatewayCallback getCallback();

    public void connect(String mac, String wifi) {
        Log.i(TAG, String.format("startConnectLink %s", mac));
        getInstance().startConnectLink(SharedData.getUid(),
                SharedData.getPassword(), mac, wifi);
    }
}
