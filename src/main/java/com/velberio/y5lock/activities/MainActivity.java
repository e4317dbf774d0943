/*
 * Shows the user's lock keys and runs the lock, unlock and remote-unlock requests that arrive as
 * event bus events. Keys are synced from the server on refresh, written to the local database and
 * read back from it into the adapter, so the database is the source of the list. Bluetooth lock
 * and unlock go through the agent; their result events hide the loader and request the lock's
 * switch state, which is then written to the adapter and the database. Remote unlock instead calls
 * the server and posts its own result events. Each start refreshes the list and prompts for
 * location settings and Bluetooth; the Bluetooth service started in onCreate is stopped in
 * onDestroy.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.KeyAdapter;
import com.velberio.y5lock.events.BluetoothEnabledEvent;
import com.velberio.y5lock.events.KeySettingClickEvent;
import com.velberio.y5lock.events.LocationEnabledEvent;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockLockedEvent;
import com.velberio.y5lock.events.Y5LockLockingEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockErrorEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockedEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockingEvent;
import com.velberio.y5lock.events.Y5LockStateRetrievedEvent;
import com.velberio.y5lock.events.Y5LockUnlockErrorEvent;
import com.velberio.y5lock.events.Y5LockUnlockedEvent;
import com.velberio.y5lock.events.Y5LockUnlockingEvent;
import com.velberio.y5lock.firebase.MessagingService;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.EkeySyncDataResponse;
import com.velberio.y5lock.server.responses.LockUnlockResponse;
import com.velberio.y5lock.widgets.LockWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

  private static final String TAG = "MainActivity";

  private KeyAdapter keyAdapter;
  /**
   * False until the first successful sync in this activity instance. Once true, onRefresh switches
   * from an incremental sync to a full one that replaces the stored keys.
   */
  private boolean initialEkeySyncDone = false;
  private Toolbar toolbar;

  private View partialAddLock;

  private RecyclerView rvKeys;
  private SwipeRefreshLayout srlDashboard;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // shown when there are no keys
    partialAddLock = findViewById(R.id.partialAddLock);
    MessagingService.generateInstanceId();
    // The permission report is not read here; when a rationale applies, the request just
    // continues.
    askForPermissions();
    initialize();
  }

  private void initialize() {
    srlDashboard = (SwipeRefreshLayout) findViewById(R.id.srlDashboard);
    srlDashboard.setColorSchemeResources(R.color.colorPrimary);

    rvKeys = (RecyclerView) findViewById(R.id.rvKeys);
    srlDashboard.setOnRefreshListener(this);
    rvKeys.setItemAnimator(new DefaultItemAnimator());

    keyAdapter = new KeyAdapter(this);
    rvKeys.setAdapter(keyAdapter);
    // Bluetooth service
    App.getY5LockAgent().getInstance().startBleService(this);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The Bluetooth case needs RESULT_OK. The location case below ignores the result code and
    // instead checks whether location is now turned on.
    if (resultCode == RESULT_OK && requestCode == 1) {
      Log.i(TAG, "Bluetooth enabled");
      App.getEventBus().post(new BluetoothEnabledEvent());
    }

    if (requestCode == Utils.REQUEST_LOCATION) {
      Log.i(TAG, "Location enabled");
      if (Utils.isLocationEnable(this)) {
        App.getEventBus().post(new LocationEnabledEvent());
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.navUser:
        startUserActivity();
        break;
      case R.id.navGateway:
        startGatewayActivity();
        break;
      case R.id.navHelp:
        startHelpActivity();
        break;
      default:
        break;
    }
    // Runs for every item, including the handled ones, so the superclass result is what the menu
    // receives.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    App.getY5LockAgent().getInstance().stopBleService(this);
  }

  private void startBluetooth() {
    App.getY5LockAgent().getInstance().requestBleEnable(this);
  }

  private void askForPermissions() {
    Dexter.withActivity(this)
        .withPermissions(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION")

        .withListener(new MultiplePermissionsListener() {
          @Override
          public void onPermissionsChecked(MultiplePermissionsReport report) {
          }

          @Override
          public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                         PermissionToken token) {
            token.continuePermissionRequest();
          }
        })
        .check();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockLocking(final Y5LockLockingEvent event) {
    Log.i(TAG, "onY5LockLocking");
    showLoading(String.format("Locking %s", event.getKey().getLockAlias()));
    SharedData.setLastUsedKeyId(event.getKey().getKeyId());
    LockWidgetProvider.update(this);
    App.getY5LockAgent().lock(event.getKey());
    MessagingService.firebaseRegister(event.getKey());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockLocked(final Y5LockLockedEvent event) {
    Log.i(TAG, "onY5LockLocked");
    hideLoading();
    // The state is requested for the session's key, not a key from the event; the answer arrives
    // as onY5LockStateRetrieved.
    App.getY5LockAgent().getLockSwitchState(App.getY5LockSession().getKey());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockUnlocking(final Y5LockUnlockingEvent event) {
    Log.i(TAG, "onY5LockUnlocking");
    showLoading(String.format("Unlocking %s", event.getKey().getLockAlias()));
    SharedData.setLastUsedKeyId(event.getKey().getKeyId());
    LockWidgetProvider.update(this);
    App.getY5LockAgent().unlock(event.getKey());
    MessagingService.firebaseRegister(event.getKey());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockUnlocked(final Y5LockUnlockedEvent event) {
    Log.i(TAG, "onY5LockUnlocked");
    hideLoading();
    App.getY5LockAgent().getLockSwitchState(App.getY5LockSession().getKey());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockRemoteUnlocking(final Y5LockRemoteUnlockingEvent event) {
    Log.i(TAG, "onY5LockRemoteUnlocking");
    showLoading(String.format("Remote Unlocking %s", event.getKey().getLockAlias()));
    SharedData.setLastUsedKeyId(event.getKey().getKeyId());
    LockWidgetProvider.update(this);

    // remote unlock goes through the server instead of Bluetooth
    final Call<LockUnlockResponse> call = TTLockService.lockUnlock(event.getKey().getLockId());
    call.enqueue(new Callback<LockUnlockResponse>() {
      @Override
      public void onResponse(Call<LockUnlockResponse> call, Response<LockUnlockResponse> response) {
        if (TTLockService.isError(response)) {
          App.getEventBus().post(new Y5LockRemoteUnlockErrorEvent(response));
        } else {
          App.getEventBus().post(new Y5LockRemoteUnlockedEvent(response));
        }
      }

      @Override
      public void onFailure(Call<LockUnlockResponse> call, Throwable t) {
        App.getEventBus().post(new Y5LockRemoteUnlockErrorEvent(t));
      }
    });

    // Registration runs right after enqueue, without waiting for the server's reply.
    MessagingService.firebaseRegister(event.getKey());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockRemoteUnlocked(final Y5LockRemoteUnlockedEvent event) {
    Log.i(TAG, "onY5LockRemoteUnlocked");
    hideLoading();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockRemoteUnlockError(final Y5LockRemoteUnlockErrorEvent event) {
    Log.i(TAG, "onY5LockRemoteUnlockError");
    showError(getString(R.string.error_lock_connection));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockStateRetrieved(final Y5LockStateRetrievedEvent event) {
    Log.i(TAG, "onY5LockStateRetrieved");
    keyAdapter.setState(event);
    // Updates the row's displayed state and saves the state for that key in the database.
    App.getDatabase().setLockState(event.getKey(), event.getLockState());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onKeySettingClick(final KeySettingClickEvent event) {
    Log.i(TAG, "onKeySettingClick");
    startKeySettingActivity(event.getKey());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockUnlockError(final Y5LockUnlockErrorEvent event) {
    Log.i(TAG, "onY5LockUnlockError");
    // Redraws every row from the adapter's data before showing the error text carried by the
    // event.
    keyAdapter.notifyDataSetChanged();
    showError(Utils.initCap(event.getError().getErrorMsg()));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onY5LockConnectionError(final Y5LockConnectionErrorEvent event) {
    Log.i(TAG, "onY5LockConnectionError");
    keyAdapter.notifyDataSetChanged();
    showError(getString(R.string.error_lock_connection));
  }

  private void refresh() {
    // Stops a second sync from starting while the spinner is already running, such as an onStart
    // during a swipe refresh.
    if (srlDashboard.isRefreshing()) return;
    srlDashboard.setRefreshing(true);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // after the first sync all keys are fetched again and replace the stored ones
    final long lastUpdateDate = (initialEkeySyncDone) ? 0L : SharedData.getLastUpdateDate();
    final Call<EkeySyncDataResponse> call = TTLockService.ekeySyncData(lastUpdateDate);
    call.enqueue(new Callback<EkeySyncDataResponse>() {
      @Override
      public void onResponse(Call<EkeySyncDataResponse> call, Response<EkeySyncDataResponse> response) {
        Log.i(TAG, "ekeySyncData");
        if (TTLockService.isError(response)) {
          // An error response is handled like a network failure; passing null as t is harmless
          // because onFailure never reads it.
          onFailure(call, null);
          return;
        }
        // Deletion happens only after the first sync, so the first, incremental result is inserted
        // alongside the keys already stored.
        if (initialEkeySyncDone) App.getDatabase().deleteKeys();
        App.getDatabase().insertKeys(response.body());
        // The local time of this sync is stored, and the next new activity instance uses it for
        // its first incremental sync.
        SharedData.setLastUpdateDate(Utils.timestamp());
        initialEkeySyncDone = true;
        syncDone();
      }

      @Override
      public void onFailure(Call<EkeySyncDataResponse> call, Throwable t) {
        // On failure the list is still rebuilt from the database, so stored keys stay visible and
        // the spinner stops.
        syncDone();
        showToast(getString(R.string.error_internet));
      }
    });
  }

  /**
   * Runs after every sync outcome. It reads the stored keys, checks the last-used id, fills the
   * adapter, shows the add-lock view only when the list is empty, and stops both the spinner and
   * the loader.
   */
  private void syncDone() {
    final ArrayList<EkeyKeyResponse> list = App.getDatabase().selectKeys();
    updateLastUsedKeyId(list);
    keyAdapter.setList(list);
    partialAddLock.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    srlDashboard.setRefreshing(false);
    hideLoading();
  }

  /**
   * Keeps the last-used key id pointing at a stored key, with -1 meaning none. With ids [7, 9]: a
   * stored -1 becomes 7, and a stored 12 that is not in the database becomes -1. It becomes 7 only
   * on the next sync. An empty list always gives -1.
   */
  private void updateLastUsedKeyId(final ArrayList<EkeyKeyResponse> list) {
    final int lastUsedKeyId = SharedData.getLastUsedKeyId();

    if (list.size() > 0) {
      if (lastUsedKeyId == -1) {
        SharedData.setLastUsedKeyId(list.get(0).getKeyId());
      } else {
        final EkeyKeyResponse response = App.getDatabase().selectKeyById(lastUsedKeyId);
        if (response == null) {
          SharedData.setLastUsedKeyId(-1);
        }
      }
    } else {
      SharedData.setLastUsedKeyId(-1);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.i(TAG, "onStart");
    // Runs on every start, so coming back from another screen syncs the list again.
    refresh();
    // Location settings and Bluetooth enabling are requested again on every start.
    Utils.openLocationSettings(this);
    startBluetooth();
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.btnAdd:
        startDiscoverActivity();
        break;
      default:
        break;
    }
  }

  private void startUserActivity() {
    final Intent intent = new Intent(this, UserActivity.class);
    startActivity(intent);
  }

  private void startDiscoverActivity() {
    final Intent intent = new Intent(this, DiscoverActivity.class);
    startActivity(intent);
  }

  private void startGatewayActivity() {
    final Intent intent = new Intent(this, GatewayActivity.class);
    startActivity(intent);
  }

  private void startHelpActivity() {
    final Intent intent = new Intent(this, HelpActivity.class);
    startActivity(intent);
  }

  private void startKeySettingActivity(final EkeyKeyResponse key) {
    final Intent intent = new Intent(this, KeySettingActivity.class);
    // The settings screen receives only the key id under "KEY_ID", not the key object.
    intent.putExtra("KEY_ID", key.getKeyId());
    startActivity(intent);
  }
}
