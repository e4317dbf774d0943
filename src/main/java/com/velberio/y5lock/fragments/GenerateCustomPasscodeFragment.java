/*
 * Form for a passcode the user types in: a name, a 4 to 9 character password, and either a
 * start/end hour window or a one-year permanent window. The permanent switch and both pickers
 * write the shared startDate/endDate fields, and whichever wrote last is what gets sent. On submit
 * the fields are validated and a Y5LockPasscodeAddingEvent is posted on the app event bus with the
 * key's lock id. A plain tap sends it as a gateway add and a long press as a Bluetooth add.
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
import com.velberio.y5lock.events.Y5LockPasscodeAddingEvent;
import com.velberio.y5lock.helper.AddType;
import com.velberio.y5lock.helper.AppDefault;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class GenerateCustomPasscodeFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = GenerateCustomPasscodeFragment.class.getSimpleName();

    private TextInputLayout tilName;
    private EditText etName;
    private TextInputLayout tilPassword;
    private EditText etPassword;

    private Switch swPermanent;
    private View llStartTime;
    private TextView tvStartTime;
    private View llEndTime;
    private TextView tvEndTime;

    private Button btnGeneratePasscode;

    private TimePickerView tpStartTime, tpEndTime;

    private long startDate, endDate;

    private EkeyKeyResponse key;

    /**
     * Only the key id goes into the arguments. onCreate reloads the key from the database, so a
     * fragment recreated from its arguments gets the same key.
     */
    public static GenerateCustomPasscodeFragment newInstance(EkeyKeyResponse key) {
        GenerateCustomPasscodeFragment fragment = new GenerateCustomPasscodeFragment();
        Bundle args = new Bundle();
        args.putString("title", "Custom");
        args.putInt("keyId", key.getKeyId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without a keyId argument the lookup is made with -1.
            int kid = args.getInt("keyId", -1);
            key = App.getDatabase().selectKeyById(kid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_custom_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tilName = view.findViewById(R.id.tilName);
        etName = view.findViewById(R.id.etName);
        tilPassword = view.findViewById(R.id.tilPassword);
        etPassword = view.findViewById(R.id.etPassword);
        swPermanent = view.findViewById(R.id.swPermanent);
        llStartTime = view.findViewById(R.id.llStartTime);
        llEndTime = view.findViewById(R.id.llEndTime);
        tvStartTime = view.findViewById(R.id.tvStartTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        btnGeneratePasscode = view.findViewById(R.id.btnGeneratePasscode);

        btnGeneratePasscode.setOnClickListener(this);
        btnGeneratePasscode.setOnLongClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);

        // Switching on hides the time rows and sets a one-year window. Switching off shows the
        // rows again and resets the window to the current hour, discarding earlier picker choices.
        swPermanent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                llStartTime.setVisibility(View.GONE);
                llEndTime.setVisibility(View.GONE);
                setPermanentTime();
            } else {
                llStartTime.setVisibility(View.VISIBLE);
                llEndTime.setVisibility(View.VISIBLE);
                setPeriodTime();
            }
        });

        initTimePickers();
    }

    private boolean validateFields() {
        resetErrors();

        String name = etName.getText().toString().trim();
        String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(name)) {
            tilName.setError("Name required");
            return false;
        } else if (Pattern.matches("^TP\\d+$", name)) {
            tilName.setError("Invalid name");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            tilPassword.setError("Password required");
            return false;
        } else if (!(password.length() >= 4 && password.length() <= 9)) {
            tilPassword.setError("Password does not meet criteria");
            return false;
        }

        return true;
    }

    private void resetErrors() {
        tilName.setError(null);
        tilPassword.setError(null);
    }

    private void generatePasscode(int addType) {
        if (!validateFields())
            return;

        // The name is sent trimmed and the password as typed. startDate and endDate are whatever
        // the switch or pickers set last.
        App.getEventBus().post(new Y5LockPasscodeAddingEvent(
                key.getLockId(),
                etName.getText().toString().trim(),
                etPassword.getText().toString(),
                startDate,
                endDate,
                addType
        ));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStartTime:
                Log.i(TAG, "onClick llStartTime");
                // Hides the soft keyboard first so it does not cover the picker.
                Utils.hideSoftKeyboard(getActivity());
                tpStartTime.show();
                break;
            case R.id.llEndTime:
                Log.i(TAG, "onClick llEndTime");
                Utils.hideSoftKeyboard(getActivity());
                tpEndTime.show();
                break;
            case R.id.btnGeneratePasscode:
                generatePasscode(AddType.GATEWAY);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.btnGeneratePasscode) {
            generatePasscode(AddType.BLUETOOTH);
        }

        // Returning true consumes the long press, so the same gesture does not also fire onClick
        // and post a second, gateway add.
        return true;
    }

    private void setPermanentTime() {
        // Only the minute is zeroed, so 14:37:25 becomes 14:00:25 with its milliseconds kept. The
        // end is that same instant one year later.
        DateTime st = DateTime.now().withMinuteOfHour(0);

        startDate = st.getMillis();
        endDate = st.plusYears(1).getMillis();
    }

    private void setPeriodTime() {
        DateTime st = DateTime.now().withMinuteOfHour(0);

        tvStartTime.setText(getTimePickerTimeString(st.toDate()));
        startDate = st.getMillis();

        tvEndTime.setText(getTimePickerTimeString(st.plusHours(1).toDate()));
        // At 14:37 the rows show hours 14 and 15, and the window is exactly one hour.
        endDate = st.plusHours(1).getMillis();
    }

    /**
     * Sets the same starting window as setPeriodTime, then builds the two pickers. Each picker's
     * callback overwrites startDate or endDate with the chosen date and refreshes its row.
     */
    private void initTimePickers() {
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
     * The type array turns on the year, month, day and hour columns and turns off minutes and
     * seconds. Choices run from now to two years ahead.
     */
    private TimePickerView getTimePicker(String title, OnTimeSelectListener timeSelectListener) {
        DateTime now = DateTime.now();
        return AppDefault.Controls.getTimePickerBuilder(getContext(), timeSelectListener)
                .setTitleText(title)
                .setDate(now.toCalendar(Locale.getDefault()))
                .setType(new boolean[]{true, true, true, true, false, false})
                .setRangDate(now.toCalendar(Locale.getDefault()), now.plusYears(2).toCalendar(Locale.getDefault()))
                .isCyclic(false)
                .build();
    }

    /**
     * Shows the date down to the hour, matching the picker's finest column.
     */
    private String getTimePickerTimeString(Date date) {
        return Utils.convertDate(date.getTime(), "yyyy-MM-dd HH");
    }

}
