/*
 * Robolectric tests run the keycard and fingerprint screens against a lock set up through
 * TestCloud, driving the add, list and setting activities through the Screens helpers. Each
 * activity gets its key only through the KEY_ID extra that withKey builds. The lock's cards and
 * fingerprints are read back from the cloud through TTLockService to check what the screens
 * registered, deleted or cleared. While the lock works, the tests record the texts the screens
 * show and compare their sequence. Setting screens are built only after
 * App.getY5LockSession().getDevice() returns null.
 */
package com.velberio.y5lock.activities;

import static com.velberio.y5lock.Screens.click;
import static com.velberio.y5lock.Screens.confirm;
import static com.velberio.y5lock.Screens.error;
import static com.velberio.y5lock.Screens.loadingText;
import static com.velberio.y5lock.Screens.nextStarted;
import static com.velberio.y5lock.Screens.rowTexts;
import static com.velberio.y5lock.Screens.rows;
import static com.velberio.y5lock.Screens.type;
import static com.velberio.y5lock.Screens.waitForRows;
import static com.velberio.y5lock.TestCloud.initializedLock;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.adapters.FingerprintAdapter;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.FingerprintListItemResponse;
import com.velberio.y5lock.server.responses.ICCardListItemResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardAndFingerprintScreensTest {

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /**
     * The screens look up their key by KEY_ID alone, so no other extra is needed.
     */
    private static Intent withKey(EkeyKeyResponse key) {
        return new Intent().putExtra("KEY_ID", key.getKeyId());
    }

    /**
     * Reads the first page of up to 100 cards of the lock; an IOException becomes an
     * AssertionError so callers, including the waitUntil lambdas, need not handle a checked
     * exception.
     */
    private static List<ICCardListItemResponse> cards(int lockId) {
        try {
            return TTLockService.iccardList(lockId, 1, 100).execute().body().list;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same paging and exception handling as cards, for the lock's fingerprints.
     */
    private static List<FingerprintListItemResponse> fingerprints(int lockId) {
        try {
            return TTLockService.fingerprintList(lockId, 1, 100).execute().body().list;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds a card from the add screen: the name typed, the card held to the lock when it asks. */
    private static void addCard(EkeyKeyResponse key, String name) {
        ActivityController<ICCardAddActivity> screen = Robolectric.buildActivity(ICCardAddActivity.class, withKey(key)).setup();
        ICCardAddActivity add = screen.get();
        type(add, R.id.etName, name);
        click(add, R.id.btnScanKeycard);
        // Keeps each loading text once, adding it only when it differs from the last one kept, so
        // repeated polls of the same text leave one entry and null is skipped.
        List<String> seen = new ArrayList<>();
        waitUntil(() -> {
            String shown = loadingText(add);
            if (shown != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(shown))) seen.add(shown);
            return "Keycard added".equals(shown);
        });
        // The screen must pass through exactly these three texts in this order.
        assertEquals(List.of("Scanning keycard", "Put keycard on lock", "Keycard added"), seen);
        // The add screen finishes after success; its controller is then taken down so it does not
        // stay open into the next step.
        waitUntil(add::isFinishing);
        screen.pause().stop().destroy();
    }

    @Test
    public void aCardIsReadByTheLockRegisteredListedShownAndDeleted() throws IOException {
        signedIn(newEmail());
        int lockId = initializedLock("Y5_LOBBY");
        EkeyKeyResponse key = storedKey(lockId);
        ActivityController<ICCardActivity> empty = Robolectric.buildActivity(ICCardActivity.class, withKey(key)).setup();
        // With no cards the list shows the partialNoData view, and btnAdd opens ICCardAddActivity.
        waitUntil(() -> empty.get().findViewById(R.id.partialNoData).getVisibility() == View.VISIBLE);
        click(empty.get(), R.id.btnAdd);
        assertEquals(ICCardAddActivity.class.getName(), nextStarted(empty.get()).getComponent().getClassName());
        empty.pause().stop().destroy();

        ActivityController<ICCardAddActivity> unnamed = Robolectric.buildActivity(ICCardAddActivity.class, withKey(key)).setup();
        // The permanent switch starts checked, and scanning without a name stops at once with a
        // field error.
        assertTrue(((Switch) unnamed.get().findViewById(R.id.swPermanent)).isChecked());
        click(unnamed.get(), R.id.btnScanKeycard);
        assertEquals("Name required", String.valueOf(error(unnamed.get(), R.id.tilName)));
        unnamed.pause().stop().destroy();
        addCard(key, "Cleaner card");
        ICCardListItemResponse card = cards(lockId).get(0);
        assertEquals("Cleaner card", card.getCardName());
        // A permanent card is registered with start date 0 and a card number made only of digits.
        assertEquals(0, card.getStartDate());
        assertTrue(card.getCardNumber().matches("\\d+"));

        ICCardActivity listed = Robolectric.buildActivity(ICCardActivity.class, withKey(key)).setup().get();
        waitForRows(listed, R.id.rvKeycards, 1);
        assertEquals("Cleaner card", rowTexts(listed, R.id.rvKeycards, R.id.tvName).get(0));
        rows(listed, R.id.rvKeycards).get(0).performClick();
        Intent toSetting = nextStarted(listed);
        while (!ICCardSettingActivity.class.getName().equals(toSetting.getComponent().getClassName())) toSetting = nextStarted(listed);

        waitUntil(() -> App.getY5LockSession().getDevice() == null);
        ICCardSettingActivity setting = Robolectric.buildActivity(ICCardSettingActivity.class, toSetting).setup().get();
        // The setting rows show the card number and the name among their values.
        assertTrue(rowTexts(setting, R.id.rvKeycardSettings, R.id.tvValue).containsAll(List.of(card.getCardNumber(), "Cleaner card")));
        click(setting, R.id.btnDeleteKeycard);
        // Confirming the delete dialog removes the card from the cloud, which the test polls for.
        confirm();
        waitUntil(() -> cards(lockId).isEmpty());
    }

    @Test
    public void clearingCardsEmptiesTheLockAndTheCloud() throws IOException {
        signedIn(newEmail());
        int lockId = initializedLock("Y5_ANNEX");
        EkeyKeyResponse key = storedKey(lockId);
        addCard(key, "One");
        addCard(key, "Two");
        ICCardActivity list = Robolectric.buildActivity(ICCardActivity.class, withKey(key)).setup().get();
        waitForRows(list, R.id.rvKeycards, 2);

        // Clear-all from the menu, once confirmed, must empty the cloud list and bring back the
        // no-data view.
        shadowOf(list).clickMenuItem(R.id.navClearAll);
        confirm();
        waitUntil(() -> cards(lockId).isEmpty());
        waitUntil(() -> list.findViewById(R.id.partialNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFingerprintIsScannedPressByPressRegisteredShownDeletedAndCleared() throws IOException {
        signedIn(newEmail());
        int lockId = initializedLock("Y5_WING");
        EkeyKeyResponse key = storedKey(lockId);
        FingerprintAddActivity add = Robolectric.buildActivity(FingerprintAddActivity.class, withKey(key)).setup().get();
        click(add, R.id.btnScanFingerprint);
        // Scanning without a name stops with a field error; after a name is typed, it opens the
        // scanning screen.
        assertEquals("Name required", String.valueOf(error(add, R.id.tilName)));
        type(add, R.id.etName, "Left thumb");
        click(add, R.id.btnScanFingerprint);
        Intent toScanning = nextStarted(add);
        assertEquals(FingerprintScanningActivity.class.getName(), toScanning.getComponent().getClassName());

        FingerprintScanningActivity scanning = Robolectric.buildActivity(FingerprintScanningActivity.class, toScanning).setup().get();
        TextView status = scanning.findViewById(R.id.tvFingerprintStatus);
        List<String> seen = new ArrayList<>();
        // The screen rewrites tvFingerprintStatus for each press, so every change is recorded.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void afterTextChanged(Editable text) {
                seen.add(text.toString());
            }
        });
        waitUntil(() -> seen.contains("Fingerprint added"));
        String press = "Put your finger on the sensor and lift after progress\n";
        // Four presses, counted from 0 / 4 up to 4 / 4 under the same instruction, then the added
        // message.
        assertEquals(List.of(press + "0 / 4", press + "1 / 4", press + "2 / 4", press + "3 / 4", press + "4 / 4", "Fingerprint added"), seen);
        FingerprintListItemResponse fingerprint = fingerprints(lockId).get(0);
        assertEquals("Left thumb", fingerprint.getFingerprintName());

        waitUntil(() -> App.getY5LockSession().getDevice() == null);
        FingerprintSettingActivity setting = Robolectric.buildActivity(FingerprintSettingActivity.class,
                withKey(key).putExtra("FINGERPRINT", fingerprint)).setup().get();
        assertTrue(rowTexts(setting, R.id.rvFingerprintSettings, R.id.tvValue).contains(fingerprint.getFingerprintNumber()));
        click(setting, R.id.btnDeleteFingerprint);
        confirm();
        waitUntil(() -> fingerprints(lockId).isEmpty());

        // A fingerprint added straight through the cloud gives the list a row for clear-all to
        // remove.
        TTLockService.fingerprintAdd(lockId, "123", "Spare", 0, 0).execute();
        FingerprintActivity list = Robolectric.buildActivity(FingerprintActivity.class, withKey(key)).setup().get();
        waitForRows(list, R.id.rvFingerprints, 1);
        List<FingerprintListItemResponse> shown = fingerprints(lockId);
        // Setting the same list twice must leave one row, not two, so setList replaces what it
        // held.
        FingerprintAdapter refreshed = new FingerprintAdapter(null);
        refreshed.setList(shown);
        refreshed.setList(shown);
        assertEquals(1, refreshed.getItemCount());
        shadowOf(list).clickMenuItem(R.id.navClearAll);
        confirm();
        waitUntil(() -> fingerprints(lockId).isEmpty());
    }
}
