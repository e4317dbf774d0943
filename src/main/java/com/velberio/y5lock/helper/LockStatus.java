/*
 * Integer codes telling whether a lock is frozen or not frozen.
 */
package com.velberio.y5lock.helper;

public final class LockStatus {

    public static final int NOT_FROZEN = 0;
    public static final int FROZEN = 1;
}
