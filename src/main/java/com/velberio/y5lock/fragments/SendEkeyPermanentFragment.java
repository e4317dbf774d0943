/*
 * Lets the user send a permanent e-key for one stored key to another user, who is identified by
 * email. A tap on the send button validates the email and posts a user lookup event. When a
 * user-retrieved event arrives on the main thread, the fragment builds and posts an e-key sending
 * event for that user. The fragment listens on the app event bus only while it is marked visible,
 * because registration follows setUserVisibleHint.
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

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockEkeySendingEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievedEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievingEvent;
import com.velberio.y5lock.helper.EkeySendType;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendEkeyPermanentFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SendEkeyPermanentFragment";

    private TextInputLayout tilEmail;
    private EditText etEmail;
    private Switch swRemoteUnlock;
    private Button btnSend;
    /**
     * Key record loaded in onCreate; its lock id names the lock the e-key is sent for.
     */
    private EkeyKeyResponse key;

    /**
     * Stores a "title" of Permanent and the key id in the arguments; onCreate reads the id back to
     * load the key from the database.
     */
    public static SendEkeyPermanentFragment newInstance(int keyId) {
        SendEkeyPermanentFragment fragment = new SendEkeyPermanentFragment();
        Bundle args = new Bundle();
        args.putString("title", "Permanent");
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
        return inflater.inflate(R.layout.fragment_send_ekey_permanent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tilEmail = view.findViewById(R.id.tilEmail);
        etEmail = view.findViewById(R.id.etEmail);
        swRemoteUnlock = view.findViewById(R.id.swRemoteUnlock);
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                doSend();
                break;
        }
    }

    /**
     * Clears the old error first, then stops at the first failing check, so an empty field shows
     * the required message rather than the invalid-email one.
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
        // Only the typed email goes out here; the receiver details used for sending arrive later
        // through onY5LockUserRetrieved.
        App.getEventBus().post(new Y5LockUserRetrievingEvent(etEmail.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserRetrieved(Y5LockUserRetrievedEvent event) {
        Log.i(TAG, "onY5LockUserRetrieved");
        // Receiver email and username come from the looked-up user's response body, not from the
        // text field.
        Y5LockEkeySendingEvent evt = new Y5LockEkeySendingEvent(EkeySendType.PERMANENT, event.getResponse().body().getEmail());
        evt.setReceiverUsername(event.getResponse().body().getUsername());
        evt.setLockId(key.getLockId());
        // A permanent e-key is sent with start and end dates of zero.
        evt.setStartDate(0);
        evt.setEndDate(0);
        // The remote unlock switch becomes 1 when checked and 0 otherwise.
        evt.setRemoteEnable(swRemoteUnlock.isChecked() ? 1 : 0);
        App.getEventBus().post(evt);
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
