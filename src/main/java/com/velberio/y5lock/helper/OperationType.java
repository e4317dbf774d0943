/*
 * Integer codes separating operations that read state from ones that modify.
 */
package com.velberio.y5lock.helper;

public class OperationType {

    public static final int GET_STATE = 1;
    public static final int MODIFY = 2;
}
