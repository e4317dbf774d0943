/*
 * Runs Y5LockAgent operations end to end: scanning, initializing, unlocking and locking, adding
 * and deleting passcodes, cards and fingerprints. Each test calls the agent and then blocks in
 * next(events, Type) until the expected event arrives on the queue that TestCloud.recordEvents
 * fills. Results are checked in the event, in the app database filled by syncedKey, or in cloud
 * lists read through TTLockService. setUp installs the recorder before each test, and tearDown
 * ends screens after it.
 */
package com.velberio.y5lock.system;

import static com.velberio.y5lock.TestCloud.initializedLock;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.next;
import static com.velberio.y5lock.TestCloud.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.App;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.events.FoundDeviceEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintAddedEvent;
import com.velberio.y5lock.events.Y5LockFingerprintDeletedEvent;
import com.velberio.y5lock.events.Y5LockICCardAddedEvent;
import com.velberio.y5lock.events.Y5LockICCardDeletedEvent;
import com.velberio.y5lock.events.Y5LockPasscodeAddedEvent;
import com.velberio.y5lock.events.Y5LockInitializedEvent;
import com.velberio.y5lock.events.Y5LockLockedEvent;
import com.velberio.y5lock.events.Y5LockUnlockErrorEvent;
import com.velberio.y5lock.events.Y5LockUnlockedEvent;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.FingerprintListItemResponse;
import com.velberio.y5lock.server.responses.ICCardListItemResponse;
import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.concurrent.BlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class Y5LockAgentTest {

    /**
     * Events the agent posts, in arrival order. next takes the first one of the asked-for type.
     */
    private BlockingQueue<Object> events;

    @Before
    public void setUp() {
        events = TestCloud.recordEvents();
    }

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /** Syncs the signed-in user's keys into the database, as MainActivity does. */
    private static EkeyKeyResponse syncedKey(int lockId) throws IOException {
        // Clearing first means the database holds only the current user's keys. This matters after
        // a test switches from the owner to a guest.
        App.getDatabase().deleteKeys();
        App.getDatabase().insertKeys(TTLockService.ekeySyncData(0).execute().body());
        return App.getDatabase().selectKeyByLockId(lockId);
    }

    @Test
    public void aScannedLockIsInitializedAndRegisteredWithTheCloud() throws IOException {
        signedIn(newEmail());
        // Scan results for other devices arrive as well, so the loop discards found-device events
        // until the one named Y5_FRONT.
        App.getY5LockAgent().getInstance().startBTDeviceScan();
        ExtendedBluetoothDevice device;
        do {
            device = next(events, FoundDeviceEvent.class).getDevice();
        } while (!device.getName().equals("Y5_FRONT"));
        // A fresh lock is asserted to advertise setting mode before initialize is called on it.
        assertTrue(device.isSettingMode());

        App.getY5LockAgent().initialize(device);
        // The initialized event carries the cloud's response, and the lock id that the cloud
        // assigned is taken from its body.
        int lockId = next(events, Y5LockInitializedEvent.class).getResponse().body().getLockId();

        EkeyKeyResponse key = syncedKey(lockId);
        // The synced key's MAC must be the one the scanned device advertised.
        assertEquals("C0:11:22:33:44:01", key.getLockMac());
        assertTrue(key.isAdmin());
    }

    @Test
    public void anInitializedLockUnlocksAndLocks() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse key = syncedKey(initializedLock("Y5_BACK"));

        App.getY5LockAgent().unlock(key);
        // The unlock event must report the uid of the signed-in user.
        assertEquals(SharedData.getUid(), next(events, Y5LockUnlockedEvent.class).getUid());
        App.getY5LockAgent().lock(key);
        assertTrue(next(events, Y5LockLockedEvent.class).getBattery() > 0);
    }

    @Test
    public void aKeyOutsideItsValidityIsRefusedByTheLock() throws IOException {
        // The guest signs in first so its token and uid can be restored later. The second signedIn
        // makes the owner current for sending the key.
        Y5LockUserSigninResponse guest = signedIn(newEmail());
        signedIn(newEmail());
        int lockId = initializedLock("Y5_GARAGE");
        long hour = 3600000L;
        long now = System.currentTimeMillis();
        // The key is valid from two hours ago until one hour ago. For example, at 10:00 it covers
        // 08:00 to 09:00, which is already over when it is used.
        assertFalse(TTLockService.isError(TTLockService.ekeySend(lockId, guest.getUsername(), now - 2 * hour, now - hour, "guest", 2).execute()));

        // Both token and uid are switched, so the sync and the unlock run as the guest.
        SharedData.setAccessToken(guest.getAccessToken());
        SharedData.setUid(guest.getUid());
        EkeyKeyResponse expired = syncedKey(lockId);
        assertFalse(expired.isAdmin());
        App.getY5LockAgent().unlock(expired);

        // The refusal comes from the lock as an unlock error event carrying
        // LOCK_USER_TIME_INVALID.
        assertSame(Error.LOCK_USER_TIME_INVALID, next(events, Y5LockUnlockErrorEvent.class).getError());
    }

    @Test
    public void aLockStillConnectedTakesEachOperationsOwnNameNumberAndId() throws IOException {
        signedIn(newEmail());
        int lockId = initializedLock("Y5_PATIO");
        EkeyKeyResponse key = syncedKey(lockId);
        long end = System.currentTimeMillis() + 3600000L;
        // Each add waits for its own added event before the next starts, so the lock handles two
        // operations of each kind back to back. Every stored entry must keep the name passed for
        // it. The passcodes are valid from 0 until one hour from now.
        for (String name : new String[]{"Patio code", "Guest code"}) {
            App.getY5LockAgent().addPeriodKeyboardPassword(key, name, name.startsWith("P") ? "1234567" : "7654321", 0, end);
            next(events, Y5LockPasscodeAddedEvent.class);
        }
        for (String name : new String[]{"Patio card", "Guest card"}) {
            App.getY5LockAgent().addICCard(key, name, 0, 0);
            next(events, Y5LockICCardAddedEvent.class);
        }
        for (String name : new String[]{"Patio thumb", "Guest thumb"}) {
            App.getY5LockAgent().addFingerPrint(key, name, 0, 0);
            next(events, Y5LockFingerprintAddedEvent.class);
        }
        // Compared as sets so the order the cloud lists entries in does not matter.
        assertEquals(Set.of("Patio code", "Guest code"), TTLockService.lockListKeyboardPwd(lockId, 1, 10).execute().body().getList().stream()
                .map(LockListItemKeyboardPwdResponse::getKeyboardPwdName).collect(Collectors.toSet()));
        List<ICCardListItemResponse> cards = TTLockService.iccardList(lockId, 1, 10).execute().body().list;
        assertEquals(Set.of("Patio card", "Guest card"), cards.stream().map(ICCardListItemResponse::getCardName).collect(Collectors.toSet()));
        List<FingerprintListItemResponse> thumbs = TTLockService.fingerprintList(lockId, 1, 10).execute().body().list;
        assertEquals(Set.of("Patio thumb", "Guest thumb"), thumbs.stream().map(FingerprintListItemResponse::getFingerprintName).collect(Collectors.toSet()));

        // Deleting takes the card number parsed as a long plus the cloud's card id. Afterwards the
        // cloud list must hold only the second card's id, and the same holds for fingerprints.
        App.getY5LockAgent().deleteICCard(key, Long.parseLong(cards.get(0).getCardNumber()), cards.get(0).getCardId());
        next(events, Y5LockICCardDeletedEvent.class);
        App.getY5LockAgent().deleteFingerPrint(key, Long.parseLong(thumbs.get(0).getFingerprintNumber()), thumbs.get(0).getFingerprintId());
        next(events, Y5LockFingerprintDeletedEvent.class);
        assertEquals(List.of(cards.get(1).getCardId()), TTLockService.iccardList(lockId, 1, 10).execute().body().list.stream()
                .map(ICCardListItemResponse::getCardId).collect(Collectors.toList()));
        assertEquals(List.of(thumbs.get(1).getFingerprintId()), TTLockService.fingerprintList(lockId, 1, 10).execute().body().list.stream()
                .map(FingerprintListItemResponse::getFingerprintId).collect(Collectors.toList()));
    }

    @Test
    public void aLinkLostDuringAnOperationPostsTheConnectionError() {
        // The key has a MAC that no scanned lock has, so the agent cannot reach that lock.
        EkeyKeyResponse away = new EkeyKeyResponse();
        away.setLockMac("C0:11:22:33:44:FF");
        away.setLockName("Y5_AWAY");

        App.getY5LockAgent().unlock(away);

        // The connection error must carry the very key object passed to unlock.
        assertSame(away, next(events, Y5LockConnectionErrorEvent.class).getKey());
    }
}
