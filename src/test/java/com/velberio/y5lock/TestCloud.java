package com.velberio.y5lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.entity.LockVersion;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockInitializeResponse;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.events.FoundDeviceEvent;
import com.velberio.y5lock.events.Y5LockInitializedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import standin.StandInServer;

/** Test helpers: users on the stand-in server, and waiting while the main looper runs. */
public final class TestCloud {

    private TestCloud() {
    }

    public static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Signs up, verifies with the code that the server logged and signs in, keeping the credentials as LoginActivity does. */
    public static Y5LockUserSigninResponse signedIn(String email) throws IOException {
        StandInServer server = StandInServer.startOnce();
        assertEquals(200, Y5LockService.userSignup(email, "secret1").execute().code());
        assertEquals(200, Y5LockService.userOtp(email, "Verification Code").execute().code());
        assertEquals(200, Y5LockService.userVerify(email, server.backend().lastCode(email)).execute().code());
        Response<Y5LockUserSigninResponse> signin = Y5LockService.userSignin(email, "secret1").execute();
        assertEquals(200, signin.code());
        SharedData.setEmail(email);
        SharedData.setUsername(signin.body().getUsername());
        SharedData.setPassword(signin.body().getPassword());
        SharedData.setUid(signin.body().getUid());
        SharedData.setAccessToken(signin.body().getAccessToken());
        return signin.body();
    }

    /** A lock registered with the cloud from lock data, as initialization does, for the signed-in user; answers its id. */
    public static int registeredLock(String alias) throws IOException {
        LockData data = new LockData();
        data.lockName = alias;
        data.lockMac = "AA:BB:CC:" + UUID.randomUUID().toString().substring(0, 8).toUpperCase().replaceAll("(..)(..)(..)(..)", "$1:$2:$3");
        data.lockKey = "lock-key";
        data.aesKeyStr = "aes";
        data.adminPwd = "admin";
        data.specialValue = 1;
        data.lockVersion = new LockVersion((byte) 5, (byte) 3, (byte) 1, (short) 1, (short) 1);
        Response<LockInitializeResponse> response = TTLockService.lockInitialize(data).execute();
        assertFalse(TTLockService.isError(response));
        return response.body().getLockId();
    }

    /** Records every event posted on the app's event bus from now on. */
    public static BlockingQueue<Object> recordEvents() {
        Recorder recorder = new Recorder();
        App.getEventBus().register(recorder);
        return recorder.events;
    }

    /** An event bus subscriber that keeps what it receives. */
    public static class Recorder {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    /** Scans for the named simulated lock and initializes it through the app's agent; answers the new lock's id. */
    public static int initializedLock(String name) {
        BlockingQueue<Object> events = recordEvents();
        App.getY5LockAgent().getInstance().startBTDeviceScan();
        ExtendedBluetoothDevice device;
        do {
            device = next(events, FoundDeviceEvent.class).getDevice();
        } while (!device.getName().equals(name));
        App.getY5LockAgent().getInstance().stopBTDeviceScan();
        App.getY5LockAgent().initialize(device);
        int lockId = next(events, Y5LockInitializedEvent.class).getResponse().body().getLockId();
        App.getY5LockAgent().disconnect();
        waitUntil(() -> App.getY5LockSession().getDevice() == null);
        return lockId;
    }

    /** Syncs the signed-in user's keys into the database, as MainActivity does, and answers the key to the lock. */
    public static EkeyKeyResponse storedKey(int lockId) throws IOException {
        App.getDatabase().deleteKeys();
        App.getDatabase().insertKeys(TTLockService.ekeySyncData(0).execute().body());
        return App.getDatabase().selectKeyByLockId(lockId);
    }

    /**
     * Ends a test's screens as the process would: drops the lock link that the test's agent holds,
     * and gives the next test's App a new event bus, so that no screen of this test answers there.
     */
    public static void endScreens() throws ReflectiveOperationException, InterruptedException {
        App.getY5LockAgent().disconnect();
        Thread.sleep(100);
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /** Pulls a screen's list to refresh while the session has expired, and waits until the refresh ends. */
    public static void pullWithExpiredSession(SwipeRefreshLayout pull, SwipeRefreshLayout.OnRefreshListener screen) {
        String token = SharedData.getAccessToken();
        SharedData.setAccessToken("expired");
        pull.setRefreshing(true);
        screen.onRefresh();
        waitUntil(() -> !pull.isRefreshing());
        SharedData.setAccessToken(token);
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first event of the given type that reaches the queue, waiting while the main looper runs. */
    public static <T> T next(BlockingQueue<Object> events, Class<T> type) {
        waitUntil(() -> events.stream().anyMatch(type::isInstance));
        Object event = events.stream().filter(type::isInstance).findFirst().get();
        events.remove(event);
        return type.cast(event);
    }
}
