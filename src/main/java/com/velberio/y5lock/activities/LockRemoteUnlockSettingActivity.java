/*
 * Turns remote unlock on or off for a lock. A tap records the switch's new position and, when
 * online, posts a modifying event. This activity's own subscriber turns that event into a lock
 * agent call and shows a loading message. A modified event stores the returned special value and
 * the new state in the local key and closes the screen. An error event, a connection error or no
 * internet sets the switch back to its earlier position.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockModifiedEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockModifyErrorEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockModifyingEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockRemoteUnlockSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LockRemoteUnlockSettingActivity.class.getSimpleName();

    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    /** widgets **/

    private Toolbar toolbar;
    private Switch swRemoteUnlock;

    /** vars **/

    private EkeyKeyResponse key;
    /**
     * Switch position just after the tap, which is the requested state, not the earlier one.
     */
    private boolean lastRemoteUnlockState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_remote_unlock_setting);

        retriveKeyOrDie();
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setSubtitle(key.getLockAlias());

        swRemoteUnlock = findViewById(R.id.swRemoteUnlock);
        // The initial position mirrors the stored key.
        swRemoteUnlock.setChecked(key.isRemoteEnable());
    }

    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) finish();
        key = App.getDatabase().selectKeyById(keyId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteUnlockModifying(Y5LockRemoteUnlockModifyingEvent event) {
        Log.i(TAG, "onY5LockRemoteUnlockModifying");
        showLoading("Modifying remote unlock");
        // Uses the key and state carried in the event, which onClick fills from this activity's
        // key and switch.
        App.getY5LockAgent().setRemoteUnlockSwitch(event.getKey(), event.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteUnlockModified(Y5LockRemoteUnlockModifiedEvent event) {
        Log.i(TAG, "onY5LockRemoteUnlockModified");
        // The database is written only on success, so a failed attempt leaves the stored state as
        // it was.
        updateKeyInDatabase(event);
        showLoadingAndFinish("Remote unlock modified");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRemoteUnlockModifyError(Y5LockRemoteUnlockModifyErrorEvent event) {
        Log.i(TAG, "onY5LockRemoteUnlockModifyError");
        rollback();
        showError("Error while modifying remote unlock");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(Y5LockConnectionErrorEvent event) {
        Log.i(TAG, "onY5LockConnectionError");
        rollback();
        showError(getString(R.string.error_lock_connection));
    }

    private void updateKeyInDatabase(Y5LockRemoteUnlockModifiedEvent event) {
        // The special value is replaced together with the flag; both come from the event.
        key.setSpecialValue(event.getSpecialValue());
        key.setRemoteEnable(event.getState());
        App.getDatabase().updateKey(key);
    }

    @Override
    public void onClick(View v) {
        // No view id is checked, so any view with this listener starts the change.
        lastRemoteUnlockState = swRemoteUnlock.isChecked();
        InternetConnection.check(() -> {
            App.getEventBus().post(new Y5LockRemoteUnlockModifyingEvent(key, swRemoteUnlock.isChecked()));
        }, () -> {
            rollback();
            showError("Internet required");
        });
    }

    private void rollback() {
        // Negating the requested state restores the earlier one: the switch was off, the tap turns
        // it on, lastRemoteUnlockState becomes true, and rollback sets the switch off again.
        swRemoteUnlock.setChecked(!lastRemoteUnlockState);
    }
}
