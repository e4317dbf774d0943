/*
 * Holds one lock operation: the Bluetooth device and key, the Operation with its OperationState,
 * and the arguments the operation needs. These arguments are names, passwords, dates, card and
 * fingerprint numbers and ids, passcode type, a remote-unlock flag and a log type. Callers store
 * the arguments, call setOperation to mark the operation DOING, and later report its end through
 * setState. clear then returns every field to the value a new instance starts with. The fields
 * have no synchronization, so each read sees whatever the last setter wrote.
 */
package com.velberio.y5lock.system;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.helper.Operation;
import com.velberio.y5lock.helper.OperationState;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import tt3.com.ttlock.bl.sdk.entity.OperateLogType;

/**
 * The one lock operation in progress: the connected device, the key, the operation to replay once
 * connected with the arguments stored for it, and its state.
 */
public class Y5LockSession {

    /**
     * Null when no device is held. TestCloud.initializedLock waits for getDevice to return null
     * after disconnecting.
     */
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    /**
     * Both start at the enum's NULL constants, not Java null, and clear restores them. A fresh or
     * cleared session therefore reports NULL until setOperation runs.
     */
    private Operation operation = Operation.NULL;
    private OperationState state = OperationState.NULL;
    private String lockName;
    private String name;
    private String password;
    private String newPassword;
    private String cardName;
    private String fingerprintName;
    /**
     * The numeric and boolean arguments default to 0 and false, the same values clear writes back.
     * A 0 here cannot be told apart from one that was never set.
     */
    private long time;
    private long startDate;
    private long endDate;
    private long cardNo;
    private long fingerprintNo;
    private int passwordType;
    private int cardId;
    private int fingerprintId;
    private boolean remoteUnlockState;
    /**
     * A reference field, so it stays null until set.
     */
    private OperateLogType operateLogType;

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public Operation getOperation() {
        return operation;
    }

    /**
     * Setting an operation starts it: the state becomes DOING until a callback ends it.
     */
    public void setOperation(Operation operation) {
        this.operation = operation;
        // Any earlier state, including one a callback set to end the last operation, is
        // overwritten. Reading the state right after this call gives DOING.
        this.state = OperationState.DOING;
    }

    public OperationState getState() {
        return state;
    }

    public void setState(OperationState state) {
        // Changes only the state. The operation stays readable after a callback ends it, until
        // clear or the next setOperation.
        this.state = state;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getFingerprintName() {
        return fingerprintName;
    }

    public void setFingerprintName(String fingerprintName) {
        this.fingerprintName = fingerprintName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public long getFingerprintNo() {
        return fingerprintNo;
    }

    public void setFingerprintNo(long fingerprintNo) {
        this.fingerprintNo = fingerprintNo;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getFingerprintId() {
        return fingerprintId;
    }

    public void setFingerprintId(int fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public boolean getRemoteUnlockState() {
        return remoteUnlockState;
    }

    public void setRemoteUnlockState(boolean remoteUnlockState) {
        this.remoteUnlockState = remoteUnlockState;
    }

    public OperateLogType getOperateLogType() {
        return operateLogType;
    }

    public void setOperateLogType(OperateLogType operateLogType) {
        this.operateLogType = operateLogType;
    }

    /**
     * Forgets the operation and everything stored for it; operation and state return to NULL.
     */
    public void clear() {
        // Each field gets the value its declaration gives it, so a cleared session matches a new
        // one. A field added to the class must also be reset here, or its value carries into the
        // next operation.
        device = null;
        key = null;
        // Assigned directly, not through setOperation, which would set the state to DOING.
        operation = Operation.NULL;
        state = OperationState.NULL;
        lockName = null;
        name = null;
        password = null;
        newPassword = null;
        cardName = null;
        fingerprintName = null;
        time = 0;
        startDate = 0;
        endDate = 0;
        cardNo = 0;
        fingerprintNo = 0;
        passwordType = 0;
        cardId = 0;
        fingerprintId = 0;
        remoteUnlockState = false;
        operateLogType = null;
    }
}
