/*
 * Robolectric tests of MessagingService covering push registration and the notifications posted
 * for incoming data messages. Push registration is checked in the app database and in the
 * StandInServer backend's registration map. Message tests go through deliver, which starts the
 * service with a messaging intent, and then read what the service posted through notifications().
 * Each test signs in a fresh account through TestCloud, and tearDown ends any screens a test
 * opened.
 */
package com.velberio.y5lock.firebase;

import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.velberio.y5lock.App;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.activities.RecordsActivity;
import com.velberio.y5lock.activities.SplashActivity;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /**
     * Takes alternating key and value strings, so ("lockId", "5") puts one extra named lockId
     * holding "5". An odd count throws at data[i + 1]. The service is created and handed the
     * intent through startCommand with start id 1, as the system would do for a delivered message.
     */
    private static void deliver(String... data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION);
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Wraps the application's NotificationManager in Robolectric's shadow, which keeps every
     * notification posted to it. getNotification(n) looks up the notification posted under id n.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void theTokenIsStoredAndEachKeysLockIsRegisteredForPush() throws IOException {
        signedIn(newEmail());
        EkeyKeyResponse key = storedKey(registeredLock("Y5_PUSH"));

        // The instance id must exist before firebaseRegister, because the registration sent to the
        // server carries it.
        MessagingService.generateInstanceId();
        MessagingService.firebaseRegister(key);

        // Registration finishes in the background, so the test polls until the database holds a
        // non-zero client id for the key.
        waitUntil(() -> App.getDatabase().getFirebaseClientId(key) != 0);
        // The server backend keys its registrations by the client id that the app stored.
        Map<String, Object> registration = StandInServer.startOnce().backend().registrations().get(App.getDatabase().getFirebaseClientId(key));
        assertEquals(SharedData.getFirebaseInstanceId(), registration.get("instanceId"));
        assertEquals(key.getLockId(), registration.get("lockId"));
    }

    @Test
    public void recordAndBatteryMessagesPostTheirNotificationsOnlyWhileSignedIn() throws IOException {
        signedIn(newEmail());
        int porch = registeredLock("Y5_PORCH");
        EkeyKeyResponse gate = storedKey(registeredLock("Y5_GATE"));
        EkeyKeyResponse key = App.getDatabase().selectKeyByLockId(porch);

        deliver("notificationType", "RECORD", "lockId", String.valueOf(gate.getLockId()), "recordType", "1", "lockDate", "1700000000000");
        deliver("notificationType", "RECORD", "lockId", String.valueOf(key.getLockId()), "recordType", "1", "lockDate", "1700000000000");
        // After both record messages, the notification under id 0 is expected to carry the porch
        // lock's name.
        Notification record = notifications().getNotification(0);
        assertEquals("Y5_PORCH Unlocked using App", record.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent behind the content PendingIntent shows which screen a tap opens and
        // with which extras.
        Intent opened = shadowOf(record.contentIntent).getSavedIntent();
        assertEquals(RecordsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(key.getKeyId(), opened.getIntExtra("KEY_ID", 0));

        deliver("notificationType", "BATTERY", "lockId", String.valueOf(key.getLockId()), "electricQuantity", "15");
        // The battery message is expected under id 1, next to the record notification.
        Notification battery = notifications().getNotification(1);
        assertEquals("Y5_PORCH Lock Battery 15%", battery.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), shadowOf(battery.contentIntent).getSavedIntent().getComponent().getClassName());
        // Lock id 987654 matches no key, so neither message may post anything; the count stays at
        // the two earlier notifications.
        deliver("notificationType", "RECORD", "lockId", "987654", "recordType", "1", "lockDate", "1700000000000");
        deliver("notificationType", "BATTERY", "lockId", "987654", "electricQuantity", "5");
        assertEquals(2, notifications().size());

        // Clearing the token signs the user out. cancelAll empties the earlier notifications, so
        // the empty check below only sees what this battery message produced.
        SharedData.setAccessToken(null);
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliver("notificationType", "BATTERY", "lockId", String.valueOf(key.getLockId()), "electricQuantity", "10");
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
