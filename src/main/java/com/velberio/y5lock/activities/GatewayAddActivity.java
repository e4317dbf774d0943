/*
 * Adds a gateway over Wi-Fi. The user confirms the network name, which is prefilled from the
 * current connection, enters the password and presses Connect. The click posts a connecting event
 * on the app event bus. This activity's MAIN-thread subscriber passes the credentials to the
 * gateway agent, whose result returns as a connected or connect-error event. A connectivity
 * receiver registered between onStart and onStop refreshes the name field when the network
 * changes.
 */
package com.velberio.y5lock.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5GatewayConnectErrorEvent;
import com.velberio.y5lock.events.Y5GatewayConnectedEvent;
import com.velberio.y5lock.events.Y5GatewayConnectingEvent;
import com.velberio.y5lock.helper.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewayAddActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = GatewayAddActivity.class.getSimpleName();

	private Toolbar toolbar;

	private TextInputLayout tilWifiName;
	private EditText etWifiName;

	private TextInputLayout tilWifiPassword;
	private EditText etWifiPassword;

	private View rvError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway_add);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tilWifiName = findViewById(R.id.tilWifiName);
		etWifiName = findViewById(R.id.etWifiName);

		tilWifiPassword = findViewById(R.id.tilWifiPassword);
		etWifiPassword = findViewById(R.id.etWifiPassword);

		rvError = findViewById(R.id.rvError);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				super.onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnConnect:
				showLoading("Connecting");
				// Credentials are read from the fields at click time and travel inside the event,
				// not in fields of the activity.
				App.getEventBus().post(new Y5GatewayConnectingEvent(etWifiName.getText().toString(), etWifiPassword.getText().toString()));
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5GatewayConnecting(Y5GatewayConnectingEvent event) {
		Log.i(TAG, "onY5GatewayConnecting");
		// Performs the actual connect; it is reached only through the bus, so it runs on the main
		// thread.
		App.getY5GatewayAgent().connect(event.getWifiName(), event.getWifiPassword());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5GatewayConnected(Y5GatewayConnectedEvent event) {
		Log.i(TAG, "onY5GatewayConnected");
		Log.i(TAG, event.getMac());
		// The gateway MAC from the event appears in the closing message before the screen
		// finishes.
		showLoadingAndFinish(String.format("Connected %s", event.getMac()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5LockConnectionError(Y5GatewayConnectErrorEvent event) {
		Log.i(TAG, "onY5LockConnectionError");
		// An error keeps the screen open for another attempt.
		showError("Connection Error");
	}

	/**
	 * Prefills the name from Utils.getWifiInfo, stripping quotes so "\"Home\"" becomes Home, and
	 * shows rvError when no Wi-Fi info is returned.
	 */
	private void updateWifiName() {
		WifiInfo info = Utils.getWifiInfo(this);
		if (info != null) {
			String ssid = info.getSSID();
			etWifiName.setText(ssid.replace("\"", ""));
			rvError.setVisibility(View.GONE);
		} else {
			rvError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		// Paired with unregisterReceiver in onStop; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		updateWifiName();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
		unregisterReceiver(connectivityReceiver);
	}

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateWifiName();
		}
	};
}
