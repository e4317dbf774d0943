/*
 * Shared base for screens that keeps at most one loading dialog, showing status or error text. It
 * registers each activity with the app EventBus in onStart and unregisters it in onStop, so
 * subscriber methods receive events only while the screen is started. The show helpers reuse an
 * open dialog by updating its text. The delayed variants dismiss the dialog, or finish the
 * activity, after a 2500 delay on the foreground executor.
 */
package com.velberio.y5lock.activities;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velberio.y5lock.App;
import com.velberio.y5lock.dialogs.LoadingDialog;
import com.velberio.y5lock.events.CancelOperationEvent;
import com.velberio.y5lock.helper.ExecutorFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Non-null exactly while a dialog shown by this class is open; hideLoading clears it.
     */
    private LoadingDialog loadingDialog;

    protected void showToast(Object obj) {
        ExecutorFactory
                .get()
                .foreground()
                .execute(
                        () -> Toast.makeText(BaseActivity.this, String.valueOf(obj), Toast.LENGTH_SHORT).show());
    }

    protected void showLoading() {
        showLoading("", false);
    }

    protected void showLoading(String status) {
        showLoading(status, false);
    }

    protected void showLoadingAndFinish(String status) {
        showLoading(status);
        ExecutorFactory
                .get()
                .foreground()
                .delay(() -> finish(), 2500);
    }

    protected void showLoadingAndHide(String status) {
        showLoading(status);
        ExecutorFactory
                .get()
                .foreground()
                .delay(() -> hideLoading(), 2500);
    }

    protected void showLoading(String status, boolean isError) {
        // Only the first call creates and shows the dialog, which cannot be cancelled. Later calls
        // only change its text and error flag.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setLoadingStatus(status, isError);
            loadingDialog.setCancelable(false);
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
        else loadingDialog.setLoadingStatus(status, isError);
    }

    protected void showError(String status) {
        showError(status, true);
    }

    /**
     * autoHide schedules hideLoading after 2500, and whatever dialog is open at that moment is
     * dismissed, including one reopened in the meantime.
     */
    protected void showError(String status, boolean autoHide) {
        showLoading(status, true);
        if (autoHide) {
            ExecutorFactory
                    .get()
                    .foreground()
                    .delay(() -> hideLoading(), 2500);
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoading create and show a fresh dialog.
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelOperation(CancelOperationEvent event) {
        Log.i(TAG, "onCancelOperation");
        hideLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.getEventBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getEventBus().unregister(this);
    }
}
