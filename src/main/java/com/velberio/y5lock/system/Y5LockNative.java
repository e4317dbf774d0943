/*
 * Loads the y5lock native library and exposes its service addresses and client credentials as
 * static string getters.
 */
package com.velberio.y5lock.system;

public class Y5LockNative {
    static {
        System.loadLibrary("y5lock");
    }

    public native static String getY5LockBaseUrl();
    public native static String getTTLockBaseUrl();
    public native static String getTTLockClientId();
    public native static String getTTLockClientSecret();
}
