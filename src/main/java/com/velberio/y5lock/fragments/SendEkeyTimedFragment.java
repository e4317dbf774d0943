/*
 * Lets the user send a time-limited e-key for one stored key to another user identified by email,
 * with start and end times chosen in two pickers. The pickers write the chosen instants into
 * startDate and endDate and update their labels. The send button validates the email and posts a
 * user lookup event. When a user-retrieved event arrives on the main thread, those two instants,
 * the key's lock id and the remote unlock flag go into a TIMED sending event. Event bus
 * registration follows setUserVisibleHint, so only the visible fragment answers.
 */
package com.velberio.y5lock.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockEkeySendingEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievedEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievingEvent;
import com.velberio.y5lock.helper.AppDefault;
import com.velberio.y5lock.helper.EkeySendType;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class SendEkeyTimedFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SendEkeyTimedFragment";

    private TextInputLayout tilEmail;
    private EditText etEmail;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private View llStartTime;
    private View llEndTime;
    private Switch swRemoteUnlock;
    private Button btnSend;
    private TimePickerView tpStartTime;
    private TimePickerView tpEndTime;
    /**
     * Start instant in epoch milliseconds; seeded in initTimePickers and replaced by each start
     * picker selection.
     */
    private long startDate;
    /**
     * End instant in epoch milliseconds, set the same way by the end picker.
     */
    private long endDate;
    private EkeyKeyResponse key;

    /**
     * Uses the same argument layout as the permanent fragment, with the title Timed.
     */
    public static SendEkeyTimedFragment newInstance(int keyId) {
        SendEkeyTimedFragment fragment = new SendEkeyTimedFragment();
        Bundle args = new Bundle();
        args.putString("title", "Timed");
        args.putInt("keyId", keyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the keyId argument is absent, -1 is passed to the database lookup.
            key = App.getDatabase().selectKeyById(args.getInt("keyId", -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_ekey_timed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tilEmail = view.findViewById(R.id.tilEmail);
        etEmail = view.findViewById(R.id.etEmail);
        llStartTime = view.findViewById(R.id.llStartTime);
        llEndTime = view.findViewById(R.id.llEndTime);
        tvStartTime = view.findViewById(R.id.tvStartTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        swRemoteUnlock = view.findViewById(R.id.swRemoteUnlock);
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        // Runs last because it writes the initial times into tvStartTime and tvEndTime, which must
        // already be looked up.
        initTimePickers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                doSend();
                break;
            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                // The soft keyboard is hidden before the picker is shown.
                Utils.hideSoftKeyboard(getActivity());
                tpStartTime.show();
                break;
            case R.id.llEndTime:
                Log.i(TAG, "onClick llEndTime");
                Utils.hideSoftKeyboard(getActivity());
                tpEndTime.show();
                break;
        }
    }

    /**
     * Clears the old error, then stops at the first failing check, so an empty field shows the
     * required message rather than the invalid-email one.
     */
    private boolean validateFields() {
        resetErrors();
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            tilEmail.setError(getString(R.string.error_email_required));
            return false;
        }
        if (!Utils.isEmailValid(email)) {
            tilEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }
        return true;
    }

    private void resetErrors() {
        tilEmail.setError(null);
    }

    private void doSend() {
        if (!validateFields()) return;
        // Only the email goes out here; the dates are read later in onY5LockUserRetrieved, so they
        // hold whatever the pickers last set when the reply arrives.
        App.getEventBus().post(new Y5LockUserRetrievingEvent(etEmail.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserRetrieved(Y5LockUserRetrievedEvent event) {
        Log.i(TAG, "onY5LockUserRetrieved");
        Y5LockEkeySendingEvent evt = new Y5LockEkeySendingEvent(EkeySendType.TIMED, event.getResponse().body().getEmail());
        evt.setReceiverUsername(event.getResponse().body().getUsername());
        evt.setLockId(key.getLockId());
        // Either the defaults from initTimePickers or the latest picker selections.
        evt.setStartDate(startDate);
        evt.setEndDate(endDate);
        // The remote unlock switch becomes 1 when checked and 0 otherwise.
        evt.setRemoteEnable(swRemoteUnlock.isChecked() ? 1 : 0);
        App.getEventBus().post(evt);
    }

    /**
     * Only the minute is zeroed, so seconds and milliseconds are kept. For example, at
     * 14:37:12.500 the start becomes 14:00:12.500 and the end 15:00:12.500, shown as hours 14 and
     * 15 in the labels.
     */
    private void initTimePickers() {
        DateTime initialStartTime = DateTime.now().withMinuteOfHour(0);
        tvStartTime.setText(getTimePickerTimeString(initialStartTime.toDate()));
        startDate = initialStartTime.getMillis();
        // Each selection replaces startDate with the picked instant and refreshes the start label.
        tpStartTime = getTimePicker("Start Time", (date, v) -> {
            startDate = date.getTime();
            tvStartTime.setText(getTimePickerTimeString(date));
        });

        tvEndTime.setText(getTimePickerTimeString(initialStartTime.plusHours(1).toDate()));
        endDate = initialStartTime.plusHours(1).getMillis();
        // Each selection replaces endDate and refreshes the end label.
        tpEndTime = getTimePicker("End Time", (date, v) -> {
            endDate = date.getTime();
            tvEndTime.setText(getTimePickerTimeString(date));
        });
    }

    /**
     * Both pickers open on the current time and allow dates from now up to two years ahead. The
     * type flags show year, month, day and hour, and hide minute and second, so those cannot be
     * picked.
     */
    private TimePickerView getTimePicker(String title, OnTimeSelectListener listener) {
        DateTime now = DateTime.now();
        return AppDefault.Controls.getTimePickerBuilder(getContext(), listener)
                .setTitleText(title)
                .setDate(now.toCalendar(Locale.getDefault()))
                .setType(new boolean[]{true, true, true, true, false, false})
                .setRangDate(now.toCalendar(Locale.getDefault()), now.plusYears(2).toCalendar(Locale.getDefault()))
                .isCyclic(false)
                .build();
    }

    private String getTimePickerTimeString(Date date) {
        // Formats to hour precision, matching the fields the pickers expose.
        return Utils.convertDate(date.getTime(), "yyyy-MM-dd HH");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            Log.i(TAG, "Visible");
            App.getEventBus().register(this);
        }
        else {
            Log.i(TAG, "Gone");
            App.getEventBus().unregister(this);
        }
    }
}
