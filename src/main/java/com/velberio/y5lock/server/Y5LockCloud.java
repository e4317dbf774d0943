/*
 * Lazily builds a separate Retrofit and OkHttpClient pair for Config.Y5LOCK_BASE_URL and creates
 * the user and Firebase proxies from it. It uses the same Gson converter and 30-second read
 * timeout as TTLockCloud.
 */
package com.velberio.y5lock.server;

import com.velberio.y5lock.Config;
import com.velberio.y5lock.server.interfaces.Y5LockFirebaseInterface;
import com.velberio.y5lock.server.interfaces.Y5LockUserInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Y5LockCloud {
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * These static fields are distinct from TTLockCloud's, so the two back ends share no client or
     * connection pool.
     */
    private static Retrofit getClient() {
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient.Builder().readTimeout(30L, TimeUnit.SECONDS).build();

        if (retrofit == null)
            retrofit = new Retrofit.Builder().baseUrl(Config.Y5LOCK_BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();

        return retrofit;
    }

    public static Y5LockUserInterface getUserInterface() {
        return getClient().create(Y5LockUserInterface.class);
    }

    public static Y5LockFirebaseInterface getFirebaseInterface() {
        return getClient().create(Y5LockFirebaseInterface.class);
    }
}
