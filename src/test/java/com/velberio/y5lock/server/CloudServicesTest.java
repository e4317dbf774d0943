/*
 * Tests the cloud clients against the StandInServer backend: Y5LockService for accounts, and
 * TTLockService for locks, keys and passcodes. SharedData holds the access token, and the calls
 * act as whichever user's token it holds, so tests switch users by calling setAccessToken. Every
 * test works with fresh addresses from newEmail. The plain Application config keeps the app's own
 * application class out of these runs.
 */
package com.velberio.y5lock.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.EkeySendResponse;
import com.velberio.y5lock.server.responses.EkeySyncDataResponse;
import com.velberio.y5lock.server.responses.LockKeyListItemResponse;
import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.PasscodeGetResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import retrofit2.Response;
import standin.StandInServer;

import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudServicesTest {

    /**
     * Gives tests the backend's view, such as the last verification code mailed to an address.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.startOnce();
        // Initialized before each test because the service calls read the token from SharedData.
        SharedData.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signUpVerifyAndSignInGiveTheLockCloudCredentials() throws IOException {
        String email = newEmail();
        Y5LockUserSigninResponse user = signedIn(email);

        assertEquals(email, user.getEmail());
        assertNotNull(user.getAccessToken());
        assertTrue(user.getUid() > 0);
        // Looking the user up by email gives back the username that sign-in returned.
        assertEquals(user.getUsername(), Y5LockService.userGetByEmail(email).execute().body().getUsername());
    }

    @Test
    public void signInBeforeVerificationAnswers403AndAWrongPassword401() throws IOException {
        String email = newEmail();
        Y5LockService.userSignup(email, "secret1").execute();
        // An account that exists but is not verified gets 403, while an address never signed up
        // gets 404.
        assertEquals(403, Y5LockService.userSignin(email, "secret1").execute().code());
        assertEquals(404, Y5LockService.userSignin(newEmail(), "secret1").execute().code());

        // Requests a code, which the backend records. Verifying with anything other than that code
        // gets 400.
        Y5LockService.userOtp(email, "Verification Code").execute();
        assertEquals(400, Y5LockService.userVerify(email, "not-the-code").execute().code());
        Y5LockService.userVerify(email, server.backend().lastCode(email)).execute();
        // Once verified, only the password matters, and a wrong one gets 401.
        assertEquals(401, Y5LockService.userSignin(email, "wrong1").execute().code());
    }

    @Test
    public void anInitializedLockComesBackFromSync() throws IOException {
        signedIn(newEmail());
        int lockId = registeredLock("Y5_TEST");

        // A new account with one registered lock syncs exactly one key, which is admin and has the
        // backend's key and protocol version 3.
        EkeySyncDataResponse sync = TTLockService.ekeySyncData(0).execute().body();
        assertEquals(1, sync.getKeyList().size());
        EkeyKeyResponse key = sync.getKeyList().get(0);
        assertEquals(lockId, key.getLockId());
        assertTrue(key.isAdmin());
        assertEquals("lock-key", key.getLockKey());
        assertEquals(3, key.getLockVersion().getProtocolVersion());
    }

    @Test
    public void aSentKeyShowsInTheLocksKeysAndInTheReceiversSync() throws IOException {
        // The receiver signs in first and its token is kept. The second signedIn makes the lock
        // owner the current user.
        String receiver = signedIn(newEmail()).getUsername();
        String receiverToken = SharedData.getAccessToken();
        signedIn(newEmail());
        int lockId = registeredLock("Y5_TEST");

        // The key goes to the receiver's username. The later list and sync calls must then show
        // the same key id and lock.
        Response<EkeySendResponse> sent = TTLockService.ekeySend(lockId, receiver, 0, 0, "door", 1).execute();
        assertFalse(TTLockService.isError(sent));
        LockKeyListItemResponse listed = TTLockService.lockListKey(1, 100, lockId).execute().body().list.get(0);
        assertEquals(receiver, listed.getUsername());
        assertEquals(sent.body().keyId, listed.getKeyId());

        // Switching to the receiver's token makes the sync run as the receiver, who gets a
        // non-admin key with remote unlocking enabled.
        SharedData.setAccessToken(receiverToken);
        EkeyKeyResponse key = TTLockService.ekeySyncData(0).execute().body().getKeyList().get(0);
        assertEquals(lockId, key.getLockId());
        assertFalse(key.isAdmin());
        assertTrue(key.isRemoteEnable());
    }

    @Test
    public void aPasscodeFromTheCloudShowsInTheLocksPasscodes() throws IOException {
        signedIn(newEmail());
        int lockId = registeredLock("Y5_TEST");

        PasscodeGetResponse got = TTLockService.passcodeGet(lockId, 4, 2, "Home", 0, 0).execute().body();
        // A generated passcode is expected to be 6 to 9 digits. The lock's passcode list must then
        // show it with the given name.
        assertTrue(got.getKeyboardPwd().matches("\\d{6,9}"));
        LockListItemKeyboardPwdResponse listed = TTLockService.lockListKeyboardPwd(lockId, 1, 100).execute().body().list.get(0);
        assertEquals(got.getKeyboardPwd(), listed.getKeyboardPwd());
        assertEquals("Home", listed.getKeyboardPwdName());
    }

    @Test
    public void isErrorReadsTheErrcode() throws IOException {
        signedIn(newEmail());
        int lockId = registeredLock("Y5_TEST");
        assertFalse(TTLockService.isError(TTLockService.lockRename(lockId, "Front").execute()));

        // With an unknown token the call still answers HTTP 200. isError therefore has to read the
        // error out of the body rather than the status code.
        SharedData.setAccessToken("expired");
        Response<?> refused = TTLockService.lockRename(lockId, "Back").execute();
        assertEquals(200, refused.code());
        assertTrue(TTLockService.isError(refused));
    }
}
