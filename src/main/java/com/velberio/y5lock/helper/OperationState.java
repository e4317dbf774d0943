/*
 * Holds an operation's state as NULL, DOING, DONE or ERROR.
 */
package com.velberio.y5lock.helper;

public enum OperationState {

    NULL,
    DOING,
    DONE,
    ERROR
}
