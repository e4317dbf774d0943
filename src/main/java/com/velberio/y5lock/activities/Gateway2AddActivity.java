/*
 * Sets up a Bluetooth gateway chosen on the scan screen: connects to it, sends it Wi-Fi
 * credentials and account data, then confirms the setup with the server. SDK callbacks chain the
 * steps. The Connect button calls connectGateway, onConnectSuccess builds a ConfigureGatewayInfo
 * and calls initGateway, and onInitGatewaySuccess asks TTLockService whether initialization
 * succeeded. The server result is posted as a connected or connect-error event, which the
 * MAIN-thread subscribers turn into a finish or an error message. A connectivity receiver, live
 * between onStart and onStop, keeps the Wi-Fi name field in step with the current network.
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
import com.ttlock.bl.sdk.util.DigitUtil;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5GatewayConnectErrorEvent;
import com.velberio.y5lock.events.Y5GatewayConnectedEvent;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.GatewayIsInitSuccessResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tt3.com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import tt3.com.ttlock.bl.sdk.gateway.api.GatewayClient;
import tt3.com.ttlock.bl.sdk.gateway.callback.ConnectCallback;
import tt3.com.ttlock.bl.sdk.gateway.callback.InitGatewayCallback;
import tt3.com.ttlock.bl.sdk.gateway.model.ConfigureGatewayInfo;
import tt3.com.ttlock.bl.sdk.gateway.model.DeviceInfo;
import tt3.com.ttlock.bl.sdk.gateway.model.GatewayError;

public class Gateway2AddActivity extends BaseActivity implements View.OnClickListener, ConnectCallback, InitGatewayCallback {
	public static final String TAG = Gateway2AddActivity.class.getSimpleName();

	public class Params {
		public static final String DEVICE = "DEVICE";
	}

	private Toolbar toolbar;

	private TextInputLayout tilWifiName;
	private EditText etWifiName;

	private TextInputLayout tilWifiPassword;
	private EditText etWifiPassword;

	private View rvError;

	/**
	 * The gateway picked on the scan screen; its Bluetooth address also identifies it in the
	 * server call.
	 */
	private ExtendedBluetoothDevice device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway_add);

		retriveDeviceOrDie();

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tilWifiName = findViewById(R.id.tilWifiName);
		etWifiName = findViewById(R.id.etWifiName);

		tilWifiPassword = findViewById(R.id.tilWifiPassword);
		etWifiPassword = findViewById(R.id.etWifiPassword);

		rvError = findViewById(R.id.rvError);

		// Prepares the SDK's Bluetooth service up front, so connectGateway can run as soon as the
		// button is pressed.
		GatewayClient.getDefault().prepareBTService(Gateway2AddActivity.this);
	}

	private void retriveDeviceOrDie() {
		// Read from a static field of GatewayScanActivity rather than from the Intent, so it holds
		// whichever device was last stored there.
		device = GatewayScanActivity.extendedBluetoothDevice;
		if (device == null) finish();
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
				// The spinner stays until one of the bus subscribers replaces it with a result.
				showLoading("Connecting");
				GatewayClient.getDefault().connectGateway(device, this);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5GatewayConnected(Y5GatewayConnectedEvent event) {
		Log.i(TAG, "onY5GatewayConnected");
		Log.i(TAG, event.getMac());
		showLoadingAndFinish(String.format("Connected %s", event.getMac()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5LockConnectionError(Y5GatewayConnectErrorEvent event) {
		Log.i(TAG, "onY5LockConnectionError");
		showError("Connection Error");
	}

	/**
	 * Fills the Wi-Fi name from the current connection and shows rvError when Utils.getWifiInfo
	 * returns null.
	 */
	private void updateWifiName() {
		WifiInfo info = Utils.getWifiInfo(this);
		if (info != null) {
			String ssid = info.getSSID();
			// Android reports an SSID wrapped in double quotes, so "\"Home\"" becomes Home before
			// it is sent to the gateway.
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
		// Registered here and removed in onStop, so the two calls must stay paired; each broadcast
		// refreshes the name after a network change.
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

	@Override
	public void onConnectSuccess(ExtendedBluetoothDevice extendedBluetoothDevice) {
		// Runs after the Bluetooth link is up; the text fields are read at this moment, so edits
		// made while connecting are included.
		ConfigureGatewayInfo info = new ConfigureGatewayInfo();
		info.plugName = extendedBluetoothDevice.getName();
		info.ssid = etWifiName.getText().toString();
		info.wifiPwd = etWifiPassword.getText().toString();
		// uid and password come from SharedData, and the password goes through DigitUtil.getMD5
		// before it is placed in userPwd.
		info.uid = SharedData.getUid();
		info.userPwd = DigitUtil.getMD5(SharedData.getPassword());

		GatewayClient.getDefault().initGateway(info, this);
	}

	@Override
	public void onInitGatewaySuccess(DeviceInfo deviceInfo) {
		// Asks the server, by the gateway's Bluetooth address, whether initialization took effect.
		// Responses flagged by TTLockService.isError and transport failures both become
		// Y5GatewayConnectErrorEvent.
		TTLockService.gatewayIsInitSuccess(device.getAddress())
			.enqueue(new Callback<GatewayIsInitSuccessResponse>() {
				@Override
				public void onResponse(Call<GatewayIsInitSuccessResponse> call, Response<GatewayIsInitSuccessResponse> response) {
					if (TTLockService.isError(response))
						App.getEventBus().post(new Y5GatewayConnectErrorEvent(response));
					else
						App.getEventBus().post(new Y5GatewayConnectedEvent(device.getAddress(), response));
				}

				@Override
				public void onFailure(Call<GatewayIsInitSuccessResponse> call, Throwable t) {
					App.getEventBus().post(new Y5GatewayConnectErrorEvent(t));
				}
			});

	}

	@Override
	public void onDisconnected() {
		App.getEventBus().post(new Y5GatewayConnectErrorEvent());
	}

	@Override
	public void onFail(GatewayError gatewayError) {
		App.getEventBus().post(new Y5GatewayConnectErrorEvent());
	}
}
