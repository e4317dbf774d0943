/*
 * Builds, on first use, one Retrofit instance bound to Config.TTLOCK_BASE_URL, with a Gson
 * converter and an OkHttpClient whose read timeout is 30 seconds. It then hands out typed proxies
 * of the TTLock interfaces created from that instance. Every public getter goes through getClient,
 * so the first getter call fixes the base URL and client settings for every later one. The proxies
 * only build Call objects; TTLockService supplies their arguments.
 */
package com.velberio.y5lock.server;

import com.velberio.y5lock.Config;
import com.velberio.y5lock.server.interfaces.TTLockEkeyInterface;
import com.velberio.y5lock.server.interfaces.TTLockFingerprintInterface;
import com.velberio.y5lock.server.interfaces.TTLockGatewayInterface;
import com.velberio.y5lock.server.interfaces.TTLockICCardInterface;
import com.velberio.y5lock.server.interfaces.TTLockLockInterface;
import com.velberio.y5lock.server.interfaces.TTLockOauth2Interface;
import com.velberio.y5lock.server.interfaces.TTLockPasscodeInterface;
import com.velberio.y5lock.server.interfaces.TTLockRecordInterface;
import com.velberio.y5lock.server.interfaces.TTLockUserInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TTLockCloud {
    /**
     * Once set, this is kept for the life of the class and nothing here resets it, so a later
     * change to Config.TTLOCK_BASE_URL is not picked up.
     */
    private static Retrofit retrofit;
    /**
     * Shared by every proxy made from retrofit, so all TTLock requests use its 30-second read
     * timeout and its connection pool.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Builds the OkHttpClient before the Retrofit so that client(...) receives a non-null
     * instance. Only a call that finds a field still null builds anything.
     */
    private static Retrofit getClient() {
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient.Builder().readTimeout(30L, TimeUnit.SECONDS).build();

        // Retrofit.Builder rejects a base URL whose path does not end in a slash, so a malformed
        // Config value shows up here as an IllegalArgumentException on the first getter call.
        if (retrofit == null)
            retrofit = new Retrofit.Builder().baseUrl(Config.TTLOCK_BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();

        return retrofit;
    }

    /**
     * Each getter returns a new proxy from create; the proxies differ only in the interface they
     * implement and share the single Retrofit and OkHttpClient.
     */
    public static TTLockOauth2Interface getOauth2Interface() {
        return getClient().create(TTLockOauth2Interface.class);
    }

    public static TTLockUserInterface getUserInterface() {
        return getClient().create(TTLockUserInterface.class);
    }

    public static TTLockLockInterface getLockInterface() {
        return getClient().create(TTLockLockInterface.class);
    }

    public static TTLockEkeyInterface getEkeyInterface() {
        return getClient().create(TTLockEkeyInterface.class);
    }

    public static TTLockPasscodeInterface getPasscodeInterface() {
        return getClient().create(TTLockPasscodeInterface.class);
    }

    public static TTLockRecordInterface getRecordInterface() {
        return getClient().create(TTLockRecordInterface.class);
    }

    public static TTLockGatewayInterface getGatewayInterface() {
        return getClient().create(TTLockGatewayInterface.class);
    }

    public static TTLockICCardInterface getICCardInterface() {
        return getClient().create(TTLockICCardInterface.class);
    }

    public static TTLockFingerprintInterface getFingerprintInterface() {
        return getClient().create(TTLockFingerprintInterface.class);
    }
}
