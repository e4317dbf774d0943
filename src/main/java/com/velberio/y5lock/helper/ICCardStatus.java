/*
 * Integer constants for two IC card states: scanning (1) and added (2).
 */
package com.velberio.y5lock.helper;

public class ICCardStatus {
    public final static int SCANNING = 1;
    public final static int ADDED = 2;
}
