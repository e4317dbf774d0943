/*
 * Integer constants for two fingerprint states: scanning (1) and added (2).
 */
package com.velberio.y5lock.helper;

public class FingerprintStatus {
    public final static int SCANNING = 1;
    public final static int ADDED = 2;
}
