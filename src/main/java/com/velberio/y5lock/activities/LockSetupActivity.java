/*
 * Names a lock on the server. The lock id arrives in the intent under Params.LOCK_ID, the user
 * types a name, and the add button sends both through TTLockService.lockRename. Validation runs
 * before any request is made. A successful response ends the screen, and failures show the
 * response message or the exception message.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.R;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.LockRenameResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockSetupActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private static final String TAG = LockSetupActivity.class.getSimpleName();

    private int lockId;

    private EditText etLockName;
    private TextInputLayout tilLockName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);

        //Retrieve lock id passed from Intent
        getLockIdOrDie();

        //Get toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Get fields
        tilLockName = (TextInputLayout) findViewById(R.id.tilLockName);
        etLockName = (EditText) findViewById(R.id.etLockName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * -1 marks a missing extra. finish only schedules the closing, so onCreate still goes on to
     * build its views.
     */
    private void getLockIdOrDie() {
        //Retrieve lock id passed from Intent
        lockId = getIntent().getIntExtra(Params.LOCK_ID, -1);
        if (lockId == -1) {
            finish(); //close this activity if lock id is invalid.
        }
    }

    /**
     * Clears any previous error first, so a corrected field stops showing it. TextUtils.isEmpty
     * only rejects zero-length text, so a name made of spaces passes validation.
     */
    private boolean validateFields() {
        resetErrors();

        String lockName = etLockName.getText().toString();

        if (TextUtils.isEmpty(lockName)) {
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
        switch (v.getId()) {
            case R.id.btnAdd:
                addLock();
                break;
        }
    }

    /**
     * Adding a lock here consists only of giving it a name on the server through lockRename, keyed
     * by the lockId taken from the intent.
     */
    private void addLock() {
        //Errors?
        if (!validateFields()) {
            return;
        }

        showLoading("Adding lock");

        TTLockService.lockRename(lockId, etLockName.getText().toString()).enqueue(new Callback<LockRenameResponse>() {
            @Override
            public void onResponse(Call<LockRenameResponse> call, Response<LockRenameResponse> response) {
                if (TTLockService.isError(response)) {
                    // Shows the HTTP status message carried by the retrofit Response.
                    showError(response.message());
                } else {
                    showLoadingAndFinish("Lock added successfully");
                }
            }

            @Override
            public void onFailure(Call<LockRenameResponse> call, Throwable t) {
                showError(t.getMessage());
            }
        });
    }

    /**
     * The intent extra name that callers must use to pass the lock id into this screen.
     */
    public class Params {
        public static final String LOCK_ID = "LOCK_ID";
    }
}
