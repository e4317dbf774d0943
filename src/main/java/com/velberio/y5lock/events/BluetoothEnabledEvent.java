/*
 * Event-bus signal with no payload; subscribers match on its type alone.
 */
package com.velberio.y5lock.events;

public class BluetoothEnabledEvent extends BaseEvent {
}
