/*
 * Shows a lock's operation records for the last day and lets the user push records from the lock
 * up to the server. The list is fetched from the server on start and on pull-to-refresh. Syncing
 * is event-driven: a menu action posts an uploading event, its handler asks the lock agent for the
 * operation log, and the agent's uploaded or error event either reloads the list or shows an
 * error. The key is loaded from the local database using the KEY_ID extra and supplies the lock id
 * and toolbar alias.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tt3.com.ttlock.bl.sdk.entity.OperateLogType;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.RecordsAdapter;
import com.velberio.y5lock.events.Y5LockRecordUploadErrorEvent;
import com.velberio.y5lock.events.Y5LockRecordUploadedEvent;
import com.velberio.y5lock.events.Y5LockRecordUploadingEvent;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.RecordListItemResponse;
import com.velberio.y5lock.server.responses.RecordListResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = RecordsActivity.class.getSimpleName();

    private Toolbar toolbar;

    private SwipeRefreshLayout srlRecords;
    private RecyclerView rvRecords;
    private View partialNoData;

    /**
     * Replaced wholesale on each successful fetch; it does not accumulate records across
     * refreshes.
     */
    private RecordsAdapter recordsAdapter;

    private EkeyKeyResponse key;

    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);

        // The key must be loaded before setToolbar, which reads its alias.
        retriveKeyOrDie();
        if (key == null) { finish(); return; }
        setToolbar();

        partialNoData = findViewById(R.id.partialNoData);

        srlRecords = findViewById(R.id.srlRecords);
        srlRecords.setColorSchemeResources(R.color.colorPrimary);
        srlRecords.setOnRefreshListener(this);

        rvRecords = findViewById(R.id.rvRecords);
        recordsAdapter = new RecordsAdapter();
        rvRecords.setAdapter(recordsAdapter);
    }

    /**
     * Inflates the menu that holds the two sync actions handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;

            // ALL and NEW are passed through to the lock agent unchanged; this class does not
            // interpret them.
            case R.id.navSyncAllRecords:
                syncRecords(OperateLogType.ALL);
                break;

            case R.id.navSyncNewRecords:
                syncRecords(OperateLogType.NEW);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches a rolling 24-hour window ending now. If now is 12:00, the window starts at 12:00 the
     * previous day. Both bounds are epoch milliseconds.
     */
    private void onlineRecordList() {
        long startTime = DateTime.now().minusDays(1).getMillis();
        long endTime = DateTime.now().getMillis();

        // Uses the fixed arguments 1 and 100. On success the adapter's list is replaced and the
        // placeholder is shown only when the list is empty.
        TTLockService.recordList(key.getLockId(), startTime, endTime, 1, 100).enqueue(new Callback<RecordListResponse>() {
            @Override
            public void onResponse(Call<RecordListResponse> call, Response<RecordListResponse> response) {
                if (TTLockService.isError(response)) {
                    showToast(getString(R.string.error_internet));

                } else {
                    List<RecordListItemResponse> list = response.body().getList();
                    recordsAdapter.setList(list);

                    partialNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                }
                // The spinner is cleared on every outcome, so later refresh() calls are not
                // blocked.
                srlRecords.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<RecordListResponse> call, Throwable t) {
                showToast(getString(R.string.error_internet));
                srlRecords.setRefreshing(false);
            }
        });
    }

    /**
     * The loading indicator stays up until the uploaded or error handler replaces it.
     */
    private void syncRecords(OperateLogType type) {
        showLoading("Syncing records");
        App.getEventBus().post(new Y5LockRecordUploadingEvent(key, type));
    }

    /**
     * Runs on the main thread. The agent call starts the sync, and its outcome is expected back as
     * one of the two events handled below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRecordUploading(Y5LockRecordUploadingEvent event) {
        Log.i(TAG, "onY5LockRecordUploading");
        App.getY5LockAgent().getOperateLog(event.getKey(), event.getOperateLogType());
    }

    /**
     * After a successful upload the list is reloaded so the new records appear, and the loading
     * indicator is replaced with a confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRecordUploaded(Y5LockRecordUploadedEvent event) {
        Log.i(TAG, "onY5LockRecordUploaded");
        refresh();
        showLoadingAndHide("Records uploaded");
    }

    /**
     * Failures only show a message; the current list is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockRecordUploadError(Y5LockRecordUploadErrorEvent event) {
        Log.i(TAG, "onY5LockRecordUploadError");
        showError("Records sync error");
    }

    /**
     * A missing KEY_ID extra is read as the -1 default and makes the activity finish.
     */
    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) {
            finish();
        }
        key = App.getDatabase().selectKeyById(keyId);
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The isRefreshing check prevents a second request while one is pending. The spinner is set
     * manually because the refresh was not started by a swipe.
     */
    private void refresh() {
        if (!srlRecords.isRefreshing()) {
            srlRecords.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Swipe and programmatic refreshes both end up in the same server fetch.
     */
    @Override
    public void onRefresh() {
        onlineRecordList();
    }

    /**
     * Reloads each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        refresh();
    }

}
