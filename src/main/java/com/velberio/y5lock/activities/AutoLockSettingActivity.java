/*
 * Screen for viewing and changing the auto-lock delay, in seconds, of the key whose id arrives in
 * the intent. onStart shows the stored value from the database and posts a retrieving event. This
 * activity's own subscriber turns that event into a query to the lock agent, and the value that
 * comes back overwrites both the field and the database. The set button validates the input and
 * posts a modifying event, which the subscriber sends to the agent. Success saves the value and
 * closes the screen; a failed change shows a message, and a failed read closes the screen.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockAutoLockModifiedEvent;
import com.velberio.y5lock.events.Y5LockAutoLockModifyErrorEvent;
import com.velberio.y5lock.events.Y5LockAutoLockModifyingEvent;
import com.velberio.y5lock.events.Y5LockAutoLockRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockAutoLockRetrievedEvent;
import com.velberio.y5lock.events.Y5LockAutoLockRetrievingEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoLockSettingActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Names of the intent extras this screen reads.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    public static final String TAG = AutoLockSettingActivity.class.getSimpleName();
    private Toolbar toolbar;
    private EkeyKeyResponse key;
    private TextInputLayout tilAutoLockTime;
    private EditText etAutoLockTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_lock_setting);
        retriveKeyOrDie();
        // An unknown id leaves key null, and finishing here stops setup before any view or toolbar
        // uses it.
        if (key == null) { finish(); return; }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());
        tilAutoLockTime = findViewById(R.id.tilAutoLockTime);
        etAutoLockTime = findViewById(R.id.etAutoLockTime);
    }

    private void retriveKeyOrDie() {
        // -1 is the default when the extra is absent.
        int key_id = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (key_id == -1) finish();
        key = App.getDatabase().selectKeyById(key_id);
    }

    /**
     * Accepts 0 or any value of at least 10. For example, 5 fails with the minimum message, while
     * 0 and 10 pass. An empty field fails with the required message.
     */
    private boolean validateFields() {
        resetErrors();

        String auto_lock_time = etAutoLockTime.getText().toString();

        if (TextUtils.isEmpty(auto_lock_time)) {
            tilAutoLockTime.setError("Seconds is required");
            return false;
        } else {
            int time_in_secs = Integer.parseInt(auto_lock_time);
            // Values below 10 are rejected unless they are exactly 0, which passes.
            if (time_in_secs < 10) {
                if (time_in_secs != 0) {
                    tilAutoLockTime.setError("Minimum 10 seconds required");
                    return false;
                }
            }
        }
        return true;
    }

    private void resetErrors() {
        tilAutoLockTime.setError(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnSet) {
            setAutoLockTime();
        }
    }

    private void setAutoLockTime() {

        // Invalid input leaves the error on the field and posts nothing.
        if (!validateFields()) return;

        showLoading("Updating auto lock");

        // The text is parsed again here, and validateFields already parsed it without error.
        App.getEventBus().post(new Y5LockAutoLockModifyingEvent(
                Integer.parseInt(etAutoLockTime.getText().toString())
        ));
    }

    /**
     * Handles the event that setAutoLockTime posted, so the agent call runs on the main thread
     * after passing through the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAutoLockModifying(Y5LockAutoLockModifyingEvent event) {
        Log.i(TAG, "onY5LockAutoLockModifying");
        App.getY5LockAgent().setAutoLockTime(
                key,
                event.getSeconds()
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAutoLockModified(Y5LockAutoLockModifiedEvent event) {
        Log.i(TAG, "onY5LockAutoLockModified");
        // The database is updated only after the lock confirms, using the seconds the event
        // carries.
        App.getDatabase().setAutoLockTime(key, event.getSeconds());
        // Shows the message and closes the screen after BaseActivity's 2500 delay.
        showLoadingAndFinish("Auto lock updated");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAutoLockModifyError(Y5LockAutoLockModifyErrorEvent event) {
        Log.i(TAG, "onY5LockAutoLockModifyError");
        showError("Connection error");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAutoLockRetrieving(Y5LockAutoLockRetrievingEvent event) {
        Log.i(TAG, "onY5LockAutoLockRetrieving");
        App.getY5LockAgent().searchAutoLockTime(key);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAutoLockRetrieved(Y5LockAutoLockRetrievedEvent event) {
        Log.i(TAG, "onY5LockAutoLockRetrieved");
        // The lock's own value replaces the cached one shown in onStart, and the database is
        // brought in line with it.
        etAutoLockTime.setText(String.valueOf(event.getSeconds()));
        App.getDatabase().setAutoLockTime(key, event.getSeconds());
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAutoLockRetrieveError(Y5LockAutoLockRetrieveErrorEvent event) {
        Log.i(TAG, "onY5LockAutoLockRetrieveError");
        // Without a value read from the lock, the screen closes.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // With no break, execution still falls through to the base handler after going
                // back.
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // super.onStart has already registered this activity with the bus, so the retrieving event
        // posted below reaches this activity's own subscriber.
        showLoading("Loading time");
        // The cached database value is shown while the lock is being queried.
        etAutoLockTime.setText(String.valueOf(App.getDatabase().getAutoLockTime(key)));
        App.getEventBus().post(new Y5LockAutoLockRetrievingEvent(key));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(Y5LockConnectionErrorEvent event) {
        Log.i(TAG, "onY5LockConnectionError");
        showError(getString(R.string.error_lock_connection));
    }
}
