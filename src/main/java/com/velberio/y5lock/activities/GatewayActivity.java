/*
 * Lists the user's gateways from the server with pull-to-refresh and links to the add, scan and
 * per-gateway lock list screens. onStart calls refresh, which turns on the spinner and runs
 * onRefresh. onRefresh fetches the list through TTLockService, hands it to GatewayAdapter and
 * shows the no-data view when the list is empty. Row clicks arrive as GatewayClickEvent on the
 * event bus and open GatewayLockListActivity for that gateway.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.GatewayAdapter;
import com.velberio.y5lock.events.GatewayClickEvent;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.GatewayListItemResponse;
import com.velberio.y5lock.server.responses.GatewayListResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GatewayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = GatewayActivity.class.getSimpleName();

	private Toolbar toolbar;
	private RecyclerView rvGateways;
	private GatewayAdapter gatewayAdapter;
	private SwipeRefreshLayout srlGateway;
	/**
	 * Shown only when the last successful fetch returned an empty list.
	 */
	private View partialNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		partialNoData = findViewById(R.id.partialNoData);

		srlGateway = findViewById(R.id.srlGateway);
		srlGateway.setColorSchemeResources(R.color.colorPrimary);
		srlGateway.setOnRefreshListener(GatewayActivity.this);

		rvGateways = findViewById(R.id.rvGateways);
		gatewayAdapter = new GatewayAdapter();
		rvGateways.setAdapter(gatewayAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gateway, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				super.onBackPressed();
				break;
			// Both add screens return here, and onStart then reloads the list.
			case R.id.navAddG1:
				startGatewayAddActivity();
				break;
			case R.id.navAddG2:
				startGatewayScanActivity();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void startGatewayAddActivity() {
		Intent intent = new Intent(GatewayActivity.this, GatewayAddActivity.class);
		startActivity(intent);
	}

	private void startGatewayScanActivity() {
		Intent intent = new Intent(GatewayActivity.this, GatewayScanActivity.class);
		startActivity(intent);
	}

	/**
	 * Prevents a second request while one is running. The swipe gesture sets the refreshing state
	 * itself before calling onRefresh, and refresh starts a fetch only when no refresh is showing.
	 */
	private void refresh() {
		if (!srlGateway.isRefreshing()) {
			srlGateway.setRefreshing(true);
			onRefresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGatewayClick(GatewayClickEvent event) {
		Log.i(TAG, "onGatewayClick");
		startGatewayLockListActivity(event);
	}

	private void startGatewayLockListActivity(GatewayClickEvent event) {
		Intent intent = new Intent(this, GatewayLockListActivity.class);
		// The gateway id travels under the literal extra key "GATEWAY_ID".
		intent.putExtra("GATEWAY_ID", event.getGateway().getGatewayId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Requests with the fixed arguments 1 and 40. Both callbacks clear the spinner, so refresh
		// can start a new fetch afterwards.
		TTLockService.gatewayList(1, 40)
			.enqueue(new Callback<GatewayListResponse>() {
				@Override
				public void onResponse(Call<GatewayListResponse> call, Response<GatewayListResponse> response) {
					if (TTLockService.isError(response)) {
						showToast(getString(R.string.error_internet));
					} else {
						// Replaces the adapter's contents; an empty list shows partialNoData in
						// place of the rows.
						List<GatewayListItemResponse> list = response.body().getList();
						gatewayAdapter.setList(list);
						partialNoData.setVisibility((list.size() > 0) ? View.GONE : View.VISIBLE);
					}
					srlGateway.setRefreshing(false);
				}

				@Override
				public void onFailure(Call<GatewayListResponse> call, Throwable t) {
					// On a transport failure the previous list stays on screen and only a toast is
					// shown.
					showToast(getString(R.string.error_internet));
					srlGateway.setRefreshing(false);
				}
			});
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		// Runs every time the screen becomes visible, so gateways added elsewhere appear without a
		// manual swipe.
		refresh();
	}

}
