/*
 * Turns incoming push messages into system notifications, and keeps this device's push token
 * registered with the server for each lock. generateInstanceId and onNewToken store the token in
 * SharedData. firebaseRegister sends that stored token with a key's lock id and saves the id the
 * server returns in the local database; firebaseUnregister sends that saved id back and resets it.
 * Data messages go from onMessageReceived through sendNotification, which picks the record or
 * battery builder by the notificationType field. Both builders look the lock up in the local key
 * table and post to one channel under fixed notification ids.
 */
package com.velberio.y5lock.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.activities.RecordsActivity;
import com.velberio.y5lock.activities.SplashActivity;
import com.velberio.y5lock.helper.RecordType;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.Y5LockFirebaseResponse;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = MessagingService.class.getSimpleName();

    /**
     * Fetches a token only when none is stored, so a token already set by onNewToken is kept. The
     * fetch finishes asynchronously, and the id reaches SharedData only then. A failed fetch
     * stores null, and because TextUtils.isEmpty(null) is true, the next call tries again.
     */
    public static void generateInstanceId() {
        if (TextUtils.isEmpty(SharedData.getFirebaseInstanceId())) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    SharedData.setFirebaseInstanceId(null);
                } else {
                    SharedData.setFirebaseInstanceId(task.getResult());
                    Log.i(TAG, String.format("generateInstanceId FirebaseInstanceId %s", SharedData.getFirebaseInstanceId()));
                }
            });
        }
    }

    /**
     * Sends whatever token SharedData holds at call time, so a token must be stored before this
     * runs. On HTTP 200 the server's registration id is saved against the key, and
     * firebaseUnregister reads it from there. Any other status, including other 2xx codes, only
     * logs the error body. A network failure changes nothing.
     */
    public static void firebaseRegister(EkeyKeyResponse key) {
        Y5LockService.firebaseRegister(SharedData.getFirebaseInstanceId(), key.getLockId())
                .enqueue(new Callback<Y5LockFirebaseResponse>() {
                    @Override
                    public void onResponse(Call<Y5LockFirebaseResponse> call, final Response<Y5LockFirebaseResponse> response) {
                        if (response.code() == 200) {
                            App.getDatabase().setFirebaseClientId(key, response.body().getId());
                        } else
                            try {
                                Log.i(TAG, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }

                    @Override
                    public void onFailure(Call<Y5LockFirebaseResponse> call, Throwable t) {
                    }

                });
    }

    /**
     * Unregisters with the id saved by firebaseRegister, not with the token. Only a 200 response
     * resets the stored id to 0. Any other status logs the message, and a failed call leaves the
     * stored id unchanged.
     */
    public static void firebaseUnregister(EkeyKeyResponse key) {
        Y5LockService.firebaseUnregister(App.getDatabase().getFirebaseClientId(key))
                .enqueue(new Callback<Y5LockFirebaseResponse>() {
                    @Override
                    public void onResponse(Call<Y5LockFirebaseResponse> call, final Response<Y5LockFirebaseResponse> response) {
                        if (response.code() == 200) {
                            App.getDatabase().setFirebaseClientId(key, 0);
                        } else
                            Log.i(TAG, response.message());
                    }

                    @Override
                    public void onFailure(Call<Y5LockFirebaseResponse> call, Throwable t) {
                    }

                });
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Messages that arrive while no user is logged in are dropped without a notification.
        if (SharedData.isLoggedIn()) {
            sendNotification(message.getData());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        SharedData.setFirebaseInstanceId(s);
        Log.i(TAG, String.format("onNewToken FirebaseInstanceId %s", SharedData.getFirebaseInstanceId()));
    }

    private void sendNotification(Map<String, String> message) {
        // Reads the type from the data payload; any value other than RECORD or BATTERY posts
        // nothing.
        String notificationType = message.get("notificationType");

        switch (notificationType) {
            case "RECORD":
                createRecordNotification(message);
                break;
            case "BATTERY":
                createBatteryNotification(message);
                break;
            default:
                break;
        }
    }

    private void createRecordNotification(Map<String, String> message) {
        String notificationBody, title;

        int keyId;
        // recordType and lockDate arrive as decimal strings. parseInt and parseLong throw
        // NumberFormatException when a field is missing or not numeric.
        String recordType = RecordType.getName(Integer.parseInt(message.get("recordType")));
        long recordDate = Long.parseLong(message.get("lockDate"));

        // A push for a lock with no local key shows nothing.
        EkeyKeyResponse key = App.getDatabase().selectKeyByLockId(Integer.parseInt(message.get("lockId")));
        if (key == null) return;
        keyId = key.getKeyId();
        // The title is the lock alias, a space, then the name RecordType.getName gives for the
        // numeric type. For example, alias "Front Door" comes first.
        title = String.format("%s %s", key.getLockAlias(), recordType);
        notificationBody = Utils.fullDateTime(recordDate);

        Intent recordsIntent = new Intent(this, RecordsActivity.class);
        recordsIntent.putExtra("KEY_ID", keyId);
        // NEW_TASK is needed to start an activity from a service context. Together with CLEAR_TASK
        // it replaces the app's current task, so the records screen opens alone.
        recordsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The key id as request code gives each lock its own pending intent, so its KEY_ID extra
        // is this notification's lock and not an earlier one's.
        PendingIntent recordsPendingIntent = PendingIntent.getActivity(this, keyId, recordsIntent, 0);

        String channel = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setGroup("Y5LockRecord")
                .setGroupSummary(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(recordsPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification shows only on an existing channel, so the channel is
        // created before notify. Creating one that already exists does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(channel, channel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel1);
        }
        // The fixed id 0 means a new record notification replaces one still showing. Battery
        // notifications use id 1, so the two kinds stay separate.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void createBatteryNotification(Map<String, String> message) {
        String notificationBody;

        int electricQuantity = Integer.parseInt(message.get("electricQuantity"));
        EkeyKeyResponse key = App.getDatabase().selectKeyByLockId(Integer.parseInt(message.get("lockId")));
        if (key == null) return;
        // With alias "Front Door" and electricQuantity "15", the title becomes "Front Door Lock
        // Battery 15%"; the doubled % prints one percent sign. There is no content text.
        notificationBody = String.format("%s Lock Battery %d%%", key.getLockAlias(), electricQuantity);

        Intent lockListIntent = new Intent(this, SplashActivity.class);
        lockListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The intent carries no extras, so one pending intent with request code 0 serves every
        // battery notification.
        PendingIntent lockListPendingIntent = PendingIntent.getActivity(this, 0, lockListIntent, 0);

        String channel = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                .setColor(Color.RED)
                .setColorized(true)
                .setGroup("Y5LockBattery")
                .setGroupSummary(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(notificationBody)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(lockListPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(channel, channel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel1);
        }

        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }

}
