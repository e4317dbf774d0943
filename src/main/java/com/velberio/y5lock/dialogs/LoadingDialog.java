/*
 * A transparent loading dialog that can show a status line and, after a delay, a cancel button. A
 * status set before the view exists is kept in fields and applied in onViewCreated; after that,
 * setLoadingStatus writes to the text view directly. Pressing cancel only posts a
 * CancelOperationEvent on the app event bus. Listeners decide what to stop, and the dialog stays
 * open.
 */
package com.velberio.y5lock.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.CancelOperationEvent;
import com.velberio.y5lock.helper.ExecutorFactory;

public class LoadingDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "LoadingDialog";

    private TextView tvLoading;
    private ImageButton ibCancel;

    private ProgressBar pbLoading;
    private String status;
    private boolean error;

    public LoadingDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog and its view are built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvLoading = view.findViewById(R.id.tvLoading);
        tvLoading.setVisibility(View.GONE);

        ibCancel = view.findViewById(R.id.ibCancel);
        ibCancel.setVisibility(View.GONE);
        ibCancel.setOnClickListener(this);

        // Applies any status stored by calls made before the view existed.
        setLoadingStatus(status, error);

        // The cancel button appears only after the 8000 delay given to the foreground executor, so
        // quick operations never offer it.
        ExecutorFactory.get().foreground().delay(() -> ibCancel.setVisibility(View.VISIBLE), 8000);
    }

    public void setLoadingStatus(String status, boolean error) {
        // tvLoading is null until onViewCreated, so early calls only store their values. An empty
        // or null status hides the line.
        if (tvLoading != null) {
            if (TextUtils.isEmpty(status)) {
                tvLoading.setVisibility(View.GONE);
            } else {
                tvLoading.setText(status);
                tvLoading.setVisibility(View.VISIBLE);
            }
        } else {
            this.status = status;
            this.error = error;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibCancel) {
            App.getEventBus().post(new CancelOperationEvent());
        }
    }
}
