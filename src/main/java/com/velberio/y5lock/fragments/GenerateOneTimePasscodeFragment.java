/*
 * Collects a name for a one-time passcode, checks it, and posts a passcode request on the app
 * event bus for the lock of the key loaded at creation. The fragment arguments carry only a key
 * id, and onCreate reads the full key back from the app database before any button press can use
 * it. The request window starts at the moment of the press and ends six hours later.
 */
package com.velberio.y5lock.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockPasscodeGettingEvent;
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class GenerateOneTimePasscodeFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = GenerateOneTimePasscodeFragment.class.getSimpleName();

    private Button btnGeneratePasscode;
    private TextInputLayout tilName;
    private EditText etName;
    private EkeyKeyResponse key;

    /**
     * Only a tab title and the key id go into the arguments; the full key object is not stored, so
     * the fragment can be rebuilt from its arguments and reloads the key in onCreate.
     */
    public static GenerateOneTimePasscodeFragment newInstance(EkeyKeyResponse key) {
        GenerateOneTimePasscodeFragment fragment = new GenerateOneTimePasscodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Onetime");
        bundle.putInt("keyId", key.getKeyId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An absent id falls back to -1, and with no arguments at all key stays null;
            // generatePasscode reads key without checking it.
            key = App.getDatabase().selectKeyById(bundle.getInt("keyId", -1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_one_time_passcode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tilName = view.findViewById(R.id.tilName);
        etName = view.findViewById(R.id.etName);
        btnGeneratePasscode = view.findViewById(R.id.btnGeneratePasscode);
        btnGeneratePasscode.setOnClickListener(this);

    }

    /**
     * Clears the old error first, then reports only the first failing rule on the name field.
     */
    private boolean validateFields(){
        resetErrors();
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            tilName.setError("Name required");
            return false;
        }
        // Rejects names that are the uppercase letters TP followed by one or more digits, such as
        // TP12; plain TP or lowercase tp12 pass.
        if (Pattern.matches("^TP\\d+$", name)){
            tilName.setError("Invalid name");
            return false;
        }
        return true;
    }

    private void resetErrors(){tilName.setError(null);}

    private void generatePasscode(){
        if (!validateFields()) return;
        // generate current time
        DateTime now = DateTime.now();
        // The window is now to now plus six hours, e.g. a press at 09:15 asks for 09:15 to 15:15.
        // The name sent is the raw field text, while validation checked the trimmed copy.
        App.getEventBus().post(new Y5LockPasscodeGettingEvent(
                key.getLockId(),
                key.getKeyboardPwdVersion(),
                PasscodeType.ONE_TIME,
                etName.getText().toString(),
                now.getMillis(),
                now.plusHours(6).getMillis()
        ));
    }

    @Override
    public void onClick(View v) {
        // Only the generate button is wired to this listener in onViewCreated.
        switch (v.getId()){
            case R.id.btnGeneratePasscode:
                generatePasscode();
                break;
        }
    }
}
