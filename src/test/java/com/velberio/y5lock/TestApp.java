package com.velberio.y5lock;

import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.server.TTLockCloud;
import com.velberio.y5lock.server.Y5LockCloud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import retrofit2.Retrofit;

/**
 * The App under Robolectric (which takes Test + the application's name from the tests). On a
 * device Retrofit answers enqueued calls on the main thread; under Robolectric's JVM it finds no
 * Android platform and answers on its own threads, so this gives both clouds the main thread as
 * a device does.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        answerOnMainThread(TTLockCloud.class);
        answerOnMainThread(Y5LockCloud.class);
    }

    private static void answerOnMainThread(Class<?> cloud) {
        try {
            Method getClient = cloud.getDeclaredMethod("getClient");
            getClient.setAccessible(true);
            Retrofit retrofit = (Retrofit) getClient.invoke(null);
            Field field = cloud.getDeclaredField("retrofit");
            field.setAccessible(true);
            field.set(null, retrofit.newBuilder().callbackExecutor(ExecutorFactory.get().foreground()).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
