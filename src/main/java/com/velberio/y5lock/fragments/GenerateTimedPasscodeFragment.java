/*
 * Lets the user name a passcode and pick a start and end hour, then posts a timed passcode request
 * on the app event bus for the lock of the key loaded at creation. onViewCreated finds the views
 * and calls initTimePickers, which fills startDate and endDate with defaults and builds two picker
 * dialogs whose callbacks overwrite those fields and their labels. onClick opens a picker for
 * either time row or, for the button, validates the name and sends whatever the two fields hold at
 * that moment.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockPasscodeGettingEvent;
import com.velberio.y5lock.helper.AppDefault;
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class GenerateTimedPasscodeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = GenerateTimedPasscodeFragment.class.getSimpleName();

    private Button btnGeneratePasscode;
    private TextInputLayout tilName;
    private EditText etName;
    private View llStartTime, llEndTime;
    private TextView tvStartTime, tvEndTime;
    private TimePickerView tpStartTime;
    private TimePickerView tpEndTime;
    /**
     * Epoch milliseconds sent as the request window; set by initTimePickers and then by each
     * picker callback.
     */
    private long startDate, endDate;

    private EkeyKeyResponse key;

    /**
     * Only a tab title and the key id are stored; the key is looked up again in onCreate.
     */
    public static GenerateTimedPasscodeFragment newInstance(EkeyKeyResponse key) {
        GenerateTimedPasscodeFragment fragment = new GenerateTimedPasscodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Timed");
        bundle.putInt("keyId", key.getKeyId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments key stays null, and an absent id is read as -1.
            key = App.getDatabase().selectKeyById(bundle.getInt("keyId", -1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_timed_passcode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tilName = view.findViewById(R.id.tilName);
        etName = view.findViewById(R.id.etName);
        llStartTime = view.findViewById(R.id.llStartTime);
        llEndTime = view.findViewById(R.id.llEndTime);
        tvStartTime = view.findViewById(R.id.tvStartTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        btnGeneratePasscode = view.findViewById(R.id.btnGeneratePasscode);
        btnGeneratePasscode.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        // Must run after the time labels are found, because it writes the default times into them.
        initTimePickers();
    }

    private boolean validateFields(){
        resetErrors();
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            tilName.setError("Name required");
            return false;
        }
        // Names like TP42, uppercase TP followed only by digits, are refused.
        if (Pattern.matches("^TP\\d+$", name)){
            tilName.setError("Invalid name");
            return false;
        }
        return true;
    }

    private void resetErrors(){
        tilName.setError(null);
    }

    private void generatePasscode(){
        if (!validateFields()) return;
        // The window comes straight from the pickers or their defaults; the name is the raw,
        // untrimmed field text.
        App.getEventBus().post(new Y5LockPasscodeGettingEvent(
                key.getLockId(),
                key.getKeyboardPwdVersion(),
                PasscodeType.PERIOD,
                etName.getText().toString(),
                startDate,
                endDate
        ));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnGeneratePasscode:
                Log.i(TAG, "onClick btnGeneratePasscode");
                generatePasscode();
                break;
            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                // The keyboard is hidden first so it does not cover the picker dialog.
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

    private void initTimePickers() {
        // Only the minute is zeroed, seconds and milliseconds stay, so at 14:25:37 the default
        // start is 14:00:37 and the default end 15:00:37.
        DateTime now = DateTime.now().withMinuteOfHour(0);
        tvStartTime.setText(getTimePickerTimeString(now.toDate()));
        startDate = now.getMillis();
        // Each callback stores the picked time and updates its label together, so the shown and
        // sent values match.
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

        // The flags turn on year, month, day and hour wheels and leave minute and second off,
        // matching the hour-level label. Picks are limited to between now and two years ahead, and
        // the wheels open on the exact current time.
        TimePickerBuilder timePickerBuilder = AppDefault.Controls.getTimePickerBuilder(getContext(), onTimeSelectListener)
                .setTitleText(title)
                .setDate(now.toCalendar(Locale.getDefault()))
                .setType(new boolean[]{true, true, true, true, false, false})
                .setRangDate(now.toCalendar(Locale.getDefault()),
                        now.plusYears(2).toCalendar(Locale.getDefault()))
                .isCyclic(false);
        return timePickerBuilder.build();
    }

    private String getTimePickerTimeString(Date date){
        // Shows date and hour only, so the minutes and seconds kept in the stored value are not
        // displayed.
        return Utils.convertDate(date.getTime(), "yyyy-MM-dd HH");
    }
}
