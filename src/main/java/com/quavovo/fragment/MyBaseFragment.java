package com.quavovo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data lazily: lazyLoad() runs when the view exists and the page is
 * visible, i.e. after the view is created on a visible page and whenever a ViewPager shows the
 * page again.
 */
public abstract class MyBaseFragment extends Fragment {

    private boolean viewCreated;

    protected abstract void lazyLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }
}
