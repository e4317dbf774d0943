/*
 * Shows the settings screen for one stored key, which it looks up by the integer id passed under
 * Params.KEY_ID, as a list of SettingItem rows in a LockSettingsAdapter. onCreate builds the rows
 * once, and onStart reloads the key from the database and refreshes the row values that can
 * change. Row taps arrive as LockSettingClickEvent on the main thread. Each tap either opens a
 * child activity with the key id or starts a lock clock update. Lock deletion and clock setting
 * run as event chains: this activity posts an "-ing" event, handles it by calling
 * App.getY5LockAgent(), and then reacts to the matching done or error event.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.LockSettingsAdapter;
import com.velberio.y5lock.events.LockSettingClickEvent;
import com.velberio.y5lock.events.Y5LockDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockDeletedEvent;
import com.velberio.y5lock.events.Y5LockDeletingEvent;
import com.velberio.y5lock.events.Y5LockTimeModifiedEvent;
import com.velberio.y5lock.events.Y5LockTimeModifyErrorEvent;
import com.velberio.y5lock.events.Y5LockTimeModifyingEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.SettingItem;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "LockSettingActivity";

    private Toolbar toolbar;

    private RecyclerView rvLockSettings;
    private LockSettingsAdapter lockSettingsAdapter;

    /**
     * The key row loaded from the local database. Every row value and every delete or clock action
     * is derived from it, and onStart replaces it with a fresh copy.
     */
    private EkeyKeyResponse key;

    /**
     * Rows are kept as fields so onLockSettingClick can match a tapped item against them with
     * equals, and so updateDisplayValues can change their values in place. The admin password,
     * auto lock and remote unlock rows stay null for non-admin keys.
     */
    private SettingItem settingLockName;
    private SettingItem settingMacId;
    private SettingItem settingValidity;
    private SettingItem settingBattery;
    private SettingItem settingAdminPassword;
    private SettingItem settingLockClock;
    private SettingItem settingAutoLock;
    private SettingItem settingRemoteUnlock;


    private Button btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);


        // retriveKeyOrDie only schedules finish when the id is missing and still runs the lookup,
        // so the null check below returns before the toolbar and rows read a null key.
        retriveKeyOrDie();
        if (key == null) { finish(); return; }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        rvLockSettings = (RecyclerView) findViewById(R.id.rvLockSettings);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // Admin keys delete the whole lock and other keys delete only themselves, so the label
        // follows the same isAdmin split used in deleteLockDialog.
        btnDelete.setText(String.format("Delete %s", key.isAdmin() ? "Lock":"Key"));


        lockSettingsAdapter = new LockSettingsAdapter();
        rvLockSettings.setAdapter(lockSettingsAdapter);


        // Must run after the adapter is attached and key is loaded, because every row reads its
        // value from key and is added straight to the adapter.
        initSettingItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow is handled as a plain back press.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds rows in display order. The admin-only rows are added only when key.isAdmin(), so a
     * non-admin key shows five rows (name, MAC/ID, validity, battery, clock) and an admin key
     * eight. For the battery row, %% prints a literal percent sign, so an electric quantity of 80
     * reads "80%".
     */
    private void initSettingItems() {
        settingLockName = new SettingItem("Lock Name", key.getLockAlias(), true);
        lockSettingsAdapter.addItem(settingLockName);

        settingMacId = new SettingItem("MAC/ID", String.format("%s/%s", key.getLockMac(), key.getLockId()));
        lockSettingsAdapter.addItem(settingMacId);

        settingValidity = new SettingItem("Validity", getValidityString());
        lockSettingsAdapter.addItem(settingValidity);

        settingBattery = new SettingItem("Battery", String.format("%d%%", key.getElectricQuantity()));
        lockSettingsAdapter.addItem(settingBattery);

        if (key.isAdmin()) {
            settingAdminPassword = new SettingItem("Admin Password", "", true);
            lockSettingsAdapter.addItem(settingAdminPassword);
        }

        settingLockClock = new SettingItem("Lock Clock", "", true);
        lockSettingsAdapter.addItem(settingLockClock);

        if (key.isAdmin()) {
            // The auto lock time comes from the local database for this key, not from the key
            // object itself.
            settingAutoLock = new SettingItem("Auto Lock", String.format("%d Seconds", App.getDatabase().getAutoLockTime(key)), true);
            lockSettingsAdapter.addItem(settingAutoLock);
        }

        if (key.isAdmin()) {
            settingRemoteUnlock = new SettingItem("Remote Unlock", key.isRemoteEnable() ? "Yes" : "No", true);
            lockSettingsAdapter.addItem(settingRemoteUnlock);
        }

        Log.i(TAG, String.format("Remote Unlock %d", key.getRemoteEnable()));
    }

    /**
     * Refreshes only name, battery, auto lock and remote unlock; MAC/ID, validity and clock keep
     * the values built in initSettingItems. The isAdmin checks mirror initSettingItems, so the
     * admin-only fields, which are null for other keys, are never touched.
     */
    private void updateDisplayValues() {
        settingLockName.setValue(key.getLockAlias());
        settingBattery.setValue(String.format("%d%%", key.getElectricQuantity()));
        if (key.isAdmin()) {
            settingAutoLock.setValue(String.format("%d Seconds", App.getDatabase().getAutoLockTime(key)));
        }
        if (key.isAdmin()) {
            settingRemoteUnlock.setValue(key.isRemoteEnable() ? "Yes" : "No");
        }
    }

    /**
     * Uses -1 as the missing-id value. That case only schedules finish, and the lookup still runs,
     * so callers such as onCreate check key for null themselves.
     */
    private void retriveKeyOrDie() {

        //Retrieve key id passed from Intent
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) {
            finish();
        }

        //Fetch key details
        key = App.getDatabase().selectKeyById(keyId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                deleteLockDialog();
                break;
        }
    }

    /**
     * Both the dialog wording and the action taken on confirm follow key.isAdmin(): an admin
     * deletes the lock, any other user deletes only their key.
     */
    private void deleteLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format("Delete %s %s", key.getLockAlias(), key.isAdmin() ? "lock" : "key"));
        builder.setMessage(String.format("Do you really want to delete this %s?", !key.isAdmin() ? "key" : "lock"));

        builder.setPositiveButton("Delete", (dialog, which) -> {
            if (key.isAdmin())
                deleteLock();
            else
                deleteKey();
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Lock deletion is gated on an internet connection. On the first branch, posting
     * Y5LockDeletingEvent starts the chain that onY5LockDeleting picks up, and onY5LockDeleted or
     * onY5LockDeleteError ends it. The second branch shows an error instead.
     */
    private void deleteLock() {
        showLoading("Deleting lock");

        InternetConnection.check(
                () -> {
                    //Signal Y5 lock delete sequence for this key
                    App.getEventBus().post(new Y5LockDeletingEvent(key));
                },
                () -> showError("Internet required")

        );

    }

    /**
     * Deletes only this key on the server. Success closes the screen, and an error response or a
     * network failure both show the same message.
     */
    private void deleteKey() {
        showLoading("Deleting key");
        TTLockService.ekeyDelete(key.getKeyId()).enqueue(new Callback<EkeyDeleteResponse>() {
            @Override
            public void onResponse(Call<EkeyDeleteResponse> call, Response<EkeyDeleteResponse> response) {
                if (TTLockService.isError(response)) {
                    showError("Problem while deleting key.");
                } else {
                    finish(); //exit setting activity
                }
            }

            @Override
            public void onFailure(Call<EkeyDeleteResponse> call, Throwable t) {
                showError("Problem while deleting key.");
            }
        });
    }

    /**
     * Runs on the main thread after deleteLock posts the event and hands the key to the agent's
     * resetLock. The screen then waits for Y5LockDeletedEvent or Y5LockDeleteErrorEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockDeleting(Y5LockDeletingEvent event) {
        Log.i(TAG, "onY5LockDeleting");
        App.getY5LockAgent().resetLock(event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockDeleted(Y5LockDeletedEvent event) {
        Log.i(TAG, "onY5LockDeleted");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockDeleteError(Y5LockDeleteErrorEvent event) {
        Log.i(TAG, "onY5LockDeleteError");
        showError("Problem while deleting lock.");
    }


    /**
     * Uses the same posting pattern as deleteLock, but without an internet check.
     * onY5LockTimeModifying asks the agent to set the lock time, and the modified or error event
     * ends the loading state.
     */
    private void setLockClock() {
        showLoading("Setting lock clock");
        App.getEventBus().post(new Y5LockTimeModifyingEvent(key));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockTimeModifying(Y5LockTimeModifyingEvent event) {
        App.getY5LockAgent().setLockTime(event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockTimeModified(Y5LockTimeModifiedEvent event) {
        showLoadingAndHide("Lock clock updated");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockTimeModifyError(Y5LockTimeModifyErrorEvent event) {
        showError("Lock clock error");
    }

    /**
     * Service Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSettingClick(LockSettingClickEvent event) {
        Log.i(TAG, "onLockSettingClick");
        SettingItem settingItem = event.getItem();
        Log.i(TAG, settingItem.getName());

        // Each branch compares the tapped item with a stored row using equals. The name, admin
        // password, auto lock and remote unlock branches also require isAdmin, so a non-admin key
        // can only trigger the lock clock action.
        if (settingItem.equals(settingLockName) && key.isAdmin()) {
            startLockNameSettingActivity(key);
        } else if (settingItem.equals(settingAdminPassword) && key.isAdmin()) {
            startLockAdminPasswordSettingActivity(key);
        } else if (settingItem.equals(settingLockClock)) {
            setLockClock();
        } else if (settingItem.equals(settingAutoLock) && key.isAdmin()) {
            startAutoLockSettingActivity(key);
        } else if (settingItem.equals(settingRemoteUnlock) && key.isAdmin()) {
            startLockRemoteUnlockSettingActivity(key);
        }
    }

    /**
     * Child screens receive the key id under the literal "KEY_ID", which is the same string as
     * Params.KEY_ID here.
     */
    private void startLockNameSettingActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, LockNameSettingActivity.class);
        intent.putExtra("KEY_ID", key.getKeyId());
        startActivity(intent);
    }

    private void startLockAdminPasswordSettingActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, LockAdminPasswordSettingActivity.class);
        intent.putExtra("KEY_ID", key.getKeyId());
        startActivity(intent);
    }

    private void startAutoLockSettingActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, AutoLockSettingActivity.class);
        intent.putExtra("KEY_ID", key.getKeyId());
        startActivity(intent);
    }

    private void startLockRemoteUnlockSettingActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, LockRemoteUnlockSettingActivity.class);
        intent.putExtra("KEY_ID", key.getKeyId());
        startActivity(intent);
    }

    /**
     * Lifecycle methods
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");


        //Reload the key each time so values changed in other setting screens are shown.
        retriveKeyOrDie();

        updateDisplayValues();
    }

    /**
     * A start date and end date that are both zero mean a permanent key. Otherwise an end date
     * already before now reads "Expired", and any other key shows both dates to the hour. Joda's
     * isAfter(long) compares against epoch milliseconds, so the dates are treated as milliseconds.
     */
    private String getValidityString() {
        if (key.getStartDate() != 0 || key.getEndDate() != 0) {
            // Custom validity period
            if (DateTime.now().isAfter(key.getEndDate())) {
                return "Expired";
            }
            return String.format("%s to %s",
                    Utils.convertDate(key.getStartDate(), "yyyy-MM-dd HH"),
                    Utils.convertDate(key.getEndDate(), "yyyy-MM-dd HH"));
        } else {
            // Permanent
            return "Permanent";
        }
    }

    /**
     * The intent extra name that callers must use to pass the key id into this screen.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }
}
