/*
 * Holds app-wide constants: database name and schema version, splash delay, and server URLs and
 * client credentials read from Y5LockNative when this class is first initialized.
 */
package com.velberio.y5lock;

import com.velberio.y5lock.system.Y5LockNative;

public class Config {
    public static final String DATABASE_NAME = "Y5LOCK_DATABASE";
    public static final int DATABASE_VERSION = 4;
    public static final int SPLASH_DELAY = 800;

    public static final String Y5LOCK_BASE_URL = Y5LockNative.getY5LockBaseUrl();
    public static final String TTLOCK_BASE_URL = Y5LockNative.getTTLockBaseUrl();
    public static final String TTLOCK_CLIENT_ID = Y5LockNative.getTTLockClientId();
    public static final String TTLOCK_CLIENT_SECRET = Y5LockNative.getTTLockClientSecret();
}
