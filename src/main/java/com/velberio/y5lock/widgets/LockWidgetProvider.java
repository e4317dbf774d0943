/*
 * A home-screen widget that shows the alias of the lock for the last used key and, when tapped,
 * sends an unlock request for that lock. The update, onUpdate and onReceive methods all build
 * their views through getRemoteViews, which looks up the key in the app database by the id kept in
 * SharedData. A tap is sent as a broadcast back to this provider with the widget id attached, and
 * onReceive shows a loading view until the network call finishes.
 */
package com.velberio.y5lock.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockUnlockResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockWidgetProvider extends AppWidgetProvider {
    /**
     * Lets onReceive tell the widget's own unlock tap apart from the system's widget broadcasts.
     */
    private static final String ACTION_UNLOCK = "LockWidgetProvider.ACTION_UNLOCK";
    private static final String TAG = "LockWidgetProvider";

    /**
     * Redraws every placed instance of this widget from outside the widget lifecycle, using the
     * same views that onUpdate builds.
     */
    public static void update(Context context) {
        ComponentName provider = new ComponentName(context, LockWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(provider);
        for (int i : ids) {
            manager.updateAppWidget(i, getRemoteViews(context, i));
        }
    }

    private static RemoteViews getRemoteViews(Context context, int id) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_lock);
        // If no stored key matches the last used id, the bare layout is returned with no name and
        // no click handler, so a tap does nothing.
        EkeyKeyResponse key = App.getDatabase().selectKeyById(SharedData.getLastUsedKeyId());
        if (key != null) {
            remoteViews.setTextViewText(R.id.tvName, key.getLockAlias());
            remoteViews.setOnClickPendingIntent(R.id.ibUnlock, getPendingSelfIntent(context, id, ACTION_UNLOCK));
        }
        return remoteViews;
    }

    private static PendingIntent getPendingSelfIntent(Context context, int id, String action) {
        Intent intent = new Intent(context, LockWidgetProvider.class);
        intent.setAction(action);
        intent.putExtra(Params.WIDGET_ID, id);
        // The widget id is used as the request code so each instance keeps its own PendingIntent.
        // Intents that differ only in extras would otherwise be merged, and every instance would
        // send the same id.
        return PendingIntent.getBroadcast(context, id, intent, 0);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], getRemoteViews(context, appWidgetIds[i]));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts such as update requests are routed to onUpdate here.
        super.onReceive(context, intent);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        final int id = intent.getIntExtra(Params.WIDGET_ID, -1);
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_UNLOCK)) {
            // The same RemoteViews object is changed again in both callbacks, so hiding llLoading
            // restores the normal layout for this widget.
            final RemoteViews remoteViews = getRemoteViews(context, id);
            final EkeyKeyResponse key = App.getDatabase().selectKeyById(SharedData.getLastUsedKeyId());
            if (key != null) {
                remoteViews.setViewVisibility(R.id.llLoading, View.VISIBLE);
                manager.updateAppWidget(id, remoteViews);
                TTLockService.lockUnlock(key.getLockId()).enqueue(new Callback<LockUnlockResponse>() {
                    @Override
                    public void onResponse(Call<LockUnlockResponse> call, Response<LockUnlockResponse> response) {
                        // The response body and status are not checked, so success and failure
                        // look the same on the widget.
                        remoteViews.setViewVisibility(R.id.llLoading, View.GONE);
                        manager.updateAppWidget(id, remoteViews);
                    }

                    @Override
                    public void onFailure(Call<LockUnlockResponse> call, Throwable t) {
                        remoteViews.setViewVisibility(R.id.llLoading, View.GONE);
                        manager.updateAppWidget(id, remoteViews);
                    }
                });
            }
        }
    }

    /**
     * Holds the extra key that both getPendingSelfIntent and onReceive use.
     */
    public class Params {
        public static final String WIDGET_ID = "WIDGET_ID";
    }
}
