/*
 * Scans over Bluetooth for nearby gateways and lets the user pick one to add. Each onStart waits
 * 500 ms and then starts a scan through the swipe layout. onRefresh first checks Bluetooth and
 * location; if either is off, it opens settings and requests Bluetooth instead of scanning. A scan
 * clears the adapter and runs GatewayClient for 5000 ms, and every reported device goes to the
 * adapter. A pick arrives as an event, which stops the scan and passes the device to
 * Gateway2AddActivity through a static field rather than the intent.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.FoundGatewayAdapter;
import com.velberio.y5lock.events.BluetoothEnabledEvent;
import com.velberio.y5lock.events.FoundGatewayClickEvent;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tt3.com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import tt3.com.ttlock.bl.sdk.gateway.api.GatewayClient;
import tt3.com.ttlock.bl.sdk.gateway.callback.ScanGatewayCallback;

public class GatewayScanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ScanGatewayCallback {

    public static final String TAG = GatewayScanActivity.class.getSimpleName();

    private Toolbar toolbar;
    private SwipeRefreshLayout srlGateways;
    private RecyclerView rvGateways;

    /**
     * Static hand-off slot for the chosen device, set just before Gateway2AddActivity starts; it
     * keeps the last selection until it is overwritten.
     */
    public static ExtendedBluetoothDevice extendedBluetoothDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_scan);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        srlGateways = findViewById(R.id.srlGateways);
        srlGateways.setColorSchemeResources(R.color.colorPrimary);
        rvGateways = findViewById(R.id.rvGateways);

        srlGateways.setOnRefreshListener(this);

        // recyclerview
        rvGateways.setItemAnimator(new DefaultItemAnimator());
        foundGatewayAdapter = new FoundGatewayAdapter();
        rvGateways.setAdapter(foundGatewayAdapter);
    }

    private FoundGatewayAdapter foundGatewayAdapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A scan needs Bluetooth on and location enabled. If either is off, the user is sent to
        // settings and asked to enable Bluetooth, and the spinner stops because no scan runs.
        if (!App.getY5LockAgent().getInstance().isBLEEnabled(this) || !Utils.isLocationEnable(this)) {
            Utils.openLocationSettings(this);
            App.getY5LockAgent().getInstance().requestBleEnable(this);
            srlGateways.setRefreshing(false);
        } else {
            // Clears the previous results so the list holds only devices reported in this 5-second
            // window.
            foundGatewayAdapter.clearList();
            GatewayClient.getDefault().startScanGateway(this);
            // Fixed 5000 ms scan window: the delayed task stops the scan and the spinner, which
            // lets scanGateways start another scan.
            ExecutorFactory.get().foreground().delay(() -> {
                GatewayClient.getDefault().stopScanGateway();
                srlGateways.setRefreshing(false);
            }, 5000);
        }
    }

    private void scanGateways() {
        if (!srlGateways.isRefreshing()) {
            srlGateways.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Delivered on the main thread by EventBus; once Bluetooth becomes enabled, the scan starts
     * without another swipe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothEnabled(BluetoothEnabledEvent bluetoothEnabledEvent) {
        scanGateways();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoundGatewayClick(FoundGatewayClickEvent foundGatewayClickEvent) {
        // The scan is stopped before navigating so it does not keep reporting devices while the
        // next screen is open.
        GatewayClient.getDefault().stopScanGateway();
        startGateway2AddActivity(foundGatewayClickEvent.getDevice());
    }

    private void startGateway2AddActivity(ExtendedBluetoothDevice extendedBluetoothDevice) {
        GatewayScanActivity.extendedBluetoothDevice = extendedBluetoothDevice;
        Intent intent = new Intent(this, Gateway2AddActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The first scan is delayed 500 ms after the activity becomes visible.
        ExecutorFactory.get().foreground().delay(() -> {
            scanGateways();
        }, 500);
    }

    @Override
    public void onScanGatewaySuccess(ExtendedBluetoothDevice extendedBluetoothDevice) {
        Log.i(TAG, extendedBluetoothDevice.getName());
        // Called for every device the scanner reports during the scan window.
        foundGatewayAdapter.updateGateway(extendedBluetoothDevice);
    }

    @Override
    public void onScanFailed(int i) {

    }


}
