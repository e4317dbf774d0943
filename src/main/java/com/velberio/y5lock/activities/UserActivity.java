/*
 * Shows the signed-in email from SharedData under a toolbar with an up arrow. The logout button
 * runs an internet check first: only if it succeeds does the user go back to the login screen,
 * otherwise an error is shown.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velberio.y5lock.R;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.helper.SharedData;

public class UserActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // before with the inflated toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvEmail = findViewById(R.id.tvEmail);
        tvEmail.setText(SharedData.getEmail());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treat the toolbar's up arrow like the back button; the item still falls through to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLogout) {
            doLogout();
        }
    }

    private void doLogout() {
        showLoading("Doing logout");
        InternetConnection.check(
                () -> {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity in the current task,
                    // so pressing back on the login screen cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                },
                () -> {
                    // Logout does nothing beyond this message when offline; the user stays on this
                    // screen.
                    showError("Internet required");
                }
        );
    }

}
