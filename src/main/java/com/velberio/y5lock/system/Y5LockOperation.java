/*
 * Forwards lock commands over Bluetooth to the TTLock SDK. Each call's credentials are filled from
 * an EkeyKeyResponse and the user id held in SharedData. A subclass supplies the TTLockCallback,
 * which the constructor hands to a single TTLockAPI. Every protected command returns void, so any
 * result comes back through that callback. Most commands log their name with the lock name, then
 * call the SDK method of the same name, passing the lock version serialized by toGson. A key
 * without a lock version therefore throws NullPointerException before the SDK is reached.
 */
package com.velberio.y5lock.system;

import android.content.Context;
import android.util.Log;

import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import tt3.com.ttlock.bl.sdk.entity.OperateLogType;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public abstract class Y5LockOperation {
    private static final String TAG = "Y5LockOperation";
    /**
     * Kept only to hand back through getContext; the SDK receives the context directly at
     * construction.
     */
    private Context context;
    /**
     * One SDK instance per operation object, created once in the constructor and returned by
     * getInstance to every command below.
     */
    private TTLockAPI ttLockAPI;

    public Y5LockOperation(Context context) {
        this.context = context;
        // getCallback is invoked here, during the superclass constructor, so an override must not
        // read subclass fields, which are still unassigned at this point.
        ttLockAPI = new TTLockAPI(context, getCallback());
    }

    public TTLockAPI getInstance() {
        return ttLockAPI;
    }

    public Context getContext() {
        return context;
    }

    protected abstract TTLockCallback getCallback();

    /**
     * This overload checks by the lock's MAC string taken from the key, while the overload below
     * checks a scanned ExtendedBluetoothDevice. Both query the same SDK instance.
     */
    public boolean isConnected(EkeyKeyResponse ekey) {
        return getInstance().isConnected(ekey.getLockMac());
    }

    /**
     * Connects by MAC alone, so no scanned device object is needed for this path.
     */
    public void connect(EkeyKeyResponse ekey) {
        getInstance().connect(ekey.getLockMac());
    }

    public boolean isConnected(ExtendedBluetoothDevice device) {
        return getInstance().isConnected(device);
    }

    public void connect(ExtendedBluetoothDevice device) {
        getInstance().connect(device);
    }

    /**
     * Takes no lock or device; the disconnect applies to this object's single SDK instance.
     */
    public void disconnect() {
        getInstance().disconnect();
    }

    /**
     * Unlike the other commands this needs no key, only the scanned device. A null device fails
     * with NullPointerException at the log line, before the SDK call.
     */
    protected void lockInitialize(ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("lockInitialize %s", device.getName()));
        getInstance().lockInitialize(device);
    }

    /**
     * The admin unlock sends the admin password and a timestamp taken from Utils at call time, but
     * no validity dates.
     */
    protected void unlockByAdministrator(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("unlockByAdministrator %s", ekey.getLockName()));
        getInstance().unlockByAdministrator(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), Utils.timestamp(), ekey.getAesKeyStr(),
                ekey.getTimezoneRawOffset());
    }

    /**
     * The user unlock sends the key's start and end dates in place of the admin password, and no
     * timestamp.
     */
    protected void unlockByUser(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("unlockByUser %s", ekey.getLockName()));
        getInstance().unlockByUser(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getStartDate(), ekey.getEndDate(),
                ekey.getLockKey(), ekey.getLockFlagPos(), ekey.getAesKeyStr(),
                ekey.getTimezoneRawOffset());
    }

    protected void lock(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("lock %s", ekey.getLockName()));
        // For an admin key the validity window is sent as 0 and 0. For example, an admin key dated
        // 1000 to 2000 still sends 0 and 0, while a non-admin key with the same dates sends 1000
        // and 2000. The current timestamp is also sent.
        getInstance().lock(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.isAdmin() ? 0 : ekey.getStartDate(),
                ekey.isAdmin() ? 0 : ekey.getEndDate(),
                ekey.getLockKey(), ekey.getLockFlagPos(), Utils.timestamp(),
                ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    /**
     * Same credentials as unlockByAdministrator, but without the timestamp or timezone offset.
     */
    protected void lockByAdministrator(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("lockByAdministrator %s", ekey.getLockName()));
        getInstance().lockByAdministrator(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(),
                ekey.getLockKey(), ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    /**
     * Same arguments, in the same order, as unlockByUser.
     */
    protected void lockByUser(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("lockByUser %s", ekey.getLockName()));
        getInstance().lockByUser(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getStartDate(), ekey.getEndDate(),
                ekey.getLockKey(), ekey.getLockFlagPos(), ekey.getAesKeyStr(),
                ekey.getTimezoneRawOffset());
    }

    protected void setLockTime(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("setLockTime %s", ekey.getLockName()));
        // Writes the phone's current time to the lock. Here the lock key comes before the
        // timestamp and the timestamp before the flag position, an order that differs from
        // unlockByAdministrator.
        getInstance().setLockTime(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getLockKey(),
                Utils.timestamp(), ekey.getLockFlagPos(),
                ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    /**
     * The new name is passed last. The key's stored name is used only in the log, so the key still
     * holds the old name after this call.
     */
    protected void setLockName(EkeyKeyResponse ekey, String name, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("setLockName %s to %s", ekey.getLockName(), name));
        getInstance().setLockName(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                ekey.getAesKeyStr(), name);
    }

    protected void modifyAutoLockTime(EkeyKeyResponse ekey, int lockTime, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("modifyAutoLockTime %s", ekey.getLockName()));
        // lockTime is forwarded as given, with no range check on this side.
        getInstance().modifyAutoLockTime(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                lockTime, ekey.getAesKeyStr());
    }

    protected void getAdminKeyboardPassword(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("getAdminKeyboardPassword %s", ekey.getLockName()));
        // Only asks the SDK to read the keypad admin password; any value arrives through the
        // callback.
        getInstance().getAdminKeyboardPassword(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    protected void setAdminKeyboardPassword(EkeyKeyResponse ekey, String password, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("setAdminKeyboardPassword %s", ekey.getLockName()));
        // Logs the serialized version on its own line. toGson is then called a second time for the
        // SDK call.
        Log.i(TAG, ekey.getLockVersion().toGson());
        getInstance().setAdminKeyboardPassword(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr(), password);
    }

    protected void setDeletePassword(EkeyKeyResponse ekey, String password, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("setDeletePassword %s", ekey.getLockName()));
        // Takes the same arguments as setAdminKeyboardPassword; only the SDK method differs.
        getInstance().setDeletePassword(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr(), password);
    }

    protected void addPeriodKeyboardPassword(EkeyKeyResponse ekey, String password, long sTime, long eTime, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("addPeriodKeyboardPassword %s", ekey.getLockName()));
        // sTime and eTime pass through unchanged with the key's timezone offset. Nothing here
        // checks that sTime precedes eTime.
        getInstance().addPeriodKeyboardPassword(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(), password,
                sTime, eTime, ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    protected void deleteOneKeyboardPassword(EkeyKeyResponse ekey, int keyboardId, String password, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("deleteOneKeyboardPassword %s", ekey.getLockName()));
        // keyboardId and password are sent after the flag position and before the AES key.
        getInstance().deleteOneKeyboardPassword(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                keyboardId, password, ekey.getAesKeyStr());
    }

    protected void modifyKeyboardPassword(EkeyKeyResponse ekey, int keyboardId, String oldPassword, String newPassword, long sTime, long eTime, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("modifyKeyboardPassword %s", ekey.getLockName()));
        // Sends the old and new password together with a new sTime and eTime window, plus the
        // timezone offset.
        getInstance().modifyKeyboardPassword(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                keyboardId, oldPassword, newPassword, sTime, eTime,
                ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    protected void resetKeyboardPassword(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("resetKeyboardPassword %s", ekey.getLockName()));
        // Takes no password argument; only the admin credentials are sent.
        getInstance().resetKeyboardPassword(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    protected void resetEKey(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("resetEKey %s", ekey.getLockName()));
        // Sends the key's flag position plus one, so a stored 3 goes out as 4. Unlike resetLock,
        // no lock key is sent.
        getInstance().resetEKey(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(),
                ekey.getLockFlagPos() + 1, ekey.getAesKeyStr());
    }

    protected void resetLock(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("resetLock %s", ekey.getLockName()));
        // Also sends the flag position plus one, for example 3 as 4, but includes the lock key.
        getInstance().resetLock(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(),
                ekey.getLockKey(), ekey.getLockFlagPos() + 1, ekey.getAesKeyStr());
    }

    protected void getLockTime(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("getLockTime %s", ekey.getLockName()));
        // This and the reads down to getOperateLog send no user id, admin password or lock key,
        // only the version and AES key. getLockTime and getOperateLog also send the timezone
        // offset.
        getInstance().getLockTime(device, ekey.getLockVersion().toGson(),
                ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    protected void getElectricQuantity(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("getElectricQuantity %s", ekey.getLockName()));
        getInstance().getElectricQuantity(device, ekey.getLockVersion().toGson(), ekey.getAesKeyStr());
    }

    protected void getLockSwitchState(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("getLockSwitchState %s", ekey.getLockName()));
        getInstance().getLockSwitchState(device, ekey.getLockVersion().toGson(), ekey.getAesKeyStr());
    }

    protected void getDoorSensorState(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("getDoorSensorState %s", ekey.getLockName()));
        getInstance().getDoorSensorState(device, ekey.getLockVersion().toGson(),
                ekey.getAesKeyStr());
    }

    protected void getOperateLog(EkeyKeyResponse ekey, OperateLogType type,
                                 ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("getOperateLog %s", ekey.getLockName()));
        // type selects the log kind and is forwarded unchanged as the last argument.
        getInstance().getOperateLog(device, ekey.getLockVersion().toGson(),
                ekey.getAesKeyStr(), ekey.getTimezoneRawOffset(), type);
    }

    protected void searchAutoLockTime(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("searchAutoLockTime %s", ekey.getLockName()));
        // Unlike the reads above, this query sends the full admin credential set.
        getInstance().searchAutoLockTime(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    protected void addICCard(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("addICCard %s", ekey.getLockName()));
        // Sends no card data, only credentials. deleteICCard below instead carries a cardId.
        getInstance().addICCard(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                ekey.getAesKeyStr());
    }

    protected void clearICCard(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("clearICCard %s", ekey.getLockName()));
        getInstance().clearICCard(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                ekey.getAesKeyStr());
    }

    protected void deleteICCard(EkeyKeyResponse ekey, ExtendedBluetoothDevice device, long cardId) {
        Log.i(TAG, String.format("deleteICCard %s", ekey.getLockName()));
        // cardId is the last parameter of this method, but it reaches the SDK between the flag
        // position and the AES key.
        getInstance().deleteICCard(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                cardId, ekey.getAesKeyStr());
    }

    protected void searchICCard(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("searchICCard %s", ekey.getLockName()));
        // Unlike the other IC card calls, this one also sends the timezone offset.
        getInstance().searchICCard(device, SharedData.getUid(), ekey.getLockVersion().toGson(),
                ekey.getAdminPwd(), ekey.getLockKey(), ekey.getLockFlagPos(),
                ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    protected void setRemoteUnlockSwitch(EkeyKeyResponse ekey, boolean isOn, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("setRemoteUnlockSwitch %s", ekey.getLockName()));
        // The boolean maps to 1 for on and 0 for off. The constant 2 ahead of it is passed as it
        // stands.
        getInstance().operateRemoteUnlockSwitch(device, 2, isOn ? 1 : 0, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    protected void addFingerPrint(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("addFingerPrint %s", ekey.getLockName()));
        // Sends no fingerprint data. addFingerprintData below sends fpData, fpType and a validity
        // window ahead of the user id.
        getInstance().addFingerPrint(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    protected void addFingerprintData(EkeyKeyResponse ekey, String fpData, int fpType, long sTime, long eTime, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("addFingerprintData %s", ekey.getLockName()));
        // fpData, fpType, sTime and eTime go first, right after the device, unlike the other
        // commands, where the user id follows the device.
        getInstance().addFingerprintData(device, fpData, fpType, sTime, eTime,
                SharedData.getUid(), ekey.getLockVersion().toGson(), ekey.getAdminPwd(),
                ekey.getLockKey(), ekey.getLockFlagPos(), ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }

    protected void clearFingerPrint(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("clearFingerPrint %s", ekey.getLockName()));
        getInstance().clearFingerPrint(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr());
    }

    protected void deleteFingerPrint(EkeyKeyResponse ekey, ExtendedBluetoothDevice device, long fpId) {
        Log.i(TAG, String.format("deleteFingerPrint %s", ekey.getLockName()));
        // fpId is sent between the flag position and the AES key, just as cardId is in
        // deleteICCard.
        getInstance().deleteFingerPrint(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), fpId, ekey.getAesKeyStr());
    }

    protected void searchFingerPrint(EkeyKeyResponse ekey, ExtendedBluetoothDevice device) {
        Log.i(TAG, String.format("searchFingerPrint %s", ekey.getLockName()));
        // Like searchICCard, this search also sends the timezone offset after the AES key.
        getInstance().searchFingerPrint(device, SharedData.getUid(),
                ekey.getLockVersion().toGson(), ekey.getAdminPwd(), ekey.getLockKey(),
                ekey.getLockFlagPos(), ekey.getAesKeyStr(), ekey.getTimezoneRawOffset());
    }
}
