/*
 * Common Serializable base for the app's event-bus messages; it holds no state.
 */
package com.velberio.y5lock.events;

import java.io.Serializable;

public class BaseEvent implements Serializable {

    public BaseEvent() {

    }
}
