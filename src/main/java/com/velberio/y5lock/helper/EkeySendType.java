/*
 * Enumerates four send types: permanent, one-time, cyclic and timed.
 */
package com.velberio.y5lock.helper;

public enum EkeySendType {
    PERMANENT, ONE_TIME, CYCLIC, TIMED
}
