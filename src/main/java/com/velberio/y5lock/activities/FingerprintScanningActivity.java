/*
 * Drives the lock's fingerprint enrolment for one key and shows its progress. The key id,
 * fingerprint name and start and end dates arrive as Intent extras from FingerprintAddActivity.
 * onStart sets a connecting status and, 200 ms later, posts an adding event that this class's own
 * handler receives on the main thread and passes to the lock agent. Progress then comes back as
 * events: a scanning event with the total number of presses, a collect event per press, and
 * finally an added, add-error, collect-error or connection-error event, each of which ends the
 * screen.
 */
package com.velberio.y5lock.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockConnectionErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintAddErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintAddedEvent;
import com.velberio.y5lock.events.Y5LockFingerprintAddingEvent;
import com.velberio.y5lock.events.Y5LockFingerprintCollectErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintCollectEvent;
import com.velberio.y5lock.events.Y5LockFingerprintScanningEvent;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FingerprintScanningActivity extends BaseActivity {

    private static final String TAG = "FingerprintScanningActivity";

    private Toolbar toolbar;
    /**
     * A one-shot pulse on the fingerprint image, played for each collected press and on success.
     */
    private ObjectAnimator fingerprintAnimator;
    private CircularProgressBar pbFingerprint;
    private ImageView ivFingerprint;
    private AppCompatTextView tvFingerprintStatus;

    private EkeyKeyResponse key;

    private String fingerprintName;
    /**
     * Epoch milliseconds as set by FingerprintAddActivity; 0 for both dates means permanent.
     */
    private long fingerprintStartDate;
    private long fingerprintEndDate;

    /**
     * Set by the first BACK press and cleared two seconds later by a delayed task.
     */
    private boolean isBackPressed = false;

    /**
     * Extra names shared with FingerprintAddActivity, which fills all four.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
        public static final String FINGERPRINT_NAME = "FINGERPRINT_NAME";
        public static final String FINGERPRINT_START_DATE = "FINGERPRINT_START_DATE";
        public static final String FINGERPRINT_END_DATE = "FINGERPRINT_END_DATE";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_scanning);
        retriveParamsOrDie();
        if (key == null || isFinishing()) { finish(); return; }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());
        tvFingerprintStatus = (AppCompatTextView) findViewById(R.id.tvFingerprintStatus);
        ivFingerprint = (ImageView) findViewById(R.id.ivFingerprint);
        pbFingerprint = (CircularProgressBar) findViewById(R.id.pbFingerprint);
        // With a single target value, alpha animates from its current value to 1f. One repeat in
        // REVERSE mode plays it back, and each leg takes 500 ms.
        fingerprintAnimator = ObjectAnimator.ofFloat(ivFingerprint, "alpha", 1f);
        fingerprintAnimator.setRepeatCount(1);
        fingerprintAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        fingerprintAnimator.setDuration(500);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Disconnects from the lock before leaving. super.onBackPressed here is the parent's
            // method, so the two-press rule of this class's onBackPressed does not apply to the up
            // arrow.
            App.getY5LockAgent().disconnect();
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void retriveParamsOrDie() {
        final Intent intent = getIntent();
        final int keyId = intent.getIntExtra(Params.KEY_ID, -1);
        fingerprintName = intent.getStringExtra(Params.FINGERPRINT_NAME);
        // -1 is the default for a missing extra; 0, used for permanent fingerprints, passes the
        // check below.
        fingerprintStartDate = intent.getLongExtra(Params.FINGERPRINT_START_DATE, -1);
        fingerprintEndDate = intent.getLongExtra(Params.FINGERPRINT_END_DATE, -1);
        // Any missing value or an empty name requests finish().
        if (keyId == -1 || TextUtils.isEmpty(fingerprintName) || (fingerprintStartDate == -1)
                || (fingerprintEndDate == -1)) {
            finish();
        }
        key = App.getDatabase().selectKeyById(keyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintAdding(final Y5LockFingerprintAddingEvent event) {
        Log.i(TAG, "onY5LockFingerprintAdding");
        // The values come from the event, not the fields; the agent then reports back through the
        // scanning, collect, added and error events handled below.
        App.getY5LockAgent().addFingerPrint(event.getKey(), event.getFingerprintName(), event.getStartDate(), event.getEndDate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintAdded(final Y5LockFingerprintAddedEvent event) {
        Log.i(TAG, "onY5LockFingerprintAdded");
        setStatus("Fingerprint added");
        pbFingerprint.setProgress(100);
        pbFingerprint.setIndeterminateMode(false);
        fingerprintAnimator.start();
        // The 500 ms delay keeps the success status and the pulse visible before the screen
        // closes.
        ExecutorFactory.get().foreground().delay(this::finish, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintAddError(final Y5LockFingerprintAddErrorEvent event) {
        Log.i(TAG, "onY5LockFingerprintAddError");
        // Any add error is shown as a scanning timeout, and the screen closes after 500 ms.
        setStatus("Scanning timeout");
        ExecutorFactory.get().foreground().delay(this::finish, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintScanning(final Y5LockFingerprintScanningEvent event) {
        Log.i(TAG, "onY5LockFingerprintScanning");
        // Leaves indeterminate mode and starts a 0 to 100 scale; the status reads "0 / total".
        pbFingerprint.setIndeterminateMode(false);
        pbFingerprint.setProgress(0);
        pbFingerprint.setProgressMax(100);
        setProgressStatus(0, event.getTotalCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintCollect(final Y5LockFingerprintCollectEvent event) {
        Log.i(TAG, String.format("onY5LockFingerprintCollect %d/%d", event.getCurrentCount(), event.getTotalCount()));
        setProgressStatus(event.getCurrentCount(), event.getTotalCount());
        // The cast makes this a float division: 2 of 4 gives 0.5 and then 50, while integer
        // division would give 0. A total of 0 gives NaN or infinity instead of an exception.
        final float progress = ((float) event.getCurrentCount() / event.getTotalCount()) * 100;
        pbFingerprint.setProgressWithAnimation(progress);
        fingerprintAnimator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockFingerprintCollectError(final Y5LockFingerprintCollectErrorEvent event) {
        Log.i(TAG, "onY5LockFingerprintCollectError");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockConnectionError(final Y5LockConnectionErrorEvent event) {
        Log.i(TAG, "onY5LockConnectionError");
        // The bar is set full and static before the lock connection error message is shown and the
        // screen finishes.
        pbFingerprint.setProgress(100);
        pbFingerprint.setIndeterminateMode(false);
        showLoadingAndFinish(getString(R.string.error_lock_connection));
    }

    private void addFingerprint() {
        // Posted instead of called directly, so the agent call runs in onY5LockFingerprintAdding
        // on the main thread.
        App.getEventBus().post(new Y5LockFingerprintAddingEvent(key, fingerprintName, fingerprintStartDate,
                fingerprintEndDate));
    }

    private void setProgressStatus(final int currentCount, final int totalCount) {
        // The press count goes on its own line, for example "3 / 4".
        setStatus(String.format("Put your finger on the sensor and lift after progress\n%d / %d", currentCount,
                totalCount));
    }

    private void setStatus(final String status) {
        tvFingerprintStatus.setText(status);
    }

    private String getStatus() {
        return tvFingerprintStatus.getText().toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setStatus("Connecting to lock");
        // onStart runs each time the screen becomes visible, so each start posts a new adding
        // event after the 200 ms delay.
        ExecutorFactory.get().foreground().delay(() -> FingerprintScanningActivity.this.addFingerprint(), 200);
    }

    // Requires a second BACK press within two seconds to leave
    @Override
    public void onBackPressed() {
        // A press while the flag is still set leaves through the parent's back handling.
        if (isBackPressed) {
            super.onBackPressed();
        } else {
            isBackPressed = true;
            showToast("Press BACK again");
            // 2 * 1000 is the two-second window in milliseconds; each first press schedules its
            // own reset.
            ExecutorFactory.get().foreground().delay(() -> isBackPressed = false, 2 * 1000);
        }
    }
}
