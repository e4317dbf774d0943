/*
 * Wraps one app-private SharedPreferences file, named by KEY, behind static getters and setters
 * for login, token and app-state values. initialize must run before any other method: the
 * preferences field starts null, and every accessor dereferences it. Each setter writes a single
 * key and commits it at once, and reset clears the session keys while keeping FIRST_START and
 * USERNAME.
 */
package com.velberio.y5lock.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedData {

    /**
     * Name of the preferences file, separate from the key names below.
     */
    private static final String KEY = "Y5LOCK_SHARED_DATA";

    public static final String FIRST_START = "FIRST_START";
    public static final String EMAIL = "EMAIL";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String TOKEN = "TOKEN";
    public static final String UID = "UID";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String EXPIRES_IN = "EXPIRES_IN";
    public static final String SCOPE = "SCOPE";
    public static final String LAST_UPDATE_DATE = "LAST_UPDATE_DATE";
    public static final String FIREBASE_INSTANCE_ID = "FIREBASE_INSTANCE_ID";
    public static final String LAST_USED_KEY_ID = "LAST_USED_KEY_ID";

    /**
     * Shared by all static methods; set once by initialize and never cleared.
     */
    private static SharedPreferences preferences;

    /**
     * Only the first call has effect; later calls keep the preferences built from the first
     * context.
     */
    public static void initialize(Context context) {
        if (preferences == null)
            preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    /**
     * Listener fires for changes made through any setter here, since all write to this same file.
     */
    public static void register(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregister(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Caller must call commit or apply on the returned editor, or the changes are not saved.
     */
    public static SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public static SharedPreferences instance() {
        return preferences;
    }

    public static boolean isFirstStart() {
        // Defaults to true, so a fresh install reports a first start until setFirstStart(false) is
        // stored.
        return instance().getBoolean(FIRST_START, true);
    }

    public static void setFirstStart(boolean value) {
        // commit writes synchronously, so the value is on disk by the time this returns.
        edit().putBoolean(FIRST_START, value).commit();
    }

    public static String getEmail() {
        return instance().getString(EMAIL, null);
    }

    public static void setEmail(String email) {
        edit().putString(EMAIL, email).commit();
    }

    public static String getUsername() {
        return instance().getString(USERNAME, null);
    }

    public static void setUsername(String username) {
        edit().putString(USERNAME, username).commit();
    }

    public static String getPassword() {
        return instance().getString(PASSWORD, null);
    }

    public static void setPassword(String password) {
        edit().putString(PASSWORD, password).commit();
    }

    public static String getToken() {
        return instance().getString(TOKEN, null);
    }

    public static void setToken(String token) {
        edit().putString(TOKEN, token).commit();
    }

    public static int getUid() {
        // -1 means no uid has been stored; getExpiresIn and getLastUsedKeyId use the same
        // sentinel.
        return instance().getInt(UID, -1);
    }

    public static void setUid(int uid) {
        edit().putInt(UID, uid).commit();
    }

    public static String getAccessToken() {
        return instance().getString(ACCESS_TOKEN, null);
    }

    public static void setAccessToken(String accessToken) {
        edit().putString(ACCESS_TOKEN, accessToken).commit();
    }

    /**
     * True only for a stored access token that is non-null and non-empty; after reset the key is
     * gone, so this returns false.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static String getRefreshToken() {
        return instance().getString(REFRESH_TOKEN, null);
    }

    public static void setRefreshToken(String refreshToken) {
        edit().putString(REFRESH_TOKEN, refreshToken).commit();
    }

    public static int getExpiresIn() {
        return instance().getInt(EXPIRES_IN, -1);
    }

    public static void setExpiresIn(int expiresIn) {
        edit().putInt(EXPIRES_IN, expiresIn).commit();
    }

    public static String getScope() {
        return instance().getString(SCOPE, null);
    }

    public static void setScope(String scope) {
        edit().putString(SCOPE, scope).commit();
    }

    public static long getLastUpdateDate() {
        // 0 when never set.
        return instance().getLong(LAST_UPDATE_DATE, 0);
    }

    public static void setLastUpdateDate(long lastUpdateDate) {
        edit().putLong(LAST_UPDATE_DATE, lastUpdateDate).commit();
    }

    public static String getFirebaseInstanceId() {
        return instance().getString(FIREBASE_INSTANCE_ID, null);
    }

    public static void setFirebaseInstanceId(String firebaseInstanceId) {
        edit().putString(FIREBASE_INSTANCE_ID, firebaseInstanceId).commit();
    }

    public static int getLastUsedKeyId() {
        return instance().getInt(LAST_USED_KEY_ID, -1);
    }

    public static void setLastUsedKeyId(int keyId) {
        edit().putInt(LAST_USED_KEY_ID, keyId).commit();
    }

    /**
     * Removes eleven keys in one commit. FIRST_START and USERNAME are not removed, so after reset
     * isFirstStart keeps its stored value and getUsername still returns the saved name.
     */
    public static void reset() {
        edit()
                .remove(EMAIL)
                .remove(PASSWORD)
                .remove(TOKEN)
                .remove(UID)
                .remove(ACCESS_TOKEN)
                .remove(REFRESH_TOKEN)
                .remove(EXPIRES_IN)
                .remove(SCOPE)
                .remove(LAST_UPDATE_DATE)
                .remove(FIREBASE_INSTANCE_ID)
                .remove(LAST_USED_KEY_ID)
                .commit();
    }
}
