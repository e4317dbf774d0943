/*
 * Integer codes for the remote-unlock switch: YES is 1, NO 2.
 */
package com.velberio.y5lock.helper;

public final class RemoteUnlock {

    public static final int YES = 1;
    public static final int NO = 2;
}
