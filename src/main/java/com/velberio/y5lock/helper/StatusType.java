/*
 * Tri-state integer codes: NO is 0, YES 1, UNKNOWN 2.
 */
package com.velberio.y5lock.helper;

public final class StatusType {

    public static final int NO = 0;
    public static final int YES = 1;
    public static final int UNKNOWN = 2;
}
