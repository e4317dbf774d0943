/*
 * Collects a name for a permanent passcode, checks it, and posts a passcode request on the app
 * event bus for the lock of the key loaded at creation. The fragment arguments carry only a key
 * id, and onCreate reads the full key back from the app database before any button press can use
 * it. Both ends of the request carry the same instant, the moment of the press.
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

public class GeneratePermanentPasscodeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = GeneratePermanentPasscodeFragment.class.getSimpleName();

    private Button btnGeneratePasscode;
    private TextInputLayout tilName;
    private EditText etName;
    private EkeyKeyResponse key;

    /**
     * Stores a tab title and just the key id; the key itself is reloaded from the database in
     * onCreate.
     */
    public static GeneratePermanentPasscodeFragment newInstance(EkeyKeyResponse ekeyKeyResponse) {
        GeneratePermanentPasscodeFragment fragment = new GeneratePermanentPasscodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Permanent");
        bundle.putInt("keyId", ekeyKeyResponse.getKeyId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing id falls back to -1, and with no arguments key stays null;
            // generatePasscode reads key without checking it.
            key = App.getDatabase().selectKeyById(bundle.getInt("keyId", -1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_permanent_passcode, container, false);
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
     * Clears the previous error, then stops at the first failing rule so only one message shows.
     */
    private boolean validateFields(){
        resetErrors();
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            tilName.setError("Name required");
            return false;
        }
        // Blocks names of the form TP plus one or more digits, such as TP7; the match is
        // case-sensitive and covers the whole trimmed name.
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
        // generate current time
        DateTime now = DateTime.now();
        // Start and end are the same millisecond value here, so no window length is added as in
        // the one-time case. The untrimmed field text is sent as the name.
        App.getEventBus().post(new Y5LockPasscodeGettingEvent(
                key.getLockId(),
                key.getKeyboardPwdVersion(),
                PasscodeType.PERMANENT,
                etName.getText().toString(),
                now.getMillis(),
                now.getMillis()
        ));
    }

    @Override
    public void onClick(View v) {
        // Only the generate button registers this fragment as its listener.
        switch (v.getId()){
            case R.id.btnGeneratePasscode:
                generatePasscode();
                break;
        }
    }
}
