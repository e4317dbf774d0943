/*
 * Handles sign-up: the email and password are checked locally, then a registering event is posted
 * on the app event bus. That event is handled by this same activity, which calls the signup
 * service and turns the reply into a registered or error event. On success it opens VerifyActivity
 * for a result. When verification comes back OK, the activity finishes and returns the email and
 * password as extras. The text fields are the shared state: they are read again each time an event
 * or result needs them.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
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
import com.velberio.y5lock.events.Y5LockUserRegisterErrorEvent;
import com.velberio.y5lock.events.Y5LockUserRegisteredEvent;
import com.velberio.y5lock.events.Y5LockUserRegisteringEvent;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.Y5LockUserSignupResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "RegisterActivity";
    /**
     * Request code a caller can use to start this screen for a result; on success that result
     * carries the EMAIL and "PASSWORD" extras.
     */
    public static final int REQUEST_REGISTER = 103;

    private TextInputLayout tilEmail, tilPassword, tilConfirmPassword;
    private EditText etEmail, etPassword, etConfirmPassword;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() only returns the toolbar after setSupportActionBar above, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tilEmail = findViewById(R.id.tilEmail);
        etEmail = findViewById(R.id.etEmail);
        tilPassword = findViewById(R.id.tilPassword);
        etPassword = findViewById(R.id.etPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        // Prefills the email from the caller's intent so the user need not type it again.
        setValues(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts like Back.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setValues(Intent intent) {
        // If the extra is missing, getStringExtra returns null, which TextView shows as an empty
        // field.
        etEmail.setText(intent.getStringExtra(Params.EMAIL));
    }

    private boolean validateFields() {
        // Clearing old errors first means only the first failing field shows a message after this
        // pass.
        resetErrors();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        if (TextUtils.isEmpty(email)) {
            tilEmail.setError(getString(R.string.error_email_required));
            return false;
        } else if (!Utils.isEmailValid(email)) {
            tilEmail.setError(getString(R.string.error_invalid_email));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            tilPassword.setError(getString(R.string.error_password_required));
            return false;
        } else if (password.length() < 6) {
            tilPassword.setError(getString(R.string.error_password_range));
            return false;
        } else if (!confirmPassword.equals(password)) {
            tilConfirmPassword.setError("Must be same as password");
            return false;
        } else {
            return true;
        }
    }

    private void resetErrors() {
        tilEmail.setError(null);
        tilPassword.setError(null);
        tilConfirmPassword.setError(null);
    }

    private void doRegister() {
        if (!validateFields()) {
            return;
        }

        // The loading indicator stays up until a registered or error event arrives, or until
        // onActivityResult hides it.
        showLoading("Doing Registration");
        // The email and password are copied into the event now, so edits made while the request
        // runs do not change what is sent.
        App.getEventBus().post(new Y5LockUserRegisteringEvent(etEmail.getText().toString(), etPassword.getText().toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every result, including cancel, so the loading indicator is hidden here.
        hideLoading();
        // Only a successful verification closes this screen; a cancelled one leaves the user here
        // to try again.
        if (resultCode == RESULT_OK && requestCode == VerifyActivity.REQUEST_VERIFY) {
            Intent intent = new Intent();
            intent.putExtra(Params.EMAIL, etEmail.getText().toString());
            // The password goes back under a literal key, beside the EMAIL key from Params.
            intent.putExtra("PASSWORD", etPassword.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRegistering(Y5LockUserRegisteringEvent event) {
        Log.i(TAG, "onUserRegistering");
        Y5LockService.userSignup(event.getEmail(), event.getPassword())
                .enqueue(new Callback<Y5LockUserSignupResponse>() {

                    @Override
                    public void onResponse(Call<Y5LockUserSignupResponse> call, Response<Y5LockUserSignupResponse> response) {
                        // Any status but exactly 200 counts as failure, so a 201 reply also posts
                        // the error event.
                        if(response.code() != 200) {
                            App.getEventBus().post(new Y5LockUserRegisterErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5LockUserRegisteredEvent(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Y5LockUserSignupResponse> call, Throwable e) {
                        App.getEventBus().post(new Y5LockUserRegisterErrorEvent(e));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRegistered(Y5LockUserRegisteredEvent event) {
        Log.i(TAG, "onUserRegistered");
        hideLoading();
        startVerifyActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRegisterError(Y5LockUserRegisterErrorEvent event) {
        Log.i(TAG, "onUserRegisterError");
        hideLoading();
        // A present response means the server answered with a non-200 status, so its HTTP message
        // is shown; otherwise the call failed in transport and the connectivity text is used.
        if (event.getResponse() != null) {
            event.getResponse().code();
            showError(event.getResponse().message());
        } else {
            showError(getString(R.string.error_internet));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnRegister) {
            doRegister();

        }
    }

    private void startVerifyActivity() {
        Intent intent = new Intent(RegisterActivity.this, VerifyActivity.class);
        intent.putExtra(Params.EMAIL, etEmail.getText().toString());
        // The email goes with the request, and the outcome comes back to onActivityResult under
        // REQUEST_VERIFY.
        startActivityForResult(intent, VerifyActivity.REQUEST_VERIFY);
    }

    public class Params {
        /**
         * Extra key used both for the incoming prefilled email and for the email in the result.
         */
        public static final String EMAIL = "EMAIL";
    }

}
