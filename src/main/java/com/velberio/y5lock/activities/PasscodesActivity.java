/*
 * Lists the passcodes of one lock, fetched from the server, and routes to screens for creating a
 * passcode or viewing one. The key is loaded from the local database using the KEY_ID extra; its
 * lock id drives the fetch and its alias titles the toolbar. The list reloads every time the
 * activity starts and on pull-to-refresh. Tapping a row arrives as a PasscodeClickEvent on the
 * event bus, which opens the detail screen.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.PasscodeAdapter;
import com.velberio.y5lock.events.PasscodeClickEvent;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.LockListKeyboardPwdResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasscodesActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = LockSettingActivity.class.getSimpleName();

    private Toolbar toolbar;

    private SwipeRefreshLayout srlPasscode;
    private RecyclerView rvPasscodes;
    /**
     * Placeholder view shown instead of the list when the server returns no passcodes.
     */
    private View partialNoData;

    private PasscodeAdapter passcodeAdapter;

    /**
     * Local key record; its lock id is used for fetching and its key id is forwarded to child
     * screens.
     */
    private EkeyKeyResponse key;

    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcodes);

        // The key must be loaded before setToolbar, which reads its alias.
        retriveKeyOrDie();
        if (key == null) { finish(); return; }
        setToolbar();

        partialNoData = findViewById(R.id.partialNoData);

        srlPasscode = findViewById(R.id.srlPasscode);
        srlPasscode.setColorSchemeResources(R.color.colorPrimary);

        rvPasscodes = findViewById(R.id.rvPasscodes);
        // Pull-to-refresh calls onRefresh directly.
        srlPasscode.setOnRefreshListener(this);
        rvPasscodes.setItemAnimator(new DefaultItemAnimator());

        passcodeAdapter = new PasscodeAdapter();
        rvPasscodes.setAdapter(passcodeAdapter);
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
            // The add button opens the passcode generator for this key.
            case R.id.btnAdd:
                startGeneratePasscodeActivity(key);
                break;
        }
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

    /**
     * Used for programmatic reloads. The isRefreshing check keeps a reload from overlapping a
     * request that is still in flight, and the spinner is turned on here because a swipe is not
     * setting it.
     */
    private void refresh() {
        if (!srlPasscode.isRefreshing()) {
            srlPasscode.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Asks the server for this lock's passcodes, with the fixed arguments 1 and 100. The adapter's
     * list is replaced only on success.
     */
    @Override
    public void onRefresh() {
        TTLockService.lockListKeyboardPwd(key.getLockId(), 1, 100).enqueue(new Callback<LockListKeyboardPwdResponse>() {
            @Override
            public void onResponse(Call<LockListKeyboardPwdResponse> call, Response<LockListKeyboardPwdResponse> response) {
                if (TTLockService.isError(response)) {
                    showToast(getString(R.string.error_internet));

                } else {
                    List<LockListItemKeyboardPwdResponse> list = response.body().getList();
                    passcodeAdapter.setList(list);

                    // An empty result, for example zero items, hides nothing but shows the no-data
                    // placeholder; one or more items hide it.
                    partialNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                }
                // The spinner is cleared on success, on server error and on failure, so the next
                // refresh() call is not blocked.
                srlPasscode.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<LockListKeyboardPwdResponse> call, Throwable t) {
                showToast(getString(R.string.error_internet));
                srlPasscode.setRefreshing(false);
            }
        });
    }

    /**
     * Refreshing in onStart rather than onCreate means returning from the generator or detail
     * screen shows the updated list.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        refresh();
    }

    /**
     * Row taps arrive through the event bus; the event carries the tapped passcode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasscodeClick(PasscodeClickEvent event) {
        Log.i(TAG, "onPasscodeClick");
        startPasscodeSettingActivity(event);
    }

    private void startGeneratePasscodeActivity(EkeyKeyResponse key) {
        Intent intent = new Intent(this, GeneratePasscodeActivity.class);
        intent.putExtra(Params.KEY_ID, key.getKeyId());
        startActivity(intent);
    }

    /**
     * Passes both the key id and the passcode object, which PasscodeSettingActivity needs to
     * finish.
     */
    private void startPasscodeSettingActivity(PasscodeClickEvent event) {
        Intent intent = new Intent(this, PasscodeSettingActivity.class);
        intent.putExtra(PasscodeSettingActivity.Params.KEY_ID, key.getKeyId());
        intent.putExtra(PasscodeSettingActivity.Params.PASSCODE, event.getPasscode());
        startActivity(intent);
    }

}
