/*
 * Event-bus message wrapping one FingerprintListItemResponse, which subscribers read back with
 * getFingerprint. The field is mutable, so the carried item can be swapped.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.FingerprintListItemResponse;

public class FingerprintClickEvent extends BaseEvent {

    private FingerprintListItemResponse fingerprint;

    public FingerprintClickEvent(FingerprintListItemResponse fingerprint) {
        this.fingerprint = fingerprint;
    }

    public FingerprintListItemResponse getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(FingerprintListItemResponse fingerprint) {
        this.fingerprint = fingerprint;
    }
}
