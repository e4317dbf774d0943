/*
 * Static helpers used across the app: hashing and timestamps, activity and keyboard handling,
 * location and Wi-Fi checks, text casing and email checks, a blocking HTTP text fetch, store links
 * and date formatting. The methods share no state; location and settings calls are tied together
 * only through REQUEST_LOCATION.
 */
package com.velberio.y5lock.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ttlock.bl.sdk.util.DigitUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings("WeakerAccess")
public class Utils {

    /**
     * Request code passed to startActivityForResult by openLocationSettings, so the result can be
     * matched in onActivityResult.
     */
    public static final int REQUEST_LOCATION = 21;

    public static String hashMD5(String text) {
        // Delegates to DigitUtil from the lock SDK.
        return DigitUtil.getMD5(text);
    }

    /**
     * Milliseconds since the epoch; timestampString gives the same value as decimal text.
     */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    public static String timestampString() {
        return String.valueOf(timestamp());
    }

    public static void noAnimation(AppCompatActivity activity) {
        // Passing 0 for both the enter and exit animations turns off the transition for the
        // activity change just started or finished.
        activity.overridePendingTransition(0, 0);
    }

    public static void hideSoftKeyboard(final Activity activity) {
        // With no focused view there is no window token to use, so nothing is done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when location was off and the settings screen was launched; returns false
     * without launching when location is already on.
     */
    public static boolean openLocationSettings(final Activity activity) {
        if (!isLocationEnable(activity)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, REQUEST_LOCATION);
            return true;
        }
        return false;
    }

    public static boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location is enough to count as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Lowercases everything, then uppercases each word's first letter. Splitting on single spaces
     * yields empty tokens for runs of spaces; they are skipped, so "hello  WORLD" becomes "Hello
     * World". Names with inner capitals lose them: "McDonald" becomes "Mcdonald".
     */
    public static String initCap(String text) {
        String[] tokens = text.toLowerCase().split(" ");
        StringBuilder capitalized = new StringBuilder();
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token.trim())) {
                String capitalizedToken = "";
                capitalizedToken += token.substring(0, 1).toUpperCase();
                capitalizedToken += token.substring(1);
                capitalized.append(capitalizedToken).append(" ");
            }
        }

        // trim drops the trailing space appended after the last word.
        return capitalized.toString().trim();
    }

    /**
     * Blocking network read, so it must run off the foreground executor. Lines are joined with no
     * separator, so a two-line body "a" and "b" returns "ab". Any connection or read failure
     * propagates as an exception.
     */
    public static String getText(String requestUrl) throws Exception {
        URL url = new URL(requestUrl);
        URLConnection connection = url.openConnection();
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder buffer = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) buffer.append(line);
        in.close();
        return buffer.toString();
    }

    public static void openMarket(Context context) {
        String url = context.getPackageName();
        try {
            // Tries the store app's market scheme first; if no app handles it,
            // ActivityNotFoundException leads to the web URL for the same package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
        }
    }

    public static boolean isEmailValid(String email) {
        // Uses Android's built-in email pattern, and the whole string must match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static WifiInfo getWifiInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns connection info only when the Wi-Fi network is connected; otherwise null.
        if (wifiNetworkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo();
        }
        return null;
    }

    /**
     * date is in milliseconds since the epoch and is formatted in the device's default time zone.
     */
    public static String convertDate(long date, String format) {
        return DateFormat.format(format, date).toString();
    }

    public static String fullDateTime(long date) {
        // hh with a is 12-hour time: 13:05:09 shows as "01:05:09 PM".
        return convertDate(date, "yyyy-MM-dd hh:mm:ss a");
    }

    public static String shortDateTime(long date) {
        // HH is 24-hour with no seconds: the same instant shows as "13:05".
        return convertDate(date, "yyyy-MM-dd HH:mm");
    }
}
