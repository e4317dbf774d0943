/*
 * Sets the lock's admin keypad password. The entered value is checked for length and then posted
 * as an updating event. This activity's own subscriber turns that event into a lock agent call
 * with the stored key. Updated, update-error and connection-error events end the flow, either with
 * a success message that closes the screen or with an error. The key is loaded from the local
 * database by the id in the intent extra, and a missing row closes the screen.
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
import com.velberio.y5lock.events.Y5LockAdminPasswordUpdateErrorEvent;
import com.velberio.y5lock.events.Y5LockAdminPasswordUpdatedEvent;
import com.velberio.y5lock.events.Y5LockAdminPasswordUpdatingEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockAdminPasswordSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LockNameSettingActivity.class.getSimpleName();

    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    /** widgets **/

    private Toolbar toolbar;
    private TextInputLayout tilAdminPassword;
    /**
     * Filled in onCreate with the stored key's current value, so the user edits it instead of
     * starting from an empty field.
     */
    private EditText etAdminPassword;

    /** vars **/

    private EkeyKeyResponse key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_admin_password_setting);

        retriveKeyOrDie();
        // The return is needed because finish() does not stop onCreate, and the next lines use the
        // key.
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setSubtitle(key.getLockAlias());

        tilAdminPassword = findViewById(R.id.tilAdminPassword);
        etAdminPassword = findViewById(R.id.etAdminPassword);
        etAdminPassword.setText(key.getNoKeyPwd());
    }

    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        // finish() does not end this method, so the lookup still runs with id -1, and onCreate's
        // null check handles the result.
        if (keyId == -1) finish();
        key = App.getDatabase().selectKeyById(keyId);
    }

    private boolean validateFields() {
        resetErrors();
        final String adminPassword = etAdminPassword.getText().toString();
        if (TextUtils.isEmpty(adminPassword)) {
            tilAdminPassword.setError("Admin password required");
            return false;
        } else if (adminPassword.length() < 4 || adminPassword.length() > 9) {
            tilAdminPassword.setError("Password does not meet criteria");
            return false;
        }
        return true;
    }

    private void resetErrors() {
        // Clears the message from an earlier attempt, so input that is now valid shows no old
        // error.
        tilAdminPassword.setError(null);
    }

    private void setPassword() {
        if (!validateFields()) return;
        showLoading("Updating password");
        // Sent through the event bus instead of calling the agent directly; the subscriber below
        // makes the lock call on the main thread.
        App.getEventBus().post(new Y5LockAdminPasswordUpdatingEvent(etAdminPassword.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSet) {
            // setPassword, including validation, runs only through this check; the other callback
            // reports the missing connection.
            InternetConnection.check(this::setPassword, () -> {
                showError("Internet required");
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAdminPasswordUpdating(Y5LockAdminPasswordUpdatingEvent event) {
        Log.i(TAG, "onY5LockAdminPasswordUpdating");
        // Uses the key loaded in onCreate; the event carries only the new password.
        App.getY5LockAgent().setAdminKeyboardPassword(key, event.getPassword());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAdminPasswordUpdated(Y5LockAdminPasswordUpdatedEvent event) {
        Log.i(TAG, "onY5LockAdminPasswordUpdated");
        // The success path shows the message and closes the screen.
        showLoadingAndFinish("Password updated");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockAdminPasswordUpdateError(Y5LockAdminPasswordUpdateErrorEvent event) {
        Log.i(TAG, "onY5LockAdminPasswordUpdateError");
        showError("Error while updating password");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(Y5LockConnectionErrorEvent event) {
        Log.i(TAG, "onY5LockConnectionError");
        showError(getString(R.string.error_lock_connection));
    }
}
