/*
 * Form that asks only for a name and requests a passcode of type PasscodeType.DELETE for the key's
 * lock. On submit the name is checked and a Y5LockPasscodeGettingEvent is posted on the app event
 * bus. It carries the lock id, the key's keyboard password version and a validity window built
 * from the current time.
 */
package com.velberio.y5lock.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockPasscodeGettingEvent;
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class GenerateErasePasscodeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = GenerateErasePasscodeFragment.class.getSimpleName();

    private TextInputLayout tilName;
    private EditText etName;
    private Button btnGeneratePasscode;

    private EkeyKeyResponse key;

    /**
     * The key travels as its id only. onCreate reloads it from the database, using -1 if the
     * argument is missing.
     */
    public static GenerateErasePasscodeFragment newInstance(EkeyKeyResponse key) {
        GenerateErasePasscodeFragment fragment = new GenerateErasePasscodeFragment();
        Bundle args = new Bundle();
        args.putString("title", "Erase");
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
        return inflater.inflate(R.layout.fragment_generate_erase_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tilName = view.findViewById(R.id.tilName);
        etName = view.findViewById(R.id.etName);
        btnGeneratePasscode = view.findViewById(R.id.btnGeneratePasscode);

        btnGeneratePasscode.setOnClickListener(this);
    }

    private boolean validateFields() {
        resetErrors();

        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            tilName.setError("Name required");
            return false;
        }
        // A name made only of "TP" and digits, like "TP3", is refused. The empty check runs first,
        // and checks stop at the first failure.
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

        // This form has no time inputs, so the window runs from the moment of the tap to the same
        // time one day later, for example 14:37 today to 14:37 tomorrow.
        DateTime now = DateTime.now();
        App.getEventBus().post(new Y5LockPasscodeGettingEvent(
                key.getLockId(),
                key.getKeyboardPwdVersion(),
                PasscodeType.DELETE,
                etName.getText().toString(),
                now.getMillis(),
                now.plusDays(1).getMillis()
        ));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button is the only view given this listener, so any other id falls through to
            // default.
            case R.id.btnGeneratePasscode:
                generatePasscode();
                break;
            default:
                break;
        }
    }

}
