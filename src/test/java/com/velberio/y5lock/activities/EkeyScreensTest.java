/*
 * Robolectric tests cover sending electronic keys, managing the keys an admin sent and getting a
 * temporary passcode. The send tests open SendEkeyActivity, pick one of its four tabs by position,
 * fill it, and read the sent key back from the cloud with sent to check its start and end dates in
 * milliseconds. Time pickers are set by finding the NumberPicker wheels of the latest dialog and
 * pressing its positive button. The KeysActivity test walks one sent key through authorize, freeze
 * and delete, checking both the row and the cloud; a SentKeyAdapter built in the test also checks
 * how a reused view holder is bound. The passcode test works through KeySettingActivity and the
 * app database.
 */
package com.velberio.y5lock.activities;

import static com.velberio.y5lock.Screens.choices;
import static com.velberio.y5lock.Screens.choose;
import static com.velberio.y5lock.Screens.click;
import static com.velberio.y5lock.Screens.confirm;
import static com.velberio.y5lock.Screens.loadingText;
import static com.velberio.y5lock.Screens.rows;
import static com.velberio.y5lock.Screens.waitForRows;
import static com.velberio.y5lock.TestCloud.initializedLock;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.adapters.SentKeyAdapter;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.models.TempPasscode;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockKeyListItemResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EkeyScreensTest {

    /**
     * One hour in milliseconds, the unit of the key dates compared below.
     */
    private static final long HOUR = 3600000L;

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /** The view of the send-key screen's tab, after the user picked that tab. */
    private static View tab(SendEkeyActivity send, int position) {
        // Selecting the page and running the main looper creates its fragment, which is then found
        // by the tag FragmentPagerAdapter gives it: android:switcher:, the pager id and the
        // position.
        androidx.viewpager.widget.ViewPager pager = send.findViewById(R.id.container);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = send.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
        return fragment.getView();
    }

    private static SendEkeyActivity sendScreen(EkeyKeyResponse key) {
        SendEkeyActivity send = Robolectric.buildActivity(SendEkeyActivity.class, new Intent().putExtra("KEY_ID", key.getKeyId())).setup().get();
        // Runs queued main-looper work so the screen's tabs exist before a test picks one.
        shadowOf(Looper.getMainLooper()).idle();
        return send;
    }

    /** Sets the wheels of the open time picker, in its column order, and confirms. */
    private static void pick(int... values) {
        // Wheels are collected depth first in layout order, and only the first values.length are
        // set, so fewer values leave the later wheels unchanged.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // Recurses into every ViewGroup child, so nested NumberPickers are found in the order they
        // are laid out.
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
    }

    private static LockKeyListItemResponse sent(int lockId, String username) throws IOException {
        // Searches the first page of up to 100 keys of the lock for the username and fails the
        // test when none matches.
        for (LockKeyListItemResponse key : TTLockService.lockListKey(1, 100, lockId).execute().body().getList()) {
            if (key.getUsername().equals(username)) return key;
        }
        throw new AssertionError("no key for " + username);
    }

    private static void send(SendEkeyActivity screen, View tab, String email) {
        ((EditText) tab.findViewById(R.id.etEmail)).setText(email);
        tab.findViewById(R.id.btnSend).performClick();
        // A send is done only once the confirmation naming the email shows and the screen
        // finishes.
        waitUntil(() -> ("Key sent to " + email).equals(loadingText(screen)));
        waitUntil(screen::isFinishing);
    }

    /** The admin's key to a lock of the cloud, and a receiver, signed in before the admin. */
    private Y5LockUserSigninResponse receiver;
    private String receiverEmail;
    private int lockId;

    /**
     * Stores the receiver's email, sign-in and lockId for later checks; registeredLock and
     * storedKey run under the last account signed in, so the key returned is the admin's.
     */
    private EkeyKeyResponse adminWithReceiver() throws IOException {
        receiverEmail = newEmail();
        receiver = signedIn(receiverEmail);
        signedIn(newEmail());
        lockId = registeredLock("Y5_KEYS");
        return storedKey(lockId);
    }

    @Test
    public void thePermanentTabSendsAKeyWithNoEndThatTheReceiverThenHolds() throws IOException {
        SendEkeyActivity send = sendScreen(adminWithReceiver());
        View permanent = tab(send, 0);
        ((Switch) permanent.findViewById(R.id.swRemoteUnlock)).setChecked(true);
        send(send, permanent, receiverEmail);

        LockKeyListItemResponse key = sent(lockId, receiver.getUsername());
        // A permanent key is sent with start and end dates of 0.
        assertEquals(0, key.getStartDate());
        assertEquals(0, key.getEndDate());
        // With the receiver's token, storedKey reads the receiver's own key, which must not be
        // admin and must allow remote unlock.
        SharedData.setAccessToken(receiver.getAccessToken());
        EkeyKeyResponse held = storedKey(lockId);
        assertFalse(held.isAdmin());
        assertTrue(held.isRemoteEnable());
    }

    @Test
    public void theOneTimeTabSendsSixHours() throws IOException {
        SendEkeyActivity send = sendScreen(adminWithReceiver());
        send(send, tab(send, 1), receiverEmail);

        LockKeyListItemResponse key = sent(lockId, receiver.getUsername());
        // The one-time tab spans 6 × 3600000 = 21600000 ms.
        assertEquals(6 * HOUR, key.getEndDate() - key.getStartDate());
    }

    @Test
    public void theTimedTabSendsTheTimesPickedOnItsPickers() throws IOException {
        SendEkeyActivity send = sendScreen(adminWithReceiver());
        View timed = tab(send, 2);
        Calendar start = Calendar.getInstance();
        // The start is tomorrow; the wheels are year, month (Calendar months count from 0, hence
        // the +1), day and hour, set to hour 10 for the start and 12 for the end.
        start.add(Calendar.DAY_OF_MONTH, 1);
        timed.findViewById(R.id.llStartTime).performClick();
        pick(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 10);
        timed.findViewById(R.id.llEndTime).performClick();
        pick(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 12);
        assertTrue(((TextView) timed.findViewById(R.id.tvStartTime)).getText().toString().endsWith(" 10"));
        send(send, timed, receiverEmail);

        LockKeyListItemResponse key = sent(lockId, receiver.getUsername());
        Calendar sentStart = Calendar.getInstance();
        sentStart.setTimeInMillis(key.getStartDate());
        assertEquals(start.get(Calendar.DAY_OF_YEAR), sentStart.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, sentStart.get(Calendar.HOUR_OF_DAY));
        // Hours 10 to 12 on the same day give 2 × 3600000 = 7200000 ms.
        assertEquals(2 * HOUR, key.getEndDate() - key.getStartDate());
    }

    @Test
    public void theCyclicTabSendsItsPeriodAndAClosedScreensTabNoLongerSends() throws IOException {
        String earlierEmail = newEmail();
        Y5LockUserSigninResponse earlier = signedIn(earlierEmail);
        EkeyKeyResponse admin = adminWithReceiver();
        int shedId = registeredLock("Y5_SHED");
        // A send screen for another lock sends a key there and is destroyed; the later cyclic send
        // must not also go out through this closed screen's tab.
        ActivityController<SendEkeyActivity> closed = Robolectric.buildActivity(SendEkeyActivity.class, new Intent().putExtra("KEY_ID", storedKey(shedId).getKeyId())).setup();
        send(closed.get(), tab(closed.get(), 0), earlierEmail);
        closed.pause().stop().destroy();

        SendEkeyActivity send = sendScreen(admin);
        View cyclic = tab(send, 3);
        cyclic.findViewById(R.id.llStartTime).performClick();
        // The cyclic wheels are hour and minute, so 8:00 to 18:00 is 10 × 3600000 = 36000000 ms.
        pick(8, 0);
        cyclic.findViewById(R.id.llEndTime).performClick();
        pick(18, 0);
        assertEquals("18:00", ((TextView) cyclic.findViewById(R.id.tvEndTime)).getText().toString());
        send(send, cyclic, receiverEmail);

        LockKeyListItemResponse key = sent(lockId, receiver.getUsername());
        assertEquals(10 * HOUR, key.getEndDate() - key.getStartDate());
        // The admin's lock holds only the receiver's key and the other lock only the earlier
        // user's, so nothing was sent twice.
        assertEquals(1, TTLockService.lockListKey(1, 100, lockId).execute().body().getList().size());
        List<LockKeyListItemResponse> shedKeys = TTLockService.lockListKey(1, 100, shedId).execute().body().getList();
        assertEquals(1, shedKeys.size());
        assertEquals(earlier.getUsername(), shedKeys.get(0).getUsername());
    }

    @Test
    public void aMalformedEmailIsRefusedAndAnUnknownOneIsInvalid() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse admin = storedKey(registeredLock("Y5_KEYS"));
        SendEkeyActivity send = sendScreen(admin);
        View permanent = tab(send, 0);

        ((EditText) permanent.findViewById(R.id.etEmail)).setText("not-an-email");
        permanent.findViewById(R.id.btnSend).performClick();
        // A malformed email is refused at once by the field, without a network call.
        assertEquals("Invalid email", String.valueOf(((TextInputLayout) permanent.findViewById(R.id.tilEmail)).getError()));

        ((EditText) permanent.findViewById(R.id.etEmail)).setText(newEmail());
        permanent.findViewById(R.id.btnSend).performClick();
        // A well-formed but unknown email is refused by the server, shown in the loading text, and
        // the screen stays open.
        waitUntil(() -> "Invalid email".equals(loadingText(send)));
        assertFalse(send.isFinishing());
    }

    @Test
    public void theSentKeysAreAuthorizedFrozenAndDeletedFromTheirList() throws IOException {
        String guestEmail = newEmail();
        Y5LockUserSigninResponse guest = signedIn(guestEmail);
        signedIn(newEmail());
        int lockId = registeredLock("Y5_KEYS");
        EkeyKeyResponse admin = storedKey(lockId);
        // Sends the guest a key with dates 0 straight through the cloud; the list must show it as
        // Permanent.
        TTLockService.ekeySend(lockId, guest.getUsername(), 0, 0, guestEmail, 0).execute();

        KeysActivity keys = Robolectric.buildActivity(KeysActivity.class, new Intent().putExtra("KEY_ID", admin.getKeyId())).setup().get();
        waitForRows(keys, R.id.rvSentKeys, 1);
        // The row's email fills in after a lookup, so the test waits for it.
        waitUntil(() -> guestEmail.equals(((TextView) rows(keys, R.id.rvSentKeys).get(0).findViewById(R.id.tvEmail)).getText().toString()));
        assertEquals("Permanent", ((TextView) rows(keys, R.id.rvSentKeys).get(0).findViewById(R.id.tvInfo)).getText().toString());
        LockKeyListItemResponse pending = sent(lockId, guest.getUsername());
        LockKeyListItemResponse known = new LockKeyListItemResponse();
        known.setEmail("known@example.com");
        List<LockKeyListItemResponse> both = new ArrayList<>(Arrays.asList(pending, known));
        SentKeyAdapter recycling = new SentKeyAdapter();
        // Setting the same list twice must keep two items, not four.
        recycling.setList(both);
        recycling.setList(both);
        assertEquals(2, recycling.getItemCount());
        SentKeyAdapter.SentKeyViewHolder holder = recycling.onCreateViewHolder(keys.findViewById(R.id.rvSentKeys), 0);
        // One holder is bound to item 1, then item 0, whose email is not known yet, so it must
        // show an empty text instead of keeping the other email.
        recycling.onBindViewHolder(holder, 1);
        recycling.onBindViewHolder(holder, 0);
        assertEquals("", holder.tvEmail.getText().toString());
        recycling.onBindViewHolder(holder, 1);
        // Once the lookup for item 0 fills in its email, the holder rebound to item 1 must still
        // show the email of item 1.
        waitUntil(() -> guestEmail.equals(pending.getEmail()));
        assertEquals("known@example.com", holder.tvEmail.getText().toString());

        rows(keys, R.id.rvSentKeys).get(0).performClick();
        // The choices follow the key's state: after authorizing, Authorize turns into Unauthorize,
        // and after freezing, Freeze turns into Unfreeze.
        assertEquals(Arrays.asList("Authorize", "Freeze", "Delete"), choices());
        choose("Authorize");
        waitUntil(() -> sentQuietly(lockId, guest.getUsername()).isAuthorized());
        waitUntil(() -> rows(keys, R.id.rvSentKeys).get(0).findViewById(R.id.ivAuthorized).getVisibility() == View.VISIBLE);

        rows(keys, R.id.rvSentKeys).get(0).performClick();
        assertEquals(Arrays.asList("Unauthorize", "Freeze", "Delete"), choices());
        choose("Freeze");
        // Freezing must change the status both in the cloud and in the adapter the list holds.
        waitUntil(() -> "110405".equals(sentQuietly(lockId, guest.getUsername()).getKeyStatus()));
        SentKeyAdapter listed = (SentKeyAdapter) ((RecyclerView) keys.findViewById(R.id.rvSentKeys)).getAdapter();
        waitUntil(() -> "110405".equals(listed.getSentKey(0).getKeyStatus()));
        rows(keys, R.id.rvSentKeys).get(0).performClick();
        assertEquals(Arrays.asList("Unauthorize", "Unfreeze", "Delete"), choices());
        choose("Delete");
        // Confirming the delete empties the cloud's key list and brings back the no-data view.
        confirm();
        waitUntil(() -> keys.findViewById(R.id.partialNoData).getVisibility() == View.VISIBLE);
        assertTrue(TTLockService.lockListKey(1, 100, lockId).execute().body().getList().isEmpty());
    }

    /**
     * Wraps sent so it can be called from a lambda without a checked exception.
     */
    private static LockKeyListItemResponse sentQuietly(int lockId, String username) {
        try {
            return sent(lockId, username);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTemporaryPasscodeIsShownSharedAndReplacedOnceExpired() throws IOException {
        signedIn(newEmail());
        // Runs the database upgrade from version 3 to 4 on the open database before the passcode
        // screen uses it.
        App.getDatabase().onUpgrade(App.getDatabase().getWritableDatabase(), 3, 4);
        int lockId = registeredLock("Y5_TP");
        EkeyKeyResponse admin = storedKey(lockId);
        ActivityController<KeySettingActivity> screen = Robolectric.buildActivity(KeySettingActivity.class, new Intent().putExtra("KEY_ID", admin.getKeyId())).setup();
        KeySettingActivity settings = screen.get();
        TextView getPassword = settings.findViewById(R.id.btnGetTP);
        // The button is ready once it reads Get Password and is enabled.
        waitUntil(() -> "Get Password".contentEquals(getPassword.getText()) && getPassword.isEnabled());

        click(settings, R.id.btnGetTP);
        // A granted passcode replaces the button text with its digits, disables the button, shows
        // the control row and matches the first passcode the cloud lists.
        waitUntil(() -> getPassword.getText().toString().matches("\\d+"));
        String digits = getPassword.getText().toString();
        assertFalse(getPassword.isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llTPControl).getVisibility());
        assertEquals(digits, TTLockService.lockListKeyboardPwd(lockId, 1, 100).execute().body().list.get(0).getKeyboardPwd());

        click(settings, R.id.btnShareTP);
        // Sharing starts a chooser, so the share intent is taken from its EXTRA_INTENT and must
        // carry the digits.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(digits));

        TempPasscode shown = App.getDatabase().selectActiveTempPasscode(admin.getKeyId(), lockId);
        // The stored passcode is deleted and stored again with an end one second in the past,
        // making it expired.
        App.getDatabase().deleteTempPasscode(shown);
        shown.setEndDate(System.currentTimeMillis() - 1000);
        App.getDatabase().insertTempPasscode(shown);
        // Restarting and resuming makes the screen load the passcode again, now expired.
        screen.pause().stop().restart().resume();
        // An expired passcode brings back an enabled Get Password button, and the cloud list drops
        // to none.
        waitUntil(() -> "Get Password".contentEquals(getPassword.getText()));
        assertTrue(getPassword.isEnabled());
        waitUntil(() -> listedQuietly(lockId) == 0);
    }

    /**
     * Counts the first page of up to 100 passcodes of the lock; an IOException becomes an
     * AssertionError so waitUntil lambdas can call it.
     */
    private static int listedQuietly(int lockId) {
        try {
            return TTLockService.lockListKeyboardPwd(lockId, 1, 100).execute().body().list.size();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
