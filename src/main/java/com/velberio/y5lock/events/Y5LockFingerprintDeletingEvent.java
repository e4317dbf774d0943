/*
 * Describes a fingerprint delete before any device is involved. It carries the EkeyKeyResponse key
 * together with two identifiers of different widths. It has no device field, unlike the Deleted
 * and DeleteError events that carry the result.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockFingerprintDeletingEvent extends BaseEvent {

    private EkeyKeyResponse key;
    /**
     * Kept as a long; copying it into an int elsewhere would drop the high bits of any value above
     * 2147483647.
     */
    private long fingerprintNo;
    private int fingerprintId;

    public Y5LockFingerprintDeletingEvent(EkeyKeyResponse key, long fingerprintNo, int fingerprintId) {
        this.key = key;
        this.fingerprintNo = fingerprintNo;
        this.fingerprintId = fingerprintId;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public long getFingerprintNo() {
        return fingerprintNo;
    }

    public void setFingerprintNo(long fingerprintNo) {
        this.fingerprintNo = fingerprintNo;
    }

    public int getFingerprintId() {
        return fingerprintId;
    }

    public void setFingerprintId(int fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

}
