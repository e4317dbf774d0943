/*
 * Runs lock operations over Bluetooth and keeps each request's data in the session returned by
 * App.getY5LockSession(). Each public method runs its request at once if the device is already
 * connected. Otherwise it stores the key, its arguments and an Operation value in that session and
 * calls connect. When the link is up, onDeviceConnected looks up the key for the device's address
 * and calls the matching public method again with the saved arguments. The lock's replies arrive
 * in the TTLockCallback from getCallback. These handlers post success or error events on the app's
 * event bus and set the session's OperationState, and several first report the change to the
 * server through TTLockService with Retrofit's enqueue.
 */
package com.velberio.y5lock.system;

import android.content.Context;
import android.util.Log;

import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import tt3.com.ttlock.bl.sdk.entity.OperateLogType;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.App;
import com.velberio.y5lock.events.FoundDeviceEvent;
import com.velberio.y5lock.events.Y5LockAdminPasswordRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockAdminPasswordRetrievedEvent;
import com.velberio.y5lock.events.Y5LockAdminPasswordUpdateErrorEvent;
import com.velberio.y5lock.events.Y5LockAdminPasswordUpdatedEvent;
import com.velberio.y5lock.events.Y5LockAutoLockModifiedEvent;
import com.velberio.y5lock.events.Y5LockAutoLockModifyErrorEvent;
import com.velberio.y5lock.events.Y5LockAutoLockRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockAutoLockRetrievedEvent;
import com.velberio.y5lock.events.Y5LockBatteryRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockBatteryRetrievedEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockDeletePasswordUpdateErrorEvent;
import com.velberio.y5lock.events.Y5LockDeletePasswordUpdatedEvent;
import com.velberio.y5lock.events.Y5LockDeletedEvent;
import com.velberio.y5lock.events.Y5LockDoorStateRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockDoorStateRetrievedEvent;
import com.velberio.y5lock.events.Y5LockFingerprintAddErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintAddedEvent;
import com.velberio.y5lock.events.Y5LockFingerprintClearDoneEvent;
import com.velberio.y5lock.events.Y5LockFingerprintClearErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintCollectErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintCollectEvent;
import com.velberio.y5lock.events.Y5LockFingerprintDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintDeletedEvent;
import com.velberio.y5lock.events.Y5LockFingerprintScanningEvent;
import com.velberio.y5lock.events.Y5LockICCardAddErrorEvent;
import com.velberio.y5lock.events.Y5LockICCardAddedEvent;
import com.velberio.y5lock.events.Y5LockICCardClearDoneEvent;
import com.velberio.y5lock.events.Y5LockICCardClearErrorEvent;
import com.velberio.y5lock.events.Y5LockICCardDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockICCardDeletedEvent;
import com.velberio.y5lock.events.Y5LockICCardScanningEvent;
import com.velberio.y5lock.events.Y5LockInitializeErrorEvent;
import com.velberio.y5lock.events.Y5LockInitializedEvent;
import com.velberio.y5lock.events.Y5LockLockErrorEvent;
import com.velberio.y5lock.events.Y5LockLockedEvent;
import com.velberio.y5lock.events.Y5LockNameUpdateErrorEvent;
import com.velberio.y5lock.events.Y5LockNameUpdatedEvent;
import com.velberio.y5lock.events.Y5LockPasscodeAddErrorEvent;
import com.velberio.y5lock.events.Y5LockPasscodeAddedEvent;
import com.velberio.y5lock.events.Y5LockRecordUploadErrorEvent;
import com.velberio.y5lock.events.Y5LockRecordUploadedEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockModifiedEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockModifyErrorEvent;
import com.velberio.y5lock.events.Y5LockStateRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockStateRetrievedEvent;
import com.velberio.y5lock.events.Y5LockTimeModifiedEvent;
import com.velberio.y5lock.events.Y5LockTimeModifyErrorEvent;
import com.velberio.y5lock.events.Y5LockUnlockErrorEvent;
import com.velberio.y5lock.events.Y5LockUnlockedEvent;
import com.velberio.y5lock.helper.AddType;
import com.velberio.y5lock.helper.DeleteType;
import com.velberio.y5lock.helper.Operation;
import com.velberio.y5lock.helper.OperationState;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.FingerprintAddResponse;
import com.velberio.y5lock.server.responses.FingerprintClearResponse;
import com.velberio.y5lock.server.responses.FingerprintDeleteResponse;
import com.velberio.y5lock.server.responses.ICCardAddResponse;
import com.velberio.y5lock.server.responses.ICCardClearResponse;
import com.velberio.y5lock.server.responses.ICCardDeleteResponse;
import com.velberio.y5lock.server.responses.LockChangeAdminKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.LockChangeDeletePwdResponse;
import com.velberio.y5lock.server.responses.LockInitializeResponse;
import com.velberio.y5lock.server.responses.LockUpdateSpecialValueResponse;
import com.velberio.y5lock.server.responses.PasscodeAddResponse;
import com.velberio.y5lock.server.responses.RecordUploadResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Provides the callback through the getCallback override. Each public method is the entry point
 * for one Operation value: it forwards to the inherited overload that takes the connected device
 * as its last argument, or stores the request for replay.
 */
public class Y5LockAgent extends Y5LockOperation {

    /**
     * One log tag for every message here, including those logged by the anonymous callback, so all
     * lock traffic can be filtered together.
     */
    private static final String TAG = Y5LockAgent.class.getSimpleName();

    public Y5LockAgent(Context context) {
        super(context);
    }

    /**
     * Takes a scanned device instead of a key, because a lock being initialized has no stored key
     * yet. On reconnect, onDeviceConnected handles INITIALIZE only when selectKeyByMac finds no
     * key for the device address. A lock that already has a key therefore never reaches
     * lockInitialize through the replay path.
     */
    public void initialize(final ExtendedBluetoothDevice device) {
        Log.i(TAG, "Y5LockAgent initialize");

        // The state written here is what onDeviceConnected and the result handlers read back later
        // through the same accessor.
        Y5LockSession session = App.getY5LockSession();

        if (isConnected(device)) {
            Log.i(TAG, String.format("Connected %s", device.getName()));

            // Uses session.getDevice(), the object stored by onDeviceConnected, rather than the
            // argument. The call then works on the device of the live connection even if the
            // caller passed a fresh scan result.
            lockInitialize(session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", device.getName()));

            // Stored before connect, so the operation is already in the session when
            // onDeviceConnected reads it to decide what to replay.
            session.setOperation(Operation.INITIALIZE);

            connect(device);
        }
    }

    /**
     * Admin keys go to unlockByAdministrator and all other keys to unlockByUser. Either way the
     * result returns through onUnlock, which posts Y5LockUnlockedEvent with battery, record and
     * electric quantity, or Y5LockUnlockErrorEvent with the Bluetooth error.
     */
    public void unlock(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent unlock");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                unlockByAdministrator(response, session.getDevice());
            } else {
                unlockByUser(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            // Handlers read the lock id and key from session.getKey(). The connected branch above
            // does not set the key, so a request made on a live link uses whatever key the session
            // already holds.
            session.setKey(response);
            session.setOperation(Operation.UNLOCK);

            connect(response);
        }
    }

    /**
     * Has no admin check and calls the inherited two-argument lock overload for every key. onLock
     * then posts Y5LockLockedEvent and a separate Y5LockBatteryRetrievedEvent built from the
     * battery level in the same reply.
     */
    public void lock(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent lock");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            lock(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.LOCK);

            connect(response);
        }
    }

    /**
     * Splits admin and user keys the same way unlock does, but for locking. After a reconnect,
     * whether lock or lockBy runs depends only on whether LOCK or LOCK_BY was stored.
     */
    public void lockBy(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent lockBy");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                lockByAdministrator(response, session.getDevice());
            } else {
                lockByUser(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.LOCK_BY);

            connect(response);
        }
    }

    /**
     * Only admin keys reach the inherited call. For any other key on a live connection the method
     * returns without sending anything, and no event or state change follows. The reply comes back
     * in onGetAdminKeyboardPassword.
     */
    public void getAdminKeyboardPassword(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent getAdminKeyboardPassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                getAdminKeyboardPassword(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.GET_ADMIN_KEYBOARD_PASSWORD);

            connect(response);
        }
    }

    /**
     * Admin-only. onGetLockTime sets DONE or ERROR but posts no event, so the timestamp the lock
     * returns reaches no subscriber.
     */
    public void getLockTime(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent getLockTime");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                getLockTime(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.GET_LOCK_TIME);

            connect(response);
        }
    }

    /**
     * Has no admin check. onGetElectricQuantity posts the battery level together with the session
     * key, which is what ties the reading to a particular lock for subscribers.
     */
    public void getElectricQuantity(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent getElectricQuantity");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            getElectricQuantity(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.GET_ELECTRIC_QUANTITY);

            connect(response);
        }
    }

    /**
     * One reply from the lock yields two events in onGetLockSwitchState: a state event with the
     * reported operation value and a battery event with the same battery level.
     */
    public void getLockSwitchState(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent getLockSwitchState");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            getLockSwitchState(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.GET_LOCK_SWITCH_STATE);

            connect(response);
        }
    }

    /**
     * Mirrors getLockSwitchState. onGetDoorSensorState posts a door state event and a battery
     * event from a single reply, each carrying the session key.
     */
    public void getDoorSensorState(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent getDoorSensorState");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            getDoorSensorState(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.GET_DOOR_SENSOR_STATE);

            connect(response);
        }
    }

    /**
     * Admin-only, and no time value is passed from here to the inherited overload. onSetLockTime
     * posts Y5LockTimeModifiedEvent or Y5LockTimeModifyErrorEvent. The error event carries only
     * the error, not the device.
     */
    public void setLockTime(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent setLockTime");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                setLockTime(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.SET_LOCK_TIME);

            connect(response);
        }
    }

    /**
     * The new name is saved with setLockName only on the reconnect path. onDeviceConnected reads
     * it back with getLockName and calls this method again. On success, onSetLockName posts the
     * name reported by the lock without any server call.
     */
    public void setLockName(final EkeyKeyResponse response, final String lockName) {
        Log.i(TAG, "Y5LockAgent setLockName");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                setLockName(response, lockName, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setLockName(lockName);
            session.setOperation(Operation.SET_LOCK_NAME);

            connect(response);
        }
    }

    /**
     * time is stored as a long for replay and narrowed to int only when the inherited call is
     * made.
     */
    public void setAutoLockTime(final EkeyKeyResponse response, final long time) {
        Log.i(TAG, "Y5LockAgent setAutoLockTime");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            // (int)time keeps the low 32 bits: 15 stays 15, and 4294967311L (2^32 + 15) also
            // becomes 15. onModifyAutoLockTime posts the battery level and the value the lock
            // reports, not this argument.
            modifyAutoLockTime(response, (int)time, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setTime(time);
            session.setOperation(Operation.SET_AUTOLOCK_TIME);

            connect(response);
        }
    }

    /**
     * auto is saved as the remote unlock state so the replay can pass it back. On success,
     * onOperateRemoteUnlockSwitch sends the lock's reported value, not this flag, to
     * lockUpdateSpecialValue.
     */
    public void setRemoteUnlockSwitch(final EkeyKeyResponse response, final boolean auto) {
        Log.i(TAG, "Y5LockAgent setRemoteUnlockSwitch");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            setRemoteUnlockSwitch(response, auto, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setRemoteUnlockState(auto);
            session.setOperation(Operation.SET_REMOTE_UNLOCK_SWITCH);

            connect(response);
        }
    }

    /**
     * Admin-only. After the lock accepts the password, onSetAdminKeyboardPassword sends the
     * password returned by the lock to lockChangeAdminKeyboardPwd, using the lock id from the
     * session key.
     */
    public void setAdminKeyboardPassword(final EkeyKeyResponse response, final String password) {
        Log.i(TAG, "Y5LockAgent setAdminKeyboardPassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                setAdminKeyboardPassword(response, password, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            // The same setPassword setter is used by the delete, add, modify and delete-one
            // password paths. Only the stored Operation decides which of them the replay calls.
            session.setPassword(password);
            session.setOperation(Operation.SET_ADMIN_KEYBOARD_PASSWORD);

            connect(response);
        }
    }

    /**
     * Admin-only. Its flow matches setAdminKeyboardPassword, but the server step in
     * onSetDeletePassword calls lockChangeDeletePwd and posts the delete-password events.
     */
    public void setDeletePassword(final EkeyKeyResponse response, final String password) {
        Log.i(TAG, "Y5LockAgent setDeletePassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                setDeletePassword(response, password, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setPassword(password);
            session.setOperation(Operation.SET_DELETE_PASSWORD);

            connect(response);
        }
    }

    /**
     * Has no admin check. The dates go to the lock unchanged, and onAddKeyboardPassword forwards
     * the dates the lock reports, not these arguments, to passcodeAdd.
     */
    public void addPeriodKeyboardPassword(final EkeyKeyResponse response, final String name, final String password, final long startDate, final long endDate) {
        Log.i(TAG, "Y5LockAgent addPeriodKeyboardPassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            // onAddKeyboardPassword reads the name back from the session.
            session.setName(name);
            addPeriodKeyboardPassword(response, password, startDate, endDate, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setName(name);
            session.setPassword(password);
            session.setStartDate(startDate);
            session.setEndDate(endDate);
            session.setOperation(Operation.ADD_PERIOD_KEYBOARD_PASSWORD);

            connect(response);
        }
    }

    /**
     * Has no admin check. onDeleteOneKeyboardPassword only sets DONE or ERROR: no event is posted
     * and the server is not told of the deletion.
     */
    public void deleteOneKeyboardPassword(final EkeyKeyResponse response, final int type, final String password) {
        Log.i(TAG, "Y5LockAgent deleteOneKeyboardPassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            deleteOneKeyboardPassword(response, type, password, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setPasswordType(type);
            session.setPassword(password);
            session.setOperation(Operation.DELETE_ONE_KEYBOARD_PASSWORD);

            connect(response);
        }
    }

    /**
     * Admin-only. All six values are saved on the reconnect path because onDeviceConnected passes
     * each one back. onModifyKeyboardPassword only records DONE or ERROR in the session.
     */
    public void modifyKeyboardPassword(final EkeyKeyResponse response, final int type, final String password, final String newPassword, final long startDate, final long endDate) {
        Log.i(TAG, "Y5LockAgent modifyKeyboardPassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                modifyKeyboardPassword(response, type, password, newPassword, startDate, endDate, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setPasswordType(type);
            session.setPassword(password);
            session.setNewPassword(newPassword);
            session.setStartDate(startDate);
            session.setEndDate(endDate);
            session.setOperation(Operation.MODIFY_KEYBOARD_PASSWORD);

            connect(response);
        }
    }

    /**
     * Admin-only. onResetKeyboardPassword receives the new password and pwdInfo from the lock but
     * only sets the session state, so neither value leaves the callback.
     */
    public void resetKeyboardPassword(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent resetKeyboardPassword");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                resetKeyboardPassword(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.RESET_KEYBOARD_PASSWORD);

            connect(response);
        }
    }

    /**
     * Has no admin check. onResetEKey only sets the session state and posts no event.
     */
    public void resetEKey(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent resetEKey");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            resetEKey(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.RESET_EKEY);

            connect(response);
        }
    }

    /**
     * Admin-only. On success, onResetLock deletes the key on the server through ekeyDelete with
     * the key id from the session, so the session must hold this lock's key when the reply
     * arrives.
     */
    public void resetLock(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent resetLock");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            if (response.isAdmin()) {
                resetLock(response, session.getDevice());
            }
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.RESET_LOCK);

            connect(response);
        }
    }

    /**
     * operateLogType is saved for replay. onGetOperateLog uploads the record string returned by
     * the lock with recordUpload and posts the upload result, not the raw record.
     */
    public void getOperateLog(final EkeyKeyResponse response, final OperateLogType operateLogType) {
        Log.i(TAG, "Y5LockAgent getOperateLog");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            getOperateLog(response, operateLogType, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperateLogType(operateLogType);
            session.setOperation(Operation.GET_OPERATE_LOG);

            connect(response);
        }
    }

    /**
     * Stores GET_AUTOLOCK_TIME, whose replay case calls this method. onSearchAutoLockTime posts
     * the battery and time values; special and magnetism are only logged.
     */
    public void searchAutoLockTime(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent searchAutoLockTime");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            searchAutoLockTime(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.GET_AUTOLOCK_TIME);

            connect(response);
        }
    }

    /**
     * The card number is only known once the lock reads a card in onAddICCard, so only the name
     * and dates are kept here.
     */
    public void addICCard(final EkeyKeyResponse response, final String cardName, final long startDate, final long endDate) {
        Log.i(TAG, "Y5LockAgent addICCard");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            // onAddICCard reads cardName and the dates from the session.
            session.setCardName(cardName);
            session.setStartDate(startDate);
            session.setEndDate(endDate);
            addICCard(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setCardName(cardName);
            session.setStartDate(startDate);
            session.setEndDate(endDate);
            session.setOperation(Operation.ADD_IC_CARD);

            connect(response);
        }
    }

    /**
     * After the lock confirms, onClearICCard clears the cards on the server for the lock id of the
     * session key.
     */
    public void clearICCard(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent clearICCard");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            clearICCard(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.CLEAR_IC_CARD);

            connect(response);
        }
    }

    /**
     * cardNo goes to the lock and cardId to the server. onDeleteICCard sends only the stored
     * cardId to iccardDelete, so a wrong cardId deletes a different server record even when the
     * lock deletion succeeds.
     */
    public void deleteICCard(final EkeyKeyResponse response, final long cardNo, final int cardId) {
        Log.i(TAG, "Y5LockAgent deleteICCard");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            // onDeleteICCard reads cardId from the session.
            session.setCardId(cardId);
            deleteICCard(response, session.getDevice(), cardNo);
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setCardNo(cardNo);
            session.setCardId(cardId);
            session.setOperation(Operation.DELETE_IC_CARD);

            connect(response);
        }
    }

    /**
     * The matching onSearchICCard handler has an empty body, so this request sets no session state
     * and posts no event.
     */
    public void searchICCard(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent searchICCard");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            searchICCard(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.SEARCH_IC_CARD);

            connect(response);
        }
    }

    /**
     * Mirrors addICCard. The fingerprint number is reported by the lock during enrolment, so only
     * the name and dates are kept in the session.
     */
    public void addFingerPrint(final EkeyKeyResponse response, final String fingerprintName, final long startDate, final long endDate) {
        Log.i(TAG, "Y5LockAgent addFingerPrint");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            // onAddFingerPrint reads the name and both dates from the session when the lock
            // reports the print as added, so they are set before the inherited call.
            session.setFingerprintName(fingerprintName);
            session.setStartDate(startDate);
            session.setEndDate(endDate);
            addFingerPrint(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setFingerprintName(fingerprintName);
            session.setStartDate(startDate);
            session.setEndDate(endDate);
            session.setOperation(Operation.ADD_FINGERPRINT);

            connect(response);
        }
    }

    /**
     * After the lock confirms, onClearFingerPrint clears the fingerprints on the server for the
     * lock id of the session key.
     */
    public void clearFingerPrint(final EkeyKeyResponse response) {
        Log.i(TAG, "Y5LockAgent clearFingerPrint");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            clearFingerPrint(response, session.getDevice());
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setOperation(Operation.CLEAR_FINGERPRINT);

            connect(response);
        }
    }

    /**
     * Like deleteICCard, fingerprintNo is what the lock deletes while fingerprintId is what
     * onDeleteFingerPrint sends to fingerprintDelete.
     */
    public void deleteFingerPrint(final EkeyKeyResponse response, final long fingerprintNo, final int fingerprintId) {
        Log.i(TAG, "Y5LockAgent deleteFingerPrint");

        Y5LockSession session = App.getY5LockSession();

        if (isConnected(response)) {
            Log.i(TAG, String.format("Connected %s", response.getLockName()));

            // onDeleteFingerPrint reads fingerprintId from the session.
            session.setFingerprintId(fingerprintId);
            deleteFingerPrint(response, session.getDevice(), fingerprintNo);
        } else {
            Log.i(TAG, String.format("Connecting %s", response.getLockName()));

            session.setKey(response);
            session.setFingerprintNo(fingerprintNo);
            session.setFingerprintId(fingerprintId);
            session.setOperation(Operation.DELETE_FINGERPRINT);

            connect(response);
        }
    }

    /**
     * Returns a new anonymous TTLockCallback on each call. Its handlers keep no fields of their
     * own and read all request data from the session.
     */
    @Override
    protected TTLockCallback getCallback() {
        return new TTLockCallback() {
            @Override
            public void onFoundDevice(ExtendedBluetoothDevice device) {
                Log.i(TAG, "onFoundDevice");

                Log.i(TAG, String.format("Bluetooth Address %s", device.getAddress()));
                Log.i(TAG, String.format("Bluetooth Name %s", device.getName()));

                App.getEventBus().post(new FoundDeviceEvent(device));
            }

            @Override
            public void onDeviceConnected(ExtendedBluetoothDevice device) {
                Log.i(TAG, "onDeviceConnected");

                // The key is looked up by Bluetooth address instead of being taken from
                // session.getKey(). null means no key is stored for this address, which is the
                // only case in which INITIALIZE is dispatched.
                EkeyKeyResponse key = App.getDatabase().selectKeyByMac(device.getAddress());
                Y5LockSession session = App.getY5LockSession();

                Log.i(TAG, String.format("Operation %s", session.getOperation()));

                // Stored before dispatch so that the replayed public method, through isConnected
                // and session.getDevice(), works with this connected device.
                session.setDevice(device);

                if (key == null) {
                    // With no stored key, any operation other than INITIALIZE falls through and
                    // nothing happens. The switch needs a non-null operation, because switching on
                    // a null enum in Java throws NullPointerException.
                    switch (session.getOperation()) {
                        case INITIALIZE:
                            lockInitialize(device);
                            break;
                    }
                } else {
                    // Each case calls the public method again with the database key and the
                    // arguments saved before connecting. That method takes its connected branch
                    // when isConnected reports the link as up. INITIALIZE has no case here, so
                    // initializing a lock that already has a key does nothing.
                    switch (session.getOperation()) {
                        case UNLOCK:
                            unlock(key);
                            break;
                        case LOCK:
                            lock(key);
                            break;
                        case LOCK_BY:
                            lockBy(key);
                            break;
                        case SET_LOCK_TIME:
                            setLockTime(key);
                            break;
                        case SET_REMOTE_UNLOCK_SWITCH:
                            setRemoteUnlockSwitch(key, session.getRemoteUnlockState());
                            break;
                        case SET_LOCK_NAME:
                            setLockName(key, session.getLockName());
                            break;
                        case SET_AUTOLOCK_TIME:
                            setAutoLockTime(key, session.getTime());
                            break;
                        case SET_ADMIN_KEYBOARD_PASSWORD:
                            setAdminKeyboardPassword(key, session.getPassword());
                            break;
                        case SET_DELETE_PASSWORD:
                            setDeletePassword(key, session.getPassword());
                            break;
                        case ADD_PERIOD_KEYBOARD_PASSWORD:
                            addPeriodKeyboardPassword(key, session.getName(), session.getPassword(), session.getStartDate(), session.getEndDate());
                            break;
                        case MODIFY_KEYBOARD_PASSWORD:
                            modifyKeyboardPassword(key, session.getPasswordType(), session.getPassword(), session.getNewPassword(), session.getStartDate(), session.getEndDate());
                            break;
                        case RESET_KEYBOARD_PASSWORD:
                            resetKeyboardPassword(key);
                            break;
                        case RESET_EKEY:
                            resetEKey(key);
                            break;
                        case RESET_LOCK:
                            resetLock(key);
                            break;
                        case GET_ADMIN_KEYBOARD_PASSWORD:
                            getAdminKeyboardPassword(key);
                            break;
                        case GET_LOCK_TIME:
                            getLockTime(key);
                            break;
                        case GET_ELECTRIC_QUANTITY:
                            getElectricQuantity(key);
                            break;
                        case GET_LOCK_SWITCH_STATE:
                            getLockSwitchState(key);
                            break;
                        case GET_DOOR_SENSOR_STATE:
                            getDoorSensorState(key);
                            break;
                        case GET_OPERATE_LOG:
                            getOperateLog(key, session.getOperateLogType());
                            break;
                        case GET_AUTOLOCK_TIME:
                            searchAutoLockTime(key);
                            break;
                        case DELETE_ONE_KEYBOARD_PASSWORD:
                            deleteOneKeyboardPassword(key, session.getPasswordType(), session.getPassword());
                            break;
                        case ADD_IC_CARD:
                            addICCard(key, session.getCardName(), session.getStartDate(), session.getEndDate());
                            break;
                        case CLEAR_IC_CARD:
                            clearICCard(key);
                            break;
                        case DELETE_IC_CARD:
                            deleteICCard(key, session.getCardNo(), session.getCardId());
                            break;
                        case SEARCH_IC_CARD:
                            searchICCard(key);
                            break;
                        case ADD_FINGERPRINT:
                            addFingerPrint(key, session.getFingerprintName(), session.getStartDate(), session.getEndDate());
                            break;
                        case CLEAR_FINGERPRINT:
                            clearFingerPrint(key);
                            break;
                        case DELETE_FINGERPRINT:
                            deleteFingerPrint(key, session.getFingerprintNo(), session.getFingerprintId());
                            break;
                    }
                }
            }

            @Override
            public void onDeviceDisconnected(ExtendedBluetoothDevice device) {
                Log.i(TAG, "onDeviceDisconnected");

                // A disconnect counts as a connection error only while the state is DOING. Several
                // handlers set DONE right after enqueueing a server call, so a disconnect while
                // that call is still pending posts no connection error.
                if (App.getY5LockSession().getState() == OperationState.DOING) {
                    App.getEventBus().post(new Y5LockConnectionErrorEvent(device, App.getY5LockSession().getKey()));
                }

                // Cleared on every disconnect, so each later request must store its key and
                // arguments again. Server replies that arrive after this read the session in
                // whatever state it is then.
                App.getY5LockSession().clear();
            }

            @Override
            public void onLockInitialize(final ExtendedBluetoothDevice device, final LockData lockData, final Error error) {
                Log.i(TAG, "onLockInitialize");

                // The lock is reported as initialized only after the server accepts lockData. The
                // error event carries the Retrofit response, the Throwable or the Bluetooth Error,
                // depending on which stage failed.
                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onLockInitialize SUCCESS");

                    // No state is set here before the reply, so the session keeps its previous
                    // state until lockInitialize answers or fails.
                    Call<LockInitializeResponse> call = TTLockService.lockInitialize(lockData);

                    call.enqueue(new Callback<LockInitializeResponse>() {
                        @Override
                        public void onResponse(Call<LockInitializeResponse> call, Response<LockInitializeResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockInitializeErrorEvent(device, lockData, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockInitializedEvent(device, lockData, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<LockInitializeResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockInitializeErrorEvent(device, lockData, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });
                } else {
                    Log.i(TAG, String.format("onLockInitialize Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockInitializeErrorEvent(device, lockData, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // No server call follows. The name reported by the lock is posted directly, and the
            // state becomes DONE at once.
            @Override
            public void onSetLockName(final ExtendedBluetoothDevice device, final String lockName, final Error error) {
                Log.i(TAG, "onSetLockName");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onSetLockName SUCCESS");

                    App.getEventBus().post(new Y5LockNameUpdatedEvent(device, lockName));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onSetLockName Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockNameUpdateErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onSetAdminKeyboardPassword(final ExtendedBluetoothDevice device, final String password, final Error error) {
                Log.i(TAG, "onSetAdminKeyboardPassword");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onSetAdminKeyboardPassword SUCCESS");

                    // password is the value returned in the lock callback, and the lock id comes
                    // from the key the session held when the request started.
                    Call<LockChangeAdminKeyboardPwdResponse> call = TTLockService.lockChangeAdminKeyboardPwd(App.getY5LockSession().getKey().getLockId(), password);

                    call.enqueue(new Callback<LockChangeAdminKeyboardPwdResponse>() {
                        @Override
                        public void onResponse(Call<LockChangeAdminKeyboardPwdResponse> call, Response<LockChangeAdminKeyboardPwdResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockAdminPasswordUpdateErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockAdminPasswordUpdatedEvent(device, password, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<LockChangeAdminKeyboardPwdResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockAdminPasswordUpdateErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Runs right after enqueue, before the server answers, so the state reads DONE
                    // while the request is still in flight. The Retrofit callback later sets DONE
                    // or ERROR again.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onSetAdminKeyboardPassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockAdminPasswordUpdateErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onSetDeletePassword(final ExtendedBluetoothDevice device, final String deletePassword, final Error error) {
                Log.i(TAG, "onSetDeletePassword");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onSetDeletePassword SUCCESS");

                    // Uses deletePassword from the lock's reply and the lock id of the session
                    // key, the same pattern as the admin password update above.
                    Call<LockChangeDeletePwdResponse> call = TTLockService.lockChangeDeletePwd(App.getY5LockSession().getKey().getLockId(), deletePassword);

                    call.enqueue(new Callback<LockChangeDeletePwdResponse>() {
                        @Override
                        public void onResponse(Call<LockChangeDeletePwdResponse> call, Response<LockChangeDeletePwdResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockDeletePasswordUpdateErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockDeletePasswordUpdatedEvent(device, deletePassword, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<LockChangeDeletePwdResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockDeletePasswordUpdateErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Set before the server reply. A later onResponse or onFailure overwrites it,
                    // so subscribers should wait for the posted event rather than rely on this
                    // state.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onSetDeletePassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockDeletePasswordUpdateErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onAddKeyboardPassword(final ExtendedBluetoothDevice device, final int passwordType, final String password, final long startDate, final long endDate, Error error) {
                Log.i(TAG, "onAddKeyboardPassword");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onAddKeyboardPassword SUCCESS");

                    // The name comes from the session and the password and dates from the callback
                    // arguments. The final 1 is passed to passcodeAdd as given.
                    Call<PasscodeAddResponse> call = TTLockService.passcodeAdd(App.getY5LockSession().getKey().getLockId(), password, App.getY5LockSession().getName(), startDate, endDate, 1);

                    call.enqueue(new Callback<PasscodeAddResponse>() {
                        @Override
                        public void onResponse(Call<PasscodeAddResponse> call, Response<PasscodeAddResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockPasscodeAddErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                // The success event is built from the lock's callback values, not
                                // from the server response, so subscribers see what the lock
                                // stored.
                                App.getEventBus().post(new Y5LockPasscodeAddedEvent(device, passwordType, password, startDate, endDate));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<PasscodeAddResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockPasscodeAddErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Marks DONE while passcodeAdd is still pending; its callback overwrites the
                    // state when the server answers.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onAddKeyboardPassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockPasscodeAddErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onLock(final ExtendedBluetoothDevice device, final int battery, final int record, final int state, final long electricQuantity, final Error error) {
                Log.i(TAG, "onLock");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onLock SUCCESS");

                    // A successful lock yields two events, locked and battery, both from this one
                    // callback. The battery event also carries the session key.
                    App.getEventBus().post(new Y5LockLockedEvent(device, battery, record, state, electricQuantity));
                    App.getEventBus().post(new Y5LockBatteryRetrievedEvent(device, App.getY5LockSession().getKey(), battery));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onLock Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    // The error event carries only the Bluetooth error, without the device, unlike
                    // most error events here.
                    App.getEventBus().post(new Y5LockLockErrorEvent(error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onUnlock(final ExtendedBluetoothDevice device, final int battery, final int record, final long electricQuantity, final Error error) {
                Log.i(TAG, "onUnlock");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onUnlock SUCCESS");

                    // No battery event is posted on unlock, unlike onLock, even though the battery
                    // level is in the arguments.
                    App.getEventBus().post(new Y5LockUnlockedEvent(device, battery, record, electricQuantity));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onUnlock Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockUnlockErrorEvent(error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // status 1, logged as scanning, only posts progress and leaves the state unchanged.
            // status 2, logged as added, registers fingerprintNo on the server. Any other status
            // with a success error is ignored and sets nothing.
            @Override
            public void onAddFingerPrint(ExtendedBluetoothDevice device, int status, int value, long fingerprintNo, int progress, Error error) {
                Log.i(TAG, "onAddFingerPrint");

                if (error == Error.SUCCESS) {
                    if (status == 1) {
                        Log.i(TAG, "onAddFingerPrint SCANNING");

                        App.getEventBus().post(new Y5LockFingerprintScanningEvent(device, progress));
                    } else if (status == 2) {
                        Log.i(TAG, "onAddFingerPrint ADDED");

                        // fingerprintNo is sent as its decimal string, so 42 becomes "42". The
                        // name and dates are the ones addFingerPrint stored, and no state is set
                        // until the server answers.
                        Call<FingerprintAddResponse> call = TTLockService.fingerprintAdd(App.getY5LockSession().getKey().getLockId(), String.valueOf(fingerprintNo), App.getY5LockSession().getFingerprintName(), App.getY5LockSession().getStartDate(), App.getY5LockSession().getEndDate());

                        call.enqueue(new Callback<FingerprintAddResponse>() {
                            @Override
                            public void onResponse(Call<FingerprintAddResponse> call, Response<FingerprintAddResponse> response) {
                                if (TTLockService.isError(response)) {
                                    App.getEventBus().post(new Y5LockFingerprintAddErrorEvent(device, response));
                                    App.getY5LockSession().setState(OperationState.ERROR);
                                } else {
                                    App.getEventBus().post(new Y5LockFingerprintAddedEvent(device, response));
                                    App.getY5LockSession().setState(OperationState.DONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<FingerprintAddResponse> call, Throwable t) {
                                App.getEventBus().post(new Y5LockFingerprintAddErrorEvent(device, t));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            }
                        });
                    }
                } else {
                    Log.i(TAG, String.format("onAddFingerPrint Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockFingerprintAddErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // This deprecated overload is left empty; only the overload with progress handles
            // fingerprint enrolment.
            @Override
            @Deprecated
            public void onAddFingerPrint(ExtendedBluetoothDevice device, int status, int value, long fingerprintNo, Error error) {

            }

            // Posts collection progress and value but never sets the session state, so an error
            // here leaves the state as it was. The error is still posted as an event.
            @Override
            public void onFingerPrintCollection(ExtendedBluetoothDevice device, int status, int value, int progress, Error error) {
                Log.i(TAG, "onAddFingerPrint");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onFingerPrintCollection SUCCESS");

                    App.getEventBus().post(new Y5LockFingerprintCollectEvent(device, progress, value));
                } else {
                    Log.i(TAG, String.format("onFingerPrintCollection Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockFingerprintCollectErrorEvent(device, error));
                }
            }

            @Override
            public void onDeleteFingerPrint(ExtendedBluetoothDevice device, int status, long fingerprintNo, Error error) {
                Log.i(TAG, "onDeleteFingerPrint");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onDeleteFingerPrint SUCCESS");

                    // The server receives the fingerprint id stored by deleteFingerPrint, not the
                    // fingerprintNo reported by the lock, together with DeleteType.BLUETOOTH.
                    Call<FingerprintDeleteResponse> call = TTLockService.fingerprintDelete(App.getY5LockSession().getKey().getLockId(), App.getY5LockSession().getFingerprintId(), DeleteType.BLUETOOTH);

                    call.enqueue(new Callback<FingerprintDeleteResponse>() {
                        @Override
                        public void onResponse(Call<FingerprintDeleteResponse> call, Response<FingerprintDeleteResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockFingerprintDeleteErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockFingerprintDeletedEvent(device, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<FingerprintDeleteResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockFingerprintDeleteErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // DONE is set before fingerprintDelete answers; the reply callback sets the
                    // final state.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onDeleteFingerPrint Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockFingerprintDeleteErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onClearFingerPrint(ExtendedBluetoothDevice device, int status, Error error) {
                Log.i(TAG, "onClearFingerPrint");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onClearFingerPrint SUCCESS");

                    // Clears by lock id only; no fingerprint numbers from the lock are sent.
                    Call<FingerprintClearResponse> call = TTLockService.fingerprintClear(App.getY5LockSession().getKey().getLockId());

                    call.enqueue(new Callback<FingerprintClearResponse>() {
                        @Override
                        public void onResponse(Call<FingerprintClearResponse> call, Response<FingerprintClearResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockFingerprintClearErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockFingerprintClearDoneEvent(device, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<FingerprintClearResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockFingerprintClearErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Set while fingerprintClear is still pending, so a disconnect now posts no
                    // connection error.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onClearFingerPrint Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockFingerprintClearErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onSetLockTime(final ExtendedBluetoothDevice device, final Error error) {
                Log.i(TAG, "onSetLockTime");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onSetLockTime SUCCESS");

                    // Only the device is posted; the lock returns no time value in this callback.
                    App.getEventBus().post(new Y5LockTimeModifiedEvent(device));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onSetLockTime Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockTimeModifyErrorEvent(error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onModifyAutoLockTime(final ExtendedBluetoothDevice device, final int battery, final int operation, final Error error) {
                Log.i(TAG, "onModifyAutoLockTime");

                if (error == Error.SUCCESS) {
                    // The value received as operation is logged and forwarded under the label
                    // seconds; no server call records the new auto-lock time.
                    Log.i(TAG, String.format("onModifyAutoLockTime SUCCESS Battery %d , Seconds %d", battery, operation));

                    App.getEventBus().post(new Y5LockAutoLockModifiedEvent(device, battery, operation));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onModifyAutoLockTime Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockAutoLockModifyErrorEvent(error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // The timestamp is not posted or stored, so callers of getLockTime see only the state
            // change.
            @Override
            public void onGetLockTime(ExtendedBluetoothDevice device, long timestamp, Error error) {
                Log.i(TAG, "onGetLockTime");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetLockTime SUCCESS");

                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onGetLockTime Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onGetElectricQuantity(final ExtendedBluetoothDevice device, final int battery, final Error error) {
                Log.i(TAG, "onGetElectricQuantity");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetElectricQuantity SUCCESS");
                    Log.i(TAG, String.valueOf(battery));

                    // Carries the session key, so subscribers can match the reading to the stored
                    // lock even though the device object has no key.
                    App.getEventBus().post(new Y5LockBatteryRetrievedEvent(device, App.getY5LockSession().getKey(), battery));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onGetElectricQuantity Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockBatteryRetrieveErrorEvent(device, App.getY5LockSession().getKey(), error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onGetLockSwitchState(ExtendedBluetoothDevice device, final int battery, final int operation, final Error error) {
                Log.i(TAG, "onGetLockSwitchState");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetLockSwitchState SUCCESS");
                    Log.i(TAG, String.valueOf(operation));

                    // The state event comes before the battery event, and both use the same
                    // battery value.
                    App.getEventBus().post(new Y5LockStateRetrievedEvent(device, App.getY5LockSession().getKey(), battery, operation));
                    App.getEventBus().post(new Y5LockBatteryRetrievedEvent(device, App.getY5LockSession().getKey(), battery));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onGetLockSwitchState Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockStateRetrieveErrorEvent(device, App.getY5LockSession().getKey(), error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onGetDoorSensorState(final ExtendedBluetoothDevice device, final int battery, final int operation, final Error error) {
                Log.i(TAG, "onGetDoorSensorState");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetDoorSensorState SUCCESS " + operation);

                    // Same two-event pattern as the switch state handler, with the door sensor
                    // state as the operation value.
                    App.getEventBus().post(new Y5LockDoorStateRetrievedEvent(device, App.getY5LockSession().getKey(), battery, operation));
                    App.getEventBus().post(new Y5LockBatteryRetrievedEvent(device, App.getY5LockSession().getKey(), battery));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onGetDoorSensorState Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockDoorStateRetrieveErrorEvent(device, App.getY5LockSession().getKey(), error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onGetAdminKeyboardPassword(final ExtendedBluetoothDevice device, final int pwdType, final String pwd, final Error error) {
                Log.i(TAG, "onGetAdminKeyboardPassword");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetAdminKeyboardPassword SUCCESS");

                    // The success event carries device, password type and password; the error
                    // event below also carries the session key.
                    App.getEventBus().post(new Y5LockAdminPasswordRetrievedEvent(device, pwdType, pwd));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onGetAdminKeyboardPassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockAdminPasswordRetrieveErrorEvent(device, App.getY5LockSession().getKey(), error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Only sets the state; no event reports the battery level or the outcome.
            @Override
            public void onResetEKey(ExtendedBluetoothDevice device, int battery, Error error) {
                Log.i(TAG, "onResetEKey");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onResetEKey SUCCESS");

                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onResetEKey Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onResetLock(final ExtendedBluetoothDevice device, final Error error) {
                Log.i(TAG, "onResetLock");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onResetLock SUCCESS");

                    // ekeyDelete takes the key id, where the other server calls here take the lock
                    // id, so the session key must be the full key record.
                    Call<EkeyDeleteResponse> call = TTLockService.ekeyDelete(App.getY5LockSession().getKey().getKeyId());

                    call.enqueue(new Callback<EkeyDeleteResponse>() {
                        @Override
                        public void onResponse(Call<EkeyDeleteResponse> call, Response<EkeyDeleteResponse> response) {
                            if (TTLockService.isError(response)) {
                                // The key in both events is read when the server reply arrives,
                                // not when the lock confirmed the reset.
                                App.getEventBus().post(new Y5LockDeleteErrorEvent(device, App.getY5LockSession().getKey(), response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockDeletedEvent(device, App.getY5LockSession().getKey(), response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<EkeyDeleteResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockDeleteErrorEvent(device, App.getY5LockSession().getKey(), t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });
                } else {
                    Log.i(TAG, String.format("onResetLock Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockDeleteErrorEvent(device, App.getY5LockSession().getKey(), error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Only sets the state; the new password and pwdInfo from the lock are not posted or
            // uploaded.
            @Override
            public void onResetKeyboardPassword(ExtendedBluetoothDevice device, String password, long pwdInfo, Error error) {
                Log.i(TAG, "onResetKeyboardPassword");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onResetKeyboardPassword SUCCESS");

                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onResetKeyboardPassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // None of the public methods above stores an operation for a version request; the
            // handler only records DONE or ERROR.
            @Override
            public void onGetLockVersion(ExtendedBluetoothDevice device, int protocolType, int protocolVersion, int scene, int groupId, int orgId, Error error) {
                Log.i(TAG, "onGetLockVersion");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetLockVersion SUCCESS");

                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onGetLockVersion Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Only sets the state; no event tells subscribers which password changed.
            @Override
            public void onModifyKeyboardPassword(ExtendedBluetoothDevice device, int passwordType, String oldPassword, String newPassword, Error error) {
                Log.i(TAG, "onModifyKeyboardPassword");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onModifyKeyboardPassword SUCCESS");

                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onModifyKeyboardPassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onSearchAutoLockTime(ExtendedBluetoothDevice device, int battery, int time, int special, int magnetism, Error error) {
                Log.i(TAG, "onSearchAutoLockTime");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, String.format("onSearchAutoLockTime SUCCESS %d %d %d %d", battery, time, special, magnetism));

                    // Only battery and time reach the event; special and magnetism appear only in
                    // the log line above.
                    App.getEventBus().post(new Y5LockAutoLockRetrievedEvent(device, battery, time));
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onSearchAutoLockTime Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockAutoLockRetrieveErrorEvent(error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice device, int passwordType, String password, Error error) {
                Log.i(TAG, "onDeleteOneKeyboardPassword");

                // Success only sets DONE, so the server keeps the deleted passcode.
                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onDeleteOneKeyboardPassword SUCCESS");

                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onDeleteOneKeyboardPassword Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Left empty: deleting all passwords sets no state and posts no event.
            @Override
            public void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice device, Error error) {
            }

            @Override
            public void onOperateRemoteUnlockSwitch(final ExtendedBluetoothDevice device, final int battery, final int operation, final int state, final int value, final Error error) {
                Log.i(TAG, "onOperateRemoteUnlockSwitch");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onOperateRemoteUnlockSwitch SUCCESS");

                    // Sends the value reported by the lock, not the requested auto flag, so the
                    // server stores what the lock confirms.
                    Call<LockUpdateSpecialValueResponse> call = TTLockService.lockUpdateSpecialValue(App.getY5LockSession().getKey().getLockId(), value);

                    call.enqueue(new Callback<LockUpdateSpecialValueResponse>() {
                        @Override
                        public void onResponse(Call<LockUpdateSpecialValueResponse> call, Response<LockUpdateSpecialValueResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockRemoteUnlockModifyErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockRemoteUnlockModifiedEvent(device, response, battery, operation, state, value));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<LockUpdateSpecialValueResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockRemoteUnlockModifyErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Set before lockUpdateSpecialValue answers; the reply callback sets DONE or
                    // ERROR afterwards.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onOperateRemoteUnlockSwitch Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockRemoteUnlockModifyErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // This handler and the empty handlers below it set no state and post no event, so any
            // request answered here leaves the session state unchanged.
            @Override
            public void onOperateAudioSwitch(ExtendedBluetoothDevice device, int battery, int operation, int state, Error error) {

            }

            @Override
            public void onOperateDoorSensorLocking(ExtendedBluetoothDevice device, int battery, int operation, int state, Error error) {

            }

            @Override
            public void onSearchDeviceFeature(ExtendedBluetoothDevice device, int battery, int feature, Error error) {

            }

            @Override
            public void onSetNBServer(ExtendedBluetoothDevice device, int battery, Error error) {

            }

            @Override
            public void onReadDeviceInfo(ExtendedBluetoothDevice device, DeviceInfo deviceInfo, Error error) {

            }

            @Override
            public void onSearchPasscode(ExtendedBluetoothDevice device, String operateRecord, Error error) {

            }

            @Override
            public void onRecoveryData(ExtendedBluetoothDevice device, int op, Error error) {

            }

            @Override
            public void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int type, int op, Error error) {

            }

            @Override
            public void onOperateRemoteControl(ExtendedBluetoothDevice device, int type, int battery, int op, Error error) {

            }

            // Unlike most handlers that upload, this one sets no state before the server reply, so
            // the state stays as it was until recordUpload answers or fails.
            @Override
            public void onGetOperateLog(final ExtendedBluetoothDevice device, String record, Error error) {
                Log.i(TAG, "onGetOperateLog");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onGetOperateLog SUCCESS");

                    // The record string from the lock is uploaded as received, with the lock id of
                    // the session key.
                    Call<RecordUploadResponse> call = TTLockService.recordUpload(App.getY5LockSession().getKey().getLockId(), record);

                    call.enqueue(new Callback<RecordUploadResponse>() {
                        @Override
                        public void onResponse(Call<RecordUploadResponse> call, Response<RecordUploadResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockRecordUploadErrorEvent(device, App.getY5LockSession().getKey(), response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockRecordUploadedEvent(device, App.getY5LockSession().getKey(), response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<RecordUploadResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockRecordUploadErrorEvent(device, App.getY5LockSession().getKey(), t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });
                } else {
                    Log.i(TAG, String.format("onGetOperateLog Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockRecordUploadErrorEvent(device, App.getY5LockSession().getKey(), error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Deprecated overload left empty; collection progress is handled by the five-argument
            // onFingerPrintCollection above.
            @Override
            @Deprecated
            public void onFingerPrintCollection(ExtendedBluetoothDevice device, int battery, Error error) {

            }

            // type 1, logged as scanning, posts a scanning event only. type 2, logged as added,
            // registers the card on the server. Any other type with a success error does nothing.
            @Override
            public void onAddICCard(final ExtendedBluetoothDevice device, int type, int op, final long cardNum, Error error) {
                Log.i(TAG, "onAddICCard");

                if (error == Error.SUCCESS) {
                    if (type == 1) {
                        Log.i(TAG, "onAddICCard SCANNING");

                        // The state is not changed while scanning, so the operation stays active
                        // until the card is added or an error arrives.
                        App.getEventBus().post(new Y5LockICCardScanningEvent(device));
                    } else if (type == 2) {
                        Log.i(TAG, "onAddICCard ADDED");

                        // The card number is sent as a string together with the name and dates
                        // stored by addICCard; the card was added over Bluetooth.
                        Call<ICCardAddResponse> call = TTLockService.iccardAdd(App.getY5LockSession().getKey().getLockId(), String.valueOf(cardNum), App.getY5LockSession().getCardName(), App.getY5LockSession().getStartDate(), App.getY5LockSession().getEndDate(), AddType.BLUETOOTH);

                        call.enqueue(new Callback<ICCardAddResponse>() {
                            @Override
                            public void onResponse(Call<ICCardAddResponse> call, Response<ICCardAddResponse> response) {
                                if (TTLockService.isError(response)) {
                                    App.getEventBus().post(new Y5LockICCardAddErrorEvent(device, response));
                                    App.getY5LockSession().setState(OperationState.ERROR);
                                } else {
                                    App.getEventBus().post(new Y5LockICCardAddedEvent(device, response));
                                    App.getY5LockSession().setState(OperationState.DONE);
                                }
                            }
                            @Override
                            public void onFailure(Call<ICCardAddResponse> call, Throwable t) {
                                App.getEventBus().post(new Y5LockICCardAddErrorEvent(device, t));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            }
                        });
                    }
                } else {
                    Log.i(TAG, String.format("onAddICCard Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockICCardAddErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Left empty: period changes to a card set no state and post no event.
            @Override
            public void onModifyICCardPeriod(ExtendedBluetoothDevice device, int battery, long cardNum, long startDate, long endDate, Error error) {

            }

            @Override
            public void onDeleteICCard(final ExtendedBluetoothDevice device, int type, long cardNum, Error error) {
                Log.i(TAG, "onDeleteICCard");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onDeleteICCard SUCCESS");

                    // Sends the cardId stored by deleteICCard, not cardNum from the lock, together
                    // with DeleteType.BLUETOOTH.
                    Call<ICCardDeleteResponse> call = TTLockService.iccardDelete(App.getY5LockSession().getKey().getLockId(), App.getY5LockSession().getCardId(), DeleteType.BLUETOOTH);

                    call.enqueue(new Callback<ICCardDeleteResponse>() {
                        @Override
                        public void onResponse(Call<ICCardDeleteResponse> call, Response<ICCardDeleteResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockICCardDeleteErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockICCardDeletedEvent(device, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<ICCardDeleteResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockICCardDeleteErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Set while iccardDelete is still pending; the Retrofit callback decides the
                    // final state.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onDeleteICCard Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockICCardDeleteErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            @Override
            public void onClearICCard(final ExtendedBluetoothDevice device, int type, Error error) {
                Log.i(TAG, "onClearICCard");

                if (error == Error.SUCCESS) {
                    Log.i(TAG, "onClearICCard SUCCESS");

                    // Clears by lock id only, mirroring the fingerprint clear handler.
                    Call<ICCardClearResponse> call = TTLockService.iccardClear(App.getY5LockSession().getKey().getLockId());

                    call.enqueue(new Callback<ICCardClearResponse>() {
                        @Override
                        public void onResponse(Call<ICCardClearResponse> call, Response<ICCardClearResponse> response) {
                            if (TTLockService.isError(response)) {
                                App.getEventBus().post(new Y5LockICCardClearErrorEvent(device, response));
                                App.getY5LockSession().setState(OperationState.ERROR);
                            } else {
                                App.getEventBus().post(new Y5LockICCardClearDoneEvent(device, response));
                                App.getY5LockSession().setState(OperationState.DONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ICCardClearResponse> call, Throwable t) {
                            App.getEventBus().post(new Y5LockICCardClearErrorEvent(device, t));
                            App.getY5LockSession().setState(OperationState.ERROR);
                        }
                    });

                    // Set before the server replies; a disconnect from now on posts no connection
                    // error.
                    App.getY5LockSession().setState(OperationState.DONE);
                } else {
                    Log.i(TAG, String.format("onClearICCard Error:%s %s", error.getErrorCode(), error.getErrorMsg()));

                    App.getEventBus().post(new Y5LockICCardClearErrorEvent(device, error));
                    App.getY5LockSession().setState(OperationState.ERROR);
                }
            }

            // Left empty, so searchICCard ends with no event; the search handlers below are also
            // empty.
            @Override
            public void onSearchICCard(ExtendedBluetoothDevice device, int op, String cardNum, Error error) {

            }

            @Override
            public void onSearchFingerPrint(ExtendedBluetoothDevice device, int op, String fingerprintNum, Error error) {

            }

            @Override
            public void onSearchPasscodeParam(ExtendedBluetoothDevice device, int battery, String modifyParam, long modifyStartDate, Error error) {

            }

            @Override
            public void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice device, int progress, Error error) {

            }

            @Override
            public void onModifyFingerPrintPeriod(ExtendedBluetoothDevice device, int battery, long fingerprintNum, long startDate, long endDate, Error error) {

            }

            @Override
            public void onEnterDFUMode(ExtendedBluetoothDevice device, Error error) {

            }

            @Override
            public void onSetWristbandKeyRssi(Error error) {

            }

            @Override
            public void onSetWristbandKeyToLock(ExtendedBluetoothDevice device, int op, Error error) {

            }

            @Override
            public void onSetWristbandKeyToDev(Error error) {

            }

            @Override
            public void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice device, int battery, Error error) {

            }

        };
    }

}
