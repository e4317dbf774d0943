/*
 * Screen that scans for nearby Bluetooth locks and starts setting up the one the user picks.
 * onStart schedules a scan after 500. A scan, whether it comes from that schedule or from a pull
 * to refresh, clears the list, starts the agent's device scan and stops it after 5000. Each
 * found-device event updates the adapter. If Bluetooth or location is off, a refresh opens
 * location settings and asks to enable Bluetooth instead, and a later enabled event rescans.
 * Tapping a device checks internet access and then posts an initializing event. Success opens
 * LockSetupActivity with the returned lock id.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.FoundDeviceAdapter;
import com.velberio.y5lock.events.BluetoothEnabledEvent;
import com.velberio.y5lock.events.FoundDeviceClickEvent;
import com.velberio.y5lock.events.FoundDeviceEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockInitializedEvent;
import com.velberio.y5lock.events.Y5LockInitializingEvent;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverActivity extends BaseActivity implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = DiscoverActivity.class.getSimpleName();
    private Toolbar toolbar;
    private SwipeRefreshLayout srlDiscover;
    private RecyclerView rvDevices;
    private FoundDeviceAdapter foundDeviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        srlDiscover = findViewById(R.id.srlDiscover);
        srlDiscover.setColorSchemeResources(R.color.colorPrimary);
        rvDevices = findViewById(R.id.rvDevices);
        srlDiscover.setOnRefreshListener(this);
        rvDevices.setItemAnimator(new DefaultItemAnimator());
        foundDeviceAdapter = new FoundDeviceAdapter();
        rvDevices.setAdapter(foundDeviceAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onRefresh() {
        // Scanning needs both Bluetooth and location enabled. Otherwise the else branch asks for
        // both and ends the spinner at once.
        if (App.getY5LockAgent().getInstance().isBLEEnabled(this) && Utils.isLocationEnable(this)) {
            // Clearing first drops the devices found by the previous scan.
            foundDeviceAdapter.clearList();
            App.getY5LockAgent().getInstance().startBTDeviceScan();
            // A fixed 5000 delay stops the scan and also ends the refresh spinner.
            ExecutorFactory
                    .get()
                    .foreground()
                    .delay(() -> {
                        App.getY5LockAgent().getInstance().stopBTDeviceScan();
                        srlDiscover.setRefreshing(false);
                    }, 5000);
        } else {
            Utils.openLocationSettings(this);
            App.getY5LockAgent().getInstance().requestBleEnable(this);
            srlDiscover.setRefreshing(false);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFoundDevice(FoundDeviceEvent event) {
        Log.i(TAG, event.getDevice().getName());
        foundDeviceAdapter.updateDevice(event.getDevice());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBluetoothEnabled(BluetoothEnabledEvent event) {
        // scanDevices skips the call while a refresh is already showing, so this event does not
        // start a second scan.
        scanDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoundDeviceClick(FoundDeviceClickEvent event) {
        Log.i(TAG, "onFoundDeviceClick");
        // The first action runs when internet is available, and the second runs otherwise.
        InternetConnection.check(() -> {
            showLoading("Initializing lock");
            App.getEventBus().post(new Y5LockInitializingEvent(event.getDevice()));
        }, () -> {
            showError("Internet required");
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockInitializing(Y5LockInitializingEvent event) {
        Log.i(TAG, "onY5LockInitializing");
        App.getY5LockAgent().initialize(event.getDevice());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(Y5LockConnectionErrorEvent event) {
        Log.i(TAG, "onY5LockConnectionError");
        showError(getString(R.string.error_lock_connection));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockInitialized(Y5LockInitializedEvent event) {
        Log.i(TAG, "onY5LockInitialized");
        // The loading dialog is hidden before the setup screen starts.
        hideLoading();
        startLockSetupActivity(event);
    }

    private void startLockSetupActivity(Y5LockInitializedEvent event) {
        Intent intent = new Intent(this, LockSetupActivity.class);
        // LockSetupActivity receives the lock id from the response body under the LOCK_ID extra.
        intent.putExtra(
                "LOCK_ID",
                event.getResponse().body().getLockId()
        );
        startActivity(intent);
    }

    private void scanDevices() {
        // The isRefreshing check stops overlapping calls from running onRefresh twice.
        // setRefreshing(true) is needed because calling onRefresh directly does not show the
        // spinner.
        if (!srlDiscover.isRefreshing()) {
            srlDiscover.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // super.onStart has already registered with the bus, so found-device events from this
        // delayed scan reach the handlers above.
        ExecutorFactory
                .get()
                .foreground()
                .delay(() -> scanDevices(), 500);
    }
}
