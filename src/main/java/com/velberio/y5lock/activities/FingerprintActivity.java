/*
 * Shows the fingerprints stored for one lock key and lets the user clear them all. The key id
 * arrives as an Intent extra and is resolved to a key from the local database in onCreate, and
 * every later step reads that key field. The list is fetched from the server through a
 * SwipeRefreshLayout refresh, started by a swipe, by onStart and after a successful clear.
 * Clearing goes through the event bus: the confirmation dialog posts a doing event, the handler
 * here passes the key to the lock agent, and done or error events update the screen. Tapping a
 * list row arrives as a click event and opens the settings screen for that fingerprint.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.FingerprintAdapter;
import com.velberio.y5lock.events.FingerprintClickEvent;
import com.velberio.y5lock.events.Y5LockFingerprintClearDoingEvent;
import com.velberio.y5lock.events.Y5LockFingerprintClearDoneEvent;
import com.velberio.y5lock.events.Y5LockFingerprintClearErrorEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.FingerprintListItemResponse;
import com.velberio.y5lock.server.responses.FingerprintListResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FingerprintActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "FingerprintActivity";

    private Toolbar toolbar;
    private SwipeRefreshLayout srlFingerprint;
    private RecyclerView rvFingerprints;
    /**
     * Holds the rows shown in rvFingerprints; each successful server response in onRefresh
     * replaces its whole list.
     */
    private FingerprintAdapter fingerprintAdapter;
    /**
     * Empty-state view, shown only when the last successful fetch returned no fingerprints.
     */
    private View partialNoData;

    /**
     * The key this screen works on, loaded once in onCreate; the toolbar subtitle, the server
     * query, clearing and the extras passed to child screens all read from it.
     */
    private EkeyKeyResponse key;

    /**
     * Intent extra names that callers use to start this activity.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        // Has to run before the toolbar setup, which reads the key's lock alias for the subtitle.
        retriveKeyOrDie();
        if (key == null) { finish(); return; }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());
        partialNoData = findViewById(R.id.partialNoData);
        srlFingerprint = (SwipeRefreshLayout) findViewById(R.id.srlFingerprint);
        srlFingerprint.setColorSchemeResources(R.color.colorPrimary);
        srlFingerprint.setOnRefreshListener(this);
        rvFingerprints = (RecyclerView) findViewById(R.id.rvFingerprints);
        fingerprintAdapter = new FingerprintAdapter();
        rvFingerprints.setAdapter(fingerprintAdapter);
    }

    private void retriveKeyOrDie() {
        // -1 is the default returned when the caller passed no KEY_ID extra, and it is treated as
        // missing; in that case finish() is requested.
        final int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) {
            finish();
        }
        key = App.getDatabase().selectKeyById(keyId);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.fingerprint, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's up arrow is handled as a back press.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
        } else if (itemId == R.id.navClearAll) {
            clearAllFingerprintsDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearAllFingerprintsDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Clear all fingerprints");
        dialog.setMessage("Do you really want to clear all fingerprints?");
        // Only the confirm button starts the clear; cancel just closes the dialog.
        dialog.setPositiveButton("Delete", (d, w) -> clearAllFingerprints());
        dialog.setNegativeButton("Cancel", (d, w) -> d.dismiss());
        dialog.show();
    }

    private void clearAllFingerprints() {
        // The first callback runs when a connection is available, and the second shows an error
        // otherwise. The loading message stays up until a done or error event arrives.
        InternetConnection.check(() -> {
            showLoading("Deleting all fingerprints");
            // The request is posted instead of called directly, so the agent call happens in the
            // @Subscribe handler below, on the main thread.
            App.getEventBus().post(new Y5LockFingerprintClearDoingEvent(key));
        }, () -> showError("Internet required"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintClearDoing(final Y5LockFingerprintClearDoingEvent event) {
        Log.i(TAG, "onY5LockFingerprintClearDoing");
        // Passes the key carried by the event, not the field, to the lock agent; the outcome comes
        // back as the done or error events handled below.
        App.getY5LockAgent().clearFingerPrint(event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintClearDone(final Y5LockFingerprintClearDoneEvent event) {
        Log.i(TAG, "onY5LockFingerprintClearDone");
        // Reloads the server list so the emptied state shows; refresh() skips this if a fetch is
        // already running.
        refresh();
        showLoadingAndHide("All fingerprints removed");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintClearError(final Y5LockFingerprintClearErrorEvent event) {
        Log.i(TAG, "onY5LockFingerprintClearError");
        showError("Error while deleting fingerprints");
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btnAdd) {
            startFingerprintAddActivity();
        }
    }

    /**
     * Arrives when a fingerprint row is tapped; the event carries the fingerprint shown in that
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerprintClick(final FingerprintClickEvent event) {
        Log.i(TAG, "onFingerprintClick");
        startFingerprintSettingActivity(event);
    }

    private void startFingerprintSettingActivity(final FingerprintClickEvent event) {
        final Intent intent = new Intent(FingerprintActivity.this, FingerprintSettingActivity.class);
        // The literal "KEY_ID" has the same value as Params.KEY_ID; the fingerprint object from
        // the event goes along as a second extra.
        intent.putExtra("KEY_ID", key.getKeyId());
        intent.putExtra("FINGERPRINT", event.getFingerprint());
        startActivity(intent);
    }

    private void startFingerprintAddActivity() {
        final Intent intent = new Intent(FingerprintActivity.this, FingerprintAddActivity.class);
        intent.putExtra(FingerprintAddActivity.Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // onStart runs each time the screen becomes visible again, so coming back from the add or
        // settings screens reloads the list.
        refresh();
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout on a user swipe and by refresh(). It fetches the list for
        // the key's lock id asynchronously, and Retrofit on Android delivers the callbacks on the
        // main thread, so views can be updated directly.
        TTLockService.fingerprintList(key.getLockId(), 1, 40).enqueue(new Callback<FingerprintListResponse>() {
            @Override
            public void onResponse(Call<FingerprintListResponse> call, Response<FingerprintListResponse> response) {
                // An error response leaves the current list unchanged and only shows a toast.
                if (TTLockService.isError(response)) {
                    Log.i(TAG, response.body().getDescription());
                    showToast(getString(R.string.error_internet) + "X");
                } else {
                    final List<FingerprintListItemResponse> fingerprints = response.body().getList();
                    fingerprintAdapter.setList(fingerprints);
                    // Example: zero items make partialNoData VISIBLE; three items make it GONE.
                    partialNoData.setVisibility(fingerprints.size() > 0 ? View.GONE : View.VISIBLE);
                }
                // The spinner is stopped on every path, here and in onFailure, because refresh()
                // only starts a new fetch when isRefreshing is false.
                srlFingerprint.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<FingerprintListResponse> call, Throwable t) {
                showToast(getString(R.string.error_internet));
                srlFingerprint.setRefreshing(false);
            }
        });
    }

    private void refresh() {
        // Calling setRefreshing(true) from code does not call the listener, so onRefresh is called
        // by hand. The check keeps a second request from starting while the first is still
        // pending, for example when onStart and a clear-done event come close together.
        if (!srlFingerprint.isRefreshing()) {
            srlFingerprint.setRefreshing(true);
            onRefresh();
        }
    }
}
