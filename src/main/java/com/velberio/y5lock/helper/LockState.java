/*
 * Integer codes for a lock's state: locked, unlocked or unknown.
 */
package com.velberio.y5lock.helper;

public class LockState {

    public static final int LOCKED = 0;
    public static final int UNLOCKED = 1;
    public static final int UNKNOWN = 2;
}
