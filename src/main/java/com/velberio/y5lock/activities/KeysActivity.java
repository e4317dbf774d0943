/*
 * Lists the keys sent for one lock and lets the user authorize, unauthorize, freeze, unfreeze or
 * delete each one through the lock service. The lock comes from a local database row whose id
 * arrives as an intent extra, and onCreate stops early if that row is missing. onStart and the
 * swipe gesture both reload the list through onRefresh. A click event for a list entry opens an
 * action menu. Each action that succeeds hides the loading indicator and calls refresh, so the
 * list shows the server state after the change.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.SentKeyAdapter;
import com.velberio.y5lock.events.SentKeyClickEvent;
import com.velberio.y5lock.helper.EkeyStatus;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyAuthorizeResponse;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyFreezeResponse;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.EkeyUnauthorizeResponse;
import com.velberio.y5lock.server.responses.EkeyUnfreezeResponse;
import com.velberio.y5lock.server.responses.LockKeyListItemResponse;
import com.velberio.y5lock.server.responses.LockKeyListResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeysActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = LockSettingActivity.class.getSimpleName();

    public class Params {
        /**
         * Intent extra under which callers pass the local database id of the key; it is read as an
         * int, with -1 meaning the extra is absent.
         */
        public static final String KEY_ID = "KEY_ID";
    }

    /** widgets **/

    private Toolbar toolbar;
    private SwipeRefreshLayout srlSentKey;
    private RecyclerView rvSentKeys;
    private View partialNoData;

    /** vars **/

    private SentKeyAdapter sentKeyAdapter;
    /**
     * Locally stored key whose lock id scopes the list request and whose alias becomes the toolbar
     * subtitle; null means the database had no row for the id.
     */
    private EkeyKeyResponse key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keys);

        // Must run before the toolbar setup because the subtitle reads the key's lock alias.
        retriveKeyOrDie();
        // finish() only schedules the close, so the explicit return is what keeps the rest of
        // onCreate from using a null key.
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        partialNoData = findViewById(R.id.partialNoData);

        srlSentKey = findViewById(R.id.srlSentKey);
        srlSentKey.setColorSchemeResources(R.color.colorPrimary);
        srlSentKey.setOnRefreshListener(this);
        rvSentKeys = findViewById(R.id.rvSentKeys);

        sentKeyAdapter = new SentKeyAdapter();
        rvSentKeys.setAdapter(sentKeyAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back and leaves this screen.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        // finish() does not end this method, so the lookup below still runs with id -1, and the
        // null check in onCreate decides what happens next.
        if (keyId == -1) finish();
        key = App.getDatabase().selectKeyById(keyId);
    }

    private void refresh() {
        // Skips the call while a load is already showing, so onStart and a finishing action close
        // together do not start two list requests.
        if (!srlSentKey.isRefreshing()) {
            srlSentKey.setRefreshing(true);
            // refresh turns the spinner on itself because only a user swipe makes the widget show
            // it before calling onRefresh.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        TTLockService.lockListKey(1, 100, key.getLockId()).enqueue(new Callback<LockKeyListResponse>() {
            @Override
            public void onResponse(Call<LockKeyListResponse> call, Response<LockKeyListResponse> response) {
                // On an error response the previous list stays on screen and only a toast is
                // shown.
                if (TTLockService.isError(response)) showToast(getString(R.string.error_internet));
                else {
                    List<LockKeyListItemResponse> list = response.body().getList();
                    sentKeyAdapter.setList(list);
                    // The empty-state view is shown only when the server returned zero entries,
                    // for example a lock with no sent keys.
                    partialNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                }
                // Cleared on both the error and the success path, so the spinner does not stay on
                // and the isRefreshing guard in refresh does not block the next reload.
                srlSentKey.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<LockKeyListResponse> call, Throwable t) {
                showToast(getString(R.string.error_internet));
                // Same reset as on a response, so later refresh calls are not skipped.
                srlSentKey.setRefreshing(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSentKeyClick(final SentKeyClickEvent event){
        Log.i(TAG, "onSentKeyClick");

        // Labels depend on the clicked key's current state. An authorized key gets Unauthorize,
        // and a frozen key gets Unfreeze. The click handler below dispatches on these exact
        // strings, so any label change must be matched in the switch.
        final String[] items = {
                event.getKey().isAuthorized() ? "Unauthorize" : "Authorize",
                event.getKey().getKeyStatus().equals(EkeyStatus.FROZEN) ? "Unfreeze" : "Freeze",
                "Delete"
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The tapped key's email is the dialog title, so the user can see which recipient the
        // action targets.
        builder.setTitle(event.getKey().getEmail())
                .setItems(items, (dialogInterface, i) -> {
                    switch (items[i]) {
                        case "Authorize":
                            authorizeKey(event.getKey());
                            break;
                        case "Unauthorize":
                            unauthorizeKey(event.getKey());
                            break;
                        case "Freeze":
                            freezeKey(event.getKey());
                            break;
                        case "Unfreeze":
                            unfreezeKey(event.getKey());
                            break;
                        case "Delete":
                            // Only Delete goes through a confirmation dialog; the other four
                            // actions call the service at once.
                            deleteKeyDialog(event.getKey());
                            break;
                    }
                }).create().show();
    }

    /**
     * Authorize and unauthorize send both the entry's lock id and key id, while freeze, unfreeze
     * and delete send only the key id.
     */
    private void authorizeKey(final LockKeyListItemResponse sentKey) {
        showLoading(String.format("Authorizing %s", sentKey.getEmail()));

        TTLockService.ekeyAuthorize(sentKey.getLockId(), sentKey.getKeyId())
                .enqueue(new Callback<EkeyAuthorizeResponse>() {
                    @Override
                    public void onResponse(Call<EkeyAuthorizeResponse> call, Response<EkeyAuthorizeResponse> response) {
                        // On failure showError is called instead of hideLoading and the list is
                        // not reloaded, so it keeps showing the state from before the action.
                        if (TTLockService.isError(response)) showError(String.format("Error Authorize %s", sentKey.getEmail()));
                        else {
                            hideLoading();
                            // Reloads the list so the entry shows its new authorization and the
                            // next menu offers the opposite label.
                            refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<EkeyAuthorizeResponse> call, Throwable t) {
                        showError(String.format("Error Authorize %s", sentKey.getEmail()));
                    }
                });
    }

    private void unauthorizeKey(final LockKeyListItemResponse sentKey) {
        showLoading(String.format("Unauthorizing %s", sentKey.getEmail()));

        TTLockService.ekeyUnauthorize(sentKey.getLockId(), sentKey.getKeyId())
                .enqueue(new Callback<EkeyUnauthorizeResponse>() {
                    @Override
                    public void onResponse(Call<EkeyUnauthorizeResponse> call, Response<EkeyUnauthorizeResponse> response) {
                        if (TTLockService.isError(response)) showError(String.format("Error Unauthorize %s", sentKey.getEmail()));
                        else {
                            hideLoading();
                            refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<EkeyUnauthorizeResponse> call, Throwable t) {
                        showError(String.format("Error Unauthorize %s", sentKey.getEmail()));
                    }
                });
    }

    private void freezeKey(final LockKeyListItemResponse sentKey) {
        showLoading(String.format("Freezing %s", sentKey.getEmail()));
        TTLockService.ekeyFreeze(sentKey.getKeyId()).enqueue(new Callback<EkeyFreezeResponse>() {
            @Override
            public void onResponse(Call<EkeyFreezeResponse> call, Response<EkeyFreezeResponse> response) {
                if (TTLockService.isError(response)) showError(String.format("Error Freeze %s", sentKey.getEmail()));
                else {
                    hideLoading();
                    // After the reload the entry reports its new status, so its menu offers
                    // Unfreeze next time.
                    refresh();
                }
            }

            @Override
            public void onFailure(Call<EkeyFreezeResponse> call, Throwable t) {
                showError(String.format("Error Freeze %s", sentKey.getEmail()));
            }
        });
    }

    private void unfreezeKey(final LockKeyListItemResponse sentKey) {
        showLoading(String.format("Unfreezing %s", sentKey.getEmail()));
        TTLockService.ekeyUnfreeze(sentKey.getKeyId()).enqueue(new Callback<EkeyUnfreezeResponse>() {
            @Override
            public void onResponse(Call<EkeyUnfreezeResponse> call, Response<EkeyUnfreezeResponse> response) {
                if (TTLockService.isError(response)) showError(String.format("Error Unfreeze %s", sentKey.getEmail()));
                else {
                    hideLoading();
                    refresh();
                }
            }

            @Override
            public void onFailure(Call<EkeyUnfreezeResponse> call, Throwable t) {
                showError(String.format("Error Unfreeze %s", sentKey.getEmail()));
            }
        });
    }

    private void deleteKey(final LockKeyListItemResponse sentKey) {
        showLoading(String.format("Deleting %s", sentKey.getEmail()));
        // Reached only from the confirmation dialog's Delete button.
        TTLockService.ekeyDelete(sentKey.getKeyId()).enqueue(new Callback<EkeyDeleteResponse>() {
            @Override
            public void onResponse(Call<EkeyDeleteResponse> call, Response<EkeyDeleteResponse> response) {
                if (TTLockService.isError(response)) showError(String.format("Error Delete %s", sentKey.getEmail()));
                else {
                    hideLoading();
                    // The reload drops the deleted entry; if it was the last one, the empty-state
                    // view appears.
                    refresh();
                }
            }

            @Override
            public void onFailure(Call<EkeyDeleteResponse> call, Throwable t) {
                showError(String.format("Error Delete %s", sentKey.getEmail()));
            }
        });
    }

    private void deleteKeyDialog(final LockKeyListItemResponse key) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format("Delete %s key", key.getEmail()));
        builder.setMessage("Do you really want to delete this key?");

        builder.setPositiveButton("Delete", (dialogInterface, i) -> deleteKey(key));
        // Cancel only dismisses the dialog, and no request is sent.
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Reloading here rather than in onCreate also refreshes the list each time the user comes
        // back to this screen.
        refresh();
    }

}
