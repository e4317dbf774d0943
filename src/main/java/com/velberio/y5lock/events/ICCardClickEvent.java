/*
 * Event-bus message wrapping one ICCardListItemResponse, read back with getIccard and replaceable
 * through setIccard.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.ICCardListItemResponse;

public class ICCardClickEvent extends BaseEvent {

    private ICCardListItemResponse iccard;

    public ICCardClickEvent(ICCardListItemResponse iccard) {
        this.iccard = iccard;
    }

    public ICCardListItemResponse getIccard() {
        return iccard;
    }

    public void setIccard(ICCardListItemResponse iccard) {
        this.iccard = iccard;
    }
}
