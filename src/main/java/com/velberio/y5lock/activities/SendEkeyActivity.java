/*
 * Opens the send-ekey screen for one stored key. The key is found by the integer KEY_ID extra, and
 * the screen closes if no key matches. Four tabs (permanent, one-time, timed, cyclic) are each
 * given that key's id. The activity also handles two kinds of bus event on the main thread. One
 * looks a user up by email through the app's own service. The other sends the ekey through the
 * TTLock service. A successful send shows which email received the key and closes the screen;
 * failures show fixed error texts.
 */
package com.velberio.y5lock.activities;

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
import com.velberio.y5lock.events.Y5LockEkeySendErrorEvent;
import com.velberio.y5lock.events.Y5LockEkeySendingEvent;
import com.velberio.y5lock.events.Y5LockEkeySentEvent;
import com.velberio.y5lock.events.Y5LockUserRetrieveErrorEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievedEvent;
import com.velberio.y5lock.events.Y5LockUserRetrievingEvent;
import com.velberio.y5lock.fragments.SendEkeyCyclicFragment;
import com.velberio.y5lock.fragments.SendEkeyOneTimeFragment;
import com.velberio.y5lock.fragments.SendEkeyPermanentFragment;
import com.velberio.y5lock.fragments.SendEkeyTimedFragment;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.EkeySendResponse;
import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendEkeyActivity extends BaseActivity {

    private static final String TAG = "SendEkeyActivity";

    private Toolbar toolbar;
    /**
     * Loaded once in onCreate from the local database; the toolbar subtitle and every tab fragment
     * depend on it.
     */
    private EkeyKeyResponse key;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private ViewPager container;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ekey);

        retriveKeyOrDie();
        // If no key was found, setup stops here, before any view uses key.
        if (key == null) { finish(); return; }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(key.getLockAlias());

        // One tab per kind of ekey.
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Tab position follows this add order: permanent 0, one-time 1, timed 2, cyclic 3.
        sectionsPagerAdapter.add(SendEkeyPermanentFragment.newInstance(key.getKeyId()));
        sectionsPagerAdapter.add(SendEkeyOneTimeFragment.newInstance(key.getKeyId()));
        sectionsPagerAdapter.add(SendEkeyTimedFragment.newInstance(key.getKeyId()));
        sectionsPagerAdapter.add(SendEkeyCyclicFragment.newInstance(key.getKeyId()));

        tabs = findViewById(R.id.tabs);

        container = findViewById(R.id.container);
        container.setAdapter(sectionsPagerAdapter);

        // Tabs are linked after the adapter is set, so the tab titles come from getPageTitle.
        tabs.setupWithViewPager(container);
    }

    private void retriveKeyOrDie() {
        // -1 is the value used when no KEY_ID extra was passed.
        int keyId = getIntent().getIntExtra(Params.KEY_ID, -1);
        if (keyId == -1) finish();
        // The lookup result may be null; onCreate checks for that.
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
    public void onY5LockUserRetrieving(Y5LockUserRetrievingEvent event) {
        Log.i(TAG, "onY5LockUserRetrieving");
        // Unlike the other flows, the loading indicator is shown here, in the handler, not by the
        // code that posts the event.
        showLoading("Verifying email");
        Y5LockService.userGetByEmail(event.getEmail()).enqueue(new Callback<Y5LockUserGetResponse>() {

            @Override
            public void onResponse(Call<Y5LockUserGetResponse> call, Response<Y5LockUserGetResponse> response) {
                // Only status 200 counts as a found user; anything else is reported as an invalid
                // email.
                if (response.code() != 200) {
                    App.getEventBus().post(new Y5LockUserRetrieveErrorEvent(response));
                } else {
                    App.getEventBus().post(new Y5LockUserRetrievedEvent(response));
                }
            }

            @Override
            public void onFailure(Call<Y5LockUserGetResponse> call, Throwable e) {
                App.getEventBus().post(new Y5LockUserRetrieveErrorEvent(e));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserRetrieved(Y5LockUserRetrievedEvent event) {
        Log.i(TAG, "onY5LockUserRetrieved");
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockUserRetrieveError(Y5LockUserRetrieveErrorEvent event) {
        Log.i(TAG, "onY5LockUserRetrieveError");
        // HTTP errors and transport failures both end with this same text.
        showError("Invalid email");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockEkeySending(Y5LockEkeySendingEvent event) {
        Log.i(TAG, "onY5LockEkeySending");
        TTLockService.ekeySend(event.getLockId(), event.getReceiverUsername(), event.getStartDate(), event.getEndDate(),
                event.getRemarks(), event.getRemoteEnable())
                .enqueue(new Callback<EkeySendResponse>() {

                    @Override
                    public void onResponse(Call<EkeySendResponse> call, Response<EkeySendResponse> response) {
                        // Success is decided by TTLockService.isError, not by the HTTP status
                        // alone as in the user lookup.
                        if (TTLockService.isError(response)) {
                            App.getEventBus().post(new Y5LockEkeySendErrorEvent(response));
                        } else {
                            // The email from the sending event is passed along so the confirmation
                            // can name the recipient.
                            App.getEventBus().post(new Y5LockEkeySentEvent(response, event.getEmail()));

                        }
                    }

                    @Override
                    public void onFailure(Call<EkeySendResponse> call, Throwable t) {
                        App.getEventBus().post(new Y5LockEkeySendErrorEvent(t));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockEkeySent(Y5LockEkeySentEvent event) {
        Log.i(TAG, "onY5LockEkeySent");
        // For example, an email e gives "Key sent to e" before the screen finishes.
        showLoadingAndFinish(String.format("Key sent to %s", event.getEmail()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onY5LockEkeySendError(Y5LockEkeySendErrorEvent event) {
        Log.i(TAG, "onY5LockEkeySendError");
        showError("Error while sending");
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments are kept here for the activity's lifetime, in the order they were added.
         */
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public void add(Fragment fragment) {
            fragments.add(fragment);
            // Tells the pager the page count has changed.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each fragment must carry a "title" string in its arguments; this reads it without a
            // null check.
            return fragments.get(position).getArguments().getString("title");
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class Params {
        /**
         * Intent extra naming which stored key to send.
         */
        public static final String KEY_ID = "KEY_ID";
    }
}
