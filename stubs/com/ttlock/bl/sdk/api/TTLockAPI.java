/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers.
 * It stands in for the locks themselves, as plain simulated devices: the setting Y5LOCK_LOCKS names
 * them ("NAME@MAC,NAME@MAC"), a scan finds them (in setting mode until initialized), a connection
 * to one is a link that it drops a short while after each command, and each command answers
 * through TTLockCallback, on the stand-in's radio thread, from the lock's state, which lives as
 * long as the process. A command whose lock key, admin passcode or AES key doesn't match the
 * lock's, or a user key used outside its validity, is refused with an Error.
 */
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.entity.LockVersion;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.util.DigitUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tt3.com.ttlock.bl.sdk.entity.OperateLogType;

public class TTLockAPI {

    /** How long the link takes to come up, and how long it stays up after the last command. */
    static final long CONNECT_MS = 100;
    static final long COMMAND_MS = 50;
    static final long LINK_HOLD_MS = 1500;
    static final long CONNECT_TIMEOUT_MS = 1000;
    /** Fingerprint presses that the lock asks for. */
    static final int FINGERPRINT_PRESSES = 4;

    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Every answer here comes from this one daemon thread after a fixed delay, whereas the real
     * SDK answers when the lock's Bluetooth reply arrives.
     */
    private static final ScheduledExecutorService RADIO = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "simulated-locks");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, SimulatedLock> LOCKS = new LinkedHashMap<>();

    private final TTLockCallback callback;
    private ExtendedBluetoothDevice connected;
    private ScheduledFuture<?> drop;
    private final List<ScheduledFuture<?>> scans = new ArrayList<>();

    /** One simulated lock and what it keeps. */
    static class SimulatedLock {
        final String name;
        final String mac;
        boolean settingMode = true;
        String lockKey;
        String aesKeyStr;
        String adminPwd;
        String noKeyPwd;
        String deletePwd;
        int lockFlagPos;
        int specialValue;
        int battery = 80 + RANDOM.nextInt(21);
        int state = 0;
        long clockOffset;
        int autoLockTime;
        final Map<String, long[]> passcodes = new LinkedHashMap<>();
        final Map<Long, long[]> cards = new LinkedHashMap<>();
        final Map<Long, long[]> fingerprints = new LinkedHashMap<>();
        final List<Map<String, Object>> log = new ArrayList<>();
        int logRead;

        SimulatedLock(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        ExtendedBluetoothDevice device() {
            return new ExtendedBluetoothDevice(name, mac, settingMode);
        }

        void record(int recordType, int uid, String password) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("recordType", recordType);
            entry.put("success", 1);
            entry.put("uid", uid);
            entry.put("password", password);
            entry.put("operateDate", System.currentTimeMillis() + clockOffset);
            log.add(entry);
        }
    }

    static {
        String setting = System.getenv("Y5LOCK_LOCKS");
        if (setting != null) {
            for (String entry : setting.split(",")) {
                String[] parts = entry.trim().split("@");
                if (parts.length == 2) LOCKS.put(parts[1], new SimulatedLock(parts[0], parts[1]));
            }
        }
    }

    public TTLockAPI(Context context, TTLockCallback callback) {
        this.callback = callback;
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to turn Bluetooth on, when it is off; the answer comes back as request 1. */
    public void requestBleEnable(Activity activity) {
        if (!isBLEEnabled(activity)) activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }

    /** The radio needs no service here: the simulated locks are always in reach. */
    public void startBleService(Context context) {
    }

    public void stopBleService(Context context) {
    }

    /**
     * Each configured lock is reported once, 50 ms after the one before, and then the scan goes
     * quiet, whereas a real Bluetooth scan keeps reporting a lock for as long as it advertises and
     * the scan runs.
     */
    public void startBTDeviceScan() {
        stopBTDeviceScan();
        synchronized (LOCKS) {
            long delay = CONNECT_MS;
            for (SimulatedLock lock : LOCKS.values()) {
                scans.add(RADIO.schedule(() -> callback.onFoundDevice(lock.device()), delay, TimeUnit.MILLISECONDS));
                delay += COMMAND_MS;
            }
        }
    }

    public void stopBTDeviceScan() {
        for (ScheduledFuture<?> scan : scans) scan.cancel(false);
        scans.clear();
    }

    public boolean isConnected(String mac) {
        ExtendedBluetoothDevice device = connected;
        return device != null && device.getAddress().equals(mac);
    }

    public boolean isConnected(ExtendedBluetoothDevice device) {
        return isConnected(device.getAddress());
    }

    public void connect(ExtendedBluetoothDevice device) {
        connect(device.getAddress());
    }

    /** A lock in reach connects; any other address times out as a dropped link. */
    public void connect(String mac) {
        SimulatedLock lock = lock(mac);
        if (lock == null) {
            RADIO.schedule(() -> callback.onDeviceDisconnected(new ExtendedBluetoothDevice(null, mac, false)), CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return;
        }
        RADIO.schedule(() -> {
            connected = lock.device();
            holdLink();
            callback.onDeviceConnected(connected);
        }, CONNECT_MS, TimeUnit.MILLISECONDS);
    }

    public void disconnect() {
        RADIO.execute(this::dropLink);
    }

    private void dropLink() {
        if (drop != null) drop.cancel(false);
        ExtendedBluetoothDevice device = connected;
        connected = null;
        if (device != null) callback.onDeviceDisconnected(device);
    }

    private void holdLink() {
        if (drop != null) drop.cancel(false);
        drop = RADIO.schedule(this::dropLink, LINK_HOLD_MS, TimeUnit.MILLISECONDS);
    }

    private static SimulatedLock lock(String mac) {
        synchronized (LOCKS) {
            return LOCKS.get(mac);
        }
    }

    /** A command: it answers after a moment, on the radio thread, if the link to its lock is up. */
    private interface Command {
        void run(SimulatedLock lock, ExtendedBluetoothDevice device);
    }

    private void send(ExtendedBluetoothDevice device, Command command) {
        RADIO.schedule(() -> {
            if (!isConnected(device)) return;
            SimulatedLock lock = lock(device.getAddress());
            synchronized (lock) {
                command.run(lock, connected);
            }
            holdLink();
        }, COMMAND_MS, TimeUnit.MILLISECONDS);
    }

    private static Error checkAdmin(SimulatedLock lock, String adminPwd, String lockKey, String aesKeyStr) {
        if (lock.settingMode) return Error.LOCK_NOT_IN_SETTING_MODE;
        if (!lock.aesKeyStr.equals(aesKeyStr)) return Error.LOCK_AES_KEY_INVALID;
        if (lockKey != null && !lock.lockKey.equals(lockKey)) return Error.LOCK_KEY_INVALID;
        if (!lock.adminPwd.equals(adminPwd)) return Error.LOCK_ADMIN_CHECK_FAILED;
        return Error.SUCCESS;
    }

    private static Error checkUser(SimulatedLock lock, long startDate, long endDate, String lockKey, String aesKeyStr) {
        if (lock.settingMode) return Error.LOCK_NOT_IN_SETTING_MODE;
        if (!lock.aesKeyStr.equals(aesKeyStr)) return Error.LOCK_AES_KEY_INVALID;
        if (!lock.lockKey.equals(lockKey)) return Error.LOCK_KEY_INVALID;
        long now = System.currentTimeMillis();
        if (startDate != 0 && (now < startDate || now > endDate)) return Error.LOCK_USER_TIME_INVALID;
        return Error.SUCCESS;
    }

    private static Error checkAes(SimulatedLock lock, String aesKeyStr) {
        if (lock.settingMode) return Error.LOCK_NOT_IN_SETTING_MODE;
        return lock.aesKeyStr.equals(aesKeyStr) ? Error.SUCCESS : Error.LOCK_AES_KEY_INVALID;
    }

    private static String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) digits.append(RANDOM.nextInt(10));
        return digits.toString();
    }

    private static boolean validPasscode(String password) {
        return password != null && password.matches("\\d{4,9}");
    }

    /** Makes the lock's keys, takes it out of setting mode and answers its lock data. */
    public void lockInitialize(ExtendedBluetoothDevice device) {
        send(device, (lock, link) -> {
            if (!lock.settingMode) {
                callback.onLockInitialize(link, null, Error.LOCK_NOT_IN_SETTING_MODE);
                return;
            }
            lock.settingMode = false;
            lock.lockKey = digits(10);
            lock.aesKeyStr = digits(32);
            lock.adminPwd = digits(10);
            lock.noKeyPwd = digits(7);
            lock.deletePwd = digits(7);
            lock.lockFlagPos = 0;
            lock.specialValue = DigitUtil.PASSCODE | DigitUtil.IC | DigitUtil.FINGERPRINT | DigitUtil.REMOTE_UNLOCK;
            LockData data = new LockData();
            data.lockName = lock.name;
            data.lockMac = lock.mac;
            data.lockKey = lock.lockKey;
            data.lockFlagPos = lock.lockFlagPos;
            data.aesKeyStr = lock.aesKeyStr;
            data.adminPwd = lock.adminPwd;
            data.noKeyPwd = lock.noKeyPwd;
            data.deletePwd = lock.deletePwd;
            data.electricQuantity = lock.battery;
            data.timezoneRawOffset = TimeZone.getDefault().getRawOffset();
            data.keyboardPwdVersion = 4;
            data.specialValue = lock.specialValue;
            // The firmware version, passcode version 4 and feature bits are the same here for
            // every lock, whereas a real lock reports its own.
            data.lockVersion = new LockVersion((byte) 5, (byte) 3, (byte) 1, (short) 1, (short) 1);
            callback.onLockInitialize(link, data, Error.SUCCESS);
        });
    }

    public void unlockByAdministrator(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                      int lockFlagPos, long date, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> finishUnlock(lock, link, uid, checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }

    public void unlockByUser(ExtendedBluetoothDevice device, int uid, String lockVersion, long startDate, long endDate, String lockKey,
                             int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> finishUnlock(lock, link, uid, checkUser(lock, startDate, endDate, lockKey, aesKeyStr)));
    }

    /** Answers the uid, the record's number in the log and the lock's time. */
    private void finishUnlock(SimulatedLock lock, ExtendedBluetoothDevice link, int uid, Error error) {
        if (error == Error.SUCCESS) {
            lock.state = 1;
            lock.record(1, uid, null);
        }
        callback.onUnlock(link, uid, lock.log.size(), System.currentTimeMillis() + lock.clockOffset, error);
    }

    /** Answers the battery, the uid, the record's number in the log and the lock's time. */
    private void finishLock(SimulatedLock lock, ExtendedBluetoothDevice link, int uid, Error error) {
        if (error == Error.SUCCESS) {
            lock.state = 0;
            lock.record(11, uid, null);
        }
        callback.onLock(link, lock.battery, uid, lock.log.size(), System.currentTimeMillis() + lock.clockOffset, error);
    }

    public void lock(ExtendedBluetoothDevice device, int uid, String lockVersion, long startDate, long endDate, String lockKey,
                     int lockFlagPos, long date, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> finishLock(lock, link, uid, checkUser(lock, startDate, endDate, lockKey, aesKeyStr)));
    }

    public void lockByAdministrator(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                    int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> finishLock(lock, link, uid, checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }

    public void lockByUser(ExtendedBluetoothDevice device, int uid, String lockVersion, long startDate, long endDate, String lockKey,
                           int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> finishLock(lock, link, uid, checkUser(lock, startDate, endDate, lockKey, aesKeyStr)));
    }

    public void setLockTime(ExtendedBluetoothDevice device, int uid, String lockVersion, String lockKey, long date, int lockFlagPos,
                            String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> {
            Error error = checkUser(lock, 0, 0, lockKey, aesKeyStr);
            if (error == Error.SUCCESS) lock.clockOffset = date - System.currentTimeMillis();
            callback.onSetLockTime(link, error);
        });
    }

    public void getLockTime(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> callback.onGetLockTime(link, System.currentTimeMillis() + lock.clockOffset, checkAes(lock, aesKeyStr)));
    }

    public void setLockName(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                            int lockFlagPos, String aesKeyStr, String name) {
        send(device, (lock, link) -> callback.onSetLockName(link, name, checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }

    public void modifyAutoLockTime(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                   int lockFlagPos, int time, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS) lock.autoLockTime = time;
            callback.onModifyAutoLockTime(link, lock.battery, lock.autoLockTime, error);
        });
    }

    public void searchAutoLockTime(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                   int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> callback.onSearchAutoLockTime(link, lock.battery, lock.autoLockTime, 0, 0,
                checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }

    public void getAdminKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                         int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> callback.onGetAdminKeyboardPassword(link, 1, lock.noKeyPwd, checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }

    public void setAdminKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                         int lockFlagPos, String aesKeyStr, String password) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && !validPasscode(password)) error = Error.LOCK_PASSWORD_LENGTH_INVALID;
            if (error == Error.SUCCESS) lock.noKeyPwd = password;
            callback.onSetAdminKeyboardPassword(link, password, error);
        });
    }

    public void setDeletePassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                  int lockFlagPos, String aesKeyStr, String password) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && !validPasscode(password)) error = Error.LOCK_PASSWORD_LENGTH_INVALID;
            if (error == Error.SUCCESS) lock.deletePwd = password;
            callback.onSetDeletePassword(link, password, error);
        });
    }

    public void addPeriodKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                          int lockFlagPos, String password, long startDate, long endDate, String aesKeyStr,
                                          long timezoneRawOffset) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && !validPasscode(password)) error = Error.LOCK_PASSWORD_LENGTH_INVALID;
            if (error == Error.SUCCESS && lock.passcodes.containsKey(password)) error = Error.LOCK_PASSWORD_EXIST;
            if (error == Error.SUCCESS) lock.passcodes.put(password, new long[]{startDate, endDate});
            callback.onAddKeyboardPassword(link, 3, password, startDate, endDate, error);
        });
    }

    public void deleteOneKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                          int lockFlagPos, int keyboardPwdType, String password, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && lock.passcodes.remove(password) == null) error = Error.LOCK_PASSWORD_NOT_EXIST;
            callback.onDeleteOneKeyboardPassword(link, keyboardPwdType, password, error);
        });
    }

    public void modifyKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                       int lockFlagPos, int keyboardPwdType, String oldPassword, String newPassword, long startDate,
                                       long endDate, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && !lock.passcodes.containsKey(oldPassword)) error = Error.LOCK_PASSWORD_NOT_EXIST;
            String password = newPassword == null || newPassword.isEmpty() ? oldPassword : newPassword;
            if (error == Error.SUCCESS && !validPasscode(password)) error = Error.LOCK_PASSWORD_LENGTH_INVALID;
            if (error == Error.SUCCESS) {
                lock.passcodes.remove(oldPassword);
                lock.passcodes.put(password, new long[]{startDate, endDate});
            }
            callback.onModifyKeyboardPassword(link, keyboardPwdType, oldPassword, password, error);
        });
    }

    public void resetKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                      int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS) lock.passcodes.clear();
            callback.onResetKeyboardPassword(link, digits(10), System.currentTimeMillis(), error);
        });
    }

    public void resetEKey(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, null, aesKeyStr);
            if (error == Error.SUCCESS) lock.lockFlagPos = lockFlagPos;
            callback.onResetEKey(link, lock.battery, error);
        });
    }

    /** Clears the lock back to its factory state: in setting mode, with no keys, codes or cards. */
    public void resetLock(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                          int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS) {
                synchronized (LOCKS) {
                    LOCKS.put(lock.mac, new SimulatedLock(lock.name, lock.mac));
                }
            }
            callback.onResetLock(link, error);
        });
    }

    public void getElectricQuantity(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr) {
        send(device, (lock, link) -> callback.onGetElectricQuantity(link, lock.battery, checkAes(lock, aesKeyStr)));
    }

    public void getLockSwitchState(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr) {
        send(device, (lock, link) -> callback.onGetLockSwitchState(link, lock.battery, lock.state, checkAes(lock, aesKeyStr)));
    }

    /** The door sensor reads closed (0) while the lock is locked, open (1) once unlocked. */
    public void getDoorSensorState(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr) {
        send(device, (lock, link) -> callback.onGetDoorSensorState(link, lock.battery, lock.state, checkAes(lock, aesKeyStr)));
    }

    /**
     * The lock's operation log as JSON: each entry's recordType, success, uid, password (for a
     * passcode) and operateDate; ALL of it, or what is NEW since the last read.
     */
    public void getOperateLog(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr, long timezoneRawOffset,
                              OperateLogType type) {
        send(device, (lock, link) -> {
            Error error = checkAes(lock, aesKeyStr);
            List<Map<String, Object>> entries = new ArrayList<>();
            if (error == Error.SUCCESS) {
                // Only unlocks and locks sent through this class ever reach the log here, whereas
                // a real lock also records passcode, card and fingerprint use at the door itself.
                entries.addAll(lock.log.subList(type == OperateLogType.NEW ? lock.logRead : 0, lock.log.size()));
                lock.logRead = lock.log.size();
            }
            callback.onGetOperateLog(link, new Gson().toJson(entries), error);
        });
    }

    /** The remote unlock switch: operation 2 sets it (state 1 on, 0 off); the answer's value is the new special value. */
    public void operateRemoteUnlockSwitch(ExtendedBluetoothDevice device, int operationType, int state, int uid, String lockVersion,
                                          String adminPwd, String lockKey, int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && operationType == 2) {
                lock.specialValue = state == 1 ? lock.specialValue | DigitUtil.REMOTE_UNLOCK : lock.specialValue & ~DigitUtil.REMOTE_UNLOCK;
            }
            int on = DigitUtil.isSupportRemoteUnlock(lock.specialValue) ? 1 : 0;
            callback.onOperateRemoteUnlockSwitch(link, lock.battery, operationType, on, lock.specialValue, error);
        });
    }

    /** Waits for a card (type 1), then reads the one held to it (type 2, with its number). */
    public void addICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                          int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            callback.onAddICCard(link, 1, 1, 0, error);
            if (error != Error.SUCCESS) return;
            send(link, (same, again) -> {
                // No card is read here: a random ten-digit number is stored and reported right
                // after the first answer, whereas a real lock waits until a card is held to it.
                long cardNum = 1000000000L + RANDOM.nextInt(1000000000);
                same.cards.put(cardNum, new long[]{0, 0});
                callback.onAddICCard(again, 2, 1, cardNum, Error.SUCCESS);
            });
        });
    }

    public void deleteICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                             int lockFlagPos, long cardNum, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && lock.cards.remove(cardNum) == null) error = Error.LOCK_IC_CARD_NOT_EXIST;
            callback.onDeleteICCard(link, 1, cardNum, error);
        });
    }

    public void clearICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                            int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS) lock.cards.clear();
            callback.onClearICCard(link, 1, error);
        });
    }

    public void searchICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                             int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> callback.onSearchICCard(link, 1, new Gson().toJson(lock.cards.keySet()),
                checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }

    /**
     * The first answer (status 1) tells how many presses the lock wants; each press is then
     * reported (value: this press, progress: all presses); the last answer (status 2) gives the
     * fingerprint's number.
     */
    public void addFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                               int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            // The number of presses is always four here, whereas a real lock states its own
            // number.
            callback.onAddFingerPrint(link, 1, 0, 0, FINGERPRINT_PRESSES, error);
            if (error == Error.SUCCESS) press(link, 1);
        });
    }

    private void press(ExtendedBluetoothDevice device, int press) {
        send(device, (lock, link) -> {
            // The presses here come one after another at command pace with no finger involved,
            // whereas a real lock reports each one as a finger is placed on the reader.
            callback.onFingerPrintCollection(link, 1, press, FINGERPRINT_PRESSES, Error.SUCCESS);
            if (press < FINGERPRINT_PRESSES) {
                press(link, press + 1);
            } else {
                long fingerprintNo = 100000L + RANDOM.nextInt(900000);
                lock.fingerprints.put(fingerprintNo, new long[]{0, 0});
                callback.onAddFingerPrint(link, 2, FINGERPRINT_PRESSES, fingerprintNo, FINGERPRINT_PRESSES, Error.SUCCESS);
            }
        });
    }

    public void addFingerprintData(ExtendedBluetoothDevice device, String fpData, int fpType, long startDate, long endDate, int uid,
                                   String lockVersion, String adminPwd, String lockKey, int lockFlagPos, String aesKeyStr,
                                   long timezoneRawOffset) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            // fpData and fpType are never read here, so the lock keeps only a random number with
            // the validity dates, whereas a real lock takes the fingerprint data it is sent.
            long fingerprintNo = 100000L + RANDOM.nextInt(900000);
            if (error == Error.SUCCESS) lock.fingerprints.put(fingerprintNo, new long[]{startDate, endDate});
            callback.onAddFingerPrint(link, 2, FINGERPRINT_PRESSES, fingerprintNo, FINGERPRINT_PRESSES, error);
        });
    }

    public void deleteFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                  int lockFlagPos, long fingerprintNo, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS && lock.fingerprints.remove(fingerprintNo) == null) error = Error.LOCK_FINGERPRINT_NOT_EXIST;
            callback.onDeleteFingerPrint(link, 1, fingerprintNo, error);
        });
    }

    public void clearFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                 int lockFlagPos, String aesKeyStr) {
        send(device, (lock, link) -> {
            Error error = checkAdmin(lock, adminPwd, lockKey, aesKeyStr);
            if (error == Error.SUCCESS) lock.fingerprints.clear();
            callback.onClearFingerPrint(link, 1, error);
        });
    }

    public void searchFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPwd, String lockKey,
                                  int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        send(device, (lock, link) -> callback.onSearchFingerPrint(link, 1, new Gson().toJson(lock.fingerprints.keySet()),
                checkAdmin(lock, adminPwd, lockKey, aesKeyStr)));
    }
}
