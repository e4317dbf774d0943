/*
 * Shows the details of one lock passcode and lets the user delete it. Two intent extras drive it:
 * the key id is looked up in the local database for the lock, and the passcode object supplies the
 * values shown in the list. Deletion is a chain of event-bus steps. After the user confirms, a
 * deleting event is posted, its handler calls the server, and the reply comes back as a deleted or
 * error event. A deleted passcode whose name looks temporary is also removed from the local
 * database before the screen closes.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.PasscodeSettingsAdapter;
import com.velberio.y5lock.events.Y5LockPasscodeDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockPasscodeDeletedEvent;
import com.velberio.y5lock.events.Y5LockPasscodeDeletingEvent;
import com.velberio.y5lock.helper.DeleteType;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.helper.SettingItem;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.models.TempPasscode;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.PasscodeDeleteResponse;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasscodeSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = PasscodeSettingActivity.class.getSimpleName();

    private Toolbar toolbar;

    private RecyclerView rvPasscodeSettings;
    private PasscodeSettingsAdapter passcodeSettingsAdapter;

    private SettingItem settingPassword;
    private SettingItem settingName;
    private SettingItem settingValidity;
    private SettingItem settingIssuedDate;

    /**
     * Local key record loaded from the database by id; it provides the lock alias for the toolbar,
     * the lock id for the delete request and the key id for local cleanup.
     */
    private EkeyKeyResponse key;
    /**
     * Passcode passed in as a Serializable extra; it is the source of every displayed value and of
     * the passcode id sent in the delete request.
     */
    private LockListItemKeyboardPwdResponse passcode;

    /**
     * Intent extra names; PasscodesActivity fills both when opening this screen.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
        public static final String PASSCODE = "PASSCODE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_setting);

        // Key and passcode must be loaded first, because setToolbar reads the key's alias and
        // initSettingItems reads the passcode.
        retriveKeyOrDie();
        retrivePasscodeOrDie();
        if (key == null || isFinishing()) { finish(); return; }
        setToolbar();

        rvPasscodeSettings = findViewById(R.id.rvPasscodeSettings);
        passcodeSettingsAdapter = new PasscodeSettingsAdapter();
        rvPasscodeSettings.setAdapter(passcodeSettingsAdapter);

        initSettingItems();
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

    private void retrivePasscodeOrDie() {
        passcode = (LockListItemKeyboardPwdResponse) getIntent().getSerializableExtra(Params.PASSCODE);
        if (passcode == null) {
            finish();
        }
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());
    }

    /**
     * Builds four read-only rows in a fixed order: passcode value, name, validity text and issue
     * date.
     */
    private void initSettingItems() {
        settingPassword = new SettingItem("Passcode", passcode.getKeyboardPwd());
        passcodeSettingsAdapter.addItem(settingPassword);

        settingName = new SettingItem("Name", passcode.getKeyboardPwdName());
        passcodeSettingsAdapter.addItem(settingName);

        settingValidity = new SettingItem("Validity", getValidity());
        passcodeSettingsAdapter.addItem(settingValidity);

        settingIssuedDate = new SettingItem("Issued on", Utils.shortDateTime(passcode.getSendDate()));
        passcodeSettingsAdapter.addItem(settingIssuedDate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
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
            // Only the delete button is handled; it opens a confirmation dialog rather than
            // deleting at once.
            case R.id.btnDeletePasscode:
                deletePasscodeDialog();
                break;
        }
    }

    private String getValidityString() {
        if (key.getStartDate() == 0 && key.getEndDate() == 0) {
            return "Permanent";

        } else if (DateTime.now().isAfter(key.getEndDate())) {
            return "Expired";

        } else {
            String startDateStr = Utils.convertDate(key.getStartDate(), "yyyy-MM-dd HH");
            String endDateStr = Utils.convertDate(key.getEndDate(), "yyyy-MM-dd HH");
            return String.format("%s to %s", startDateStr, endDateStr);
        }
    }

    /**
     * Validity text depends on the passcode type number. Types 1, 2 and 4 show only the type name.
     * Type 3 shows full date and hour bounds, for example "<name> 2024-05-01 10 to 2024-05-03 18".
     * Any other type shows only hours, for example "<name> 10 to 18". Both range forms become
     * "<name> Expired" once the end time has passed.
     */
    private String getValidity() {
        int keyboardPwdType = passcode.getKeyboardPwdType();
        String passcodeTypeName = PasscodeType.getName(keyboardPwdType);

        switch (keyboardPwdType) {
            case PasscodeType.ONE_TIME:
            case PasscodeType.PERMANENT:
            case PasscodeType.DELETE:
                return passcodeTypeName;

            case PasscodeType.PERIOD:
                String startDateStr = Utils.convertDate(passcode.getStartDate(), "yyyy-MM-dd HH");
                String endDateStr = Utils.convertDate(passcode.getEndDate(), "yyyy-MM-dd HH");
                return getTimeRangeString(passcodeTypeName, startDateStr, endDateStr);

            default:
                String startTimeStr = getTimeString(passcode.getStartDate());
                String endTimeStr = getTimeString(passcode.getEndDate());
                return getTimeRangeString(passcodeTypeName, startTimeStr, endTimeStr);
        }
    }

    /**
     * Keeps only the hour of day, so recurring types show a daily window without dates.
     */
    private String getTimeString(long timestamp) {
        return Utils.convertDate(timestamp, "HH");
    }

    /**
     * The end date is used as epoch milliseconds; Joda's isAfter(long) compares the current
     * instant against it.
     */
    private String getTimeRangeString(String type, String start, String end) {
        if (DateTime.now().isAfter(passcode.getEndDate())) {
            return String.format("%s Expired", type);

        } else {
            return String.format("%s %s to %s", type, start, end);
        }
    }

    /**
     * Nothing is deleted unless the user presses the positive button.
     */
    private void deletePasscodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format("Delete %s passcode", passcode.getKeyboardPwdName()));
        builder.setMessage("Do you really want to delete this passcode?");
        builder.setPositiveButton("Delete", (dialog, which) -> {
            deletePasscode();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Runs the first callback when a connection is available and the second when it is not. A name
     * that is entirely "TP" followed by digits, such as "TP123", sends delete type 1. Any other
     * name, such as "Front door" or "TP12a", sends type 2.
     */
    private void deletePasscode() {
        InternetConnection.check(() -> {
            showLoading("Deleting passcode");

            boolean isPasscodeTemp = Pattern.matches("^TP\\d+$", passcode.getKeyboardPwdName());
            int deleteType = isPasscodeTemp ? DeleteType.BLUETOOTH : DeleteType.GATEWAY;
            // The request goes through the event bus rather than a direct call, so the network
            // work happens in onY5LockPasscodeDeleting.
            App.getEventBus().post(new Y5LockPasscodeDeletingEvent(key.getLockId(), passcode.getKeyboardPwdId(),
                    passcode.getKeyboardPwdName(), deleteType));

        }, () -> {
            showError("Internet required");
        });
    }

    /**
     * Sends the delete request asynchronously and turns the outcome into one of two bus events, so
     * the UI reaction lives in the handlers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeDeleting(Y5LockPasscodeDeletingEvent event) {
        Log.i(TAG, "onY5LockPasscodeDeleting");
        TTLockService.passcodeDelete(event.getLockId(), event.getKeyboardPwdId(), event.getDeleteType()).enqueue(new Callback<PasscodeDeleteResponse>() {
            @Override
            public void onResponse(Call<PasscodeDeleteResponse> call, Response<PasscodeDeleteResponse> response) {
                // Responses flagged by TTLockService.isError become an error event that carries
                // the response. Transport failures in onFailure carry only the throwable.
                if (TTLockService.isError(response)) {
                    App.getEventBus().post(new Y5LockPasscodeDeleteErrorEvent(response));

                } else {
                    App.getEventBus().post(new Y5LockPasscodeDeletedEvent(response));
                }
            }

            @Override
            public void onFailure(Call<PasscodeDeleteResponse> call, Throwable t) {
                App.getEventBus().post(new Y5LockPasscodeDeleteErrorEvent(t));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeDeleted(Y5LockPasscodeDeletedEvent event) {
        Log.i(TAG, "onY5LockPasscodeDeleted");
        // Uses the same name test as deletePasscode, so only passcodes sent as type 1 have a local
        // temp record removed.
        boolean isPasscodeTemp = Pattern.matches("^TP\\d+$", passcode.getKeyboardPwdName());
        if (isPasscodeTemp) {
            // The temp record to delete is identified by key id, lock id and passcode id.
            TempPasscode tempPasscode = new TempPasscode();
            tempPasscode.setKeyId(key.getKeyId());
            tempPasscode.setLockId(passcode.getLockId());
            tempPasscode.setKeyboardPwdId(passcode.getKeyboardPwdId());
            App.getDatabase().deleteTempPasscode(tempPasscode);
        }
        // The screen finishes here; PasscodesActivity reloads its list in onStart when it is shown
        // again.
        showLoadingAndFinish("Passcode deleted");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeDeleteError(Y5LockPasscodeDeleteErrorEvent event) {
        Log.i(TAG, "onY5LockPasscodeDeleteError");
        // An error event that carries a server response is shown as a gateway message. One that
        // carries only a throwable gets the generic deletion message.
        if (event.getResponse() != null) {
            showError("Gateway not connected");

        } else {
            showError("Error while deleting passcode");
        }
    }
}
