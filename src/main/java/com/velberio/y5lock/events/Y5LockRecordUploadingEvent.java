/*
 * Carries a key response together with an OperateLogType value, both held in mutable fields.
 */
package com.velberio.y5lock.events;

import tt3.com.ttlock.bl.sdk.entity.OperateLogType;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockRecordUploadingEvent extends BaseEvent {
    private EkeyKeyResponse key;
    private OperateLogType operateLogType;

    /**
     * OperateLogType comes from the tt3.com.ttlock package, not from the com.ttlock package that
     * the sibling events import.
     */
    public Y5LockRecordUploadingEvent(EkeyKeyResponse key, OperateLogType operateLogType) {
        this.key = key;
        this.operateLogType = operateLogType;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public OperateLogType getOperateLogType() {
        return operateLogType;
    }

    public void setOperateLogType(OperateLogType operateLogType) {
        this.operateLogType = operateLogType;
    }
}
