/*
 * Form for a repeating passcode whose mode is chosen from a spinner and which is valid from a
 * start hour to an end hour. Picker callbacks write the shared startDate/endDate fields. On submit
 * the name is checked and a Y5LockPasscodeGettingEvent is posted on the app event bus. It carries
 * the key's lock id, its keyboard password version, the mode's value, the name and the two times.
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
import android.widget.TextView;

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

public class GenerateCyclicPasscodeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = GenerateCyclicPasscodeFragment.class.getSimpleName();

    private TextInputLayout tilName;
    private EditText etName;
    private Spinner spMode;
    private View llStartTime;
    private TextView tvStartTime;
    private View llEndTime;
    private TextView tvEndTime;
    private Button btnGeneratePasscode;

    private TimePickerView tpStartTime, tpEndTime;

    private long startDate, endDate;

    private EkeyKeyResponse key;

    /**
     * Only the key id goes into the arguments. onCreate looks the key up again in the database,
     * using -1 when the argument is absent.
     */
    public static GenerateCyclicPasscodeFragment newInstance(EkeyKeyResponse key) {
        GenerateCyclicPasscodeFragment fragment = new GenerateCyclicPasscodeFragment();
        Bundle args = new Bundle();
        args.putString("title", "Cyclic");
        args.putInt("keyId", key.getKeyId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            int kid = args.getInt("keyId", -1);
            key = App.getDatabase().selectKeyById(kid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_cyclic_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tilName = view.findViewById(R.id.tilName);
        etName = view.findViewById(R.id.etName);
        spMode = view.findViewById(R.id.spMode);
        llStartTime = view.findViewById(R.id.llStartTime);
        tvStartTime = view.findViewById(R.id.tvStartTime);
        llEndTime = view.findViewById(R.id.llEndTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        btnGeneratePasscode = view.findViewById(R.id.btnGeneratePasscode);

        // The entries come from PasscodeType, and at submit the selected entry's text is turned
        // back into a type value by PasscodeType.getValue.
        spMode.setAdapter(PasscodeType.getCyclicAdapter(getContext()));
        btnGeneratePasscode.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);

        initTimePickers();
    }

    private boolean validateFields() {
        resetErrors();

        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            tilName.setError("Name required");
            return false;
        }
        // A name made only of "TP" and digits, such as "TP7", is refused. An empty name is caught
        // first, and checks stop at the first failure.
        if (Pattern.matches("^TP\\d+$", name)) {
            tilName.setError("Invalid name");
            return false;
        }

        return true;
    }

    private void resetErrors() {
        tilName.setError(null);
    }

    private void generatePasscode() {
        if (!validateFields())
            return;

        // The mode is read from the spinner's selection at the moment of the tap, not stored when
        // it changes.
        App.getEventBus().post(new Y5LockPasscodeGettingEvent(
                key.getLockId(),
                key.getKeyboardPwdVersion(),
                PasscodeType.getValue(spMode.getSelectedItem().toString()),
                etName.getText().toString(),
                startDate,
                endDate
        ));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                Utils.hideSoftKeyboard(getActivity());
                tpStartTime.show();
                break;
            case R.id.llEndTime:
                Log.i(TAG, "onClick llEndTime");
                Utils.hideSoftKeyboard(getActivity());
                tpEndTime.show();
                break;
            case R.id.btnGeneratePasscode:
                Log.i(TAG, "onClick btnGeneratePasscode");
                generatePasscode();
                break;
            default:
                break;
        }
    }

    private void initTimePickers() {
        // Only the minute is zeroed, so at 14:37 the rows read 14 and 15. Both fields keep today's
        // date and the current seconds.
        DateTime st = DateTime.now().withMinuteOfHour(0);

        tvStartTime.setText(getTimePickerTimeString(st.toDate()));
        startDate = st.getMillis();
        tpStartTime = getTimePicker("Start Time", (date, v) -> {
            startDate = date.getTime();
            tvStartTime.setText(getTimePickerTimeString(date));
        });

        tvEndTime.setText(getTimePickerTimeString(st.plusHours(1).toDate()));
        endDate = st.plusHours(1).getMillis();
        tpEndTime = getTimePicker("End Time", (date, v) -> {
            endDate = date.getTime();
            tvEndTime.setText(getTimePickerTimeString(date));
        });
    }

    /**
     * Only the hour column is on, and isCyclic makes it wrap from 23 back to 0. No range is set,
     * so any hour can be picked. The callback still receives a full Date, and all of its
     * milliseconds are stored.
     */
    private TimePickerView getTimePicker(String title, OnTimeSelectListener timeSelectListener) {
        DateTime now = DateTime.now();
        return AppDefault.Controls.getTimePickerBuilder(getContext(), timeSelectListener)
                .setTitleText(title)
                .setDate(now.toCalendar(Locale.getDefault()))
                .setType(new boolean[]{false, false, false, true, false, false})
                .isCyclic(true)
                .build();
    }

    /**
     * Shows the hour alone, such as "09", although startDate and endDate hold a full date and
     * time.
     */
    private String getTimePickerTimeString(Date date) {
        return Utils.convertDate(date.getTime(), "HH");
    }

}
