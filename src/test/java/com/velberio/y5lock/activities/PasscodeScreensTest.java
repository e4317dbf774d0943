/*
 * Robolectric tests of the passcode screens against the cloud: the passcode list, the generate
 * tabs and the kind and validity each one produces, validation of names and custom digits, custom
 * passcodes added by tap or by long press, and a passcode's settings and deletion. The helpers
 * return ActivityControllers so that a test can fully destroy a generate screen before opening the
 * next one on the same key. Outcomes are read back from the cloud through passcodes(lockId).
 */
package com.velberio.y5lock.activities;

import static com.velberio.y5lock.Screens.click;
import static com.velberio.y5lock.Screens.confirm;
import static com.velberio.y5lock.Screens.loadingText;
import static com.velberio.y5lock.Screens.nextStarted;
import static com.velberio.y5lock.Screens.rowTexts;
import static com.velberio.y5lock.Screens.rows;
import static com.velberio.y5lock.Screens.waitForRows;
import static com.velberio.y5lock.TestCloud.initializedLock;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.models.TempPasscode;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasscodeScreensTest {

    /**
     * One hour in milliseconds, used to check validity spans; 6 * HOUR is 21,600,000.
     */
    private static final long HOUR = 3600000L;

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /**
     * First page of up to 100 passcodes for the lock, read straight from the cloud. An IOException
     * becomes an AssertionError so this can be used in lambdas.
     */
    private static List<LockListItemKeyboardPwdResponse> passcodes(int lockId) {
        try {
            return TTLockService.lockListKeyboardPwd(lockId, 1, 100).execute().body().list;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The generate screen on the given tab, the name typed; answers its controller. */
    private static ActivityController<GeneratePasscodeActivity> generate(EkeyKeyResponse key, int tab, String name) {
        ActivityController<GeneratePasscodeActivity> screen = Robolectric.buildActivity(GeneratePasscodeActivity.class,
                new Intent().putExtra("KEY_ID", key.getKeyId())).setup();
        ViewPager pager = screen.get().findViewById(R.id.container);
        // Idling the main looper lets the ViewPager attach the tab's fragment before page() looks
        // up its view.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(screen, tab).findViewById(R.id.etName)).setText(name);
        return screen;
    }

    private static View page(ActivityController<GeneratePasscodeActivity> screen, int tab) {
        // Finds the tab's fragment by the tag FragmentPagerAdapter gives it, which is
        // "android:switcher:", then the container id, a colon, and the position. The tab must
        // already have been created.
        return screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + tab).getView();
    }

    /** Generates on the tab, waits for the passcode in the cloud, and closes the screen as leaving it would. */
    private static LockListItemKeyboardPwdResponse generated(EkeyKeyResponse key, int tab, String name) {
        ActivityController<GeneratePasscodeActivity> screen = generate(key, tab, name);
        page(screen, tab).findViewById(R.id.btnGeneratePasscode).performClick();
        // Waits by name, so each passcode generated within one test needs a distinct name.
        waitUntil(() -> passcodes(key.getLockId()).stream().anyMatch(p -> p.getKeyboardPwdName().equals(name)));
        waitUntil(screen.get()::isFinishing);
        // The screen is destroyed here so that it is gone before the next generate screen is
        // built.
        screen.pause().stop().destroy();
        return passcodes(key.getLockId()).stream().filter(p -> p.getKeyboardPwdName().equals(name)).findFirst().get();
    }

    @Test
    public void thePasscodeListShowsTheCloudsPasscodesAndOpensAddingAndEachOne() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse key = storedKey(registeredLock("Y5_CODES"));
        // Kept as a controller so that the empty list can be destroyed before a second list is
        // built.
        ActivityController<PasscodesActivity> empty = Robolectric.buildActivity(PasscodesActivity.class, new Intent().putExtra("KEY_ID", key.getKeyId())).setup();
        waitUntil(() -> empty.get().findViewById(R.id.partialNoData).getVisibility() == View.VISIBLE);
        click(empty.get(), R.id.btnAdd);
        assertEquals(GeneratePasscodeActivity.class.getName(), nextStarted(empty.get()).getComponent().getClassName());
        empty.pause().stop().destroy();

        // Creates a type 2 passcode with zero dates directly in the cloud. The permanent tab
        // produces type 2, and the row is expected to read "Permanent | " followed by its digits.
        String digits = TTLockService.passcodeGet(key.getLockId(), 4, 2, "Front door", 0, 0).execute().body().getKeyboardPwd();
        PasscodesActivity list = Robolectric.buildActivity(PasscodesActivity.class, new Intent().putExtra("KEY_ID", key.getKeyId())).setup().get();
        waitForRows(list, R.id.rvPasscodes, 1);
        assertEquals("Front door", rowTexts(list, R.id.rvPasscodes, R.id.tvName).get(0));
        assertEquals("Permanent | " + digits, rowTexts(list, R.id.rvPasscodes, R.id.tvInfo).get(0));
        rows(list, R.id.rvPasscodes).get(0).performClick();
        Intent toSetting = nextStarted(list);
        assertEquals(PasscodeSettingActivity.class.getName(), toSetting.getComponent().getClassName());
    }

    @Test
    public void eachTabHasTheCloudMakeItsKindWithItsValidity() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse key = storedKey(registeredLock("Y5_CODES"));

        // Tab indexes map to kinds: 0 gives type 2, 1 gives type 3 valid for one hour, 2 gives
        // type 1 for six hours, 3 gives type 4 for 24 hours, and 5 gives a type above 4. Tab 4
        // holds custom digits and is left out of this test.
        assertEquals(2, generated(key, 0, "Permanent code").getKeyboardPwdType());
        LockListItemKeyboardPwdResponse timed = generated(key, 1, "Timed code");
        assertEquals(3, timed.getKeyboardPwdType());
        // For example, a start of 0 with an end of 3,600,000 gives exactly HOUR.
        assertEquals(HOUR, timed.getEndDate() - timed.getStartDate());
        LockListItemKeyboardPwdResponse oneTime = generated(key, 2, "One-time code");
        assertEquals(1, oneTime.getKeyboardPwdType());
        assertEquals(6 * HOUR, oneTime.getEndDate() - oneTime.getStartDate());
        LockListItemKeyboardPwdResponse erase = generated(key, 3, "Erase code");
        assertEquals(4, erase.getKeyboardPwdType());
        assertEquals(24 * HOUR, erase.getEndDate() - erase.getStartDate());
        assertTrue(generated(key, 5, "Cyclic code").getKeyboardPwdType() > 4);
    }

    @Test
    public void aNameIsRequiredAndMayNotLookTemporaryAndCustomDigitsAreFourToNine() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse key = storedKey(registeredLock("Y5_CODES"));
        ActivityController<GeneratePasscodeActivity> screen = generate(key, 0, "");
        View permanent = page(screen, 0);
        permanent.findViewById(R.id.btnGeneratePasscode).performClick();
        assertEquals("Name required", String.valueOf(((TextInputLayout) permanent.findViewById(R.id.tilName)).getError()));
        ((EditText) permanent.findViewById(R.id.etName)).setText("TP1700000000000");
        permanent.findViewById(R.id.btnGeneratePasscode).performClick();
        assertEquals("Invalid name", String.valueOf(((TextInputLayout) permanent.findViewById(R.id.tilName)).getError()));

        ((ViewPager) screen.get().findViewById(R.id.container)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        View custom = page(screen, 4);
        ((EditText) custom.findViewById(R.id.etName)).setText("Cleaner");
        // Three digits and ten digits are both refused, which marks the limits of the four to nine
        // digits that are accepted.
        for (String digits : Arrays.asList("123", "1234567890")) {
            ((EditText) custom.findViewById(R.id.etPassword)).setText(digits);
            custom.findViewById(R.id.btnGeneratePasscode).performClick();
            assertEquals("Password does not meet criteria", String.valueOf(((TextInputLayout) custom.findViewById(R.id.tilPassword)).getError()));
        }
        // None of the refused attempts may reach the cloud.
        assertTrue(passcodes(key.getLockId()).isEmpty());
    }

    @Test
    public void aCustomPasscodeIsAddedThroughTheCloudOnATapAndOnTheLockFirstOnALongPress() throws IOException {
        signedIn(newEmail());
        // An initialized lock is needed because the long press goes to the lock first.
        int lockId = initializedLock("Y5_VAULT");
        EkeyKeyResponse key = storedKey(lockId);

        ActivityController<GeneratePasscodeActivity> tap = generate(key, 4, "Cleaner");
        View custom = page(tap, 4);
        ((Switch) custom.findViewById(R.id.swPermanent)).setChecked(true);
        ((EditText) custom.findViewById(R.id.etPassword)).setText("246810");
        custom.findViewById(R.id.btnGeneratePasscode).performClick();
        waitUntil(() -> "Passcode added to lock".equals(loadingText(tap.get())));
        waitUntil(tap.get()::isFinishing);
        // Destroys the tapped screen before the second one on the same key is opened.
        tap.pause().stop().destroy();

        ActivityController<GeneratePasscodeActivity> press = generate(key, 4, "Nanny");
        View onLock = page(press, 4);
        ((EditText) onLock.findViewById(R.id.etPassword)).setText("13579");
        // A long press rather than a tap sends the passcode to the lock first.
        onLock.findViewById(R.id.btnGeneratePasscode).performLongClick();
        waitUntil(() -> "Passcode added to lock".equals(loadingText(press.get())));

        List<LockListItemKeyboardPwdResponse> added = passcodes(lockId);
        // The cloud list is expected to hold the tapped passcode before the long-pressed one.
        assertEquals(Arrays.asList("246810", "13579"), Arrays.asList(added.get(0).getKeyboardPwd(), added.get(1).getKeyboardPwd()));
    }

    @Test
    public void aPasscodesSettingsShowItAndDeletingAlsoForgetsATemporaryOne() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse key = storedKey(registeredLock("Y5_CODES"));
        long start = System.currentTimeMillis();
        String name = "TP" + start;
        // Creates a type 1 passcode named "TP" plus the start time, valid for 300,000 ms, which is
        // five minutes.
        TTLockService.passcodeGet(key.getLockId(), 4, 1, name, start, start + 300000).execute();
        LockListItemKeyboardPwdResponse passcode = passcodes(key.getLockId()).get(0);
        // Mirrors the same passcode locally as a TempPasscode with matching ids, digits and end
        // date, so that deletion can be checked to remove it.
        TempPasscode local = new TempPasscode();
        local.setKeyId(key.getKeyId());
        local.setLockId(key.getLockId());
        local.setKeyboardPwdId(passcode.getKeyboardPwdId());
        local.setKeyboardPwd(passcode.getKeyboardPwd());
        local.setEndDate(start + 300000);
        App.getDatabase().insertTempPasscode(local);

        PasscodeSettingActivity setting = Robolectric.buildActivity(PasscodeSettingActivity.class,
                new Intent().putExtra("KEY_ID", key.getKeyId()).putExtra("PASSCODE", passcode)).setup().get();
        // The first three values are the digits, the name, and "One Time".
        assertEquals(Arrays.asList(passcode.getKeyboardPwd(), name, "One Time"), rowTexts(setting, R.id.rvPasscodeSettings, R.id.tvValue).subList(0, 3));

        click(setting, R.id.btnDeletePasscode);
        confirm();
        waitUntil(() -> "Passcode deleted".equals(loadingText(setting)));
        assertTrue(passcodes(key.getLockId()).isEmpty());
        // After the deletion, no active local temporary passcode may remain for this key and lock.
        assertNull(App.getDatabase().selectActiveTempPasscode(key.getKeyId(), key.getLockId()));
    }
}
