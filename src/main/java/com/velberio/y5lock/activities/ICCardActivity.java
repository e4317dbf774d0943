/*
 * Shows the keycards registered to one lock and lets the user clear them all, add one, or open
 * one. onCreate loads the key from the local database by the KEY_ID extra, and every onStart calls
 * refresh, which shows the swipe spinner and calls onRefresh to fetch the card list from the
 * server into the adapter. Clearing runs as a chain: the dialog confirms, an event is posted, its
 * handler asks the lock agent to clear the cards, and a done or error event then refreshes the
 * list or shows an error. The spinner state also guards against overlapping list requests.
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
import com.velberio.y5lock.adapters.ICCardAdapter;
import com.velberio.y5lock.events.ICCardClickEvent;
import com.velberio.y5lock.events.Y5LockICCardClearDoingEvent;
import com.velberio.y5lock.events.Y5LockICCardClearDoneEvent;
import com.velberio.y5lock.events.Y5LockICCardClearErrorEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.ICCardListItemResponse;
import com.velberio.y5lock.server.responses.ICCardListResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ICCardActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "ICCardActivity";

    //region Views
    private Toolbar toolbar;
    /**
     * Set once in onCreate; supplies the lock alias for the subtitle, the lock id for the server
     * list, the key id forwarded to child activities, and the key handed to the agent when
     * clearing.
     */
    private EkeyKeyResponse key;
    private SwipeRefreshLayout srlKeycard;
    private View partialNoData;
    private RecyclerView rvKeycards;
    //endregion

    private ICCardAdapter iccardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iccard);

        retriveKeyOrDie();
        // Stopping here before any view is bound lets every later method use key without a null
        // check.
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        partialNoData = findViewById(R.id.partialNoData);

        //keycard swipe refresh
        srlKeycard = findViewById(R.id.srlKeycard);
        srlKeycard.setColorSchemeResources(R.color.colorPrimary);
        srlKeycard.setOnRefreshListener(this);

        //keycards list
        rvKeycards = findViewById(R.id.rvKeycards);

        // The adapter starts empty and is filled only when onRefresh gets a successful response.
        iccardAdapter = new ICCardAdapter();
        rvKeycards.setAdapter(iccardAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.keycard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                break;

            case R.id.navClearAll:
                clearAllKeycardsDialog();
                break;
        }
        // The superclass result is returned even for handled items, so home and clear-all also
        // reach the default handling.
        return super.onOptionsItemSelected(item);

    }

    //region Clear all keycards
    private void clearAllKeycardsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Clear all keycards");

        builder.setMessage("Do you really want to clear all keycards?");

        // Only the positive button starts clearing; Cancel just dismisses.
        builder.setPositiveButton("Delete", (dialog, which) -> {
            clearAllKeycards();
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }

    private void clearAllKeycards() {
        // The first action runs when a connection is available and the second when it is not, so
        // no event is posted while offline.
        InternetConnection.check(
                () -> {
                    showLoading("Deleting all keycards");
                    // Posting an event instead of calling the agent directly routes the work
                    // through onY5LockICCardClearDoing on the main thread.
                    App.getEventBus().post(new Y5LockICCardClearDoingEvent(key));
                },
                () -> showError("Internet required")
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardClearDoing(Y5LockICCardClearDoingEvent event) {
        Log.i(TAG, "onY5LockICCardClearDoing");
        App.getY5LockAgent().clearICCard(event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardClearDone(Y5LockICCardClearDoneEvent event) {
        Log.i(TAG, "onY5LockICCardClearDone");
        // The list is reloaded from the server so the cleared cards disappear from the adapter.
        refresh();
        showLoadingAndHide("All keycards removed");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardClearError(Y5LockICCardClearErrorEvent event) {
        Log.i(TAG, "onY5LockICCardClearError");
        showError("Error while deleting keycards");
    }

    //endregion

    //region Retrive Key
    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1)
            finish();

        // finish() does not stop onCreate, so with a missing KEY_ID this lookup still runs with -1;
        // the caller then stops when no key is found.
        key = App.getDatabase().selectKeyById(keyId);
    }
    //endregion

    //region Server Methods
    @Override
    public void onRefresh() {
        // One request with the fixed arguments 1 and 40 for this key's lock; its result replaces
        // the whole adapter list.
        TTLockService.iccardList(key.getLockId(), 1, 40).enqueue(new Callback<ICCardListResponse>() {
            @Override
            public void onResponse(Call<ICCardListResponse> call, Response<ICCardListResponse> response) {

                // On an error response the toast is shown and the adapter keeps its previous list.
                if (TTLockService.isError(response)) {
                    showToast(getString(R.string.error_internet));
                } else {

                    List<ICCardListItemResponse> iccardList = response.body().getList();
                    iccardAdapter.setList(iccardList);

                    // The placeholder shows only for an empty list: 0 cards makes it VISIBLE, 3
                    // cards makes it GONE.
                    partialNoData.setVisibility(iccardList.size() > 0 ? View.GONE : View.VISIBLE);
                }

                // Clearing the spinner on every path matters because refresh returns early while
                // it is still showing.
                srlKeycard.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ICCardListResponse> call, Throwable t) {
                showToast(getString(R.string.error_internet));
                srlKeycard.setRefreshing(false);
            }
        });
    }
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onICCardClick(ICCardClickEvent event) {
        Log.i(TAG, "onICCardClick");
        startICCardSettingActivity(event);
    }

    private void startICCardSettingActivity(ICCardClickEvent event) {
        Intent intent = new Intent(this, ICCardSettingActivity.class);
        // Only the key id is passed; the receiving activity loads the key from the database
        // itself.
        intent.putExtra(ICCardSettingActivity.Params.KEY_ID, key.getKeyId());
        // The card object travels whole and is read back with getSerializableExtra in
        // ICCardSettingActivity.
        intent.putExtra(ICCardSettingActivity.Params.ICCARD, event.getIccard());
        startActivity(intent);
    }

    private void startICCardAddActivity() {
        Intent intent = new Intent(this, ICCardAddActivity.class);
        intent.putExtra(ICCardAddActivity.Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    //region Click Events
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnAdd:
                startICCardAddActivity();
                break;
        }
    }
    //endregion

    //region Life Cycle Events
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs on each return from the add or setting screen, so cards added or deleted there show
        // up in the list.
        refresh();
    }
    //endregion

    private void refresh() {
        // Skips the call while a request is already in flight, for example when a user swipe and a
        // clear-done event overlap.
        if (srlKeycard.isRefreshing())
            return;

        srlKeycard.setRefreshing(true);
        onRefresh();
    }

    //region Params
    public class Params {
        /**
         * Intent extra name for the key id that onCreate uses to load the key.
         */
        public static final String KEY_ID = "KEY_ID";
    }
    //endregion

}
