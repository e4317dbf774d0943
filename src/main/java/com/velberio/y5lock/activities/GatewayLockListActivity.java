/*
 * Shows the locks bound to one gateway and lets the user delete that gateway. The gateway id
 * arrives as an int extra under Params.GATEWAY_ID. Every onStart calls refresh, which turns on the
 * swipe spinner and calls onRefresh; onRefresh fetches the lock list from TTLockService
 * asynchronously and hands it to the adapter. The spinner's refreshing flag is the guard that
 * stops a second load from starting while one is in flight, and every callback path clears it.
 * Deletion goes through a confirmation dialog, an internet check and a server call, and the
 * activity finishes once the server accepts it.
 */
package com.velberio.y5lock.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.GatewayLockAdapter;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.GatewayDeleteResponse;
import com.velberio.y5lock.server.responses.GatewayListItemLockResponse;
import com.velberio.y5lock.server.responses.GatewayListLockResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GatewayLockListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = GatewayLockListActivity.class.getSimpleName();

    private Toolbar toolbar;
    private SwipeRefreshLayout srlGatewayLock;
    private RecyclerView rvGatewayLocks;
    private View partialNoData;

    /**
     * Gateway id read from the launching intent; -1 means the extra was absent.
     */
    private int gatewayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_lock_list);
        retriveGatewayIdOrDie();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        partialNoData = findViewById(R.id.partialNoData);
        srlGatewayLock = findViewById(R.id.srlGatewayLock);
        srlGatewayLock.setColorSchemeResources(R.color.colorPrimary);
        srlGatewayLock.setOnRefreshListener(this);

        rvGatewayLocks = findViewById(R.id.rvGatewayLocks);
        gatewayLockAdapter = new GatewayLockAdapter();
        rvGatewayLocks.setAdapter(gatewayLockAdapter);
    }

    private void retriveGatewayIdOrDie() {
        Intent intent = getIntent();
        // -1 is the default returned when the extra is missing, and that value makes the activity
        // finish.
        gatewayId = intent.getIntExtra(Params.GATEWAY_ID, -1);
        if (gatewayId == -1) finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button; other items fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Retrofit runs the request in the background and delivers both callbacks on the Android
        // main thread, so the views can be touched directly inside them.
        TTLockService.gatewayListLock(gatewayId).enqueue(new Callback<GatewayListLockResponse>() {
            @Override
            public void onResponse(Call<GatewayListLockResponse> call, Response<GatewayListLockResponse> response) {
                // Any error response, not only a lost connection, shows the internet error toast,
                // and the list already in the adapter is left as it was.
                if (TTLockService.isError(response)) {
                    showToast(getString(R.string.error_internet));
                } else {
                    List<GatewayListItemLockResponse> list = response.body().getList();
                    gatewayLockAdapter.setList(list);
                    // The empty-state view appears only when the server returns no locks: a size
                    // of 0 gives VISIBLE, a size of 3 gives GONE.
                    partialNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                }
                // This runs on both branches, so the spinner always stops and refresh() can start
                // the next load.
                srlGatewayLock.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<GatewayListLockResponse> call, Throwable t) {
                showToast(getString(R.string.error_internet));
                srlGatewayLock.setRefreshing(false);
            }
        });
    }

    private GatewayLockAdapter gatewayLockAdapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only btnDeleteGateway is handled; any other view id is ignored.
            case R.id.btnDeleteGateway:
                deleteGatewayDialog();
                break;
        }
    }

    private void deleteGatewayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete gateway");
        builder.setMessage("Do you really want to delete this gateway?");
        // Deletion starts only from the positive button; Cancel just dismisses the dialog.
        builder.setPositiveButton("Delete", (DialogInterface dialogInterface, int i) -> {
            deleteGateway();
        });
        builder.setNegativeButton("Cancel", (DialogInterface dialogInterface, int i) -> dialogInterface.dismiss());
        builder.show();
    }

    private void deleteGateway() {
        // The loading indicator stays up until a callback replaces it with an error or finishes
        // the activity.
        showLoading("Deleting gateway");
        // The first lambda runs when a connection is available, the second when it is not.
        InternetConnection.check(() -> {
            TTLockService.gatewayDelete(gatewayId).enqueue(new Callback<GatewayDeleteResponse>() {
                @Override
                public void onResponse(Call<GatewayDeleteResponse> call, Response<GatewayDeleteResponse> response) {
                    if (TTLockService.isError(response)) {
                        showError("Server error");
                    } else {
                        // On success the activity closes and the user returns to the previous
                        // screen.
                        showLoadingAndFinish("Gateway deleted");
                    }
                }

                @Override
                public void onFailure(Call<GatewayDeleteResponse> call, Throwable t) {
                    showError("Server error");
                }
            });
        }, () -> {
            showError("Internet required");
        });
    }

    /**
     * Extra key callers must use to pass the gateway id.
     */
    public class Params {
        public static final String GATEWAY_ID = "GATEWAY_ID";
    }

    private void refresh() {
        // Skips the request when the spinner is already showing, for example when a user swipe is
        // still loading as onStart fires.
        if (!srlGatewayLock.isRefreshing()) {
            srlGatewayLock.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Reloads each time the activity becomes visible, so coming back from another screen shows
        // current data.
        refresh();
    }

}
