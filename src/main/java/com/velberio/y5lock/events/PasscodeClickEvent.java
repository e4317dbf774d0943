/*
 * Event-bus message wrapping one LockListItemKeyboardPwdResponse passcode, which subscribers read
 * with getPasscode and can replace through setPasscode.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;

public class PasscodeClickEvent extends BaseEvent {

    private LockListItemKeyboardPwdResponse passcode;

    public PasscodeClickEvent(LockListItemKeyboardPwdResponse passcode) {
        this.passcode = passcode;
    }

    public LockListItemKeyboardPwdResponse getPasscode() {
        return passcode;
    }

    public void setPasscode(LockListItemKeyboardPwdResponse passcode) {
        this.passcode = passcode;
    }
}
