/*
 * Lets the user enter an emailed verification code for the email passed in the intent, sending the
 * first code automatically and allowing resends. Button clicks post "sending" or "verifying"
 * events on the app event bus. Subscriber methods here pick those up on the main thread, call the
 * server through Retrofit, and post success or error events. Other subscribers here turn those
 * into a loading message, an error, or a finish with RESULT_OK. A static flag limits the automatic
 * send to once per process, and the back button needs two presses within two seconds.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockUserOtpSendErrorEvent;
import com.velberio.y5lock.events.Y5LockUserOtpSendingEvent;
import com.velberio.y5lock.events.Y5LockUserOtpSentEvent;
import com.velberio.y5lock.events.Y5LockUserVerifiedEvent;
import com.velberio.y5lock.events.Y5LockUserVerifyErrorEvent;
import com.velberio.y5lock.events.Y5LockUserVerifyingEvent;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.Y5LockUserOtpResponse;
import com.velberio.y5lock.server.responses.Y5LockUserVerifyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VerifyActivity.class.getSimpleName();
    /**
     * Request code for callers that start this screen for a result; success is reported as
     * RESULT_OK after a short delay.
     */
    public static final int REQUEST_VERIFY = 276;

    // data
    private String email;

    // views
    private TextInputLayout tilCode;
    private EditText etCode;

    /**
     * Static, so it outlives this activity: once set, later instances in the same process skip the
     * automatic send in onStart and rely on the resend button.
     */
    private static boolean firstOtpSent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        // The email read under Params.EMAIL is passed unchanged into both the send and verify
        // requests.
        email = getIntent().getStringExtra(Params.EMAIL);
        tilCode = findViewById(R.id.tilCode);
        etCode = findViewById(R.id.etCode);
    }

    private boolean validateFields() {
        // Reset errors.
        resetErrors();

        String code = etCode.getText().toString();

        // Only emptiness is checked; any non-empty text goes to the server, which decides whether
        // the code is valid.
        if (TextUtils.isEmpty(code)) {
            tilCode.setError(getString(R.string.error_code_required));
            return false;
        }

        return true;
    }

    private void resetErrors() {
        etCode.setError(null);
        tilCode.setError(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVerify:
                verify();
                break;
            case R.id.btnResendCode:
                sendCode();
                break;
        }
    }

    private void sendCode() {
        showLoading("Sending code");
        // Goes through the bus rather than calling the server directly; onY5LockUserOtpSending
        // below performs the request.
        App.getEventBus().post(new Y5LockUserOtpSendingEvent(email, "Verification Code"));
    }

    private void verify() {
        if (!validateFields()) {
            return;
        }
        showLoading("Verifying code");
        App.getEventBus().post(new Y5LockUserVerifyingEvent(email, etCode.getText().toString()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserVerifying(Y5LockUserVerifyingEvent event) {
        Log.i(TAG, "onY5LockUserVerifying");
        // The Retrofit call runs asynchronously. Only HTTP 200 counts as verified; every other
        // status and any transport failure post the error event instead.
        Y5LockService.userVerify(event.getEmail(), event.getCode())
                .enqueue(new Callback<Y5LockUserVerifyResponse>() {
                    @Override
                    public void onResponse(Call<Y5LockUserVerifyResponse> call, Response<Y5LockUserVerifyResponse> response) {
                        if (response.code() != 200) {
                            App.getEventBus().post(new Y5LockUserVerifyErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5LockUserVerifiedEvent(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Y5LockUserVerifyResponse> call, Throwable t) {
                        App.getEventBus().post(new Y5LockUserVerifyErrorEvent(t));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserVerified(Y5LockUserVerifiedEvent event) {
        Log.i(TAG, "onY5LockUserVerified");
        // Keeps the loading view up with a success message for 2500 ms before returning RESULT_OK
        // and closing.
        showLoading("Verification done");
        ExecutorFactory.get().foreground().delay(() -> {
            setResult(RESULT_OK);
            finish();
        }, 2500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserVerifyError(Y5LockUserVerifyErrorEvent event) {
        Log.i(TAG, "onY5LockUserVerifyError");
        // Both rejected codes and network failures land here, so the user sees the invalid-code
        // message in either case.
        tilCode.setError(getString(R.string.error_invalid_code));
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserOtpSending(Y5LockUserOtpSendingEvent event) {
        Log.i(TAG, "onY5LockUserOtpSending");
        Y5LockService.userOtp(event.getEmail(), event.getSubject())
                .enqueue(new Callback<Y5LockUserOtpResponse>() {
                    @Override
                    public void onResponse(Call<Y5LockUserOtpResponse> call, Response<Y5LockUserOtpResponse> response) {
                        if (response.code() != 200) {
                            App.getEventBus().post(new Y5LockUserOtpSendErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5LockUserOtpSentEvent(response));
                            // Records that a code went out, so onStart does not send another.
                            firstOtpSent = true;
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
        showLoadingAndHide("Code sent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserOtpSendError(Y5LockUserOtpSendErrorEvent event) {
        Log.i(TAG, "onY5LockUserOtpSendError");
        hideLoading();
        // A non-200 reply shows the server's HTTP status message, while a transport failure shows
        // the generic internet error.
        if (event.getResponse() != null) {
            event.getResponse().code();
            showError(event.getResponse().message());
        }
        if (event.getThrowable() != null) {
            showError(getString(R.string.error_internet));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background. The flag is set at once,
        // before the server answers, so a failed first send is not retried automatically.
        if (!firstOtpSent) {
            sendCode();
            firstOtpSent = true;
        }
    }

    private boolean isBackPressed = false;

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows a toast. A second press within 2000 ms,
        // before the delayed reset runs, performs the normal back.
        if (isBackPressed) {
            super.onBackPressed();
        } else {
            isBackPressed = true;
            showToast("Press BACK again");
            ExecutorFactory.get().foreground().delay(() -> {
                isBackPressed = false;
            }, 2000);
        }
    }

    /**
     * Holds the intent extra key that callers must use when starting this screen.
     */
    public class Params {
        public static final String EMAIL = "EMAIL";
    }
}
