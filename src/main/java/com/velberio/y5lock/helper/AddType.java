/*
 * Defines two int constants, BLUETOOTH and GATEWAY, with distinct values.
 */
package com.velberio.y5lock.helper;

public class AddType {
    public static final int BLUETOOTH = 0x01;
    public static final int GATEWAY = 0x02;
}
