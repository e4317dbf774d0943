/*
 * Hosts six passcode tabs for one electronic key and carries out the requests those tabs raise
 * through the event bus. The key comes from the local database, looked up by the int id in the
 * KEY_ID extra, and every fragment receives it. A getting event calls TTLockService.passcodeGet
 * and the result is posted again as a got or error event. An adding event either writes the code
 * to the lock over Bluetooth through the Y5Lock agent or asks the server to add it through a
 * gateway; the server path posts added or error events. Success handlers close the activity with a
 * message, and error handlers show an error.
 */
package com.velberio.y5lock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.Y5LockPasscodeAddErrorEvent;
import com.velberio.y5lock.events.Y5LockPasscodeAddedEvent;
import com.velberio.y5lock.events.Y5LockPasscodeAddingEvent;
import com.velberio.y5lock.events.Y5LockPasscodeGetErrorEvent;
import com.velberio.y5lock.events.Y5LockPasscodeGettingEvent;
import com.velberio.y5lock.events.Y5LockPasscodeGotEvent;
import com.velberio.y5lock.fragments.GenerateCustomPasscodeFragment;
import com.velberio.y5lock.fragments.GenerateCyclicPasscodeFragment;
import com.velberio.y5lock.fragments.GenerateErasePasscodeFragment;
import com.velberio.y5lock.fragments.GenerateOneTimePasscodeFragment;
import com.velberio.y5lock.fragments.GeneratePermanentPasscodeFragment;
import com.velberio.y5lock.fragments.GenerateTimedPasscodeFragment;
import com.velberio.y5lock.helper.AddType;
import com.velberio.y5lock.helper.InternetConnection;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.PasscodeAddResponse;
import com.velberio.y5lock.server.responses.PasscodeGetResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneratePasscodeActivity extends BaseActivity {

    private static final String TAG = GeneratePasscodeActivity.class.getSimpleName();
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager container;
    private TabLayout tabs;
    private Toolbar toolbar;

    private SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * Key chosen by the caller and shared with every tab through newInstance; its lock alias
     * becomes the toolbar subtitle.
     */
    private EkeyKeyResponse key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_passcode);
        retriveKeyOrDie();
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        // passcode fragments
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The order of these add calls sets the tab order: permanent, timed, one-time, erase,
        // custom, cyclic.
        sectionsPagerAdapter.add(GeneratePermanentPasscodeFragment.newInstance(key));
        sectionsPagerAdapter.add(GenerateTimedPasscodeFragment.newInstance(key));
        sectionsPagerAdapter.add(GenerateOneTimePasscodeFragment.newInstance(key));
        sectionsPagerAdapter.add(GenerateErasePasscodeFragment.newInstance(key));
        sectionsPagerAdapter.add(GenerateCustomPasscodeFragment.newInstance(key));
        sectionsPagerAdapter.add(GenerateCyclicPasscodeFragment.newInstance(key));

        tabs = findViewById(R.id.tabs);
        container = findViewById(R.id.container);
        container.setAdapter(sectionsPagerAdapter);
        // Tab labels come from SectionsPagerAdapter.getPageTitle, which reads each fragment's
        // "title" argument.
        tabs.setupWithViewPager(container);

    }

    private void retriveKeyOrDie() {
        Intent intent = getIntent();
        // -1 is the default for a missing extra, and that value makes the activity finish.
        int keyId = intent.getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) finish();
        // The key found here supplies the toolbar subtitle and is passed to every fragment.
        key = App.getDatabase().selectKeyById(keyId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeGetting(Y5LockPasscodeGettingEvent y5LockPasscodeGettingEvent) {
        Log.i(TAG, "onY5LockPasscodeGetting");
        // The loading indicator stays until the got or error handler below replaces it.
        showLoading("Generating Passcode");
        // The posting event's lock id, passcode version, type, name and start and end dates are
        // passed straight through as request parameters.
        TTLockService.passcodeGet(y5LockPasscodeGettingEvent.getLockId(), y5LockPasscodeGettingEvent.getKeyboardPwdVersion(),
                y5LockPasscodeGettingEvent.getKeyboardPwdType(), y5LockPasscodeGettingEvent.getKeyboardPwdName(),
                y5LockPasscodeGettingEvent.getStartDate(), y5LockPasscodeGettingEvent.getEndDate()).enqueue(new Callback<PasscodeGetResponse>() {
            @Override
            public void onResponse(Call<PasscodeGetResponse> call, Response<PasscodeGetResponse> response) {
                if (TTLockService.isError(response)) {
                    // Results are posted again as events rather than handled here, so the handlers
                    // below decide what the screen shows. On success the original getting event
                    // travels along so its fields can be logged.
                    App.getEventBus().post(new Y5LockPasscodeGetErrorEvent(response));
                } else {
                    App.getEventBus().post(new Y5LockPasscodeGotEvent(response, y5LockPasscodeGettingEvent));
                }
            }

            @Override
            public void onFailure(Call<PasscodeGetResponse> call, Throwable t) {
                App.getEventBus().post(new Y5LockPasscodeGetErrorEvent(t));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeGot(Y5LockPasscodeGotEvent y5LockPasscodeGotEvent) {
        Log.i(TAG, "onY5LockPasscodeGot");
        PasscodeGetResponse passcodeGetResponse = y5LockPasscodeGotEvent.getResponse().body();
        Y5LockPasscodeGettingEvent y5LockPasscodeGettingEvent = y5LockPasscodeGotEvent.getY5LockPasscodeGettingEvent();
        // Logs the request that produced this passcode: name, type, version and lock id, in that
        // order.
        Log.i(TAG, String.format("%s %d %d %d", y5LockPasscodeGettingEvent.getKeyboardPwdName(),
                y5LockPasscodeGettingEvent.getKeyboardPwdType(), y5LockPasscodeGettingEvent.getKeyboardPwdVersion(), y5LockPasscodeGettingEvent.getLockId()));
        // A generated passcode ends the activity after the message is shown.
        showLoadingAndFinish("Passcode Generated");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeGetError(Y5LockPasscodeGetErrorEvent y5LockPasscodeGetErrorEvent) {
        Log.i(TAG, "onY5LockPasscodeGetError");
        showError("Error while generating passcode");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeAdding(Y5LockPasscodeAddingEvent y5LockPasscodeAddingEvent) {
        Log.i(TAG, "onY5LockPasscodeAdding");
        showLoading("Adding passcode to lock");
        // addType picks the channel: 1 writes over Bluetooth and 2 goes through the server by
        // gateway. Any other value does nothing beyond showing the loading indicator.
        switch (y5LockPasscodeAddingEvent.getAddType()) {
            case AddType.BLUETOOTH:
                // The Bluetooth path also needs an internet connection; without one, the error
                // replaces the loading indicator.
                InternetConnection.check(() -> {
                    addPasscodeUsingBluetooth(y5LockPasscodeAddingEvent);
                }, () -> {
                    showError("Internet required");
                });
                break;
            case AddType.GATEWAY:
                addPasscodeUsingGateway(y5LockPasscodeAddingEvent);
                break;
        }

    }

    private void addPasscodeUsingBluetooth(Y5LockPasscodeAddingEvent y5LockPasscodeAddingEvent) {
        // Writes a passcode valid between the start and end dates, using the activity's key object
        // rather than the event's lock id.
        App.getY5LockAgent().addPeriodKeyboardPassword(key, y5LockPasscodeAddingEvent.getKeyboardPwdName(), y5LockPasscodeAddingEvent.getKeyboardPwd(),
                y5LockPasscodeAddingEvent.getStartDate(), y5LockPasscodeAddingEvent.getEndDate());
    }

    private void addPasscodeUsingGateway(Y5LockPasscodeAddingEvent y5LockPasscodeAddingEvent) {
        // Server request with the event's lock id, code, name and validity window; the response is
        // posted again as an added or error event for the handlers below.
        TTLockService.passcodeAdd(y5LockPasscodeAddingEvent.getLockId(),
                y5LockPasscodeAddingEvent.getKeyboardPwd(),
                y5LockPasscodeAddingEvent.getKeyboardPwdName(),
                y5LockPasscodeAddingEvent.getStartDate(),
                y5LockPasscodeAddingEvent.getEndDate(), AddType.GATEWAY).enqueue(new Callback<PasscodeAddResponse>() {
            @Override
            public void onResponse(Call<PasscodeAddResponse> call, Response<PasscodeAddResponse> response) {
                if (TTLockService.isError(response)) {
                    App.getEventBus().post(new Y5LockPasscodeAddErrorEvent(response));
                } else {
                    App.getEventBus().post(new Y5LockPasscodeAddedEvent(response));
                }
            }

            @Override
            public void onFailure(Call<PasscodeAddResponse> call, Throwable t) {
                App.getEventBus().post(new Y5LockPasscodeAddErrorEvent(t));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeAdded(Y5LockPasscodeAddedEvent y5LockPasscodeAddedEvent) {
        Log.i(TAG, "onY5LockPasscodeAdded");
        // Closes the activity once the server reports the passcode added.
        showLoadingAndFinish("Passcode added to lock");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockPasscodeAddError(Y5LockPasscodeAddErrorEvent y5LockPasscodeAddErrorEvent) {
        Log.i(TAG, "onY5LockPasscodeAddError");
        showError("Error while adding passcode");
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments in insertion order; pager position i is index i in this list.
         */
        private ArrayList<Fragment> fragments;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        /**
         * notifyDataSetChanged lets an attached pager pick up pages added later.
         */
        public void add(Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every fragment needs an arguments bundle holding a "title" string, or no tab label
            // can be read.
            return fragments.get(position).getArguments().getString("title");
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Extra key under which callers pass the key id.
     */
    public class Params {
        public static final String KEY_ID = "KEY_ID";
    }

}
