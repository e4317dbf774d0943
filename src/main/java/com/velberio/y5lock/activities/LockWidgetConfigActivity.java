/*
 * Lets the user pick a lock for a newly placed home screen widget. The screen starts with a
 * canceled result, syncs keys from the server into the local database on each onStart, and lists
 * them from the database. Tapping a lock, delivered as LockClickEvent, stores its key id as the
 * last used key, updates the widget and returns RESULT_OK with the widget id. initialEkeySyncDone
 * makes later syncs in the same activity instance fetch everything and replace the stored keys.
 */
package com.velberio.y5lock.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.LockAdapter;
import com.velberio.y5lock.events.LockClickEvent;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeySyncDataResponse;
import com.velberio.y5lock.widgets.LockWidgetProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockWidgetConfigActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = LockWidgetConfigActivity.class.getSimpleName();

    private RecyclerView rvLocks;
    private LockAdapter lockAdapter;

    /**
     * False until the first successful sync in this instance. It decides both the timestamp passed
     * to ekeySyncData and whether existing keys are deleted before inserting.
     */
    private boolean initialEkeySyncDone = false;

    private SwipeRefreshLayout srlLocks;
    private Toolbar toolbar;

    /**
     * Set in retriveWidgetIdOrDie and used by onLockClick to push the widget_lock layout to this
     * widget id.
     */
    private RemoteViews remoteViews;
    private int widgetId;
    private AppWidgetManager widgetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_widget_config);

        //Set result to canceled in case user back-press as the widget will not be added
        setResult(RESULT_CANCELED);

        //Retrieving widget ID
        retriveWidgetIdOrDie();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        srlLocks = (SwipeRefreshLayout) findViewById(R.id.srlLocks);
        srlLocks.setColorSchemeResources(R.color.colorPrimary);
        rvLocks = (RecyclerView) findViewById(R.id.rvLocks);

        srlLocks.setOnRefreshListener(this);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

        rvLocks.setItemAnimator(itemAnimator);

        lockAdapter = new LockAdapter();
        rvLocks.setAdapter(lockAdapter);
    }

    /**
     * Starts a sync only when the indicator is not already spinning, which avoids overlapping
     * requests from onStart. A user swipe reaches onRefresh directly through the listener.
     */
    private void refresh() {
        if (!srlLocks.isRefreshing()) {
            srlLocks.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {

        /**
         * Synchronizing our locks.
         *
         * First sync retrieves lock data changed since SharedData.getLastUpdateDate().
         *
         * Later syncs retrieve all lock data (0) and replace the existing locks with it.
         */
        TTLockService.ekeySyncData(initialEkeySyncDone ? 0 : SharedData.getLastUpdateDate()).enqueue(new Callback<EkeySyncDataResponse>() {
            @Override
            public void onResponse(Call<EkeySyncDataResponse> call, Response<EkeySyncDataResponse> response) {
                Log.i(TAG, "ekeySyncData");
                // An error response is handled like a network failure, with a null throwable.
                // onFailure still lists the stored keys and shows the internet toast.
                if (TTLockService.isError(response)) {
                    onFailure(call, null);
                    return;
                }

                //Delete all existing locks before inserting fresh ones?
                if (initialEkeySyncDone) {
                    // Only a full sync, with timestamp 0, replaces the table. An incremental sync
                    // inserts on top of what is already stored.
                    App.getDatabase().deleteKeys();
                }

                //Insert keys
                App.getDatabase().insertKeys(response.body());

                //Set last update date for next sync
                SharedData.setLastUpdateDate(Utils.timestamp());

                //Mark done
                initialEkeySyncDone = true;

                syncDone();
            }

            @Override
            public void onFailure(Call<EkeySyncDataResponse> call, Throwable t) {
                syncDone();
                showToast(getString(R.string.error_internet));
            }
        });
    }

    /**
     * The list is always read back from the database, so after a failed sync it still shows the
     * last stored keys.
     */
    private void syncDone() {
        lockAdapter.setList(App.getDatabase().selectKeys());
        srlLocks.setRefreshing(false);

        hideLoading();
    }

    /**
     * Missing extras close the screen and stop here. An invalid widget id only schedules finish,
     * and the method still creates the widget manager and the remote views.
     */
    private void retriveWidgetIdOrDie() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }


        widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        widgetManager = AppWidgetManager.getInstance(this);
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_lock);
    }

    /**
     * Returning RESULT_OK with the same EXTRA_APPWIDGET_ID is what confirms the widget to the
     * launcher. If this never runs, the RESULT_CANCELED set in onCreate stays in force.
     */
    private void addWidget() {

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, result);

        finish(); //Mark done
    }

    /**
     * Service Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockClick(LockClickEvent event) {
        Log.i(TAG, "onLockClick");
        // The widget is updated before the result is returned, so it shows the widget_lock layout
        // with the picked lock as soon as it is added.
        widgetManager.updateAppWidget(widgetId, remoteViews);
        // Saves the picked key as the last used one before LockWidgetProvider.update is called and
        // the result is returned.
        SharedData.setLastUsedKeyId(event.getKey().getKeyId());
        LockWidgetProvider.update(this);
        addWidget();
    }

    /**
     * Lifecycle methods
     */

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs a sync on every start, including when the user returns to this screen.
        refresh();
    }
}
