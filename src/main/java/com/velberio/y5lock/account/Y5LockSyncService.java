/*
 * Service whose onBind returns null, so binding to it yields no binder.
 */
package com.velberio.y5lock.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Y5LockSyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
