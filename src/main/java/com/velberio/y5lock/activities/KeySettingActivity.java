/*
 * Shows the controls for one lock key, loaded from the local database by the id passed in the
 * intent. It builds a three-column grid of tiles, and which tiles appear depends on the key's
 * admin flag and on the lock's feature bits. Tile clicks arrive as events; the handlers for
 * unlocking, locking and battery reads post further events that this activity's own main-thread
 * handlers pick up and pass to the Bluetooth agent or to the server. Result events then hide the
 * loading view or show an error. The same screen also manages a one-time temporary passcode, tying
 * together a button, the local database and server requests. Expired passcodes are cleaned up each
 * time the screen starts.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ttlock.bl.sdk.util.DigitUtil;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.KeySettingsAdapter;
import com.velberio.y5lock.events.KeySettingItemClickEvent;
import com.velberio.y5lock.events.Y5LockBatteryRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockBatteryRetrievedEvent;
import com.velberio.y5lock.events.Y5LockBatteryRetrievingEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockLockedEvent;
import com.velberio.y5lock.events.Y5LockLockingEvent;
import com.velberio.y5lock.events.Y5LockRemoteLockErrorEvent;
import com.velberio.y5lock.events.Y5LockRemoteLockedEvent;
import com.velberio.y5lock.events.Y5LockRemoteLockingEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockErrorEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockedEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockingEvent;
import com.velberio.y5lock.events.Y5LockStateRetrievedEvent;
import com.velberio.y5lock.events.Y5LockTPGetErrorEvent;
import com.velberio.y5lock.events.Y5LockTPGettingEvent;
import com.velberio.y5lock.events.Y5LockTPGotEvent;
import com.velberio.y5lock.events.Y5LockUnlockedEvent;
import com.velberio.y5lock.events.Y5LockUnlockingEvent;
import com.velberio.y5lock.firebase.MessagingService;
import com.velberio.y5lock.helper.DeleteType;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.helper.SettingItem;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.models.TempPasscode;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockLockResponse;
import com.velberio.y5lock.server.responses.LockUnlockResponse;
import com.velberio.y5lock.server.responses.PasscodeDeleteResponse;
import com.velberio.y5lock.server.responses.PasscodeGetResponse;
import com.velberio.y5lock.widgets.LockWidgetProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for every log line written by this screen.
     */
    public static final String TAG = KeySettingActivity.class.getSimpleName();

    /**
     * KEY_ID is the intent extra this screen reads its key id from, and it is also the extra it
     * puts on every screen it opens.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    /**
     * Tiles per grid row; the order of the addItem calls fills rows left to right.
     */
    private static final int NUM_COLUMNS = 3;

    /**
     * Set in onCreate; if it is null the activity finishes at once, so every later method assumes
     * it is non-null.
     */
    private EkeyKeyResponse key;
    private Toolbar toolbar;
    /**
     * Shows a spinner while a passcode is being fetched, then either the passcode digits
     * (disabled) or "Get Password" (enabled).
     */
    private CircularProgressButton btnGetTP;
    /**
     * Made visible only while a passcode is displayed, which keeps the share action out of view
     * when there is nothing to share.
     */
    private View llTPControl;
    private RecyclerView rvKeySettings;
    private KeySettingsAdapter keySettingsAdapter;

    /**
     * Tile fields are matched with equals in onKeySettingItemClick; tiles that are not created
     * stay null and so never match a clicked item.
     */
    private SettingItem settingUnlock;
    private SettingItem settingLock;
    private SettingItem settingRemoteUnlock;
    private SettingItem settingRemoteLock;
    private SettingItem settingBattery;
    private SettingItem settingKeys;
    private SettingItem settingSendKey;
    private SettingItem settingRecords;
    private SettingItem settingLockSettings;
    private SettingItem settingPasscodes;
    private SettingItem settingKeycards;
    private SettingItem settingFingerprints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_key_setting);

        // finish() only schedules the close, so execution continues; the null check on the next
        // line is what stops onCreate before key is dereferenced.
        retriveKeyOrDie();
        if (key == null) { finish(); return; }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just given a toolbar; this
        // line enables the up arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity's title, which AppCompat shows on the toolbar once creation ends.
        setTitle(key.getLockAlias());

        btnGetTP = (CircularProgressButton) findViewById(R.id.btnGetTP);
        llTPControl = findViewById(R.id.llTPControl);
        // Starts hidden; displayTempPasscode reveals it once a passcode is present.
        llTPControl.setVisibility(View.GONE);

        rvKeySettings = (RecyclerView) findViewById(R.id.rvKeySettings);
        rvKeySettings.setLayoutManager(new GridLayoutManager(this, NUM_COLUMNS));
        keySettingsAdapter = new KeySettingsAdapter();
        rvKeySettings.setAdapter(keySettingsAdapter);

        // Must come after the adapter exists, because it adds tiles to it and reads key.
        initSettingItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void retriveKeyOrDie() {
        // Returns -1 when the extra is missing, which is the only case handled specially here.
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1)
            finish();

        // Still runs when keyId is -1; onCreate treats a null result as an unknown key and closes
        // the screen.
        key = App.getDatabase().selectKeyById(keyId);
    }

    /**
     * Adds tiles in display order. For example, a non-admin key without remote access gets Unlock,
     * Lock, Records, Battery and Settings: five tiles over two rows.
     */
    private void initSettingItems() {
        /** unlock & lock*/
        settingUnlock = new SettingItem("Unlock", R.drawable.ic_lock_open);
        keySettingsAdapter.addItem(settingUnlock);
        settingLock = new SettingItem("Lock", R.drawable.ic_lock_outline);
        keySettingsAdapter.addItem(settingLock);
        settingRecords = new SettingItem("Records", R.drawable.ic_history);
        keySettingsAdapter.addItem(settingRecords);

        /** remote unlock & lock*/
        if ((key.isAdmin() && DigitUtil.isSupportRemoteUnlock(key.getSpecialValue())) || key
                .isRemoteEnable()) {
            settingRemoteUnlock = new SettingItem("Remote Unlock", R.drawable.ic_remote);
            keySettingsAdapter.addItem(settingRemoteUnlock);
            settingRemoteLock = new SettingItem("Remote Lock", R.drawable.ic_remote);
            keySettingsAdapter.addItem(settingRemoteLock);
        }
        // Initial label uses the stored level; for example 57 gives "Battery 57%", since %% prints
        // a literal percent sign.
        settingBattery = new SettingItem(String.format("Battery %d%%", key.getElectricQuantity()),
                R.drawable.ic_battery_full);
        keySettingsAdapter.addItem(settingBattery);

        if (key.isAdmin()) {
            settingKeys = new SettingItem("Keys", R.drawable.ic_vpn_key);
            keySettingsAdapter.addItem(settingKeys);
        }

        if (key.isAdmin()) {
            settingSendKey = new SettingItem("Send Key", R.drawable.ic_send);
            keySettingsAdapter.addItem(settingSendKey);
        }

        // The passcode, keycard and fingerprint tiles each need both admin rights and the matching
        // feature bit in the key's special value.
        if (key.isAdmin() && DigitUtil.isSupportPasscode(key.getSpecialValue())) {
            settingPasscodes = new SettingItem("Passcodes", R.drawable.ic_dialpad);
            keySettingsAdapter.addItem(settingPasscodes);
        }

        if (key.isAdmin() && DigitUtil.isSupportIC(key.getSpecialValue())) {
            settingKeycards = new SettingItem("Keycards", R.drawable.ic_credit_card);
            keySettingsAdapter.addItem(settingKeycards);
        }

        if (key.isAdmin() && DigitUtil.isSupportFingerPrint(key.getSpecialValue())) {
            settingFingerprints = new SettingItem("Fingerprints", R.drawable.ic_fingerprint);
            keySettingsAdapter.addItem(settingFingerprints);
        }

        settingLockSettings = new SettingItem("Settings", R.drawable.ic_settings);
        keySettingsAdapter.addItem(settingLockSettings);

        // Replaces the placeholder full-battery icon with the one matching the stored level.
        updateBattery(key.getElectricQuantity());
    }

    /**
     * Runs through the tiles with equals in a fixed order. Unlock, Lock and Battery show a loading
     * view and post an event that handlers further down in this class receive. Remote tiles post
     * their event without a loading view, because their handlers show it. All other tiles open
     * another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeySettingItemClick(KeySettingItemClickEvent keySettingItemClickEvent) {
        Log.i(TAG, "onKeySettingItemClick");

        SettingItem settingItem = keySettingItemClickEvent.getItem();
        Log.i(TAG, settingItem.getName());

        if (settingItem.equals(settingBattery)) {
            showLoading(getString(R.string.label_retrieving_battery));
            App.getEventBus().post(new Y5LockBatteryRetrievingEvent(key));
        } else if (settingItem.equals(settingUnlock)) {
            showLoading(getString(R.string.label_unlocking));
            // The activity is passed along with the key in the event.
            App.getEventBus().post(new Y5LockUnlockingEvent(key, this));
        } else if (settingItem.equals(settingLock)) {
            showLoading(getString(R.string.label_locking));
            App.getEventBus().post(new Y5LockLockingEvent(key, this));
        } else if (settingItem.equals(settingKeys)) {
            startKeysActivity(key);
        } else if (settingItem.equals(settingSendKey)) {
            startSendEkeyActivity(key);
        } else if (settingItem.equals(settingPasscodes)) {
            startPasscodesActivity(key);
        } else if (settingItem.equals(settingRecords)) {
            startRecordsActivity(key);
        } else if (settingItem.equals(settingLockSettings)) {
            startLockSettingActivity(key);
        } else if (settingItem.equals(settingRemoteUnlock)) {
            App.getEventBus().post(new Y5LockRemoteUnlockingEvent(key, this));
        } else if (settingItem.equals(settingRemoteLock)) {
            App.getEventBus().post(new Y5LockRemoteLockingEvent(key, this));

        } else if (settingItem.equals(settingKeycards)) {
            startKeycardActivity(key);
        } else if (settingItem.equals(settingFingerprints)) {
            startFingerprintActivity(key);
        }
    }

    /**
     * Saves this key as the last used one and refreshes the widget, then sends the unlock request
     * to the server asynchronously. The Retrofit callback turns the outcome into a success or
     * error event, which the two handlers below receive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteUnlocking(Y5LockRemoteUnlockingEvent remoteUnlockingEvent) {
        Log.i(TAG, "onY5LockRemoteUnlocking");
        showLoading(String.format("Remote Unlocking %s", remoteUnlockingEvent.getKey()
                .getLockAlias()));
        SharedData.setLastUsedKeyId(remoteUnlockingEvent.getKey().getKeyId());
        LockWidgetProvider.update(this);
        TTLockService
                .lockUnlock(remoteUnlockingEvent.getKey().getLockId())
                .enqueue(new Callback<LockUnlockResponse>() {
                    @Override
                    public void onResponse(Call<LockUnlockResponse> call,
                                           Response<LockUnlockResponse> response) {
                        // A response the server marks as an error is reported through the same
                        // error event as a network failure, so both end in the same
                        // connection-error message.
                        if (TTLockService.isError(response)) {
                            App.getEventBus().post(
                                    new Y5LockRemoteUnlockErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5LockRemoteUnlockedEvent(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<LockUnlockResponse> call, Throwable t) {
                        App.getEventBus().post(new Y5LockRemoteUnlockErrorEvent(t));
                    }
                });
        // Runs right after the request is queued, without waiting for its result.
        MessagingService.firebaseRegister(remoteUnlockingEvent.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteUnlocked(Y5LockRemoteUnlockedEvent remoteUnlockedEvent) {
        Log.i(TAG, "onY5LockRemoteUnlocked");
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteUnlockError(
            Y5LockRemoteUnlockErrorEvent remoteUnlockErrorEvent) {
        Log.i(TAG, "onY5LockRemoteUnlockError");
        showError(getString(R.string.error_lock_connection));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteLocking(Y5LockRemoteLockingEvent remoteLockingEvent) {
        Log.i(TAG, "onY5LockRemoteLocking");
        // Mirrors onY5LockRemoteUnlocking, but calls the server's lock endpoint and posts the lock
        // result events.
        showLoading(String.format("Remote Locking %s", remoteLockingEvent.getKey().getLockAlias()));
        SharedData.setLastUsedKeyId(remoteLockingEvent.getKey().getKeyId());
        LockWidgetProvider.update(this);
        TTLockService
                .lockLock(remoteLockingEvent.getKey().getLockId())
                .enqueue(new Callback<LockLockResponse>() {
                    @Override
                    public void onResponse(Call<LockLockResponse> call,
                                           Response<LockLockResponse> response) {
                        if (TTLockService.isError(response)) {
                            App.getEventBus().post(new Y5LockRemoteLockErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5LockRemoteLockedEvent(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<LockLockResponse> call, Throwable t) {
                        App.getEventBus().post(new Y5LockRemoteLockErrorEvent(t));
                    }
                });
        MessagingService.firebaseRegister(remoteLockingEvent.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteLocked(Y5LockRemoteLockedEvent remoteLockedEvent) {
        Log.i(TAG, "onY5LockRemoteLocked");
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteLockError(
            Y5LockRemoteLockErrorEvent remoteLockErrorEvent) {
        Log.i(TAG, "onY5LockRemoteLockError");
        showError(getString(R.string.error_lock_connection));
    }

    /**
     * Local Bluetooth lock. The last-used id comes from this screen's key while the agent receives
     * the event's key; both are the same key when the event is posted from this screen. Completion
     * arrives as a locked event or a connection error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockLocking(Y5LockLockingEvent lockingEvent) {
        Log.i(TAG, "onY5LockLocking");
        SharedData.setLastUsedKeyId(key.getKeyId());
        LockWidgetProvider.update(this);
        App.getY5LockAgent().lock(lockingEvent.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockLocked(Y5LockLockedEvent lockedEvent) {
        Log.i(TAG, "onY5LockLocked");
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUnlocking(Y5LockUnlockingEvent unlockingEvent) {
        Log.i(TAG, "onY5LockUnlocking");
        SharedData.setLastUsedKeyId(key.getKeyId());
        LockWidgetProvider.update(this);
        App.getY5LockAgent().unlock(unlockingEvent.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUnlocked(Y5LockUnlockedEvent unlockedEvent) {
        Log.i(TAG, "onY5LockUnlocked");
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockBatteryRetriving(Y5LockBatteryRetrievingEvent batteryRetrievingEvent) {
        Log.i(TAG, "onY5LockBatteryRetriving");
        // The agent reports back with a retrieved event or an error event, both handled below.
        App.getY5LockAgent().getElectricQuantity(batteryRetrievingEvent.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockBatteryRetrived(Y5LockBatteryRetrievedEvent batteryRetrievedEvent) {
        Log.i(TAG, "onY5LockBatteryRetrived");
        // Updates the tile text and icon before the loading view is hidden.
        updateBattery(batteryRetrievedEvent.getBattery());
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockBatteryRetrieveError(Y5LockBatteryRetrieveErrorEvent errorEvent) {
        Log.i(TAG, "onY5LockBatteryRetrieveError");
        // On failure the tile falls back to the level stored on the event's key, so the label
        // still shows a number.
        updateBattery(errorEvent.getKey().getElectricQuantity());
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockStateRetrieved(Y5LockStateRetrievedEvent stateRetrievedEvent) {
        Log.i(TAG, "onY5LockStateRetrieved");
        // Stores the reported state against this screen's key, not a key taken from the event.
        App.getDatabase().setLockState(key, stateRetrievedEvent.getLockState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(Y5LockConnectionErrorEvent errorEvent) {
        Log.i(TAG, "onY5LockConnectionError");
        showError(getString(R.string.error_lock_connection));
    }

    /**
     * Each start helper passes only the key id; the target screen loads the key itself through the
     * same extra.
     */
    private void startRecordsActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, RecordsActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    private void startKeysActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, KeysActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    private void startLockSettingActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, LockSettingActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
        // Opening lock settings closes this screen, so going back does not return to it. The next
        // time it is opened, its tiles are rebuilt from the database.
        finish();
    }

    private void startPasscodesActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, PasscodesActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    private void startSendEkeyActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, SendEkeyActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    private void startKeycardActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, ICCardActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    private void startFingerprintActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, FingerprintActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    /**
     * onStart runs each time the screen becomes visible, so the passcode check repeats when the
     * user returns from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        fetchLocalTempPasscode();
    }

    /**
     * Sets the label and picks an icon by level. For example, 19 gives the alert icon, 45 falls in
     * the below-50 branch and gets the 30 icon, 94 gets the 90 icon, and 95 or more gets the full
     * icon. Negative values also get the alert icon.
     */
    private void updateBattery(int battery) {
        settingBattery.setName(String.format("Battery %d%%", battery));
        if (battery < 20)
            settingBattery.setDrawable(R.drawable.ic_battery_alert);
        else if (battery < 30)
            settingBattery.setDrawable(R.drawable.ic_battery_20);
        else if (battery < 40)
            settingBattery.setDrawable(R.drawable.ic_battery_30);
        else if (battery < 50)
            settingBattery.setDrawable(R.drawable.ic_battery_30);
        else if (battery < 60)
            settingBattery.setDrawable(R.drawable.ic_battery_50);
        else if (battery < 70)
            settingBattery.setDrawable(R.drawable.ic_battery_60);
        else if (battery < 80)
            settingBattery.setDrawable(R.drawable.ic_battery_60);
        else if (battery < 90)
            settingBattery.setDrawable(R.drawable.ic_battery_80);
        else if (battery < 95)
            settingBattery.setDrawable(R.drawable.ic_battery_90);
        else
            settingBattery.setDrawable(R.drawable.ic_battery_full);

    }

    /**
     * Starts the button spinner, reads the active passcode and removes it if it has expired, then
     * shows the result 1500 ms later. onY5LockTPGot writes the passcodes that this method later
     * reads back.
     */
    private void fetchLocalTempPasscode() {
        btnGetTP.startAnimation();
        TempPasscode tempPasscode = getActiveTempPasscode();

        // an expired passcode is removed on the server and locally
        if (tempPasscode != null && DateTime.now().isAfter(tempPasscode.getEndDate())) {
            // The server delete is fire-and-forget, because both callbacks are empty; the local
            // row is removed whether or not the server call succeeds.
            TTLockService.passcodeDelete(tempPasscode.getLockId(), tempPasscode
                    .getKeyboardPwdId(), DeleteType.BLUETOOTH)
                    .enqueue(new Callback<PasscodeDeleteResponse>() {
                        @Override
                        public void onResponse(Call<PasscodeDeleteResponse> call,
                                               Response<PasscodeDeleteResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<PasscodeDeleteResponse> call, Throwable t) {

                        }
                    });

            App.getDatabase().deleteTempPasscode(tempPasscode);
            // Clearing the reference makes the display step show "Get Password" instead of the
            // expired digits.
            tempPasscode = null;
        }

        // The lambda can only capture an effectively final local, and tempPasscode was reassigned
        // above, so a final copy is taken.
        final TempPasscode finalTempPasscode = tempPasscode;
        // The display step runs 1500 ms later through the shared executor, so the spinner started
        // above stays visible until then.
        ExecutorFactory.get().foreground().delay(() -> {
            displayTempPasscode(finalTempPasscode);
        }, 1500);
    }

    /**
     * Which stored passcode counts as active for this key id and lock id pair is decided by the
     * database query.
     */
    private TempPasscode getActiveTempPasscode() {
        return App.getDatabase().selectActiveTempPasscode(key.getKeyId(), key
                .getLockId());
    }

    /**
     * With no passcode, the button is re-enabled for a new request and the share row is hidden.
     * With a passcode, the button shows its digits and is disabled, so no second passcode can be
     * requested while one is shown. The text is set in the revertAnimation callback, and the
     * callback type requires a return value, so it returns null.
     */
    private void displayTempPasscode(TempPasscode tempPasscode) {
        if (tempPasscode == null) {
            btnGetTP.revertAnimation(() -> {
                btnGetTP.setText("Get Password");
                btnGetTP.setEnabled(true);
                return null;
            });
            llTPControl.setVisibility(View.GONE);
        } else {
            btnGetTP.revertAnimation(() -> {
                btnGetTP.setText(tempPasscode.getKeyboardPwd());
                btnGetTP.setEnabled(false);
                return null;
            });

            llTPControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the request posted by onClick, copying every parameter from the event into the
     * server call. On success, the original request event is packed into the result event, so
     * onY5LockTPGot can still read the key id, lock id and dates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockTPGetting(Y5LockTPGettingEvent y5LockTPGettingEvent) {
        Log.i(TAG, "onY5LockTPGetting");
        int lockId = y5LockTPGettingEvent.getLockId();
        int type = y5LockTPGettingEvent.getKeyboardPwdType();
        int version = y5LockTPGettingEvent.getKeyboardPwdVersion();
        String name = y5LockTPGettingEvent.getKeyboardPwdName();
        long startDate = y5LockTPGettingEvent.getStartDate();
        long endDate = y5LockTPGettingEvent.getEndDate();

        TTLockService.passcodeGet(lockId, version, type, name, startDate, endDate)
                .enqueue(new Callback<PasscodeGetResponse>() {
                    @Override
                    public void onResponse(Call<PasscodeGetResponse> call,
                                           Response<PasscodeGetResponse> response) {
                        if (TTLockService.isError(response)) {
                            App.getEventBus().post(new Y5LockTPGetErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5LockTPGotEvent(response,
                                    y5LockTPGettingEvent));
                        }
                    }

                    @Override
                    public void onFailure(Call<PasscodeGetResponse> call, Throwable t) {
                        App.getEventBus().post(new Y5LockTPGetErrorEvent(t));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockTPGot(Y5LockTPGotEvent y5LockTPGotEvent) {
        Log.i(TAG, "onY5LockTPGot");
        // The body can be null even on a non-error response; in that case nothing is stored and
        // the button goes back to "Get Password".
        PasscodeGetResponse getResponse = y5LockTPGotEvent.getResponse().body();
        Y5LockTPGettingEvent y5LockTPGettingEvent = y5LockTPGotEvent
                .getY5LockTPGettingEvent();
        TempPasscode tempPasscode = null;
        if (getResponse != null) {
            // The record combines the server's passcode id and digits with the key, lock and time
            // window from the request.
            tempPasscode = new TempPasscode();
            tempPasscode.setKeyId(y5LockTPGettingEvent.getKeyId());
            tempPasscode.setLockId(y5LockTPGettingEvent.getLockId());
            tempPasscode.setKeyboardPwdId(getResponse.getKeyboardPwdId());
            tempPasscode.setKeyboardPwd(getResponse.getKeyboardPwd());
            tempPasscode.setStartDate(y5LockTPGettingEvent.getStartDate());
            tempPasscode.setEndDate(y5LockTPGettingEvent.getEndDate());

            // Any active passcode is deleted before the insert, so the newly fetched passcode
            // replaces the old one.
            TempPasscode activeTp = getActiveTempPasscode();
            if (activeTp != null)
                App.getDatabase().deleteTempPasscode(activeTp);

            App.getDatabase().insertTempPasscode(tempPasscode);
        }

        displayTempPasscode(tempPasscode);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockTPGetError(Y5LockTPGetErrorEvent errorEvent) {
        Log.i(TAG, "onY5LockTPGetError");
        // Only a server-side error carries a response; a network failure has none, so only the
        // server error message gets logged.
        if (errorEvent.getResponse() != null)
            Log.i(TAG, errorEvent.getResponse().body().getErrMsg());
        // Either way, the button is reset to "Get Password".
        displayTempPasscode(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGetTP:
                btnGetTP.startAnimation();
                // The window runs from now to five minutes later. For example, a start of 1000 ms
                // gives the name "TP1000" and an end of 301000 ms.
                DateTime startDateTime = DateTime.now();
                // Requests a one-time passcode using the key's keyboard password version; the
                // event is received by onY5LockTPGetting.
                App.getEventBus().post(new Y5LockTPGettingEvent(key.getKeyId(), key
                        .getLockId(), key.getKeyboardPwdVersion(),
                        PasscodeType.ONE_TIME, String.format("TP%d",
                        startDateTime.getMillis()), startDateTime.getMillis(),
                        startDateTime.plusMinutes(5).getMillis()));
                break;

            case R.id.btnShareTP:
                shareTP();
                break;
        }
    }

    private void shareTP() {
        // The passcode to share is read again from the database instead of taken from the button
        // text.
        TempPasscode tempPasscode = getActiveTempPasscode();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The message names the signed-in user's email, the passcode digits and the lock alias.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s is sharing password %s " +
                "for %s lock.", SharedData.getEmail(), tempPasscode.getKeyboardPwd(), key
                .getLockAlias()));
        sendIntent.setType("text/plain");
        // The chooser lets the user pick which app sends the plain-text message.
        startActivity(Intent.createChooser(sendIntent, "Share Password"));
    }
}
