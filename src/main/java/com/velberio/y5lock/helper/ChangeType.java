/*
 * Defines BLUETOOTH and GATEWAY with the same values as in AddType.
 */
package com.velberio.y5lock.helper;

public final class ChangeType {
    public static final int BLUETOOTH = 0x01;
    public static final int GATEWAY = 0x02;
}
