/*
 * Robolectric tests of the lock screens, run against the cloud and the lock agent. They cover the
 * key list with unlock, lock and remote unlock; adding a discovered lock; the tiles an admin and a
 * user see; the lock settings; deleting a lock as a guest and as its owner; records; screens
 * opened without a stored key; and a key outside its validity. The agent's events are captured
 * with recordEvents before the action and taken in order with next. The last account signed in is
 * the active one. Tests switch to another account by overwriting the access token, and in some
 * tests the uid, in SharedData.
 */
package com.velberio.y5lock.activities;

import static com.velberio.y5lock.Screens.click;
import static com.velberio.y5lock.Screens.error;
import static com.velberio.y5lock.Screens.loadingText;
import static com.velberio.y5lock.Screens.nextStarted;
import static com.velberio.y5lock.Screens.rowTexts;
import static com.velberio.y5lock.Screens.rows;
import static com.velberio.y5lock.Screens.type;
import static com.velberio.y5lock.Screens.waitForRows;
import static com.velberio.y5lock.TestCloud.initializedLock;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.next;
import static com.velberio.y5lock.TestCloud.recordEvents;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ncorti.slidetoact.SlideToActView;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.Screens;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.adapters.RecordsAdapter;
import com.velberio.y5lock.events.Y5LockBatteryRetrievedEvent;
import com.velberio.y5lock.events.Y5LockLockedEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockedEvent;
import com.velberio.y5lock.events.Y5LockUnlockedEvent;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.RecordListItemResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;
import com.velberio.y5lock.helper.SharedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    /**
     * Runs before every test. Bluetooth is enabled, location is on, and the GPS provider is on.
     */
    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /**
     * Builds and fully sets up a screen given only the KEY_ID extra from the key. Each screen then
     * finds the stored key on its own, and one test below checks that a missing key makes it
     * finish.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, EkeyKeyResponse key) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("KEY_ID", key.getKeyId())).setup().get();
    }

    /**
     * Opens a fresh KeySettingActivity each time and returns the tile labels in order. The result
     * therefore reflects whichever account and stored key are current at the time of the call.
     */
    private static List<String> tiles(EkeyKeyResponse key) {
        KeySettingActivity settings = open(KeySettingActivity.class, key);
        return rowTexts(settings, R.id.rvKeySettings, R.id.tvName);
    }

    /**
     * Matches rows by prefix, so "Battery" finds "Battery 87%". Only the first matching row is
     * clicked, and if no row matches it throws an AssertionError naming the text.
     */
    private static void clickRow(android.app.Activity screen, int listId, int textId, String text) {
        for (View row : rows(screen, listId)) {
            if (((TextView) row.findViewById(textId)).getText().toString().startsWith(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theKeyListUnlocksLocksAndRemoteUnlocksEachKeyShowingTheStateReadAndItsHub() throws IOException {
        signedIn(newEmail());
        initializedLock("Y5_OFFICE");
        initializedLock("Y5_TOWER");
        // Events are recorded before MainActivity is built, so that none of those the screen
        // triggers are missed.
        BlockingQueue<Object> events = recordEvents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, R.id.rvKeys, 2);
        assertEquals(View.GONE, main.findViewById(R.id.partialAddLock).getVisibility());
        // After the refresh with an expired session, the database must still hold both keys.
        TestCloud.pullWithExpiredSession(main.findViewById(R.id.srlDashboard), main);
        assertEquals(2, App.getDatabase().selectKeys().size());

        // The rows and the stored keys are paired by index, so the list must show keys in the
        // order selectKeys returns them.
        for (int i = 0; i < 2; i++) {
            EkeyKeyResponse key = App.getDatabase().selectKeys().get(i);
            View row = rows(main, R.id.rvKeys).get(i);
            TextView state = row.findViewById(R.id.tvLockState);
            SlideToActView slider = row.findViewById(R.id.sliderUnlock);
            assertEquals(key.getLockAlias(), slider.getText().toString());
            // Calls the slide listener directly rather than dragging the slider. "Unlocking" must
            // be shown at once, before the agent's event arrives.
            slider.getOnSlideCompleteListener().onSlideComplete(slider);
            assertEquals("Unlocking", state.getText().toString());
            next(events, Y5LockUnlockedEvent.class);
            waitUntil(() -> "Unlocked".equals(state.getText().toString()));
            // The stored lock state is 1 after an unlock and 0 after a lock.
            assertEquals(1, App.getDatabase().getLockState(key));
            // The lock button is pressed only after the unlock's loading text has cleared.
            waitUntil(() -> loadingText(main) == null);

            row.findViewById(R.id.ibLock).performClick();
            next(events, Y5LockLockedEvent.class);
            waitUntil(() -> "Locked".equals(state.getText().toString()));
            assertEquals(0, App.getDatabase().getLockState(key));

            row.findViewById(R.id.ibSettings).performClick();
            Intent toSettings = nextStarted(main);
            while (!KeySettingActivity.class.getName().equals(toSettings.getComponent() == null ? null : toSettings.getComponent().getClassName())) toSettings = nextStarted(main);
            KeySettingActivity hub = Robolectric.buildActivity(KeySettingActivity.class, toSettings).setup().get();
            assertEquals(key.getLockAlias(), ((Toolbar) hub.findViewById(R.id.toolbar)).getTitle().toString());
        }
        // Remote unlock is tried on the first key only, after both keys have gone through unlock
        // and lock.
        rows(main, R.id.rvKeys).get(0).findViewById(R.id.ibRemoteUnlock).performClick();
        next(events, Y5LockRemoteUnlockedEvent.class);

        shadowOf(main).clickMenuItem(R.id.navUser);
        assertEquals(UserActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aDiscoveredLockIsInitializedNamedAndListed() throws IOException {
        signedIn(newEmail());
        initializedLock("Y5_DOCK");
        // Y5_DOCK is initialized by the first account, and then a second account signs in. The
        // active account has no keys, so the add-lock partial shows, and Y5_DOCK appears as a lock
        // that is already taken.
        signedIn(newEmail());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.partialAddLock).getVisibility() == View.VISIBLE);
        click(main, R.id.btnAdd);
        Intent toDiscover = nextStarted(main);
        assertEquals(DiscoverActivity.class.getName(), toDiscover.getComponent().getClassName());

        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class, toDiscover).setup().get();
        // The discovery screen is expected to list 17 devices before the rows are inspected.
        waitForRows(discover, R.id.rvDevices, 17);
        View gate = null;
        for (View row : rows(discover, R.id.rvDevices)) {
            String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
            if (name.equals("Y5_GATE")) gate = row;
            // The mode view of the already initialized Y5_DOCK must be invisible, so it cannot be
            // chosen.
            if (name.equals("Y5_DOCK")) assertEquals(View.INVISIBLE, row.findViewById(R.id.viewMode).getVisibility());
        }
        gate.findViewById(R.id.viewMode).performClick();
        Intent toSetup = nextStarted(discover);
        assertEquals(LockSetupActivity.class.getName(), toSetup.getComponent().getClassName());

        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, toSetup).setup().get();
        click(setup, R.id.btnAdd);
        // With the name empty, the first press only shows the error on the name field.
        assertEquals("Lock name required", error(setup, R.id.tilLockName).toString());
        type(setup, R.id.etLockName, "Garden gate");
        click(setup, R.id.btnAdd);
        waitUntil(setup::isFinishing);

        // A fresh MainActivity must now list the single new key under the alias typed at setup.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(again, R.id.rvKeys, 1);
        assertEquals("Garden gate", ((SlideToActView) rows(again, R.id.rvKeys).get(0).findViewById(R.id.sliderUnlock)).getText().toString());
    }

    @Test
    public void anAdminSeesEveryTileAUserOnlyHisAndTheBatteryTileReadsTheLock() throws IOException {
        Y5LockUserSigninResponse guest = signedIn(newEmail());
        // The first account exists only to receive a key later. The second sign-in makes the owner
        // active, and the owner initializes the lock.
        signedIn(newEmail());
        int lockId = initializedLock("Y5_SHED");
        EkeyKeyResponse admin = storedKey(lockId);
        // The label is built from the stored key's electric quantity; for example, 80 gives
        // "Battery 80%".
        String battery = "Battery " + admin.getElectricQuantity() + "%";
        assertEquals(Arrays.asList("Unlock", "Lock", "Records", "Remote Unlock", "Remote Lock", battery, "Keys", "Send Key",
                "Passcodes", "Keycards", "Fingerprints", "Settings"), tiles(admin));

        BlockingQueue<Object> events = recordEvents();
        KeySettingActivity settings = open(KeySettingActivity.class, admin);
        clickRow(settings, R.id.rvKeySettings, R.id.tvName, "Battery");
        // The value read from the lock through the event can differ from the stored one, and the
        // tile must then show the value that was read.
        int read = next(events, Y5LockBatteryRetrievedEvent.class).getBattery();
        waitUntil(() -> loadingText(settings) == null);
        assertTrue(rowTexts(settings, R.id.rvKeySettings, R.id.tvName).contains("Battery " + read + "%"));

        // Sends the guest a key to this lock. Switching to the guest's token then makes storedKey
        // and the tiles use the guest's key.
        TTLockService.ekeySend(lockId, guest.getUsername(), 0, 0, "guest", 0).execute();
        SharedData.setAccessToken(guest.getAccessToken());
        // The guest sees five tiles, with no remote actions and no key or credential management;
        // the battery label is the one computed before the read.
        assertEquals(Arrays.asList("Unlock", "Lock", "Records", battery, "Settings"), tiles(storedKey(lockId)));
    }

    @Test
    public void theLockSettingsRenameSetTheClockAutoLockAdminPasscodeAndRemoteUnlock() throws IOException {
        signedIn(newEmail());
        int lockId = initializedLock("Y5_CELLAR");
        EkeyKeyResponse key = storedKey(lockId);

        LockNameSettingActivity rename = open(LockNameSettingActivity.class, key);
        type(rename, R.id.etLockName, "Wine cellar");
        click(rename, R.id.btnSave);
        waitUntil(rename::isFinishing);
        // The new name is checked both in the cloud's stored key and in the title of a fresh key
        // settings screen.
        assertEquals("Wine cellar", storedKey(lockId).getLockAlias());
        assertEquals("Wine cellar", ((Toolbar) open(KeySettingActivity.class, key).findViewById(R.id.toolbar)).getTitle().toString());

        LockSettingActivity lockSettings = open(LockSettingActivity.class, key);
        assertEquals(Arrays.asList("Lock Name", "MAC/ID", "Validity", "Battery", "Admin Password", "Lock Clock", "Auto Lock", "Remote Unlock"),
                rowTexts(lockSettings, R.id.rvLockSettings, R.id.tvName));
        clickRow(lockSettings, R.id.rvLockSettings, R.id.tvName, "Lock Clock");
        waitUntil(() -> "Lock clock updated".equals(loadingText(lockSettings)));

        AutoLockSettingActivity autoLock = open(AutoLockSettingActivity.class, key);
        // The auto lock field first shows the lock's current value, 0; waiting for it keeps that
        // late load from overwriting what is typed next.
        waitUntil(() -> "0".equals(((TextView) autoLock.findViewById(R.id.etAutoLockTime)).getText().toString()));
        type(autoLock, R.id.etAutoLockTime, "");
        click(autoLock, R.id.btnSet);
        // An empty time is refused with an error on the field's layout.
        assertTrue(error(autoLock, R.id.tilAutoLockTime) != null);
        type(autoLock, R.id.etAutoLockTime, "15");
        click(autoLock, R.id.btnSet);
        // 15 is accepted and ends up in the database.
        waitUntil(() -> App.getDatabase().getAutoLockTime(key) == 15);

        LockAdminPasswordSettingActivity admin = open(LockAdminPasswordSettingActivity.class, key);
        type(admin, R.id.etAdminPassword, "123");
        click(admin, R.id.btnSet);
        // Three digits are refused. String.valueOf turns a null error into "null", so the
        // condition stays false until the error text appears.
        waitUntil(() -> "Password does not meet criteria".equals(String.valueOf(error(admin, R.id.tilAdminPassword))));
        type(admin, R.id.etAdminPassword, "4321987");
        click(admin, R.id.btnSet);
        // Seven digits are accepted. The condition polls the stored key through storedKeyQuietly,
        // because a lambda here cannot throw IOException.
        waitUntil(() -> "4321987".equals(storedKeyQuietly(lockId).getNoKeyPwd()));

        LockRemoteUnlockSettingActivity remote = open(LockRemoteUnlockSettingActivity.class, storedKey(lockId));
        Switch remoteSwitch = remote.findViewById(R.id.swRemoteUnlock);
        // Remote unlock starts on. After the switch is clicked, the stored key's special value
        // must no longer report support according to DigitUtil.
        assertTrue(remoteSwitch.isChecked());
        remoteSwitch.performClick();
        waitUntil(() -> !com.ttlock.bl.sdk.util.DigitUtil.isSupportRemoteUnlock(storedKeyQuietly(lockId).getSpecialValue()));
    }

    /**
     * Same as storedKey, but an IOException becomes an AssertionError, so it can be used inside
     * waitUntil conditions.
     */
    private static EkeyKeyResponse storedKeyQuietly(int lockId) {
        try {
            return storedKey(lockId);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void deletingResetsAnAdminsLockAndOnlyRemovesAUsersKey() throws IOException {
        Y5LockUserSigninResponse guest = signedIn(newEmail());
        Y5LockUserSigninResponse owner = signedIn(newEmail());
        int lockId = initializedLock("Y5_ATTIC");
        TTLockService.ekeySend(lockId, guest.getUsername(), 0, 0, "guest", 0).execute();

        // As the guest, only the token is switched. Deleting must finish the screen and leave the
        // guest with no keys.
        SharedData.setAccessToken(guest.getAccessToken());
        LockSettingActivity guestSettings = open(LockSettingActivity.class, storedKey(lockId));
        click(guestSettings, R.id.btnDelete);
        Screens.confirm();
        waitUntil(guestSettings::isFinishing);
        assertTrue(TTLockService.ekeySyncData(0).execute().body().getKeyList().isEmpty());

        // The owner's token and uid are both restored before the owner deletes. Afterwards the
        // owner must also have no keys.
        SharedData.setAccessToken(owner.getAccessToken());
        SharedData.setUid(owner.getUid());
        LockSettingActivity ownerSettings = open(LockSettingActivity.class, storedKey(lockId));
        click(ownerSettings, R.id.btnDelete);
        Screens.confirm();
        waitUntil(ownerSettings::isFinishing);
        assertTrue(TTLockService.ekeySyncData(0).execute().body().getKeyList().isEmpty());
    }

    @Test
    public void recordsUploadedFromTheLockAreListed() throws IOException {
        signedIn(newEmail());
        int lockId = initializedLock("Y5_STUDIO");
        EkeyKeyResponse key = storedKey(lockId);
        BlockingQueue<Object> events = recordEvents();
        // Unlocks through the agent before the records screen opens, so the lock holds one record
        // to sync.
        App.getY5LockAgent().unlock(key);
        next(events, Y5LockUnlockedEvent.class);

        RecordsActivity records = open(RecordsActivity.class, key);
        shadowOf(records).clickMenuItem(R.id.navSyncAllRecords);
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) records.findViewById(R.id.rvRecords)).getAdapter().getItemCount() == 1);
        assertEquals("Unlocked using App", rowTexts(records, R.id.rvRecords, R.id.tvActivity).get(0));
        // Reads the uploaded record over the full time range from 0 to Long.MAX_VALUE, taking page
        // 1 with a page size of 10.
        RecordListItemResponse uploaded = TTLockService.recordList(lockId, 0, Long.MAX_VALUE, 1, 10).execute().body().list.get(0);
        assertEquals(SharedData.getUsername(), uploaded.getUsername());

        RecordListItemResponse known = new RecordListItemResponse();
        known.setUsername("known");
        known.setEmail("known@example.com");
        List<RecordListItemResponse> both = new ArrayList<>(Arrays.asList(uploaded, known));
        RecordsAdapter recycling = new RecordsAdapter();
        recycling.setList(both);
        // Passing the same list twice must not duplicate rows; the count stays 2.
        recycling.setList(both);
        assertEquals(2, recycling.getItemCount());
        // A single holder, created under the records RecyclerView with view type 0, is bound first
        // to row 0 and then to row 1, as happens when a row is recycled.
        RecordsAdapter.RecordViewHolder holder = recycling.onCreateViewHolder(records.findViewById(R.id.rvRecords), 0);
        recycling.onBindViewHolder(holder, 0);
        recycling.onBindViewHolder(holder, 1);
        // The uploaded record has no email at first, and binding it is expected to fill one in.
        // The holder must still show row 1's email, not the late result for row 0.
        waitUntil(() -> uploaded.getEmail() != null);
        assertEquals("known@example.com", holder.tvExtra.getText().toString());
    }

    @Test
    public void aKeyScreenStartedWithoutAStoredKeyFinishes() {
        // Every key-based screen, including the credential and key-sharing screens.
        List<Class<? extends android.app.Activity>> screens = Arrays.asList(AutoLockSettingActivity.class, FingerprintActivity.class,
                FingerprintAddActivity.class, FingerprintScanningActivity.class, FingerprintSettingActivity.class, GeneratePasscodeActivity.class,
                ICCardActivity.class, ICCardAddActivity.class, ICCardSettingActivity.class, KeySettingActivity.class, KeysActivity.class,
                LockAdminPasswordSettingActivity.class, LockNameSettingActivity.class, LockRemoteUnlockSettingActivity.class,
                LockSettingActivity.class, PasscodeSettingActivity.class, PasscodesActivity.class, RecordsActivity.class, SendEkeyActivity.class);
        for (Class<? extends android.app.Activity> screen : screens) {
            // Only create() is run. Each screen must finish both with no KEY_ID and with an id
            // that is not stored. The simple name in the message identifies which screen failed.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen, new Intent()).create().get().isFinishing());
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen, new Intent().putExtra("KEY_ID", 987654)).create().get().isFinishing());
        }
    }

    @Test
    public void aKeyOutsideItsValidityShowsTheLocksError() throws IOException {
        Y5LockUserSigninResponse guest = signedIn(newEmail());
        signedIn(newEmail());
        int lockId = initializedLock("Y5_BARN");
        long now = System.currentTimeMillis();
        // The key was valid from two hours ago to one hour ago, so it has already expired when
        // sent.
        TTLockService.ekeySend(lockId, guest.getUsername(), now - 7200000, now - 3600000, "guest", 0).execute();
        SharedData.setAccessToken(guest.getAccessToken());
        SharedData.setUid(guest.getUid());
        // Called for its effect of loading the guest's key before the key list opens; the return
        // value is not used.
        storedKey(lockId);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, R.id.rvKeys, 1);
        SlideToActView slider = rows(main, R.id.rvKeys).get(0).findViewById(R.id.sliderUnlock);
        slider.getOnSlideCompleteListener().onSlideComplete(slider);

        // The lock's validity error must reach the loading text.
        waitUntil(() -> "The Key Is Outside Its Validity Period".equals(loadingText(main)));
        assertFalse(loadingText(main).isEmpty());
    }
}
