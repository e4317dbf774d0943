/*
 * Runs a two-step password reset. First, Send Code checks only the email and posts an OTP-sending
 * event, which this activity handles by asking the service to send a code. If that succeeds, the
 * reset section becomes visible. Second, Reset checks every field and posts a reset event, which
 * calls the reset service. On success the screen waits 2.5 seconds, then returns the email to the
 * caller and finishes. Every request result comes back as an event on the main thread. Leaving
 * with the Back key takes two presses within two seconds.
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
import com.velberio.y5lock.events.Y5LockUserOtpSendErrorEvent;
import com.velberio.y5lock.events.Y5LockUserOtpSendingEvent;
import com.velberio.y5lock.events.Y5LockUserOtpSentEvent;
import com.velberio.y5lock.events.Y5LockUserResetDoingEvent;
import com.velberio.y5lock.events.Y5LockUserResetDoneEvent;
import com.velberio.y5lock.events.Y5LockUserResetErrorEvent;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.Y5LockUserOtpResponse;
import com.velberio.y5lock.server.responses.Y5LockUserResetResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ResetActivity";
    /**
     * Request code a caller can use to start this screen for a result; on success the result holds
     * only the EMAIL extra, not the new password.
     */
    public static final int REQUEST_RESET = 104;

    private TextInputLayout tilEmail, tilCode, tilPassword, tilConfirmPassword;
    private EditText etEmail, etCode, etPassword, etConfirmPassword;
    private Toolbar toolbar;
    private View llResetPassword;
    /**
     * Set by the first Back press and cleared two seconds later; a second press while it is set
     * leaves the screen.
     */
    private boolean isBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tilEmail = findViewById(R.id.tilEmail);
        etEmail = findViewById(R.id.etEmail);
        // Container for the code and new-password fields, shown or hidden by the result of the OTP
        // send.
        llResetPassword = findViewById(R.id.llResetPassword);
        tilCode = findViewById(R.id.tilCode);
        etCode = findViewById(R.id.etCode);
        tilPassword = findViewById(R.id.tilPassword);
        etPassword = findViewById(R.id.etPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        setValues(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This calls the base onBackPressed directly, so the Up arrow leaves at once and skips
            // the double-press guard below.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setValues(Intent intent) {
        // A missing extra yields null, which leaves the email field empty.
        etEmail.setText(intent.getStringExtra(Params.EMAIL));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The two buttons start the two steps: btnSendCode asks for a code, and btnReset uses that
        // code.
        if (id == R.id.btnReset) {
            resetPassword();
        } else if (id == R.id.btnSendCode) {
            sendCode();
        }
    }

    /**
     * Each rule stops at the first field that fails.
     */
    private boolean validateFields() {
        // Clearing every field's error first means only the newest failure is shown.
        resetErrors();
        String email = etEmail.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        if (TextUtils.isEmpty(email)) {
            tilEmail.setError(getString(R.string.error_email_required));
            return false;
        } else if (!Utils.isEmailValid(email)) {
            tilEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }

        // The code is only checked for being present; whether it is correct is decided by the
        // server.
        if (TextUtils.isEmpty(code)) {
            tilCode.setError(getString(R.string.error_code_required));
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            tilPassword.setError(getString(R.string.error_password_required));
            return false;
        } else if (password.length() < 6) {
            tilPassword.setError(getString(R.string.error_password_range));
            return false;
        } else if (!confirmPassword.equals(password)) {
            tilConfirmPassword.setError(getString(R.string.error_invalid_confirm_password));
            return false;
        } else {
            return true;
        }
    }

    private boolean validateSendCodeFields() {
        // Only the email matters for requesting a code, but all four fields' errors are cleared so
        // stale messages from an earlier reset try go away.
        resetErrors();
        String email = etEmail.getText().toString();

        if (TextUtils.isEmpty(email)) {
            tilEmail.setError(getString(R.string.error_email_required));
            return false;
        } else if (!Utils.isEmailValid(email)) {
            tilEmail.setError(getString(R.string.error_invalid_email));
            return false;
        } else {
            return true;
        }
    }

    private void resetErrors() {
        tilEmail.setError(null);
        tilCode.setError(null);
        tilPassword.setError(null);
        tilConfirmPassword.setError(null);
    }

    private void sendCode() {
        if (!validateSendCodeFields()) {
            return;
        }

        showLoading("Sending code");
        // The second argument goes to the service as the subject of the code message.
        App.getEventBus().post(new Y5LockUserOtpSendingEvent(etEmail.getText().toString(), "Reset Password Code"));
    }

    private void resetPassword() {
        if (!validateFields()) {
            return;
        }

        // The indicator is cleared by the reset error handler, or stays up through the success
        // delay until the screen finishes.
        showLoading("Updating password");
        App.getEventBus().post(new Y5LockUserResetDoingEvent(etEmail.getText().toString(),
                etCode.getText().toString(), etPassword.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserOtpSending(Y5LockUserOtpSendingEvent event) {
        Log.i(TAG, "onY5LockUserOtpSending");
        Y5LockService.userOtp(event.getEmail(), event.getSubject()).enqueue(new Callback<Y5LockUserOtpResponse>() {

            @Override
            public void onResponse(Call<Y5LockUserOtpResponse> call, Response<Y5LockUserOtpResponse> response) {
                // Any status other than exactly 200 becomes an error event, so a 204 reply is
                // treated as failure.
                if(response.code() != 200) {
                    App.getEventBus().post(new Y5LockUserOtpSendErrorEvent(response));
                } else {
                    App.getEventBus().post(new Y5LockUserOtpSentEvent(response));
                }
            }

            @Override
            public void onFailure(Call<Y5LockUserOtpResponse> call, Throwable e) {
                App.getEventBus().post(new Y5LockUserOtpSendErrorEvent(e));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserOtpSent(Y5LockUserOtpSentEvent event) {
        Log.i(TAG, "onY5LockUserOtpSent");
        // Shows the confirmation and lets it hide itself, then reveals the fields needed for the
        // second step.
        showLoadingAndHide("Code sent");
        llResetPassword.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserOtpSendError(Y5LockUserOtpSendErrorEvent event) {
        Log.i(TAG, "onY5LockUserOtpSendError");
        hideLoading();
        // The reset section is hidden again after a failed send, so the user must request a new
        // code first.
        llResetPassword.setVisibility(View.GONE);
        // The two checks are independent: a server reply shows its HTTP message, and a transport
        // failure shows the connectivity text.
        if (event.getResponse() != null) {
            event.getResponse().code();
            showError(event.getResponse().message());
        }

        if (event.getThrowable() != null) {
            showError(getString(R.string.error_internet));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserResetDoing(Y5LockUserResetDoingEvent event) {
        Log.i(TAG, "onY5LockUserResetDoing");
        // The values come from the event, which captured the fields when Reset was pressed.
        Y5LockService.userReset(event.getEmail(), event.getCode(), event.getPassword()).enqueue(new Callback<Y5LockUserResetResponse>() {

            @Override
            public void onResponse(Call<Y5LockUserResetResponse> call, Response<Y5LockUserResetResponse> response) {
                if(response.code() != 200) {
                    App.getEventBus().post(new Y5LockUserResetErrorEvent(response));
                } else {
                    App.getEventBus().post(new Y5LockUserResetDoneEvent(response));
                }
            }

            @Override
            public void onFailure(Call<Y5LockUserResetResponse> call, Throwable e) {
                App.getEventBus().post(new Y5LockUserResetErrorEvent(e));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserResetDone(Y5LockUserResetDoneEvent event) {
        Log.i(TAG, "onY5LockUserResetDone");
        // The message stays up for the 2500 ms delay below, then the result is set and the
        // activity finishes.
        showLoading("Reset done");
        ExecutorFactory.get().foreground().delay(() -> {
            Intent intent = new Intent();
            // The email is read from the field when the delay ends, not when the event arrived.
            intent.putExtra(Params.EMAIL, etEmail.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }, 2500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserResetError(Y5LockUserResetErrorEvent event) {
        Log.i(TAG, "onY5LockUserResetError");
        hideLoading();
        // A transport failure carries no response, so the connectivity message is shown instead.
        if (event.getResponse() != null) {
            event.getResponse().code();
            showError(event.getResponse().message());
        } else {
            showError(getString(R.string.error_internet));
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, and a second press at 1.5 s leaves; if the
        // second press comes at 2.5 s, the flag has already been cleared, so the toast shows
        // again.
        if (isBackPressed) super.onBackPressed();
        else {
            isBackPressed = true;
            showToast("Press BACK again");
            // Clears the flag after 2000 ms, ending the window for the second press.
            ExecutorFactory.get().foreground().delay(() -> isBackPressed = false, 2000);
        }
    }

    public class Params {
        /**
         * Extra key for both the prefilled email in the incoming intent and the email in the
         * result.
         */
        public static final String EMAIL = "EMAIL";
    }
}
