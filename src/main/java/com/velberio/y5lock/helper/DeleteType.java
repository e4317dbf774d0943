/*
 * Two integer constants, 1 and 2, naming Bluetooth and gateway delete types.
 */
package com.velberio.y5lock.helper;

public final class DeleteType {
    public final static int BLUETOOTH = 1;
    public final static int GATEWAY = 2;
}
