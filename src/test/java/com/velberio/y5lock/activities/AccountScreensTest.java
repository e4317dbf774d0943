/*
 * Robolectric tests drive the account screens (login, register, verify, reset, user and help) by
 * typing into fields and clicking buttons through the Screens helpers. They then check the next
 * started Intent, the values kept in SharedData and the backend of the StandInServer taken in
 * setUp. TestCloud supplies fresh emails, signed-in accounts, locks and keys, and waitUntil polls
 * for results that arrive after network calls. Several tests chain screens by hand: they build
 * each activity from the Intent the previous one started and feed results back with receiveResult,
 * so their steps follow the app's own navigation order.
 */
package com.velberio.y5lock.activities;

import static com.velberio.y5lock.Screens.click;
import static com.velberio.y5lock.Screens.error;
import static com.velberio.y5lock.Screens.loadingText;
import static com.velberio.y5lock.Screens.nextStarted;
import static com.velberio.y5lock.Screens.type;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.firebase.MessagingService;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.Y5LockCloud;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Runs TestCloud.endScreens after every test, whatever its outcome.
     */
    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    private StandInServer server;

    /**
     * Every test reads sent codes and push registrations through this server's backend().
     */
    @Before
    public void setUp() {
        server = StandInServer.startOnce();
    }

    /**
     * Builds LoginActivity through its full setup lifecycle and returns the live instance.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only fills both fields and clicks login; it does not wait, so callers poll loadingText or
     * take nextStarted afterwards.
     */
    private static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
    }

    /**
     * Polls until the backend holds a code for the email that differs from previous, so a resent
     * code is not mistaken for the one sent earlier; with previous null, any stored code ends the
     * wait.
     */
    private String codeAfter(String email, String previous) {
        waitUntil(() -> server.backend().lastCode(email) != null && !server.backend().lastCode(email).equals(previous));
        return server.backend().lastCode(email);
    }

    @Test
    public void signingInKeepsTheCredentialsAndOpensTheKeyList() throws IOException {
        String email = newEmail();
        // The sign-in below uses secret1, so it succeeds only if signedIn made the account with
        // that password; its username is what login must store.
        String username = signedIn(email).getUsername();
        LoginActivity login = login();
        assertFalse(SharedData.isLoggedIn());

        signIn(login, email, "secret1");

        // Success starts MainActivity and stores the email, the username and the logged-in flag.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(email, SharedData.getEmail());
        assertEquals(username, SharedData.getUsername());
        assertTrue(SharedData.isLoggedIn());
    }

    @Test
    public void anUnknownEmailIsNotRegisteredAndAnUnverifiedOneGoesToVerification() throws IOException {
        LoginActivity login = login();
        signIn(login, newEmail(), "secret1");
        // An email that was never signed up gets the not-registered message in the loading text.
        waitUntil(() -> "Email is not registered".equals(loadingText(login)));

        String unverified = newEmail();
        // Signing up straight through Y5LockService, without verifying, leaves the account
        // unverified, so login must send it to VerifyActivity with the email in the EMAIL extra.
        Y5LockService.userSignup(unverified, "secret1").execute();
        LoginActivity again = login();
        signIn(again, unverified, "secret1");
        Intent verify = nextStarted(again);
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(unverified, verify.getStringExtra("EMAIL"));
    }

    @Test
    public void withoutANetworkSigningInShowsTheInternetError() throws Exception {
        // Swaps the static retrofit of Y5LockCloud for one aimed at localhost port 1, where the
        // test expects no connection, so the sign-in call fails with the internet error.
        Field field = Y5LockCloud.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Object reachable = field.get(null);
        field.set(null, new Retrofit.Builder().baseUrl("http://localhost:1/").addConverterFactory(GsonConverterFactory.create()).build());
        try {
            LoginActivity login = login();
            signIn(login, newEmail(), "secret1");
            waitUntil(() -> "No internet connection".equals(loadingText(login)));
        } finally {
            // Restores the saved Retrofit even if the test fails, so later tests reach the server
            // again.
            field.set(null, reachable);
        }
    }

    @Test
    public void registeringVerifiesTheCodeAndSignsIn() {
        String email = newEmail();
        LoginActivity login = login();
        type(login, R.id.etEmail, email);
        // The typed email travels to RegisterActivity, which must show it prefilled.
        click(login, R.id.btnCreateAccount);
        Intent toRegister = nextStarted(login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        assertEquals(email, ((TextView) register.findViewById(R.id.etEmail)).getText().toString());
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etConfirmPassword, "secret1");
        click(register, R.id.btnRegister);

        Intent toVerify = nextStarted(register);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, toVerify).setup().get();
        // Waits for the code sent when VerifyActivity starts, then records it so the resent code
        // can be told apart from it.
        waitUntil(() -> !"Sending code".equals(loadingText(verify)));
        String sentOnStart = server.backend().lastCode(email);
        click(verify, R.id.btnResendCode);
        String resent = codeAfter(email, sentOnStart);
        type(verify, R.id.etCode, resent);
        click(verify, R.id.btnVerify);
        waitUntil(verify::isFinishing);
        // A correct code finishes VerifyActivity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // A cancelled verification must not finish register and must clear its loading text; idle
        // runs the queued main-looper work before the check.
        shadowOf(register).receiveResult(toVerify, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loadingText(register));
        // An OK verification finishes register, whose result intent, handed to login, opens
        // MainActivity and stores the email.
        shadowOf(register).receiveResult(toVerify, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(email, SharedData.getEmail());
    }

    @Test
    public void aResetPasswordSignsInAfterwards() throws IOException {
        String email = newEmail();
        signedIn(email);
        LoginActivity login = login();
        type(login, R.id.etEmail, email);
        click(login, R.id.btnResetPassword);
        Intent toReset = nextStarted(login);
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, toReset).setup().get();

        click(reset, R.id.btnSendCode);
        // The code, password and confirmation fields only appear once the code has been sent.
        waitUntil(() -> reset.findViewById(R.id.llResetPassword).getVisibility() == View.VISIBLE);
        type(reset, R.id.etCode, server.backend().lastCode(email));
        type(reset, R.id.etPassword, "changed1");
        type(reset, R.id.etConfirmPassword, "changed1");
        click(reset, R.id.btnReset);
        waitUntil(reset::isFinishing);

        // After login gets the reset result, signing in with the new password proves the change
        // was saved.
        shadowOf(login).receiveResult(toReset, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        signIn(login, email, "changed1");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void theFormsRefuseABadEmailAShortPasswordAMismatchAndAWrongCode() throws IOException {
        LoginActivity login = login();
        // These errors are set before any network call, so they are checked at once without
        // waiting.
        signIn(login, "not-an-email", "secret1");
        assertEquals("Invalid email", error(login, R.id.tilEmail).toString());
        // A fresh valid email, so only the five-character password is at fault.
        signIn(login, newEmail(), "short");
        assertEquals("Password must be at least 6 characters", error(login, R.id.tilPassword).toString());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("EMAIL", newEmail())).setup().get();
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etConfirmPassword, "secret2");
        click(register, R.id.btnRegister);
        assertEquals("Must be same as password", error(register, R.id.tilConfirmPassword).toString());

        String email = newEmail();
        // The wrong code is only refused by the server, so the check polls; String.valueOf turns a
        // still unset error into text instead of failing.
        Y5LockService.userSignup(email, "secret1").execute();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, new Intent().putExtra("EMAIL", email)).setup().get();
        type(verify, R.id.etCode, "000000x");
        click(verify, R.id.btnVerify);
        waitUntil(() -> "Invalid code".equals(String.valueOf(error(verify, R.id.tilCode))));
    }

    @Test
    public void logOutReturnsToLoginWhichForgetsTheKeysAndTheirPushIds() throws IOException {
        String email = newEmail();
        signedIn(email);
        // The lock's key is registered for push; 0 means no client id is stored yet, so the test
        // waits for a real one and keeps it.
        EkeyKeyResponse key = storedKey(registeredLock("Y5_HOME"));
        MessagingService.generateInstanceId();
        MessagingService.firebaseRegister(key);
        waitUntil(() -> App.getDatabase().getFirebaseClientId(key) != 0);
        int registration = App.getDatabase().getFirebaseClientId(key);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(email, ((TextView) user.findViewById(R.id.tvEmail)).getText().toString());

        click(user, R.id.btnLogout);
        Intent toLogin = nextStarted(user);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Logout must start login with FLAG_ACTIVITY_CLEAR_TASK set.
        assertNotEquals(0, toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Starting LoginActivity from the logout intent must remove the push registration from the
        // backend, leave no stored keys and clear the logged-in flag.
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        waitUntil(() -> !server.backend().registrations().containsKey(registration));
        assertTrue(App.getDatabase().selectKeys().isEmpty());
        assertFalse(SharedData.isLoggedIn());
    }

    @Test
    public void helpShowsTheManual() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        // HelpActivity loads the manual into its WebView.
        assertEquals("https://www.docs.example/user-manuals/", shadowOf((WebView) help.findViewById(R.id.wbViewer)).getLastLoadedUrl());
    }
}
