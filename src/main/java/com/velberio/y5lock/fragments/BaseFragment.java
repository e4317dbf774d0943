package com.velberio.y5lock.fragments;

import androidx.fragment.app.Fragment;

import com.velberio.y5lock.App;

/**
 * Common base for this app's fragments: a fragment still on the event bus leaves it when it is
 * destroyed, so a closed screen's tab no longer answers.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (App.getEventBus().isRegistered(this)) App.getEventBus().unregister(this);
    }
}
