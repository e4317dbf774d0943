/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * what the lock reports back, one method for each callback that Y5LockAgent overrides.
 */
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public interface TTLockCallback {

    void onFoundDevice(ExtendedBluetoothDevice device);

    void onDeviceConnected(ExtendedBluetoothDevice device);

    void onDeviceDisconnected(ExtendedBluetoothDevice device);

    void onLockInitialize(ExtendedBluetoothDevice device, LockData lockData, Error error);

    void onSetLockName(ExtendedBluetoothDevice device, String lockName, Error error);

    void onSetAdminKeyboardPassword(ExtendedBluetoothDevice device, String password, Error error);

    void onSetDeletePassword(ExtendedBluetoothDevice device, String deletePassword, Error error);

    void onAddKeyboardPassword(ExtendedBluetoothDevice device, int passwordType, String password, long startDate, long endDate, Error error);

    void onLock(ExtendedBluetoothDevice device, int battery, int record, int state, long electricQuantity, Error error);

    void onUnlock(ExtendedBluetoothDevice device, int battery, int record, long electricQuantity, Error error);

    void onAddFingerPrint(ExtendedBluetoothDevice device, int status, int value, long fingerprintNo, int progress, Error error);

    @Deprecated
    void onAddFingerPrint(ExtendedBluetoothDevice device, int status, int value, long fingerprintNo, Error error);

    void onFingerPrintCollection(ExtendedBluetoothDevice device, int status, int value, int progress, Error error);

    void onDeleteFingerPrint(ExtendedBluetoothDevice device, int status, long fingerprintNo, Error error);

    void onClearFingerPrint(ExtendedBluetoothDevice device, int status, Error error);

    void onSetLockTime(ExtendedBluetoothDevice device, Error error);

    void onModifyAutoLockTime(ExtendedBluetoothDevice device, int battery, int operation, Error error);

    void onGetLockTime(ExtendedBluetoothDevice device, long timestamp, Error error);

    void onGetElectricQuantity(ExtendedBluetoothDevice device, int battery, Error error);

    void onGetLockSwitchState(ExtendedBluetoothDevice device, int battery, int operation, Error error);

    void onGetDoorSensorState(ExtendedBluetoothDevice device, int battery, int operation, Error error);

    void onGetAdminKeyboardPassword(ExtendedBluetoothDevice device, int pwdType, String pwd, Error error);

    void onResetEKey(ExtendedBluetoothDevice device, int battery, Error error);

    void onResetLock(ExtendedBluetoothDevice device, Error error);

    void onResetKeyboardPassword(ExtendedBluetoothDevice device, String password, long pwdInfo, Error error);

    void onGetLockVersion(ExtendedBluetoothDevice device, int protocolType, int protocolVersion, int scene, int groupId, int orgId, Error error);

    void onModifyKeyboardPassword(ExtendedBluetoothDevice device, int passwordType, String oldPassword, String newPassword, Error error);

    void onSearchAutoLockTime(ExtendedBluetoothDevice device, int battery, int time, int special, int magnetism, Error error);

    void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice device, int passwordType, String password, Error error);

    void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice device, Error error);

    void onOperateRemoteUnlockSwitch(ExtendedBluetoothDevice device, int battery, int operation, int state, int value, Error error);

    void onOperateAudioSwitch(ExtendedBluetoothDevice device, int battery, int operation, int state, Error error);

    void onOperateDoorSensorLocking(ExtendedBluetoothDevice device, int battery, int operation, int state, Error error);

    void onSearchDeviceFeature(ExtendedBluetoothDevice device, int battery, int feature, Error error);

    void onSetNBServer(ExtendedBluetoothDevice device, int battery, Error error);

    void onReadDeviceInfo(ExtendedBluetoothDevice device, DeviceInfo deviceInfo, Error error);

    void onSearchPasscode(ExtendedBluetoothDevice device, String operateRecord, Error error);

    void onRecoveryData(ExtendedBluetoothDevice device, int op, Error error);

    void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int type, int op, Error error);

    void onOperateRemoteControl(ExtendedBluetoothDevice device, int type, int battery, int op, Error error);

    void onGetOperateLog(ExtendedBluetoothDevice device, String record, Error error);

    @Deprecated
    void onFingerPrintCollection(ExtendedBluetoothDevice device, int battery, Error error);

    void onAddICCard(ExtendedBluetoothDevice device, int type, int op, long cardNum, Error error);

    void onModifyICCardPeriod(ExtendedBluetoothDevice device, int battery, long cardNum, long startDate, long endDate, Error error);

    void onDeleteICCard(ExtendedBluetoothDevice device, int type, long cardNum, Error error);

    void onClearICCard(ExtendedBluetoothDevice device, int type, Error error);

    void onSearchICCard(ExtendedBluetoothDevice device, int op, String cardNum, Error error);

    void onSearchFingerPrint(ExtendedBluetoothDevice device, int op, String fingerprintNum, Error error);

    void onSearchPasscodeParam(ExtendedBluetoothDevice device, int battery, String modifyParam, long modifyStartDate, Error error);

    void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice device, int progress, Error error);

    void onModifyFingerPrintPeriod(ExtendedBluetoothDevice device, int battery, long fingerprintNum, long startDate, long endDate, Error error);

    void onEnterDFUMode(ExtendedBluetoothDevice device, Error error);

    void onSetWristbandKeyRssi(Error error);

    void onSetWristbandKeyToLock(ExtendedBluetoothDevice device, int op, Error error);

    void onSetWristbandKeyToDev(Error error);

    void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice device, int battery, Error error);
}
