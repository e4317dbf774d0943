/*
 * No-data event posted when LoadingDialog's cancel button is pressed; subscribers match on its
 * type.
 */
package com.velberio.y5lock.events;

public class CancelOperationEvent extends BaseEvent {
}
