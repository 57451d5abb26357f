package com.quavovo.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the main tabs' fragments (home list, notices).
 */
public class BaseFragment extends Fragment {
}
