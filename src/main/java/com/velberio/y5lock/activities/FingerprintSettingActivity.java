/*
 * Shows the details of one fingerprint on a lock key and lets the user delete it. onCreate reads
 * the key id and the serialized fingerprint from the launching Intent, then fills a RecyclerView
 * adapter with four read-only rows. Deletion runs as a chain. The confirmation dialog checks
 * connectivity and posts a deleting event on the app event bus. The MAIN-thread subscriber hands
 * that event to the lock agent, whose outcome comes back as a deleted or delete-error event that
 * closes the screen or shows an error.
 */
package com.velberio.y5lock.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.adapters.FingerprintSettingsAdapter;
import com.velberio.y5lock.events.Y5LockFingerprintDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockFingerprintDeletedEvent;
import com.velberio.y5lock.events.Y5LockFingerprintDeletingEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.SettingItem;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.FingerprintListItemResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class FingerprintSettingActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = FingerprintSettingActivity.class.getSimpleName();

	/**
	 * Intent extra keys used to start this screen: KEY_ID carries an int key id and FINGERPRINT a
	 * serialized FingerprintListItemResponse.
	 */
	public class Params {
		public static final String KEY_ID = "KEY_ID";
		public static final String FINGERPRINT = "FINGERPRINT";
	}

	private Toolbar toolbar;
	private RecyclerView rvFingerprintSettings;
	private FingerprintSettingsAdapter fingerprintSettingsAdapter;

	private EkeyKeyResponse key;
	private FingerprintListItemResponse fingerprint;

	private SettingItem settingFingerprintName;
	private SettingItem settingFingerprintNumber;
	private SettingItem settingCreateDate;
	private SettingItem settingValidity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerprint_setting);

		// Both extras are read before any view is bound, because the toolbar subtitle and the
		// setting rows read key and fingerprint.
		retriveKeyOrDie();
		retriveFingerprintOrDie();
		if (key == null || isFinishing()) { finish(); return; }

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setSubtitle(this.key.getLockAlias());

		rvFingerprintSettings = findViewById(R.id.rvFingerprintSettings);
		fingerprintSettingsAdapter = new FingerprintSettingsAdapter();
		rvFingerprintSettings.setAdapter(fingerprintSettingsAdapter);

		initSettingItems();
	}

	private void retriveKeyOrDie() {
		// -1 is the default when the extra is absent and is treated as a missing id.
		int key_id = getIntent().getIntExtra(Params.KEY_ID, -1);
		if (key_id == -1) finish();
		key = App.getDatabase().selectKeyById(key_id);
	}

	private void retriveFingerprintOrDie() {
		fingerprint = (FingerprintListItemResponse) getIntent().getSerializableExtra(Params.FINGERPRINT);
		if (this.fingerprint == null) finish();
	}

	/**
	 * Rows appear in the order they are added: name, number, create date, validity.
	 */
	private void initSettingItems() {
		settingFingerprintName = new SettingItem("Fingerprint Name", fingerprint.getFingerprintName());
		fingerprintSettingsAdapter .addItem(settingFingerprintName);
		settingFingerprintNumber = new SettingItem("Fingerprint Number", fingerprint.getFingerprintNumber());
		fingerprintSettingsAdapter.addItem(settingFingerprintNumber);
		settingCreateDate = new SettingItem("Create Date", Utils.shortDateTime(fingerprint.getCreateDate()));
		fingerprintSettingsAdapter.addItem(settingCreateDate);
		settingValidity = new SettingItem("Validity", this.getValidityString());
		fingerprintSettingsAdapter.addItem(settingValidity);
	}

	/**
	 * Start and end are passed to Joda's isAfter as millisecond instants. Both 0 gives
	 * "Permanent". An end before now gives "Expired". Otherwise both dates are formatted to the
	 * hour with pattern yyyy-MM-dd HH and joined as "<start> to <end>". A nonzero start with end 0
	 * reaches the second test, and since now is after instant 0 it reads "Expired".
	 */
	private String getValidityString() {
		if ((fingerprint.getStartDate() == 0) && (fingerprint.getEndDate() == 0))
			return "Permanent";
		else if (DateTime.now().isAfter(fingerprint.getEndDate()))
			return "Expired";
		else {
			String startDate = Utils.convertDate(fingerprint.getStartDate(), "yyyy-MM-dd HH");
			String endDate = Utils.convertDate(fingerprint.getEndDate(), "yyyy-MM-dd HH");
			return String.format("%s to %s", startDate, endDate);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up arrow acts like Back, and the call still falls through to the superclass
				// handler.
				super.onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnDeleteFingerprint:
				deleteFingerprintDialog();
				break;
		}
	}

	/**
	 * Deletion starts only from the dialog's Delete button; Cancel just dismisses the dialog.
	 */
	private void deleteFingerprintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(String.format("Delete %s fingerprint", fingerprint.getFingerprintName()));
		builder.setMessage("Do you really want to delete this fingerprint?");
		builder.setPositiveButton("Delete", (dialog, which) -> {
			deleteFingerprint();
		});
		builder.setNegativeButton("Cancel", (dialog, which) -> {
			dialog.dismiss();
		});
		builder.show();
	}

	private void deleteFingerprint() {
		// InternetConnection.check takes an online and an offline callback; only the online one
		// shows the spinner and posts the request.
		InternetConnection.check(
			() -> {
				showLoading("Deleting fingerprint");
				// The fingerprint number string is parsed to long for the agent, so a non-numeric
				// number throws NumberFormatException here.
				App.getEventBus().post(new Y5LockFingerprintDeletingEvent(key, Long.parseLong(fingerprint.getFingerprintNumber()), fingerprint.getFingerprintId()));
			},
			() -> {
				showError("Internet required");
			}
		);
	}

	/**
	 * Receives on the main thread the event posted by deleteFingerprint and forwards key, number
	 * and id to the lock agent, which carries out the deletion.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5LockFingerprintDeleting(Y5LockFingerprintDeletingEvent event) {
		Log.i(TAG, "onY5LockFingerprintDeleting");
		App.getY5LockAgent().deleteFingerPrint(event.getKey(), event.getFingerprintNo(), event.getFingerprintId());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5LockFingerprintDeleted(Y5LockFingerprintDeletedEvent event) {
		Log.i(TAG, "onY5LockFingerprintDeleted");
		// On success the loading indicator gives way to the message and the activity finishes.
		showLoadingAndFinish("Figerprint deleted");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onY5LockFingerprintDeleteError(Y5LockFingerprintDeleteErrorEvent event) {
		Log.i(TAG, "onY5LockFingerprintDeleteError");
		// On failure the screen stays open, so the user can try again.
		showError("Error while deleting fingerprint");
	}
}
