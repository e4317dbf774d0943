/*
 * Forwards each Y5Lock user and Firebase request to the proxies from Y5LockCloud and returns the
 * unsent Call. Unlike TTLockService, no method here adds a client id or a timestamp. The user
 * methods pass their arguments exactly as given.
 */
package com.velberio.y5lock.server;

import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.responses.Y5LockFirebaseResponse;
import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;
import com.velberio.y5lock.server.responses.Y5LockUserOtpResponse;
import com.velberio.y5lock.server.responses.Y5LockUserResetResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSignupResponse;
import com.velberio.y5lock.server.responses.Y5LockUserVerifyResponse;

import retrofit2.Call;

public class Y5LockService {
    private static final String TAG = "Y5LockService";

    /**
     * The password goes out as given, not through DigitUtil.getMD5 as TTLockService.userRegister
     * does.
     */
    public static Call<Y5LockUserSignupResponse> userSignup(String username, String password) {
        return Y5LockCloud.getUserInterface().userSignup(username, password);
    }

    public static Call<Y5LockUserSigninResponse> userSignin(String username, String password) {
        return Y5LockCloud.getUserInterface().userSignin(username, password);
    }

    /**
     * type is forwarded as a String; this class does not restrict its values.
     */
    public static Call<Y5LockUserOtpResponse> userOtp(String username, String type) {
        return Y5LockCloud.getUserInterface().userOtp(username, type);
    }

    public static Call<Y5LockUserVerifyResponse> userVerify(String username, String code) {
        return Y5LockCloud.getUserInterface().userVerify(username, code);
    }

    /**
     * Takes the code and the new password together in one request; nothing here ties it to an
     * earlier userOtp or userVerify call.
     */
    public static Call<Y5LockUserResetResponse> userReset(String username, String code, String password) {
        return Y5LockCloud.getUserInterface().userReset(username, code, password);
    }

    public static Call<Y5LockUserGetResponse> userGetByUsername(String username) {
        return Y5LockCloud.getUserInterface().userGetByUsername(username);
    }

    /**
     * Returns the same response type as userGetByUsername, so callers can handle both lookups
     * alike.
     */
    public static Call<Y5LockUserGetResponse> userGetByEmail(String email) {
        return Y5LockCloud.getUserInterface().userGetByEmail(email);
    }

    /**
     * The only Y5Lock method that reads SharedData.getAccessToken(). It reads the token when
     * invoked, so it carries whatever token is held at that moment.
     */
    public static Call<Y5LockFirebaseResponse> firebaseRegister(String firebaseToken, int lockId) {
        return Y5LockCloud.getFirebaseInterface().firebaseRegister(firebaseToken, SharedData.getAccessToken(), lockId);
    }

    /**
     * Needs only the registration id, with no token.
     */
    public static Call<Y5LockFirebaseResponse> firebaseUnregister(int registrationId) {
        return Y5LockCloud.getFirebaseInterface().firebaseUnregister(registrationId);
    }
}
