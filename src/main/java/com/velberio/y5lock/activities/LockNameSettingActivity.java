/*
 * Renames a lock. The new name is checked to be non-empty and sent to the lock service. Only after
 * a successful response is it written to the locally stored key, and then the screen closes. The
 * key is loaded from the local database by the id in the intent extra, and a missing row closes
 * the screen before any view is set up.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockRenameResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockNameSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LockNameSettingActivity.class.getSimpleName();

    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    /** widgets **/

    private Toolbar toolbar;
    private TextInputLayout tilLockName;
    private EditText etLockName;

    /** vars **/

    private EkeyKeyResponse key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_name_setting);

        retriveKeyOrDie();
        // The return keeps the view setup below from using a null key, since finish() does not
        // stop onCreate.
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tilLockName = findViewById(R.id.tilLockName);
        etLockName = findViewById(R.id.etLockName);
        // Starts from the current alias, so pressing save without edits sends the same name again.
        etLockName.setText(key.getLockAlias());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) finish();
        key = App.getDatabase().selectKeyById(keyId);
    }

    private boolean validateFields() {
        resetErrors();
        final String newName = etLockName.getText().toString();
        // Only empty input is rejected; a name of spaces only, such as " ", is not empty and
        // passes.
        if (TextUtils.isEmpty(newName)) {
            tilLockName.setError("Lock name required");
            return false;
        }
        return true;
    }

    private void resetErrors() {
        tilLockName.setError(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSave) {
            // renameLock, including validation, runs only through this check; the other callback
            // reports the missing connection.
            InternetConnection.check(this::renameLock, () -> {
                showError("Internet required");
            });
        }
    }

    private void renameLock() {
        if (!validateFields()) return;
        showLoading("Saving lock name");
        // Sends the stored key's lock id with the typed text; updateKeyInDatabase reads the field
        // again when the response arrives.
        TTLockService.lockRename(key.getLockId(), etLockName.getText().toString())
                .enqueue(new Callback<LockRenameResponse>() {
                    @Override
                    public void onResponse(Call<LockRenameResponse> call, Response<LockRenameResponse> response) {
                        // Shows the server's message as it is and leaves the database unchanged,
                        // so the local alias still matches the server.
                        if (TTLockService.isError(response)) showError(response.message());
                        else {
                            // The local key is updated before the screen closes, and only after
                            // the server accepted the name.
                            updateKeyInDatabase();
                            showLoadingAndFinish("Lock name updated");
                        }
                    }

                    @Override
                    public void onFailure(Call<LockRenameResponse> call, Throwable t) {
                        showError(t.getMessage());
                    }
                });
    }

    private void updateKeyInDatabase() {
        // Stores whatever the field holds when the response arrives.
        key.setLockAlias(etLockName.getText().toString());
        App.getDatabase().updateKey(key);
    }
}
