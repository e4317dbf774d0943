/*
 * Five Ekey status codes held as strings, so comparisons must use string equality rather than
 * numeric comparison.
 */
package com.velberio.y5lock.helper;

public final class EkeyStatus {
    public final static String NORMAL = "110401";
    public final static String RECEIVING = "110402";
    public final static String FROZEN = "110405";
    public final static String DELETE = "110408";
    public final static String RESET = "110410";
}
