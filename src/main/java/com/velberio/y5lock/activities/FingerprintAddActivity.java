/*
 * Collects a name and a validity period for a new fingerprint on one lock key, then hands them to
 * FingerprintScanningActivity and closes. The key id comes from an Intent extra and is resolved
 * from the local database. A switch chooses between a permanent fingerprint, stored as start and
 * end dates of 0, and a period picked in two hour-resolution time pickers that write straight into
 * startDate and endDate. Pressing scan validates the name, checks the internet connection and
 * starts the scanning screen with all four values as extras.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockFingerprintAddingEvent;
import com.velberio.y5lock.helper.AppDefault;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class FingerprintAddActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FingerprintAddActivity";

    private Toolbar toolbar;
    private Button btnScanFingerprint;
    private TimePickerView tpStartTime;
    private TimePickerView tpEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Start of validity in epoch milliseconds, or 0 when the permanent switch is on; the switch
     * listener, initTimePickers and the start picker all set it.
     */
    private long startDate;
    /**
     * End of validity, in the same form as startDate and set by the same code paths plus the end
     * picker.
     */
    private long endDate;
    private View llStartTime;
    private View llEndTime;
    private TextInputLayout tilName;
    private EditText etName;
    private Switch swPermanent;

    private EkeyKeyResponse key;

    /**
     * Extra name that callers use for the key id.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_add);
        retriveKeyOrDie();
        if (key == null) { finish(); return; }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());
        tilName = (TextInputLayout) findViewById(R.id.tilName);
        etName = (EditText) findViewById(R.id.etName);
        swPermanent = (Switch) findViewById(R.id.swPermanent);
        llStartTime = findViewById(R.id.llStartTime);
        llEndTime = findViewById(R.id.llEndTime);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        btnScanFingerprint = (Button) findViewById(R.id.btnScanFingerprint);
        btnScanFingerprint.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        // Switching to permanent hides the time rows and zeroes both dates. Switching off shows
        // them again with a fresh one-hour period, so any times picked earlier are dropped.
        swPermanent.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
            if (checked) {
                llStartTime.setVisibility(View.GONE);
                llEndTime.setVisibility(View.GONE);
                setPermanentTime();
            } else {
                llStartTime.setVisibility(View.VISIBLE);
                llEndTime.setVisibility(View.VISIBLE);
                setPeriodTime();
            }
        });
        // The switch starts unchecked, so this fires the listener and both dates become 0.
        // initTimePickers on the next line then sets them to the current hour again, which is why
        // scanFingerprint applies the permanent values once more.
        swPermanent.setChecked(true);
        initTimePickers();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void retriveKeyOrDie() {
        final int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        // -1 is the default when no KEY_ID extra was passed; in that case finish() is requested.
        if (keyId == -1) {
            finish();
        }
        key = App.getDatabase().selectKeyById(keyId);
    }

    private boolean validateFields() {
        // Clearing first removes an error left from an earlier attempt once the name has been
        // filled in.
        resetErrors();
        if (TextUtils.isEmpty(etName.getText().toString())) {
            tilName.setError("Name required");
            return false;
        }
        return true;
    }

    private void resetErrors() {
        tilName.setError(null);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnScanFingerprint:
                scanFingerprint();
                break;
            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                // Hides the keyboard opened by the name field so it does not cover the picker.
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

    private void scanFingerprint() {
        if (!validateFields()) {
            return;
        }
        // Needed because onCreate leaves the hour-based dates in place even though the switch
        // starts checked.
        if (swPermanent.isChecked()) {
            setPermanentTime();
        }
        // The event only bundles the values for the Intent and is not posted to the event bus
        // here. Without internet the form stays open and an error is shown.
        InternetConnection.check(() -> startFingerprintScanningActivity(new Y5LockFingerprintAddingEvent(key,
                etName.getText().toString(), startDate, endDate)), () -> showError("Internet required"));
    }

    private void startFingerprintScanningActivity(final Y5LockFingerprintAddingEvent event) {
        final Intent intent = new Intent(FingerprintAddActivity.this, FingerprintScanningActivity.class);
        intent.putExtra(FingerprintScanningActivity.Params.KEY_ID, event.getKey().getKeyId());
        intent.putExtra(FingerprintScanningActivity.Params.FINGERPRINT_NAME, event.getFingerprintName());
        intent.putExtra(FingerprintScanningActivity.Params.FINGERPRINT_START_DATE, event.getStartDate());
        intent.putExtra(FingerprintScanningActivity.Params.FINGERPRINT_END_DATE, event.getEndDate());
        startActivity(intent);
        // Closing the form means that going back from the scanning screen returns to the screen
        // that opened this one, not to this form.
        finish();
    }

    private void setPermanentTime() {
        // 0 for both dates marks a permanent fingerprint; FingerprintScanningActivity treats only
        // -1 as missing, so 0 passes its checks.
        startDate = 0;
        endDate = 0;
    }

    private void setPeriodTime() {
        // Sets the minute to 0 and leaves seconds and milliseconds as they are. At 14:37 the start
        // becomes 14:00 and the end 15:00 on the same day, both shown as hour-only text.
        final DateTime dateTime = DateTime.now().withMinuteOfHour(0);

        tvStartTime.setText(getTimePickerTimeString(dateTime.toDate()));
        startDate = dateTime.getMillis();

        tvEndTime.setText(getTimePickerTimeString(dateTime.plusHours(1).toDate()));
        endDate = dateTime.plusHours(1).getMillis();
    }

    private void initTimePickers() {
        final DateTime dateTime = DateTime.now().withMinuteOfHour(0);

        tvStartTime.setText(getTimePickerTimeString(dateTime.toDate()));
        startDate = dateTime.getMillis();
        // On every selection the callback stores the chosen date in milliseconds and updates the
        // label.
        tpStartTime = getTimePicker("Start Time", (Date date, View v) -> {
            startDate = date.getTime();
            tvStartTime.setText(getTimePickerTimeString(date));
        });

        tvEndTime.setText(getTimePickerTimeString(dateTime.plusHours(1).toDate()));
        endDate = dateTime.plusHours(1).getMillis();
        tpEndTime = getTimePicker("End Time", (Date date, View v) -> {
            endDate = date.getTime();
            tvEndTime.setText(getTimePickerTimeString(date));
        });

    }

    private TimePickerView getTimePicker(final String title, final OnTimeSelectListener onTimeSelectListener) {
        final DateTime now = DateTime.now();
        // Each picker opens at the moment it was built, not at the value currently held, and only
        // allows dates from now up to two years ahead. The type flags enable year, month, day and
        // hour and disable minute and second, which matches the "yyyy-MM-dd HH" label format.
        return AppDefault.Controls.getTimePickerBuilder(this, onTimeSelectListener)
                .setTitleText(title)
                //Set the time shown when the picker opens
                .setDate(now.toCalendar(Locale.getDefault()))
                //Set up the type of time
                .setType(new boolean[]{true, true, true, true, false, false})
                .setRangDate(now.toCalendar(Locale.getDefault()), now.plusYears(2).toCalendar(Locale.getDefault()))
                .isCyclic(false)
                .build();
    }

    private String getTimePickerTimeString(final Date date) {
        // Formats only to the hour, so any time in the 14 o'clock hour shows as its date followed
        // by " 14".
        return Utils.convertDate(date.getTime(), "yyyy-MM-dd HH");
    }
}
