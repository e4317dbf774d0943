package com.velberio.y5lock.fragments;

import androidx.fragment.app.Fragment;

/**
 * Common base for this app's fragments; it adds nothing to Fragment.
 */
public class BaseFragment extends Fragment {
}
