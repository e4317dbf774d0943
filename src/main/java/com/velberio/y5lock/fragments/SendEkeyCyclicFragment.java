/*
 * Sends an ekey with a cyclic time-of-day window to another user found by email, in two steps over
 * the app event bus. doSend validates the email and posts a user lookup; the reply arrives in
 * onY5LockUserRetrieved, which builds the send event from the reply's email and username, the lock
 * of the key loaded at creation, the two picked times and the remote-unlock switch. The fragment
 * subscribes to the bus only while setUserVisibleHint reports it visible, so a reply reaches it
 * only while it is the shown tab. initTimePickers sets both times to the current moment and builds
 * hour-and-minute pickers whose callbacks update startDate, endDate and their labels.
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
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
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
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class SendEkeyCyclicFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SendEkeyCyclicFragment.class.getSimpleName();

    private Button btnSend;
    private TextInputLayout tilEmail;
    private EditText etEmail;
    private Spinner spMode;
    private Switch swRemoteUnlock;
    private View llStartTime, llEndTime;
    private TextView tvStartTime, tvEndTime;
    private TimePickerView tpStartTime;
    private TimePickerView tpEndTime;
    /**
     * Epoch milliseconds for the window ends, copied into the send event when the user lookup
     * reply arrives.
     */
    private long startDate, endDate;

    private EkeyKeyResponse key;

    /**
     * Takes the key id directly, unlike the passcode fragments, and stores it with a tab title.
     */
    public static SendEkeyCyclicFragment newInstance(int keyId) {
        SendEkeyCyclicFragment fragment = new SendEkeyCyclicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Cyclic");
        bundle.putInt("keyId", keyId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Without arguments key stays null; an absent id is read as -1. onY5LockUserRetrieved
            // reads key without a check.
            key = App.getDatabase().selectKeyById(bundle.getInt("keyId", -1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_ekey_cyclic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tilEmail = view.findViewById(R.id.tilEmail);
        etEmail = view.findViewById(R.id.etEmail);
        spMode = view.findViewById(R.id.spMode);
        llStartTime = view.findViewById(R.id.llStartTime);
        tvStartTime = view.findViewById(R.id.tvStartTime);
        llEndTime = view.findViewById(R.id.llEndTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        // The mode list comes from PasscodeType's cyclic adapter for this context.
        spMode.setAdapter(PasscodeType.getCyclicAdapter(getContext()));
        swRemoteUnlock = view.findViewById(R.id.swRemoteUnlock);
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        initTimePickers();
    }

    private boolean validateFields(){
        resetErrors();
        // The email is checked as typed, without trimming, so surrounding spaces reach
        // Utils.isEmailValid.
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

    private void doSend(){
        if (!validateFields()) return;
        // Does not send the key yet; it asks for the user with this email, and sending continues
        // only when a Y5LockUserRetrievedEvent arrives while this fragment is registered.
        App.getEventBus().post(new Y5LockUserRetrievingEvent(etEmail.getText().toString()));
    }

    /**
     * Delivered on the main thread, where reading the switch is done. The receiver's email and
     * username come from the lookup reply body, not from the typed text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserRetrieved(Y5LockUserRetrievedEvent event){
        Log.i(TAG, "onY5LockUserRetrieved");
        Y5LockEkeySendingEvent evt = new Y5LockEkeySendingEvent(EkeySendType.CYCLIC, event.getResponse().body().getEmail());
        evt.setReceiverUsername(event.getResponse().body().getUsername());
        evt.setLockId(key.getLockId());
        evt.setStartDate(startDate);
        evt.setEndDate(endDate);
        // The remote-unlock choice is sent as 1 when the switch is on and 0 when off.
        evt.setRemoteEnable(swRemoteUnlock.isChecked() ? 1 : 0);
        App.getEventBus().post(evt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSend:
                doSend();
                break;
            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                // The keyboard is closed before the picker opens so it does not hide the dialog.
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
     * Both defaults are the same current instant, so until a picker is used the window starts and
     * ends at the moment the view was built.
     */
    private void initTimePickers() {
        DateTime nowDate1 = DateTime.now();
        tvStartTime.setText(getTimePickerTimeString(nowDate1.toDate()));
        startDate = nowDate1.getMillis();
        // Each callback keeps the stored value and its label in step.
        tpStartTime = getTimePicker("Start Time", (date, view) -> {
            startDate = date.getTime();
            tvStartTime.setText(getTimePickerTimeString(date));
        });

        tvEndTime.setText(getTimePickerTimeString(nowDate1.toDate()));
        endDate = nowDate1.getMillis();
        tpEndTime = getTimePicker("End Time", (date, view) -> {
            endDate = date.getTime();
            tvEndTime.setText(getTimePickerTimeString(date));
        });
    }

    private TimePickerView getTimePicker(String title, OnTimeSelectListener onTimeSelectListener){
        DateTime nowDate1 = DateTime.now();

        // The flags turn on only hour and minute wheels, and cyclic wheels loop, so scrolling past
        // 23 wraps to 00. No date range is set, unlike the timed passcode picker.
        TimePickerBuilder timePickerBuilder = AppDefault.Controls.getTimePickerBuilder(getContext(), onTimeSelectListener)
                .setTitleText(title)
                .setDate(nowDate1.toCalendar(Locale.getDefault()))
                .setType(new boolean[]{false, false, false, true, true, false})
                .isCyclic(true);
        return timePickerBuilder.build();
    }

    private String getTimePickerTimeString(Date date){
        // Only time of day is shown, e.g. 08:30, though the stored value is a full timestamp.
        return Utils.convertDate(date.getTime(), "HH:mm");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            Log.i(TAG, "Visible");
            App.getEventBus().register(this);
        }else {
            Log.i(TAG, "Gone");
            App.getEventBus().unregister(this);
        }
    }
}
