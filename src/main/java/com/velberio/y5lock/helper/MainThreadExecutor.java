package com.velberio.y5lock.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main looper, now or after a delay.
 */
public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void delay(Runnable runnable, long milliseconds) {
        handler.postDelayed(runnable, milliseconds);
    }
}
