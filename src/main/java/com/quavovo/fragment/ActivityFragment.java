package com.quavovo.fragment;

import android.support.v4.app.Fragment;

/**
 * A meeting list page: which range of meetings (all, recently, my) and the socket event its
 * result comes back on.
 */
public abstract class ActivityFragment extends Fragment {

    protected abstract String getRange();

    protected abstract String getResponseString();
}
