/*
 * Sends a one-time ekey to another user found by email, in two steps over the app event bus.
 * doSend validates the email and posts a user lookup; the reply arrives in onY5LockUserRetrieved,
 * which builds the send event from the reply's email and username, the lock of the key loaded at
 * creation, a six-hour window and the remote-unlock switch. The fragment subscribes to the bus
 * only while setUserVisibleHint reports it visible, so only the shown tab acts on a reply.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockEkeySendingEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievedEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievingEvent;
import com.velberio.y5lock.helper.EkeySendType;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class SendEkeyOneTimeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SendEkeyOneTimeFragment.class.getSimpleName();

    private Button btnSend;
    private TextInputLayout tilEmail;
    private EditText etEmail;
    private Switch swRemoteUnlock;

    private EkeyKeyResponse key;

    /**
     * Stores the raw key id and a tab title; the key is loaded from the database in onCreate.
     */
    public static SendEkeyOneTimeFragment newInstance(int keyId) {
        SendEkeyOneTimeFragment fragment = new SendEkeyOneTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Onetime");
        bundle.putInt("keyId", keyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Without arguments key stays null, and an absent id is read as -1; the reply handler
            // uses key without a check.
            key = App.getDatabase().selectKeyById(bundle.getInt("keyId", -1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_ekey_one_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tilEmail = view.findViewById(R.id.tilEmail);
        etEmail = view.findViewById(R.id.etEmail);
        swRemoteUnlock = view.findViewById(R.id.swRemoteUnlock);
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    private boolean validateFields(){
        resetErrors();
        // The email is checked as typed, with no trimming.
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
        // Sending waits for the user lookup; the actual send happens in onY5LockUserRetrieved.
        App.getEventBus().post(new Y5LockUserRetrievingEvent(etEmail.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserRetrieved(Y5LockUserRetrievedEvent event){
        Log.i(TAG, "onY5LockUserRetrieved");
        // The window is measured from when the lookup reply is handled, not from the button press;
        // a reply at 10:00 gives 10:00 to 16:00.
        DateTime now = DateTime.now();
        // Receiver email and username are taken from the reply body rather than the typed field.
        Y5LockEkeySendingEvent evt = new Y5LockEkeySendingEvent(EkeySendType.ONE_TIME, event.getResponse().body().getEmail());
        evt.setReceiverUsername(event.getResponse().body().getUsername());
        evt.setLockId(key.getLockId());
        evt.setStartDate(now.getMillis());
        evt.setEndDate(now.plusHours(6).getMillis());
        // Remote unlock is encoded as 1 for on and 0 for off.
        evt.setRemoteEnable(swRemoteUnlock.isChecked() ? 1 : 0);
        App.getEventBus().post(evt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSend:
                doSend();
                break;
        }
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
