/*
 * Shows one keycard's details and lets the user delete it from the lock. onCreate reads the key id
 * and the card object from the intent, then fills the adapter with four rows built from the card.
 * Deletion is confirmed in a dialog and needs a connection. It posts an event whose handler asks
 * the lock agent to delete the card, and the agent's deleted or error event then finishes the
 * activity or shows an error.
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
import com.velberio.y5lock.adapters.ICCardSettingsAdapter;
import com.velberio.y5lock.events.Y5LockICCardDeleteErrorEvent;
import com.velberio.y5lock.events.Y5LockICCardDeletedEvent;
import com.velberio.y5lock.events.Y5LockICCardDeletingEvent;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.SettingItem;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.ICCardListItemResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class ICCardSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ICCardSettingActivity";

    //region Views
    private Toolbar toolbar;
    private RecyclerView rvKeycardSettings;
    private EkeyKeyResponse key;
    /**
     * Received whole as a serialized intent extra from ICCardActivity; no server call is made to
     * load it.
     */
    private ICCardListItemResponse iccard;
    private SettingItem settingCardNumber;
    private SettingItem settingCardName;
    private SettingItem settingCreateDate;
    private SettingItem settingValidity;

    private ICCardSettingsAdapter iccardSettingsAdapter;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iccard_setting);

        retriveKeyOrDie();

        // Both lookups call finish() without returning, so onCreate itself stops when the key or
        // card is missing.
        retriveICCardOrDie();
        // Checking isFinishing catches a missing card, because retriveICCardOrDie only calls
        // finish and leaves iccard null.
        if (key == null || isFinishing()) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        rvKeycardSettings = findViewById(R.id.rvKeycardSettings);

        iccardSettingsAdapter = new ICCardSettingsAdapter();
        rvKeycardSettings.setAdapter(iccardSettingsAdapter);

        initSettingItems();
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
    //endregion

    //region Set Setting Items
    private void initSettingItems() {

        // Rows appear in the order they are added: number, name, create date, validity.
        settingCardNumber = new SettingItem("Card Number", iccard.getCardNumber());
        iccardSettingsAdapter.addItem(settingCardNumber);

        settingCardName = new SettingItem("Card Name", iccard.getCardName());
        iccardSettingsAdapter.addItem(settingCardName);

        settingCreateDate = new SettingItem("Create Date", Utils.shortDateTime(iccard.getCreateDate()));
        iccardSettingsAdapter.addItem(settingCreateDate);

        settingValidity = new SettingItem("Validity", getValidityString());
        iccardSettingsAdapter.addItem(settingValidity);

    }

    private String getValidityString() {
        // This check must come before the expiry test, because an end date of 0 is always in the
        // past and would otherwise read "Expired".
        if (iccard.getStartDate() == 0 && iccard.getEndDate() == 0)
            return "Permanent";

        // The end date is compared in epoch milliseconds; the start date is not checked, so a card
        // whose period has not begun still shows its range.
        if (DateTime.now().isAfter(iccard.getEndDate()))
            return "Expired";

        // Both ends use hour precision, for example "2030-05-01 14 to 2030-05-01 15".
        return String.format("%s to %s",
                Utils.convertDate(iccard.getStartDate(), "yyyy-MM-dd HH"),
                Utils.convertDate(iccard.getEndDate(), "yyyy-MM-dd HH")
        );
    }
    //endregion

    //region Retrive Key and ICCard
    private void retriveKeyOrDie() {
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1)
            finish();

        key = App.getDatabase().selectKeyById(keyId);
    }

    private void retriveICCardOrDie() {
        iccard = (ICCardListItemResponse) getIntent().getSerializableExtra(Params.ICCARD);

        if (iccard == null)
            finish();
    }
    //endregion

    //region Click Events
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnDeleteKeycard:
                deleteKeycardDialog();
                break;
        }

    }
    //endregion

    //region Delete Keycard
    private void deleteKeycardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format("Delete %s keycard", iccard.getCardName()));

        builder.setMessage("Do you really want to delete this keycard?");

        builder.setPositiveButton("Delete", (dialog, which) -> {
            deleteKeycard();
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }

    private void deleteKeycard() {
        InternetConnection.check(
                () -> {
                    showLoading("Deleting keycard");
                    // The card number string is parsed to a long here; a non-numeric value throws
                    // NumberFormatException inside this action.
                    App.getEventBus().post(new Y5LockICCardDeletingEvent(key, Long.parseLong(iccard.getCardNumber()), iccard.getCardId()));
                },
                () -> showError("Internet required")
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardDeleting(Y5LockICCardDeletingEvent event) {
        Log.i(TAG, "onY5LockICCardDeleting");
        // Runs on the main thread, and the agent reports back through the deleted or delete-error
        // events handled below.
        App.getY5LockAgent().deleteICCard(event.getKey(), event.getCardNo(), event.getCardId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardDeleted(Y5LockICCardDeletedEvent event) {
        Log.i(TAG, "onY5LockICCardDeleted");
        // Finishing returns to ICCardActivity, whose onStart reloads the list without this card.
        showLoadingAndFinish("Keycard deleted");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockICCardDeleteError(Y5LockICCardDeleteErrorEvent event) {
        Log.i(TAG, "onY5LockICCardDeleteError");
        showError("Error while deleting keycard");
    }
    //endregion

    //region Params
    public class Params {
        /**
         * Both names must match what ICCardActivity puts in the intent, or the lookups above find
         * nothing.
         */
        public static final String KEY_ID = "KEY_ID";
        public static final String ICCARD = "ICCARD";
    }
    //endregion
}
