/*
 * Signs a user in with email and password, then stores the returned credentials and opens the main
 * screen. On creation it first clears any stored session: each stored key is unregistered from
 * push messaging, keys and key pairs are deleted from the database, and shared data is reset. A
 * login click validates the fields, shows a loader and posts a "doing" event. Its subscriber makes
 * the sign-in call, and the call's callback posts a done or error event, so the request and its
 * outcome all pass through the app event bus on the main thread. Results from the register, reset
 * and verify screens refill the fields and may retry the login after a delay.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockUserSigninDoingEvent;
import com.velberio.y5lock.events.Y5LockUserSigninDoneEvent;
import com.velberio.y5lock.events.Y5LockUserSigninErrorEvent;
import com.velberio.y5lock.firebase.MessagingService;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "LoginActivity";

  /**
   * Intent extra keys read by setValues; the start methods below write the same "EMAIL" key as a
   * literal.
   */
  public class Params {
    public static final String EMAIL = "EMAIL";
    public static final String PASSWORD = "PASSWORD";
  }

  private TextInputLayout tilEmail;
  private EditText etEmail;

  private TextInputLayout tilPassword;
  private EditText etPassword;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    MessagingService.generateInstanceId();

    tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
    etEmail = (EditText) findViewById(R.id.etEmail);

    tilPassword = (TextInputLayout) findViewById(R.id.tilPassword);
    etPassword = (EditText) findViewById(R.id.etPassword);

    // Prefills the fields from the launching intent, and from result intents in onActivityResult.
    setValues(getIntent());

    // a previous session is cleared before signing in again
    if (SharedData.isLoggedIn()) {
      // The keys are read before they are deleted so that each one can first be unregistered from
      // push messaging.
      final ArrayList<EkeyKeyResponse> list = App.getDatabase().selectKeys();
      for (final EkeyKeyResponse key : list) {
        MessagingService.firebaseUnregister(key);
      }

      App.getDatabase().deleteKeys();
      App.getDatabase().deleteKeyPairs();
      SharedData.reset();
    }
  }

  private void setValues(final Intent intent) {
    etEmail.setText(intent.getStringExtra(Params.EMAIL));
    etPassword.setText(intent.getStringExtra(Params.PASSWORD));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnLogin:
        doLogin();
        break;
      case R.id.btnCreateAccount:
        startRegisterActivity();
        break;
      case R.id.btnResetPassword:
        startResetAcivity();
        break;
      default:
        break;
    }
  }

  /**
   * Checks the email first, then the password, and returns at the first failure, so at most one
   * error is shown. For example, an empty email with a 3-character password flags only the email.
   * A password needs at least 6 characters: "12345" fails and "123456" passes.
   */
  private boolean validateFields() {
    // Clears errors from an earlier attempt so a field that is now valid does not keep its old
    // message.
    resetErrors();

    final String email = etEmail.getText().toString();
    final String password = etPassword.getText().toString();

    if (TextUtils.isEmpty(email)) {
      tilEmail.setError(getString(R.string.error_email_required));
      return false;
    } else if (!Utils.isEmailValid(email)) {
      tilEmail.setError(getString(R.string.error_invalid_email));
      return false;
    }

    if (TextUtils.isEmpty(password)) {
      tilPassword.setError(getString(R.string.error_password_required));
      return false;
    } else if (!(password.length() >= 6)) {
      tilPassword.setError(getString(R.string.error_password_range));
      return false;
    }

    return true;
  }

  private void resetErrors() {
    tilEmail.setError(null);
    tilPassword.setError(null);
  }

  private void doLogin() {
    if (!validateFields()) return;
    showLoading("Login");

    // No request is sent here; the subscriber below makes the network call when it receives this
    // event.
    App.getEventBus().post(new Y5LockUserSigninDoingEvent(etEmail.getText().toString(),
        etPassword.getText().toString()));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockUserSigninDoing(final Y5LockUserSigninDoingEvent event) {
    Log.i(TAG, "onY5LockUserSigninDoing");

    Y5LockService.userSignin(event.getEmail(), event.getPassword()).enqueue(
        new Callback<Y5LockUserSigninResponse>() {
          @Override
          public void onResponse(Call<Y5LockUserSigninResponse> call,
                                 Response<Y5LockUserSigninResponse> response) {
            // Any status other than 200, including other 2xx codes, is routed to
            // onY5LockUserSigninError.
            if (response.code() != 200) {
              App.getEventBus().post(new Y5LockUserSigninErrorEvent(response));
            } else {
              App.getEventBus().post(new Y5LockUserSigninDoneEvent(response));
            }
          }

          @Override
          public void onFailure(Call<Y5LockUserSigninResponse> call, Throwable t) {
            App.getEventBus().post(new Y5LockUserSigninErrorEvent(t));
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockUserSigninDone(final Y5LockUserSigninDoneEvent event) {
    Log.i(TAG, "onY5LockUserSigninDone");
    // Reached only for a 200 response; the loader is not hidden because grabAccessToken finishes
    // this activity.
    grabAccessToken(event.getResponse().body());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockUserSigninError(final Y5LockUserSigninErrorEvent event) {
    Log.i(TAG, "onY5LockUserSigninError");
    hideLoading();

    // An error event carries either an HTTP response or a throwable, and each check below handles
    // one of them. A 403 opens verification for the typed email, and an OK result from that screen
    // retries the login. Codes other than 403 and 404 show the response's status message.
    if (event.getResponse() != null) {
      switch (event.getResponse().code()) {
        case 403:
          startVerifyActivity();
          break;
        case 404:
          showError("Email is not registered");
          break;
        default:
          showError(event.getResponse().message());
          break;
      }
    }

    if (event.getThrowable() != null) {
      // A throwable means the call itself failed, so a generic connectivity message is shown
      // instead.
      showError(getString(R.string.error_internet));
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are ignored, leaving the fields and the loader as they were.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case RegisterActivity.REQUEST_REGISTER: {
          showLoading();

          // Fills the fields from the registration result, then waits 2500 ms on the foreground
          // executor before doLogin validates them and posts the sign-in event.
          setValues(data);
          ExecutorFactory
              .get()
              .foreground()
              .delay(this::doLogin, 2500);
        }
        break;
        case ResetActivity.REQUEST_RESET: {
          // Only the fields are refilled and the loader hidden; the user has to press login again.
          setValues(data);
          hideLoading();
        }
        break;
        case VerifyActivity.REQUEST_VERIFY: {
          // The fields are not refilled, so the retry after 2500 ms uses whatever the user had
          // typed.
          showLoading();
          ExecutorFactory
              .get()
              .foreground()
              .delay(this::doLogin, 2500);
        }
      }
    }
  }

  /**
   * Copies each credential field of the sign-in response into shared data, then opens the main
   * screen. finish() removes this screen from the back stack.
   */
  private void grabAccessToken(final Y5LockUserSigninResponse response) {
    SharedData.setEmail(response.getEmail());
    SharedData.setUsername(response.getUsername());
    SharedData.setPassword(response.getPassword());
    SharedData.setToken(response.getToken());
    SharedData.setUid(response.getUid());
    SharedData.setAccessToken(response.getAccessToken());
    SharedData.setRefreshToken(response.getRefreshToken());
    SharedData.setExpiresIn(response.getExpiresIn());
    SharedData.setScope(response.getScope());
    startMainActivity();
  }

  private void startVerifyActivity() {
    final Intent intent = new Intent(this, VerifyActivity.class);
    // Passes the typed email on so the next screen can use it.
    intent.putExtra("EMAIL", etEmail.getText().toString());
    startActivityForResult(intent, VerifyActivity.REQUEST_VERIFY);
  }

  private void startRegisterActivity() {
    final Intent intent = new Intent(this, RegisterActivity.class);
    intent.putExtra("EMAIL", etEmail.getText().toString());
    startActivityForResult(intent, RegisterActivity.REQUEST_REGISTER);
  }

  private void startResetAcivity() {
    final Intent intent = new Intent(this, ResetActivity.class);
    intent.putExtra("EMAIL", etEmail.getText().toString());
    startActivityForResult(intent, ResetActivity.REQUEST_RESET);
  }

  private void startMainActivity() {
    final Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }
}
