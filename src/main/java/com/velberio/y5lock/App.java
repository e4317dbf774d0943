/*
 * Application subclass that builds the process-wide singletons once in onCreate and exposes them
 * through static getters. Before onCreate has run, every getter returns null. initialize first
 * sets up Joda time zone data, SharedData and the SDK log level. It then constructs the lock
 * agent, gateway agent, lock session, default EventBus and database helper.
 */
package com.velberio.y5lock;

import android.app.Application;
import android.content.Context;

import com.ttlock.bl.sdk.util.LogUtil;
import com.velberio.y5lock.helper.DatabaseHelper;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.system.Y5GatewayAgent;
import com.velberio.y5lock.system.Y5LockAgent;
import com.velberio.y5lock.system.Y5LockSession;

import net.danlew.android.joda.JodaTimeAndroid;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    private static Context context;
    private static EventBus eventBus;
    private static Y5LockAgent y5LockAgent;
    private static Y5GatewayAgent y5GatewayAgent;
    private static Y5LockSession y5LockSession;
    private static DatabaseHelper database;

    public static Context getContext() {
        return context;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static Y5LockAgent getY5LockAgent() {
        return y5LockAgent;
    }

    public static Y5GatewayAgent getY5GatewayAgent() {
        return y5GatewayAgent;
    }

    public static Y5LockSession getY5LockSession() {
        return y5LockSession;
    }

    public static DatabaseHelper getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    private void initialize() {
        JodaTimeAndroid.init(this);
        SharedData.initialize(this);
        // SDK debug logging follows the build type, and BuildConfig.DEBUG is false in this release
        // build.
        LogUtil.setDBG(BuildConfig.DEBUG);
        // Stores the application context rather than this, so getContext hands out a context that
        // lives as long as the process.
        context = getApplicationContext();
        y5LockAgent = new Y5LockAgent(this);
        y5GatewayAgent = new Y5GatewayAgent(this);
        y5LockSession = new Y5LockSession();
        eventBus = EventBus.getDefault();
        database = new DatabaseHelper(this);
    }
}
