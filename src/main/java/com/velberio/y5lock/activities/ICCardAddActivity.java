/*
 * Collects a name and a validity period for a new keycard on one lock, then asks the lock agent to
 * scan and register it. startDate and endDate hold epoch milliseconds and are set by the permanent
 * switch, the two time pickers, and scanKeycard; both zero means permanent, which
 * ICCardSettingActivity shows as "Permanent". Pressing scan validates the name and posts an adding
 * event. Its handler starts the agent, and later scanning, added, or connection-error events
 * update the loading message, finish the activity, or show an error.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockICCardAddedEvent;
import com.velberio.y5lock.events.Y5LockICCardAddingEvent;
import com.velberio.y5lock.events.Y5LockICCardScanningEvent;
import com.velberio.y5lock.helper.AppDefault;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class ICCardAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ICCardAddActivity";

    //region Constants
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }
    //endregion

    //region Views
    private Toolbar toolbar;
    private TextInputLayout tilName;
    private EditText etName;
    /**
     * When checked, the time rows are hidden and the period is sent as zero to zero.
     */
    private Switch swPermanent;
    private View llStartTime;
    private View llEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private Button btnScanKeycard;
    private TimePickerView tpStartTime;
    private TimePickerView tpEndTime;
    //endregion

    private EkeyKeyResponse key;
    /**
     * Epoch milliseconds; 0 together with a zero endDate marks a permanent card.
     */
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iccard_add);

        retriveKeyOrDie();
        // A missing key ends the activity before any view is touched, so later code can use key
        // without a null check.
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        tilName = findViewById(R.id.tilName);
        etName = findViewById(R.id.etName);
        swPermanent = findViewById(R.id.swPermanent);
        llStartTime = findViewById(R.id.llStartTime);
        llEndTime = findViewById(R.id.llEndTime);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        btnScanKeycard = findViewById(R.id.btnScanKeycard);

        btnScanKeycard.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);

        // Turning the switch off resets both times to the current hour and the hour after,
        // discarding earlier picker choices.
        swPermanent.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                llStartTime.setVisibility(View.GONE);
                llEndTime.setVisibility(View.GONE);
                setPermanentTime();
            }
            else {
                llStartTime.setVisibility(View.VISIBLE);
                llEndTime.setVisibility(View.VISIBLE);
                setPeriodTime();

            }
        });

        // The listener is attached first so this call can hide the time rows and zero the dates.
        swPermanent.setChecked(true);

        // This runs after the switch and overwrites startDate and endDate with the current-hour
        // period, which is why scanKeycard zeroes them again in permanent mode.
        initTimePickers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //region Retrive Key
    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1)
            finish();

        key = App.getDatabase().selectKeyById(keyId);
    }
    //endregion

    //region Form Validation
    private boolean validateFields() {
        // Clearing first removes an earlier "Name required" once the user has typed a name.
        resetErrors();
        String name = etName.getText().toString();

        // Only an empty name fails; a name made of spaces passes.
        if(TextUtils.isEmpty(name)) {
            tilName.setError("Name required");
            return false;
        }

        return true;
    }

    private void resetErrors() {
        tilName.setError(null);
    }
    //endregion

    //region Scan Keycard
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnScanKeycard:
                scanKeycard();
                break;

            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                Utils.hideSoftKeyboard(this);
                tpStartTime.show();
                break;

            case R.id.llEndTime:
                Log.i(TAG, "onClick llEndTime");
                Utils.hideSoftKeyboard(this);
                tpEndTime.show();
                break;
        }
    }

    private void scanKeycard() {
        if (!validateFields())
            return;

        // Needed because initTimePickers leaves non-zero dates even while the switch is checked.
        if(swPermanent.isChecked())
            setPermanentTime();

        // The adding event is posted only when a connection is available; otherwise an error is
        // shown and nothing is sent to the lock.
        InternetConnection.check(
                () -> App.getEventBus().post(new Y5LockICCardAddingEvent(key,etName.getText().toString() ,startDate, endDate)),
                () -> showError("Internet required")
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardAdding(Y5LockICCardAddingEvent event) {
        Log.i(TAG, "onY5LockICCardAdding");
        showLoading("Scanning keycard");
        App.getY5LockAgent().addICCard(event.getKey(), event.getCardName(), event.getStartDate(), event.getEndDate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardScanning(Y5LockICCardScanningEvent event) {
        Log.i(TAG, "onY5LockICCardScanning");
        // Replaces the "Scanning keycard" message once the agent reports that it is waiting for a
        // card.
        showLoading("Put keycard on lock");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardAdded(Y5LockICCardAddedEvent event) {
        Log.i(TAG, "onY5LockICCardAdded");
        // Finishing returns to ICCardActivity, whose onStart reloads the list with the new card.
        showLoadingAndFinish("Keycard added");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(Y5LockConnectionErrorEvent event) {
        Log.i(TAG, "onY5LockConnectionError");
        showError(getString(R.string.error_lock_connection));
    }
    //endregion

    //region Time Pickers
    private void setPermanentTime() {
        startDate = 0;
        endDate = 0;
    }

    private void setPeriodTime() {
        // Only the minutes are zeroed; seconds and milliseconds are kept, so 14:37:12.500 becomes
        // 14:00:12.500 and the end becomes 15:00:12.500.
        DateTime now = DateTime.now().withMinuteOfHour(0);

        tvStartTime.setText(getTimePickerTimeString(now.toDate()));
        startDate = now.getMillis();
        tvEndTime.setText(getTimePickerTimeString(now.plusHours(1).toDate()));
        // now.plusHours(1) is computed again here rather than reused, giving the same instant as
        // the text shown above.
        endDate = now.plusHours(1).getMillis();
    }

    private void initTimePickers() {
        DateTime now = DateTime.now().withMinuteOfHour(0);

        tvStartTime.setText(getTimePickerTimeString(now.toDate()));
        startDate = now.getMillis();
        // A picked date replaces startDate and the label together, so the two stay in step.
        tpStartTime = getTimePicker("Start Time", (date, view) -> {
            startDate = date.getTime();
            tvStartTime.setText(getTimePickerTimeString(date));
        });

        tvEndTime.setText(getTimePickerTimeString(now.plusHours(1).toDate()));
        endDate = now.plusHours(1).getMillis();
        tpEndTime = getTimePicker("End Time", (date, view) -> {
            endDate = date.getTime();
            tvEndTime.setText(getTimePickerTimeString(date));
        });
    }

    private TimePickerView getTimePicker(String title, OnTimeSelectListener onTimeSelectListener) {
        DateTime now = DateTime.now();

        // The picker opens on the exact current time, not the rounded hour, and accepts dates from
        // now up to two years ahead.
        return AppDefault.Controls.getTimePickerBuilder(this, onTimeSelectListener)
                .setTitleText(title)
                .setDate(now.toCalendar(Locale.getDefault()))
                .setType(new boolean[]{true, true, true, true, false, false})
                .setRangDate(now.toCalendar(Locale.getDefault()), now.plusYears(2).toCalendar(Locale.getDefault()))
                .isCyclic(false)
                .build();
    }

    private String getTimePickerTimeString(Date date) {
        // Hour precision only, so 14:00 and 14:59 on the same day show the same text.
        return Utils.convertDate(date.getTime(), "yyyy-MM-dd HH");
    }
    //endregion
}
